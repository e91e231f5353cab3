/*
 * Signs a user in and hands the session to the main navigation screen. On creation it first makes
 * sure a location permission is held. It then listens for network-based fixes on a background
 * thread and turns each one into a comma-joined address kept in currentLocation. The login button
 * sends the name and password through a CallAPI task, whose reply reaches postResult; that method
 * pulls out the access token. valid starts MainNavigation only when the network is up, an address
 * has been found and a token is present. onDestroy stops the location updates and the thread.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenreno.eteknowledge.bms_mobileapp.CallAPI;
import com.zenreno.eteknowledge.bms_mobileapp.IApiAccessResponse;
import com.zenreno.eteknowledge.bms_mobileapp.MainNavigation;
import com.zenreno.eteknowledge.bms_mobileapp.NWConnectionAvailability;
import com.zenreno.eteknowledge.bms_mobileapp.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * As CallAPI's delegate, this activity receives the raw reply text of each login attempt in
 * postResult.
 */
public class Login extends AppCompatActivity  implements IApiAccessResponse  {
    // UI references.
    private AutoCompleteTextView userName;
    private EditText password;
    private Button loginBtn;
    /**
     * Replaced with a fresh task on every accepted button press; its delegate is always pointed
     * back at this activity before it runs.
     */
    CallAPI callAPI = new CallAPI();
    public static String loginApiUrl = "https://identity.company.example/connect/token";

    private LocationManager locationManager;
    private LocationListener locationListener;
    private String countryCode, adminArea, city, subArea, subCity, subAdminArea, postalCode;
    /**
     * Written on the geocoder thread and read on the main thread in valid; volatile makes each new
     * value visible there. Stays null until the first fix is geocoded to at least one address.
     */
    private volatile String currentLocation;
    /**
     * Started in the same branch that sets locationManager, so it is null exactly when
     * locationManager is.
     */
    HandlerThread geocoderThread;

    NWConnectionAvailability nwConnectionAvailability;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_activity);
        callAPI.delegate = this;

        nwConnectionAvailability = new NWConnectionAvailability(this);

        // Location updates need a location permission
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission it is asked for, and the screen is built again
            // once it is granted (onRequestPermissionsResult).
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            // Returning here leaves the location listener and the login button unbound; the screen
            // only works after the recreate triggered by a granted permission.
            return;
        }

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Runs on geocoderThread's looper, so the blocking reverse lookup does not hold up
                // the screen.
                Geocoder geocoder = new Geocoder(Login.this);
                List<Address> addresses = null;
                try {
                    // Asks for at most one address per fix. An I/O failure or an empty result
                    // returns below and leaves the previous currentLocation in place.
                    addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (addresses == null || addresses.isEmpty()) {
                    return;
                }

                countryCode = addresses.get(0).getCountryCode();
                adminArea = addresses.get(0).getAdminArea();
               subAdminArea = addresses.get(0).getSubAdminArea();
                city = addresses.get(0).getLocality();
                subCity =addresses.get(0).getSubLocality();
                subArea = addresses.get(0).getThoroughfare();
                postalCode = addresses.get(0).getPostalCode();
                // Parts are joined in a fixed order, postal code first and country code last. A
                // part the geocoder leaves out appears as the text null, since Java string
                // concatenation renders null that way.
                currentLocation = postalCode +", "+subArea +"," + subCity +"," + city +"," + subAdminArea +"," + adminArea +"," + countryCode;
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }
        };

        // Network-provider updates use 0 ms and 0 m thresholds, so every fix is delivered and each
        // one triggers a geocode, on geocoderThread so that the screen does not wait for it.
        geocoderThread = new HandlerThread("geocoder");
        geocoderThread.start();
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener, geocoderThread.getLooper());

        userName = findViewById(R.id.user);
        password = findViewById(R.id.password);
        loginBtn = findViewById(R.id.loginBtn);

        loginBtn.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            // Take User's details when Login Button is clicked
                                            if ( userName.getText().toString() == null || password.getText().toString() == null || userName.getText().toString().isEmpty() || password.getText().toString().isEmpty() || userName.getText().toString().equals(" ") || password.getText().toString().equals(" ") ) {
                                                Toast.makeText(Login.this, "Enter username & password", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // An AsyncTask can be executed only once, so
                                                // each press makes a new one.
                                                callAPI = new CallAPI();
                                                callAPI.delegate = Login.this;
                                                // The name and password go to the task as two string
                                                // parameters, in that order.
                                                callAPI.execute(userName.getText().toString(), password.getText().toString());
                                            }
                                        }
                                    }
        );


    }

    @Override
    public void postResult(String output) {

        // Every reply, whether a token or error text, is shown in a long snackbar before it is
        // judged.
        Snackbar.make(getWindow().getDecorView().getRootView(), output, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();

        // Decide on Valid User or not...
        if (!"".equals(output)){
            // The token is the reply's access_token; a reply without one gives null.
            String token = null;
            try {
                token = new JSONObject(output).optString("access_token", null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            valid(token);
        }  else

            Toast.makeText(this, "Check your username & password ", Toast.LENGTH_SHORT).show();
    }


    /**
     * Checks the network connection, the current location and the token, then opens the main navigation
     */
    private void valid(String bearerToken) {

        //Check the network Connectivity
        if (nwConnectionAvailability.networkConnection()) {

            // Checks run in a fixed order: network, then location, then token. A wrong password
            // while no address has been found yet therefore shows the location message rather than
            // the credentials one.
            if (currentLocation == null) {
                Toast.makeText(getBaseContext(), "Location Service Error - Poor Network Connection", Toast.LENGTH_SHORT).show();
            } else {
                if (bearerToken != null) {
                    hideKeyboard();

                    Intent i = new Intent(this, MainNavigation.class);
                    // The user name, joined address and token travel to MainNavigation as intent
                    // extras under these keys; PrintQR reads the token back under "bearerToken".
                    i.putExtra("userName", userName.getText().toString());
                    i.putExtra("currentLocation", currentLocation);
                    i.putExtra("bearerToken", bearerToken);
                    startActivity(i);

                } else {
                    Toast.makeText(this, "Check your username & password ", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "Check your network connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any granted result, fine or coarse, is enough, and recreate reruns onCreate, which then
        // passes the permission check. If both are denied nothing happens, and the button stays
        // without a listener.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                recreate();
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is null when onCreate returned early for the permission request; in that
        // case no updates were registered and no thread was started.
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            // Updates are removed first, then quit stops the thread's looper and drops any fixes
            // still queued on it.
            geocoderThread.quit();
        }
    }

    //Hide the keyboard during the clicking on login Button
    private void hideKeyboard() {
        // The soft keyboard is closed through the focused view's window token; with no focused
        // view there is nothing to hide.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
