/*
 * Wrapper for the STDL leaderboard reply; its report array holds the rows.
 */
package com.melsalia.leadapphge.model;

import java.util.List;

public class LeaderReport {
    private List<Report> report;

    public List<Report> getReport() {
        return report;
    }
}
