/*
 * Groups two mutable data records, a tank summary and a tank balance row, whose fields and
 * accessors match the same-named types in the other daily stock update models. Because they are
 * declared separately, a TankDetails from here is a distinct type and cannot be assigned to or
 * from a TankDetails nested in another model. Values sit in public fields and pass through the
 * getters and setters unchanged. Both records are inner classes, so each instance is created
 * through an enclosing DailyStockUpdate_DisposeViewModel.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Model;

/**
 * Holds no state; it exists to enclose the two records, and an instance is needed to construct
 * either of them.
 */
public class DailyStockUpdate_DisposeViewModel {
    /**
     * Tank summary whose longs start at 0 and Strings at null until assigned; setters store
     * whatever they receive, including null.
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
     * Balance row pairing numeric ids for facility, tank, fish type, species and stage with text
     * fields, without any check that they agree.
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
         * Kept as unparsed text, so ordering or comparing dates needs parsing by the caller.
         */
        public String LastStockUpdateDate;
        /**
         * Held as a double, so fractional quantities are kept exactly as supplied and are subject
         * to normal floating-point rounding in later arithmetic.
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
         * No range check: negative, NaN and infinite values are stored as given.
         */
        public void setOriginalQty(double originalQty) {
            OriginalQty = originalQty;
        }
    }
}
