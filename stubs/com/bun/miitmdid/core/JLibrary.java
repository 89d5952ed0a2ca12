package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the MSA device-identifier SDK's native loader, a device service that no registry
 * serves. The stand-in has no native part, so there is nothing to load.
 */
public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
