/*
 * Wraps one page of query history: status and msg describe the reply, and data holds totalPage
 * plus that page's MasterHistoryAllListBean rows. A caller paging through history can compare its
 * page counter with totalPage, which reads as 0 when never set, just like status.
 */
package com.bridetra.bean.querymaster.master_2.history;

import java.util.List;

public class MasterHistoryAllListRsp {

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

        private int totalPage;
        /**
         * Null when unset, which is distinct from an empty page.
         */
        private List<MasterHistoryAllListBean> pageData;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public List<MasterHistoryAllListBean> getPageData() {
            return pageData;
        }

        public void setPageData(List<MasterHistoryAllListBean> pageData) {
            this.pageData = pageData;
        }
    }
}
