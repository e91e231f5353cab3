/*
 * Every method here only throws RuntimeException, so calls compile but fail when run.
 */
package com.pos.device.mdb;

public class MdbUtils {

    public static boolean setMdbMode(int mode) {
        throw new RuntimeException();
    }

    public static byte[] exchangeFromHostToSlaveMdb(byte sendOffset, byte[] sendData, int expectByte) {
        throw new RuntimeException();
    }

    public static byte[] exchangeFromSlaveToHostMdb(byte[] sendData) {
        throw new RuntimeException();
    }

    public static boolean resetSlaveMdb(int interval) {
        throw new RuntimeException();
    }
}
