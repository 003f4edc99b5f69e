// Stand-in for Google Play services (stubs/play-services; see the README).
package com.google.android.gms.maps.model;

/**
 * Unlike the library's Builder, this one has no build(), so it only gathers bounds.
 */
public final class LatLngBounds {

    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY, west = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY, east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }
    }
}
