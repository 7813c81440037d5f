/*
 * Shows a swipeable four-page explanation of how parking works. onCreateView inflates the
 * container layout. onViewCreated fills its ViewPager with a LayoutPagerAdapter over the four page
 * layouts and sets spacing so neighbouring pages peek in at the sides. It also links the circle
 * indicator to the same pager. Views are reached through findView, whose cache is cleared when the
 * view is destroyed.
 */
package nl.talririx.controllers.fragments.parking.walkthrough;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.List;

import nl.talririx.ViewIds;
import nl.talririx.controllers.pager.LayoutPagerAdapter;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.extensions.DimensionKt;
import nl.talririx.views.nightmode.NightmodeCirclePageIndicator;

public final class WalkthroughFragment extends BaseFragment {
    public static final WalkthroughCompanion companion = new WalkthroughCompanion((byte) 0);
    /**
     * Pages appear in the pager in this order, and the list's size also sets the offscreen page
     * limit.
     */
    private List pageLayouts = CollectionsKt.listOf(Integer.valueOf(R.layout.fragment_parking_walkthrough_open_parking),
            Integer.valueOf(R.layout.fragment_parking_walkthrough_start_action),
            Integer.valueOf(R.layout.fragment_parking_walkthrough_stop_action),
            Integer.valueOf(R.layout.fragment_parking_walkthrough_transaction_summary));
    private HashMap viewCache;

    @Override
    public final String getTitle() {
        return getString(R.string.how_does_parking_work);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_parking_walkthrough, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        PagerAdapter adapter = new LayoutPagerAdapter(context, this.pageLayouts);
        Context context2 = view.getContext();
        // The pager gets 32 dp padding left, right and bottom and 16 dp on top, with a 16 dp gap
        // between pages. Each dp value is converted with the view's context and cast to int.
        int horizontalMargin = (int) DimensionKt.dpToPx(32, context2);
        Context context3 = view.getContext();
        int verticalMargin = (int) DimensionKt.dpToPx(32, context3);
        Context context4 = view.getContext();
        int padding = (int) DimensionKt.dpToPx(16, context4);
        Context context5 = view.getContext();
        int horizontalMargin2 = (int) DimensionKt.dpToPx(16, context5);
        ViewPager parkingWalkthroughViewPager = (ViewPager) findView(ViewIds.parkingWalkthroughViewPager);
        parkingWalkthroughViewPager.setAdapter(adapter);
        // Keeping size() pages offscreen, four here, keeps every page alive while swiping instead
        // of recreating it.
        parkingWalkthroughViewPager.setOffscreenPageLimit(this.pageLayouts.size());
        // With clipping off, pages draw into the padding, so the edges of the previous and next
        // pages show beside the current one.
        parkingWalkthroughViewPager.setClipToPadding(false);
        parkingWalkthroughViewPager.setPadding(horizontalMargin, padding, horizontalMargin, verticalMargin);
        parkingWalkthroughViewPager.setPageMargin(horizontalMargin2);
        ((NightmodeCirclePageIndicator) findView(ViewIds.parkingWalkthroughPageIndicator))
                .setViewPager((ViewPager) findView(ViewIds.parkingWalkthroughViewPager));
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops findView from returning views of the destroyed layout once the
        // view is recreated.
        clearViewCache();
    }
}
