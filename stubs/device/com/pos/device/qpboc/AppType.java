package com.pos.device.qpboc;

/**
 * Application type. Terminal application mode.
 */
public enum AppType {

    /**
     * The mode of magnetic stripe.
     */
    EMV_MSD(0),

    /**
     * The mode of QPBOC.
     */
    EMV_QPBOC(1),

    /**
     * The mode of PBOC.
     */
    EMV_PBOC(2);

    /**
     * The starting value of 1 is always replaced by the constructor argument.
     */
    private int appType = 1;

    private AppType(int appType) {
        this.appType = appType;
    }

    /**
     * The numeric code is visible only inside this package and is the value passed on to the
     * handler.
     */
    protected int getAppType() {
        return appType;
    }

}
