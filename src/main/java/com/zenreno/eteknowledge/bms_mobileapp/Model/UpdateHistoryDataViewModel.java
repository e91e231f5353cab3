/*
 * Groups plain data holders for tank, tank balance, tank set, facility and section records as
 * inner classes of one outer type, each exposing its fields through matching getters and setters
 * with no logic or checks. Because the inner classes are not static, each one can only be created
 * through an existing UpdateHistoryDataViewModel object, for example outer.new TankDetails(). Most
 * classes also make their capitalized fields public, so they can be read or written directly as
 * well as through the accessors.
 */
package com.zenreno.eteknowledge.bms_mobileapp.Model;

public class UpdateHistoryDataViewModel {
    /**
     * Holds a tank's numeric id and facility id with its label, stage, item and species as text;
     * long fields start at 0 and strings at null until set.
     */
    public class TankDetails {
        public long Id;
        public long FacilityId;
        public String Label;
        public String Stage;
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
     * Carries one tank balance record: numeric ids for the record, facility, tank, fish type,
     * species and stage, the matching display names, a last update date and a quantity.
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
         * Kept as a String, so whatever date format arrives is passed through unchanged; nothing
         * here parses or checks it.
         */
        public String LastStockUpdateDate;
        /**
         * Stored as a double, so fractional quantities pass through; no range is enforced, so zero
         * or negative values are kept as given.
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

        public void setOriginalQty(double originalQty) {
            OriginalQty = originalQty;
        }
    }

    /**
     * Minimal pairing of a numeric id with a display label.
     */
    public class TankSet {
        public long Id;
        public String Label;

        public long getId() {
            return Id;
        }

        public void setId(long id) {
            Id = id;
        }

        public String getLabel() {
            return Label;
        }

        public void setLabel(String label) {
            Label = label;
        }
    }

    /**
     * Fields have no access modifier, so code outside this package can reach them only through the
     * accessors below.
     */
    public class FacilityDetails {
        long Id;
        String Name;
        long CompanyId;
        long CountryId;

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
     * Same shape as FacilityDetails, with an id, name, company id and country id held in
     * package-private fields.
     */
    public class SectionDetails {
        long Id;
        String Name;
        long CompanyId;
        long CountryId;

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

}
