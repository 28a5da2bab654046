/*
 * Holds a vehicle lookup response in three parts: an InfoBean status with a success flag and two
 * messages, a list of ResultBean entries each describing one vehicle as text, and an
 * AdditionalBean with a VIN and a VIN year. All three are plain mutable holders with getters and
 * setters and no validation. Every field is null until set, except Success, which starts as false.
 * The nested classes are inner, not static, so creating one with new needs an enclosing CarInfo
 * instance, e.g. info.new ResultBean().
 */
package com.bridetra.utils.scanUtils;

import java.util.List;

public class CarInfo {

    /**
     * Null until setInfo is called, so getInfo can return null and callers must check before
     * reading isSuccess.
     */
    private InfoBean Info;
    /**
     * A list, so one response can carry several vehicles; nothing here creates it, so it may be
     * null as well as empty before indexing.
     */
    private List<ResultBean> Result;

    /**
     * This accessor comes before its field further down, which Java allows because fields may be
     * used in methods wherever they are declared.
     */
    public AdditionalBean getAdditional() {
        return Additional;
    }

    public void setAdditional(AdditionalBean additional) {
        // No this. prefix is needed because the parameter is lowercase additional, unlike the
        // field Additional; renaming the parameter to Additional would make this line assign the
        // parameter to itself.
        Additional = additional;
    }

    private AdditionalBean Additional;

    public InfoBean getInfo() {
        return Info;
    }

    public void setInfo(InfoBean Info) {
        // Here the parameter has the same name as the field, so this. is what makes the value
        // reach the field.
        this.Info = Info;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this CarInfo.
     */
    public List<ResultBean> getResult() {
        return Result;
    }

    /**
     * Stores the caller's list without copying it, so later changes to that list show through
     * getResult.
     */
    public void setResult(List<ResultBean> Result) {
        this.Result = Result;
    }

    /**
     * Status block of the response: Success says whether the lookup worked, and Desc and Details
     * hold text that stays null unless set.
     */
    public class InfoBean {

        /**
         * A primitive boolean, so a response whose status was never filled in reads as a failure
         * (false) rather than null.
         */
        private boolean Success;
        private String Desc;
        private String Details;

        public boolean isSuccess() {
            return Success;
        }

        public void setSuccess(boolean Success) {
            this.Success = Success;
        }

        public String getDesc() {
            return Desc;
        }

        public void setDesc(String Desc) {
            this.Desc = Desc;
        }

        public String getDetails() {
            return Details;
        }

        public void setDetails(String Details) {
            this.Details = Details;
        }
    }

    /**
     * One vehicle's attributes; every one is a String, including numeric ones such as Horsepower,
     * PowerKw, Doors, Seats and GearNumber, so callers must parse them and handle null or
     * non-numeric text themselves.
     */
    public class ResultBean {

        /**
         * ProducedYear, Year, ListingYear and IdlingYear are kept as four separate fields, and
         * nothing here keeps them consistent with each other.
         */
        private String ProducedYear;
        private String Brand;
        private String Manufacturers;
        private String LevelId;
        private String Series;
        private String Models;
        private String Year;
        private String SalesName;
        private String DriveMode;
        private String TransmissionType;
        private String AC;
        private String Seats;
        private String ProductionStatus;
        private String TransmissionDescription;
        private String Country;
        private String VehicleType;
        /**
         * Year and month of listing are separate strings, so combining them into one date is left
         * to the caller.
         */
        private String ListingYear;
        private String ListingMonth;
        private String Doors;
        private String Wheelbase;
        private String EngineLocation;
        /**
         * Horsepower and PowerKw are stored independently; neither is derived from the other, so
         * they can disagree.
         */
        private String Horsepower;
        private String PowerKw;
        /**
         * Displacement and CylinderVolume are also independent text values with no conversion
         * between them.
         */
        private String Displacement;
        private String CylinderVolume;
        private String Cylinders;
        private String CylinderArrangement;
        private String ValvesPerCylinder;
        private String Induction;
        private String FuelGrade;
        private String FuelType;
        private String EmissionStandard;
        private String RimsMaterial;
        private String FrontBrake;
        private String RearBrake;
        private String AutoAC;
        private String GearNumber;
        private String Sunroof;
        private String PowerSteering;
        private String HidHeadlamp;
        private String PanoramicSunroof;
        private String RearWiper;
        /**
         * Rims, tyres and brakes have separate front and rear fields, so code that shows one side
         * does not cover the other.
         */
        private String RearRim;
        private String FrontRim;
        private String FrontTyre;
        private String IdlingYear;
        private String RearTyre;
        private String FrontFogLamp;
        private String SpareWheel;

        /**
         * Each getter in this class returns the stored reference unchanged, which is null for any
         * attribute that was never set.
         */
        public String getProducedYear() {
            return ProducedYear;
        }

        public void setProducedYear(String ProducedYear) {
            this.ProducedYear = ProducedYear;
        }

        public String getBrand() {
            return Brand;
        }

        public void setBrand(String Brand) {
            this.Brand = Brand;
        }

        public String getManufacturers() {
            return Manufacturers;
        }

        public void setManufacturers(String Manufacturers) {
            this.Manufacturers = Manufacturers;
        }

        public String getLevelId() {
            return LevelId;
        }

        public void setLevelId(String LevelId) {
            this.LevelId = LevelId;
        }

        public String getSeries() {
            return Series;
        }

        public void setSeries(String Series) {
            this.Series = Series;
        }

        public String getModels() {
            return Models;
        }

        public void setModels(String Models) {
            this.Models = Models;
        }

        public String getYear() {
            return Year;
        }

        public void setYear(String Year) {
            this.Year = Year;
        }

        public String getSalesName() {
            return SalesName;
        }

        public void setSalesName(String SalesName) {
            this.SalesName = SalesName;
        }

        public String getDriveMode() {
            return DriveMode;
        }

        public void setDriveMode(String DriveMode) {
            this.DriveMode = DriveMode;
        }

        public String getTransmissionType() {
            return TransmissionType;
        }

        public void setTransmissionType(String TransmissionType) {
            this.TransmissionType = TransmissionType;
        }

        public String getAC() {
            return AC;
        }

        public void setAC(String AC) {
            this.AC = AC;
        }

        public String getSeats() {
            return Seats;
        }

        public void setSeats(String Seats) {
            this.Seats = Seats;
        }

        public String getProductionStatus() {
            return ProductionStatus;
        }

        public void setProductionStatus(String ProductionStatus) {
            this.ProductionStatus = ProductionStatus;
        }

        public String getTransmissionDescription() {
            return TransmissionDescription;
        }

        public void setTransmissionDescription(String TransmissionDescription) {
            this.TransmissionDescription = TransmissionDescription;
        }

        public String getCountry() {
            return Country;
        }

        public void setCountry(String Country) {
            this.Country = Country;
        }

        public String getVehicleType() {
            return VehicleType;
        }

        public void setVehicleType(String VehicleType) {
            this.VehicleType = VehicleType;
        }

        public String getListingYear() {
            return ListingYear;
        }

        public void setListingYear(String ListingYear) {
            this.ListingYear = ListingYear;
        }

        public String getListingMonth() {
            return ListingMonth;
        }

        public void setListingMonth(String ListingMonth) {
            this.ListingMonth = ListingMonth;
        }

        public String getDoors() {
            return Doors;
        }

        public void setDoors(String Doors) {
            this.Doors = Doors;
        }

        public String getWheelbase() {
            return Wheelbase;
        }

        public void setWheelbase(String Wheelbase) {
            this.Wheelbase = Wheelbase;
        }

        public String getEngineLocation() {
            return EngineLocation;
        }

        public void setEngineLocation(String EngineLocation) {
            this.EngineLocation = EngineLocation;
        }

        public String getHorsepower() {
            return Horsepower;
        }

        public void setHorsepower(String Horsepower) {
            this.Horsepower = Horsepower;
        }

        public String getPowerKw() {
            return PowerKw;
        }

        public void setPowerKw(String PowerKw) {
            this.PowerKw = PowerKw;
        }

        public String getDisplacement() {
            return Displacement;
        }

        public void setDisplacement(String Displacement) {
            this.Displacement = Displacement;
        }

        public String getCylinderVolume() {
            return CylinderVolume;
        }

        public void setCylinderVolume(String CylinderVolume) {
            this.CylinderVolume = CylinderVolume;
        }

        public String getCylinders() {
            return Cylinders;
        }

        public void setCylinders(String Cylinders) {
            this.Cylinders = Cylinders;
        }

        public String getCylinderArrangement() {
            return CylinderArrangement;
        }

        public void setCylinderArrangement(String CylinderArrangement) {
            this.CylinderArrangement = CylinderArrangement;
        }

        public String getValvesPerCylinder() {
            return ValvesPerCylinder;
        }

        public void setValvesPerCylinder(String ValvesPerCylinder) {
            this.ValvesPerCylinder = ValvesPerCylinder;
        }

        public String getInduction() {
            return Induction;
        }

        public void setInduction(String Induction) {
            this.Induction = Induction;
        }

        public String getFuelGrade() {
            return FuelGrade;
        }

        public void setFuelGrade(String FuelGrade) {
            this.FuelGrade = FuelGrade;
        }

        public String getFuelType() {
            return FuelType;
        }

        public void setFuelType(String FuelType) {
            this.FuelType = FuelType;
        }

        public String getEmissionStandard() {
            return EmissionStandard;
        }

        public void setEmissionStandard(String EmissionStandard) {
            this.EmissionStandard = EmissionStandard;
        }

        public String getRimsMaterial() {
            return RimsMaterial;
        }

        public void setRimsMaterial(String RimsMaterial) {
            this.RimsMaterial = RimsMaterial;
        }

        public String getFrontBrake() {
            return FrontBrake;
        }

        public void setFrontBrake(String FrontBrake) {
            this.FrontBrake = FrontBrake;
        }

        public String getRearBrake() {
            return RearBrake;
        }

        public void setRearBrake(String RearBrake) {
            this.RearBrake = RearBrake;
        }

        public String getAutoAC() {
            return AutoAC;
        }

        public void setAutoAC(String AutoAC) {
            this.AutoAC = AutoAC;
        }

        public String getGearNumber() {
            return GearNumber;
        }

        public void setGearNumber(String GearNumber) {
            this.GearNumber = GearNumber;
        }

        public String getSunroof() {
            return Sunroof;
        }

        public void setSunroof(String Sunroof) {
            this.Sunroof = Sunroof;
        }

        public String getPowerSteering() {
            return PowerSteering;
        }

        public void setPowerSteering(String PowerSteering) {
            this.PowerSteering = PowerSteering;
        }

        public String getHidHeadlamp() {
            return HidHeadlamp;
        }

        public void setHidHeadlamp(String HidHeadlamp) {
            this.HidHeadlamp = HidHeadlamp;
        }

        public String getPanoramicSunroof() {
            return PanoramicSunroof;
        }

        public void setPanoramicSunroof(String PanoramicSunroof) {
            this.PanoramicSunroof = PanoramicSunroof;
        }

        public String getRearWiper() {
            return RearWiper;
        }

        public void setRearWiper(String RearWiper) {
            this.RearWiper = RearWiper;
        }

        public String getRearRim() {
            return RearRim;
        }

        public void setRearRim(String RearRim) {
            this.RearRim = RearRim;
        }

        public String getFrontRim() {
            return FrontRim;
        }

        public void setFrontRim(String FrontRim) {
            this.FrontRim = FrontRim;
        }

        public String getFrontTyre() {
            return FrontTyre;
        }

        public void setFrontTyre(String FrontTyre) {
            this.FrontTyre = FrontTyre;
        }

        public String getIdlingYear() {
            return IdlingYear;
        }

        public void setIdlingYear(String IdlingYear) {
            this.IdlingYear = IdlingYear;
        }

        public String getRearTyre() {
            return RearTyre;
        }

        public void setRearTyre(String RearTyre) {
            this.RearTyre = RearTyre;
        }

        public String getFrontFogLamp() {
            return FrontFogLamp;
        }

        public void setFrontFogLamp(String FrontFogLamp) {
            this.FrontFogLamp = FrontFogLamp;
        }

        public String getSpareWheel() {
            return SpareWheel;
        }

        public void setSpareWheel(String SpareWheel) {
            this.SpareWheel = SpareWheel;
        }
    }

    /**
     * Extra data sent with the result, also an inner class, so it too needs an enclosing CarInfo
     * when created with new.
     */
    public  class  AdditionalBean {

        /**
         * Stored as given; no length or character check is made on the VIN.
         */
        private String Vin;
        private String VinYear;

        public String getVin() {
            return Vin;
        }

        public void setVin(String Vin) {
            this.Vin = Vin;
        }

        /**
         * Kept apart from the year fields in ResultBean, and nothing compares it with them.
         */
        public String getVinYear() {
            return VinYear;
        }

        public void setVinYear(String VinYear) {
            this.VinYear = VinYear;
        }
    }
}
