package com.cyvalio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.cyvalio.sdk.entity.OrderInfo;
import com.cyvalio.sdk.entity.RoleInfo;
import com.cyvalio.sdk.entity.UserInfo;
import com.cyvalio.sdk.listener.InitSdkListener;
import com.cyvalio.sdk.listener.LoginListener;
import com.cyvalio.sdk.listener.LogoutListener;
import com.cyvalio.sdk.listener.PayResultListener;
import com.cyvalio.sdk.listener.PrivacyListener;

/**
 * Stand-in for the publisher's sign-in and payment SDK, which no registry serves and which is not
 * rebuilt here. It signs nobody in and takes no payment: login answers onFailed unless a test's own
 * call to setSignedInUser gave a user, and pay answers unpaid unless a test's own call to setPaid
 * said otherwise. Lifecycle calls write one log line, tag "SdkManager", naming the call.
 */
public class SdkManager {
    private static final String TAG = "SdkManager";
    private static SdkManager instance;

    private LoginListener loginListener;
    private LogoutListener logoutListener;
    private UserInfo signedInUser;
    private boolean paid;

    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setLogoutListener(LogoutListener logoutListener) {
        this.logoutListener = logoutListener;
    }

    /** For tests only: the user that login hands to onSuccess; null signs nobody in. */
    public void setSignedInUser(UserInfo signedInUser) {
        this.signedInUser = signedInUser;
    }

    /** For tests only: whether pay answers onSuccess instead of unpaid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void init(Activity activity, InitSdkListener listener) {
        listener.onSuccess();
    }

    public void agreePrivacy(Activity activity, final PrivacyListener listener) {
        new AlertDialog.Builder(activity)
                .setMessage("Privacy policy")
                .setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAgree();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .show();
    }

    public void login(Activity activity) {
        if (loginListener == null) {
            return;
        }
        if (signedInUser != null) {
            loginListener.onSuccess(signedInUser);
        } else {
            loginListener.onFailed("no user signed in");
        }
    }

    public void logout() {
        if (logoutListener != null) {
            logoutListener.onSuccess();
        }
    }

    public void pay(Activity activity, OrderInfo orderInfo, RoleInfo roleInfo, PayResultListener listener) {
        if (paid) {
            listener.onSuccess("paid");
        } else {
            listener.onFailed("unpaid");
        }
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
    }
}
