/*
 * Scans a QR code with the camera and, when it decodes, sends the second comma-separated field as
 * a tank code to DailyStockUpdate_TankTransfer.GetTankDetails. Errors go to the listener's
 * showMsg. handlerScaner chooses the rear camera through the static scannerManage.isBackC and
 * calls cameraLogic, which starts the shared scanner with a callback. windowInitView shows an
 * overlay window whose two buttons get labels and actions from isChooseCam and isResult. Its
 * handlers start another scan, rebuild the overlay in its result state, or beep and report a true
 * or false test result.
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

import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_TankTransfer;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.utils.BeepUtil;
import com.zenreno.eteknowledge.bms_mobileapp.utils.LogUtil;
import com.zenreno.eteknowledge.bms_mobileapp.utils.QRCInfo;
import com.zenreno.eteknowledge.bms_mobileapp.utils.QRCListener;
import com.zenreno.eteknowledge.bms_mobileapp.utils.scannerManage;
import com.zenreno.eteknowledge.bms_mobileapp.utils.viewInterface;

public class Scan_DSU_TankTransfer {
    /**
     * Message kind codes passed as showMsg's second argument; this class passes MSG_RESULT in
     * every call.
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
     * Puts the overlay in camera-choice mode with Front/Rear buttons; handlerScaner and the Front
     * and Rear handlers set it back to false.
     */
    private boolean isChooseCam = false;
    /**
     * Chooses between the continue/exit buttons (false) and the success/fail buttons (true).
     * cameraLogic clears it at each start; a failed recognition or exit sets it.
     */
    private boolean isResult = false;


    public Scan_DSU_TankTransfer(viewInterface listener, Context mContext) {
        this.mContext = mContext;
        // The Context is dereferenced here to get the window manager, so null is not accepted; the
        // overlay is attached through that manager.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        this.listener = listener;
    }

    /**
     * QR code recognition test process
     */
    public void handlerScaner() {
        isChooseCam = false;
        // isBackC is a static scanner flag, so the rear-camera choice is shared and is read when
        // cameraLogic starts the scan.
        scannerManage.isBackC = true;
        cameraLogic();
    }

    /**
     * Start QR code recognition and handle its result
     */
    private void cameraLogic() {
        // Clears the result state so a new scan begins with continue/exit.
        isResult = false;
        scannerManage.getScannerInstance().startScanner(new QRCListener() {
            @Override
            public void callback(QRCInfo info) {
                if (info.isResultFalg()) {
                    /**
                     * Recognition successfully , splite the result of recognition
                     */
                    if (info.getQrc().split(",").length < 2) {
                        // Fewer than two comma fields gives no tank code. split discards trailing
                        // empty strings, so "P," counts as one field and is rejected.
                        listener.showMsg("Invalid QR Code", MSG_RESULT);
                        return;
                    }
                    // Example: "P,T7,Z" gives three fields and TankCode "T7"; only index 1 is
                    // used.
                    String TankCode = info.getQrc().split(",")[1];
                    DailyStockUpdate_TankTransfer.GetTankDetails(TankCode);
                } else {
                    /**
                     * Recognition fail
                     */
                    isResult = true;
                    // Marks the scan as failed so a later overlay offers success/fail, and reports
                    // the scanner's error number.
                    listener.showMsg("Back scan code: \n" + "Scan fail result =  " + info.getErrno(), MSG_RESULT);
                }
            }
        });

    }

    /**
     * Judgement the test result and respond to it
     * @param message
     */
    private void windowInitView(String message) {
        // Clears any overlay still showing before inflating a new one, keeping a single overlay
        // attached.
        releaseView();
        view = LayoutInflater.from(mContext).inflate(R.layout.scan_cam_select, null);
        TextView showMsg = view.findViewById(R.id.messageText);
        showMsg.setText(message);

        /**
         * Set display of test results:Success、continue
         */
        Button btn_posi = view.findViewById(R.id.confirmBtn);
        // Front/Rear in camera-choice mode; otherwise isResult false means continue and true means
        // success, as the click handler below checks.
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
                // Removed before branching, since each branch either scans again or attaches a new
                // overlay.
                mWindowManager.removeView(view);
                if(isChooseCam){
                    isChooseCam = false;
                    // Front: isBackC false makes the restarted scan use the front camera.
                    scannerManage.isBackC = false;
                    cameraLogic();
                }
                else{
                    // In result state this press is success: OK beep and a true result; otherwise
                    // scanning continues.
                    if(isResult){
                        /**
                         * Recognition success 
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

        /**
         * Set display of test results:fail、exit
         */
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
                    // Rear: isBackC true makes the restarted scan use the rear camera.
                    scannerManage.isBackC = true;
                    cameraLogic();
                }
                else{
                    // Exit sets isResult true and rebuilds the overlay, whose buttons then read
                    // success/fail.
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

        // The five-argument constructor is width, height, type, flags, format; type and flags
        // start at zero and are assigned below.
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
        // No key focus for the overlay; touches outside it go to windows behind; it may appear
        // over the lock screen.
        mLayoutParams.flags =    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        // A system window type, so the overlay is attached directly through the window manager
        // rather than inside an activity layout.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mLayoutParams.gravity = Gravity.CENTER ;
        mWindowManager.addView(view, mLayoutParams);
    }

    /**
     * Removes the overlay view if it is shown
     */
    private void releaseView() {
        // The isShown test makes this a no-op when nothing is attached, such as before the first
        // overlay.
        if (mWindowManager != null && view != null && view.isShown()) {
            mWindowManager.removeView(view);
        }
    }
}
