package com.melsalia.leadapphge.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The saved login, kept in SharedPreferences; also the body the server answers for the user.
 */
public class User {
    private static final String PREFS = "login";

    public Boolean isLoggedIn;
    public String UserName;
    public String Password;

    public User(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        isLoggedIn = preferences.getBoolean("isLoggedIn", false);
        UserName = preferences.getString("UserName", "");
        Password = preferences.getString("Password", "");
    }

    /**
     * Saves UserName and Password as the login the next start signs in with.
     */
    public void save(Context context) {
        isLoggedIn = true;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean("isLoggedIn", true)
                .putString("UserName", UserName)
                .putString("Password", Password)
                .apply();
    }

    public String getAuthenticationToken() {
        String credentials = UserName.trim() + ":" + Password.trim();
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
    }
}
