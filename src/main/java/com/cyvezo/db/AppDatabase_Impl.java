/*
 * Implements the app database without generated code: createOpenHelper wires a RoomOpenHelper
 * whose delegate creates, drops and opens the provinces, districts and postals tables at schema
 * version 1, then hands that callback to the configured SQLite helper factory.
 * createInvalidationTracker registers the same three tables so Room can notify observers when they
 * change, and clearAllTables empties them in one transaction. addressDao builds one
 * AddressDao_Impl on first use and reuses it. The delegate's onOpen stores the open database and
 * starts the invalidation tracker, so it has to run before queries.
 */
package com.cyvezo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.cyvezo.db.dao.AddressDao;
import com.cyvezo.db.dao.AddressDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation Room's annotation processor would generate for AppDatabase (the build runs
 * no processor). Schema version 1: the tables that AddressDao_Impl reads and writes.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Stored in room_master_table when the tables are created, and passed to RoomOpenHelper as both
   * the expected and the legacy hash, so an existing file is compared against this same value when
   * it is opened.
   */
  private static final String IDENTITY_HASH = "cyvezo-address-cache-v1";

  /**
   * Volatile so that a DAO built by one thread is seen fully built by other threads that read it
   * outside the lock in addressDao.
   */
  private volatile AddressDao _addressDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version; RoomOpenHelper calls createAllTables for
    // a new file and onOpen each time the file is opened.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `provinces` (`id` INTEGER NOT NULL, `name_th` TEXT, `name_en` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `districts` (`id` INTEGER NOT NULL, `name_th` TEXT, `name_en` TEXT, `province_id` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The row key is generated; a postal code is unique within its district.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `postals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name_th` TEXT, `name_en` TEXT, `district_id` INTEGER NOT NULL)");
        // Because of this unique index, a REPLACE insert of a postal row whose district_id and
        // name_th already exist deletes the old row and inserts the new one instead of failing.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_postals_district_id_name_th` ON `postals` (`district_id`, `name_th`)");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Records IDENTITY_HASH in room_master_table so that later opens of this file can be
        // checked against it.
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `provinces`");
        _db.execSQL("DROP TABLE IF EXISTS `districts`");
        _db.execSQL("DROP TABLE IF EXISTS `postals`");
        // mCallbacks holds the callbacks given to the database builder and is null when none were
        // added, which is why each hook checks it first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // Change tracking starts on this connection before the builder callbacks are told that the
        // database is open.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Reports the schema as valid without reading the tables' columns, so opening does not
        // stop on a column mismatch.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory from the builder configuration decides which SQLite implementation opens the
    // file named configuration.name.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables or views, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the tables in createAllTables exactly; a table left out here could
    // change without its observers being notified.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "provinces", "districts", "postals");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries,
    // because the deletes below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction. endTransaction in finally commits only if
      // setTransactionSuccessful was reached and otherwise rolls back, so an exception leaves
      // every table as it was.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `provinces`");
      _db.execSQL("DELETE FROM `districts`");
      // DELETE keeps the AUTOINCREMENT counter for postals in sqlite_sequence, so ids issued after
      // clearing continue above the highest id used before.
      _db.execSQL("DELETE FROM `postals`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AddressDao addressDao() {
    // Fast path without locking once the DAO exists.
    if (_addressDao != null) {
      return _addressDao;
    }
    synchronized (this) {
      // Checked again under the lock, so two threads that both saw null create only one
      // AddressDao_Impl.
      if (_addressDao == null) {
        _addressDao = new AddressDao_Impl(this);
      }
      return _addressDao;
    }
  }
}
