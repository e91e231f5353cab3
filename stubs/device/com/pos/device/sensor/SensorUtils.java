/*
 * Each method here throws RuntimeException, whereas the device library reads or sets the sensor
 * sensitivity.
 */
package com.pos.device.sensor;

public class SensorUtils {

    public static int getVcnl4200Sensitivity() {
        throw new RuntimeException();
    }

    public static boolean setVcnl4200Sensitivity(int value) {
        throw new RuntimeException();
    }
}
