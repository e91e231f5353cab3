/*
 * Tests the history-update screen reached from the first tile. A single save records, for one tank
 * and a chosen date, the day's count, discards, deaths, sales, a transfer and a stock-in.
 * openWithT01 picks the tank and waits for both facility lists, and chooseTransferTo relies on
 * those lists already being loaded.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UpdateHistoryDataTest extends StockScreenTest {

    /** Opens the screen, picks T-01 and waits for the facility lists. */
    private void openWithT01() throws Exception {
        open(R.id.imageButton);
        pickTank("T-01", "North Farm");
        AppHost.waitForEntries(field(R.id.transfer_facilityId), 2);
        AppHost.waitForEntries(field(R.id.source), 2);
    }

    private void chooseTransferTo(String tank) throws Exception {
        // The destination tank list fills only after a facility is chosen.
        AppHost.pick(field(R.id.transfer_facilityId), "North Farm");
        AppHost.waitForEntries(field(R.id.transfer_tankId), 2);
        AppHost.pick(field(R.id.transfer_tankId), tank);
    }

    @Test
    public void everyMovementOfADayIsSavedAtOnce() throws Exception {
        // The tile is clicked without open() so that the date can be set before the tank list is
        // awaited.
        click(R.id.imageButton);
        click(R.id.date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so 11 is December; both fields then show
        // 12-03-2026 as month-day-year.
        dialog.updateDate(2026, 11, 3);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12-03-2026", text(R.id.date));
        assertEquals("12-03-2026", text(R.id.updateHistoryDate));

        AppHost.waitForEntries(field(R.id.tankId), 4);
        pickTank("T-03", "South Farm");
        pickTankAgain("T-01", "North Farm");
        AppHost.waitForEntries(field(R.id.transfer_facilityId), 2);
        AppHost.waitForEntries(field(R.id.source), 2);
        // Worked total for T-01: a count of 400, minus 5 discarded, 3 dead, 10 sold and 20
        // transferred, plus 15 stocked in, gives 377.
        type(R.id.avbQty, "400");
        type(R.id.discardQty, "5");
        type(R.id.DOHQty, "3");
        type(R.id.outQty, "10");
        chooseTransferTo("T-02");
        type(R.id.transferQty, "20");
        AppHost.pick(field(R.id.source), "South Farm");
        type(R.id.inQty, "15");
        saveAndExpectSuccess();

        assertEquals(377, stock(1, "12-03-2026"), 0);
        // The previous day keeps 500. T-02 receives the 20 and rises from 300 to 320, and T-03,
        // picked and then replaced, stays at 200.
        assertEquals(500, stock(1, "12-02-2026"), 0);
        assertEquals(320, stock(2, "12-03-2026"), 0);
        assertEquals(200, stock(3, "12-03-2026"), 0);
        JSONArray history = AppHost.balance(server, token, 1, "12-03-2026").getJSONArray("TankContentHistary");
        // All of the day's movements land in one history row.
        assertEquals(1, history.length());
        assertEquals("T-02", history.getJSONObject(0).getString("TankTransferTank"));
        assertEquals("South Farm", history.getJSONObject(0).getString("StockInSource"));
        cancelAndExpectEmpty();
    }

    @Test
    public void saveRulesOfTheCountAndDisposeFields() throws Exception {
        openWithT01();
        assertFalse(enabled(R.id.saveBtn));
        // A positive count alone enables save, and a zero count disables it.
        type(R.id.avbQty, "100");
        assertTrue(enabled(R.id.saveBtn));
        type(R.id.avbQty, "0");
        assertFalse(enabled(R.id.saveBtn));
        // A positive discard alone enables save. An invalid value in any of the count, discard or
        // death fields keeps it disabled, and so do three empty fields.
        type(R.id.discardQty, "2");
        assertTrue(enabled(R.id.saveBtn));
        type(R.id.discardQty, ".");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.DOHQty, "-2");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.avbQty, "");
        type(R.id.discardQty, "");
        type(R.id.DOHQty, "");
        assertFalse(enabled(R.id.saveBtn));
        // A sale quantity alone is also enough to enable save.
        type(R.id.outQty, "6");
        assertTrue(enabled(R.id.saveBtn));
        type(R.id.outQty, "");
        assertFalse(enabled(R.id.saveBtn));
    }

    @Test
    public void aZeroTransferQuantityUndoesTheTransferChoice() throws Exception {
        openWithT01();
        // The transfer quantity is enabled only once a destination tank is chosen. Setting it to
        // zero clears the facility, the tank and the quantity and disables the field again.
        assertFalse(enabled(R.id.transferQty));
        chooseTransferTo("T-04");
        assertTrue(enabled(R.id.transferQty));
        type(R.id.transferQty, "9");
        assertTrue(enabled(R.id.saveBtn));
        type(R.id.transferQty, "0");
        assertFalse(enabled(R.id.saveBtn));
        assertFalse(enabled(R.id.transferQty));
        assertEquals("", text(R.id.transfer_facilityId) + text(R.id.transfer_tankId) + text(R.id.transferQty));
    }
}
