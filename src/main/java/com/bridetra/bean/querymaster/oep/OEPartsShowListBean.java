/*
 * Holds the strings shown in one column as a single list, stored and returned by reference.
 */
package com.bridetra.bean.querymaster.oep;

import java.util.List;

public class OEPartsShowListBean {

    private List<String> showList;//一列显示的内容

    public List<String> getShowList() {
        return showList;
    }

    public void setShowList(List<String> showList) {
        this.showList = showList;
    }
}
