/*
 * MapController.refreshAll calls this callback on every registered listener.
 */
package nl.talririx.mapevents;

public interface RefreshListener {

    void refresh();
}
