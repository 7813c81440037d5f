/*
 * When a popup reports DESTROYED, asks the QueueManager for its next item, so queued items are
 * shown one after another; every other state is ignored.
 */
package nl.talririx.managers.queue;

import nl.talririx.models.data.PopupMovementState;
import nl.talririx.models.types.PanelState;

public final class DestroyedListener implements rx.functions.Action1<PopupMovementState> {

    final QueueManager manager;

    public DestroyedListener(QueueManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(PopupMovementState popupMovementState) {
        if (popupMovementState.state == PanelState.DESTROYED) {
            manager.processNext();
        }
    }
}
