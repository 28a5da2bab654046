/*
 * Wraps a status, a message and a DataBean with two schedule views, mileage and month, each a
 * nested list of Master2BaoYangBean items. The outer list groups items and each inner list holds
 * the items of one group; the class imposes no ordering or size on either level.
 */
package com.bridetra.bean.querymaster.master_2;

import java.util.List;

public class Master2BaoYangRsp {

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

        private MileageBean mileage;//按里程
        private MonthBean month;//按月份

        public MileageBean getMileage() {
            return mileage;
        }

        public void setMileage(MileageBean mileage) {
            this.mileage = mileage;
        }

        public MonthBean getMonth() {
            return month;
        }

        public void setMonth(MonthBean month) {
            this.month = month;
        }

        /**
         * Has the same single field as MonthBean, yet the two types are not interchangeable in
         * setters.
         */
        public static class MileageBean {

            /**
             * Two levels of lists: getResult().get(0).get(1) is the second item of the first
             * group, and either level may be null or empty.
             */
            private List<List<Master2BaoYangBean>> result;

            public List<List<Master2BaoYangBean>> getResult() {
                return result;
            }

            public void setResult(List<List<Master2BaoYangBean>> result) {
                this.result = result;
            }
        }

        public static class MonthBean {

            private List<List<Master2BaoYangBean>> result;

            public List<List<Master2BaoYangBean>> getResult() {
                return result;
            }

            public void setResult(List<List<Master2BaoYangBean>> result) {
                this.result = result;
            }
        }
    }
}
