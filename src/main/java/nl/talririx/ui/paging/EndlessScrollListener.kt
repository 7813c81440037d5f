package nl.talririx.ui.paging

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

/**
 * Listener for end of recyclerview, to facilitate paging.
 *
 * @param layoutManager the linearlayoutmanager of the recyclerview
 */
abstract class EndlessScrollListener(layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    // The current offset index of data for the paging
    private var currentPage = 0
    // The total number of items in the dataset after the last load
    private var previousTotalItemCount = 0
    // True if we are still waiting for the last set of data to load.
    private var loading = true
    // Sets the starting page index
    private val startingPageIndex = 0
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private var visibleThreshold = 5

    /**
     * Kept as the base type so the checks in onScrolled pick the matching lookup for the last
     * visible position.
     */
    private var layoutManager: RecyclerView.LayoutManager

    init {
        this.layoutManager = layoutManager
    }

    // This happens many times a second during a scroll, so be wary of the code you place here.
    // We are given a few useful parameters to help us work out if we need to load some more data,
    // but first we check if we are waiting for the previous load to finish.
    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {

        val totalItemCount = layoutManager.itemCount

        // Despite its name, this holds the last visible adapter position. For staggered grids it
        // holds the highest one across all spans.
        var firstVisibleItem = 0
        if (layoutManager is StaggeredGridLayoutManager) {
            val lastVisibleItemPositions = (layoutManager as StaggeredGridLayoutManager)
                    .findLastVisibleItemPositions(null)
            // get maximum element within the list
            for (i in lastVisibleItemPositions.indices) {
                if (i == 0) {
                    firstVisibleItem = lastVisibleItemPositions[i]
                } else if (lastVisibleItemPositions[i] > firstVisibleItem) {
                    firstVisibleItem = lastVisibleItemPositions[i]
                }
            }

        } else if (layoutManager is GridLayoutManager) {
            firstVisibleItem = (layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        } else if (layoutManager is LinearLayoutManager) {
            firstVisibleItem = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        }

        // If the total item count is lower than the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotalItemCount) {
            // A shrunken list starts paging again from the first page.
            this.currentPage = this.startingPageIndex
            this.previousTotalItemCount = totalItemCount
            // An emptied list stays in the loading state, so no page is requested until items
            // arrive again.
            if (totalItemCount == 0) {
                this.loading = true
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading && totalItemCount > previousTotalItemCount) {
            // Loading ends only when the item count grows. Until then no further page is
            // requested.
            loading = false
            previousTotalItemCount = totalItemCount
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && firstVisibleItem + visibleThreshold > totalItemCount) {
            // Pages passed to onLoadMore start at 1, because the counter starts at 0 and is raised
            // before the call.
            currentPage++
            onLoadMore(currentPage)
            loading = true
        }
    }

    /**
     * Called at most once per growth of the item count.
     */
    abstract fun onLoadMore(page: Int)
}
