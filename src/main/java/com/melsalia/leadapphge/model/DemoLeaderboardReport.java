/*
 * Immutable Demo leaderboard row holding the demo count, office label, primary flag and name. It
 * is either built directly or parsed from JSON by field name.
 */
package com.melsalia.leadapphge.model;

/**
 * One rep's row of the Demo leaderboard; division_label is the rep's office.
 */
public class DemoLeaderboardReport {
    private int demos;
    private String division_label;
    /**
     * is_primary is a plain int, unlike the Integer in Report, so a missing value reads as 0.
     */
    private int is_primary;
    private String name;

    public DemoLeaderboardReport(int demos, String division_label, int is_primary, String name) {
        this.demos = demos;
        this.division_label = division_label;
        this.is_primary = is_primary;
        this.name = name;
    }

    public int getDemos() {
        return demos;
    }

    public String getDivision_label() {
        return division_label;
    }

    /**
     * The getter keeps the field's name and has no get prefix.
     */
    public int is_primary() {
        return is_primary;
    }

    public String getName() {
        return name;
    }
}
