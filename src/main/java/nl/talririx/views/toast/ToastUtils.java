package nl.talririx.views.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Both methods post to the main looper, so they return at once from any thread. The runnables then
 * read and replace currentToast on the main thread.
 */
public final class ToastUtils {
    static Toast currentToast;

    public static void showToast(Context context, String str, int duration) {
        new Handler(Looper.getMainLooper()).post(new ShowToastRunnable(context, str, duration));
    }

    public static void showMarginToast(Context context, String str) {
        new Handler(Looper.getMainLooper()).post(new ShowMarginToastRunnable(context, str));
    }
}
