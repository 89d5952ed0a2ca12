package com.cyvalio.sdk.listener;

/**
 * Stand-in for the publisher SDK's listener of the same name, which no registry serves.
 */
public interface PayResultListener {
    void onSuccess(String msg);

    void onFailed(String msg);
}
