package com.cyvalio.sdk.application;

import android.app.Application;

/**
 * Stand-in for the publisher SDK's base application, which no registry serves: a bare Application.
 */
public class MqawSdkApplication extends Application {
}
