/*
 * Runs both OAID helpers against the MdidSdkHelper stub, whose static sdk_date sets which build it
 * claims to be. Each test switches sdk_date between the two builds, checks isSupported, and calls
 * initOaid three times: on the other build, on its own build, and with the initializing flag
 * forced on. The callback appends each answer to results, so the three entries are checked in call
 * order.
 */
package com.cyvalio.plug.util.oaid.core.reflect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.cyvalio.plug.util.oaid.OaIdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Both OAID helpers accept only their own SDK build, deliver the device's id through the callback,
 * and answer null at once while an init runs.
 */
@RunWith(RobolectricTestRunner.class)
public class OaIdSdkHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so each test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();
    private final OaIdSdk.OaIdCallback callback = new OaIdSdk.OaIdCallback() {
        @Override
        public void onOaIdResult(String oaid) {
            results.add(oaid);
        }
    };

    @Test
    public void helper13AcceptsOnlyBuild2020011018() {
        OaIdSdkHelper13.getInstance();
        // sdk_date is static and shared by both tests, so each test sets it before its first
        // check.
        MdidSdkHelper.sdk_date = "20200702";
        assertFalse(OaIdSdkHelper13.isSupported());
        OaIdSdkHelper13.initOaid(context, callback);

        MdidSdkHelper.sdk_date = "2020011018";
        assertTrue(OaIdSdkHelper13.isSupported());
        OaIdSdkHelper13.initOaid(context, callback);

        // The flag is set through a static call and reset right after, so the other test does not
        // start with it on.
        OaIdSdkHelper13.setInitializing(true);
        OaIdSdkHelper13.initOaid(context, callback);
        OaIdSdkHelper13.setInitializing(false);

        assertEquals(3, results.size());
        assertNull(results.get(0));
        // Only the call on its own build gets an id; the stub derives it from the build
        // fingerprint and ANDROID_ID.
        assertNotNull(results.get(1));
        assertNull(results.get(2));
    }

    @Test
    public void helper25AcceptsOnlyBuild20200702() {
        OaIdSdkHelper25.getInstance();
        MdidSdkHelper.sdk_date = "2020011018";
        assertFalse(OaIdSdkHelper25.isSupported());
        OaIdSdkHelper25.initOaid(context, callback);

        MdidSdkHelper.sdk_date = "20200702";
        assertTrue(OaIdSdkHelper25.isSupported());
        OaIdSdkHelper25.initOaid(context, callback);

        OaIdSdkHelper25.setInitializing(true);
        OaIdSdkHelper25.initOaid(context, callback);
        OaIdSdkHelper25.setInitializing(false);

        assertEquals(3, results.size());
        assertNull(results.get(0));
        assertNotNull(results.get(1));
        assertNull(results.get(2));
    }
}
