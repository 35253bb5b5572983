/*
 * Callback that receives the clicked list item's id.
 */
package com.pelvitix.weitaomi.ui.feed;

/**
 * itemView的点击监听
 */

public interface ItemViewListener {

    void onItemClick(int itemId);
}
