/*
 * Receives two sets of Master2BaoYangBean data as nested lists. Each set comes with a String list
 * for its left column, one set for month and one for mileage.
 */
package com.bridetra.interfaces.querymaster.master_2;

import com.bridetra.bean.querymaster.master_2.Master2BaoYangBean;

import java.util.List;

public interface Master2BaoYangActivityI {

    void refreshMonthLeftList(List<String> leftList);

    void refreshMonthList(List<List<Master2BaoYangBean>> lists);

    void refreshMillageLeftList(List<String> leftList);

    void refreshMillageList(List<List<Master2BaoYangBean>> lists);


}
