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
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zenreno.eteknowledge.bms_mobileapp.MainNavigation;

import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stockserver.StockServer;

/** The host's part for the start and the tests: base URLs, waiting for answers, screenshots. */
public class AppHost {

    /** Points every base URL of the app at baseUrl (ending in "/"); nothing calls the .example hosts. */
    public static void pointAt(String baseUrl) {
        // Only the sign-in URL gets a path appended; every other screen takes the bare base URL.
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
    public static ActivityController<Login> startLogin() {
        // Granted before the build, because Login asks for the permission while it is created when
        // it is missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(Login.class).setup();
    }

    /** Delivers a network location fix whose address the geocoder knows, and waits for login's lookup. */
    public static void fixLocation(Login login) {
        Application app = RuntimeEnvironment.getApplication();
        Address address = new Address(Locale.US);
        // The fields left unset here appear as null in the location string that openMain and
        // LoginTest expect.
        address.setPostalCode("20000");
        address.setThoroughfare("Lake Road");
        address.setLocality("Kandy");
        address.setAdminArea("Central");
        address.setCountryCode("LK");
        // Set before the fix so that the lookup triggered by it answers with this address.
        HostGeocoder.addresses = Collections.singletonList(address);
        LocationManager locationManager = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        // The provider must be enabled, or the simulated fix does not reach Login's listener.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(7.29);
        location.setLongitude(80.63);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        // Login looks the address up on geocoderThread; idling that looper runs the lookup before
        // this method returns.
        shadowOf(login.geocoderThread.getLooper()).idle();
    }

    /**
     * The device's geocoder, which Robolectric leaves empty for each new Geocoder (Login makes one
     * per fix): answers with the address of the last fixLocation. Registered in robolectric.properties.
     */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Static because Login makes a new Geocoder for each fix.
         */
        static List<Address> addresses = Collections.emptyList();
        static boolean onMainThread;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Recorded for LoginTest, which checks that the lookup ran off the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            return addresses;
        }

        /**
         * Run by Robolectric between tests, so one test's address does not leak into the next.
         */
        @Resetter
        public static void reset() {
            addresses = Collections.emptyList();
        }
    }

    /** Signs the seed user in at the server, as Login does, and returns the bearer token. */
    public static String token(StockServer server) throws Exception {
        // Same form body that CallAPI sends; these seed credentials need no URL encoding.
        String reply = request("POST", server.baseUrl() + "connect/token", null,
                "grant_type=password&username=farmhand&password=tilapia1");
        return new JSONObject(reply).getString("access_token");
    }

    /** The server's balance of a tank on a day (MM-dd-yyyy). */
    public static JSONObject balance(StockServer server, String token, long tankId, String date) throws Exception {
        // The path is spelled as the server expects it, TankBalanaces included.
        return new JSONObject(request("GET", server.baseUrl() + "Tank/" + tankId + "/TankBalanaces/" + date, token, null));
    }

    private static String request(String method, String url, String token, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        // A null token sends no Authorization header.
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        // A null body makes a request with no body; output is turned on only when there is one.
        if (body != null) {
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A reply status of 400 or above makes getInputStream throw, so a refused request fails
        // the test.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter reads the whole stream as one token; an empty body makes next()
            // throw.
            return in.useDelimiter("\\A").next();
        }
    }

    /** Opens MainNavigation as Login does after a sign-in with token. */
    public static MainNavigation openMain(String token) {
        // Same extras that Login passes; the location string is the one built from fixLocation's
        // address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainNavigation.class)
                .putExtra("userName", "farmhand")
                .putExtra("currentLocation", "20000, Lake Road,null,Kandy,null,Central,LK")
                .putExtra("bearerToken", token);
        return Robolectric.buildActivity(MainNavigation.class, intent).setup().get();
    }

    /** Today as the stock screens write it. */
    public static String today() {
        // Default locale, as the screens use it, so dates match what they save.
        return new SimpleDateFormat("MM-dd-yyyy", Locale.getDefault()).format(new Date());
    }

    /** Waits until field offers count entries. */
    public static void waitForEntries(final AutoCompleteTextView field, final int count) throws Exception {
        // The adapter is null until the screen has loaded its list.
        waitFor(count + " entries", () -> field.getAdapter() != null && field.getAdapter().getCount() == count);
    }

    /** Picks text from field's dropdown as a tap on that entry does: the text, then the click. */
    public static void pick(AutoCompleteTextView field, String text) {
        ListAdapter entries = field.getAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            // Only an exact match of the entry text counts.
            if (text.equals(entries.getItem(i))) {
                // false keeps the dropdown from filtering and reopening. The listener is then
                // called directly with a null parent and view, so the app's listener must not use
                // them.
                field.setText(text, false);
                field.getOnItemClickListener().onItemClick(null, null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " is not offered");
    }

    /** The text of the latest toast with a view of its own (toast_sucsess or toast_error). */
    public static String layoutToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Only a toast whose view is itself a TextView counts; any other gives null.
        return toast == null || !(toast.getView() instanceof TextView) ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** Runs the main looper until condition holds; fails after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // 10000 ms, that is ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Server replies arrive on background threads. Idling each round runs what they posted
            // to the main thread, such as AsyncTask results.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(20);
        }
    }

    /** Draws view into a PNG file. */
    public static void savePng(View view, String path) throws IOException {
        // The view must already be laid out; a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
