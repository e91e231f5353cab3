package com.pos.device.picc;

import com.pos.device.SDKException;

/**
 * All operations of Mifare classic should follow these rules,
 * 1. Get connect with Mifare classic.
 * 2. Authenticate the sector which the block to operate belongs to.
 * 3. Get puc value.
 * 3. Get operation syntax(Read, Write, ValueOp, ect.)
 * 4. If read or write(ValueOp), Go to step 3.
 * 5. If ValueOp, go to step 4.
 * 6. Authenticate next block maybe, go to step 2.
 * 7. Halt the card. 
 */
public final class MifareClassic {

    /**
     * Log tag for this class. It must match the string used when filtering device logs.
     */
    private static final String TAG = "MifareClassic";

    /**
     * The key type A
     */
    public static final int KEY_TYPE_A = 0;
    /**
     * The key type B
     */
    public static final int KEY_TYPE_B = 1;

    /**
     * The block size in Mifare classic card
     */
    public static final int BLOCK_SIZE = 16;

    /**
     * Build a connect to Mifare classic card
     *
     * @return Mifare classic
     */
    public static MifareClassic connect() throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Halt card
     */
    public void halt() throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Get UID value
     *
     * @return UID
     */
    public byte[] getUID() throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Authenticate the sector which the block to operate belongs to.
     *
     * @param block     The block address of Mifare classic card.
     * @param keyType   The key type
     * @param keyValue  The key value, six bytes length.
     * @param uid      The uid of mifare card that will be operated on.
     * @return          The result of the authentication.
     */
    public boolean authenticate(int block, int keyType, byte[] keyValue, byte[] uid) throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Read operation
     *
     * @param block     The block address of Mifare classic card.
     * @return          Return byte[] of read if success, else throw SDKException.
     */
    public byte[] readBlock(int block) throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Write operation
     *
     * @param block  The block address of Mifare classic card.
     * @param data   The data that ought to be wrote, 16 bytes length.
     */
    public void writeBlock(int block, byte[] data) throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Set value to the block that will be operated.
     *
     * @param block
     * The block index.
     * @param value
     * The value to set.
     * @throws SDKException
     */
    public void setValue(int block, int value) throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Get value of the block that will be operated.
     *
     * @param block
     * The block index.
     *
     * @return
     * The value of the block.
     * @throws SDKException
     */
    public int getValue(int block) throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Increase the value of the block that will be operated.
     *
     * @param block
     * The block index.
     * @param value
     * The increased value.
     * @throws SDKException
     */
    public void increment(int block, int value) throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Reduce the value of the block that will be operated.
     *
     * @param block
     * The block index.
     * @param value
     * The reduced value.
     * @throws SDKException
     */
    public void decrement(int block, int value) throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Backup a piece of data, do this before increment or reduce value of the block that will be operated.
     *
     * @param block
     * The block index.
     * @throws SDKException
     */
    public void restore(int block) throws SDKException {
        throw new RuntimeException();
    }

    /**
     * Store the current value in the transfer block. do this after restore and increment or reduce value of the block that will be operated.
     *
     * @param block
     * The block index.
     * @throws SDKException
     */
    public void transfer(int block) throws SDKException {
        throw new RuntimeException();
    }
}
