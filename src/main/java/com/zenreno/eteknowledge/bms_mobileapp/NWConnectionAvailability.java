/*
 * Checks for a usable network through ConnectivityManager, using the context given at
 * construction.
 */
package com.zenreno.eteknowledge.bms_mobileapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NWConnectionAvailability {
    private Context context;

    public NWConnectionAvailability(Context context) {
        this.context = context;
    }

    public boolean networkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null and this returns false; a network that exists
        // but is not yet connected also gives false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
