/*
 * Shows one of two leaderboards, chosen by the LEADERBOARD_TYPE intent extra: "STDL_LEADERBOARD"
 * fills a ListView of Report rows, and any other value fills a RecyclerView of
 * DemoLeaderboardReport rows. Every fetch goes through leaderboardBasedCall, which passes the
 * current date range and the division string to the matching Retrofit call. getTenReports cuts
 * each response to at most ten rows plus any primary rows before the rows reach an adapter. The
 * range comes from the initial today-to-today setting, the two date pickers or the quick-date
 * dialog, and is kept in demoStartDate and demoEndDate so the division buttons can refetch it.
 * Header taps sort the stored list on the device and record the column and direction in isClick,
 * so a later fetch applies the same sort again.
 */
package com.melsalia.leadapphge

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.melsalia.leadapphge.adapter.DemoLeaderboardAdapter
import com.melsalia.leadapphge.enums.DemoAttributes
import com.melsalia.leadapphge.enums.STDLAttributes
import com.melsalia.leadapphge.model.DemoLeaderboardReport
import com.melsalia.leadapphge.model.DemoLeaderboardResponse
import com.melsalia.leadapphge.model.LeaderReport
import com.melsalia.leadapphge.model.Report
import com.melsalia.leadapphge.model.User

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * The activity is also the click listener for the date fields, the quick-date field and every sort
 * header, arrow and header layout registered in onCreate, but onClick acts on only some of those
 * ids.
 */
class LeaderBoardActivityKt : AppCompatActivity(), View.OnClickListener {

    private lateinit var listviewLeaderboard: ListView
    private lateinit var btnDemoName: Button
    private lateinit var btnDemoDemo: Button
    private lateinit var btnDemoOffice: Button
    private lateinit var btnNationwide: Button
    private lateinit var btnOffice: Button
    lateinit var btnCr: Button
    lateinit var btnQuickDate: Button
    /**
     * Stays null until the first non-empty demo response creates it. Once it is non-null,
     * getDemoLeads applies the saved sort again after each fetch. sortDemo installs its own local
     * adapter and leaves this field unchanged.
     */
    var demoLeaderboardAdapter: DemoLeaderboardAdapter? = null
    /**
     * Null until the first non-empty STDL response creates it. Later fetches reuse it through
     * reinitailize, and each sortSTDL call replaces it with a new adapter over the sorted copy.
     */
    var leaderboardItemAdapter: LeaderboardItemAdapter? = null
    lateinit var rvDemoLeads: RecyclerView
    private lateinit var restService: RestAPI
    /**
     * Holds the STDL rows as last trimmed by getTenReports. sortSTDL only reads it and never
     * writes the sorted order back, so every sort starts from the fetched order.
     */
    var leaderBoardList: MutableList<Report> = mutableListOf()
    /**
     * Demo counterpart of leaderBoardList: getDemoLeads replaces it with each response, and
     * sortDemo only reads it.
     */
    var demoLeaderBoardList: MutableList<DemoLeaderboardReport> = mutableListOf()
    /**
     * isStart and isEnd record which date picker was opened last, so updateLabel knows which field
     * to write. Opening one picker sets its flag and clears the other.
     */
    private var isStart = false
    /**
     * Set by a date-set listener while its picker is the active one. Either flag being true makes
     * updateLabel validate the range and refetch. A valid range clears both flags, and an invalid
     * one leaves them set.
     */
    var isStartChecked = false
    var isEndChecked = false
    private var isEnd = false
    /**
     * Each of these flags is true after an ascending sort on that demo column, so the next tap on
     * the same header sorts descending.
     */
    private var isDemoNameUp = false
    private var isDemoDemoUp = false
    private var isDemoOfficeUp = false
    private lateinit var user: User
    /**
     * The range most recently requested, in MM/dd/yyyy form. It is used for both leaderboard
     * types, and the Nationwide and Office buttons resend it unchanged.
     */
    var demoStartDate: String? = null
    var demoEndDate: String? = null
    /**
     * Remembers the last sort chosen. Codes 1–8 are STDL columns and 101–106 are demo columns,
     * with odd codes ascending and even codes descending; for example, 4 is DK descending. A value
     * of 0 means nothing was sorted yet, so fetched rows stay in server order.
     */
    var isClick = 0
    /**
     * Index into the six quick-date options. It survives between dialog openings and is passed to
     * each new adapter, and it starts at 0 ("Today").
     */
    private var selectedPosition: Int = 0
    private var quickDateAdapter: QuickDateAdapter = QuickDateAdapter()
    lateinit var llHead: LinearLayout
    var leaderboardType: String? = null
    /**
     * dtfOut (Joda) and simpleDateFormat (java.util) share the MM/dd/yyyy pattern, so quick-date
     * strings, picker strings and the strings parsed by isDateAfter all have the same shape.
     */
    private val dtfOut: DateTimeFormatter = DateTimeFormat.forPattern("MM/dd/yyyy")
    var simpleDateFormat: SimpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
    /**
     * Sent as the division argument of every fetch. The Nationwide button sets "1" and the Office
     * button sets "0". The initial "1" matches the showOffice(false) highlight applied in
     * constructBasedOnType.
     */
    var division = "1"

    private lateinit var llDemoHeader: LinearLayout
    private lateinit var llDemoAttributes: LinearLayout

    private lateinit var demoNameUp: ImageView
    private lateinit var demoNameDown: ImageView
    private lateinit var demoDemoUp: ImageView
    private lateinit var demoDemoDown: ImageView
    private lateinit var demoOfficeUp: ImageView
    private lateinit var demoOfficeDown: ImageView

    private lateinit var btnName: Button
    private lateinit var btnDk: Button
    private lateinit var btnLead: Button
    private lateinit var btnStartDate: Button
    private lateinit var btnEndDate: Button
    private lateinit var btnEstimate: Button

    private lateinit var rlName: RelativeLayout
    private lateinit var rlLead: RelativeLayout
    private lateinit var rlDk: RelativeLayout

    private lateinit var rlEstimate: RelativeLayout
    /**
     * Created already showing in onCreate. Each fetch shows it again and each callback dismisses
     * it, and updateLabel also dismisses it when it rejects a range.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * Direction of the last STDL sort per column. The CR header uses isLeadUp.
     */
    private var isNameUp = false
    private var isDkUp = false
    private var isLeadUp = false
    private var isEstimateUp = false


    /**
     * toggleIcon gives the light drawable to the tapped arrow and the dark drawable to every other
     * arrow on the same board.
     */
    private val upDark = R.drawable.ic_arrow_drop_up_black_24dp
    private val upLight = R.drawable.up_white
    private val downDark = R.drawable.ic_arrow_drop_down_black_24dp
    private val downLight = R.drawable.down_white


    private lateinit var nameUp: ImageView
    private lateinit var nameDown: ImageView
    private lateinit var dkUp: ImageView
    private lateinit var dkDown: ImageView
    private lateinit var leadUp: ImageView
    private lateinit var leadDown: ImageView
    private lateinit var estimateUp: ImageView
    private lateinit var estimateDown: ImageView
    private lateinit var crUp: ImageView
    private lateinit var crDown: ImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leader_board)

        // Read before constructBasedOnType. It decides both the visible views and which endpoint
        // leaderboardBasedCall calls.
        leaderboardType = intent.getStringExtra("LEADERBOARD_TYPE")
        // The !! requires the theme to supply an action bar; without one this line throws.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)

        user = User(applicationContext)

        // The dialog appears at once and closes only when a fetch callback or updateLabel's date
        // check dismisses it.
        progressDialog = ProgressDialog.show(this, "Please wait", "Getting Report...")

        restService = Helper.getRestService(applicationContext)

        rlName = findViewById(R.id.rl_name)
        btnName = findViewById(R.id.txt_name)
        nameUp = findViewById(R.id.name_up)
        nameDown = findViewById(R.id.name_down)

        rlDk = findViewById(R.id.rl_dk)
        btnDk = findViewById(R.id.txt_Dk)
        dkUp = findViewById(R.id.dk_up)
        dkDown = findViewById(R.id.dk_down)

        rlLead = findViewById(R.id.rl_lead)
        btnLead = findViewById(R.id.txt_lead)
        leadUp = findViewById(R.id.lead_up)
        crUp = findViewById(R.id.cr_up)
        crDown = findViewById(R.id.cr_down)
        leadDown = findViewById(R.id.lead_down)

        rlEstimate = findViewById(R.id.rl_estimate)
        btnEstimate = findViewById(R.id.txt_estimate)
        estimateUp = findViewById(R.id.estimate_up)
        estimateDown = findViewById(R.id.estimate_down)

        btnStartDate = findViewById(R.id.startDate)
        btnEndDate = findViewById(R.id.endDate)
        btnQuickDate = findViewById(R.id.quickDate)

        llHead = findViewById(R.id.ll_heading)


        llDemoHeader = findViewById(R.id.ll_demo_header)
        llDemoAttributes = findViewById(R.id.ll_demo_attributes)
        rvDemoLeads = findViewById(R.id.rv_demo_leads)

        btnNationwide = findViewById(R.id.btn_nationwide)
        btnOffice = findViewById(R.id.btn_office)
        btnCr = findViewById(R.id.txt_cr)
        listviewLeaderboard = findViewById(R.id.listview_leaderboard)

        demoNameUp = findViewById(R.id.iv_demo_name_up)
        demoNameDown = findViewById(R.id.iv_demo_name_down)
        demoDemoUp = findViewById(R.id.iv_demo_up)
        demoDemoDown = findViewById(R.id.iv_demo_down)
        demoOfficeUp = findViewById(R.id.iv_demo_office_up)
        demoOfficeDown = findViewById(R.id.iv_demo_office_down)

        btnDemoName = findViewById(R.id.txt_demo_name)
        btnDemoDemo = findViewById(R.id.txt_demo)
        btnDemoOffice = findViewById(R.id.txt_demo_office)

        // With no key listener these fields take no typed text, so dates come only from the
        // pickers and the quick-date dialog.
        btnStartDate.keyListener = null
        btnEndDate.keyListener = null
        btnQuickDate.keyListener = null

        // Registers the activity for every date field, header, arrow and header layout. onClick
        // handles only the quick-date field and the header buttons, so taps on arrows and layouts
        // do nothing there. setDatePicker later replaces the start and end field listeners set
        // here.
        findViewById<View>(R.id.startDate).setOnClickListener(this)
        findViewById<View>(R.id.endDate).setOnClickListener(this)
        findViewById<View>(R.id.quickDate).setOnClickListener(this)
        findViewById<View>(R.id.txt_name).setOnClickListener(this)
        findViewById<View>(R.id.txt_Dk).setOnClickListener(this)
        findViewById<View>(R.id.txt_estimate).setOnClickListener(this)
        findViewById<View>(R.id.txt_cr).setOnClickListener(this)
        findViewById<View>(R.id.rl_name).setOnClickListener(this)
        findViewById<View>(R.id.rl_dk).setOnClickListener(this)
        findViewById<View>(R.id.rl_lead).setOnClickListener(this)
        findViewById<View>(R.id.rl_estimate).setOnClickListener(this)
        findViewById<View>(R.id.name_up).setOnClickListener(this)
        findViewById<View>(R.id.name_down).setOnClickListener(this)
        findViewById<View>(R.id.dk_up).setOnClickListener(this)
        findViewById<View>(R.id.dk_down).setOnClickListener(this)
        findViewById<View>(R.id.lead_up).setOnClickListener(this)
        findViewById<View>(R.id.lead_down).setOnClickListener(this)
        findViewById<View>(R.id.cr_up).setOnClickListener(this)
        findViewById<View>(R.id.cr_down).setOnClickListener(this)
        findViewById<View>(R.id.estimate_up).setOnClickListener(this)
        findViewById<View>(R.id.estimate_down).setOnClickListener(this)
        findViewById<View>(R.id.iv_demo_name_up).setOnClickListener(this)
        findViewById<View>(R.id.iv_demo_name_down).setOnClickListener(this)
        findViewById<View>(R.id.iv_demo_up).setOnClickListener(this)
        findViewById<View>(R.id.iv_demo_down).setOnClickListener(this)
        findViewById<View>(R.id.iv_demo_office_up).setOnClickListener(this)
        findViewById<View>(R.id.iv_demo_office_down).setOnClickListener(this)
        findViewById<View>(R.id.txt_demo_name).setOnClickListener(this)
        findViewById<View>(R.id.txt_demo).setOnClickListener(this)
        findViewById<View>(R.id.txt_demo_office).setOnClickListener(this)

        // Must come after the findViewById calls above, because it changes the visibility of the
        // views bound there.
        constructBasedOnType()


        // Both fields start at today's date, so the first fetch covers a single day.
        btnStartDate.text = simpleDateFormat.format(Date())
        btnEndDate.text = simpleDateFormat.format(Date())

        // Must come after the listener registrations above, since it replaces the start and end
        // fields' click listeners with ones that open date pickers.
        setDatePicker()

        val start = btnStartDate.text.toString()
        val end = btnEndDate.text.toString()

        demoStartDate = start
        demoEndDate = end

        setListener()

        // The first fetch uses the current default division "1".
        leaderboardBasedCall(start, end)
    }

    /**
     * Each division button sets the division, swaps the two buttons' highlight and refetches the
     * saved range for whichever board is active.
     */
    private fun setListener() {
        btnNationwide.setOnClickListener {
            division = "1"
            showOffice(false)
            leaderboardBasedCall(demoStartDate, demoEndDate)
        }
        btnOffice.setOnClickListener {
            division = "0"
            showOffice(true)
            leaderboardBasedCall(demoStartDate, demoEndDate)
        }
    }

    /**
     * Shows the STDL views or the demo views and sets the matching title. When the extra is
     * missing, nothing here runs, and every view keeps the visibility the layout declares.
     */
    private fun constructBasedOnType() {
        leaderboardType?.let {
            if (it == "STDL_LEADERBOARD") {
                supportActionBar?.setTitle(R.string.stdl_leaderboard)
                stdlVisibility(View.VISIBLE)
                demoVisibility(View.GONE)
                showOffice(false)
            } else {
                supportActionBar?.setTitle(R.string.demo_leaderboard)
                demoVisibility(View.VISIBLE)
                stdlVisibility(View.GONE)
                showOffice(false)
            }
        }
    }

    private fun demoVisibility(visibility: Int) {
        llDemoAttributes.visibility = visibility
        rvDemoLeads.visibility = visibility
    }

    private fun stdlVisibility(visibility: Int) {
        llHead.visibility = visibility
        listviewLeaderboard.visibility = visibility
    }

    @SuppressLint("SetTextI18n")
    private fun showDialog() {
        val options: ArrayList<String> = arrayListOf()
        options.add("Today")
        options.add("Yesterday")
        options.add("This Week")
        options.add("This Month")
        options.add("This Year")
        options.add("All Time")
        val d = Dialog(this)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setCancelable(true)
        d.setContentView(R.layout.custom_quickdate)

        val list = d.findViewById<ListView>(R.id.lv_list)
        val txtDone = d.findViewById<TextView>(R.id.txt_done)

        val ivClose = d.findViewById<ImageView>(R.id.iv_close)

        ivClose.setOnClickListener {
            d.dismiss()
        }

        // Captured once when the dialog opens, so Done computes every range from that moment even
        // if the dialog stays open for a long time.
        val nowOrig = DateTime()

        txtDone.setOnClickListener {
            // The option text becomes the field label before the branches run. Positions 0–5
            // follow the order in which the options were added.
            btnQuickDate.text = options[selectedPosition]
            if (selectedPosition == 0) {
                progressDialog.show()
                val strStartDate = simpleDateFormat.format(Date())
                val strEndDate = simpleDateFormat.format(Date())
                demoStartDate = strStartDate
                demoEndDate = strEndDate
                leaderboardBasedCall(strStartDate, strEndDate)
            } else if (selectedPosition == 1) {

                progressDialog.show()
                // Yesterday: both ends are the previous day. For example, on the 15th both ends
                // are the 14th.
                val startDate = dtfOut.print(nowOrig.minusDays(1))
                val endDate = dtfOut.print(nowOrig.minusDays(1))

                demoStartDate = startDate
                demoEndDate = endDate
                leaderboardBasedCall(startDate, endDate)
            } else if (selectedPosition == 2) {
                progressDialog.show()
                // Joda weeks start on Monday. On a Wednesday the range runs from the Monday two
                // days back to the Sunday four days ahead; on a Sunday it starts six days back and
                // ends that day.
                val startDate = dtfOut.print(nowOrig.withDayOfWeek(DateTimeConstants.MONDAY))
                val endDate = dtfOut.print(nowOrig.withDayOfWeek(DateTimeConstants.SUNDAY))

                demoStartDate = startDate
                demoEndDate = endDate
                leaderboardBasedCall(startDate, endDate)
            } else if (selectedPosition == 3) {
                progressDialog.show()
                // From the 1st of the current month to its last day. Joda supplies the month
                // length, so a leap-year February ends on the 29th.
                val startDate = dtfOut.print(nowOrig.dayOfMonth().withMinimumValue())
                val endDate = dtfOut.print(nowOrig.dayOfMonth().withMaximumValue())

                demoStartDate = startDate
                demoEndDate = endDate
                leaderboardBasedCall(startDate, endDate)
            } else if (selectedPosition == 4) {
                progressDialog.show()
                // From the first to the last day of the current year.
                val startDate = dtfOut.print(nowOrig.dayOfYear().withMinimumValue())
                val endDate = dtfOut.print(nowOrig.dayOfYear().withMaximumValue())

                demoStartDate = startDate
                demoEndDate = endDate
                leaderboardBasedCall(startDate, endDate)
            } else if (selectedPosition == 5) {
                progressDialog.show()
                // All Time starts at a fixed early date given in code and ends today. The end is
                // formatted by simpleDateFormat, which uses the same pattern as dtfOut.
                val startDate = dtfOut.print(nowOrig.withDate(1990, 1, 1))
                val endDate = simpleDateFormat.format(Date())

                demoStartDate = startDate
                demoEndDate = endDate
                leaderboardBasedCall(startDate, endDate)
            }
            // The dialog closes after Done whichever branch ran. Only six rows exist, so
            // selectedPosition is always one of the six branches.
            d.dismiss()
        }

        // Each opening builds a new adapter seeded with the previous selection.
        quickDateAdapter = QuickDateAdapter(this, options, selectedPosition)
        list.adapter = quickDateAdapter

        list.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            selectedPosition = position
            // Records the tapped row and redraws the list. Nothing is fetched until Done is
            // pressed.
            quickDateAdapter.reinitialize(position)
            quickDateAdapter.notifyDataSetChanged()
        }
        d.show()
    }

    /**
     * Each picker keeps its own Calendar, starting at today. Reopening a picker shows the last
     * date chosen in it; ranges set by the quick-date dialog do not move these calendars.
     */
    private fun setDatePicker() {
        val sdate = Calendar.getInstance()
        val edate = Calendar.getInstance()

        // DatePicker months are zero-based, like Calendar.MONTH, so the values are copied without
        // adjustment.
        val start =
            OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                sdate[Calendar.YEAR] = year
                sdate[Calendar.MONTH] = monthOfYear
                sdate[Calendar.DAY_OF_MONTH] = dayOfMonth

                // isStart is true here because clicking the start field set it. Marking the start
                // as chosen makes updateLabel validate and fetch.
                if (isStart) {
                    isStartChecked = true
                }

                updateLabel(sdate)
            }

        val end =
            OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                edate[Calendar.YEAR] = year
                edate[Calendar.MONTH] = monthOfYear
                edate[Calendar.DAY_OF_MONTH] = dayOfMonth

                if (isEnd) {
                    isEndChecked = true
                }

                updateLabel(edate)
            }

        // Opens on sdate's stored values rather than parsing the field text.
        btnStartDate.setOnClickListener {
            isStart = true
            isEnd = false
            DatePickerDialog(
                this@LeaderBoardActivityKt, start, sdate[Calendar.YEAR], sdate[Calendar.MONTH],
                sdate[Calendar.DAY_OF_MONTH]
            ).show()
        }

        btnEndDate.setOnClickListener {
            isEnd = true
            isStart = false
            DatePickerDialog(
                this@LeaderBoardActivityKt, end, edate[Calendar.YEAR], edate[Calendar.MONTH],
                edate[Calendar.DAY_OF_MONTH]
            ).show()
        }
    }

    /**
     * Writes the picked date into the field chosen by isStart, then fetches when a date was
     * actually chosen and the range is valid. For example, a start on the 10th and an end on the
     * 12th fetch; a start on the 12th and an end on the 10th show a toast and leave the checked
     * flags set, so the next pick checks the range again.
     */
    private fun updateLabel(calendar: Calendar) {
        val format = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
        if (isStart) {
            btnStartDate.text = format.format(calendar.time)
        } else {
            btnEndDate.text = format.format(calendar.time)
        }

        if (isEndChecked || isStartChecked) {
            // Shown before validation, so the rejecting branch below must dismiss it.
            progressDialog.show()
            // Equal strings are handled here because isDateAfter returns true only when the end is
            // strictly later. A one-day range such as today-to-today therefore still fetches.
            if (btnStartDate.text.toString() == btnEndDate.text.toString()) {
                isStartChecked = false
                isEndChecked = false

                isStart = false
                isEnd = false

                val strStartDate = btnStartDate.text.toString()
                val strEndDate = btnEndDate.text.toString()

                demoStartDate = strStartDate
                demoEndDate = strEndDate

                leaderboardBasedCall(strStartDate, strEndDate)
            } else if (isDateAfter(btnStartDate.text.toString(), btnEndDate.text.toString())) {
                isStartChecked = false
                isEndChecked = false

                isStart = false
                isEnd = false

                val strStartDate = btnStartDate.text.toString()
                val strEndDate = btnEndDate.text.toString()

                demoStartDate = strStartDate
                demoEndDate = strEndDate

                /* Check leaderboard is STDL or Demo */
                leaderboardBasedCall(strStartDate, strEndDate)
            } else {
                // The invalid range stays in the fields, but demoStartDate and demoEndDate keep
                // the last valid range for the division buttons.
                progressDialog.dismiss()
                showToast("Please check the Date")
            }
        }
    }

    /**
     * Each STDL header tap flips its column's direction. The flag starts false, so the first tap
     * sorts ascending and the second descending. isClick is stored before sorting so a later fetch
     * can apply the same sort again.
     */
    private fun sortName() {
        if (!isNameUp) {
            isClick = 1
            sortSTDL(true, STDLAttributes.NAME)
        } else {
            isClick = 2
            sortSTDL(false, STDLAttributes.NAME)
        }
    }

    private fun sortDk() {
        if (!isDkUp) {
            isClick = 3
            sortSTDL(true, STDLAttributes.DK)
        } else {
            isClick = 4
            sortSTDL(false, STDLAttributes.DK)
        }
    }

    private fun sortEstimate() {
        if (!isEstimateUp) {
            isClick = 7
            sortSTDL(true, STDLAttributes.A)
        } else {
            isClick = 8
            sortSTDL(false, STDLAttributes.A)
        }
    }

    /**
     * The CR header reads isLeadUp for its direction, and sortSTDL writes that flag for the CR
     * column.
     */
    private fun sortCr() {
        if (!isLeadUp) {
            isClick = 5
            sortSTDL(true, STDLAttributes.CR)
        } else {
            isClick = 6
            sortSTDL(false, STDLAttributes.CR)
        }
    }

    /**
     * Demo header taps follow the same toggle pattern, with isClick codes 101–106.
     */
    private fun sortDemoName() {
        if (!isDemoNameUp) {
            isClick = 101
            sortDemo(true, DemoAttributes.NAME)
        } else {
            isClick = 102
            sortDemo(false, DemoAttributes.NAME)
        }
    }

    private fun sortDemoDemo() {
        if (!isDemoDemoUp) {
            isClick = 103
            sortDemo(true, DemoAttributes.DEMO)
        } else {
            isClick = 104
            sortDemo(false, DemoAttributes.DEMO)
        }
    }

    private fun sortDemoOffice() {
        if (!isDemoOfficeUp) {
            isClick = 105
            sortDemo(true, DemoAttributes.OFFICE)
        } else {
            isClick = 106
            sortDemo(false, DemoAttributes.OFFICE)
        }
    }

    /**
     * Only the quick-date field and the header buttons are handled here. The date fields use the
     * listeners from setDatePicker, and the other registered ids fall through the when with no
     * action.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.quickDate -> showDialog()
            R.id.txt_estimate -> sortEstimate()
            R.id.txt_name -> sortName()
            R.id.txt_Dk -> sortDk()
            R.id.txt_cr -> sortCr()
            R.id.txt_demo_name -> sortDemoName()
            R.id.txt_demo -> sortDemoDemo()
            R.id.txt_demo_office -> sortDemoOffice()
        }
    }

    /**
     * Re-sorts leaderBoardList by one column and installs a new list adapter as the screen's
     * leaderboardItemAdapter. With exactly 11 rows, the last row is treated as the one appended by
     * getTenReports: the first 10 are sorted and that row is put back at the end. Any other size
     * sorts every row, so with 12 rows the appended rows mix into the order. The list must not be
     * empty, because its last element is read first.
     */
    private fun sortSTDL(isAscending: Boolean, stdlAttributes: STDLAttributes) {
        // The copy of the last row holds its name, doors, estimates, leads and primary flag. It is
        // appended again only in the 11-row case.
        val rowWithTotal = Report()
        rowWithTotal.setName(leaderBoardList[leaderBoardList.size - 1].getName())
        rowWithTotal.setDoors(leaderBoardList[leaderBoardList.size - 1].getDoors())
        rowWithTotal.setEstimates(leaderBoardList[leaderBoardList.size - 1].getEstimates())
        rowWithTotal.setLeads(leaderBoardList[leaderBoardList.size - 1].getLeads())
        rowWithTotal.setis_primary(leaderBoardList[leaderBoardList.size - 1].getis_primary())
        // This shortened list is used only when the full list has 11 rows.
        val leaderboardReport = leaderBoardList.dropLast(1).toMutableList()
        val sortedList: MutableList<Report>

        val list: MutableList<Report> = mutableListOf()

        when (stdlAttributes) {
            STDLAttributes.NAME -> {
                if (isAscending) {
                    toggleIcon(nameUp)
                    isNameUp = true
                    // compareValues puts null before any value, so nulls come first ascending and
                    // last descending. Names use String ordering, which is case-sensitive: "Zed"
                    // sorts before "adam".
                    sortedList = if (leaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o1.getName(), o2.getName()) }.toMutableList()
                    } else {
                        leaderBoardList.sortedWith { o1, o2 -> compareValues(o1.getName(), o2.getName()) }.toMutableList()
                    }

                    list.addAll(sortedList)
                } else {
                    toggleIcon(nameDown)
                    isNameUp = false
                    sortedList = if (leaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o2.getName(), o1.getName()) }.toMutableList()
                    } else {
                        leaderBoardList.sortedWith { o1, o2 -> compareValues(o2.getName(), o1.getName()) }.toMutableList()
                    }

                    list.addAll(sortedList)
                }
            }
            // Same pattern as NAME, but keyed on getDoors.
            STDLAttributes.DK -> {
                if (isAscending) {
                    toggleIcon(dkUp)
                    isDkUp = true
                    sortedList = if (leaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o1.getDoors(), o2.getDoors()) }.toMutableList()
                    } else {
                        leaderBoardList.sortedWith { o1, o2 -> compareValues(o1.getDoors(), o2.getDoors()) }.toMutableList()
                    }

                    list.addAll(sortedList)
                } else {
                    toggleIcon(dkDown)
                    isDkUp = false
                    sortedList = if (leaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o2.getDoors(), o1.getDoors()) }.toMutableList()
                    } else {
                        leaderBoardList.sortedWith { o1, o2 -> compareValues(o2.getDoors(), o1.getDoors()) }.toMutableList()
                    }

                    list.addAll(sortedList)
                }
            }
            // The A column is keyed on getEstimates.
            STDLAttributes.A -> {
                if (isAscending) {
                    toggleIcon(estimateUp)
                    isEstimateUp = true
                    sortedList = if (leaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o1.getEstimates(), o2.getEstimates()) }.toMutableList()
                    } else {
                        leaderBoardList.sortedWith { o1, o2 -> compareValues(o1.getEstimates(), o2.getEstimates()) }.toMutableList()
                    }

                    list.addAll(sortedList)
                } else {
                    toggleIcon(estimateDown)
                    isEstimateUp = false
                    sortedList = if (leaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o2.getEstimates(), o1.getEstimates()) }.toMutableList()
                    } else {
                        leaderBoardList.sortedWith { o1, o2 -> compareValues(o2.getEstimates(), o1.getEstimates()) }.toMutableList()
                    }

                    list.addAll(sortedList)
                }
            }
            // The CR column is keyed on getLeads, uses the crUp and crDown arrows, and stores its
            // direction in isLeadUp.
            STDLAttributes.CR -> {
                if (isAscending) {
                    toggleIcon(crUp)
                    isLeadUp = true
                    sortedList = if (leaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o1.getLeads(), o2.getLeads()) }.toMutableList()
                    } else {
                        leaderBoardList.sortedWith { o1, o2 -> compareValues(o1.getLeads(), o2.getLeads()) }.toMutableList()
                    }

                    list.addAll(sortedList)
                } else {
                    toggleIcon(crDown)
                    isLeadUp = false
                    sortedList = if (leaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o2.getLeads(), o1.getLeads()) }.toMutableList()
                    } else {
                        leaderBoardList.sortedWith { o1, o2 -> compareValues(o2.getLeads(), o1.getLeads()) }.toMutableList()
                    }

                    list.addAll(sortedList)
                }
            }
        }

        val leaderReport: MutableList<Report> = mutableListOf()
        leaderReport.addAll(list)

        // Only in the 11-row case does the copied row return to the end; in every other case it
        // was sorted with the others.
        if (leaderBoardList.size == 11) {
            leaderReport.add(rowWithTotal)
        }

        // A new adapter over the sorted copy replaces the field. A later stdlLeaderboard call then
        // calls reinitailize on this adapter.
        leaderboardItemAdapter = LeaderboardItemAdapter(this, leaderReport)
        listviewLeaderboard.adapter = leaderboardItemAdapter
        leaderboardItemAdapter?.notifyDataSetChanged()
    }

    /**
     * Demo counterpart of sortSTDL with the same 11-row rule. It sorts by name, demos or division
     * label. The list must not be empty, because its last element is read first.
     */
    private fun sortDemo(isAscending: Boolean, demoAttributes: DemoAttributes) {
        // The constructor receives the last row's demos, division label, primary flag and name, in
        // that order.
        val rowWithTotal =
            DemoLeaderboardReport(
                demoLeaderBoardList[demoLeaderBoardList.size - 1].getDemos(),
                demoLeaderBoardList[demoLeaderBoardList.size - 1].getDivision_label(),
                demoLeaderBoardList[demoLeaderBoardList.size - 1].is_primary(),
                demoLeaderBoardList[demoLeaderBoardList.size - 1].getName()
            )
        val leaderboardReport = demoLeaderBoardList.dropLast(1).toMutableList()
        val sortedList: MutableList<DemoLeaderboardReport>

        val list: MutableList<DemoLeaderboardReport> = mutableListOf()

        when (demoAttributes) {
            DemoAttributes.NAME -> {
                if (isAscending) {
                    toggleIcon(demoNameUp)
                    isDemoNameUp = true
                    sortedList = if (demoLeaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o1.getName(), o2.getName()) }.toMutableList()
                    } else {
                        demoLeaderBoardList.sortedWith { o1, o2 -> compareValues(o1.getName(), o2.getName()) }.toMutableList()
                    }
                    list.addAll(sortedList)
                } else {
                    toggleIcon(demoNameDown)
                    isDemoNameUp = false
                    sortedList = if (demoLeaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o2.getName(), o1.getName()) }.toMutableList()
                    } else {
                        demoLeaderBoardList.sortedWith { o1, o2 -> compareValues(o2.getName(), o1.getName()) }.toMutableList()
                    }
                    list.addAll(sortedList)
                }
            }
            DemoAttributes.DEMO -> {
                if (isAscending) {
                    toggleIcon(demoDemoUp)
                    isDemoDemoUp = true
                    sortedList = if (demoLeaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o1.getDemos(), o2.getDemos()) }.toMutableList()
                    } else {
                        demoLeaderBoardList.sortedWith { o1, o2 -> compareValues(o1.getDemos(), o2.getDemos()) }.toMutableList()
                    }
                    list.addAll(sortedList)
                } else {
                    toggleIcon(demoDemoDown)
                    isDemoDemoUp = false
                    sortedList = if (demoLeaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o2.getDemos(), o1.getDemos()) }.toMutableList()
                    } else {
                        demoLeaderBoardList.sortedWith { o1, o2 -> compareValues(o2.getDemos(), o1.getDemos()) }.toMutableList()
                    }
                    list.addAll(sortedList)
                }
            }
            // The OFFICE column is keyed on getDivision_label.
            DemoAttributes.OFFICE -> {
                if (isAscending) {
                    toggleIcon(demoOfficeUp)
                    isDemoOfficeUp = true
                    sortedList = if (demoLeaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o1.getDivision_label(), o2.getDivision_label()) }.toMutableList()
                    } else {
                        demoLeaderBoardList.sortedWith { o1, o2 -> compareValues(o1.getDivision_label(), o2.getDivision_label()) }.toMutableList()
                    }
                    list.addAll(sortedList)
                } else {
                    toggleIcon(demoOfficeDown)
                    isDemoOfficeUp = false
                    sortedList = if (demoLeaderBoardList.size == 11) {
                        leaderboardReport.sortedWith { o1, o2 -> compareValues(o2.getDivision_label(), o1.getDivision_label()) }.toMutableList()
                    } else {
                        demoLeaderBoardList.sortedWith { o1, o2 -> compareValues(o2.getDivision_label(), o1.getDivision_label()) }.toMutableList()
                    }
                    list.addAll(sortedList)
                }
            }
        }

        val demoLeaderReport: MutableList<DemoLeaderboardReport> = mutableListOf()
        demoLeaderReport.addAll(list)

        if (demoLeaderBoardList.size == 11) {
            demoLeaderReport.add(rowWithTotal)
        }

        // This local adapter shadows the field of the same name. The field keeps the adapter from
        // the last fetch, and the RecyclerView shows this one.
        val demoLeaderboardAdapter = DemoLeaderboardAdapter(demoLeaderReport)
        rvDemoLeads.adapter = demoLeaderboardAdapter
        demoLeaderboardAdapter.notifyDataSetChanged()
    }

    /**
     * Chooses the arrow set by leaderboardType, so only the visible board's arrows change. Any
     * type other than DEMO_LEADERBOARD, null included, uses the five STDL up/down pairs. If iv is
     * in neither set, every arrow in the set turns dark.
     */
    private fun toggleIcon(iv: ImageView) {
        val ups = if (leaderboardType == "DEMO_LEADERBOARD") {
            listOf(demoNameUp, demoDemoUp, demoOfficeUp)
        } else {
            listOf(nameUp, dkUp, leadUp, estimateUp, crUp)
        }
        val downs = if (leaderboardType == "DEMO_LEADERBOARD") {
            listOf(demoNameDown, demoDemoDown, demoOfficeDown)
        } else {
            listOf(nameDown, dkDown, leadDown, estimateDown, crDown)
        }

        for (ic in ups) {
            if (ic == iv) {
                setImage(ic, upLight)
            } else {
                setImage(ic, upDark)
            }
        }

        for (ic in downs) {
            if (ic == iv) {
                setImage(ic, downLight)
            } else {
                setImage(ic, downDark)
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun getDemoLeads(startDate: String?, endDate: String?, division: String) {
        progressDialog.show()
        restService.demoLeaderboard(
            user.getAuthenticationToken(),
            startDate,
            endDate,
            division,
            object : Callback<DemoLeaderboardResponse> {
                override fun success(demoLeaderboardResponse: DemoLeaderboardResponse?, response: Response) {
                    progressDialog.dismiss()
                    // A null response or null report only shows a toast; demoLeaderBoardList and
                    // the shown rows keep their previous values.
                    if (demoLeaderboardResponse != null && demoLeaderboardResponse.getReport() != null) {

                        // The list object from the response replaces the stored one.
                        demoLeaderBoardList = demoLeaderboardResponse.getReport()

                        if (demoLeaderBoardList.isNotEmpty()) {

                            rvDemoLeads.visibility = View.VISIBLE
                            enableDemoSortButtons()
                            // Passing null as the second element is accepted because, with isDemo
                            // true, getTenReports reads only the first element.
                            demoLeaderBoardList = getTenReports(
                                Pair(
                                    demoLeaderBoardList,
                                    null
                                ), true
                            ).first

                            if (demoLeaderboardAdapter == null) {
                                demoLeaderboardAdapter = DemoLeaderboardAdapter(demoLeaderBoardList)
                                rvDemoLeads.adapter = demoLeaderboardAdapter
                            } else {
                                demoLeaderboardAdapter = DemoLeaderboardAdapter(demoLeaderBoardList)
                                rvDemoLeads.adapter = demoLeaderboardAdapter
                                // Codes 0 and 1–8 match no branch here, so the rows stay in
                                // trimmed server order.
                                when (isClick) {
                                    101 -> sortDemo(true, DemoAttributes.NAME)
                                    102 -> sortDemo(false, DemoAttributes.NAME)
                                    103 -> sortDemo(true, DemoAttributes.DEMO)
                                    104 -> sortDemo(false, DemoAttributes.DEMO)
                                    105 -> sortDemo(true, DemoAttributes.OFFICE)
                                    106 -> sortDemo(false, DemoAttributes.OFFICE)
                                }
                            }
                        } else {
                            // Disabling the headers keeps a tap from calling sortDemo on the
                            // now-empty list.
                            disableDemoSortButtons()
                            rvDemoLeads.visibility = View.GONE
                            showToast(getString(R.string.no_record_found))
                        }
                    } else {
                        showToast(getString(R.string.no_record_found))
                    }
                }

                // Shows the Retrofit error message. The lists, adapter and button states stay as
                // they were.
                override fun failure(error: RetrofitError) {
                    progressDialog.dismiss()
                    showToast(error.message)
                }
            })
    }

    /**
     * Keeps the first ten rows of the list that isDemo selects. If none of those ten has a primary
     * flag of 1, every flagged row from the whole list is appended. For example, 25 rows with the
     * only primary at index 17 give 11 rows, ending with that row; this is the source of the
     * 11-row case in the sort methods. The other list in the returned pair is always empty.
     */
    private fun getTenReports(lists: Pair<MutableList<DemoLeaderboardReport>?, MutableList<Report>?>, isDemo: Boolean): Pair<MutableList<DemoLeaderboardReport>, MutableList<Report>> {
        val listToTen = Pair(mutableListOf<DemoLeaderboardReport>(), mutableListOf<Report>())
        if (isDemo) {
            var isPrimaryAvailable = false
            // The break keeps lists shorter than ten intact. In that case every row was already
            // checked, so nothing can be appended.
            for (i in 0 until 10) {
                if (i >= lists.first!!.size) break
                if (lists.first!![i].is_primary() == 1) {
                    isPrimaryAvailable = true
                }
                listToTen.first.add(lists.first!![i])
            }

            if (!isPrimaryAvailable) {
                // No flagged row exists among the first ten, so this scan of the whole list can
                // only add rows from index 10 onward.
                for (i in 0 until lists.first!!.size) {
                    if (lists.first!![i].is_primary() == 1) {
                        listToTen.first.add(lists.first!![i])
                    }
                }
            }
            return listToTen
        } else {
            var isPrimaryAvailable = false
            for (i in 0 until 10) {
                if (i >= lists.second!!.size) break
                // A null primary flag counts as not primary.
                if (lists.second!![i].getis_primary() != null) {
                    if (lists.second!![i].getis_primary() == 1) {
                        isPrimaryAvailable = true
                    }
                }
                listToTen.second.add(lists.second!![i])
            }

            if (!isPrimaryAvailable) {
                for (i in 0 until lists.second!!.size) {
                    if (lists.second!![i].getis_primary() != null) {
                        if (lists.second!![i].getis_primary() == 1) {
                            listToTen.second.add(lists.second!![i])
                        }
                    }
                }
            }
            return listToTen
        }
    }

    /**
     * Only STDL Leaderboard
     */

    private fun stdlLeaderboard(startDate: String?, endDate: String?, division: String) {
        // leaderBoardList is emptied and the headers are disabled before the request. After a
        // failure, a null report or an empty report, the list stays empty and the headers stay
        // disabled.
        progressDialog.show()
        leaderBoardList.clear()
        // The list shows no rows, and its sort headers take no tap, until rows arrive.
        leaderboardItemAdapter?.reinitailize(this, leaderBoardList)
        leaderboardItemAdapter?.notifyDataSetChanged()
        disableStdlSortButtons()
        restService.stdlLeaderboard(
            user.getAuthenticationToken(),
            startDate,
            endDate,
            division,
            object : Callback<LeaderReport> {
                override fun success(leaderReport: LeaderReport?, response: Response) {
                    progressDialog.dismiss()
                    try {
                        // The heading becomes visible whenever a report list arrives, even an
                        // empty one.
                        if (leaderReport?.getReport() != null) {
                            llHead.visibility = View.VISIBLE
                            leaderBoardList = leaderReport.getReport()

                            if (leaderBoardList.size > 0) {
                                enableStdlSortButtons()
                                leaderBoardList =
                                    getTenReports(Pair(null, leaderBoardList), false).second

                                // The first non-empty load creates the adapter and never applies a
                                // sort. Later loads refill the existing adapter and then apply the
                                // sort from isClick, which swaps in a new adapter over the sorted
                                // copy.
                                if (leaderboardItemAdapter == null) {
                                    leaderboardItemAdapter = LeaderboardItemAdapter(
                                        this@LeaderBoardActivityKt,
                                        leaderBoardList
                                    )
                                    listviewLeaderboard.adapter = leaderboardItemAdapter
                                    leaderboardItemAdapter?.notifyDataSetChanged()
                                } else {
                                    leaderboardItemAdapter?.reinitailize(
                                        this@LeaderBoardActivityKt,
                                        leaderBoardList
                                    )
                                    leaderboardItemAdapter?.notifyDataSetChanged()
                                    when (isClick) {
                                        1 -> sortSTDL(true, STDLAttributes.NAME)
                                        2 -> sortSTDL(false, STDLAttributes.NAME)
                                        3 -> sortSTDL(true, STDLAttributes.DK)
                                        4 -> sortSTDL(false, STDLAttributes.DK)
                                        5 -> sortSTDL(true, STDLAttributes.CR)
                                        6 -> sortSTDL(false, STDLAttributes.CR)
                                        7 -> sortSTDL(true, STDLAttributes.A)
                                        8 -> sortSTDL(false, STDLAttributes.A)
                                    }
                                }
                            } else {
                                disableStdlSortButtons()
                                leaderboardItemAdapter?.notifyDataSetChanged()
                                showToast(getString(R.string.no_record_found))
                            }
                        } else {
                            showToast(getString(R.string.no_record_found))
                        }
                    } catch (ex: NullPointerException) {
                        ex.printStackTrace()
                    }
                }

                // Only dismisses the dialog, with no message. The list stays empty from the clear
                // before the request.
                override fun failure(error: RetrofitError) {
                    progressDialog.dismiss()
                }
            })
    }

    /**
     * Enabled only after a non-empty fetch, so a header tap always has rows to sort.
     */
    private fun enableStdlSortButtons() {
        btnName.isEnabled = true
        btnDk.isEnabled = true
        btnEstimate.isEnabled = true
        btnCr.isEnabled = true
    }

    private fun disableStdlSortButtons() {
        btnName.isEnabled = false
        btnDk.isEnabled = false
        btnEstimate.isEnabled = false
        btnCr.isEnabled = false
    }

    private fun enableDemoSortButtons() {
        btnDemoName.isEnabled = true
        btnDemoDemo.isEnabled = true
        btnDemoOffice.isEnabled = true
    }

    private fun disableDemoSortButtons() {
        btnDemoName.isEnabled = false
        btnDemoDemo.isEnabled = false
        btnDemoOffice.isEnabled = false
    }

    /**
     * Returns true only when endDate is strictly later than startDate. Equal dates, or text that
     * fails to parse, return false. For example, a start on the 10th and an end on the 12th of the
     * same month return true, and the reverse returns false.
     */
    private fun isDateAfter(startDate: String, endDate: String): Boolean {
        try {
            // d1 holds the end and d2 the start, so the check reads "end after start".
            val d1 = simpleDateFormat.parse(endDate)
            val d2 = simpleDateFormat.parse(startDate)
            return d1?.after(d2) ?: false
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * The help menu is inflated for every type except DEMO_LEADERBOARD, including a missing type.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (leaderboardType != "DEMO_LEADERBOARD") {
            menuInflater.inflate(R.menu.leaderboard_menu, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Home acts as back. Help opens a cancelable dialog with a close icon. Any other item goes to
     * the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.action_help -> {
                val d = Dialog(this)
                d.requestWindowFeature(Window.FEATURE_NO_TITLE)
                d.setCancelable(true)
                d.setContentView(R.layout.dialog_leader_hint)

                val ivClose = d.findViewById<ImageView>(R.id.iv_close)
                ivClose.setOnClickListener {
                    d.dismiss()
                }
                d.show()
                true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * true highlights Office with the white background and theme-colored text, and false
     * highlights Nationwide the same way. The other button always gets the rounded background with
     * white text.
     */
    private fun showOffice(show: Boolean) {
        if (show) {
            btnOffice.background(R.drawable.toolbar_white_background)
            btnOffice.textColor(R.color.app_theme_color)

            btnNationwide.background(R.drawable.toolbar_rounded_corner)
            btnNationwide.textColor(R.color.white)
        } else {
            btnNationwide.background(R.drawable.toolbar_white_background)
            btnNationwide.textColor(R.color.app_theme_color)

            btnOffice.background(R.drawable.toolbar_rounded_corner)
            btnOffice.textColor(R.color.white)
        }
    }

    /**
     * These member extensions resolve resource ids through the activity context and apply them to
     * any Button.
     */
    fun Button.textColor(id: Int) {
        setTextColor(ContextCompat.getColor(this@LeaderBoardActivityKt, id))
    }

    fun Button.background(id: Int) {
        background = ContextCompat.getDrawable(this@LeaderBoardActivityKt, id)
    }

    private fun setImage(imageView: ImageView, id: Int) {
        imageView.setImageDrawable(ContextCompat.getDrawable(this, id))
    }

    /**
     * Only the exact type STDL_LEADERBOARD uses the STDL endpoint; any other value, null included,
     * fetches demo rows. The division field is read when this is called.
     */
    private fun leaderboardBasedCall(start: String?, end: String?) {
        if (leaderboardType == "STDL_LEADERBOARD") {
            stdlLeaderboard(start, end, division)
        } else {
            /* Demo Leads */
            getDemoLeads(start, end, division)
        }
    }
}
