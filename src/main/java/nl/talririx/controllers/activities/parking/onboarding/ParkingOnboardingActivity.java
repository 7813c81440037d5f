/*
 * Runs the parking onboarding flow inside one fragment container, with the launch intent's action
 * choosing the first screen: either a five-slide walkthrough pager or a single screen. From the
 * walkthrough, the enable button moves to the connect-account screen. loadCustomers then chains
 * customer selection and the plate lookup through CustomerSelectedHandler and
 * LicensePlatesHandler, which end on the add-plate screen or the sign-in screen. Shared flags
 * steer back handling: usesSlidePager routes back through the pager, while isClosing and
 * isPlatesUnavailable block default back once the pager is gone. The close button first just
 * finishes, and after parking setup starts it opens the next screen instead.
 */
package nl.talririx.controllers.activities.parking.onboarding;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.controllers.fragments.parking.connect.CustomerLoader;
import nl.talririx.controllers.fragments.parking.walkthrough.ParkingNlEnabledFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.ParkingTransactionCostChangedFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.WhatsNewConnectAccountFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.WhatsNewGeneralFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.WhatsNewIntroductionFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.WhatsNewIntroductionRotterdamFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.WhatsNewLicensePlatesFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.WhatsNewNotificationFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.WhatsNewPricingFragment;
import nl.talririx.controllers.fragments.parking.walkthrough.WhatsNewSignInFragment;
import nl.talririx.controllers.fragments.whatsnew.WhatsNewFragment;
import nl.talririx.extensions.FragmentHelpersKt;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.models.types.NavigationAction;
import nl.talririx.services.parking.Parking4411Service;
import nl.talririx.services.parking.model.common.Parking4411Customer;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.IndicatorIconMapper;
import nl.talririx.licenseplate.ParkingIntents;
import nl.talririx.views.ImageViewWithHoverModeAlpha;

public final class ParkingOnboardingActivity extends BaseActivity implements CustomerLoader {
    /**
     * Set only on the walkthrough path so that onBackPressed can reach its pager; it stays null on
     * the other launch paths.
     */
    private WhatsNewFragment slidesFragment;
    /**
     * Starts true and is cleared when a screen without the pager is shown; while it is true, back
     * pages through slides or finishes and never pops fragments.
     */
    private boolean usesSlidePager = true;
    /**
     * This flag is only ever set to true, after a failed plate reply.
     */
    private boolean isPlatesUnavailable;
    /**
     * Set once parking setup starts; it only matters after the pager is left, where it blocks
     * default back.
     */
    private boolean isClosing;
    /**
     * Last page index reported by SlidePageListener; it starts at 0 and is read only for
     * analytics.
     */
    private int currentSlide;
    /**
     * View cache created lazily by _$_findCachedViewById.
     */
    private HashMap _$_findViewCache;
    /**
     * Set by the login screen once a code has been exchanged; back runs and clears it.
     */
    private kotlin.jvm.functions.Function0<Unit> cancelAction;
    public static final ParkingOnboardingCompanion Companion = new ParkingOnboardingCompanion((byte) 0);

    /**
     * These static helpers let the listener classes in this package read or change private state
     * and call private methods.
     */
    public static final void access$updateNavigationIcon(ParkingOnboardingActivity parkingOnboardingActivity) {
        parkingOnboardingActivity.updateNavigationIcon();
    }

    public static final void access$setCurrentSlide$p(ParkingOnboardingActivity parkingOnboardingActivity, int slide) {
        parkingOnboardingActivity.currentSlide = slide;
    }

    /**
     * It takes no value, so it can only set the flag and never clear it.
     */
    public static final void access$setPlatesUnavailable$p(ParkingOnboardingActivity parkingOnboardingActivity) {
        parkingOnboardingActivity.isPlatesUnavailable = true;
    }

    public static final int access$getCurrentSlide$p(ParkingOnboardingActivity parkingOnboardingActivity) {
        return parkingOnboardingActivity.currentSlide;
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_parking_whats_new);
        // At first the close button only finishes; showParkingSetup later replaces this with the
        // finish-and-open handler.
        configureCloseButton(false);
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        String action = intent.getAction();
        selectFragment:
        {
            if (action != null) {
                // The switch matches on the action's hash, and each case then confirms the exact
                // text with equals.
                switch (action.hashCode()) {
                    case -1508139524:
                        if (action.equals("whatsnew_transaction_cost")) {
                            // The transaction-cost preference is stored as false before the single
                            // notice screen is added.
                            AppPreferences.setBoolean(this, AppPreferences.parkingTransactionCostChanged, Boolean.FALSE);
                            this.usesSlidePager = false;
                            FragmentHelpersKt.addFragment(this, R.id.fragmentContainer, new ParkingTransactionCostChangedFragment(), null);
                            break selectFragment;
                        }
                        // A plain break only leaves the switch, so a hash match whose text differs
                        // still reaches the default screen below.
                        break;
                    case -1462209261:
                        if (action.equals("whatsnew_default")) {
                            // Both walkthrough variants store their entered flag before the slides
                            // are built, and usesSlidePager stays true for them.
                            AppPreferences.setBoolean(this, AppPreferences.parkingWhatsNewEntered, Boolean.TRUE);
                            showWalkthrough(false);
                            break selectFragment;
                        }
                        break;
                    case 54375096:
                        if (action.equals("whatsnew_rotterdam")) {
                            AppPreferences.setBoolean(this, AppPreferences.parkingWhatsNewRotterdamEntered, Boolean.TRUE);
                            showWalkthrough(true);
                            break selectFragment;
                        }
                        break;
                    case 1174059438:
                        if (action.equals("whatsnew_nl_enabled")) {
                            // This case sets the same preference as the default walkthrough but
                            // shows a single screen without the pager.
                            AppPreferences.setBoolean(this, AppPreferences.parkingWhatsNewEntered, Boolean.TRUE);
                            this.usesSlidePager = false;
                            FragmentHelpersKt.addFragment(this, R.id.fragmentContainer, new ParkingNlEnabledFragment(), null);
                            break selectFragment;
                        }
                        break;
                }
            }
            // No known action: show the default screen without the slide pager
            this.usesSlidePager = false;
            FragmentHelpersKt.addFragment(this, R.id.fragmentContainer, new WhatsNewConnectAccountFragment(), null);
        }
        ImageViewWithHoverModeAlpha imageViewWithHoverModeAlpha = (ImageViewWithHoverModeAlpha) _$_findCachedViewById(ViewIds.navigationButton);
        if (imageViewWithHoverModeAlpha != null) {
            imageViewWithHoverModeAlpha.setOnClickListener(new BackClickListener(this));
        }
        // The icon is set once here; after that, BackStackListener keeps it in step with the back
        // stack.
        updateNavigationIcon();
        // The flow starts with the app bar hidden and the close button visible.
        setChromeVisible(false);
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
    }

    @Override
    public final void setTitle(CharSequence title) {
        // Titles go to the custom toolbar TextView rather than to the activity's own title.
        TextView textView = (TextView) _$_findCachedViewById(ViewIds.toolbarTitle);
        Intrinsics.checkExpressionValueIsNotNull(textView, "toolbarTitle");
        textView.setText(title);
    }

    /**
     * This resource-id variant writes to the same toolbar view, without the null check.
     */
    @Override
    public final void setTitle(int titleId) {
        ((TextView) _$_findCachedViewById(ViewIds.toolbarTitle)).setText(titleId);
    }

    @Override
    public final void loadCustomers(Function1<? super Parking4411Customer, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // The service's choice goes to CustomerSelectedHandler, then to LicensePlatesHandler,
        // which in the end invokes callback with the customer.
        Parking4411Service.Companion.getInstance(this).selectCustomer(new CustomerSelectedHandler(this, callback));
    }

    private final void showWalkthrough(boolean rotterdam) {
        // The walkthrough view is logged once here; later slide changes are logged by
        // SlidePageListener.
        AnalyticsKt.logEventWithParams("parking walkthrough view", new AnalyticsParam("view", "1 slides"));
        WhatsNewFragment whatsNewFragment = new WhatsNewFragment();
        // The Rotterdam flag changes only the first slide; the other four slides are shared.
        whatsNewFragment.setPages(CollectionsKt.listOf(new BaseFragment[]{rotterdam ? new WhatsNewIntroductionRotterdamFragment() : new WhatsNewIntroductionFragment(), new WhatsNewGeneralFragment(), new WhatsNewNotificationFragment(), new WhatsNewLicensePlatesFragment(), new WhatsNewPricingFragment()}));
        FragmentHelpersKt.addFragment(this, R.id.fragmentContainer, whatsNewFragment, null);
        // Listeners are attached after the fragment is added, and the fragment is kept so that
        // back can reach its ViewPager.
        whatsNewFragment.setClickListener(new EnableParkingClickListener(this, rotterdam));
        whatsNewFragment.addPageListener(new SlidePageListener(this, rotterdam));
        this.slidesFragment = whatsNewFragment;
    }

    /**
     * The app bar and the close button are never shown together.
     */
    public final void setChromeVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        AppBarLayout appBarLayout = (AppBarLayout) _$_findCachedViewById(ViewIds.appBarLayout);
        Intrinsics.checkExpressionValueIsNotNull(appBarLayout, "appBarLayout");
        appBarLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        ImageView imageView = (ImageView) _$_findCachedViewById(ViewIds.closeBtn);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "closeBtn");
        imageView.setVisibility(!visible ? View.VISIBLE : View.GONE);
    }

    private final void configureCloseButton(boolean forParking) {
        if (forParking) {
            Intent intent;
            // With the ParkingIntentAction extra, ParkingIntents builds the follow-up intent;
            // without it, close opens the main drawer screen.
            String stringExtra = getIntent().getStringExtra("ParkingIntentAction");
            if (stringExtra != null) {
                ParkingIntents parkingIntents = ParkingIntents.INSTANCE;
                intent = ParkingIntents.createIntent(this, stringExtra);
            } else {
                intent = new Intent(this, MainDrawerActivity.class);
            }
            ((ImageView) _$_findCachedViewById(ViewIds.closeBtn)).setOnClickListener(new CloseAndOpenListener(this, intent));
            // The return keeps the plain finish handler below from replacing the one just
            // attached.
            return;
        }
        ((ImageView) _$_findCachedViewById(ViewIds.closeBtn)).setOnClickListener(new FinishClickListener(this));
    }

    private final void updateNavigationIcon() {
        ImageViewWithHoverModeAlpha imageViewWithHoverModeAlpha = (ImageViewWithHoverModeAlpha) _$_findCachedViewById(ViewIds.navigationButton);
        IndicatorIconMapper indicatorIconMapper = IndicatorIconMapper.INSTANCE;
        FragmentManager fragmentManager = getSupportFragmentManager();
        Intrinsics.checkExpressionValueIsNotNull(fragmentManager, "supportFragmentManager");
        // For example, with two back-stack entries the icon is BACK, and once the stack is popped
        // to zero it becomes CLOSE.
        NavigationAction navigationAction = fragmentManager.getBackStackEntryCount() > 0 ? NavigationAction.BACK : NavigationAction.CLOSE;
        imageViewWithHoverModeAlpha.setImageResource(IndicatorIconMapper.getIconResource(navigationAction));
    }

    public final void showParkingSetup() {
        // While the pager is not in use, isClosing turns further back presses into no-ops apart
        // from a pending cancel action.
        this.isClosing = true;
        hideStatusBar();
        configureCloseButton(true);
        // The sign-in screen is shown with false, unlike the true used for the add-plate and
        // connect-account screens.
        FragmentHelpersKt.replaceFragment(this, R.id.fragmentContainer, new WhatsNewSignInFragment(), false);
    }

    @Override
    public final void setCancelAction(kotlin.jvm.functions.Function0<Unit> cancelAction) {
        this.cancelAction = cancelAction;
    }

    @Override
    public final void onBackPressed() {
        // The action is cleared before it is invoked, so it runs at most once, even if invoking it
        // leads to another back press.
        kotlin.jvm.functions.Function0<Unit> action = this.cancelAction;
        this.cancelAction = null;
        if (action != null) {
            action.invoke();
        }
        // Back still continues after the cancel action: in pager mode it steps one slide back, for
        // example from slide 3 to slide 2, and on slide 0 it finishes the activity.
        if (this.usesSlidePager) {
            WhatsNewFragment whatsNewFragment = this.slidesFragment;
            if (whatsNewFragment != null) {
                ViewPager viewPager = (ViewPager) whatsNewFragment.findView(ViewIds.viewPager);
                Intrinsics.checkExpressionValueIsNotNull(viewPager, "viewPager");
                if (viewPager.getCurrentItem() > 0) {
                    ViewPager viewPager2 = (ViewPager) whatsNewFragment.findView(ViewIds.viewPager);
                    Intrinsics.checkExpressionValueIsNotNull(viewPager2, "viewPager");
                    viewPager2.setCurrentItem(viewPager2.getCurrentItem() - 1);
                    return;
                }
                // The activity is finished through the fragment; if the fragment is detached,
                // getActivity returns null and back does nothing.
                FragmentActivity activity = whatsNewFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            }
            // In pager mode with no stored slides fragment, back is ignored.
            return;
        }
        // Outside the pager, default back handling is skipped once parking setup has started or
        // the plates failed to load.
        if (!this.isClosing && !this.isPlatesUnavailable) {
            super.onBackPressed();
        }
    }

    @Override
    public final void setLoading(boolean isLoading) {
        LinearLayout linearLayout = (LinearLayout) _$_findCachedViewById(ViewIds.loadingProgressBar);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "loadingProgressBar");
        linearLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    public static final void access$showParkingPrompt(ParkingOnboardingActivity parkingOnboardingActivity) {
        // The connect-account screen replaces the pager with true, and clearing the pager flag
        // sends later back presses down the back-stack path.
        FragmentHelpersKt.replaceFragment(parkingOnboardingActivity, R.id.fragmentContainer, new WhatsNewConnectAccountFragment(), true);
        parkingOnboardingActivity.usesSlidePager = false;
    }

    @Override
    public final void _$_clearFindViewByIdCache() {
        // After clearing, the next _$_findCachedViewById call repeats findViewById.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public final View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            // A missing view is looked up again on every call, because the stored null reads back
            // as a cache miss.
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
