package com.bun.supplier;

/**
 * Stand-in for the MSA device-identifier SDK's id supplier, a device service that no registry
 * serves.
 */
public interface IdSupplier {
    String getOAID();
}
