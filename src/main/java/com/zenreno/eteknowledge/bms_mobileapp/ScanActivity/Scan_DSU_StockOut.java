/*
 * Runs a camera QR scan and takes the second comma-separated field of a decoded code as a tank
 * code for DailyStockUpdate_StockOut.GetTankDetails. Invalid or failed scans are reported through
 * the listener's showMsg. handlerScaner picks the rear camera through the static flag
 * scannerManage.isBackC and calls cameraLogic, which registers a callback with the shared scanner
 * instance. windowInitView builds an overlay whose two buttons are labelled and handled according
 * to isChooseCam and isResult. Pressing a button restarts the scan, rebuilds the overlay with new
 * labels, or beeps and reports a true or false test result.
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

import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_StockOut;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.utils.BeepUtil;
import com.zenreno.eteknowledge.bms_mobileapp.utils.LogUtil;
import com.zenreno.eteknowledge.bms_mobileapp.utils.QRCInfo;
import com.zenreno.eteknowledge.bms_mobileapp.utils.QRCListener;
import com.zenreno.eteknowledge.bms_mobileapp.utils.scannerManage;
import com.zenreno.eteknowledge.bms_mobileapp.utils.viewInterface;

public class Scan_DSU_StockOut {
    /**
     * Codes for the kind of message given to listener.showMsg; the calls in this class all pass
     * MSG_RESULT.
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
     * True means the overlay asks which camera to use (Front/Rear) before scanning; the Front and
     * Rear handlers clear it again.
     */
    private boolean isChooseCam = false;
    /**
     * False gives the continue/exit buttons, true gives success/fail. Each cameraLogic start
     * resets it; a recognition failure or the exit button sets it.
     */
    private boolean isResult = false;


    public Scan_DSU_StockOut(viewInterface listener, Context mContext) {
        this.mContext = mContext;
        // Reads the window manager from the given Context, so the Context must not be null; the
        // overlay is later added and removed through it.
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        this.listener = listener;
    }

    /**
     * Start QR code recognition, choose the back camera
     */
    public void handlerScaner() {
        isChooseCam = false;
        // scannerManage.isBackC is a static field, so the camera choice is shared and has to be
        // set before cameraLogic starts scanning.
        scannerManage.isBackC = true;
        cameraLogic();
    }

    /**
     * Start QR code recognition and handle its result
     */
    private void cameraLogic() {
        // Each new scan starts with the continue/exit button set.
        isResult = false;
        scannerManage.getScannerInstance().startScanner(new QRCListener() {
            @Override
            public void callback(QRCInfo info) {
                if (info.isResultFalg()) {
                    /**
                     * Returns the result of recognition。Split QR code to result of recognition
                     */
                    if (info.getQrc().split(",").length < 2) {
                        // Fewer than two comma fields means no tank code. Because split drops
                        // trailing empty strings, a code like "X," has one field and ends here.
                        listener.showMsg("Invalid QR Code", MSG_RESULT);
                        return;
                    }
                    // Example: "X,T9" splits into two fields and TankCode is "T9"; any later
                    // fields are ignored.
                    String TankCode = info.getQrc().split(",")[1];
                    DailyStockUpdate_StockOut.GetTankDetails(TankCode);
                } else {
                    /**
                     * recognition failed
                     */
                    isResult = true;
                    // Sets isResult so a later overlay shows success/fail, and reports the
                    // scanner's error number.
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
        // Removes a still-visible overlay first, so rebuilding never stacks two overlays.
        releaseView();
        view = LayoutInflater.from(mContext).inflate(R.layout.scan_cam_select, null);
        TextView showMsg = view.findViewById(R.id.messageText);
        showMsg.setText(message);

        /**
         * Result of recognition: success/continue/Front
          */
        Button btn_posi = view.findViewById(R.id.confirmBtn);
        // With isChooseCam true the pair is Front/Rear; otherwise isResult picks continue/exit or
        // success/fail, matching the branches in the click handlers.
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
                // Detaches the overlay first, since every branch below either starts a scan or
                // adds a new overlay.
                mWindowManager.removeView(view);
                if(isChooseCam){
                    isChooseCam = false;
                    // Front: isBackC false makes the restarted scan use the front camera.
                    scannerManage.isBackC = false;
                    cameraLogic();
                }
                else{
                    // With isResult true this button reports success with an OK beep; otherwise it
                    // scans again.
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

        /**
         * Result of recognition: exit/fail/rear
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
                    // Exit flips isResult to true and rebuilds the overlay, turning the buttons
                    // into success/fail for the next press.
                    if(!isResult){
                        /**
                         * exit: ask for the test result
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

        // This constructor takes width, height, type, flags and format; the zero type and flags
        // are replaced just below.
        mLayoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT
                , WindowManager.LayoutParams.WRAP_CONTENT, 0, 0, PixelFormat.TRANSPARENT);
        // The overlay takes no key focus, and touches outside it pass through to other windows; it
        // can also show over the lock screen.
        mLayoutParams.flags =    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        // Centre gravity keeps the wrap-content overlay in the middle of the screen.
        mLayoutParams.gravity = Gravity.CENTER ;
        mWindowManager.addView(view, mLayoutParams);
    }

    /**
     * Removes the overlay view if it is shown
     */
    private void releaseView() {
        // Guarded by isShown, so it does nothing before the first overlay or after a click handler
        // removed it.
        if (mWindowManager != null && view != null && view.isShown()) {
            mWindowManager.removeView(view);
        }
    }
}
