/*
 * Stores and reads rows of the recently_viewed_products table through a RoomDatabase. The
 * constructor builds an insert adapter, a delete adapter, an update adapter and a shared
 * delete-all statement. Each adapter pairs its SQL with a bind step that fills the placeholders
 * from one entity. Every write method rejects calls made inside a suspending transaction and runs
 * its statement inside a transaction. That transaction is marked successful only after the
 * statement returns and is ended in finally, so an exception rolls the work back. DataConverter
 * turns the entity's recentlyViewedProducts field into the stored string on writes and back again
 * on the single read.
 */
package com.zenlezo.app75223.RoomDatabase;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenlezo.app75223.ModelClasses.RecentlyViewedProducts;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentlyViewedDao_Impl implements RecentlyViewedDao {
  // Database that every adapter and statement is bound to; its transactions wrap each write below.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecentlyViewedProducts> __insertionAdapterOfRecentlyViewedProducts;

  private final EntityDeletionOrUpdateAdapter<RecentlyViewedProducts> __deletionAdapterOfRecentlyViewedProducts;

  private final EntityDeletionOrUpdateAdapter<RecentlyViewedProducts> __updateAdapterOfRecentlyViewedProducts;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // One converter instance serves the insert bind, the update bind and the read.
  private final DataConverter __dataConverter = new DataConverter();

  public RecentlyViewedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentlyViewedProducts = new EntityInsertionAdapter<RecentlyViewedProducts>(__db) {
      @Override
      public String createQuery() {
        // nullif binds an id of 0 as NULL, so the table's key column picks the id. Any other id is
        // stored as given, and OR REPLACE replaces a conflicting row.
        return "INSERT OR REPLACE INTO `recently_viewed_products` (`id`,`recentlyViewedProducts`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyViewedProducts value) {
        // Placeholder 1 takes the id; per the query, an id of 0 becomes NULL.
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = __dataConverter.fromValue(value.recentlyViewedProducts);
        // A null converted string goes through bindNull, so the column holds SQL NULL instead of
        // null reaching bindString.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__deletionAdapterOfRecentlyViewedProducts = new EntityDeletionOrUpdateAdapter<RecentlyViewedProducts>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `recently_viewed_products` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyViewedProducts value) {
        // Rows are matched by id alone, so the payload of the passed entity plays no part in the
        // delete.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfRecentlyViewedProducts = new EntityDeletionOrUpdateAdapter<RecentlyViewedProducts>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail the statement with an exception, such as
        // setting the id to one another row already has.
        return "UPDATE OR ABORT `recently_viewed_products` SET `id` = ?,`recentlyViewedProducts` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecentlyViewedProducts value) {
        stmt.bindLong(1, value.getId());
        final String _tmp;
        _tmp = __dataConverter.fromValue(value.recentlyViewedProducts);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The WHERE placeholder gets the same id as the SET, so the row keeps its key and only its
        // payload is rewritten; an id with no matching row changes nothing.
        stmt.bindLong(3, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM recently_viewed_products";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RecentlyViewedProducts... recentlyViewed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities in the varargs array are written in this one transaction, so an exception on
      // any of them also rolls back the ones written before it.
      __insertionAdapterOfRecentlyViewedProducts.insert(recentlyViewed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RecentlyViewedProducts... recentlyViewed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once per entity.
      __deletionAdapterOfRecentlyViewedProducts.handleMultiple(recentlyViewed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RecentlyViewedProducts... recentlyViewed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfRecentlyViewedProducts.handleMultiple(recentlyViewed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken from the shared pool before the transaction begins and handed back in
    // finally after it ends, so the next deleteAll can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public RecentlyViewedProducts getRecentlyViewedProducts() {
    // The query has no WHERE or ORDER BY and only the first row is read, so with several rows the
    // result is whichever row SQLite yields first.
    final String _sql = "Select * FROM recently_viewed_products";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Both lookups throw if the column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecentlyViewedProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "recentlyViewedProducts");
      final RecentlyViewedProducts _result;
      // An empty table has no first row, and the method then returns null.
      if(_cursor.moveToFirst()) {
        _result = new RecentlyViewedProducts();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmp;
        // A NULL payload column reaches toValue as null.
        if (_cursor.isNull(_cursorIndexOfRecentlyViewedProducts)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecentlyViewedProducts);
        }
        _result.recentlyViewedProducts = __dataConverter.toValue(_tmp);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Closing the cursor and releasing the query in finally frees both even when reading a
      // column throws.
      _statement.release();
    }
  }

  // Returns an empty list, so this DAO declares no converter classes for the database to supply.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
