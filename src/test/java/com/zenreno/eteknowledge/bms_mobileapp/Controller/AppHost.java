package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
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

    /** Opens Login as the launcher does, with the location permission granted. */
    public static Login startLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** Delivers a network location fix whose address the geocoder knows. */
    public static void fixLocation() {
        Application app = RuntimeEnvironment.getApplication();
        Address address = new Address(Locale.US);
        address.setPostalCode("20000");
        address.setThoroughfare("Lake Road");
        address.setLocality("Kandy");
        address.setAdminArea("Central");
        address.setCountryCode("LK");
        HostGeocoder.addresses = Collections.singletonList(address);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(7.29);
        location.setLongitude(80.63);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device's geocoder, which Robolectric leaves empty for each new Geocoder (Login makes one
     * per fix): answers with the address of the last fixLocation. Registered in robolectric.properties.
     */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }

        @Resetter
        public static void reset() {
            addresses = Collections.emptyList();
        }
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
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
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
