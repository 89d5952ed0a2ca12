/*
 * Application class that only runs the SDK base application's setup.
 */
package com.quavenix.gfz;

import com.cyvalio.sdk.application.MqawSdkApplication;

public class MyApplication extends MqawSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
