/*
 * Holds a status code, a message and a DataBean payload. The payload carries a car count and a
 * list of CarDataBean entries, each with a vehicle id, VIN, vehicle name and two brand ids, all as
 * strings. All three levels implement Serializable, so the whole graph can be serialized provided
 * the list passed to setCarData is itself serializable, as ArrayList is.
 */
package com.bridetra.bean.querymaster.master_2;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and adding or
 * removing fields stops older serialized copies from being read back.
 */
public class JingYouCarModelListRsp implements Serializable {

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

    public static class DataBean implements Serializable {

        /**
         * Stored apart from carData: nothing here keeps it equal to carData.size(), and it stays 0
         * when never set.
         */
        private int carCount;
        private List<CarDataBean> carData;

        public int getCarCount() {
            return carCount;
        }

        public void setCarCount(int carCount) {
            this.carCount = carCount;
        }

        public List<CarDataBean> getCarData() {
            return carData;
        }

        public void setCarData(List<CarDataBean> carData) {
            this.carData = carData;
        }

        public static class CarDataBean implements Serializable {

            /**
             * All ids are kept as strings, so they are stored and compared as text, and they are
             * null when absent.
             */
            private String amVehicleId;
            private String vin;
            private String amVehicleName;
            private String jyCarBrandMainId;
            private String jyCarBrandSecondId;

            public String getAmVehicleId() {
                return amVehicleId;
            }

            public void setAmVehicleId(String amVehicleId) {
                this.amVehicleId = amVehicleId;
            }

            public String getVin() {
                return vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }

            public String getAmVehicleName() {
                return amVehicleName;
            }

            public void setAmVehicleName(String amVehicleName) {
                this.amVehicleName = amVehicleName;
            }

            public String getJyCarBrandMainId() {
                return jyCarBrandMainId;
            }

            public void setJyCarBrandMainId(String jyCarBrandMainId) {
                this.jyCarBrandMainId = jyCarBrandMainId;
            }

            public String getJyCarBrandSecondId() {
                return jyCarBrandSecondId;
            }

            public void setJyCarBrandSecondId(String jyCarBrandSecondId) {
                this.jyCarBrandSecondId = jyCarBrandSecondId;
            }
        }
    }
}
