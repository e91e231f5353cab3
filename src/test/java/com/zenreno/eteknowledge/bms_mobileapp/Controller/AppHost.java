package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/** The host's part for the start and the tests: base URLs, waiting for answers, screenshots. */
public class AppHost {

    /** Points every base URL of the app at baseUrl (ending in "/"); nothing calls the .example hosts. */
    public static void pointAt(String baseUrl) {
        Login.loginApiUrl = baseUrl + "connect/token";
        DailyStockUpdate_AvbQty.rootBMSApiUrl = baseUrl;
        DailyStockUpdate_Dispose.rootBMSApiUrl = baseUrl;
        DailyStockUpdate_StockIn.rootBMSApiUrl = baseUrl;
        DailyStockUpdate_StockIn.coreApiUrl = baseUrl;
        DailyStockUpdate_StockOut.rootBMSApiUrl = baseUrl;
        DailyStockUpdate_TankTransfer.rootBMSApiUrl = baseUrl;
        DailyStockUpdate_TankTransfer.coreApiUrl = baseUrl;
        UpdateHistoryData.rootBMSApiUrl = baseUrl;
        UpdateHistoryData.coreApiUrl = baseUrl;
        PrintQR.rootBMSApiUrl = baseUrl;
    }

    /** Runs the main looper until condition holds; fails after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Draws view into a PNG file. */
    public static void savePng(View view, String path) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
