/*
 * Moves the view pager one tab back or forward in response to a previous or next request. It reads
 * the pager's current item, subtracts or adds one, and looks up that index in the activity's tab
 * order list. The tab changes only when that index names a fragment.
 */
package nl.talririx.controllers.activities.main;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.views.NonSwipeableViewPager;
import nl.talririx.views.OnTabChangeListener;

final class MainDrawerActivity$setUpMainTabs$5 implements OnTabChangeListener {
    final MainDrawerActivity activity;

    MainDrawerActivity$setUpMainTabs$5(MainDrawerActivity mainDrawerActivity) {
        this.activity = mainDrawerActivity;
    }

    @Override
    public final void onTabPrevOrNext(boolean previous) {
        int index;
        if (previous) {
            NonSwipeableViewPager nonSwipeableViewPager = (NonSwipeableViewPager) this.activity._$_findCachedViewById(ViewIds.viewPager);
            Intrinsics.checkExpressionValueIsNotNull(nonSwipeableViewPager, "viewPager");
            // The target is one below the current item, for example 0 gives -1.
            index = nonSwipeableViewPager.getCurrentItem() - 1;
        } else {
            NonSwipeableViewPager nonSwipeableViewPager = (NonSwipeableViewPager) this.activity._$_findCachedViewById(ViewIds.viewPager);
            Intrinsics.checkExpressionValueIsNotNull(nonSwipeableViewPager, "viewPager");
            // The target is one above the current item; for example, 2 gives 3.
            index = nonSwipeableViewPager.getCurrentItem() + 1;
        }
        // getOrNull returns null for an index outside the list, such as -1 from the first tab or
        // one past the last, so such a request is ignored.
        BaseFragment baseFragment = CollectionsKt.getOrNull(this.activity.tabsOrder, index);
        if (baseFragment != null) {
            this.activity.setCurrentTab(baseFragment);
        }
    }
}
