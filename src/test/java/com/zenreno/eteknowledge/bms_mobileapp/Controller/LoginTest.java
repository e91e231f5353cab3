/*
 * Exercises sign-in end to end against a fresh stock server for each test. Login needs both
 * fields, a location fix and a network before it asks for a token. It must open MainNavigation
 * with the user name, the address and a token the server accepts. It must request the location
 * permission when it lacks it, look up addresses off the main thread and stop listening once
 * destroyed. It must sign in only on a reply that carries an access token.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.zenreno.eteknowledge.bms_mobileapp.MainNavigation;
import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stockserver.StockServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StockServer server;
    private ActivityController<Login> controller;
    private Login login;

    /**
     * Each test gets its own server, the app's URLs pointed at it, and a Login opened with the
     * location permission already granted.
     */
    @Before
    public void setUp() throws Exception {
        server = StockServer.start();
        AppHost.pointAt(server.baseUrl());
        controller = AppHost.startLogin();
        login = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void signIn(String user, String password) {
        ((EditText) login.findViewById(R.id.user)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginBtn).performClick();
    }

    /**
     * peekNextStartedActivity reads without consuming, so the waits and the asserts can call this
     * repeatedly and see the same intent; null means nothing was started.
     */
    private Intent opened() {
        return shadowOf(login).peekNextStartedActivity();
    }

    @Test
    public void seedUserSignsInAndMainNavigationGetsAnAcceptedToken() throws Exception {
        AppHost.fixLocation(login);
        signIn("farmhand", "tilapia1");
        AppHost.waitFor("MainNavigation", () -> opened() != null);

        Intent intent = opened();
        assertEquals(MainNavigation.class.getName(), intent.getComponent().getClassName());
        assertEquals("farmhand", intent.getStringExtra("userName"));
        assertEquals("20000, Lake Road,null,Kandy,null,Central,LK", intent.getStringExtra("currentLocation"));
        // The token is checked by using it: an authorized GET of Tank must answer 200.
        HttpURLConnection tanks = (HttpURLConnection) new URL(server.baseUrl() + "Tank").openConnection();
        tanks.setRequestProperty("Authorization", "Bearer " + intent.getStringExtra("bearerToken"));
        assertEquals(200, tanks.getResponseCode());
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneSignsIn() throws Exception {
        AppHost.fixLocation(login);
        signIn("farmhand", "wrong");
        // The refusal text ends in a space and must match exactly.
        AppHost.waitFor("refusal", () -> "Check your username & password ".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(opened());

        // A refusal does not block a second attempt with the right password.
        signIn("farmhand", "tilapia1");
        AppHost.waitFor("MainNavigation", () -> opened() != null);
    }

    @Test
    public void locationPermissionIsAskedForThenSignInWorks() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller = Robolectric.buildActivity(Login.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);

        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result array adds a second, denied entry; granting the requested permission alone is
        // enough for sign-in to work afterward.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Idling the main looper lets Login act on the grant before the fix is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        login = controller.get();
        AppHost.fixLocation(login);
        signIn("farmhand", "tilapia1");
        AppHost.waitFor("MainNavigation", () -> opened() != null);
    }

    @Test
    public void addressIsLookedUpOffTheMainThreadUntilTheScreenCloses() throws Exception {
        AppHost.fixLocation(login);
        assertFalse(AppHost.HostGeocoder.onMainThread);
        ShadowLocationManager locations = shadowOf((LocationManager) login.getSystemService(Context.LOCATION_SERVICE));
        assertEquals(1, locations.getLocationUpdateListeners().size());
        // Destroying the screen must remove its single location listener.
        controller.destroy();
        assertEquals(0, locations.getLocationUpdateListeners().size());
    }

    @Test
    public void onlyTheReplysAccessTokenSignsIn() throws Exception {
        AppHost.fixLocation(login);
        // postResult is called directly on the main thread, so the toast and the started intent
        // can be checked without waiting. A reply with an error and no access token counts as a
        // refusal.
        login.postResult("{\"error\":\"invalid_grant\",\"error_description\":\"locked\"}");
        assertEquals("Check your username & password ", ShadowToast.getTextOfLatestToast());
        assertNull(opened());
        login.postResult("{\"token_type\":\"Bearer\",\"access_token\":\"abc\"}");
        assertEquals("abc", opened().getStringExtra("bearerToken"));
    }

    @Test
    public void signInNeedsFieldsLocationAndNetwork() throws Exception {
        signIn("", "");
        assertEquals("Enter username & password", ShadowToast.getTextOfLatestToast());

        // No fix has been delivered yet, so this attempt fails on the location check.
        signIn("farmhand", "tilapia1");
        AppHost.waitFor("no location", () -> "Location Service Error - Poor Network Connection".equals(ShadowToast.getTextOfLatestToast()));

        // With a fix in place, the missing active network is the only reason left to refuse.
        AppHost.fixLocation(login);
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn("farmhand", "tilapia1");
        AppHost.waitFor("no network", () -> "Check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(opened());
    }
}
