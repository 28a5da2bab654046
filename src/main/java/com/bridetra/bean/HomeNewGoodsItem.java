/*
 * Maps every GoodItem field to its own xUtils table, HomeNewGoodsItem.
 */
package com.bridetra.bean;

import org.xutils.db.annotation.Table;

@Table(name = "HomeNewGoodsItem")
public class HomeNewGoodsItem  extends GoodItem{
}
