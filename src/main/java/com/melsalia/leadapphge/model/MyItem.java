/*
 * Immutable ClusterItem. The constructor turns the raw coordinates into a LatLng once, and the
 * cluster manager reads position, title and snippet through the interface.
 */
package com.melsalia.leadapphge.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A map point for the cluster manager.
 */
public class MyItem implements ClusterItem {
    private final LatLng position;
    private final String title;
    private final String snippet;

    /**
     * Title and snippet may be null, since MyItemReader passes null when they are absent.
     */
    public MyItem(double lat, double lng, String title, String snippet) {
        position = new LatLng(lat, lng);
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }
}
