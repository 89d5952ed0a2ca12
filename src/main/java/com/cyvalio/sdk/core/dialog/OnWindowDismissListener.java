/*
 * Callback with no arguments that WindowDialog runs after its dialog is dismissed.
 */
package com.cyvalio.sdk.core.dialog;

public interface OnWindowDismissListener {
    void onDismiss();
}
