/*
 * Carries the cars found for a VIN: msg holds the reply text and data.carData holds one
 * CarDataBean per car. Unlike the other response classes here it has no status field, so success
 * can only be judged from msg or from whether carData is null or empty. Each CarDataBean keeps
 * amVehicleId, amVehicleName and vin as Strings.
 */
package com.bridetra.bean.querymaster.master_2.all;

import java.io.Serializable;
import java.util.List;

public class MasterAllVinInfoRsp {

    private String msg;
    private DataBean data;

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

        private List<CarDataBean> carData;

        public List<CarDataBean> getCarData() {
            return carData;
        }

        public void setCarData(List<CarDataBean> carData) {
            this.carData = carData;
        }

        /**
         * Serializable on its own, so a single chosen car can be passed without the enclosing
         * response.
         */
        public static class CarDataBean implements Serializable {

            private String amVehicleId;
            private String amVehicleName;
            private String vin;

            public String getAmVehicleId() {
                return amVehicleId;
            }

            public void setAmVehicleId(String amVehicleId) {
                this.amVehicleId = amVehicleId;
            }

            public String getAmVehicleName() {
                return amVehicleName;
            }

            public void setAmVehicleName(String amVehicleName) {
                this.amVehicleName = amVehicleName;
            }

            public String getVin() {
                return vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }
        }
    }
}
