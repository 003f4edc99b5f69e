package com.melsalia.leadapphge;

import android.app.Application;

import com.melsalia.leadapphge.model.Jobtype;
import com.melsalia.leadapphge.model.Lead;
import com.melsalia.leadapphge.model.status.Substatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Application-wide state shared by the screens: the job types and substatuses loaded at sign-in,
 * the user's leads, and the lead the lead form works on.
 */
public class LeadApplication extends Application {
    public List<Jobtype> jobtypeList = new ArrayList<>();
    public List<Substatus> substatusList = new ArrayList<>();
    public List<Lead> associatedLeads;
    public Lead selectedLead;
    public int spinnerposition;
    public boolean isLeadAdded;
}
