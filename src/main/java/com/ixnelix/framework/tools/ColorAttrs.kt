/*
 * Looks up one colour attribute in the context's theme and recycles the TypedArray afterwards,
 * even if reading it throws. If the theme does not set the attribute, the result is 0.
 */
package com.ixnelix.framework.tools

import android.content.Context
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt

/**
 * The colour the context's theme gives the attribute attr (a colour or a colour state list's
 * default colour).
 */
@ColorInt
fun resolveColorAttr(context: Context, @AttrRes attr: Int): Int {
    val attributes = context.obtainStyledAttributes(intArrayOf(attr))
    try {
        return attributes.getColor(0, 0)
    } finally {
        attributes.recycle()
    }
}
