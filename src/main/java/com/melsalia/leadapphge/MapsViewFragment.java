/*
 * Shows the app's active leads as markers on a Google map hosted in a child SupportMapFragment.
 * onCreateView loads the lead list and a typed array, then asks for the map asynchronously.
 * onMapReady stores the map and sets up a ClusterManager with a custom info window. Markers are
 * drawn when an EventBusModel event arrives while the fragment is registered on EventBus: onEvent
 * clears the map and passes the event's leads to plotGoogleMapLeads, which records each added
 * marker's id against its Lead in hashMap.
 */
package com.melsalia.leadapphge;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.maps.android.clustering.ClusterManager;
import com.melsalia.leadapphge.clustering.MyItemReader;
import com.melsalia.leadapphge.model.EventBusModel;
import com.melsalia.leadapphge.model.Lead;
import com.melsalia.leadapphge.model.MyItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class MapsViewFragment extends Fragment implements
        OnMapReadyCallback,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnPolygonClickListener {

    /**
     * Null until onMapReady runs, so onEvent draws nothing for events that arrive before the map
     * is ready.
     */
    GoogleMap googleMap;

    /**
     * Maps each marker id returned by addMarker to the Lead it was drawn for; filled by
     * plotGoogleMapLeads.
     */
    HashMap<String, Lead> hashMap = new HashMap<>();

    private ClusterManager<MyItem> mClusterManager;
    /**
     * Obtained in onCreateView and recycled in onDestroyView, so each new view obtains a fresh
     * one.
     */
    private TypedArray leadAnnotationImage;
    /**
     * Built by getActiveLeads; it stays null when the application holds no leads.
     */
    private List<Lead> leadList;
    View view;
    LatLng latLng;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_maps_view, container, false);
        leadList = getActiveLeads();
        leadAnnotationImage = getActivity().getResources().obtainTypedArray(
                R.array.lead_map);

        initals();

        return view;
    }

    private void initals() {

        // Obtain the Map Fragment using the FragmentManager and wait for the map to be ready
        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        // The map arrives later through onMapReady on this fragment, so nothing that needs the map
        // can run before that callback.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;

        googleMap.setOnPolygonClickListener(this);

        // The cluster manager needs the map instance, so it can only be built here and not in
        // onCreateView.
        mClusterManager = new ClusterManager<>(requireContext(), googleMap);
        // With the cluster manager as camera-idle listener, it regroups its items each time the
        // camera stops moving.
        this.googleMap.setOnCameraIdleListener(mClusterManager);


        mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // A new view is inflated for every info window; only the title is filled, with a
                // fixed label when the marker has no title.
                View customView = LayoutInflater.from(requireContext()).inflate(R.layout.custom_info_window, null);

                TextView textViewTitle = customView.findViewById(R.id.textViewTitle);
                textViewTitle.setText(marker.getTitle() != null ? marker.getTitle() : "Cluster Item");

                return customView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Return null to indicate that the default layout will be used
                return null;
            }
        });


        // Clicking the info window of a marker in the cluster manager's collection only shows a
        // short toast.
        mClusterManager.getMarkerCollection().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                Toast.makeText(requireContext(), "Info window clicked.", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Loads MyItem entries from the raw resource radar_search and adds them to the cluster
     * manager, so mClusterManager must already be set by onMapReady; JSON errors propagate to the
     * caller.
     */
    private void readItems() throws JSONException {
        InputStream inputStream = getResources().openRawResource(R.raw.radar_search);
        List<MyItem> items = new MyItemReader().read(inputStream);
        mClusterManager.addItems(items);
    }


    /**
     * Reads associatedLeads from LeadApplication and rebuilds leadList without statuses 4 and 6;
     * for example statuses [1, 4, 2, 6] keep the leads with 1 and 2. When the application list is
     * null or empty the field is left unchanged and its current value, null on the first call, is
     * returned.
     */
    List<Lead> getActiveLeads() {
        LeadApplication leadApplication = (LeadApplication) getActivity().getApplication();
        List<Lead> leads = leadApplication.associatedLeads;
        if (leads != null && leads.size() > 0) {
            leadList = new ArrayList<>();
            // leave out leads with status 4 or 6
            for (Lead lead : leads) {
                if (lead.getStatus() != 4
                        && lead.getStatus() != 6)
                    leadList.add(lead);
            }
        }
        return leadList;
    }

    // plot lead locations on map
    public void plotGoogleMapLeads(List<Lead> leads) {
        // Hybrid shows satellite imagery with road and place labels on top.
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // The toast appears only when neither fine nor coarse location is granted; either one is
        // enough to turn on the my-location layer.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "Please enable location permission to Field Leads App", Toast.LENGTH_LONG).show();
        } else {
            // setMyLocationEnabled needs a location permission; the markers do not.
            googleMap.setMyLocationEnabled(true);
        }

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // A null or empty list adds no markers, and since onEvent cleared the map first, it stays
        // empty.
        if (leads != null && leads.size() != 0) {
            for (Lead lead : leads) {
                // Leads without a latitude get no marker; longitude is not checked on its own.
                if (lead.getLatitude() != null) {
                    String name = "";
                    // Title rule: both names give "Last, First", so first "Ann" and last "Lee"
                    // give "Lee, Ann"; only one name gives that name alone; neither gives an empty
                    // title.
                    if (lead.getFirst_name() != null && lead.getFirst_name().length() > 0
                            && lead.getLast_name() != null && lead.getLast_name().length() > 0) {
                        name = lead.getLast_name() + ", " + lead.getFirst_name();
                    } else if (lead.getFirst_name() != null && lead.getFirst_name().length() > 0) {
                        name = lead.getFirst_name();
                    } else if (lead.getLast_name() != null && lead.getLast_name().length() > 0) {
                        name = lead.getLast_name();
                    }
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(lead.getLatitude(), lead.getLongitude()));
                    markerOptions.title(name);
                    markerOptions.snippet(lead.getAddress1() + " " + lead.getAddress2());
                    // Substatuses 19, 20, 11, 12 and 13 each pick their own drawable scaled to 70
                    // by 70 pixels; any other substatus sets no icon, so the map's default marker
                    // is shown. A null substatus uses the ld_new drawable.
                    if (lead.getSubstatus() != null) {
                        switch (lead.getSubstatus()) {
                            case 19: {
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                                        ((BitmapDrawable) getResources().getDrawable(R.drawable.dnc_new)).getBitmap(), 70, 70, false)));
                                break;
                            }
                            case 20: {
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                                        ((BitmapDrawable) getResources().getDrawable(R.drawable.hp)).getBitmap(), 70, 70, false)));
                                break;
                            }
                            case 11: {
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                                        ((BitmapDrawable) getResources().getDrawable(R.drawable.cb)).getBitmap(), 70, 70, false)));
                                break;
                            }
                            case 12: {
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                                        ((BitmapDrawable) getResources().getDrawable(R.drawable.nh_new)).getBitmap(), 70, 70, false)));
                                break;
                            }
                            case 13: {
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                                        ((BitmapDrawable) getResources().getDrawable(R.drawable.ni_new)).getBitmap(), 70, 70, false)));
                                break;
                            }
                        }
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(
                                ((BitmapDrawable) getResources().getDrawable(R.drawable.ld_new)).getBitmap(), 70, 70, false)));
                    }

                    // Lets the user drag the marker; no drag listener is set here.
                    markerOptions.draggable(true);
                    builder.include(markerOptions.getPosition());
                    // Markers are added straight to the map, not through the cluster manager, so
                    // they are not grouped into clusters.
                    Marker marker = googleMap.addMarker(markerOptions);
                    hashMap.put(marker.getId(), lead);

                    // When the loop reaches the list's last lead, the camera centres on it without
                    // changing zoom; if that last lead has no latitude this point is never reached
                    // and the camera stays where it was.
                    if (leads.get(leads.size() - 1).equals(lead)) {
                        LatLng latLng = new LatLng(leads.get(leads.size() - 1).getLatitude(), leads.get(leads.size() - 1).getLongitude());
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                    }
                }
            }
        }


    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        leadAnnotationImage.recycle();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Registration here and unregistration in onStop mean events are received only while the
     * fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(getActivity())){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusModel sticky = EventBus.getDefault().removeStickyEvent(EventBusModel.class);
        if (sticky!=null){
            EventBus.getDefault().removeStickyEvent(sticky);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    public void onEvent(EventBusModel eventBusModel){
        if (googleMap!=null) {
            googleMap.clear();
            plotGoogleMapLeads(eventBusModel.getLeadArrayList());
        }
    }

    @Override
    public void onPolygonClick(Polygon polygon) {
        List<LatLng> polygonCoordinates = polygon.getPoints();

        // Iterate through the coordinates and access latitude and longitude
        for (LatLng coordinate : polygonCoordinates) {
            double latitude = coordinate.latitude;
            double longitude = coordinate.longitude;
        }
    }

    /**
     * Returning false lets the map run its default behaviour, which shows the info window and
     * centres on the marker.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return  false;
    }
}
