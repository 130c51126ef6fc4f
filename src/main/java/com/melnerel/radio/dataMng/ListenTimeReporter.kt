/*
 * Sends report and listen requests on behalf of the main activity. reportRadio and reportTvChannel
 * share report(), which checks the network, subscribes through the activity's rxDisposer and
 * toasts the outcome. scheduleReport records the start time and station, then posts reportListen
 * on a main-looper Handler 10 seconds later. Each post, reset and reportListen call first clears
 * the Handler, so at most one listen report is ever pending.
 */
package com.melnerel.radio.dataMng

import android.os.Handler
import android.os.Looper
import com.melnerel.radio.RadioONMainActivity
import com.melnerel.radio.baselibs.model.AbstractModel
import com.melnerel.radio.baselibs.model.ResultModel
import com.melnerel.radio.baselibs.reactive.RxDisposableManager
import com.melnerel.radio.baselibs.utils.AndroidUtils
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver

/**
 * 监听时长延迟上报
 * <p>
 * 安排上报后等待 10 秒；若期间被重置则取消，上报时无网络则放弃。
 * 上报内容为电台 ID、序号，以及距开始是否已满 10 秒的标记（1 / -1）。
 * 使用 Handler.postDelayed 实现延迟。
 * </p>
 */
class ListenTimeReporter(context: RadioONMainActivity) {
    private val activity: RadioONMainActivity = context
    private val handler = Handler(Looper.getMainLooper())
    private var startTimeMillis = 0L
    private var stationId = 0L
    private var stationIndex = 0

    /**
     * 提交电台请求并提示结果
     */
    fun reportRadio(radioId: Long) = report { RetroRadioNetUtils.reportRadio(activity, radioId) }

    /**
     * Reports a TV channel and shows the result, as reportRadio does for a station.
     */
    fun reportTvChannel(channelId: Long) = report { RetroRadioNetUtils.reportTvChannel(activity, channelId) }

    /**
     * If rxDisposer is null, the request is never subscribed through it and no toast is shown.
     */
    private fun report(request: () -> Observable<ResultModel<AbstractModel>>) {
        if (!AndroidUtils.isNetworkAvailable(activity)) {
            activity.showShortToastRes(2132017613)
            return
        }
        val observable = request()
        activity.rxDisposer
            ?.subscribeWithSchedulers(observable, object : DisposableObserver<ResultModel<AbstractModel>>() {
                override fun onNext(result: ResultModel<AbstractModel>) {
                    // A result that isn't OK shows the server's own message instead of the fixed
                    // success text.
                    val message = if (result.isResultOk()) activity.getString(2132017642) else result.getMsg()
                    activity.showShortToast(message)
                }

                override fun onComplete() {}

                override fun onError(e: Throwable) {
                    activity.showShortToastRes(2132017652)
                }
            })
    }

    /**
     * 安排延迟上报
     */
    fun scheduleReport(radioId: Long, index: Int) {
        // 记录开始时间与电台信息
        startTimeMillis = System.currentTimeMillis()
        stationId = radioId
        stationIndex = index
        // 清除之前的待执行任务，重新计时
        handler.removeCallbacksAndMessages(null)
        // When it fires, the post reads the stationId field and this call's index. Because
        // startTimeMillis was set just before, the elapsed check in reportListen normally yields
        // 1.
        handler.postDelayed({ reportListen(stationId, index) }, 10000L)
    }

    /**
     * 取消待上报并清空状态
     */
    fun reset() {
        handler.removeCallbacksAndMessages(null)
        startTimeMillis = 0L
        stationId = 0L
        stationIndex = 0
    }

    /**
     * When called directly, the flag depends on the last scheduleReport. E.g. 4000 ms after it,
     * 4000 < 10000 gives -1; after reset, startTimeMillis is 0, so the elapsed time is the whole
     * clock value and gives 1.
     */
    fun reportListen(radioId: Long, index: Int) {
        if (!AndroidUtils.isNetworkAvailable(activity)) {
            // Without a network, the pending report is dropped and the state cleared; nothing is
            // retried.
            reset()
            return
        }
        // Keeps a direct call from also triggering the delayed one.
        handler.removeCallbacksAndMessages(null)
        val timeFlag = if (System.currentTimeMillis() - startTimeMillis >= 10000L) 1 else -1
        val disposable = RetroRadioNetUtils.updateGroupView(activity, radioId, index, timeFlag)
        activity.rxDisposer
            ?.subscribeWithSchedulers(disposable, object : DisposableObserver<ResultModel<AbstractModel>>() {
                override fun onError(e: Throwable) {}
                override fun onNext(result: ResultModel<AbstractModel>) {
                }
                override fun onComplete() {}
            })
    }
}
