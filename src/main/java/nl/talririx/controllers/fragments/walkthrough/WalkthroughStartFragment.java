/*
 * Runs the consent step of the walkthrough: it shows a welcome title, HTML privacy and terms text
 * with links drawn without underline, and an acceptance checkbox whose state decides
 * isButtonEnabled and whether an accept row is shown. Clicking the button stores the finished and
 * accepted preferences and moves to the end fragment. While started, it subscribes to legal-link
 * click streams and counts clicks through the listener classes, which reach its private state
 * through static accessors. In Talririx builds it also reports screens, counts and a quit event to
 * Firebase Analytics.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Locale;

import nl.talririx.ViewIds;
import nl.talririx.controllers.fragments.base.forms.NightmodeButtonFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.service.eventbus.SubscriptionGroup;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.models.bus.LegalLinkEvents;
import nl.talririx.models.data.URLSpanNoUnderline;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;
import nl.talririx.views.nightmode.NightmodeCheckBox;
import nl.talririx.views.nightmode.NightmodeTextView;

public final class WalkthroughStartFragment extends NightmodeButtonFragment {
	/**
	 * Stays true until the button is clicked; onDestroy reads it so a quit is logged only for
	 * users who leave without accepting.
	 */
	private boolean logQuitEnabled = true;
	/**
	 * Set only in Talririx builds with a context, so every use checks for null.
	 */
	private FirebaseAnalytics analytics;
	/**
	 * Running click totals for the legal links; they survive stop and start because onStop drops
	 * only the subscriptions.
	 */
	private int privacyReadCount;
	private int termsReadCount;
	/**
	 * Holds the link-click subscriptions made in onStart so onStop can end them all together.
	 */
	private final SubscriptionGroup subscriptions = new SubscriptionGroup();

	public static final int getPrivacyReadCount(final WalkthroughStartFragment fragment) {
		return fragment.privacyReadCount;
	}

	public static final void setPrivacyReadCount(final WalkthroughStartFragment fragment, final int count) {
		fragment.privacyReadCount = count;
	}

	public static final FirebaseAnalytics getAnalytics(final WalkthroughStartFragment fragment) {
		return fragment.analytics;
	}

	public static final void setTermsReadCount(final WalkthroughStartFragment fragment, final int count) {
		fragment.termsReadCount = count;
	}

	public static final int getTermsReadCount(final WalkthroughStartFragment fragment) {
		return fragment.termsReadCount;
	}

	/**
	 * Static bridge so the toggle listener can reach the private updateAcceptRowVisibility.
	 */
	public static final void refreshAcceptRow(final WalkthroughStartFragment fragment) {
		fragment.updateAcceptRowVisibility();
	}

	@Override
	public final NightmodeTextView getButton() {
		return (NightmodeTextView) findView(ViewIds.walkthroughStartNewButton);
	}

	@Override
	public final boolean isButtonEnabled() {
		// The button counts as enabled exactly when the acceptance checkbox is ticked, and the
		// same test decides the accept row visibility.
		NightmodeCheckBox toggle = (NightmodeCheckBox) findView(ViewIds.walkthroughStartNewToggle);
		return toggle.isChecked();
	}

	@Override
	public final void onButtonClick() {
		// Cleared first so this fragment's later onDestroy does not log WALKTHROUGH_QUIT for a
		// user who accepted.
		logQuitEnabled = false;
		AnalyticsKt.logEvent("walkthrough - privacy policy - accepted");
		// Both the tutorial flag and the new-policy flag are stored as true before the end
		// fragment replaces this one.
		AppPreferences.setBoolean(getContext(), AppPreferences.finishedTutorial1, Boolean.TRUE);
		AppPreferences.setBoolean(getContext(), AppPreferences.newPolicyAccepted, Boolean.TRUE);
		replaceFragment(new WalkthroughEndFragment(), false, true, true);

		FragmentActivity activity;
		FirebaseAnalytics firebaseAnalytics;

		// Reports a screen with no name and no class override, in place of the name set in
		// onViewCreated; skipped when detached or without analytics.
		if ((activity = getActivity()) != null && (firebaseAnalytics = analytics) != null)
		{
			firebaseAnalytics.setCurrentScreen(activity, null, null);
		}
	}


	@Override
	public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_walkthrough_start_new, container, false);
	}

	@Override
	public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final TextView titleView = (TextView) findView(ViewIds.walkthroughStartNewTitle);
		titleView.setText(getString(R.string.welcome_app, getString(R.string.app_name)));

		final TextView termsView = (TextView) findView(ViewIds.walkthroughStartNewText);
		if (termsView != null) {
			// Falls back to the flavor default when the device locale maps to no supported
			// language.
			SupportedLanguage language = SupportedLanguage.fromLocale(Locale.getDefault());
			if (language == null) {
				language = SupportedLanguage.defaultForFlavor();
			}

			// Needed so taps on the links inside the HTML text are handled by the text view.
			termsView.setMovementMethod(LinkMovementMethod.getInstance());

			// The string resource receives the app name and then the language code twice as format
			// arguments.
			final String privacyTermsHtml = getString(R.string.walkthrough_privacy_terms_text, getString(R.string.app_name), language.getLanguageCode(), language.getLanguageCode());
			fromHtmlWithoutDecoration(termsView, privacyTermsHtml);
		}

		final NightmodeCheckBox toggle = (NightmodeCheckBox) findView(ViewIds.walkthroughStartNewToggle);
		toggle.setOnCheckedChangeListener(new StartToggleListener(this));

		// Sets the initial accept row state from the checkbox, since the listener only fires on
		// later changes.
		updateAcceptRowVisibility();

		if (BuildFlavor.isTalririx()) {
			// Analytics is created only for the Talririx flavor and only with a context; otherwise
			// it stays null and the analytics calls here and in the listeners are skipped.
			analytics = (getContext() != null) ? FirebaseAnalytics.getInstance(getContext()) : null;

			FragmentActivity activity;
			FirebaseAnalytics firebaseAnalytics;

			if ((activity = getActivity()) != null && (firebaseAnalytics = analytics) != null)
			{
				// Names the screen after this class's simple name.
				firebaseAnalytics.setCurrentScreen(activity, WalkthroughStartFragment.class.getSimpleName(), null);
			}
		}
	}

	// Shows the HTML text with its links drawn without underline
	private static void fromHtmlWithoutDecoration(final TextView textView, final String source) {
		// From SDK 24 the flags overload is used with 0, the legacy mode; older versions use the
		// single-argument overload.
		final Spanned spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(source, 0) : Html.fromHtml(source);
		textView.setText(spanned);

		// Copies the displayed text into a mutable SpannableString so its spans can be swapped.
		final SpannableString spannable = new SpannableString(textView.getText());
		for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
			final int start = spannable.getSpanStart(span);
			final int end = spannable.getSpanEnd(span);
			spannable.removeSpan(span);
			// Each URL span is replaced over the same range by a no-underline span with the same
			// URL; a link covering characters 10 to 24 keeps covering 10 to 24.
			span = new URLSpanNoUnderline(span.getURL());
			spannable.setSpan(span, start, end, 0);
		}
		// Setting the text again is required because the span edits were made on a copy.
		textView.setText(spannable);
	}

	@Override
	public final void onStart() {
		super.onStart();

		//Count for how many the links were opened
		subscriptions.track(LegalLinkEvents.getUrlPrivacyClicked()
						  .subscribe(new PrivacyReadListener(this)));
		subscriptions.track(LegalLinkEvents.getUrlTermsClicked()
						  .subscribe(new TermsReadListener(this)));
	}

	@Override
	public final void onStop() {
		super.onStop();
		subscriptions.unsubscribeAll();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Logs a quit when the fragment is destroyed before the button was clicked and analytics
		// exists.
		if (logQuitEnabled && analytics != null) {
			final Bundle bundle = new Bundle();
			bundle.putBoolean("content", true);
			analytics.logEvent("WALKTHROUGH_QUIT", bundle);
		}
	}

	private void updateAcceptRowVisibility() {
		// findView gives null when there is no view, and then the row is left untouched.
		final View acceptRow = findView(ViewIds.walkthroughStartNewButtonOverlay);
		if (acceptRow != null) {
			// Visible while unchecked and gone once checked; a fresh error listener is attached on
			// every refresh.
			acceptRow.setVisibility(isButtonEnabled() ? View.GONE : View.VISIBLE);
			acceptRow.setOnClickListener(new AcceptErrorClickListener(acceptRow, this));
		}
	}

	@Override
	public final String getTitle() {
		return "";
	}

	private HashMap viewCache;

	@Override
	public final View findView(final int id) {
		// With no root view it returns null without caching; otherwise the result, even null, is
		// stored under the boxed id and a cached null is looked up again next time.
		if (viewCache == null) viewCache = new HashMap();
		View vw = (View)viewCache.get(id);
		if (vw == null) {
			View root = this.getView();
			if (root == null) return null;
			vw = root.findViewById(id);
			viewCache.put(id, vw);
		}
		return vw;
	}

	@Override
	public final void clearViewCache() {
		if (this.viewCache != null) viewCache.clear();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Emptied after the view is destroyed so the next view's lookups do not return views from
		// the old layout.
		clearViewCache();
	}
}
