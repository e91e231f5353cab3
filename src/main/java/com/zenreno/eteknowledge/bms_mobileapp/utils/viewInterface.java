/*
 * Callbacks a view provides: resResource, and showMsg with a message and type.
 */
package com.zenreno.eteknowledge.bms_mobileapp.utils;

/*业务逻辑接口*/
public interface viewInterface {

    public void resResource();

    public void showMsg(String msg,int type);

}
