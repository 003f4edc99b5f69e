package com.melsalia.leadapphge.sort;

import com.melsalia.leadapphge.model.Lead;

import java.util.Comparator;

/**
 * The reverse of LeadNameAscending for the same sortingType.
 */
public class LeadNameDescending implements Comparator<Lead> {
    public int sortingType;

    @Override
    public int compare(Lead lhs, Lead rhs) {
        return LeadNameAscending.compare(sortingType, rhs, lhs);
    }
}
