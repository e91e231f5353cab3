/*
 * Stand-in for the POS terminal's vendor SDK (on the device itself): told the result of a print
 * task.
 */
package com.pos.device.printer;

public interface PrinterCallback {
    void onResult(int errCode, PrintTask task);
}
