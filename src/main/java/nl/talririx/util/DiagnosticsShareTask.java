package nl.talririx.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;

import be.landeto.touringmobilis.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import nl.talririx.util.device.DeviceInfo;
import org.apache.commons.lang3.time.DateFormatUtils;

/*
 * This class makes the diagnose, and prepares the content to share to email or other share link choice of the chooser.
 */
final class DiagnosticsShareTask extends AsyncTask {

    final Context context;
    final String reportSource;

    /**
     * Constructor. Saves the context and the source from where the diagnose is called.
     * The source is added to the message text, so it shows where the diagnose was reported from.
     *
     * @param context      the context that starts the chooser
     * @param reportSource the source from where the diagnose is called
     */
    DiagnosticsShareTask(Context context, String reportSource) {
        this.context = context;
        this.reportSource = reportSource;
    }

    /**
     * This task is for creating a zipfile
     *
     * @param objects unused
     * @return whether the zipfile was created
     */
    @Override
    protected final Object doInBackground(Object[] objects) {
        // Runs off the main thread. The boxed result is cast to Boolean in onPostExecute.
        return DiagnosisExporter.createDiagnosisArchive(context);
    }

    /**
     * After the file is created, and zipped this method is called.
     * The method will create an intent, to let Android find all application which is able to receive a file.
     *
     * @param success whether the zipfile was created
     */
    @Override
    protected final void onPostExecute(Object success) {

        // A null result would throw on unboxing. When export fails, or the context is not an
        // Activity, no chooser is shown.
        if ((Boolean) success) {
            // The zipfile in the application's files directory
            File mediaStorageDir = new File(context.getFilesDir(), "app_diagnosis.zip");
            // The authority is the package name plus ".fileprovider". The file must lie under a
            // path that provider exposes, or getUriForFile throws IllegalArgumentException.
            Uri publicUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", mediaStorageDir);

            // Create Intent
            Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            // These grants let the chosen app open the content URI without storage permission.
            emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            emailIntent.setType("vnd.android.cursor.dir/email");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.email_diagnosis_file)});

            // Put file as extra
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(publicUri);
            // ACTION_SEND_MULTIPLE expects EXTRA_STREAM as a list, even for one file.
            emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            // Put subject as extra
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.diagnosis_subject));

            // Add join text
            emailIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.diagnosis_content, context.getString(R.string.app_name), reportSource, "527", "9.1", DeviceInfo.getDeviceName(), DeviceInfo.getOsVersion(), DateFormatUtils.format(new Date(), "dd-MM-yyyy hh:mm")));

            // Show EMAIL app chooser
            if (context instanceof Activity)
                ((Activity) context).startActivityForResult(Intent.createChooser(emailIntent, context.getString(R.string.diagnosis_action)), 16);
        }
    }
}
