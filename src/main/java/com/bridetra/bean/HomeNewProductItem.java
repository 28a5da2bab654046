/*
 * Maps every GoodItem field to its own xUtils table, HomeNewProductItem.
 */
package com.bridetra.bean;

import org.xutils.db.annotation.Table;

@Table(name = "HomeNewProductItem")
public class HomeNewProductItem extends GoodItem{
}
