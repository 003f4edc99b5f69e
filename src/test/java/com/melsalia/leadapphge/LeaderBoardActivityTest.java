/*
 * Runs LeaderBoardActivity through the helpers of LeaderBoardActivityKtTest, over the same data.
 * It covers three cases: the STDL board loading and sorting on every header, a failed load leaving
 * nothing to show or sort, and the demo board refetching for office and for an empty quick date.
 * Unlike the Kt board, this one opens with ann's row at the top, shows a row count, and sorts over
 * all eleven rows, own row included.
 */
package com.melsalia.leadapphge;

import static com.melsalia.leadapphge.LeaderBoardActivityKtTest.assertOrdered;
import static com.melsalia.leadapphge.LeaderBoardActivityKtTest.awaitLoadEnd;
import static com.melsalia.leadapphge.LeaderBoardActivityKtTest.awaitReload;
import static com.melsalia.leadapphge.LeaderBoardActivityKtTest.lit;
import static com.melsalia.leadapphge.LeaderBoardActivityKtTest.open;
import static com.melsalia.leadapphge.LeaderBoardActivityKtTest.rowCount;
import static com.melsalia.leadapphge.LeaderBoardActivityKtTest.stdlRows;
import static com.melsalia.leadapphge.LeaderBoardActivityKtTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melsalia.leadapphge.model.Report;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * LeaderBoardActivity, started directly, over the same data as LeaderBoardActivityKtTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardActivityTest {
    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void signIn() {
        // Stored before each test builds its screen.
        StandInServer.saveLogin("ann", "secret");
    }

    @Test
    public void stdlBoardShowsTopTenAndOwnRowAndEachHeaderSortsBothWays() {
        LeaderBoardActivity board = open(LeaderBoardActivity.class, "STDL_LEADERBOARD");
        assertEquals(11, stdlRows(board).size());
        // The count label counts the own row too, eleven in all.
        assertEquals("Total Number of Rows : 11", ((TextView) board.findViewById(R.id.txt_rowcount)).getText().toString());
        // Ann Lee is at the top here, where the Kt board puts her own row last.
        assertEquals("Ann Lee", stdlRows(board).get(0).getName());

        // The first click on the name header sorts descending. Leo Nash comes first and the
        // name-down arrow lights.
        board.findViewById(R.id.txt_name).performClick();
        assertEquals("Leo Nash", stdlRows(board).get(0).getName());
        assertTrue(lit(board, R.id.name_down));
        // A click on a new header sorts ascending and clears the previous header's arrow. A second
        // click on the same header reverses the order, so the estimate header is clicked twice to
        // get descending order.
        board.findViewById(R.id.txt_Dk).performClick();
        // assertOrdered is given all rows here, not the first ten, because this board has no fixed
        // last row.
        assertOrdered(stdlRows(board), Report::getDoors, true);
        assertTrue(lit(board, R.id.dk_up) && !lit(board, R.id.name_down));
        board.findViewById(R.id.txt_Dk).performClick();
        assertOrdered(stdlRows(board), Report::getDoors, false);
        board.findViewById(R.id.txt_cr).performClick();
        assertOrdered(stdlRows(board), Report::getLeads, true);
        assertTrue(lit(board, R.id.lead_up));
        board.findViewById(R.id.txt_estimate).performClick();
        board.findViewById(R.id.txt_estimate).performClick();
        assertOrdered(stdlRows(board), Report::getEstimates, false);
        assertTrue(lit(board, R.id.estimate_down));
    }

    @Test
    public void aFailedLoadLeavesNoRowsToShowOrSort() {
        LeaderBoardActivity board = open(LeaderBoardActivity.class, "STDL_LEADERBOARD");
        // Calls the server rule's after() during the test, so the reload that follows fails.
        server.after();
        LeaderBoardActivityKtTest.pickQuickDate(board, 5);
        awaitLoadEnd();
        assertEquals(0, ((ListView) board.findViewById(R.id.listview_leaderboard)).getChildCount());

        // A board built after the server has stopped has no first load. A tap on its name header
        // must leave it empty.
        LeaderBoardActivity first = Robolectric.buildActivity(LeaderBoardActivity.class,
                new Intent().putExtra("LEADERBOARD_TYPE", "STDL_LEADERBOARD")).setup().get();
        awaitLoadEnd();
        tap(first.findViewById(R.id.txt_name));
        assertEquals(0, stdlRows(first).size());
    }

    @Test
    public void demoBoardRefetchesForDivisionAndQuickDateAndHasNoHelp() {
        LeaderBoardActivity demo = open(LeaderBoardActivity.class, "DEMO_LEADERBOARD");
        assertEquals(11, rowCount(demo));
        assertNull(shadowOf(demo).getOptionsMenu().findItem(R.id.action_help));

        // The office division gives six rows. Quick date 1 then brings the no-record toast and
        // empties the list.
        awaitReload(demo, () -> demo.findViewById(R.id.btn_office).performClick());
        assertEquals(6, rowCount(demo));
        LeaderBoardActivityKtTest.pickQuickDate(demo, 1);
        StandInServer.await(() -> demo.getString(R.string.no_record_found).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rowCount(demo));
    }
}
