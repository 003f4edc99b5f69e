/*
 * Shows the application's associated leads with status 6, both as a sortable list and as map
 * markers. onCreateView loads the leads into leadList, hands them to the adapter and sorts them A
 * to Z, while onMapReady later plots every lead. EventBusModel events arriving between onStart and
 * onStop choose whether the map or the list is visible and swap a substatus-filtered subset into
 * the adapter and onto the map. leadList keeps the full set, and leadsAdapter.leadList holds
 * whatever is on screen, which is what the sort methods and item clicks act on. Tapping the name
 * header alternates between A to Z and Z to A.
 */
package com.melsalia.leadapphge;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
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

public class EstimatedLeadsFragment extends Fragment implements LeadsAdapter.ClickListener, OnMapReadyCallback, GoogleMap.OnMarkerClickListener{

    private List<Lead> leadList = new ArrayList<>();
    private RecyclerView recyclerView;
    private LeadsAdapter leadsAdapter;
    private RelativeLayout rlName;
    private ImageView nameUp, nameDown;
    private Button btn_name;
    LinearLayout ll_mapview, ll_recyclerview;
    /**
     * Filled in plotGoogleMapLeads with each added marker's id as the key and its lead as the
     * value.
     */
    HashMap<String, Lead> hashMap = new HashMap<String, Lead>();
    //to check whether  map view is selected or not
    boolean isMap = false, isstartchecked = false, isendchecked = false, isnameup = false, isdkup = false;
    /**
     * onEvent re-sorts a newly shown list only when this is 1 (A to Z) or 2 (Z to A); any other
     * value leaves the filtered list in source order.
     */
    int isclick = 0;
    //Comparator
    LeadNameAscending nameAscendingcompartor,distanceAsc;
    LeadNameDescending nameDesending,distanceDsc;
    GoogleMap googleMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // leadsAdapter is created in onCreateView, which runs before onResume, so the adapter
        // exists here.
        leadsAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // onMapReady plots leadList once the map answers, after leadList is set below.
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

        // getEstimatedLeads returns the leadList field unchanged when the application has no
        // associated leads, so leadList can be empty here on first creation.
        leadList = getEstimatedLeads();

        ll_recyclerview = (LinearLayout) view.findViewById(R.id.ll_recylerview);
        // The adapter starts on the full status-6 list; onEvent later replaces its list with
        // filtered copies.
        leadsAdapter = new LeadsAdapter(leadList, this,getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView = (RecyclerView) view.findViewById(R.id.leadsListView);
         ll_mapview = (LinearLayout) view.findViewById(R.id.ll_mapview);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()));
        recyclerView.setAdapter(leadsAdapter);
        rlName= (RelativeLayout) view.findViewById(R.id.rl_name);
        btn_name= (Button) view.findViewById(R.id.txt_name);
        nameUp= (ImageView) view.findViewById(R.id.name_up);
        nameDown= (ImageView) view.findViewById(R.id.name_down);
        //Assign names for Ascending filter
        nameAscendingcompartor=new LeadNameAscending();
        nameDesending=new LeadNameDescending();
        //Assign names for Distance filter
        distanceAsc= new LeadNameAscending();
        distanceDsc= new LeadNameDescending();
        //Sort  by name when loading list
        if (leadsAdapter.leadList != null) {
            nameAsc();
        }

        // Chooses which container is visible when the view is created; the list shows unless isMap
        // is set.
        if (isMap) {
            ll_mapview.setVisibility(View.VISIBLE);
            ll_recyclerview.setVisibility(View.GONE);
        } else {
            ll_mapview.setVisibility(View.GONE);
            ll_recyclerview.setVisibility(View.VISIBLE);
        }

        //Click of Name
        btn_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isnameup is already true after the initial nameAsc, so the first tap sorts Z to
                // A and the next one A to Z.
                isdkup = false;

                if (!isnameup) {
                   nameAsc();

                } else {
                   nameDsc();
                }

            }
        });

        return view;
    }
    @Override
    public void onItemClick(int p) {
        // The position is resolved against the list the adapter currently shows, which may be
        // filtered.
        Lead lead = leadsAdapter.leadList.get(p);
        ((LeadApplication) getActivity().getApplication()).selectedLead = lead;
        // The chosen lead reaches LeadActivity through the application object; the intent carries
        // no extras.
        Intent intent = new Intent(getActivity(), LeadActivity.class);
        startActivity(intent);
    }
    /**
     * Keeps only leads whose status is 6. A null or empty source leaves leadList as it was, which
     * may be empty or hold an earlier result.
     */
    List<Lead> getEstimatedLeads(){
        List<Lead> associatedleads = ((LeadApplication) getActivity().getApplication()).associatedLeads;
        if(associatedleads!=null && associatedleads.size()>0) {
            // A fresh list replaces the field, so a list handed out earlier keeps its contents.
            // Statuses 6, 3, 6 yield a list of two leads.
            leadList = new ArrayList<Lead>();
            for (Lead lead : associatedleads) {
                if(lead.getStatus()==6){
                    leadList.add(lead);
                }
            }
        }
        return leadList;
    }

    @Subscribe
    public void onEvent(EventBusModel model) {

        // The map or the list container is shown according to the event, whichever selection
        // branch follows.
        if (model.isIsshowmap()) {
            ll_mapview.setVisibility(View.VISIBLE);
            ll_recyclerview.setVisibility(View.GONE);
        } else {
            ll_mapview.setVisibility(View.GONE);
            ll_recyclerview.setVisibility(View.VISIBLE);
        }
        // Each position keeps one substatus: 0 all leads, 1 is 12, 2 is 20, 3 is 11, 4 is 13, 5
        // keeps leads with no substatus, and 6 is 19. Any other position only switches the visible
        // container.
        if (model.getSelectposition() == 0) {



            // Position 0 gives the adapter the leadList object itself, so a later sort here
            // reorders the full list as well.
            leadsAdapter.leadList = leadList;


                leadsAdapter.notifyDataSetChanged();
            // Re-plotting needs a ready map; before onMapReady runs nothing is drawn here, and
            // onMapReady then plots the full leadList rather than this selection.
            if(googleMap!=null){
                googleMap.clear();
                plotGoogleMapLeads(leadList);
            }
            if (isclick==1) {
                nameAsc();

            } else if(isclick==2){
                nameDsc();

            }



        } else if (model.getSelectposition() == 1) {
            List<Lead> filteredLeads = new ArrayList<>();
            for (Lead lead : leadList) {
                // The null check comes first, because leads without a substatus belong only to
                // position 5. Substatuses 12, null and 20 leave just the first lead for this
                // position.
                if (lead.getSubstatus() != null && lead.getSubstatus().equals(12)) {
                    filteredLeads.add(lead);
                }
            }
            if(googleMap!=null){
                googleMap.clear();
                plotGoogleMapLeads(filteredLeads);
            }
            leadsAdapter.leadList = filteredLeads;
            leadsAdapter.notifyDataSetChanged();
            if (isclick==1) {
                nameAsc();

            } else if(isclick==2){
                nameDsc();

            }

            }else if (model.getSelectposition() == 2) {
            List<Lead> filteredLeads = new ArrayList<>();
            for (Lead lead : leadList) {
                if (lead.getSubstatus() != null && lead.getSubstatus().equals(20)) {
                    filteredLeads.add(lead);
                }
            }
            if(googleMap!=null){
                googleMap.clear();
                plotGoogleMapLeads(filteredLeads);
            }
            leadsAdapter.leadList = filteredLeads;
            leadsAdapter.notifyDataSetChanged();
            if (isclick==1) {
                nameAsc();

            } else if(isclick==2){
                nameDsc();

            }

        } else if (model.getSelectposition() == 3) {
            List<Lead> filteredLeads = new ArrayList<>();
            for (Lead lead : leadList) {
                if (lead.getSubstatus() != null && lead.getSubstatus().equals(11)) {
                    filteredLeads.add(lead);
                }
            }
            if(googleMap!=null){
                googleMap.clear();
                plotGoogleMapLeads(filteredLeads);
            }
            leadsAdapter.leadList = filteredLeads;
            leadsAdapter.notifyDataSetChanged();
            if (isclick==1) {
                nameAsc();

            }
            else if(isclick==2){
                nameDsc();

            }

        } else if (model.getSelectposition() == 4) {
            List<Lead> filteredLeads = new ArrayList<>();
            for (Lead lead : leadList) {
                if (lead.getSubstatus() != null && lead.getSubstatus().equals(13)) {
                    filteredLeads.add(lead);
                }
            }
            if(googleMap!=null){
                googleMap.clear();
                plotGoogleMapLeads(filteredLeads);
            }
            leadsAdapter.leadList = filteredLeads;
            leadsAdapter.notifyDataSetChanged();
            if (isclick==1) {
                nameAsc();

            } else if(isclick==2){
                nameDsc();

            }

        } else if (model.getSelectposition() == 6) {
            List<Lead> filteredLeads = new ArrayList<>();
            for (Lead lead : leadList) {
                if (lead.getSubstatus() != null && lead.getSubstatus().equals(19)) {
                    filteredLeads.add(lead);
                }
            }
            // This branch sorts before re-plotting; the marker set is the same either way.
            leadsAdapter.leadList = filteredLeads;
            leadsAdapter.notifyDataSetChanged();
            if (isclick==1) {
                nameAsc();

            } else if(isclick==2){
                nameDsc();

            }
            if(googleMap!=null){
                googleMap.clear();
                plotGoogleMapLeads(filteredLeads);
            }
        } else if (model.getSelectposition() == 5) {
            List<Lead> filteredLeads = new ArrayList<>();
            for (Lead lead : leadList) {
                // The inverse of the other filters: for substatuses 12, null and 20 only the
                // middle lead is kept.
                if (lead.getSubstatus() == null) {
                    filteredLeads.add(lead);
                }
            }
            if(googleMap!=null){
                googleMap.clear();
                plotGoogleMapLeads(filteredLeads);
            }
            leadsAdapter.leadList = filteredLeads;
            leadsAdapter.notifyDataSetChanged();
            if (isclick==1) {
                nameAsc();

            }
            else if(isclick==2){
                nameDsc();

            }

        }


    }
    @Override
    public void onStart() {
        super.onStart();
        if(!EventBus.getDefault().isRegistered(getActivity()))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBusModel stickyEvent = EventBus.getDefault().removeStickyEvent(EventBusModel.class);
        if(stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
        // Paired with the registration in onStart, so events reach onEvent only while the fragment
        // is started.
        EventBus.getDefault().unregister(this);

    }
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in a field so that onEvent can clear and re-plot the map when the selection
        // changes.
        this.googleMap=googleMap;
        if(googleMap!=null) {
            googleMap.clear();
            plotGoogleMapLeads(leadList);
        }
    }
    /**
     * Needs googleMap to be set, so callers check it first; each call adds markers without
     * clearing, so callers clear the map beforehand.
     */
    public void plotGoogleMapLeads(List<Lead> leadList) {
        // Set before the permission check, so the map type changes even without the permission.
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        String title = "";
        LatLng latLngMarker;
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getContext(), "Please enable location permission to College Works App", Toast.LENGTH_LONG).show();
        } else {
            // setMyLocationEnabled needs a location permission; the markers do not.
            googleMap.setMyLocationEnabled(true);
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // A null or empty list returns before any marker is added, leaving the map without
        // markers.
        if (leadList == null || leadList.size() == 0)
            return;
        for (Lead lead : leadList) {
            // Leads without a latitude get no marker.
            if (lead.getLatitude() == null)
                continue;

            // A full name is shown last name first: first name Ann and last name Lee give the
            // title "Lee, Ann". With only one part present, that part alone is used.
            if (lead.getFirst_name() != null && lead.getFirst_name().length() > 0 &&
                    lead.getLast_name() != null && lead.getLast_name().length() > 0) {
                title = lead.getLast_name() + ", " + lead.getFirst_name();
            } else if (lead.getFirst_name() != null && lead.getFirst_name().length() > 0) {
                title = lead.getFirst_name();
            } else if (lead.getLast_name() != null && lead.getLast_name().length() > 0) {
                title = lead.getLast_name();
            } else {
                title = "";
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(lead.getLatitude(), lead.getLongitude()));
            markerOptions.title(title);
            markerOptions.snippet(lead.getAddress1() + " " + lead.getAddress2());

            // Substatuses 11, 12, 13, 19 and 20 each get their own icon and no substatus gets the
            // ld_new icon, all scaled to 70 by 70 px. Any other substatus keeps the map's default
            // marker.
            if(lead.getSubstatus() != null) {
                switch(lead.getSubstatus()) {
                    case 11:
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.cb)).getBitmap(), 70, 70, false)));
                        break;
                    case 12:
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.nh_new)).getBitmap(), 70, 70, false)));
                        break;
                    case 13:
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ni_new)).getBitmap(), 70, 70, false)));
                        break;
                    case 19:
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.dnc_new)).getBitmap(), 70, 70, false)));
                        break;
                    case 20:
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.hp)).getBitmap(), 70, 70, false)));
                        break;
                }
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) getResources().getDrawable(R.drawable.ld_new)).getBitmap(), 70, 70, false)));
            }

            markerOptions.draggable(true);
            boundsBuilder.include(markerOptions.getPosition());

            Marker marker = googleMap.addMarker(markerOptions);
            // The marker's id is known only after addMarker, so the lead is stored under that id
            // here.
            hashMap.put(marker.getId(),lead);
            // The camera moves only at the last list element, to the last lead. If the last lead
            // has no latitude, the loop skips it and the camera does not move.
            if (leadList.get(leadList.size() - 1).equals(lead)) {
                latLngMarker = new LatLng(leadList.get(leadList.size() - 1).getLatitude(), leadList.get(leadList.size() - 1).getLongitude());
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLngMarker));

            }
        }


    }
    /**
     * Highlights the up arrow, sorts A to Z with nameAscendingcompartor, and sets isnameup. A
     * null adapter list throws inside the try after the icons change, so the call ends quietly
     * without sorting.
     */
    public void nameAsc() {
        try {
            nameUp.setImageDrawable(getResources().getDrawable(R.drawable.up_white));
            nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
            nameDesending.sortingType=0;
            // Only the list the adapter shows is sorted, so a filtered view is reordered while
            // leadList keeps its order, except at position 0 where the two are the same object.
            Collections.sort(leadsAdapter.leadList, nameAscendingcompartor);
            leadsAdapter.notifyDataSetChanged();
            isnameup = true;
        } catch (NullPointerException e) {

        }
    }
    /**
     * Mirror of nameAsc: highlights the down arrow, sorts Z to A with nameDesending, and clears
     * isnameup.
     */
    public void nameDsc() {
        try {
            nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
            nameDown.setImageDrawable(getResources().getDrawable(R.drawable.down_white));
            nameAscendingcompartor.sortingType=0;
            // Sorts with the descending comparator and clears isnameup, so the next header tap
            // sorts A to Z again.
            Collections.sort(leadsAdapter.leadList, nameDesending);
            leadsAdapter.notifyDataSetChanged();
            isnameup = false;
        } catch (NullPointerException e) {

        }
    }



    /**
     * Sorts the shown list by distance, nearest first, leaving both arrows in their plain icons.
     * Distances are cut to int before comparing, so 3.7 and 3.2 compare equal and keep their
     * order, since Collections.sort is stable.
     */
    private void dkDown() {
        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));

        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        distanceDsc.sortingType=1;
        List<Lead> leads = leadsAdapter.leadList;
        Collections.sort(leads, (lhs, rhs) -> lhs.getValueDistance().intValue() - rhs.getValueDistance().intValue());
        leadsAdapter.leadList = leads;
        leadsAdapter.notifyDataSetChanged();
        isdkup = false;
    }

    /**
     * Opposite order to dkDown, farthest first, with the same int truncation, and it sets isdkup.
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
    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning false leaves the map's default reaction to a marker tap in place, which opens
        // the info window and centres the camera on the marker.
        return false;
    }

}
