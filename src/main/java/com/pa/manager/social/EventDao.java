/*
 * Writes event records to the t_event table through the shared database helper and rebuilds events
 * from query cursors. Inserts and updates both go through toContentValues, which gives an event
 * still at id zero a local id before its row values are built. Each write takes the writable
 * database from the helper and hands it back with release afterwards.
 */
package com.pa.manager.social;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

class EventDao {

  static long insertEvent(EventModel event) {
    AppLog.logInfo("insert");
    AppLog.logInfo(event.toString());

    DatabaseHelper db = DatabaseHelper.getInstance();
    SQLiteDatabase out = db.getWritableDatabase();
    long id = out.insert("t_event", null, toContentValues(event));
    DatabaseHelper.getInstance().release(out);
    // insert returns -1 on failure, so the event keeps its local id unless a row id comes back.
    if (id != -1) {
      event.id = id;
    }
    return id;
  }

  static EventModel fromCursor(Cursor c) {
    EventModel e = (EventModel) DatabaseHelper.fromCursor(EventModel.class, c);
    e.normalizeFields();
    return e;
  }

  static int markDeleted(EventModel event) {
    AppLog.logInfoFormat("delete id = %d", Long.valueOf(event.id));
    // Deletion is soft: the row stays, flagged with status "d" and marked as locally modified.
    event.local_modified = 1;
    event.status = "d";

    AppLog.logInfo(event.toString());

    DatabaseHelper db = DatabaseHelper.getInstance();
    SQLiteDatabase out = db.getWritableDatabase();
    int r = out.update("t_event", toContentValues(event),
        "id = ?", new String[] { String.valueOf(event.id) });
    DatabaseHelper.getInstance().release(out);
    return r;
  }

  static ContentValues toContentValues(EventModel event) {
    if (event.id == 0L) {
      event.id = LocalIdGenerator.nextLocalId("t_event");
    }
    return DatabaseHelper.toContentValues(event);
  }

}
