/*
 * Groups three mutable data records: a tank summary, a balance row for one tank, and the stock
 * movement totals for a tank. Each record keeps its data in public fields and also offers matching
 * getters and setters over the same fields, so either path reads and writes the same storage. No
 * method validates, converts or combines values, and each getter returns exactly what was last
 * stored. The records are inner (non-static) classes, so each instance needs an enclosing
 * DailyStockUpdate_AvbQtyViewModel and is created as outer.new TankDetails() and so on.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Model;

/**
 * Declares no state or behaviour of its own; it only encloses the records, and an instance of it
 * must exist before any nested record can be constructed.
 */
public class DailyStockUpdate_AvbQtyViewModel {
    /**
     * Tank summary with a numeric Id and FacilityId plus four text fields; a new instance holds 0
     * in both longs and null in every String until a setter or direct assignment fills it.
     */
    public class TankDetails {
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
     * One balance row for a tank, with numeric ids for facility, tank, fish type, species and
     * stage held alongside separate text fields, and nothing here keeps an id and its text
     * consistent with each other.
     */
    public class TankBalancesDetails {
        public long Id;
        public long Facility;
        public long TankId;
        public long FishTypeId;
        public long SpeciesId;
        public long StageId;
        public String SectionName;
        public String FacilityName;
        public String TankCode;
        public String FishType;
        public String Species;
        public String Stage;
        /**
         * Stored as raw text; nothing in this class parses it or checks its format, so an empty or
         * malformed date passes through unchanged.
         */
        public String LastStockUpdateDate;
        /**
         * The only fractional quantity in this file: OriginalQty is a double while the movement
         * counts in TankContentHistary are long, so arithmetic that mixes them promotes the long
         * to double.
         */
        public double OriginalQty;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public long getFacility() {
            return Facility;
        }

        public void setFacility(long facility) {
            Facility = facility;
        }

        public long getTankId() {
            return TankId;
        }

        public void setTankId(long tankId) {
            TankId = tankId;
        }

        public long getFishTypeId() {
            return FishTypeId;
        }

        public void setFishTypeId(long fishTypeId) {
            FishTypeId = fishTypeId;
        }

        public long getSpeciesId() {
            return SpeciesId;
        }

        public void setSpeciesId(long speciesId) {
            SpeciesId = speciesId;
        }

        public long getStageId() {
            return StageId;
        }

        public void setStageId(long stageId) {
            StageId = stageId;
        }

        public String getSectionName() {
            return SectionName;
        }

        public void setSectionName(String sectionName) {
            SectionName = sectionName;
        }

        public String getFacilityName() {
            return FacilityName;
        }

        public void setFacilityName(String facilityName) {
            FacilityName = facilityName;
        }

        public String getTankCode() {
            return TankCode;
        }

        public void setTankCode(String tankCode) {
            TankCode = tankCode;
        }

        public String getFishType() {
            return FishType;
        }

        public void setFishType(String fishType) {
            FishType = fishType;
        }

        public String getSpecies() {
            return Species;
        }

        public void setSpecies(String species) {
            Species = species;
        }

        public String getStage() {
            return Stage;
        }

        public void setStage(String stage) {
            Stage = stage;
        }

        public String getLastStockUpdateDate() {
            return LastStockUpdateDate;
        }

        public void setLastStockUpdateDate(String lastStockUpdateDate) {
            LastStockUpdateDate = lastStockUpdateDate;
        }

        public double getOriginalQty() {
            return OriginalQty;
        }

        /**
         * Accepts any double, including negative, NaN or infinite values, with no range check.
         */
        public void setOriginalQty(double originalQty) {
            OriginalQty = originalQty;
        }
    }

    /**
     * Movement totals for a tank: one stock-in count, sales, one transfer quantity and three
     * disposal counts, all held as long, with text for the stock-in source and for the transfer's
     * facility and tank.
     */
    public class TankContentHistary {
        public long StockInQty;
        public String StockInSource;
        public long StockOutSales;
        public long TankTransferQuantity;
        /**
         * Transfer destination is held as text, unlike the numeric facility and tank ids in
         * TankBalancesDetails, so it cannot be matched to those ids without a lookup.
         */
        public String TankTransferFacility;
        public String TankTransferTank;
        /**
         * The three StockOutDispose counters are independent; no method here totals them or checks
         * them against StockInQty or StockOutSales, so a count above the stock in is stored as
         * given.
         */
        public long StockOutDisposeDoh;
        public long StockOutDisposeDiscartd;
        public long StockOutDisposeMissing;

        public long getStockOutDisposeMissing() {
            return StockOutDisposeMissing;
        }

        public void setStockOutDisposeMissing(long stockOutDisposeMissing) {
            StockOutDisposeMissing = stockOutDisposeMissing;
        }

        public long getStockOutDisposeDiscartd() {
            return StockOutDisposeDiscartd;
        }

        public void setStockOutDisposeDiscartd(long stockOutDisposeDiscartd) {
            StockOutDisposeDiscartd = stockOutDisposeDiscartd;
        }

        public long getStockOutDisposeDoh() {
            return StockOutDisposeDoh;
        }

        public void setStockOutDisposeDoh(long stockOutDisposeDoh) {
            StockOutDisposeDoh = stockOutDisposeDoh;
        }

        public long getTankTransferQuantity() {
            return TankTransferQuantity;
        }

        public void setTankTransferQuantity(long tankTransferQuantity) {
            TankTransferQuantity = tankTransferQuantity;
        }

        public long getStockOutSales() {
            return StockOutSales;
        }

        public void setStockOutSales(long stockOutSales) {
            StockOutSales = stockOutSales;
        }

        public long getStockInQty() {
            return StockInQty;
        }

        /**
         * Takes any long, negative or zero included; a value of 0 is indistinguishable from a
         * field that was never set.
         */
        public void setStockInQty(long stockInQty) {
            StockInQty = stockInQty;
        }

        public String getTankTransferFacility() {
            return TankTransferFacility;
        }

        public void setTankTransferFacility(String tankTransferFacility) {
            TankTransferFacility = tankTransferFacility;
        }

        public String getTankTransferTank() {
            return TankTransferTank;
        }

        public void setTankTransferTank(String tankTransferTank) {
            TankTransferTank = tankTransferTank;
        }

        public String getStockInSource() {
            return StockInSource;
        }

        public void setStockInSource(String stockInSource) {
            StockInSource = stockInSource;
        }
    }
}
