/*
 * Hooks captcha SDK setup into the content provider lifecycle. onCreate hands the provider's
 * context to VKCaptcha.init and logs any failure instead of rethrowing it, and every data
 * operation throws IllegalStateException.
 */
package com.vk.id.captcha.init

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import com.vk.id.captcha.api.VKCaptcha

/**
 * Вызывает [VKCaptcha.init] при создании поставщика контента.
 * Остальные операции поставщика не поддерживаются.
 */
class SdkInitContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        runCatching {
            // checkNotNull throws IllegalStateException when no context is attached, and
            // runCatching catches that exception just like a failure inside init.
            VKCaptcha.init(checkNotNull(context))
        }.onFailure {
            Log.e(SdkInitContentProvider::class.simpleName, "Failed to initialize Captcha SDK")
        }
        // Returns true even after a failed init, so the provider still counts as loaded.
        return true
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw IllegalStateException("Not supported")
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? {
        throw IllegalStateException("Not supported")
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        throw IllegalStateException("Not supported")
    }

    override fun delete(
        uri: Uri,
        selection: String?,
        selectionArgs: Array<out String>?,
    ): Int {
        throw IllegalStateException("Not supported")
    }

    override fun getType(uri: Uri): String? {
        throw IllegalStateException("Not supported")
    }
}
