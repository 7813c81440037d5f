/*
 * Polyline item: a vertex list plus width and color, kept locally and mirrored to the map manager
 * by id once attached. Each vertex edit changes the local list first and then sends an insert or
 * removal for the same indexes, so local and map point orders stay in step. It is built either
 * from a given list or as a closed rectangle outline from a bounding box.
 */
package com.valsaren.sdk.map;

import android.graphics.Color;

import com.valsaren.sdk.common.MapCoordinates;
import com.valsaren.sdk.common.MapRectangle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeoPolyline extends GeoObject {
    private long id = INVALID_ID;

    private float width;
    private int color;
    private List<MapCoordinates> vertices;

    public GeoPolyline(List<MapCoordinates> vertices) {
        // The new list is replaced below by the caller's list, stored without copying, so
        // addVertex and removeVertex also change the caller's list.
        this.vertices = new ArrayList<>();
        this.width = 1.0f;
        this.color = Color.BLACK;
        this.vertices = vertices;
    }

    public GeoPolyline(MapRectangle boundingBox) {
        this.vertices = new ArrayList<>();
        this.width = 1.0f;
        this.color = Color.BLACK;

        // For topLeft (10, 20) and bottomRight (5, 30) the vertices are (10,20), (10,30), (5,30),
        // (5,20), (10,20); repeating topLeft closes the outline with five points.
        MapCoordinates topLeft = boundingBox.getTopLeft();
        MapCoordinates bottomRight = boundingBox.getBottomRight();

        this.vertices.add(topLeft);
        this.vertices.add(new MapCoordinates(topLeft.getLatitude(), bottomRight.getLongitude()));
        this.vertices.add(bottomRight);
        this.vertices.add(new MapCoordinates(bottomRight.getLatitude(), topLeft.getLongitude()));
        this.vertices.add(topLeft);
    }

    public final float getWidth() {
        return width;
    }

    public final void setWidth(float width) {
        this.width = width;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setPolylineWidth(getId(), width);
        }
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.setPolylineColor(getId(), color);
        }
    }

    public final List<MapCoordinates> getVertices() {
        // Returns a copy, so changes to it do not reach the stored list or the map.
        return new ArrayList<>(vertices);
    }

    /**
     * Stores the list as given. When attached, the map item's points are replaced in place, so the
     * id stays.
     */
    public final void setVertices(List<MapCoordinates> vertices) {
        // Read before the list is swapped, because the manager must remove as many points as it
        // held under the old list.
        int oldCount = this.vertices.size();
        this.vertices = vertices;
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.removePointsFromPolyline(getId(), 0, oldCount);
            mapManager.insertPointsToPolyline(getId(), 0, vertices);
        }
    }

    public final void addVertex(MapCoordinates location) {
        // Appending is an insert at index size().
        addVertex(vertices.size(), location);
    }

    public final void addVertex(int index, MapCoordinates location) {
        // List.add throws IndexOutOfBoundsException for an index outside 0..size() before the
        // manager is called, so the map is left as it was.
        vertices.add(index, location);
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.insertPointsToPolyline(getId(), index, Collections.singletonList(location));
        }
    }

    public final void removeVertex(int index) {
        // An index outside 0..size()-1 throws here, before any manager call.
        vertices.remove(index);
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.removePointFromPolyline(getId(), index);
        }
    }

    public final void removeLastVertex() {
        // An empty list makes this a no-op instead of an exception.
        if (!vertices.isEmpty()) {
            removeVertex(vertices.size() - 1);
        }
    }

    public final void removeAllVertices() {
        // Count is taken before clear(), since the removal call needs it.
        int removedCount = vertices.size();
        vertices.clear();
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            mapManager.removePointsFromPolyline(getId(), 0, removedCount);
        }
    }

    public final int getVertexCount() {
        return vertices.size();
    }

    @Override
    final long getId() {
        return id;
    }

    @Override
    final void setId(long id) {
        this.id = id;
    }

    @Override
    final void addToMap() {
        MapManager.MapManagerPrivate mapManager = getMapManager();
        if (mapManager != null) {
            // Sends current color, width and vertices in one call, so values set before attachment
            // take effect here.
            setId(mapManager.createPolylineOnMap(getColor(), getWidth(), vertices));
        }
    }
}
