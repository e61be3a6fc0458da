/*
 * Persists and reads the province, district and postal code tables through Room. Each update
 * method pushes its whole list through an insert-or-replace adapter inside one transaction. Each
 * read method runs a pooled query, maps every cursor row to a new object by column name, and
 * closes the cursor and releases the statement in a finally block. Districts are fetched by
 * province id and postal codes by district id, so lookups chain from province to district to
 * postal code, though no method calls another.
 */
package com.cyvezo.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cyvezo.data.pojo.District;
import com.cyvezo.data.pojo.PostalCode;
import com.cyvezo.data.pojo.Province;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AddressDao_Impl implements AddressDao {
  /**
   * Shared by the three adapters and every method; writes open their own transaction on it, reads
   * query it directly.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Province> __insertionAdapterOfProvince;

  private final EntityInsertionAdapter<District> __insertionAdapterOfDistrict;

  private final EntityInsertionAdapter<PostalCode> __insertionAdapterOfPostalCode;

  public AddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds a Province to the three placeholders in column order; INSERT OR REPLACE means a row
    // that conflicts with an existing one under the table's constraints replaces it instead of
    // aborting the batch.
    this.__insertionAdapterOfProvince = new EntityInsertionAdapter<Province>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `provinces` (`id`,`name_th`,`name_en`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Province value) {
        stmt.bindLong(1, value.getId());
        // A null name is bound as SQL NULL because bindString does not accept null; the read path
        // turns NULL back into null, so the value round-trips.
        if (value.getNameTh() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameTh());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameEn());
        }
      }
    };
    // Same pattern as the province adapter, with a fourth placeholder for province_id bound as a
    // plain number.
    this.__insertionAdapterOfDistrict = new EntityInsertionAdapter<District>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `districts` (`id`,`name_th`,`name_en`,`province_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, District value) {
        stmt.bindLong(1, value.getId());
        if (value.getNameTh() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameTh());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNameEn());
        }
        stmt.bindLong(4, value.getProvinceId());
      }
    };
    this.__insertionAdapterOfPostalCode = new EntityInsertionAdapter<PostalCode>(__db) {
      @Override
      public String createQuery() {
        // Names no id column, so a PostalCode supplies only its names and district_id, and the
        // read path rebuilds it from those same three columns.
        return "INSERT OR REPLACE INTO `postals` (`name_th`,`name_en`,`district_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PostalCode value) {
        if (value.getNameTh() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getNameTh());
        }
        if (value.getNameEn() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNameEn());
        }
        stmt.bindLong(3, value.getDistrictId());
      }
    };
  }

  @Override
  public void updateProvincesList(final List<Province> provinces) {
    // Room guard that throws if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // All rows of the list go in one transaction: endTransaction commits only when
    // setTransactionSuccessful was reached, so an exception on any row rolls back the whole call;
    // an empty list commits nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfProvince.insert(provinces);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDistrictsList(final List<District> districts) {
    // Same transaction rule as updateProvincesList: either every district in the list is stored or
    // none is.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDistrict.insert(districts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePostalCodesList(final List<PostalCode> postalCodes) {
    // Same all-or-nothing transaction as the other two update methods.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPostalCode.insert(postalCodes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Province> getProvincesList() {
    final String _sql = "SELECT * FROM provinces";
    // Pooled statement with no arguments; it must be released in the finally block so the pool can
    // reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy and null passes no cancellation signal, so the live cursor is
    // read directly.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so the column order from SELECT *
      // does not matter; a missing column throws instead of reading the wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameTh = CursorUtil.getColumnIndexOrThrow(_cursor, "name_th");
      final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "name_en");
      // Sized to the row count; with no rows the loop is skipped and an empty list, not null, is
      // returned.
      final List<Province> _result = new ArrayList<Province>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Province _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpNameTh;
        // Checking isNull first keeps a NULL column as null in the object, whatever the cursor's
        // getString would do with it.
        if (_cursor.isNull(_cursorIndexOfNameTh)) {
          _tmpNameTh = null;
        } else {
          _tmpNameTh = _cursor.getString(_cursorIndexOfNameTh);
        }
        final String _tmpNameEn;
        if (_cursor.isNull(_cursorIndexOfNameEn)) {
          _tmpNameEn = null;
        } else {
          _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
        }
        _item = new Province(_tmpId,_tmpNameTh,_tmpNameEn);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<District> getDistrictsListFromProvince(final int provinceId) {
    // The single placeholder takes provinceId; rows come back in ascending id order, and an
    // unknown id gives an empty list.
    final String _sql = "SELECT * FROM districts WHERE `province_id` = ? ORDER BY `id` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, provinceId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNameTh = CursorUtil.getColumnIndexOrThrow(_cursor, "name_th");
      final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "name_en");
      final int _cursorIndexOfProvinceId = CursorUtil.getColumnIndexOrThrow(_cursor, "province_id");
      final List<District> _result = new ArrayList<District>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final District _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpNameTh;
        if (_cursor.isNull(_cursorIndexOfNameTh)) {
          _tmpNameTh = null;
        } else {
          _tmpNameTh = _cursor.getString(_cursorIndexOfNameTh);
        }
        final String _tmpNameEn;
        if (_cursor.isNull(_cursorIndexOfNameEn)) {
          _tmpNameEn = null;
        } else {
          _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
        }
        final int _tmpProvinceId;
        _tmpProvinceId = _cursor.getInt(_cursorIndexOfProvinceId);
        _item = new District(_tmpId,_tmpNameTh,_tmpNameEn,_tmpProvinceId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PostalCode> getPostalCodesListFromDistrict(final int districtId) {
    // Sorted by name_th with SQLite's default text comparison rather than by insertion order; an
    // unknown district id gives an empty list.
    final String _sql = "SELECT * FROM postals WHERE `district_id` = ? ORDER BY `name_th` ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, districtId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfNameTh = CursorUtil.getColumnIndexOrThrow(_cursor, "name_th");
      final int _cursorIndexOfNameEn = CursorUtil.getColumnIndexOrThrow(_cursor, "name_en");
      final int _cursorIndexOfDistrictId = CursorUtil.getColumnIndexOrThrow(_cursor, "district_id");
      final List<PostalCode> _result = new ArrayList<PostalCode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PostalCode _item;
        final String _tmpNameTh;
        if (_cursor.isNull(_cursorIndexOfNameTh)) {
          _tmpNameTh = null;
        } else {
          _tmpNameTh = _cursor.getString(_cursorIndexOfNameTh);
        }
        final String _tmpNameEn;
        if (_cursor.isNull(_cursorIndexOfNameEn)) {
          _tmpNameEn = null;
        } else {
          _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
        }
        final int _tmpDistrictId;
        _tmpDistrictId = _cursor.getInt(_cursorIndexOfDistrictId);
        // Built without an id, matching the insert adapter, so two rows with identical columns are
        // indistinguishable in the result.
        _item = new PostalCode(_tmpNameTh,_tmpNameEn,_tmpDistrictId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps to an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
