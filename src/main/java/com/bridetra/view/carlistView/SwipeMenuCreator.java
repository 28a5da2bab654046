/*
 * A callback that receives a SwipeMenu to fill with its items.
 */
package com.bridetra.view.carlistView;

public interface SwipeMenuCreator {
    public void create(SwipeMenu menu);
}
