/*
 * Wraps one TextToSpeech engine created for a Context and uses this object as the engine's init
 * listener. Speaking is only allowed once init reports success. setLanguageWithFallback picks a
 * language the engine reports as available, falling back from Luxembourgish to German. SpeakTask
 * checks ready and then sets the language before each utterance. TtsManagerHolder creates the
 * instance through TtsManagerFactory.
 */
package nl.talririx.fmcore.audio;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashSet;

import org.slf4j.Logger;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.config.api.LoggerProviderKt;
import nl.talririx.fmcore.service.locale.SupportedLanguage;

/**
 * Provides all the functionality for using TTS.
 * Each instance of the [TtsManager] contains the reference to [TextToSpeech].
 * At the start the TTS engine will be checked and will notify when the engine is ready.
 */
public final class TtsManager implements TextToSpeech.OnInitListener {
    final Context context;
    final TextToSpeech tts;
    /**
     * Stays false until onInit reports success, and goes back to false if an init reports failure.
     */
    boolean ready;
    private HashSet<SupportedLanguage> supportedLocales;
    public static final TtsManagerHolder factory = new TtsManagerHolder((byte) 0);

    @Override
    public final void onInit(int status) {
        this.ready = status == TextToSpeech.SUCCESS;
    }

    private TtsManager(Context context) {
        this.context = context;
        // Init runs asynchronously after construction, so ready is false until the engine calls
        // onInit.
        this.tts = new TextToSpeech(this.context, (TextToSpeech.OnInitListener) this);
        this.supportedLocales = new HashSet<>();
    }

    public TtsManager(Context context, byte b) {
        this(context);
    }

    /**
     * Returns true only if a language was actually set. For example, if Luxembourgish is
     * unavailable but German is available, German is set and true is returned. Any other
     * unavailable language returns false with no fallback.
     */
    final boolean setLanguageWithFallback(SupportedLanguage supportedLanguage) {
        boolean isLanguageAvailable = isLanguageAvailable(supportedLanguage);
        if (!isLanguageAvailable && supportedLanguage == SupportedLanguage.LUXEMBOURGISH) {
            supportedLanguage = SupportedLanguage.GERMAN;
            isLanguageAvailable = isLanguageAvailable(supportedLanguage);
        }
        if (!isLanguageAvailable) {
            return false;
        }
        try {
            this.tts.setLanguage(supportedLanguage.getLocale());
            return true;
        } catch (Exception e) {
            Logger logger = LoggerProviderKt.getDefaultLogger(ConfigHolder.getLoggerProvider());
            if (logger != null) {
                logger.error("[TTS-MANAGER] Exception setting TTS language: ".concat(String.valueOf(e)));
            }
            return false;
        }
    }

    private final boolean isLanguageAvailable(SupportedLanguage supportedLanguage) {
        int availability = this.tts.isLanguageAvailable(supportedLanguage.getLocale());
        // Accepts language, country and variant matches. Missing data and unsupported languages
        // are rejected.
        return (availability == TextToSpeech.LANG_AVAILABLE || availability == TextToSpeech.LANG_COUNTRY_AVAILABLE) || availability == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;
    }
}
