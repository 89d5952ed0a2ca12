package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA device-identifier SDK's listener, a device service that no registry serves.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
