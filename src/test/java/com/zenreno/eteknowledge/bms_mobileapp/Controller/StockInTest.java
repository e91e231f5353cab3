/*
 * Tests the stock-in screen reached from the sixth tile: the user picks a tank, a source facility
 * and a quantity, saves, and the test then reads the server's balance and history. The quantity
 * field stays disabled until a source is chosen, and save is enabled only for a positive quantity.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.json.JSONObject;
import org.junit.Test;

public class StockInTest extends StockScreenTest {

    @Test
    public void stockFromAFacilityIsAdded() throws Exception {
        open(R.id.imageButton6);
        // A second pick replaces the first, so the stock-in below goes to T-03.
        pickTank("T-01", "North Farm");
        pickTank("T-03", "South Farm");
        assertFalse(enabled(R.id.qty));
        AppHost.waitForEntries(field(R.id.source), 2);
        AppHost.pick(field(R.id.source), "North Farm");
        type(R.id.qty, "40");
        saveAndExpectSuccess();

        // T-03 holds 200 before the save, so adding 40 gives 240, while T-01, picked and then
        // replaced, stays at 500.
        assertEquals(240, stock(3, AppHost.today()), 0);
        assertEquals(500, stock(1, AppHost.today()), 0);
        // The day's first history row records the source and the quantity.
        JSONObject row = AppHost.balance(server, token, 3, AppHost.today()).getJSONArray("TankContentHistary").getJSONObject(0);
        assertEquals("North Farm", row.getString("StockInSource"));
        assertEquals(40, row.getDouble("StockInQty"), 0);
        cancelAndExpectEmpty();
    }

    @Test
    public void saveNeedsAPositiveQuantity() throws Exception {
        open(R.id.imageButton6);
        pickTank("T-01", "North Farm");
        AppHost.waitForEntries(field(R.id.source), 2);
        AppHost.pick(field(R.id.source), "South Farm");
        assertTrue(enabled(R.id.qty));
        // Zero, a lone minus sign and an empty field each disable save, and typing 8 between them
        // re-enables it so that each check starts from an enabled button.
        type(R.id.qty, "8");
        assertTrue(enabled(R.id.saveBtn));
        type(R.id.qty, "0");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.qty, "8");
        type(R.id.qty, "-");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.qty, "8");
        type(R.id.qty, "");
        assertFalse(enabled(R.id.saveBtn));
    }
}
