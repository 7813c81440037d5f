/*
 * Runs an onboarding pager over a looping background video, then hands off to the regular
 * walkthrough. The subclass ExtendedWalkthroughActivity_ assigns videoView, viewPager and
 * pageIndicator from the layout, wires the next button to showNextPage, and only then calls
 * initViews. showNextPage advances one page at a time and, on stepping past the last page, starts
 * WalkthroughActivity and finishes this one.
 */
package nl.talririx.controllers.activities.walkthrough.extended;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.VideoView;

import be.landeto.touringmobilis.R;

import com.viewpagerindicator.CirclePageIndicator;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.walkthrough.WalkthroughActivity;

public class ExtendedWalkthroughActivity extends BaseActivity
{

    protected VideoView videoView;

    protected ViewPager viewPager;

    protected CirclePageIndicator pageIndicator;

    /**
     * Must run after the three view fields are assigned, because it dereferences each of them.
     */
    protected final void initViews()
    {
        viewPager.setAdapter(new WalkthroughPagerAdapter(this, getSupportFragmentManager()));
        viewPager.setCurrentItem(0);

        pageIndicator.setViewPager(viewPager);

        // display a video in the background
        final Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.touring_walkthrough_video3);
        videoView.setVideoURI(uri);
        // Looping can only be set on the MediaPlayer, which the listener receives once it is
        // prepared, so the video repeats for as long as the screen is shown.
        videoView.setOnPreparedListener((mp) -> onVideoPrepared(mp));
        videoView.start();
    }

    private static void onVideoPrepared(MediaPlayer mp)
    {
        mp.setLooping(true);
    }

    protected final void showNextPage()
    {
        // The page count comes from the adapter, so with three pages, pressing next on page 2
        // gives newPage 3, which is at least 3 and leaves the pager.
        int nrPages = viewPager.getAdapter().getCount();
        int newPage = viewPager.getCurrentItem() + 1;

        // after the last page, continue with the regular walkthrough
        if (newPage >= nrPages)
        {
            startActivity(new Intent(this, WalkthroughActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // Finishing removes this screen from the back stack, so back from the regular
            // walkthrough does not return here.
            finish();
        }
        else
        {
            viewPager.setCurrentItem(newPage);
        }
    }

}
