/*
 * Comparator that orders reports by their doors value, smallest first.
 */
package com.melsalia.leadapphge

import com.melsalia.leadapphge.model.Report

internal object SortDoorsAscending: Comparator<Report> {
    override fun compare(a: Report, b: Report): Int = a.doors.compareTo(b.doors)
}
