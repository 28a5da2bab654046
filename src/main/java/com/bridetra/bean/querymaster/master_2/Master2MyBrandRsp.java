/*
 * Wraps a status, a message and a DataBean listing GoodsBrandBean entries. Each entry holds id,
 * title, filwName and isTop alongside a check boolean that starts false and changes only through
 * setCheck. No accessor copies a list or validates a value.
 */
package com.bridetra.bean.querymaster.master_2;

import java.util.List;

public class Master2MyBrandRsp {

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
         * Returned by reference, so toggling check on an element changes the entry held by this
         * reply.
         */
        private List<GoodsBrandBean> goodsBrand;

        public List<GoodsBrandBean> getGoodsBrand() {
            return goodsBrand;
        }

        public void setGoodsBrand(List<GoodsBrandBean> goodsBrand) {
            this.goodsBrand = goodsBrand;
        }

        public static class GoodsBrandBean {

            private String id;
            private String title;
            private String filwName;//品牌logo
            /**
             * Int flag; a new entry reads 0 until setIsTop runs.
             */
            private int isTop;//1:已置顶
            /**
             * Independent of isTop; setting one never updates the other.
             */
            private boolean check;//是否选中

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getFilwName() {
                return filwName;
            }

            public void setFilwName(String filwName) {
                this.filwName = filwName;
            }

            public int getIsTop() {
                return isTop;
            }

            public void setIsTop(int isTop) {
                this.isTop = isTop;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
