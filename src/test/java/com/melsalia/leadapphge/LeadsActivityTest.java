/*
 * Tests the leads screen: LeadsActivity with its active, dead and estimated tabs, each a fragment
 * with a RecyclerView list and a Google map of ann's leads from StandInServer. Helpers read a
 * tab's shown first names through LeadsAdapter.leadList, find a row by its title, and apply the
 * substatus filter dialog; LeadActivityTest reuses shown and row. Fine location is granted before
 * each test. Tests that need the screen call openLeads, which waits until the estimated tab has
 * both a view and a map and then treats all three tabs as ready. Map markers, polygons and camera
 * are read through MapProbe.
 */
package com.melsalia.leadapphge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.maps.MapProbe;
import com.google.gson.Gson;
import com.melsalia.leadapphge.model.EventBusModel;
import com.melsalia.leadapphge.model.Lead;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeadsActivityTest {
    @Rule
    public StandInServer server = new StandInServer();

    private LeadsActivity activity;

    @Before
    public void setUp() {
        // Granted before any activity is built. The permission test takes it away again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Signs in as ann (active, dead and estimated leads) and opens Leads, which makes all three tabs. */
    private void openLeads() {
        StandInServer.saveLogin("ann", "secret");
        activity = Robolectric.buildActivity(LeadsActivity.class).setup().get();
        // The estimated fragment is awaited in two steps: first its field, then its view and map,
        // which can appear after the field is set.
        StandInServer.await(() -> activity.estimatedLeadsFragment != null);
        StandInServer.await(() -> activity.estimatedLeadsFragment.getView() != null && activity.estimatedLeadsFragment.googleMap != null);
    }

    static List<String> shown(Fragment tab) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's own list, which follows filtering and sorting and includes rows that
        // are not laid out.
        for (Lead lead : ((LeadsAdapter) list(tab).getAdapter()).leadList)
            names.add(lead.getFirst_name());
        return names;
    }

    private static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.leadsListView);
    }

    static View row(Fragment tab, String title) {
        RecyclerView list = list(tab);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only laid-out children are searched, so the row must be on screen. Its title is the
            // first and last name joined by a space.
            if (((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title))
                return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /** Picks a row of the substatus filter dialog and taps Done. */
    private void filter(int row) {
        activity.findViewById(R.id.tb_filter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.lv_list);
        // Row 0 is All and rows 1 to 6 are the substatuses, as the filter test's icon checks show.
        shadowOf(rows).performItemClick(row);
        dialog.findViewById(R.id.txt_done).performClick();
        // Idling runs any posted work, so every tab has refiltered before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsShowTheirLeadsWithSubstatusIconsAndAddresses() {
        openLeads();

        // The active tab opens in reverse name order, Gina down to Alice.
        assertEquals("[Gina, Frank, Erin, David, Cathy, Brian, Alice]", shown(activity.activeLeadsFragment).toString());
        assertEquals("[Henry, Iris]", shown(activity.deadLeadsFragment).toString());
        assertEquals("[Jake, Kara]", shown(activity.estimatedLeadsFragment).toString());
        ImageView nameUp = activity.estimatedLeadsFragment.getView().findViewById(R.id.name_up);
        assertEquals(R.drawable.up_white, shadowOf(nameUp.getDrawable()).getCreatedFromResId());
        View alice = row(activity.activeLeadsFragment, "Alice Adams");
        // The address joins street, unit, city, state and ZIP code with single spaces.
        assertEquals("101 Market St Apt 1 Philadelphia PA 19103", ((TextView) alice.findViewById(R.id.address)).getText().toString());
        // Substatus icons are compared by the resource id the drawable was created from.
        assertEquals(R.drawable.nh_new, shadowOf(((ImageView) alice.findViewById(R.id.img_substatus)).getDrawable()).getCreatedFromResId());
        View iris = row(activity.deadLeadsFragment, "Iris Ivy");
        assertEquals(R.drawable.dnc_new, shadowOf(((ImageView) iris.findViewById(R.id.img_substatus)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void openingLeadsWithoutLocationPermissionRequestsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        StandInServer.saveLogin("ann", "secret");
        activity = Robolectric.buildActivity(LeadsActivity.class).setup().get();
        StandInServer.await(() -> activity.activeLeadsFragment != null);

        // Without fine location, the screen asks for coarse location. The maps are still built and
        // filled afterwards.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        StandInServer.await(() -> activity.estimatedLeadsFragment.googleMap != null);
        // Seven active leads give six markers, one per lead with a location. Each marker title is
        // "Last, First", so the printed list [Hill, Henry, Ivy, Iris] holds two markers.
        assertEquals(6, MapProbe.markerTitles(activity.activeLeadsFragment.googleMap).size());
        assertEquals("[Hill, Henry, Ivy, Iris]", MapProbe.markerTitles(activity.deadLeadsFragment.googleMap).toString());
        assertEquals("[Jones, Jake]", MapProbe.markerTitles(activity.estimatedLeadsFragment.googleMap).toString());
    }

    @Test
    public void userWithoutLeadsIsToldSo() {
        StandInServer.saveLogin("bob", "secret");
        activity = Robolectric.buildActivity(LeadsActivity.class).setup().get();
        // bob has no leads, and the screen reports that with a toast. Switching to the map and
        // back must then complete without throwing.
        StandInServer.await(() -> "No leads available".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.tb_map).performClick();
        activity.findViewById(R.id.tb_list).performClick();
    }

    /** Collects what EventBus caught from the subscribers it called. */
    public static class SubscriberErrors {
        /**
         * EventBus posts a SubscriberExceptionEvent when a subscriber throws, so this list records
         * failures that the post itself would not raise.
         */
        final List<Throwable> caught = new ArrayList<>();

        @Subscribe
        public void onEvent(SubscriberExceptionEvent event) {
            caught.add(event.throwable);
        }
    }

    @Test
    public void tabsMadeWithoutLeadsTakeAFilterAndListALeadAddedLater() {
        LeadApplication app = (LeadApplication) RuntimeEnvironment.getApplication();
        // The leads list is emptied before the fragments are made, so all three are created
        // without leads.
        app.associatedLeads = new ArrayList<>();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ActiveLeadsFragment active = new ActiveLeadsFragment();
        // The three tab fragments are added to a plain FragmentActivity, without LeadsActivity,
        // and commitNow creates their views straight away.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, active)
                .add(android.R.id.content, new DeadLeadsFragment()).add(android.R.id.content, new EstimatedLeadsFragment()).commitNow();
        SubscriberErrors errors = new SubscriberErrors();
        EventBus.getDefault().register(errors);
        // The posted filter event must reach the three empty tabs without any of them throwing.
        // The empty caught list checks this.
        EventBus.getDefault().post(new EventBusModel(1, false));
        EventBus.getDefault().unregister(errors);
        assertEquals("[]", errors.caught.toString());

        app.associatedLeads.add(new Gson().fromJson("{first_name: 'Zoe', status: 1}", Lead.class));
        // With a lead added and the flag set, pausing and resuming the host must make the active
        // tab list the new lead.
        app.isLeadAdded = true;
        host.pause().resume();
        assertEquals("[Zoe]", shown(active).toString());
        host.pause().stop().destroy();
    }

    @Test
    public void filterNarrowsEveryTabToItsSubstatusAndAllRestoresThem() {
        openLeads();

        // Filter row 3 leaves only Cathy among the active leads and no dead lead. The estimated
        // tab is filtered too, which shows once the pager moves to it.
        filter(3);
        assertEquals("[Cathy]", shown(activity.activeLeadsFragment).toString());
        assertEquals("[]", shown(activity.deadLeadsFragment).toString());
        ViewPager pager = activity.findViewById(R.id.pager);
        // Moving the pager away and back checks that the filter survives a change of tab.
        pager.setCurrentItem(2);
        assertEquals("[Kara]", shown(activity.estimatedLeadsFragment).toString());
        pager.setCurrentItem(0);
        assertEquals("[Cathy]", shown(activity.activeLeadsFragment).toString());

        activity.findViewById(R.id.tb_filter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // The chosen row shows its mark and the All row hides it. Each substatus row shows its
        // icon. getView is called directly because rows beyond the laid-out ones have no child
        // view.
        assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.iv_notificatinType).getVisibility());
        assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.iv_notificatinType).getVisibility());
        for (int row = 1; row <= 6; row++)
            assertEquals(View.VISIBLE, rows.getAdapter().getView(row, null, rows).findViewById(R.id.leadsIcon).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();

        // Row 0 brings back all seven active leads and both dead ones.
        filter(0);
        assertEquals(7, shown(activity.activeLeadsFragment).size());
        assertEquals(2, shown(activity.deadLeadsFragment).size());
    }

    @Test
    public void nameHeaderTogglesTheOrderAndTheActiveDistanceHeaderSorts() {
        openLeads();
        View active = activity.activeLeadsFragment.getView();

        // The name header toggles the order. The active tab started descending, so one click gives
        // A to G, and the dead tab reverses to Iris, Henry.
        active.findViewById(R.id.txt_name).performClick();
        assertEquals("[Alice, Brian, Cathy, David, Erin, Frank, Gina]", shown(activity.activeLeadsFragment).toString());
        activity.deadLeadsFragment.getView().findViewById(R.id.txt_name).performClick();
        assertEquals("[Iris, Henry]", shown(activity.deadLeadsFragment).toString());

        // The first distance click sorts one way and the second gives the exact reverse.
        active.findViewById(R.id.txt_distance).performClick();
        assertEquals("[Gina, Cathy, Alice, Erin, David, Brian, Frank]", shown(activity.activeLeadsFragment).toString());
        active.findViewById(R.id.txt_distance).performClick();
        assertEquals("[Frank, Brian, David, Erin, Alice, Cathy, Gina]", shown(activity.activeLeadsFragment).toString());
    }

    @Test
    public void mapButtonShowsEveryTabAsAMapWithOneMarkerPerLocatedLead() {
        openLeads();

        activity.findViewById(R.id.tb_map).performClick();
        for (Fragment tab : new Fragment[]{activity.activeLeadsFragment, activity.deadLeadsFragment, activity.estimatedLeadsFragment}) {
            // Map mode shows the map container and hides the list container on all three tabs, not
            // only the visible one.
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ll_mapview).getVisibility());
            assertEquals(View.GONE, tab.getView().findViewById(R.id.ll_recylerview).getVisibility());
        }
        List<String> active = MapProbe.markerTitles(activity.activeLeadsFragment.googleMap);
        assertEquals(6, active.size());
        assertTrue(active.contains("Adams, Alice"));
        assertEquals("[Hill, Henry, Ivy, Iris]", MapProbe.markerTitles(activity.deadLeadsFragment.googleMap).toString());
        // Before any location fix, the dead tab's camera targets latitude 39.9.
        assertEquals(39.9, MapProbe.cameraTarget(activity.deadLeadsFragment.googleMap).latitude, 0);
        assertEquals("[Jones, Jake]", MapProbe.markerTitles(activity.estimatedLeadsFragment.googleMap).toString());
        // Filter row 4 keeps only Henry among the dead leads and no active lead. The markers
        // follow the filter.
        filter(4);
        assertEquals("[Hill, Henry]", MapProbe.markerTitles(activity.deadLeadsFragment.googleMap).toString());
        assertEquals("[]", MapProbe.markerTitles(activity.activeLeadsFragment.googleMap).toString());

        // The list button brings back the list container and hides the map.
        activity.findViewById(R.id.tb_list).performClick();
        assertEquals(View.VISIBLE, activity.deadLeadsFragment.getView().findViewById(R.id.ll_recylerview).getVisibility());
        assertEquals(View.GONE, activity.deadLeadsFragment.getView().findViewById(R.id.ll_mapview).getVisibility());
    }

    @Test
    public void callIconOffersTheLeadsNumbersAndDialsTheChosenOne() {
        openLeads();

        row(activity.activeLeadsFragment, "Cathy Cole").findViewById(R.id.iv_call).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cathy has one number, so the second slot is hidden. Alice has two.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_call_two).getVisibility());
        row(activity.activeLeadsFragment, "Alice Adams").findViewById(R.id.iv_call).performClick();
        dialog = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.tv_call_one, R.id.tv_call_two}) {
            TextView number = dialog.findViewById(id);
            // The usable width is the view's width minus its left and right padding. Each number,
            // measured with the view's own paint, must fit in that width so it shows in full.
            float room = number.getWidth() - number.getTotalPaddingLeft() - number.getTotalPaddingRight();
            assertTrue(room >= number.getPaint().measureText(number.getText().toString()));
        }
        assertEquals("215-555-0201", ((TextView) dialog.findViewById(R.id.tv_call_two)).getText().toString());
        // Tapping the first number starts ACTION_DIAL with a tel: URI, which opens the dialer with
        // the number and does not place the call.
        dialog.findViewById(R.id.tv_call_one).performClick();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:215-555-0101", dial.getDataString());
    }

    @Test
    public void tappedRowOpensItsLeadAlsoAfterAFilter() {
        openLeads();
        LeadApplication app = (LeadApplication) RuntimeEnvironment.getApplication();

        row(activity.activeLeadsFragment, "Brian Baker").performClick();
        assertEquals("Brian", app.selectedLead.getFirst_name());
        assertEquals(LeadActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After a filter, a tap must select the lead in the filtered list, not the lead at the
        // same position in the full list.
        filter(6);
        row(activity.deadLeadsFragment, "Iris Ivy").performClick();
        assertEquals("Iris", app.selectedLead.getFirst_name());
        filter(2);
        row(activity.estimatedLeadsFragment, "Jake Jones").performClick();
        assertEquals("Jake", app.selectedLead.getFirst_name());
    }

    @Test
    public void aLocationFixCentresTheMapsAndKeepsTheirMarkers() {
        openLeads();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.95);
        here.setLongitude(-75.16);
        // simulateLocation passes the fix to the LocationManager's listeners. Idling one second
        // lets any delayed updates run.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Both maps move their camera to the fix and keep all their markers.
        assertEquals(39.95, MapProbe.cameraTarget(activity.deadLeadsFragment.googleMap).latitude, 0);
        assertEquals(-75.16, MapProbe.cameraTarget(activity.activeLeadsFragment.googleMap).longitude, 0);
        assertEquals(6, MapProbe.markerTitles(activity.activeLeadsFragment.googleMap).size());
        assertEquals("[Hill, Henry, Ivy, Iris]", MapProbe.markerTitles(activity.deadLeadsFragment.googleMap).toString());
    }

    @Test
    public void aRecycledRowShowsOnlyItsOwnLeadsName() {
        List<Lead> leads = List.of(new Gson().fromJson("{first_name: 'Alice', last_name: 'Adams', job_type: [1]}", Lead.class),
                new Gson().fromJson("{first_name: 'Zoe'}", Lead.class));
        // The adapter is built directly, with a click listener that does nothing and no activity
        // behind it.
        LeadsAdapter adapter = new LeadsAdapter(leads, position -> { }, RuntimeEnvironment.getApplication());
        LeadsAdapter.MyViewHolder row = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Alice Adams", row.title.getText().toString());
        // Rebinding the same holder to a lead with no last name and no job type must leave the
        // title empty, with nothing kept from Alice.
        adapter.onBindViewHolder(row, 1);
        assertEquals("", row.title.getText().toString());
    }

    private void drag(View view, int... xy) {
        // Coordinates come as x, y pairs. The drag sends DOWN at the first point, a MOVE for every
        // point including the first, and UP at the last point. A single pair therefore acts as a
        // tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 0; i < xy.length; i += 2)
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    @Test
    public void dragInDrawingModeDrawsATerritoryNamedWhenItsEndsAreApartAndATapRenamesIt() {
        openLeads();
        activity.findViewById(R.id.tb_map).performClick();
        View active = activity.activeLeadsFragment.getView();
        active.findViewById(R.id.btn_draw_State).performClick();

        // A path that ends where it began draws one polygon without asking for a name.
        drag(active.findViewById(R.id.frame_map), 50, 50, 90, 60, 80, 100, 50, 50);
        assertEquals(1, MapProbe.polygons(activity.activeLeadsFragment.googleMap).size());
        assertFalse(asksTerritoryName());

        // A path whose ends are apart leaves one polygon and brings up the name prompt.
        drag(active.findViewById(R.id.frame_map), 50, 50, 90, 60, 80, 100);
        assertEquals(1, MapProbe.polygons(activity.activeLeadsFragment.googleMap).size());
        assertTrue(asksTerritoryName());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_user_name)).setText("North");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The tap goes to the map frame's parent at (73,70), which lies inside the triangle
        // (50,50), (90,60), (80,100). It must reopen the prompt with the saved name, North.
        View map = (View) active.findViewById(R.id.frame_map).getParent();
        drag(map, 73, 70);
        assertTrue(asksTerritoryName());
        assertEquals("North", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.et_user_name)).getText().toString());
    }

    private static boolean asksTerritoryName() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // True only when the newest alert dialog is showing and its message is the territory-name
        // prompt.
        return dialog != null && dialog.isShowing() && RuntimeEnvironment.getApplication()
                .getString(R.string.add_the_name_for_territory).equals(String.valueOf(shadowOf(dialog).getMessage()));
    }
}
