/*
 * Shows the list of supported app languages and, when one is picked, saves it, shows a restart
 * dialog in the new language and refreshes the route planner widgets. restoreScrollPosition builds
 * the list once the views are bound; it reads the saved language first, so that language's row is
 * shown as the current one. Each row's action calls changeLanguage, which does nothing if the
 * language is already selected. Both dialog paths, the OK button and a cancel, end in
 * onRestartCancelled, which restarts the app so the new locale takes effect.
 */
package nl.talririx.controllers.fragments.settings.advanced.general;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.ScrollView;

import be.landeto.touringmobilis.R;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.Map;

import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder;
import nl.talririx.controllers.fragments.base.settings.BaseSettingsFragment;
import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.data.model.AnalyticsParam;
import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.services.widgets.RoutePlannerWidget;
import nl.talririx.util.AppRestarter;
import nl.talririx.views.settings.SettingsMultiCheckLayout;
import org.apache.commons.lang3.StringUtils;

/**
 * Settings fragment for the app language.
 * 
 */
public class LanguageSettingsFragment extends BaseSettingsFragment {

	protected ScrollView scrollView6;
	/**
	 * Starts as the flavor default and is replaced by the saved language in restoreScrollPosition
	 * when one exists, so it is never null.
	 */
	private SupportedLanguage selectedLanguage = SupportedLanguage.defaultForFlavor();
	protected SettingsMultiCheckLayout languageCheckLayout;

	// Fragment override

	protected final void restoreScrollPosition() {
		// Hands the bound scroll view to the base class field that it uses for scroll handling.
		scrollView = scrollView6;
		SupportedLanguage savedLanguage = LocaleHelper.getLanguage(getActivity());
		if (savedLanguage != null) selectedLanguage = savedLanguage;

		Map<String, Runnable> items = new HashMap<>();
		for (final SupportedLanguage lang : SupportedLanguage.getAvailable()) {
			// Belgian Dutch is titled "Vlaams"; every other language is named in its own locale,
			// for example German as "Deutsch", not in the current UI language.
			String title = lang.equals(SupportedLanguage.DUTCH) && lang.countryCode.equals("be") ? "Vlaams" : lang.locale.getDisplayLanguage(lang.locale);
			// Keys are capitalized titles, so two languages with the same title would share one
			// entry, and the one added last wins.
			items.put(StringUtils.capitalize(title), () -> changeLanguage(lang));
		}

		// The current label is built like the keys, except that Belgian Dutch uses the
		// language_belgian string resource instead of the literal title.
		languageCheckLayout.showItems(items, (selectedLanguage.equals(SupportedLanguage.DUTCH) && selectedLanguage.countryCode.equals("be") ? getContext().getString(StringRes.language_belgian) : StringUtils.capitalize(selectedLanguage.locale.getDisplayLanguage(selectedLanguage.locale))));

		AnalyticsKt.logEvent("settings - language - screen");
	}

	// Fragment private

	private void changeLanguage(SupportedLanguage newLanguage) {
		// Picking the language that is already active does nothing: nothing is saved, no dialog is
		// shown and no event is logged.
		if (!selectedLanguage.equals(newLanguage)) {
			selectedLanguage = newLanguage;
			LocaleHelper.saveLanguage(getActivity(), selectedLanguage);

			// send selectedLanguage to Crashalytics
			Crashlytics.setString("app_language", selectedLanguage.languageCode);

			// A configuration that holds only the new locale, used to build a context whose
			// strings resolve in the chosen language before the restart.
			Configuration configuration = new Configuration();
			configuration.setLocale(selectedLanguage.locale);

			// create context with new Locale
			Context appContext = getActivity().createConfigurationContext(configuration);

			// The title, message and button come from the new-locale context, but app_name comes
			// from the fragment's current resources.
			new TextInputDialogBuilder(getActivity(), R.style.Theme_Talririx_Dialog)
					.setTitle(appContext.getString(R.string.action_restart))
					.setMessage(appContext.getString(R.string.alert_language_change_restart, this.getString(R.string.app_name)))
					.setPositiveButton(appContext.getString(R.string.action_ok), LanguageSettingsFragment::dismissDialog)
					.setOnCancelListener(this::onRestartCancelled).show();
			// Runs right after the dialog is shown, without waiting for the user's answer.
			updateRoutePlannerWidget();

			AnalyticsKt.logEventWithParams("settings - language - change language", new AnalyticsParam("Language", String.valueOf(selectedLanguage.locale)));
		}
	}

	/**
	 * Calls cancel, not dismiss, so the cancel listener fires and the OK button also leads to the
	 * restart.
	 */
	private static void dismissDialog(DialogInterface dialog, int which) {
		dialog.cancel();
	}

	/**
	 * Reached on every close of the restart dialog, whether by OK, back or touching outside.
	 */
	private void onRestartCancelled(DialogInterface dialog) {
		AppRestarter.restartApp(getActivity());
	}

	@Override
	public final String getTitle() {
		return getString(R.string.screen_settings_home_language_title);
	}

	/**
	 * Sends an update broadcast to every route planner widget instance so they redraw with the
	 * saved language.
	 */
	private void updateRoutePlannerWidget() {
		Context context = getContext();
		ComponentName routePlannerWidget = new ComponentName(context, RoutePlannerWidget.class);
		// Returns an empty array when no widget of this type is placed, and the broadcast is still
		// sent.
		int[] routePlannerWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(routePlannerWidget);

		// update language
		Intent intent = new Intent();
		intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, routePlannerWidgetIds);
		// Extra flag read by the widget's update handling to force a refresh.
		intent.putExtra("forceUpdate", true);
		context.sendBroadcast(intent);
	}
}
