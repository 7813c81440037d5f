/*
 * When run, cancels the toast in ToastUtils.currentToast and shows a new one. The new toast uses
 * the toast_margin layout with the given message and long duration, and is pinned to the bottom
 * with zero offsets. Sharing currentToast means a newer toast replaces an older one instead of
 * queuing behind it.
 */
package nl.talririx.views.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import be.landeto.touringmobilis.R;

 final class ShowMarginToastRunnable implements Runnable {
    final Context context;
    final String message;
    final int duration;

    ShowMarginToastRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
        this.duration = Toast.LENGTH_LONG;
    }

     @Override
     public final void run() {
        // This is null before the first toast, and the check skips the cancel in that case.
        if (ToastUtils.currentToast != null) {
            ToastUtils.currentToast.cancel();
        }

        ToastUtils.currentToast = new Toast(this.context);
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.toast_margin, null);
        ((TextView) inflate.findViewById(R.id.message)).setText(this.message);
        ToastUtils.currentToast.setDuration(this.duration);
        ToastUtils.currentToast.setView(inflate);
        // Zero x and y offsets place the toast flush with the bottom edge.
        ToastUtils.currentToast.setGravity(Gravity.BOTTOM, 0, 0);
        ToastUtils.currentToast.show();
    }
}
