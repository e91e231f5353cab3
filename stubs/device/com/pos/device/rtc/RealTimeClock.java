package com.pos.device.rtc;

import android.content.Context;

import com.pos.device.SDKException;

/**
 * RTC operator.
 */
public final class RealTimeClock {

	/**
	 * Sets the system RTC and time zone.
	 * 
	 * @param milliseconds
	 *          time in system.
	 * @throws SDKException
	 *           throw exception if occur error when setting the new time.
	 */
	public static void set(long milliseconds) throws SDKException {
        throw new RuntimeException();
	}

	/**
	 * Sets the system RTC and time zone.
	 * 
	 * @param time
	 *          time in system.
	 * @throws SDKException
	 *           throw exception if occur error when setting the new time.
	 */
	public static void set(String time) throws SDKException {
        throw new RuntimeException();
	}

    /**
     * Set auto update time by sntp.
     * @param context context.
     * @param value auto update or not.
     */
    public static void setAutoTime(Context context, boolean value) {
        throw new RuntimeException();

    }
    /**
     * Reads the same setting that setAutoTime() writes.
     */
    public static boolean getAutoTime(Context context) {
        throw new RuntimeException();

    }

    /**
     * Set auto update timezone by sntp.
     * @param context context.
     * @param value auto update or not.
     */
    public static void setAutoTimezone(Context context, boolean value) {
        throw new RuntimeException();

    }


    /**
     * Reads the same setting that setAutoTimezone() writes.
     */
    public static boolean getAutoTimezone(Context context) {
        throw new RuntimeException();

    }
}
