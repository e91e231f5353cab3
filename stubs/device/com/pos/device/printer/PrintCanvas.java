/*
 * Stand-in for the POS terminal's print canvas (the printer isn't here): keeps the text lines and
 * bitmaps drawn on it, in order, for the stand-in Printer to lay out on the page.
 */
package com.pos.device.printer;

import android.graphics.Bitmap;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class PrintCanvas {
    /** Each entry is a String or a Bitmap, with the Paint it was drawn with. */
    final List<Object> lines = new ArrayList<>();
    final List<Paint> paints = new ArrayList<>();
    int x;

    public void drawText(String text, Paint paint) {
        lines.add(text);
        paints.add(new Paint(paint));
    }

    public void drawBitmap(Bitmap bitmap, Paint paint) {
        lines.add(bitmap);
        paints.add(new Paint(paint));
    }

    public void setX(int x) {
        this.x = x;
    }
}
