/*
 * Runs as an Anko async body for a single location. On the background thread, invoke calls
 * RoadInfoFetcher.fetchRoadInfo with the stored context and location. It then wraps the result in
 * a ResultForwarder and posts it with uiThread. The forwarder's invoke passes that same result to
 * the callback given at construction. Context, location and callback are fixed when the object is
 * built.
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
 * Background task that fetches road info for {@code location} only
 * and hands the result to {@code callback} on the UI thread.
 */
public final class NearbyFallbackLookup extends Lambda implements Function1 {
   final Context context;
   final Location location;
   final Function1 callback;


   @Override
   public final Object invoke(Object receiver) {
      AnkoAsyncContext asyncContext = (AnkoAsyncContext)receiver;
      Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");

      final RoadInfoFetcher fetcher = RoadInfoFetcher.INSTANCE;
      // The fetch blocks this background thread, so the UI step is posted only after it returns.
      final RoadInfoResult result = RoadInfoFetcher.fetchRoadInfo(context, location);
      // The result is captured in the forwarder, so the UI-thread step does no fetching of its
      // own.
      AsyncKt.uiThread(asyncContext, (Function1)(new ResultForwarder(this, result)));

      return Unit.INSTANCE;
   }

   public NearbyFallbackLookup(Context context, Location location, Function1 callback) {
      // The arity of 1 matches invoke's single receiver argument.
      super(1);
      this.context = context;
      this.location = location;
      this.callback = callback;
   }

   static final class ResultForwarder extends Lambda implements Function1 {
      final NearbyFallbackLookup parent;
      final RoadInfoResult result;

      @Override
      public final Object invoke(Object fetcher) {
         // The argument is only null-checked; the value delivered is the result captured when the
         // forwarder was built.
         Intrinsics.checkParameterIsNotNull((RoadInfoFetcher)fetcher, "it");
         this.parent.callback.invoke(this.result);
         return Unit.INSTANCE;
      }

      ResultForwarder(NearbyFallbackLookup parent, RoadInfoResult result) {
         super(1);
         this.parent = parent;
         this.result = result;
      }
   }
}
