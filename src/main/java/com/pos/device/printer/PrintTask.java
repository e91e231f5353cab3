package com.pos.device.printer;

import android.graphics.Bitmap;

public class PrintTask {
    /**
     * These fields are public and can be set directly as well as through the setters.
     */
    public int mStep;

    public Bitmap mBitmap;

    public PrintTask() {
        throw new RuntimeException();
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
        throw new RuntimeException();

    }

    public void setPrintBitmap(Bitmap bitmap){
        throw new RuntimeException();

    }

    public void setPrintBuffer(byte[] buffer){
        throw new RuntimeException();

    }
}
