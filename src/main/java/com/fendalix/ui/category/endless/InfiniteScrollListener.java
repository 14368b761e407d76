package com.fendalix.ui.category.endless;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Reports the end of a list: onScrolledToEnd runs when the last item shows, once for each list
 * length, so a page that is still loading is not asked for again while the end stays in view.
 */
public abstract class InfiniteScrollListener extends RecyclerView.OnScrollListener {
    private final LinearLayoutManager layoutManager;
    private int reportedItemCount = -1;

    /**
     * maxItemsPerRequest is the page size of the caller's requests. It is not needed here: the
     * end is judged by the list itself, whatever the page size.
     */
    public InfiniteScrollListener(int maxItemsPerRequest, LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int itemCount = layoutManager.getItemCount();
        if (itemCount > 0 && itemCount != reportedItemCount
                && layoutManager.findLastVisibleItemPosition() == itemCount - 1) {
            reportedItemCount = itemCount;
            onScrolledToEnd(layoutManager.findFirstVisibleItemPosition());
        }
    }

    /**
     * Puts the new adapter on the list and scrolls back to position, the first item that was
     * visible when the end was reached.
     */
    public void refreshView(RecyclerView view, RecyclerView.Adapter adapter, int position) {
        view.setAdapter(adapter);
        view.scrollToPosition(position);
    }

    public abstract void onScrolledToEnd(int firstVisibleItemPosition);
}
