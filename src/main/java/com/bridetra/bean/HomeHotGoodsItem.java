/*
 * Maps every GoodItem field to its own xUtils table, HomeHotGoodsItem.
 */
package com.bridetra.bean;

import org.xutils.db.annotation.Table;

@Table(name = "HomeHotGoodsItem")
public class HomeHotGoodsItem extends GoodItem {
}
