package com.ixnelix.framework.fragment.report

/**
 * A function object over any report view model whose binding step is empty, so invoking it has no
 * effect.
 */
internal object SessionReportBinder : (SessionReportViewModel<*>) -> Unit {
    override fun invoke(reportViewModel: SessionReportViewModel<*>) {
        onBind(reportViewModel)
    }

    // Default binding: nothing extra to bind.
    private fun onBind(reportViewModel: SessionReportViewModel<*>) {
    }
}
