/*
 * Static helpers that read and write the check flags of a shopping cart held as a list of CartItem
 * groups, each with a goods list of CartChildItem. Every method walks every group and every child
 * in order. setAllOrNoneCheck writes is_check on each item whose overSku is not 1, and the other
 * methods only read is_check, overSku or goodsAgentStatus to answer a yes/no question. No state is
 * kept between calls. Each group's goods list must be non-null, since its size is read directly.
 */
package com.bridetra.utils;

import com.bridetra.bean.CartChildItem;
import com.bridetra.bean.CartItem;

import java.util.List;

/**
 * 购物车 设置（全选、反选、复选）
 */

public class CarUtils {
    /**
     * 设置全选或者全不选
     *
     * @param isAllCheck true 全选 false 全不选
     */
    public static void setAllOrNoneCheck(List<CartItem> datas, boolean isAllCheck) {
        // Items with overSku equal to 1 keep their current flag, so after selecting all they can
        // still be unchecked, which the two all-check tests below allow for.
        for (int i = 0; i < datas.size(); i++) {
            List<CartChildItem> list = datas.get(i).getGoodsList();
            for (int j = 0; j < list.size(); j++) {
                if(list.get(j).getOverSku() != 1){  //去除超库存的商品
                    list.get(j).setIs_check(isAllCheck);
                }
            }
        }
    }

    /**
     * 是否选中所有，都是根据组元素来循环，全部被选中返回true 否则返回false。
     */
    public static boolean showAllCheck(List<CartItem> listDatas) {
        int groupCount = 0;
        int itemCount = 0;
        int overSkuCount = 0;

        // Counts only unchecked items whose overSku is not 1, and any such item makes the result
        // false. An empty cart, or one where every unchecked item has overSku 1, returns true.
        for (groupCount = 0; groupCount < listDatas.size(); groupCount++) {
            List<CartChildItem> list = listDatas.get(groupCount).getGoodsList();
            for (itemCount = 0; itemCount < list.size(); itemCount++) {
                if(!list.get(itemCount).isIs_check() && list.get(itemCount).getOverSku() != 1){  //超库存
                    overSkuCount++;
                }
            }
        }
        if (overSkuCount > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否有选中的商品
     */
    public static boolean isNoneCheck(List<CartItem> listDatas) {
        int groupCount = 0;
        int itemCount = 0;
        int isCheckCount = 0;

        // Yields true when at least one item is checked, whatever its overSku, and false for an
        // empty cart.
        for (groupCount = 0; groupCount < listDatas.size(); groupCount++) {
            List<CartChildItem> list = listDatas.get(groupCount).getGoodsList();
            for (itemCount = 0; itemCount < list.size(); itemCount++) {
                if (list.get(itemCount).isIs_check()) {
                    isCheckCount++;
                }
            }
        }
        if (isCheckCount != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断全选按钮状态
     *
     * @return true:全选 false:不全选
     */
    public static boolean isAllCheck(List<CartItem> listDatas) {
        int groupCount = 0;
        int itemCount = 0;
        int overSkuCount = 0;

        // Same test as showAllCheck: two items, one checked and one unchecked with overSku 0, give
        // a count of 1 and return false.
        for (groupCount = 0; groupCount < listDatas.size(); groupCount++) {
            List<CartChildItem> list = listDatas.get(groupCount).getGoodsList();
            for (itemCount = 0; itemCount < list.size(); itemCount++) {
                if (!list.get(itemCount).isIs_check() && list.get(itemCount).getOverSku() != 1) {
                    overSkuCount++;
                }
            }
        }
        if (overSkuCount != 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否未全部选中
     *
     * @return true：数量满足 0<=checkCount<商品总数 false：全部选中
     */
    public static boolean isNoneOrMoreCheck(List<CartItem> listDatas) {
        int groupCount = 0;
        int itemCount = 0;
        int isCheckCount = 0;
        int shopcartcount = 0;

        // Counts every item, including those with overSku 1, unlike the all-check tests.
        for (groupCount = 0; groupCount < listDatas.size(); groupCount++) {
            List<CartChildItem> list = listDatas.get(groupCount).getGoodsList();
            for (itemCount = 0; itemCount < list.size(); itemCount++) {
                ++shopcartcount;
                if (list.get(itemCount).isIs_check()) {
                    isCheckCount++;
                }
            }
        }
        // isCheckCount is never negative, so this reduces to checked < total: 2 of 3 checked gives
        // true, 3 of 3 gives false, and an empty cart (0 < 0) gives false.
        if (isCheckCount >= 0 && isCheckCount < shopcartcount) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 购物车是否存在超库存
     */
    public static boolean isCarCheckItemOverSku(List<CartItem> listDatas, boolean isCarOpen) {
        int groupCount = 0;
        int itemCount = 0;
        int overSkuCount = 0;
        int overEditCount = 0;

        for (groupCount = 0; groupCount < listDatas.size(); groupCount++) {
            List<CartChildItem> list = listDatas.get(groupCount).getGoodsList();
            for (itemCount = 0; itemCount < list.size(); itemCount++) {
                CartChildItem child = list.get(itemCount);
                // Only items with goodsAgentStatus 4 are counted. In edit mode (isCarOpen true)
                // only the checked ones count, otherwise all of them regardless of selection.
                if(child.getGoodsAgentStatus() == 4){
                    if(isCarOpen){ //编辑
                        if(child.isIs_check()){
                            overEditCount++;
                        }
                    } else {
                        overSkuCount++;
                    }
                }
            }
        }
        // Returns whether the counter for the current mode is positive; the other counter stays
        // zero and is ignored.
        if (isCarOpen) {
            if (overEditCount > 0) {
                return true;
            }
            return false;
        } else {
            if (overSkuCount > 0) {
                return true;
            }
            return false;
        }
    }
}
