/*
 * A horizontal scroller that holds one SlidingTabStrip, which fills its viewport. The constructor
 * builds the strip with the indicator height and the selected color set in the field initializers.
 * Touch events are consumed without scrolling. When the view is attached and a ViewPager is set,
 * it scrolls so that the tab for the pager's current item sits in the middle.
 */
package nl.talririx.views.party3rd;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import be.landeto.touringmobilis.R;

public class SlidingTabLayout extends HorizontalScrollView {
    private int indicatorHeightDp = 4;
    private int lastScrollX;
    private int selectedColor = getResources().getColor(R.color.tab_selected);
    private int stripColor = getResources().getColor(R.color.tab_selected);
    private float textSize = getResources().getDimension(R.dimen.reports_overview_tabs_textsize);
    private final SlidingTabStrip tabStrip;
    private int tabPadding;
    private ViewPager viewPager;
    private int unselectedColor = Color.parseColor("#8997a2");

    public SlidingTabLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // Converts 24dp to pixels, for example 48 at a density of 2.0.
        this.tabPadding = (int) (getResources().getDisplayMetrics().density * 24.0f);
        this.tabStrip = new SlidingTabStrip(context, this.indicatorHeightDp, this.selectedColor);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(this.tabStrip, -1, -2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Super is not called, so every touch is consumed and the scroller never scrolls by
        // dragging.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.viewPager != null) {
            int i = this.viewPager.getCurrentItem();
            int childCount = this.tabStrip.getChildCount();
            // Skips the scroll when the strip has no tabs or the pager item has no matching tab.
            if (childCount != 0 && i >= 0 && i < childCount) {
                View childAt = this.tabStrip.getChildAt(i);
                // A measured width of zero means the tab has not been laid out yet, so its
                // position cannot be used.
                if (childAt != null && childAt.getMeasuredWidth() != 0) {
                    // Scroll so that the current tab is centered
                    int left = ((childAt.getLeft() + 0) - (getWidth() / 2)) + (childAt.getWidth() / 2);
                    // Example: tab left 300, tab width 100, scroller width 400 gives 300 - 200 +
                    // 50 = 150. The stored value avoids scrolling again to the same position.
                    if (left != this.lastScrollX) {
                        scrollTo(left, 0);
                        this.lastScrollX = left;
                    }
                }
            }
        }
    }
}
