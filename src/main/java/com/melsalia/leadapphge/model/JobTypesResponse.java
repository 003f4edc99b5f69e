/*
 * Wrapper for the job types reply; its job_types array holds the list.
 */
package com.melsalia.leadapphge.model;

import java.util.List;

public class JobTypesResponse {
    private List<Jobtype> job_types;

    public List<Jobtype> getJobTypeList() {
        return job_types;
    }
}
