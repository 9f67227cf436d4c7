/*
 * Keeps presenters alive across configuration changes inside a retained, headless fragment found
 * by a fixed tag. The first request for a key builds the presenter from the bundle saved for that
 * key and calls create on it if it is Creatable. Later requests for that key return the same
 * instance. Stateful presenters have their bundles saved per key, and Destroyable ones are
 * destroyed with the fragment.
 */
@file:JvmName("PresenterRetainedFragmentKt")

package com.ixnelix.android.mvp

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class PresenterRetainedFragment : Fragment() {

    private var savedState: Bundle? = null

    private val presenters: MutableMap<String, Any?> = mutableMapOf()

    /**
     * The cast is unchecked, so one key must always be requested with the same presenter type.
     */
    @Suppress("UNCHECKED_CAST")
    fun <P> getOrCreatePresenter(
        key: String,
        presenterProvider: (savedState: Bundle?) -> P
    ): P = presenters.getOrPut(key) {
        // The saved bundle is null on a first launch, so providers must accept null.
        presenterProvider(savedState?.getBundle("$key.presenter.state"))
            .also { (it as? Creatable)?.create() }
    } as P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        savedState = savedInstanceState
    }

    override fun onDestroy() {
        savedState = null
        presenters.values.forEach { presenter ->
            (presenter as? Destroyable)?.destroy()
        }
        presenters.clear()
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenters.forEach { (key, presenter) ->
            (presenter as? Stateful)?.getState()?.let {
                outState.putBundle("$key.presenter.state", it)
            }
        }
    }

}

@SuppressLint("CommitTransaction")
fun <P> FragmentManager.getOrCreatePresenter(
    key: String,
    presenterProvider: (savedState: Bundle?) -> P
): P {
    // A fixed tag lets every call on this manager find the same retained fragment.
    val tag = "__presenters__"
    var fragment = findFragmentByTag(tag) as PresenterRetainedFragment?
    if (fragment == null) {
        fragment = PresenterRetainedFragment()
        beginTransaction()
            .add(fragment, tag)
            .commit()
    }
    return fragment.getOrCreatePresenter(key, presenterProvider)
}
