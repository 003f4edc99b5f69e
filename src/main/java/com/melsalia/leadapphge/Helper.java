/*
 * Static helpers for reaching the server and checking connectivity. Each service call builds a
 * fresh Retrofit RestAdapter aimed at the base_url string resource, and the network check asks
 * ConnectivityManager for the active network.
 */
package com.melsalia.leadapphge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import retrofit.RestAdapter;

public class Helper {

    /**
     * The server API at the base_url setting.
     */
    public static RestAPI getRestService(Context context) {
        return new RestAdapter.Builder()
                .setEndpoint(context.getString(R.string.base_url))
                .build()
                .create(RestAPI.class);
    }

    /**
     * Returns the same client as getRestService, since no separate endpoint is set up for maps.
     */
    public static RestAPI getMapService(Context context) {
        return getRestService(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so the null check must come
        // first.
        return info != null && info.isConnected();
    }
}
