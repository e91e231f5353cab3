/*
 * Each method here throws RuntimeException instead of updating firmware, installing apps or
 * rebooting as the device library does; only the constants hold values.
 */
package com.pos.device.sys;

public class SystemManager {

    public static final int VERIFY_ERR_UNKNOWN = -1;

    public static final int VERIFY_ERR_SIG_MARK = -800;
    public static final int VERIFY_ERR_EXP_TIME = -801;
    public static final int VERIFY_ERR_EFFE_TIME = -802;
    public static final int VERIFY_ERR_SIG_SRC_TYPE = -803;
    public static final int VERIFY_ERR_VERIFY = -804;
    public static final int VERIFY_ERR_HASH = -805;
    public static final int VERIFY_ERR_ELF_HEAD = -806;
    public static final int VERIFY_ERR_PROCESS_CUID = -807;
    public static final int VERIFY_ERR_NOT_SUPPORT = -808;
    public static final int VERIFY_FID_MOT_MATCHED = -810;

    public static final int FIRMWARE_INVALID = -900;
    public static final int FIRMWARE_ID_UNKNOWN = -901;
    public static final int FIRMWARE_VER_UNKNOWN = -902;
    public static final int IMG_FILE_VER_LOW = -903;

    public static int updateFirmware(final String filename) throws Exception {
        throw new RuntimeException();
    }

    public static int installApp(String appPath) {
        throw new RuntimeException();
    }

    public static int uninstallApp(String pkgName) {
        throw new RuntimeException();
    }

    public static void reboot() {
        throw new RuntimeException();
    }

    public static void setHomeRecentAppKeyEnable(boolean enableHome, boolean enableRecent) {
        throw new RuntimeException();
    }

    public static int writeLauncherPrioAppInfo(String packagename, String classname) {
        throw new RuntimeException();
    }

    public static void recovery() {
        throw new RuntimeException();
    }
}
