package com.bridetra.bean.querymaster;

import com.bridetra.R;

import java.util.ArrayList;
import java.util.List;

public class QueryMasterList {
    private String[] nameArray = {"保养件","变速箱","蓄电池","空调","刹车片","滤清器"};
    private int[] imgArray = {R.drawable.image_loading,R.drawable.image_loading,R.drawable.image_loading
            ,R.drawable.image_loading,R.drawable.image_loading,R.drawable.image_loading};

    /**
     * Each call builds a new list, so changing it does not affect later calls.
     */
    public List<QueryMasterCateBean> getCateList(){
        List<QueryMasterCateBean> cateBeanList = new ArrayList<>();
        // The bound of 6 is fixed; both arrays need at least six entries, or indexing throws.
        for (int i = 0; i < 6; i++){
            QueryMasterCateBean cateBean = new QueryMasterCateBean();
            cateBean.setName(nameArray[i]);
            cateBean.setLogo("drawable://" + imgArray[i]);// 图片加载器显示本地图片的写法
            cateBeanList.add(cateBean);
        }
        return cateBeanList;
    }
}
