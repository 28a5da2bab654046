/*
 * Models a VIN query result as a chain from data to carList to the car's own fields and lists. The
 * chain holds one CarListBean object, not a collection. Beside its String fields it keeps three
 * lists: categories typed by QueryMasterCateBean, brand entries and name/value detail rows. Every
 * accessor stores or returns the reference it is given, so a caller that edits a returned list
 * edits the bean's own list.
 */
package com.bridetra.bean.querymaster.master_2;

import com.bridetra.bean.querymaster.QueryMasterCateBean;

import java.io.Serializable;
import java.util.List;

public class VinQueryInfoRsp {

    /**
     * Null until set; callers reach any car field only through getData().getCarList(), so both
     * links need a null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * One car object per response; its identifiers are carIds and car here, while
         * VinCarModelListRsp calls them car and cIds.
         */
        private CarListBean carList;

        public CarListBean getCarList() {
            return carList;
        }

        public void setCarList(CarListBean carList) {
            this.carList = carList;
        }

        /**
         * Not Serializable, unlike its two nested classes, so only the nested entries, not a whole
         * car, fit through Java serialization.
         */
        public static class CarListBean {

            private String carIds;
            private String car;
            private String carName;
            private String carModel;
            private String emssion;
            /**
             * A String here, while UnitGoodBrandBean keeps its brand id as an int, so matching the
             * two needs a conversion.
             */
            private String brandId;
            private String brandImages;
            private List<QueryMasterCateBean> category;//部件列表
            private List<GoodsBrandBean> goodsBrand;//品牌列表
            private List<CarDetailsBean> carDetails;

            public String getCarIds() {
                return carIds;
            }

            public void setCarIds(String carIds) {
                this.carIds = carIds;
            }

            public String getCar() {
                return car;
            }

            public void setCar(String car) {
                this.car = car;
            }

            public String getCarName() {
                return carName;
            }

            public void setCarName(String carName) {
                this.carName = carName;
            }

            public String getCarModel() {
                return carModel;
            }

            public void setCarModel(String carModel) {
                this.carModel = carModel;
            }

            public String getEmssion() {
                return emssion;
            }

            public void setEmssion(String emssion) {
                this.emssion = emssion;
            }

            public String getBrandId() {
                return brandId;
            }

            public void setBrandId(String brandId) {
                this.brandId = brandId;
            }

            public String getBrandImages() {
                return brandImages;
            }

            public void setBrandImages(String brandImages) {
                this.brandImages = brandImages;
            }

            public List<QueryMasterCateBean> getCategory() {
                return category;
            }

            public void setCategory(List<QueryMasterCateBean> category) {
                this.category = category;
            }

            public List<GoodsBrandBean> getGoodsBrand() {
                return goodsBrand;
            }

            public void setGoodsBrand(List<GoodsBrandBean> goodsBrand) {
                this.goodsBrand = goodsBrand;
            }

            public List<CarDetailsBean> getCarDetails() {
                return carDetails;
            }

            public void setCarDetails(List<CarDetailsBean> carDetails) {
                this.carDetails = carDetails;
            }

            public static class GoodsBrandBean implements Serializable {

                /**
                 * An int, so the negative marker values noted beside it share the range of
                 * ordinary ids and can only be told apart by value.
                 */
                private int id;//-111:品牌管家 -222:我的品牌
                private String title;
                private String filwName;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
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
            }

            public static class CarDetailsBean implements Serializable {

                /**
                 * Each row is one name/value pair, both Strings; a list of them keeps rows in the
                 * order they were set.
                 */
                private String name;
                private String value;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }
        }
    }
}
