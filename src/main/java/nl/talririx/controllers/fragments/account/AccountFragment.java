/*
 * Builds the account screen. onViewCreated reads the current account and, in the isTalririx
 * flavor, gets the Remote Config and Analytics instances. onResume fills the header views,
 * rebuilds the action list in the shared adapter and, for non-Pro users, starts a Remote Config
 * fetch whose listeners receive this fragment. View lookups go through findCachedViewById, which
 * keeps them in viewCache until onDestroyView or onDestroy clears it. The static helpers let the
 * separate listener classes read and write the fragment's private state, for example setting
 * showBannerB before refreshBanner redraws the banner.
 */
package nl.talririx.controllers.fragments.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import be.landeto.touringmobilis.R;

import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nl.talririx.ViewIds;
import nl.talririx.controllers.list.ItemListAdapter;
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.account.AccountManager;
import nl.talririx.host.ItemInfo;
import nl.talririx.fmcore.util.DimensionUtils;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.purchase.ProPurchaseManager;
import nl.talririx.models.list.action.SwitchListItem;
import nl.talririx.models.items.resource.ColorResourceItem;
import nl.talririx.models.items.resource.ResourceItem;
import nl.talririx.models.items.resource.SeekBarItem;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.util.ProStatus;
import nl.talririx.util.ProfilePictureHelper;
import nl.talririx.util.ValidationUtils;
import nl.talririx.views.nightmode.NightmodeCircleImageView;
import nl.talririx.views.nightmode.NightmodeImageView;
import nl.talririx.views.nightmode.NightmodeRecyclerView;
import nl.talririx.views.nightmode.NightmodeTextView;

/**
 * Account screen: shows the header (name, e-mail, Pro label, score), a list of account actions
 * and, for non-Pro Talririx users, a Pro banner whose A/B variant comes from Firebase Remote
 * Config.
 */
public final class AccountFragment extends BaseFragment {

    /**
     * Shared Companion instance; the byte argument only selects the public constructor, which
     * delegates to the private one.
     */
    public static final Companion INSTANCE = new Companion((byte) 0);
    /**
     * Single adapter created in the constructor and reused on every resume, when its items are
     * replaced with a freshly built list.
     */
    private final ItemListAdapter adapter;

    /**
     * Account read in onViewCreated; while it is null, onResume skips the name and e-mail rows and
     * the score falls back to 0.
     */
    private ItemInfo accountData;

    /**
     * Starts true; in the code shown it is read and written only through the static getShowBanners
     * and setShowBanners accessors.
     */
    private boolean showBanners = true;

    /**
     * Assigned only in the isTalririx flavor and only if getInstance succeeds, so every use in
     * onResume checks it for null.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * Null outside the isTalririx flavor or after a failed getInstance, in which case
     * onProBannerClicked skips logging.
     */
    private FirebaseAnalytics analytics;

    /**
     * Chooses the banner drawables in updateBanner and the "A" or "B" label logged on click; false
     * until setShowBannerB changes it.
     */
    private boolean showBannerB;

    /**
     * Created lazily on first lookup; maps a view id to the view found for it.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public String getTitle() {
        return getString(R.string.menu_my_profile);
    }

    /**
     * Configures the adapter once: highlight and decoration on, decoration offset reset, and click
     * and ads-toggle handlers that each hold this fragment.
     */
    public AccountFragment() {
        ItemListAdapter adapter_ = new ItemListAdapter();
        adapter_.setHighlight(true);
        adapter_.setDecorated(true);
        adapter_.resetDecorationOffset();
        adapter_.setBinder(new ListItemClickHandler(this));
        adapter_.setHelper(new AdsToggleListener(this));
        adapter = adapter_;
    }

    // Static accessors used by the fragment's listener classes.
    public static final void refreshBanner(AccountFragment fragment) {
        fragment.updateBanner();
    }

    public static final void setShowBannerB(AccountFragment fragment, boolean showBannerB) {
        fragment.showBannerB = showBannerB;
    }

    public static final void setShowBanners(AccountFragment fragment, boolean showBanners) {
        fragment.showBanners = showBanners;
    }

    public static final ItemInfo getAccountData(AccountFragment fragment) {
        return fragment.accountData;
    }

    public static final boolean getShowBanners(AccountFragment fragment) {
        return fragment.showBanners;
    }

    public static final FirebaseAnalytics getAnalytics(AccountFragment fragment) {
        return fragment.analytics;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        accountData = AccountManagerBase.getCurrentAccount(getContext());
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (BuildFlavor.isTalririx()) {
            // If either getInstance call throws IllegalStateException, any field not yet assigned
            // stays null; remoteConfig can already be set when only the analytics call fails.
            try {
                remoteConfig = FirebaseRemoteConfig.getInstance();

                analytics = FirebaseAnalytics.getInstance(context);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                if (!ProStatus.isSubscribed(getContext())
                        && !ProStatus.isSuperhero(getContext())) {
                    // Only this failure path draws the banner here, using whatever showBannerB
                    // holds at the time, which is false unless a listener has set it.
                    updateBanner();
                }
            }
        }
    }

    public void onResume() {
        super.onResume();
        if (accountData != null) {
            CharSequence description = accountData.getDescription();
            // TextUtils.isEmpty treats null and an empty description alike, so either one hides
            // the name row instead of showing blank text.
            if (!TextUtils.isEmpty(description)) {
                NightmodeTextView nightmodeTextView = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderName);
                nightmodeTextView.setVisibility(View.VISIBLE);
                NightmodeTextView nightmodeTextView2 = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderName);
                nightmodeTextView2.setText(description);
            } else {
                NightmodeTextView nightmodeTextView = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderName);
                nightmodeTextView.setVisibility(View.GONE);
            }
            String text = accountData.getSubtitle();
            CharSequence email = text;
            // The subtitle appears only if ValidationUtils.isValidEmail accepts it; any other
            // subtitle hides the e-mail row.
            if (!TextUtils.isEmpty(email) && ValidationUtils.isValidEmail(text)) {
                NightmodeTextView nightmodeTextView = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderEmail);
                nightmodeTextView.setText(email);
                NightmodeTextView nightmodeTextView2 = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderEmail);
                nightmodeTextView2.setVisibility(View.VISIBLE);
            } else {
                NightmodeTextView nightmodeTextView = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderEmail);
                nightmodeTextView.setVisibility(View.GONE);
            }
        }
        // The picture is requested on every resume, whether or not an account was found.
        ProfilePictureHelper.fetchProfilePicture(getContext(), new ProfilePictureListener(this));
        // The superhero check comes first, so a user who is both superhero and subscribed gets the
        // superhero label, not the Pro one.
        if (ProStatus.isSuperhero(getContext())) {
            NightmodeTextView nightmodeTextView = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderProLabel);
            nightmodeTextView.setVisibility(View.VISIBLE);
            NightmodeTextView nightmodeTextView2 = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderProLabel);
            nightmodeTextView2.setText(getString(R.string.superhero));
        } else if (ProStatus.isSubscribed(getContext())) {
            NightmodeTextView nightmodeTextView = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderProLabel);
            nightmodeTextView.setVisibility(View.VISIBLE);
            NightmodeTextView nightmodeTextView2 = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderProLabel);
            nightmodeTextView2.setText(getString(R.string.pro));
        } else {
            NightmodeTextView nightmodeTextView = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderProLabel);
            nightmodeTextView.setVisibility(View.GONE);
        }

        // In the isTouring flavor the score row shows the account's name value parsed as an
        // integer; with no account or a null name the string "0" is used, so the row shows a score
        // of 0. The account service is then given an AccountScoreListener for this fragment, and
        // tapping the score opens ScoreInfoClickListener.
        if (BuildFlavor.isTouring()) {
            NightmodeTextView nightmodeTextView = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderScore);
            nightmodeTextView.setVisibility(View.VISIBLE);
            NightmodeTextView nightmodeTextView2 = (NightmodeTextView) findCachedViewById(ViewIds.accountHeaderScore);
            String score = null;
            if (this.accountData != null) {
                score = this.accountData.getName();
            }
            if (score == null) {
                score = "0";
            }
            nightmodeTextView2.setText(getString(R.string.account_score, new Object[]{Integer.parseInt(score)}));
            AccountManagerBase.getAccountService(getContext()).handleResponse(new AccountScoreListener(this));
            findCachedViewById(ViewIds.accountHeaderScore).setOnClickListener(new ScoreInfoClickListener(this));
        }
        // Rebuilt on each resume. Subscribed or superhero users first get a Pro-features header, a
        // switch, a seek-bar item seeded from the fmProUserShowAds preference and a profile
        // header. Everyone gets edit profile, then edit password unless isFacebookLogin is true,
        // then a final item given only a color.
        List accountItems = new ArrayList();
        if (ProStatus.isSubscribed(getContext())
                || ProStatus.isSuperhero(getContext())) {
            accountItems.add(new ColorResourceItem(R.string.pro_features, Integer.valueOf(R.color.settings_header_title), Integer.valueOf(R.color.primaryColorInverse), DimensionUtils.dpToPx(24)));
            accountItems.add(new SwitchListItem(false));
            accountItems.add(new SeekBarItem(android.R.color.white, AppPreferences.getBoolean(getContext(), AppPreferences.fmProUserShowAds), (byte) 0));
            accountItems.add(new ColorResourceItem(R.string.je_profiel, Integer.valueOf(R.color.settings_header_title), Integer.valueOf(R.color.primaryColorInverse), DimensionUtils.dpToPx(24)));
        }
        accountItems.add(new ResourceItem(R.string.edit_profile, R.color.account_row_text_color, Integer.valueOf(android.R.color.white), Integer.valueOf(R.color.primaryColorInverse)));
        if (!AccountManager.isFacebookLogin(getContext())) {
            accountItems.add(new ResourceItem(R.string.edit_password, R.color.account_row_text_color, Integer.valueOf(android.R.color.white), Integer.valueOf(R.color.primaryColorInverse)));
        }
        accountItems.add(new ResourceItem(Integer.valueOf(R.color.primaryColorInverse)));
        // The new list is handed to the shared adapter on every resume, and highlighting is
        // switched on again.
        this.adapter.replaceItems(accountItems);
        this.adapter.setHighlight(true);
        // findCachedViewById returns null when the fragment has no root view, and the RecyclerView
        // setup is then skipped.
        NightmodeRecyclerView nightmodeRecyclerView = (NightmodeRecyclerView) findCachedViewById(ViewIds.accountRecyclerView);
        if (nightmodeRecyclerView != null) {
            RecyclerView recyclerView = nightmodeRecyclerView;
            Context context = recyclerView.getContext();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setItemPrefetchEnabled(false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setRecycledViewPool(recyclerView.getRecycledViewPool());
            recyclerView.setAdapter(this.adapter);
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Declares that item changes do not alter the RecyclerView's own size, so it can skip
            // relayout of itself on adapter updates.
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
        }
        // Only non-Pro users in the isTalririx flavor fetch the banner variant. Each step checks
        // remoteConfig2 because the field is null outside that flavor or after a failed
        // getInstance.
        if (BuildFlavor.isTalririx() && !ProStatus.isSubscribed(getContext()) && !ProStatus.isSuperhero(getContext())) {
            FirebaseRemoteConfig remoteConfig2 = this.remoteConfig;
            if (remoteConfig2 != null) {
                remoteConfig2.setConfigSettings(new FirebaseRemoteConfigSettings.Builder().build());
            }
            if (remoteConfig2 != null) {
                HashMap<String, Object> defaults = new HashMap<>();
                // Until a fetched value is active, showProBannerB reads false, which matches
                // variant A.
                defaults.put("showProBannerB", Boolean.FALSE);
                remoteConfig2.setDefaults(defaults);
            }
            if (remoteConfig2 != null) {
                // Fetch with a cache expiration of 12 hours, that is 43,200 seconds, so a request
                // inside that window after a successful fetch can be answered from the cached
                // values.
                Task<Void> fetchTask = remoteConfig2.fetch(TimeUnit.HOURS.toSeconds(12));
                if (fetchTask != null) {
                    // Both listeners get the fragment and the config instance; this method does
                    // not call updateBanner itself, so any banner change comes from those
                    // listeners.
                    fetchTask.addOnSuccessListener(new RemoteConfigSuccessListener(this, remoteConfig2));
                    fetchTask.addOnFailureListener(new RemoteConfigFailureListener(this, remoteConfig2));
                }
            }
        }
        // The banner click listener is attached on every resume, whatever the flavor or Pro
        // status.
        findCachedViewById(ViewIds.proBanner).setOnClickListener(new ButtonClickListener(this));
    }

    /**
     * Picks the day and night drawables for variant B when showBannerB is true, otherwise for
     * variant A, and then makes the banner visible. Each lookup is null-checked, so a call after
     * the view is gone does nothing.
     */
    private void updateBanner() {
        NightmodeImageView nightmodeImageView;
        if (this.showBannerB) {
            nightmodeImageView = (NightmodeImageView) findCachedViewById(ViewIds.proBanner);
            if (nightmodeImageView != null) {
                nightmodeImageView.setDayDrawable(R.drawable.pro_banner_2);
            }
            nightmodeImageView = (NightmodeImageView) findCachedViewById(ViewIds.proBanner);
            if (nightmodeImageView != null) {
                nightmodeImageView.setNightDrawable(R.drawable.pro_banner_2_night);
            }
        } else {
            nightmodeImageView = (NightmodeImageView) findCachedViewById(ViewIds.proBanner);
            if (nightmodeImageView != null) {
                nightmodeImageView.setDayDrawable(R.drawable.pro_banner);
            }
            nightmodeImageView = (NightmodeImageView) findCachedViewById(ViewIds.proBanner);
            if (nightmodeImageView != null) {
                nightmodeImageView.setNightDrawable(R.drawable.pro_banner_night);
            }
        }
        nightmodeImageView = (NightmodeImageView) findCachedViewById(ViewIds.proBanner);
        if (nightmodeImageView != null) {
            nightmodeImageView.setVisibility(View.VISIBLE);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Clears the view cache here as well as in onDestroyView, so no views from a destroyed
        // hierarchy stay referenced.
        clearFindViewByIdCache();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Every result is forwarded, whatever its requestCode; the helper gets the activity, the
        // header picture view, the resultCode and the intent.
        ProfilePictureHelper.onPictureActivityResult(getActivity(), (NightmodeCircleImageView) findCachedViewById(ViewIds.accountHeaderPicture), resultCode, intent);
    }

    /**
     * Does nothing once the fragment is detached. Otherwise it logs PRO_BANNER_CLICKED with
     * content "A" or "B" when analytics exists, then starts the purchase with a result handler
     * bound to the activity and the fragment.
     */
    public static final void onProBannerClicked(AccountFragment fragment) {
        if (fragment.isAdded()) {
            FirebaseAnalytics analytics = fragment.analytics;
            if (analytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("content", fragment.showBannerB ? "B" : "A");
                analytics.logEvent("PRO_BANNER_CLICKED", bundle);
            }
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                ProPurchaseManager purchaseManager = ProPurchaseManager.INSTANCE;
                ProPurchaseManager.launchPurchase((Activity) activity, new ProPurchaseResultHandler(activity, fragment));
            }
        }
    }

    public static final void listenForUpdates(AccountFragment fragment, Context context) {
        // Hands a LogoutCallback for the fragment to the account service's executeAction.
        AccountManagerBase.getAccountService(context).executeAction(new LogoutCallback(fragment));
    }

    /**
     * Builds the logout confirmation. The positive button goes to SaveUserNameListener with the
     * fragment and context, and the negative button to DialogCancelListener.instance. The dialog
     * is shown before it is returned.
     */
    public static final AlertDialog showLogoutDialog(AccountFragment fragment, Context context) {
        AlertDialog.Builder builder = new TextInputDialogBuilder(context)
                .setTitle(R.string.log_out_confirm)
                .setPositiveButton(R.string.logout, new SaveUserNameListener(fragment, context))
                .setNegativeButton(R.string.cancel, DialogCancelListener.instance);
        // The option to remember the e-mail address is only offered for non-Facebook logins.
        if (!AccountManager.isFacebookLogin(context)) {
            CharSequence[] items = new CharSequence[1];
            items[0] = fragment.getString(R.string.remember_email);
            // The single remember-email option starts checked, and any change to it goes to
            // MultiChoiceListener.
            builder.setMultiChoiceItems(items, new boolean[]{true},
                    new MultiChoiceListener(fragment));
        }
        return builder.show();
    }

    /**
     * Returns the cached view for the id, or looks it up under the root view and caches it. With
     * no root view it returns null and caches nothing. A lookup that finds nothing is stored as
     * null and tried again on the next call, because get then returns null.
     */
    @Override
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view hierarchy fills the emptied cache again on demand.
        clearFindViewByIdCache();
    }
}
