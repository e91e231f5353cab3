/*
 * Wraps the device Scanner singleton for single scans. startScanner sets the success beep,
 * single-scan mode and the camera choice from the static isBackC. It then starts a scan and packs
 * each result into a QRCInfo for the caller's QRCListener, after which the scan is stopped.
 * StopScan lets the caller end a scan early. getScannerInstance builds one shared instance on its
 * first call.
 */
package com.zenreno.eteknowledge.bms_mobileapp.utils;

import android.os.Bundle;

import com.pos.device.scanner.OnScanListener;
import com.pos.device.scanner.Scanner;

/*扫码功能封装：
*使用之前必须判断权限
*/

public class scannerManage{

    private static scannerManage scannerInstance = null;
    private Scanner scanner = Scanner.getInstance();

    /**
     * Read on every startScanner call as "is_Back_Camera", so it must be set before a scan starts
     * to take effect.
     */
    public static boolean isBackC;

    public static scannerManage getScannerInstance() {
        if (scannerInstance == null){
            scannerInstance = new scannerManage();
        }
        return scannerInstance;
    }

    /**
     * The scan gets a timeout of 60*1000 = 60000 ms; running out is reported as SCANNER_TIMEOUT, a
     * failed result.
     */
    public void startScanner(final QRCListener listener){
        // 启动扫码前需要获取Scanner的实例，收到的扫码结果会通过回调接口传回
        // 设置Bundle对象，用于设置各项配置属性（类型为 String/Boolean/Integer）
        Bundle bundle = new Bundle();
        bundle.putBoolean("play_beep",true); //设置是否播放成功提示音
        // With continuous scanning off, one result ends the session, and the stopScan after the
        // callback closes the camera.
        bundle.putBoolean("continue_scan", false); //设置是否启动连扫模式
        bundle.putBoolean("is_Back_Camera",isBackC);

        // 启动扫码前先设置配置项
        scanner.initScanner(bundle);
        // 启动扫码，并设置扫码超时和结果回调
        /***********************************************************************
         *
         * 这里如果不是一次性扫码的话需要进行的操作
         * 1、停止扫码按键
         * 2、设置连扫标志位
         *
         * *********************************************************************/
        scanner.startScan(60*1000, new OnScanListener() {
            @Override
            public void onScanResult(int result, byte[] data) {
                // result : 扫码结果，0 为成功，其它值为出错码，可根据 Scanner 类中定义的
                //          各个错误码进行筛选判断
                // data : 扫码之后的数据，当 result 为 0 时，数据内容为扫码结果

                QRCInfo info = new QRCInfo();

                LogUtil.d("call scanner: "+result);
                /**
                 * 当连扫模式下，则用户需要在连扫过程中调用 scanner 的 stopScan 方法来结束扫码
                 * */
                switch (result){
                    // Only success, invalid parameter and timeout fill in info; any other code
                    // except exit still reaches the listener, without fields set here.
                    case Scanner.SCANNER_SUCCESS:
                        // new String(data) decodes the bytes with the platform default charset.
                        info.setQrc(new String(data));
                        info.setResultFalg(true);
                    break;
                    case Scanner.SCANNER_PARAM_INVALID:
                        info.setErrno(result);
                        info.setResultFalg(false);
                    break;
                    case Scanner.SCANNER_TIMEOUT:
                        info.setErrno(result);
                        info.setResultFalg(false);
                    break;
                }

                // SCANNER_EXIT gives no callback and no stopScan; every other result calls the
                // listener first and then stops the scanner.
                if (result != Scanner.SCANNER_EXIT){
                    listener.callback(info);
                    //只有当结果正常或异常的时候才会把扫描结果停止，如果是正常扫码失败就需要重新扫
                    /*关闭摄像头*/
                    scanner.stopScan();
                }
            }
        });

    }

    public void StopScan(){
        scanner.stopScan();
    }

}
