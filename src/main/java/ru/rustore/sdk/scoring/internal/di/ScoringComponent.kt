/*
 * Holds one lazily built ScoringManagerImpl per component; the companion instance is assigned by
 * ScoringProvider under its lock.
 */
package ru.rustore.sdk.scoring.internal.di

import android.annotation.SuppressLint
import android.content.Context
import ru.rustore.sdk.scoring.internal.ScoringManagerImpl

internal class ScoringComponent(
    context: Context,
) {
    val lazyManager: Lazy<ScoringManagerImpl> = lazy {
        ScoringManagerImpl(context)
    }

    internal companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: ScoringComponent? = null
    }
}
