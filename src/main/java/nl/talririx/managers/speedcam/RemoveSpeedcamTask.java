/*
 * Removes a speed camera report by its reportId in the background and shows a success or error
 * toast afterwards. Unlike the add and edit tasks, it leaves the current screen open, so its
 * reporter's context need not be an Activity.
 */
package nl.talririx.managers.speedcam;

import android.os.AsyncTask;

import be.landeto.touringmobilis.R;

import nl.talririx.fmcore.data.model.reports.SpeedCam;
import nl.talririx.views.toast.ToastUtils;

public final class RemoveSpeedcamTask extends AsyncTask {
    final SpeedCam speedCam;
    final SpeedCamReporter reporter;


    public RemoveSpeedcamTask(SpeedCamReporter reporter, SpeedCam speedCam) {
        super();
        this.reporter = reporter;
        this.speedCam = speedCam;
    }

    @Override
    protected final void onPostExecute(Object result) {
        if ((Boolean) result) {
            ToastUtils.showToast(this.reporter.context, this.reporter.context.getString(R.string.flitspaalbeheer_wijzigingsucces), 1);

        } else {
            ToastUtils.showToast(this.reporter.context, this.reporter.context.getString(R.string.flitspaalbeheer_wijziginggeensuccesinternet), 1);
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only reportId is sent; no other field of the camera is used.
        return this.reporter.removeSpeedCam(this.speedCam.reportId);
    }
}
