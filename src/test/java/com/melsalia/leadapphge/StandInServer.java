package com.melsalia.leadapphge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.melsalia.leadapphge.model.User;

import org.junit.rules.ExternalResource;

import java.util.function.BooleanSupplier;

import leadserver.LeadServer;

/**
 * Runs the server stand-in (stubs/server) with its shipped data on the port of the app's base_url
 * for one test, and helps tests wait for the app's Retrofit answers.
 */
public class StandInServer extends ExternalResource {
    private LeadServer server;

    @Override
    protected void before() throws Throwable {
        server = new LeadServer("stubs/server/data.json", 8089);
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (Retrofit answers arrive as main-looper posts). */
    public static void await(BooleanSupplier condition) {
        if (!waitFor(condition, 10_000))
            throw new AssertionError("timed out waiting");
    }

    /** Like await, but gives up after the given time and tells whether the condition held. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Saves a login as LoginActivity does after the server accepted it. */
    public static void saveLogin(String userName, String password) {
        Context context = RuntimeEnvironment.getApplication();
        User user = new User(context);
        user.UserName = userName;
        user.Password = password;
        user.save(context);
    }
}
