/*
 * Lazily creates one shared ScoringComponent from the application context under a lock on its
 * companion, and returns that component's single manager.
 */
package ru.rustore.sdk.scoring

import android.content.Context
import ru.rustore.sdk.scoring.internal.di.ScoringComponent

internal object ScoringProvider {

    fun getScoringManager(context: Context): ScoringBridge =
        synchronized(ScoringComponent) {
            ScoringComponent.instance ?: ScoringComponent(
                context = context.applicationContext
            ).also {
                ScoringComponent.instance = it
            }
        }.lazyManager.value
}
