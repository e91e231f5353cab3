/*
 * Shows a dashboard of six image buttons, each opening one stock screen in place of the dashboard.
 * Every click handler follows the same steps: start a transaction on the fragment manager that
 * holds this fragment, replace whatever sits in the contentMainId container with a new instance of
 * the target fragment, push that change on the back stack and commit. Each handler then marks the
 * matching entry in the static navigation drawer of MainNavigation, so the drawer shows which
 * screen is open. No state is kept between clicks, and each click builds a new fragment.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenreno.eteknowledge.bms_mobileapp.MainNavigation;
import com.zenreno.eteknowledge.bms_mobileapp.R;

/**
 * Holds no fields, and all wiring happens in onCreateView. The six listeners are therefore bound
 * again whenever the view is rebuilt, such as when Back pops a screen and the dashboard returns.
 */
public class Dashboard extends Fragment {



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would give the view two parents.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        super.onCreate(savedInstanceState);

        /*-------------------------------------------------------------------------------------------
        ---------------- Update History ---------------------
         ------------------------------------------------------------------------------------------*/

        ImageView updateHistory = view.findViewById(R.id.imageButton);
        updateHistory.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction;
                // This is the manager holding the dashboard, so the replacement lands in the same
                // container the dashboard is shown in.
                fragmentTransaction = getFragmentManager().beginTransaction();
                UpdateHistoryData myFragment = new UpdateHistoryData();
                // replace removes every fragment in contentMainId, the dashboard included, before
                // adding the new screen.
                fragmentTransaction.replace(R.id.contentMainId, myFragment);
                // With the change on the back stack under a null name, the Back button reverses
                // the replace and brings the dashboard back.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                // The transaction does not touch the drawer, so its checked item is set by hand to
                // the menu id of the screen just opened.
                MainNavigation.navigationView.setCheckedItem(R.id.updateHistory);

            }
        });

        /*-------------------------------------------------------------------------------------------
        ---------------- Available Quantity ---------------------
         ------------------------------------------------------------------------------------------*/

        ImageView menuItemAddUpdate = view.findViewById(R.id.imageButton2);
        // Same steps as the history button, with the available-quantity screen and its drawer
        // entry.
        menuItemAddUpdate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction;
                fragmentTransaction = getFragmentManager().beginTransaction();
                DailyStockUpdate_AvbQty myFragment = new DailyStockUpdate_AvbQty();
                fragmentTransaction.replace(R.id.contentMainId, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                MainNavigation.navigationView.setCheckedItem(R.id._DSU_avbQty);

            }
        });

        /*-------------------------------------------------------------------------------------------
        ---------------- Dispose ---------------------
         ------------------------------------------------------------------------------------------*/

        ImageView menuItemDispose = view.findViewById(R.id.imageButton3);
        // Same steps again for the dispose screen; only the fragment class and the drawer id
        // differ from the handlers above.
        menuItemDispose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction;
                fragmentTransaction = getFragmentManager().beginTransaction();
                DailyStockUpdate_Dispose myFragment = new DailyStockUpdate_Dispose();
                fragmentTransaction.replace(R.id.contentMainId, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                MainNavigation.navigationView.setCheckedItem(R.id._DSU_dispose);

            }
        });

        /*-------------------------------------------------------------------------------------------
        ---------------- Tank_Transfer ---------------------
         ------------------------------------------------------------------------------------------*/

        ImageView menuItemTransfer = view.findViewById(R.id.imageButton4);
        // Tank transfer follows the same replace, back-stack and drawer sequence.
        menuItemTransfer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                FragmentTransaction fragmentTransaction;
                fragmentTransaction = getFragmentManager().beginTransaction();
                DailyStockUpdate_TankTransfer myFragment = new DailyStockUpdate_TankTransfer();
                fragmentTransaction.replace(R.id.contentMainId, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                MainNavigation.navigationView.setCheckedItem(R.id._DSU_tankTransfer);

            }
        });

        /*-------------------------------------------------------------------------------------------
        ---------------- Stock Out ---------------------
         ------------------------------------------------------------------------------------------*/

        ImageView menuItemSales_Out = view.findViewById(R.id.imageButton5);
        // The stock-out screen and its drawer entry, handled like the others.
        menuItemSales_Out.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction;
                fragmentTransaction = getFragmentManager().beginTransaction();
                DailyStockUpdate_StockOut myFragment = new DailyStockUpdate_StockOut();
                fragmentTransaction.replace(R.id.contentMainId, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                MainNavigation.navigationView.setCheckedItem(R.id._DSU_stockOut);

            }
        });

        /*-------------------------------------------------------------------------------------------
        ---------------- Stock In ---------------------
         ------------------------------------------------------------------------------------------*/

        ImageView menuItem_Purchases_Page = view.findViewById(R.id.imageButton6);
        // The stock-in screen; the last of the six buttons.
        menuItem_Purchases_Page.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentTransaction fragmentTransaction;
                fragmentTransaction = getFragmentManager().beginTransaction();
                DailyStockUpdate_StockIn myFragment = new DailyStockUpdate_StockIn();
                fragmentTransaction.replace(R.id.contentMainId, myFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();

                MainNavigation.navigationView.setCheckedItem(R.id._DSU_stockIn);
            }
        });

        // The view goes back with all six listeners bound; inflation and binding are the only work
        // done here.
        return view;
    }



}
