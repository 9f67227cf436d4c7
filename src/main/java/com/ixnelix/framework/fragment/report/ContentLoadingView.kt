/*
 * Switches a screen between a progress view and its content view: Switcher looks up both views by
 * id once, at construction, and each setLoading call shows one of them and hides the other with
 * GONE.
 */
package com.ixnelix.framework.fragment.report

import android.view.View
import androidx.annotation.IdRes

interface ContentLoadingView {
    fun setLoading(isLoading: Boolean)

    class Switcher(
        rootView: View,
        @IdRes
        contentId: Int,
        @IdRes
        progressId: Int
    ) : ContentLoadingView {
        // The ids are resolved here, so both must exist under rootView when Switcher is built;
        // otherwise assigning null to these non-null fields throws.
        private val contentView: View = rootView.findViewById(contentId)
        private val progressView: View = rootView.findViewById(progressId)

        override fun setLoading(isLoading: Boolean) {
            if (isLoading) {
                progressView.visibility = View.VISIBLE
                contentView.visibility = View.GONE
            } else {
                progressView.visibility = View.GONE
                contentView.visibility = View.VISIBLE
            }
        }
    }
}
