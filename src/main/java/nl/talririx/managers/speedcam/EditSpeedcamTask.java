/*
 * Sends an edit of an existing speed camera report through the reporter in the background. It
 * passes add as false, so the request names the camera's reportId. onPostExecute shows a success
 * or error toast, and on success it finishes the reporter's context, which must be an Activity.
 */
package nl.talririx.managers.speedcam;

import android.app.Activity;
import android.os.AsyncTask;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.views.toast.ToastUtils;

public final class EditSpeedcamTask extends AsyncTask {
    final SpeedCam speedCam;
    final SpeedCamReporter reporter;


    public EditSpeedcamTask(SpeedCamReporter reporter, SpeedCam speedCam) {
        super();
        this.reporter = reporter;
        this.speedCam = speedCam;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Unboxing relies on the non-null Boolean that saveSpeedCam returns on every path.
        if ((Boolean) result) {
            ToastUtils.showToast(this.reporter.context, reporter.context.getString(R.string.flitspaalbeheer_speedcam_edited_succes), 1);
            ((Activity) this.reporter.context).finish();
        } else {
            ToastUtils.showToast(this.reporter.context, reporter.context.getString(R.string.flitspaalbeheer_speedcam_edited_errorinternet), 1);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.reporter.saveSpeedCam(this.speedCam, false);
    }
}
