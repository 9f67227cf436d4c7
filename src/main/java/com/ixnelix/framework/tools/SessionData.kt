package com.ixnelix.framework.tools

import com.ixnelix.framework.db.entity.SessionEntity

/**
 * A recorded session with its RR intervals (ms) after the artifact filter, and the time (ms from
 * the start) of each interval: rrFiltered and time have the same length.
 */
class SessionData(
    val session: SessionEntity,
    val rrFiltered: DoubleArray,
    val time: DoubleArray
)
