/*
 * Event types posted through EventBus between screens. Some carry a VIN string, a selected car, a
 * count or a loading flag, while the empty classes are pure signals whose type alone tells
 * subscribers what happened. Each payload is set once in the constructor and exposed only through
 * a getter, so a posted event's fields cannot be reassigned by receivers.
 */
package com.bridetra.utils.event;

import com.bridetra.bean.querymaster.VinQueryCarBean;

/**
 * EventBus事件集合
 */
public class AllEvent {

    /**
     * 扫描识别出VIN码（查车型）
     */
    public static class VinScanResultEvent {
        private String vinStr;

        public VinScanResultEvent(String vinStr) {
            this.vinStr = vinStr;
        }

        public String getVinStr() {
            return vinStr;
        }
    }

    /**
     * 扫描识别出VIN码（搜索页）
     */
    public static class VinScanSearchEvent {
        /**
         * Because EventBus delivers by class, a separate type with the same VIN payload lets a
         * scan result reach either the car model screen or the search screen without both
         * reacting.
         */
        private String vinStr;

        public VinScanSearchEvent(String vinStr) {
            this.vinStr = vinStr;
        }

        public String getVinStr() {
            return vinStr;
        }
    }

    /**
     * 从查询记录中选中VIN码；opType区分接收的页面
     */
    public static class VinSearchRecondEvent {
        private String vin;
        /**
         * Subscribers compare this value to decide whether the chosen VIN is meant for their
         * screen.
         */
        private int opType;

        public VinSearchRecondEvent(String vin, int opType) {
            this.vin = vin;
            this.opType = opType;
        }

        public String getVin() {
            return vin;
        }

        public int getOpType() {
            return opType;
        }
    }

    /**
     * 选好了车型
     */
    public static class QueryCarModelEvent {
        /**
         * Holds the car chosen in the model pages; it is passed on as given, with no copy made and
         * no null check.
         */
        private VinQueryCarBean carBean;

        public QueryCarModelEvent(VinQueryCarBean carBean) {
            this.carBean = carBean;
        }

        public VinQueryCarBean getCarBean() {
            return carBean;
        }
    }

    /**
     * 关闭第一级车型页
     */
    public static class FinishCarModel1Event {
    }

    /**
     * 首页推荐设置改变
     */
    public static class HomeRecommendEvent {
    }

    /**
     * 查大师：关闭首页和会员页
     */
    public static class Master2FinishHomeAndMember {
    }

    /**
     * 查大师：会员信息已更新
     */
    public static class Master2MemberUpdate {
    }

    /**
     * 查大师：已查询次数改变
     */
    public static class Master2QueryCountEvent {
        private int queryTotal;

        public Master2QueryCountEvent(int queryTotal) {
            this.queryTotal = queryTotal;
        }

        public int getQueryTotal() {
            return queryTotal;
        }
    }

    /**
     * 查大师：刷新查询历史
     */
    public static class Master2VinHistory {
        private boolean loading;

        public Master2VinHistory(boolean loading) {
            this.loading = loading;
        }

        public boolean isLoading() {
            return loading;
        }
    }

    /**
     * 查大师：发起了一次VIN查询
     */
    public static class Master2VinQuery {
    }
}
