package com.pos.device.emv;

import com.pos.device.SDKException;

/**
 * EMV handler, encapsulates all EMV processing interfaces, including
 * application selection, restriction processing, DOL processing, risk
 * management, cardholder authentication, terminal behavior analysis, and
 * other processes.
 * It only applies to debit cards and credit cards.
 * When using electronic cash, such as after selecting an electronic cash
 * application, you can only call commands related to electronic cash
 * {@link #pbocReadECBalance},
 * {@link #pbocReadECSingleLimit},
 * {@link #getLogItemEC}.
 * Otherwise, will get some errors.
 */
public interface IEMVHandler {

    /**
     * unknown error
     */
    int EMV_ERRNO_INVAL             = 0x0800;

    /**
     * Not enough memory
     */
    int EMV_ERRNO_NOMEM             = 0x0801;

    /**
     * Don't read card data. Maybe the
     * {@link #getKernelType()} method of kernel type
     * is set wrong, or the balance is not
     * enough {@link #readAppData()}
     */
    int EMV_ERRNO_NODATA	        = 0x0802;

    /**
     * Date authentication  failed.
     * If terminal certificate is wrong, May return this code
     */
    int EMV_ERRNO_DATE              = 0x0803;

    /**
     * Checksum check failed
     */
    int EMV_ERRNO_CHECKSUM          = 0x0804;

    /**
     *  Tag expired
     */
    int EMV_ERRNO_EXPRIED           = 0x0805;

    /**
     * TLV format errors
     */
    int EMV_ERRNO_TLV               = 0x0806;
    /**
     * tag is not defined
     */
    int EMV_ERRNO_UNKNOWN_TAG       = 0x0807;

    /**
     * Tag existed
     */
    int EMV_ERRNO_EXISTED           = 0x0808;

    /**
     * Size out of range
     */
    int EMV_ERRNO_LEN               = 0x0809;

    /**
     *  PIN input error
     */
    int EMV_ERRNO_PIN              = 0x080a;

    /**
     * key is not defined or used
     */
    int EMV_ERRNO_KEY                = 0x080b;

    /**
     * Database operation error
     */
    int EMV_ERRNO_DATA               = 0x080d;

    /**
     * Application is not supported
     */
    int EMV_ERRNO_SW                 = 0x080c;

    /**
     * The card is on hotlist
     */
    int EMV_ERRNO_CARD_BLOCKED       = 0x080e;

    /**
     * Application locked
     */
    int EMV_ERRNO_APP_BLOCKED        = 0x080f;

    /**
     * No available application in PPSE
     */
    int EMV_ERRNO_NO_APP             = 0x0810;

    /**
     * Cancel
     */
    int EMV_ERRNO_CANCEL             = 0x0811;

    /**
     * No accepted application in card side
     */
    int EMV_ERRNO_NO_ACCEPTED        = 0x0812;

    /**
     * pin blocked, maybe timeout too short.
     */
    int EMV_ERRNO_PIN_BLOCKED        = 0x0813;

    /**
     *  Bypass PIN input
     *
     *  This marks the successful completion of PIN verification.
     *  You can continue other processes. But it is not possible
     *  to recall the
     *  {@link #cardholderVerify()}
     *  method.
     */
    int EMV_ERRNO_BYPASS_PIN         = 0x0814;

    /**
     * Transaction is declined
     */
    int EMV_ERRNO_DECLINE            = 0x0815;

    /**
     * Forced approval
     */
    int EMV_ERRNO_FORCE_ACCEPTED     = 0x0816;

    /**
     * Online transaction error, such as rejection of the ARPC.
     * This error code marks the successful completion of online
     * transaction.
     */
    int EMV_ERRNO_ONLINE_ERROR       = 0x0817;

    /**
     *  Online transaction timeout
     */
    int EMV_ERRNO_ONLINE_TIMEOUT     = 0x0818;

    /**
     * The transaction type is not supported
     */
    int EMV_ERRNO_SERVICE_NOT_ALLOWED = 0x0819;



    /**
     * Constants indicating the kernel type are KERNEL_TYPE_*. it
     * can configure by {@link #setKernelType(int)}
     * before initialize.
     * such as:<br>
     * {@link #setKernelType(int) setKernelType}(IEMVHandler.<strong>KERNEL_TYPE_EMV</strong>);<br>
     * setKernelType(IEMVHandler.<strong>KERNEL_TYPE_PBOC</strong>);<br>
     * setKernelType(IEMVHandler.<strong>KERNEL_TYPE_VISA</strong>);<br>
     * setKernelType(IEMVHandler.<strong>KERNEL_TYPE_MASTERCARD</strong>);<br>
     * setKernelType(IEMVHandler.<strong>KERNEL_TYPE_JCB</strong>);<br>
     * setKernelType(IEMVHandler.<strong>KERNEL_TYPE_AMEX</strong>);<br>
     * setKernelType(IEMVHandler.<strong>KERNEL_TYPE_NSICC</strong>);<br>
     */
    int KERNEL_TYPE_MASK             = 0x000000FF;
    /** 支持所有内核。The default kernel */
    int KERNEL_TYPE_EMV              = 0x00000000;
    /** 国内国际行业内核 */
    int KERNEL_TYPE_PBOC             = 0x00000001;
    /**
     * The kernel type occupies only the low byte selected by KERNEL_TYPE_MASK. For example, (value
     * & 0xFF) == 2 means VISA even if PED bits are set in the top byte.
     */
    int KERNEL_TYPE_VISA             = 0x00000002;
    /**
     * Values must stay within 0x00..0xFF, otherwise they would overlap the PED bits of
     * KERNEL_PED_MASK (0xFF000000).
     */
    int KERNEL_TYPE_MASTERCARD       = 0x00000003;
    int KERNEL_TYPE_JCB              = 0x00000004;
    int KERNEL_TYPE_AMEX             = 0x00000005;
    /**
     * The highest kernel id in use is 6; new ids must still fit in the low byte.
     */
    int KERNEL_TYPE_NSICC            = 0x00000006;

    /**
     * The bit of the PED type.
     */
    int KERNEL_PED_MASK              = (0xFF<<24);


    /**
     * Transaction types
     */
     enum EMVTransType{

         /**
          * Each transaction type is a single distinct bit, from 0x80 down to 0x01, so the codes
          * never collide and could be ORed into one byte.
          */
         EMV_CASH(0x80),
         EMV_GOODS(0x40),
         EMV_SERVICE(0x20),
         EMV_CASHBACK(0x10),
         EMV_INQUIRY(0x08),
         EMV_TRANSFER(0x04),
         EMV_PAYMENT(0x02),
         /**
          * ADMIN is the lowest bit; the eight constants together fill exactly one byte (0xFF).
          */
         EMV_ADMIN(0x01);

         /**
          * The initial 0 is always overwritten by the constructor, since every constant passes its
          * own code.
          */
         private int transType = 0;

         EMVTransType(int transType) {
             this.transType = transType;
         }

         /**
          * This is protected, so the numeric code is reachable only from this package or
          * subclasses; other callers work with the enum constant itself.
          */
         protected int getTransType(){
             return this.transType;
         }
    }


    /**
     * The class of log information from the IC kernel of EMV
     */
    class LogElement {

        /**
         * The constructor is protected, so callers receive instances from getLogElement or
         * getLogElementEC rather than creating their own.
         */
        protected LogElement(byte[] tag, byte[] value){
            throw new RuntimeException();
        }

        /**
         *  Get the tag of log record
         *
         *  @return The TLV tag of log record
         */
        public byte[] getTag() {
            // This holds the TLV tag of the record, paired with the value returned by getValue.
            throw new RuntimeException();
        }

        /**
         * Get the value of log record
         *
         * @return The value in the byte array
         */
        public byte[] getValue(){
            throw new RuntimeException();
        }
    }

    /**
     *  Return the type of kernel
     *
     * @return kernel type
     */
    int getKernelType();

    /**
     * Set the kernel type, maybe {@link #KERNEL_TYPE_EMV},
     * {@link #KERNEL_TYPE_PBOC}...
     *
     * @param type
     */
    void setKernelType(int type);

    /**
     * Initialize database areas that are used to store the values
     * of the EMV tags.
     */
    void initDataElement();

    /**
     * Gets card number flag
     *
     * @return If true, gets the card number successfully
     */
    boolean isSignature();

    /**
     * Get the EMV kernel library configuration
     *
     * @return the CoreParam
     * @throws SDKException
     */
    CoreParam getCoreInitParameter() throws SDKException;

    /**
     * Set the configuration parameters of the EMV kernel library
     * that must be set before EMV process
     *
     * @param coreParam CoreParam
     * @return If true, the contents are set successfully
     */
    int setCoreInitParameter(CoreParam coreParam);

    /**
     * Get the MCK configuration
     *
     * @return the TerminalMckConfigure
     * @throws SDKException
     */
    TerminalMckConfigure getMckConfigure() throws SDKException;

    /**
     * Set the MCK configuration
     *
     * @param terminalMckConfigure
     * @return If true, the contents are set successfully
     */
    int setMckConfigure(TerminalMckConfigure terminalMckConfigure);

    /**
     * Select the EMV application
     *
     * @param isEcSelected if true indicates select the electronic
     *                     cash application
     * @return The result of operation, true if successfully
     * otherwise <code>false</code>.
     *
     */
    int selectApp(int index, boolean isEcSelected);

    /**
     * Select the EMV application, No Electronic Cash Support
     *
     * @param index
     * @return
     */
    int selectApp(int index);

    /**
     * Get a list of the EMV applications
     *
     * @return <code>null</code> If there are no applications.
     * @throws SDKException
     */
    CandidateListApp[] getCandidateList() throws SDKException;

    /**
     * Get the info of all EMV applications
     *
     * @return <code>null</code> If there are no applications.
     * @throws SDKException
     */
    CandidateApp[] getAllCandidateApps() throws SDKException;

    /**
     * pboc module should call this api to get scriptResult from Emvmodule
     * scriptResult will be empty after get. so you can this api only once
     * when getScriptResult.
     */
    byte[] getScriptResult();

    /**
     * Read data of the EMV IC card.
     *
     * @return The result code
     * @throws SDKException
     */
    int readAppData() throws SDKException;

    /**
     * Check the status of card authentication
     *
     * @return true if all be checked normally
     * @throws SDKException
     */
    int offlineDataAuthentication() throws SDKException;

    /**
     * Apply restrict the use of the card
     */
    void processRestriction();

    /**
     * Check the state of cardholder authentication
     *
     * @return The result, true if successfully
     * otherwise <code>false</code>.
     * @throws SDKException
     */
    int cardholderVerify() throws SDKException;

    /**
     * The terminal behavior
     *
     * @return The result, true if successfully otherwise
     * <code>false</code>.
     * @throws SDKException
     */
    boolean terminalActionAnalysis() throws SDKException;

    /**
     * Do the actions of an online transaction
     *
     * @return The result, true if successfully otherwise
     * <code>false</code>.
     * @throws SDKException
     */
    boolean onlineTransaction() throws SDKException;

    /**
     * Gets the flag whether it is online transaction
     *
     * @return The flag, true or false
     * @throws SDKException
     */
    boolean isOnlineFlag() throws SDKException;

    /**
     * Gets the flag indicating whether to perform transaction
     * which can apply forced authorization
     *
     * @return True if it is a transaction which can apply forced
     * authorization
     * @throws SDKException
     */
    boolean isForceAccept() throws SDKException;

    /**
     * Invalidates the application
     *
     * @return The result, true if successfully
     * @throws SDKException
     */
    int applicationSelectNoGPO() throws SDKException;

    /**
     * Perform the risk management
     *
     * @return The result of operation
     * @throws SDKException
     */
    int terminalRiskManage() throws SDKException;

    /**
     * Sets the EMV initialization callback interface
     *
     * @param listener EMV initialization callback interface
     */
    void setEMVInitCallback(IEMVCallback.EMVInitListener listener);

    /**
     * * Set the CA Public Key search interface
     *
     * @param listener IEMVCallback.CAPKListener
     */
    void setCAPKCallback(IEMVCallback.CAPKListener listener);

    /**
     * * Set the AID management interface
     *
     * @param listener IEMVCallback.AIDManagerListener
     */
    void setAIDManagerCallback(IEMVCallback.AIDManagerListener listener);

    /**
     * Set the APDU exchange interface
     *
     * @param listener IEMVCallback.ApduExchangeListener
     */
    void setApduExchangeCallback(IEMVCallback.ApduExchangeListener listener);

    /**
     *  Gets the last error code of IC card transaction. Valid only
     *  when an error occurs
     *
     * @return Last error code
     * @throws SDKException
     */
    int getLastIccardSW() throws SDKException;

    /**
     * Set the value of a specific TLV tag to database
     *
     * @param tag  tag
     * @return If true means set data sucessfully
     */
    int setDataElement(byte[] tag, byte[] data);

    /**
     * Read the value of a specific TLV tag from database
     *
     * @param tag  tag
     * @return <code>null</code> if  is invalid
     * @throws SDKException
     */
    byte[] getDataElement(byte[] tag) throws SDKException;

    /**
     * Query the value is one or more of TLV tags
     * @param tag TLV tags
     * @return <code>null</code> if tag is invalid
     * @throws SDKException
     */
    byte[] getDataElementEx(byte[] tag) throws SDKException;

    /**
     * Delete a specific TLV tag from database
     *
     * @param tag
     * @return
     */
    int deleteDataElement(byte[] tag);

    /**
     * Verify whether there is the tag in database
     *
     * @param tag
     * @return True means the tag had been set
     */
    int checkDataElement(byte[] tag);

    /**
     * Set one AID item to database
     *
     * @param aid  the AID
     * @return If true means function operation successful
     */
    int addAidInfo(TerminalAidInfo aid);

    /**
     * Get the AID of terminal according to the serial number
     *
     * @param index The serial number
     * @return The information of the AID
     * @throws SDKException
     */
    TerminalAidInfo getAidInfo(int index) throws SDKException;

    /**
     * Delete a AID item in database by given information
     *
     * @param aid the AID
     * @return If true means function operation successful
     */
    int deleteAidInfo(byte[] aid);

    /**
     * Check whether there is the specific AID item, which is
     * available now.
     *
     * @param aid   The AID
     * @return If true means function operation successful
     *
     */
     int checkAidInTerminal(byte[] aid);

    /**
     * Gets the number of terminal AID
     *
     * @return The number of terminal AID
     */
    int getAidInfoNum();

    /**
     * Remove all AIDs
     */
    void deleteAllTerminalAids();

    /**
     * Add a public key to database
     *
     * @param publicKey The public key
     * @return If true, the key is set successfully
     */
    int addCAPublicKey(CAPublicKey publicKey);

    /**
     * Get the number of public keys which saved
     * in the database
     *
     * @return The number of public key
     */
    int getCAPublicKeyNum();

    /**
     * Delete the specified public key
     *
     * @param rid   The RID of the AID
     * @param index The index of the public key
     * @return
     */
    int deleteCAPublicKey(byte[] rid, int index);

    /**
     * Delete all the keys
     */
    void deleteAllCAPublicKeys();

    /**
     * Get the CA public key by given index
     *
     * @param index  The index number of public key
     * @return The information about the key
     * @throws SDKException
     */
    CAPublicKey getCAPubliKeyByNo(int index) throws SDKException;

    /**
     * Get the CA public key by given RID and index
     *
     * @param rid         RID of CA public key
     * @param index       The key index
     * @return The information about the key
     * @throws SDKException
     */
    CAPublicKey getCAPublicKey(byte[] rid, int index) throws SDKException;

    /**
     * Determine whether the Electronic Cash function
     * is enabled.
     *
     * @return True  if enabled, otherwise <code>false</code>
     */
    boolean pbocCheckEC();

    /**
     * Set whether the Electronic Cash function is enabled.
     * The default is close.
     *
     * @param isEnable True for enable, <code>false</code>
     *                 otherwise
     */
    void pbocECenable(boolean isEnable);

    /**
     * The default is close.Set whether the SM function is enabled
     *
     * @param isEnable True(enable) or false
     */
    void pbocSMenable(boolean isEnable);

    /**
     * Read the balance of the Electronic Cash of kernel
     *
     * @return Contains the balance if executes successfully.
     * <code>null</code> otherwise
     */
    byte[] pbocReadECBalance();

    /**
     * Read the 0x9F5D of the Electronic Cash of kernel
     *
     * @return Returns null or data returned from smart card
     */
    byte[] pbocReadECBalance9F5D();

    /**
     * Read the single limit of the Electronic Cash of kernel
     *
     * @return Contains the single limit if executing successfully.
     * <code>null</code> otherwise
     */
    byte[] pbocReadECSingleLimit();

    /**
     * Gets the TTL value of electronic cash
     *
     * @return The TTL value of electronic cash
     */
    int pbocGetECTTL();

    /**
     * Set the TTL value of electronic cash
     *
     * @param ttl The TTL value of electronic cash
     */
    void pbocSetECTTL(int ttl);

    /**
     * Gets the index of current application.
     * {@link #readAppData()} and {@link #selectApp(int, boolean)}
     *
     * @return The index of current application
     */
    int getCurrentAppIndex() throws SDKException;

    /**
     * All in all will be only four tags，tag9F4D，tag9F4F，9F06，DF69.
     * this Api only call after readLogRecord，or you will get nothing.
     *
     * @param tagEnquired tags to apply for read the log.For example(9F4D，9F4F，9F06，DF69).
     *                    the getLogItem  will return 9F4D, 9F4F vaules in the log, and the next
     *                    call getLogItem will return  9F06, DF69, next call will return zero length
     *                    data. When read a new log by call readLogRecord，you should call getLogItem
     *                    start again.
     * @return If tagEnquired doesn't exist will return null, if readLogRecord filed also return null
     */
    byte[] getLogItem(byte[] tagEnquired) throws SDKException;

    /**
     * All in all will be only four tags，tag9F4D，tag9F4F，9F06，DF69.
     * this Api only call after readLogRecord，or you will get nothing.
     *
     * @param tagEnquired tags to apply for read the log.For example(9F4D，9F4F，9F06，DF69).
     *                    the getLogItem  will return 9F4D, 9F4F vaules in the log, and the next
     *                    call getLogItem will return  9F06, DF69, next call will return zero length
     *                    data. When read a new log by call readLogRecord，you should call getLogItem
     *                    start again.
     * @return If tagEnquired doesn't exist will return null, if readLogRecord filed also return null
     */
    byte[] getLogItemEC(byte[] tagEnquired) throws SDKException;

    /**
     * This function are used to read the log of EC.
     * After that you can call getLogElementCountEC() and getLogElementEC()
     * to get the log.
     */
    byte[] readLogECAll() throws SDKException;

    /**
     * This function read last log
     *
     * @param index   =0x01 will return OK and set first '9F6C_byte1'  bit-2 to 0
     *                = 0x02 will return OK and set first '9F6C_byte1'  bit-2 to 1
     *                = 0x01 or =0x02 means doesn't query the getLogItem。
     *                = 0x03 means query the getLogItem(one time 0x9F4F，others need failed)
     *                = 0x04 means query the getLogItem(all cases are successful)
     * @return If index < 0 or > 10, or space is not allocated will return fail
     */
    int readLogRecord(int index);

    /**
     * * Returns the count of log elements obtained by using
     * {@link #getLogElement(int)}
     *
     * @return The count of log elements
     */
    int getLogElementCount();

    /**
     * Returns the specific log element
     *
     * @param index  the serial number of log
     * @return The log element
     * @throws SDKException
     */
    LogElement getLogElement(int index) throws SDKException;

    /**
     * This function read the last record of E-cash
     *
     * @param index   =0x01 will return OK and set first '9F6C_byte1'  bit-2 to 0
     *                = 0x02 will return OK and set first '9F6C_byte1'  bit-2 to 1
     *                = 0x01 or =0x02 means doesn't query the getLogItem。
     *                = 0x03 means query the getLogItem(one time 0x9F4F，others need failed)
     *                = 0x04 means query the getLogItem(all cases are successful)
     * @return If index < 0 or > 10, or space is not allocated will return fail
     */
    int readLogRecordEC(int index);

    /**
     * * Returns the count of log elements obtained by using
     * {@link #getLogElementEC(int)}
     *
     * @return The count of log elements
     */
    int getLogElementCountEC();

    /**
     * Returns the specific log element
     *
     * @param index
     * @return The log element
     * @throws SDKException
     */
    LogElement getLogElementEC(int index) throws SDKException;
}
