/*
 * Implements the progress DAO on a Room database. The constructor builds three statement adapters
 * that bind an entity's eight fields to SQL placeholders in column order. insert runs the
 * replacing adapter in a blocking write transaction, and findByBookAndEpisode prepares its query
 * inside an RxJava Maybe that maps the first matching row back to an entity. Both methods go
 * through the shared __db, and the lookup statement is closed in a finally block.
 */
package com.melnerel.radio.progress;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import io.reactivex.Maybe;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EpisodeProgressDaoImpl implements EpisodeProgressDao {
  public final RoomDatabase __db;

  public final EntityInsertAdapter<EpisodeProgressEntity> __insertIgnoreAdapterOfEpisodeProgressEntity;

  public final EntityInsertAdapter<EpisodeProgressEntity> __insertReplaceAdapterOfEpisodeProgressEntity;

  public final EntityDeleteOrUpdateAdapter<EpisodeProgressEntity> __updateAdapterOfEpisodeProgressEntity;

  @SuppressWarnings("this-escape")
  public EpisodeProgressDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertIgnoreAdapterOfEpisodeProgressEntity = new EntityInsertAdapter<EpisodeProgressEntity>() {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set gets the
        // next autoincrement id, while a nonzero id is kept as the key.
        return "INSERT OR IGNORE INTO `episode_progress` (`id`,`bookId`,`episodeId`,`positionMs`,`durationMs`,`percentage`,`isCompleted`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EpisodeProgressEntity entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.bookId);
        statement.bindLong(3, entity.episodeId);
        statement.bindLong(4, entity.positionMs);
        statement.bindLong(5, entity.durationMs);
        statement.bindDouble(6, entity.percentage);
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and the read side treats
        // any nonzero value as true.
        final int _tmp = entity.isCompleted ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.updatedAt);
      }
    };
    this.__insertReplaceAdapterOfEpisodeProgressEntity = new EntityInsertAdapter<EpisodeProgressEntity>() {
      @Override
      @NonNull
      public String createQuery() {
        // REPLACE deletes a row that clashes on the primary key or on the unique (bookId,
        // episodeId) index before inserting, so saving progress for the same pair with id 0
        // removes the old row and gives the new one a fresh id.
        return "INSERT OR REPLACE INTO `episode_progress` (`id`,`bookId`,`episodeId`,`positionMs`,`durationMs`,`percentage`,`isCompleted`,`updatedAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EpisodeProgressEntity entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.bookId);
        statement.bindLong(3, entity.episodeId);
        statement.bindLong(4, entity.positionMs);
        statement.bindLong(5, entity.durationMs);
        statement.bindDouble(6, entity.percentage);
        final int _tmp = entity.isCompleted ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.updatedAt);
      }
    };
    this.__updateAdapterOfEpisodeProgressEntity = new EntityDeleteOrUpdateAdapter<EpisodeProgressEntity>() {
      @Override
      @NonNull
      public String createQuery() {
        // The ninth placeholder repeats the id for the WHERE clause, so the row whose key equals
        // the entity's id is updated; OR REPLACE removes another row that the new values would
        // clash with on the unique index.
        return "UPDATE OR REPLACE `episode_progress` SET `id` = ?,`bookId` = ?,`episodeId` = ?,`positionMs` = ?,`durationMs` = ?,`percentage` = ?,`isCompleted` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EpisodeProgressEntity entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.bookId);
        statement.bindLong(3, entity.episodeId);
        statement.bindLong(4, entity.positionMs);
        statement.bindLong(5, entity.durationMs);
        statement.bindDouble(6, entity.percentage);
        final int _tmp = entity.isCompleted ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.updatedAt);
        statement.bindLong(9, entity.id);
      }
    };
  }

  @Override
  public long insert(final EpisodeProgressEntity episodeProgressEntity) {
    // A null entity fails at once with NullPointerException, before any database work starts.
    if (episodeProgressEntity == null) throw new NullPointerException();
    // The false and true arguments ask for a writable connection inside a transaction, and the
    // call blocks the calling thread until the row is written.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      return insertWithConnection(episodeProgressEntity, _connection);
    });
  }

  @Override
  public Maybe<EpisodeProgressEntity> findByBookAndEpisode(final long bookId, final long episodeId) {
    final String _sql = "SELECT * FROM episode_progress WHERE bookId = ? AND episodeId = ? LIMIT 1";
    // The query runs only when the Maybe is subscribed to, on a read-only connection outside a
    // transaction; a null result from the lambda completes the Maybe empty instead of emitting.
    return RxRoom.createMaybe(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, episodeId);
        // Column positions are looked up by name rather than assumed, so SELECT * maps correctly
        // whatever the column order; a missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfBookId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "bookId");
        final int _columnIndexOfEpisodeId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "episodeId");
        final int _columnIndexOfPositionMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "positionMs");
        final int _columnIndexOfDurationMs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "durationMs");
        final int _columnIndexOfPercentage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "percentage");
        final int _columnIndexOfIsCompleted = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isCompleted");
        final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
        final EpisodeProgressEntity _result;
        // Only one step is taken; LIMIT 1 and the unique index allow at most one row, and when
        // nothing matches the result stays null.
        if (_stmt.step()) {
          _result = new EpisodeProgressEntity();
          _result.id = _stmt.getLong(_columnIndexOfId);
          _result.bookId = _stmt.getLong(_columnIndexOfBookId);
          _result.episodeId = _stmt.getLong(_columnIndexOfEpisodeId);
          _result.positionMs = _stmt.getLong(_columnIndexOfPositionMs);
          _result.durationMs = _stmt.getLong(_columnIndexOfDurationMs);
          // percentage is stored as REAL and read back as a double, then narrowed to the entity's
          // float field.
          _result.percentage = (float) (_stmt.getDouble(_columnIndexOfPercentage));
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsCompleted));
          _result.isCompleted = _tmp != 0;
          _result.updatedAt = _stmt.getLong(_columnIndexOfUpdatedAt);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Returns the rowid SQLite assigned, which for an entity with id 0 is the new autoincrement
  // value.
  public final Long insertWithConnection(final EpisodeProgressEntity episodeProgressEntity,
      final SQLiteConnection _connection) {
    return __insertReplaceAdapterOfEpisodeProgressEntity.insertAndReturnId(_connection, episodeProgressEntity);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The entity has only primitive columns, so no type converters are needed.
    return Collections.emptyList();
  }
}
