/*
 * Supplies the three pages of the extended walkthrough to a ViewPager. Each position maps to a
 * WalkthroughFragment built from that page's icon, title and text resources. getCount fixes the
 * number of pages, which ExtendedWalkthroughActivity.showNextPage also reads to decide when to
 * leave the pager.
 */
package nl.talririx.controllers.activities.walkthrough.extended;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.fragments.walkthrough.WalkthroughFragment;

final class WalkthroughPagerAdapter extends FragmentStatePagerAdapter
{

    final ExtendedWalkthroughActivity activity;

    public WalkthroughPagerAdapter(final ExtendedWalkthroughActivity activity, final FragmentManager fragmentManager)
    {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public final Fragment getItem(int position)
    {
        final Fragment fragment;
        // Position 0 gets the page1 resources, 1 gets page2 and 2 gets page3.
        switch (position)
        {
            case 0:
            {
                fragment = WalkthroughFragment.builder()
                    .icon(R.drawable.extra_walkthrough_page1_icon)
                    .title(R.string.extra_walkthrough_page1_title)
                    .text(R.string.extra_walkthrough_page1_text)
                    .build();
                break;
            }
            case 1:
            {
                fragment = WalkthroughFragment.builder()
                    .icon(R.drawable.extra_walkthrough_page2_icon)
                    .title(R.string.extra_walkthrough_page2_title)
                    .text(R.string.extra_walkthrough_page2_text)
                    .build();
                break;
            }
            case 2:
            {
                fragment = WalkthroughFragment.builder()
                    .icon(R.drawable.extra_walkthrough_page3_icon)
                    .title(R.string.extra_walkthrough_page3_title)
                    .text(R.string.extra_walkthrough_page3_text)
                    .build();
                break;
            }
            // Positions outside 0 to 2 yield null; the pager does not ask for them while getCount
            // returns 3.
            default:
            {
                fragment = null;
                break;
            }
        }
        return fragment;
    }

    @Override
    public final int getCount()
    {
        // Must stay equal to the number of switch cases, or the pager would request a position
        // that gets a null fragment.
        return 3;
    }
}
