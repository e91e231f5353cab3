/*
 * Fills one row per tank label from the list handed to ArrayAdapter, showing the tank name, stage,
 * species, item text and QR bitmap. Each row's Print button builds a PrintManager_QR for that row
 * and calls printHanlde. The print manager gets the adapter's context, the callback and the second
 * list passed to the constructor, not the list of displayed rows, so the two lists are kept
 * separately.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreno.eteknowledge.bms_mobileapp.Model.PrintQRLabelsViewModel;
import com.zenreno.eteknowledge.bms_mobileapp.PrintActivity.PrintManager_QR;
import com.zenreno.eteknowledge.bms_mobileapp.R;
import com.zenreno.eteknowledge.bms_mobileapp.utils.viewInterface;

import java.util.List;

/**
 * Rows of generated QR labels: the tank's label, stage, species and item with its QR image, and a
 * Print button that prints that row's label on the terminal printer.
 */
public class PrintQRLabelsListAdapter extends ArrayAdapter<PrintQRLabelsViewModel.PrintTankDetailsListView> {
    private int resource;
    /**
     * Handed unchanged to every PrintManager_QR that the Print buttons create.
     */
    private viewInterface callback;
    /**
     * Kept apart from the displayed rows, since printList goes to ArrayAdapter, and passed whole
     * with every print request.
     */
    private List<PrintQRLabelsViewModel.PrintTankDetailsListView> printListViewItemsArrayList;

    public PrintQRLabelsListAdapter(Context context, int resource, List<PrintQRLabelsViewModel.PrintTankDetailsListView> printList,
                                    List<PrintQRLabelsViewModel.PrintTankDetailsListView> printListViewItemsArrayList, viewInterface callback) {
        super(context, resource, printList);
        this.resource = resource;
        this.callback = callback;
        this.printListViewItemsArrayList = printListViewItemsArrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // Final so the click listener below captures this position's row rather than whatever the
        // view shows later.
        final PrintQRLabelsViewModel.PrintTankDetailsListView row = getItem(position);
        ((TextView) convertView.findViewById(R.id.labelTxt)).setText(row.getTankName());
        ((TextView) convertView.findViewById(R.id.stageTxt)).setText(row.getStage());
        ((TextView) convertView.findViewById(R.id.speciesTxt)).setText(row.getSpecies());
        ((TextView) convertView.findViewById(R.id.itemTxt)).setText(row.getItem());
        ((ImageView) convertView.findViewById(R.id.qrImage)).setImageBitmap(row.getBitmapQR());
        // The listener is set on every bind; otherwise a recycled row would keep the listener of
        // the entry it showed before and print that entry's label.
        convertView.findViewById(R.id.printBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrintManager_QR(getContext(), callback, row, printListViewItemsArrayList).printHanlde();
            }
        });
        return convertView;
    }
}
