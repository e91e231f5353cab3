/*
 * Stand-in for the POS terminal's vendor SDK (on the device itself): the scanner's result callback.
 */
package com.pos.device.scanner;

public interface OnScanListener {
    void onScanResult(int result, byte[] data);
}
