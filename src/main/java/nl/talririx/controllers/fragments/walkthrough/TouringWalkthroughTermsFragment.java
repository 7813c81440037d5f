/*
 * Builds the two-checkbox terms screen. onCreateView inflates the layout and wires both checkboxes
 * to listeners that call updateNextButton. It also sets up two underlined links that open web
 * pages and logs the screen event. updateNextButton alone decides whether next does anything,
 * swapping between TermsNextClickListener and the shared do-nothing listener and setting the alpha
 * to match. Listeners in the package reach private members through the static refreshNextButton
 * and openFragment bridges.
 */
package nl.talririx.controllers.fragments.walkthrough;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;

import nl.talririx.controllers.fragments.account.BaseAccountFragment;
import nl.talririx.fmcore.analytics.AnalyticsKt;

public final class TouringWalkthroughTermsFragment extends BaseAccountFragment {
	/**
	 * Assigned in onCreateView and read by updateNextButton; null until the view is first created.
	 */
	public CheckBox term1View;
	public CheckBox term2View;
	public Button next;

	/**
	 * Lets other classes in this package run the private updateNextButton.
	 */
	public static final void refreshNextButton(final TouringWalkthroughTermsFragment fragment) {
		fragment.updateNextButton();
	}

	/**
	 * Replaces this screen with target, passing the three flags to replaceFragment unchanged.
	 */
	public static final void openFragment(final TouringWalkthroughTermsFragment fragment, final Fragment target) {
		fragment.replaceFragment(target, false, true, true);
	}

	@Nullable
	@Override
	public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_walkthrough_0, container, false);

		next = (Button) view.findViewById(R.id.next);




		// updateNextButton reads both checkboxes and next, so all three must be assigned before it
		// runs below.
		term1View = (CheckBox) view.findViewById(R.id.term1);
		term1View.setOnCheckedChangeListener(new Term1CheckedChangeListener(this));
		term2View = (CheckBox) view.findViewById(R.id.term2);
		term2View.setOnCheckedChangeListener(new Term2CheckedChangeListener(this));
		updateNextButton();

		//URL 1 (privacy)
		final TextView url1View = (TextView) view.findViewById(R.id.url1);
		// The underline only styles the text as a link; the tap is handled by the click listener
		// set on the next line.
		url1View.setText(underline(getString(R.string.touring_walkthrough_privacy_policy)));
		url1View.setOnClickListener(new PrivacyUrlClickListener(this));

		//URL 2 (conditions)
		final TextView url2View = (TextView) view.findViewById(R.id.url2);
		url2View.setText(underline(getString(R.string.touring_walkthrough_terms_of_use)));
		url2View.setOnClickListener(new TermsUrlClickListener(this));

		// Logged every time the view is created, so coming back from the back stack logs it again.
		AnalyticsKt.logEvent("walkthrough - screen");

		return view;
	}

	/**
	 * Underlines the whole string, from 0 to its length.
	 */
	private static SpannableString underline(final String input) {
		final SpannableString spanString = new SpannableString(input);
		// Example: a 7-character string gets one span over 0 to 7, while an empty string gets an
		// empty span.
		spanString.setSpan(new UnderlineSpan(), 0, input.length(), 0);

		return spanString;
	}

	/**
	 * The button is never disabled outright. Without both terms checked it is dimmed to 40%
	 * opacity and given the disabled listener. A new listener object is attached on every call.
	 */
	private void updateNextButton() {
		//enable/disable
		if (term1View.isChecked() && term2View.isChecked()) {
			next.setAlpha(1.0f);
			// A new TermsNextClickListener replaces the shared one, since a view keeps only one
			// click listener.
			next.setOnClickListener(new TermsNextClickListener(this));
		} else {
			next.setAlpha(0.4f);
			next.setOnClickListener(DisabledNextClickListener.INSTANCE);
		}
	}

	@Override
	public final String getTitle() {
		// An empty title, unlike the statistics screen, which reads its title from resources.
		return "";
	}

	/**
	 * Maps a view id to the view found under getView(). It is emptied in onDestroyView so no
	 * lookup returns a view from a destroyed hierarchy.
	 */
	private HashMap viewCache;

	@Override
	public final View findView(final int id) {
		// Before the view exists, getView() is null and the lookup returns null without caching. A
		// stored null still triggers a fresh search next time.
		if (viewCache == null) viewCache = new HashMap();
		// The int id is autoboxed to Integer for the map lookup.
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
		// Skipped when findView never ran, because the map is only created there.
		if (this.viewCache != null) viewCache.clear();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Cleared after super so the next onCreateView starts with no views from the old
		// hierarchy.
		clearViewCache();
	}
}
