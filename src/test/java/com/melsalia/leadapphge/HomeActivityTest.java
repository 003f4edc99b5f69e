/*
 * Checks that each of the home screen's three buttons starts the right screen. It reads the
 * started intents from Robolectric's record, in the same order the clicks produced them.
 */
package com.melsalia.leadapphge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void eachButtonOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.btn_leads).performClick();
        // getNextStartedActivity removes the intent it returns, so each later check sees only the
        // intent from the click just before it.
        assertEquals(LeadsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.btn_stdl_leaderboard).performClick();
        Intent stdl = shadowOf(home).getNextStartedActivity();
        assertEquals(LeaderBoardActivityKt.class.getName(), stdl.getComponent().getClassName());
        // Both leaderboard buttons open the same activity, so they can only be told apart by the
        // LEADERBOARD_TYPE extra.
        assertEquals("STDL_LEADERBOARD", stdl.getStringExtra("LEADERBOARD_TYPE"));

        home.findViewById(R.id.btn_demo_leaderboard).performClick();
        assertEquals("DEMO_LEADERBOARD", shadowOf(home).getNextStartedActivity().getStringExtra("LEADERBOARD_TYPE"));
    }
}
