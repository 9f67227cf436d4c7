/*
 * Turns Otto bus events into two callbacks: a DataLoaded event carrying non-null SessionData goes
 * to onLoaded, and a RecalculateAll event triggers onRefresh; it receives nothing until registered
 * on a bus.
 */
package com.ixnelix.framework.fragment.report

import com.ixnelix.framework.SessionDetailsActivityBase
import com.ixnelix.framework.activity.events.DataLoaded
import com.ixnelix.framework.tools.SessionData
import com.squareup.otto.Subscribe

class SessionDataListener(
    private val onLoaded: (SessionData) -> Unit,
    private val onRefresh: () -> Unit
) {
    @Subscribe
    internal fun onDataLoaded(event: DataLoaded<SessionData>) {
        // A DataLoaded event whose data is null is dropped.
        event.data?.apply(onLoaded::invoke)
    }

    @Subscribe
    internal fun onRefresh(event: SessionDetailsActivityBase.RecalculateAll) {
        onRefresh.invoke()
    }
}
