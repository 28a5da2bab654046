package com.bridetra.utils.goods;

public class GoodsUtils {
}
