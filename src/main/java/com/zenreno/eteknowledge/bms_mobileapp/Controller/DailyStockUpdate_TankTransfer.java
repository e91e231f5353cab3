/*
 * Runs a form for moving fish stock from one tank to another, checking the date, source tank,
 * destination and quantity against web services before saving the move. onCreateView binds the
 * views into static fields, reads the bearer token and location from the activity's intent, loads
 * every tank through GetTankDetails and wires the buttons. The requests then chain: picking or
 * scanning a source tank calls GetTankBalancesDetails, which calls GetFacility; choosing a
 * facility calls GetTankSet; choosing a destination tank calls TransferQty, which enables Save
 * only for a positive quantity. SaveDetails sends the row with a PUT, and Clear then reloads a
 * fresh fragment. All requests share one static Volley queue and send the same Authorization
 * header.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.zenreno.eteknowledge.bms_mobileapp.Model.DailyStockUpdate_TankTransferViewModel;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.ScanActivity.Scan_DSU_TankTransfer;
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
 * Views, lists and the token live in static fields so that the static request methods and their
 * callbacks can reach them. Each onCreateView overwrites them, so they always point at the most
 * recently built form.
 */
public class DailyStockUpdate_TankTransfer extends Fragment {

    // VIEWS, LISTS AND MODELS
    static AutoCompleteTextView tank, transfer_facilityId, transfer_tankId;
    /**
     * Holds the date last picked in the dialog, so reopening the picker starts there; a new
     * fragment starts at the current moment.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Filled by GetTankDetails and searched when a tank is scanned or picked. Like the other three
     * lists it only grows through appends until onCreateView replaces it.
     */
    static List<DailyStockUpdate_TankTransferViewModel.TankDetails> tankDetailsList;
    /**
     * Holds the balance of the chosen source tank; SaveDetails builds its request body from this
     * list.
     */
    static List<DailyStockUpdate_TankTransferViewModel.TankBalancesDetails> tankBalancesDetailsList;
    /**
     * Searched by name in SaveDetails to find the id of the destination facility.
     */
    static List<DailyStockUpdate_TankTransferViewModel.FacilityDetails> facilityDetailsList;
    /**
     * Searched by label in SaveDetails to find the id of the destination tank.
     */
    static List<DailyStockUpdate_TankTransferViewModel.TankSet> tankSetList;
    /**
     * Each of these holds only the row most recently parsed; the list fields above keep every row.
     */
    static DailyStockUpdate_TankTransferViewModel.TankDetails tankDetails;
    static DailyStockUpdate_TankTransferViewModel.TankBalancesDetails tankbalancesDetails;
    static DailyStockUpdate_TankTransferViewModel.FacilityDetails facilityDetails;
    static DailyStockUpdate_TankTransferViewModel.TankSet tankSet;
    /**
     * The detail types are inner classes, so every parsed row first needs an outer view model
     * instance to be built from.
     */
    static DailyStockUpdate_TankTransferViewModel dailyStockUpdate_tankTransferViewModel;
    /**
     * Passed to the scan helper built in onCreateView; both of its methods do nothing here.
     */
    public viewInterface callback = new viewInterface() {
        @Override
        public void resResource() {
        }

        @Override
        public void showMsg(String s, int i) {
        }
    };
    /**
     * These labels show the fields of the source tank's balance after GetTankBalancesDetails
     * returns.
     */
    static TextView dsu_date,facilityTxt,sectionTxt,speciesTxt,stageTxt,lastUpdateDateTxt;
    static EditText qty;
    static Button scanBtn, saveBtn, cancelBtn;
    /**
     * Its checked state is sent as the TankCleard flag in SaveDetails.
     */
    static CheckBox clearTankCheck;

    /**
     * Taken from the container in onCreateView and used for the request queue, adapters and
     * toasts. The hideKeyboard calls cast it to Activity, so they need the container's context to
     * be the hosting activity.
     */
    static Context thisContext;

    // STRING VARIABLES
    private final String LOGTAG = "QRCScanner-MainActivity";
    String currentDateandTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
    /**
     * Tank, balance, tank-set and save endpoints sit under rootBMSApiUrl; only the facility list
     * comes from coreApiUrl. bearerToken and currentLoc are read from the activity's intent.
     */
    static String currentLoc, bearerToken,coreApiUrl = "https://core.api.example/",rootBMSApiUrl = "https://stock.api.example/";
    static long empId;
    /**
     * Created the first time any request method runs, using thisContext, and reused after that by
     * every request of every instance.
     */
    private static RequestQueue requestQueue;
    private static Scan_DSU_TankTransfer scan_dsu_tankTransfer;


    /**
     * Sent with the scanner launch so that onActivityResult can tell the scan result apart from
     * other results.
     */
    private static final int REQUEST_CODE_QR_SCAN = 101;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_daily_stock_update__tank_transfer, container, false);
        super.onCreate(savedInstanceState);

        // Uses the same MM-dd-yyyy pattern as the date picker, so the date segment of the balance
        // URL has one shape whichever way the date was set.
        String currentDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(Calendar.getInstance().getTime());

        // Needs a non-null container; the context kept here serves every later request and toast.
        thisContext = container.getContext();

        // INITIALIZE VARIABLES
        tank = view.findViewById(R.id.tankId);
        transfer_facilityId = view.findViewById(R.id.transfer_facilityId);
        transfer_tankId = view.findViewById(R.id.transfer_tankId);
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
        cancelBtn =view.findViewById(R.id.cancelBtn);


        // SET VALUES TO INITIALIZED VARIABLES
        dsu_date.setText(currentDate);

        scan_dsu_tankTransfer = new Scan_DSU_TankTransfer(callback,thisContext);

        // INITIALIZE LISTS
        tankDetailsList = new ArrayList<DailyStockUpdate_TankTransferViewModel.TankDetails>();
        tankBalancesDetailsList = new ArrayList<DailyStockUpdate_TankTransferViewModel.TankBalancesDetails>();
        facilityDetailsList = new ArrayList<DailyStockUpdate_TankTransferViewModel.FacilityDetails>();
        tankSetList = new ArrayList<DailyStockUpdate_TankTransferViewModel.TankSet>();

        // GET FROM THE ACTIVITY'S INTENT
        bearerToken = getActivity().getIntent().getStringExtra("bearerToken");

        currentLoc = getActivity().getIntent().getStringExtra("currentLocation");

        // An empty argument tells GetTankDetails to fill the tank dropdown and attach the
        // selection listeners instead of matching a scanned label.
        GetTankDetails("");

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

    /**
     * Does nothing when no view has focus, because the keyboard is hidden through the focused
     * view's window token.
     */
    private static void hideKeyboard(Activity activity) {
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }



                                                    /*CANCEL BUTTON*/
    /*
                             __RESET THE FORM BY RELOADING THE FRAGMENT__
     */
    public void CancelBtn(){
        // Cancel resets the form entirely by swapping in a new fragment through Clear.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Clear();
            }
        });
    }

    /**
     * Resets the form by replacing this fragment with a new instance in the main content
     * container, which rebinds every static field and empties the lists. The navigation item is
     * checked again so the menu still shows this screen.
     */
    public void Clear(){
        // Request callbacks can arrive after the fragment has left its activity. Without this
        // check getFragmentManager would have no manager to return.
        if (!isAdded()) return;
        DailyStockUpdate_TankTransfer newFrag = new DailyStockUpdate_TankTransfer();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.contentMainId, newFrag);
        // Each reset adds a back stack entry, so Back returns to the form as it was before the
        // reset.
        ft.addToBackStack(null);
        ft.commit();
        MainNavigation.navigationView.setCheckedItem(R.id._DSU_tankTransfer);
    }


                               /*GET VALUES FOR DETAILS TRANSFER BY CLICKING CALENDAR BUTTON*/
    /*
                                    __GET TRANSFER DATE__
     */
    public void DatePicker(){
        // Tapping the date opens the dialog at the date stored in c, styled with the app's date
        // theme.
        dsu_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(), R.style.dateTimeColor, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Marks the date as an error while its text is empty and clears the mark otherwise; the
        // date view is left enabled either way.
        dsu_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (dsu_date.getText().toString().equals("")){
                    dsu_date.setError("Date should not be empty");
                }else {
                    dsu_date.setError(null);
                }
                    dsu_date.setEnabled(true);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The dialog gives a zero-based month, which is what Calendar.MONTH expects. For example,
     * month 0 and day 5 produce text beginning 01-05-.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int date) {
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, date);
            String myFormat = "MM-dd-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            // Setting the text fires the watcher above, which clears any error. A new date does
            // not reload the balance: GetTankBalancesDetails reads the date only when a source
            // tank is chosen.
            dsu_date.setText(sdf.format(c.getTime()));
        }
    };


                                               /*GET VALUES TRANSFER BY QR SCAN BUTTON*/
    /*
                                        __GET TANK FROM QR__
     */
    public void ScanBtn(){
        // Clears the source, quantity, destination, labels and clear flag before scanning, so
        // values from an earlier tank are not carried into the scanned one.
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tank.getText().clear();
                qty.getText().clear();
                transfer_facilityId.getText().clear();
                transfer_tankId.getText().clear();
                facilityTxt.setText(null);
                sectionTxt.setText(null);
                speciesTxt.setText(null);
                stageTxt.setText(null);
                lastUpdateDateTxt.setText(null);
                clearTankCheck.setChecked(false);
                /*Start scan activity*/
                Intent intent = new Intent(getActivity().getApplicationContext(), QrCodeActivity.class);
                // Started from the fragment, so the result is delivered to this fragment's
                // onActivityResult with the same request code.
                startActivityForResult(intent, REQUEST_CODE_QR_SCAN);
            }
        });

    }

/**
 * Acts only on a successful result carrying the QR request code and non-null data. The scanned
 * text is read under the extra key that the scanner library uses for its result.
 */
public void onActivityResult(int requestCode, int resultcode, Intent data)
{
    if (resultcode == Activity.RESULT_OK)
    {
        if (requestCode == REQUEST_CODE_QR_SCAN)
        {
            if (data == null)
                return;
            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
            Log.d(LOGTAG, "Have scan result in your app activity :" +result);

            // Any exception here shows "Invalid QR Code". That covers a null result and content
            // with no comma; for example, "X" has no second field, while "X,Y,Z" yields "Y".
            try {
                // the tank label is the second comma-separated field of the QR content
                String[] ScanResult = result.split(",");
                // The field is passed without trimming, while labels are trimmed before the
                // comparison, so spaces around the field prevent a match.
                GetTankDetails(ScanResult[1]);
            }
            catch (Exception ex) {
                Toast.makeText(thisContext, "Invalid QR Code", Toast.LENGTH_SHORT).show();
            }

        }
    }
    else
    {
        // A cancelled or failed scan only logs; the form stays as ScanBtn left it.
        Log.d(LOGTAG, "COULD NOT GET A GOOD RESULT.");

        if (data==null){
            return;
        }

        data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
    }
}


                                                /*GET DETAILS FOR MANUAL TRANSFER*/
    /*
                                    __GET TANKS__
     */
    public static void GetTankDetails(String ScanResult){

        // Each request method creates the shared queue on first use, so any of them may be the
        // first to run.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }

        // Loads every tank. With an empty argument it fills the tank dropdown and attaches the
        // listeners for manual choice; with scanned text it searches the loaded tanks and
        // continues with the one whose label matches.
        String apiUrl = rootBMSApiUrl+"Tank";

        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            // Re-parses the response text into a separate array, which the loop
                            // then reads.
                            JSONArray tankDetailsArray = new JSONArray(response.toString());

                            ArrayList<String> tankLabel = new ArrayList<>();
                            // Single-element arrays are used because the anonymous listener below
                            // may only capture effectively final locals, and it still has to write
                            // the chosen id and species.
                            final long[] tankId = {0};
                            String LabelResult = null;
                            final String[] species = {null};

                            for (int i=0;i < tankDetailsArray.length();i++){
                                JSONObject tankObject = tankDetailsArray.getJSONObject(i);

                                // Every row gets a new outer view model, as the inner TankDetails
                                // type needs one.
                                dailyStockUpdate_tankTransferViewModel = new DailyStockUpdate_TankTransferViewModel();
                                tankDetails = dailyStockUpdate_tankTransferViewModel.new TankDetails();

                                //SET VALUES TO LIST
                                tankDetails.setId(tankObject.getInt("Id"));
                                tankDetails.setLabel(tankObject.getString("Label"));
                                tankDetails.setFacilityId(tankObject.getInt("FacilityId"));
                                tankDetails.setStage(tankObject.getString("Stage"));
                                tankDetails.setItem(tankObject.getString("Item"));
                                tankDetails.setSpecies(tankObject.getString("Species"));
                                // Rows are appended without clearing, so each scan reloads and
                                // adds the tanks again. The scan search breaks at the first match,
                                // so repeated rows do not change what it finds.
                                tankDetailsList.add(tankDetails);

                                tankLabel.add(tankObject.getString("Label"));
                                final ArrayAdapter itemsArrayAdapter = new ArrayAdapter(thisContext,
                                        android.R.layout.simple_dropdown_item_1line,tankLabel);
                                tank.setAdapter(itemsArrayAdapter);

                                // With an empty response array the loop never runs, so neither a
                                // scan match nor the selection listeners happen.
                                if (!ScanResult.isEmpty()){
                                    // Matched only once every tank has been loaded.
                                    if (i < tankDetailsArray.length() - 1) continue;
                                    for (DailyStockUpdate_TankTransferViewModel.TankDetails tankD:tankDetailsList){
                                        // Takes the first tank whose trimmed label equals the
                                        // scanned text.
                                        if (tankD.getLabel().trim().equals(ScanResult)){
                                            tankId[0] = tankD.getId();
                                            LabelResult = tankD.getLabel();
                                            species[0] = tankD.getSpecies();
                                            break;
                                        }
                                    }

                                    // Without an equal label "Invalid Tank" is shown.
                                    if (LabelResult != null && ScanResult != "" && LabelResult.equals(ScanResult)){
                                        // When the first load has already attached the tank
                                        // watcher, this text change fires it, clearing and
                                        // disabling the destination fields before the balance
                                        // request goes out.
                                        tank.setText(LabelResult);
                                        GetTankBalancesDetails(tankId[0], species[0]);
                                        // The cast requires the context kept in onCreateView to be
                                        // the hosting activity.
                                        hideKeyboard((Activity) thisContext);
                                        return;
                                    }
                                    Toast.makeText(thisContext, "Invalid Tank", Toast.LENGTH_SHORT).show();
                                    return;

                                }else {
                                    // In manual mode the tank chosen from the dropdown starts the
                                    // balance lookup.
                                    tank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                            // The position refers to the adapter's current,
                                            // possibly filtered list, so the item text is read
                                            // from the adapter rather than from the full label
                                            // list.
                                            String selectedItem = (String) itemsArrayAdapter.getItem(i);
                                            // There is no break, so the last label equal to the
                                            // selected text decides which tank and species are
                                            // used.
                                            for (DailyStockUpdate_TankTransferViewModel.TankDetails tankD:tankDetailsList){
                                                if (tankD.getLabel().trim().equals(selectedItem.trim())){
                                                    tankId[0] = tankD.getId();
                                                    species[0] = tankD.getSpecies();
                                                }
                                            }

                                            // The holders are shared by every click on this
                                            // adapter, so a selection that matches no label reuses
                                            // the id and species from the previous one.
                                            GetTankBalancesDetails(tankId[0], species[0]);
                                            hideKeyboard((Activity) thisContext);
                                        }
                                    });

                                    // Any edit of the source tank text clears and disables every
                                    // later field, so the destination and quantity must be picked
                                    // again after the source changes.
                                    tank.addTextChangedListener(new TextWatcher() {
                                        @Override
                                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        }

                                        @Override
                                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                            if (tank.getText().toString().equals("")) {
                                                tank.setError("Tank should not be empty");
                                            } else {
                                                tank.setError(null);
                                            }

                                            qty.getText().clear();
                                            transfer_facilityId.getText().clear();
                                            transfer_tankId.getText().clear();

                                            transfer_tankId.setText(null);
                                            // Removing the adapter stops destination tanks of the
                                            // old source from being offered until GetTankSet loads
                                            // new ones.
                                            transfer_tankId.setAdapter(null);

                                            facilityTxt.setText(null);
                                            sectionTxt.setText(null);
                                            speciesTxt.setText(null);
                                            stageTxt.setText(null);
                                            lastUpdateDateTxt.setText(null);
                                            clearTankCheck.setChecked(false);

                                            // The quantity and destination inputs stay disabled
                                            // until GetTankBalancesDetails and the later
                                            // selections enable them again.
                                            qty.setEnabled(false);
                                            qty.setError(null);
                                            transfer_facilityId.setEnabled(false);
                                            transfer_facilityId.setError(null);
                                            transfer_tankId.setEnabled(false);
                                            transfer_tankId.setError(null);

                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {

                                        }
                                    });
                                }
                            }

                        } catch (JSONException e) {
                            // A missing or mistyped key ends parsing at that row; the rows before
                            // it stay in the list and the dropdown keeps the labels added so far.
                            e.printStackTrace();
                            Log.e("log_tag", "Error parsing data " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors are logged, and the error's message is shown as a short
                // toast.
                Log.e("Volley", error.toString());
                Toast.makeText(thisContext, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Each request adds the bearer token read from the intent as its Authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer "+bearerToken);
                return headers;
            }

        };
        requestQueue.add(arrayRequest);
    }
/*
                                    __GET BALANCES OF THE SOURCE TANK__
 */
    public static void GetTankBalancesDetails(long tankId, final String species){

        // The date text is read when the request is built, and put into the URL as typed, in
        // MM-dd-yyyy form.
        final String date = dsu_date.getText().toString();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }

        // For example, tank id 7 with date text D gives the path Tank/7/TankBalanaces/D under the
        // stock base URL.
        String apiUrl = rootBMSApiUrl+"Tank/"+tankId+"/TankBalanaces/"+date;

        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            // Every getter runs before the list is cleared, so a response missing
                            // any key keeps the previous balance in the list and leaves the labels
                            // unchanged.
                            JSONObject tankBalancesDetails = new JSONObject(response.toString());

                            dailyStockUpdate_tankTransferViewModel = new DailyStockUpdate_TankTransferViewModel();
                            // A new outer view model is needed because TankBalancesDetails is an
                            // inner class.
                            tankbalancesDetails = dailyStockUpdate_tankTransferViewModel.new TankBalancesDetails();

                            //SET VALUES TO TankBalancesList

                            tankbalancesDetails.setId(tankBalancesDetails.getLong("Id"));
                            tankbalancesDetails.setSectionName(tankBalancesDetails.getString("SectionName"));
                            tankbalancesDetails.setFacility(tankBalancesDetails.getLong("Facility"));
                            tankbalancesDetails.setFacilityName(tankBalancesDetails.getString("FacilityName"));
                            tankbalancesDetails.setTankId(tankBalancesDetails.getLong("TankId"));
                            tankbalancesDetails.setTankCode(tankBalancesDetails.getString("TankCode"));
                            tankbalancesDetails.setFishType(tankBalancesDetails.getString("FishType"));
                            tankbalancesDetails.setFishTypeId(tankBalancesDetails.getLong("FishTypeId"));
                            tankbalancesDetails.setSpecies(tankBalancesDetails.getString("Species"));
                            tankbalancesDetails.setSpeciesId(tankBalancesDetails.getLong("SpeciesId"));
                            tankbalancesDetails.setStage(tankBalancesDetails.getString("Stage"));
                            tankbalancesDetails.setStageId(tankBalancesDetails.getLong("StageId"));
                            tankbalancesDetails.setLastStockUpdateDate(tankBalancesDetails.getString("LastStockUpdateDate"));
                            tankbalancesDetails.setOriginalQty(tankBalancesDetails.getDouble("OriginalQty"));
                            // Each response replaces the entry in this list, and SaveDetails sends
                            // one row for it.
                            tankBalancesDetailsList.clear();
                            tankBalancesDetailsList.add(tankbalancesDetails);

                                // The labels show the response's values directly, not the parsed
                                // model.
                                facilityTxt.setText(tankBalancesDetails.getString("FacilityName"));
                                sectionTxt.setText(tankBalancesDetails.getString("SectionName"));
                                speciesTxt.setText(tankBalancesDetails.getString("Species"));
                                stageTxt.setText(tankBalancesDetails.getString("Stage"));
                                lastUpdateDateTxt.setText(tankBalancesDetails.getString("LastStockUpdateDate"));

                                // The species passed on comes from the tank list, not from this
                                // balance response. The destination facility can be chosen only
                                // once a balance has loaded.
                                GetFacility(species,tankId);
                                transfer_facilityId.setEnabled(true);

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
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer "+bearerToken);
                return headers;
            }

        };
        requestQueue.add(objectRequest);
    }

    /**
     * Loads every facility from the core service for the destination dropdown. Choosing any
     * facility then loads destination tanks by species and source tank only, so the facility
     * itself does not narrow that list.
     */
    public static void GetFacility(final String species, final long tankId){

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }

        String apiUrl = coreApiUrl+"Facility";

        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            JSONArray facilitiesDetails = new JSONArray(response.toString());

                            ArrayList<String> facilityName = new ArrayList<>();

                            for (int i=0;i < facilitiesDetails.length();i++){
                                JSONObject facility = facilitiesDetails.getJSONObject(i);

                                dailyStockUpdate_tankTransferViewModel = new DailyStockUpdate_TankTransferViewModel();
                                facilityDetails = dailyStockUpdate_tankTransferViewModel.new FacilityDetails();

                                //SET VALUES TO LIST
                                facilityDetails.setId(facility.getLong("Id"));
                                facilityDetails.setName(facility.getString("Name"));
                                facilityDetails.setCompanyId(facility.getLong("CompanyId"));
                                facilityDetails.setCountryId(facility.getLong("CountryId"));
                                // Appended on every balance load, so the same facility can appear
                                // more than once. SaveDetails keeps the last equal name, which
                                // gives the same id whenever the repeats are identical.
                                facilityDetailsList.add(facilityDetails);

                                facilityName.add(facility.getString("Name"));

                                ArrayAdapter adapter = new ArrayAdapter(thisContext,
                                        android.R.layout.simple_dropdown_item_1line,facilityName);
                                transfer_facilityId.setAdapter(adapter);

                                // The species and source tank id come from the GetFacility call
                                // and are passed on unchanged.
                                transfer_facilityId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        GetTankSet(species, tankId);
                                        // The destination tank is enabled only after a facility
                                        // has been chosen.
                                        transfer_tankId.setEnabled(true);
                                        hideKeyboard((Activity) thisContext);
                                    }
                                });

                                transfer_facilityId.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        if (transfer_facilityId.getText().toString().equals("")){
                                            transfer_facilityId.setError("Facility should not be empty");
                                        }else{
                                            transfer_facilityId.setError(null);
                                        }

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {

                                    }
                                });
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
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer "+bearerToken);
                return headers;
            }

        };
        requestQueue.add(arrayRequest);
    }

    /**
     * Loads the destination tanks for a species, given the source tank id. The species text goes
     * into the URL path as one encoded segment.
     */
    public static void GetTankSet(final String species, long tankIds){

        // Shares the lazily created queue with the other request methods.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }

        // Uri.encode turns characters such as spaces into escapes, so a species like "A B" is sent
        // as "A%20B" in its own segment.
        String apiUrl = rootBMSApiUrl+"TanksBySpecies/"+Uri.encode(species)+"/"+tankIds;

        JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        try {
                            JSONArray tankSetDetails = new JSONArray(response.toString());

                            ArrayList<String> tankName = new ArrayList<>();

                            for (int i=0;i < tankSetDetails.length();i++){
                                JSONObject tank = tankSetDetails.getJSONObject(i);

                                dailyStockUpdate_tankTransferViewModel = new DailyStockUpdate_TankTransferViewModel();
                                tankSet = dailyStockUpdate_tankTransferViewModel.new TankSet();

                                //SET VALUES TO LIST
                                tankSet.setId(tank.getInt("Id"));
                                tankSet.setLabel(tank.getString("Label"));
                                // Appended on every load, so repeated facility choices leave
                                // repeated labels here too; SaveDetails keeps the last equal
                                // label.
                                tankSetList.add(tankSet);

                                tankName.add(tank.getString("Label"));

                                ArrayAdapter adapter = new ArrayAdapter(thisContext,
                                        android.R.layout.simple_dropdown_item_1line,tankName);
                                transfer_tankId.setAdapter(adapter);
                                // Choosing a destination tank turns on the quantity field and the
                                // clear checkbox, and attaches the quantity check through
                                // TransferQty.
                                transfer_tankId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // TransferQty attaches a new watcher on each call; all of
                                        // them run the same check on the current text, so the
                                        // latest text decides the Save state.
                                        TransferQty();
                                        qty.setEnabled(true);
                                        clearTankCheck.setEnabled(true);
                                        hideKeyboard((Activity) thisContext);
                                    }
                                });

                                transfer_tankId.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                        if (transfer_tankId.getText().toString().equals("")){
                                            transfer_tankId.setError("Tank should not be empty");
                                        }else{
                                            transfer_tankId.setError(null);
                                        }

                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {

                                    }
                                });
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
                Map<String,String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer "+bearerToken);
                return headers;
            }

        };
        requestQueue.add(arrayRequest);
    }

    /*
                                        __TRANSFER QTY__
     */

    public static void TransferQty(){

        // Keeps Save disabled unless the text parses to a number above zero. For example, "0" and
        // "abc" disable it and "2.5" enables it; only empty text shows an error.
        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (qty.getText().toString().isEmpty()){
                    qty.setError("Qty should not be empty");
                    saveBtn.setEnabled(false);
                }else {
                    try {

                        double quantity = Double.parseDouble(qty.getText().toString());

                        if (quantity <= 0) {
                            saveBtn.setEnabled(false);
                        }else {
                            saveBtn.setEnabled(true);
                            qty.setError(null);
                        }
                    } catch (NumberFormatException ex){
                        saveBtn.setEnabled(false);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }



                                        /*SAVE MANUAL TRANSFER*/
    /*
                                        __SAVE BUTTON__
     */
    public void SaveBtn(){
        // Hides the keyboard before saving so the result toast is not covered.
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard((Activity) thisContext);
                SaveDetails();
            }
        });
    }
/*
                                        __SAVE FUNCTION__
     */
    public void SaveDetails(){

        // Sent exactly as shown in the date field, in the same form the balance request used.
        final String dsuDate = dsu_date.getText().toString();
        // The Save button is enabled only while a positive quantity is typed.
        final Double transferQty = Double.parseDouble(qty.getText().toString());
        // The destination facility and tank are read as text and turned into ids by the loops
        // below.
        String toFacility = transfer_facilityId.getText().toString();
        String toTank = transfer_tankId.getText().toString();

        // These defaults are what is sent when no name or label matches.
        long TankId = 0;
        String TankLabel = "";
        long FacilityId = 0;
        String FacilityName = "";

        // The last facility whose name equals the typed text wins. If none match, the id stays 0
        // and the name stays empty.
        for (DailyStockUpdate_TankTransferViewModel.FacilityDetails fac:facilityDetailsList){
            if (fac.getName().trim().equals(toFacility.trim())){
                FacilityId = fac.getId();
                FacilityName = fac.getName();
            }
        }

        // Destination tanks are matched the same way: last equal label wins, and the id is 0
        // when nothing matches.
        for (DailyStockUpdate_TankTransferViewModel.TankSet tan:tankSetList){
            if (tan.getLabel().trim().equals(toTank.trim())){
                TankId = tan.getId();
                TankLabel = tan.getLabel();
            }
        }

        // Read once here, so the value at save time is what goes into the body.
        final boolean isClear = clearTankCheck.isChecked();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }

        String apiUrl = rootBMSApiUrl+"TankSpeciesStageAssignment";

        // Turns any space in the URL into %20.
        apiUrl = apiUrl.replaceAll(" ","%20");

        try {

            // The body is an array with one row per entry in the balance list. If no balance was
            // ever loaded, the list is empty and an empty array is sent.
            JSONArray myArray = new JSONArray();

            // The row carries the quantity, destination and clear flag from the form, and the
            // source balance fields.
            for (DailyStockUpdate_TankTransferViewModel.TankBalancesDetails details:tankBalancesDetailsList){
                JSONObject object = new JSONObject();

                object.put("Id",details.getId());
                object.put("Date",dsuDate);
                object.put("Facility",details.getFacility());
                object.put("TankCode",details.getTankCode());
                object.put("Species",details.getSpecies());
                object.put("SpeciesId",details.getSpeciesId());
                object.put("Stage",details.getStage());
                object.put("StageId",details.getStageId());
                object.put("OriginalQty",details.getOriginalQty());
                object.put("TransferQty",transferQty);
                object.put("TransferToFacilityId",FacilityId);
                object.put("TransferToFacilityName",FacilityName);
                object.put("TransferToTankId",TankId);
                object.put("TransferToTankLabel",TankLabel);
                // The moved stock keeps the source balance's stage.
                object.put("TransferToStageId",details.getStageId());
                object.put("TransferToStageName",details.getStage());
                object.put("TankCleard",isClear);
                // Both flags are always sent as false from this form.
                object.put("IsBefore",false);
                object.put("IsBackDate",false);
                // The location read from the activity's intent is sent with each row.
                object.put("CurrentLocation",currentLoc);

                myArray.put(object);
            }

            // The PUT carries the array built above. On success Clear reloads an empty form and a
            // centred success toast is shown with the success layout.
            JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.PUT, apiUrl, myArray,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            // Clear checks isAdded, so a reply arriving after the fragment has
                            // left does not reload it.
                            Clear();
                            Log.e("log_tag",  "Ok");
                            View layout = LayoutInflater.from(thisContext).inflate(R.layout.toast_sucsess, null);
                            Toast toast = new Toast(thisContext);
                            toast.setView(layout);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        }
                    }, new Response.ErrorListener() {
                // On failure the form keeps its values, so the user can press Save again after the
                // error toast.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("log_tag",  "Error " + error.toString());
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
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Authorization", "Bearer " + bearerToken);
                    return headers;
                }

            };
            requestQueue.add(arrayRequest);
        }catch (JSONException e){}

    }
}
