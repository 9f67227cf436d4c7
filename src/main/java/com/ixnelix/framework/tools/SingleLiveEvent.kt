/*
 * Every observe call wraps its observer so that it only runs while pending is set, and setValue
 * sets pending. The first wrapper to fire clears the flag, so when there are several observers,
 * only one of them gets each value.
 */
package com.ixnelix.framework.tools

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A LiveData for one-off events: each value set is handed to one observer once, and is not
 * handed again to observers that come later (after the view is recreated, for instance).
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { value ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        })
    }

    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }
}
