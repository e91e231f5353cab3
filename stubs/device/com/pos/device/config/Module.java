package com.pos.device.config;

/**
 * Hardware module information. it would be returned with
 * {@link DevConfig#getModules()}.
 */
public class Module {

    /**
     * The three arguments correspond to getName, getType and getNumber. name is expected to be one
     * of the DevConfig module constants.
     */
    public Module(String name, String type, int number){
    }

    /**
     * get module name.
     * it may be one of the list:
     * {@link com.pos.device.config.DevConfig#CARMERA}
     * {@link com.pos.device.config.DevConfig#PRINTER}
     * {@link com.pos.device.config.DevConfig#KEYBOARD}
     * {@link com.pos.device.config.DevConfig#TOUCHSCREEN}
     * {@link com.pos.device.config.DevConfig#MAGCARD_READER}
     * {@link com.pos.device.config.DevConfig#ICC_READER}
     * {@link com.pos.device.config.DevConfig#PICC_READER}
     * {@link com.pos.device.config.DevConfig#SAM_SLOT}
     * {@link com.pos.device.config.DevConfig#MODEM}
     * {@link com.pos.device.config.DevConfig#GPS}
     * {@link com.pos.device.config.DevConfig#BATTERY}
     * {@link com.pos.device.config.DevConfig#BLUETOOTH}
     * {@link com.pos.device.config.DevConfig#LAN}
     * {@link com.pos.device.config.DevConfig#UART}
     * {@link com.pos.device.config.DevConfig#USBH}
     * {@link com.pos.device.config.DevConfig#USBD}
     * {@link com.pos.device.config.DevConfig#USBO}
     * {@link com.pos.device.config.DevConfig#BAR_SCANNER}
     * {@link com.pos.device.config.DevConfig#WIFI}
     * {@link com.pos.device.config.DevConfig#SIM_SLOT}
     * {@link com.pos.device.config.DevConfig#TF_CARD}
     * {@link com.pos.device.config.DevConfig#WIRELESS}
     * {@link com.pos.device.config.DevConfig#FINGERPRINT_READER}
     *
     * @return the module name of hardware
     */
    public String getName(){
        // Compare the result with the DevConfig constants by equals, not by reference.
        throw new RuntimeException();
    }

    /**
     * the type of module's driver
     *
     * @return the type of module device driver
     */
    public String getType(){
        throw new RuntimeException();
    }

    /**
     * module correspond the number of hardware
     *
     * @return the module logical number of hardware
     */
    public int getNumber(){
        // The logical number lets several modules share the same name and type, for example more
        // than one UART.
        throw new RuntimeException();
    }
}
