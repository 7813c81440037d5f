// Stand-in for the VerticalViewPager library (the served AAR lacks the package members that the in-tree helper copies read): a vertical pager that shows one adapter page at a time.
package fr.castorflex.android.verticalviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Touch input is not handled here, so pages change only through setCurrentItem, unlike the
 * library, which pages on vertical swipes.
 */
public class VerticalViewPager extends ViewGroup {

  PagerAdapter adapter;
  int currentItem;
  private ItemInfo shownItem;

  public VerticalViewPager(Context context) {
    this(context, null);
  }

  public VerticalViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    ViewCompat.setAccessibilityDelegate(this, new PagerAccessibilityDelegate(this));
  }

  public void setAdapter(PagerAdapter adapter) {
    removePage();
    // No data-set observer is registered here, unlike ViewPager's setAdapter, so
    // notifyDataSetChanged does not repopulate.
    this.adapter = adapter;
    currentItem = 0;
    populate();
  }

  public PagerAdapter getAdapter() {
    return adapter;
  }

  public int getCurrentItem() {
    return currentItem;
  }

  public void setCurrentItem(int item) {
    moveToItem(item);
  }

  /** Shows the page at item, clamped to the adapter's pages. */
  void moveToItem(int item) {
    if (adapter == null || adapter.getCount() == 0) {
      return;
    }
    int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
    if (target != currentItem || shownItem == null) {
      removePage();
      currentItem = target;
      populate();
    }
  }

  /** Direction 1 is the next page, -1 the previous one. */
  boolean canScrollInDirection(int direction) {
    if (adapter == null) {
      return false;
    }
    return direction < 0 ? currentItem > 0 : currentItem < adapter.getCount() - 1;
  }

  private void populate() {
    if (adapter == null || adapter.getCount() == 0) {
      return;
    }
    // Only the current page is instantiated here; the library also keeps one page on each side by
    // default.
    adapter.startUpdate(this);
    ItemInfo info = new ItemInfo();
    info.position = currentItem;
    info.object = adapter.instantiateItem(this, currentItem);
    info.widthFactor = adapter.getPageWidth(currentItem);
    adapter.setPrimaryItem(this, currentItem, info.object);
    adapter.finishUpdate(this);
    shownItem = info;
    requestLayout();
  }

  private void removePage() {
    if (adapter != null && shownItem != null) {
      adapter.startUpdate(this);
      adapter.destroyItem(this, shownItem.position, shownItem.object);
      adapter.finishUpdate(this);
    }
    shownItem = null;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = getDefaultSize(0, widthMeasureSpec);
    int height = getDefaultSize(0, heightMeasureSpec);
    setMeasuredDimension(width, height);
    int childWidthSpec = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
    int childHeightSpec = MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
    for (int i = 0; i < getChildCount(); i++) {
      getChildAt(i).measure(childWidthSpec, childHeightSpec);
    }
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      child.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + child.getMeasuredWidth(),
          getPaddingTop() + child.getMeasuredHeight());
    }
  }

  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams();
  }

  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
    return new LayoutParams();
  }

  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
    return new LayoutParams();
  }

  @Override
  protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
    return p instanceof LayoutParams;
  }

  public static class LayoutParams extends ViewGroup.LayoutParams {
    /** Decor views stay put while the pages change. */
    public boolean isDecor;
    int childIndex;

    public LayoutParams() {
      super(MATCH_PARENT, MATCH_PARENT);
    }
  }
}
