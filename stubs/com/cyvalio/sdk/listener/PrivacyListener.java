package com.cyvalio.sdk.listener;

/**
 * Stand-in for the publisher SDK's listener of the same name, which no registry serves.
 */
public interface PrivacyListener {
    void onAgree();

    void onExit();
}
