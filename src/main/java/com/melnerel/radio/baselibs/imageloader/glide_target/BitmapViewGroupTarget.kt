/*
 * Shows a decoded Glide bitmap as the background of a ViewGroup by wrapping it in a BitmapDrawable
 * built with the stored context's resources.
 */
package com.melnerel.radio.baselibs.imageloader.glide_target

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.ViewGroup

open class BitmapViewGroupTarget constructor(val context: Context, view: ViewGroup) : ViewGroupTarget<Bitmap>(view) {
    override fun showResource(resource: Bitmap) {
        view.background = BitmapDrawable(context.resources, resource)
    }
}
