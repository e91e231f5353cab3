/*
 * The constructor and each method throw RuntimeException here, while the device library opens and
 * configures serial ports.
 */
package com.pos.device.uart;

import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {

    public static final int TTY_S2 = 1;
    public static final int TTY_GS0 = 6;
    public static final int TTY_USB0 = 7;
    public static final int TTY_ACM0 = 8;

    public static final String DEFAULT_CFG = "115200,8,n,1";

    private SerialPort(String cfg) {
        throw new RuntimeException();
    }

    public static SerialPort getInstance(String cfg, int type) {
        throw new RuntimeException();
    }

    public static SerialPort getInstance(String cfg) {
        throw new RuntimeException();
    }

    public InputStream getInputStream() {
        throw new RuntimeException();
    }

    public OutputStream getOutputStream() {
        throw new RuntimeException();
    }

    public void release() {
        throw new RuntimeException();
    }

    public static boolean changeConfig(String cfg) {
        throw new RuntimeException();
    }
}
