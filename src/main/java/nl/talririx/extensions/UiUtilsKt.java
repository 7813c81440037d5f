package nl.talririx.extensions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import c.e.a.a_2;
import c.e.b.l;

import nl.talririx.managers.locale.LocaleHelper;

public final class UiUtilsKt {
    /**
     * Runs f on the main thread after delayMillis. It can be called from any thread.
     */
    public static final <T> void postDelayed(long delayMillis, final a_2<c.o> f) {
        l.b(f, "f");
        MainHandler mainHandler = MainHandler.INSTANCE;
        MainHandler.getHandler().postDelayed(new Runnable() {
            public final void run() {
                l.a(f.invoke(), "invoke(...)");
            }
        }, delayMillis);
    }

    public static final <T> void post(final a_2<c.o> f) {
        l.b(f, "f");
        MainHandler mainHandler = MainHandler.INSTANCE;
        MainHandler.getHandler().post(new Runnable() {
            public final void run() {
                l.a(f.invoke(), "invoke(...)");
            }
        });
    }

    /**
     * Catches every Throwable, Errors included, and returns null. A null result can therefore mean
     * failure or a genuine null from f.
     */
    public static final <T, E> E runSafely(a_2<? extends E> f) {
        l.b(f, "f");
        try {
            return f.invoke();
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static final ContextWrapper wrapContext(Context context) {
        l.b(context, "$receiver");
        ContextWrapper wrapLocaleContext = LocaleHelper.wrapLocaleContext(context);
        l.a((Object) wrapLocaleContext, "LanguageManager.wrapLocaleContext(this)");
        return wrapLocaleContext;
    }

    /**
     * Returns an uncommitted editor, so the caller must call apply or commit.
     */
    @SuppressLint({"CommitPrefEdits"})
    public static final SharedPreferences.Editor getPrefsEditor(Context context) {
        l.b(context, "$receiver");
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        l.a((Object) edit, "PreferenceManager.getDef…dPreferences(this).edit()");
        return edit;
    }

    /**
     * Posting to the main handler allows calls from background threads. Duration 1 is
     * Toast.LENGTH_LONG. The result says whether the post was queued, not whether the toast
     * showed.
     */
    public static final boolean showToast(final Context context, final String message) {
        l.b(context, "context");
        l.b(message, "message");
        MainHandler mainHandler = MainHandler.INSTANCE;
        return MainHandler.getHandler().post(new Runnable() {
            public final void run() {
                Toast.makeText(context, message, 1).show();
            }
        });
    }

    public static final boolean showToastRes(Context context, int stringRes) {
        l.b(context, "context");
        String string = context.getString(stringRes);
        l.a((Object) string, "context.getString(stringRes)");
        return showToast(context, string);
    }
}
