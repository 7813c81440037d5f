/*
 * Base class for the app's support-library fragments. It tracks whether the fragment counts as
 * started, and while started it registers itself for default shared-preference changes if it
 * implements the listener interface. onDestroy unsubscribes the Rx subscriptions it tracks.
 * Lifecycle callbacks log to Crashlytics, and onStart sets the activity title from getTitle.
 * replaceFragment swaps R.id.fragmentContainer in the host activity with slide animations,
 * optionally popping back-stack entries first. findView caches views by id until the view is
 * destroyed, and onDetach writes null into Fragment's private child manager field through
 * reflection.
 */
package nl.talririx.controllers.fragments.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import be.landeto.touringmobilis.R;

import kotlin.jvm.internal.Intrinsics;

import com.crashlytics.android.Crashlytics;

import rx.Subscription;

import java.lang.reflect.Field;
import java.util.HashMap;

import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.util.ScreenUtils;

public abstract class BaseFragment extends Fragment {


    public static final FragmentCompanion Companion = new FragmentCompanion((byte) 0);
    // Fragment's child fragment manager, reset on detach; null when it could not be found
    private static Field childFragmentManagerField;
    /**
     * Receives each subscription passed to addSubscription; onDestroy calls its unsubscribeAll.
     */
    protected final SubscriptionGroup subscriptionManager = new SubscriptionGroup();
    /**
     * True from onStart or onResume until onStop, onDestroy, or an onPause outside multi-window
     * mode. A paused fragment in multi-window mode keeps it set.
     */
    private boolean started;

    static {
        childFragmentManagerField = null;
        try {
            // Reflection is needed because mChildFragmentManager is private in the support
            // Fragment, and setAccessible lets onDetach write it. On NoSuchFieldException the
            // static stays null, and onDetach then does nothing beyond its super call.
            Field declaredField = Fragment.class.getDeclaredField("mChildFragmentManager");
            declaredField.setAccessible(true);
            childFragmentManagerField = declaredField;
        } catch (NoSuchFieldException e) {
            Log.e("BaseFragment", "Error getting mChildFragmentManager field: " + e);
        }
    }

    // region LIFECYCLE

    public void onStart() {
        super.onStart();
        // Only fragments that implement the listener interface are registered, and the same check
        // guards every unregister in these callbacks. A fragment without the interface never
        // touches the default preferences here.
        if (this instanceof SharedPreferences.OnSharedPreferenceChangeListener) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            defaultSharedPreferences.registerOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) this);
        }
        // The flag is set here as well as in onResume, so the onResume that follows a start sees
        // it set and does not register a second time. Trace: onStart registers and sets it,
        // onResume skips, a single-window onPause unregisters and clears it, and the next onResume
        // registers again.
        started = true;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The title comes from the subclass's getTitle each time the fragment starts, so a
            // fragment shown again from the back stack puts its own title back.
            activity.setTitle(getTitle());
        }
        Crashlytics.log("[onStart] " + getClass().getName());
        // Crashlytics attaches this key to later crash reports, so they carry the class name of
        // the fragment started most recently.
        Crashlytics.setString("last_fragment", getClass().getName());
    }

    public void onStop() {
        if (this instanceof SharedPreferences.OnSharedPreferenceChangeListener) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            defaultSharedPreferences.unregisterOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) this);
        }
        started = false;

        Crashlytics.log("[onStop] " + getClass().getName());
        super.onStop();
    }

    public void onResume() {
        super.onResume();
        // Guarded by started so a resume right after onStart does not register twice; it
        // re-registers only after an onPause outside multi-window mode has cleared the flag.
        if (!started) {
            if (this instanceof SharedPreferences.OnSharedPreferenceChangeListener) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                defaultSharedPreferences.registerOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) this);
            }
            started = true;
        }
    }

    public void onPause() {
        // In multi-window mode a paused activity can still be visible beside another app, so the
        // fragment keeps its preference listener and keeps started set.
        if (!ScreenUtils.isInMultiWindowMode()) {
            if (this instanceof SharedPreferences.OnSharedPreferenceChangeListener) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                defaultSharedPreferences.unregisterOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) this);
            }
            started = false;
        }

        Crashlytics.log("[onPause] " + getClass().getName());
        super.onPause();
    }

    public void onDetach() {
        super.onDetach();
        // Reset the child fragment manager so a detached fragment does not reuse a stale one
        Field field = childFragmentManagerField;
        if (field != null) {
            try {
                // Any exception from the reflective write is logged and swallowed, so detaching
                // goes on regardless.
                field.set(this, null);
            } catch (Exception e) {
                Log.e("Ads", "Error setting mChildFragmentManager field", e);
            }
        }
    }

    public void onDestroy() {
        if (this instanceof SharedPreferences.OnSharedPreferenceChangeListener) {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            defaultSharedPreferences.unregisterOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) this);
        }
        started = false;
        // This runs before super.onDestroy, handing the subscriptions tracked with addSubscription
        // to unsubscribeAll.
        this.subscriptionManager.unsubscribeAll();

        Crashlytics.log("[onDestroy] " + getClass().getName());
        super.onDestroy();
    }

    /**
     * Rejects a null subscription with an exception, then returns whatever the group's track
     * returns for it.
     */
    public final Subscription addSubscription(Subscription subscription) {
        Intrinsics.checkParameterIsNotNull(subscription, "subscription");
        return this.subscriptionManager.track(subscription);
    }

    /**
     * Also rejects null; hands one subscription to the group's unsubscribe ahead of onDestroy.
     */
    public final void removeSubscription(Subscription subscription) {
        Intrinsics.checkParameterIsNotNull(subscription, "subscription");
        this.subscriptionManager.unsubscribe(subscription);
    }

    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // ScreenUtils receives the new mode here, and onPause asks ScreenUtils whether it is in
        // multi-window mode.
        ScreenUtils.setMultiWindowMode(isInMultiWindowMode);
        // Entering multi-window mode while not started registers the listener and sets started, as
        // onResume does. Leaving it changes nothing until the next pause, stop or destroy.
        if (isInMultiWindowMode && !started) {
            if (this instanceof SharedPreferences.OnSharedPreferenceChangeListener) {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                defaultSharedPreferences.registerOnSharedPreferenceChangeListener((SharedPreferences.OnSharedPreferenceChangeListener) this);
            }
            started = true;
        }
    }

    // Bit 2 of the mask defaults replaceInStack to true, bit 4 defaults removeAllFragmentsAfterLeaving to false
    public static void replaceFragment$default(BaseFragment baseFragment, Fragment fragment, boolean replaceInStack, boolean removeAllFragmentsAfterLeaving, int mask) {
        // Example: mask 6 applies both defaults and calls replaceFragment(fragment, true, false,
        // false), while mask 0 keeps the passed values. removeThisFragment is false in every case.
        if ((mask & 2) != 0) {
            replaceInStack = true;
        }
        if ((mask & 4) != 0) {
            removeAllFragmentsAfterLeaving = false;
        }
        baseFragment.replaceFragment(fragment, replaceInStack, removeAllFragmentsAfterLeaving, false);
    }

    /**
     * Every step after the null check is skipped while getActivity returns null, so a detached
     * fragment replaces nothing.
     */
    public final void replaceFragment(Fragment fragment, boolean replaceInStack, boolean removeAllFragmentsAfterLeaving, boolean removeThisFragment) {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        // popBackStack only queues the pop; executePendingTransactions below is what runs it.
        if (removeThisFragment) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                if (supportFragmentManager != null) {
                    supportFragmentManager.popBackStack();
                }
            }
        }
        // When both flags are set, this pop-all also covers the entry the single pop above
        // removed.
        if (removeAllFragmentsAfterLeaving) {
            FragmentActivity activity2 = getActivity();
            if (activity2 != null) {
                FragmentManager supportFragmentManager = activity2.getSupportFragmentManager();
                if (supportFragmentManager != null) {
                    // With a null name it pops every back stack entry.
                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }
        }
        FragmentActivity activity3 = getActivity();
        if (activity3 != null) {
            // Runs the queued pops now, so they finish before the new replace transaction is built
            // and committed.
            activity3.getSupportFragmentManager().executePendingTransactions();
            FragmentTransaction beginTransaction = activity3.getSupportFragmentManager().beginTransaction();
            // Without this entry, Back does not undo the replace; the new fragment's tag is used
            // as the entry name.
            if (replaceInStack) {
                beginTransaction.addToBackStack(fragment.getTag());
            }
            // The four animations are enter, exit, popEnter and popExit, so forward navigation
            // slides in from the right and popping slides back the other way.
            // commitAllowingStateLoss does not throw after the activity has saved its state, but
            // such a commit can be lost when the activity is restored.
            beginTransaction.setCustomAnimations(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left, R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right).replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Maps view ids to the views found under getView.
     */
    private HashMap viewCache;

    /**
     * Returns null while the fragment has no view. A lookup that finds nothing stores null, and
     * because a null from get counts as a miss, the next call searches the tree again.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Same lookup as findView, under the name the subclasses override.
     */
    public View findCachedViewById(int id) {
        return findView(id);
    }

    /**
     * Shown as the activity title by onStart.
     */
    public abstract String getTitle();

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Alias that clears the same cache through clearViewCache.
     */
    public void clearFindViewByIdCache() {
        clearViewCache();
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so clearing stops findView from
        // returning them after a new view is created.
        clearViewCache();
    }

}
