/*
 * Shows the logged-in statistics screen. It fills a profile header with name, score, picture and a
 * superhero or pro label. Trip statistics come from four BusTripStatistics streams, and there are
 * buttons to open, reset and share statistics. Views are found through a lazily filled id cache
 * that is emptied when the view is destroyed. Helper callbacks and listeners read and set this
 * fragment's private flags through the static accessor pairs.
 */
package nl.talririx.controllers.fragments.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.host.ItemInfo;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.models.bus.BusTripStatistics;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ProStatus;
import nl.talririx.util.ProfilePictureHelper;
import nl.talririx.views.nightmode.NightmodeTextView;

import rx.Subscription;

public final class StatisticsFragment extends BaseFragment {
    /**
     * These flags belong to this fragment but are changed by its helper classes only through the
     * static setters and getters below.
     */
    private boolean dialogShown;
    private boolean statisticsLoading;
    private boolean profileLoaded;
    private boolean facebookLoginPending;
    /**
     * Maps a view id to the View found under the current root. It stays null until the first
     * findView call.
     */
    private HashMap viewCache;

    public static final void setFacebookLoginPending(StatisticsFragment receiver, boolean value) {
        receiver.facebookLoginPending = value;
    }

    public static final boolean isFacebookLoginPending(StatisticsFragment receiver) {
        return receiver.facebookLoginPending;
    }

    public static final void setProfileLoaded(StatisticsFragment receiver, boolean value) {
        receiver.profileLoaded = value;
    }

    public static final boolean isProfileLoaded(StatisticsFragment receiver) {
        return receiver.profileLoaded;
    }

    public static final void setStatisticsLoading(StatisticsFragment receiver, boolean value) {
        receiver.statisticsLoading = value;
    }

    public static final boolean isStatisticsLoading(StatisticsFragment receiver) {
        return receiver.statisticsLoading;
    }

    public static final void setDialogShown(StatisticsFragment receiver, boolean value) {
        receiver.dialogShown = value;
    }

    public static final boolean isDialogShown(StatisticsFragment receiver) {
        return receiver.dialogShown;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_statistics_logged_in, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no current account the whole profile header block is skipped, so the name and score
        // views keep their layout defaults.
        ItemInfo account = AccountManagerBase.getCurrentAccount(this.getContext());
        if (account != null) {
            // The account's address value is used as the display name. An empty or null value
            // hides the name view instead.
            CharSequence name = account.getAddress();
            if (!TextUtils.isEmpty(name)) {
                NightmodeTextView nameView = (NightmodeTextView)this.findView(ViewIds.profileName);
                nameView.setText(name);
            } else {
                NightmodeTextView nameView = (NightmodeTextView)this.findView(ViewIds.profileName);
                nameView.setVisibility(View.GONE);
            }

            if (BuildFlavor.isTouring()) {
                NightmodeTextView scoreView = (NightmodeTextView)this.findView(ViewIds.profileScore);
                scoreView.setVisibility(View.VISIBLE);
                NightmodeTextView scoreTextView = (NightmodeTextView)this.findView(ViewIds.profileScore);
                // The score is parsed as an integer from the account's name value, so a
                // non-numeric value throws NumberFormatException here. AccountScoreCallback is
                // then given to the account service's handleResponse.
                scoreTextView.setText(this.getString(R.string.account_score, new Object[]{Integer.parseInt(account.getName())}));
                AccountManagerBase.getAccountService(this.getContext()).handleResponse(new AccountScoreCallback(this));
                NightmodeTextView scoreClickView = (NightmodeTextView)this.findView(ViewIds.profileScore);
                scoreClickView.setOnClickListener(new ScoreInfoClickListener(this));
            } else {
                NightmodeTextView scoreView = (NightmodeTextView)this.findView(ViewIds.profileScore);
                scoreView.setVisibility(View.GONE);
            }
        }

        // The profile picture is requested for every user, whether or not an account was found.
        ProfilePictureHelper.fetchProfilePicture(this.getContext(), new ProfilePictureCallback(this));
        TextView labelView;
        TextView labelTextView;
        // Superhero is checked before subscribed, so a user who is both gets the superhero label.
        if (ProStatus.isSuperhero(this.getContext())) {
            labelView = (TextView)this.findView(ViewIds.proLabel);
            labelView.setVisibility(View.VISIBLE);
            labelTextView = (TextView)this.findView(ViewIds.proLabel);
            labelTextView.setText(this.getString(R.string.common_superhero));
        } else if (ProStatus.isSubscribed(this.getContext())) {
            labelView = (TextView)this.findView(ViewIds.proLabel);
            labelView.setVisibility(View.VISIBLE);
            labelTextView = (TextView)this.findView(ViewIds.proLabel);
            labelTextView.setText(this.getString(R.string.common_pro));
        } else {
            labelView = (TextView)this.findView(ViewIds.proLabel);
            labelView.setVisibility(View.GONE);
        }

        // Each stream gets its own callback, and each subscription goes to addSubscription so
        // BaseFragment holds all four.
        Subscription subscription = BusTripStatistics.getZeroToHundredChanged().subscribe(new ZeroToHundredCallback(this));
        this.addSubscription(subscription);
        subscription = BusTripStatistics.getHighestSpeedChanged().subscribe(new HighestSpeedCallback(this));
        this.addSubscription(subscription);
        subscription = BusTripStatistics.getJourneyStartTime().subscribe(new TripTimeCallback(this));
        this.addSubscription(subscription);
        subscription = BusTripStatistics.getTotalDistance().subscribe(new TotalDistanceCallback(this));
        this.addSubscription(subscription);
        TextView button = (TextView)this.findView(ViewIds.statisticsButton);
        button.setOnClickListener(new StatisticsClickListener(this));
        button = (TextView)this.findView(ViewIds.statisticsResetButton);
        button.setOnClickListener(new StatisticsResetClickListener(this));
        button = (TextView)this.findView(ViewIds.statisticsShareButton);
        button.setOnClickListener(new StatisticsShareClickListener(this));
    }

    @Override
    public final String getTitle() {
        return this.getString(R.string.statistics);
    }

    /**
     * Shows a confirmation dialog whose title includes item. Confirming hands index and clearFun
     * to ConfirmClickListener; cancelling uses the shared CancelClickListener instance.
     */
    public static final void showClearDialog(StatisticsFragment receiver, Context context, String item, int index, kotlin.jvm.functions.Function0 clearFun) {
        (new TextInputDialogBuilder(context)).setTitle(receiver.getString(R.string.clear_x, new Object[]{item})).setPositiveButton(R.string.clear, new ConfirmClickListener(index, clearFun)).setNegativeButton(R.string.cancel, CancelClickListener.INSTANCE).show();
    }

    /**
     * Needs no fragment instance; it only pushes index onto the reset-statistics stream.
     */
    public static final void updateStatistic(int index) {
        BusTripStatistics.getResetStatistics().post(index);
    }

    @Override
    public final View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null entry, whether never stored or stored from a failed lookup, leads to a fresh
        // findViewById, so an id missing from the layout is searched again on every call. When
        // getView() is null, before the view exists or after it is destroyed, findView returns
        // null and caches nothing.
        View cached = (View)this.viewCache.get(id);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cached = root.findViewById(id);
            // Entries point into the current root only, which is why onDestroyView clears them;
            // otherwise a recreated view would be served views from the old hierarchy.
            this.viewCache.put(id, cached);
        }

        return cached;
    }

    @Override
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Runs after the parent's teardown so that no cached reference to the destroyed hierarchy
        // is left behind.
        this.clearViewCache();
    }
}
