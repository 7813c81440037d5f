/*
 * Creates a TextToSpeech engine and, when the engine reports back through onInit, picks a voice
 * language from LocaleHelper and sets speech rate 1.0. A language whose data is missing opens the
 * system TTS data installer. Other unsupported languages get one retry, with Luxembourgish mapped
 * to German. An engine failure or any exception marks speech unavailable and switches off the
 * signalSpeechAll preference. A change to the forceLocale preference builds a new engine, so the
 * language choice runs again.
 */
package nl.talririx.managers.speech;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.util.AppPreferences;
import nl.talririx.util.BuildFlavor;

public class SpeechManager implements SharedPreferences.OnSharedPreferenceChangeListener, AudioManager.OnAudioFocusChangeListener, TextToSpeech.OnInitListener {

	//region Private Properties
	private TextToSpeech tts;
	//endregion

	//region Protected Properties
	protected Context context;

	protected AudioManager audioManager;
	//endregion

	//region State
	private int state = SpeechState.STATE_UNAVAILABLE;
	//endregion

	//region Working Methods
	public final void initTts() {
		// context must already be set; the engine calls onInit once its initialisation finishes.
		tts = new TextToSpeech(context, this);
	}

	private void openTtsInstaller() {
		Intent installIntent = new Intent();
		installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		// Needed because context can be a non-Activity context, such as the application context
		// SpeechManagerInstance supplies.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(installIntent);
	}
	//endregion

	//region Conformance
	@Override
	public void onInit(int status) {
		try {
			if (status == TextToSpeech.SUCCESS) {
				// State becomes available as soon as the engine starts, and stays so even when the
				// installer is opened.
				this.state = SpeechState.STATE_AVAILABLE;

				SupportedLanguage language = LocaleHelper.getLanguage(context);

				int result = tts.isLanguageAvailable(language.locale);

				if (result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
					tts.setLanguage(language.locale);
					tts.setSpeechRate(1.0f);

					return;
				} else if (result == TextToSpeech.LANG_MISSING_DATA) {
					openTtsInstaller();

					return;
				} else {
					if (language.equals(SupportedLanguage.LUXEMBOURGISH)) {
						language = SupportedLanguage.GERMAN;
					} else if (language.equals(SupportedLanguage.DUTCH) && BuildFlavor.isTouring()) {
						language = SupportedLanguage.DUTCH;
					}

					result = tts.isLanguageAvailable(language.locale);

					if (result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
						tts.setLanguage(language.locale);
						tts.setSpeechRate(1.0f);

						return;
					} else if (result == TextToSpeech.LANG_MISSING_DATA) {
						openTtsInstaller();

						return;
					} else {
						// Reached only when both the first and the fallback language checks fail;
						// unlike an engine failure, the preference is left unchanged.
						this.state = SpeechState.STATE_UNAVAILABLE;
					}
				}
			} else {
				this.state = SpeechState.STATE_UNAVAILABLE;
				AppPreferences.setBoolean(context, AppPreferences.signalSpeechAll, false);
			}
		} catch (Exception e) {
			this.state = SpeechState.STATE_UNAVAILABLE;
			AppPreferences.setBoolean(context, AppPreferences.signalSpeechAll, false);
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equals(AppPreferences.forceLocale.key)) {
			// Builds a new engine, so onInit runs again and picks the newly forced language.
			tts = new TextToSpeech(context, this);
		}
	}
	//endregion
}
