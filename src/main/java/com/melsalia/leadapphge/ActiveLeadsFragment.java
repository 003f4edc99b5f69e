/*
 * Shows the active leads held by the application, meaning those whose status is neither 4 nor 6,
 * either as a RecyclerView list or as markers on a Google map. EventBusModel events decide which
 * of the two views is visible and may narrow the shown leads to a single substatus. The name and
 * date buttons sort the adapter's list in place. The field leadList keeps the unfiltered set,
 * while leadsAdapter.leadList holds what is shown: sometimes the same object, sometimes a filtered
 * copy. In draw mode, touches become map points that are drawn as polylines and closed into a
 * polygon that can be named in a dialog. Location comes from a permission check when the view is
 * created, then from fused updates once the map is ready, and the first fix centres the camera.
 */
package com.melsalia.leadapphge;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melsalia.leadapphge.model.EventBusModel;
import com.melsalia.leadapphge.model.Lead;
import com.melsalia.leadapphge.sort.LeadNameAscending;
import com.melsalia.leadapphge.sort.LeadNameDescending;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Takes adapter row clicks, the map-ready callback, marker clicks and polygon clicks. googleMap is
 * null until onMapReady, so every map call either checks for null or runs after that callback.
 */
public class ActiveLeadsFragment extends Fragment implements LeadsAdapter.ClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnPolygonClickListener {

    private RecyclerView recyclerView;
    LinearLayout ll_recyclerview, ll_mapview;
    /**
     * Filled by plotGoogleMapLeads and keyed by Marker.getId(), so a marker can be traced back to
     * the Lead it was drawn from.
     */
    HashMap<String, Lead> hashMap = new HashMap<>();
    GoogleMap googleMap;
    private LeadsAdapter leadsAdapter;
    /**
     * Can be the very object the adapter shows. When it is, the in-place sorts below reorder this
     * list as well.
     */
    private List<Lead> leadList = new ArrayList<>();

    private AppCompatImageView btnDrawState;
    private RelativeLayout rlName;
    private Button btn_name;
    private ImageView nameUp, nameDown;
    /**
     * Read only in onCreateView; it starts false, so the list is visible first.
     */
    boolean isMap = false;
    /**
     * Set true by nameAsc and false by nameDsc; the name button checks it to alternate between the
     * two.
     */
    boolean isnameup = false;
    /**
     * Set true by dkUp and false by dkDown; the date button checks it to alternate between the
     * two.
     */
    boolean isdkup = false;
    /**
     * onEvent reads it for positions 0 and 1 to reapply a sort: 1 runs nameAsc, 2 runs nameDsc, 3
     * runs dkUp and 4 runs dkDown. Any other value applies no sort.
     */
    int isclick = 0;
    private RelativeLayout rlDistance;
    private Button btn_distance;
    private ImageView distanceUp, distanceDown;

    private FrameLayout frameLayout;
    /**
     * Points of the stroke being drawn, in touch order. The polygon is built from them on
     * ACTION_UP.
     */
    List<LatLng> arraylistoflatlng = new ArrayList<>();
    /**
     * Each ACTION_MOVE adds a new polyline through every point so far. Three moves leave three
     * overlapping lines with 1, 2 and 3 points, and all of them are removed together by
     * clearPolygonAndSetEmpty.
     */
    List<Polyline> polylineList = new ArrayList<>();


    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationManager locationManager;
    private LocationCallback locationCallback;

    /**
     * The closed shape from the latest ACTION_UP. It is null before the first shape and after a
     * clear.
     */
    private Polygon polygon;
    private Polyline line;

    Projection projection;
    /**
     * Map coordinates under the most recent touch. They are updated on every touch, whether or not
     * draw mode is on.
     */
    public double latitude, longitude;

    /**
     * Draw-mode flag. While it is true, touches are recorded as points and consumed. btnDrawState
     * toggles it, and saving a territory name sets it false.
     */
    Boolean isMapMoveable = false;
    /**
     * True once a polygon has been drawn; the next touch in draw mode then wipes the old drawing
     * first.
     */
    boolean available = false;
    /**
     * Last saved territory name; the dialog is prefilled with it when it is not empty.
     */
    String name = "";

    /**
     * Name sorts set sortingType to 0 before use. The two distance instances below are the same
     * classes and get sortingType 1.
     */
    LeadNameAscending nameAscendingcompartor;
    LeadNameDescending nameDesending;
    LeadNameAscending distanceAsc;
    LeadNameDescending distanceDsc;
    /**
     * Last known fix. It is set by getCurrentLocation and by the fused callback. While it is still
     * null, onMapReady asks for fused updates.
     */
    private Location mLocation = null;

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row, so changes made elsewhere to the shared Lead objects are shown.
        leadsAdapter.notifyDataSetChanged();
        // The lead form appended the added lead to associatedLeads: it joins this tab's lists and
        // the list scrolls to it. The application-wide flag is cleared after the jump, so this
        // happens only once per added lead.
        if (((LeadApplication) getActivity().getApplication()).isLeadAdded) {
            List<Lead> associatedLeads = ((LeadApplication) getActivity().getApplication()).associatedLeads;
            // The newly added lead is taken to be the last element of associatedLeads.
            Lead added = associatedLeads.get(associatedLeads.size() - 1);
            // If the adapter shows a filtered copy, the lead goes into both lists. If both names
            // point to the same list, it is added only once, which avoids a duplicate row.
            if (leadsAdapter.leadList != leadList)
                leadList.add(added);
            leadsAdapter.leadList.add(added);
            leadsAdapter.notifyDataSetChanged();
            // The list uses a reverse layout, so the last index is drawn at the top.
            recyclerView.scrollToPosition(leadsAdapter.leadList.size() - 1);
            ((LeadApplication) getActivity().getApplication()).isLeadAdded = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_list, container, false);

        // Must be set before getCurrentLocation, which calls into it.
        locationManager = (LocationManager) requireContext().getSystemService(Context.
                LOCATION_SERVICE);
        // Asks for the location permission the maps need, or reads the last fix.
        getCurrentLocation();
        // The map is a child fragment with id map. getMapAsync delivers the map later through
        // onMapReady.
        SupportMapFragment supportMapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this);
        // Also assigns the leadList field. It stays empty when the application has no associated
        // leads.
        leadList = getActiveLeads();
        // At this point the adapter shares the same list object as leadList.
        leadsAdapter = new LeadsAdapter(leadList, this, getActivity());

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());


        recyclerView = rootView.findViewById(R.id.leadsListView);
        ll_mapview = rootView.findViewById(R.id.ll_mapview);
        ll_recyclerview = rootView.findViewById(R.id.ll_recylerview);

        // With reverseLayout, position 0 is drawn at the bottom and later positions stack upward.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);

      // Used by requestLocationUpdates, animateCamera and onDestroyView, all of which run after
      // this line.
      fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity());

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(leadsAdapter);

        // isMap is always false here, so the list view is the one shown at creation.
        if (isMap) {
            ll_mapview.setVisibility(View.VISIBLE);
            ll_recyclerview.setVisibility(View.GONE);

        } else {
            ll_mapview.setVisibility(View.GONE);
            ll_recyclerview.setVisibility(View.VISIBLE);

        }


        rlName = rootView.findViewById(R.id.rl_name);
        btn_name = rootView.findViewById(R.id.txt_name);
        nameUp = rootView.findViewById(R.id.name_up);
        nameDown = rootView.findViewById(R.id.name_down);
        btnDrawState = rootView.findViewById(R.id.btn_draw_State);
        frameLayout = rootView.findViewById(R.id.frame_map);

        rlDistance = rootView.findViewById(R.id.rl_name);
        btn_distance = rootView.findViewById(R.id.txt_distance);
        distanceUp = rootView.findViewById(R.id.distance_up);
        distanceDown = rootView.findViewById(R.id.distance_down);

        // Four comparator instances. The distance pair reuses the name classes and changes only
        // sortingType.
        nameAscendingcompartor = new LeadNameAscending();
        nameDesending = new LeadNameDescending();
        distanceAsc = new LeadNameAscending();
        distanceDsc = new LeadNameDescending();
        // The list is never null here, so it is sorted at once by nameAsc. That sets isnameup to
        // true, so the first press of the name button runs nameDsc.
        if (leadsAdapter.leadList != null) {
            nameAsc();
        }

        btn_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the date flag makes the next date press start with dkUp.
                isdkup = false;
                if (!isnameup) {
                    nameAsc();
                } else {
                    nameDsc();
                }
            }
        });

        //Here we are calling sorting according to date
        btn_distance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the name flag makes the next name press start with nameAsc.
                isnameup = false;
                if (!isdkup) {
                    dkUp();
                } else {
                    dkDown();
                }


            }
        });
        btnDrawState.setOnClickListener(view -> {
            // Toggling only flips the flag; any drawing already on the map stays until the next
            // touch in draw mode.
            isMapMoveable = !isMapMoveable;
        });

        //this is used for draw the polygon map
        frameLayout.setOnTouchListener((view, motionEvent) -> onTouchEvent(motionEvent));
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passed to the fused client in requestLocationUpdates and removed again in animateCamera
        // and onDestroyView. A null last location is ignored, and updates continue until a real
        // fix arrives.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                Location location = locationResult.getLastLocation();
                if (location != null) {
                    mLocation = location;
                    animateCamera();
                }
            }
        };
    }

    //these methods are used for track the draw and fetching the leads in map
    private boolean onTouchEvent(MotionEvent event) {
        // Until onMapReady there is no map to draw on.
        if (googleMap == null)
            return isMapMoveable;
        float x = event.getX();
        float y = event.getY();

        // Rounds the touch position to whole pixels for Point; for example, 120.6 becomes 121.
        int x_co = Math.round(x);
        int y_co = Math.round(y);
        projection = googleMap.getProjection();

        Point x_y_points = new Point(x_co, y_co);

        // Turns the screen pixel into latitude and longitude through the map's current projection.
        LatLng latLng = googleMap.getProjection().fromScreenLocation(x_y_points);
        latitude = latLng.latitude;
        longitude = latLng.longitude;
        int eventaction = event.getAction();

        // Outside draw mode nothing is recorded and the event is not consumed.
        if (isMapMoveable) {
            // A finished polygon exists, so the first touch of a new stroke removes the old lines,
            // polygon and points. Each territory is therefore one stroke.
            if (available) {
                clearPolygonAndSetEmpty();
                available = false;
            }
            switch (eventaction) {
                // ACTION_DOWN is not handled, so the first point comes from the first move. A
                // polyline with a single point draws nothing visible.
                case MotionEvent.ACTION_MOVE:
                    //user drags, we will add new lat and long to the list and
                    //repeat this until user stop dragging
                    arraylistoflatlng.add(new LatLng(latitude, longitude));
                    PolylineOptions polylineOptions = new PolylineOptions().addAll(arraylistoflatlng).geodesic(true).color(Color.BLACK);
                    line = googleMap.addPolyline(polylineOptions);
                    polylineList.add(line);

                    break;
                // The Maps API closes a polygon by joining its last point to its first, so the
                // shape is filled even if the stroke's ends are apart. Its fill alpha is 100 out
                // of 255.
                case MotionEvent.ACTION_UP:
                    //user release the dragged screen
                    if (!arraylistoflatlng.isEmpty()) {

                        PolygonOptions polygonOptions = new PolygonOptions().addAll(arraylistoflatlng).
                                fillColor(Color.argb(100, 255, 137, 8));
                        polygon = googleMap.addPolygon(polygonOptions);
                        available = true;
                        // Making the polygon clickable lets onPolygonClick reopen the name dialog.
                        polygon.setClickable(true);
                        // The dialog opens only when isShapeCompleted holds: at least three
                        // points, with the stroke's end more than 10 metres from its start.
                        if (isShapeCompleted()) {
                            showDialog();
                        }
                    }

                    break;
            }
        }
        // Tells the view system whether the event was consumed: true in draw mode, false
        // otherwise.
        return isMapMoveable;
    }

    private void clearPolygonAndSetEmpty() {
        // Nothing is removed unless both lines and points exist. A stroke always creates both, so
        // any drawn polygon is covered.
        if (polylineList.size() != 0 && arraylistoflatlng.size() != 0) {
            for (Polyline polyline : polylineList) {
                polyline.remove();
            }
            polylineList.clear();
            if (polygon != null) {
                polygon.remove();
                polygon = null;
            }
            arraylistoflatlng.clear();
        }
    }

    private void showDialog() {
        // Inflated with a null root because the dialog builder supplies the parent.
        @SuppressLint("InflateParams") View layout = getLayoutInflater().inflate(R.layout.layout_input_alert_dialog, null, false);
        EditText tv_name = layout.findViewById(R.id.et_user_name);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireContext());
        if (!name.isEmpty()) {
            tv_name.setText(name);
        }
        alertDialog
                .setView(layout)
                .setMessage(getString(R.string.add_the_name_for_territory))
                .setPositiveButton(getString(R.string.save), (dialog, which) -> {
                    if (tv_name.getText() != null) {
                        name = tv_name.getText().toString();
                        btnAbility(false);
                        isMapMoveable = false;
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.delete), (dialog, which) -> {
                    name = "";
                    dialog.dismiss();
                    clearPolygonAndSetEmpty();
                    btnAbility(true);

                })
                .show();
    }

    private void btnAbility(boolean isOn) {
        // Full opacity when enabled, half opacity when disabled, so the state can be seen.
        if (isOn) {
            btnDrawState.setEnabled(true);
            btnDrawState.setAlpha(1.0f);
        } else {
            btnDrawState.setEnabled(false);
            btnDrawState.setAlpha(0.5f);
        }
    }

    private boolean isShapeCompleted() {

        // Fewer than three points gives false; a two-point stroke never opens the dialog.
        if (arraylistoflatlng.size() >= 3) {
            LatLng startPoint = arraylistoflatlng.get(0);
            LatLng endPoint = arraylistoflatlng.get(arraylistoflatlng.size() - 1);
            float distBetween = calculateDistance(startPoint, endPoint);

            // Distance is in metres. Ends 12 m apart give true, and ends 8 m apart give false.
            return distBetween > 10;


        } else {
            return false;
        }
    }

    float calculateDistance(LatLng startPoint, LatLng endPoint) {
        Location startLocation = new Location("");
        startLocation.setLatitude(startPoint.latitude);
        startLocation.setLongitude(startPoint.longitude);

        Location endLocation = new Location("");
        endLocation.setLatitude(endPoint.latitude);
        endLocation.setLongitude(endPoint.longitude);

        // Location.distanceTo returns the approximate distance between the two coordinates in
        // metres.
        return startLocation.distanceTo(endLocation);
    }

    // get the event str lead and status apply the sorting according to event
    @Subscribe
    public void onEvent(EventBusModel model) {
        // With EventBus's default thread mode this runs on the posting thread. Because it changes
        // views, events must be posted from the main thread.
        if (model.isIsshowmap()) {
            ll_mapview.setVisibility(View.VISIBLE);
            ll_recyclerview.setVisibility(View.GONE);
        } else {
            ll_mapview.setVisibility(View.GONE);
            ll_recyclerview.setVisibility(View.VISIBLE);
        }
        // Position 0 hands the unfiltered leadList object back to the adapter, so later sorts
        // reorder it too. Positions 1 to 6 instead build new lists, keeping leads whose substatus
        // equals one code: 1 keeps 12, 2 keeps 20, 3 keeps 11, 4 keeps 13, 5 keeps 21 and 6 keeps
        // 19. Any other position only switches the visible view.
        if (model.getSelectposition() == 0) {
            leadsAdapter.leadList = leadList;
            leadsAdapter.notifyDataSetChanged();
            if (isclick == 1) {
                nameAsc();
            } else if (isclick == 2) {
                nameDsc();
            } else if (isclick == 3) {
                dkUp();
            } else if (isclick == 4) {
                dkDown();
            }
            if (googleMap != null) {
                // clear() removes every marker, and any drawn polygon or polylines, before the
                // chosen leads are plotted again.
                googleMap.clear();
                plotGoogleMapLeads(leadList);
            }

        } else if (model.getSelectposition() == 1) {
            List<Lead> list = new ArrayList<Lead>();
            for (Lead data : leadList) {
                // getSubstatus is null-checked first, and equals compares it with the autoboxed
                // int by value, so a substatus of 12 matches.
                if (data.getSubstatus() != null && data.getSubstatus().equals(12)) {
                    list.add(data);
                }
            }
            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(list);
            }
            leadsAdapter.leadList = list;
            leadsAdapter.notifyDataSetChanged();
            // Only positions 0 and 1 reapply the sort chosen through isclick; positions 2 to 6
            // always end with nameAsc.
            if (isclick == 1) {
                nameAsc();
            } else if (isclick == 2) {
                nameDsc();
            } else if (isclick == 3) {
                dkUp();
            } else if (isclick == 4) {
                dkDown();
            }

        } else if (model.getSelectposition() == 2) {
            List<Lead> list = new ArrayList<Lead>();
            for (Lead data : leadList) {
                if (data.getSubstatus() != null && data.getSubstatus().equals(20)) {
                    list.add(data);
                }
            }
            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(list);
            }
            leadsAdapter.leadList = list;
            leadsAdapter.notifyDataSetChanged();
            nameAsc();

        } else if (model.getSelectposition() == 3) {
            List<Lead> list = new ArrayList<Lead>();
            for (Lead data : leadList) {
                if (data.getSubstatus() != null && data.getSubstatus().equals(11)) {
                    list.add(data);
                }
            }
            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(list);
            }
            leadsAdapter.leadList = list;
            leadsAdapter.notifyDataSetChanged();
            nameAsc();

        } else if (model.getSelectposition() == 4) {
            List<Lead> list = new ArrayList<Lead>();
            for (Lead data : leadList) {
                if (data.getSubstatus() != null && data.getSubstatus().equals(13)) {
                    list.add(data);
                }
            }
            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(list);
            }
            leadsAdapter.leadList = list;
            leadsAdapter.notifyDataSetChanged();
            nameAsc();

        } else if (model.getSelectposition() == 6) {
            List<Lead> list = new ArrayList<Lead>();
            for (Lead data : leadList) {
                if (data.getSubstatus() != null && data.getSubstatus().equals(19)) {
                    list.add(data);
                }
            }
            // Positions 6 and 5 sort before plotting, unlike the others. Marker placement does not
            // depend on list order, so the map looks the same either way.
            leadsAdapter.leadList = list;
            leadsAdapter.notifyDataSetChanged();
            nameAsc();
            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(list);
            }
        } else if (model.getSelectposition() == 5) {
            List<Lead> list = new ArrayList<Lead>();
            for (Lead data : leadList) {
                if (data.getSubstatus() != null && data.getSubstatus().equals(21)) {
                    list.add(data);
                }
            }
            leadsAdapter.leadList = list;
            leadsAdapter.notifyDataSetChanged();
            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(list);
            }
            nameAsc();
        }
    }

    @Override
    public void onItemClick(int p) {
        ((LeadApplication) getActivity().getApplication()).selectedLead = leadsAdapter.leadList.get(p);
        startActivity(new Intent(getActivity(), LeadActivity.class));
    }

    List<Lead> getActiveLeads() {
        // Builds a fresh list and also replaces the leadList field with it. When associatedLeads
        // is null or empty, the current field is returned unchanged; at creation that is the empty
        // list from its initializer.
        List<Lead> associatedLeads = ((LeadApplication) getActivity().getApplication()).associatedLeads;
        if (associatedLeads != null && associatedLeads.size() > 0) {
            leadList = new ArrayList<>();
            for (Lead lead : associatedLeads) {
                if (lead.getStatus() != 4 &&
                        lead.getStatus() != 6) {
                    leadList.add(lead);
                }
            }
        }

        return leadList;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(getActivity())) {
            // While registered, onEvent receives EventBusModel posts between onStart and onStop.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the stored sticky EventBusModel, then unregisters, so no events arrive while the
        // fragment is stopped.
        final EventBusModel stickyEvent = EventBus.getDefault().
                removeStickyEvent(EventBusModel.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // From here on, plotGoogleMapLeads and the draw handler have a map to work with.
        googleMap = map;
        // checkPermission returns true when permission is missing. The map then gets its markers
        // but no listener or location layer.
        if (checkPermission()) {
            plotGoogleMapLeads(leadList);
            return;
        }
        // Fused updates are asked for only when getCurrentLocation found no last fix. With an
        // existing fix the camera is not moved here.
        if (mLocation == null) {
            requestLocationUpdates();
        }
        // Showing the device location needs location permission, which checkPermission has just
        // confirmed.
        googleMap.setMyLocationEnabled(true);
        googleMap.setOnPolygonClickListener(this);
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Plots the full leadList, not any filtered list the adapter may hold.
        plotGoogleMapLeads(leadList);
    }


    /**
     * Called on each non-null fused fix. It plots the leads currently shown, not leadList, then
     * centres on the fix and animates to zoom level 12.
     */
    private void animateCamera() {
        if (googleMap != null) {
            // clear() also removes any drawn polygon or polylines; the shown leads are plotted again.
            googleMap.clear();
            plotGoogleMapLeads(leadsAdapter.leadList);
            if (mLocation != null) {
                LatLng userLocation = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(userLocation));
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(12));

            }
        }
        // Removing the callback after the first result means the camera is centred only once. This
        // runs even if the map is still null.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fix that never came leaves the location updates running.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        // Also stops the LocationManager updates started by getCurrentLocation.
        locationManager.removeUpdates(locationListener);
    }

    private boolean checkPermission() {
        // True only when both fine and coarse are denied. For example, with only coarse granted it
        // returns false, and the map gets its location layer.
        return ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;

    }

    public void plotGoogleMapLeads(List<Lead> resp) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // A null or empty list plots nothing and leaves the map as it is. Leads with a null
        // latitude are skipped.
        if (resp != null && resp.size() != 0) {
            for (Lead data : resp) {
                if (data.getLatitude() != null) {
                    String fullName = "";
                    // The title is "Last, First" when both parts are present, for example "Lee,
                    // Ann"; otherwise it is whichever part is not empty, or empty text.
                    if (data.getFirst_name() != null && data.getFirst_name().length() > 0 &&
                            data.getLast_name() != null && data.getLast_name().length() > 0)
                        fullName = data.getLast_name() + ", " + data.getFirst_name();
                    else if (data.getFirst_name() != null && data.getFirst_name().length() > 0)
                        fullName = data.getFirst_name();
                    else if (data.getLast_name() != null && data.getLast_name().length() > 0)
                        fullName = data.getLast_name();

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(new LatLng(data.getLatitude(), data.getLongitude()));
                    markerOptions.title(fullName);
                    markerOptions.snippet(data.getAddress1() + " " + data.getAddress2());



                    // Substatus codes 12, 11, 13, 19 and 20 each get their own drawable scaled to
                    // 70 by 70 pixels. Any other non-null code, such as 21, keeps the default
                    // marker, and a null substatus gets ld_new. The cast requires each drawable to
                    // be a BitmapDrawable.
                    if (data.getSubstatus() != null) {
                        switch (data.getSubstatus()) {
                            case 12:
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable)
                                        ContextCompat.getDrawable(requireContext(),
                                                R.drawable.nh_new)).getBitmap(), 70, 70, false)));
                                break;
                            case 11:
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable)
                                        ContextCompat.getDrawable(requireContext(),
                                                R.drawable.cb)).getBitmap(), 70, 70, false)));
                                break;
                            case 13:
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable)
                                        ContextCompat.getDrawable(requireContext(),
                                                R.drawable.ni_new)).getBitmap(), 70, 70, false)));
                                break;
                            case 19:
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable)
                                        ContextCompat.getDrawable(requireContext(),
                                                R.drawable.dnc_new)).getBitmap(), 70, 70, false)));
                                break;
                            case 20:
                                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable)
                                        ContextCompat.getDrawable(requireContext(),
                                                R.drawable.hp)).getBitmap(), 70, 70, false)));
                                break;
                        }
                    } else {
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable)
                                ContextCompat.getDrawable(requireContext(),
                                        R.drawable.ld_new)).getBitmap(), 70, 70, false)));
                    }

                    // Markers can be dragged, but no drag listener is set in this class.
                    markerOptions.draggable(true);

                    builder.include(markerOptions.getPosition());
                    // googleMap must be non-null here; every caller either checks it or runs after
                    // onMapReady.
                    Marker marker = googleMap.addMarker(markerOptions);
                    hashMap.put(marker.getId(), data);

                }
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map run its default behaviour, which is to centre on the marker
        // and show its title and snippet.
        return false;
    }

    public void nameAsc() {
        try {
            // Highlights the name-up arrow and resets the other three arrows.
            nameUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.up_white, null));
            nameDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_down_black_24dp, null));
            distanceUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_up_black_24dp, null));
            distanceDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_down_black_24dp, null));

            // Sorts the shown list in place with the LeadNameDescending instance, using
            // sortingType 0.
            nameDesending.sortingType = 0;
            Collections.sort(leadsAdapter.leadList, nameDesending);
            leadsAdapter.notifyDataSetChanged();
            isnameup = true;

        } catch (NullPointerException e) {
            // A NullPointerException from the views or the list is logged, and isnameup then keeps
            // its previous value.
            Log.d("LeadsFragment", e.getLocalizedMessage());
        }
    }

    public void nameDsc() {
        try {
            nameUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_up_black_24dp, null));
            nameDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.down_white, null));
            distanceUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_up_black_24dp, null));
            distanceDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_down_black_24dp, null));
            // Sorts the shown list in place with the LeadNameAscending instance, using sortingType
            // 0.
            nameAscendingcompartor.sortingType = 0;
            Collections.sort(leadsAdapter.leadList, nameAscendingcompartor);
            leadsAdapter.notifyDataSetChanged();
            isnameup = false;

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void dkDown() {
        nameUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_up_black_24dp, null));
        nameDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_down_black_24dp, null));
        distanceUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_up_black_24dp, null));
        distanceDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.down_white, null));
        distanceDsc.sortingType = 1;
        // This is the adapter's own list object, not a copy, so the reassignment on the next lines
        // leaves the adapter unchanged.
        List<Lead> list = leadsAdapter.leadList;
        // Collections.sort is stable. Sorting by getAdded_on first means leads that tie under
        // distanceDsc keep their added-on order. Any null added-on value would make compareTo
        // throw.
        Collections.sort(list, (o1, o2) -> o1.getAdded_on().compareTo(o2.getAdded_on()));
        leadsAdapter.leadList = list;

        Collections.sort(leadsAdapter.leadList, distanceDsc);
        leadsAdapter.notifyDataSetChanged();
        // Unlike the name sorts, these run without a catch, so an exception here propagates to the
        // click or event handler.
        isdkup = false;
    }

    public void dkUp() {
        nameUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_up_black_24dp, null));
        nameDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_down_black_24dp, null));
        distanceUp.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.up_white, null));
        distanceDown.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_arrow_drop_down_black_24dp, null));
        distanceAsc.sortingType = 1;
        List<Lead> list = leadsAdapter.leadList;
        // Same two-pass sort as dkDown: added-on order first, then the stable sort with
        // distanceAsc and sortingType 1.
        Collections.sort(list, (o1, o2) -> o1.getAdded_on().compareTo(o2.getAdded_on()));
        leadsAdapter.leadList = list;
        Collections.sort(leadsAdapter.leadList, distanceAsc);

        leadsAdapter.notifyDataSetChanged();
        isdkup = true;
    }

    @Override
    public void onPolygonClick(@NonNull Polygon polygon) {
        // Only the drawn territory polygon is made clickable, so this reopens its name dialog.
        showDialog();
    }

    private void getCurrentLocation() {
        // The branch is taken only when neither permission is granted.
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Each missing permission is requested separately with its own request code. The
                // results go to the activity's permission callback, not to this fragment.
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 12);
            }
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 13);

            }
        } else {
            // Without either provider enabled, no location is read, mLocation keeps its value, and
            // a toast is shown instead.
            boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean inNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (isGpsEnabled || inNetworkEnabled) {
                mLocation = null;
                if (inNetworkEnabled) {
                    // Arguments are minimum time in milliseconds and minimum distance in metres.
                    // locationListener removes itself on the first update.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 1000,
                            locationListener);
                    mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (isGpsEnabled) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            10, 1000, locationListener);
                    // GPS is read after the network provider, so when both are enabled mLocation
                    // holds the GPS last known fix, which may be null.
                    mLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            } else {
                Toast.makeText(requireContext(), "provider_failed", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The field initializer runs when the fragment is constructed, so the listener exists before
     * onCreateView passes it to getCurrentLocation. It only unregisters itself and does not read
     * the location.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(locationListener);
        }
    };

    private void requestLocationUpdates() {
        LocationRequest request = LocationRequest.create();
        // High accuracy asks the fused provider to favour GPS-level precision.
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval is in milliseconds. Updates stop after the first fix in locationCallback, or
        // when the view is destroyed.
        request.setInterval(100);
        // A null looper delivers callbacks on the calling thread's Looper. Here that is the main
        // thread from onMapReady, which the map calls in animateCamera require.
        fusedLocationProviderClient.requestLocationUpdates(request, locationCallback, null);
    }
}
