package com.melsalia.leadapphge.sort;

import com.melsalia.leadapphge.model.Lead;

import java.util.Comparator;

/**
 * sortingType 0 orders by the name as a lead row shows it ("First Last", case ignored), 1 by
 * valueDistance; lowest first.
 */
public class LeadNameAscending implements Comparator<Lead> {
    public int sortingType;

    @Override
    public int compare(Lead lhs, Lead rhs) {
        return compare(sortingType, lhs, rhs);
    }

    static int compare(int sortingType, Lead lhs, Lead rhs) {
        if (sortingType == 1) {
            return Double.compare(lhs.getValueDistance(), rhs.getValueDistance());
        }
        return name(lhs).compareToIgnoreCase(name(rhs));
    }

    private static String name(Lead lead) {
        return (lead.getFirst_name() == null ? "" : lead.getFirst_name()) + " "
                + (lead.getLast_name() == null ? "" : lead.getLast_name());
    }
}
