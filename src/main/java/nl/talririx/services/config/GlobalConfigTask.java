package nl.talririx.services.config;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.models.data.o.KeyedValue;
import nl.talririx.util.AppPreferences;

import org.json.JSONObject;

/**
 * Copies values from the shared config.json into preferences. A missing string or int key leaves
 * the stored value as it was, but boolean keys and the nested sections always overwrite.
 */
public final class GlobalConfigTask extends ConfigTask {
	/**
	 * Shared holder for one instance; the byte argument is ignored.
	 */
	public static final GlobalConfigTaskFactory factory = new GlobalConfigTaskFactory((byte) 0);

	@Override
	protected String getConfigFileName() {
		return "config.json";
	}

	@Override
	protected KeyedValue<Long> getLastCheckedPreference() {
		KeyedValue<Long> configLastCheckedIfModified = AppPreferences.CONFIG_LAST_CHECKED_IF_MODIFIED;
		Intrinsics.checkExpressionValueIsNotNull((Object) configLastCheckedIfModified, "AppPreferences.CONFIG_LAST_CHECKED_IF_MODIFIED");
		return configLastCheckedIfModified;
	}

	@Override
	protected KeyedValue<Integer> getLastVersionPreference() {
		KeyedValue<Integer> configLastVersionDownload = AppPreferences.CONFIG_LAST_VERSION_DOWNLOAD;
		Intrinsics.checkExpressionValueIsNotNull((Object) configLastVersionDownload, "AppPreferences.CONFIG_LAST_VERSION_DOWNLOAD");
		return configLastVersionDownload;
	}

	@Override
	protected void applyConfigValues() {
		{
			KeyedValue<String> configDfpTagsNl = AppPreferences.CONFIG_DFP_TAGS_NL;
			Intrinsics.checkExpressionValueIsNotNull((Object) configDfpTagsNl, "AppPreferences.CONFIG_DFP_TAGS_NL");
			applyStringValue("dfptags-android-nl", configDfpTagsNl);
		}

		{
			KeyedValue<String> configDfpTagsBe = AppPreferences.CONFIG_DFP_TAGS_BE;
			Intrinsics.checkExpressionValueIsNotNull((Object) configDfpTagsBe, "AppPreferences.CONFIG_DFP_TAGS_BE");
			applyStringValue("dfptags-android-be", configDfpTagsBe);
		}

		{
			KeyedValue<Integer> configLatestVersion = AppPreferences.CONFIG_LATEST_VERSION;
			Intrinsics.checkExpressionValueIsNotNull((Object) configLatestVersion, "AppPreferences.CONFIG_LATEST_VERSION");
			applyIntValue("b", configLatestVersion);
		}
		{
			KeyedValue<String> configSecondFcd = AppPreferences.CONFIG_SECOND_FCD;
			Intrinsics.checkExpressionValueIsNotNull((Object) configSecondFcd, "AppPreferences.CONFIG_SECOND_FCD");
			applyStringValue("fcd", configSecondFcd);
		}
		{
			KeyedValue<String> reverseGeocodingUrl = AppPreferences.CONFIG_REVERSE_GEOCODING_URL;
			Intrinsics.checkExpressionValueIsNotNull((Object) reverseGeocodingUrl, "AppPreferences.CONFIG_REVERSE_GEOCODING_URL");
			applyStringValue("revgeo", reverseGeocodingUrl);
		}
		{
			KeyedValue<String> parseServerBackup = AppPreferences.CONFIG_PARSE_SERVER_URL;
			Intrinsics.checkExpressionValueIsNotNull((Object) parseServerBackup, "AppPreferences.CONFIG_PARSE_SERVER_URL");
			applyStringValue("parse-server", parseServerBackup);
		}
		{
			KeyedValue<String> roadassistPrices = AppPreferences.CONFIG_ROAD_ASSIST_PRICES;
			Intrinsics.checkExpressionValueIsNotNull((Object) roadassistPrices, "AppPreferences.CONFIG_ROAD_ASSIST_PRICES");
			applyStringValue("road-assist-pricing", roadassistPrices);
		}
		{
			KeyedValue<String> inactiveNotificationText = AppPreferences.CONFIG_INACTIVE_NOTIFICATION_TEXT;
			Intrinsics.checkExpressionValueIsNotNull((Object) inactiveNotificationText, "AppPreferences.CONFIG_INACTIVE_NOTIFICATION_TEXT");
			applyStringValue("inactive-notification-text", inactiveNotificationText);
		}
		{
			KeyedValue<Boolean> temp4411ProxyEnabled = AppPreferences.CONFIG_4411_TEMP_PROXY_ENABLED;
			Intrinsics.checkExpressionValueIsNotNull((Object) temp4411ProxyEnabled, "AppPreferences.CONFIG_4411_TEMP_PROXY_ENABLED");
			// Booleans are always written, so a missing key switches the flag off.
			applyBooleanValue("4411-temp-proxy-enabled", temp4411ProxyEnabled);
		}

		{
			// If the section or a key is missing, readInt gives null and that null is passed to
			// setValue.
			JSONObject fcdRegularJsonSection = getJsonObject("fcd-regular");
			AppPreferences.setValue(context, AppPreferences.gpsCollectInterval, readInt(fcdRegularJsonSection, "MEASURE"));
			AppPreferences.setValue(context, AppPreferences.gpsSendInterval, readInt(fcdRegularJsonSection, "SEND"));
		}
		{
			JSONObject citsJsonSection = getJsonObject("cits");
			// A missing cits section or key disables both flags.
			AppPreferences.setValue(context, AppPreferences.citsEnabled, readBoolean(citsJsonSection, "sdk"));
			AppPreferences.setValue(context, AppPreferences.citsMatrixEnabled, readBoolean(citsJsonSection, "matrix_signs"));
		}

		{
			JSONObject obj = getJsonObject("parking");

			// The old cost must be read before it is overwritten. Otherwise the changed flag would
			// compare the new value with itself and always be false. For example, stored 30 and
			// new 35 sets changed to true. Two nulls count as equal.
			Integer oldValue = AppPreferences.getInt(context, AppPreferences.parkingTransactionCost);
			Integer newValue = readInt(obj, "transaction_cost");

			AppPreferences.setValue(context, AppPreferences.parkingTransactionCostChanged, !Intrinsics.areEqual(oldValue, newValue));
			AppPreferences.setValue(context, AppPreferences.parkingTransactionCost, newValue);

			// Missing keys write false.
			AppPreferences.setValue(context, AppPreferences.parkingEnabled, readBoolean(obj, "enabled"));
			AppPreferences.setValue(context, AppPreferences.parkingRotterdamOnly, readBoolean(obj, "rotterdamOnly"));
		}
	}

	public GlobalConfigTask(Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
	}
}
