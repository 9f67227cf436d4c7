/*
 * Extends the session details screen: after the base class adds its time-domain report, three
 * titled pages are appended, each backed by an empty ReportStubFragment subclass showing the same
 * placeholder.
 */
package com.ixnelix.android

import com.ixnelix.framework.SessionDetailsActivityBase
import com.ixnelix.framework.tools.SessionData

class SessionDetailsActivity : SessionDetailsActivityBase() {

    override fun addTimeDomainReport(sessionData: SessionData) {
        // Calling super first keeps the time-domain report ahead of the three stubs, which follow
        // in the order shown.
        super.addTimeDomainReport(sessionData)
        addFragment(FrequencyDomainStubFragment::class.java, "Frequency domain")
        addFragment(HistogramStubFragment::class.java, "Histogram")
        addFragment(ScatterogramStubFragment::class.java, "Poincare Plot")
    }

    class FrequencyDomainStubFragment: ReportStubFragment()

    class HistogramStubFragment: ReportStubFragment()

    class ScatterogramStubFragment: ReportStubFragment()

}
