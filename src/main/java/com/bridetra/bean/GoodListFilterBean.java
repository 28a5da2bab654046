/*
 * Holds one chosen filter as three strings: filter, filterId and filterName. GoodFilterAdapter
 * reads only filterName, to build its chip label.
 */
package com.bridetra.bean;

public class GoodListFilterBean {

    private String filter;
    private String filterId;
    private String filterName;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
}
