/*
 * Lets an activity fetch or create a keyed presenter held by its support fragment manager's
 * retained fragment.
 */
@file:JvmName("PresentersKt")

package com.ixnelix.android.mvp

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

fun <P> FragmentActivity.getOrCreatePresenter(
    key: String,
    provider: (Bundle?) -> P
): P = supportFragmentManager.getOrCreatePresenter(key, provider)
