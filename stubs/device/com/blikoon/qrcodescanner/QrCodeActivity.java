/*
 * Stand-in for the camera QR scanner library's QrCodeActivity (served by no registry, and the
 * terminal's camera isn't here). It does what the library's gallery button does: asks for an image,
 * decodes the QR code in it with zxing core, and finishes with the text in the library's result
 * extra, or RESULT_CANCELED with its decoding-error extra when the image holds no readable code.
 */
package com.blikoon.qrcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;

public class QrCodeActivity extends Activity {
    private static final int REQUEST_IMAGE = 1;
    private static final String GOT_RESULT = "com.blikoon.qrcodescanner.got_qr_scan_relult";
    private static final String ERROR_DECODING_IMAGE = "com.blikoon.qrcodescanner.error_decoding_image";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra(GOT_RESULT, text));
        } catch (Exception e) {
            setResult(RESULT_CANCELED, new Intent().putExtra(ERROR_DECODING_IMAGE, "No QR code found in the image"));
        }
        finish();
    }
}
