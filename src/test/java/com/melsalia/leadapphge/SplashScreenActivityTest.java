/*
 * Checks that the app's launcher activity is a SplashScreenActivity and that, with no saved login,
 * it opens LoginActivity.
 */
package com.melsalia.leadapphge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void launcherWithoutSavedLoginOpensLogin() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(launch.getComponent().getClassName());

        // asSubclass throws if the manifest's launcher is not a SplashScreenActivity, so the test
        // also pins which activity launches.
        SplashScreenActivity splash = (SplashScreenActivity) Robolectric.buildActivity(launcher.asSubclass(SplashScreenActivity.class), launch).setup().get();

        // This is read with no looper wait, so the switch to login happens during setup and needs
        // no server.
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
