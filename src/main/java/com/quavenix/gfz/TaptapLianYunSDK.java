/*
 * Unity player activity that hosts the SDK. onCreate hands itself to CommonBridge and then
 * initializes the SDK, registering a logout listener only after init succeeds. Each lifecycle
 * callback calls super first and then forwards to the SDK manager with the activity. The back key
 * opens a confirmation dialog instead of the default handling.
 */
package com.quavenix.gfz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyvalio.sdk.SdkManager;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.sdk.listener.LogoutListener;
import com.unity3d.player.UnityPlayerActivity;

public class TaptapLianYunSDK extends UnityPlayerActivity {

    /**
     * Refers to this same object; it is set in onCreate before any callback forwards it.
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        // Runs before SDK init so the login listener and the stored activity are ready before
        // Unity can call Login.
        CommonBridge.Init(this);

        SdkManager.getInstance().init(activity, new InitSdkListener() {
            @Override
            public void onSuccess() {
                Log.d("Init", "onSuccess");
                // If init fails, no logout listener is set, so logouts are never reported to
                // Unity.
                SdkManager.getInstance().setLogoutListener(new LogoutListener() {
                    @Override
                    public void onSuccess() {
                        CommonBridge.LoginOut();
                    }

                    @Override
                    public void onFailed(String msg) {}
                });
            }

            @Override
            public void onFailed(String msg) {
                Log.d("Init", "onFailed");
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        SdkManager.getInstance().onStop(activity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        SdkManager.getInstance().onDestroy(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();

        SdkManager.getInstance().onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();

        SdkManager.getInstance().onPause(activity);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        SdkManager.getInstance().onRestart(activity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Unlike the other forwards, this one passes only the intent.
        SdkManager.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        SdkManager.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Cancelling the dialog or pressing the negative button leaves the game running; only the
        // positive button exits the SDK and finishes the activity.
        new AlertDialog.Builder(TaptapLianYunSDK.this)
                .setMessage("确定退出？")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SdkManager.getInstance().exit(activity);
                        activity.finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    @Override
    public void finish() {
        // Only delegates to the base class.
        super.finish();
    }
}
