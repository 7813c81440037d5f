/*
 * Keeps a local speed camera store in step with a webservice. startSync sets the updating flag
 * under the object's lock and starts RevisionSyncLoop asynchronously. That loop calls
 * getUpdateList, which asks the service for revisions after dao.getLatestRevision. It then calls
 * processUpdates, which downloads each update and applies its new, edit and removed entries
 * through the store before recording the version. The loop repeats until no list comes back or an
 * update fails, after which markIdle clears the flag so that a later startSync can run again.
 */
package nl.talririx.fmcore.sync;

import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.config.api.StringProvider;
import nl.talririx.fmcore.data.BitEncoder;
import nl.talririx.fmcore.data.roads.SpeedCamStore;
import nl.talririx.fmcore.data.roads.SpeedCamStoreImpl;
import nl.talririx.fmcore.data.parsers.ReportResponse;
import nl.talririx.fmcore.network.SharedWebserviceClient;
import nl.talririx.fmcore.network.WebserviceClient;

import org.jetbrains.anko.AsyncKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpeedCamSyncer {
   public static final SpeedCamSyncerSingleton Companion = new SpeedCamSyncerSingleton((byte)0);
   private final Context context;
   private final String tag;
   public final SpeedCamStore dao;
   private final WebserviceClient webservice;
   /**
    * This flag is true from startSync until markIdle, and it keeps a second sync loop from
    * starting while one runs.
    */
   private boolean updating;


   public final synchronized void startSync() {
      // A call made while a loop is running does nothing, and it does not queue another sync.
      if(!this.updating) {
         this.updating = true;
         // The flag is set before the async body starts, so a call that arrives in between still
         // sees it set.
         AsyncKt.doAsync(this, (Function1)(new RevisionSyncLoop(this)));
      }

   }

   /**
    * Returns the updates array from the reply. It returns null when the reply has no updates key
    * or when any step throws, and null ends the sync loop.
    */
   private final JSONArray fetchUpdateList() {
      JSONArray updates = null;
      try {
         // With a latest revision of 12, the arguments read getSpeedcamRevisions&versie=12.
         String arguments = "getSpeedcamRevisions&versie=" + this.dao.getLatestRevision();
         StringProvider urlProvider = ConfigHolder.getStringProvider();
         // The arguments become a string of '0' and '1' characters, eight for each byte, before
         // they go to the string provider.
         String binaryArguments = BitEncoder.toBitString(arguments);
         Intrinsics.checkExpressionValueIsNotNull(binaryArguments, "ServiceStringConverter.toBinary(arguments)");
         // The provider's result is used directly as the request URL.
         String url = urlProvider.getTitleByKey(this.context, binaryArguments);
         String response = this.webservice.get(url, new ReportResponse());
         JSONObject content = new JSONObject(response);
         if(content.has("updates")) {
            updates = content.getJSONArray("updates");
         }
      } catch (Exception exception) {
         Log.e(this.tag, "Exception while checking for new revisions: ".concat(String.valueOf(exception)));
         Crashlytics.logException((Throwable)exception);
      }

      return updates;
   }

   /**
    * Inserts each entry separately. A constraint violation is logged and reported, a malformed
    * entry is only logged, and either way the remaining entries are still written.
    */
   private final void saveNewSpeedCams(JSONArray newSpeedCams) {
      int i = 0;

      for(int count = newSpeedCams.length(); i < count; ++i) {
         try {
            JSONObject cam = newSpeedCams.getJSONObject(i);
            this.dao.insertSpeedCam(cam);
         } catch (SQLiteConstraintException exception) {
            Log.e(this.tag, "Exception writing speedCam to DB: " + exception.toString());
            Crashlytics.logException((Throwable)exception);
         } catch (JSONException exception) {
            Log.e(this.tag, "Exception parsing new speedcam");
         }
      }

   }

   /**
    * Only JSON errors are caught here, so any other exception from updateSpeedCam leaves the loop
    * and reaches processUpdates, which stops the run.
    */
   private final void saveEditedSpeedCams(JSONArray editedSpeedCams) {
      int i = 0;

      for(int count = editedSpeedCams.length(); i < count; ++i) {
         try {
            JSONObject cam = editedSpeedCams.getJSONObject(i);
            this.dao.updateSpeedCam(cam);
         } catch (JSONException exception) {
            Log.e(this.tag, "Exception parsing edit speedcam");
         }
      }

   }

   /**
    * Each entry is an id string. A malformed entry is skipped, while any other exception from
    * deleteSpeedCam escapes to processUpdates.
    */
   private final void removeSpeedCams(JSONArray removedSpeedCams) {
      int i = 0;

      for(int count = removedSpeedCams.length(); i < count; ++i) {
         try {
            String id = removedSpeedCams.getString(i);
            this.dao.deleteSpeedCam(id);
         } catch (JSONException exception) {
            Log.e(this.tag, "Exception parsing removed id");
         }
      }

   }

   /**
    * Applies the updates in list order. For each one it downloads the link, applies the new, edit
    * and removed sections in that order, then records the version. Any exception stops all
    * remaining updates and returns false, so the sync loop ends instead of refetching the same list.
    */
   public static final boolean processUpdates(SpeedCamSyncer syncer, JSONArray updates) {
      try {
         // Progress message is built but not logged
         new StringBuilder("Processing ").append(updates.length()).append(" updates");
         int count = updates.length();
         for(int i = 0; i < count; ++i) {
            // A non-object entry, or a missing link or version, throws before this update writes
            // anything, and that ends the whole run.
            JSONObject update = updates.getJSONObject(i);
            Intrinsics.checkExpressionValueIsNotNull(update, "update");
            String downloadUrl = update.getString("link");
            String newRevision = update.getString("version");
            // This blocking download runs on the doAsync worker thread, not on the UI thread.
            String content = syncer.webservice.get(downloadUrl, new ReportResponse());
            JSONObject json = new JSONObject(content);
            // Each section is optional. Sections are applied new, then edit, then removed, so a
            // removal in the same update is applied after the insert.
            if(json.has("new")) {
               JSONArray newSpeedCams = json.getJSONArray("new");
               Intrinsics.checkExpressionValueIsNotNull(newSpeedCams, "newSpeedCams");
               syncer.saveNewSpeedCams(newSpeedCams);
            }

            if(json.has("edit")) {
               JSONArray editedSpeedCams = json.getJSONArray("edit");
               Intrinsics.checkExpressionValueIsNotNull(editedSpeedCams, "editedSpeedCams");
               syncer.saveEditedSpeedCams(editedSpeedCams);
            }

            if(json.has("removed")) {
               JSONArray removedSpeedCams = json.getJSONArray("removed");
               Intrinsics.checkExpressionValueIsNotNull(removedSpeedCams, "removedSpeedCams");
               syncer.removeSpeedCams(removedSpeedCams);
            }

            // The version is recorded only after all three sections have run. If an exception
            // occurs above, the version stays unrecorded, while the entries already written stay
            // in the store.
            syncer.dao.insertRevision(newRevision);
            // The formatted message is only null-checked; it is not logged.
            Intrinsics.checkExpressionValueIsNotNull(String.format("New speedCam db revision added: [version %s]",
                    Arrays.copyOf(new Object[]{newRevision}, 1)), "java.lang.String.format(format, *args)");
         }
         return true;
      } catch (Exception exception) {
         Crashlytics.logException((Throwable)exception);
         Log.e(syncer.tag, "Stopping updates; exception updating revision: ".concat(String.valueOf(exception)));
         return false;
      }
   }

   private SpeedCamSyncer(Context context) {
      this.context = context;
      // The log tag is the simple class name, SpeedCamSyncer.
      this.tag = this.getClass().getSimpleName();
      SpeedCamStoreImpl store = SpeedCamStoreImpl.create(this.context);
      Intrinsics.checkExpressionValueIsNotNull(store, "SpeedCamDao_.getInstance_(context)");
      this.dao = (SpeedCamStore)store;
      SharedWebserviceClient client = SharedWebserviceClient.getInstance(this.context);
      Intrinsics.checkExpressionValueIsNotNull(client, "WebserviceClient_.getInstance_(context)");
      this.webservice = (WebserviceClient)client;
   }

   /**
    * These static bridges let RevisionSyncLoop reach the private fetchUpdateList and the updating
    * flag.
    */
   public static final JSONArray getUpdateList(SpeedCamSyncer syncer) {
      return syncer.fetchUpdateList();
   }

   public static final void markIdle(SpeedCamSyncer syncer) {
      syncer.updating = false;
   }

   /**
    * The byte is ignored; it only gives this constructor a signature distinct from the private
    * one.
    */
   public SpeedCamSyncer(Context context, byte marker) {
      this(context);
   }
}
