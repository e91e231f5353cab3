package com.pos.device.qpboc;

/**
 * The declaration of the function and the abnormal codes of handler.
 */
public interface IQPbocHandler {

    /**
     * Return the success function, return the data normally.
     */
    public static final int EMV_QPBOC_OK = 0;

    /**
     * Prompt: transaction declined.
     */
    public static final int EMV_QPBOC_TRANSACTION_DECLIEN = 1;

    /**
     * The transaction terminated, such as: there is no AID matched on the card,
     * mandatory fields which unsupport by terminal or the card data error, etc.
     */
    public static final int EMV_QPBOC_TRANSACTION_TERMINATED = 2;

    /**
     * The application of the card was blocked.
     */
    public static final int EMV_QPBOC_APP_BLOCKED = 3;

    /**
     * The application of the transaction was canceled.
     */
    public static final int EMV_QPBOC_CANCELED = 4;

    /**
     * The card needs to process the processing restrictions, terminal
     * risk management, terminal behavior analysis, card risk management
     * processing and complete the online/ offline transaction processing
     * again.
     */
    public static final int EMV_QPBOC_CONNECT_TRANSACTION_NEEDED = 5;

    /**
     * You need to launch a PBOC process.
     */
    public static final int EMV_QPBOC_NEED_PBOC_TRANSACTION = 6;

    /**
     * Reset the chip and processed again.
     */
    public static final int EMV_QPBOC_NEED_RETRY = 7;

    /**
     * Response code of checking card error.
     */
    public static final int EMV_QPBOC_ICC_ERROR = 8;

    // Internal error part of terminal
    /**
     * Incorrect data format.
     */
    public static final int EMV_QPBOC_INVALID_DATA = 9;
    /**
     * Lost an essential data.
     */
    public static final int EMV_QPBOC_DATA_MISSING = 10;
    /**
     * Duplication of data will overwrite the original data.
     */
    public static final int EMV_QPBOC_DATA_DUPLICATE = 11;
    /**
     * Use up all the allocated memory.
     */
    public static final int EMV_QPBOC_MEMORY_OVERFLOW = 12;
    /**
     * Can not meet all the need buffers.
     */
    public static final int EMV_QPBOC_MEMORY_NO_ENOUGH = 13;
    /**
     * Function programming error.
     */
    public static final int EMV_QPBOC_PROGRAMING_ERROR = 14;
    /**
     * Record card transaction data failed.
     */
    public static final int EMV_QPBOC_COMMUNICATION_ERROR = 15;

    /**
     * Card data did not meet the conditions.
     */
    public static final int EMV_QPBOC_CONDITIONS_NOT_SATISFIED = 16;
    /**
     * The application of data has expired.
     */
    public static final int EMV_QPBOC_CARD_EXPIRED = 17;
    /**
     * The card in the black list, not supported.
     */
    public static final int EMV_QPBOC_CARD_IN_BLACK_LIST = 18;
    /**
     * Unable to connect Bank, the transaction declined.
     */
    public static final int EMV_QPBOC_CANNOT_CONNECT_DECLINE = 19;
    /**
     * Card inaccessible for the application (without the application).
     */
    public static final int EMV_QPBOC_NO_APP = 20;
    /**
     * These two codes have no description. They signal the end of records and that the next
     * application should be selected.
     */
    public static final int EMV_QPBOC_EX_NO_MORE_RECORD = 21;
    public static final int EMV_QPBOC_SELECT_NEXT = 22;

    // UICC error codes
    public static final int UICC_ERROR_NONE = 0;
    public static final int UICC_ERROR_MUTE_TRANS = 1;
    public static final int UICC_ERROR_CARD_NOT_SAME = 2;
    public static final int UICC_ERROR_MUTE_RECOVERED = 3;
    public static final int UICC_ERROR_EXPIRED_ONLINE = 4;

    /**
     * get application type
     * @return The list of Application mode.
     */
    public abstract int getAppTpye(AppType type);

    /**
     * set parameters
     * @param qPbocParam the parameters to set.
     * @return Error message.
     */
    public abstract int setParameter(QPbocParameters qPbocParam);

    /**
     * get parameters
     * @param qpParam a object contains the return values.
     * @return Error message.
     */
    public abstract int getParameter(QPbocParameters qpParam);

    /**
     * set the broken function
     * @param callback: Callback methods, if the callback returns non 0, then the transaction ends.
     * @param onlineOnly: online only flag.
     */
    public abstract void setBrokenDetectFunc(QPbocCallback callback, int onlineOnly);

    /**
     * Get the source of the broken detection.
     * @return The broken source.
     */
    public abstract int getBrokenSource();

    /**
     * Finishing of the transaction continues.
     * @return Error message or CONTINUE_PBOC / TRANSACTION_OK.
     */
    public abstract int complete();

    /**
     * judge the trading is disabled for refused.
     * 0: disabled, 1: enabled, -1: failed.
     * @return refused(value) value.
     */
    public abstract int getTerminalFloorLimitEnable();

    /**
     * set transaction process for qPBOC.
     * @param enable: 0 disabled, 1 enabled.
     */
    public abstract void setTerminalFloorLimitEnable(int enable);

    /**
     * The transaction flow start up.
     * @param transactionType:
     * TRANTYPE_PURCHASE: Transaction
     * TRANTYPE_INQUIRY: Inquiry
     * TRANTYPE_CASH: Cash Advance
     * TRANTYPE_DEPOSIT: Deposit
     * TRANTYPE_ADMIN: Management affairs
     * TRANTYPE_AUTHORIZE: authorization.
     * @param entryMode: entry mode(E.g. ICC).
     * @param amt: Transaction amount.
     * @return It returns OK if transaction is successful, otherwise returns to TERMINATED.
     */
    public abstract int selectNoGpo(int transactionType,
                                    byte entryMode, int amt);

    /**
     * Transaction options.
     * @param transactionType: TRANTYPE_PURCHASE: Transaction.
     *                                    TRANTYPE_INQUIRY: Inquiry, .
     *                                    TRANTYPE_CASH: Cash Advance.
     *                                    TRANTYPE_DEPOSIT: Deposit.
     *                                    TRANTYPE_ADMIN: Management affairs.
     *                                    TRANTYPE_AUTHORIZE: authorization.
     * @param entryMode: entry mode(E.g. ICC).
     * @param amt: Transaction amount.
     * @param historyAmount: Checking amount.
     * @return If it is a multi-point of reading, then return to multiple AID
     * F011E,Indicates that you may remain to restart the transaction and cardholder
     * choice for the corresponding application. Otherwise, it immediately
     * Return OK or TERMINATED.
     */
    public abstract int preTramsactionEx(int transactionType,
                                         byte entryMode, int amt, int historyAmount);

    /**
     * Transaction options.
     *
     * @param transactionType: TRANTYPE_PURCHASE: Transaction.
     *                                    TRANTYPE_INQUIRY: Inquiry, .
     *                                    TRANTYPE_CASH: Cash Advance.
     *                                    TRANTYPE_DEPOSIT : Deposit.
     *                                    TRANTYPE_ADMIN: Management affairs.
     *                                    TRANTYPE_AUTHORIZE:  authorization.
     * @param entryMode: entry mode(E.g. ICC).
     * @param amt: Transaction amount.
     * @return If it is a multi-point of reading, then return to multiple AID
     * F011E,Indicates that you may remain to restart the transaction and cardholder
     * choice for the corresponding application. Otherwise, it immediately
     * Return .
     */
    public abstract int preTramsaction(int transactionType,
                                       byte entryMode, int amt);

    /**
     * returns the currency unit.
     *
     * @param tag: Tag
     *        TAG_9F51  Application currency indicator.
     *        TAG_DF8130  card offline post record.
     *        TAG_DF8131  record card transaction results.
     *        TAG_9F36Application trading counter.
     *        TAG_5F2A Transaction currency code.
     *        TAG_5F36 Transaction currency index.
     *        TAG_9F42 Application currency code.
     *        TAG_9F44 Application currency index
     * @return The corresponding unit(or data).
     */
    public abstract int readData(int tag);

    /**
     * Whether the failed transaction log needs to be saved.
     * @return The result.
     */
    public abstract int needSaveFailedLog();

    /**
     * obtain signature.
     * @param value: need signature or enciphering.
     * PIN_REQUEST(0x02),The enciphering.
     * SIGNATURE_REQUEST(0x01),The signature.
     * @return , EMV_OK: single, EMV_ERROR: both.
     */
    public abstract int neededSignature(int[] value);

    /**
     * Select the application of UICC transaction.
     *
     * @return The error code.
     */
    public abstract int uiccSelect(int tranType, int isNeedTryOtherCard, int appList);

    /**
     * Get the status of a record before a mute transaction.
     *
     * @return a byte to represent the status.
     */
    public abstract byte uiccGetFddaStatus();

    /**
     * Get the error code of UICC EMV.
     *
     * @return the error code of UICC.
     */
    public abstract int uiccGetErrorCode();

    /**
     * Set the default max value of the range of mute transaction record.
     *
     * @param max : A value range from 1 to 255.
     * @return error message. EMV_OK, or EMV_ERROE_INVALID_PARAMETER.
     */
    public abstract int uiccMuteLogMaxSet(int max);

    /**
     * Set the default timeout value of mute transaction.
     *
     * @param macLogTimeOut : A value range from 1 to 255.
     * @return Error code.
     */
    public abstract int uiccMuteLogTimeoutSet(int macLogTimeOut);

    /**
     * get the count of recovered mute record.
     *
     * @return The count of recovered mute record.
     */
    public abstract int uiccGetMuteRecordCount();

    /**
     * Get the record of mute transaction.
     *
     * @param index the nth index of the mute record, and index >= 0 && index
     *        < Max_Mute_Record_Count.
     * @param record a byte array to store the record information
     * @param recordLen the length of the real record data
     *
     * @return EMV_OK, or an other value means an error code.
     */
    public abstract int uiccGetMuteRecord(int index, byte[] record, int[] recordLen);

    /**
     * Set the transaction type of UICC transaction.
     *
     * @param enable : if add 9F51 data(0x01: add, 0x00: remove).
     */
    public abstract void uiccEnableGet9F51(int enable);

    /**
     * The UICC transaction procedure GPO reading.
     *
     * @param records The number of the data record.(80-9E, AC-B5)
     * @param size The length of the data record.
     * @return EMV_OK means success, other values means an error code.
     */
    public abstract int uiccGPORead(int records, int size);

    /**
     * The UICC transaction procedure reading random record. Only suitable
     * when the transaction status returns TRAN_NEED_GET_DATA,
     * TRAN_RE_SELECT_APP, TRAN_NEED_CARD_DATA, TRAN_NEED_ONLINE.
     *
     * @param sfi The sfi number of the record.
     * @param record The number of the data record.
     * @return the error code.
     */
    public abstract int uiccReadData(int sfi, int record);

    /**
     * Load a impropriety muted record recovery information in the system, only
     * support encrypted information recovery mode.
     *
     * @param data The muted record.
     * @return the error code of the function.
     */
    public abstract int uiccLoadMuteRecord(byte[] data);

    /**
     * Clean the record of UICC transaction procedure.
     */
    public abstract void uiccCleanMuteRecord();

}
