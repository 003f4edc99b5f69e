/*
 * Comparator that orders reports by their doors value, largest first.
 */
package com.melsalia.leadapphge

import com.melsalia.leadapphge.model.Report

internal object SortDoorsDescending: Comparator<Report> {
    override fun compare(a: Report, b: Report): Int = b.doors.compareTo(a.doors)
}
