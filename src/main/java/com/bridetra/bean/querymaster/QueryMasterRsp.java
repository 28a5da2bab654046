/*
 * Wraps a status, a message and a DataBean that pairs a list of AdsBean items with a list of
 * QueryMasterCateBean categories; the two lists are independent and no index links them.
 */
package com.bridetra.bean.querymaster;

import java.util.List;

public class QueryMasterRsp {

    private int status;
    private String msg;
    /**
     * Null until setData runs, so getData().getAds() throws on an unset reply.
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

    public static class DataBean {

        /**
         * Each AdsBean carries only a fileName string.
         */
        private List<AdsBean> ads;
        /**
         * QueryMasterCateBean is in this same package, so it needs no import.
         */
        private List<QueryMasterCateBean> category;

        public List<AdsBean> getAds() {
            return ads;
        }

        public void setAds(List<AdsBean> ads) {
            this.ads = ads;
        }

        public List<QueryMasterCateBean> getCategory() {
            return category;
        }

        public void setCategory(List<QueryMasterCateBean> category) {
            this.category = category;
        }

        public static class AdsBean {

            private String fileName;

            public String getFileName() {
                return fileName;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }
        }
    }
}
