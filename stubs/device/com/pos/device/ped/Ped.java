package com.pos.device.ped;

import android.os.Bundle;

import com.pos.device.SDKException;
import com.pos.device.icc.SlotType;
import com.secure.api.PadView;

/**
 * The class is final and has a private constructor, so instances come only from getInstance.
 */
public final class Ped {
    /**
     * Constants used in authentication, they are cryptographic
     * mode and data direction.<br>
     */
    public static final int TDEA_ENCRYPT = 0x0001;
    /**
     * The direction sits in the low nibble (encrypt 1, decrypt 0, none 2) and the mode in bits
     * 8..11. Combine them by OR, for example TDEA_ENCRYPT | TDEA_MODE_CBC = 0x0101.
     */
    public static final int TDEA_DECRYPT = 0x0000;
    public static final int TDEA_NONE    = 0x0002;
    public static final int TDEA_MODE_ECB = 0x0000;
    public static final int TDEA_MODE_CBC = 0x0100;
    public static final int TDEA_MODE_CFB = 0x0200;
    public static final int TDEA_MODE_OFB = 0x0300;

    /**
     * The SM4 constants are the TDEA ones plus 0x0010 in the direction and 0x1000 in the mode. For
     * example, SM4_DECRYPT | SM4_MODE_ECB = 0x1010.
     */
    public static final int SM4_ENCRYPT   = 0x0011;
    public static final int SM4_DECRYPT   = 0x0010;
    public static final int SM4_NONE      = 0x0012;
    public static final int SM4_MODE_ECB  = 0x1000;
    public static final int SM4_MODE_CBC  = 0x1100;
    public static final int SM4_MODE_CFB  = 0x1200;
    public static final int SM4_MODE_OFB  = 0x1300;

    /**
     * The AES constants use a family bit of 0x0020 and 0x2000. For example, AES_ENCRYPT |
     * AES_MODE_CBC = 0x2121, which overlaps neither TDEA nor SM4.
     */
    public static final int AES_ENCRYPT  = 0x0021;
    public static final int AES_DECRYPT  = 0x0020;
    public static final int AES_NONE     = 0x0022;
    public static final int AES_MODE_ECB = 0x2000;
    public static final int AES_MODE_CBC = 0x2100;
    public static final int AES_MODE_CFB = 0x2200;
    public static final int AES_MODE_OFB = 0x2300;

    /**
     * The verify method lives in the top byte, bits 24..31, so it can be ORed with the cipher
     * flags without clashing.
     */
    public static final int KEY_VERIFY_NONE     = (0x00<<24);
    public static final int KEY_VERIFY_KVC      = (0x01<<24);
    public static final int KEY_VERIFY_CMAC     = (0x02<<24);
    /**
     * 0xFF<<24 is the negative int 0xFF000000. Extract with (flags & KEY_VERIFY_MASK) and compare
     * against the constants, rather than shifting right with sign extension.
     */
    public static final int KEY_VERIFY_MASK        = (0xFF<<24);
    /**
     * 0x11<<24 = 0x11000000, which reuses the SM4 family marker 0x1 from the mode constants.
     */
    public static final int KEY_VERIFY_SM4_KVC     = (0x11<<24);; //SM4_ENC(full 0)[0..15]

    /**
     * Constants used in PIN Input views.
     * 0: Means the functional key on the right side of the screen.
     * 1: Means the functional key on the left side of the screen.
     */
    public static final int FUNC_KEYS_RIGHT = 0;
    /**
     * Only 0 and 1 are meaningful as the FUNC_KEYS_SIDE value.
     */
    public static final int FUNC_KEYS_LEFT  = 1;

    /**
     * The type of PIN input interval
     */
    public static final int TYPE_PIN_INTERVAL = 0x01;
    /**
     * The interval types are 1, 2 and 3; 0 is not used.
     */
    public static final int TYPE_UPDATE_INTERVAL = 0x02;
    public static final int TYPE_ACCOUNT_INTERVAL = 0x03;

    /**
     * Keyboard matrix prompt drawable, undefined
     */
    public static final int KEYBOARD_VIEW_TEMPLATE_DEFAULT = 0;
    /**
     * 0 leaves the prompt drawable undefined; 1 selects template 1.
     */
    public static final int KEYBOARD_VIEW_TEMPLATE_1 = 1;

    /**
     * Key for PIN callback
     *
     * the key's value's length is 4 bit long.
     * the first bit represents isOnlyPinInputWin,
     * the second bit represent isPinInputViewRandom
     * the third bit represent cardNoDisplay,
     * the fourth bit represents arrangement of PIN keys.
     */
    public static final String KEYBOARD_VIEW_TEMPLATE = "PadViewTemplate";

    /**
     * Key for PIN callback, presents the side of the function keys area.
     *
     * the value must be one of {@link #FUNC_KEYS_LEFT} or
     * {@link #FUNC_KEYS_RIGHT}. it is valid when started only PIN view.
     *
     * the key and value is one of arg1 when used
     * {@link #setPinPadView(PadView)} and
     * listeners been notify by {@link PinEntryChangeListener#onChange(int)}.
     */
    public static final String FUNC_KEYS_SIDE = "FuncKeysSide";

    /**
     * Key for PIN callback
     *
     * it's value should be true when set the view shows the only one
     * PIN title window(just kernel PIN input window), Or it should be false.
     *
     * the key and value is one of arg1 when used
     * {@link #setPinPadView(PadView)} and listeners been notify by
     * {@link PinEntryChangeListener#onChange(int)}.
     */
    public static final String STYLE_ONLY_SHOW_PIN_INPUT_WIN = "OnlyShowPinInputWin";

    /**
     * Key for PIN callback
     *
     * It's value should be true when set the the layout of keyboard
     * is random, Or it should be false.
     *
     * the key and value is one of arg1 when used
     * {@link #setPinPadView(PadView)} and listeners been notify by
     * {@link PinEntryChangeListener#onChange(int)}.
     */
    public static final String CARD_NO_DISPLAY = "CardNoDisplay";

    /**
     * Key for PIN callback, presents the back ground color of 'Enter' key.
     *
     * it's value should be a Integer within the range of [0, 0xFFFFFF],
     * otherwise the key will be invisible ;
     * or it is a intent. if key is -1 then use
     * the inbuild back ground.
     */
    public static final String STYLE_ENTER_KEY_BG_COLOR = "EnterKeyBgColor";

    /**
     * Key for PIN callback, presents the back ground color of 'Clear' key.
     * If the 'Clear' key reused, the color should be set by the same key name
     * and value as 'Enter' of back ground color
     *
     * it's value should be a Integer within the range of [0, 0xFFFFFF],
     * otherwise the key will be invisible ;
     * or it is a intent. if key is -1 then use
     * the inbuild back ground.
     */
    public static final String STYLE_CLEAR_KEY_BG_COLOR = "ClearKeyBgColor";

    /**
     * Key for PIN callback, presents the back ground color of 'Cancel' key.
     * If the 'Cancel' key reused, it is the same as 'Enter' key
     *
     * it's value should be a Integer within the range of [0, 0xFFFFFF],
     * otherwise the key will be invisible ;
     * or it is a intent. if key is -1 then use
     * the inbuild back ground.
     */
    public static final String STYLE_CANCEL_KEY_BG_COLOR = "CancelKeyBgColor";

    /**
     * key for PIN callback，presents whether to replace the
     * text of cancel key with Bypass.
     *
     * it's value should be true for isBypass, or it should
     * be false. the key and value is one of arg1 when used
     * {@link #setPinPadView(PadView)} and listeners been notify by
     * {@link PinEntryChangeListener#onChange(int)}.
     */
    public static final String STYLE_CANCEL_KEY_IS_TOP = "CancelKeyIsTop";

    /**
     * Get the instance of pedManager
     */
    public static Ped getInstance() {
        // Ped is a singleton; its constructor is private.
        throw new RuntimeException();
    }

    /**
     * The constructor is private, so use getInstance.
     */
    private Ped() {
        throw new RuntimeException();
    }

    /**
     * Get random bytes of the given length
     */
    public byte[] getRandom(int length) {
        // length is the number of random bytes requested.
        throw new RuntimeException();
    }

    /**
     * Get the PED configuration
     */
    public PedConfig getConfig() {
        throw new RuntimeException();
    }

    /**
     * Get the status of PED
     *
     * Status: combination of following constants:<br>
     * 1LLL 1111:    bit31 will be 1 if master-Session key exists,
     * bit30 will be 1 if DUKPT key exists
     * other bits only useful for local development, they are
     * combinations of DebugMode, SUSpendState,
     * FormatState and LockedState
     *
     BBBB BBBB XXXX XXXX XXXX 0000 BDDD DDDD, BBBB	BBBB XXXX XXXX XYYY XYYY Y1XX XXXX
     bit31: 1—>PED created, 0—>Format needed;
     bit30: 1-->DUKPT or ANS created, 0-->DUKPT or ANS needed to create;
     bit29: 1-->MS created, 0-->MS needed to create;
     bit28: 1-->AES created, 0-->MS needed to create;
     bit13: 1—>Disable PED Debug, 0—>Enable PED Debug;
     bit12: 1-->MACBCrypted, 0-->Need to do MACBCrypt
     bit8:  1—>Disable PED suspend mode, 0—>Enable PED suspend mode
     bit7: 1—>Remaining COF exceeding MAX, 0—>Remaining COF less than THRL
     bit6: 1-->Remaining COF less than THRL, 0--> Remaining COF greater than THRL
     bit5:  1—>cannot format, 0—>can format;
     bit4:  1—>Not formatted, 0>=1—>Formatted;
     bit3:  1—>Disable PED lockedState, 0—>Enable PED Locked
     bit2-bit0: 111—>Total locked (power on again), 110—>Locked 24 hours, 101—>
     Locked by administration, 100—>Locked for 4 hours because three times error,
     011—>Locked for some weeks, 010—>Not locked;
     @Description bit29,27,26 should be ignored temporarily.
     **/
    public long getStatus() throws SDKException {
        // The status is returned as long so that bit 31 (PED created) reads as a positive value
        // instead of a negative int. Test bits with masks such as (status >> 31) & 1.
        throw new RuntimeException();
    }


    /**
     * 设置键盘输入区域。
     * Set the input region of the keyboard.
     * @param x 右水平位置。
     * @param y 右垂直位置。
     * @param w 左水平位置。
     * @param h 左垂直位置。
     */
    public void setPinInputRegion(int x, int y, int w, int h) {
        // The parameter descriptions above do not match the names x, y, w and h; go by the call
        // site's coordinate convention.
        throw new RuntimeException();
    }

    /**
     * Format the SDK
     *
     * This function is only used for users of POS terminals with their own fully guarded
     * PED cases (where the PED is only run in the intranet and identity authentication
     * is required for use).
     * Using this function also erase keys, EMV key, Varifone key.
     *
     * This function format will erase all data such as keys, and Verifone Key will be erased.
     */
    public void format() throws SDKException{
        // Format erases every key, including EMV keys, and cannot be undone.
        throw new RuntimeException();
    }

    /**
     * Erase all of the existing keys(MasterKey, SessionKey)
     */
    public void clearUserKeys() throws SDKException {
        // Only master and session keys are cleared here, whereas format erases everything.
        throw new RuntimeException();
    }



    /**
     * Delete the key at a specified location in a specified keyNode
     *
     * @param keySystem enum KeySystem
     * @param keyType enum KeyType
     * @param index  the logic index of the key
     */
    public void deleteKey(KeySystem keySystem, KeyType keyType ,int index) throws SDKException {
        throw new RuntimeException();
    }


    /**
     * Getting reflect key system slot by provided param
     *
     * @param slotType        {@link SlotType}
     */
    public int getIccSlot(SlotType slotType){
        // This maps an ICC slot type to the key-system slot number.
        throw new RuntimeException();
    }


    /**
     * Get Plaintext offline PIN
     * @param keySystem        key system
     * @param keyIndex         key index
     * @param random           8byte random
     * @param iccOfflinePinApdu iccOfflinePinApdu
     */
    public void getOfflinePin(KeySystem keySystem, int keyIndex, String random, IccOfflinePinApdu iccOfflinePinApdu, PinBlockCallback pinBlockCallback){
        throw new RuntimeException();
    }


    /**
     * Get sensitive timer.
     *
     * */
    public int getSensitiveTimer(int timeType) {
        throw new RuntimeException();
    }

    /**
     * set pin entry timeout in seconds
     */
    public void setPinEntryTimeout(int pinEntryTimeout) throws SDKException {
        // The timeout is in seconds.
        throw new RuntimeException();
    }


    /**
     * create DUKPT key
     *
     * @param keyIndex    the index of the key(0~49). the max-key-index is base on ped typte,
     *                    the keyIndex must be less than the max-key-index.
     * @param pin         the data to be set, a combination of 245bit IPEK, 20bit KSN and 8bit
     *                    KSN CHECK. It's better to complete the key writing and 8bit KSN CHECK calculation
     *                    in the safe environment. Do not write it into the flash memory of the mobile
     *                    terminal through computer control.
     *
     * @return 0 if successful, or error code
     */
    public int createDukptKey(int keyIndex, byte[] pin, byte[] ksn) {
        // keyIndex is 0..49 and must also be below the PED type's maximum index. The method
        // returns 0 on success and an error code otherwise.
        throw new RuntimeException();
    }



    /**
     * Renew the DUKPT key of the appointed index by the given KSN
     *
     * @param keyIndex  the key za index to renewed
     * @param ksn       the base KSN.
     *
     * <p>note:
     * <ul>
     *  <li> the field of device ID in this KSN buffer must be the same as the device KSN;
     *  <li> the action is successful only when the counter(transaction count)in
     *       this KSN is bigger than the current key KSN;
     *  <li> after successful renewal, the current key KSN will be the incoming
     *       KSN and it can't be rolled back.
     * </ul>
     * @return
     * <ul>
     *  <li> 0:  Renew the DUKPT key successfully
     *  <li> -1: Invalid keyIndex
     *  <li> -2: The key index is invalid
     *  <li> -3: The key already exists
     *  <li> -4: Invalid key value
     *  <li> -5: The parameter is null
     *  <li> -6: The key is illegal
     *  <li> -7: other errors
     *  <li> Others: Other custom exception
     * </ul>
     *
     */
    public int renewDukptKey(int keyIndex, byte[] ksn) {
        // The KSN must carry the same device ID and a larger transaction counter than the current
        // one. On success, the new KSN replaces the current one permanently.
        throw new RuntimeException();
    }


    /**
     * Get ksn of dukpt key
     *
     * @param keyIndex    the key index to get ksn
     *
     * @return KSN
     */
    public byte[] getDukptKsn(int keyIndex) {
        throw new RuntimeException();
    }

    /**
     *
     * Encrypt the data in plain text based on the single-DUKPT key at the given index
     *
     * @param keyIndex      the key index to get ksn
     * @param data          the source data for encryption, return the
     *                      encrypted data
     *
     * @return DUKPT DATA
     */
    public byte[] dukptEncryptRequest(int keyIndex, byte[] data) {
        throw new RuntimeException();
    }

    /**
     * Decrypt the data in plain text based on the single-DUKPT key of the given index
     *
     * @param keyIndex      the key index to get ksn
     * @param data           the cipher to be decrypted. The buffer's length must
     *
     * @return Key
     */
    public byte[] dukptDecryptResponse(int keyIndex, byte[] data) {
        throw new RuntimeException();
    }

    /**
     * Calculate the MAC based on the single-DUKPT key of the given index
     *
     * The given key will be used directly to calculate MAC without any
     * dealing with odd-parity,
     *
     * @param keyIndex      the key index to get ksn
     * @param macType       Type of MAC: Constants ANSI9_19 or ANSX9_9
     * @param data           the cipher to be decrypted. The buffer's length must
     *                      be multiple of 8 bytes
     *
     * @return MAC
     */
    public byte[] dukptCalcMacResponse(int keyIndex,MACMode macType,byte[] data) {
        // data must be a multiple of 8 bytes long. The key is used as-is, with no odd-parity
        // adjustment.
        throw new RuntimeException();
    }

    /**
     * Calculate the MAC based on the single-DUKPT key of the given index
     *
     * @param keyIndex      the key index to get ksn
     * @param macType       Type of MAC: Constants ANSI9_19 or ANSX9_9
     * @param data           the original data to compute MAC. The length of this buffer should be
     *                       the multiple of 8 bytes
     * @param mac           the MAC to be verified. The contents of this buffer will be changed
     *                      by this method. So its length must be at least 8 bytes(etc)
     *
     * @return true or false
     */
    public boolean dukptVerifyMacResponse(int keyIndex,MACMode macType,byte[] mac,byte[] data) {
        // The argument order is mac, then data. The contents of mac may be changed by the call, so
        // pass a copy of anything that is needed afterwards; its length must be at least 8 bytes.
        throw new RuntimeException();
    }

    /**
     * @Deprecated
     */
    public boolean dukptVerifyMacResponse(int keyIndex,MACMode macType,byte[] data,byte[] mac,byte[] ksn) {
        // This overload takes data before mac, the opposite order from the method above, so check
        // argument order when switching between them.
        throw new RuntimeException();
    }

    /**
     * Wite Key
     *
     *
     * @param keySystem key system
     * @param enKeyPin  VerifyKey + EncryptedTDesPIN,LEN:32
     * @param enKeyMac  VerifyKey + EncryptedTDesMAC,LEN:32
     * @param enKeyTrck VerifyKey + EncryptedTDesTRACE,LEN:16
     *
     * */
    public int writeKey(KeySystem keySystem,KeyType keyType,int slot,int enKeyPin, int enKeyMac, byte[] enKeyTrck) {
        throw new RuntimeException();
    }

    /**
     * PIN输入界面初始化过程中Callback接口
     */
    public interface PinEntryChangeListener{
        /**
         * The listener receives a flag while the PIN input view is being set up.
         */
        void onChange(int flag);
    }

    /**
     * Set PinEntryChange Listener.
     *
     * @param listener
     */
    public void setPinEntryChangeListener(PinEntryChangeListener listener) {
        throw new RuntimeException();
    }

    /**
     * 设置交易金额，可在PIN输入界面显示。默认格式为0000.00。(The PIN input interface width is less than 320px,
     * could not be set)。
     * set the amount showed on the PIN entry view, the default format is 0000.00
     * @param str amount
     */
    public synchronized void setDisplayAmount(String str) {
        // This is synchronized on the Ped instance, together with the other view setters. The
        // default amount format is 0000.00, and the amount cannot be shown when the PIN view is
        // narrower than 320px.
        throw new RuntimeException();
    }

    /**
     * Set the view which is customized on the input view of PIN.
     *
     * @param padView view showed on the PIN entry keyboard.the view is suggested to set by RelativeLayout.
     *                the padView can get information from Ped.Config. such as amount、cardNo.
     *
     */
    public synchronized void setPinPadView(PadView padView) {
        // This is synchronized on the same instance lock as setDisplayAmount and setPadViewStyle.
        throw new RuntimeException();
    }

    /**
     *  set the style of pin pad view
     *
     *  note: the key which is not defined will reset to default. please see the Ped static String constants
     *
     */
    public synchronized void setPadViewStyle(Bundle bundle){
        // Any style key missing from the bundle is reset to its default, so pass every key you
        // want to keep. The keys are the Ped String constants.
        throw new RuntimeException();
    }

    /**
     * Get PIN Block
     *
     * @param keySystem          key system
     * @param keyIndex           key index
     * @param pinBlockFormat     KEY_TYPE_DUKPT: {@link PinBlockFormat#PIN_BLOCK_ISO9564_FMT0} or
     *                          {@link PinBlockFormat#PIN_BLOCK_ANSI9564_FMT1}
     *                          ect: {@link PinBlockFormat#PIN_BLOCK_ANSI9564_FMT0}
     * @param cardNo             card number
     * @param pinText            PIN text
     * @param pinBlockCallback   the callback receiving the PIN block
     */
    public void getPinBlock(KeySystem keySystem,int keyIndex,PinBlockFormat pinBlockFormat,String cardNo,String pinText,PinBlockCallback pinBlockCallback) {
        // The PIN block is delivered through pinBlockCallback rather than returned.
        throw new RuntimeException();
    }


    /**
     * calculate MAC.
     *
     * @param keySystem  key system
     * @param keyIndex   key index
     * @param mode       the mode to calculate mac
     * @param data       cnit: the cipher to be decrypted. The buffer's
     *                   length must be multiple of 8 bytes
     */
    public byte[] getMac(KeySystem keySystem,int keyIndex,MACMode mode,byte[] data){
        // data must be a multiple of 8 bytes long.
        throw new RuntimeException();
    }


    /**
     * Card number encryption
     *
     * @param keySystem    key system
     * @param keyIndex     key index
     * @param mode         DATA_ENCRITPT / DATA_DECRITPT | LENGTH_8|LENGTH_16 | ACCOUNT_MODE_1B3D/ACCOUNT_MODE_3DES
     * @param data         the account data
     */
    public byte[] encryptAccount(KeySystem keySystem,int keyIndex,int mode, byte[] data) {
        throw new RuntimeException();
    }

    /**
     *
     * Inject keys in plaintext for keyNode-usages defined on old constants
     *
     * @param keySystem     target key system: DUKPT, MASTER-SESSION
     *                      etc: {@link KeySystem},
     * @param keyType       etc: {@link KeyType},
     * @param keyIndex      Index for a key to be set
     * @param keyValue      Value of a key to be set, its length should be 16 bytes
     * @return int
     */
    public int injectKey(KeySystem keySystem,KeyType keyType,int keyIndex,byte[] keyValue) {
        // keyValue is expected to be 16 bytes long.
        throw new RuntimeException();
    }


    /**
     * Verify the key
     *
     * @param keySystem     target key system: DUKPT, MASTER-SESSION
     * @param keyType       etc: {@link KeyType},
     * @param keyIndex       index of a key
     * @param mode          length of KCV, using Constants KCV_NONE，KCV_4，KCV_8 to set the length of KCV
     * @return int
     */
    public int checkKey(KeySystem keySystem,KeyType keyType,int keyIndex,int mode) {
        throw new RuntimeException();
    }


    /**
     *  Get KCV of tmk, tpk, tak
     *
     *  @param keyType         refer Ped.KeyType
     *  @param keyIndex        the index of workingkey
     */
    public byte[] getWorkKeyKCV(KeySystem keySystem,KeyType keyType,int keyIndex){
        throw new RuntimeException();
    }

    /**
     *  For local development
     */
    public byte[] desDencryptUnified(KeySystem keySystem,KeyType keyType,int keyIndex,int FlagType,byte[] Data,byte[] xorData){
        // FlagType takes the direction/mode constants above, for example TDEA_ENCRYPT |
        // TDEA_MODE_ECB.
        throw new RuntimeException();
    }


    /**
     * Encrypt using PED master key and pin key to protect TID and SN
     *
     * @param tidSn byte[]
     * @return Encrypted TID and SN
     */
    public byte[] tidSNEncrypt(byte[] tidSn) {
        throw new RuntimeException();
    }

    public boolean setPinInputViewRandom(boolean random)
    {
        throw new RuntimeException();
    }
    public void cancelInputPin(){throw new RuntimeException();}
    public void enterInputPin(){throw new RuntimeException();}
}
