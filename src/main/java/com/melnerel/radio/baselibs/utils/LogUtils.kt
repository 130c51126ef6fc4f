package com.melnerel.radio.baselibs.utils

import android.util.Log

/**
 * 日志工具类 - 统一管理日志输出
 */
object LogUtils {
    /**
     * Off by default; logError and debug check it.
     */
    private var debugEnabled = false

    /**
     * 设置调试日志开关
     * @param enabled true 启用，false 禁用
     */
    @JvmStatic
    fun setDebugEnabled(enabled: Boolean) {
        this.debugEnabled = enabled
    }

    /**
     * 信息日志入口，不输出任何内容
     * @param tag 日志标签
     * @param string 日志消息
     */
    @JvmStatic
    fun logInfo(tag: String, string: String) {
    }

    /**
     * 警告日志入口，不输出任何内容
     * @param tag 日志标签
     * @param string 日志消息
     */
    @JvmStatic
    fun logWarning(tag: String, string: String) {
    }

    /**
     * 输出调试日志（仅在调试开关开启时）
     * @param tag 日志标签
     * @param string 日志消息
     */
    @JvmStatic
    fun debug(tag: String, string: String) {
        if (debugEnabled) {
            Log.d(tag, string)
        }
    }

    /**
     * 输出错误日志（仅在调试开关开启时）
     * @param tag 日志标签
     * @param string 日志消息
     */
    @JvmStatic
    fun logError(tag: String, string: String) {
        // Errors print only after setDebugEnabled(true).
        if (debugEnabled) {
            Log.e(tag, string)
        }
    }
}
