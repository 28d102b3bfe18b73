package com.valtavel.hexeditor.listener;

/**
 * Called when the grid is scrolled near the end of the loaded rows.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
