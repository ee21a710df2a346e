package com.quanera.twe.common.listener;

/**
 * A choice made in a list, tip or dialog: the index of the item or button chosen.
 */
public interface FloxboxItemListener {

    void onItemsClick(int index);
}
