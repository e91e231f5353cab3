/*
 * Drives the available quantity screen against a running stock server. A count saved for a tank
 * becomes that tank's stock for the chosen day and adds a history row. The Save button follows the
 * typed count. The picked date reaches both the balance and the save. A stopped server is reported
 * in toasts.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.appcompat.R.attr;
import android.util.TypedValue;
import android.widget.ListView;

import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AvbQtyTest extends StockScreenTest {

    @Test
    public void countIsSavedAndShowsInTheDaysHistory() throws Exception {
        open(R.id.imageButton2);
        // T-03 is picked first so that the checks below show a second pick replacing the first
        // tank's details.
        pickTank("T-03", "South Farm");
        pickTank("T-01", "North Farm");
        assertEquals("Hatchery", text(R.id.sectionTxt));
        assertEquals("Tilapia", text(R.id.speciesTxt));
        assertEquals("Fry", text(R.id.stageTxt));
        // Before this test saves, the tank's last update is 12-01-2026; after the save the same
        // field reads today.
        assertEquals("12-01-2026", text(R.id.lastUpdateDateTxt));
        type(R.id.avbQty, "450");
        saveAndExpectSuccess();
        // T-01 now holds the saved 450, while T-03, which was only looked at, still has 200.
        assertEquals(450, stock(1, AppHost.today()), 0);
        assertEquals(200, stock(3, AppHost.today()), 0);

        // Picking T-01 again reloads its balance, which now carries the day's row in the history
        // list.
        pickTank("T-01", "North Farm");
        final ListView history = activity.findViewById(R.id.updateHistoryListV);
        AppHost.waitFor("history row", () -> history.getAdapter() != null && history.getAdapter().getCount() == 1);
        assertEquals(AppHost.today(), text(R.id.lastUpdateDateTxt));
        cancelAndExpectEmpty();
    }

    @Test
    public void saveNeedsAPositiveCount() throws Exception {
        open(R.id.imageButton2);
        assertFalse(enabled(R.id.avbQty));
        pickTank("T-02", "North Farm");
        assertTrue(enabled(R.id.avbQty));
        assertFalse(enabled(R.id.saveBtn));
        // A decimal count is accepted. Every later value must turn Save off, and 7 is typed first
        // each time so that each check sees Save go from on to off.
        type(R.id.avbQty, "12.5");
        assertTrue(enabled(R.id.saveBtn));
        type(R.id.avbQty, "0");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.avbQty, "7");
        type(R.id.avbQty, "-3");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.avbQty, "7");
        type(R.id.avbQty, "-");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.avbQty, "7");
        type(R.id.avbQty, "");
        assertFalse(enabled(R.id.saveBtn));
    }

    @Test
    public void pickedDateIsUsedForTheBalanceAndTheSave() throws Exception {
        open(R.id.imageButton2);
        click(R.id.date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        TypedValue accent = new TypedValue();
        dialog.getContext().getTheme().resolveAttribute(attr.colorAccent, accent, true);
        // The picker dialog's accent resolves to the app's primary color.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), accent.data);
        // DatePicker months start at zero, so 11 is December and the field reads 12-05-2026.
        dialog.updateDate(2026, 11, 5);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12-05-2026", text(R.id.date));

        pickTank("T-03", "South Farm");
        type(R.id.avbQty, "150");
        saveAndExpectSuccess();
        assertEquals(150, stock(3, "12-05-2026"), 0);
        // The save lands on the picked day only, and the day before still shows 200 for T-03.
        assertEquals(200, stock(3, "12-04-2026"), 0);
        JSONArray history = AppHost.balance(server, token, 3, "12-05-2026").getJSONArray("TankContentHistary");
        assertEquals(1, history.length());
    }

    @Test
    public void unreachableServerShowsTheErrorInAToast() throws Exception {
        open(R.id.imageButton2);
        // The server stops after the screen has loaded, so only the calls made by the pick and by
        // Cancel fail.
        server.stop();
        ShadowToast.reset();
        AppHost.pick(field(R.id.tankId), "T-01");
        AppHost.waitFor("balance error toast", () -> ShadowToast.shownToastCount() == 1);
        assertEquals("", text(R.id.facilityTxt));

        // Cancel makes a second request, which the wait names the tank list, and its failure is
        // expected as the second toast.
        click(R.id.cancelBtn);
        AppHost.waitFor("tank list error toast", () -> ShadowToast.shownToastCount() == 2);
    }
}
