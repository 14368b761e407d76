/*
 * Callback interface through which a list reports the position of a tapped item.
 */
package com.fendalix.ui.adapter;

public interface OnItemClickedItems {
    void OnItemClickedItems(int position);
}
