/*
 * Finds the launcher from the package's launch intent instead of naming a class, so the test
 * follows the manifest. The SdkManager stub's logout reaches Unity only if a logout listener was
 * set, so the message checked at the end shows that startup set one.
 */
package com.quavenix.gfz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvalio.sdk.SdkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the manifest's launcher comes up under MyApplication, and the SDK's logout then
 * reaches Unity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherStartsJoinedAndLogoutReachesUnity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric builds the application class named in the manifest, so this checks it is
        // MyApplication.
        assertTrue(app instanceof MyApplication);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage("com.quavenix.gfz");
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Robolectric.buildActivity(launcher, launch).setup();

        SdkManager.getInstance().logout();

        assertEquals("TaptapLianYunHelperObj.LoginOut 0", ShadowLog.getLogsForTag("Unity").get(0).msg);
    }
}
