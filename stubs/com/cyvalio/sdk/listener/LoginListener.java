package com.cyvalio.sdk.listener;

import com.cyvalio.sdk.entity.UserInfo;

/**
 * Stand-in for the publisher SDK's listener of the same name, which no registry serves.
 */
public interface LoginListener {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg);
}
