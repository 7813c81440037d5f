package nl.talririx.map2;

/**
 * MapController.refreshAll calls refresh on every registered listener.
 */
public interface RefreshListener {

    void refresh();
}
