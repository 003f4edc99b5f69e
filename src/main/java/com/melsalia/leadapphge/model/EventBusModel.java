package com.melsalia.leadapphge.model;

import java.util.List;

/**
 * Posted to the lead tabs: the filter row (0 All, 1 NH, 2 HP, 3 CB, 4 NI, 5 ES, 6 DNC) and
 * whether the map is shown; MapsViewFragment plots the lead list it carries.
 */
public class EventBusModel {
    private int selectposition;
    private boolean isshowmap;
    private List<Lead> leadArrayList;

    public EventBusModel(int selectposition, boolean isshowmap) {
        this.selectposition = selectposition;
        this.isshowmap = isshowmap;
    }

    public int getSelectposition() {
        return selectposition;
    }

    public boolean isIsshowmap() {
        return isshowmap;
    }

    public List<Lead> getLeadArrayList() {
        return leadArrayList;
    }

    public void setLeadArrayList(List<Lead> leadArrayList) {
        this.leadArrayList = leadArrayList;
    }
}
