/*
 * Prints a QR label for one tank on the device printer: the selected item's tank name, stage,
 * species and item in large bold text, its QR bitmap between dashed rules, then a timestamp, all
 * drawn on one canvas and sent as a print task. Context, listener and the selected item live in
 * static fields, so any constructor call replaces the state that the single cached instance from
 * getInstance reads. A selection must be stored through the constructor before start runs, because
 * start reads printList directly. start first polls the printer until it is ready and only then
 * builds and submits the canvas.
 */
package com.zenreno.eteknowledge.bms_mobileapp.PrintActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.zenreno.eteknowledge.bms_mobileapp.Model.PrintQRLabelsViewModel;
import com.zenreno.eteknowledge.bms_mobileapp.utils.LogUtil;
import com.zenreno.eteknowledge.bms_mobileapp.utils.viewInterface;
import com.pos.device.printer.PrintCanvas;
import com.pos.device.printer.PrintTask;
import com.pos.device.printer.Printer;
import com.pos.device.printer.PrinterCallback;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrintManager_QR {
    public static final int MSG_TITLE = 1;
    /**
     * Fetched again from Printer.getInstance() on each start call.
     */
    private Printer printer = null;
    private static Context mContext;
    /**
     * Set only by init; getContext throws IllegalStateException when init has not run.
     */
    private static WeakReference<Context> mContextRef;
    /**
     * Recreated on each start and filled with the canvas by printData.
     */
    private PrintTask printTask = null;
    private static viewInterface listener;
    private static PrintManager_QR mInstance = null;
    /**
     * Static, so every instance, including the cached one, prints whichever item the latest
     * constructor call stored.
     */
    static PrintQRLabelsViewModel.PrintTankDetailsListView printList;
    static List<PrintQRLabelsViewModel.PrintTankDetailsListView> printListViewItemsArrayList = new ArrayList<>();

    /**
     * Assigns to static fields through this, so building any instance overwrites the context,
     * listener and selection shared with the cached instance.
     */
    public PrintManager_QR(Context mContext, viewInterface viewInterface, PrintQRLabelsViewModel.PrintTankDetailsListView selectedList, List<PrintQRLabelsViewModel.PrintTankDetailsListView> printListViewItemsArrayList) {
        this.mContext = mContext;
        this.listener = viewInterface;
        this.printList = selectedList;
        this.printListViewItemsArrayList = printListViewItemsArrayList;
    }
    public static void init(Context mcontext) {
        mContextRef = new WeakReference<Context>(mcontext);

    }

    private static Context getContext() {
        if (mContextRef == null) {
            throw new IllegalStateException("You must init PrinterManager first.");
        }
        return mContextRef.get();
    }

    /**
     * Lazily creates one shared instance from the current static values; later calls return that
     * same object, and because start reads the statics it still prints the newest selection.
     */
    public static PrintManager_QR getInstance() {
        if (mInstance == null) {
            mInstance = new PrintManager_QR(mContext, listener, printList, printListViewItemsArrayList);
        }
        return mInstance;
    }

    /**
     * Returns -1 when no printer is available or the final status is not OK, returns the status
     * from checkPrinterStatus when the printer is not ready, and returns 0 otherwise.
     */
    public int start(int type,viewInterface viewInterface) {
        String tankName = printList.getTankName();
        String Stage = printList.getStage();
        String Species = printList.getSpecies();
        String Item = printList.getItem();
        Bitmap bmp = printList.getBitmapQR();
        printTask = new PrintTask();
        listener = viewInterface;
        printer = Printer.getInstance();
        if (printer == null) {
            return -1;
        }
        // Blocks the calling thread for up to 30 seconds while the printer reports busy.
        int ret = checkPrinterStatus();
        if (ret != Printer.PRINTER_OK) {
            return ret;
        }
        PrintCanvas canvas = new PrintCanvas();
        Paint paint = new Paint();
        LogUtil.d("print manage begin set text");
        printLine(paint, canvas);
        // Size 3 gives 30-point bold text for the four label lines.
        setFontStyle(paint, 3, true);
        canvas.drawText(tankName, paint);
        canvas.drawText(Stage, paint);
        canvas.drawText(Species, paint);
        canvas.drawText(Item, paint);
        setFontStyle(paint, 3, true);
        canvas.drawText("--------------------------------", paint);
        setFontStyle(paint, 3, true);
        canvas.drawBitmap(bmp, paint);
        setFontStyle(paint, 3, true);
        canvas.drawText("--------------------------------", paint);
        // The timestamp is drawn in 16-point bold, with three spaces between date and time.
        setFontStyle(paint, 1, true);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd   HH:mm:ss");
        String time = sdf.format(new Date(System.currentTimeMillis()));
        canvas.drawText(time, paint);
        printLine(paint, canvas);
        canvas.setX(10);
        LogUtil.d("begin print tick");
        // Any status other than OK collapses to -1, so from this step callers see only 0 or -1.
        ret = printData(canvas);
        if(ret == Printer.PRINTER_OK){
            return 0;
        }else{
            return -1;
        }
    }

    /**
     * Attaches the canvas and checks the status once more; when it is OK, printing starts
     * asynchronously and OK is returned at once without waiting for onResult, so the result
     * reflects the status before printing, not the print outcome.
     */
    private int printData(PrintCanvas canvas) {
        printTask.setPrintCanvas(canvas);
        int status = printer.getStatus();
        if (status != Printer.PRINTER_OK) {
            return status;
        }
        printer.startPrint(printTask, new PrinterCallback() {

            @Override
            public void onResult(int errCode, PrintTask task) {
            }
        });
        return status;
    }

    /**
     * Polls every 200 ms and stops on OK, on paper lack, on any status other than busy, or after
     * 30000 ms, when busy is returned; a printer busy throughout gives about 150 polls before
     * PRINTER_STATUS_BUSY.
     */
    private int checkPrinterStatus() {
        long waitTimeout = 30000;
        long startTime = System.currentTimeMillis();
        int status;
        for (; ; ) {
            if ((System.currentTimeMillis() - startTime) > waitTimeout) {
                status = Printer.PRINTER_STATUS_BUSY;
                break;
            }
            status = printer.getStatus();
            if (status == Printer.PRINTER_OK) {
                LogUtil.e("print device work");
                break;
            } else if (status == Printer.PRINTER_STATUS_PAPER_LACK) {
                LogUtil.e("print device lack of paper...");
                break;
            } else if (status != Printer.PRINTER_STATUS_BUSY) {
                break;
            }
            LogUtil.e("print device busy");
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return status;
    }

    //sizeit : 1 normal 2 big 3 more bigger, other values keep the current size
    private void setFontStyle(Paint paint, int sizeit, boolean bold) {
        // The typeface is set first; sizes 3, 2 and 1 map to 30, 22 and 16 points.
        if (bold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            paint.setTypeface(Typeface.DEFAULT);
        }
        switch (sizeit) {
            case 3:
                paint.setTextSize(30.0f);
                break;
            case 2:
                paint.setTextSize(22.0f);
                break;
            case 1:
                paint.setTextSize(16.0f);
                break;
        }

    }

    /**
     * Draws a separator in 16-point bold and leaves the paint at that style, so callers set the
     * style again before the next text.
     */
    private void printLine(Paint paint, PrintCanvas canvas) {
        setFontStyle(paint, 1, true);
        canvas.drawText("----------------------------------------------------------------", paint);
    }

    /**
     * The return code of start is not passed on, so a print failure reaches the listener only
     * through what start itself reports.
     */
    public void printHanlde() {
        listener.showMsg("Printer", MSG_TITLE);
        getInstance().start(0, listener);
    }
}
