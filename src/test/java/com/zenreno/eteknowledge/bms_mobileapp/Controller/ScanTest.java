/*
 * Exercises the scan button of every stock screen. The scan starts QrCodeActivity, which is built
 * as a real activity and given a PNG file as its picked image; its result is then handed back to
 * MainNavigation, as the device would do. label writes the image, scan carries out the two
 * activity hand-offs, and the tests check which tank gets selected or which toast appears.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.blikoon.qrcodescanner.QrCodeActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest extends StockScreenTest {
    /**
     * The six dashboard tiles, each opening a stock screen that has a tank field and a scan
     * button.
     */
    private static final int[] SCREENS = {R.id.imageButton, R.id.imageButton2, R.id.imageButton3,
            R.id.imageButton4, R.id.imageButton5, R.id.imageButton6};

    /** A PNG holding a QR code of text, or a blank one when text is null. */
    private Uri label(String text) throws Exception {
        // Both variants are 200 by 200. A freshly created bitmap is transparent, so the blank one
        // is erased to white to give the decoder a plain, codeless page.
        Bitmap bitmap = text == null ? Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
                : new BarcodeEncoder().createBitmap(new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200));
        if (text == null) {
            bitmap.eraseColor(Color.WHITE);
        }
        // The file's URI is returned as the data of the picked image.
        File file = File.createTempFile("label", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Scan, then pick the image in QrCodeActivity; its result goes back to MainNavigation. */
    private ShadowActivity scan(String text) throws Exception {
        click(R.id.scanBtn);
        // The same intent is passed to receiveResult below, so the result is delivered against the
        // request MainNavigation made.
        Intent scanIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(QrCodeActivity.class.getName(), scanIntent.getComponent().getClassName());
        QrCodeActivity scanner = Robolectric.buildActivity(QrCodeActivity.class, scanIntent).setup().get();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // After decoding the image, the scanner must finish, leaving its result code and intent on
        // its shadow.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(label(text)));
        assertTrue(scanner.isFinishing());
        ShadowActivity result = shadowOf(scanner);
        // Forwards the scanner's result to MainNavigation, then idles the looper so the work it
        // posts runs before the test checks.
        shadowOf(activity).receiveResult(scanIntent, result.getResultCode(), result.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void scannedLabelSelectsTheTankOnEveryStockScreen() throws Exception {
        for (int screen : SCREENS) {
            // Returns to the dashboard before each screen is opened.
            activity.getSupportFragmentManager().popBackStackImmediate();
            open(screen);
            // A label of the form BMS,<tank> selects that tank and loads its details.
            scan("BMS,T-02");
            AppHost.waitFor("T-02's details", () -> text(R.id.facilityTxt).equals("North Farm"));
            assertEquals("T-02", text(R.id.tankId));
            assertEquals("Fingerling", text(R.id.stageTxt));
            // Editing the field after a scanned selection must bring the tank list back to its
            // four entries before the next screen is tried.
            type(R.id.tankId, "T-0");
            AppHost.waitForEntries(field(R.id.tankId), 4);
        }
    }

    @Test
    public void unreadableLabelsAreReported() throws Exception {
        open(R.id.imageButton2);
        // Text without the BMS prefix is rejected with a toast straight away, with no server reply
        // awaited.
        scan("T-02");
        assertEquals("Invalid QR Code", ShadowToast.getTextOfLatestToast());

        // A prefixed label for an unknown tank is rejected only after the server answers, so the
        // toast is waited for and the field stays empty.
        scan("BMS,T-99");
        AppHost.waitFor("invalid tank", () -> "Invalid Tank".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(R.id.tankId));

        ShadowToast.reset();
        // A blank image fails to decode: QrCodeActivity cancels with an error extra, and
        // MainNavigation shows no toast and selects no tank.
        ShadowActivity blank = scan(null);
        assertEquals(Activity.RESULT_CANCELED, blank.getResultCode());
        assertNotNull(blank.getResultIntent().getStringExtra("com.blikoon.qrcodescanner.error_decoding_image"));
        assertNull(ShadowToast.getLatestToast());
        assertEquals("", text(R.id.tankId));
    }
}
