/*
 * Lets a user record stock moved into a tank from a source facility. onCreateView binds the views
 * and loads the tank list. The user then picks a tank from the dropdown or scans a QR code.
 * Picking a tank fetches its balance for the date shown, fills the detail fields and loads the
 * facilities used as sources. Choosing a source unlocks the quantity, whose watcher turns save on
 * or off; save sends a PUT and resets the screen. Views, lists, token and request queue are static
 * fields shared by the static request methods and their callbacks, so onCreateView must run before
 * any of them.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.blikoon.qrcodescanner.QrCodeActivity;
import com.zenreno.eteknowledge.bms_mobileapp.MainNavigation;
import com.zenreno.eteknowledge.bms_mobileapp.Model.DailyStockUpdate_StockInViewModel;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.ScanActivity.Scan_DSU_StockIn;
import com.zenreno.eteknowledge.bms_mobileapp.utils.viewInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each new instance overwrites the static views, lists and context in onCreateView, so responses
 * that arrive later update the most recently created screen.
 */
public class DailyStockUpdate_StockIn extends Fragment {
    /**
     * Ties the scanner activity's result back to the scan branch of onActivityResult.
     */
    private static final int REQUEST_CODE_QR_SCAN = 101;
    private final String LOGTAG = "QRCScanner-MainActivity";

    String currentDateandTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
    /**
     * Holder objects are rebuilt for each parsed row; the lists below keep the rows for later
     * lookups by label or name.
     */
    static DailyStockUpdate_StockInViewModel dailyStockUpdate_stockInViewModel;
    static DailyStockUpdate_StockInViewModel.TankDetails tankDetails;
    /**
     * Tanks parsed by GetTankDetails, searched by label when a scan arrives or a dropdown entry is
     * picked.
     */
    static List<DailyStockUpdate_StockInViewModel.TankDetails> tankDetailsList;
    static DailyStockUpdate_StockInViewModel.TankBalancesDetails tankbalancesDetails;
    /**
     * Holds at most one entry, the balance of the last tank loaded, which SaveDetails turns into
     * the PUT body.
     */
    static List<DailyStockUpdate_StockInViewModel.TankBalancesDetails> tankBalancesDetailsList;
    static DailyStockUpdate_StockInViewModel.SectionDetails sectionDetails;
    /**
     * Facilities parsed by GetSource, searched by name at save time to find the source id sent
     * with the record.
     */
    static List<DailyStockUpdate_StockInViewModel.SectionDetails> sectionDetailsList;

    static AutoCompleteTextView tank, source;
    static TextView dsu_date, facilityTxt, sectionTxt, speciesTxt, stageTxt, lastUpdateDateTxt;
    static EditText qty;
    static CheckBox clearTankCheck;
    static Button scanBtn, saveBtn, cancelBtn;

    /**
     * Created from thisContext by the first request that finds it null, then reused by every later
     * request on this screen.
     */
    private static RequestQueue requestQueue;
    /**
     * The container's context; hideKeyboard casts it to Activity, so the container must belong to
     * the hosting activity.
     */
    static Context thisContext;
    private static Scan_DSU_StockIn scan_dsu_stockIn;

    /**
     * Starts at the current time and then keeps the last picked date, so the picker reopens on it.
     */
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based like Calendar.MONTH, so the value is stored
            // unchanged.
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Two-digit month, two-digit day and four-digit year joined by hyphens. onCreateView
            // writes the same form, and GetTankBalancesDetails puts this text into its URL.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            dsu_date.setText(simpleDateFormat.format(calendar.getTime()));
        }
    };
    static String rootBMSApiUrl = "https://api.inventory.example/";
    static String coreApiUrl = "https://api.platform.example/";
    /**
     * Read from the hosting activity's intent in onCreateView. The token goes into every request's
     * Authorization header and the location into the saved record. A missing extra is null and is
     * joined into the header as the text null.
     */
    static String bearerToken, currentLoc;
    static long empId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_stock_update__stock_in, container, false);
        super.onCreate(savedInstanceState);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        Date mtoday = Calendar.getInstance().getTime();
        String date = simpleDateFormat.format(mtoday);
        // Must be set before GetTankDetails below, which builds the request queue and the adapters
        // from this context.
        thisContext = container.getContext();

        tank = view.findViewById(R.id.tankId);
        source = view.findViewById(R.id.source);
        dsu_date = view.findViewById(R.id.date);
        qty = view.findViewById(R.id.qty);
        facilityTxt = view.findViewById(R.id.facilityTxt);
        sectionTxt = view.findViewById(R.id.sectionTxt);
        speciesTxt = view.findViewById(R.id.speciesTxt);
        stageTxt = view.findViewById(R.id.stageTxt);
        lastUpdateDateTxt = view.findViewById(R.id.lastUpdateDateTxt);
        clearTankCheck = view.findViewById(R.id.clearTankCheck);

        scanBtn = view.findViewById(R.id.scanBtn);
        saveBtn = view.findViewById(R.id.saveBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);

        // Today's date in the same form the picker writes, so a balance can be requested without
        // opening the picker.
        dsu_date.setText(date);

        scan_dsu_stockIn = new Scan_DSU_StockIn(callback, thisContext);

        // Fresh lists for each view, so a reset through Clear starts with no earlier tanks,
        // balances or facilities.
        tankDetailsList = new ArrayList<>();
        tankBalancesDetailsList = new ArrayList<>();
        sectionDetailsList = new ArrayList<>();

        bearerToken = getActivity().getIntent().getStringExtra("bearerToken");
        currentLoc = getActivity().getIntent().getStringExtra("currentLocation");

        // Empty scan text selects dropdown mode: the tanks are loaded and the selection and text
        // listeners installed, with no label matched.
        GetTankDetails("");
        // The listeners are wired only after the views are bound above, since each of these
        // methods calls into a button or field.
        ScanBtn();
        SaveBtn();
        DatePicker();
        CancelBtn();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private static void hideKeyboard(Activity activity) {
        // With nothing focused there is no window token to hide the keyboard from, so the method
        // does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    //-------------Cancel button-----------//
    public void CancelBtn() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Clear();
            }
        });
    }

    /**
     * Resets the screen by swapping in a new instance, whose onCreateView rebinds the static
     * views, creates empty lists and reloads the tanks.
     */
    public void Clear() {
        // The save response can arrive after the fragment is detached, and a detached fragment has
        // no fragment manager to start the transaction on.
        if (!isAdded()) return;
        DailyStockUpdate_StockIn newDSUFragment = new DailyStockUpdate_StockIn();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.contentMainId, newDSUFragment);
        // Adding to the back stack lets Back return to the instance that was replaced.
        transaction.addToBackStack(null);
        transaction.commit();
        // Keeps the drawer highlighting this screen after the swap.
        MainNavigation.navigationView.setCheckedItem(R.id._DSU_stockIn);
    }

    public void DatePicker() {
        dsu_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens on the date held in calendar, today at first and afterwards the last one
                // picked.
                new DatePickerDialog(getActivity(), R.style.dateTimeColor, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dsu_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty date is flagged; the text is not parsed or checked for format.
                if (dsu_date.getText().toString().equals("")) {
                    dsu_date.setError("Date should not be empty");
                } else {
                    dsu_date.setError(null);
                }
                dsu_date.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //---------------Scan Button--------------//
    public void ScanBtn() {
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empties the form before scanning so values from the previous tank are not shown
                // beside the scanned one. Clearing the tank text also fires its watchers, which
                // disable source and quantity.
                tank.getText().clear();
                source.getText().clear();
                qty.getText().clear();
                facilityTxt.setText(null);
                sectionTxt.setText(null);
                speciesTxt.setText(null);
                stageTxt.setText(null);
                lastUpdateDateTxt.setText(null);
                clearTankCheck.setChecked(false);

                // The scanner's answer comes back through onActivityResult under
                // REQUEST_CODE_QR_SCAN.
                Intent i = new Intent(getActivity().getApplicationContext(), QrCodeActivity.class);
                startActivityForResult(i, REQUEST_CODE_QR_SCAN);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result that is not OK, whatever its request code, goes to the else branch and is only
        // logged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_QR_SCAN) {
                if (data == null)
                    return;
                //Getting the passed result
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                Log.d(LOGTAG, "Have scan result in your app activity :" + result);
                try {
                    // The tank label is the second comma-separated field, so "A,T12,B" looks up
                    // "T12". A result with no comma throws ArrayIndexOutOfBoundsException and a
                    // null result throws NullPointerException; both end in the "Invalid QR Code"
                    // toast.
                    GetTankDetails(result.split(",")[1]);
                } catch (Exception e) {
                    Toast.makeText(thisContext, "Invalid QR Code", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Log.d(LOGTAG, "COULD NOT GET A GOOD RESULT.");
            if (data == null)
                return;
            data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
        }
    }

    /**
     * Fetches every tank, appends each to tankDetailsList and fills the tank dropdown. A non-empty
     * ScanResult is then matched against the labels; an empty one installs the selection and text
     * listeners instead. The list is not cleared here, so a scan appends the fetched tanks after
     * those loaded when the screen opened.
     */
    public static void GetTankDetails(final String ScanResult) {
        // The first request on this screen builds the queue and later ones reuse it; the same
        // check opens each request method.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        String url = rootBMSApiUrl + "Tank";
        JsonArrayRequest arrayRequest = new JsonArrayRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.toString());
                            List<String> items = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject checkObj = jsonArray.getJSONObject(i);

                                dailyStockUpdate_stockInViewModel = new DailyStockUpdate_StockInViewModel();
                                tankDetails = dailyStockUpdate_stockInViewModel.new TankDetails();

                                // A missing key or wrong type throws JSONException, which skips
                                // every remaining row and lands in the catch below, leaving the
                                // dropdown with the rows parsed so far.
                                tankDetails.setId(checkObj.getInt("Id"));
                                tankDetails.setLabel(checkObj.getString("Label"));
                                tankDetails.setFacilityId(checkObj.getInt("FacilityId"));
                                tankDetails.setStage(checkObj.getString("Stage"));
                                tankDetails.setItem(checkObj.getString("Item"));
                                tankDetails.setSpecies(checkObj.getString("Species"));

                                tankDetailsList.add(tankDetails);

                                // The adapter is rebuilt for each row over the growing label list,
                                // so after the last row the dropdown shows every label in response
                                // order.
                                items.add(checkObj.getString("Label"));
                                final ArrayAdapter itemsArrayAdapter = new ArrayAdapter<String>(thisContext, android.R.layout.simple_dropdown_item_1line, items);
                                tank.setAdapter(itemsArrayAdapter);

                                // A one-element array lets the click listener, an inner class,
                                // write the chosen id into a final local.
                                final long[] tankId = new long[]{0};
                                String tanklable = null;

                                // With an empty response array the loop body never runs, so a scan
                                // then shows neither a tank nor the "Invalid Tank" toast.
                                if (!ScanResult.isEmpty()) {
                                    // Matched only once every tank has been loaded.
                                    if (i < jsonArray.length() - 1) continue;

                                    for (DailyStockUpdate_StockInViewModel.TankDetails tanks : tankDetailsList) {
                                        // A tank only counts as a scan match if its trimmed label
                                        // equals the scanned text. Otherwise the scan ends in
                                        // "Invalid Tank".
                                        if (tanks.getLabel().trim().equals(ScanResult)) {
                                            tankId[0] = tanks.getId();
                                            tanklable = tanks.getLabel();
                                            break;
                                        }
                                    }

                                    // The stored label is compared here without trimming. A label
                                    // "T12 " is found for the scan "T12" by the loop above, but
                                    // this test fails and the toast is shown.
                                    if (tanklable != null && ScanResult != "" && tanklable.equals(ScanResult)) {
                                        // Setting the text fires the tank watchers added by the
                                        // first load, which clear and lock the detail fields. The
                                        // balance request is sent after that, so its response
                                        // refills them.
                                        tank.setText(tanklable);
                                        GetTankBalancesDetails(tankId[0]);
                                        // The context is cast to Activity here, which the
                                        // container's context must allow.
                                        hideKeyboard((Activity) thisContext);
                                        return;
                                    } else {
                                        Toast.makeText(thisContext, "Invalid Tank", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                } else {
                                    // Every row sets this listener and each call replaces the
                                    // last, so the one kept captures the final adapter, which
                                    // holds every label.
                                    tank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // getItem reads the adapter's current filtered list,
                                            // so position i matches the entry the user tapped even
                                            // after typing narrowed the list.
                                            String selectedItem = (String) itemsArrayAdapter.getItem(i);
                                            for (DailyStockUpdate_StockInViewModel.TankDetails tanks : tankDetailsList) {
                                                // The loop does not break, so when several labels
                                                // equal the selection, the last matching tank's id
                                                // is used. If none match, the id stays 0.
                                                if (tanks.getLabel().trim().equals(selectedItem.trim())) {
                                                    tankId[0] = tanks.getId();
                                                }
                                            }

                                            // Runs even when no label matched; the balance request
                                            // then uses tank id 0.
                                            GetTankBalancesDetails(tankId[0]);
                                            hideKeyboard((Activity) thisContext);
                                        }
                                    });

                                    // addTextChangedListener adds rather than replaces, so one
                                    // watcher is registered per row. Each one clears the same
                                    // fields, so the result is the same as with a single watcher.
                                    tank.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                            if (tank.getText().toString().equals("")) {
                                                tank.setError("Tank should not be empty");
                                            } else {
                                                tank.setError(null);
                                            }

                                            // Any edit to the tank text makes the loaded balance
                                            // and source stale. The dependent fields are emptied
                                            // and locked until a new selection reloads them.
                                            source.getText().clear();
                                            qty.getText().clear();
                                            facilityTxt.setText(null);
                                            sectionTxt.setText(null);
                                            speciesTxt.setText(null);
                                            stageTxt.setText(null);
                                            lastUpdateDateTxt.setText(null);
                                            clearTankCheck.setChecked(false);
                                            source.setEnabled(false);
                                            source.setError(null);
                                            qty.setEnabled(false);
                                            qty.setError(null);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {


                                        }
                                    });
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("log_tag", "Error parsing data " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed tank load is logged and shown as a short toast; the dropdown
                        // and lists keep whatever they held before.
                        Log.e("Volley", error.toString());
                        int i = Toast.LENGTH_SHORT;
                        Toast.makeText(thisContext, error.getMessage(), i).show();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Every request on this screen sends the bearer token read in onCreateView.
                params.put("Authorization", "Bearer " + bearerToken);
                return params;
            }
        };
        requestQueue.add(arrayRequest);
    }

    /**
     * Fetches one tank's balance for the date in dsu_date and keeps it as the only entry of
     * tankBalancesDetailsList. It then shows the facility, section, species, stage and last
     * update, loads the source list and enables the source field.
     */
    public static void GetTankBalancesDetails(long tankId) {
        // The date is read when the request is built, so changing it later does not reload the
        // balance until a tank is chosen again.
        String date = dsu_date.getText().toString();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        // For tank id 7 the path is "Tank/7/TankBalanaces/" followed by the date text in
        // MM-dd-yyyy form.
        String url = rootBMSApiUrl + "Tank/" + tankId + "/TankBalanaces/" + date;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jo = new JSONObject(response.toString());

                            dailyStockUpdate_stockInViewModel = new DailyStockUpdate_StockInViewModel();
                            tankbalancesDetails = dailyStockUpdate_stockInViewModel.new TankBalancesDetails();

                            // A missing key or wrong type throws JSONException before the list is
                            // replaced. The list then keeps its earlier entry and GetSource is not
                            // called, so source stays disabled.
                            tankbalancesDetails.setId(jo.getLong("Id"));
                            tankbalancesDetails.setSectionName(jo.getString("SectionName"));
                            tankbalancesDetails.setFacility(jo.getLong("Facility"));
                            tankbalancesDetails.setFacilityName(jo.getString("FacilityName"));
                            tankbalancesDetails.setTankId(jo.getLong("TankId"));
                            tankbalancesDetails.setTankCode(jo.getString("TankCode"));
                            tankbalancesDetails.setFishType(jo.getString("FishType"));
                            tankbalancesDetails.setFishTypeId(jo.getLong("FishTypeId"));
                            tankbalancesDetails.setSpecies(jo.getString("Species"));
                            tankbalancesDetails.setSpeciesId(jo.getLong("SpeciesId"));
                            tankbalancesDetails.setStage(jo.getString("Stage"));
                            tankbalancesDetails.setStageId(jo.getLong("StageId"));
                            tankbalancesDetails.setLastStockUpdateDate(jo.getString("LastStockUpdateDate"));
                            tankbalancesDetails.setOriginalQty(jo.getDouble("OriginalQty"));

                            // Each balance response replaces the earlier one. The save step sends
                            // one object for the entry held in this list.
                            tankBalancesDetailsList.clear();
                            tankBalancesDetailsList.add(tankbalancesDetails);

                            // The labels show the response's text fields directly; the stored
                            // object keeps the ids needed for the save body.
                            facilityTxt.setText(jo.getString("FacilityName"));
                            sectionTxt.setText(jo.getString("SectionName"));
                            speciesTxt.setText(jo.getString("Species"));
                            stageTxt.setText(jo.getString("Stage"));
                            lastUpdateDateTxt.setText(jo.getString("LastStockUpdateDate"));


                            // Sources are requested only after a balance has parsed, so the source
                            // dropdown is not refreshed for a tank whose balance failed.
                            GetSource();

                            // Source stays disabled from the tank watcher's clearing until this
                            // point, so a source cannot be picked before a balance exists.
                            source.setEnabled(true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("log_tag", "Error parsing data " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        int i = Toast.LENGTH_SHORT;
                        Toast.makeText(thisContext, error.getMessage(), i).show();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + bearerToken);
                return params;
            }
        };
        requestQueue.add(jsonObjectRequest);

    }

    /**
     * Fetches the facilities offered as stock sources, appends each to sectionDetailsList and
     * rebuilds the source dropdown. Picking a source unlocks the quantity field and the clear-tank
     * box.
     */
    public static void GetSource() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        String url = coreApiUrl + "Facility";
        JsonArrayRequest arrayRequest = new JsonArrayRequest(
                Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.toString());

                            List<String> items = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject checkObj = jsonArray.getJSONObject(i);

                                dailyStockUpdate_stockInViewModel = new DailyStockUpdate_StockInViewModel();
                                sectionDetails = dailyStockUpdate_stockInViewModel.new SectionDetails();

                                sectionDetails.setId(checkObj.getLong("Id"));
                                sectionDetails.setName(checkObj.getString("Name"));
                                sectionDetails.setCompanyId(checkObj.getLong("CompanyId"));
                                sectionDetails.setCountryId(checkObj.getLong("CountryId"));

                                // The list is not cleared between calls, so each tank selection
                                // appends the facilities again. SaveDetails keeps the last entry
                                // whose name matches.
                                sectionDetailsList.add(sectionDetails);

                                items.add(checkObj.getString("Name"));
                                // As with tanks, the adapter is rebuilt per row and the last one
                                // holds every facility name in response order.
                                final ArrayAdapter itemsArrayAdapter = new ArrayAdapter<String>(thisContext, android.R.layout.simple_dropdown_item_1line, items);
                                source.setAdapter(itemsArrayAdapter);
                                // Set for each row with the same behaviour, and each call replaces
                                // the last, so one listener remains.
                                source.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Each pick adds one more quantity watcher through
                                        // StockInQty; they all run the same checks and reach the
                                        // same save state.
                                        StockInQty();
                                        qty.setEnabled(true);
                                        clearTankCheck.setEnabled(true);
                                        hideKeyboard((Activity) thisContext);
                                    }
                                });
                                // One watcher is added per row and per call; each sets the same
                                // error state, so repeats do not change the outcome.
                                source.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // Only the empty case is flagged; typed text that names no
                                        // facility gives source id 0 at save time.
                                        if (source.getText().toString().equals("")) {
                                            source.setError("Source should not be empty");
                                        } else {
                                            source.setError(null);
                                        }
                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {

                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("log_tag", "Error parsing data " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Volley", error.toString());
                        int i = Toast.LENGTH_SHORT;
                        Toast.makeText(thisContext, error.getMessage(), i).show();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + bearerToken);
                return params;
            }
        };
        requestQueue.add(arrayRequest);
    }

    /**
     * Adds a watcher that keeps save enabled only while the quantity parses as a number above
     * zero.
     */
    public static void StockInQty() {
        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty quantity shows an error and disables save. Text that fails to parse
                // disables save in the catch below.
                if (qty.getText().toString().isEmpty()) {
                    qty.setError("Qty should not be empty");
                    saveBtn.setEnabled(false);
                }

                try {
                    // "2.5" enables save and clears the error. "0" or "-1" disables save and
                    // leaves any earlier error showing. "abc" and "" throw and disable save in the
                    // catch.
                    if (Double.parseDouble(qty.getText().toString()) <= 0) {
                        saveBtn.setEnabled(false);
                    } else {
                        saveBtn.setEnabled(true);
                        qty.setError(null);
                    }
                } catch (NumberFormatException nfe) {
                    saveBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void SaveBtn() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the request is queued; the record goes out
                // whatever the focused field held.
                hideKeyboard((Activity) thisContext);
                SaveDetails();
            }
        });
    }

    /**
     * Builds the PUT body from the held balance plus the date, quantity, source and clear-tank
     * flag, then queues it. Success resets the screen through Clear; either outcome shows a
     * centred custom toast.
     */
    public void SaveDetails() {
        // The date text as shown, in MM-dd-yyyy form from the picker or from onCreateView.
        String date = dsu_date.getText().toString();
        // The quantity watcher only enables save for a value above zero.
        Double Stockqty = Double.parseDouble(qty.getText().toString());
        String StockFrmFacility = source.getText().toString();
        String facilityName = "";
        long facilityId = 0;
        for (DailyStockUpdate_StockInViewModel.SectionDetails sectionDetails : sectionDetailsList) {
            // The source is matched by the whole trimmed name, and the last match wins.
            // With no match, the id stays 0 and the name stays "".
            if (sectionDetails.getName().trim().equals(StockFrmFacility.trim())) {
                facilityId = sectionDetails.getId();
                facilityName = sectionDetails.getName();
            }
        }
        // Read at click time; the box is unchecked whenever a scan starts or the tank text
        // changes.
        boolean isCleared = clearTankCheck.isChecked();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        String url = rootBMSApiUrl + "TankSpeciesStageAssignment";
        String saveUrl = url.replaceAll(" ", "%20");
        try {
            JSONArray array = new JSONArray();
            JSONObject object;
            // tankBalancesDetailsList holds at most one entry, so the array carries one object. If
            // no balance has loaded, the array is empty and is still sent.
            for (DailyStockUpdate_StockInViewModel.TankBalancesDetails details : tankBalancesDetailsList) {
                object = new JSONObject();
                object.put("Id", details.getId());
                object.put("Date", date);
                object.put("Facility", details.getFacility());
                object.put("TankCode", details.getTankCode());
                object.put("Species", details.getSpecies());
                object.put("SpeciesId", details.getSpeciesId());
                object.put("Stage", details.getStage());
                object.put("StageId", details.getStageId());
                object.put("OriginalQty", details.getOriginalQty());
                // The quantity parsed above, sent alongside the balance's OriginalQty.
                object.put("StockInQty", Stockqty);
                object.put("StockFromFacilityId", facilityId);
                object.put("StockFromFacilityName", facilityName);
                object.put("StockInStageId", facilityId);
                object.put("StockInStageName", facilityName);
                object.put("TankCleard", isCleared);
                // Both flags are fixed to false for records made on this screen.
                object.put("IsBefore", false);
                object.put("IsBackDate", false);
                // The location read from the intent extra in onCreateView, sent as is.
                object.put("CurrentLocation",currentLoc);

                array.put(object);
            }
            // The raw Response.Listener receives the reply as an Object; its content is not read,
            // only its arrival.
            JsonArrayRequest jsonObjRequest = new JsonArrayRequest(Request.Method.PUT, saveUrl, array, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // Clear swaps in a new instance, so the next entry starts with an empty form
                    // and a freshly loaded tank list.
                    Clear();
                    Log.e("log_tag", "Ok");

                    // The success layout is inflated with no parent and shown centred for the long
                    // duration.
                    View layout = LayoutInflater.from(thisContext).inflate(R.layout.toast_sucsess, null);
                    Toast toast = new Toast(thisContext);
                    toast.setView(layout);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure nothing is cleared, so the form keeps its values and the user can
                    // press save again.
                    Log.e("log_tag", "Error " + error.toString());

                    View layout = LayoutInflater.from(thisContext).inflate(R.layout.toast_error, null);
                    Toast toast = new Toast(thisContext);
                    toast.setView(layout);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("Authorization", "Bearer " + bearerToken);
                    return params;
                }
            };

            requestQueue.add(jsonObjRequest);

        } catch (JSONException ex) {

        }
    }

    /**
     * Passed to Scan_DSU_StockIn in onCreateView; both methods have empty bodies, so nothing it
     * reports through them changes this screen.
     */
    public viewInterface callback = new viewInterface() {
        @Override
        public void resResource() {

        }

        @Override
        public void showMsg(String msg, int duration) {

        }
    };
}
