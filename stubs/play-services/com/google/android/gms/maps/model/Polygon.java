// Stand-in for Google Play services (stubs/play-services; see the README).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> map;
    final PolygonOptions options;
    private boolean clickable;

    /** map: the map's list of shapes, which remove() takes this one out of. */
    public Polygon(List<Polygon> map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void remove() {
        map.remove(this);
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(options.points);
    }
}
