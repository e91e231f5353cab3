package com.pos.device.picc;

import com.pos.device.SDKException;

/**
 * PICC reader.
 */
public final class PiccReader {

    /**
     * Log tag for this class.
     */
    private static final String TAG = "PiccReader";

    /**
     * MIFARE CARD Type
     */
    public static final int MIFARE_ONE_S50 = 0;
    /**
     * Card type codes are returned by getCurrentCardType(). They are a separate number space from
     * the search types below.
     */
    public static final int MIFARE_ONE_S70 = 1;
    public static final int MIFARE_ULTRALIGHT = 2;
    public static final int MIFARE_DESFIRE = 3;
    public static final int MIFARE_PRO = 4;
    public static final int MIFARE_PRO_S50 = 5;
    public static final int MIFARE_PRO_S70 = 6;
    /**
     * TYPEB CARD Type
     */
    public static final int TYPEB = 7;
    public static final int TYPEB_TCL = 8;
    /**
     * The value 10 skips 9, which is taken by SONY_FELICA, so every card type code stays unique.
     */
    public static final int UNKNOWN_TYPEA = 10;
    //for id card search type
    public static final int SEARCH_TYPE_IDCARD = 2;

    /**
     * FELICA CARD Type
     */
    public static final int SONY_FELICA = 9;

    //search type A
    public static final int SEARCH_TYPEA = 0;
    //search type B
    public static final int SEARCH_TYPEB = 1;

    /**
     * The constructor is private, so getInstance() is the only way to get a reader.
     */
    private PiccReader() {
        throw new RuntimeException();

    }

    /**
     * Get PICC reader instance.
     *
     * @return an instance of <code>PiccReader</code>.
     */
    public static PiccReader getInstance() {
        throw new RuntimeException();

    }

    /**
     * Release the card reader.
     *
     * @throws SDKException if an error occurs.
     */
    public void release() throws SDKException {
        throw new RuntimeException();

    }

    /**
     * Reset the card reader.
     *
     * @throws SDKException if an error occurs.
     */
    public void reset() throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Specify PICC timeout.
     *
     * @param timeout <code>PiccTimeout</code>, the timeout of searching.
     * @throws SDKException if an error occurs.
     */
    public void setTimeout(PiccTimeout timeout) throws SDKException {
        throw new RuntimeException();

    }

    public PiccTimeout getTimeout() throws SDKException {
        throw new RuntimeException();

    }

    /**
     * Get the card type.
     *
     * @return the type of card which have searched.
     * @throws SDKException if an error occurs.
     */
    protected static int getCurrentCardType() throws SDKException {
        // This is static and protected, so it reports the card found by the last search and is
        // only reachable from this package or subclasses.
        throw new RuntimeException();

    }

    /**
     * Begin search card.
     *
     * @param cardTypes the search type.
     * @param callback the callback, which will be called when certain events occur.
     */
    public void startSearchCard(int cardTypes, PiccReaderCallback callback) {
        throw new RuntimeException();

    }

    /**
     * Begin search card.
     *
     * @param cardTypes the search type.
     * @param AFI the application family identifier.
     * @param callback the callback, which will be called when certain events occur.
     */
    public void startSearchCard(int cardTypes, byte[] AFI, PiccReaderCallback callback) {
        throw new RuntimeException();

    }

    /**
     * End search card.
     */
    public void stopSearchCard() {
        throw new RuntimeException();
    }

    public byte[] getATQ() {
        throw new RuntimeException();

    }

    public byte[] getATS() {
        throw new RuntimeException();

    }

    public int getSAK() {
        throw new RuntimeException();

    }

}
