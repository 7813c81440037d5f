/*
 * Robolectric tests of the app's ad slots, run in name order under FreshAppRunner. The first
 * builds the launcher with its launch delay forced to "not passed", then polls AppStart until the
 * next activity is started and checks that the full-screen ad slot ends hidden. The second reaches
 * the main screen and finds the report list fragment. It then polls that list's adapter for an
 * AdListItem while ads are shown, and polls again after subscription flags turn ads off. Both
 * tests share the app preferences and the ProStatus flags they set.
 */
package nl.talririx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import be.landeto.touringmobilis.R;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import nl.talririx.AppStart;
import nl.talririx.FreshAppRunner;
import nl.talririx.adapter.items.Countable;
import nl.talririx.controllers.activities.launcher.LauncherActivity;
import nl.talririx.controllers.activities.launcher.LauncherActivity_;
import nl.talririx.controllers.fragments.reports.ReportListFragment;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.models.list.ad.AdListItem;
import nl.talririx.report.ReportTest;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.ProStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad slots run through the ad network's stand-in, which shows no ad. */
@RunWith(FreshAppRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdsTest {

    @Test
    public void launcherWaitsForTheInterstitialAndGoesOnWhenItEnds() throws Exception {
        localserver.LocalServer.start();
        // Set before the launcher is built, because the test expects the launcher to hand over to
        // the main drawer activity.
        AppPreferences.setBoolean(RuntimeEnvironment.getApplication(), AppPreferences.finishedTutorial1, true);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LauncherActivity_.class.getName());
        ActivityController<LauncherActivity_> controller = Robolectric.buildActivity(LauncherActivity_.class, launch);
        // The ad flavor's launcher starts out waiting for its interstitial (this build's flavor shows none).
        Field delayPassed = LauncherActivity.class.getDeclaredField("launchDelayPassed");
        // Written on the instance before setup(), which runs the create, start and resume steps,
        // so the launcher begins its lifecycle with the flag false.
        delayPassed.setAccessible(true);
        delayPassed.setBoolean(controller.get(), false);
        Activity launcher = controller.setup().get();
        View slot = launcher.findViewById(R.id.fullScreenAd);
        assertNotNull(slot);

        AppStart app = new AppStart();
        Intent next = null;
        // Polls at most 100 times with a 100 ms sleep between misses, so it waits about 10 s for
        // the launcher to start its successor.
        for (int i = 0; i < 100 && next == null; i++) {
            next = app.awaitActivity();
            if (next == null) Thread.sleep(100);
        }
        // Reads the same instance the flag was written on, since controller.get() and
        // setup().get() return one activity.
        assertTrue(delayPassed.getBoolean(launcher));
        assertEquals(View.GONE, slot.getVisibility());
        assertNotNull(next);
        assertEquals("nl.talririx.controllers.activities.main.MainDrawerActivity", next.getComponent().getClassName());
    }

    @Test
    public void bannerSlotOfTheReportListIsAskedForOnlyWhenAdsAreShown() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppPreferences.setBoolean(app, AppPreferences.finishedTutorial1, true);
        AppStart run = ReportTest.toMainScreen();
        // Index 1 of the screens AppStart recorded is taken as the main activity; the cast fails
        // if it is not a FragmentActivity.
        FragmentActivity main = (FragmentActivity) run.screens.get(1);
        ReportListFragment list = reportList(main.getSupportFragmentManager());
        assertNotNull(list);

        assertTrue(ProStatus.shouldShowAds(app));
        assertTrue(awaitItems(list, true));

        // A Pro user sees no ads: the list is rebuilt without a banner.
        ProStatus.setSubscriptionFlags(app, true, false);
        assertFalse(ProStatus.shouldShowAds(app));
        // Without a refresh the adapter would keep the items built while ads were on, and the wait
        // below would time out.
        list.refreshReports();
        assertTrue(awaitItems(list, false));
    }

    /**
     * Searches depth-first through each fragment and its child fragments and returns the first
     * ReportListFragment that has a view, or null. A fragment without a view is skipped, but its
     * children are still searched.
     */
    private static ReportListFragment reportList(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof ReportListFragment && fragment.getView() != null) return (ReportListFragment) fragment;
            ReportListFragment child = reportList(fragment.getChildFragmentManager());
            if (child != null) return child;
        }
        return null;
    }

    /** Waits (at most 5 s) until the list is built with or without a banner slot. */
    private static boolean awaitItems(ReportListFragment list, boolean withBanner) throws Exception {
        // Each round idles the main looper by 100 ms of its clock and sleeps 20 ms of real time,
        // so 50 rounds give 5 s of looper time.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            List<? extends Countable> items = ((ItemListAdapter) ((RecyclerView) list.getView().findViewById(R.id.baseRecyclerView)).getAdapter()).items;
            boolean banner = false;
            // Scans a copy so that a change to the adapter's list during the scan cannot break the
            // iteration; the |= keeps the flag set once any item is an AdListItem.
            for (Countable item : new ArrayList<>(items)) banner |= item instanceof AdListItem;
            // An empty list never matches, so a list that is not built yet cannot pass the
            // withBanner false case.
            if (!items.isEmpty() && banner == withBanner) return true;
            Thread.sleep(20);
        }
        return false;
    }
}
