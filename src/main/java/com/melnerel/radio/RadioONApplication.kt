/*
 * Process-wide startup. It initializes VK ID, the default SSL settings and analytics, then the
 * RuStore billing and push clients, and then installs a global Coil image loader. Leanback (TV)
 * devices get smaller memory and disk caches and no crossfade. Finally it records the first launch
 * time once in the default shared preferences. Billing, push and the timestamp write each swallow
 * their exceptions, so a failure in any of them lets startup continue.
 */
package com.melnerel.radio

import android.content.pm.PackageManager
import androidx.core.content.edit
import androidx.multidex.MultiDexApplication
import coil.Coil
import coil.ImageLoader
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import com.melnerel.radio.baselibs.utils.SslUtils
import com.melnerel.radio.constants.RadioConstants
import com.melnerel.radio.dataMng.MediaDataManager
import com.vk.id.VKID
import ru.rustore.sdk.billingclient.b

class RadioONApplication : MultiDexApplication(), RadioConstants {

    /**
     * Stays null if billing setup throws.
     */
    var billingClient: ru.rustore.sdk.billingclient.a? = null


    fun initRuStoreBilling() {
        try {
            billingClient = b.b(
                b.a,
                this,
                getString(R.string.console_application_id),
                "radioon",
                null,
                null,
                false,
                null,
                64,
                null
            )
        } catch (e: Exception) {
        }
    }

    fun initPushClient() {
        try {
            val pushClient = ru.rustore.sdk.pushclient.a_2.a_4
            ru.rustore.sdk.pushclient.a_2.b(
                pushClient,
                this,
                getString(R.string.vk_client_api),
                null,
                null,
                null,
                false,
                null,
                92,
                null
            )

            pushClient.e(getString(R.string.rustore_pb_key))
                .m { ignoreResult(it) }
                .l { ignoreError(it) }

        } catch (e: Exception) {
        }
    }

    /**
     * No-op handlers, so the push call's result and error are both dropped.
     */
    private fun ignoreResult(it: Any?) {}
    private fun ignoreError(it: Throwable) {}

    override fun onCreate() {
        super.onCreate()
        VKID.init(this)
        SslUtils.applyDefaultSsl()

        val measureId_GA = resources.getString(R.string.measurementID_GA)
        MediaDataManager.get2(this)
            .initAnalytics(this, measureId_GA)

        initRuStoreBilling()
        initPushClient()

        // FEATURE_LEANBACK identifies a TV device. It selects the smaller cache sizes and turns
        // off crossfade.
        val isTv = packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        Coil.setImageLoader(
            ImageLoader.Builder(this)

                .memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCache { buildMemoryCache(this, isTv)
                }

                .diskCachePolicy(CachePolicy.ENABLED)
                .diskCache {
                    buildDiskCache(this, isTv)
                }

                .crossfade(!isTv)

                .build())

        try {
            val prefs = getSharedPreferences(
                "${packageName}_preferences",
                MODE_PRIVATE
            )
            // Written only when the key is absent and never overwritten afterwards.
            if (!prefs.contains("first_install_time")) {
                prefs.edit {
                    putLong(
                        "first_install_time",
                        System.currentTimeMillis()
                    )
                }
            }
        } catch (t: Throwable) {
        }
    }

    companion object {

        private fun buildMemoryCache(
            ctx: RadioONApplication,
            isTv: Boolean
        ): MemoryCache = MemoryCache.Builder(ctx)
            .maxSizePercent(if (isTv) 0.15 else 0.2)
            .build()

        private fun buildDiskCache(
            ctx: RadioONApplication,
            isTv: Boolean
        ): DiskCache = DiskCache.Builder()
            .directory(ctx.cacheDir.resolve("image_cache"))
            .maxSizeBytes(if (isTv) 50L shl 20 else 100L shl 20)
            .build()
    }
}
