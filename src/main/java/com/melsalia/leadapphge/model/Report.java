/*
 * Mutable STDL leaderboard row parsed from the report array. The counts are Integer, so a missing
 * value stays null.
 */
package com.melsalia.leadapphge.model;

/**
 * One rep's row of the STDL leaderboard; is_primary is 1 on the signed-in rep's row.
 */
public class Report {
    private String name;
    /**
     * The comparators call compareTo on doors, leads and estimates, so sorting by a count needs it
     * set on every row.
     */
    private Integer doors;
    private Integer leads;
    private Integer estimates;
    private Integer is_primary;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDoors() {
        return doors;
    }

    public void setDoors(Integer doors) {
        this.doors = doors;
    }

    public Integer getLeads() {
        return leads;
    }

    public void setLeads(Integer leads) {
        this.leads = leads;
    }

    public Integer getEstimates() {
        return estimates;
    }

    public void setEstimates(Integer estimates) {
        this.estimates = estimates;
    }

    /**
     * The accessor names keep the field's spelling, getis_primary and setis_primary.
     */
    public Integer getis_primary() {
        return is_primary;
    }

    public void setis_primary(Integer is_primary) {
        this.is_primary = is_primary;
    }
}
