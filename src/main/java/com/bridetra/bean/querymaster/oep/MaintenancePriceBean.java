/*
 * Groups maintenance prices in two levels: each ItemsBean names one item and lists its
 * PriceDataBean entries, each a name with a price. The price is a String, so this class does no
 * arithmetic or formatting; turning it into a number is up to the reader. Both nested classes
 * implement Serializable, though MaintenancePriceBean itself does not.
 */
package com.bridetra.bean.querymaster.oep;

import java.io.Serializable;
import java.util.List;

public class MaintenancePriceBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public static class ItemsBean implements Serializable {

        private String itemName;
        private List<PriceDataBean> priceData;

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public List<PriceDataBean> getPriceData() {
            return priceData;
        }

        public void setPriceData(List<PriceDataBean> priceData) {
            this.priceData = priceData;
        }

        public static class PriceDataBean implements Serializable {

            private String name;
            /**
             * Kept as text, so values that are not numbers pass through unchanged.
             */
            private String price;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }
    }
}
