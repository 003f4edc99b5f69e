// Stand-in for Google Play services (stubs/play-services; see the README): hands the device's last
// known fix from Android's LocationManager (GPS, else network) to the callback on the main thread,
// one request interval later, and nothing when there is none.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final LocationManager locationManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<LocationCallback, Runnable> pending = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        Runnable delivery = () -> {
            pending.remove(callback);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null)
                callback.onLocationResult(new LocationResult(location));
        };
        removeLocationUpdates(callback);
        pending.put(callback, delivery);
        handler.postDelayed(delivery, request.interval);
    }

    public void removeLocationUpdates(LocationCallback callback) {
        Runnable delivery = pending.remove(callback);
        if (delivery != null)
            handler.removeCallbacks(delivery);
    }
}
