/*
 * The contract a report screen implements to receive the computed data it displays.
 */
package com.ixnelix.framework.fragment.report

/**
 * The view of a report: shows what the report's view model calculated.
 */
interface SessionReportView<DisplayData> {
    fun showData(data: DisplayData)
}
