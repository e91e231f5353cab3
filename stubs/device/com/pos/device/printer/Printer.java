/*
 * The terminal's vendor SDK, from its compile stubs. Stand-in for the printer (a device that isn't
 * here) in the members that printing calls: getInstance, getStatus and startPrint, which logs each
 * text line (tag "Printer") and draws the page, 384 px wide, into the task's mBitmap.
 */
package com.pos.device.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

/**
 * This Class Printer is used for printing task.
 */
public class Printer{

    private static final Printer instance = new Printer();
    private static final int PAGE_WIDTH = 384;

    /**
     * printer OK.
     */
    public static final int PRINTER_OK = 0;
    /**
     * printer is busy.
     */
    public static final int PRINTER_STATUS_BUSY = -1;
    /**
     * printer high temperature.
     */
    public static final int PRINTER_STATUS_HIGHT_TEMP = -2;
    /**
     * not enough paper to print.
     */
    public static final int PRINTER_STATUS_PAPER_LACK = -3;
    /**
     * printer does not install battery.
     */
    public static final int PRINTER_STATUS_NO_BATTERY = -4;
    /**
     * is printer feeding.
     */
    public static final int PRINTER_STATUS_FEED = -5;
    /**
     * is printing.
     */
    public static final int PRINTER_STATUS_PRINT = -6;
    /**
     * is printer feeding, it will force stop.
     */
    public static final int PRINTER_STATUS_FORCE_FEED = -7;
    /**
     * power on of printer.
     */
    public static final int PRINTER_STATUS_POWER_ON = -8;
    /**
     * if printer task is full.
     */
    public static final int PRINTER_TASKS_FULL = -9;

    /**
     * Get printer instance.
     * 
     * @return
     *        printer instance.
     */
    public static Printer getInstance() {
        return instance;

    }
    
    public int add(int a, int b) {
        throw new RuntimeException();
    }

    /**
     * Get printer status.
     * 
     * @return
     *        PRINTER_OK - OK
     *        PRINTER_STATUS_BUSY - Printer is busy
     *        PRINTER_STATUS_HIGHT_TEMP - high temperature.
     *        PRINTER_STATUS_PAPER_LACK - not enough paper
     *        PRINTER_STATUS_NO_BATTERY - no battery
     *        PRINTER_STATUS_FEED - feeding
     *        PRINTER_STATUS_PRINT - printing
     *        PRINTER_STATUS_FORCE_FEED - feeding task was been stopped last time, it must be force feed to go on
     *        PRINTER_STATUS_POWER_ON - power on.
     */
    public int getStatus() {
        return PRINTER_OK;

    }

    /**
     * Get voltage.
     *
     * @return voltage.
     */
    public int getVoltage() {
        throw new RuntimeException();

    }

    /**
     * Get temperature.
     *
     * @return temperature.
     */
    public int getTemperature() {
        throw new RuntimeException();

    }

    /**
     * Get printer width.
     * 
     * @return
     *        printer width.
     */
    public int getWidth() {
        throw new RuntimeException();

    }

    /**
     * Set max temperature.
     *
     * @param max
     *        max temperature.
     */
    public void setMaxTemperature(int max) {
        throw new RuntimeException();

    }

    /**
     * Get max temperature.
     *
     * @return max temperature.
     */
    public int getMaxTemperature() {
        throw new RuntimeException();

    }

    /**
     * Get default print gray.
     * 
     * @return
     *        gray level.
     */
    public int getDefaultGray() {
        throw new RuntimeException();

    }

    /**
     * Start to add print task.
     *
     * @param task : print task.
     */
    synchronized public void startPrint(PrintTask task, PrinterCallback callback) {
        PrintCanvas page = task.canvas;
        int width = PAGE_WIDTH - page.x;
        int[] heights = new int[page.lines.size()];
        int height = 0;
        for (int i = 0; i < heights.length; i++) {
            Object line = page.lines.get(i);
            if (line instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) line;
                heights[i] = bitmap.getHeight() * Math.min(width, bitmap.getWidth()) / bitmap.getWidth();
            } else {
                Log.i("Printer", (String) line);
                heights[i] = (int) Math.ceil(page.paints.get(i).getFontSpacing());
            }
            height += heights[i];
        }
        task.mBitmap = Bitmap.createBitmap(PAGE_WIDTH, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(task.mBitmap);
        canvas.drawColor(Color.WHITE);
        int y = 0;
        for (int i = 0; i < heights.length; i++) {
            Object line = page.lines.get(i);
            Paint paint = page.paints.get(i);
            if (line instanceof Bitmap) {
                Bitmap bitmap = (Bitmap) line;
                int w = Math.min(width, bitmap.getWidth());
                canvas.drawBitmap(bitmap, null, new Rect(page.x, y, page.x + w, y + heights[i]), paint);
            } else {
                paint.setColor(Color.BLACK);
                canvas.drawText((String) line, page.x, y - paint.ascent(), paint);
            }
            y += heights[i];
        }
        callback.onResult(PRINTER_OK, task);

    }

    synchronized public void cancelPrint(PrintTask task) {
        throw new RuntimeException();

    }

    /**
     * Reset printer.
     */
    synchronized public void reset() {
        throw new RuntimeException();

    }

}
