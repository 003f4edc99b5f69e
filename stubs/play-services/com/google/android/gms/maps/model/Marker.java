// Stand-in for Google Play services (stubs/play-services; see the README).
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    final MarkerOptions options;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return options.title;
    }
}
