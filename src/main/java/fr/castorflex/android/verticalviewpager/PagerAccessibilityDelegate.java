/*
 * Supplies accessibility events, node info and actions for a VerticalViewPager, reported under the
 * support ViewPager class name. The pager counts as scrollable when its adapter has more than one
 * page. Forward and backward scroll actions are offered and performed only when the pager can
 * scroll that way, and performing one moves the current item by one.
 */
package fr.castorflex.android.verticalviewpager;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityEventCompat;
import android.support.v4.view.accessibility.AccessibilityRecordCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;

final class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
  final VerticalViewPager pager;

  PagerAccessibilityDelegate(VerticalViewPager pager) {
    this.pager = pager;
  }

  @Override
  public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    super.onInitializeAccessibilityEvent(host, event);
    event.setClassName(android.support.v4.view.ViewPager.class.getName());
    AccessibilityRecordCompat recordCompat = AccessibilityEventCompat.asRecord(event);
    recordCompat.setScrollable(hasMultiplePages());
    // Item counts are filled in only for scroll events when an adapter exists; both the from and
    // to indices are set to the current item.
    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED && pager.adapter != null) {
      recordCompat.setItemCount(pager.adapter.getCount());
      recordCompat.setFromIndex(pager.currentItem);
      recordCompat.setToIndex(pager.currentItem);
    }
  }

  @Override
  public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
    super.onInitializeAccessibilityNodeInfo(host, info);
    info.setClassName(android.support.v4.view.ViewPager.class.getName());
    info.setScrollable(hasMultiplePages());
    // Direction 1 means forward to the next item and -1 means backward, matching the offsets
    // passed to moveToItem in performAccessibilityAction.
    if (pager.canScrollInDirection(1)) info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
    if (pager.canScrollInDirection(-1)) info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
  }

  @Override
  public final boolean performAccessibilityAction(View host, int action, Bundle args) {
    // Actions the base delegate handles take priority, so only unhandled actions reach the switch.
    if (super.performAccessibilityAction(host, action, args)) return true;
    switch (action) {
      case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
        if (pager.canScrollInDirection(1)) {
          pager.moveToItem(pager.currentItem + 1);
          return true;
        }
      }
      // Reached when forward scrolling is not possible, so the action is reported as unhandled.
      return false;
      case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
        if (pager.canScrollInDirection(-1)) {
          pager.moveToItem(pager.currentItem - 1);
          return true;
        }
      }
      return false;
    }
    return false;
  }

  /**
   * A missing adapter, or a count of 0 or 1, makes the pager non-scrollable.
   */
  private boolean hasMultiplePages() {
    return pager.adapter != null && pager.adapter.getCount() > 1;
  }
}
