/*
 * Lets Glide load images into a ViewGroup's background instead of an ImageView. The placeholder,
 * the error drawable and the loaded resource all replace the view's background, and subclasses
 * decide how a resource becomes a background through showResource.
 */
package com.melnerel.radio.baselibs.imageloader.glide_target

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition

abstract class ViewGroupTarget<Z> constructor(view: ViewGroup) : ViewTarget<ViewGroup, Z>(view) {
    /**
     * Glide calls this once the load succeeds; the transition is ignored, so the resource appears
     * at once.
     */
    override fun onResourceReady(resource: Z & Any, transition: Transition<in Z>?) {
        showResource(resource)
    }

    abstract fun showResource(resource: Z)
    override fun onLoadStarted(placeholder: Drawable?) {
        view.background = placeholder
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        view.background = errorDrawable
    }

}
