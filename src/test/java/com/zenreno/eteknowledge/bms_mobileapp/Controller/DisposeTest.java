/*
 * Checks the dispose screen against a running stock server. Discard and DOH amounts are subtracted
 * from the picked tank's stock and recorded in its history. A save still completes after the user
 * leaves the screen. Save needs at least one positive amount.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.json.JSONObject;
import org.junit.Test;

public class DisposeTest extends StockScreenTest {

    @Test
    public void discardAndDohAreTakenFromTheTank() throws Exception {
        open(R.id.imageButton3);
        pickTank("T-03", "South Farm");
        pickTank("T-02", "North Farm");
        assertEquals("Fingerling", text(R.id.stageTxt));
        type(R.id.discardQty, "12");
        type(R.id.DOHQty, "3");
        saveAndExpectSuccess();

        // 285 is 300 less the 12 discarded and 3 DOH; the next test's 296 is the same 300 less 4.
        // T-03, picked first and then left, keeps 200.
        assertEquals(285, stock(2, AppHost.today()), 0);
        assertEquals(200, stock(3, AppHost.today()), 0);
        JSONObject row = AppHost.balance(server, token, 2, AppHost.today()).getJSONArray("TankContentHistary").getJSONObject(0);
        assertEquals(12, row.getDouble("StockOutDisposeDiscartd"), 0);
        assertEquals(3, row.getDouble("StockOutDisposeDoh"), 0);
        cancelAndExpectEmpty();
    }

    @Test
    public void leavingBeforeTheSaveReplyDoesNotBringTheScreenBack() throws Exception {
        open(R.id.imageButton3);
        pickTank("T-02", "North Farm");
        type(R.id.discardQty, "4");
        activity.findViewById(R.id.saveBtn).performClick();
        // The screen is left right after Save, before the reply arrives; the pending reply must
        // still toast and write the stock without bringing the dispose screen back.
        activity.getSupportFragmentManager().popBackStackImmediate();
        AppHost.waitFor("success toast", () -> "Saved".equals(AppHost.layoutToast()));
        assertTrue(shown() instanceof Dashboard);
        assertEquals(296, stock(2, AppHost.today()), 0);
    }

    @Test
    public void saveNeedsOnePositiveQuantity() throws Exception {
        open(R.id.imageButton3);
        pickTank("T-01", "North Farm");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.discardQty, "5");
        assertTrue(enabled(R.id.saveBtn));
        type(R.id.discardQty, "0");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.DOHQty, "2");
        assertTrue(enabled(R.id.saveBtn));
        type(R.id.discardQty, "");
        // With DOH positive, clearing discard keeps Save on, because one positive amount is
        // enough.
        assertTrue(enabled(R.id.saveBtn));
        type(R.id.DOHQty, ".");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.DOHQty, "-1");
        assertFalse(enabled(R.id.saveBtn));
        type(R.id.DOHQty, "");
        assertFalse(enabled(R.id.saveBtn));
    }
}
