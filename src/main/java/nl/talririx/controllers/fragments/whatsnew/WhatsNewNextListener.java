/*
 * Advances the what's-new pager by one page per tap. It stays on the last page, and does nothing
 * when no adapter exists.
 */
package nl.talririx.controllers.fragments.whatsnew;

import android.support.v4.view.ViewPager;
import android.view.View;

import nl.talririx.ViewIds;

final class WhatsNewNextListener implements View.OnClickListener {
    final WhatsNewFragment fragment;

    @Override
    public final void onClick(View view) {
        WhatsNewPagerAdapter pagerAdapter = WhatsNewFragment.getPagerAdapter(fragment);
        if (pagerAdapter != null) {
            ViewPager viewPager = (ViewPager) fragment.findCachedViewById(ViewIds.viewPager);
            // There is a next page
            if (viewPager.getCurrentItem() + 1 < pagerAdapter.getCount()) {
                ViewPager nextViewPager = (ViewPager) fragment.findCachedViewById(ViewIds.viewPager);
                nextViewPager.setCurrentItem(nextViewPager.getCurrentItem() + 1);
            }
            return;
        }
    }

    WhatsNewNextListener(WhatsNewFragment fragment) {
        this.fragment = fragment;
    }
}
