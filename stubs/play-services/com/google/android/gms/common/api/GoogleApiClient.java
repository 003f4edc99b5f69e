// Stand-in for Google Play services (stubs/play-services; see the README).
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
