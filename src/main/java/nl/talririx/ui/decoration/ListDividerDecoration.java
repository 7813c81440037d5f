/*
 * Reserves a gap above every list item except the first and draws a divider drawable into each
 * gap, tinted in night mode and optionally inset from the left. The public fields are read on each
 * draw pass, so changes show on the next redraw.
 */
package nl.talririx.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import be.landeto.touringmobilis.R;

@SuppressWarnings("OverlyStrongTypeCast")
public final class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    /**
     * Set by the adapter: with inset on, dividers start insetDp from the left edge; in night mode
     * they take the night separator colour.
     */
    public boolean inset = false;
    public int insetDp = 0;
    public boolean nightMode = false;

    private final int nightColor;
    private final float density;

    public ListDividerDecoration(Context context) {

        // mutate keeps the colour filter set in onDrawOver from changing other users of the same
        // drawable.
        this.divider = context.getResources().getDrawable(R.drawable.list_divider).mutate();
        this.nightColor = context.getResources().getColor(R.color.settings_nightmode_separator);
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void getItemOffsets(
        Rect outRect,
        @SuppressWarnings("NullableProblems") View view,
        @SuppressWarnings("NullableProblems") RecyclerView parent,
        @SuppressWarnings("NullableProblems") RecyclerView.State state
    ) {

        super.getItemOffsets(outRect, view, parent, state);

        // Position 0 and NO_POSITION, which is -1, get no gap, and every later item gets the
        // divider's intrinsic height on top.
        if (parent.getChildPosition(view) <= 0) {
            return;
        }

        outRect.top = divider.getIntrinsicHeight();
    }

    private boolean skipNext = false;

    @Override
    public void onDrawOver(
        @SuppressWarnings("NullableProblems") Canvas c,
        @SuppressWarnings("NullableProblems") RecyclerView parent,
        RecyclerView.State state
    ) {

        // insetDp becomes pixels through the display density, so 16 dp at density 2.5 gives 40 px
        // past the left padding.
        final int left = parent.getPaddingLeft() + (inset ? Math.round(insetDp * density) : 0);
        if (nightMode) {
            // SRC_IN keeps the drawable's shape and replaces its colour with the night colour, and
            // the filter is cleared otherwise because the same drawable is reused between passes.
            divider.setColorFilter(nightColor, android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            divider.clearColorFilter();
        }
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int dividerHeight = divider.getIntrinsicHeight();

        for (int i = 0, childCount = parent.getChildCount(); i < childCount; i++) {

            if (skipNext) {
                skipNext = false;
                continue;
            }

            final View child = parent.getLayoutManager().getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Divider sits in the reserved gap just above the child's top margin
            final int top = child.getTop() - params.topMargin - dividerHeight;
            // Example: child top 100, top margin 4 and height 2 give bounds from 94 to 96.
            final int bottom = top + dividerHeight;

            divider.setBounds(left, top, right, bottom);

            divider.draw(c);
        }
    }
}
