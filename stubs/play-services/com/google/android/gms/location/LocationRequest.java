// Stand-in for Google Play services (stubs/play-services; see the README).
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    int priority = PRIORITY_HIGH_ACCURACY;
    long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /**
     * Stored only; the real client tunes accuracy by priority.
     */
    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }
}
