/*
 * Shows a profile image fullscreen in a crop fragment, under a toolbar whose system bars hide and
 * come back on tap. The image comes from the static pendingImage, which setPendingImage sets
 * before launch, or from saved state on recreation. onCreate throws when neither has one.
 * Visibility is driven by uiVisible and one main-thread Handler: onPostCreate starts the first
 * hide, scheduleUiHide posts HideSystemUiRunnable, and toggleUi either hides or restores the bars
 * and posts ShowActionBarRunnable. Each path cancels the other's pending runnable. Views are
 * fetched through an id-keyed HashMap cache.
 */
package nl.talririx.controllers.activities.profileimage;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.fragments.profile.ProfileImageCropFragment;
import nl.talririx.controllers.fragments.profile.ProfileImageCropCompanion;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.util.IndicatorIconMapper;

public final class ProfileImageFullscreenActivity extends BaseActivity {
    // Image handed over before the activity is started; taken over in onCreate
    private static Uri pendingImage;
    public static final ProfileImageFullscreenCompanion Companion;
    private static final boolean HIDE_UI_AUTOMATICALLY = true;
    private static final int HIDE_UI_DELAY_MILLIS = 3000;
    /**
     * Delay in milliseconds, 300, before both the hide and the show runnables run; it is static,
     * so every instance shares it.
     */
    private static int uiDelayMillis;
    private HashMap _$_findViewCache;
    /**
     * Kept so onSaveInstanceState can store it under "PROFILE_IMAGE" for recreation.
     */
    private Uri profileImage;
    /**
     * True while the bars are meant to be shown; toggleUi reads it to decide which way to go.
     */
    private boolean uiVisible;
    /**
     * Created during construction on the main thread, so every runnable posted here runs on the UI
     * thread.
     */
    private final Handler handler = new Handler();
    private final Runnable hideSystemUiRunnable = new HideSystemUiRunnable(this);
    private final Runnable showActionBarRunnable = new ShowActionBarRunnable(this);
    private final Runnable scheduleHideRunnable = new ScheduleHideRunnable(this);

    static {
        uiDelayMillis = 300;
        Companion = new ProfileImageFullscreenCompanion((byte) 0);
        uiDelayMillis = 300;
    }

    /**
     * Call before starting the activity. onCreate throws when no image is pending or saved, and
     * clears it once taken.
     */
    public static final void setPendingImage(Uri image) {
        pendingImage = image;
    }

    /**
     * Static entry point used by ScheduleHideRunnable.
     */
    public static final void scheduleUiHideFor(ProfileImageFullscreenActivity activity) {
        activity.scheduleUiHide();
    }

    private final void scheduleUiHide() {
        // Cleared before the hide runs, so a tap during the 300 ms delay already takes the show
        // branch of toggleUi.
        uiVisible = false;
        // Removes a pending action-bar show, so it cannot fire after a hide has been scheduled.
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(hideSystemUiRunnable, uiDelayMillis);
    }

    /**
     * Example: right after creation uiVisible is true, so a tap schedules the hide and the bars go
     * 300 ms later. The next tap resets the flags, sets uiVisible, and shows the action bar 300 ms
     * later.
     */
    public static final void toggleUi(ProfileImageFullscreenActivity activity) {
        if (activity.uiVisible) {
            activity.scheduleUiHide();
            return;
        }
        ConstraintLayout constraintLayout = (ConstraintLayout) activity._$_findCachedViewById(ViewIds.activityFullscreenLayout);
        // Keep the layout behind the system bars while they become visible again
        constraintLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        activity.uiVisible = true;
        // Cancels a hide still waiting from a quick earlier tap, so the bars don't vanish again
        // right after reappearing.
        activity.handler.removeCallbacks(activity.hideSystemUiRunnable);
        activity.handler.postDelayed(activity.showActionBarRunnable, uiDelayMillis);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        setSupportActionBar((Toolbar) _$_findCachedViewById(ViewIds.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle("");
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            int iconResource;
            // BACK when the fragment back stack has entries, CLOSE when it is empty;
            // BackStackChangedListener repeats this check on later changes.
            if (supportFragmentManager.getBackStackEntryCount() > 0) {
                IndicatorIconMapper indicatorIconMapper = IndicatorIconMapper.INSTANCE;
                iconResource = IndicatorIconMapper.getIconResource(NavigationAction.BACK);
            } else {
                IndicatorIconMapper indicatorIconMapper2 = IndicatorIconMapper.INSTANCE;
                iconResource = IndicatorIconMapper.getIconResource(NavigationAction.CLOSE);
            }
            supportActionBar.setHomeAsUpIndicator(iconResource);
        }
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(ViewIds.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new BackClickListener(this));
        }
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackChangedListener(this));
        // A freshly handed-over image takes precedence over the one in saved state.
        Uri it = pendingImage;
        if (it == null && savedInstanceState != null) {
            it = (Uri) savedInstanceState.getParcelable("PROFILE_IMAGE");
        }
        if (it != null) {
            profileImage = it;
            // Cleared once taken, so a later launch without setPendingImage cannot reuse a stale
            // image.
            pendingImage = null;
            // Only on a fresh start; on recreation the fragment manager restores the crop
            // fragment, and adding it again would stack a second copy.
            if (savedInstanceState == null) {
                FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
                ProfileImageCropCompanion companion = ProfileImageCropFragment.Companion;
                Uri image = profileImage;
                ProfileImageCropFragment profileImageCropFragment = new ProfileImageCropFragment();
                Bundle bundle = new Bundle();
                // The crop fragment reads the image from its arguments under the "CROP_BITMAP"
                // key.
                bundle.putParcelable("CROP_BITMAP", image);
                profileImageCropFragment.setArguments(bundle);
                beginTransaction.add(R.id.fragmentContainer, profileImageCropFragment).commitAllowingStateLoss();
            }
            uiVisible = true;
            ConstraintLayout constraintLayout = (ConstraintLayout) _$_findCachedViewById(ViewIds.activityFullscreenLayout);
            constraintLayout.setOnClickListener(new ToggleUiClickListener(this));
            return;
        }
        // Reached when neither pendingImage nor saved state holds an image, e.g. a launch without
        // calling setPendingImage.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("You must provide an image to ");
        Class cls = ProfileImageFullscreenActivity.class;
        stringBuilder.append(cls.getSimpleName());
        throw new IllegalArgumentException(stringBuilder.toString().toString());
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The first hide is queued 100 ms after creation, and scheduleUiHide then waits
        // uiDelayMillis, so the bars go about 400 ms after onPostCreate.
        int firstHideDelayMillis = 100;
        handler.removeCallbacks(scheduleHideRunnable);
        handler.postDelayed(scheduleHideRunnable, firstHideDelayMillis);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate when no pending image is set.
        outState.putParcelable("PROFILE_IMAGE", profileImage);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideSystemUiRunnable);
    }

    public final void _$_clearFindViewByIdCache() {
        HashMap hashMap = _$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * A miss calls findViewById and stores the result. A stored null still counts as a miss, so
     * absent ids are searched again on each call.
     */
    public final View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
