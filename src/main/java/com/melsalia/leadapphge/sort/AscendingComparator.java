/*
 * The sorting logic lives in the static compare, so DecendingComparator can reuse it with swapped
 * arguments. The instance method only supplies the public sortingType field.
 */
package com.melsalia.leadapphge.sort;

import com.melsalia.leadapphge.model.Report;

import java.util.Comparator;

/**
 * Orders leaderboard rows, lowest first, by sortingType: 0 name (case ignored), 1 doors, 2 leads,
 * 3 estimates.
 */
public class AscendingComparator implements Comparator<Report> {
    public int sortingType;

    @Override
    public int compare(Report lhs, Report rhs) {
        return compare(sortingType, lhs, rhs);
    }

    static int compare(int sortingType, Report lhs, Report rhs) {
        switch (sortingType) {
            case 1:
                // Integer.compareTo unboxes its argument, so both rows need the count set.
                return lhs.getDoors().compareTo(rhs.getDoors());
            case 2:
                return lhs.getLeads().compareTo(rhs.getLeads());
            case 3:
                return lhs.getEstimates().compareTo(rhs.getEstimates());
            // Any value other than 1 to 3 falls back to name order; e.g. sortingType 7 sorts by
            // name.
            default:
                return lhs.getName().compareToIgnoreCase(rhs.getName());
        }
    }
}
