/*
 * Maps a per-language config file onto text preferences, all through applyStringValue, so keys
 * absent from the file keep their stored text. The file name follows the current language, so
 * loadFromCache reads a different file after a language change. The last-checked and version
 * preferences are one pair shared by every language.
 */
package nl.talririx.services.config;

import android.content.Context;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.util.AppPreferences;

public final class LanguageConfigTask extends ConfigTask {
	/**
	 * Shared holder given the constructor reference that builds a LanguageConfigTask.
	 */
	public static final LanguageConfigTaskFactory factory = new LanguageConfigTaskFactory((byte) 0);

	@Override
	protected String getConfigFileName() {
		SupportedLanguage bestMatch = LocaleHelper.getLanguage(context);
		// Falls back to the flavor's default when the locale gives no supported match.
		if (bestMatch == null) bestMatch = SupportedLanguage.defaultForFlavor();
		String format = "config-%s.json";
		StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
		// If both lookups give null, String.format renders the argument as "null", giving
		// "config-null.json"; a code "fr" would give "config-fr.json".
		Object[] args = {bestMatch != null ? bestMatch.getLanguageCode() : null};
		String fileName = String.format(format, Arrays.copyOf(args, args.length));
		Intrinsics.checkExpressionValueIsNotNull(fileName, "java.lang.String.format(format, *args)");
		return fileName;
	}

	@Override
	protected KeyedValue<Long> getLastCheckedPreference() {
		KeyedValue<Long> languageConfigLastCheckedIfModified = AppPreferences.languageConfigLastCheckedIfModified;
		Intrinsics.checkExpressionValueIsNotNull(languageConfigLastCheckedIfModified, "AppPreferences.LANGUAGE_\u2026_LAST_CHECKED_IF_MODIFIED");
		return languageConfigLastCheckedIfModified;
	}

	@Override
	protected KeyedValue<Integer> getLastVersionPreference() {
		KeyedValue<Integer> languageConfigLastVersionDownload = AppPreferences.languageConfigLastVersionDownload;
		Intrinsics.checkExpressionValueIsNotNull(languageConfigLastVersionDownload, "AppPreferences.LANGUAGE_\u2026FIG_LAST_VERSION_DOWNLOAD");
		return languageConfigLastVersionDownload;
	}

	@Override
	protected void applyConfigValues() {
		{
			KeyedValue<String> configFilesFooterText = AppPreferences.filesFooterText;
			Intrinsics.checkExpressionValueIsNotNull(configFilesFooterText, "AppPreferences.filesFooterText");
			// Each key is written only when present, so a file without a given text leaves the
			// value loaded for an earlier language in place.
			applyStringValue("files-footer-text", configFilesFooterText);
		}

		{
			KeyedValue<String> configUitschakelenText = AppPreferences.uitschakelenText;
			Intrinsics.checkExpressionValueIsNotNull(configUitschakelenText, "AppPreferences.uitschakelenText");
			applyStringValue("uitschakelen-text", configUitschakelenText);
		}

		{
			KeyedValue<String> configUitschakelenTextBe = AppPreferences.uitschakelenTextBe;
			Intrinsics.checkExpressionValueIsNotNull(configUitschakelenTextBe, "AppPreferences.uitschakelenTextBe");
			applyStringValue("uitschakelen-text-be", configUitschakelenTextBe);
		}

		{
			KeyedValue<String> configLatestVersionTitle = AppPreferences.latestVersionTitle;
			Intrinsics.checkExpressionValueIsNotNull(configLatestVersionTitle, "AppPreferences.latestVersionTitle");
			// The update title and content use the short keys "update-t" and "update-c".
			applyStringValue("update-t", configLatestVersionTitle);
		}

		{
			KeyedValue<String> configLatestVersionContent = AppPreferences.latestVersionContent;
			Intrinsics.checkExpressionValueIsNotNull(configLatestVersionContent, "AppPreferences.latestVersionContent");
			applyStringValue("update-c", configLatestVersionContent);
		}

		{
			KeyedValue<String> parkingDisabled = AppPreferences.parkingDisabledDescription;
			Intrinsics.checkExpressionValueIsNotNull(parkingDisabled, "AppPreferences.parkingDisabledDescription");
			applyStringValue("parking-disabled", parkingDisabled);
		}
	}

	public LanguageConfigTask(Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
	}
}
