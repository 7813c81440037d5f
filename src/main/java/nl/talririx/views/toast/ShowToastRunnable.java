/*
 * When run, replaces the shared toast in ToastUtils.currentToast with a new one. It uses the toast
 * layout, the given message and the duration chosen by the caller, and keeps the platform's
 * default position.
 */
package nl.talririx.views.toast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

 final class ShowToastRunnable implements Runnable {
    final Context context;
    final String message;
    final int duration;

    ShowToastRunnable(Context context, String message, int duration) {
        this.context = context;
        this.message = message;
        this.duration = duration;
    }

     @Override
     public final void run() {
        // Cancelling first means a rapid series of calls shows only the newest message.
        if (ToastUtils.currentToast != null) {
            ToastUtils.currentToast.cancel();
        }

        ToastUtils.currentToast = new Toast(this.context);
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.toast, null);
        ((TextView) inflate.findViewById(R.id.message)).setText(this.message);
        // The duration is passed straight to Toast, so it is expected to be LENGTH_SHORT or
        // LENGTH_LONG.
        ToastUtils.currentToast.setDuration(this.duration);
        ToastUtils.currentToast.setView(inflate);
        ToastUtils.currentToast.show();
    }
}
