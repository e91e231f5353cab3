/*
 * Starts a camera QR scan and passes the second comma-separated field of a decoded code to
 * DailyStockUpdate_StockIn.GetTankDetails as a tank code. Any problem is reported through the
 * listener's showMsg. handlerScaner selects the rear camera through the shared static flag
 * scannerManage.isBackC, then calls cameraLogic, which starts the scanner with a callback.
 * windowInitView builds an overlay window whose two button labels and actions depend on
 * isChooseCam and isResult. Its handlers restart cameraLogic, rebuild the overlay, or report a
 * final test result.
 */
package com.zenreno.eteknowledge.bms_mobileapp.ScanActivity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_StockIn;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.utils.BeepUtil;
import com.zenreno.eteknowledge.bms_mobileapp.utils.LogUtil;
import com.zenreno.eteknowledge.bms_mobileapp.utils.QRCInfo;
import com.zenreno.eteknowledge.bms_mobileapp.utils.QRCListener;
import com.zenreno.eteknowledge.bms_mobileapp.utils.scannerManage;
import com.zenreno.eteknowledge.bms_mobileapp.utils.viewInterface;

public class Scan_DSU_StockIn {
    /**
     * Message kind codes passed to listener.showMsg as its second argument; every call in this
     * class passes MSG_RESULT.
     */
    public final static int MSG_TITLE = 1;
    public final static int MSG_RESULT = 2;
    public final static int MSG_CONTENT = 3;
    private View view;
    private WindowManager.LayoutParams mLayoutParams;
    private viewInterface listener;
    private Context mContext = null;
    private WindowManager mWindowManager;
    /**
     * When true, the overlay buttons read Front and Rear and choose the camera before scanning
     * again. handlerScaner clears it, as do both button handlers in that branch.
     */
    private boolean isChooseCam = false;
    /**
     * Picks the overlay's button set: false gives continue/exit, true gives success/fail.
     * cameraLogic clears it on each start; a failed recognition or the exit button sets it.
     */
    private boolean isResult = false;


    public Scan_DSU_StockIn(viewInterface listener, Context mContext) {
        this.mContext = mContext;
        // The Context must be non-null, since the window manager is read from it here; that
        // manager later adds and removes the overlay.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        this.listener = listener;
    }

    /**
     * QR code recognition test process
     */
    public void handlerScaner() {
        isChooseCam = false;
        // isBackC is static, so this rear-camera choice is shared scanner state and must be set
        // before cameraLogic starts a scan.
        scannerManage.isBackC = true;
        cameraLogic();
    }

    /**
     * receive result of QR code recognition
     */
    private void cameraLogic() {
        isResult = false;
        scannerManage.getScannerInstance().startScanner(new QRCListener() {
            @Override
            public void callback(QRCInfo info) {
                if (info.isResultFalg()) {
                    /**
                     * Returns the result of recognition
                     */
                    if (info.getQrc().split(",").length < 2) {
                        // A code with fewer than two comma fields carries no tank code.
                        // String.split drops trailing empty fields, so "A," also yields one field
                        // and is rejected.
                        listener.showMsg("Invalid QR Code", MSG_RESULT);
                        return;
                    }
                    // For "A,T01,B" split yields three fields and TankCode is "T01".
                    String TankCode = info.getQrc().split(",")[1];
                    DailyStockUpdate_StockIn.GetTankDetails(TankCode);
                } else {
                    /**
                     * recognition failed
                     */
                    isResult = true;
                    // Flags the failure so an overlay built afterwards offers success/fail, and
                    // shows the scanner's error number.
                    listener.showMsg("Back scan code: \n" + "Scan fail result =  " + info.getErrno(), MSG_RESULT);
                }
            }
        });

    }

    /**
     * Test result options
     * @param message
     */
    private void windowInitView(String message) {
        // Detaches any overlay still showing, so at most one is attached at a time.
        releaseView();
        view = LayoutInflater.from(mContext).inflate(R.layout.scan_cam_select, null);
        TextView showMsg = view.findViewById(R.id.messageText);
        showMsg.setText(message);

        Button btn_posi = view.findViewById(R.id.confirmBtn);
        // Labels follow state: camera choice gives Front/Rear; otherwise isResult false gives
        // continue/exit and true gives success/fail. The click handlers test the same fields when
        // pressed.
        if(isChooseCam){
            btn_posi.setText("Front");
        }
        else{
            if(!isResult)
                btn_posi.setText("continue");
            else
                btn_posi.setText("success");

        }
        btn_posi.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mWindowManager.removeView(view);
                if(isChooseCam){
                    isChooseCam = false;
                    // Front: clearing isBackC makes the restarted scan use the front camera.
                    scannerManage.isBackC = false;
                    cameraLogic();
                }
                else{
                    if(isResult){
                        /**
                         * success
                         */
                        LogUtil.d("successfully");
                        BeepUtil.getInstance().OkBeep();
                        listener.showMsg("Scanner Test Result: true", MSG_RESULT);
                    }else {
                        /**
                         * continue
                         */
                        cameraLogic();
                    }
                }
            }
        });
        Button btn_nega = view.findViewById(R.id.cancleBtn);
        if(isChooseCam){
            btn_nega.setText("Rear");
        }
        else{
            if(!isResult)
                btn_nega.setText("exit");
            else
                btn_nega.setText("fail");
        }
        btn_nega.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                mWindowManager.removeView(view);
                if(isChooseCam){
                    isChooseCam = false;
                    scannerManage.isBackC = true;
                    cameraLogic();
                }
                else{
                    // Exit flips isResult to true and rebuilds the overlay, so its buttons become
                    // success/fail and the next press reports the result.
                    if(!isResult){
                        /**
                         * exit
                         */
                        isResult = !isResult;
                        windowInitView("Please select BarScanner test results");
                    }else {
                        /**
                         * fail
                         */
                        BeepUtil.getInstance().ErrBeep();
                        listener.showMsg("Scanner Test Result: false", MSG_RESULT);
                    }
                }
            }
        });

        // The two zeros fill the type and flags slots of this constructor; both are set just
        // below.
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
        // Not focusable keeps key input with the window behind; not touch modal lets touches
        // outside the overlay reach other windows; show-when-locked lets it appear over the lock
        // screen.
        mLayoutParams.flags =    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mLayoutParams.gravity = Gravity.CENTER ;
        mWindowManager.addView(view, mLayoutParams);
    }

    private void releaseView() {
        // The isShown check makes this a no-op before any overlay exists or after a handler has
        // already removed it.
        if (mWindowManager != null && view != null && view.isShown()) {
            mWindowManager.removeView(view);
        }
    }
}
