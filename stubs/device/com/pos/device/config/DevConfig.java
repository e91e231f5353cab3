package com.pos.device.config;

import java.util.List;

public class DevConfig {

    /**
     * The value is "camera"; only the constant name is spelled CARMERA, so callers must reference
     * it by that name.
     */
    public static final String CARMERA      = "camera";
    public static final String PRINTER      = "printer";
    public static final String KEYBOARD     = "keyboard";
    public static final String TOUCHSCREEN  = "touchscreen";
    /**
     * Module name keys are short lowercase tags, not the constant names. getModuleByName expects
     * one of these values, for example "msr" for MAGCARD_READER.
     */
    public static final String MAGCARD_READER    = "msr";
    public static final String ICC_READER   = "ic";

    /** contactless card reader */
    public static final String PICC_READER = "nfc";

    public static final String SAM_SLOT     = "sam";
    public static final String MODEM        = "modem";
    public static final String GPS          = "gps";
    public static final String BATTERY      = "battery";
    public static final String BLUETOOTH    = "bluetooth";
    public static final String LAN          = "lan";
    public static final String UART         = "uart";
    public static final String USBH         = "usbh";
    public static final String USBD         = "usbd";
    public static final String USBO         = "usbo";
    public static final String BAR_SCANNER  = "barscanner";
    public static final String WIFI         = "wifi";
    /**
     * The value is "2sim", not "sim". Comparisons must use the constant rather than a literal
     * guessed from its name.
     */
    public static final String SIM_SLOT     = "2sim";
    public static final String TF_CARD      = "tf";
    public static final String FINGERPRINT_READER    = "fingerprint";
    public static final String WIRELESS     = "wireless";
    /**
     * "Tools" is the only capitalised value and is absent from the name list in Module.getName, so
     * do not assume every constant here names a hardware module.
     */
    public static final String TOOLS        = "Tools";

    /**
     * NAME and ID are static finals computed when this nested class is first initialised, so they
     * are read once and never refreshed afterwards.
     */
    public static class CUSTOMER{

        /**
         * Customer Name
         */
        public static final String NAME = getCustomerName();

        /**
         * This runs during class initialisation of CUSTOMER. If it throws, the first access fails
         * with ExceptionInInitializerError and every later access fails with NoClassDefFoundError.
         */
        private static String getCustomerName(){
            throw new RuntimeException();
        }

        /**
         * Customer ID
         */
        public static final String ID = getCustomerID();

        /**
         * ID is initialised after NAME in textual order, so a failure in getCustomerName stops
         * initialisation before this method is reached.
         */
        private static String getCustomerID(){
            throw new RuntimeException();
        }
    }

    /**
     * Serial number
     */
    public static String getSN(){
        throw new RuntimeException();
    }

    /**
     * PN
     */
    public static String getPN(){
        throw new RuntimeException();
    }

    /**
     * Unionpay HSN
     */
    public static String getUnionpayHSN(){
        throw new RuntimeException();
    }

    /**
     * machine model
     */
    public static String getMachine(){
        throw new RuntimeException();
    }

    /**
     * Hardware version
     */
    public static String getHardwareVersion() {
        throw new RuntimeException();
    }

    /**
     * Get available modules, such as printer, camera, ICC, etc, in device.
     *
     * @return The list of available modules
     */
    public static List<Module> getModules(){
        throw new RuntimeException();
    }

    /**
     * Get a specific module by given name
     *
     * @param name the name of module. it must be the same as one of the module name constants
     *
     * @return The module
     */
    public static Module getModuleByName(String name) {
        throw new RuntimeException();
    }

    /**
     * SP version
     */
    public static String getSPVersion() {
        throw new RuntimeException();
    }

    /**
     * Procedure number.
     * SM5S returns MMDDYY+NNNN format,
     * SM3S returns MMDDYY+NNNN+BBBB format.
     */
    public static String getProcedureNumber() {
        throw new RuntimeException();
    }

    /**
     * Firmware version.
     */
    public static String getFirmwareVersion() {
        throw new RuntimeException();
    }

    /**
     * PCI Firmware version
     */
    public static String getPCIFirmwareVersion(){
        throw new RuntimeException();
    }

    /**
     * Secure CPU ID
     */
    public static long getSecureCPUID() {
        // Returned as long rather than String, so an ID with bit 31 set stays non-negative.
        throw new RuntimeException();
    }
}
