/*
 * Wraps one DataBean holding a vehicle id, a vehicle name, a brand icon URL string and a list of
 * detail entries. Unlike JingYouCarModelListRsp, it does not implement Serializable.
 */
package com.bridetra.bean.querymaster.master_2.all;

import com.bridetra.bean.querymaster.master_2.VinQueryInfoRsp;

import java.util.List;

public class MasterCarDetailsRsp {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String amVehicleId;
        private String amVehicleName;
        /**
         * Stored exactly as given, with no URL parsing or checking.
         */
        private String amBrandiconUrl;
        /**
         * The element type is the nested CarDetailsBean from VinQueryInfoRsp, so a change to that
         * class changes what this list holds. The list is null until setDetails is called.
         */
        private List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> details;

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

        public String getAmBrandiconUrl() {
            return amBrandiconUrl;
        }

        public void setAmBrandiconUrl(String amBrandiconUrl) {
            this.amBrandiconUrl = amBrandiconUrl;
        }

        public List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> getDetails() {
            return details;
        }

        public void setDetails(List<VinQueryInfoRsp.DataBean.CarListBean.CarDetailsBean> details) {
            this.details = details;
        }
    }
}
