/*
 * UI-thread half of a tile change. It takes the cell id that CameraTileUpdater resolved in the
 * background. If the manager is still started and the id differs from the current one, it sets
 * that id on every overlay and records it. It then asks the report cache to refresh that cell when
 * the cache holds no reports for it.
 */
package nl.talririx.fmcore.valsaren;

import java.util.HashSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.fmcore.map.overlay.base.ReportOverlay;

import org.jetbrains.anko.AnkoAsyncContext;

final class TileUpdateAction extends Lambda implements Function1 {
    final Integer $cellId;
    final CameraTileUpdater parent;
    final AnkoAsyncContext scope;

    TileUpdateAction(Integer cellId, CameraTileUpdater cameraTileUpdater, AnkoAsyncContext asyncContext) {
        super(1);
        this.$cellId = cellId;
        this.parent = cameraTileUpdater;
        this.scope = asyncContext;
    }

    @Override
    public final Object invoke(Object valsarenOverlayManager) {
        Intrinsics.checkParameterIsNotNull((ValsarenOverlayManager) valsarenOverlayManager, "it");
        // The started check drops results that arrive after stop(). The comparison skips work when
        // several tile changes resolve to the cell already applied. areEqual treats two nulls as
        // equal, so a null id right after stop or start is also skipped.
        if (ValsarenOverlayManager.isStarted(this.parent.owner) && !Intrinsics.areEqual(this.$cellId, ValsarenOverlayManager.getCurrentCellId(this.parent.owner))) {
            for (ReportOverlay overlay : (HashSet<ReportOverlay>) ValsarenOverlayManager.getOverlays(this.parent.owner)) {
                overlay.setRadius(this.$cellId);
            }
            ValsarenOverlayManager.setCurrentCellId(this.parent.owner, this.$cellId);
            // The refresh runs only when the cache is empty for this cell. Returning to a cell
            // whose reports are already cached updates the overlays without fetching again.
            if (ValsarenOverlayManager.getTileIndex(this.parent.owner).getAllReports(this.$cellId).isEmpty()) {
                ValsarenOverlayManager.getTileIndex(this.parent.owner).refresh(this.$cellId);
            }
        }
        return Unit.INSTANCE;
    }
}
