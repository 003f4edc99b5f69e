// Stand-in for Google Play services (stubs/play-services; see the README): the real map client
// needs the Play services app, a renderer and a device, none of which runs under Robolectric.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
