/*
 * Records discard and DOH (a second quantity) for one tank on a chosen date, and sends them to a
 * REST API. onCreateView binds the widgets to static fields, reads the token and location from the
 * hosting activity's intent, and loads every tank into the autocomplete field. Picking a label, or
 * scanning a QR code whose second comma-separated field is a tank label, starts a balance lookup
 * for that tank and the form's date. The lookup fills the read-only labels and enables the
 * quantity fields. Save sends a PUT built from the fetched balance row and the form values, and a
 * success replaces the screen with a fresh instance. The static methods and Volley callbacks share
 * all state through static fields, so thisContext and the widgets must be set before any request
 * method runs.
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
import com.zenreno.eteknowledge.bms_mobileapp.Model.DailyStockUpdate_DisposeViewModel;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.ScanActivity.Scan_DSU_Dispose;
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
 * A simple {@link Fragment} subclass.
 */
public class DailyStockUpdate_Dispose extends Fragment {

    /**
     * Read from the hosting activity's intent in onCreateView and sent on every request as the
     * "Bearer " header. A missing extra leaves it null, and string concatenation then puts the
     * text "null" into the header.
     */
    static String bearerToken ;
    /**
     * The widgets are static so the static request methods and their callbacks can reach them.
     * Every onCreateView rebinds them to the newest inflated view, so a late callback writes into
     * whichever view was created last.
     */
    static EditText discardQty;
    static EditText DOHQty;
    static AutoCompleteTextView tank;
    static TextView dsu_date;
    /**
     * Passed to startActivityForResult and matched again in onActivityResult, so only results from
     * the QR scanner are handled there.
     */
    private static final int REQUEST_CODE_QR_SCAN = 101;
    String currentDateandTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
    private final String LOGTAG = "QRCScanner-MainActivity";
    static TextView facilityTxt;
    static TextView sectionTxt;
    static TextView speciesTxt;
    static TextView stageTxt;
    static TextView lastUpdateDateTxt;
    static Button scanBtn;
    static Button saveBtn;
    static Button cancelBtn;
    static CheckBox clearTankCheck;
    /**
     * Built in onCreateView from the no-op callback and the container context.
     */
    private  static Scan_DSU_Dispose scan_dsu_dispose;
    /**
     * Holds the last day chosen in the picker, starting at the moment the fragment is created. The
     * dialog opens on this day.
     */
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateSetListener;
    static DailyStockUpdate_DisposeViewModel dailyStockUpdate_disposeViewModel;
    /**
     * Created lazily by whichever request method runs first. Because the field is static, the
     * queue is reused by later instances of the fragment.
     */
    private static RequestQueue requestQueue;
    static String rootBMSApiUrl = "https://api.stock.example/";
    /**
     * Emptied only in onCreateView and appended to by every tank-list response. The scan search
     * and the item-click search both walk it.
     */
    static List<DailyStockUpdate_DisposeViewModel.TankDetails> tankDetailsList;
    static DailyStockUpdate_DisposeViewModel.TankDetails tankDetails;
    /**
     * Holds at most one entry after a balance lookup. SaveDetails turns each entry into one
     * element of the PUT body.
     */
    static List<DailyStockUpdate_DisposeViewModel.TankBalancesDetails> tankBalancesDetailsList;
    static DailyStockUpdate_DisposeViewModel.TankBalancesDetails tankbalancesDetails;
    static long empId;
    /**
     * Copied from the intent extra "currentLocation" and sent unchanged as CurrentLocation in the
     * save payload.
     */
    static String currentLoc;
    /**
     * The container's context, reused for toasts and the request queue, and cast to Activity
     * whenever the keyboard is hidden.
     */
    static Context thisContext;

    /**
     * Handed to Scan_DSU_Dispose. Both methods are empty, so a call through this callback has no
     * effect.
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
     * Fragments need a public no-argument constructor so the framework can recreate them. Clear
     * also uses it to build the replacement screen.
     */
    public DailyStockUpdate_Dispose() {
    }

    /**
     * The widgets and thisContext are assigned before GetTankDetails and the listener setup run,
     * because all of them read those static fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_daily_stock_update__dispose, container, false);
        super.onCreate(savedInstanceState);
        // Builds today's date as month, day and four-digit year joined by hyphens. The picker
        // writes the same format, and that text goes verbatim into the balance-lookup URL path.
        SimpleDateFormat myFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        String currentDate = myFormat.format(Calendar.getInstance().getTime());
        thisContext = container.getContext();
        tank = view.findViewById(R.id.tankId);
        dsu_date = view.findViewById(R.id.date);
        discardQty = view.findViewById(R.id.discardQty);
        DOHQty = view.findViewById(R.id.DOHQty);
        facilityTxt = view.findViewById(R.id.facilityTxt);
        sectionTxt = view.findViewById(R.id.sectionTxt);
        speciesTxt = view.findViewById(R.id.speciesTxt);
        stageTxt = view.findViewById(R.id.stageTxt);
        lastUpdateDateTxt = view.findViewById(R.id.lastUpdateDateTxt);
        clearTankCheck = view.findViewById(R.id.clearTankCheck);
        scanBtn = view.findViewById(R.id.scanBtn);
        saveBtn = view.findViewById(R.id.saveBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        dsu_date.setText(currentDate);

        // Built fresh for every new view, with the no-op callback and this view's context.
        scan_dsu_dispose = new Scan_DSU_Dispose(callback,thisContext);
        tankDetailsList = new ArrayList<>();
        tankBalancesDetailsList =new ArrayList<>();
        // Both extras come from the activity that hosts the fragment, so every instance shares the
        // same token and location.
        Intent intent = getActivity().getIntent();
        bearerToken = intent.getStringExtra("bearerToken");
        currentLoc = intent.getStringExtra("currentLocation");
        // An empty argument selects the browsing path, which attaches the selection and edit
        // listeners instead of searching for a scanned label.
        GetTankDetails("");
        ScanBtn();
        SaveBtn();
        DatePicker();
        CancelBtn();
        return  view;
    }
    @Override
    public  void onResume(){
        super.onResume();
    }
    /**
     * Does nothing when no view has focus. Otherwise it asks the input method manager to hide the
     * soft keyboard for that view's window.
     */
    private static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
    public void CancelBtn(){
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Clear();
            }
        });
    }
    /**
     * Replacing this fragment with a new instance resets the form, because onCreateView runs again
     * with today's date, empty lists and a fresh tank fetch. The transaction is added to the back
     * stack, so Back returns to the earlier form.
     */
    public void Clear(){
        // A screen already left (Back before the save reply) is not brought back.
        if (!isAdded()) return;
        DailyStockUpdate_Dispose daily_dispose = new DailyStockUpdate_Dispose();
        FragmentTransaction transaction =  getFragmentManager().beginTransaction();
        transaction.replace(R.id.contentMainId, daily_dispose);
        transaction.addToBackStack(null);
        transaction.commit();
        // Keeps the navigation drawer's highlighted item on this screen after the replacement.
        MainNavigation.navigationView.setCheckedItem(R.id._DSU_dispose);
    }
    public void DatePicker(){
        dsu_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on the stored calendar day. dateSetListener is assigned later
                // in this method, but a click can only arrive after the method has returned, so
                // the listener is set by then.
                new DatePickerDialog(DailyStockUpdate_Dispose.this.getActivity(),R.style.dateTimeColor,DailyStockUpdate_Dispose.this.dateSetListener,calendar
                        .get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Writes the picked year, month and day into the shared calendar, so the next dialog
        // reopens on them, and then shows the date in the form's format.
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                calendar.set(Calendar.YEAR,i);
                calendar.set(Calendar.MONTH,i1);
                calendar.set(Calendar.DAY_OF_MONTH,i2);
                final String DATE_FORMAT = "MM-dd-yyyy";
                SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT,Locale.US);
                String currentDate = dateFormat.format(calendar.getTime());
                dsu_date.setText(currentDate);
            }
        };
        // Text set by code, including the picker's setText, also fires this watcher. The error
        // mark therefore tracks every change to the field.
        dsu_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(dsu_date.getText().toString().equals("")){
                    dsu_date.setError("Date should not be empty");
                }
                else{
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
     * Empties the tank, both quantities, the labels and the checkbox before launching the scanner,
     * so a failed scan leaves a blank form rather than stale values.
     */
    public void ScanBtn(){
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tank.getText().clear();
                discardQty.getText().clear();
                DOHQty.getText().clear();
                facilityTxt.setText(null);
                sectionTxt.setText(null);
                speciesTxt.setText(null);
                stageTxt.setText(null);
                lastUpdateDateTxt.setText(null);
                   clearTankCheck.setChecked(false);

                Intent i = new Intent(DailyStockUpdate_Dispose.this.getActivity().getApplicationContext(), QrCodeActivity.class);
                startActivityForResult(i, REQUEST_CODE_QR_SCAN);
            }
        });
    }
    /**
     * Only an OK result carrying the scanner's request code is parsed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String scan_result = "";
        if ( resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_QR_SCAN) {
                if(data==null)
                    return;
                scan_result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
                Log.d(LOGTAG,"Have scan result in your app activity :"+ scan_result);
                try {
                    // The second comma-separated field is the tank label. For example, "X,T12"
                    // becomes GetTankDetails("T12"). Text with no comma fails on str[1], and a
                    // null result fails on split; both are caught as "Invalid QR Code". The field
                    // is not trimmed, so "X, T12" searches for " T12", which never equals a
                    // trimmed label.
                    String[] str = scan_result.split(",");
                    GetTankDetails(str[1]);
                }
                catch  (Exception e){
                    Toast.makeText(thisContext,"Invalid QR Code", Toast.LENGTH_SHORT).show();
                }
            }
        }
        else
            {
            // Any other result, including a cancelled scan, only logs and shows nothing to the
            // user.
            Log.d(LOGTAG,"COULD NOT GET A GOOD RESULT.");
            if(data==null)
                return;
            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");

        }
    }
    /**
     * Fetches the full tank list on every call and appends it to tankDetailsList. Only
     * onCreateView empties that list, so a scan after the first load adds a second copy of every
     * tank. The scan search breaks at its first match, so it lands on the earlier copy.
     */
    public  static void GetTankDetails(final String ScanResult) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        String url = rootBMSApiUrl + "Tank";
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            JSONArray jsonArray = new JSONArray(response.toString());
                            ArrayList<String> tankDetailsString = new ArrayList<>();
                            // A one-element array lets the anonymous listeners created below write
                            // the chosen id. They share this one slot for the life of this
                            // response.
                            final long[] tankId = {0};
                            String resultTank = null;
                            // An empty response array skips the loop, so no adapter is set and no
                            // listeners are attached. A new adapter is set on each pass, over the
                            // same growing label list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject attrJsonObject = jsonArray.getJSONObject(i);
                                dailyStockUpdate_disposeViewModel = new DailyStockUpdate_DisposeViewModel();
                                tankDetails =  dailyStockUpdate_disposeViewModel.new TankDetails();
                                tankDetails.setId(attrJsonObject.getInt("Id"));
                                tankDetails.setLabel(attrJsonObject.getString("Label"));
                                tankDetails.setFacilityId(attrJsonObject.getInt("FacilityId"));
                                tankDetails.setStage(attrJsonObject.getString("Stage"));
                                tankDetails.setItem(attrJsonObject.getString("Item"));
                                tankDetails.setSpecies(attrJsonObject.getString("Species"));
                                tankDetailsList.add(tankDetails);
                                tankDetailsString.add(attrJsonObject.getString("Label"));

                                final ArrayAdapter<String> itemsArrayAdapter = new ArrayAdapter<>(thisContext,
                                        android.R.layout.simple_dropdown_item_1line, tankDetailsString);
                                tank.setAdapter(itemsArrayAdapter);
                                // With a scan result the search below waits for the last parsed
                                // tank, and both paths return before the item-click and text
                                // listeners are attached.
                                if(!ScanResult.isEmpty()){
                                    if (i < jsonArray.length() - 1) continue;
                                    for (DailyStockUpdate_DisposeViewModel.TankDetails details : tankDetailsList) {
                                        // The loop stops at the first label that equals the
                                        // scanned text; with none, the scan ends in "Invalid Tank".
                                        if(details.getLabel().trim().equals(ScanResult)) {
                                            tankId[0] = details.getId();
                                            resultTank = details.getLabel();
                                            break;
                                        }
                                    }
                                    // Reached only after every tank is parsed. A match puts the
                                    // label into the field and starts the balance lookup; no match
                                    // shows "Invalid Tank" and leaves the field empty.
                                    if(resultTank != null && ScanResult != "" && resultTank.equals(ScanResult)) {
                                        tank.setText(resultTank);
                                        GetTankBalancesDetails(tankId[0]);
                                        hideKeyboard((Activity) thisContext);
                                        return;
                                    }
                                    Toast.makeText(thisContext,"Invalid Tank", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // On the browsing path this runs once per parsed tank.
                                // setOnItemClickListener keeps only the last listener, while
                                // addTextChangedListener below adds one more watcher on each pass.
                                tank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The selected text is matched against every stored label,
                                        // trimmed on both sides, to recover the tank id that the
                                        // adapter does not carry.
                                        String selectedItem = itemsArrayAdapter.getItem(i);
                                        for (DailyStockUpdate_DisposeViewModel.TankDetails details : tankDetailsList) {
                                            // Unlike the scan path there is no break here, so when
                                            // several labels equal the selected text the last
                                            // match in the list wins.
                                            if(details.getLabel().trim().equals(selectedItem.trim())) {
                                                tankId[0] = details.getId();
                                            }
                                        }
                                        // If no label matches, the id keeps its earlier value: 0
                                        // at first, or the previous selection's id. The lookup is
                                        // sent either way.
                                        GetTankBalancesDetails(tankId[0]);
                                        hideKeyboard((Activity) thisContext);
                                    }
                                });
                                // Any change to the tank text, typed or set by code, blanks the
                                // balance labels and quantities and disables both quantity fields.
                                // They are enabled again only by a later successful balance
                                // lookup.
                                tank.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        if(tank.getText().toString().equals("")){
                                            tank.setError("Tank should not be empty");
                                        }
                                        else{
                                            tank.setError(null);
                                        }
                                        discardQty.getText().clear();
                                        DOHQty.getText().clear();
                                        facilityTxt.setText(null);
                                        sectionTxt.setText(null);
                                        speciesTxt.setText(null);
                                        stageTxt.setText(null);
                                        lastUpdateDateTxt.setText(null);
                                        clearTankCheck.setChecked(false);

                                        discardQty.setEnabled(false);
                                        discardQty.setError(null);

                                        DOHQty.setEnabled(false);
                                        DOHQty.setError(null);
                                    }
                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            // A missing or mistyped key ends the loop early. Tanks parsed before
                            // it stay in the list and the adapter, and no listeners are attached
                            // on that pass.
                            e.printStackTrace();
                            Log.e("log_tag", "Error parsing data " + e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures are reported by logging the error and showing
                        // its message as a toast; nothing in the form changes.
                        Log.e("Volley", error.toString());
                        Toast.makeText(thisContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + bearerToken);
                return headers;
            }
        };
        requestQueue.add(req);
    }
    /**
     * Asks for the balance of one tank on the date currently in the form. For tank id 7, the URL
     * is rootBMSApiUrl followed by "Tank/7/TankBalanaces/" and the date text exactly as displayed.
     */
    public static void GetTankBalancesDetails(long tankId) {
        String selected_date = dsu_date.getText().toString();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        String url = rootBMSApiUrl + "Tank/" + tankId + "/TankBalanaces/" + selected_date;
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Every key read here must be present with a compatible type. A
                            // failure throws before the list or the labels are touched, so the
                            // previous tank's row stays in the list.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            dailyStockUpdate_disposeViewModel = new DailyStockUpdate_DisposeViewModel();
                            tankbalancesDetails = dailyStockUpdate_disposeViewModel.new TankBalancesDetails();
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
                            // Each successful lookup replaces the static list's entry, so
                            // SaveDetails sends one row, for the current tank.
                            tankBalancesDetailsList.clear();
                            tankBalancesDetailsList.add(tankbalancesDetails);

                            facilityTxt.setText(jsonObject.getString("FacilityName"));
                            sectionTxt.setText(jsonObject.getString("SectionName"));
                            speciesTxt.setText(jsonObject.getString("Species"));
                            stageTxt.setText(jsonObject.getString("Stage"));
                            lastUpdateDateTxt.setText(jsonObject.getString("LastStockUpdateDate"));

                            // Runs after every successful lookup, and each call attaches one more
                            // watcher to each quantity field. The save button's state is left to
                            // those watchers.
                            DiscardQty();
                            discardQty.setEnabled(true);

                            DOHQty();
                            DOHQty.setEnabled(true);

                            // The checkbox is enabled only once a balance row is loaded. Its state
                            // is sent as TankCleard on save.
                            clearTankCheck.setEnabled(true);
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
                        Toast.makeText(thisContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + bearerToken);
                return headers;
            }
        };
        requestQueue.add(req);
    }
    /**
     * Sets the save button from both fields' emptiness, and then from the discard value alone.
     * With discard empty and DOH "5", the button is enabled. With discard "0" or "abc", it is
     * disabled. With discard "2.5", it is enabled. The DOH value is not checked here, so the
     * watcher that fires last decides the button's state.
     */
    public static void DiscardQty(){
        discardQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields empty disables saving. Discard alone empty enables it, on the
                // assumption that DOH holds the value.
                if(DOHQty.getText().toString().isEmpty() && discardQty.getText().toString().isEmpty() ){
                    saveBtn.setEnabled(false);
                }
                else  if(discardQty.getText().toString().isEmpty()){
                    saveBtn.setEnabled(true);
                }
                try {
                    // Text that does not parse as a number, or a zero or negative value, disables
                    // saving; an empty field keeps the state from the emptiness checks above.
                    double num = Double.parseDouble(discardQty.getText().toString());
                    if (num <= 0) {
                        saveBtn.setEnabled(false);
                    } else if (num <= 0 && discardQty.getText().toString().isEmpty()) {
                        saveBtn.setEnabled(false);
                    } else {
                        saveBtn.setEnabled(true);
                        discardQty.setError(null);
                    }
                }
                catch (NumberFormatException ignored){
                    if (!discardQty.getText().toString().isEmpty()) saveBtn.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    /**
     * Mirrors DiscardQty with the two fields swapped. For example, DOH "-1" disables saving and
     * DOH "4" enables it, whatever the discard field holds.
     */
    public static void DOHQty(){
        DOHQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields empty disables saving. DOH alone empty enables it, leaving the
                // discard field to carry the value.
                if(DOHQty.getText().toString().isEmpty() && discardQty.getText().toString().isEmpty() ){
                    saveBtn.setEnabled(false);
                }
                else  if(DOHQty.getText().toString().isEmpty()){
                    saveBtn.setEnabled(true);
                }
                try {
                    // Parsing an empty field throws. The catch below leaves the button as the
                    // emptiness checks set it, and disables it only for non-empty text that is not
                    // a number.
                    double num = Double.parseDouble(DOHQty.getText().toString());
                    if (num <= 0) {
                        saveBtn.setEnabled(false);
                    } else if (num <= 0 && DOHQty.getText().toString().isEmpty()) {
                        saveBtn.setEnabled(false);
                    } else {
                        saveBtn.setEnabled(true);
                        DOHQty.setError(null);
                    }
                }
                catch (NumberFormatException ignored){
                    if (!DOHQty.getText().toString().isEmpty()) saveBtn.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }
    /**
     * Hides the keyboard before sending, so it does not cover the result toast.
     */
    public void SaveBtn(){
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard((Activity) thisContext);
                SaveDetails();
            }
        });
    }
    /**
     * Sends one PUT with the current tank's balance row; a JSONException while building the body is
     * swallowed and nothing is sent.
     */
    public void SaveDetails(){
        // The date is sent as the displayed text, in the same format used for the lookup URL.
        String date = dsu_date.getText().toString();
        // An empty field becomes null. org.json's put with a null value removes the key, so an
        // empty quantity is left out of the payload rather than sent as zero.
        Double discard = discardQty.getText().toString().isEmpty() ? null : Double.parseDouble(discardQty.getText().toString());
        Double doh = DOHQty.getText().toString().isEmpty() ? null : Double.parseDouble(DOHQty.getText().toString());
        // Read at save time, so the checkbox state when Save is pressed is what gets sent.
        Boolean isCleared = clearTankCheck.isChecked();

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        // Any space in the URL is turned into %20 before the request is built.
        String save_url = (rootBMSApiUrl + "TankSpeciesStageAssignment").replaceAll(" ", "%20");
        try {
            //Loop the List
            JSONArray tankSpSgAssignments = new JSONArray();
            // The entry in the static balance list becomes one array element, with the date,
            // quantities and clear-tank flag read from the form.
            for (DailyStockUpdate_DisposeViewModel.TankBalancesDetails details: tankBalancesDetailsList) {
                JSONObject arrayObject = new JSONObject();
                arrayObject.put("Id",details.getId());
                arrayObject.put("Date",date);
                arrayObject.put("Facility",details.getFacility());
                arrayObject.put("TankCode",details.getTankCode());
                arrayObject.put("Species",details.getSpecies());
                arrayObject.put("SpeciesId",details.getSpeciesId());
                arrayObject.put("Stage",details.getStage());
                arrayObject.put("StageId",details.getStageId());
                arrayObject.put("OriginalQty",details.getOriginalQty());
                arrayObject.put("DiscardQty",discard);
                arrayObject.put("DohQty",doh);
                arrayObject.put("TankCleard",isCleared);
                // Both flags are always sent as false from this screen, whatever date was picked.
                arrayObject.put("IsBefore",false);
                arrayObject.put("IsBackDate",false);
                arrayObject.put("CurrentLocation",currentLoc);
                tankSpSgAssignments.put(arrayObject);
            }
            // If no balance lookup has succeeded yet, the array is empty and an empty PUT is still
            // sent. The response body is never read; any success counts as saved.
            JsonArrayRequest request = new JsonArrayRequest(Request.Method.PUT,save_url,tankSpSgAssignments, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    // Resets the screen first and then shows the success toast, which uses the
                    // shared static context rather than this fragment's view.
                    Clear();
                    Log.e("log_tag", "Ok");
                    View success_toast = LayoutInflater.from(thisContext).inflate(R.layout.toast_sucsess, null);
                    Toast toast = new Toast(thisContext);
                    toast.setView(success_toast);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("log_tag", "Error " + error.toString());
                    View error_toast = LayoutInflater.from(thisContext).inflate(R.layout.toast_error, null);
                    Toast toast = new Toast(thisContext);
                    toast.setView(error_toast);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + bearerToken);
                    return headers;
                }
            };
            // Volley sends the request off the main thread and delivers the listener callbacks
            // back on it.
            requestQueue.add(request);
        }
        catch (JSONException e) {
        }
    }
}
