/*
 * Callback with no arguments that WindowDialog runs after its dialog has shown.
 */
package com.cyvalio.sdk.core.dialog;

public interface OnWindowShowListener {
    void onShow();
}
