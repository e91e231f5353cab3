/*
 * Receives a QRCInfo holding one scan's text or error code.
 */
package com.zenreno.eteknowledge.bms_mobileapp.utils;

/*扫码结果回调接口*/
public interface QRCListener {
    void callback(QRCInfo QRC);
}
