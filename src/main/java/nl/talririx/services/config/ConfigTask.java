/*
 * Base for background workers that keep a JSON config in sync with app preferences. execute and
 * reloadConfig both go through loadConfigIfNeeded, which resets the last-checked time when the
 * stored version differs and then hands off to an asynchronous download task. loadFromCache parses
 * the subclass's file into cachedJson and then calls applyConfigValues, whose helpers all read
 * that shared field. Subclasses supply the file name, the two bookkeeping preferences and the
 * mapping from JSON keys to preferences.
 */
package nl.talririx.services.config;

import android.content.Context;

import java.io.FileInputStream;
import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.extensions.JsonExtensionsKt;
import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;
import nl.talririx.models.data.preference.KeyedValue;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;

import org.jetbrains.anko.AsyncKt;
import org.json.JSONObject;

public abstract class ConfigTask extends BackgroundWorker {
	/**
	 * In this file it is set only by loadFromCache and stays null until a load succeeds.
	 */
	private JSONObject cachedJson;
	final Context context;

	protected abstract String getConfigFileName();

	protected abstract KeyedValue<Long> getLastCheckedPreference();

	protected abstract KeyedValue<Integer> getLastVersionPreference();

	protected abstract void applyConfigValues();

	public ConfigTask(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.context = context;
	}

	protected final void applyStringValue(String configItemKey, KeyedValue<String> appPreference) {
		Intrinsics.checkParameterIsNotNull(configItemKey, "configItemKey");
		Intrinsics.checkParameterIsNotNull(appPreference, "appPreference");
		// A missing key, or no parsed config, leaves the stored preference unchanged.
		String value = cachedJson != null ? cachedJson.optString(configItemKey, null) : null;
		if (value != null) {
			AppPreferences.set(context, appPreference, value);
		}
	}

	protected final void applyIntValue(String configItemKey, KeyedValue<Integer> appPreference) {
		Intrinsics.checkParameterIsNotNull(configItemKey, "configItemKey");
		Intrinsics.checkParameterIsNotNull(appPreference, "appPreference");
		Integer value = readInt(cachedJson, configItemKey);
		if (value != null) {
			int intValue = value.intValue();
			AppPreferences.set(context, appPreference, Integer.valueOf(intValue));
		}
	}

	protected static Integer readInt(JSONObject receiver, String key) {
		Intrinsics.checkParameterIsNotNull(key, "key");
		// A null section or config gives null without calling getIntLenient, so callers can pass
		// the result of getJsonObject straight in.
		return receiver != null ? JsonExtensionsKt.getIntLenient(receiver, key) : null;
	}

	protected final void applyBooleanValue(String configItemKey, KeyedValue<Boolean> appPreference) {
		Intrinsics.checkParameterIsNotNull(configItemKey, "configItemKey");
		Intrinsics.checkParameterIsNotNull(appPreference, "appPreference");
		// Unlike the string and int helpers, this always writes: a missing key or a null config
		// stores false, so a preference that was true becomes false.
		AppPreferences.set(context, appPreference, readBoolean(cachedJson, configItemKey));
	}

	protected static boolean readBoolean(JSONObject receiver, String key) {
		Intrinsics.checkParameterIsNotNull(key, "key");
		if (receiver != null) {
			return receiver.optBoolean(key, false);
		}
		return false;
	}

	protected final JSONObject getJsonObject(String key) {
		Intrinsics.checkParameterIsNotNull(key, "key");
		return cachedJson != null ? cachedJson.optJSONObject(key) : null;
	}

	public static final String readCachedConfig(ConfigTask configTask) {
		return ConfigHolder.getStringProvider().getMessageByKey(configTask.context, configTask.getConfigFileName());
	}

	public static final void loadFromCache(ConfigTask configTask) {
		try {
			FileInputStream inputStream = configTask.context.openFileInput(configTask.getConfigFileName());
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			inputStream.close();
			Charset charset = Charset.forName("UTF-8");
			Intrinsics.checkExpressionValueIsNotNull(charset, "Charset.forName(\"UTF-8\")");
			// cachedJson must be set before applyConfigValues, because every apply helper reads
			// it.
			configTask.cachedJson = new JSONObject(new String(buffer, charset));
			configTask.applyConfigValues();
		} catch (Exception e) {
			new StringBuilder("Exception while opening config from file: ").append(e.toString());
		}
	}

	@Override
	public final void execute() {
		loadConfigIfNeeded();
	}

	public final void reloadConfig() {
		// Zeroing the last-checked time is the same reset that a version change performs; after it
		// the normal load path runs.
		AppPreferences.setLong(context, getLastCheckedPreference(), 0L);
		loadConfigIfNeeded();
	}

	private void loadConfigIfNeeded() {
		if (BuildFlavor.isRobolectric()) {
			return;
		}
		// A different stored version resets the last-checked time so the config is fetched again
		Integer lastVersion = AppPreferences.getInt(context, getLastVersionPreference());
		// Example: a stored value of null or 526 triggers the reset, while 527 keeps the
		// last-checked time; the download starts in every case.
		if (lastVersion == null || 527 != lastVersion.intValue()) {
			AppPreferences.setLong(context, getLastCheckedPreference(), 0L);
			new StringBuilder("Forcing new config download because the version changed [previous version ").append(lastVersion).append("] [current version 527]");
		}
		downloadConfigAsync();
	}

	private void downloadConfigAsync() {
		// Anko runs the task on a background thread with this worker as receiver, so execute
		// returns before the download finishes.
		AsyncKt.doAsync(this, new EndpointDownloadTask(this));
	}

	@Override
	public String getName() {
		// Both subclasses inherit this name, so the global and language tasks report the same
		// name.
		return "ConfigLaunchTask";
	}
}
