/*
 * Wires the progress database into Room: it describes how to create, drop and validate the single
 * episode_progress table and its three indices, tracks changes to that table, and hands out one
 * lazily created DAO. Room calls the open delegate when a connection opens; createAllTables builds
 * a new file, onValidateSchema compares the table on disk with the expected layout, and onOpen
 * starts the invalidation tracker. The DAO field is volatile and filled under a lock, so all
 * callers share one instance.
 */
package com.melnerel.radio.progress;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProgressDatabase_Impl extends ProgressDatabase {
  public volatile EpisodeProgressDao _episodeProgressDao;

  @Override
  @NonNull
  public RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version; the first hash string must equal the one written
    // into room_master_table by createAllTables.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(1, "266e3abc5adb0883844f6d57dc4766e6", "0e54c140df2e9978743b1ff35f31abd2") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Column types and NOT NULL flags here must agree with the TableInfo built in
        // onValidateSchema, or the database fails validation when opened.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `episode_progress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `episodeId` INTEGER NOT NULL, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `percentage` REAL NOT NULL, `isCompleted` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        // This unique index on (bookId, episodeId) is what lets the replacing insert swap out an
        // earlier row for the same pair.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_episode_progress_bookId_episodeId` ON `episode_progress` (`bookId`, `episodeId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_episode_progress_episodeId` ON `episode_progress` (`episodeId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_episode_progress_bookId` ON `episode_progress` (`bookId`)");
        // room_master_table keeps the identity hash written on the next line, which must match the
        // hash passed to RoomOpenDelegate above.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '266e3abc5adb0883844f6d57dc4766e6')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Only the data table is dropped; room_master_table is left in place.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `episode_progress`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Starts change tracking for episode_progress on every opened connection, so observers of
        // the table can be told when it changes.
        ProgressDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes full-text-search sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // In each column the true flag means NOT NULL and the number is the position in the
        // primary key, 1 for id and 0 for non-key columns.
        final Map<String, TableInfo.Column> _columnsEpisodeProgress = new HashMap<String, TableInfo.Column>(8);
        _columnsEpisodeProgress.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeProgress.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeProgress.put("episodeId", new TableInfo.Column("episodeId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeProgress.put("positionMs", new TableInfo.Column("positionMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeProgress.put("durationMs", new TableInfo.Column("durationMs", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeProgress.put("percentage", new TableInfo.Column("percentage", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeProgress.put("isCompleted", new TableInfo.Column("isCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEpisodeProgress.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysEpisodeProgress = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesEpisodeProgress = new HashSet<TableInfo.Index>(3);
        _indicesEpisodeProgress.add(new TableInfo.Index("index_episode_progress_bookId_episodeId", true, Arrays.asList("bookId", "episodeId"), Arrays.asList("ASC", "ASC")));
        _indicesEpisodeProgress.add(new TableInfo.Index("index_episode_progress_episodeId", false, Arrays.asList("episodeId"), Arrays.asList("ASC")));
        _indicesEpisodeProgress.add(new TableInfo.Index("index_episode_progress_bookId", false, Arrays.asList("bookId"), Arrays.asList("ASC")));
        final TableInfo _infoEpisodeProgress = new TableInfo("episode_progress", _columnsEpisodeProgress, _foreignKeysEpisodeProgress, _indicesEpisodeProgress);
        final TableInfo _existingEpisodeProgress = TableInfo.read(connection, "episode_progress");
        // Any difference in columns, indices or foreign keys fails validation, and the message
        // prints both layouts so the mismatch can be read off.
        if (!_infoEpisodeProgress.equals(_existingEpisodeProgress)) {
          return new RoomOpenDelegate.ValidationResult(false, "episode_progress(com.melnerel.radio.progress.EpisodeProgressEntity).\n"
                  + " Expected:\n" + _infoEpisodeProgress + "\n"
                  + " Found:\n" + _existingEpisodeProgress);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  public void clearAllTables() {
    // Deletes every row of episode_progress; the false argument says there are no foreign keys to
    // switch off during the clear.
    super.performClear(false, "episode_progress");
  }

  @Override
  @NonNull
  public InvalidationTracker createInvalidationTracker() {
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables, so episode_progress is the only table tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "episode_progress");
  }

  @Override
  public EpisodeProgressDao progressDao() {
    // The first check skips the lock once the DAO exists; the second check inside synchronized
    // stops two threads from each building one.
    if (_episodeProgressDao != null) {
      return _episodeProgressDao;
    } else {
      synchronized(this) {
        if(_episodeProgressDao == null) {
          _episodeProgressDao = new EpisodeProgressDaoImpl(this);
        }
        return _episodeProgressDao;
      }
    }
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps the DAO interface to the converters its implementation asks for, which is an empty
    // list.
    _typeConvertersMap.put(EpisodeProgressDao.class, EpisodeProgressDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
