/*
 * Exercises LeaderBoardActivityKt in the two modes chosen by the LEADERBOARD_TYPE extra. The STDL
 * board is a ListView of Report rows and the demo board is a RecyclerView. Static helpers read
 * rows, pick ranges through the quick-date list and the date pickers, wait for reloads, and check
 * sort order and lit header arrows. LeaderBoardActivityTest reuses these helpers for the other
 * activity. Each test stores ann's login before building its screen. Each reload is awaited by
 * comparing the rows shown before and after the action that triggers it.
 */
package com.melsalia.leadapphge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsalia.leadapphge.model.Report;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.ToIntFunction;

/**
 * The leaderboards over the stand-in's data: 13 reps in two offices; today every rep has a row and
 * ann (Ann Lee) has the fewest doors and demos; three days ago she had her best day.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardActivityKtTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void signIn() {
        // Stored before each test builds its screen.
        StandInServer.saveLogin("ann", "secret");
    }

    static <T extends Activity> T open(Class<T> screen, String type) {
        // setup() takes the activity through create, start and resume. The wait then holds until
        // the first answer has put rows into either list.
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("LEADERBOARD_TYPE", type)).setup().get();
        StandInServer.await(() -> rowCount(activity) > 0);
        return activity;
    }

    static List<Report> stdlRows(Activity activity) {
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.listview_leaderboard)).getAdapter();
        List<Report> rows = new ArrayList<>();
        // A ListView with no adapter yields an empty list instead of throwing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            rows.add((Report) adapter.getItem(i));
        return rows;
    }

    static int rowCount(Activity activity) {
        RecyclerView.Adapter<?> demo = ((RecyclerView) activity.findViewById(R.id.rv_demo_leads)).getAdapter();
        // A set RecyclerView adapter is taken to mean the demo board. Without one, the STDL
        // ListView rows are counted.
        return demo != null ? demo.getItemCount() : stdlRows(activity).size();
    }

    /** Waits for the next answer to replace the rows with others (the STDL list empties meanwhile). */
    static void awaitReload(Activity activity, Runnable action) {
        // The snapshot is taken before the action so the wait can tell new rows from the old ones.
        // Both conditions are needed because the STDL list is empty while a load is in flight.
        Object before = shownRows(activity);
        action.run();
        StandInServer.await(() -> rowCount(activity) > 0 && !before.equals(shownRows(activity)));
    }

    private static Object shownRows(Activity activity) {
        RecyclerView.Adapter<?> demo = ((RecyclerView) activity.findViewById(R.id.rv_demo_leads)).getAdapter();
        // For the demo board the adapter object itself is compared, so a reload counts only when a
        // different adapter is set. STDL rows are copied so that later changes to the adapter's
        // data cannot alter the snapshot.
        return demo != null ? demo : new ArrayList<>(stdlRows(activity));
    }

    static void pickQuickDate(Activity activity, int row) {
        activity.findViewById(R.id.quickDate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Clicks a quick-date row by its position, then confirms with Done. The tests judge each
        // position only by the rows it loads.
        shadowOf((ListView) dialog.findViewById(R.id.lv_list)).performItemClick(row);
        dialog.findViewById(R.id.txt_done).performClick();
    }

    static void pickDate(Activity activity, int button, int daysAgo) {
        activity.findViewById(button).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // Counts back from today, so daysAgo 6 selects six days before the current date. Calendar
        // rolls the month and year over when needed.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Calling onClick with BUTTON_POSITIVE runs the dialog's date-set listener, as tapping OK
        // would.
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    static void assertOrdered(List<Report> rows, ToIntFunction<Report> column, boolean ascending) {
        for (int i = 1; i < rows.size(); i++) {
            // step is the difference between neighbouring values. Ascending order needs each step
            // to be at least 0, descending at most 0, so ties pass either way. For example, doors
            // 90, 90, 120 pass as ascending, and 120, 90, 95 fail as descending at 95.
            int step = column.applyAsInt(rows.get(i)) - column.applyAsInt(rows.get(i - 1));
            assertTrue(rows.get(i).getName() + " out of order", ascending ? step >= 0 : step <= 0);
        }
    }

    /** Waits for the load in progress to end, as its progress dialog closes. */
    static void awaitLoadEnd() {
        // Assumes the latest dialog is the load's progress dialog, so this must be called after
        // the load has begun.
        StandInServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** A finger's tap, which a disabled view does not take as a click. */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at (1,1) goes through the view's touch handling, which ignores a disabled
        // view. performClick would call the listener anyway. The click that touch handling posts
        // only runs once the looper is idled.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean lit(Activity activity, int arrow) {
        // An arrow counts as lit when its drawable was made from either white resource. Any other
        // image counts as unlit.
        return shadowOf(((ImageView) activity.findViewById(arrow)).getDrawable()).getCreatedFromResId() == R.drawable.up_white
                || shadowOf(((ImageView) activity.findViewById(arrow)).getDrawable()).getCreatedFromResId() == R.drawable.down_white;
    }

    @Test
    public void stdlBoardOpensOnTodayNationwideWithTheTopTenAndTheUsersOwnRow() {
        LeaderBoardActivityKt board = open(LeaderBoardActivityKt.class, "STDL_LEADERBOARD");

        assertEquals(board.getString(R.string.stdl_leaderboard), board.getSupportActionBar().getTitle());
        // Both date fields start on today's date in the MM/dd/yyyy format.
        String today = new java.text.SimpleDateFormat("MM/dd/yyyy").format(new java.util.Date());
        assertEquals(today, ((TextView) board.findViewById(R.id.startDate)).getText().toString());
        assertEquals(today, ((TextView) board.findViewById(R.id.endDate)).getText().toString());
        List<Report> rows = stdlRows(board);
        // Eleven rows: the top ten, then ann's own row appended last and marked with is_primary 1.
        assertEquals(11, rows.size());
        assertEquals("Carl Diaz", rows.get(0).getName());
        assertEquals("Ann Lee", rows.get(10).getName());
        assertEquals(Integer.valueOf(1), rows.get(10).getis_primary());
    }

    @Test
    public void quickDatesAndDatePickersRefetchTheirRange() {
        LeaderBoardActivityKt board = open(LeaderBoardActivityKt.class, "STDL_LEADERBOARD");

        // Quick date 5 covers ann's best day. She leads a list of only ten rows, with no separate
        // own row appended.
        awaitReload(board, () -> pickQuickDate(board, 5));
        assertEquals("Ann Lee", stdlRows(board).get(0).getName());
        assertEquals(10, stdlRows(board).size());

        // Quick date 1 gives an empty range, which is reported only by the no-record toast, so the
        // test waits for the toast instead of for rows.
        pickQuickDate(board, 1);
        StandInServer.await(() -> board.getString(R.string.no_record_found).equals(ShadowToast.getTextOfLatestToast()));

        awaitReload(board, () -> pickDate(board, R.id.startDate, 6));
        // A start date six days back widens the range. The top row then has 125 doors.
        assertEquals(Integer.valueOf(125), stdlRows(board).get(0).getDoors());

        String start = board.getDemoStartDate();
        // An end date before the start date is refused with a toast, and the start date stays as
        // it was.
        pickDate(board, R.id.endDate, 7);
        assertEquals("Please check the Date", ShadowToast.getTextOfLatestToast());
        assertEquals(start, board.getDemoStartDate());

        // The list is sorted by doors before loading the empty range. This checks that the old
        // sorted rows do not survive into an empty answer.
        board.findViewById(R.id.txt_Dk).performClick();
        pickQuickDate(board, 1);
        awaitLoadEnd();
        assertEquals(0, stdlRows(board).size());
    }

    @Test
    public void officeAndNationwideRefetchTheirDivision() {
        LeaderBoardActivityKt board = open(LeaderBoardActivityKt.class, "STDL_LEADERBOARD");

        awaitReload(board, () -> board.findViewById(R.id.btn_office).performClick());
        // The office button sets division "0" and shows six rows. Nationwide returns to eleven.
        assertEquals("0", board.getDivision());
        assertEquals(6, stdlRows(board).size());
        awaitReload(board, () -> board.findViewById(R.id.btn_nationwide).performClick());
        assertEquals(11, stdlRows(board).size());
    }

    @Test
    public void eachHeaderSortsBothWaysWithItsArrowLitAndTheOwnRowLast() {
        LeaderBoardActivityKt board = open(LeaderBoardActivityKt.class, "STDL_LEADERBOARD");
        int[][] headers = {{R.id.txt_Dk, R.id.dk_up, R.id.dk_down}, {R.id.txt_cr, R.id.cr_up, R.id.cr_down}, {R.id.txt_estimate, R.id.estimate_up, R.id.estimate_down}};
        List<ToIntFunction<Report>> columns = List.of(Report::getDoors, Report::getLeads, Report::getEstimates);

        for (int i = 0; i < headers.length; i++) {
            for (boolean ascending : new boolean[]{true, false}) {
                board.findViewById(headers[i][0]).performClick();
                List<Report> rows = stdlRows(board);
                // Every sort keeps ann's row last and orders only the ten rows above it.
                assertEquals("Ann Lee", rows.get(10).getName());
                assertOrdered(rows.subList(0, 10), columns.get(i), ascending);
                assertTrue(lit(board, headers[i][ascending ? 1 : 2]));
                // Sorting a number column must turn off both name arrows.
                assertTrue(!lit(board, R.id.name_up) && !lit(board, R.id.name_down));
            }
        }
        board.findViewById(R.id.txt_name).performClick();
        // The name header brings Carl Diaz back to the top, as on the opening load.
        assertEquals("Carl Diaz", stdlRows(board).get(0).getName());
    }

    @Test
    public void aFailedLoadLeavesNoRowsToShowOrSort() {
        LeaderBoardActivityKt board = open(LeaderBoardActivityKt.class, "STDL_LEADERBOARD");
        // Calls the server rule's after() during the test, so the reload that follows fails, as
        // the test name expects.
        server.after();
        pickQuickDate(board, 5);
        awaitLoadEnd();
        // Uses a tap, not performClick, so that a header disabled after the failed load is
        // respected. The list must still have no child views.
        tap(board.findViewById(R.id.txt_Dk));
        assertEquals(0, ((ListView) board.findViewById(R.id.listview_leaderboard)).getChildCount());

        LeaderBoardActivityKt demo = Robolectric.buildActivity(LeaderBoardActivityKt.class,
                new Intent().putExtra("LEADERBOARD_TYPE", "DEMO_LEADERBOARD")).setup().get();
        // A demo board opened after the server has stopped ends its load with no rows. Tapping its
        // name header must not produce any rows either.
        awaitLoadEnd();
        tap(demo.findViewById(R.id.txt_demo_name));
        assertEquals(0, rowCount(demo));
    }

    @Test
    public void demoBoardShowsTopTenAndOwnRowAndOnlyTheStdlBoardHasHelp() {
        LeaderBoardActivityKt demo = open(LeaderBoardActivityKt.class, "DEMO_LEADERBOARD");
        assertEquals(demo.getString(R.string.demo_leaderboard), demo.getSupportActionBar().getTitle());
        assertEquals(11, demo.getDemoLeaderBoardList().size());
        assertEquals("Ann Lee", demo.getDemoLeaderBoardList().get(10).getName());
        // The demo board's menu has no help item. On the STDL board, help opens a dialog with a
        // close icon.
        assertNull(shadowOf(demo).getOptionsMenu().findItem(R.id.action_help));

        LeaderBoardActivityKt stdl = open(LeaderBoardActivityKt.class, "STDL_LEADERBOARD");
        stdl.onOptionsItemSelected(shadowOf(stdl).getOptionsMenu().findItem(R.id.action_help));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.iv_close));
    }
}
