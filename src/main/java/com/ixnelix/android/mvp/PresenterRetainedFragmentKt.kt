@file:JvmName("PresenterRetainedFragmentKt")

package com.ixnelix.android.mvp

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.fragment.app.FragmentManager

@SuppressLint("CommitTransaction")
fun <Presenter> FragmentManager.getOrCreatePresenter(
    key: String,
    presenterProvider: (savedState: Bundle?) -> Presenter
): Presenter {
    // One headless fragment per manager, found by this fixed tag, holds every presenter; added
    // without a view.
    val tag = "__presenters__"
    var f = findFragmentByTag(tag) as PresenterRetainedFragment?
    if (f == null) {
        f = PresenterRetainedFragment()
        beginTransaction()
            .add(f, tag)
            .commit()
    }
    return f.getOrCreatePresenter(key, presenterProvider)
}
