/*
 * Activity that WeChat opens to deliver responses. onCreate builds and registers its own API
 * handle and passes the launching intent to handleIntent, which calls onReq or onResp on this
 * object. onResp turns a login reply into one string, either the auth code or a Chinese status
 * text, and sends it to the WXLoginCallBack method of the Unity object WXAndroidHelperObj. It then
 * closes the activity, and every other response type just closes it.
 */
package com.drasaro.RollsRoyce.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.drasaro.RollsRoyce.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity  extends Activity implements IWXAPIEventHandler  {

    // IWXAPI 是第三方app和微信通信的openapi接口
    IWXAPI wxapi = null;
    private static String TAG = "WXEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // wxapi is null on every fresh instance, so each launch creates a new handle.
        if(wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI( this, Constants.APP_ID);
        }
        wxapi.registerApp(Constants.APP_ID);
        wxapi.handleIntent(getIntent(), this);
    }

    //微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq baseReq) {}


    //app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp baseResp) {
        int type = baseResp.getType();
        Log.d(TAG, "onResp: "+type+"errCode:"+baseResp.errCode);
        switch (type) {
            case ConstantsAPI.COMMAND_SENDAUTH: // 登录回调
                // Each branch sends exactly one message to Unity and then finishes. Only ERR_OK
                // carries the auth code; the other branches send a fixed Chinese text in the same
                // parameter.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_AUTH_DENIED:
                        Log.d(TAG, "onResp: 用户拒绝");
                        UnityPlayer.UnitySendMessage(Constants.WXAndroidHelperObj, Constants.WXLoginCallBack, "用户拒绝");
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        Log.d(TAG, "onResp: 用户取消");
                        UnityPlayer.UnitySendMessage(Constants.WXAndroidHelperObj, Constants.WXLoginCallBack, "用户取消");
                        finish();
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        Log.d(TAG, "onResp: 用户同意");

                        // The cast holds because the response type is COMMAND_SENDAUTH.
                        String code = ((SendAuth.Resp) baseResp).code;
                        UnityPlayer.UnitySendMessage(Constants.WXAndroidHelperObj, Constants.WXLoginCallBack, code);
                        finish();
                        break;
                    default:
                        Log.d(TAG, "onResp: 其他错误");
                        UnityPlayer.UnitySendMessage(Constants.WXAndroidHelperObj, Constants.WXLoginCallBack, "其他错误");
                        finish();
                        break;
                }
                break;
            default:
                finish();
        }
    }
}
