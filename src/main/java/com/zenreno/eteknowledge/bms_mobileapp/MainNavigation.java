/*
 * Builds the drawer screen. onCreate wires the drawer toggle to the action bar, publishes the
 * navigation view in a static field, writes the userName extra into the drawer header and shows
 * Dashboard on a fresh start. Each drawer pick replaces the content area with a new fragment for
 * that item and pushes the change on the back stack, so Back returns to the previous screen.
 */
package com.zenreno.eteknowledge.bms_mobileapp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenreno.eteknowledge.bms_mobileapp.Controller.Dashboard;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_AvbQty;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_Dispose;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_StockIn;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_StockOut;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.DailyStockUpdate_TankTransfer;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.PrintQR;
import com.zenreno.eteknowledge.bms_mobileapp.Controller.UpdateHistoryData;

/**
 * Main screen after sign-in: a drawer of the stock screens beside the content area, which shows
 * the Dashboard first. The Login extras (userName, currentLocation, bearerToken) stay on this
 * activity's intent, where the fragments read them.
 */
public class MainNavigation extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    // The fragments mark their drawer item through this field.
    public static NavigationView navigationView;
    private DrawerLayout drawer;
    /**
     * Shared by onCreate and onOptionsItemSelected; it tracks whether the drawer is open or closed
     * for the home button.
     */
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_navigation);

        drawer = findViewById(R.id.drawerLayout);
        toggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close);
        // The toggle is registered as a drawer listener and then synced, so the home icon matches
        // the drawer's state when the activity starts.
        drawer.addDrawerListener(toggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toggle.syncState();

        navigationView = findViewById(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        // Header 0 holds the name text view; the name comes from the intent Login started this
        // activity with.
        TextView userNameTxt = navigationView.getHeaderView(0).findViewById(R.id.userNameTxt);
        userNameTxt.setText(getIntent().getStringExtra("userName"));

        // On recreation the fragment manager restores the shown fragment itself, so Dashboard is
        // added only on a first start and is never stacked twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.contentMainId, new Dashboard()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle takes the home button press to open or close the drawer; other items fall
        // through to the default handling.
        return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.updateHistory:
                fragment = new UpdateHistoryData();
                break;
            case R.id._DSU_avbQty:
                fragment = new DailyStockUpdate_AvbQty();
                break;
            case R.id._DSU_dispose:
                fragment = new DailyStockUpdate_Dispose();
                break;
            case R.id._DSU_tankTransfer:
                fragment = new DailyStockUpdate_TankTransfer();
                break;
            case R.id._DSU_stockOut:
                fragment = new DailyStockUpdate_StockOut();
                break;
            case R.id._DSU_stockIn:
                fragment = new DailyStockUpdate_StockIn();
                break;
            // Any item id not matched above opens PrintQR.
            default:
                fragment = new PrintQR();
                break;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.contentMainId, fragment);
        // The back stack entry lets Back undo this replace and show the earlier screen. The
        // dispose test relies on this when it pops back to Dashboard.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        drawer.closeDrawers();
        // Returning true shows the item as selected in the drawer.
        return true;
    }
}
