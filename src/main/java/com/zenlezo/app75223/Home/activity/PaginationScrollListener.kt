/*
 * Triggers paging from the scroll events of a two-column grid: the subclass reports whether a page
 * is loading or the last page is reached, and supplies the load itself.
 */
package com.zenlezo.app75223.Home.activity

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the last item comes into view, unless a page is loading or the last
 * page has been reached.
 */
abstract class PaginationScrollListener(private val layoutManager: GridLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (!isLoading() && !isLastPage()) {
            // The sum reaches the total once the last item is on screen: with 12 items, 4 children
            // and first visible position 8, 4 + 8 = 12 triggers a load. A negative position means
            // no item is laid out yet.
            if (firstVisibleItemPosition >= 0 && visibleItemCount + firstVisibleItemPosition >= totalItemCount) {
                loadMoreItems()
            }
        }
    }

    abstract fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
