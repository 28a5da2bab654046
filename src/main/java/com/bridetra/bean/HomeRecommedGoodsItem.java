/*
 * Maps every GoodItem field to its own xUtils table, HomeRecommedGoodsItem.
 */
package com.bridetra.bean;

import org.xutils.db.annotation.Table;

@Table(name = "HomeRecommedGoodsItem")
public class HomeRecommedGoodsItem extends GoodItem{
}
