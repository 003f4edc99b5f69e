/*
 * Comparator that orders reports by their estimates value, smallest first.
 */
package com.melsalia.leadapphge

import com.melsalia.leadapphge.model.Report

internal object SortEstimatesAscending : Comparator<Report> {
    override fun compare(a: Report, b: Report): Int = a.estimates.compareTo(b.estimates)
}
