/*
 * Lets the user pick a tank, encode its label as a QR code and collect label cards for printing.
 * onCreateView stores the views in static fields and loads all tanks from the Tank endpoint, using
 * the bearer token from the activity's intent. Picking a tank rebinds the generate button with
 * that tank's details. Each press appends a 400 by 400 QR card to the accumulated list, copies it
 * newest first into the adapter's list and resizes the ListView. Because the fields are static,
 * each view creation resets them, and cancel swaps in a fresh instance.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.zenreno.eteknowledge.bms_mobileapp.Adapter.PrintQRLabelsListAdapter;
import com.zenreno.eteknowledge.bms_mobileapp.MainNavigation;
import com.zenreno.eteknowledge.bms_mobileapp.Model.PrintQRLabelsViewModel;
import com.zenreno.eteknowledge.bms_mobileapp.PrintActivity.PrintManager_QR;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.utils.viewInterface;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintQR extends Fragment {
    /**
     * Every field here is static, so it belongs to whichever PrintQR view was created last;
     * onCreateView overwrites the views and lists each time.
     */
    static Context thisContext;
    static View section1, section3, header1, header3, imageView_header1, imageView_header3;
    static AutoCompleteTextView tank;
    static Button printViewBtn, generateQrBtn, cancelBtn;
    /**
     * printList is what the adapter shows. printTankDetailsListViewArrayList keeps every card
     * generated in this view, oldest first, and is copied into printList on each generate.
     */
    static List<PrintQRLabelsViewModel.PrintTankDetailsListView> printList;
    static PrintQRLabelsViewModel.PrintTankDetailsListView printTankDetailsListView;
    static PrintQRLabelsViewModel.PrintTankDetails printTankDetails;
    static PrintQRLabelsViewModel printQRLabelsViewModel;
    static List<PrintQRLabelsViewModel.PrintTankDetailsListView> printTankDetailsListViewArrayList;
    /**
     * Every tank parsed from the server reply, searched by label when a tank is picked from the
     * autocomplete.
     */
    static List<PrintQRLabelsViewModel.PrintTankDetails> printTankDetailsList;
    static String bearerToken;
    static PrintQRLabelsListAdapter printQRLabelsListAdapter;
    static PrintManager_QR printManager_qr;
    static ListView printListV;

    static String rootBMSApiUrl = "https://api.company.example/";
    /**
     * Created on the first GetTankDetails call and then shared by every later view creation.
     */
    private static RequestQueue requestQueue;

    static long empId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_print_qr, container, false);
        super.onCreate(savedInstanceState);

        // The container's context is kept for the print manager and for the error toast in the
        // Volley error listener.
        thisContext = container.getContext();

        // Get references to elements on the form
        section1 = view.findViewById(R.id.section1);
        section3 = view.findViewById(R.id.section3);
        header1 = view.findViewById(R.id.header1);
        header3 = view.findViewById(R.id.header3);
        imageView_header1 = view.findViewById(R.id.imageView_header1);
        imageView_header3 = view.findViewById(R.id.imageView_header3);
        tank = view.findViewById(R.id.tankId);
        generateQrBtn = view.findViewById(R.id.generateQrBtn);
        printViewBtn = view.findViewById(R.id.printViewBtn);
        cancelBtn = view.findViewById(R.id.cancelBtn);
        printListV = view.findViewById(R.id.printListV);

        // Both lists are replaced, so cards and tanks from an earlier view are dropped here.
        printTankDetailsListViewArrayList = new ArrayList<PrintQRLabelsViewModel.PrintTankDetailsListView>();
        printTankDetailsList = new ArrayList<PrintQRLabelsViewModel.PrintTankDetails>();

        printManager_qr = new PrintManager_QR(this.thisContext, callback, null, null);

        // The token comes from the extras Login put on the intent that started the host activity;
        // it is sent as a bearer header on the Tank request.
        bearerToken = getActivity().getIntent().getStringExtra("bearerToken");


        /*-------------------------------------------------------------------------------------------
        ---------------- ACCORDION VIEW ---------------------
         ------------------------------------------------------------------------------------------*/

        AccordionView();

        /*-------------------------------------------------------------------------------------------
        ----------------  VIEW ANOTHER ITEMS BUTTON ---------------------
         ------------------------------------------------------------------------------------------*/

        ViewAddItemBtn();

        // Get Tank Items
        GetTankDetails();

        // Item Grid Cancel Button
        CancelBtn();

        // Show Print List View
        PrintListView();

        // Clicking on Generate Button to Print Next Tank Items
        GenerateBtn(0,0,"","","", "");


        // When this returns the Tank request is only queued; the autocomplete fills in later, when
        // its reply arrives.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Handed to the print manager and the list adapter; both of its methods do nothing here.
     */
    public static viewInterface callback = new viewInterface() {

        @Override
        public void showMsg(String Msg, int leng) {

        }

        @Override
        public void resResource() {

        }
    };

    //Hide the keyboard during the clicking on List Items
    private void hideKeyboard() {
        // Uses the activity's focused view, as the soft keyboard is closed through that view's
        // window token.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Definition of Accordion View
    public void AccordionView(){

        // Set visibility and style for item section
        section1.setVisibility(View.VISIBLE);
        // An open section gets the darker green header and the expand-less arrow, and a closed one
        // the lighter green and expand-more. Every handler in this class keeps that pairing.
        header1.setBackgroundColor(Color.parseColor("#54A599"));
        imageView_header1.setBackgroundResource(R.drawable.ic_expand_less);

        // Set visibility and style for item grid section
        imageView_header3.setBackgroundResource(R.drawable.ic_expand_more);

        // Set event listener to header1
        header1.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Each header toggles only its own section, so both sections can be open at once.
                if(section1.getVisibility()== View.GONE){
                    // Show the item section
                    section1.setVisibility(View.VISIBLE);
                    // Set style for item section
                    header1.setBackgroundColor(Color.parseColor("#54A599"));
                    imageView_header1.setBackgroundResource(R.drawable.ic_expand_less);
                } else {
                    // Hide the section
                    section1.setVisibility(View.GONE);
                    // Set style for item section
                    header1.setBackgroundColor(Color.parseColor("#81BEB5"));
                    imageView_header1.setBackgroundResource(R.drawable.ic_expand_more);
                }
            }
        });

        // Set event listener to header3
        header3.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                if(section3.getVisibility()== View.GONE){
                    // Show the item grid section
                    section3.setVisibility(View.VISIBLE);
                    // Set style for item grid  section
                    header3.setBackgroundColor(Color.parseColor("#54A599"));
                    imageView_header3.setBackgroundResource(R.drawable.ic_expand_less);
                } else {
                    // Hide the grid
                    section3.setVisibility(View.GONE);
                    // Set style for item grid section
                    header3.setBackgroundColor(Color.parseColor("#81BEB5"));
                    imageView_header3.setBackgroundResource(R.drawable.ic_expand_more);
                }
            }
        });
    }

    // Get Tank Details
    public void GetTankDetails(){


        // One Volley queue is created on the first call and shared by every view creation.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }

        // GET Tank returns a JSON array of tanks, each with Id, Label, FacilityId, Stage, Item and
        // Species. A missing key throws JSONException, which ends the loop at that tank and keeps
        // the tanks already read.
        String Url = rootBMSApiUrl + "Tank";

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET, Url, null,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {

                        // A reply for a screen already left is dropped: the static lists and views
                        // belong to the next screen by now.
                        if (!isAdded()) return;
                        try {
                            // The array is parsed again from its text form, and this copy is read
                            // in place of response.
                            JSONArray jsonArray = new JSONArray(response.toString());
                            // Defining Array to search Tank Name
                            ArrayList<String> TankNamesList= new ArrayList<String>();

                            for (int i =0; i <jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                // A new outer model is made for each tank because PrintTankDetails
                                // is an inner class, and an inner instance can only be created
                                // through an outer one.
                                printQRLabelsViewModel = new PrintQRLabelsViewModel();
                                printTankDetails = printQRLabelsViewModel.new PrintTankDetails();
                                printTankDetails.setId(jsonObject.getInt("Id"));
                                printTankDetails.setLabel(jsonObject.getString("Label"));
                                printTankDetails.setFacilityId(jsonObject.getInt("FacilityId"));
                                printTankDetails.setStage(jsonObject.getString("Stage"));
                                printTankDetails.setItem(jsonObject.getString("Item"));
                                printTankDetails.setSpecies(jsonObject.getString("Species"));
                                printTankDetailsList.add(printTankDetails);

                                // Search Tank Name by Label
                                TankNamesList.add(jsonObject.getString("Label"));
                                // The adapter and the item-click listener are replaced on every
                                // pass; after the last pass the adapter holds every label, in
                                // reply order.
                                final ArrayAdapter<String> itemsArrayAdapter = new ArrayAdapter<String>
                                        (PrintQR.this.getContext(), android.R.layout.simple_dropdown_item_1line, TankNamesList);
                                tank.setAdapter(itemsArrayAdapter);
                                tank.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {

                                        // If no label matches, these zeros and empty strings stay
                                        // and are what the generate button is then bound with.
                                        long Id = 0, facilityId = 0;
                                        String stage = "", itemType = "", species = "", Label = "";

                                        // Matching uses equals on the trimmed labels, and the
                                        // last match in the list wins, so label "T1" does not
                                        // match tank "T10".
                                        String Barcode_material = itemsArrayAdapter.getItem(position);
                                        for (PrintQRLabelsViewModel.PrintTankDetails printTankDetails : printTankDetailsList) {

                                            if(printTankDetails.getLabel().trim().equals(Barcode_material.trim())) {
                                                Id = printTankDetails.getId();
                                                facilityId = printTankDetails.getFacilityId();
                                                Label = printTankDetails.getLabel();
                                                stage = printTankDetails.getStage();
                                                itemType = printTankDetails.getItem();
                                                species = printTankDetails.getSpecies();

                                            }
                                        }
                                        // Rebinding replaces the generate button's listener, so
                                        // the next press encodes this tank's label. The button is
                                        // re-enabled only here, after a pick from the list.
                                        GenerateBtn(Id, facilityId, Label, stage, itemType, species);
                                        generateQrBtn.setEnabled(true);

                                        // Close the keyboard after a tank is selected
                                        hideKeyboard();

                                    }
                                });

                                // Tank
                                tank.addTextChangedListener(new TextWatcher() {

                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        // The error is shown only for an empty field; any
                                        // non-empty text clears it.
                                        if ( tank.getText().toString().equals("")) {
                                            tank.setError("Tank should not be empty");
                                        } else {
                                            tank.setError(null);
                                        }

                                        // Any change to the text, typing or clearing, disables
                                        // generate until a tank is picked from the list again, so
                                        // text that was typed but not chosen is never encoded.
                                        generateQrBtn .setEnabled(false);

                                    }

                                    @Override
                                    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                                    }

                                    @Override
                                    public void afterTextChanged(Editable arg0) {

                                    }
                                });

                            }

                        } catch (JSONException e) {
                            // The response could not be parsed
                            e.printStackTrace();
                            Log.e("log_tag", "Error parsing data "+e.toString());
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request no tanks are added, so the autocomplete stays empty; the
                // message is logged and toasted with the stored context.
                Log.e("Volley", error.toString());
                Toast.makeText(thisContext ,error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        })
        {
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<String,String>();
                // Sent on every Tank request; a null token becomes the header text Bearer null.
                headers.put("Authorization", "Bearer " + bearerToken);
                return headers;
            }
        };

        requestQueue.add(jsonArrayRequest);
    }

    // Clicking on ViewAddItemBtn
    public void ViewAddItemBtn(){
        // Collapses the tank section and opens the card list, the same state the two headers reach
        // by hand.
        printViewBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Show the Item Grid View
                // Set visibility and style for the item section
                section1.setVisibility(View.GONE);
                header1.setBackgroundColor(Color.parseColor("#81BEB5"));
                imageView_header1.setBackgroundResource(R.drawable.ic_expand_more);

                // Set visibility and style for the item grid section
                section3.setVisibility(View.VISIBLE);
                header3.setBackgroundColor(Color.parseColor("#54A599"));
                imageView_header3.setBackgroundResource(R.drawable.ic_expand_less);
            }
        });

    }

    // Clicking on Generate Button
    public void GenerateBtn(long Item_Id, long Facility_Id, final String Item_Label, String Item_Stage, String Item, String Species ){
        // Each call binds a new listener that captures that call's values. The first binding comes
        // from onCreateView with empty values, and later ones come from each tank pick.
        generateQrBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bitmap bitmap = null;
                int heightValue = 0;

                // Clear the list view before generating the next item details
                printList.clear();

                // Generate QR Code based on Item Label
                String text2Qr = Item_Label;

                try {
                    // Only the label is encoded, as a 400 by 400 pixel QR matrix that
                    // BarcodeEncoder turns into a bitmap. If encoding throws WriterException no
                    // card is added, but the list below is still rebuilt from the earlier cards.
                    BitMatrix matrix = new MultiFormatWriter().encode(text2Qr, BarcodeFormat.QR_CODE, 400, 400);
                    BarcodeEncoder encoder = new BarcodeEncoder();
                    bitmap = encoder.createBitmap(matrix);

                    printQRLabelsViewModel = new PrintQRLabelsViewModel();
                    // The constructor takes label, stage, species, item and bitmap in that order,
                    // which differs from this method's parameter order.
                    printTankDetailsListView = printQRLabelsViewModel.new PrintTankDetailsListView(Item_Label, Item_Stage, Species, Item, bitmap);

                    // Add item to the List View
                    printTankDetailsListViewArrayList.add(printTankDetailsListView);

                } catch (WriterException e) {
                    e.printStackTrace();
                }

                // printList is refilled from every card generated so far, oldest first, and each
                // card adds 480 pixels to the height.
                for(PrintQRLabelsViewModel.PrintTankDetailsListView printTankDetailsListView: printTankDetailsListViewArrayList){

                    printList.add(printTankDetailsListView);
                    heightValue = heightValue + 480;

                }

                // Resize the list view to fit its items
                ViewGroup.LayoutParams params = printListV.getLayoutParams();

                // One divider between each pair of the rows just added.
                params.height = heightValue //this is in pixels
                        + (printListV.getDividerHeight() * (printList.size() - 1));

                // Example: three cards with a 2-pixel divider give 3 × 480 + 2 × 2 = 1444 pixels,
                // enough for every card to fit in the list's height.
                printListV.setLayoutParams(params);
                printListV.requestLayout();
                // reverse the list
                Collections.reverse(printList);
                // After the reverse the newest card comes first: generating A and then B leaves
                // the source list as [A, B] and printList as [B, A].
                printQRLabelsListAdapter.notifyDataSetChanged();

                // Clear the focus while clicking on Generate Button
                v.clearFocus();

                // Clearing the field fires the text watcher, which disables generate and shows the
                // empty-tank error until the next pick.
                tank.setText("");

                // The list button is enabled once a card has been generated.
                printViewBtn.setEnabled(true);

            }
        });

    }

    // Set the Print List View
    public void PrintListView(){

        // PrintListView must run before any generate press, since the click handler clears and
        // fills this list and notifies the adapter built here.
        printList = new ArrayList<PrintQRLabelsViewModel.PrintTankDetailsListView>();

        // Create the adapter for the print list
        printQRLabelsListAdapter = new PrintQRLabelsListAdapter(getActivity(),
                R.layout.print_qr_listview_layout, printList, printTankDetailsListViewArrayList, callback);

        // Assign adapter to ListView in app
        printListV.setAdapter(printQRLabelsListAdapter);
        printQRLabelsListAdapter.notifyDataSetChanged();

    }

    // Button Cancel
    public void CancelBtn(){

        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Clear();
            }
        });
    }

    public void Clear(){
        // Reload this fragment
        PrintQR fragment = new PrintQR();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = getFragmentManager().beginTransaction();

        fragmentTransaction.replace(R.id.contentMainId, fragment);
        // The reload goes on the back stack, so Back undoes it and brings back the previous
        // instance.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();


        // Mark the menu item as selected
        MainNavigation.navigationView.setCheckedItem(R.id.printQr);
    }

}
