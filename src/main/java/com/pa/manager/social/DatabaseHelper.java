/*
 * Provides the single SQLite helper for the "PAM" database at schema version 11, and maps model
 * objects to rows and back by reflection. Tables are built from the model classes' field lists on
 * first open, and on upgrade each intermediate version's migration runs in turn. Every
 * getReadableDatabase or getWritableDatabase call takes a process-wide reentrant lock that stays
 * held until release, so callers must pair each get with a release, and other threads block in the
 * meantime.
 */
package com.pa.manager.social;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pa.manager.application.PAApplication;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final DatabaseHelper instance = new DatabaseHelper();

    private final ReentrantLock mLock = new ReentrantLock();

    private DatabaseHelper() {
        super(PAApplication.getInstance(), "PAM", null, 11);
    }

    /**
     * Copies each database field of t into a ContentValues under the field's name, storing a
     * Recurrence as its label. A reflection error, an unsupported type or a null Recurrence is
     * logged and yields null instead of throwing, so callers must check the result.
     */
    public static ContentValues toContentValues(Object t) {
        ContentValues cv;
        try {
            cv = new ContentValues();

            Iterable fields = ReflectMapper.getDbFields(t.getClass());
            Field f;
            String name;
            Class type;
            for (Iterator iterator = fields.iterator(); iterator.hasNext();) {
                f = (Field) iterator.next();
                name = f.getName();
                type = f.getType();
                if (type == Long.TYPE || type == Long.class) {
                    cv.put(name, (Long) f.get(t));
                } else if (type == Integer.TYPE || type == Integer.class) {
                    cv.put(name, (Integer) f.get(t));

                } else if (type == String.class) {
                    cv.put(name, (String) f.get(t));
                } else if (type == Recurrence.class) {
                    cv.put(name, ((Recurrence) f.get(t)).label);
                } else {
                    throw new RuntimeException((new StringBuilder("unsupport type:")).append(type).toString());
                }
            }
        } catch (Exception e) {
            AppLog.logThrowable(e);
            cv = null;
        }
        return cv;
    }

    public static DatabaseHelper getInstance() {
        return instance;
    }

    /**
     * Needs a no-argument constructor, and each cursor column must name a field declared on clazz
     * itself. Otherwise the lookup throws and the whole result becomes null.
     */
    public static Object fromCursor(Class clazz, Cursor cursor) {
        Object instance = null;
        try {
            instance = clazz.newInstance();
            int count = cursor.getColumnCount();
            String name;
            Field field;
            Class type;
        	for (int i = 0; i < count; i++) {
        		name = cursor.getColumnName(i);
        		field = clazz.getDeclaredField(name);
        		type = field.getType();
        		if (type == Long.TYPE || type == Long.class) {
                    field.set(instance, Long.valueOf(cursor.getLong(i)));
                }  else if (type == Integer.TYPE || type == Integer.class) {
                	field.set(instance, Integer.valueOf(cursor.getInt(i)));
                } else if (type == String.class) {
                	// Strings saved as the literal text "null" come back as Java null.
                	field.set(instance, nullIfLiteralNull(cursor.getString(i)));
                } else if (type == Recurrence.class) {
                	field.set(instance, Recurrence.parse(cursor.getString(i)));
                } else {
                	throw new RuntimeException((new StringBuilder("unsupport type:")).append(type).toString());
                }
        	}
        		
        		
        } catch (Exception e) {
            AppLog.logThrowable(e);
            instance = null;
        }
        return instance;
    }
    

    /**
     * 将字符串"null"视为null
     */
    private static String nullIfLiteralNull(String str) {
    	if("null".equals(str)) {
    		return null;
    	}
    	return str;
	}
    
	public static void createAll(SQLiteDatabase db) {
        createEventTable(db);
        createOtherTables(db);
    }

    /**
     * Applies the single step that brings the schema to newVersion. onUpgrade calls it once for
     * each version in order, so each case assumes the previous ones have run. Version 1 has
     * nothing to change.
     */
    private void migrate(SQLiteDatabase db, int newVersion) {
        switch (newVersion) {
        case 1:
            break;

        // Rewrites legacy remind_type codes to numeric values, so "7" becomes 2880 and "1" becomes
        // 0. Code "0" is handled before "1", so rows just set to 0 are not matched again and
        // turned into -1.
        case 2:
            updateRemindType(db, "7", 2880);
            updateRemindType(db, "6", 1440);
            updateRemindType(db, "5", 60);
            updateRemindType(db, "4", 30);
            updateRemindType(db, "3", 10);
            updateRemindType(db, "2", 5);
            updateRemindType(db, "0", -1);
            updateRemindType(db, "1", 0);
            break;

        case 3:
            db.execSQL("alter table t_event add remarks varchar");
            db.execSQL("alter table t_appointment add total_num integer default 0");
            break;

        case 4:
            db.execSQL("alter table t_group add privacy integer default 1");
            break;

        case 5:
            db.execSQL("alter table t_appointment add response_limit integer default -1");
            break;
            
        case 6:
            db.execSQL("alter table t_appointment add privacy integer default 1");
            break;
            
        case 7:
            db.execSQL("alter table t_userinfo add user_type integer default " + UserType.DEFAULT_TYPE.code);
            break;
            
        case 8:
            db.execSQL("alter table t_appointment add photos varchar default ''");
            break;
        case 9:
            db.execSQL("alter table t_appointment add share_count integer default 0");
            break;
        case 10:
            db.execSQL("alter table t_event add remind_json varchar");
            db.execSQL("alter table t_event add todo_list_order integer default 0");
            break;
        case 11:
		    db.execSQL("alter table t_appointment add detail_url varchar default ''");
		    break;
        }
    }

    private static void dropTable(SQLiteDatabase database, String table) {
        AppLog.logInfoFormat("drop table %s", new Object[] {
            table
        });
        database.execSQL("drop table " + table);
    }

    /**
     * Changes only t_event rows whose remind_type equals oldType; rows with any other value are
     * left alone.
     */
    private void updateRemindType(SQLiteDatabase db, String oldType, int newType) {
        ContentValues cv = new ContentValues();
        cv.put("remind_type", Integer.valueOf(newType));
        db.update("t_event", cv, "remind_type = ?", new String[] {
            oldType
        });
    }

    private void unlock() {
        mLock.unlock();
    }

    public static void dropAllTables(SQLiteDatabase db) {
        dropTable(db, "t_event");
        dropTable(db, "t_friend_request");
        dropTable(db, "t_friend");
        dropTable(db, "t_group");
        dropTable(db, "t_group_member");
        dropTable(db, "t_appointment");
        dropTable(db, "t_userinfo");
        dropTable(db, "t_pk");
    }

    private void lock() {
        mLock.lock();
    }

    private static void createEventTable(SQLiteDatabase db) {
        db.execSQL(ReflectMapper.createTableSql("t_event", EventModel.class));
    }

    private static void createOtherTables(SQLiteDatabase db) {
        db.execSQL(FieldHelper.createTableSql("t_friend_request", FriendRequest.class));
        db.execSQL(FieldHelper.createTableSql("t_friend", Friend.class));
        db.execSQL(FieldHelper.createTableSql("t_group", Group.class));
        db.execSQL(FieldHelper.createTableSql("t_group_member", GroupMemberRow.class));
        db.execSQL(FieldHelper.createTableSql("t_appointment", Invitation.class));
        db.execSQL(FieldHelper.createTableSql("t_userinfo", UserProfile.class));
        db.execSQL(FieldHelper.createTableSql("t_pk", PkRecord.class));
    }

    /**
     * Must follow each successful getReadableDatabase or getWritableDatabase call, once per call,
     * because the reentrant lock counts its holds; db is not used.
     */
    public void release(SQLiteDatabase db) {
        unlock();
    }

    /**
     * On success the lock stays held for the caller; on failure it is released here before
     * rethrowing, since no release call will follow.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        lock();
        try {
            return super.getReadableDatabase();
        } catch (RuntimeException e) {
            unlock();
            throw e;
        }
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        lock();
        try {
            return super.getWritableDatabase();
        } catch (RuntimeException e) {
            unlock();
            throw e;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AppLog.logInfo("DBHelper.onCreate");
        createAll(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppLog.logInfoFormat("DBHelper.onUpgrade: %d -> %d", new Object[] {
            Integer.valueOf(oldVersion), Integer.valueOf(newVersion)
        });
        for (int i = oldVersion + 1; i <= newVersion; i++)
            migrate(db, i);

    }
}
