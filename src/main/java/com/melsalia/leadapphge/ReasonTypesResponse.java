/*
 * Holds the list of Reasontype entries in substatus_reason, read and written through the
 * reason-type accessors.
 */
package com.melsalia.leadapphge;

import java.util.List;

public class ReasonTypesResponse
{
	private List<Reasontype> substatus_reason;

	public List<Reasontype> getReasonTypeList() {
		return substatus_reason;
	}

	public void setReasonTypeList(List<Reasontype> reasonTypeList) {
		this.substatus_reason = reasonTypeList;
	}
}
