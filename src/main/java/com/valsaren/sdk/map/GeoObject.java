/*
 * Base for items drawn through a MapManager.MapManagerPrivate. Hidden state and z-index are kept
 * locally and forwarded to the manager while it is reachable; the manager is held only through a
 * WeakReference. Subclasses provide id storage and the creation step, and addToMap(manager) must
 * run first so getMapManager() returns a manager.
 */
package com.valsaren.sdk.map;

import java.lang.ref.WeakReference;

public abstract class GeoObject {
    static final long INVALID_ID = -1;

    private WeakReference<MapManager.MapManagerPrivate> mapManagerWeak;

    private boolean isHidden;
    private float zIndex;

    public void show() {
        isHidden = false;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setItemOnMapHidden(getId(), false);
        }
    }

    public void hide() {
        isHidden = true;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setItemOnMapHidden(getId(), true);
        }
    }

    public boolean isHidden() {
        return isHidden;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setItemOnMapZIndex(getId(), zIndex);
        }
    }

    MapManager.MapManagerPrivate getMapManager() {
        // Null before addToMap(manager) or after the manager has been garbage-collected; callers
        // then skip the map update.
        return (mapManagerWeak != null) ? mapManagerWeak.get() : null;
    }

    /**
     * Depends only on the id, not on whether the manager can still be reached.
     */
    boolean isAddedToMap() {
        return getId() != INVALID_ID;
    }

    final void addToMap(MapManager.MapManagerPrivate mapManagerPrivate) {
        this.mapManagerWeak = new WeakReference<>(mapManagerPrivate);
        addToMap();
    }

    /**
     * If the manager is unreachable nothing happens, and the id is kept as it was.
     */
    void removeFromMap() {
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.deleteItemOnMap(getId());
            setId(INVALID_ID);
        }
    }

    abstract long getId();

    abstract void setId(long id);

    abstract void addToMap();
}
