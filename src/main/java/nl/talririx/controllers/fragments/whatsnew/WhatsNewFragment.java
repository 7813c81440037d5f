/*
 * Shows a set of what's-new pages in a ViewPager with a circle indicator and a continue button.
 * The pages, the click listener and any page listeners must be supplied before onViewCreated,
 * because that is the only place they are read to build the adapter and wire the views. By default
 * the button advances to the next page through WhatsNewNextListener.
 */
package nl.talririx.controllers.fragments.whatsnew;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;

public final class WhatsNewFragment extends BaseFragment {
    private WhatsNewPagerAdapter pagerAdapter;
    private HashMap<Integer, View> viewCache;
    /**
     * Empty by default, so without setPages the pager has no pages.
     */
    private List<? extends BaseFragment> pages = Collections.emptyList();
    private ArrayList<ViewPager.OnPageChangeListener> pageListeners = new ArrayList<>();
    /**
     * Default button action; setClickListener replaces it, but only before the view is created.
     */
    private View.OnClickListener clickListener = new WhatsNewNextListener(this);

    public static final WhatsNewPagerAdapter getPagerAdapter(WhatsNewFragment fragment) {
        return fragment.pagerAdapter;
    }

    public final void setPages(List<? extends BaseFragment> pages) {
        this.pages = pages;
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_whats_new_view_pager, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Without an activity no new adapter is built, and the pager gets whatever the field
        // holds, null on first creation.
        if (getActivity() != null) {
            // The pages are nested fragments, so the child fragment manager handles them.
            FragmentManager childFragmentManager = getChildFragmentManager();
            List<? extends BaseFragment> currentPages = pages;
            pagerAdapter = new WhatsNewPagerAdapter(this, childFragmentManager, currentPages);
        }
        ViewPager viewPager = (ViewPager) findCachedViewById(ViewIds.viewPager);
        // Set before binding the indicator, which reads the pager's adapter.
        viewPager.setAdapter(pagerAdapter);
        ((CirclePageIndicator) findCachedViewById(ViewIds.socialPagerIndicator))
                .setViewPager((ViewPager) findCachedViewById(ViewIds.viewPager));

        // Add all page listeners.
        for (ViewPager.OnPageChangeListener pageListener : pageListeners) {
            ((ViewPager) findCachedViewById(ViewIds.viewPager)).addOnPageChangeListener(pageListener);
        }

        ((TextView) findCachedViewById(ViewIds.whatsNewContinueButton)).setOnClickListener(clickListener);
    }

    /**
     * A listener added after onViewCreated is only attached when the view is next created.
     */
    public final void addPageListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        pageListeners.add(onPageChangeListener);
    }

    @Override
    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptied after teardown so a recreated view gets fresh lookups.
        clearFindViewByIdCache();
    }
}
