package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the MSA device-identifier SDK, a device service that no registry serves. It answers
 * both builds' listeners at once with an id derived from this device, and returns 1008610.
 */
public class MdidSdkHelper {
    /**
     * The build this stand-in claims to be: "20200702", or "2020011018" when a test's own call sets
     * that build's date.
     */
    public static String sdk_date = "20200702";

    public static int InitSdk(Context context, boolean isLogOn, com.bun.supplier.IIdentifierListener listener) {
        listener.OnSupport(true, new DeviceIdSupplier(context));
        return 1008610;
    }

    public static int InitSdk(Context context, boolean isLogOn, com.bun.miitmdid.interfaces.IIdentifierListener listener) {
        listener.OnSupport(true, new DeviceIdSupplier(context));
        return 1008610;
    }

    static class DeviceIdSupplier implements com.bun.supplier.IdSupplier, com.bun.miitmdid.interfaces.IdSupplier {
        private final String oaid;

        DeviceIdSupplier(Context context) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            oaid = UUID.nameUUIDFromBytes((Build.FINGERPRINT + androidId).getBytes()).toString();
        }

        @Override
        public String getOAID() {
            return oaid;
        }
    }
}
