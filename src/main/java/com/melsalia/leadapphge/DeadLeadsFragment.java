/*
 * Shows the leads whose status is 4, either as a list or as markers on a map, and filters and
 * sorts them when an EventBusModel event arrives. onCreateView loads the leads from the
 * application object, builds the adapter and sorts it by name. onMapReady plots the markers and
 * may start fused location updates, whose first fix re-plots the leads and zooms the camera.
 * leadList holds every status-4 lead, while leadsAdapter.leadList holds the subset on show, and
 * the sort, plot and click methods all act on that shown list. onEvent receives events only while
 * registered, between onStart and onStop.
 */
package com.melsalia.leadapphge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.melsalia.leadapphge.clustering.MyItemReader;
import com.melsalia.leadapphge.model.EventBusModel;
import com.melsalia.leadapphge.model.Lead;
import com.melsalia.leadapphge.model.MyItem;
import com.melsalia.leadapphge.sort.LeadNameAscending;
import com.melsalia.leadapphge.sort.LeadNameDescending;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class DeadLeadsFragment extends Fragment implements LeadsAdapter.ClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {
    private LeadsAdapter leadsAdapter;
    private RecyclerView recyclerView;
    private List<Lead> leadList = new ArrayList<>();
    private RelativeLayout rlName;
    private Button btn_name;
    private ImageView nameUp, nameDown;
    GoogleMap googleMap;
    private FusedLocationProviderClient fusedLocationProviderClient;
    private LocationCallback locationCallback;
    private List<LatLng> polylinePoints = new ArrayList<>();
    /**
     * Maps each marker's id to the lead it was created for, filled by plotGoogleMapLeads.
     */
    HashMap<String, Lead> hashMap = new HashMap<>();
    boolean isstartchecked = false;
    boolean isendchecked = false;
    /**
     * True after nameAsc and false after nameDsc, so the name button alternates between the two.
     */
    boolean isnameup = false;
    boolean isdkup = false;
    /**
     * Picks the sort re-applied in onEvent for selections 0 and 1: 1 name ascending, 2 name
     * descending, 3 dkUp, 4 dkDown. Any other value, such as the initial 0, leaves the order
     * unchanged.
     */
    int isclick = 0;

    LeadNameAscending nameAscendingcompartor;
    LeadNameDescending nameDesending;
    /**
     * dkUp and dkDown set sortingType on these two, but they sort with their own lambdas.
     */
    LeadNameAscending distanceAsc;
    LeadNameDescending distanceDsc;

    LinearLayout ll_mapview;
    LinearLayout ll_recyclerview;

    private LocationManager locationManager;

    /**
     * Set from the last known fix in getCurrentLocation or from the fused callback. onMapReady
     * starts fused updates only while this is still null.
     */
    private Location  mLocation = null;
    boolean isMap = false;
    /**
     * Created only when onEvent handles selection 4.
     */
    private ClusterManager<MyItem> mClusterManager;

    public DeadLeadsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // leadsAdapter is built in onCreateView, which runs before onResume.
        leadsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady arrives later, so googleMap stays null until then, and every plotting path
        // checks it first.
        mapFragment.getMapAsync(this);
        locationManager = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        // Asks for the location permission the maps need, or reads the last fix.
        getCurrentLocation();
        // May be empty here; see getDeadLeads.
        leadList = getDeadLeads();
        leadsAdapter = new LeadsAdapter(leadList,
                this,getActivity());


         ll_mapview=(LinearLayout)view.findViewById(R.id.ll_mapview);
         ll_recyclerview=(LinearLayout)view.findViewById(R.id.ll_recylerview);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView = (RecyclerView) view.findViewById(R.id.leadsListView);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setAdapter(leadsAdapter); //set the adapter


        // Created here but first used by onMapReady or onDestroyView, which both come later.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity());

           rlName=(RelativeLayout)view. findViewById(R.id.rl_name);

           btn_name=(Button)view. findViewById(R.id.txt_name);
           nameUp=(ImageView)view.findViewById(R.id.name_up);
           nameDown=(ImageView)view. findViewById(R.id.name_down);


            nameAscendingcompartor = new LeadNameAscending();
            nameDesending = new LeadNameDescending();
                distanceAsc = new LeadNameAscending();
                distanceDsc = new LeadNameDescending();

        // nameAsc sorts the adapter's list in place, so it needs a non-null list.
        if (leadsAdapter.leadList != null){
            nameAsc();
        }

        // isMap is false unless set elsewhere, so the list shows first.
        if (isMap){
            ll_mapview.setVisibility(View.VISIBLE);
            ll_recyclerview.setVisibility(View.GONE);
        }else {
            ll_mapview.setVisibility(View.GONE);
            ll_recyclerview.setVisibility(View.VISIBLE);
        }

         btn_name.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                       isdkup=false;

                       // The first load already ran nameAsc, which sets isnameup to true, so the
                       // first tap sorts descending and the next one ascending again.
                       if (isnameup==false){
                        nameAsc();
                       }
                    else {
                       nameDsc(); }

           }

        });

        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops updates after its first non-null fix, because animateCamera ends with
        // removeLocationUpdates.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                Location location = locationResult.getLastLocation();
                //Check if location is not null
                if (location != null) {
                    mLocation = location;
                    animateCamera();
                }
            }
        };
    }

    private void requestLocationUpdates() {
        // The interval is in milliseconds, so 300 asks for about three fixes a second. Only the
        // first fix is used before updates stop, or they stop when the view is destroyed.
        LocationRequest locationRequest = LocationRequest.create();
        //Set priority to high accuracy. High accuracy enables GPS
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        //Set the ideal interval to receive the location updates
        locationRequest.setInterval(300);
        //Request location updates through location call back
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null);
    }

    @Override
    public void onItemClick(int p) {
        // The chosen lead is passed through the application object, not the Intent. p is looked up
        // in the list the adapter shows, so a filtered row opens its own lead.
        LeadApplication app = (LeadApplication) getActivity().getApplication();
        app.selectedLead = leadsAdapter.leadList.get(p);
        Intent intent = new Intent(getActivity(), LeadActivity.class);
               startActivity(intent);

    }

    /**
     * Keeps only leads whose status is 4. A new list is built only when associatedLeads is
     * non-empty. Otherwise the current leadList is returned unchanged, which is empty on first
     * creation.
     */
    List<Lead> getDeadLeads() {
        LeadApplication app = (LeadApplication) getActivity().getApplication();
        List<Lead> associatedLeads = app.associatedLeads;

        if (associatedLeads != null && associatedLeads.size() > 0) {
            leadList = new ArrayList<>();
            for (final Lead lead : associatedLeads) {
                if (lead.getStatus() == 4) {
                    leadList.add(lead);
                }
            }
        }

        return leadList;
    }


    /**
     * Every filter reads the full leadList, not the list on show, so filters never stack.
     * Selection numbers and substatus codes pair the same way as the icons: 1 uses 12 and the
     * nh_new icon, which CustomSpinner shows at position 1. Likewise 2 uses 20 and hp, 3 uses 11
     * and cb, 4 uses 13 and ni_new, 5 uses a null substatus and ld_new, and 6 uses 19 and dnc_new.
     * Any other selection only switches visibility.
     */
    @Subscribe
    public void onEvent(EventBusModel model) {
        if (model.isIsshowmap()){
            ll_mapview.setVisibility(View.VISIBLE);
            ll_recyclerview.setVisibility(View.GONE);
        }else {
            ll_mapview.setVisibility(View.GONE);
            ll_recyclerview.setVisibility(View.VISIBLE);
        }

        if (model.getSelectposition()==0) {

            // This makes the adapter list the same object as leadList, so the sort below reorders
            // leadList itself before it is plotted.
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
                googleMap.clear();
                plotGoogleMapLeads(leadList);
            }
        }
        else if (model.getSelectposition()==1){

            List<Lead> newleads = new ArrayList<>();
            for (Lead lead : leadList){
                if (lead.getSubstatus() != null && lead.getSubstatus().equals(12))
                {
                    newleads.add(lead);
                }
            }

            // Plotting comes before nameAsc here, so the camera ends on the last lead in leadList
            // order, not in name order.
            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(newleads);
            }

            leadsAdapter.leadList = newleads;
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
        }
        else if (model.getSelectposition()==2){

            List<Lead> highleads = new ArrayList<>();
            for (Lead lead : leadList){
                if (lead.getSubstatus() != null && lead.getSubstatus().equals(20))
                {
                    highleads.add(lead);
                }
            }

            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(highleads);
            }

            leadsAdapter.leadList = highleads;
            leadsAdapter.notifyDataSetChanged();
            // Selections 2 to 6 always sort by name ascending and ignore isclick.
            nameAsc();

        }
        else if (model.getSelectposition()==3){

            List<Lead> cbleads = new ArrayList<>();
            for (Lead lead : leadList){
                if (lead.getSubstatus() != null && lead.getSubstatus().equals(11))
                {
                    cbleads.add(lead);
                }
            }

            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(cbleads);
            }
            leadsAdapter.leadList = cbleads;
            leadsAdapter.notifyDataSetChanged();
            nameAsc();

        }
        else if (model.getSelectposition()==4){

            List<Lead> niapps = new ArrayList<>();
            for (Lead lead : leadList){
                if (lead.getSubstatus() != null && lead.getSubstatus().equals(13))
                {
                    niapps.add(lead);
                }
            }

            if (googleMap != null) {
                googleMap.clear();

                // This branch also installs a new ClusterManager as the camera-idle listener.
                plotGoogleMapLeads(niapps);
                // Each selection of 4 builds a new ClusterManager and replaces the previous
                // camera-idle listener.
                mClusterManager = new ClusterManager<MyItem>(requireContext(), googleMap);
                googleMap.setOnCameraIdleListener(mClusterManager);
                // The info window adapter and click listener apply to the cluster manager's marker
                // collection, not to the markers plotDuplicate adds straight to the map through
                // plotGoogleMapLeads.
                mClusterManager.getMarkerCollection().setOnInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
                    @Override
                    public View getInfoWindow(Marker marker) {
                        View view = LayoutInflater.from(requireContext()).inflate(R.layout.leads_list_item, null);
                        TextView textView = view.findViewById(R.id.title);
                        // Clusters have no title, so they get a fixed label.
                        textView.setText(marker.getTitle() != null ? marker.getTitle() : "Cluster Item");
                        return view;
                    }

                    @Override
                    public View getInfoContents(Marker marker) {
                        // Returning null here is fine because getInfoWindow always supplies the
                        // whole window.
                        return null;
                    }
                });
                mClusterManager.getMarkerCollection().setOnInfoWindowClickListener(marker -> {
                    Toast.makeText(requireContext(), "Info window clicked.", Toast.LENGTH_SHORT).show();
                });
            }
            leadsAdapter.leadList = niapps;
            leadsAdapter.notifyDataSetChanged();
            nameAsc();
        }else   if (model.getSelectposition()==6){

            List<Lead> dncLead = new ArrayList<>();
            for (Lead lead : leadList){
                if (lead.getSubstatus() != null && lead.getSubstatus().equals(19))
                {
                    dncLead.add(lead);
                }
            }


            // Unlike the other selections, this sorts before plotting, so the camera ends on the
            // last lead in name order.
            leadsAdapter.leadList = dncLead;
            leadsAdapter.notifyDataSetChanged();
            nameAsc();

            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(dncLead);
            }
        }else   if (model.getSelectposition()==5){

            List<Lead> uncLead = new ArrayList<>();
            for (Lead lead : leadList){
                if (lead.getSubstatus() == null )
                {
                    uncLead.add(lead);
                }
            }

            leadsAdapter.leadList = uncLead;
            leadsAdapter.notifyDataSetChanged();

            if (googleMap != null) {
                googleMap.clear();
                plotGoogleMapLeads(uncLead);
            }
            nameAsc();

        }
    }

    private void readItems(List<Lead> niapps) throws JSONException {
        InputStream inputStream = getResources().openRawResource(R.raw.radar_search);
        List<MyItem> items = new MyItemReader().read(inputStream);
        mClusterManager.addItems(items);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!EventBus.getDefault().isRegistered(getActivity())) {
            EventBus.getDefault().register(this);
        }

    }
    @Override
    public void onStop() {
        super.onStop();
        EventBusModel stickyEvent = EventBus.getDefault().removeStickyEvent(EventBusModel.class);
        // Better check that an event was actually posted before
        if(stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Stops onEvent calls once the fragment is no longer visible.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        // checkPermission is true only when both fine and coarse location are denied. In that case
        // the leads are plotted and no location is requested.
        if (checkPermission()) {
            plotGoogleMapLeads(leadList);
            return;
        }else {
            // If getCurrentLocation found a last known fix, no fused updates start, so
            // animateCamera never runs and the camera stays on the last plotted lead.
            if (mLocation == null ){
                requestLocationUpdates();
            }
            // Reached only when fine or coarse location has been granted.
            this.googleMap.setMyLocationEnabled(true);
            this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            plotGoogleMapLeads(leadList);

        }
    }

    private void animateCamera() {
        if (googleMap != null) {
            // clear() also removes lead markers already plotted from onMapReady or onEvent, so the
            // shown leads are plotted again. hashMap keeps entries for the removed markers.
            googleMap.clear();
            plotGoogleMapLeads(leadsAdapter.leadList);
            if (mLocation != null) {
                //Get the lat long from the location and zoom the map to current location
                LatLng latLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                // Moves first and then animates only the zoom, to level 12, around the fix.
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(12));
            }
        }
        // Runs even when googleMap is null, so only one fix is ever taken.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fix that never came leaves the location updates running.
        fusedLocationProviderClient.removeLocationUpdates(locationCallback);
        // Unregisters the listener that getCurrentLocation may have registered with
        // LocationManager.
        locationManager.removeUpdates(locationListener);
    }

    /**
     * Coarse permission alone counts as granted, because both must be denied for this to return
     * true.
     */
    private boolean checkPermission() {
        return  ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }



    /**
     * A null or empty list returns without touching the map. Leads with no latitude get no marker.
     * The title is "Last, First" when both names are non-empty, for example "Lee, Ann", otherwise
     * whichever name exists, otherwise empty.
     */
    public void plotGoogleMapLeads(List<Lead> leads) {
        String title = "";

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (leads != null) {
            if (leads.size() == 0) {
                return;
            }
            for (Lead lead : leads) {
                if (lead.getLatitude() == null) {
                    continue;
                } else {
                    if (lead.getFirst_name() != null && lead.getFirst_name().length() > 0 && lead.getLast_name() != null && lead.getLast_name().length() > 0) {
                        title = lead.getLast_name() + ", " + lead.getFirst_name();
                    } else if (lead.getFirst_name() != null && lead.getFirst_name().length() > 0) {
                        title = lead.getFirst_name();
                    } else if (lead.getLast_name() != null && lead.getLast_name().length() > 0) {
                        title = lead.getLast_name();
                    } else {
                        title = "";
                    }
                    //Create marker options
                    MarkerOptions options = new MarkerOptions();
                    //Position of the marker
                    options.position(new LatLng(lead.getLatitude(), lead.getLongitude()));
                    //Title of the marker
                    options.title(title);
                    //Content of the marker
                    options.snippet(lead.getAddress1() + " " + lead.getAddress2());

                    // A non-null substatus other than 11, 12, 13, 19 or 20 keeps the map's default
                    // marker icon.
                    if (lead.getSubstatus() != null) {
                        if (lead.getSubstatus().equals(11)) {
                            BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.cb);
                            Bitmap b = bitmapdraw.getBitmap();
                            // Every icon is scaled to 70 by 70 pixels without filtering, whatever
                            // the drawable's own size.
                            Bitmap smallMarker = Bitmap.createScaledBitmap(b, 70, 70, false);
                            options.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                        } else if (lead.getSubstatus().equals(12)) {
                            BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.nh_new);
                            Bitmap b = bitmapdraw.getBitmap();
                            Bitmap smallMarker = Bitmap.createScaledBitmap(b, 70, 70, false);
                            options.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                        } else if (lead.getSubstatus().equals(13)) {
                            BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.ni_new);
                            Bitmap b = bitmapdraw.getBitmap();
                            Bitmap smallMarker = Bitmap.createScaledBitmap(b, 70, 70, false);
                            options.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                        } else if (lead.getSubstatus().equals(20)) {
                            BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.hp);
                            Bitmap b = bitmapdraw.getBitmap();
                            Bitmap smallMarker = Bitmap.createScaledBitmap(b, 70, 70, false);
                            options.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                        } else if (lead.getSubstatus().equals(19)) {
                            BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.dnc_new);
                            Bitmap b = bitmapdraw.getBitmap();
                            Bitmap smallMarker = Bitmap.createScaledBitmap(b, 70, 70, false);
                            options.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                        }
                    } else {
                        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(R.drawable.ld_new);
                        Bitmap b = bitmapdraw.getBitmap();
                        Bitmap smallMarker = Bitmap.createScaledBitmap(b, 70, 70, false);
                        options.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
                    }

                    //Options to draggable
                     options.draggable(true);
                    builder.include(options.getPosition());

                    Marker m = googleMap.addMarker(options);
                    // Lets a marker be traced back to its lead by its id.
                    hashMap.put(m.getId(), lead);
                    // Runs when the loop reaches an element equal to the last one. The camera then
                    // moves to the last lead. If the last lead has no latitude the loop skips it,
                    // so the camera does not move.
                    if (leads.get(leads.size() - 1).equals(lead)) {
                        LatLng loc = new LatLng(leads.get(leads.size() - 1).getLatitude(), leads.get(leads.size() - 1).getLongitude());
                        googleMap.moveCamera(CameraUpdateFactory.newLatLng(loc));
                    }
                }
            }
        }
    }

    /**
     * Sorts the shown list in place and clears isnameup, so the next name tap sorts ascending.
     */
    public void nameDsc(){
        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.down_white));
        nameAscendingcompartor.sortingType=0;
        Collections.sort(leadsAdapter.leadList, nameDesending);
        leadsAdapter.notifyDataSetChanged();
        isnameup=false;
    }

    /**
     * Sorts the shown list in place and sets isnameup, so the next name tap sorts descending.
     */
    public void nameAsc(){
        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.up_white));
        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        nameDesending.sortingType=0;
        Collections.sort(leadsAdapter.leadList,  nameAscendingcompartor);
        leadsAdapter.notifyDataSetChanged();
        isnameup=true;
    }

    /**
     * Sorts by distance ascending after truncating each value with intValue. For example, 2.9 and
     * 2.1 both become 2 and compare equal, and Collections.sort is stable, so they keep their
     * current order. Both arrows get the unhighlighted icons.
     */
    private void dkDown() {
        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));

        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));

        distanceDsc.sortingType=1;
        List<Lead> leads = leadsAdapter.leadList;
        Collections.sort(leads, (lhs, rhs) -> lhs.getValueDistance().intValue() - rhs.getValueDistance().intValue());
        // Reassigns the same list object that was sorted in place.
        leadsAdapter.leadList = leads;
        leadsAdapter.notifyDataSetChanged();

        isdkup = false;
    }

    /**
     * Sorts by distance descending: with 5 and 3, rhs minus lhs gives 3 - 5 = -2, so 5 comes
     * first. As in dkDown, fractions are dropped before comparing.
     */
    public void dkUp() {
        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));


        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));

        distanceAsc.sortingType=1;
        List<Lead> leads = leadsAdapter.leadList;
        Collections.sort(leads, (lhs, rhs) -> rhs.getValueDistance().intValue() - lhs.getValueDistance().intValue());
        leadsAdapter.leadList = leads;
        leadsAdapter.notifyDataSetChanged();
        isdkup = true;
    }

    /**
     * Runs from onCreateView. When both permissions are denied, it asks for each one separately,
     * with request codes 12 and 13. Otherwise it reads the last known fix from the enabled
     * providers. If GPS and network are both enabled, the GPS value wins, even when it is null.
     */
    private void getCurrentLocation() {
        if ((ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED)) {
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        12);
            }
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        13);
            }
        } else {
            boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With neither provider enabled, mLocation keeps its earlier value, so onMapReady may
            // start fused updates.
            if (gps_enabled == false && network_enabled == false) {
                // notify user
                Toast.makeText(requireContext(), "provider_failed", Toast.LENGTH_LONG).show();

            } else {
                mLocation = null;
                if (network_enabled) {
                    // Asks for updates at least 10 ms and 1000 m apart.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10, 1000, locationListener);
                    mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
                if (gps_enabled) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10, 1000, locationListener);
                    mLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
            }


        }
    }

    /**
     * Unregisters itself from every provider on its first callback, without reading the location.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            locationManager.removeUpdates(locationListener);

        }
    };

}
