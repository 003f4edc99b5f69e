package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets tests see what the app put on a map of the Play services stand-in.
 */
public class MapProbe {

    public static List<String> markerTitles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.markers)
            titles.add(marker.getTitle());
        return titles;
    }

    public static List<Polygon> polygons(GoogleMap map) {
        return map.polygons;
    }

    public static LatLng cameraTarget(GoogleMap map) {
        return map.target;
    }
}
