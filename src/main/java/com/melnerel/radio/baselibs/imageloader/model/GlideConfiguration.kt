/*
 * Marks the app's Glide module, so Glide's annotation processor generates its API; no extra
 * components are registered here.
 */
package com.melnerel.radio.baselibs.imageloader.model

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class GlideConfiguration : AppGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
    }
}
