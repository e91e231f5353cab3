/*
 * Tests the tank-transfer screen reached from the fourth tile: a quantity moves from a source tank
 * to a destination tank on a chosen facility. chooseTransfer leaves the form ready for a quantity.
 * The tests then save and compare the server balances of source, destination and an uninvolved
 * tank, or check that a refused save keeps the form and the stock as they were.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;

import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TankTransferTest extends StockScreenTest {

    /** Picks T-03, then T-01 and, among the other Tilapia tanks, the destination T-04 on South Farm. */
    private void chooseTransfer() throws Exception {
        open(R.id.imageButton4);
        // T-03 is picked first, so the test covers the case where a second pick has to refresh the
        // destination lists.
        pickTank("T-03", "South Farm");
        // Waits until the transfer facility adapter has been replaced, so that the lists below
        // belong to T-01 rather than T-03.
        pickTankAgain("T-01", "North Farm");
        AppHost.waitForEntries(field(R.id.transfer_facilityId), 2);
        AppHost.pick(field(R.id.transfer_facilityId), "South Farm");
        AppHost.waitForEntries(field(R.id.transfer_tankId), 2);
        ListAdapter tanks = field(R.id.transfer_tankId).getAdapter();
        // South Farm offers exactly T-02 and then T-04, in that order. The quantity stays disabled
        // until a destination tank is chosen.
        assertEquals("T-02", tanks.getItem(0));
        assertEquals("T-04", tanks.getItem(1));
        assertFalse(enabled(R.id.qty));
        AppHost.pick(field(R.id.transfer_tankId), "T-04");
    }

    @Test
    public void stockMovesToATankOfTheSameSpecies() throws Exception {
        chooseTransfer();
        type(R.id.qty, "60");
        saveAndExpectSuccess();

        // T-01 goes from 500 to 440 and T-04 from 80 to 140. T-03, picked and then replaced, keeps
        // its 200.
        assertEquals(440, stock(1, AppHost.today()), 0);
        assertEquals(140, stock(4, AppHost.today()), 0);
        assertEquals(200, stock(3, AppHost.today()), 0);
        // The source tank's history row names the destination facility, the tank and the quantity.
        JSONObject row = AppHost.balance(server, token, 1, AppHost.today()).getJSONArray("TankContentHistary").getJSONObject(0);
        assertEquals("South Farm", row.getString("TankTransferFacility"));
        assertEquals("T-04", row.getString("TankTransferTank"));
        assertEquals(60, row.getDouble("TankTransferQuantity"), 0);
        cancelAndExpectEmpty();
    }

    @Test
    public void saveNeedsAPositiveQuantity() throws Exception {
        chooseTransfer();
        assertTrue(enabled(R.id.qty));
        type(R.id.qty, "5");
        assertTrue(enabled(R.id.saveBtn));
        type(R.id.qty, "0");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.qty, "5");
        type(R.id.qty, ".");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.qty, "5");
        type(R.id.qty, "");
        assertFalse(enabled(R.id.saveBtn));
    }

    @Test
    public void refusedSaveShowsTheErrorToastAndKeepsTheForm() throws Exception {
        chooseTransfer();
        // T-09 is typed directly because it is not among the offered tanks; the server refuses the
        // save, the form keeps its values and T-01 still holds 500.
        type(R.id.transfer_tankId, "T-09");
        type(R.id.qty, "60");
        click(R.id.saveBtn);
        AppHost.waitFor("error toast", () -> "Not saved".equals(AppHost.layoutToast()));
        assertEquals("T-01", text(R.id.tankId));
        assertEquals("60", text(R.id.qty));
        assertEquals(500, stock(1, AppHost.today()), 0);

        ShadowToast.reset();
        // An empty destination is refused in the same way, and the stock is still unchanged.
        type(R.id.transfer_tankId, "");
        click(R.id.saveBtn);
        AppHost.waitFor("error toast", () -> "Not saved".equals(AppHost.layoutToast()));
        assertEquals(500, stock(1, AppHost.today()), 0);
    }
}
