/*
 * Shared strings: the app id for the WeChat SDK, and the Unity object and method names that
 * receive callbacks.
 */
package com.drasaro.RollsRoyce;

public class Constants {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String WXLoginCallBack = "WXLoginCallBack";
    public static final String WXPayCallBack = "WXPayCallBack";
    public static final String WXAndroidHelperObj = "WXAndroidHelperObj";
}
