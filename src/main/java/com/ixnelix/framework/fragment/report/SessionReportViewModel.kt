/*
 * Base view model that turns pushed SessionData into a subclass's display data. Each push enters a
 * BehaviorSubject, sets loading to true on the main thread and is debounced by 200 ms, and then
 * only the latest value goes to calculate. Results and failures are posted on the main thread to
 * displayData, loadingLiveData and the one-shot messageEvent. The pipeline starts in init and runs
 * until onCleared.
 */
package com.ixnelix.framework.fragment.report

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixnelix.framework.db.entity.SessionEntity
import com.ixnelix.framework.tools.SessionData
import com.ixnelix.framework.tools.SingleLiveEvent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.subjects.BehaviorSubject
import rx.subscriptions.CompositeSubscription

abstract class SessionReportViewModel<DisplayData : Any> : ViewModel() {

    abstract fun calculate(data: SessionData): DisplayData

    /**
     * Keeps the latest SessionData, which currentData and reload read back.
     */
    private val dataSubject = BehaviorSubject.create<SessionData>()
    /**
     * Starts as true, so observers show progress before any data has been pushed.
     */
    private val isLoading = MutableLiveData(true)

    val loadingLiveData: MutableLiveData<Boolean>
        get() = isLoading

    val displayData = MutableLiveData<DisplayData>()
    val messageEvent = SingleLiveEvent<String>()

    val currentData: SessionData?
        get() = dataSubject.value

    private val subscriptions = CompositeSubscription()

    /**
     * One per view model: SimpleDateFormat is not thread-safe, and the calculations of one view
     * model run one after another.
     */
    private val dateFormat = SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault())

    init {
        // Example: pushes at 0 ms and 150 ms produce one calculation, for the second push, at
        // about 350 ms. switchMap drops the result of an older calculation once newer data gets
        // past the debounce. After the debounce, calculate runs on the thread that debounce emits
        // on, RxJava's computation scheduler by default, not on the main thread.
        val subscription = dataSubject
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { isLoading.setValue(true) }
            .debounce(200L, TimeUnit.MILLISECONDS)
            .switchMap { sessionData ->
                Observable
                    .fromCallable<DisplayData> { calculate(sessionData) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        // The error is handled inside the inner stream, which then resumes empty,
                        // so the outer subscription survives and later pushes are still
                        // calculated.
                        Log.e("ReportViewModel", "Calculation failed", it)
                        isLoading.setValue(false)
                        messageEvent.setValue("Failed to calculate the report.")
                    }
                    .onErrorResumeNext { Observable.empty() }
                    .doOnNext { data ->
                        displayData.setValue(data)
                        // Loading is cleared when a result is emitted here, or when the
                        // calculation fails.
                        isLoading.setValue(false)
                    }
            }
            .subscribe()
        subscriptions.add(subscription)
    }

    override fun onCleared() {
        // Ends the pipeline, so no more results reach the LiveData after the view model is
        // cleared.
        subscriptions.unsubscribe()
        super.onCleared()
    }

    protected fun formatDate(date: Date): String = dateFormat.format(date)

    /**
     * A fresh recording has no name yet: it is shown by its number.
     */
    protected fun sessionTitle(session: SessionEntity): String = session.name ?: "Measurement #${session.id}"

    fun pushData(data: SessionData) {
        dataSubject.onNext(data)
    }

    fun reload() {
        // Re-emits the last data to force a new calculation; this does nothing if no data has been
        // pushed yet.
        dataSubject.value?.apply(dataSubject::onNext)
    }
}
