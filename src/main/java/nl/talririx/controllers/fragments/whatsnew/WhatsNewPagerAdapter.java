/*
 * Pager adapter backed directly by the given fragment list, whose size sets the page count.
 * FragmentStatePagerAdapter saves and drops pages as they leave the pager's range.
 */
package nl.talririx.controllers.fragments.whatsnew;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public final class WhatsNewPagerAdapter extends FragmentStatePagerAdapter {
    final WhatsNewFragment fragment;
    /**
     * Not copied, so later changes to the caller's list change the pages.
     */
    private final List<? extends Fragment> fragments;

    public WhatsNewPagerAdapter(WhatsNewFragment fragment, FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragment = fragment;
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int position) {
        // Out of range positions give no fragment
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }
}
