/*
 * Queues work and toasts on the main thread through MainHandler's shared Handler, runs code while
 * swallowing its failures, applies the app locale to a context, and opens a default preferences
 * editor.
 */
package nl.talririx.extensions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.managers.locale.LocaleHelper;

public final class UiUtilsKt {
    /**
     * The Runnable runs f on the main thread once delayMillis has passed, whichever thread calls
     * this.
     */
    public static final <T> void postDelayed(long delayMillis, final Function0<kotlin.Unit> f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        MainHandler mainHandler = MainHandler.INSTANCE;
        MainHandler.getHandler().postDelayed(new Runnable() {
            public final void run() {
                Intrinsics.checkExpressionValueIsNotNull(f.invoke(), "invoke(...)");
            }
        }, delayMillis);
    }

    /**
     * Same as postDelayed with no delay: f runs on the main thread after work already queued
     * there.
     */
    public static final <T> void post(final Function0<kotlin.Unit> f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        MainHandler mainHandler = MainHandler.INSTANCE;
        MainHandler.getHandler().post(new Runnable() {
            public final void run() {
                Intrinsics.checkExpressionValueIsNotNull(f.invoke(), "invoke(...)");
            }
        });
    }

    /**
     * Returns f's result, or null if it throws anything, Errors included; a null result and a
     * failure look the same to the caller.
     */
    public static final <E> E runSafely(Function0<? extends E> f) {
        Intrinsics.checkParameterIsNotNull(f, "f");
        try {
            return f.invoke();
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static final ContextWrapper wrapContext(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$receiver");
        ContextWrapper wrapLocaleContext = LocaleHelper.wrapContext(context);
        Intrinsics.checkExpressionValueIsNotNull((Object) wrapLocaleContext, "LanguageManager.wrapLocaleContext(this)");
        return wrapLocaleContext;
    }

    /**
     * Each call opens a new editor, and nothing is saved until the caller calls apply or commit,
     * which is why the lint warning is suppressed.
     */
    @SuppressLint({"CommitPrefEdits"})
    public static final SharedPreferences.Editor getPrefsEditor(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$receiver");
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        Intrinsics.checkExpressionValueIsNotNull((Object) edit, "PreferenceManager.getDef…dPreferences(this).edit()");
        return edit;
    }

    /**
     * Can be called from any thread because the toast is created on the main thread; the returned
     * boolean says only whether the Runnable was queued.
     */
    public static final boolean showToast(final Context context, final String message) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(message, "message");
        MainHandler mainHandler = MainHandler.INSTANCE;
        return MainHandler.getHandler().post(new Runnable() {
            public final void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The string is resolved on the caller's thread before the toast is queued.
     */
    public static final boolean showToastRes(Context context, int stringRes) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        String string = context.getString(stringRes);
        Intrinsics.checkExpressionValueIsNotNull((Object) string, "context.getString(stringRes)");
        return showToast(context, string);
    }
}
