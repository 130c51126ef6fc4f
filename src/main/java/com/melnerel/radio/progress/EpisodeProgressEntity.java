package com.melnerel.radio.progress;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Rows are unique per (bookId, episodeId), so one progress record exists per episode of a book.
 */
@Entity(
        tableName = "episode_progress",
        indices = {
                @Index(value = {"bookId", "episodeId"}, unique = true),
                @Index(value = "episodeId"),
                @Index(value = "bookId")
        }
)
@StabilityInferred(parameters = 0)
public final class EpisodeProgressEntity {

    // The default 0 means "not yet saved"; inserts map 0 to NULL so SQLite assigns the id.
    @PrimaryKey(autoGenerate = true)
    public long id;

    // Book ID (indexed for lookup by book).
    public long bookId;

    // Episode ID (fast lookup by episode).
    public long episodeId;

    // Playback position (ms).
    public long positionMs;

    // Episode duration (ms).
    public long durationMs;

    // Playback progress.
    public float percentage;

    // True when listener completed episode.
    public boolean isCompleted;
    // No unit or clock source is set in this class; it is stored as a plain INTEGER.
    public long updatedAt;
}
