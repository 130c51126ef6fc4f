/*
 * Stateless Android helpers, every one marked @JvmStatic so Java callers can use it as a plain
 * static method. Each call reads system services, resources or package data from the Context or
 * globals it is given, and nothing is kept between calls. Several catch exceptions and return a
 * fallback of false, null or an empty string instead of throwing.
 */
package com.melnerel.radio.baselibs.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import com.melnerel.radio.R
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

object AndroidUtils {

    /** True on a TV (leanback) device, read from the system's UI mode. */
    @JvmStatic
    fun isLeanbackDevice(): Boolean =
        (Resources.getSystem().configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION

    @JvmStatic
    fun copyToClipboard(mContext: Context, text: String): Boolean {
        return try {
            // Empty text returns false without touching the clipboard; the clip label is the app's
            // name string.
            if (!TextUtils.isEmpty(text)) {
                val clipboard = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                val clip = ClipData.newPlainText(mContext.getString(R.string.app_name), text)
                clipboard?.setPrimaryClip(clip)
                // True only when the clipboard service was obtained, since setPrimaryClip is
                // skipped when it is null.
                clipboard != null
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 计算输入字符串的 MD5 哈希值并返回 32 位十六进制字符串（小写）。
     * 如果出错则返回 null。
     */
    @JvmStatic
    fun md5(s: String?): String? {
        if (s == null) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            val bytes = digest.digest(s.toByteArray(Charsets.UTF_8))
            // Signum 1 reads the 16 digest bytes as a positive number, so toString(16) never
            // yields a minus sign.
            val bi = BigInteger(1, bytes)
            // zero-padded to 32 hex chars
            val hex = StringBuilder(bi.toString(16))
            // toString(16) drops leading zeros: a digest starting with byte 0x0f gives 31 hex
            // digits, so one '0' is prepended to reach 32.
            while (hex.length < 32) hex.insert(0, "0")
            hex.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @JvmStatic
    fun toGradientOrientation(orientationInt: Int): GradientDrawable.Orientation {
        // Angles are degrees counterclockwise from left-to-right in 45-degree steps, so 90 gives
        // BOTTOM_TOP; any unlisted value, such as 30, falls to TL_BR, which is also the 315
        // direction.
        return when (orientationInt) {
            0 -> GradientDrawable.Orientation.LEFT_RIGHT
            45 -> GradientDrawable.Orientation.BL_TR
            90 -> GradientDrawable.Orientation.BOTTOM_TOP
            135 -> GradientDrawable.Orientation.BR_TL
            180 -> GradientDrawable.Orientation.RIGHT_LEFT
            225 -> GradientDrawable.Orientation.TR_BL
            270 -> GradientDrawable.Orientation.TOP_BOTTOM
            else -> GradientDrawable.Orientation.TL_BR
        }
    }

    /**
     * 获取应用版本名称
     */
    @JvmStatic
    fun getVersionName(mContext: Context): String {
        return try {
            @Suppress("DEPRECATION")
            val packageInfo = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
            // A null versionName and any lookup failure both become an empty string, so callers
            // such as the X-App-Version header always get a non-null value.
            packageInfo.versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 检查外部存储是否已挂载
     */
    @JvmStatic
    fun isExternalStorageMounted(): Boolean {
        // Only the exact mounted state counts; a read-only mount returns false.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 检查是否具有全部指定权限
     */
    @JvmStatic
    fun hasAllPermissions(mContext: Context, permissions: Array<String>?): Boolean {
        // A null or empty array returns false rather than vacuously true; the loop stops at the
        // first permission not granted.
        if (permissions.isNullOrEmpty()) return false
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 检查权限授予结果
     */
    @JvmStatic
    fun allGranted(grantResults: IntArray?): Boolean {
        // Same rule as hasAllPermissions: an empty result array counts as not granted.
        if (grantResults == null || grantResults.isEmpty()) return false
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return false
        }
        return true
    }

    @JvmStatic
    fun isNetworkAvailable(mContext: Context): Boolean {
        return try {
            // A missing connectivity service makes the whole method return false.
            val cm = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return false
            
            // API 23+ - 使用 getNetworkCapabilities
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Without an active network or its capabilities, this branch falls through to the
                // older activeNetworkInfo check below.
                val network = cm.activeNetwork
                if (network != null) {
                    val nc = cm.getNetworkCapabilities(network)
                    if (nc != null) {
                        // Any one of the internet capability or a Wi-Fi, cellular or Ethernet
                        // transport is enough.
                        return nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ||
                                nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                                nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    }
                }
            }
            
            // 回退到旧的 API
            @Suppress("DEPRECATION")
            (cm.activeNetworkInfo?.isConnected == true)
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    /**
     * 检查 Context 是否可用，始终返回 true
     */
    @JvmStatic
    fun isContextValid(context: Context): Boolean {
        return true
    }

    /**
     * 判断当前语言是否为 RTL（从右到左）
     */
    @JvmStatic
    fun isRtlLayout(): Boolean {
        return try {
            // Direction comes from the process default locale, not from any view's configuration.
            val isRtl = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == android.util.LayoutDirection.RTL
            isRtl
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 隐藏软键盘（view 为当前持有输入焦点的视图）
     */
    @JvmStatic
    fun hideKeyboard(mContext: Context, view: View?) {
        if (view == null) return
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The view supplies the window token the input method needs; a null view returned earlier
        // without any call.
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
