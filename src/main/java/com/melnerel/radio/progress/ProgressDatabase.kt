/*
 * Room database that stores episode playback progress as one process-wide instance. getDatabase
 * creates it lazily, and every caller, such as ProgressRepository, shares it.
 */
package com.melnerel.radio.progress

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Обёртка над Room для хранения прогресса воспроизведения.
 */
@Database(
    entities = [EpisodeProgressEntity::class],
    version = 1,
    exportSchema = false
)
abstract class ProgressDatabase : RoomDatabase() {
    abstract fun progressDao(): EpisodeProgressDao

    companion object {
        @Volatile
        private var INSTANCE: ProgressDatabase? = null

        /**
         * Uses double-checked locking. The volatile read returns an existing instance without
         * locking, and the second check inside synchronized stops two threads from each building a
         * database.
         */
        fun getDatabase(context: Context): ProgressDatabase {
            INSTANCE?.let { return it }
            return synchronized(this) {
                INSTANCE ?: run {
                    // Uses the application context so the singleton never holds on to a
                    // shorter-lived context.
                    val appContext = context.applicationContext
                    val db = Room.databaseBuilder(
                        appContext,
                        ProgressDatabase::class.java,
                        "progress.db"
                    ).fallbackToDestructiveMigration(true)
                        .build()
                    INSTANCE = db
                    db
                }
            }
        }
    }
}
