/*
 * Wraps a status, a message and a DataBean that pairs a gearboxOil string with a list of
 * MaintenanceImageBean entries, each naming one file. All accessors store or return values
 * directly.
 */
package com.bridetra.bean.querymaster.master_2;

import java.util.List;

public class TechnicalInfoRsp {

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
         * A single string, unlike OilDetailRsp which splits engine-oil values across
         * EngineOilParamsBean fields.
         */
        private String gearboxOil;
        /**
         * List order is kept as supplied; the class neither sorts nor filters entries.
         */
        private List<MaintenanceImageBean> maintenanceImage;

        public String getGearboxOil() {
            return gearboxOil;
        }

        public void setGearboxOil(String gearboxOil) {
            this.gearboxOil = gearboxOil;
        }

        public List<MaintenanceImageBean> getMaintenanceImage() {
            return maintenanceImage;
        }

        public void setMaintenanceImage(List<MaintenanceImageBean> maintenanceImage) {
            this.maintenanceImage = maintenanceImage;
        }

        public static class MaintenanceImageBean {

            /**
             * Only the file name is stored, with no path or size.
             */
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
