package com.melnerel.radio.baselibs.reactive

import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver

/**
 * RxJava Disposable 管理器 - 用于统一管理订阅的 Disposables
 *
 * 功能：
 * - 在构造时接收 subscribeOn 和 observeOn 调度器，方便异步调用时自动切换线程。
 * - 提供 subscribeWithSchedulers 方法，自动应用 subscribeOn/observeOn 并返回 Disposable。
 *
 * 使用方式：
 * ```
 * val mgr = RxDisposableManager(Schedulers.io(), AndroidSchedulers.mainThread())
 * mgr.subscribeWithSchedulers(observable, observer)
 * ```
 * 这样在发起异步请求时无需手动指定调度器。
 */
class RxDisposableManager(
    val subscribeOn: Scheduler,
    val observeOn: Scheduler
) {

    /**
     * Public and nullable; the ensureDisposables calls recreate it after it is set to null.
     */
    var compositeDisposable: CompositeDisposable? = null

    init {
        ensureDisposables()
    }

    /**
     * 添加订阅的 Disposable
     */
    fun addDisposable(disposable: Disposable?) {
        // Null disposables are ignored so callers can pass results straight through.
        disposable ?: return
        try {
            ensureDisposables()
            compositeDisposable?.add(disposable)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 使用构造时提供的 scheduler 进行订阅并返回 Disposable。
     *
     * 说明：如果 observable 已经包含 .subscribeOn/.observeOn，可以直接调用 .subscribe()。
     * 此方法主要用于未显式指定调度器的场景。
     */
    fun <T> subscribeWithSchedulers(
        observable: Observable<T>?,
        observer: DisposableObserver<T>
    ): Disposable? {
        // A null observable is not subscribed; null is returned and nothing is tracked.
        if (observable == null) return null
        try {
            ensureDisposables()
            val disposable = observable
                .subscribeOn(subscribeOn)
                .observeOn(observeOn)
                .subscribeWith(observer)
            // Tracked so that clearDisposables can cancel it together with the other
            // subscriptions.
            compositeDisposable?.add(disposable)
            return disposable
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 确保 Disposables 已初始化
     */
    fun ensureDisposables() {
        if (compositeDisposable == null) {
            compositeDisposable = CompositeDisposable()
        }
    }

    /**
     * 清理所有订阅的 Disposables
     */
    fun clearDisposables() {
        try {
            // The container is cleared, not disposed, so it stays usable for later subscriptions.
            compositeDisposable?.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
