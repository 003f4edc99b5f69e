package com.melsalia.leadapphge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapProbe;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.melsalia.leadapphge.clustering.MyItemReader;
import com.melsalia.leadapphge.model.EventBusModel;
import com.melsalia.leadapphge.model.Lead;
import com.melsalia.leadapphge.model.MyItem;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

    @Test
    public void dummyShowsItsOneMarkerWithTheCameraThere() {
        dummy activity = Robolectric.buildActivity(dummy.class).setup().get();
        // The one-slot array lets the lambda store the map it is handed.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(answer -> map[0] = answer);
        // Idling the main looper lets getMapAsync deliver the map before the asserts read map[0].
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[Marker in Sydney]", MapProbe.markerTitles(map[0]).toString());
        assertEquals(-34, MapProbe.cameraTarget(map[0]).latitude, 0);
        assertEquals(151, MapProbe.cameraTarget(map[0]).longitude, 0);
    }

    /**
     * Attaches the fragment with commitNow so its views exist before the event is posted. It then
     * joins the lead strings with Arrays.toString into one JSON array, such as "[{...}, {...}]",
     * for Gson to parse.
     */
    private static MapsViewFragment plot(String... leads) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapsViewFragment fragment = new MapsViewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        EventBusModel event = new EventBusModel(0, true);
        Lead[] list = new Gson().fromJson(Arrays.toString(leads), Lead[].class);
        event.setLeadArrayList(Arrays.asList(list));
        EventBus.getDefault().post(event);
        return fragment;
    }

    @Test
    public void mapsViewPlotsTheLocatedLeadsOfAnEventAndAsksForLocationPermission() {
        // Dan has no coordinates, Ann has both a name and coordinates, and Bo has coordinates but
        // no last name.
        String[] leads = {"{first_name: 'Dan', last_name: 'Dunn', substatus: 13}",
                "{first_name: 'Ann', last_name: 'Lee', substatus: 12, latitude: 39.9, longitude: -75.2}",
                "{first_name: 'Bo', latitude: 40.1, longitude: -74.9}"};

        MapsViewFragment refused = plot(leads);
        // Without the permission the fragment still plots the leads and only shows this toast.
        assertEquals("Please enable location permission to Field Leads App", ShadowToast.getTextOfLatestToast());
        // Two markers: Ann's titled "last, first" as "Lee, Ann", and Bo's titled "Bo" alone; Dan
        // gets none, having no position.
        assertEquals("[Lee, Ann, Bo]", MapProbe.markerTitles(refused.googleMap).toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A fresh fragment is plotted after the grant, so the result does not depend on the first
        // fragment's state.
        MapsViewFragment fragment = plot(leads);
        assertEquals("[Lee, Ann, Bo]", MapProbe.markerTitles(fragment.googleMap).toString());
        // 40.1 is Bo's latitude, the last lead with a position.
        assertEquals(40.1, MapProbe.cameraTarget(fragment.googleMap).latitude, 0);
    }

    @Test
    public void itemReaderReadsAnArrayOfPointsAndRejectsBrokenInput() throws Exception {
        // The second point has no snippet and is still read.
        List<MyItem> items = new MyItemReader().read(new ByteArrayInputStream(
                "[{\"lat\": 1.5, \"lng\": 2.5, \"title\": \"A\", \"snippet\": \"a\"}, {\"lat\": -3, \"lng\": 4, \"title\": \"B\"}]".getBytes()));
        assertEquals(2, items.size());
        assertEquals(2.5, items.get(0).getPosition().longitude, 0);
        assertEquals("B", items.get(1).getTitle());

        try {
            new MyItemReader().read(new ByteArrayInputStream("[{\"lat\": 1.5,".getBytes()));
            // Thrown only when read returns; being an AssertionError, it is not swallowed by the
            // JSONException catch.
            throw new AssertionError("read broken input");
        } catch (JSONException expected) {
        }
    }
}
