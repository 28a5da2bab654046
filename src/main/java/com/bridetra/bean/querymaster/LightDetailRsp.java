/*
 * Carries a lamp lookup reply: status and msg at the top, then a DataBean with a carInfo string
 * and a LampInfoBean. LampInfoBean keeps several bulb and decoder values as strings, an isNull int
 * flag and its own msg, so the reply has two msg fields at different levels. Every accessor reads
 * or writes its field directly.
 */
package com.bridetra.bean.querymaster;

public class LightDetailRsp {

    /**
     * Primitive int; reads 0 if never set.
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
         * Plain string here, whereas OilDetailRsp models carInfo as a CarInfoBean object.
         */
        private String carInfo;
        /**
         * Null until setLampInfo runs; reading a bulb value through getLampInfo() without a check
         * would then throw NullPointerException.
         */
        private LampInfoBean lampInfo;

        public String getCarInfo() {
            return carInfo;
        }

        public void setCarInfo(String carInfo) {
            this.carInfo = carInfo;
        }

        public LampInfoBean getLampInfo() {
            return lampInfo;
        }

        public void setLampInfo(LampInfoBean lampInfo) {
            this.lampInfo = lampInfo;
        }

        public static class LampInfoBean {

            private String lowBeamLight;//近光灯
            private String highBeamLight;//远光灯
            private String fogLight;//雾灯
            /**
             * The decoder and cassette values below carry no notes; they are stored and returned
             * exactly as given.
             */
            private String ledDecode;
            private String hidDecode;
            private String ledDedicatedCassette;
            private String remark;
            /**
             * Kept as int, so an unset value reads 0, the same as the 0 case in the note beside
             * it.
             */
            private int isNull;//0:无灯泡信息
            /**
             * Separate from the outer reply's msg; setting one does not touch the other.
             */
            private String msg;

            public String getLowBeamLight() {
                return lowBeamLight;
            }

            public void setLowBeamLight(String lowBeamLight) {
                this.lowBeamLight = lowBeamLight;
            }

            public String getHighBeamLight() {
                return highBeamLight;
            }

            public void setHighBeamLight(String highBeamLight) {
                this.highBeamLight = highBeamLight;
            }

            public String getFogLight() {
                return fogLight;
            }

            public void setFogLight(String fogLight) {
                this.fogLight = fogLight;
            }

            public String getLedDecode() {
                return ledDecode;
            }

            public void setLedDecode(String ledDecode) {
                this.ledDecode = ledDecode;
            }

            public String getHidDecode() {
                return hidDecode;
            }

            public void setHidDecode(String hidDecode) {
                this.hidDecode = hidDecode;
            }

            public String getLedDedicatedCassette() {
                return ledDedicatedCassette;
            }

            public void setLedDedicatedCassette(String ledDedicatedCassette) {
                this.ledDedicatedCassette = ledDedicatedCassette;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public int getIsNull() {
                return isNull;
            }

            public void setIsNull(int isNull) {
                this.isNull = isNull;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
