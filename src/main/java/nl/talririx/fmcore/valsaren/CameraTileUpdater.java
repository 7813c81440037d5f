/*
 * Background step of a tile change. onCameraMoved hands this to Anko's doAsync, together with the
 * camera target it saw. On a worker thread it asks the manager's country detector for the cell id
 * of that point. It then posts a TileUpdateAction carrying that id to the UI thread.
 */
package nl.talririx.fmcore.valsaren;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import nl.talririx.fmcore.geohash.LocationUtilsKt;

final class CameraTileUpdater extends Lambda implements Function1 {
    final double latitude;
    final double longitude;
    final ValsarenOverlayManager owner;

    CameraTileUpdater(ValsarenOverlayManager valsarenOverlayManager, double latitude, double longitude) {
        super(1);
        this.owner = valsarenOverlayManager;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final Object invoke(Object receiver) {
        AnkoAsyncContext asyncContext = (AnkoAsyncContext) receiver;
        Intrinsics.checkParameterIsNotNull(asyncContext, "$receiver");
        // The detector lookup runs here, off the UI thread. Anko's uiThread runs the follow-up
        // only while the manager held weakly by asyncContext is still reachable, and passes that
        // manager to it as its argument.
        AsyncKt.uiThread(asyncContext, (Function1) new TileUpdateAction(ValsarenOverlayManager.getCache(this.owner).detectCountry(LocationUtilsKt.createLocation(this.latitude, this.longitude)), this, asyncContext));
        return Unit.INSTANCE;
    }
}
