/*
 * Lets a user pick or scan a fish tank, shows its current balance and content history from a REST
 * API, and sends an available-quantity update for it. onCreateView binds the views into static
 * fields, reads the bearer token and location from the host activity's intent, and calls
 * GetTankDetails("") to fill the tank dropdown and wire manual selection. A scan goes through
 * QrCodeActivity; onActivityResult passes the second comma field of the QR text to GetTankDetails,
 * which matches it against the loaded tanks. A matched or selected tank goes to
 * GetTankBalancesDetails, which fills the labels and history list, enables the inputs and attaches
 * the quantity watcher that gates Save. SaveDetails sends a PUT and, on success, Clear swaps in a
 * fresh instance of the fragment; views, lists, token and request queue are shared through static
 * fields.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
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
import com.zenreno.eteknowledge.bms_mobileapp.Adapter.DSU_AvbQty_ListView;
import com.zenreno.eteknowledge.bms_mobileapp.MainNavigation;
import com.zenreno.eteknowledge.bms_mobileapp.Model.DailyStockUpdate_AvbQtyViewModel;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.ScanActivity.Scan_DSU_AvbQty;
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

public class DailyStockUpdate_AvbQty extends Fragment {

    //Intialize
    private static final int REQUEST_CODE_QR_SCAN = 101;
    private final String LOGTAG = "QRCScanner-MainActivity";

    /**
     * Taken again when SaveDetails runs, which sends it as LastStockUpdateDate.
     */
    String currentDateandTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
    /**
     * Base of every request: "Tank" for the tank list, "Tank/{id}/TankBalanaces/{date}" for one
     * balance, and "TankSpeciesStageAssignment" for the save.
     */
    static String rootBMSApiUrl = "https://api.stock-service.example/";
    /**
     * One Volley queue shared by all instances, created lazily by whichever of the three request
     * methods runs first and reused afterwards.
     */
    private static RequestQueue requestQueue;
    /**
     * The view fields are static and reassigned in every onCreateView, so the static request
     * callbacks act on the views of the most recently created instance.
     */
    static Button scanBtn, saveBtn, cancelBtn;
    static TextView dsu_date, facilityTxt, sectionTxt, speciesTxt, stageTxt, lastUpdateDateTxt;
    static ListView updateHistoryListV;
    static AutoCompleteTextView tank;
    static DSU_AvbQty_ListView dsu_avbQty_listView;
    /**
     * Set from the container's context and later cast to Activity for hideKeyboard and the row
     * inflater, so the fragment relies on being hosted with a container whose context is an
     * Activity.
     */
    static Context thisContext;

    static CheckBox clearTankCheck;
    static EditText avbQty;

    /**
     * Holds the last picked date; it starts at the current time and seeds the DatePickerDialog so
     * the dialog reopens on the previous choice.
     */
    Calendar c = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * The token goes into a Bearer Authorization header on every request; the location is sent as
     * CurrentLocation in each saved element.
     */
    static String bearerToken,currentLoc;
    static long empId;
    private static Scan_DSU_AvbQty scan_dsu_avbQty;

    /**
     * Filled from the GET Tank response; the other two lists hold the balance of the loaded tank
     * and its history rows, which CustomAdapter reads directly.
     */
    static List<DailyStockUpdate_AvbQtyViewModel.TankDetails> tankDetailsList;
    static List<DailyStockUpdate_AvbQtyViewModel.TankBalancesDetails> tankBalancesDetailsList;
    static List<DailyStockUpdate_AvbQtyViewModel.TankContentHistary> tankContentHistaryList;
    /**
     * Outer object created only so inner-class instances can be built with the outer.new Inner()
     * syntax, which Java requires for non-static inner classes.
     */
    static DailyStockUpdate_AvbQtyViewModel dailyStockUpdate_avbQtyViewModel;
    static DailyStockUpdate_AvbQtyViewModel.TankDetails tankDetails;
    static DailyStockUpdate_AvbQtyViewModel.TankBalancesDetails tankbalancesDetails;
    static DailyStockUpdate_AvbQtyViewModel.TankContentHistary tankContentHistary;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; Clear
     * also builds a new instance through it.
     */
    public DailyStockUpdate_AvbQty() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_daily_stock_update__avb_qty, container, false);
        super.onCreate(savedInstanceState);
        String currentDate;

        //Get Current Date
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy",
                Locale.US);
        // Same MM-dd-yyyy format as the date picker uses, so the field text stays uniform; this
        // text becomes a path segment of the balance URL and the Date of the save payload.
        currentDate = dateFormat.format(Calendar.getInstance().getTime());

        // Taken from the container, so onCreateView relies on being given a non-null container.
        thisContext = container.getContext();

        //Find View By ID
        tank = view.findViewById(R.id.tankId);
        dsu_date = view.findViewById(R.id.date);
        avbQty = view.findViewById(R.id.avbQty);
        facilityTxt = view.findViewById(R.id.facilityTxt);
        sectionTxt = view.findViewById(R.id.sectionTxt);
        speciesTxt = view.findViewById(R.id.speciesTxt);
        stageTxt = view.findViewById(R.id.stageTxt);
        lastUpdateDateTxt = view.findViewById(R.id.lastUpdateDateTxt);

        clearTankCheck = view.findViewById(R.id.clearTankCheck);

        scanBtn = view.findViewById(R.id.scanBtn);
        saveBtn = view.findViewById(R.id.saveBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);

        updateHistoryListV = view.findViewById(R.id.updateHistoryListV);

        //Daailyt stock Update detailsw
       dsu_date.setText(currentDate);

        //Scan Activity
        scan_dsu_avbQty = new Scan_DSU_AvbQty(callback, thisContext);

        // Fresh lists on every view creation, so data from an earlier screen is not carried into a
        // new one.
        tankDetailsList = new ArrayList<>();
        tankBalancesDetailsList = new ArrayList<>();
        tankContentHistaryList = new ArrayList<>();

        // Both extras come from the hosting activity's intent, not from fragment arguments.
        bearerToken = getActivity().getIntent().getStringExtra("bearerToken");
        currentLoc = getActivity().getIntent().getStringExtra("currentLocation");

        // An empty argument means there is no scanned label to match: the tanks are loaded and the
        // manual-selection listeners are wired.
        GetTankDetails("");

        //Scan Button
        ScanBtn();

        //Save Button
        SaveBtn();

        //Date Picker
        DatePicker();

        //Cancel Button
        CancelBtn();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    //Date Picker
    {
        // Instance initializer block; it runs when the fragment is constructed, so the listener
        // exists before DatePicker hands it to the dialog.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // month is zero-based in both DatePicker and Calendar, so it is copied without
                // adjustment; month 0 is January in both.
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String dateSelected = "MM-dd-yyyy";
                SimpleDateFormat sdf = new SimpleDateFormat(dateSelected, Locale.US);
                // Setting the text fires the TextWatcher registered in DatePicker, which clears
                // any empty-date error.
                dsu_date.setText(sdf.format(c.getTime()));
            }
        };
    }

    /**
     * Takes the window token from the currently focused view; when nothing has focus there is no
     * token and the keyboard is left alone.
     */
    private static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void DatePicker() {
        dsu_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded from c, which holds the last picked date or the creation
                // time.
                new DatePickerDialog(getActivity(), R.style.dateTimeColor, dateSetListener, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        dsu_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on each change of the date text: an empty value shows an error, anything
                // else clears it.
                if(dsu_date.getText().toString().equals("")){
                    dsu_date.setError("Date should not be empty");
                }else {
                    dsu_date.setError(null);
                }

                dsu_date.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    //Cancel Btn
    public void CancelBtn() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Clear();
            }
        });
    }

    /**
     * Resets the screen by replacing this fragment with a new instance, so onCreateView runs
     * again: lists are recreated, the date is reset to today and the tanks are reloaded. It
     * returns early when the fragment is no longer added, as happens if the save response arrives
     * after the user has left, because getFragmentManager is not available then.
     */
    public void Clear() {
        if (!isAdded()) return;
        Fragment fragment = new DailyStockUpdate_AvbQty();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.contentMainId, fragment);
        // Put on the back stack, so Back returns to the replaced instance.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        //To Highlight a menu item
        MainNavigation.navigationView.setCheckedItem(R.id._DSU_avbQty);
    }

    //Scan Button
    public void ScanBtn() {
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the tank and its details before a new scan, and the quantity and
                // clear-tank inputs stay disabled until a balance is loaded again.
                tank.getText().clear();
                avbQty.getText().clear();
                facilityTxt.setText(null);
                sectionTxt.setText(null);
                speciesTxt.setText(null);
                stageTxt.setText(null);
                lastUpdateDateTxt.setText(null);
                clearTankCheck.setChecked(false);

                avbQty.setEnabled(false);
                clearTankCheck.setEnabled(false);
                avbQty.setError(null);

                Intent i = new Intent(getActivity().getApplicationContext(), QrCodeActivity.class);
                // Launched from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(i, REQUEST_CODE_QR_SCAN);

            }
        });
    }

    /**
     * Only a RESULT_OK result carrying REQUEST_CODE_QR_SCAN is processed; any other result is only
     * logged.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data){

        //Getting the passed result
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_QR_SCAN){
                if (data==null)
                    return;
                String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                Log.d(LOGTAG,"Have scan result in your app activity :"+ result);

                try {
                    // The QR text is split on commas and the second field is taken as the tank
                    // label, so "A,B" yields "B". Text with no comma makes array[1] throw, and a
                    // null result fails on split; both are caught and reported as an invalid QR
                    // code.
                    String[] array = result.split(",");

                    String tankLabel = array[1];
                      GetTankDetails(tankLabel);
                }
                catch (Exception exception){
                    Toast.makeText(thisContext,"Invalid QR Code",Toast.LENGTH_SHORT).show();
                }

            }
        }
        else{
            Log.d(LOGTAG,"COULD NOT GET A GOOD RESULT.");
            if (data==null)
                return;
            data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
        }
    }

    //Get Tank Details for autocoplete
    public static void GetTankDetails(final String ScanResult) {
        // Lazily created, because the first call can come before any other request has created the
        // queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        String url = rootBMSApiUrl + "Tank";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                try {
                    JSONArray jsonArray = new JSONArray(response.toString());
                    List<String> ItemsList = new ArrayList<String>();
                    // A one-element array, so the anonymous click listener below can write the
                    // chosen id into a variable it captures, which Java requires to be effectively
                    // final.
                    long tankId[] = {0};
                    String label = null;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);

                        dailyStockUpdate_avbQtyViewModel = new DailyStockUpdate_AvbQtyViewModel();

                        tankDetails = dailyStockUpdate_avbQtyViewModel.new TankDetails();
                        tankDetails.setId(item.getInt("Id"));
                        tankDetails.setLabel(item.getString("Label"));
                        tankDetails.setFacilityId(item.getInt("FacilityId"));
                        tankDetails.setStage(item.getString("Stage"));
                        tankDetails.setItem(item.getString("Item"));
                        tankDetails.setSpecies(item.getString("Species"));
                        tankDetailsList.add(tankDetails);

                        ItemsList.add(item.getString("Label"));
                        // The adapter is rebuilt for each row; the one built on the last row holds
                        // every label.
                        final ArrayAdapter<String> itemsArrayAdapter = new ArrayAdapter<String>(thisContext, android.R.layout.simple_dropdown_item_1line, ItemsList);
                        tank.setAdapter(itemsArrayAdapter);

                        if (!ScanResult.isEmpty()) {

                            //Match the scanned label only once every tank has been loaded
                            if (i < jsonArray.length() - 1) {
                                continue;
                            }

                            //Update AutoComplete text Field with the decoded string from Qr Code Scanner
                            for (DailyStockUpdate_AvbQtyViewModel.TankDetails aList : tankDetailsList) {
                                // Takes the first tank whose trimmed label equals the scanned
                                // text. Otherwise the scan is reported as an invalid tank.
                                if (aList.getLabel().trim().equals(ScanResult)) {
                                    tankId[0] = aList.getId();
                                    label = aList.getLabel();
                                    break;
                                }
                            }

                            if (label != null && ScanResult != "" && label.equals(ScanResult)) {
                                // The text is set before the balance request, whose response
                                // arrives later and asynchronously, so fields cleared by the tank
                                // text watcher are refilled by GetTankBalancesDetails.
                                tank.setText(label);
                                GetTankBalancesDetails(tankId[0]);

                                //hide softkeyBoard
                                hideKeyboard((Activity) thisContext);
                                // Reached only on the last row, so returning here ends the loop as
                                // well.
                                return;

                            } else {
                                // No loaded tank has a trimmed label equal to the scanned text.
                                Toast.makeText(thisContext, "Invalid Tank", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else {
                            // Each row sets a new item listener that replaces the previous one, so
                            // the listener left in place is the one from the last row, whose
                            // adapter holds every label.
                            tank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The adapter position gives the label text; the id is then
                                    // looked up by label in tankDetailsList.
                                    String selection = itemsArrayAdapter.getItem(position);

                                    for (DailyStockUpdate_AvbQtyViewModel.TankDetails aList : tankDetailsList) {
                                        // Not stopped on the first hit. If several labels equal
                                        // the selection, the id of the last match in list order is
                                        // used.
                                        if (aList.getLabel().trim().equals(selection.trim())) {
                                            tankId[0] = aList.getId();
                                        }
                                    }
                                    GetTankBalancesDetails(tankId[0]);
                                    hideKeyboard((Activity) thisContext);
                                }
                            });

                            tank.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                    // Any edit of the tank text clears the shown details and
                                    // disables the quantity and clear-tank inputs until a new
                                    // balance loads, so the form does not show details of a tank
                                    // other than the one named.
                                    if (tank.getText().toString().equals("")) {
                                        tank.setError("Tank should not be empty");
                                    } else {
                                        tank.setError(null);
                                    }
                                    avbQty.getText().clear();
                                    facilityTxt.setText(null);
                                    sectionTxt.setText(null);
                                    speciesTxt.setText(null);
                                    stageTxt.setText(null);
                                    lastUpdateDateTxt.setText(null);
                                    clearTankCheck.setChecked(false);

                                    //Disable input field
                                    avbQty.setEnabled(false);
                                    clearTankCheck.setEnabled(false);
                                    avbQty.setEnabled(false);
                                    avbQty.setError(null);
                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    // A missing or mistyped key stops the loop, leaving the rows parsed so far in
                    // the list and the dropdown.
                    e.printStackTrace();
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());

                Toast.makeText(thisContext, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Every request sends the token from the host intent as a Bearer token.
                params.put("Authorization", "Bearer " + bearerToken);
                return params;
            }
        };
        requestQueue.add(jsonArrayRequest);
    }


    //Listview Adapter
    public static class CustomAdapter extends BaseAdapter {
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return tankContentHistaryList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call without reusing convertView; the inflater comes
            // from thisContext cast to Activity.
            convertView = ((Activity)thisContext).getLayoutInflater().inflate(R.layout.tank_history_listview,null);
            TextView doh, discard,tranferFac,tranferQty,tranferTank,sales,stockInSource,stockInQty;

            doh = convertView.findViewById(R.id.dohTxt);
            discard = convertView.findViewById(R.id.discardTxt);
            tranferFac = convertView.findViewById(R.id.transferFacilityTxt);
            tranferQty = convertView.findViewById(R.id.transferQtyTxt);
            tranferTank = convertView.findViewById(R.id.transferTankTxt);
            sales = convertView.findViewById(R.id.salesTxt);
            stockInSource = convertView.findViewById(R.id.stockInSourceTxt);
            stockInQty = convertView.findViewById(R.id.stockInQtyTxt);

            DailyStockUpdate_AvbQtyViewModel.TankContentHistary tankContentH = tankContentHistaryList.get(position);
            // Numbers are turned into strings because TextView.setText(int) treats an int as a
            // string resource id.
            doh.setText(String.valueOf(tankContentH.getStockOutDisposeDoh()));
            discard.setText(String.valueOf(tankContentH.getStockOutDisposeDiscartd()));
            tranferFac.setText(tankContentH.getTankTransferFacility());
            tranferQty.setText(String.valueOf(tankContentH.getTankTransferQuantity()));
            tranferTank.setText(String.valueOf(tankContentH.getTankTransferTank()));
            sales.setText(String.valueOf(tankContentH.getStockOutSales()));
            stockInSource.setText(tankContentH.getStockInSource());
            stockInQty.setText(String.valueOf(tankContentH.getStockInQty()));

            return convertView;
        }
    }

    //GetTankBalancesDetails
    public static void GetTankBalancesDetails(long tankId) {

        String date = dsu_date.getText().toString();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        String url = rootBMSApiUrl + "Tank/" + tankId + "/TankBalanaces/" + date;

        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject item = new JSONObject(response.toString());

                    dailyStockUpdate_avbQtyViewModel = new DailyStockUpdate_AvbQtyViewModel();

                    tankbalancesDetails = dailyStockUpdate_avbQtyViewModel.new TankBalancesDetails();
                    // Each getter throws JSONException when its key is missing or has the wrong
                    // type; the catch below then leaves the previous balance and labels in place.
                    tankbalancesDetails.setId(item.getLong("Id"));
                    tankbalancesDetails.setSectionName(item.getString("SectionName"));
                    tankbalancesDetails.setFacility(item.getLong("Facility"));
                    tankbalancesDetails.setFacilityName(item.getString("FacilityName"));
                    tankbalancesDetails.setTankId(item.getLong("TankId"));
                    tankbalancesDetails.setTankCode(item.getString("TankCode"));
                    tankbalancesDetails.setFishType(item.getString("FishType"));
                    tankbalancesDetails.setFishTypeId(item.getLong("FishTypeId"));
                    tankbalancesDetails.setSpecies(item.getString("Species"));
                    tankbalancesDetails.setSpeciesId(item.getLong("SpeciesId"));
                    tankbalancesDetails.setStage(item.getString("Stage"));
                    tankbalancesDetails.setStageId(item.getLong("StageId"));
                    tankbalancesDetails.setLastStockUpdateDate(item.getString("LastStockUpdateDate"));
                    tankbalancesDetails.setOriginalQty(item.getDouble("OriginalQty"));
                    // Only the tank loaded last is kept, and SaveDetails sends it.
                    tankBalancesDetailsList.clear();
                    tankBalancesDetailsList.add(tankbalancesDetails);

                    facilityTxt.setText(item.getString("FacilityName"));
                    sectionTxt.setText(item.getString("SectionName"));
                    speciesTxt.setText(item.getString("Species"));
                    stageTxt.setText(item.getString("Stage"));
                    lastUpdateDateTxt.setText(item.getString("LastStockUpdateDate"));

                    // The quantity watcher is attached only here, once a balance exists, so Save
                    // follows the typed value only after a tank is loaded.
                    AvbQty();

                    //Enable Input Field
                    avbQty.setEnabled(true);
                    clearTankCheck.setEnabled(true);

                    // The history of a tank loaded earlier on this screen is dropped first.
                    tankContentHistaryList.clear();
                    // An empty adapter is set first, so a tank with no history shows an empty list
                    // instead of the previous tank's rows.
                    updateHistoryListV.setAdapter(new CustomAdapter());
                    // A missing history array throws here, after the balance labels are already
                    // shown and the inputs enabled.
                    JSONArray jsonArray = item.getJSONArray("TankContentHistary");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        dailyStockUpdate_avbQtyViewModel = new DailyStockUpdate_AvbQtyViewModel();
                        tankContentHistary = dailyStockUpdate_avbQtyViewModel.new TankContentHistary();
                        tankContentHistary.setStockOutDisposeDiscartd(object.getLong("StockOutDisposeDiscartd"));
                        tankContentHistary.setStockOutDisposeDoh(object.getLong("StockOutDisposeDoh"));
                        tankContentHistary.setTankTransferFacility(object.getString("TankTransferFacility"));
                        tankContentHistary.setTankTransferTank(object.getString("TankTransferTank"));
                        tankContentHistary.setTankTransferQuantity(object.getLong("TankTransferQuantity"));
                        tankContentHistary.setStockOutSales(object.getLong("StockOutSales"));
                        tankContentHistary.setStockInQty(object.getLong("StockInQty"));
                        tankContentHistary.setStockInSource(object.getString("StockInSource"));
                        tankContentHistaryList.add(tankContentHistary);

                        // A new adapter is set for each entry. After the loop it shows the whole
                        // list.
                        CustomAdapter customAdapter  = new CustomAdapter();

                        updateHistoryListV.setAdapter(customAdapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.e("log_tag", "Error parsing data " + e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());

                Toast.makeText(thisContext, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + bearerToken);
                return params;
            }
        };
        requestQueue.add(jsonArrayRequest);
    }

    //Available Qty Text Watcher
    public static void AvbQty() {
        avbQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The empty check sets the error and disables Save. Parsing the empty text below
                // then throws NumberFormatException, which disables it too.
                if(avbQty.getText().toString().isEmpty()){
                    avbQty.setError("Available qty should not be empty");

                    //Disable Button
                    saveBtn.setEnabled(false);
                }

                try {
                    Double QTY = Double.parseDouble(avbQty.getText().toString());
                    if(QTY<=0){
                        saveBtn.setEnabled(false);
                    }else {
                        saveBtn.setEnabled(true);
                        avbQty.setError(null);
                    }
                }

                catch(NumberFormatException nfe)
                {
                    // Non-numeric input disables the save button
                    saveBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //Save Button
    public void SaveBtn() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before sending so the result toast is not covered.
                hideKeyboard((Activity) thisContext);
                SaveDetails();
            }
        });

    }

    //Save Tank stockUpdate Details
    public void SaveDetails() {
        // Builds one PUT element for the balance loaded on this screen, with the date, quantity
        // and clear flag from the form.
        currentDateandTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
        // The field's MM-dd-yyyy text, the same value used in the balance URL.
        String date = dsu_date.getText().toString();
        // Save is enabled only while the field holds a positive number.
        Double AvbQTY = Double.parseDouble(avbQty.getText().toString());
        Boolean clearTank = clearTankCheck.isChecked();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }

        String url = rootBMSApiUrl + "TankSpeciesStageAssignment";
        url = url.replaceAll(" ","%20");

        try {
            JSONArray jsonArray = new JSONArray();
            // tankBalancesDetailsList holds at most one balance, so the array has one element, or
            // none, and is then sent as an empty array, when no balance loaded.
            for (DailyStockUpdate_AvbQtyViewModel.TankBalancesDetails details : tankBalancesDetailsList
                    ) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Id", details.getId());
                jsonObject.put("Date", date);
                jsonObject.put("Facility", details.getFacility());
                jsonObject.put("TankCode", details.getTankCode());
                jsonObject.put("Species", details.getSpecies());
                jsonObject.put("SpeciesId", details.getSpeciesId());
                jsonObject.put("Stage", details.getStage());
                jsonObject.put("StageId", details.getStageId());
                jsonObject.put("AvailableQty", AvbQTY);
                jsonObject.put("OriginalQty", details.getOriginalQty());
                jsonObject.put("LastStockUpdateDate", currentDateandTime);
                jsonObject.put("TankCleard", clearTank);
                // Both flags are false in every element this screen sends.
                jsonObject.put("IsBefore", false);
                jsonObject.put("IsBackDate", false);
                jsonObject.put("CurrentLocation", currentLoc);
                jsonArray.put(jsonObject);
            }

            // A raw listener is used because the response body is not read; success only resets
            // the screen.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.PUT, url, jsonArray, new Response.Listener() {
                @Override
                public void onResponse(Object response) {

                    // The screen resets through Clear before the success toast is shown, so the
                    // form is empty once the toast appears.
                    Clear();
                    Log.e("log_tag", "Ok");
                    // The toast uses a custom layout centered on screen, with the long duration.
                    View view = LayoutInflater.from(thisContext).inflate(R.layout.toast_sucsess, null);
                    Toast toast = new Toast(thisContext);
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("log_tag", "Error " + error.toString());

                    // On failure the form is left as it was, so the user can change the values and
                    // save again.
                    View view = LayoutInflater.from(thisContext).inflate(R.layout.toast_error, null);
                    Toast toast = new Toast(thisContext);
                    toast.setView(view);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Authorization", "Bearer " + bearerToken);
                    return params;
                }
            };
            // Queued on the shared queue; the PUT is not sent until Volley processes it.
            requestQueue.add(jsonArrayRequest);
        } catch (JSONException e) {

        }
    }

    /**
     * Replaces the static history list with a new empty list and binds it through the
     * DSU_AvbQty_ListView adapter, so the list view shows nothing until rows are added to that new
     * list.
     */
    public void DSU_AvbQty_ListView() {
        tankContentHistaryList = new ArrayList<>();

        dsu_avbQty_listView = new DSU_AvbQty_ListView(getActivity(), R.layout.tank_history_listview, tankContentHistaryList);
        updateHistoryListV.setAdapter(dsu_avbQty_listView);

        dsu_avbQty_listView.notifyDataSetChanged();
    }

    /**
     * Passed to Scan_DSU_AvbQty in onCreateView; both methods have empty bodies, so messages or
     * resource calls made through it have no effect on this screen.
     */
    public viewInterface callback = new viewInterface() {
        @Override
        public void showMsg(String msg, int Duration) {

        }

        @Override
        public void resResource() {

        }
    };


}
