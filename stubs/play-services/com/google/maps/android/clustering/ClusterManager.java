// Stand-in for the Maps SDK utility library (stubs/play-services; see the README): each item is
// shown as its own marker; there is no clustering.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Collection;

/**
 * Each item goes straight onto the map as a marker, and the collection's adapter and listener are
 * only stored; camera idle does nothing, unlike the library.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {
    private final GoogleMap map;
    private final MarkerCollection markerCollection = new MarkerCollection();

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
    }

    public void addItems(Collection<T> items) {
        for (T item : items)
            map.addMarker(new MarkerOptions().position(item.getPosition()).title(item.getTitle()).snippet(item.getSnippet()));
    }

    public MarkerCollection getMarkerCollection() {
        return markerCollection;
    }

    @Override
    public void onCameraIdle() {
    }

    public static class MarkerCollection {
        GoogleMap.InfoWindowAdapter infoWindowAdapter;
        GoogleMap.OnInfoWindowClickListener infoWindowClickListener;

        public void setOnInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
            infoWindowAdapter = adapter;
        }

        public void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
            infoWindowClickListener = listener;
        }
    }
}
