/*
 * Draws a header over the top of a RecyclerView, built by the adapter for the view type of the
 * first visible child. On each draw pass the adapter is asked for the header view, which is
 * measured to the list width and laid out at the origin. The header is then either pinned at the
 * top or pushed up by the first child that straddles its bottom edge, depending on whether the
 * adapter marks that child selectable.
 */
package nl.talririx.stickyheader;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import nl.talririx.widget.adapter.ViewTypeAdapter;

public final class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private ViewTypeAdapter adapter;

    public StickyHeaderDecoration(ViewTypeAdapter adapter) {

        super();

        this.adapter = adapter;

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        super.onDrawOver(c, parent, state);

        // An empty list, or a top child with no adapter position, draws nothing.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }

        int topChildPosition = parent.getChildAdapterPosition(topChild);
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return;
        }

        final int viewType = adapter.getItemType(topChildPosition);
        View stickyHeaderView = adapter.createView(parent, viewType);
        if (stickyHeaderView != null) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                stickyHeaderView.getLayoutParams().width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                stickyHeaderView.getLayoutParams().height);
            stickyHeaderView.measure(childWidthSpec, childHeightSpec);
            // The header is laid out at the origin, so getBottom below equals its measured height.
            stickyHeaderView.layout(0, 0, stickyHeaderView.getMeasuredWidth(), stickyHeaderView.getMeasuredHeight());

            View viewToTranslate = stickyHeaderView;
            int coordinateToTranslate = stickyHeaderView.getBottom();

            View viewAfterStickyHeader = null;
            for (int i = 0; i < parent.getChildCount(); i++) {

                View child = parent.getChildAt(i);
                // Picks the first child whose span covers the header's bottom edge, and if no
                // child covers it, nothing is drawn.
                if (child.getBottom() > coordinateToTranslate && child.getTop() <= coordinateToTranslate) {
                    viewAfterStickyHeader = child;
                    break;
                }
            }

            if (viewAfterStickyHeader == null) {
                return;
            }

            boolean selectable = adapter.isSelectable(parent.getChildAdapterPosition(viewAfterStickyHeader));

            if (selectable) {
                c.save();
                // A header of height 48 with the next child's top at 30 shifts by -18, so its
                // bottom meets that child's top.
                c.translate(0, viewAfterStickyHeader.getTop() - viewToTranslate.getHeight());
                viewToTranslate.draw(c);
                c.restore();
            } else {
                c.save();
                c.translate(0, 0);
                viewToTranslate.draw(c);
                c.restore();
            }
        }

    }
}
