// Stand-in for Google Play services (stubs/play-services; see the README).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> map;
    final PolylineOptions options;

    /** map: the map's list of lines, which remove() takes this one out of. */
    public Polyline(List<Polyline> map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.remove(this);
    }
}
