package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenreno.eteknowledge.bms_mobileapp.MainNavigation;
import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stockserver.StockServer;

/** A signed-in MainNavigation against stubs/server, and what the stock screens' tests share. */
@RunWith(RobolectricTestRunner.class)
public abstract class StockScreenTest {
    /**
     * Each test gets a fresh server, so stock starts from the same figures, e.g. T-01 500, T-03
     * 200, T-04 80.
     */
    StockServer server;
    String token;
    MainNavigation activity;

    @Before
    public void signIn() throws Exception {
        server = StockServer.start();
        AppHost.pointAt(server.baseUrl());
        token = AppHost.token(server);
        activity = AppHost.openMain(token);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps a dashboard tile and waits for the screen's tank list. */
    Fragment open(int tile) throws Exception {
        // The tank list loads asynchronously; four entries means it has arrived.
        click(tile);
        AppHost.waitForEntries(field(R.id.tankId), 4);
        return shown();
    }

    Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentMainId);
    }

    AutoCompleteTextView field(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText runs the field's text listeners, just as typing would.
     */
    void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    boolean enabled(int id) {
        return activity.findViewById(id).isEnabled();
    }

    /** Taps a view and runs what the tap posts (a fragment transaction, a dialog). */
    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a tank and waits for its details. */
    void pickTank(String label, final String facility) throws Exception {
        AppHost.pick(field(R.id.tankId), label);
        AppHost.waitFor(label + "'s details", () -> text(R.id.facilityTxt).equals(facility));
    }

    /** Picks a tank after another one, and waits until the transfer facilities are the new tank's. */
    void pickTankAgain(String label, String facility) throws Exception {
        // The new tank's facilities may also number two, so a count alone could pass on the old
        // list. The wait is therefore for a different adapter instance.
        AppHost.waitForEntries(field(R.id.transfer_facilityId), 2);
        final ListAdapter previous = field(R.id.transfer_facilityId).getAdapter();
        pickTank(label, facility);
        AppHost.waitFor(label + "'s facilities", () -> field(R.id.transfer_facilityId).getAdapter() != previous);
    }

    /** Presses Save and waits for the success toast and the rebuilt, empty screen. */
    void saveAndExpectSuccess() throws Exception {
        final Fragment before = shown();
        click(R.id.saveBtn);
        AppHost.waitFor("success toast", () -> "Saved".equals(AppHost.layoutToast()));
        // A successful save replaces the screen with a new fragment of the same class.
        assertNotSame(before, shown());
        assertEquals(before.getClass(), shown().getClass());
        assertEquals("", text(R.id.tankId));
    }

    /** The server's stock on hand of a tank at the end of a day. */
    double stock(long tankId, String date) throws Exception {
        return AppHost.balance(server, token, tankId, date).getDouble("OriginalQty");
    }

    /** Presses Cancel: the screen is rebuilt empty. */
    void cancelAndExpectEmpty() throws Exception {
        Fragment before = shown();
        click(R.id.cancelBtn);
        AppHost.waitForEntries(field(R.id.tankId), 4);
        assertNotSame(before, shown());
        // The fields are concatenated, so the check holds only when both are empty.
        assertEquals("", text(R.id.tankId) + text(R.id.facilityTxt));
    }

}
