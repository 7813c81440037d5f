/*
 * Rebuilds the destination markers on the map from a list of marker items; onItemsLoaded runs it
 * on the UI thread. It first removes and forgets every marker in reportMarkers, then adds one
 * marker for each item flagged as a destination. With a null list the old markers are cleared and
 * none are added.
 */
package nl.talririx.controllers.fragments.routesearch;

import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import nl.talririx.models.data.marker.MarkerItem;

public final class RouteMarkersUpdater implements Runnable {
     final RouteSelectFragment fragment;
     final List items;

     @Override
     public final void run() {
          for (Marker reportMarker : this.fragment.reportMarkers) {
               reportMarker.remove();
          }
          this.fragment.reportMarkers.clear();

          List<MarkerItem> items = this.items;
          if (items != null) {
               Collection<MarkerItem> destinations = new ArrayList<>();
               for (MarkerItem item : items) {
                    if (item.isDestination()) {
                         destinations.add(item);
                    }
               }

               for (MarkerItem report : destinations) {
                    this.fragment.reportMarkers.add(this.fragment.baseMapFragment.getMapHolder().addMarker(report.toMarkerOptions(this.fragment.getContext())));
               }
          }
     }

     public RouteMarkersUpdater(RouteSelectFragment fragment, List items) {
          this.fragment = fragment;
          this.items = items;
     }
}
