/*
 * Starts a QR scan and, when a code decodes, passes its second comma-separated field to
 * DailyStockUpdate_AvbQty.GetTankDetails; a code with fewer than two fields, or a failed scan, is
 * reported through the listener as MSG_RESULT. handlerScaner selects the rear camera by setting
 * the shared scannerManage.isBackC flag, then starts the scanner through cameraLogic.
 * windowInitView builds a two-button overlay whose labels and actions depend on isChooseCam and
 * isResult, letting the user pick a camera, rescan, or record a pass or fail.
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

import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_AvbQty;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.utils.BeepUtil;
import com.zenreno.eteknowledge.bms_mobileapp.utils.LogUtil;
import com.zenreno.eteknowledge.bms_mobileapp.utils.QRCInfo;
import com.zenreno.eteknowledge.bms_mobileapp.utils.QRCListener;
import com.zenreno.eteknowledge.bms_mobileapp.utils.scannerManage;
import com.zenreno.eteknowledge.bms_mobileapp.utils.viewInterface;

public class Scan_DSU_AvbQty {
    public static final int MSG_TITLE = 1;
    public static final int MSG_RESULT = 2;
    public static final int MSG_CONTENT = 3;
    private View view;
    private Context mContext = null;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * Receives every user-facing message from this class, tagged with MSG_RESULT.
     */
    private viewInterface listener;
    //self decide if select camera
    private boolean isChooseCam = false;
    /**
     * False while a scan is pending; set true after a failed scan or when the user picks exit,
     * which switches the overlay buttons to success and fail.
     */
    private boolean isResult = false;

    public Scan_DSU_AvbQty(viewInterface viewInterface, Context context) {
        mContext = context;
        mWindowManager = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        listener = viewInterface;
    }

    /**
     * Clears any camera choice and forces the rear camera before scanning.
     */
    public void handlerScaner() {
        isChooseCam = false;
        scannerManage.isBackC = true;
        cameraLogic();
    }

    private void cameraLogic() {
        // Cleared before every scan, so the overlay offers continue and exit unless this scan
        // fails.
        isResult = false;

        scannerManage.getScannerInstance().startScanner(new QRCListener() {
            @Override
            public void callback(QRCInfo qrcInfo) {
                if (qrcInfo.isResultFalg()) {
                    String num = qrcInfo.getQrc();
                    // Expects at least two comma-separated parts; a code without a comma is
                    // reported as invalid.
                    String[] tankId = num.split(",");
                    // A code ending in a comma, such as "A,", also counts as invalid, because
                    // split drops trailing empty strings and leaves one element.
                    if (tankId.length < 2) {
                        listener.showMsg("Invalid QR Code", MSG_RESULT);
                        return;
                    }
                    // Index 1 is the second field: "A,42,x" sends "42", and any fields after it
                    // are ignored.
                    DailyStockUpdate_AvbQty.GetTankDetails(tankId[1]);
                } else {
                    // Marks the scan as failed, so a later overlay offers success and fail.
                    isResult = true;
                    listener.showMsg("Back scan code: " + "\n" + "Scan fail result = " + " " + qrcInfo.getErrno(), MSG_RESULT);
                }
            }
        });
    }

    /**
     * Removes any overlay still shown, so only one is attached, then inflates scan_cam_select.
     */
    private void windowInitView(String msg) {
        releaseView();

        view = LayoutInflater.from(mContext).inflate(R.layout.scan_cam_select, null);
        TextView messageText = view.findViewById(R.id.messageText);
        messageText.setText(msg);
        Button confirm = view.findViewById(R.id.confirmBtn);
        // Confirm reads Front while a camera is being chosen, continue while no result is pending,
        // and success once one is.
        if (isChooseCam) {
            confirm.setText("Front");
        } else if (!isResult) {
            confirm.setText("continue");
        } else {
            confirm.setText("success");
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click detaches the overlay before acting, so a following addView does not
                // stack windows.
                mWindowManager.removeView(view);
                if (isChooseCam) {
                    //Front
                    isChooseCam = false;
                    scannerManage.isBackC = false;
                    cameraLogic();

                } else if (isResult) {
                    LogUtil.d("successfully");
                    BeepUtil.getInstance().OkBeep();
                    listener.showMsg("Scanner Test Result: " + true, MSG_RESULT);
                } else {
                    cameraLogic();
                }
            }
        });
        Button cancel = view.findViewById(R.id.cancleBtn);
        if (isChooseCam) {
            cancel.setText("Rear");
        } else if (!isResult) {
            cancel.setText("exit");
        } else {
            cancel.setText("fail");
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindowManager.removeView(view);
                if (isChooseCam) {
                    //Back
                    isChooseCam = false;
                    scannerManage.isBackC = true;
                    cameraLogic();
                } else if (!isResult) {
                    // Switches to result mode and reopens the overlay, now with success and fail
                    // buttons.
                    isResult = !isResult;
                    windowInitView("Please select BarScanner test results");
                } else {
                    BeepUtil.getInstance().ErrBeep();
                    listener.showMsg("Scanner Test Result: " + false, MSG_RESULT);
                }
            }
        });
        mLayoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                0, 0,
                PixelFormat.TRANSPARENT);

        // Not focusable and not touch-modal, so touches outside the overlay reach the window
        // below; it also shows over the lock screen.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        // TYPE_SYSTEM_ERROR draws above app windows, and adding a view of this type requires the
        // system alert window permission.
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        mLayoutParams.gravity = Gravity.CENTER;

        mWindowManager.addView(view, mLayoutParams);
    }

    /**
     * Removes the overlay only when it exists and is still shown, so a detached view is never
     * removed twice.
     */
    private void releaseView() {
        if (mWindowManager != null && view != null) {
            if (view.isShown()) {
                mWindowManager.removeView(view);//release
            }
        }
    }
}
