/*
 * Every method here only throws RuntimeException, so calls compile but fail when run.
 */
package com.pos.device.gpio;

public class MicrofitUtils {

    public static boolean setMicrofitStatus(int portType, int status) {
        throw new RuntimeException();
    }

    public static int getMicrofitStatus(int portType) {
        throw new RuntimeException();
    }

    public static boolean serialPowerSwitch(boolean on) {
        throw new RuntimeException();
    }
}
