/*
 * The terminal's vendor SDK, from its compile stubs. Stand-in for the printer (a device that isn't
 * here) in the members that printing calls: the constructor and setPrintCanvas.
 */
package com.pos.device.printer;

import android.graphics.Bitmap;

public class PrintTask {
    /**
     * These fields are public and can be set directly as well as through the setters.
     */
    public int mStep;

    public Bitmap mBitmap;

    PrintCanvas canvas;

    public PrintTask() {
    }

    /**
     * The gray level sets print darkness. Printer.getDefaultGray() gives the default.
     */
    public int getGray() {
        throw new RuntimeException();
    }
    public void setGray(int gray) {
        throw new RuntimeException();
    }

    /**
     * step is the amount of paper to feed, added to this task.
     */
    public void addFeedPaper(int step){
        throw new RuntimeException();

    }

    public void setPrintCanvas(PrintCanvas canvas){
        this.canvas = canvas;

    }

    public void setPrintBitmap(Bitmap bitmap){
        throw new RuntimeException();

    }

    public void setPrintBuffer(byte[] buffer){
        throw new RuntimeException();

    }
}
