/*
 * Wraps InputMethodManager calls to show or hide the soft keyboard. Every entry point does nothing
 * on a null view, context or activity, and the activity and close variants build on
 * hideKeyboard(View).
 */
package nl.talririx.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view or an activity.
 */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            showKeyboard(view.getContext(), view);
        }
    }

    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The view takes focus first, because the input method opens only for the focused view.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system
            // may ignore it.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Hiding works through the window token, so any view attached to the window will do;
            // flags 0 put no condition on hiding.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Hides the keyboard of the activity's focused view, if any
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        // When no view has focus, the decor view stands in, since it shares the activity's window
        // token.
        hideKeyboard(focused != null ? focused : activity.getWindow().getDecorView());
    }

    // Hides the keyboard and takes the focus away from the view
    public static void closeKeyboard(View view) {
        hideKeyboard(view);
        if (view != null) {
            view.clearFocus();
        }
    }
}
