package com.melsalia.leadapphge;

import java.util.List;

public class ReasonTypesResponse
{
	/**
	 * Holds Reasontype entries, although the accessors are named for a job type list.
	 */
	private List<Reasontype> substatus_reason;

	public List<Reasontype> getJobTypeList() {
		return substatus_reason;
	}

	public void setJobTypeList(List<Reasontype> jobTypeList) {
		this.substatus_reason = jobTypeList;
	}
}
