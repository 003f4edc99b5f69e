/*
 * Comparator that orders reports by doors, largest first, swapping operands.
 */
package com.melsalia.leadapphge

import com.melsalia.leadapphge.model.Report

internal object SortDoorsDescendingCopy: Comparator<Report> {
    override fun compare(a: Report, b: Report): Int = b.doors.compareTo(a.doors)
}
