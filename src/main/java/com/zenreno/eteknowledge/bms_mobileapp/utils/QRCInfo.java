/*
 * Holds one scan result as plain properties: the scanned code text, a true or false result flag
 * and an integer error number, with no checks in the setters.
 */
package com.zenreno.eteknowledge.bms_mobileapp.utils;

/*扫码结果*/
public class QRCInfo {
    private String qrc;
    private boolean resultFalg;
    private int errno;

    public String getQrc() {
        return qrc;
    }

    public void setQrc(String qrc) {
        this.qrc = qrc;
    }

    public boolean isResultFalg() {
        return resultFalg;
    }

    public void setResultFalg(boolean resultFalg) {
        this.resultFalg = resultFalg;
    }

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }
}
