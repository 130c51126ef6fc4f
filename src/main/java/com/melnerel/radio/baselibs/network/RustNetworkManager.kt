package com.melnerel.radio.baselibs.network

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.text.TextUtils
import com.google.common.io.BaseEncoding
import com.melnerel.radio.baselibs.utils.AndroidUtils
import java.security.MessageDigest
import java.util.Locale

/**
 * Rust 网络管理器 - 封装所有 Rust 原生方法调用
 */
object RustNetworkManager {
    /**
     * Set only by the init block; when the library fails to load, every HTTP call returns an error
     * JSON string instead of calling native code.
     */
    private var nativeLoaded = false

    init {
        try {
            // Any Error other than UnsatisfiedLinkError is not caught here and will fail the
            // object's initialization.
            System.loadLibrary("radio_cache")
            nativeLoaded = true
        } catch (_: UnsatisfiedLinkError) {
            nativeLoaded = false
        } catch (_: Exception) {
            nativeLoaded = false
        }
    }

    // Native 方法声明
    @JvmStatic
    private external fun nativeHttpGet(url: String, headers: String, limit: Int): String

    @JvmStatic
    private external fun nativeHttpPostForm(url: String, headers: String, body: String, limit: Int): String

    /**
     * 构建标准 HTTP headers
     * @param context Android Context
     * @param apiKey API Key
     * @return 格式化的 headers 字符串（每行一个，用换行符分隔）
     */
    @JvmStatic
    fun buildHeaders(context: Context?, apiKey: String?): String {
        // An empty header string is returned when the context or key is missing; the native calls
        // then get no headers at all.
        if (context == null || TextUtils.isEmpty(apiKey)) {
            return ""
        }
        // Each header is one "Name: value" line ending in a newline, the format the native calls
        // expect.
        val headers = StringBuilder()
        try {
            headers.append("X-App-Package: ").append(context.packageName).append("\n")
            val certHash = getCertificateHash(context)
            // The cert header is left out rather than sent empty when the hash cannot be computed.
            if (!TextUtils.isEmpty(certHash)) {
                headers.append("X-App-Cert: ").append(certHash).append("\n")
            }
            headers.append("X-Api-Key: ").append(apiKey).append("\n")
            // 添加 no-cache headers 来禁用缓存
            headers.append("Cache-Control: no-cache, no-store, must-revalidate\n")
            headers.append("Pragma: no-cache\n")
            headers.append("Expires: 0\n")
            headers.append("X-App-Version: ").append(AndroidUtils.getVersionName(context)).append("\n")
            headers.append("X-App-Country: ").append(getLocale()).append("\n")
            headers.append("X-Platform: android\n")
        } catch (_: Exception) {
        }
        // A failure part-way returns the headers built so far, so the result may be a partial set.
        return headers.toString()
    }

    /**
     * HTTP GET 请求 - 调用 Rust 原生方法
     * @param url 请求 URL
     * @param headers 格式化的 headers 字符串（推荐使用 buildHeaders 构建）
     * @param limit 传给 Rust 原生方法的整型参数
     * @return 响应字符串
     */
    @JvmStatic
    fun httpGet(url: String, headers: String?, limit: Int): String {
        // Callers get JSON-shaped error text, not an exception, so they must check the body for an
        // "error" field.
        if (!nativeLoaded) {
            return "{\"error\":\"Rust library not loaded\"}"
        }
        return try {
            // A null header string becomes empty so the native side never receives null.
            nativeHttpGet(url, headers ?: "", limit)
        } catch (e: Exception) {
            "{\"error\":\"${e.message?.replace("\"", "\\\"")}\"}"
        }
    }

    /**
     * HTTP POST form 请求 - 调用 Rust 原生方法
     * @param url 请求 URL
     * @param headers 格式化的 headers 字符串
     * @param body 表单数据（application/x-www-form-urlencoded 格式）
     * @param limit 传给 Rust 原生方法的整型参数
     * @return 响应字符串
     */
    @JvmStatic
    fun httpPostForm(url: String, headers: String?, body: String?, limit: Int): String {
        // Same fallback as httpGet: an error JSON string in place of a native call.
        if (!nativeLoaded) {
            return "{\"error\":\"Rust library not loaded\"}"
        }
        return try {
            // Null headers and body are both sent as empty strings.
            nativeHttpPostForm(url, headers ?: "", body ?: "", limit)
        } catch (e: Exception) {
            "{\"error\":\"${e.message?.replace("\"", "\\\"")}\"}"
        }
    }

    /**
     * 获取应用地区信息
     * @return 地区代码（如 "en-US"）
     */
    fun getLocale(): String {
        // An empty country gives a trailing dash, for example "en-" rather than "en-US".
        return try {
            val locale = Locale.getDefault()
            "${locale.language}-${locale.country}"
        } catch (_: Exception) {
            "en-US"
        }
    }

    /**
     * 获取应用证书哈希值
     * @param context Android Context
     * @return 证书 SHA-1 哈希值或 null
     */
    @Suppress("DEPRECATION")
    fun getCertificateHash(context: Context): String? {
        return try {
            val packageManager = context.packageManager
            val packageName = context.packageName
            val signature =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val packageInfo =
                        packageManager.getPackageInfo(
                            packageName,
                            PackageManager.GET_SIGNING_CERTIFICATES,
                        )
                    // Only the first signer is hashed; a missing signer list yields null.
                    packageInfo.signingInfo?.apkContentsSigners?.getOrNull(0)
                } else {
                    val packageInfo =
                        packageManager.getPackageInfo(
                            packageName,
                            PackageManager.GET_SIGNATURES,
                        )
                    packageInfo.signatures?.getOrNull(0)
                }

            // A null signature gives a null hash, and buildHeaders then omits the cert header.
            signature?.let { sig ->
                hashSignature(sig)
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 对 Signature 进行 SHA-1 哈希
     * @param signature 应用签名对象
     * @return 编码后的哈希值或 null
     */
    fun hashSignature(signature: Signature): String? {
        val byteArray = signature.toByteArray()
        return try {
            // SHA-1 always produces 20 bytes, so the encoded length is fixed for every signature.
            val md = MessageDigest.getInstance("SHA-1")
            val digest = md.digest(byteArray)
            BaseEncoding.base16().lowerCase().encode(digest)
        } catch (_: Exception) {
            null
        }
    }

    /**
     * 检查 Rust 原生库是否已加载
     * @return true 如果库已加载，否则 false
     */
    @JvmStatic
    fun isNativeLoaded(): Boolean = nativeLoaded
}
