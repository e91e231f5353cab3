/*
 * Stand-in for the POS terminal's vendor SDK (on the device itself): only the type name,
 * which the SDK's own signatures use; nothing calls into it here.
 */
package com.pos.device.ped;

public interface PinBlockCallback {
}
