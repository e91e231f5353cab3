/*
 * Groups three mutable data records: a named section with company and country ids, a tank summary,
 * and a tank balance row. The tank and balance records repeat the fields of the same-named types
 * in the other daily stock update models but are separate types. Unlike the other two,
 * SectionDetails gives its fields default (package) access, so code outside this package can reach
 * them only through the getters and setters. All three are inner classes, so each instance needs
 * an enclosing DailyStockUpdate_StockInViewModel.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Model;

/**
 * Carries no data itself; an instance is required only as the enclosing object when constructing a
 * nested record.
 */
public class DailyStockUpdate_StockInViewModel {
    /**
     * Section record with three numeric ids and a name; every setter stores its argument without
     * validation, so a null Name or a zero id is kept as given.
     */
    public class SectionDetails {
        /**
         * These fields lack the public modifier, so only classes in this package may touch them
         * directly; everything else must go through the accessors below.
         */
        long Id;
        long CompanyId;
        long CountryId;
        String Name;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public long getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(long companyId) {
            CompanyId = companyId;
        }

        public long getCountryId() {
            return CountryId;
        }

        public void setCountryId(long countryId) {
            CountryId = countryId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }
    }

    /**
     * Tank summary with longs defaulting to 0 and Strings to null; any mix of set and unset fields
     * is allowed.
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
     * Balance row with numeric ids and matching-looking text fields that this class never
     * cross-checks.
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
         * Plain text with no parsing or format check, so it is returned exactly as stored.
         */
        public String LastStockUpdateDate;
        /**
         * Double quantity, so it can hold fractional amounts, unlike the long ids beside it.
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
         * Stores any double without checks, so negative or NaN quantities are accepted.
         */
        public void setOriginalQty(double originalQty) {
            OriginalQty = originalQty;
        }
    }
}
