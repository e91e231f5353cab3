/*
 * Drives the print-QR screen of the signed-in MainNavigation that StockScreenTest sets up: it
 * opens the screen from the drawer, generates labels for tanks, checks the print list and then
 * checks what the terminal printer received. openPrintQR must run first, because generate, list
 * and shown look up views that only the print screen holds. The printer is observed in two ways:
 * through log lines tagged "Printer", and through the bitmap held in the private printTask field
 * of the PrintManager_QR singleton, read by reflection.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pos.device.printer.PrintTask;
import com.zenreno.eteknowledge.bms_mobileapp.MainNavigation;
import com.zenreno.eteknowledge.bms_mobileapp.PrintActivity.PrintManager_QR;
import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintQRTest extends StockScreenTest {

    /**
     * Opens the screen through its drawer menu item rather than a dashboard tile, runs the posted
     * fragment transaction by idling the main looper, and returns once the tank field offers four
     * entries.
     */
    private void openPrintQR() throws Exception {
        activity.onNavigationItemSelected(MainNavigation.navigationView.getMenu().findItem(R.id.printQr));
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.waitForEntries(field(R.id.tankId), 4);
    }

    /**
     * Picking a tank enables the generate button. A click adds one label and leaves the button
     * disabled until the next pick.
     */
    private void generate(String tank) {
        AppHost.pick(field(R.id.tankId), tank);
        assertTrue(enabled(R.id.generateQrBtn));
        click(R.id.generateQrBtn);
        assertFalse(enabled(R.id.generateQrBtn));
    }

    private ListView list() {
        return activity.findViewById(R.id.printListV);
    }

    private String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void generatedLabelIsPrintedOnTheTerminalPrinter() throws Exception {
        openPrintQR();
        // Printing stays unavailable until at least one label has been generated.
        assertFalse(enabled(R.id.printViewBtn));
        generate("T-01");
        assertEquals(1, list().getAdapter().getCount());
        generate("T-03");
        assertEquals(2, list().getAdapter().getCount());

        click(R.id.printViewBtn);
        // The print button hides section1 and shows section3, which holds the label list.
        assertFalse(shown(R.id.section1));
        assertTrue(shown(R.id.section3));
        // The newest label comes first: T-03, generated second, is child 0 and T-01 is child 1.
        View newest = list().getChildAt(0);
        assertEquals("T-03", rowText(newest, R.id.labelTxt));
        View row = list().getChildAt(1);
        assertEquals("T-01", rowText(row, R.id.labelTxt));
        assertEquals("Fry", rowText(row, R.id.stageTxt));
        assertEquals("Tilapia", rowText(row, R.id.speciesTxt));
        assertEquals("Fish", rowText(row, R.id.itemTxt));
        // Each row's QR image is a 400 by 400 bitmap.
        Bitmap qr = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.qrImage)).getDrawable()).getBitmap();
        assertEquals(400, qr.getWidth());
        assertEquals(400, qr.getHeight());

        // The log is cleared first so that the indices below count only the lines of this one
        // print job.
        ShadowLog.reset();
        row.findViewById(R.id.printBtn).performClick();
        List<String> printed = new ArrayList<>();
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("Printer")) {
            printed.add(line.msg);
        }
        assertEquals("T-01", printed.get(1));
        assertEquals("Fry", printed.get(2));
        assertEquals("Tilapia", printed.get(3));
        assertEquals("Fish", printed.get(4));
        assertTrue(printed.get(7), printed.get(7).matches("\\d{4}-\\d\\d-\\d\\d   \\d\\d:\\d\\d:\\d\\d"));
        // printTask is private, so reflection reads the task the singleton last built; its mBitmap
        // is the rendered page.
        Field taskField = PrintManager_QR.class.getDeclaredField("printTask");
        taskField.setAccessible(true);
        Bitmap page = ((PrintTask) taskField.get(PrintManager_QR.getInstance())).mBitmap;
        assertEquals(384, page.getWidth());
        // Samples every fourth pixel on both axes, which is 96 samples per row of a 384-pixel
        // page, and counts the pure black ones. A page taller than 384 pixels with more than 1000
        // black samples is taken to hold the QR code.
        int dark = 0;
        for (int y = 0; y < page.getHeight(); y += 4) {
            for (int x = 0; x < page.getWidth(); x += 4) {
                dark += page.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        assertTrue("QR code on the page", page.getHeight() > 384 && dark > 1000);
    }

    @Test
    public void leavingBeforeTheTankReplyLeavesTheNextScreenWhole() throws Exception {
        // Commits the print screen and pops it at once, before its tank request can answer, and
        // then opens the second tile.
        activity.onNavigationItemSelected(MainNavigation.navigationView.getMenu().findItem(R.id.printQr));
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        open(R.id.imageButton2);
        // Waits a fixed 500 ms rather than for a condition, so that a late reply for the abandoned
        // screen has time to arrive. The new screen's tank field must still hold its four entries.
        final long end = System.currentTimeMillis() + 500;
        AppHost.waitFor("the tank reply", () -> System.currentTimeMillis() > end);
        assertEquals(4, field(R.id.tankId).getAdapter().getCount());
    }

    @Test
    public void headersToggleTheirSectionsAndCancelEmptiesTheList() throws Exception {
        openPrintQR();
        generate("T-02");
        // section3 is already visible after a label is generated, and each header click flips its
        // own section.
        click(R.id.header3);
        assertTrue(shown(R.id.section3));
        click(R.id.header1);
        assertFalse(shown(R.id.section1));
        click(R.id.header1);
        assertTrue(shown(R.id.section1));
        click(R.id.header3);
        assertFalse(shown(R.id.section3));

        // Cancel rebuilds the screen: the tank list reloads, the print list is empty and printing
        // is disabled again.
        click(R.id.cancelBtn);
        AppHost.waitForEntries(field(R.id.tankId), 4);
        assertEquals(0, list().getAdapter().getCount());
        assertFalse(enabled(R.id.printViewBtn));
    }
}
