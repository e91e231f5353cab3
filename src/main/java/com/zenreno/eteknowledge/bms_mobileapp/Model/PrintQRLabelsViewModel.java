/*
 * Holds two data records for QR label printing: a tank summary read from stored data, and a
 * display row pairing tank text with a QR image held as an Android Bitmap. The summary is a
 * mutable bean with public fields and matching accessors. The display row has package-private
 * fields and a single all-argument constructor, so it cannot be created empty and its fields are
 * reachable outside this package only through its getters and setters. Both are inner classes, so
 * each instance needs an enclosing PrintQRLabelsViewModel.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Model;

import android.graphics.Bitmap;

/**
 * Has no state of its own; it only encloses the two records, and an instance must exist to
 * construct either one.
 */
public class PrintQRLabelsViewModel {
    /**
     * Tank summary with public fields; ids start at 0 and text at null until assigned.
     */
    public class PrintTankDetails {
        public long Id;
        public String Label;
        public String Stage;
        public long FacilityId;
        public String Item;
        public String Species;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public long getFacilityId() {
            return FacilityId;
        }

        public void setFacilityId(long facilityId) {
            FacilityId = facilityId;
        }

        public String getLabel() {
            return Label;
        }

        public void setLabel(String label) {
            Label = label;
        }

        public String getStage() {
            return Stage;
        }

        public void setStage(String stage) {
            Stage = stage;
        }

        public String getItem() {
            return Item;
        }

        public void setItem(String item) {
            Item = item;
        }

        public String getSpecies() {
            return Species;
        }

        public void setSpecies(String species) {
            Species = species;
        }
    }

    /**
     * Display row built in one step by its constructor; TankName here holds the text a caller
     * passes in, and nothing links it to a PrintTankDetails instance.
     */
    public class PrintTankDetailsListView {
        String TankName;
        String Stage;
        String Species;
        String Item;
        /**
         * Holds a reference to the Bitmap passed in, not a copy, so changes to or recycling of
         * that Bitmap by another holder show through this row.
         */
        Bitmap BitmapQR;

        /**
         * Takes all five values at once and stores them unchecked, so any argument, including a
         * null Bitmap, is kept as given.
         */
        public PrintTankDetailsListView(String tankName, String stage, String species, String item, Bitmap bitmapQR) {
            TankName = tankName;
            Stage = stage;
            Species = species;
            Item = item;
            BitmapQR = bitmapQR;
        }

        public String getTankName() {
            return TankName;
        }

        public void setTankName(String tankName) {
            TankName = tankName;
        }

        public String getStage() {
            return Stage;
        }

        public void setStage(String stage) {
            Stage = stage;
        }

        public String getSpecies() {
            return Species;
        }

        public void setSpecies(String species) {
            Species = species;
        }

        public String getItem() {
            return Item;
        }

        public void setItem(String item) {
            Item = item;
        }

        public Bitmap getBitmapQR() {
            return BitmapQR;
        }

        /**
         * Replaces the stored reference only; the previous Bitmap is neither copied nor released
         * here.
         */
        public void setBitmapQR(Bitmap bitmapQR) {
            BitmapQR = bitmapQR;
        }
    }
}
