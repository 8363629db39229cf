package com.dradanor.orunningplus.utils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * Timers on RxJava's computation threads: a task repeated every period after a first delay, or a
 * callback run once after a delay. cancel stops all of them and leaves the helper usable;
 * dispose stops them for good.
 */
class ConnectStatusHelper {

    interface Task {
        fun run()
    }

    interface TimerCallback {
        fun run()
    }

    private val timers = CompositeDisposable()

    /** Runs task after delay milliseconds, then every period milliseconds. */
    fun schedule(period: Long, delay: Long, task: Task) {
        timers.add(Observable.interval(delay, period, TimeUnit.MILLISECONDS).subscribe { task.run() })
    }

    /** Runs callback once, delay milliseconds from now. */
    fun startTimer(delay: Long, callback: TimerCallback) {
        timers.add(Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe { callback.run() })
    }

    fun cancel() = timers.clear()

    fun dispose() = timers.dispose()
}
