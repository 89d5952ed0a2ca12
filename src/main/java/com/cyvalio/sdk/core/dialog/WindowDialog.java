package com.cyvalio.sdk.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Dialog of a WindowQueue window. The window listeners are told through Dialog's own show and
 * dismiss notifications, so they arrive on the main looper after show() or dismiss() returns.
 */
public class WindowDialog extends Dialog {
    private OnWindowShowListener onWindowShowListener;
    private OnWindowDismissListener onWindowDismissListener;

    public WindowDialog(Context context) {
        super(context);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (onWindowShowListener != null) {
                    onWindowShowListener.onShow();
                }
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (onWindowDismissListener != null) {
                    onWindowDismissListener.onDismiss();
                }
            }
        });
    }

    public void setOnWindowShowListener(OnWindowShowListener listener) {
        this.onWindowShowListener = listener;
    }

    public void setOnWindowDismissListener(OnWindowDismissListener listener) {
        this.onWindowDismissListener = listener;
    }
}
