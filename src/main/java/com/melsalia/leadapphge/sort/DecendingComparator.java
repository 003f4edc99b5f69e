package com.melsalia.leadapphge.sort;

import com.melsalia.leadapphge.model.Report;

import java.util.Comparator;

/**
 * The reverse of AscendingComparator for the same sortingType.
 */
public class DecendingComparator implements Comparator<Report> {
    public int sortingType;

    @Override
    public int compare(Report lhs, Report rhs) {
        return AscendingComparator.compare(sortingType, rhs, lhs);
    }
}
