/*
 * Pager adapter that serves the fragment's shared fragments list, so changes made through
 * setFragments appear after notifyDataSetChanged.
 */
package nl.talririx.controllers.fragments.routesearch;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public final class RoutePagerAdapter extends FragmentStatePagerAdapter {
    final RouteSelectFragment fragment;

    @Override
    public int getItemPosition(Object obj) {
        // POSITION_NONE makes the pager drop and recreate every page on each notifyDataSetChanged,
        // because the list's contents are replaced rather than tracked item by item.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragment.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragment.fragments.size();
    }

    RoutePagerAdapter(RouteSelectFragment fragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragment = fragment;
    }
}
