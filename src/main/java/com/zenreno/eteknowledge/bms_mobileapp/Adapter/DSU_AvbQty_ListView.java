/*
 * Binds each tank content history entry to one row of the resource layout, inflating a row only
 * when no recycled view is offered. Every call refills all eight text views from the entry at that
 * position. Numeric amounts become text through String.valueOf. The transfer facility, transfer
 * tank and stock-in source go in as their getters return them.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenreno.eteknowledge.bms_mobileapp.Model.DailyStockUpdate_AvbQtyViewModel;
import com.zenreno.eteknowledge.bms_mobileapp.R;

import java.util.List;

/**
 * Shows a tank's content history rows (dispose, transfer, sales and stock in) in the layout given
 * as resource.
 */
public class DSU_AvbQty_ListView extends ArrayAdapter<DailyStockUpdate_AvbQtyViewModel.TankContentHistary> {
    /**
     * Layout id inflated for rows that have no recycled view to reuse.
     */
    private int resource;

    public DSU_AvbQty_ListView(Context context, int resource, List<DailyStockUpdate_AvbQtyViewModel.TankContentHistary> tankContentHistaryList) {
        super(context, resource, tankContentHistaryList);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous entry's text, which does no harm because all
        // eight fields are overwritten below. Inflating only when no view is offered keeps
        // scrolling from creating a view per entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        // setText takes an int as a string resource id, so amounts go through String.valueOf
        // before they are shown.
        DailyStockUpdate_AvbQtyViewModel.TankContentHistary tankContentH = getItem(position);
        ((TextView) convertView.findViewById(R.id.dohTxt)).setText(String.valueOf(tankContentH.getStockOutDisposeDoh()));
        ((TextView) convertView.findViewById(R.id.discardTxt)).setText(String.valueOf(tankContentH.getStockOutDisposeDiscartd()));
        ((TextView) convertView.findViewById(R.id.transferFacilityTxt)).setText(tankContentH.getTankTransferFacility());
        ((TextView) convertView.findViewById(R.id.transferQtyTxt)).setText(String.valueOf(tankContentH.getTankTransferQuantity()));
        ((TextView) convertView.findViewById(R.id.transferTankTxt)).setText(tankContentH.getTankTransferTank());
        ((TextView) convertView.findViewById(R.id.salesTxt)).setText(String.valueOf(tankContentH.getStockOutSales()));
        ((TextView) convertView.findViewById(R.id.stockInSourceTxt)).setText(tankContentH.getStockInSource());
        ((TextView) convertView.findViewById(R.id.stockInQtyTxt)).setText(String.valueOf(tankContentH.getStockInQty()));
        return convertView;
    }
}
