/*
 * Wraps a single car entry inside two static nested classes: the outer class and DataBean have no
 * fields of their own, so all data sits in CarListBean. CarListBean keeps car, cIds, vin and
 * amVehicleId as Strings and implements Serializable, so one entry can go through Java
 * serialization on its own.
 */
package com.bridetra.bean.querymaster.master_2;

import java.io.Serializable;

public class VinCarModelListRsp {

    public static class DataBean {

        public static class CarListBean implements Serializable {

            private String car;
            private String cIds;
            private String vin;
            private String amVehicleId;

            public String getCar() {
                return car;
            }

            public void setCar(String car) {
                this.car = car;
            }

            public String getCIds() {
                return cIds;
            }

            public void setcIds(String cIds) {
                this.cIds = cIds;
            }

            public String getVin() {
                return vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }

            public String getAmVehicleId() {
                return amVehicleId;
            }

            public void setAmVehicleId(String amVehicleId) {
                this.amVehicleId = amVehicleId;
            }
        }
    }
}
