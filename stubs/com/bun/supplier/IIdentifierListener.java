package com.bun.supplier;

/**
 * Stand-in for the MSA device-identifier SDK's listener, a device service that no registry serves.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
