/*
 * Forces night mode when the worker is executed: an AsyncTask on the worker's executor turns night
 * mode and its forced-active flag on and automatic night mode off, then onPostExecute calls the
 * worker's cancel on the main thread.
 */
package nl.talririx.services.launch;

import android.content.Context;
import android.os.AsyncTask;

import nl.talririx.fmcore.service.lifecycle.BackgroundWorker;
import nl.talririx.util.AppPreferences;

public class DefaultPreferenceLaunchTask extends BackgroundWorker {

    protected Context context;

    @Override
    public final String getName() {
        return DefaultPreferenceLaunchTask.class.getSimpleName();
    }

    @Override
    public final void execute() {

        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                // No guard preference is checked, so all three values are rewritten on every
                // execute, replacing whatever was stored before.
                AppPreferences.setBoolean(context, AppPreferences.nightmode, true);
                AppPreferences.setBoolean(context, AppPreferences.automaticNightmode, false);
                AppPreferences.setBoolean(context, AppPreferences.nightmodeForceActive, true);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                DefaultPreferenceLaunchTask.this.cancel();
            }
        }.executeOnExecutor(getExecutor());
    }
}
