/*
 * Static bridge between the Unity game and the SDK manager, holding the activity that Init stores.
 * Init registers a login listener, and Login asks for privacy consent before starting the SDK
 * login. Pay builds role and order objects from its arguments and starts a payment. Login, payment
 * and logout results go back through UnitySendMessage to one fixed game object as comma-joined or
 * plain strings. Init must run before Login, Pay or GetNotchHeight, because they use the stored
 * activity.
 */
package com.quavenix.gfz;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.listener.PrivacyListener;
import com.unity3d.player.UnityPlayer;

public class CommonBridge {
    /**
     * Set only by Init; all other methods read it.
     */
    private static Activity activity;

    public static void Init(Activity activity)
    {
        CommonBridge.activity = activity;

        SdkManager.getInstance().setLoginListener(new LoginListener(){
            @Override
            public void onSuccess(UserInfo userInfo) {// 登录成功处理
                Log.d("yueLog", "Login onSuccess [" + userInfo.userName + "] 登录成功 [" + userInfo.userId + "]");
                // After LoginResult adds the code, Unity receives "0,<userId>,<token>", so user 42
                // with token abc gives "0,42,abc".
                LoginResult(0, userInfo.userId + "," + userInfo.token);
            }

            @Override
            public void onFailed(String msg) {// 登录失败处理
                Log.d("yueLog", "Login onFailed：" + msg);
                // Failures reach Unity as "1,<message>".
                LoginResult(1, msg);
            }
        });
    }

    public static void Login()
    {
        Log.d( "yueLog", "Login" );

        // This only logs; the call still goes on with the null activity.
        if(activity == null)
        {
            Log.d("yueLog", "Login activity isNull");
        }

        // SDK login starts only after the user agrees; choosing exit calls the SDK exit and
        // finishes the activity.
        SdkManager.getInstance().agreePrivacy(CommonBridge.activity, new PrivacyListener(){
            @Override
            public void onAgree() {
                SdkManager.getInstance().login(CommonBridge.activity);
            }

            @Override
            public void onExit() {
                SdkManager.getInstance().exit(CommonBridge.activity);
                CommonBridge.activity.finish();
            }
        });
    }

    static void LoginResult(int codeType, String msg)
    {
        String sendMsg = codeType + "," + msg;

        // The object name and method name must match a game object and method on the Unity side,
        // or the message is not delivered.
        UnityPlayer.UnitySendMessage("TaptapLianYunHelperObj", "LoginCallBack", sendMsg);
    }

    public static void Pay(final int p_ProductID, String p_goodName, String p_OrderSerial, int p_CurrencyAmount, double p_RMB, String p_OrderInfo, String p_roleid, String p_rolename, int p_serverid, String p_servername, int p_level, int p_vipLevel)
    {
        RoleInfo roleInfo = new RoleInfo();
        // Numeric ids and levels become strings by concatenating with "", so server 3 becomes "3".
        roleInfo.setGameRoleID("" + p_roleid);
        roleInfo.setGameRoleName(p_rolename);
        roleInfo.setServerID("" + p_serverid);
        roleInfo.setServerName(p_servername);
        roleInfo.setGameRoleLevel("" + p_level);
        roleInfo.setVipLevel("" + p_vipLevel);

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setGoodsID("" + p_ProductID);
        orderInfo.setGoodsName(p_goodName);
        orderInfo.setAmount(p_RMB);
        orderInfo.setCount(p_CurrencyAmount);
        orderInfo.setCpOrderID(p_OrderSerial);
        orderInfo.setCallBackInfo(p_OrderInfo);

        SdkManager.getInstance().pay(CommonBridge.activity, orderInfo, roleInfo, new PayResultListener() {
            @Override
            public void onSuccess(String msg) {
                Log.d( "yueLog", "Pay Success:" + msg );
                // Success sends only "0", while failure sends the SDK message text with no code
                // prefix, unlike the login results.
                UnityPlayer.UnitySendMessage( "TaptapLianYunHelperObj", "PayCallBack", "0" );
            }

            @Override
            public void onFailed(String msg) {
                Log.d( "yueLog", "Pay Fail:" + msg );
                UnityPlayer.UnitySendMessage( "TaptapLianYunHelperObj", "PayCallBack", msg );
            }
        });
    }

    public static int GetNotchHeight()
    {
        int notchHeight = 0;
        // The cutout API exists only from Android P (API 28). On older versions, or when the decor
        // view has no insets yet, the result stays 0; otherwise it is the top safe inset in
        // pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            final WindowInsets rootWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null){
                final DisplayCutout cutout = rootWindowInsets.getDisplayCutout();
                if (cutout != null){
                    notchHeight = cutout.getSafeInsetTop();
                }
            }
        }
        return notchHeight;
    }

    public static void LoginOut()
    {
        // Reached from the logout listener that the activity registers after SDK init succeeds.
        UnityPlayer.UnitySendMessage( "TaptapLianYunHelperObj", "LoginOut", "0" );
    }
}
