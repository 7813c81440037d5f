/*
 * Shows the last walkthrough screen, with register, Facebook, login, continue and skip buttons,
 * each wired to a listener holding this fragment. Creating the view marks the first tutorial as
 * finished and sets the host's finishOnBack flag. Continue and skip both go through
 * finishWalkthrough, which opens the main drawer and finishes the host. Views are found through a
 * per-fragment id cache that is emptied when the view is destroyed.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.activities.main.MainDrawerActivity;
import nl.talririx.controllers.activities.walkthrough.WalkthroughActivity;
import nl.talririx.controllers.fragments.account.BaseAccountFragment;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class WalkthroughEndFragment extends BaseAccountFragment {
    /**
     * Maps view ids to views of the current root view; created lazily and emptied in
     * onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_walkthrough_end, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) findCachedViewById(ViewIds.registerButton)).setOnClickListener(new RegisterListener(this));
        findCachedViewById(ViewIds.facebookButton).setOnClickListener(new FacebookListener(this));
        ((TextView) findCachedViewById(ViewIds.loginButton)).setOnClickListener(new LoginListener(this));
        ((NightmodeTextView) findCachedViewById(ViewIds.endContinueButton))
                .setOnClickListener(new ContinueListener(this));
        ((NightmodeImageView) findCachedViewById(ViewIds.skipButton)).setOnClickListener(new SkipListener(this));

        // The partner brand shows the app icon as logo
        if (BuildFlavor.isPartnerFlavor()) {
            ImageView appLogo = (ImageView) findCachedViewById(ViewIds.appLogo);
            Context context = getContext();
            // Without a context the logo is cleared instead of showing the app icon.
            appLogo.setImageDrawable(context != null
                    ? ContextCompat.getDrawable(context, R.drawable.app_icon) : null);
        }

        // Written every time the view is created, so just reaching this screen counts as finishing
        // the first tutorial.
        AppPreferences.setBoolean(getContext(), AppPreferences.finishedTutorial1, Boolean.TRUE);

        FragmentActivity activity = getActivity();
        WalkthroughActivity walkthroughActivity = activity instanceof WalkthroughActivity
                ? (WalkthroughActivity) activity : null;
        if (walkthroughActivity != null) {
            walkthroughActivity.finishOnBack = true;
            return;
        }
    }

    /**
     * Called by the continue and skip listeners. Without an activity it does nothing. Otherwise
     * the closeAppOnDestroy flag is cleared before finish(), so it is false when the host is
     * destroyed.
     */
    public static final void finishWalkthrough(WalkthroughEndFragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            WalkthroughActivity walkthroughActivity = activity instanceof WalkthroughActivity
                    ? (WalkthroughActivity) activity : null;
            if (walkthroughActivity != null) {
                walkthroughActivity.closeAppOnDestroy = false;
            }
            // The Intent uses the activity as its context, which is known to be non-null here.
            fragment.startActivity(new Intent(activity, MainDrawerActivity.class));
            activity.finish();
            return;
        }
    }

    @Override
    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache keeps a recreated view from being served views of the old layout.
        clearFindViewByIdCache();
    }
}
