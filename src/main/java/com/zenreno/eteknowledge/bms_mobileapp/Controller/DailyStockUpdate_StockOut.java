/*
 * Records a stock-out for one tank through a fragment, using a tank dropdown, date, quantity and
 * clear-tank checkbox. On creation it fetches every tank into an autocomplete. A tank is chosen by
 * picking a label or by scanning a QR code whose second comma-separated field is the label.
 * Choosing a tank fetches its balances for the shown date, fills the read-only fields and enables
 * quantity entry, and Save sends a PUT built from those balances before reloading a fresh
 * fragment. Views, context, token, queue and lists are shared through static fields set in
 * onCreateView, so that method must run before any static request method.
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
import com.zenreno.eteknowledge.bms_mobileapp.Model.DailyStockUpdate_StockOutViewModel;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.ScanActivity.Scan_DSU_StockOut;
import com.zenreno.eteknowledge.bms_mobileapp.utils.viewInterface;

import java.text.DateFormat;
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
 * Keeps its views and lookup data in static fields so the static request methods and their Volley
 * callbacks can reach them; each onCreateView reassigns them, so they point at the most recently
 * created view.
 */
public class DailyStockUpdate_StockOut extends Fragment {
    static AutoCompleteTextView tank;
    static TextView dsu_date;
    static EditText qty;
    static TextView facilityTxt, sectionTxt, speciesTxt, stageTxt, lastUpdateDateTxt;
    static CheckBox clearTankCheck;
    static Button scanBtn, saveBtn, cancelBtn;

    /**
     * Set from the container in onCreateView and used for the request queue, adapters and toasts;
     * hideKeyboard casts it to Activity, so it must be an Activity for those calls to work.
     */
    static Context thisContext;

    /**
     * Passed to startActivityForResult when the scanner is launched; onActivityResult only parses
     * results that carry this code.
     */
    private static final int REQUEST_CODE_QR_SCAN = 101;
    private final String LOGTAG = "QRCScanner-MainActivity";


    private static Scan_DSU_StockOut scan_dsu_stockOut;
    static DailyStockUpdate_StockOutViewModel dailyStockUpdate_stockOutViewModel;
    /**
     * Filled by GetTankDetails with one entry per tank in each response, and searched by label for
     * both scanned and picked tanks.
     */
    static List<DailyStockUpdate_StockOutViewModel.TankDetails> tankDetailsList;
    static DailyStockUpdate_StockOutViewModel.TankDetails tankDetails;
    /**
     * GetTankBalancesDetails clears this list before adding, so it holds at most one record, the
     * balances of the last tank loaded; SaveDetails sends whatever it holds.
     */
    static List<DailyStockUpdate_StockOutViewModel.TankBalancesDetails> tankBalancesDetailsList;
    static DailyStockUpdate_StockOutViewModel.TankBalancesDetails tankbalancesDetails;

    /**
     * Both are read from the host activity's intent extras; the token goes into the Authorization
     * header of every request and the location into each saved record.
     */
    static String bearerToken;
    static String currentLoc;

    /**
     * Created lazily by whichever request method runs first and reused after that; being static,
     * it outlives any single fragment instance.
     */
    private static RequestQueue requestQueue;

    static long empId;
    String currentDateandTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
    /**
     * Base address to which every endpoint path in this class is appended.
     */
    static String rootBMSApiUrl = "https://api.stockapp.example/";

    public DailyStockUpdate_StockOut() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_daily_stock_update__stock_out, container, false);
        // Inflate the layout for this fragment
        super.onCreate(savedInstanceState);

        // Uses Locale.US, as the picker callback does, so the field text has ASCII digits on
        // every locale.
        DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        // Today's date as month, day and four-digit year separated by hyphens; this text later
        // becomes part of the balances URL path.
        String date = dateFormat.format(Calendar.getInstance().getTime());


        // Stored statically so the static request methods can show toasts and build adapters
        // without a fragment reference.
        thisContext = container.getContext();
        tank = view.findViewById(R.id.tankId);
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

        //Current Date & Time Set To Edit Text
        dsu_date.setText(date);

        // The helper receives the callback defined below, whose two methods do nothing.
        scan_dsu_stockOut = new Scan_DSU_StockOut(callback, thisContext);

        // Fresh lists for each new view, so tanks and balances from an earlier instance are
        // dropped before the tank request adds to them.
        tankDetailsList = new ArrayList<DailyStockUpdate_StockOutViewModel.TankDetails>();
        tankBalancesDetailsList = new ArrayList<DailyStockUpdate_StockOutViewModel.TankBalancesDetails>();

        // Receive Bearer Token
        bearerToken = getActivity().getIntent().getStringExtra("bearerToken");
        currentLoc = getActivity().getIntent().getStringExtra("currentLocation");

        // An empty label means no scan result: the response fills the dropdown and skips the scan
        // lookup entirely.
        GetTankDetails("");

        // Listeners are wired only after the views are looked up, because each of these methods
        // dereferences the static view fields.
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
     * Hides the soft keyboard using the focused view's window token; when nothing has focus it
     * does nothing.
     */
    private static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Cancel discards the current entry by replacing the whole fragment through Clear.
     */
    public void CancelBtn() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Clear();
            }
        });

    }

    /**
     * Resets the form by swapping in a new instance rather than clearing each field; its
     * onCreateView reassigns every static view and reloads tanks. It returns early when detached,
     * since getFragmentManager is only usable while attached, and the back-stack entry lets Back
     * return to the replaced instance.
     */
    public void Clear() {
        if (!isAdded()) return;
        DailyStockUpdate_StockOut dailyStockUpdate_stockOutFragment = new DailyStockUpdate_StockOut();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.contentMainId, dailyStockUpdate_stockOutFragment);
        transaction.addToBackStack(null);
        transaction.commit();
        MainNavigation.navigationView.setCheckedItem(R.id._DSU_stockOut);
    }

    /**
     * Holds the last picked date and seeds the dialog; it starts at the current time and is not
     * read back from the text field.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * monthOfYear is zero-based like Calendar.MONTH, so it is set without an offset; formatting
     * with the same MM-dd-yyyy pattern and Locale.US as onCreateView gives the same text from both
     * paths.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "MM-dd-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            dsu_date.setText(sdf.format(myCalendar.getTime()));
        }
    };

    public void DatePicker() {
        // date picker
        dsu_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens at the calendar's date, so reopening it shows the last picked
                // date.
                new DatePickerDialog(getActivity(), R.style.dateTimeColor, dateSetListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });

        // Flags an error whenever the date text becomes empty, clears it otherwise, and then keeps
        // the field enabled.
        dsu_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

    public void ScanBtn() {
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties the tank and every derived field before scanning, so the form shows
                // nothing from the previous tank while the scanner is open.
                tank.getText().clear();
                qty.getText().clear();
                facilityTxt.setText(null);
                sectionTxt.setText(null);
                speciesTxt.setText(null);
                stageTxt.setText(null);
                lastUpdateDateTxt.setText(null);
                clearTankCheck.setChecked(false);

                // The scanner's result comes back through onActivityResult tagged with
                // REQUEST_CODE_QR_SCAN.
                Intent i = new Intent(getActivity().getApplicationContext(), QrCodeActivity.class);
                startActivityForResult(i, REQUEST_CODE_QR_SCAN);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result code other than -1 (Activity.RESULT_OK), such as a cancelled scan, is logged
        // and the method returns without touching the form.
        if(resultCode!=-1)
        {
            Log.d(LOGTAG,"COULD NOT GET A GOOD RESULT.");
            if(data==null)
                return;
            //Getting the passed result
            data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
            return;
        }
        if(requestCode == REQUEST_CODE_QR_SCAN)
        {
            if(data==null)
                return;
            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
            Log.d(LOGTAG,"Have scan result in your app activity :"+ result);

            try{
                // Splitting on commas and taking index 1 means "A,T5,B" yields "T5"; text with no
                // comma gives a one-element array, and index 1 then throws, as a null result does,
                // which the catch reports as an invalid code.
                String[] tankLabel = result.split(",");

                // Fetches the full tank list again and matches the label inside that response
                // instead of searching the cached list.
                GetTankDetails(tankLabel[1]);
            }catch (Exception ex){
                Toast.makeText(thisContext, "Invalid QR Code", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * No-op implementation handed to the scan helper.
     */
    public viewInterface callback = new viewInterface() {
        @Override
        public void showMsg(String msg, int duration) {
        }

        @Override
        public void resResource() {
        }

    };

    /**
     * Sends an asynchronous GET for all tanks, stores each tank and rebuilds the dropdown. With a
     * non-empty label it waits for the last tank, then either loads that tank's balances or shows
     * "Invalid Tank". Without a label it attaches the selection and text listeners.
     */
    public static void GetTankDetails(String ScanResult) {
        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(thisContext);
        }

        String urlTankDetails = rootBMSApiUrl + "Tank";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, urlTankDetails, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        JSONArray jsonArray;
                        try {

                            jsonArray = new JSONArray(response.toString());
                            ArrayList<String> arrayList = new ArrayList<>();

                            String tankLabel = null;
                            // A one-element array lets the anonymous listeners below change a
                            // value from this method, since captured locals must be effectively
                            // final.
                            final long[] tankId = {0};

                            // The bound length - 1 with <= visits each index once, the same as i <
                            // length.
                            for (int i = 0; i <= (jsonArray.length() - 1); i++) {
                                final JSONObject tankObj = jsonArray.getJSONObject(i);
                                dailyStockUpdate_stockOutViewModel = new DailyStockUpdate_StockOutViewModel();
                                tankDetails = dailyStockUpdate_stockOutViewModel.new TankDetails();
                                tankDetails.setId(tankObj.getInt("Id"));
                                tankDetails.setLabel(tankObj.getString("Label"));
                                tankDetails.setFacilityId(tankObj.getInt("FacilityId"));
                                tankDetails.setStage(tankObj.getString("Stage"));
                                tankDetails.setItem(tankObj.getString("Item"));
                                tankDetails.setSpecies(tankObj.getString("Species"));

                                tankDetailsList.add(tankDetails);

                                arrayList.add(tankObj.getString("Label"));

                                // All adapters are built on the same arrayList, which grows by one
                                // label per iteration, so after the loop the dropdown offers every
                                // label received.
                                final ArrayAdapter itemsArrayAdapter = new ArrayAdapter(thisContext, android.R.layout.simple_dropdown_item_1line, arrayList);
                                tank.setAdapter(itemsArrayAdapter);

                                // Scan path: after the lookup both branches break, so the listener
                                // setup below is never reached here.
                                if(!ScanResult.isEmpty()){
                                    // look up the scanned tank only once every tank has been loaded
                                    if(i < jsonArray.length() - 1)
                                        continue;

                                    // Takes the first tank whose trimmed label equals the scanned
                                    // text and records its label and id.
                                    for(DailyStockUpdate_StockOutViewModel.TankDetails tankDetails:tankDetailsList){
                                        // Matching uses equals on the trimmed label, so "T1" is
                                        // not taken for "T10".
                                        if(tankDetails.getLabel().trim().equals(ScanResult)){
                                            tankLabel = tankDetails.getLabel();
                                            tankId[0] = tankDetails.getId();
                                            break;
                                        }
                                    }

                                    // A non-null tankLabel already means a match was found; any
                                    // other outcome shows "Invalid Tank" and leaves the form
                                    // empty.
                                    if(tankLabel != null && ScanResult != "" && tankLabel.equals(ScanResult)){

                                        // Setting the text runs any tank watcher attached by an
                                        // earlier response, clearing the derived fields; the
                                        // balances response then fills them again.
                                        tank.setText(tankLabel);
                                        GetTankBalancesDetails(tankId[0]);
                                        hideKeyboard((Activity)thisContext);
                                        break;
                                    }else{
                                        Toast.makeText(thisContext, "Invalid Tank", Toast.LENGTH_SHORT).show();
                                        break;
                                    }
                                }

                                // Picking a dropdown entry maps its label back to a tank id and
                                // loads that tank's balances.
                                tank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        String selectedItem = (String) itemsArrayAdapter.getItem(i);
                                        // No break here, so when several labels equal the picked
                                        // text the last match in the list sets tankId; if none
                                        // match, the id from an earlier pick or 0 is sent.
                                        for(DailyStockUpdate_StockOutViewModel.TankDetails tankDetails:tankDetailsList){
                                            if(tankDetails.getLabel().trim().equals(selectedItem.trim())){
                                                tankId[0] = tankDetails.getId();
                                            }
                                        }

                                        GetTankBalancesDetails(tankId[0]);
                                        hideKeyboard((Activity)thisContext);
                                    }
                                });

                                // Any edit to the tank text clears the derived fields and disables
                                // quantity until balances arrive. Picking an entry replaces the
                                // text before onItemClick runs, so the fields are cleared first
                                // and then refilled by the balances response.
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

                                        qty.getText().clear();
                                        facilityTxt.setText(null);
                                        sectionTxt.setText(null);
                                        speciesTxt.setText(null);
                                        stageTxt.setText(null);
                                        lastUpdateDateTxt.setText(null);
                                        clearTankCheck.setChecked(false);

                                        qty.setEnabled(false);
                                        qty.setError(null);

                                    }

                                    @Override
                                    public void afterTextChanged(Editable s) {
                                    }
                                });


                            }

                        } catch (JSONException e) {
                            // A malformed entry ends the loop; tanks added before it stay in the
                            // list and the dropdown.
                            e.printStackTrace();
                            Log.e("log_tag", "Error parsing data " + e.toString());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures are logged and the error message is shown as a toast;
                // the dropdown stays as it was.
                Log.e("Volley", error.toString());
                Toast.makeText(thisContext, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            // Adds the bearer token to this request's headers; the static field is read when
            // Volley asks for them.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + bearerToken);
                return headers;
            }
        };
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Sends a GET for one tank's balances on the date in the field, e.g. id 12 gives the path
     * Tank/12/TankBalanaces followed by the date text. On success it stores the record, fills the
     * read-only fields and enables quantity and the clear-tank box.
     */
    public static void GetTankBalancesDetails(long tankId) {

        String tankBalancesId = String.valueOf(tankId);
        // The date is read only when the request is built, so changing the date afterwards does
        // not refetch the balances.
        String currentDate = dsu_date.getText().toString();

        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(thisContext);
        }

        String urlTankDetails = rootBMSApiUrl + "Tank/" + tankBalancesId + "/TankBalanaces/" + currentDate;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlTankDetails, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject jsonObject;
                        try {

                            jsonObject = new JSONObject(response.toString());

                            // Each getter throws JSONException when its key is missing, so a
                            // partial response leaves the list, the fields and the disabled
                            // quantity unchanged.
                            dailyStockUpdate_stockOutViewModel = new DailyStockUpdate_StockOutViewModel();
                            tankbalancesDetails = dailyStockUpdate_stockOutViewModel.new TankBalancesDetails();
                            tankbalancesDetails.setId(jsonObject.getLong("Id"));
                            tankbalancesDetails.setSectionName(jsonObject.getString("SectionName"));
                            tankbalancesDetails.setFacility(jsonObject.getLong("Facility"));
                            tankbalancesDetails.setFacilityName(jsonObject.getString("FacilityName"));
                            tankbalancesDetails.setTankId(jsonObject.getLong("TankId"));
                            tankbalancesDetails.setTankCode(jsonObject.getString("TankCode"));
                            tankbalancesDetails.setFishType(jsonObject.getString("FishType"));
                            tankbalancesDetails.setFishTypeId(jsonObject.getLong("FishTypeId"));
                            tankbalancesDetails.setSpecies(jsonObject.getString("Species"));
                            tankbalancesDetails.setSpeciesId(jsonObject.getLong("SpeciesId"));
                            tankbalancesDetails.setStage(jsonObject.getString("Stage"));
                            tankbalancesDetails.setStageId(jsonObject.getLong("StageId"));
                            tankbalancesDetails.setLastStockUpdateDate(jsonObject.getString("LastStockUpdateDate"));
                            tankbalancesDetails.setOriginalQty(jsonObject.getDouble("OriginalQty"));

                            // only the currently selected tank is saved
                            tankBalancesDetailsList.clear();
                            tankBalancesDetailsList.add(tankbalancesDetails);

                            facilityTxt.setText(jsonObject.getString("FacilityName"));
                            sectionTxt.setText(jsonObject.getString("SectionName"));
                            speciesTxt.setText(jsonObject.getString("Species"));
                            stageTxt.setText(jsonObject.getString("Stage"));
                            lastUpdateDateTxt.setText(jsonObject.getString("LastStockUpdateDate"));

                            // Adds the watcher that gates the save button; it reacts only to later
                            // edits of the quantity text.
                            StockOutQty();

                            // Quantity becomes editable only once a tank's balances have loaded.
                            qty.setEnabled(true);
                            clearTankCheck.setEnabled(true);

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
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + bearerToken);
                return headers;
            }
        };
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Adds a watcher that enables Save only for a positive number: "2.5" enables it and clears the
     * error, while "0", "-1" and "abc" disable it.
     */
    public static void StockOutQty(){
        qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text sets the error and then parseDouble("") throws NumberFormatException,
                // so Save stays disabled and the error remains.
                if (qty.getText().toString().isEmpty()) {
                    qty.setError("Qty should not be empty");
                    saveBtn.setEnabled(false);
                }

                try{
                    // Zero or negative quantities keep save disabled, and so does text that is not
                    // a number.
                    if(Double.parseDouble(qty.getText().toString()) <= 0){
                        saveBtn.setEnabled(false);
                    }else{
                        saveBtn.setEnabled(true);
                        qty.setError(null);
                    }
                }catch (NumberFormatException ex){
                    saveBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Hides the keyboard before saving so the result toast is not covered.
     */
    public void SaveBtn() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard((Activity)thisContext);
                SaveDetails();
            }
        });
    }

    /**
     * Reads the date, quantity and checkbox, then sends a PUT with one JSON object per stored
     * balance record. On success the form is replaced through Clear and a success toast shows; on
     * failure an error toast shows and the entries stay for another attempt.
     */
    public void SaveDetails() {
        double soldQty;
        boolean clearTank;
        String stDate;

        stDate = dsu_date.getText().toString();
        // The save button is disabled by the watcher in StockOutQty while qty is empty or not
        // a number.
        soldQty = Double.parseDouble(qty.getText().toString());
        clearTank = clearTankCheck.isChecked();

        if(requestQueue == null){
            requestQueue = Volley.newRequestQueue(thisContext);
        }

        String URL = rootBMSApiUrl + "TankSpeciesStageAssignment";
        // Encodes any spaces in the address as %20.
        URL = URL.replaceAll(" ","%20");

        try {

            JSONArray jsonArray = new JSONArray();

            // The list holds at most one record, so the array has one element, or none when no
            // tank's balances have loaded.
            for(DailyStockUpdate_StockOutViewModel.TankBalancesDetails tankBalancesDtls:tankBalancesDetailsList){
                JSONObject jObject = new JSONObject();

                jObject.put("Id", tankBalancesDtls.getId());
                jObject.put("Date", stDate);
                jObject.put("Facility", tankBalancesDtls.getFacility());
                jObject.put("TankCode", tankBalancesDtls.getTankCode());
                jObject.put("Species", tankBalancesDtls.getSpecies());
                jObject.put("SpeciesId", tankBalancesDtls.getSpeciesId());
                jObject.put("Stage", tankBalancesDtls.getStage());
                jObject.put("StageId", tankBalancesDtls.getStageId());
                // JSONObject.NULL sends an explicit JSON null; putting a Java null would remove
                // the key instead.
                jObject.put("AvailableQty", JSONObject.NULL);
                // OriginalQty comes from the balances response and SoldQty from the field, e.g.
                // 100 and 25.
                jObject.put("OriginalQty", tankBalancesDtls.getOriginalQty());
                jObject.put("SoldQty", soldQty);
                jObject.put("TankCleard", clearTank);
                // Both flags are sent as false whatever date was picked.
                jObject.put("IsBefore", false);
                jObject.put("IsBackDate", false);
                jObject.put("CurrentLocation",currentLoc);

                jsonArray.put(jObject);
            }

            // The raw Response.Listener types the response as Object; its body is not read, so any
            // successful response counts as saved.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.PUT, URL, jsonArray,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            // Clear returns early when the fragment is detached, but the toast
                            // below still shows through the static context.
                            Clear();
                            Log.e("log_tag", "Ok");
                            //Send Notification
                            LayoutInflater layoutInflater = LayoutInflater.from(thisContext);
                            View sucssView = layoutInflater.inflate(R.layout.toast_sucsess,null);

                            Toast toast = new Toast(thisContext);
                            toast.setView(sucssView);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                        },

                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("log_tag", "Error " + error.toString());
                            //Send Notification
                            LayoutInflater layoutInflater = LayoutInflater.from(thisContext);
                            View errorView = layoutInflater.inflate(R.layout.toast_error,null);

                            Toast toast = new Toast(thisContext);
                            toast.setView(errorView);
                            toast.setDuration(Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> param = new HashMap<String, String>();
                    param.put("Authorization", "Bearer "+bearerToken);
                    return param;
                }
            };

            // If building the body throws JSONException, the empty catch below runs and no request
            // is sent and no message appears.
            requestQueue.add(jsonArrayRequest);
        }catch (JSONException je){

        }
    }
}
