/*
 * Stand-in for the POS terminal's beeper (a device that isn't here): each tone is logged under the
 * tag "Beeper" instead of sounded.
 */
package com.pos.device.beeper;

import android.util.Log;

import com.pos.device.SDKException;

public class Beeper {
    private static final Beeper instance = new Beeper();

    public static Beeper getInstance() throws SDKException {
        return instance;
    }

    public void beep(int frequency, int duration) throws SDKException {
        Log.i("Beeper", "beep " + frequency + " Hz, " + duration + " ms");
    }
}
