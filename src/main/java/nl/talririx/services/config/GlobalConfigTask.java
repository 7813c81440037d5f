/*
 * Maps the app-wide file config.json onto preferences. Flat string, int and boolean keys go
 * through the base helpers, and three nested sections are read directly. For the parking section
 * it also records whether the transaction cost differs from the stored one before replacing it.
 */
package nl.talririx.services.config;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.util.AppPreferences;

import org.json.JSONObject;

public final class GlobalConfigTask extends ConfigTask {
	/**
	 * Shared holder given the constructor reference that builds a GlobalConfigTask from a Context.
	 */
	public static final GlobalConfigTaskFactory factory = new GlobalConfigTaskFactory((byte) 0);

	@Override
	protected String getConfigFileName() {
		return "config.json";
	}

	@Override
	protected KeyedValue<Long> getLastCheckedPreference() {
		// The last-checked and version preferences are the global config's own pair, separate from
		// the language config's pair.
		KeyedValue<Long> configLastCheckedIfModified = AppPreferences.configLastCheckedIfModified;
		Intrinsics.checkExpressionValueIsNotNull(configLastCheckedIfModified, "AppPreferences.configLastCheckedIfModified");
		return configLastCheckedIfModified;
	}

	@Override
	protected KeyedValue<Integer> getLastVersionPreference() {
		KeyedValue<Integer> configLastVersionDownload = AppPreferences.configLastVersionDownload;
		Intrinsics.checkExpressionValueIsNotNull(configLastVersionDownload, "AppPreferences.configLastVersionDownload");
		return configLastVersionDownload;
	}

	@Override
	protected void applyConfigValues() {
		{
			KeyedValue<String> configDfpTagsNl = AppPreferences.dfptagsAndroidNl;
			Intrinsics.checkExpressionValueIsNotNull(configDfpTagsNl, "AppPreferences.dfptagsAndroidNl");
			applyStringValue("dfptags-android-nl", configDfpTagsNl);
		}

		{
			KeyedValue<String> configDfpTagsBe = AppPreferences.dfptagsAndroidBe;
			Intrinsics.checkExpressionValueIsNotNull(configDfpTagsBe, "AppPreferences.dfptagsAndroidBe");
			applyStringValue("dfptags-android-be", configDfpTagsBe);
		}

		{
			KeyedValue<Integer> configLatestVersion = AppPreferences.latestVersionAndroid;
			Intrinsics.checkExpressionValueIsNotNull(configLatestVersion, "AppPreferences.latestVersionAndroid");
			// The latest version number sits under the short key "b" and is written only when
			// present.
			applyIntValue("b", configLatestVersion);
		}
		{
			KeyedValue<String> configSecondFcd = AppPreferences.secondFcd;
			Intrinsics.checkExpressionValueIsNotNull(configSecondFcd, "AppPreferences.secondFcd");
			applyStringValue("fcd", configSecondFcd);
		}
		{
			KeyedValue<String> reverseGeocodingUrl = AppPreferences.reverseGeocodingUrl;
			Intrinsics.checkExpressionValueIsNotNull(reverseGeocodingUrl, "AppPreferences.reverseGeocodingUrl");
			applyStringValue("revgeo", reverseGeocodingUrl);
		}
		{
			KeyedValue<String> parseServerBackup = AppPreferences.parseServerUrl;
			Intrinsics.checkExpressionValueIsNotNull(parseServerBackup, "AppPreferences.parseServerUrl");
			applyStringValue("parse-server", parseServerBackup);
		}
		{
			KeyedValue<String> roadassistPrices = AppPreferences.roadAssistPrices;
			Intrinsics.checkExpressionValueIsNotNull(roadassistPrices, "AppPreferences.roadAssistPrices");
			applyStringValue("road-assist-pricing", roadassistPrices);
		}
		{
			KeyedValue<String> inactiveNotificationText = AppPreferences.inactiveNotificationText;
			Intrinsics.checkExpressionValueIsNotNull(inactiveNotificationText, "AppPreferences.inactiveNotificationText");
			applyStringValue("inactive-notification-text", inactiveNotificationText);
		}
		{
			KeyedValue<Boolean> temp4411ProxyEnabled = AppPreferences.temp4411ProxyEnabled;
			Intrinsics.checkExpressionValueIsNotNull(temp4411ProxyEnabled, "AppPreferences.temp4411ProxyEnabled");
			// A missing key stores false here, since applyBooleanValue always writes.
			applyBooleanValue("4411-temp-proxy-enabled", temp4411ProxyEnabled);
		}

		{
			// A missing section makes getJsonObject return null. readInt then returns null, and
			// that null is passed to set as is instead of being skipped as applyIntValue would do.
			JSONObject fcdRegularJsonSection = getJsonObject("fcd-regular");
			AppPreferences.set(context, AppPreferences.gpsCollectInterval, readInt(fcdRegularJsonSection, "MEASURE"));
			AppPreferences.set(context, AppPreferences.gpsSendInterval, readInt(fcdRegularJsonSection, "SEND"));
		}
		{
			JSONObject citsJsonSection = getJsonObject("cits");
			// Without the section both flags are written as false.
			AppPreferences.set(context, AppPreferences.citsEnabled, readBoolean(citsJsonSection, "sdk"));
			AppPreferences.set(context, AppPreferences.citsMatrixEnabled, readBoolean(citsJsonSection, "matrix_signs"));
		}

		{
			JSONObject parkingJsonSection = getJsonObject("parking");

			// The old cost must be read before the new one is stored, or the changed flag would
			// compare the value with itself.
			Integer oldValue = AppPreferences.getInt(context, AppPreferences.parkingTransactionCost);
			Integer newValue = readInt(parkingJsonSection, "transaction_cost");

			// areEqual handles nulls. Example: stored 35 with config 40 sets the flag true, and 35
			// with 35 sets it false; with no stored value and no parking section both sides are
			// null, so it is false.
			AppPreferences.set(context, AppPreferences.parkingTransactionCostChanged, !Intrinsics.areEqual(oldValue, newValue));
			AppPreferences.set(context, AppPreferences.parkingTransactionCost, newValue);

			// A missing section turns off both parking and the Rotterdam-only flag.
			AppPreferences.set(context, AppPreferences.parkingEnabled, readBoolean(parkingJsonSection, "enabled"));
			AppPreferences.set(context, AppPreferences.parkingRotterdamOnly, readBoolean(parkingJsonSection, "rotterdamOnly"));
		}
	}

	public GlobalConfigTask(Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
	}
}
