/*
 * Tests the stock-out screen reached from the fifth tile: a sale quantity is saved against a tank
 * and read back from the server. It also checks when save is enabled and how a failed request is
 * reported. Shared setup and helpers come from StockScreenTest.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StockOutTest extends StockScreenTest {

    @Test
    public void soldQuantityIsTakenFromTheTank() throws Exception {
        open(R.id.imageButton5);
        pickTank("T-04", "South Farm");
        assertEquals("Broodstock", text(R.id.stageTxt));
        type(R.id.qty, "30");
        saveAndExpectSuccess();

        // T-04 holds 80 before the sale, so selling 30 leaves 50, and the history row records 30
        // as a sale.
        assertEquals(50, stock(4, AppHost.today()), 0);
        assertEquals(30, AppHost.balance(server, token, 4, AppHost.today()).getJSONArray("TankContentHistary")
                .getJSONObject(0).getDouble("StockOutSales"), 0);
        cancelAndExpectEmpty();
    }

    @Test
    public void saveNeedsAPositiveQuantity() throws Exception {
        open(R.id.imageButton5);
        pickTank("T-01", "North Farm");
        type(R.id.qty, "4");
        assertTrue(enabled(R.id.saveBtn));
        // A negative number, a lone dot and an empty field each disable save.
        type(R.id.qty, "-4");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.qty, "4");
        type(R.id.qty, ".");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.qty, "4");
        type(R.id.qty, "");
        assertFalse(enabled(R.id.saveBtn));
    }

    @Test
    public void unreachableServerShowsTheErrorInAToast() throws Exception {
        open(R.id.imageButton5);
        // The server is stopped after the screen has loaded its tanks, so only the later requests
        // fail: picking a tank fails its balance request and shows one toast, and cancelling
        // reloads the tank list and shows a second one.
        server.stop();
        ShadowToast.reset();
        AppHost.pick(field(R.id.tankId), "T-01");
        AppHost.waitFor("balance error toast", () -> ShadowToast.shownToastCount() == 1);

        click(R.id.cancelBtn);
        AppHost.waitFor("tank list error toast", () -> ShadowToast.shownToastCount() == 2);
    }
}
