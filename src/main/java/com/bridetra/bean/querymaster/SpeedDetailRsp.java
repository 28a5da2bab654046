/*
 * Models a detail response as a tree of plain beans: an outer status, message and data payload,
 * where data groups car info, a maintenance quote, notice and disclaimer text, a share block and
 * several image lists. No method computes, validates or links values; each getter returns exactly
 * the reference its setter last stored, so lists and nested beans are shared with the caller
 * rather than copied. Until a setter runs, object fields are null and int fields 0, so readers
 * must handle a missing data block or missing lists.
 */
package com.bridetra.bean.querymaster;

import java.util.List;

public class SpeedDetailRsp {

    /**
     * status is an int with no meaning fixed here, and nothing in this class ties it to whether
     * data or msg is set.
     */
    private int status;
    private String msg;
    /**
     * data may be null even when status and msg are set, so check it before calling any DataBean
     * getter.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer SpeedDetailRsp instance. Its three
     * single beans, two text fields and five lists are independent, and any of them may be null
     * when never set.
     */
    public static class DataBean {

        private TranspondBean transpond;
        /**
         * carInfo and carMaintenance are separate objects; nothing here checks that the
         * maintenance quote matches the car described.
         */
        private CarInfoBean carInfo;
        private CarMaintenanceBean carMaintenance;
        /**
         * noticeInfo and disclaimerThat are plain text kept exactly as received.
         */
        private String noticeInfo;
        private String disclaimerThat;
        /**
         * oilImages, connectorImages and oilChangeBibles use three separate bean types with the
         * same three fields, so a List of one cannot be assigned to a List of another without
         * copying its entries.
         */
        private List<OilImagesBean> oilImages;
        private List<ConnectorImagesBean> connectorImages;
        /**
         * These two image lists hold bare Strings, with no imageType or remark per entry, unlike
         * the bean lists beside them.
         */
        private List<String> maintenanceBagImages;
        private List<OilChangeBiblesBean> oilChangeBibles;
        private List<String> gearOilImages;

        public TranspondBean getTranspond() {
            return transpond;
        }

        public void setTranspond(TranspondBean transpond) {
            this.transpond = transpond;
        }

        public CarInfoBean getCarInfo() {
            return carInfo;
        }

        public void setCarInfo(CarInfoBean carInfo) {
            this.carInfo = carInfo;
        }

        public CarMaintenanceBean getCarMaintenance() {
            return carMaintenance;
        }

        public void setCarMaintenance(CarMaintenanceBean carMaintenance) {
            this.carMaintenance = carMaintenance;
        }

        public String getNoticeInfo() {
            return noticeInfo;
        }

        public void setNoticeInfo(String noticeInfo) {
            this.noticeInfo = noticeInfo;
        }

        public String getDisclaimerThat() {
            return disclaimerThat;
        }

        public void setDisclaimerThat(String disclaimerThat) {
            this.disclaimerThat = disclaimerThat;
        }

        public List<OilImagesBean> getOilImages() {
            return oilImages;
        }

        /**
         * The list reference is stored as passed, so later changes to the caller's list show
         * through getOilImages.
         */
        public void setOilImages(List<OilImagesBean> oilImages) {
            this.oilImages = oilImages;
        }

        public List<ConnectorImagesBean> getConnectorImages() {
            return connectorImages;
        }

        public void setConnectorImages(List<ConnectorImagesBean> connectorImages) {
            this.connectorImages = connectorImages;
        }

        public List<String> getMaintenanceBagImages() {
            return maintenanceBagImages;
        }

        public void setMaintenanceBagImages(List<String> maintenanceBagImages) {
            this.maintenanceBagImages = maintenanceBagImages;
        }

        public List<OilChangeBiblesBean> getOilChangeBibles() {
            return oilChangeBibles;
        }

        public void setOilChangeBibles(List<OilChangeBiblesBean> oilChangeBibles) {
            this.oilChangeBibles = oilChangeBibles;
        }

        public List<String> getGearOilImages() {
            return gearOilImages;
        }

        public void setGearOilImages(List<String> gearOilImages) {
            this.gearOilImages = gearOilImages;
        }

        /**
         * Groups the share fields: one int and three strings for id, title and path, each set
         * independently.
         */
        public static class TranspondBean {

            /**
             * Despite its upper-case name this is an ordinary per-instance int field, not a
             * constant; it starts at 0 and changes only through setMINIPROGRAM_TYPE_PREVIEW.
             */
            private int MINIPROGRAM_TYPE_PREVIEW;
            private String original_id;
            private String title;
            private String path;

            public String getOriginal_id() {
                return original_id;
            }

            public void setOriginal_id(String original_id) {
                this.original_id = original_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public int getMINIPROGRAM_TYPE_PREVIEW() {
                return MINIPROGRAM_TYPE_PREVIEW;
            }

            public void setMINIPROGRAM_TYPE_PREVIEW(int MINIPROGRAM_TYPE_PREVIEW) {
                this.MINIPROGRAM_TYPE_PREVIEW = MINIPROGRAM_TYPE_PREVIEW;
            }
        }

        /**
         * Holds the identified car as twelve String fields, including brand, model, year, VIN and
         * gearbox data; none are parsed, so numeric-looking values such as displacement or year
         * stay text.
         */
        public static class CarInfoBean {

            private String carBrand;
            private String carModel;
            private String gearboxType;
            /**
             * gearsNumber is a String, so it must be parsed before gears can be compared or
             * counted; an empty or non-numeric value is stored without complaint.
             */
            private String gearsNumber;
            private String gearboxModelLevel;
            private String emssion;
            private String carYear;
            private String gearboxInfo;
            /**
             * carBrandModel is stored apart from carBrand and carModel; nothing joins them, so
             * updating one leaves the others as they were.
             */
            private String carBrandModel;
            /**
             * vin is kept as given with no length or character check, and VinSearchRecondBean
             * carries its own separate vin field.
             */
            private String vin;
            private String carIds;
            private String txlCarKey;

            public String getCarBrand() {
                return carBrand;
            }

            public void setCarBrand(String carBrand) {
                this.carBrand = carBrand;
            }

            public String getCarModel() {
                return carModel;
            }

            public void setCarModel(String carModel) {
                this.carModel = carModel;
            }

            public String getGearboxType() {
                return gearboxType;
            }

            public void setGearboxType(String gearboxType) {
                this.gearboxType = gearboxType;
            }

            public String getGearsNumber() {
                return gearsNumber;
            }

            public void setGearsNumber(String gearsNumber) {
                this.gearsNumber = gearsNumber;
            }

            public String getGearboxModelLevel() {
                return gearboxModelLevel;
            }

            public void setGearboxModelLevel(String gearboxModelLevel) {
                this.gearboxModelLevel = gearboxModelLevel;
            }

            public String getEmssion() {
                return emssion;
            }

            public void setEmssion(String emssion) {
                this.emssion = emssion;
            }

            public String getCarYear() {
                return carYear;
            }

            public void setCarYear(String carYear) {
                this.carYear = carYear;
            }

            public String getGearboxInfo() {
                return gearboxInfo;
            }

            public void setGearboxInfo(String gearboxInfo) {
                this.gearboxInfo = gearboxInfo;
            }

            public String getCarBrandModel() {
                return carBrandModel;
            }

            public void setCarBrandModel(String carBrandModel) {
                this.carBrandModel = carBrandModel;
            }

            public String getVin() {
                return vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }

            public String getCarIds() {
                return carIds;
            }

            public void setCarIds(String carIds) {
                this.carIds = carIds;
            }

            public String getTxlCarKey() {
                return txlCarKey;
            }

            public void setTxlCarKey(String txlCarKey) {
                this.txlCarKey = txlCarKey;
            }
        }

        /**
         * Holds the maintenance quote: oil, gear oil, connector and maintenance bag models and
         * prices, work price, total price, change methods, cautions and two layer strings.
         */
        public static class CarMaintenanceBean {

            private String cautions;
            private String connectorModel;
            private String cycleOilChange;
            private String gearOilModel;
            /**
             * gearOilChange is typed Object, unlike the String change fields beside it, so callers
             * must check its runtime type before casting.
             */
            private Object gearOilChange;
            /**
             * gearOilId is the only int here and starts at 0, so a 0 cannot tell an unset id from
             * a stored 0.
             */
            private int gearOilId;
            private String gearOilPrice;
            private String goodsId;
            /**
             * gravityOilChange and cycleOilChange are two independent Strings; setting one does
             * not clear the other, so both may be filled at once.
             */
            private String gravityOilChange;
            private String maintenanceBagCode;
            private String maintenanceBagPrice;
            private String oilModel;
            private String oilPrice;
            /**
             * oilPriceLayer and tatalDetailLayer are text held beside the plain prices and are not
             * derived from them.
             */
            private String oilPriceLayer;
            private String tatalDetailLayer;
            /**
             * totalPrice is stored, not computed: no method sums oilPrice, gearOilPrice,
             * maintenanceBagPrice and workPrice, so it holds only what was set. Every price is a
             * String, so arithmetic needs parsing first; for example "120.00" joined with "80.00"
             * as Strings gives "120.0080.00", not 200.00.
             */
            private String totalPrice;
            private String workPrice;

            public String getTotalPrice() {
                return totalPrice;
            }

            public void setTotalPrice(String totalPrice) {
                this.totalPrice = totalPrice;
            }

            public String getOilPriceLayer() {
                return oilPriceLayer;
            }

            public void setOilPriceLayer(String oilPriceLayer) {
                this.oilPriceLayer = oilPriceLayer;
            }

            public String getTatalDetailLayer() {
                return tatalDetailLayer;
            }

            public void setTatalDetailLayer(String tatalDetailLayer) {
                this.tatalDetailLayer = tatalDetailLayer;
            }

            public String getOilModel() {
                return oilModel;
            }

            public void setOilModel(String oilModel) {
                this.oilModel = oilModel;
            }

            public String getOilPrice() {
                return oilPrice;
            }

            public void setOilPrice(String oilPrice) {
                this.oilPrice = oilPrice;
            }

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getGravityOilChange() {
                return gravityOilChange;
            }

            public void setGravityOilChange(String gravityOilChange) {
                this.gravityOilChange = gravityOilChange;
            }

            public String getCycleOilChange() {
                return cycleOilChange;
            }

            public void setCycleOilChange(String cycleOilChange) {
                this.cycleOilChange = cycleOilChange;
            }

            public String getMaintenanceBagCode() {
                return maintenanceBagCode;
            }

            public void setMaintenanceBagCode(String maintenanceBagCode) {
                this.maintenanceBagCode = maintenanceBagCode;
            }

            public String getMaintenanceBagPrice() {
                return maintenanceBagPrice;
            }

            public void setMaintenanceBagPrice(String maintenanceBagPrice) {
                this.maintenanceBagPrice = maintenanceBagPrice;
            }

            public String getConnectorModel() {
                return connectorModel;
            }

            public void setConnectorModel(String connectorModel) {
                this.connectorModel = connectorModel;
            }

            public String getWorkPrice() {
                return workPrice;
            }

            public void setWorkPrice(String workPrice) {
                this.workPrice = workPrice;
            }

            public String getCautions() {
                return cautions;
            }

            public void setCautions(String cautions) {
                this.cautions = cautions;
            }

            public String getGearOilModel() {
                return gearOilModel;
            }

            public void setGearOilModel(String gearOilModel) {
                this.gearOilModel = gearOilModel;
            }

            public Object getGearOilChange() {
                return gearOilChange;
            }

            public void setGearOilChange(Object gearOilChange) {
                this.gearOilChange = gearOilChange;
            }

            public int getGearOilId() {
                return gearOilId;
            }

            public void setGearOilId(int gearOilId) {
                this.gearOilId = gearOilId;
            }

            public String getGearOilPrice() {
                return gearOilPrice;
            }

            public void setGearOilPrice(String gearOilPrice) {
                this.gearOilPrice = gearOilPrice;
            }
        }

        /**
         * One oil image entry with a file name, an int image type and remark text; imageType is 0
         * until set.
         */
        public static class OilImagesBean {

            private String fileName;
            private int imageType;
            private String remark;

            public int getImageType() {
                return imageType;
            }

            public void setImageType(int imageType) {
                this.imageType = imageType;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        /**
         * Same three fields as OilImagesBean but a distinct type, the element type of
         * connectorImages.
         */
        public static class ConnectorImagesBean {

            private String fileName;
            private int imageType;
            private String remark;

            public int getImageType() {
                return imageType;
            }

            public void setImageType(int imageType) {
                this.imageType = imageType;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }

        /**
         * Same shape again, the element type of oilChangeBibles; editing one of these three image
         * classes does not change the others, so they must be kept in step by hand wherever their
         * fields have to match.
         */
        public static class OilChangeBiblesBean {

            private String fileName;
            private int imageType;
            private String remark;

            public int getImageType() {
                return imageType;
            }

            public void setImageType(int imageType) {
                this.imageType = imageType;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
