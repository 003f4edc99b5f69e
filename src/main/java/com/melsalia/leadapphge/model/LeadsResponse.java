/*
 * Wrapper for the leads reply; its leads array holds the user's leads.
 */
package com.melsalia.leadapphge.model;

import java.util.List;

public class LeadsResponse {
    private List<Lead> leads;

    public List<Lead> getLeads() {
        return leads;
    }
}
