/*
 * Builds MainNavigation directly from sign-in extras, with the base URL pointed at a local address
 * and no server started, and checks the navigation only. Every dashboard tile and every drawer
 * item must put its screen into contentMainId and check the matching drawer item. TILES, ITEMS and
 * SCREENS are parallel arrays: index i of each describes the same screen, and the seventh entry,
 * print QR, has a drawer item but no tile.
 */
package com.zenreno.eteknowledge.bms_mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zenreno.eteknowledge.bms_mobileapp.Controller.AppHost;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.Dashboard;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_AvbQty;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_Dispose;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_StockIn;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_StockOut;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_TankTransfer;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.PrintQR;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.UpdateHistoryData;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainNavigationTest {
    /**
     * The six tiles line up with the first six entries of ITEMS and SCREENS.
     */
    private static final int[] TILES = {R.id.imageButton, R.id.imageButton2, R.id.imageButton3,
            R.id.imageButton4, R.id.imageButton5, R.id.imageButton6};
    private static final int[] ITEMS = {R.id.updateHistory, R.id._DSU_avbQty, R.id._DSU_dispose,
            R.id._DSU_tankTransfer, R.id._DSU_stockOut, R.id._DSU_stockIn, R.id.printQr};
    private static final Class<?>[] SCREENS = {UpdateHistoryData.class, DailyStockUpdate_AvbQty.class,
            DailyStockUpdate_Dispose.class, DailyStockUpdate_TankTransfer.class,
            DailyStockUpdate_StockOut.class, DailyStockUpdate_StockIn.class, PrintQR.class};

    @Test
    public void dashboardTilesAndDrawerItemsOpenTheirScreens() {
        AppHost.pointAt("http://127.0.0.1:9/");
        // The user name extra must appear in the drawer header; the location and bearer token
        // extras are passed as the activity expects them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainNavigation.class)
                .putExtra("userName", "farmhand")
                .putExtra("currentLocation", "10100, Main St,null,Town,null,Province,LK")
                .putExtra("bearerToken", "token");
        MainNavigation activity = Robolectric.buildActivity(MainNavigation.class, intent).setup().get();
        assertTrue(shown(activity) instanceof Dashboard);
        TextView userName = MainNavigation.navigationView.getHeaderView(0).findViewById(R.id.userNameTxt);
        assertEquals("farmhand", userName.getText().toString());

        // After each tile the back stack is popped to return to the dashboard, because the tiles
        // exist only there.
        for (int i = 0; i < TILES.length; i++) {
            activity.findViewById(TILES[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SCREENS[i], shown(activity).getClass());
            assertTrue(MainNavigation.navigationView.getMenu().findItem(ITEMS[i]).isChecked());
            activity.getSupportFragmentManager().popBackStackImmediate();
            assertTrue(shown(activity) instanceof Dashboard);
        }

        // Drawer items are tapped one after another without popping back, since the drawer can be
        // reached from any screen.
        for (int i = 0; i < ITEMS.length; i++) {
            clickDrawerItem(MainNavigation.navigationView.getMenu().findItem(ITEMS[i]).getTitle());
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(SCREENS[i], shown(activity).getClass());
            assertTrue(MainNavigation.navigationView.getMenu().findItem(ITEMS[i]).isChecked());
        }
    }

    /** Taps the drawer row that shows title, as a user does. */
    private static void clickDrawerItem(CharSequence title) {
        // Finds the views that show the title, takes the first of them, and climbs to the first
        // clickable ancestor, which is the tappable row. The lookup throws if no view shows the
        // title.
        ArrayList<View> found = new ArrayList<>();
        MainNavigation.navigationView.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    private static Fragment shown(MainNavigation activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.contentMainId);
    }
}
