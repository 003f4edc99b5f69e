// Stand-in for Google Play services (stubs/play-services; see the README).
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult locationResult) {
    }
}
