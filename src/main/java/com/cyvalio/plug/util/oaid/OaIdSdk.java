package com.cyvalio.plug.util.oaid;

public class OaIdSdk {

    /**
     * Gets the device's OAID, or null when it cannot be had.
     */
    public interface OaIdCallback {
        void onOaIdResult(String oaid);
    }
}
