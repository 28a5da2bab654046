/*
 * An empty type: no fields or methods beyond the default constructor.
 */
package com.bridetra.bean.querymaster;

public class SpeedListBean {
}
