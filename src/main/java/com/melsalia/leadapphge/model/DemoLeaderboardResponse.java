/*
 * Wrapper for the Demo leaderboard reply; its report array holds the rows.
 */
package com.melsalia.leadapphge.model;

import java.util.List;

public class DemoLeaderboardResponse {
    private List<DemoLeaderboardReport> report;

    public List<DemoLeaderboardReport> getReport() {
        return report;
    }
}
