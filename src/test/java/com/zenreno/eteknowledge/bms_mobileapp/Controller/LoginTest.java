package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.zenreno.eteknowledge.bms_mobileapp.MainNavigation;
import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import stockserver.StockServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StockServer server;
    private Login login;

    @Before
    public void setUp() throws Exception {
        server = StockServer.start();
        AppHost.pointAt(server.baseUrl());
        login = AppHost.startLogin();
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

    private Intent opened() {
        return shadowOf(login).peekNextStartedActivity();
    }

    @Test
    public void seedUserSignsInAndMainNavigationGetsAnAcceptedToken() throws Exception {
        AppHost.fixLocation();
        signIn("farmhand", "tilapia1");
        AppHost.waitFor("MainNavigation", () -> opened() != null);

        Intent intent = opened();
        assertEquals(MainNavigation.class.getName(), intent.getComponent().getClassName());
        assertEquals("farmhand", intent.getStringExtra("userName"));
        assertEquals("20000, Lake Road,null,Kandy,null,Central,LK", intent.getStringExtra("currentLocation"));
        HttpURLConnection tanks = (HttpURLConnection) new URL(server.baseUrl() + "Tank").openConnection();
        tanks.setRequestProperty("Authorization", "Bearer " + intent.getStringExtra("bearerToken"));
        assertEquals(200, tanks.getResponseCode());
    }

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneSignsIn() throws Exception {
        AppHost.fixLocation();
        signIn("farmhand", "wrong");
        AppHost.waitFor("refusal", () -> "Check your username & password ".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(opened());

        signIn("farmhand", "tilapia1");
        AppHost.waitFor("MainNavigation", () -> opened() != null);
    }

    @Test
    public void signInNeedsFieldsLocationAndNetwork() throws Exception {
        signIn("", "");
        assertEquals("Enter username & password", ShadowToast.getTextOfLatestToast());

        signIn("farmhand", "tilapia1");
        AppHost.waitFor("no location", () -> "Location Service Error - Poor Network Connection".equals(ShadowToast.getTextOfLatestToast()));

        AppHost.fixLocation();
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        signIn("farmhand", "tilapia1");
        AppHost.waitFor("no network", () -> "Check your network connection".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(opened());
    }
}
