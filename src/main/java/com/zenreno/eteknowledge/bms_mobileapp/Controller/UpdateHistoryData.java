/*
 * Runs a stock update screen for one tank. The user picks or scans a tank and sees its balance for
 * the chosen date, then enters quantities and sends them in a PUT request. Views, the Volley
 * queue, the token and the lookup lists are static fields, so the static request methods and their
 * callbacks reach them without an instance. A new fragment from Clear rebinds them in
 * onCreateView. GetTankDetails leads to GetTankBalancesDetails, which starts GetFacility and
 * GetSource, and picking a transfer facility calls GetTankSet. Text watchers decide whether Save
 * is enabled, and SaveDetails turns the chosen names into ids from the loaded lists.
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
import com.zenreno.eteknowledge.bms_mobileapp.Model.UpdateHistoryDataViewModel;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.ScanActivity.Scan_DSU_UpdateHistotyData;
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
 * The host activity's intent must carry the "bearerToken" and "currentLocation" extras, and its
 * layout must hold a contentMainId container. onCreateView reads the extras and Clear swaps
 * fragments in that container.
 */
public class UpdateHistoryData extends Fragment {
    String currentDateandTime = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date());
    /**
     * Scratch model instance. Each parsed JSON element creates a new one only to build its inner
     * detail object through the outer-instance new syntax; its own state is not read here.
     */
    static UpdateHistoryDataViewModel updateHistoryDataViewModel;
    /**
     * Tanks from the Tank endpoint, searched by label for both the dropdown pick and the scanned
     * code. It is recreated only in onCreateView, so every later GetTankDetails call appends the
     * full response to it again.
     */
    static List<UpdateHistoryDataViewModel.TankDetails> tankDetailsList;
    /**
     * Holds the balance of the selected tank. SaveDetails builds one payload object for each entry
     * in it.
     */
    static List<UpdateHistoryDataViewModel.TankBalancesDetails> tankBalancesDetailsList;
    /**
     * Filled by GetSource. SaveDetails matches the chosen source text against these names to get
     * the stock-in id.
     */
    static List<UpdateHistoryDataViewModel.SectionDetails> sectionDetailsList;
    /**
     * Filled by GetFacility. SaveDetails matches the transfer facility text against these names to
     * get its id.
     */
    static List<UpdateHistoryDataViewModel.FacilityDetails> facilityDetailsList;
    /**
     * Filled by GetTankSet. SaveDetails matches the transfer tank text against these labels to get
     * its id.
     */
    static List<UpdateHistoryDataViewModel.TankSet> tankSetList;
    /**
     * Last objects built while parsing. Each loop step overwrites them after the previous one has
     * been added to its list, so they matter only inside the loop.
     */
    static UpdateHistoryDataViewModel.TankDetails tankDetails;
    static UpdateHistoryDataViewModel.TankBalancesDetails tankbalancesDetails;
    static UpdateHistoryDataViewModel.SectionDetails sectionDetails;
    static UpdateHistoryDataViewModel.FacilityDetails facilityDetails;
    static UpdateHistoryDataViewModel.TankSet tankSet;
    static long empId;
    /**
     * Read-only labels, filled from the balance response and blanked whenever the tank text
     * changes or a scan starts.
     */
    static TextView facilityTxt, sectionTxt, lastUpdateDateTxt , speciesTxt , stageTxt;
    /**
     * Created lazily from thisContext by whichever request method runs first. It is then reused by
     * every later request, including those of new fragment instances, because the field is static.
     */
    private static RequestQueue requestQueue;
    private static Scan_DSU_UpdateHistotyData scan_dsu_updateHistotyData;
    private final String LOGTAG = "QRCScanner-MainActivity";
    /**
     * Every quantity watcher writes to saveBtn's enabled state, so the watcher that fires last
     * decides whether Save can be pressed.
     */
    static Button scanBtn, saveBtn, cancelBtn;
    /**
     * Dropdown fields. Each adapter is set once its list loads, and a pick in one enables the next
     * field in its chain: facility to transfer tank to transfer quantity, and source to stock-in
     * quantity.
     */
    static AutoCompleteTextView tank, source, transfer_facilityId, transfer_tankId;
    /**
     * Stock date at the top. It starts at today and goes both into the balance request URL and
     * into the saved entry as Date.
     */
    static TextView dsu_date;
    static EditText updateHistoryDate , avbQty, discardQty, DOHQty, outQty, transferQty, inQty;
    static CheckBox clearTankCheck;
    /**
     * Context of the container the view was inflated into. The static methods use it for the
     * queue, adapters and toasts, and cast it to Activity to hide the keyboard.
     */
    static Context thisContext;
    /**
     * Shared by both date pickers, so each dialog opens at the date last picked in either one, or
     * at today before any pick.
     */
    Calendar c = Calendar.getInstance();
    /**
     * Read from the host intent in onCreateView. bearerToken goes into the Authorization header of
     * every request, and currentLoc goes into each saved entry.
     */
    static String bearerToken , currentLoc;

    /**
     * Base for the facility requests. rootBMSApiUrl below is the base for the tank, balance, tank
     * set and save requests.
     */
    static String coreApiUrl = "https://core-api.example/";
    static String rootBMSApiUrl = "https://stock-api.example/";
    public UpdateHistoryData() {
        // Required empty public constructor
    }

    /**
     * Binds every view into the static fields before any listener or request is set up. The order
     * matters because the request callbacks and watchers read those fields as soon as they run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View updateHistoryFragmentView= inflater.inflate(R.layout.fragment_update_history_data, container, false);
        super.onCreate(savedInstanceState);
        //------------------------CurrentDate------------------------
        SimpleDateFormat dateformat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

        // Today's date in MM-dd-yyyy, the same pattern the date picker writes, so the balance URL
        // gets one format whether or not a date was picked.
        String currentDate = dateformat.format(Calendar.getInstance().getTime());

        //--------------------------Reference Of UI------------------------
        thisContext = container.getContext();
        tank = updateHistoryFragmentView.findViewById(R.id.tankId);
        transfer_facilityId = updateHistoryFragmentView.findViewById(R.id.transfer_facilityId);

        transfer_tankId = updateHistoryFragmentView.findViewById(R.id.transfer_tankId);

        source = updateHistoryFragmentView.findViewById(R.id.source);
        dsu_date = updateHistoryFragmentView.findViewById(R.id.date);
        updateHistoryDate = updateHistoryFragmentView.findViewById(R.id.updateHistoryDate);
        avbQty = updateHistoryFragmentView.findViewById(R.id.avbQty);
        discardQty = updateHistoryFragmentView.findViewById(R.id.discardQty);
        DOHQty = updateHistoryFragmentView.findViewById(R.id.DOHQty);
        transferQty = updateHistoryFragmentView.findViewById(R.id.transferQty);
        outQty = updateHistoryFragmentView.findViewById(R.id.outQty);
        inQty = updateHistoryFragmentView.findViewById(R.id.inQty);
        facilityTxt = updateHistoryFragmentView.findViewById(R.id.facilityTxt);
        sectionTxt = updateHistoryFragmentView.findViewById(R.id.sectionTxt);
        speciesTxt = updateHistoryFragmentView.findViewById(R.id.speciesTxt);
        stageTxt = updateHistoryFragmentView.findViewById(R.id.stageTxt);
        lastUpdateDateTxt = updateHistoryFragmentView.findViewById(R.id.lastUpdateDateTxt);
        clearTankCheck = updateHistoryFragmentView.findViewById(R.id.clearTankCheck);
        scanBtn = updateHistoryFragmentView.findViewById(R.id.scanBtn);
        saveBtn = updateHistoryFragmentView.findViewById(R.id.saveBtn);
        cancelBtn = updateHistoryFragmentView.findViewById(R.id.cancelBtn);

        //-------------------------Vairable Initialization------------------
        dsu_date.setText(currentDate);

        //------------------------Instantiation Of Classes-----------------
        scan_dsu_updateHistotyData = new Scan_DSU_UpdateHistotyData(callback, thisContext);
        // New empty lists replace those of any earlier instance, so a screen rebuilt by Clear
        // starts with no stale tanks, facilities, sources or balance.
        tankDetailsList = new ArrayList<>();
        tankBalancesDetailsList = new ArrayList<>();
        sectionDetailsList = new ArrayList<>();
        facilityDetailsList = new ArrayList<>();
        tankSetList = new ArrayList<>();
        //----------------------------BearerToken From Intent----------
        bearerToken = getActivity().getIntent().getStringExtra("bearerToken");
        currentLoc = getActivity().getIntent().getStringExtra("currentLocation");

        //--------------------------onUIPageLoadGetTankDetails
        String onTextChangedValue = "";
        // An empty argument loads tanks in pick mode, where a dropdown click selects the tank.
        // onActivityResult calls the same method with a scanned code instead.
        GetTankDetails(onTextChangedValue);

        //-------------------------------ScanBtn-------------------
        ScanBtn();

        //-------------------------------SaveBtn-------------------
        SaveBtn();
        UpdateDatePicker();
        //-------------------------------DatePcikerDTU-------------------
        DatePicker();

        //-------------------------------CancelBtn-------------------
        CancelBtn();

        return updateHistoryFragmentView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Hides the soft keyboard after a dropdown pick or a Save click. With no focused view there is
     * no window token to pass, so the call does nothing then.
     */
    private static void hideKeyboard(Activity activity) {
        // Only hide when a view has focus
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView != null) {
            InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
        }
    }
    /**
     * Passed to the scan helper built in onCreateView. Both methods have empty bodies, so nothing
     * reported through it reaches this screen.
     */
    public viewInterface callback = new viewInterface() {
        @Override
        public void resResource() {

        }

        @Override
        public void showMsg(String Msg, int flag) {
        }
    };
    public void CancelBtn(){
       cancelBtn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Clear();
           }
       });
    }
    /**
     * Replaces this fragment with a fresh instance, whose onCreateView rebinds the static views,
     * resets the lists and reloads the tanks. The isAdded check matters because Clear also runs
     * from the save response, which can arrive after this fragment has left its activity. The
     * transaction goes on the back stack, and the drawer item is checked again so the menu still
     * marks this screen.
     */
    public void Clear() {
        if (!isAdded()) return;
        UpdateHistoryData fragment = new UpdateHistoryData();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.contentMainId, fragment);
        ft.addToBackStack(null);
        ft.commit();
        MainNavigation.navigationView.setCheckedItem(R.id.updateHistory);
    }
    /**
     * Shared by both pickers, so one pick writes the same date into dsu_date and
     * updateHistoryDate. The picker month is zero-based like Calendar.MONTH, so it is stored as
     * given and the formatter prints it one higher: month index 2 prints as 03.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener(){
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            c.set(Calendar.YEAR, i);
            c.set(Calendar.MONTH, i1);
            c.set(Calendar.DAY_OF_MONTH, i2);
            String myFormat = "MM-dd-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            dsu_date.setText(sdf.format(c.getTime()));
            updateHistoryDate.setText(sdf.format(c.getTime()));
        }
    };
    /**
     * Opens the picker from the stock date field and keeps that field's empty-date error in step
     * with its text on every change.
     */
    public void DatePicker() {

        dsu_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(),R.style.dateTimeColor, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        dsu_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (dsu_date.getText().toString().equals("")) {
                    dsu_date.setError("Date should not be empty");
                } else {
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
     * Uses the same dialog listener as DatePicker, so a pick here also rewrites the stock date at
     * the top. That changes the date used by the next balance request and sent as Date on save.
     */
    public void UpdateDatePicker() {
        updateHistoryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(),R.style.dateTimeColor, dateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        updateHistoryDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // ScanBtn clears this field while it holds text, which leaves this error showing
                // until a date is picked. The tank watcher also clears it, but removes the error
                // right after.
                if (updateHistoryDate.getText().toString().equals("")) {
                    updateHistoryDate.setError("Date should not be empty");
                } else {
                    updateHistoryDate.setError(null);
                }
                // Any text change enables the field. That is why the tank watcher disables it only
                // after clearing it.
                updateHistoryDate.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Resets every input, label and the checkbox before the scanner opens, so no value from the
     * previous tank can reach the save of a scanned one.
     */
    public void ScanBtn(){
        scanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tank.getText().clear();
                transfer_facilityId.getText().clear();
                transfer_tankId.getText().clear();
                source.getText().clear();
                updateHistoryDate.getText().clear();
                avbQty.getText().clear();
                discardQty.getText().clear();
                DOHQty.getText().clear();
                transferQty.getText().clear();
                outQty.getText().clear();
                inQty.getText().clear();
                facilityTxt.setText(null);
                sectionTxt.setText(null);
                speciesTxt.setText(null);
                stageTxt.setText(null);
                lastUpdateDateTxt.setText(null);
                clearTankCheck.setChecked(false);

                // Launching through the fragment's startActivityForResult routes the scanner's
                // result back to this fragment's onActivityResult, tagged with
                // REQUEST_CODE_QR_SCAN.
                Intent i = new Intent(getActivity().getApplicationContext(), QrCodeActivity.class);
                startActivityForResult(i, REQUEST_CODE_QR_SCAN);
            }
        });
    }
    /**
     * Tags the scanner launch. onActivityResult ignores OK results that carry any other request
     * code.
     */
    private static final int REQUEST_CODE_QR_SCAN = 101;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed scan stops here without touching the screen, whose fields ScanBtn
        // has already cleared.
        if (resultCode != Activity.RESULT_OK) {
            Log.d(LOGTAG,"COULD NOT GET A GOOD RESULT.");
            if (data == null)
                return;
            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.error_decoding_image");
            return;
        }
        if (requestCode == REQUEST_CODE_QR_SCAN) {
            if (data == null)
                return;
            //Getting the passed result
            String result = data.getStringExtra("com.blikoon.qrcodescanner.got_qr_scan_relult");
            Log.d(LOGTAG, "Have scan result in your app activity :" + result);
            try {
                // The scanned text is split on commas and the second part is taken as the tank
                // code, so "A,T7" gives "T7". A code without a comma, or a null result, throws and
                // ends in the catch below.
                String getTankCode = result.split(",")[1];
                GetTankDetails(getTankCode);
            }catch (Exception ex){
                // Only a toast is shown, and the form stays empty from ScanBtn's reset.
                Toast.makeText(thisContext, "Invalid QR Code", Toast.LENGTH_SHORT).show();
            }

        }
    }
    /**
     * Loads every tank and fills the tank dropdown. With an empty argument it waits for a pick.
     * With a scanned code it waits for the last tank, finds the first label equal to the code and
     * loads that tank's balance. The request is asynchronous, so all of this happens in the
     * response listener after the method has returned. ScanResult must not be null, since isEmpty
     * is called on it.
     */
    public  static void GetTankDetails(final String ScanResult){
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(thisContext);
            }

            String url = rootBMSApiUrl + "Tank";
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url,
                    null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(final JSONArray response) {
                            try {
                                JSONArray jsonarray = new JSONArray(response.toString());
                                ArrayList<String> arrayList = new ArrayList<>();
                                // One-element arrays let the anonymous click listener write these
                                // values, because locals captured by inner classes must be
                                // effectively final.
                                final long[] tanksetId = {0};
                                String label = null;
                                final String[] getSpeciesName = {null};
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    updateHistoryDataViewModel = new UpdateHistoryDataViewModel();
                                    tankDetails = updateHistoryDataViewModel.new TankDetails();

                                    tankDetails.setId(obj.getInt("Id"));
                                    tankDetails.setLabel(obj.getString("Label"));
                                    tankDetails.setFacilityId(obj.getInt("FacilityId"));
                                    tankDetails.setStage(obj.getString("Stage"));
                                    tankDetails.setItem(obj.getString("Item"));
                                    tankDetails.setSpecies(obj.getString("Species"));
                                    tankDetailsList.add(tankDetails);
                                    arrayList.add(obj.getString("Label"));
                                    // A new adapter is built each step from the growing label
                                    // list. After the last step the dropdown lists every label in
                                    // response order.
                                    final ArrayAdapter itemsArrayAdapter = new ArrayAdapter(thisContext, android.R.layout.simple_dropdown_item_1line, arrayList);
                                    tank.setAdapter(itemsArrayAdapter);

                                    if(ScanResult.isEmpty()){
                                        tank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // getItem reads the adapter captured in this step.
                                                // Each setOnItemClickListener replaces the previous
                                                // one, so the last step's listener, whose adapter
                                                // lists every label, handles all picks.
                                                String selectedItem = (String) itemsArrayAdapter.getItem(position);
                                                //Find tank details
                                                for (UpdateHistoryDataViewModel.TankDetails tankDetials : tankDetailsList) {
                                                    // There is no break here, so when several labels
                                                    // equal the selected text, the last match in
                                                    // tankDetailsList wins. Selecting "T1" with "T1"
                                                    // and "T10" both loaded takes "T1".
                                                    if (tankDetials.getLabel().trim().equals(selectedItem.trim())) {
                                                        tanksetId[0] = tankDetials.getId();
                                                        getSpeciesName[0] = tankDetials.getSpecies();
                                                    }
                                                }
                                                GetTankBalancesDetails(getSpeciesName[0],tanksetId[0]);
                                                hideKeyboard((Activity) thisContext);
                                            }
                                        });

                                    }
                                    else{
                                        //getTankCode; the scan is resolved once every tank has been loaded
                                        if (i < jsonarray.length() - 1) continue;
                                        // A scan after the page load has appended the whole
                                        // response a second time. break keeps the first equal
                                        // label, and unlike the pick path the scanned code itself
                                        // is not trimmed.
                                        for (UpdateHistoryDataViewModel.TankDetails tankDetials : tankDetailsList) {
                                            if (tankDetials.getLabel().trim().equals(ScanResult)) {
                                                tanksetId[0] = tankDetials.getId();
                                                label = tankDetials.getLabel();
                                                getSpeciesName[0] = tankDetials.getSpecies();
                                                break;
                                            }
                                        }
                                        // Without a label equal to the scanned code, "Invalid
                                        // Tank" is shown.
                                        if (label != null && ScanResult != "" && label.equals(ScanResult)){
                                            // setText runs before the balance request, so the
                                            // reset done by the tank watchers happens first. The
                                            // response then fills the fields and enables them.
                                            tank.setText(label);
                                            GetTankBalancesDetails(getSpeciesName[0],tanksetId[0]);
                                            hideKeyboard((Activity) thisContext);
                                            // This return ends the handler at the last element, so
                                            // scan mode adds no tank watcher. Watchers added by
                                            // the page load stay attached.
                                            return;
                                        }
                                        else {
                                            Toast.makeText(thisContext, "Invalid Tank", Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                    }
                                    // Any edit of the tank text, including setText after a scan,
                                    // wipes and disables the dependent inputs so values cannot
                                    // carry over to another tank. The balance response enables
                                    // them again. This call sits inside the loop, so one watcher
                                    // is added for each loaded tank.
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
                                            transfer_facilityId.getText().clear();
                                            transfer_tankId.getText().clear();
                                            transfer_tankId.setText(null);
                                            transfer_tankId.setAdapter(null);
                                            source.getText().clear();
                                            updateHistoryDate.getText().clear();
                                            avbQty.getText().clear();
                                            discardQty.getText().clear();
                                            DOHQty.getText().clear();
                                            transferQty.getText().clear();
                                            outQty.getText().clear();
                                            inQty.getText().clear();
                                            facilityTxt.setText(null);
                                            sectionTxt.setText(null);
                                            speciesTxt.setText(null);
                                            stageTxt.setText(null);
                                            lastUpdateDateTxt.setText(null);
                                            clearTankCheck.setChecked(false);
                                            // The disables and error resets come after the clears
                                            // because clearing fires each field's own watcher.
                                            // Those watchers can set an empty-field error or, for
                                            // the date field, enable it, and these lines undo
                                            // that.
                                            transfer_facilityId.setEnabled(false);
                                            transfer_facilityId.setError(null);
                                            transfer_tankId.setEnabled(false);
                                            transfer_tankId.setError(null);
                                            source.setEnabled(false);
                                            source.setError(null);
                                            updateHistoryDate.setEnabled(false);
                                            updateHistoryDate.setError(null);
                                            avbQty.setEnabled(false);
                                            avbQty.setError(null);
                                            discardQty.setEnabled(false);
                                            discardQty.setError(null);
                                            DOHQty.setEnabled(false);
                                            DOHQty.setError(null);
                                            transferQty.setEnabled(false);
                                            transferQty.setError(null);
                                            outQty.setEnabled(false);
                                            outQty.setError(null);
                                            inQty.setEnabled(false);
                                            inQty.setError(null);
                                        }

                                        @Override
                                        public void afterTextChanged(Editable editable) {
                                        }

                                    });
                                }
                            } catch (JSONException e) {

                                // A missing key or wrong type stops the loop. Tanks parsed before
                                // it stay in the list and in the dropdown.
                                e.printStackTrace();
                                Log.e("log_tag", "Error parsing data " + e.toString());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and HTTP failures only log and toast, and the dropdown keeps
                            // whatever it held before.
                            Log.e("Volley", error.toString());
                            Toast.makeText(thisContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String>  params = new HashMap<String, String>();
                    params.put("Authorization", "Bearer " + bearerToken);
                    return params;
                }
            };
            // Adding to the queue starts the request. Volley delivers the response or error
            // listener later on the main thread.
            requestQueue.add(jsonArrayRequest);


    }
    /**
     * Fetches the chosen tank's balance for the date in dsu_date. On success it fills the labels,
     * stores the balance for SaveDetails and opens the quantity fields. It also starts the
     * facility and source loads and passes speciesName and tankId on for the transfer tank lookup.
     */
    public static void GetTankBalancesDetails(String speciesName, long tankId) {
        String date = dsu_date.getText().toString();
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        // The date goes into the path exactly as the field shows it, in MM-dd-yyyy. For tank 12
        // the path is Tank/12/TankBalanaces/ followed by that text, and an empty field leaves the
        // path ending in a slash.
        String url = rootBMSApiUrl + "Tank/" + tankId + "/TankBalanaces/" + date;
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {

                        // display response
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            updateHistoryDataViewModel = new UpdateHistoryDataViewModel();
                            tankbalancesDetails = updateHistoryDataViewModel.new TankBalancesDetails();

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
                            // A missing key throws here, before the list or any label changes, so
                            // the previously stored balance and labels stay as they were.
                            tankbalancesDetails.setOriginalQty(jsonObject.getDouble("OriginalQty"));

                            // Each balance fetch replaces the entry in this static list.
                            // SaveDetails sends one JSON object for it.
                            tankBalancesDetailsList.clear();
                            tankBalancesDetailsList.add(tankbalancesDetails);

                            facilityTxt.setText(jsonObject.getString("FacilityName"));
                            sectionTxt.setText(jsonObject.getString("SectionName"));
                            speciesTxt.setText(jsonObject.getString("Species"));
                            stageTxt.setText(jsonObject.getString("Stage"));
                            lastUpdateDateTxt.setText(jsonObject.getString("LastStockUpdateDate"));
                            // Each method called below registers another watcher on its field. A
                            // second balance load therefore leaves two watchers per field, and
                            // both run on every edit.
                            clearTankCheck.setEnabled(true);
                            updateHistoryDate.setEnabled(true);
                            AvbQty();
                            avbQty.setEnabled(true);
                            DiscardQty();
                            discardQty.setEnabled(true);
                            DOHQty();
                            DOHQty.setEnabled(true);
                            // The facility and source loads run in parallel with no order between
                            // them. Their fields are enabled at once, before the dropdown lists
                            // arrive.
                            GetFacility(speciesName, tankId);
                            transfer_facilityId.setEnabled(true);
                            StockOutQty();
                            outQty.setEnabled(true);
                            GetSource();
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
                        Toast.makeText(thisContext, error.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String>  params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + bearerToken);
                return params;
            }
        };
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Attaches the rule that lets the available quantity switch Save on or off.
     */
    public static void AvbQty() {
        avbQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // When available, DOH and discard are all empty, Save turns off. When only this
                // field is empty and another holds text, Save turns on. Empty text then fails to
                // parse, and the catch leaves that state, so clearing "5" here while DOH holds "3"
                // leaves Save on.
                if (avbQty.getText().toString().isEmpty() && DOHQty.getText().toString().isEmpty() && discardQty.getText().toString().isEmpty()) {
                    saveBtn.setEnabled(false);


                } else if (avbQty.getText().toString().isEmpty()) {
                    saveBtn.setEnabled(true);
                }
                try {
                    // Text that does not parse, such as "-" or ".", throws and disables Save. A
                    // parsed value of 0 or below disables Save, and any positive value enables it.
                    // For example, "0" disables and "2.5" enables.
                    double avb_value = Double.parseDouble(avbQty.getText().toString());
                    if (avb_value <= 0) {
                        saveBtn.setEnabled(false);

                    } else if (avb_value <= 0 && avbQty.getText().toString().isEmpty()) {
                        saveBtn.setEnabled(false);

                    } else {
                        saveBtn.setEnabled(true);
                        avbQty.setError(null);
                    }
                } catch (NumberFormatException e) {
                    if (!avbQty.getText().toString().isEmpty()) saveBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Whichever watcher fires last sets Save's state, so a positive discard enables Save even
     * while another field holds 0.
     */
    public static void DiscardQty() {
        discardQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (avbQty.getText().toString().isEmpty() && DOHQty.getText().toString().isEmpty() && discardQty.getText().toString().isEmpty()) {
                    saveBtn.setEnabled(false);

                } else if (discardQty.getText().toString().isEmpty()){
                    saveBtn.setEnabled(true);
                }
                try {
                    // The rules here match AvbQty, applied to the discard field. A value of 0 or
                    // below disables Save, and so does unparseable text.
                    double discard_value = Double.parseDouble(discardQty.getText().toString());
                    if (discard_value <= 0) {

                        saveBtn.setEnabled(false);

                    } else if (discard_value <= 0 && discardQty.getText().toString().isEmpty()) {
                        saveBtn.setEnabled(false);
                    } else {
                        saveBtn.setEnabled(true);
                        discardQty.setError(null);
                    }
                } catch (NumberFormatException e) {
                    if (!discardQty.getText().toString().isEmpty()) saveBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * The same rule, run for the DOH field. Typing "-1" here turns Save off, and typing "4"
     * afterwards in the available field turns it on again, since each watcher parses only its own
     * field.
     */
    public static void DOHQty() {
        DOHQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (avbQty.getText().toString().isEmpty() && DOHQty.getText().toString().isEmpty() && discardQty.getText().toString().isEmpty()) {
                    saveBtn.setEnabled(false);

                } else if (DOHQty.getText().toString().isEmpty()) {
                    saveBtn.setEnabled(true);
                }
                try {
                    double dohQty_value = Double.parseDouble(DOHQty.getText().toString());
                    if (dohQty_value <= 0) {

                        saveBtn.setEnabled(false);
                    } else if (dohQty_value <= 0 && DOHQty.getText().toString().isEmpty()) {
                        saveBtn.setEnabled(false);

                    } else {
                        saveBtn.setEnabled(true);
                        DOHQty.setError(null);
                    }
                } catch (NumberFormatException e) {
                    if (!DOHQty.getText().toString().isEmpty()) saveBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Loads facilities into the transfer facility dropdown and into facilityDetailsList, which is
     * not cleared here, so each balance load appends another copy. The pick listener calls
     * GetTankSet without the chosen facility, so the transfer tank list depends only on
     * speciesName and tankId.
     */
    public static void GetFacility(final String speciesName, final long tankId) {

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(thisContext);
            }
            String url = coreApiUrl + "Facility";
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url,
                    null,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(final JSONArray response) {
                            try {
                                JSONArray jsonarray = new JSONArray(response.toString());
                                ArrayList<String> arrayList = new ArrayList<>();
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    JSONObject obj = jsonarray.getJSONObject(i);
                                    updateHistoryDataViewModel = new UpdateHistoryDataViewModel();
                                    facilityDetails= updateHistoryDataViewModel.new FacilityDetails();

                                    facilityDetails.setId(obj.getLong("Id"));
                                    facilityDetails.setName(obj.getString("Name"));
                                    facilityDetails.setCompanyId(obj.getLong("CompanyId"));
                                    facilityDetails.setCountryId(obj.getLong("CountryId"));

                                    facilityDetailsList.add(facilityDetails);
                                    arrayList.add(obj.getString("Name"));
                                    final ArrayAdapter itemsArrayAdapter = new ArrayAdapter(thisContext, android.R.layout.simple_dropdown_item_1line, arrayList);
                                   // Adapter, click listener and watcher are set again on every
                                   // step. The last adapter lists all names, and the last click
                                   // listener replaces the earlier ones. A text watcher, though,
                                   // is added once per facility.
                                   transfer_facilityId.setAdapter(itemsArrayAdapter);
                                   transfer_facilityId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // speciesName and tankId are the values this balance
                                            // load captured, so a later balance load's GetFacility
                                            // call installs listeners with that tank's values.
                                            GetTankSet(speciesName, tankId);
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
                                            }
                                            else {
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
                    Map<String,String>  params = new HashMap<String, String>();
                    params.put("Authorization", "Bearer " + bearerToken);
                    return params;
                }
            };
            requestQueue.add(jsonArrayRequest);
    }

    /**
     * Loads the tanks that stock of this species can move to, into transfer_tankId and
     * tankSetList. The list is appended to each time a facility is picked.
     */
    public static void GetTankSet(final String speciesName, final long tankId) {

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
            // speciesName is encoded as one path segment, so spaces or slashes keep the path.
            String url = rootBMSApiUrl + "TanksBySpecies/" + Uri.encode(speciesName) + "/" + tankId;
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {
                        try {
                            JSONArray jsonarray = new JSONArray(response.toString());
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject obj = jsonarray.getJSONObject(i);
                                updateHistoryDataViewModel = new UpdateHistoryDataViewModel();
                                tankSet = updateHistoryDataViewModel.new TankSet();

                                tankSet.setId(obj.getInt("Id"));
                                tankSet.setLabel(obj.getString("Label"));

                                tankSetList.add(tankSet);
                                arrayList.add(obj.getString("Label"));
                                final ArrayAdapter itemsArrayAdapter = new ArrayAdapter(thisContext, android.R.layout.simple_dropdown_item_1line, arrayList);
                                transfer_tankId.setAdapter(itemsArrayAdapter);
                                transfer_tankId.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // A tank pick attaches the transfer quantity watcher and
                                        // opens the field. The watcher closes the field again when
                                        // the quantity is emptied or not positive.
                                        TransferQty();
                                        transferQty.setEnabled(true);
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
                                        }
                                        else {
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
                Map<String,String>  params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + bearerToken);
                return params;
            }
        };
        requestQueue.add(jsonArrayRequest);
    }
    /**
     * Treats transfer facility, tank and quantity as one group. An empty or non-positive quantity
     * clears the group and disables the quantity field, so the user must pick a facility and tank
     * again. For "0" the parse succeeds, the first branch clears and disables the group, and Save
     * is off.
     */
    public static void TransferQty() {
        transferQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (transferQty.getText().toString().isEmpty() ){
                    transferQty.setError("Transfer Qty should not be empty");
                    saveBtn.setEnabled(false);
                    // Clearing the facility and tank fires their watchers, which set empty-field
                    // errors. The setError(null) calls afterwards remove those errors.
                    transfer_facilityId.getText().clear();
                    transfer_tankId.getText().clear();
                    transferQty.setEnabled(false);
                    transferQty.getText().clear();

                    transfer_facilityId.setError(null);
                    transfer_tankId.setError(null);
                    transferQty.setError(null);

                }
                try {
                    double transfer_value = Double.parseDouble(transferQty.getText().toString());
                    if (transfer_value <= 0) {
                        saveBtn.setEnabled(false);
                        transfer_facilityId.getText().clear();
                        transfer_tankId.getText().clear();
                        transferQty.setEnabled(false);
                        transferQty.getText().clear();

                        transfer_facilityId.setError(null);
                        transfer_tankId.setError(null);
                        transferQty.setError(null);

                    } else if (transfer_value <= 0 && transferQty.getText().toString().isEmpty()) {
                        saveBtn.setEnabled(false);
                        transfer_facilityId.getText().clear();
                        transfer_tankId.getText().clear();
                        transferQty.setEnabled(false);
                        transferQty.getText().clear();

                        transfer_facilityId.setError(null);
                        transfer_tankId.setError(null);
                        transferQty.setError(null);

                    } else {
                        saveBtn.setEnabled(true);
                        transferQty.setError(null);
                    }
                } catch (NumberFormatException e) {
                    if (!transferQty.getText().toString().isEmpty()) saveBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Unlike transfer and stock in, an empty or non-positive stock-out quantity only turns Save
     * off and keeps the field open for another try.
     */
    public static void StockOutQty() {
        outQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (outQty.getText().toString().isEmpty() ){
                    // Empty text also reaches the parse, which throws. The catch skips because the
                    // text is empty, so Save stays off.
                    outQty.setError("Stock Out Qty should not be empty");
                    saveBtn.setEnabled(false);

                }
                try {
                    double stock_out_value = Double.parseDouble(outQty.getText().toString());
                    if (stock_out_value <= 0) {
                        saveBtn.setEnabled(false);

                    } else if (stock_out_value <= 0 && outQty.getText().toString().isEmpty()) {
                        saveBtn.setEnabled(false);
                    } else {
                        saveBtn.setEnabled(true);
                        outQty.setError(null);
                    }
                } catch (NumberFormatException e) {
                    if (!outQty.getText().toString().isEmpty()) saveBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Loads the stock-in source dropdown from the same Facility endpoint GetFacility uses and
     * stores the entries in sectionDetailsList. Picking one opens the stock-in quantity.
     */
    public static void GetSource() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }
        String url = coreApiUrl + "Facility";
        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(final JSONArray response) {
                        try {
                            JSONArray jsonarray = new JSONArray(response.toString());
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject obj = jsonarray.getJSONObject(i);
                                updateHistoryDataViewModel = new UpdateHistoryDataViewModel();
                                // Rows are parsed into SectionDetails with facility fields.
                                // SaveDetails later reads only Id and Name from them.
                                sectionDetails= updateHistoryDataViewModel.new SectionDetails();

                                sectionDetails.setId(obj.getLong("Id"));
                                sectionDetails.setName(obj.getString("Name"));
                                sectionDetails.setCompanyId(obj.getLong("CompanyId"));
                                sectionDetails.setCountryId(obj.getLong("CountryId"));

                                sectionDetailsList.add(sectionDetails);
                                arrayList.add(obj.getString("Name"));
                                final ArrayAdapter itemsArrayAdapter = new ArrayAdapter(thisContext, android.R.layout.simple_dropdown_item_1line, arrayList);
                                source.setAdapter(itemsArrayAdapter);
                                source.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        StockInQty();
                                        inQty.setEnabled(true);
                                        hideKeyboard((Activity) thisContext);
                                    }
                                });
                                source.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    }
                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                        if (source.getText().toString().equals("")){
                                            source.setError("Source should not be empty");
                                        }
                                        else {
                                            source.setError(null);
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
                Map<String,String>  params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + bearerToken);
                return params;
            }
        };
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Does for the source and stock-in quantity what TransferQty does for its group. Emptying the
     * quantity or entering zero or less clears the source and closes the field, so the source must
     * be picked again.
     */
    public static void StockInQty() {
        inQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (inQty.getText().toString().isEmpty() ){
                    inQty.setError("Stock In Qty should not be empty");
                    saveBtn.setEnabled(false);
                    // Clearing source fires its watcher, which sets the empty-source error. The
                    // setError(null) calls below remove it.
                    source.getText().clear();
                    inQty.setEnabled(false);
                    inQty.getText().clear();

                    source.setError(null);
                    inQty.setError(null);
                }
                try {
                    double stock_In_value = Double.parseDouble(inQty.getText().toString());
                    if (stock_In_value <= 0) {
                        saveBtn.setEnabled(false);
                        source.getText().clear();
                        inQty.setEnabled(false);
                        inQty.getText().clear();
                        source.setError(null);
                        inQty.setError(null);

                    } else if (stock_In_value <= 0 && inQty.getText().toString().isEmpty()) {
                        saveBtn.setEnabled(false);
                        source.getText().clear();
                        inQty.setEnabled(false);
                        inQty.getText().clear();
                        source.setError(null);
                        inQty.setError(null);

                    } else {
                        saveBtn.setEnabled(true);
                        inQty.setError(null);
                    }
                } catch (NumberFormatException e) {
                    if (!inQty.getText().toString().isEmpty()) saveBtn.setEnabled(false);
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * The form is read only on click. The watchers only decide whether the click is possible.
     */
    public void SaveBtn(){

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard((Activity) thisContext);
                SaveDetails();
            }
        });
    }

    /**
     * Builds the update from the form and the stored balance and sends it as a JSON array in one
     * PUT. The three dropdown texts become ids by matching against the loaded lists, and both
     * dates are sent as their field text.
     */
    public void SaveDetails() {
        String getDate = dsu_date.getText().toString();
        String updateHistoryDate_a = updateHistoryDate.getText().toString();

        // An empty field becomes null. Putting a null value into a JSONObject removes the key, so
        // empty quantities are left out of the payload instead of being sent as 0.
        Double avbQty_a = avbQty.getText().toString().isEmpty() ? null : Double.parseDouble(avbQty.getText().toString());

        Double discardQty_a = discardQty.getText().toString().isEmpty() ? null : Double.parseDouble(discardQty.getText().toString());
        Double DOHQty_a = DOHQty.getText().toString().isEmpty() ? null : Double.parseDouble(DOHQty.getText().toString());
        Double outQty_a = outQty.getText().toString().isEmpty() ? null : Double.parseDouble(outQty.getText().toString());
        Double transferQty_a = transferQty.getText().toString().isEmpty() ? null : Double.parseDouble(transferQty.getText().toString());
        Double inQty_a = inQty.getText().toString().isEmpty() ? null : Double.parseDouble(inQty.getText().toString());
        boolean clearTankCheck_a = clearTankCheck.isChecked();
        String getSelectFacility =  transfer_facilityId.getText().toString();
        // An id of 0 and an empty name are sent when no facility name equals the selection.
        long transferToFacilityId = 0;
        String transferToFacilityName = "";

        // Matching uses equals(), and the last hit wins. An empty selection matches no name.
        for(UpdateHistoryDataViewModel.FacilityDetails facilityDetails :facilityDetailsList){
            if (facilityDetails.getName().trim().equals(getSelectFacility.trim())){
                transferToFacilityId = facilityDetails.getId();
                transferToFacilityName = facilityDetails.getName();
            }
        }

        String getSelectTranferTank =  transfer_tankId.getText().toString();
        long transferToTankId = 0;
        String transferToTankLabel = "";
        // The lookup follows the same equals() rule, so an empty transfer tank or no match leaves
        // id 0.
        for(UpdateHistoryDataViewModel.TankSet tankSetLs :tankSetList){
            if (tankSetLs.getLabel().trim().equals(getSelectTranferTank.trim())){
                transferToTankId = tankSetLs.getId();
                transferToTankLabel = tankSetLs.getLabel();
            }
        }

        String getSelectStockFrom =  source.getText().toString();
        long stockInFromFacilityId = 0;
        String stockInFromFacilityName = "";

     // The lookup follows the same equals() rule for the stock source, so an empty source leaves
     // id 0.
     for(UpdateHistoryDataViewModel.SectionDetails sectionDetails :sectionDetailsList){
            if (sectionDetails.getName().trim().equals(getSelectStockFrom.trim())){
                stockInFromFacilityId = sectionDetails.getId();
                stockInFromFacilityName = sectionDetails.getName();
            }
    }

        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(thisContext);
        }

        // Any spaces in the URL are replaced with %20 before sending.
        String url = rootBMSApiUrl + "TankSpeciesStageAssignment";
        url = url.replaceAll(" ", "%20");

        try {
            JSONArray jsonArray = new JSONArray();
            // tankBalancesDetailsList holds at most one entry, because each balance load clears it
            // before adding. The array therefore has one object, or is sent empty when no balance
            // was loaded.
            for (UpdateHistoryDataViewModel.TankBalancesDetails tankbalancesDetails : tankBalancesDetailsList) {

                JSONObject postData = new JSONObject();
                // Id, Facility, TankCode, species and stage come from the stored balance, not the
                // form, so they describe the tank as loaded for the stock date.
                postData.put("Id",tankbalancesDetails.getId());
                postData.put("Date", getDate);
                postData.put("Facility",tankbalancesDetails.getFacility());
                postData.put("TankCode", tankbalancesDetails.getTankCode());
                postData.put("Species", tankbalancesDetails.getSpecies());
                postData.put("SpeciesId",tankbalancesDetails.getSpeciesId());
                postData.put("Stage", tankbalancesDetails.getStage());
                postData.put("StageId", tankbalancesDetails.getStageId());
                postData.put("AvailableQty", avbQty_a);
                postData.put("OriginalQty", tankbalancesDetails.getOriginalQty());
                postData.put("DiscardQty", discardQty_a);
                postData.put("DohQty", DOHQty_a);
                postData.put("TransferQty", transferQty_a);
                postData.put("TransferToFacilityId", transferToFacilityId);
                postData.put("TransferToFacilityName", transferToFacilityName);
                postData.put("TransferToTankId", transferToTankId);
                postData.put("TransferToTankLabel", transferToTankLabel);
                // The moved stock keeps the balance's stage.
                postData.put("TransferToStageId", tankbalancesDetails.getStageId());
                postData.put("TransferToStageName", tankbalancesDetails.getStage());
                postData.put("SoldQty", outQty_a);
                postData.put("StockInQty", inQty_a);
                postData.put("StockFromFacilityId", stockInFromFacilityId);
                postData.put("StockFromFacilityName", stockInFromFacilityName);
                postData.put("StockInStageId", stockInFromFacilityId);
                postData.put("StockInStageName", stockInFromFacilityName);
                // Both dates go out as the picker's MM-dd-yyyy text. An empty update date is sent
                // as an empty string, not left out.
                postData.put("LastStockUpdateDate", updateHistoryDate_a);
                postData.put("TankCleard", clearTankCheck_a);
                // Both flags are false for every entry.
                postData.put("IsBefore", false);
                postData.put("IsBackDate", false);
                // currentLoc comes from the host intent. If that extra was absent it is null, and
                // put then leaves the key out.
                postData.put("CurrentLocation", currentLoc);

                jsonArray.put(postData);
            }


            // The reply is not read beyond arriving. Any reply Volley delivers as a success resets
            // the screen through Clear.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.PUT, url, jsonArray,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            // Clear swaps in a fresh fragment, so after a save the form and lookup
                            // lists start empty. The success toast is built from thisContext after
                            // the swap.
                            Clear();
                            Log.e("log_tag", "Ok");

                            LayoutInflater layoutInflater = LayoutInflater.from(thisContext);
                            View promptView = layoutInflater.inflate(R.layout.toast_sucsess, null);
                            Toast mToast = new Toast(thisContext);
                            mToast.setView(promptView);
                            mToast.setDuration(Toast.LENGTH_LONG);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
                        }

                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("log_tag", "Error " + error.toString());
                            LayoutInflater layoutInflater = LayoutInflater.from(thisContext);
                            View promptView = layoutInflater.inflate(R.layout.toast_error, null);
                            Toast mToast = new Toast(thisContext);
                            mToast.setView(promptView);
                            mToast.setDuration(Toast.LENGTH_LONG);
                            mToast.setGravity(Gravity.CENTER, 0, 0);
                            mToast.show();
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
        } catch (JSONException err) {

        }

    }

}
