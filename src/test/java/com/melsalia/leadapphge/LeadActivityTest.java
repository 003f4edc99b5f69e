/*
 * Drives the lead form, LeadActivity, from the leads list against StandInServer. A sign-in through
 * the splash fills the application's job types and substatuses, and LeadsActivity loads ann's
 * leads. A tapped row or the add button records an intent, which openForm replays into a new
 * LeadActivity. Each save is then checked twice: once with a direct server query through the app's
 * REST service, and once on the leads screen, which is resumed after the form finishes. Android
 * pauses and stops an activity when another covers it, so some tests do the same to the leads
 * screen while the form is open.
 */
package com.melsalia.leadapphge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melsalia.leadapphge.model.Lead;
import com.melsalia.leadapphge.model.LeadsResponse;
import com.melsalia.leadapphge.model.User;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@RunWith(RobolectricTestRunner.class)
public class LeadActivityTest {
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The Robolectric application is the app's LeadApplication. Its lists and flags carry state
     * between the screens, and the tests read them directly.
     */
    private final LeadApplication app = (LeadApplication) RuntimeEnvironment.getApplication();

    /** Signs ann in through the splash (job types and substatuses) and opens her leads. */
    private LeadsActivity openLeads() {
        StandInServer.saveLogin("ann", "secret");
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // The splash loads four job types and six substatuses for ann. Waiting on both counts
        // keeps the form's spinners from being built on a partial list.
        StandInServer.await(() -> app.jobtypeList.size() == 4 && app.substatusList.size() == 6);
        return loadLeads();
    }

    /**
     * Kept so a test can pause, stop and later restart the leads screen around the form, which
     * runs the leads screen's return path.
     */
    private ActivityController<LeadsActivity> leadsScreen;

    private LeadsActivity loadLeads() {
        leadsScreen = Robolectric.buildActivity(LeadsActivity.class).setup();
        LeadsActivity leads = leadsScreen.get();
        // The test first waits for the fragment field to be set. Idling the main looper then runs
        // the queued layout, so row() can find laid-out children in the list.
        StandInServer.await(() -> leads.activeLeadsFragment != null);
        shadowOf(Looper.getMainLooper()).idle();
        return leads;
    }

    private static LeadActivity openForm(LeadsActivity leads) {
        // Takes the intent the tap recorded and fails unless it targets LeadActivity. The form is
        // then built from that same intent, so it gets whatever the leads screen passed.
        Intent form = shadowOf(leads).getNextStartedActivity();
        assertEquals(LeadActivity.class.getName(), form.getComponent().getClassName());
        LeadActivity activity = Robolectric.buildActivity(LeadActivity.class, form).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(LeadActivity form, int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    private static Spinner spinner(LeadActivity form, int id) {
        return form.findViewById(id);
    }

    /** ann's leads as the server has them now. */
    private List<Lead> serverLeads() {
        List<Lead> leads = new ArrayList<>();
        // Queries the server directly with the signed-in user's token. The callback fills the
        // list. A failure adds nothing, so the await below never sees its condition.
        Helper.getRestService(app).getAllLead(new User(app).getAuthenticationToken(), new Callback<LeadsResponse>() {
            @Override
            public void success(LeadsResponse response, Response raw) {
                leads.addAll(response.getLeads());
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        StandInServer.await(() -> !leads.isEmpty());
        return leads;
    }

    private static Lead named(List<Lead> leads, String firstName) {
        for (Lead lead : leads)
            if (firstName.equals(lead.getFirst_name()))
                return lead;
        // A missing first name fails the test with that name, rather than returning null.
        throw new AssertionError("no lead " + firstName);
    }

    @Test
    public void tappedLeadOpensWithItsValues() {
        LeadsActivity leads = openLeads();
        // A second start in the same process loads the substatuses again.
        SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        StandInServer.await(() -> shadowOf(again).getNextStartedActivity() != null);
        // waitFor reports whether the condition came true within 300 ms. Asserting false checks
        // that the repeated load leaves the substatus list at six and does not add to it.
        assertFalse(StandInServer.waitFor(() -> app.substatusList.size() != 6, 300));
        LeadsActivityTest.row(leads.activeLeadsFragment, "Brian Baker").performClick();
        LeadActivity form = openForm(leads);

        assertEquals("Brian", text(form, R.id.et_first_name));
        assertEquals("102 Market St", text(form, R.id.et_address1));
        assertEquals("Pennsylvania", spinner(form, R.id.sp_state).getSelectedItem());
        assertEquals("Siding", spinner(form, R.id.sp_job_type).getSelectedItem());
        Spinner substatus = spinner(form, R.id.sp_substatus);
        // One more entry than the six substatuses the splash loaded.
        assertEquals(7, substatus.getCount());
        assertEquals("HP", text(form, R.id.spinner_title));
        // The icon is compared by the resource id Robolectric recorded when the drawable was
        // created.
        assertEquals(R.drawable.hp, shadowOf(((ImageView) substatus.getSelectedView().findViewById(R.id.spinner_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void savingAnEditChangesTheLeadOnTheServerAndInItsList() {
        LeadsActivity leads = openLeads();
        LeadsActivityTest.row(leads.activeLeadsFragment, "Alice Adams").performClick();
        // Pausing and stopping the leads screen before the form opens means the later restart,
        // start and resume take it through its full return path.
        leadsScreen.pause().stop();
        LeadActivity form = openForm(leads);

        // The test expects substatus position 6 to be saved on the server as 19 and listed with
        // the dnc_new icon.
        spinner(form, R.id.sp_substatus).setSelection(6);
        form.findViewById(R.id.btn_save).performClick();
        // Waiting on isFinishing puts the server check after the save the form has completed.
        StandInServer.await(form::isFinishing);

        assertEquals(Integer.valueOf(19), named(serverLeads(), "Alice").getSubstatus());
        leadsScreen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView icon = LeadsActivityTest.row(leads.activeLeadsFragment, "Alice Adams").findViewById(R.id.img_substatus);
        assertEquals(R.drawable.dnc_new, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addedLeadIsActiveOnTheServerAndListedOnTheResumedLeadsScreen() {
        LeadsActivity leads = openLeads();
        leads.findViewById(R.id.tb_add).performClick();
        leadsScreen.pause().stop();
        LeadActivity form = openForm(leads);
        // An empty first name shows that the add button opened a blank form, not the last selected
        // lead.
        assertEquals("", text(form, R.id.et_first_name));

        ((EditText) form.findViewById(R.id.et_first_name)).setText("Nora");
        ((EditText) form.findViewById(R.id.et_last_name)).setText("Nash");
        Spinner state = spinner(form, R.id.sp_state);
        // New Jersey is picked by its label, not its position. The server must then hold the
        // abbreviation NJ.
        for (int i = 0; i < state.getCount(); i++)
            if (state.getItemAtPosition(i).equals("New Jersey"))
                state.setSelection(i);
        // The test expects job type position 2 to be stored as the first element of the saved
        // job_type array, value 2.
        spinner(form, R.id.sp_job_type).setSelection(2);
        form.findViewById(R.id.btn_save).performClick();
        StandInServer.await(form::isFinishing);

        assertTrue(app.isLeadAdded);
        // After the save, the app has set isLeadAdded and put the new lead last in
        // associatedLeads. Resuming the leads screen must show the lead and clear the flag.
        Lead added = app.associatedLeads.get(app.associatedLeads.size() - 1);
        assertEquals("Nora", added.getFirst_name());
        Lead saved = named(serverLeads(), "Nora");
        assertEquals(Integer.valueOf(1), saved.getStatus());
        assertEquals("NJ", saved.getState());
        assertEquals(2, saved.getJob_type()[0]);
        leadsScreen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LeadsActivityTest.shown(leads.activeLeadsFragment).contains("Nora"));
        assertFalse(app.isLeadAdded);
        // Sorting by distance after the resume checks that the added lead takes part in the sort
        // as well as the list, ending up first.
        leads.activeLeadsFragment.getView().findViewById(R.id.txt_distance).performClick();
        assertEquals("Nora", LeadsActivityTest.shown(leads.activeLeadsFragment).get(0));
    }

    @Test
    public void leadWithoutANameOrARefusedSaveKeepsTheForm() {
        LeadsActivity leads = openLeads();
        leads.findViewById(R.id.tb_add).performClick();
        LeadActivity form = openForm(leads);

        // A save with no name is refused with a toast and the form stays open.
        form.findViewById(R.id.btn_save).performClick();
        assertEquals("Please enter the lead's name", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // Changing the saved password makes the next save request be refused. The form must then
        // show the retry toast and stay open.
        StandInServer.saveLogin("ann", "changed");
        ((EditText) form.findViewById(R.id.et_first_name)).setText("Nora");
        form.findViewById(R.id.btn_save).performClick();
        StandInServer.await(() -> "Unable to save the lead. Try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }
}
