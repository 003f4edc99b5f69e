/*
 * Shows a leaderboard in one of two modes, chosen by the "LEADERBOARD_TYPE" intent extra.
 * "STDL_LEADERBOARD" fills a ListView with sortable columns, and any other value fills a
 * RecyclerView of demo rows. A start/end date pair, from the two date pickers or the quick-date
 * dialog, and a division ("1" nationwide, "0" office) feed leaderboardBasedCall, which routes to
 * stdlLeaderboard or getDemoLeads. Both fetches trim their result with getTenReports. The last
 * applied range is kept in demoStartDate/demoEndDate, so switching division refetches that same
 * range. In STDL mode the last chosen sort, kept in isclick, is applied again to each new result.
 */
package com.melsalia.leadapphge;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsalia.leadapphge.adapter.DemoLeaderboardAdapter;
import com.melsalia.leadapphge.model.DemoLeaderboardReport;
import com.melsalia.leadapphge.model.DemoLeaderboardResponse;
import com.melsalia.leadapphge.model.LeaderReport;
import com.melsalia.leadapphge.model.Report;
import com.melsalia.leadapphge.model.User;
import com.melsalia.leadapphge.sort.AscendingComparator;
import com.melsalia.leadapphge.sort.DecendingComparator;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeaderBoardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built from the application context; its authentication token is passed with every
     * leaderboard request.
     */
    User user;
    Button btn_name;
    Button btn_dk;
    Button btn_Estimate;
    Button btn_Lead;

    private RelativeLayout rlLead, rlEstimate, rlDk, rlName;
    private ImageView nameUp, nameDown, dkUp, dkDown, leadDown, leadUp, estimateUp, estimateDown;
    Dialog dialog;
    /**
     * Shown by onCreate and by the date handlers before a fetch starts, and dismissed by whichever
     * request callback returns.
     */
    ProgressDialog progressDialog;
    private RestAPI restService;
    Button btn_StartDate, btn_EndDate, btn_QuickDate;
    /**
     * Uses the same MM/dd/yyyy pattern as simpleDateFormat, so Joda-printed quick dates can be
     * parsed again by isDateAfter.
     */
    DateTimeFormatter dtfOut = DateTimeFormat.forPattern("MM/dd/yyyy");
    LocalDate today;
    /**
     * Rows of the STDL report. The field is replaced by each successful fetch and sorted in place
     * by the column sort methods.
     */
    List<Report> leaderBoardList = new ArrayList<>();
    List<DemoLeaderboardReport> demoLeaderBoardList = new ArrayList<>();
    /**
     * Stays null until the first non-empty STDL report arrives. The sort methods call it without a
     * null check, so they need that report first.
     */
    LeaderboardItemAdapter leaderboardItemAdapter;
    LinearLayout ll_head, llDemoHeader, llDemoAttributes;
    RecyclerView rvDemoLeads;
    private ListView listviewLeaderboard;
    /**
     * One toggle per column, true after that column's ascending sort. The next tap on the column
     * then sorts it descending.
     */
    boolean isnameup = false;
    boolean isleadup = false;
    boolean isdkup = false;
    boolean isestimateup = false;
    private Button btnNationwide, btnOffice;
    /**
     * Index into the quick-date list: 0 Today, 1 Yesterday, 2 This Week, 3 This Month, 4 This
     * Year, 5 All Time. It persists between dialog openings, so the last choice stays highlighted.
     */
    int selectedPosition = 0;
    QuickDateAdapter quickDateAdapter = new QuickDateAdapter();
    /**
     * Records which date button opened the picker, so updateLabel knows which button's text to
     * overwrite.
     */
    boolean isstart = false;
    boolean isEnd = false;
    /**
     * Last sort chosen, as a code that stdlLeaderboard replays: 1/2 name ascending/descending, 3/4
     * dk, 5/6 lead, 7/8 estimate. 0 means no header has been tapped yet.
     */
    int isclick = 0;
    public SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Created once with the activity, so the Yesterday, week, month, year and All Time start dates
     * are computed from that moment, not from when Done is tapped.
     */
    DateTime dateTime = new DateTime();
    /**
     * Set once the user has picked a start or end date. Either flag being set makes updateLabel
     * validate the range and fetch.
     */
    boolean isstartchecked = false;
    boolean isendchecked = false;
    /**
     * Each column has its own ascending and descending comparator instance. Each sort method sets
     * the instance's sortingType before sorting.
     */
    AscendingComparator leadAscendingCompartor, dkAscendingCompartor, nameAscendingcompartor, estimateAscendingCompartor;
    DecendingComparator leadDescending, dkDescending, nameDesending, estimateDescenting;
    TextView txt_row;
    TextView txt_cr;
    LinearLayout llRowCount;
    String leaderboardType = null;
    /**
     * Division sent to both endpoints. It starts at "1" and is changed only by the Nationwide and
     * Office buttons.
     */
    String division = "1", demoStartDate, demoEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        // Decides the whole layout and which endpoint is used. A missing extra leaves both view
        // groups at their layout defaults and routes fetches to the demo endpoint.
        leaderboardType = getIntent().getStringExtra("LEADERBOARD_TYPE");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        user = new User(getApplicationContext());
        // This dialog covers the initial fetch started at the end of onCreate, and the request
        // callback dismisses it.
        progressDialog = ProgressDialog.show(this, "Please wait", "Getting Report...");
        restService = Helper.getRestService(getApplicationContext());
        nameAscendingcompartor = new AscendingComparator();
        leadAscendingCompartor = new AscendingComparator();
        dkAscendingCompartor = new AscendingComparator();
        estimateAscendingCompartor = new AscendingComparator();
        leadDescending = new DecendingComparator();
        nameDesending = new DecendingComparator();
        dkDescending = new DecendingComparator();
        estimateDescenting = new DecendingComparator();

        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        btn_name = (Button) findViewById(R.id.txt_name);
        nameUp = (ImageView) findViewById(R.id.name_up);
        nameDown = (ImageView) findViewById(R.id.name_down);

        rlDk = (RelativeLayout) findViewById(R.id.rl_dk);
        btn_dk = (Button) findViewById(R.id.txt_Dk);
        dkUp = (ImageView) findViewById(R.id.dk_up);
        dkDown = (ImageView) findViewById(R.id.dk_down);

        rlLead = (RelativeLayout) findViewById(R.id.rl_lead);
        btn_Lead = (Button) findViewById(R.id.txt_lead);
        leadUp = (ImageView) findViewById(R.id.lead_up);
        leadDown = (ImageView) findViewById(R.id.lead_down);

        rlEstimate = (RelativeLayout) findViewById(R.id.rl_estimate);
        btn_Estimate = (Button) findViewById(R.id.txt_estimate);
        estimateUp = (ImageView) findViewById(R.id.estimate_up);
        estimateDown = (ImageView) findViewById(R.id.estimate_down);

        btn_StartDate = (Button) findViewById(R.id.startDate);
        btn_EndDate = (Button) findViewById(R.id.endDate);
        btn_QuickDate = (Button) findViewById(R.id.quickDate);
        ll_head = (LinearLayout) findViewById(R.id.ll_heading);
        llDemoHeader = findViewById(R.id.ll_demo_header);
        llDemoAttributes = findViewById(R.id.ll_demo_attributes);
        rvDemoLeads = findViewById(R.id.rv_demo_leads);
        btnNationwide = (Button) findViewById(R.id.btn_nationwide);
        btnOffice = (Button) findViewById(R.id.btn_office);

        txt_row = (TextView) findViewById(R.id.txt_rowcount);
        llRowCount = (LinearLayout) findViewById(R.id.bottom);
        txt_cr = (TextView) findViewById(R.id.txt_cr);

        // A null key listener keeps these date buttons from accepting keyboard input, so dates
        // change only through the pickers or the quick dialog.
        btn_StartDate.setKeyListener(null);
        btn_EndDate.setKeyListener(null);
        btn_QuickDate.setKeyListener(null);
        // The start and end date registrations here are replaced later by setDatePicker, because a
        // view keeps only its last click listener. onClick has no case for those two ids.
        findViewById(R.id.startDate).setOnClickListener(this);
        findViewById(R.id.endDate).setOnClickListener(this);
        findViewById(R.id.quickDate).setOnClickListener(this);
        findViewById(R.id.txt_name).setOnClickListener(this);
        findViewById(R.id.txt_Dk).setOnClickListener(this);
        findViewById(R.id.txt_estimate).setOnClickListener(this);
        findViewById(R.id.txt_cr).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_dk).setOnClickListener(this);
        findViewById(R.id.rl_lead).setOnClickListener(this);
        findViewById(R.id.rl_estimate).setOnClickListener(this);
        findViewById(R.id.name_up).setOnClickListener(this);
        findViewById(R.id.name_down).setOnClickListener(this);
        findViewById(R.id.dk_up).setOnClickListener(this);
        findViewById(R.id.dk_down).setOnClickListener(this);
        findViewById(R.id.lead_up).setOnClickListener(this);
        findViewById(R.id.lead_down).setOnClickListener(this);
        findViewById(R.id.estimate_up).setOnClickListener(this);
        findViewById(R.id.estimate_down).setOnClickListener(this);
        listviewLeaderboard = (ListView) findViewById(R.id.listview_leaderboard);
        // Must run after every view lookup, because it toggles visibility on views found above.
        constructBasedOnType();
        // Both buttons start on today's date, so the first fetch covers a single day.
        btn_StartDate.setText(simpleDateFormat.format(new Date()));
        btn_EndDate.setText(simpleDateFormat.format(new Date()));
        // Runs after the setOnClickListener(this) calls so that its picker listeners win on the
        // two date buttons.
        setDatePicker();
        // The range is read back from the button text, so the initial fetch and later division
        // switches use the same strings the user sees.
        String startDate = btn_StartDate.getText().toString();
        String endDate = btn_EndDate.getText().toString();
        demoStartDate = startDate;
        demoEndDate = endDate;
        // Division buttons are wired before the first fetch. A tap during loading refetches with
        // the initial range.
        setListener();
        leaderboardBasedCall(startDate, endDate);
    }

    /**
     * Each button stores its division code, restyles the pair, and refetches the last applied
     * range. In STDL mode no progress dialog is shown here, because only getDemoLeads shows one
     * itself.
     */
    private void setListener() {
        btnNationwide.setOnClickListener(v -> {
            division = "1";
            showOffice(false);
            leaderboardBasedCall(demoStartDate, demoEndDate);
        });

        btnOffice.setOnClickListener(v -> {
            division = "0";
            showOffice(true);
            leaderboardBasedCall(demoStartDate, demoEndDate);
        });
    }

    /**
     * Sets the title and shows one view group while hiding the other. Both modes start with
     * Nationwide highlighted, to match the default division "1".
     */
    private void constructBasedOnType() {
        if (leaderboardType != null) {
            if (leaderboardType.equals("STDL_LEADERBOARD")) {
                Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.stdl_leaderboard);
                stdlVisibility(View.VISIBLE);
                demoVisibility(View.GONE);
                showOffice(false);
            } else {
                Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.demo_leaderboard);
                demoVisibility(View.VISIBLE);
                stdlVisibility(View.GONE);
                showOffice(false);
            }
        }
    }

    /**
     * Demo mode shows the attribute row and the RecyclerView. llDemoHeader is looked up in
     * onCreate but not toggled here.
     */
    private void demoVisibility(int demoVisibility) {
        llDemoAttributes.setVisibility(demoVisibility);
        rvDemoLeads.setVisibility(demoVisibility);
    }

    private void stdlVisibility(int stdlVisibility) {
        ll_head.setVisibility(stdlVisibility);
        listviewLeaderboard.setVisibility(stdlVisibility);
    }

    /**
     * Builds a fresh dialog on every call. Tapping a row only moves the highlight; Done applies
     * the highlighted range, and the close icon dismisses without fetching.
     */
    public void showDialog() {
        final ArrayList<String> quickList = new ArrayList<>();
        quickList.add("Today");
        quickList.add("Yesterday");
        quickList.add("This Week");
        quickList.add("This Month");
        quickList.add("This Year");
        quickList.add("All Time");
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_quickdate);
        ListView lv_list = (ListView) dialog.findViewById(R.id.lv_list);
        TextView txt_done = (TextView) dialog.findViewById(R.id.txt_done);
        ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button label changes before the fetch, so it shows the chosen preset even if
                // the request fails.
                btn_QuickDate.setText(quickList.get(selectedPosition));
                // Today uses the current clock, unlike the other presets, which come from the
                // dateTime field.
                if (selectedPosition == 0) {
                    progressDialog.show();
                    String startDate = simpleDateFormat.format(new Date());
                    String endDate = simpleDateFormat.format(new Date());
                    demoStartDate = startDate;
                    demoEndDate = endDate;
                    leaderboardBasedCall(startDate, endDate);
                } else if (selectedPosition == 1) {
                    progressDialog.show();
                    // One day before dateTime. Start and end are equal, so the fetch covers that
                    // single day.
                    String startDate = dtfOut.print(dateTime.minusDays(1));
                    String endDate = dtfOut.print(dateTime.minusDays(1));
                    demoStartDate = startDate;
                    demoEndDate = endDate;
                    leaderboardBasedCall(startDate, endDate);
                } else if (selectedPosition == 2) {
                    progressDialog.show();
                    // Joda weeks run Monday to Sunday. If dateTime falls on a Wednesday, this
                    // gives the Monday two days earlier and the Sunday four days later.
                    String startDate = dtfOut.print(dateTime.withDayOfWeek(DateTimeConstants.MONDAY));
                    String endDate = dtfOut.print(dateTime.withDayOfWeek(DateTimeConstants.SUNDAY));
                    demoStartDate = startDate;
                    demoEndDate = endDate;
                    leaderboardBasedCall(startDate, endDate);
                } else if (selectedPosition == 3) {
                    progressDialog.show();
                    // The minimum and maximum of the day-of-month field give the first and last
                    // day of dateTime's month, including 28, 29, 30 or 31 as needed.
                    String startDate = dtfOut.print(dateTime.dayOfMonth().withMinimumValue());
                    String endDate = dtfOut.print(dateTime.dayOfMonth().withMaximumValue());
                    demoStartDate = startDate;
                    demoEndDate = endDate;
                    leaderboardBasedCall(startDate, endDate);

                } else if (selectedPosition == 4) {
                    progressDialog.show();
                    // The day-of-year extremes give the first and last day of dateTime's year.
                    String startDate = dtfOut.print(dateTime.dayOfYear().withMinimumValue());
                    String endDate = dtfOut.print(dateTime.dayOfYear().withMaximumValue());
                    demoStartDate = startDate;
                    demoEndDate = endDate;
                    leaderboardBasedCall(startDate, endDate);
                } else if (selectedPosition == 5) {
                    progressDialog.show();
                    // All Time starts on a fixed date in 1990 and ends today, by the current
                    // clock.
                    String startDate = dtfOut.print(dateTime.withDate(1990, 1, 1));
                    String endDate = simpleDateFormat.format(new Date());
                    demoStartDate = startDate;
                    demoEndDate = endDate;
                    leaderboardBasedCall(startDate, endDate);
                }
                // Done always closes the dialog. An index outside 0 to 5 would only relabel the
                // button.
                dialog.dismiss();

            }
        });
        // A new adapter is created each time so the list opens with selectedPosition highlighted.
        quickDateAdapter = new QuickDateAdapter(this, quickList, selectedPosition);
        lv_list.setAdapter(quickDateAdapter);
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the highlight moves here; nothing is fetched until Done is tapped.
                selectedPosition = position;
                quickDateAdapter.reinitialize(selectedPosition);
                quickDateAdapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    void setDatePicker() {
        // Each picker has its own calendar, captured by its listener. Reopening a picker starts
        // from the date last chosen in it, and from today the first time.
        final Calendar myCalendar = Calendar.getInstance();
        final Calendar calendar_one = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // isstart is true only when the start button opened this picker, which marks the
                // start date as chosen.
                if (isstart) {
                    isstartchecked = true;
                }
                updateLabel(myCalendar);
            }

        };
        DatePickerDialog.OnDateSetListener date_one = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar_one.set(Calendar.YEAR, year);
                calendar_one.set(Calendar.MONTH, monthOfYear);
                calendar_one.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Mirrors the start listener: the end flag is set only when the end button opened
                // the picker.
                if (isEnd) {
                    isendchecked = true;
                }
                updateLabel(calendar_one);
            }
        };
        // Flags are set before the dialog opens, so updateLabel later writes to the right button.
        btn_StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isstart = true;
                isEnd = false;

                new DatePickerDialog(LeaderBoardActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        btn_EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEnd = true;
                isstart = false;


                new DatePickerDialog(LeaderBoardActivity.this, date_one, calendar_one
                        .get(Calendar.YEAR), calendar_one.get(Calendar.MONTH),
                        calendar_one.get(Calendar.DAY_OF_MONTH)).show();

            }
        });
    }

    /**
     * Writes the chosen date to the button that opened the picker, then fetches only if the range
     * is valid. A valid range has equal dates or an end after the start. A fetch clears all four
     * flags. An invalid range keeps them, so the next pick re-checks the range.
     */
    private void updateLabel(Calendar myCalendar) {
        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);

        if (isstart) {
            btn_StartDate.setText(sdf.format(myCalendar.getTime()));
        } else {
            btn_EndDate.setText(sdf.format(myCalendar.getTime()));
        }
        // After any pick one of these flags is already set, so every date change leads to this
        // check.
        if (isendchecked || isstartchecked) {
            progressDialog.show();
            // Equal strings are handled separately because isDateAfter is strict: 01/05 to 01/05
            // would otherwise be rejected.
            if (btn_StartDate.getText().toString().equals(btn_EndDate.getText().toString())) {
                isstartchecked = false;
                isendchecked = false;
                isstart = false;
                isEnd = false;
                String startDate = btn_StartDate.getText().toString();
                String endDate = btn_EndDate.getText().toString();
                demoStartDate = startDate;
                demoEndDate = endDate;
                leaderboardBasedCall(startDate, endDate);
            } else if (isDateAfter(btn_StartDate.getText().toString(), btn_EndDate.getText().toString())) {
                isstartchecked = false;
                isendchecked = false;
                isstart = false;
                isEnd = false;
                String startDate = btn_StartDate.getText().toString();
                String endDate = btn_EndDate.getText().toString();
                demoStartDate = startDate;
                demoEndDate = endDate;
                leaderboardBasedCall(startDate, endDate);
            } else {
                // The dialog was shown before the check, so it has to be dismissed when no request
                // is sent.
                progressDialog.dismiss();
                showToast("Please check the Date");
            }
        }
    }

    /**
     * Handles header taps and the quick-date button. Each column toggles: the first tap sorts
     * ascending and the next descending. The choice is stored in isclick so it can be replayed
     * after a refetch. Registered ids with no case here do nothing.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.txt_name:
                if (!isnameup) {
                    isclick = 1;
                    nameAsc();
                } else {
                    isclick = 2;
                    nameDsc();
                }


                break;
            // The txt_cr view and the lead header share the isleadup toggle and the same sort
            // codes 5 and 6.
            case R.id.txt_cr:
                if (!isleadup) {

                    isclick = 5;
                    leadUp();
                } else {
                    isclick = 6;
                    leadDown();
                }
                break;
            case R.id.txt_Dk:
                if (!isdkup) {

                    isclick = 3;
                    dkUp();
                } else {
                    isclick = 4;
                    dkDown();
                }

                break;
            case R.id.txt_estimate:
                if (!isestimateup) {

                    isclick = 7;
                    estimateUp();
                } else {
                    isclick = 8;
                    estimateDown();
                }

                break;


            case R.id.txt_lead:
                if (!isleadup) {

                    isclick = 5;
                    leadUp();
                } else {
                    isclick = 6;
                    leadDown();
                }

                break;
            case R.id.quickDate:

                showDialog();

                break;

        }
    }

    /**
     * Like every sort method below, this resets all eight arrows to their default icons,
     * highlights one arrow, and sorts leaderBoardList in place. It then refreshes the adapter and
     * records the new direction in the column's toggle.
     */
    public void nameDsc() {

        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.down_white));
        dkUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        dkDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        leadUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        leadDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        estimateUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        estimateDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        // Only the name sort methods change the other name comparator's sortingType, leaving the
        // comparator used below at its current setting.
        nameAscendingcompartor.sortingType = 0;
        Collections.sort(leaderBoardList, nameDesending);
        leaderboardItemAdapter.notifyDataSetChanged();
        isnameup = false;


    }

    public void nameAsc() {

        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.up_white));
        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        dkUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        dkDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        leadUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        leadDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        estimateUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        estimateDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));

        nameDesending.sortingType = 0;
        Collections.sort(leaderBoardList, nameAscendingcompartor);
        leaderboardItemAdapter.notifyDataSetChanged();
        isnameup = true;
    }

    public void estimateDown() {

        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        dkUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        dkDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        leadUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        leadDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        estimateUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        estimateDown.setImageDrawable(getResources().getDrawable(R.drawable.down_white));
        // 3 is the sortingType value every estimate sort sets. The other columns use 0 for name, 1
        // for dk and 2 for lead.
        estimateDescenting.sortingType = 3;
        Collections.sort(leaderBoardList, estimateDescenting);
        leaderboardItemAdapter.notifyDataSetChanged();
        isestimateup = false;


    }

    public void estimateUp() {

        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        dkUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        dkDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        leadUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        leadDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        estimateUp.setImageDrawable(getResources().getDrawable(R.drawable.up_white));
        estimateDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        estimateAscendingCompartor.sortingType = 3;
        Collections.sort(leaderBoardList, estimateAscendingCompartor);
        leaderboardItemAdapter.notifyDataSetChanged();
        isestimateup = true;


    }

    public void leadDown() {

        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        dkUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        dkDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        leadUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        leadDown.setImageDrawable(getResources().getDrawable(R.drawable.down_white));
        estimateUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        estimateDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        leadDescending.sortingType = 2;
        Collections.sort(leaderBoardList, leadDescending);
        leaderboardItemAdapter.notifyDataSetChanged();
        // Clearing the toggle makes the next lead tap sort ascending again.
        isleadup = false;


    }

    public void leadUp() {

        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        dkUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        dkDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        leadUp.setImageDrawable(getResources().getDrawable(R.drawable.up_white));
        leadDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        estimateUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        estimateDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        leadAscendingCompartor.sortingType = 2;
        Collections.sort(leaderBoardList, leadAscendingCompartor);
        leaderboardItemAdapter.notifyDataSetChanged();

        // Set after sorting, so a replay from stdlLeaderboard ends in the same toggle state as a
        // tap.
        isleadup = true;


    }


    /**
     * The only private sort method. It is reached from onClick and from the replay in
     * stdlLeaderboard.
     */
    private void dkDown() {

        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        dkUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        dkDown.setImageDrawable(getResources().getDrawable(R.drawable.down_white));
        leadUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        leadDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        estimateUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        estimateDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        dkDescending.sortingType = 1;
        Collections.sort(leaderBoardList, dkDescending);

        leaderboardItemAdapter.notifyDataSetChanged();
        isdkup = false;


    }

    public void dkUp() {
        nameUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        nameDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));

        dkUp.setImageDrawable(getResources().getDrawable(R.drawable.up_white));
        dkDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        leadUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        leadDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        estimateUp.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_up_black_24dp));
        estimateDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_24dp));
        dkAscendingCompartor.sortingType = 1;


        Collections.sort(leaderBoardList, dkAscendingCompartor);
        leaderboardItemAdapter.notifyDataSetChanged();
        isdkup = true;


    }

    /**
     * Shows its own progress dialog, unlike stdlLeaderboard. On success it replaces the
     * RecyclerView adapter with the trimmed rows. An empty report gets an empty adapter. A null
     * body or report only shows a toast and leaves the previous rows on screen.
     */
    void getDemoLeads(String startDate, String endDate, String division) {
        progressDialog.show();
        restService.demoLeaderboard(user.getAuthenticationToken(), startDate,
                endDate, division, new Callback<DemoLeaderboardResponse>() {
                    @Override
                    public void success(DemoLeaderboardResponse demoLeaderboardReport, Response response) {
                        progressDialog.dismiss();
                        if (demoLeaderboardReport != null) {
                            if (demoLeaderboardReport.getReport() != null) {
                                demoLeaderBoardList = demoLeaderboardReport.getReport();
                                if (demoLeaderBoardList.size() != 0) {
                                    // Only the first side of the pair is filled, because the demo
                                    // branch of getTenReports never reads the second.
                                    List<DemoLeaderboardReport> list = getTenReports(new Pair<>(demoLeaderBoardList, null), true).getFirst();
                                    rvDemoLeads.setAdapter(new DemoLeaderboardAdapter(list));
                                    // The row count reflects the trimmed list. For example, 25
                                    // rows with one flagged row at index 17 shows 11.
                                    txt_row.setText(getString(R.string.row_count, String.valueOf(list.size())));
                                } else {
                                    rvDemoLeads.setAdapter(new DemoLeaderboardAdapter());
                                    showToast(getString(R.string.no_record_found));
                                }
                            } else {
                                showToast(getString(R.string.no_record_found));
                            }
                        } else {
                            showToast(getString(R.string.no_record_found));
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        // Only the toast reports the failure; the rows already on screen stay as
                        // they were.
                        showToast(error.getMessage());
                    }

                });
    }

    /**
     * Copies at most the first ten rows from the side chosen by isDemo; the other side may be
     * null. If none of those ten has is_primary equal to 1, every flagged row from the whole list
     * is appended. With 25 rows and a flag at index 17, the result is indices 0 to 9 plus 17. With
     * a flag at index 3, it is just the first ten. A list of four rows comes back whole. The
     * unused side of the result is an empty list.
     */
    private Pair<List<DemoLeaderboardReport>, List<Report>> getTenReports(Pair<List<DemoLeaderboardReport>, List<Report>> pairData, boolean isDemo) {
        Pair<List<DemoLeaderboardReport>, List<Report>> returnValue = new Pair<>(new ArrayList<>(), new ArrayList<>());
        if (isDemo) {
            boolean isFirstTen = false;
            for (int index = 0; index < 10 && index < pairData.getFirst().size(); index++) {
                if (pairData.getFirst().get(index).is_primary() == 1) {
                    isFirstTen = true;
                }
                returnValue.getFirst().add(pairData.getFirst().get(index));
            }
            // Since no flagged row was in the first ten, this pass can only add rows at index ten
            // or later, so nothing is duplicated.
            if (!isFirstTen) {
                for (int index = 0; index < pairData.getFirst().size(); index++) {
                    if (pairData.getFirst().get(index).is_primary() == 1) {
                        returnValue.getFirst().add(pairData.getFirst().get(index));
                    }
                }
            }
        } else {
            boolean isFirstTen = false;
            for (int index = 0; index < 10 && index < pairData.getSecond().size(); index++) {
                if (pairData.getSecond().get(index).getis_primary() == 1) {
                    isFirstTen = true;
                }
                returnValue.getSecond().add(pairData.getSecond().get(index));
            }
            if (!isFirstTen) {
                for (int index = 0; index < pairData.getSecond().size(); index++) {
                    if (pairData.getSecond().get(index).getis_primary() == 1) {
                        returnValue.getSecond().add(pairData.getSecond().get(index));
                    }
                }
            }
        }
        return returnValue;
    }

    /**
     * Clears the list and refreshes any adapter so old rows disappear while loading. On success
     * the first non-empty report creates the adapter and applies an ascending name sort. Later
     * reports re-initialise the adapter and replay the sort stored in isclick; with isclick 0,
     * rows keep the trimmed server order.
     */
    void stdlLeaderboard(String date1, String date2, String division) {

        leaderBoardList.clear();
        if (leaderboardItemAdapter != null)
            leaderboardItemAdapter.notifyDataSetChanged();
        restService.stdlLeaderboard(user.getAuthenticationToken(), date1, date2, division, new Callback<LeaderReport>() {
            @Override
            public void success(LeaderReport leaderReport, Response response) {
                progressDialog.dismiss();

                try {
                    if (leaderReport != null && leaderReport.getReport() != null) {
                        // The column header is shown on any non-null report, even an empty one,
                        // whose sort buttons are disabled below.
                        ll_head.setVisibility(View.VISIBLE);
                        leaderBoardList = leaderReport.getReport();
                        if (leaderBoardList.size() > 0) {
                            btn_name.setEnabled(true);
                            btn_dk.setEnabled(true);
                            btn_Estimate.setEnabled(true);
                            btn_Lead.setEnabled(true);
                            txt_cr.setEnabled(true);
                            // Trimming happens before the adapter sees the list, so sorting
                            // reorders only the kept rows.
                            leaderBoardList = getTenReports(new Pair<>(null, leaderBoardList), false).getSecond();
                            if (leaderboardItemAdapter == null) {
                                leaderboardItemAdapter = new LeaderboardItemAdapter(LeaderBoardActivity.this, leaderBoardList);
                                listviewLeaderboard.setAdapter(leaderboardItemAdapter);
                                leaderboardItemAdapter.notifyDataSetChanged();
                                // The first report is name-sorted by default. This sets isnameup
                                // but leaves isclick at 0, so later reports are not re-sorted
                                // until a header is tapped.
                                nameAsc();
                                txt_row.setText("Total Number of Rows : " + String.valueOf(leaderBoardList.size()));
                            } else {
                                txt_row.setText("Total Number of Rows : " + String.valueOf(leaderBoardList.size()));
                                leaderboardItemAdapter.reinitailize(LeaderBoardActivity.this, leaderBoardList);
                                leaderboardItemAdapter.notifyDataSetChanged();
                                if (isclick == 1) {
                                    nameAsc();
                                } else if (isclick == 2) {
                                    nameDsc();
                                } else if (isclick == 3) {
                                    dkUp();
                                } else if (isclick == 4) {
                                    dkDown();
                                } else if (isclick == 5) {

                                    leadUp();
                                } else if (isclick == 6) {
                                    leadDown();
                                } else if (isclick == 7) {
                                    estimateUp();
                                } else if (isclick == 8) {
                                    estimateDown();
                                }
                            }
                        } else {
                            // Disabling the headers keeps an empty report from being sorted.
                            btn_name.setEnabled(false);
                            btn_dk.setEnabled(false);
                            btn_Estimate.setEnabled(false);
                            btn_Lead.setEnabled(false);
                            txt_cr.setEnabled(false);
                            if (leaderboardItemAdapter != null)
                                leaderboardItemAdapter.notifyDataSetChanged();
                            showToast(getString(R.string.no_record_found));
                        }
                    } else {
                        showToast(getString(R.string.no_record_found));
                    }
                } catch (NullPointerException nullpointre) {

                }
            }


            @Override
            public void failure(RetrofitError error) {
                // A failed request only closes the progress dialog. The list stays empty, as it was
                // cleared before the request.
                progressDialog.dismiss();


            }
        });

    }

    /**
     * Returns true only when endDate is strictly later than startDate, both parsed with
     * MM/dd/yyyy. Equal dates or text that fails to parse give false.
     */
    public boolean isDateAfter(String startDate, String endDate) {
        try {
            if (simpleDateFormat.parse(endDate).after(simpleDateFormat.parse(startDate)))
                return true;
            else
                return false;
        } catch (Exception ex) {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The help menu is added for every type except the exact "DEMO_LEADERBOARD" string, so a
        // missing extra still shows it.
        if (!Objects.equals(leaderboardType, "DEMO_LEADERBOARD")) {
            getMenuInflater().inflate(R.menu.leaderboard_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // Reuses the dialog field that the quick-date dialog also uses, so this dialog
            // replaces whatever that field held before.
            case R.id.action_help:
                dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.dialog_leader_hint);
                ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);

                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });


                dialog.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Styles the two division buttons as a pair. The selected one gets the white background with
     * theme-coloured text, and the other gets the rounded background with white text.
     */
    public void showOffice(boolean isOffice) {
        if (isOffice) {
            btnOffice.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.toolbar_white_background, null));

            btnOffice.setTextColor(getResources().getColor(R.color.app_theme_color));

            btnNationwide.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.toolbar_rounded_corner, null));

            btnNationwide.setTextColor(getResources().getColor(R.color.white));

        } else {
            btnNationwide.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.toolbar_white_background, null));

            btnNationwide.setTextColor(getResources().getColor(R.color.app_theme_color));

            btnOffice.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.toolbar_rounded_corner, null));

            btnOffice.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Only the exact "STDL_LEADERBOARD" value uses the STDL endpoint; anything else, including
     * null, fetches demo rows. The current division is read at call time.
     */
    private void leaderboardBasedCall(String startDate, String endDate) {
        if (Objects.equals(leaderboardType, "STDL_LEADERBOARD")) {
            stdlLeaderboard(startDate, endDate, division);
        } else {
            getDemoLeads(startDate, endDate, division);
        }
    }
}
