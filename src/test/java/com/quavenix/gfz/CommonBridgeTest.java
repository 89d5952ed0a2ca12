/*
 * Starts the TaptapLianYunSDK activity under Robolectric and calls CommonBridge's static entry
 * points, steering the SdkManager stub through setSignedInUser and setPaid. Answers to Unity are
 * read back as the newest log line under tag "Unity", and the stub's exit as the newest under tag
 * "SdkManager".
 */
package com.quavenix.gfz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.entity.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Unity's calls to CommonBridge after the launcher has started: login, pay and the notch height.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonBridgeTest {

    /**
     * Also used by the other test classes; gives null when nothing was logged under the tag,
     * otherwise the newest message.
     */
    public static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /**
     * Login goes through the stub's privacy dialog first; clicking a button and idling the main
     * looper lets the chosen answer run before the caller checks the log.
     */
    private static void answerPrivacy(int button) {
        CommonBridge.Login();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginAnswersUnityAfterPrivacyAgreeAndExitFinishes() {
        TaptapLianYunSDK activity = Robolectric.buildActivity(TaptapLianYunSDK.class).setup().get();

        UserInfo user = new UserInfo();
        user.userId = "42";
        user.userName = "player";
        user.token = "t0k";
        SdkManager.getInstance().setSignedInUser(user);
        answerPrivacy(AlertDialog.BUTTON_POSITIVE);
        // A success answers "0," then the user id and token, comma-separated; the user name
        // "player" is not sent.
        assertEquals("TaptapLianYunHelperObj.LoginCallBack 0,42,t0k", lastLog("Unity"));

        SdkManager.getInstance().setSignedInUser(null);
        answerPrivacy(AlertDialog.BUTTON_POSITIVE);
        // A failed login answers 1 followed by the stub's failure message, and leaves the activity
        // running.
        assertEquals("TaptapLianYunHelperObj.LoginCallBack 1,no user signed in", lastLog("Unity"));
        assertFalse(activity.isFinishing());

        answerPrivacy(AlertDialog.BUTTON_NEGATIVE);
        // Choosing Exit calls the SDK's exit and finishes the launcher.
        assertEquals("exit", lastLog("SdkManager"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payAnswersUnpaidUnlessTheSdkSaysPaid() {
        Robolectric.buildActivity(TaptapLianYunSDK.class).setup();

        SdkManager.getInstance().setPaid(false);
        CommonBridge.Pay(7, "gems", "order-1", 60, 6.0, "extra", "r1", "hero", 3, "s3", 10, 2);
        assertEquals("TaptapLianYunHelperObj.PayCallBack unpaid", lastLog("Unity"));

        SdkManager.getInstance().setPaid(true);
        CommonBridge.Pay(7, "gems", "order-2", 60, 6.0, "extra", "r1", "hero", 3, "s3", 10, 2);
        assertEquals("TaptapLianYunHelperObj.PayCallBack 0", lastLog("Unity"));
        // SdkManager is a singleton shared by every test in the process, so paid is reset.
        SdkManager.getInstance().setPaid(false);
    }

    @Test
    public void notchHeightIsZeroBeforeInsetsAndWithoutCutout() {
        ActivityController<TaptapLianYunSDK> controller = Robolectric.buildActivity(TaptapLianYunSDK.class).create();
        // Right after create, before the window has insets, the height is 0; after resume it stays
        // 0 as the default display has no cutout.
        assertEquals(0, CommonBridge.GetNotchHeight());

        controller.start().resume().visible();
        assertEquals(0, CommonBridge.GetNotchHeight());
    }
}
