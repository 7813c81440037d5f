/*
 * Shows the terms or the privacy document in a WebView during the walkthrough. The screen has an
 * accept check box, links that switch documents, and a continue button that starts dimmed.
 * onViewCreated wires the listeners, configures the WebView and loads the terms. loadDocument
 * picks a raw resource by build flavor, language and document, and reads it off the main thread.
 * The static accessors let code outside the instance read and change its scroll, acceptance and
 * tracking state. Unless quit tracking is disabled, destroying the fragment logs a quit event.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.BaseFragment;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.util.BuildFlavor;
import org.jetbrains.anko.AsyncKt;

public final class WalkthroughTermsFragment extends BaseFragment {
    /**
     * Only set in the Talririx flavor when a context exists; elsewhere it stays null, which turns
     * off both analytics calls in this class.
     */
    private FirebaseAnalytics analytics;
    /**
     * Once set by markScrolledToEnd it is never reset in this class.
     */
    private boolean scrolledToEnd;
    /**
     * Scroll maximum and position, written only through the static setters.
     */
    private int maxScroll;
    private int scrollY;
    private HashMap<Integer, View> viewCache;
    /**
     * Starts true, so a quit event is logged on destroy until disableQuitTracking is called.
     */
    private boolean trackQuit = true;
    /**
     * Tracks which document was last requested; loadDocument sets it before the async load starts.
     */
    private boolean showPrivacy = true;

    public static final void setScrollY(WalkthroughTermsFragment fragment, int scrollY) {
        fragment.scrollY = scrollY;
    }

    public static final void showNextFragment(WalkthroughTermsFragment fragment, Fragment next) {
        // Replaces this fragment with the given one through the base class, passing fixed flags.
        fragment.replaceFragment(next, false, true, true);
    }

    public static final void openDocument(WalkthroughTermsFragment fragment, boolean privacy) {
        fragment.loadDocument(privacy);
    }

    public static final void disableQuitTracking(WalkthroughTermsFragment fragment) {
        fragment.trackQuit = false;
    }

    public static final void setMaxScroll(WalkthroughTermsFragment fragment, int maxScroll) {
        fragment.maxScroll = maxScroll;
    }

    public static final FirebaseAnalytics getAnalytics(WalkthroughTermsFragment fragment) {
        return fragment.analytics;
    }

    public static final int getScrollY(WalkthroughTermsFragment fragment) {
        return fragment.scrollY;
    }

    public static final int getMaxScroll(WalkthroughTermsFragment fragment) {
        return fragment.maxScroll;
    }

    public static final boolean isScrolledToEnd(WalkthroughTermsFragment fragment) {
        return fragment.scrolledToEnd;
    }

    public static final void markScrolledToEnd(WalkthroughTermsFragment fragment) {
        fragment.scrolledToEnd = true;
    }

    public static final boolean isShowingPrivacy(WalkthroughTermsFragment fragment) {
        return fragment.showPrivacy;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_walkthrough_v2_2, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (BuildFlavor.isTalririx()) {
            Context context = getContext();
            analytics = context != null ? FirebaseAnalytics.getInstance(context) : null;

            // Set current screen
            FragmentActivity activity = getActivity();
            if (activity != null) {
                FirebaseAnalytics currentAnalytics = analytics;
                if (currentAnalytics != null) {
                    currentAnalytics.setCurrentScreen(activity, WalkthroughTermsFragment.class.getSimpleName(), null);
                }
            }
        }

        TextView continueButton = (TextView) findCachedViewById(ViewIds.continueButton);
        continueButton.setAlpha(0.4F);
        ((TextView) findCachedViewById(ViewIds.continueButton))
                .setOnClickListener(new AcceptContinueListener(this, view));
        ((CheckBox) findCachedViewById(ViewIds.acceptCheckBox))
                .setOnCheckedChangeListener(new AcceptCheckedListener(this));
        ((LinearLayout) findCachedViewById(ViewIds.acceptField)).setOnClickListener(new AcceptToggleListener(this));
        ((TextView) findCachedViewById(ViewIds.privacyLink)).setOnClickListener(new PrivacyLinkListener(this));
        ((TextView) findCachedViewById(ViewIds.termsLink)).setOnClickListener(new TermsLinkListener(this));
        WebView content = (WebView) findCachedViewById(ViewIds.content);
        content.getSettings().setUseWideViewPort(false);

        // View.setOnScrollChangeListener exists only from API 23, so older devices get no scroll
        // listener here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ((WebView) findCachedViewById(ViewIds.content)).setOnScrollChangeListener(new ContentScrollListener(this));
        }

        // The chrome client and the view client are both set on the same WebView before the first
        // load, so both see it.
        WebView chromeContent = (WebView) findCachedViewById(ViewIds.content);
        chromeContent.setWebChromeClient(new WebChromeClient());
        WebView clientContent = (WebView) findCachedViewById(ViewIds.content);
        clientContent.setWebViewClient(new ContentWebViewClient(this));

        // The terms come first; the privacy document loads only when openDocument asks for it.
        loadDocument(false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // If we're finished early, log the event.
        if (trackQuit) {
            // Analytics is null outside the Talririx flavor, so no quit event is logged there.
            FirebaseAnalytics currentAnalytics = analytics;
            if (currentAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("content", true);
                currentAnalytics.logEvent("WALKTHROUGH_QUIT", bundle);
                return;
            }
        }
    }

    /**
     * Example: the Talririx flavor with Dutch and privacy true gives privacy_policy_fm_nl.
     * Talririx with any other or unknown language gives the English fm files. Any other flavor
     * gives the rtl English files whatever the language. The chosen id goes to LoadDocumentTask
     * through Anko doAsync, which runs it on a background thread.
     */
    private final void loadDocument(boolean privacy) {
        // Set before the load is queued, so isShowingPrivacy reports the requested document even
        // while it is still loading.
        showPrivacy = privacy;
        int resId;
        if (BuildFlavor.isTalririx()) {
            SupportedLanguage language = LocaleHelper.getLanguage(getContext());
            if (language != null) {
                switch (language) {
                    case DUTCH:
                        resId = privacy ? R.raw.privacy_policy_fm_nl : R.raw.terms_fm_nl;
                        break;
                    default:
                        resId = privacy ? R.raw.privacy_policy_fm_en : R.raw.terms_fm_en;
                        break;
                }
            } else {
                resId = privacy ? R.raw.privacy_policy_fm_en : R.raw.terms_fm_en;
            }
        } else {
            resId = privacy ? R.raw.privacy_policy_rtl_en : R.raw.terms_rtl_en;
        }
        AsyncKt.doAsync(this, new LoadDocumentTask(this, resId));
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The cached lookup returns null once no view exists, so the WebView is only paused when
        // it is present; onResume mirrors this.
        WebView content = (WebView) findCachedViewById(ViewIds.content);
        if (content != null) {
            content.onPause();
            return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        WebView content = (WebView) findCachedViewById(ViewIds.content);
        if (content != null) {
            content.onResume();
            return;
        }
    }

    /**
     * Needs the view to exist, since the lookup returns null without one.
     */
    public static final boolean isAccepted(WalkthroughTermsFragment fragment) {
        CheckBox acceptCheckBox = (CheckBox) fragment.findCachedViewById(ViewIds.acceptCheckBox);
        return acceptCheckBox.isChecked();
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
        // Emptied after teardown so a new view never gets views from the old layout.
        clearFindViewByIdCache();
    }
}
