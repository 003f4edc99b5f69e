package com.melsalia.leadapphge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melsalia.leadapphge.model.User;
import com.melsalia.leadapphge.model.status.Substatus;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The rule starts a LeadServer on port 8089 from the same data file before each test and stops
     * it after, so tests share no server state.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * setup() runs the activity through its full start, so findViewById finds the inflated fields;
     * the method returns right after the click, and callers must wait for any server answer
     * themselves.
     */
    private LoginActivity signIn(String userName, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(userName);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Peeking while polling leaves the intent in place; the final get removes it, so a later call
     * on the same activity sees only the next start.
     */
    private static Intent awaitNextStarted(Activity activity) {
        StandInServer.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rightPasswordSavesLoginAndOpensHomeWithJobTypesAndSubstatuses() {
        LoginActivity login = signIn("ann", "secret");

        Intent splashIntent = awaitNextStarted(login);
        assertEquals(SplashScreenActivity.class.getName(), splashIntent.getComponent().getClassName());
        // A User built fresh from the application context reads back what LoginActivity stored, so
        // this checks the login was saved, not just accepted.
        assertTrue(new User(RuntimeEnvironment.getApplication()).isLoggedIn);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, splashIntent).setup().get();
        assertEquals(HomeActivity.class.getName(), awaitNextStarted(splash).getComponent().getClassName());

        LeadApplication app = (LeadApplication) RuntimeEnvironment.getApplication();
        // The substatuses fill in after Home is started, so the test waits for all six before it
        // reads either list.
        StandInServer.await(() -> app.substatusList.size() == 6);
        List<String> jobTypes = new ArrayList<>();
        for (int i = 0; i < app.jobtypeList.size(); i++)
            jobTypes.add(app.jobtypeList.get(i).getId() + " " + app.jobtypeList.get(i).getLabel());
        // The first entry is the placeholder with id 0, ahead of the three real job types.
        assertEquals("[0 Select Job Type, 1 Roofing, 2 Siding, 3 Windows]", jobTypes.toString());
        List<Integer> substatuses = new ArrayList<>();
        for (Substatus substatus : app.substatusList)
            substatuses.add(substatus.getId());
        // The order is the one the app stores, not sorted by id: 12 comes before 11.
        assertEquals("[12, 20, 11, 13, 21, 19]", substatuses.toString());
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() {
        LoginActivity login = signIn("ann", "wrong");
        // The failure toast appears only after the server answers, so the test polls for its text
        // instead of reading it at once.
        StandInServer.await(() -> "Login failed due to invalid UserName/Password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new User(RuntimeEnvironment.getApplication()).isLoggedIn);

        login = signIn("ann", "");
        // This is read with no wait, so the empty-field toast must be shown during the click
        // itself.
        assertEquals("Please enter UserName and Password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedLoginTheServerRefusesGoesBackToLogin() {
        // The stored password is one the server's data does not accept, so the splash screen's
        // automatic login fails.
        StandInServer.saveLogin("ann", "old-password");
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), awaitNextStarted(splash).getComponent().getClassName());
        assertEquals("Login failed due to invalid UserName/Password", ShadowToast.getTextOfLatestToast());
    }
}
