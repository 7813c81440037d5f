/*
 * Orders pager child views so that non-decor views come before decor views, and orders views
 * within each group by ascending childIndex from their VerticalViewPager.LayoutParams.
 */
package fr.castorflex.android.verticalviewpager;

import android.view.View;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {
  @Override
  public final int compare(Object lhs, Object rhs) {
    View v0 = (View) lhs;
    View v1 = (View) rhs;
    VerticalViewPager.LayoutParams lp0 = (VerticalViewPager.LayoutParams) v0.getLayoutParams();
    VerticalViewPager.LayoutParams lp1 = (VerticalViewPager.LayoutParams) v1.getLayoutParams();
    if (lp0.isDecor != lp1.isDecor) {
      return lp0.isDecor ? 1 : -1;
    }
    return lp0.childIndex - lp1.childIndex;
  }
}
