/*
 * Holds one lazily created SpeechManager bound to the application context. On first request it
 * fills in the audio manager and context fields, then starts the TTS engine.
 */
package nl.talririx.managers.speech;

import android.content.Context;
import android.media.AudioManager;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SpeechManagerInstance extends SpeechManager {

	//region Private Properties
	private Context appContext;
	//endregion

	private SpeechManagerInstance(Context context) {
		this.appContext = context;
	}

	private static SpeechManagerInstance instance;

	/**
	 * Later calls return the existing instance and ignore their context argument.
	 */
	public static SpeechManagerInstance getInstance(Context someContext) {
		if (instance == null) {
			// Swapped out while the instance is set up and restored afterwards
			OnViewChangedNotifier instanceState = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);

			// Using the application context keeps the singleton from holding on to the caller's
			// Activity.
			instance = new SpeechManagerInstance(someContext.getApplicationContext());
			instance.audioManager = (AudioManager) instance.appContext.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
			instance.context = instance.appContext;

			// Runs after context is assigned, since initTts passes it to the TextToSpeech
			// constructor.
			instance.initTts();

			OnViewChangedNotifier.replaceNotifier(instanceState);
		}

		return instance;
	}
}
