/*
 * Holds one static WeChat API handle, which Init creates and registers with the app id. Login and
 * WXPayReq then build requests and send them through that handle, and WeChat's replies arrive in
 * WXEntryActivity. Init must run first, since both senders use WXapi without a null check.
 */
package com.drasaro.RollsRoyce;

import android.app.Activity;
import android.util.Log;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXHelper {

    private static Activity m_MainActivity;
    // IWXAPI 是第三方app和微信通信的openapi接口
    public static IWXAPI WXapi;

    private static String TAG = "WXPayHelper";

    public static void Init(Activity mainActivity){
        Log.d(TAG, " WXPayHelper Init: ");
        WXapi = WXAPIFactory.createWXAPI(mainActivity, Constants.APP_ID, true);
        WXapi.registerApp(Constants.APP_ID);
        m_MainActivity = mainActivity;
    }

    public static void WXPayReq(String partnerId, String prepayId, String nonceStr, String timeStamp, String sign){

        PayReq req = new PayReq();
        req.appId = Constants.APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // The package value is fixed, while the other pay fields come from the caller.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;

        WXapi.sendReq(req);
    }

    public static void Login(){
        Log.d(TAG, "Login:用户登录 ");
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for the user-info scope; the reply code reaches Unity through WXEntryActivity.
        req.scope = "snsapi_userinfo";
        req.state = "demoapp";
        WXapi.sendReq(req);
    }
}
