/*
 * Loads the user's leads with an authenticated request, stores them on the application object and
 * only then builds the three tab fragments. Until that callback runs, tabLayout and the fragment
 * fields are null, and onResume and the list/map handlers check for that. The filter dialog and
 * the mode buttons share selectedPosition and isMap, and every post sends both, so the latest
 * sticky event holds the full current state. Both add actions clear the application's selected
 * lead and spinner position before opening LeadActivity, so it starts with no lead chosen.
 */
package com.melsalia.leadapphge;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.tabs.TabLayout;
import com.melsalia.leadapphge.model.EventBusModel;
import com.melsalia.leadapphge.model.Lead;
import com.melsalia.leadapphge.model.LeadsResponse;
import com.melsalia.leadapphge.model.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Screen listing the user's leads in Active, Dead and Estimated tabs. The toolbar buttons switch
 * between list and map mode and open a filter dialog. Both choices reach the fragments as sticky
 * EventBus events, so a subscriber that registers later still receives the last choice.
 */
public class LeadsActivity extends AppCompatActivity implements View.OnClickListener{
    CustomViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    private TabLayout tabLayout;
    public RestAPI restService ;
    public RestAPI restMapService ;
    private List<Lead> leadList;
    public User loggedUser;
    LeadsActivity me;
    Button btn_list,btn_map;
    EstimatedLeadsFragment estimatedLeadsFragment;
    ActiveLeadsFragment activeLeadsFragment;
    DeadLeadsFragment deadLeadsFragment;
    QuickDateAdapter quickDateAdapter;
    /**
     * Index into the filter list built in showDialog, where 0 is "All". It survives between dialog
     * openings and is sent with every list/map switch.
     */
    int selectedPosition = 0;
    /**
     * Current display mode. It is sent with each filter post so that choosing a filter keeps the
     * mode.
     */
    boolean isMap = false;
    LatLng currentlatlong = null;
    private GoogleApiClient googleApiClient;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leads);

        // Kept as the Context for the progress dialog and the toasts inside the request callbacks.
        me=LeadsActivity.this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Leads");
        restService = Helper.getRestService(getApplicationContext());
        restMapService = Helper.getMapService(getApplicationContext());

        // Supplies the UserName and Password that getAllLeads turns into the authorization header.
        loggedUser = new User(getApplicationContext());
        findViewById(R.id.tb_filter).setOnClickListener(this);
        findViewById(R.id.tb_map).setOnClickListener(this);
        findViewById(R.id.tb_list).setOnClickListener(this);
        findViewById(R.id.tb_add).setOnClickListener(this);

        btn_map = (Button) findViewById(R.id.tb_map);
        btn_list = (Button) findViewById(R.id.tb_list);
        // Starts in list style, which matches isMap being false.
        showMap(false);

        // The request is asynchronous. The tabs and the three fragments are only created in its
        // success callback, so tabLayout and the fragments stay null until then.
        getAllLeads();
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tabs exist only after the leads have been loaded
        try{
            // Before the leads arrive tabLayout is null. The exception is swallowed, so resuming
            // early changes nothing.
            tabLayout.getTabAt(0).select();
        }catch (NullPointerException ext){

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_leads, menu);

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                // The up arrow behaves exactly like the back key.
                onBackPressed();
                return true;
            case R.id.action_addLead:
                ((LeadApplication) getApplicationContext()).selectedLead =null;
                ((LeadApplication) getApplicationContext()).spinnerposition =0;
                startActivity(new Intent(LeadsActivity.this,LeadActivity.class));
                return true;
             }
        return super.onOptionsItemSelected(item);
    }
    private void getAllLeads() {
        // Shown at once and dismissed in both the success and the failure callback.
        final ProgressDialog progressDialog = ProgressDialog.show(me, "Please wait", "Getting Leads...");
        // Basic auth over the trimmed values: user " ab " with password "cd" becomes "Basic " plus
        // the Base64 of "ab:cd". NO_WRAP keeps the encoding free of line breaks, so the header
        // stays valid.
        final String auth = "Basic " + Base64.encodeToString((loggedUser.UserName.trim() + ":" + loggedUser.Password.trim()).getBytes(), Base64.NO_WRAP);
        restService.getAllLead(auth, new Callback<LeadsResponse>() {
            @Override
            public void success(LeadsResponse leadsResponse, Response response) {
                ((LeadApplication)getApplication()).associatedLeads = leadsResponse.getLeads();
                progressDialog.dismiss();
                intializeFragments();
            }

            @Override
            public void failure(RetrofitError error) {
               // A 404 is reported as "no leads". Any other status, or no response at all (for
               // example a network error), gets the generic retry message. In both cases the
               // fragments are never created.
               if(error.getResponse()!= null){
                   if (error.getResponse().getStatus() == 404) {
                       Toast.makeText(me, "No leads available", Toast.LENGTH_SHORT).show();
                   } else {
                       Toast.makeText(me, "Unable to get leads. Try again", Toast.LENGTH_SHORT).show();
                   }
               }
               else {
                   Toast.makeText(me, "Unable to get leads. Try again", Toast.LENGTH_SHORT).show();
               }
                progressDialog.dismiss();
            }
        });
    }
    /**
     * Tab order is fixed: index 0 is Active, index 1 is Dead and index 2 is Estimated. The icon
     * code below relies on these indexes. The local viewPager is R.id.pager and is separate from
     * the viewPager field set in onCreate.
     */
    void intializeFragments(){
        activeLeadsFragment = new ActiveLeadsFragment();
        deadLeadsFragment = new DeadLeadsFragment();
        estimatedLeadsFragment = new EstimatedLeadsFragment();
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(activeLeadsFragment, "Active");
        adapter.addFragment(deadLeadsFragment, "Dead");
        adapter.addFragment(estimatedLeadsFragment, "Estimated");
        viewPager.setAdapter(adapter);
        // All three pages stay alive, so every tab receives each filter and map/list event.
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per added fragment, so getTabAt(0) and getTabAt(1)
        // are non-null only after it runs with the fragments added.
        tabLayout.getTabAt(0).setIcon(getResources().getDrawable(R.drawable.ic_person_white_24dp));
        tabLayout.getTabAt(1).setIcon(getResources().getDrawable(R.drawable.ic_dead_lead_grey_24dp));
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tabIndicatorColor));
        tabLayout.setTabTextColors(getResources().getColor(R.color.tabdisablecolor), getResources().getColor(R.color.white));
        // Subclassing ViewPagerOnTabSelectedListener and calling super keeps tab taps moving the
        // pager. The overrides only swap icons between the white and grey versions.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                tabLayout.setTabTextColors(getResources().getColor(R.color.tabdisablecolor), getResources().getColor(R.color.white));

                // Only tabs 0 and 1 have icons. Position 2 falls through both switches and keeps
                // no icon.
                int position = tab.getPosition();
                switch (position)
                {
                    case 0:
                        tab.setIcon(getResources().getDrawable(R.drawable.ic_person_white_24dp));
                        break;
                    case 1:
                        tab.setIcon(getResources().getDrawable(R.drawable.ic_dead_lead_24dp));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                tabLayout.setTabTextColors(getResources().getColor(R.color.tabdisablecolor), getResources().getColor(R.color.white));

                int position = tab.getPosition();
                switch (position)
                {
                    case 0:
                        tab.setIcon(getResources().getDrawable(R.drawable.ic_person_grey_600_24dp));
                        break;
                    case 1:
                        tab.setIcon(getResources().getDrawable(R.drawable.ic_dead_lead_grey_24dp));
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });
        // Selecting tab 0 explicitly makes the first page and its icon state agree after setup.
        tabLayout.getTabAt(0).select();

    }
    @Override
    public void onClick(View view) {
        // tb_add mirrors the action_addLead menu item. tb_filter opens the filter dialog. tb_list
        // and tb_map switch the mode.
        switch (view.getId()) {
            case R.id.tb_add:
                ((LeadApplication) getApplicationContext()).selectedLead =null;
                ((LeadApplication) getApplicationContext()).spinnerposition =0;
                startActivity(new Intent(LeadsActivity.this,LeadActivity.class));
                break;
        case R.id.tb_filter:
            showDialog();
            break;
            case R.id.tb_list:
                // When offline, the mode switch stops here, and neither the flags nor the button
                // styles change.
                if(!Helper.isNetworkAvailable(getApplicationContext())){
                    Toast.makeText(LeadsActivity.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                    return;
                }
                // Uses the fragments directly, so it does nothing until leads have loaded. The
                // posted event carries the current filter position along with the mode, so a mode
                // switch does not reset the filter.
                if (activeLeadsFragment == null)
                    return;
                activeLeadsFragment.isMap = false;
                deadLeadsFragment.isMap = false;
                estimatedLeadsFragment.isMap = false;
                isMap = false;
                // Sticky, so a subscriber that registers after this post still gets the mode
                // together with the current filter index.
                EventBus.getDefault().postSticky(new EventBusModel(selectedPosition,isMap));
                // Restyles the buttons only after the event is posted, so the highlight matches
                // the posted mode.
                showMap(false);
                break;
            case R.id.tb_map:
                if(!Helper.isNetworkAvailable(getApplicationContext())){
                    Toast.makeText(LeadsActivity.this,"Please check your internet connection",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (activeLeadsFragment == null)
                    return;
                // The flag is set directly on each fragment and also sent by event, so each
                // fragment sees the new mode even before it handles the event.
                activeLeadsFragment.isMap = true;
                deadLeadsFragment.isMap = true;
                estimatedLeadsFragment.isMap = true;
                isMap = true;
                EventBus.getDefault().postSticky(new EventBusModel(selectedPosition,isMap));
                showMap(true);
                break;
        }
    }

    /**
     * Swaps the white background and theme-colored text onto the selected button, and the
     * rounded-corner style with white text onto the other. Calling it twice with the same value
     * changes nothing.
     */
    public void showMap(boolean isMapSelected){
        if(isMapSelected){
            btn_map.setTextColor(getResources().getColor(R.color.app_theme_color));
            btn_map.setBackground(getResources().getDrawable(R.drawable.toolbar_white_background));
            btn_list.setTextColor(getResources().getColor(R.color.white));
            btn_list.setBackground(getResources().getDrawable(R.drawable.toolbar_rounded_corner));
        }
        else{
            btn_map.setTextColor(getResources().getColor(R.color.white));
            btn_map.setBackground(getResources().getDrawable(R.drawable.toolbar_rounded_corner));
            btn_list.setTextColor(getResources().getColor(R.color.app_theme_color));
            btn_list.setBackground(getResources().getDrawable(R.drawable.toolbar_white_background));
        }
    }


    public void showDialog(){
        // The order of this list sets the indexes sent in the filter event: "All" is 0 and "DNC"
        // is 6. Reordering it changes which filter each index means.
        ArrayList<String> quickDateArray = new ArrayList<>();
        quickDateArray.add("All");
        quickDateArray.add("NH");
        quickDateArray.add("HP");
        quickDateArray.add("CB");
        quickDateArray.add("NI");
        quickDateArray.add("ES");
        quickDateArray.add("DNC");

        final Dialog dialog = new Dialog(LeadsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_quickdate);
        ListView listView = (ListView) dialog.findViewById(R.id.lv_list);
        TextView txt_done = (TextView) dialog.findViewById(R.id.txt_done);
        ImageView img_close = (ImageView) dialog.findViewById(R.id.iv_close);

        // Closing with this icon posts nothing. Any row tapped before closing still stays in
        // selectedPosition and goes out with the next list/map switch.
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each index from 0 to 6 posts an event carrying that same index and the current
                // isMap. The list has seven rows, so every possible tap is covered.
                if(selectedPosition == 0){
                    EventBus.getDefault().postSticky(new EventBusModel(0,isMap));
                }
                else if(selectedPosition == 1){
                    EventBus.getDefault().postSticky(new EventBusModel(1,isMap));
                }
                else if(selectedPosition == 2){
                    EventBus.getDefault().postSticky(new EventBusModel(2,isMap));
                }
                else if(selectedPosition == 3){
                    EventBus.getDefault().postSticky(new EventBusModel(3,isMap));
                }
                else if(selectedPosition == 4){
                    EventBus.getDefault().postSticky(new EventBusModel(4,isMap));
                }
                else if(selectedPosition == 6){
                    EventBus.getDefault().postSticky(new EventBusModel(6,isMap));
                }
                else if(selectedPosition == 5){
                    EventBus.getDefault().postSticky(new EventBusModel(5,isMap));
                }
                dialog.dismiss();
            }
        });
        // Created with the current selectedPosition, so reopening the dialog highlights the last
        // choice.
        quickDateAdapter = new QuickDateAdapter(LeadsActivity.this, quickDateArray, selectedPosition);
        listView.setAdapter(quickDateAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records and highlights the row. Nothing is posted until Done is
                // pressed.
                selectedPosition = position;
                quickDateAdapter.reinitialize(selectedPosition);
                quickDateAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

}
