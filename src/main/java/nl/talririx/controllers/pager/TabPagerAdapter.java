/*
 * Holds the tabs of a pager as three parallel lists (fragment, title, type) that addTab keeps
 * aligned. For report list tabs of other types, the page title gets the tab's current report count
 * appended. It also remembers which fragment the pager last made primary, so callers can reach the
 * visible page.
 */
package nl.talririx.controllers.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import java.util.ArrayList;
import java.util.List;

import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.reports.ReportListFragment;

/**
 * Adapter for {@link BaseFragment}.
 */
public final class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * The type is compared as passed against R.integer identifiers in getPageTitle.
     */
    private final List<Integer> tabTypes = new ArrayList<>();

    private Fragment primaryFragment;

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public void addTab(BaseFragment fragment, String title, int type) {
        fragments.add(fragment);
        titles.add(title);
        tabTypes.add(type);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = titles.get(position);
        BaseFragment fragment = fragments.get(position);
        int type = tabTypes.get(position);
        // Tabs of the two excluded types, and tabs that are not ReportListFragment, keep their
        // plain title.
        if (type != R.integer.reports_tab_everything &&
                type != R.integer.reports_tab_trip_times &&
                fragment instanceof ReportListFragment) {
            int count = ((ReportListFragment) fragment).reports.size();
            // The count is appended in parentheses, for example a title "Files" with 3 reports
            // becomes "Files(3)". It is read on each call, so it is only as fresh as the last
            // title refresh.
            title = String.format(title + "(%s)", String.valueOf(count));
        }
        return title;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (primaryFragment != object) {
            // Recorded before delegating so getPrimaryFragment reflects the page the pager has
            // just made current.
            primaryFragment = (Fragment) object;
        }

        super.setPrimaryItem(container, position, object);
    }

    public Fragment getPrimaryFragment() {
        return primaryFragment;
    }
}
