/*
 * Drives the TaptapLianYunSDK launcher under Robolectric and checks its effects through the
 * SdkManager stub, which logs each lifecycle and exit call under tag "SdkManager". The back-key
 * test pairs the key presses with each way of answering the exit dialog; the lifecycle test
 * replays a full cycle after setup and compares the logged calls in order.
 */
package com.quavenix.gfz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The launcher's back key and the lifecycle that it forwards to the SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class TaptapLianYunSDKTest {

    /**
     * Sends a full down-up pair for the back key and returns the newest AlertDialog, which must be
     * showing.
     */
    private static AlertDialog pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void backKeyExitsOnlyThroughThePositiveButton() {
        TaptapLianYunSDK activity = Robolectric.buildActivity(TaptapLianYunSDK.class).setup().get();

        pressBack(activity).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        pressBack(activity).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the negative button nor cancelling the dialog leads to the SDK's exit or to
        // finishing.
        assertFalse(activity.isFinishing());
        assertFalse("exit".equals(CommonBridgeTest.lastLog("SdkManager")));

        pressBack(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("exit", CommonBridgeTest.lastLog("SdkManager"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesTheSdkOnce() {
        ActivityController<TaptapLianYunSDK> controller = Robolectric.buildActivity(TaptapLianYunSDK.class).setup();
        // Clears the lines that setup itself logged, so only the calls below are compared.
        ShadowLog.clear();

        controller.pause().stop().restart().resume();
        controller.newIntent(new Intent());
        Intent request = new Intent(Intent.ACTION_PICK);
        controller.get().startActivityForResult(request, 1);
        // The result is given through the shadow, so onActivityResult runs without another
        // activity being started.
        shadowOf(controller.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        controller.pause().stop().destroy();

        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SdkManager")) {
            calls.add(item.msg);
        }
        // An exact, ordered match means each callback reaches the SDK once and in lifecycle order.
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onNewIntent",
                "onActivityResult", "onPause", "onStop", "onDestroy"), calls);
    }
}
