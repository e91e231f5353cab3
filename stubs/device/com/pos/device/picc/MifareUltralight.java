package com.pos.device.picc;

import com.pos.device.SDKException;

/**
 * MifareUltralight Card.
 * <p/>
 * For MifareUltralight card, the following are general steps:
 * <ol>
 * <li> Get MifareUltralight instance, using connect(). </li>
 * <li> readPage/writePage/writeFourPages.</li>
 * <li> If there are other cards to operate, repeat 1 and 2. </li>
 * <li> Reset the reader. </li>
 * </ol>
 */
public class MifareUltralight {

    /**
     * Get MifareUltralight instance.
     *
     * @return MifareUltralight
     * @throws SDKException
     */
    public static MifareUltralight connect() throws SDKException {
        throw new RuntimeException();

    }

    /**
     * The constructor is private, so connect() is the only way to get an instance.
     */
    private MifareUltralight(){
        throw new RuntimeException();
    }

    public byte[] getUID() throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Read operation.
     * Read four pages(4 * 4bytes) each time.
     *
     * @param pageNo
     *        The page address.
     * @return the byte[] of read.
     */
    public byte[] readPage(int pageNo) {
        throw new RuntimeException();

    }

    /**
     * Write operation.
     * Write a page each time.
     *
     * @param pageNo
     *        The page address
     * @param data
     *        The data that ought to be wrote, and the length of data is four bytes.
     */
    public void writePage(int pageNo, byte[] data) {
        throw new RuntimeException();

    }

    /**
     * Write four pages at best.
     *
     * @param pageNo
     *        The page address.
     * @param data
     *        The data that ought to be wrote, and the length of data should be four times of four bytes.
     */
    public void writeFourPages(int pageNo, byte[] data) {
        throw new RuntimeException();

    }

}
