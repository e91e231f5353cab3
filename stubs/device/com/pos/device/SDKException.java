/*
 * Stand-in for the POS terminal's vendor SDK (on the device itself): the checked exception its
 * device calls declare.
 */
package com.pos.device;

public class SDKException extends Exception {
    public SDKException(String message) {
        super(message);
    }
}
