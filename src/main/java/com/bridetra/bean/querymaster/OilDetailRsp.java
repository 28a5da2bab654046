/*
 * Holds an engine-oil lookup reply. The outer class keeps status, msg and a DataBean; DataBean
 * groups four nested types, TranspondBean, CarInfoBean, EngineOilParamsBean and a list of
 * EngineOilListBean, plus two plain strings, noticeInfo and disclaimer. Each nested object is null
 * until its setter runs, and each accessor only stores or returns the reference it is given, with
 * no copying or checks.
 */
package com.bridetra.bean.querymaster;

import java.util.List;

public class OilDetailRsp {

    /**
     * Primitive int, so it reads 0 until setStatus is called.
     */
    private int status;
    private String msg;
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

    public static class DataBean {

        /**
         * Null until setTranspond is called; the class builds no default instance.
         */
        private TranspondBean transpond;
        private CarInfoBean carInfo;
        private String noticeInfo;
        /**
         * Stored as given; no default text is supplied when it is null.
         */
        private String disclaimer;//免责声明
        private EngineOilParamsBean engineOilParams;
        /**
         * The setter keeps the caller's list and the getter hands it back unchanged, so element
         * order is whatever the caller supplied.
         */
        private List<EngineOilListBean> engineOilList;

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

        public String getNoticeInfo() {
            return noticeInfo;
        }

        public void setNoticeInfo(String noticeInfo) {
            this.noticeInfo = noticeInfo;
        }

        public String getDisclaimer() {
            return disclaimer;
        }

        public void setDisclaimer(String disclaimer) {
            this.disclaimer = disclaimer;
        }

        public EngineOilParamsBean getEngineOilParams() {
            return engineOilParams;
        }

        public void setEngineOilParams(EngineOilParamsBean engineOilParams) {
            this.engineOilParams = engineOilParams;
        }

        public List<EngineOilListBean> getEngineOilList() {
            return engineOilList;
        }

        public void setEngineOilList(List<EngineOilListBean> engineOilList) {
            this.engineOilList = engineOilList;
        }

        /**
         * Groups one int and three strings that travel together; none is derived from another.
         */
        public static class TranspondBean {

            /**
             * Despite the constant-style name this is a mutable instance field, set per object
             * through its setter and 0 until then.
             */
            private int MINIPROGRAM_TYPE_PREVIEW;
            private String original_id;
            private String title;
            private String path;

            public int getMINIPROGRAM_TYPE_PREVIEW() {
                return MINIPROGRAM_TYPE_PREVIEW;
            }

            public void setMINIPROGRAM_TYPE_PREVIEW(int MINIPROGRAM_TYPE_PREVIEW) {
                this.MINIPROGRAM_TYPE_PREVIEW = MINIPROGRAM_TYPE_PREVIEW;
            }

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
        }

        /**
         * Wraps a single vehicle-name string in its own object rather than a plain String field.
         */
        public static class CarInfoBean {

            private String amVehicleName;

            public String getAmVehicleName() {
                return amVehicleName;
            }

            public void setAmVehicleName(String amVehicleName) {
                this.amVehicleName = amVehicleName;
            }
        }

        /**
         * All five values, including amount, are strings; amount and unit stay separate fields and
         * are never joined here.
         */
        public static class EngineOilParamsBean {

            private String oilGrade;//级别
            private String viscosityGrade;//粘度
            /**
             * Text, not a number, so summing or comparing amounts requires parsing first.
             */
            private String amount;//加注量
            private String unit;
            private String oilType;//类别

            public String getOilGrade() {
                return oilGrade;
            }

            public void setOilGrade(String oilGrade) {
                this.oilGrade = oilGrade;
            }

            public String getViscosityGrade() {
                return viscosityGrade;
            }

            public void setViscosityGrade(String viscosityGrade) {
                this.viscosityGrade = viscosityGrade;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getOilType() {
                return oilType;
            }

            public void setOilType(String oilType) {
                this.oilType = oilType;
            }
        }

        /**
         * One entry of engineOilList; goodsId is a String, so ids compare as text, not
         * numerically.
         */
        public static class EngineOilListBean {

            private String goodsId;
            private String title;
            /**
             * Only a file name is stored; the class holds no base path to build a full location
             * from it.
             */
            private String fileName;

            public String getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(String goodsId) {
                this.goodsId = goodsId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }
        }
    }
}
