package nl.talririx.fmcore.sync;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.json.JSONArray;

/**
 * Async body started by startSync. It keeps fetching and applying revision update lists until a
 * fetch returns none or an update fails.
 */
final class RevisionSyncLoop extends Lambda implements Function1 {
   final SpeedCamSyncer syncer;

   @Override
   public final Object invoke(Object receiver) {
      Intrinsics.checkParameterIsNotNull((AnkoAsyncContext)receiver, "$receiver");

      try {
         // Keep applying update lists until no more updates are returned
         JSONArray list;
         // getUpdateList returns null both when the response has no updates key and when the fetch
         // throws, so either case ends the loop.
         do {
            list = SpeedCamSyncer.getUpdateList(this.syncer);
            if(list == null) {
               break;
            }

            // A failed update stays unrecorded; the next startSync asks for it again.
            if(!SpeedCamSyncer.processUpdates(this.syncer, list)) {
               break;
            }
         } while(true);
      } finally {
         // Clears the updating flag even if processing throws, so a later startSync can launch a
         // new loop.
         SpeedCamSyncer.markIdle(this.syncer);
      }

      return Unit.INSTANCE;
   }

   RevisionSyncLoop(SpeedCamSyncer syncer) {
      super(1);
      this.syncer = syncer;
   }
}
