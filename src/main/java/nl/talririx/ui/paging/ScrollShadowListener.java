package nl.talririx.ui.paging;

import android.support.v7.widget.RecyclerView;

import nl.talririx.util.RecyclerViewUtils;
import nl.talririx.views.ShadowBarLayout;

/**
 * Updates the shadow of a {@link ShadowBarLayout} when the attached {@link RecyclerView} scrolls.
 */
public final class ScrollShadowListener extends RecyclerView.OnScrollListener {

    private RecyclerView recyclerView;
    private ShadowBarLayout shadowBar;

    /**
     * Create a new scroll listener attached to the specified {@link RecyclerView}
     * and {@link ShadowBarLayout}
     * @param recyclerView  the recycler view
     * @param shadowBar     the shadow bar layout
     */
    public ScrollShadowListener(RecyclerView recyclerView, ShadowBarLayout shadowBar) {
        this.recyclerView = recyclerView;
        this.shadowBar = shadowBar;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Uses the view given to the constructor, not the callback argument. If that view is null,
        // the shadow is never updated.
        if (this.recyclerView != null) {
            boolean shadowShown = RecyclerViewUtils.isNotAtTop(this.recyclerView);
            // Style 1 while scrolled away from the top, and 0 at the top.
            shadowBar.setShadowStyle(shadowShown ? 1 : 0);
        }
    }

}
