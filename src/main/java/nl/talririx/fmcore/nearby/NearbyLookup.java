/*
 * Runs as an Anko async body that fetches road info for a pair of locations. On the background
 * thread, invoke calls RoadInfoFetcher.fetchRoadInfoWithPrevious with the context, location and
 * currentLocation held since construction. It then posts a ResultForwarder through uiThread. The
 * forwarder hands the captured result to the callback on the UI thread.
 */
package nl.talririx.fmcore.nearby;

import android.content.Context;
import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.models.data.roadinfo.RoadInfoResult;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

/**
 * Background task that fetches road info for {@code location} and {@code currentLocation}
 * and hands the result to {@code callback} on the UI thread.
 */
public final class NearbyLookup extends Lambda implements Function1 {
   final Context context;
   final Location currentLocation;
   final Location location;
   final Function1 callback;


   @Override
   public final Object invoke(Object receiver) {
      AnkoAsyncContext asyncContext = (AnkoAsyncContext)receiver;
      Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");
      final RoadInfoFetcher fetcher = RoadInfoFetcher.INSTANCE;
      // location goes before currentLocation, which follows the constructor's argument order
      // rather than the order of the field declarations.
      final RoadInfoResult result = RoadInfoFetcher.fetchRoadInfoWithPrevious(this.context, this.location, this.currentLocation);

      // The callback runs on the UI thread only after the blocking fetch above has finished.
      AsyncKt.uiThread(asyncContext, (Function1)(new NearbyLookup.ResultForwarder(this, result)));
      return Unit.INSTANCE;
   }

   /**
    * The constructor takes location before currentLocation, so callers must keep that order.
    */
   public NearbyLookup(Context context, Location location, Location currentLocation, Function1 callback) {
      super(1);
      this.context = context;
      this.location = location;
      this.currentLocation = currentLocation;
      this.callback = callback;
   }

   static final class ResultForwarder extends Lambda implements Function1 {
      final NearbyLookup parent;
      final RoadInfoResult result;

      @Override
      public final Object invoke(Object fetcher) {
         // The argument is only null-checked; the value delivered is the result captured at
         // construction.
         Intrinsics.checkParameterIsNotNull((RoadInfoFetcher)fetcher, "it");
         this.parent.callback.invoke(this.result);
         return Unit.INSTANCE;
      }

      ResultForwarder(NearbyLookup parent, RoadInfoResult result) {
         super(1);
         this.parent = parent;
         this.result = result;
      }
   }
}
