/*
 * List adapter for the STDL leaderboard. It holds a context and the caller's list of Report rows,
 * and inflates list_item_leaderboard for each row unless the ListView passes a recycled view.
 * reinitailize replaces both references and is also how the constructor sets them. It does not
 * notify the list, so callers that swap rows must refresh the list themselves.
 */
package com.melsalia.leadapphge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsalia.leadapphge.model.Report;

import java.util.List;

/**
 * STDL leaderboard rows: rank and name, doors, leads, estimates. As in DemoLeaderboardAdapter, the
 * eleventh row (the user's own, after the top ten) shows an asterisk instead of its rank.
 */
public class LeaderboardItemAdapter extends BaseAdapter {
    private Context context;
    private List<Report> reports;

    public LeaderboardItemAdapter(Context context, List<Report> reports) {
        reinitailize(context, reports);
    }

    public void reinitailize(Context context, List<Report> reports) {
        this.context = context;
        this.reports = reports;
    }

    @Override
    public int getCount() {
        // The list is used as given, so reports must not be null.
        return reports.size();
    }

    @Override
    public Report getItem(int position) {
        return reports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused and only its texts are reset below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_leaderboard, parent, false);
        }
        // Position 10 is the eleventh row. Positions 0 to 9 read as ranks 1 to 10; e.g. position 2
        // shows "3. Name".
        Report report = reports.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(
                position == 10 ? "* " + report.getName() : (position + 1) + ". " + report.getName());
        ((TextView) view.findViewById(R.id.tv_doors)).setText(String.valueOf(report.getDoors()));
        ((TextView) view.findViewById(R.id.tv_leads)).setText(String.valueOf(report.getLeads()));
        ((TextView) view.findViewById(R.id.tv_estimates)).setText(String.valueOf(report.getEstimates()));
        return view;
    }
}
