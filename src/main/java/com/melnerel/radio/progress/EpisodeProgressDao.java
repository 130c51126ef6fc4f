/*
 * Declares a replacing insert that returns the row id, and a lookup that yields at most one
 * progress row for a book and episode pair.
 */
package com.melnerel.radio.progress;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import io.reactivex.Maybe;

@Dao
public interface EpisodeProgressDao {

    /**
     * REPLACE deletes any row that clashes on the unique (bookId, episodeId) index, so saving
     * again overwrites earlier progress.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(final EpisodeProgressEntity episodeProgressEntity);

    @Query("SELECT * FROM episode_progress WHERE bookId = :bookId AND episodeId = :episodeId LIMIT 1")
    Maybe<EpisodeProgressEntity> findByBookAndEpisode(long bookId, long episodeId);
}
