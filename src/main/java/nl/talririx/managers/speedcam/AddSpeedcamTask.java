/*
 * Adds a speed camera report off the main thread. doInBackground asks the reporter to save the
 * camera as a new entry, and onPostExecute shows a success or error toast. On success it also
 * finishes the reporter's context, which must therefore be an Activity.
 */
package nl.talririx.managers.speedcam;

import android.app.Activity;
import android.os.AsyncTask;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.views.toast.ToastUtils;

public final class AddSpeedcamTask extends AsyncTask {
    final SpeedCam speedCam;
    final SpeedCamReporter reporter;


    public AddSpeedcamTask(SpeedCamReporter reporter, SpeedCam speedCam) {
        super();
        this.reporter = reporter;
        this.speedCam = speedCam;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The Boolean comes from saveSpeedCam; false covers both a missing connection and any
        // other failure.
        if ((Boolean) result) {
            ToastUtils.showMarginToast(this.reporter.context, this.reporter.context.getString(R.string.flitspaalbeheer_speedcam_added_succes));
            ((Activity) this.reporter.context).finish();
        } else {
            ToastUtils.showMarginToast(this.reporter.context, this.reporter.context.getString(R.string.flitspaalbeheer_speedcam_added_errorinternet));
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.reporter.saveSpeedCam(this.speedCam, true);
    }
}
