package com.bridetra.view.carlistView;

/**
 * 列表项侧滑菜单，由SwipeMenuCreator.create(menu)填充
 */
public class SwipeMenu {
}
