/*
 * Runs the game's WXHelper and WXEntryActivity against the WeChat open SDK under Robolectric,
 * where the WeChat app is not installed. The delivery helper builds the same intent WeChat would
 * send through MMessageActV2, starts WXEntryActivity with it, and the tests read Unity's messages
 * back as log lines under tag "Unity".
 */
package com.drasaro.RollsRoyce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drasaro.RollsRoyce.wxapi.WXEntryActivity;
import com.quavenix.gfz.CommonBridgeTest;
import com.quavenix.gfz.TaptapLianYunSDK;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * WeChat login and pay on the real WeChat SDK, and WXEntryActivity's handling of WeChat's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {

    @Test
    public void helperSendsThroughTheSdkWhichDeclinesWithoutWeChat() {
        Activity activity = Robolectric.buildActivity(TaptapLianYunSDK.class).setup().get();

        WXHelper.Init(activity);
        WXHelper.Login();
        WXHelper.WXPayReq("partner", "prepay", "nonce", "1700000000", "sign");

        // The login and pay requests above pass if they do not throw; the only visible result is
        // that the SDK sees no WeChat app.
        assertFalse(WXHelper.WXapi.isWXAppInstalled());
    }

    /** Starts WXEntryActivity with the intent that WeChat sends for this response. */
    private static Activity deliver(BaseResp resp) {
        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + Constants.APP_ID;
        args.bundle = bundle;
        // send starts an activity rather than returning the intent, so the intent is taken from
        // the shadow application.
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        Activity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // Every delivery, whatever the response, must leave the activity finishing.
        assertTrue(activity.isFinishing());
        return activity;
    }

    private static SendAuth.Resp auth(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // A fixed code lets the success case check that it reaches Unity unchanged.
        resp.code = "auth-code";
        return resp;
    }

    @Test
    public void entryActivityAnswersUnityForEachLoginResult() {
        deliver(auth(BaseResp.ErrCode.ERR_OK));
        // Each login result is sent to Unity as WXLoginCallBack followed by the code on success or
        // a message for each error.
        assertEquals("WXAndroidHelperObj.WXLoginCallBack auth-code", CommonBridgeTest.lastLog("Unity"));
        deliver(auth(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("WXAndroidHelperObj.WXLoginCallBack 用户拒绝", CommonBridgeTest.lastLog("Unity"));
        deliver(auth(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("WXAndroidHelperObj.WXLoginCallBack 用户取消", CommonBridgeTest.lastLog("Unity"));
        deliver(auth(BaseResp.ErrCode.ERR_SENT_FAILED));
        assertEquals("WXAndroidHelperObj.WXLoginCallBack 其他错误", CommonBridgeTest.lastLog("Unity"));

        deliver(new PayResp());
        // The pay response adds no Unity line, so the count stays at the four login answers.
        assertEquals(4, ShadowLog.getLogsForTag("Unity").size());
    }
}
