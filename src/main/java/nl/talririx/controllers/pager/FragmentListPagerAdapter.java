/*
 * A pager adapter whose pages and titles live in two public lists that callers fill directly. The
 * page count follows fragments alone.
 */
package nl.talririx.controllers.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Specialized {@link android.support.v4.app.FragmentPagerAdapter} with built-in modifiable
 * fragment and title lists.
 */
public final class FragmentListPagerAdapter extends FragmentPagerAdapter {
    public final ArrayList<Fragment> fragments;
    /**
     * Indexed by the same position as fragments; a page whose position has no entry here makes
     * getPageTitle throw.
     */
    public final ArrayList<String> titles;

    public FragmentListPagerAdapter(FragmentManager manager) {
        super(manager);
        this.fragments = new ArrayList<>();
        this.titles = new ArrayList<>();
    }

    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    public final int getCount() {
        return fragments.size();
    }

    public final CharSequence getPageTitle(int position) {
        CharSequence ret;
        // TextUtils.isEmpty is true for both null and "", so either case yields a null title.
        if (!TextUtils.isEmpty(titles.get(position))) {
            ret = titles.get(position);

        } else {
            ret = null;
        }
        return ret;
    }
}
