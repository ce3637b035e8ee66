/*
 * Stores the app's in-memory social data (user profiles, friend requests, friends, groups with
 * their members, appointments and pk records) in SQLite tables and loads it back into the
 * DataCenter caches. toContentValues and cursorToObject map an object's fields to columns of the
 * same name by reflection, storing enum-like types as their code or label and string arrays as
 * comma-joined text. Each write opens a transaction, replaces or deletes rows, and collects the
 * ids of the users those rows refer to. saveUserInfos then writes those users' profiles, and
 * endTransaction commits and releases the database. loadAll reads every table after clearing the
 * matching cache.
 */
package com.pa.manager.social;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.common.collect.Sets;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;

public class DataCache {

    /**
     * Columns come from FieldHelper.getCacheFields, and each column is named after its field. Any
     * exception, including the unsupported-type one below, is logged and the method returns null
     * instead of partial values.
     */
    private static ContentValues toContentValues(Object entity) {
        try {
            ContentValues cvs = new ContentValues();
            Iterable<Field> fs = FieldHelper.getCacheFields(entity.getClass());
            for (Field f : fs) {
                String name = f.getName();
                Class<?> type = f.getType();
                // Primitive and boxed forms are matched together, so a long field and a Long field
                // map to the same kind of column.
                if (type == Long.TYPE || type == Long.class) {
                    cvs.put(name, f.getLong(entity));
                } else if (type == Integer.TYPE || type == Integer.class) {
                    cvs.put(name, f.getInt(entity));
                } else if (type == String.class) {
                    cvs.put(name, (String) f.get(entity));
                } else if (type == Recurrence.class) {
                    // Recurrence is stored as its label text, and cursorToObject turns it back
                    // with Recurrence.parse.
                    cvs.put(name, ((Recurrence) f.get(entity)).label);
                } else if(type == RequestState.class){
                    // Each enum-like type is stored as its code, which the matching fromCode call
                    // reads back on load.
                    RequestState rs = (RequestState) f.get(entity);
                    cvs.put(name, rs.code);
                }else if(type == ResponseState.class){
                    ResponseState rs = (ResponseState) f.get(entity);
                    cvs.put(name, rs.code);
                }else if(type == InvitationStatus.class){
                    InvitationStatus is = (InvitationStatus) f.get(entity);
                    cvs.put(name, is.code);
                }else if(type == PkResult.class){
                    PkResult pr = (PkResult) f.get(entity);
                    cvs.put(name, pr.code);
                }else if(type == PkCycle.class){
                    PkCycle pc = (PkCycle) f.get(entity);
                    cvs.put(name, pc.code);
                }else if(type == Privacy.class){
                    Privacy p = (Privacy) f.get(entity);
                    cvs.put(name, p.code);
                }else if(type == UserType.class){
                    UserType ut = (UserType) f.get(entity);
                    cvs.put(name, ut.code);
                }else if (type == String[].class) {
                    String[] value = (String[]) f.get(entity);
                    // Arrays are flattened to one comma-joined string; StringUtils.splitByComma
                    // reverses this when the row is loaded.
                    cvs.put(name, StringUtils.joinWithComma(value));
                } else {
                    // This is caught by the handler below, so an unsupported field type yields
                    // null for the whole object.
                    throw new RuntimeException("unsupport type:" + type);
                }
            }
            return cvs;
        } catch (Exception e) {
            AppLog.logThrowable(e);
        }
        return null;
    }

    /**
     * Creates the object through its no-arg constructor and walks every column of the cursor's
     * current row, finding the public field of the same name with getField. A column with no
     * matching public field or an unsupported type throws; the exception is caught, logged, and
     * null is returned.
     */
    private static Object cursorToObject(Class type, Cursor cursor) {
        try {
            Object entity = type.newInstance();
            int count = cursor.getColumnCount();
            for (int i = 0; i < count; i++) {
                String name = cursor.getColumnName(i);
                Field field = type.getField(name);
                Class<?> fieldType = field.getType();
                if (fieldType == Long.TYPE || fieldType == Long.class) {
                    field.setLong(entity, cursor.getLong(i));
                } else if (fieldType == Integer.TYPE || fieldType == Integer.class) {
                    field.setInt(entity, cursor.getInt(i));
                } else if (fieldType == String.class) {
                    // The literal text "null" in a string column is turned back into a Java null.
                    field.set(entity, nullIfNullText(cursor.getString(i)));
                } else if (fieldType == Recurrence.class) {
                    field.set(entity, Recurrence.parse(cursor.getString(i)));
                } else if(fieldType==RequestState.class){
                    field.set(entity, RequestState.fromCode(cursor.getString(i)));

                } else if(fieldType == ResponseState.class){
                    field.set(entity, ResponseState.fromCode(cursor.getString(i)));
                }else if(fieldType ==InvitationStatus.class){
                    field.set(entity, InvitationStatus.fromCode(cursor.getString(i)));
                }else if(fieldType ==PkResult.class){
                    field.set(entity, PkResult.fromCode(cursor.getString(i)));
                }else if(fieldType ==PkCycle.class){
                    field.set(entity, PkCycle.fromCode(cursor.getString(i)));
                }else if(fieldType ==Privacy.class){
                    // Privacy and UserType codes are read as integers, while the other enum-like
                    // codes are read as strings.
                    field.set(entity, Privacy.fromCode(cursor.getInt(i)));
                }else if(fieldType ==UserType.class){
                    field.set(entity, UserType.fromCode(cursor.getInt(i)));
                }else if (fieldType == String[].class) {
                    field.set(entity, StringUtils.splitByComma(cursor.getString(i)));
                } else {
                    throw new RuntimeException("unsupport type:" + fieldType);
                }
            }
            return entity;
        } catch (Exception e) {
            AppLog.logThrowable(e);
            return null;
        }
    }

    /**
     * Only the exact lowercase text "null" is mapped: "null" gives null, while "Null" and "" are
     * returned unchanged.
     */
    private static String nullIfNullText(String s) {
        if ("null".equals(s)) {
            return null;
        } else {
            return s;
        }
    }

    public static void loadAll() {
        TimeLogger.start("DataCache.loadAll");
        // The writable handle is used so that createAll can create any missing tables before the
        // first query.
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        DatabaseHelper.createAll(db);
        // User profiles load first; groups must load before their member rows, which loadGroups
        // handles internally.
        loadUserInfos(db);
        loadFriendRequests(db);
        loadFriends(db);
        loadGroups(db);
        loadAppointments(db);
        loadPkResults(db);
        // Statistics load after the database is released, outside the timed section.
        DatabaseHelper.getInstance().release(db);
        TimeLogger.stop("DataCache.loadAll");
        UsageStatistics.loadStatistics();
    }

    /**
     * Deletes the t_friend_request rows whose id column equals the given value, in its own
     * committed transaction.
     */
    public static void removeFriendRequest(long userId) {
        TimeLogger.start("DataCache.removeFriendRequest");
        SQLiteDatabase db = openTransaction();
        String where = "id=?";
        db.delete("t_friend_request", where, toStringArray(userId));
        endTransaction(db);
        TimeLogger.stop("DataCache.removeFriendRequest");
    }

    private static void loadUserInfos(SQLiteDatabase db) {
        // The cache is cleared first, so after loading it holds exactly the rows in t_userinfo.
        DataCenter.userCache.clear();
        Cursor cursor = db.query("t_userinfo", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            UserProfile u = (UserProfile) cursorToObject(UserProfile.class, cursor);
            DataCenter.userCache.put(u);
        }
        cursor.close();
    }

    private static void deleteTable(SQLiteDatabase db, String table) {
        db.delete(table, null, null);
    }

    /**
     * The signed-in user's id is removed from the caller's set first, so that user's own profile
     * is never written to t_userinfo. Each other id is looked up in DataCenter.userCache and
     * written with replace, which inserts the row or overwrites it by primary key.
     */
    private static void saveUserInfos(SQLiteDatabase db, Set<Long> userIds) {
        userIds.remove(UserSession.getInstance().id);
        for (Long id : userIds) {
            UserProfile u = (UserProfile) DataCenter.userCache.get(id);
            ContentValues cvs = toContentValues(u);
            db.replace("t_userinfo", null, cvs);
        }
    }

    /**
     * Writes each request row and records both the sender and receiver ids, so both profiles are
     * saved afterwards.
     */
    private static void saveFriendRequestList(SQLiteDatabase db, Set<Long> userIds, List<FriendRequest> list) {
        for (FriendRequest request : list) {
            ContentValues cvs = toContentValues(request);
            db.replace("t_friend_request", null, cvs);
            userIds.add(request.getUserFrom().id);
            userIds.add(request.getUserTo().id);
        }
    }

    /**
     * Upserts one appointment and the profiles it refers to in a single transaction, leaving the
     * rest of the table untouched.
     */
    public static void updateAppointment(Invitation invitation) {
        TimeLogger.start("DataCache.updateAppointment");
        SQLiteDatabase db = openTransaction();
        Set<Long> userIds = Sets.newHashSet();
        saveAppointmentList(db, userIds, wrapInList(invitation));
        saveUserInfos(db, userIds);
        endTransaction(db);
        TimeLogger.stop("DataCache.updateAppointment");
    }

    /**
     * Same single-item pattern as updateAppointment, for the t_friend row of one friend.
     */
    public static void updateFriend(Friend friend) {
        TimeLogger.start("DataCache.updateFriend");
        SQLiteDatabase db = openTransaction();
        Set<Long> userIds = Sets.newHashSet();
        saveFriendList(db, userIds, wrapInList(friend));
        saveUserInfos(db, userIds);
        endTransaction(db);
        TimeLogger.stop("DataCache.updateFriend");
    }

    public static void updateFriendRequest(FriendRequest request) {
        TimeLogger.start("DataCache.updateFriendRequest");
        SQLiteDatabase db = openTransaction();
        Set<Long> userIds = Sets.newHashSet();
        saveFriendRequestList(db, userIds, wrapInList(request));
        saveUserInfos(db, userIds);
        endTransaction(db);
        TimeLogger.stop("DataCache.updateFriendRequest");
    }

    /**
     * A group the user is no longer a member of is deleted, together with its member rows, rather
     * than saved.
     */
    public static void updateGroup(Group group) {
        if (!group.isMember()) {
            removeGroup(group.id);
        } else {
            TimeLogger.start("DataCache.updateGroup");
            SQLiteDatabase db = openTransaction();
            Set<Long> userIds = Sets.newHashSet();
            saveGroupList(db, userIds, wrapInList(group));
            saveUserInfos(db, userIds);
            endTransaction(db);
            TimeLogger.stop("DataCache.updateGroup");
        }
    }

    /**
     * Upserts one pk record and the profiles of both its users.
     */
    public static void updatePkResult(PkRecord record) {
        TimeLogger.start("DataCache.updatePkResult");
        SQLiteDatabase db = openTransaction();
        Set<Long> userIds = Sets.newHashSet();
        savePkResultList(db, userIds, wrapInList(record));
        saveUserInfos(db, userIds);
        endTransaction(db);
        TimeLogger.stop("DataCache.updatePkResult");
    }

    /**
     * Turns each value into text for SQLite selection arguments; for example, (42L, 42L) becomes
     * {"42", "42"}.
     */
    private static String[] toStringArray(Object... values) {
        String[] ss = new String[values.length];
        for (int i = 0; i < ss.length; i++) {
            ss[i] = String.valueOf(values[i]);
        }
        return ss;
    }

    /**
     * Returns a raw list so that one item can be passed to any of the typed save*List methods.
     */
    private static List wrapInList(Object value) {
        List list = com.google.common.collect.Lists.newArrayList();
        list.add(value);
        return list;
    }

    /**
     * Empties all seven tables inside one transaction, which commits when endTransaction runs.
     */
    public static void clearAll() {
        SQLiteDatabase db = openTransaction();
        deleteTable(db, "t_friend_request");
        deleteTable(db, "t_friend");
        deleteTable(db, "t_group");
        deleteTable(db, "t_group_member");
        deleteTable(db, "t_appointment");
        deleteTable(db, "t_userinfo");
        deleteTable(db, "t_pk");
        endTransaction(db);
    }

    /**
     * Besides the friend row, this drops every friend request in which that user is the sender or
     * the receiver.
     */
    public static void removeFriend(long friendId) {
        TimeLogger.start("DataCache.removeFriend");
        SQLiteDatabase db = openTransaction();
        db.delete("t_friend", "id=?", toStringArray(friendId));
        db.delete("t_friend_request", "user_from = ? or user_to = ?", toStringArray(friendId, friendId));

        endTransaction(db);
        TimeLogger.stop("DataCache.removeFriend");
    }

    private static void loadFriendRequests(SQLiteDatabase db) {
        // The cache is cleared first so that requests deleted from the table do not linger in
        // memory.
        DataCenter.friendRequestCache.clear();
        Cursor cursor = db.query("t_friend_request", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            FriendRequest request = (FriendRequest) cursorToObject(FriendRequest.class, cursor);
            DataCenter.friendRequestCache.put(request);
        }
        cursor.close();
    }

    private static void saveUserFriendRequests(SQLiteDatabase db, Set<Long> userIds) {
        saveFriendRequestList(db, userIds, UserSession.getInstance().getSortedFriendRequests());
    }

    /**
     * Only the friend's own id is collected for the profile save.
     */
    private static void saveFriendList(SQLiteDatabase db, Set<Long> userIds, List<Friend> list) {
        for (Friend friend : list) {
            ContentValues cvs = toContentValues(friend);
            db.replace("t_friend", null, cvs);
            userIds.add(friend.id);
        }
    }

    /**
     * clearAll commits in its own transaction before the save transaction opens, so a failure
     * between the two leaves the tables empty. User infos are saved last so that they cover every
     * id collected along the way.
     */
    public static void saveAll() {
        TimeLogger.start("DataCache.saveAll");
        clearAll();
        // A linked set keeps the ids in the order they were collected, so profiles are written in
        // that order.
        Set<Long> userIds = Sets.newLinkedHashSet();
        SQLiteDatabase db = openTransaction();
        saveUserFriendRequests(db, userIds);
        saveUserFriends(db, userIds);
        saveUserGroups(db, userIds);
        saveUserAppointments(db, userIds);
        saveUserPkResults(db, userIds);
        saveUserInfos(db, userIds);
        endTransaction(db);
        TimeLogger.stop("DataCache.saveAll");
        // Statistics are saved after the data transaction has been committed.
        UsageStatistics.saveStatistics();
    }

    /**
     * Member rows have ids of the form "<groupId>-...", so LIKE with a trailing % removes them
     * all. For example, group 12 gives the pattern "12-%", which matches "12-5" but not "123-5".
     */
    public static void removeGroup(long groupId) {
        TimeLogger.start("DataCache.removeGroup");
        SQLiteDatabase db = openTransaction();
        String where = "id=?";
        db.delete("t_group", where, toStringArray(groupId));
        String where2 = "id like ?";
        db.delete("t_group_member", where2, toStringArray(groupId + "-%"));
        endTransaction(db);
        TimeLogger.stop("DataCache.removeGroup");
    }

    private static void loadFriends(SQLiteDatabase db) {
        DataCenter.friendCache.clear();
        Cursor cursor = db.query("t_friend", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Friend f = (Friend) cursorToObject(Friend.class, cursor);
            DataCenter.friendCache.put(f);
        }
        cursor.close();
    }

    private static void saveUserFriends(SQLiteDatabase db, Set<Long> userIds) {
        saveFriendList(db, userIds, UserSession.getInstance().getFriends());
    }

    /**
     * For each group, the group row is replaced and its old member rows are deleted by id prefix,
     * so members who have left are not kept. The new member rows are collected and written only
     * after every group has been processed, and each member's id is added for the profile save.
     */
    private static void saveGroupList(SQLiteDatabase db, Set<Long> userIds, List<Group> list) {
        List<GroupMemberRow> members = com.google.common.collect.Lists.newArrayList();
        for (Group g : list) {
            ContentValues cvs = toContentValues(g);
            db.replace("t_group", null, cvs);
            db.delete("t_group_member", "id like ?", toStringArray(g.id + "-%"));
            for (GroupMember m : g.getMembers()) {
                members.add(new GroupMemberRow(g, m));
                userIds.add(m.id);
            }
        }
        for (GroupMemberRow m : members) {
            ContentValues cvs = toContentValues(m);
            db.replace("t_group_member", null, cvs);
        }
    }

    /**
     * Rewrites t_friend_request from the session's sorted request list, then saves the profiles it
     * refers to.
     */
    public static void saveFriendRequests() {
        TimeLogger.start("DataCache.saveFriendRequests");
        SQLiteDatabase db = openTransaction();
        Set<Long> userIds = Sets.newHashSet();
        deleteTable(db, "t_friend_request");
        saveUserFriendRequests(db, userIds);
        saveUserInfos(db, userIds);
        endTransaction(db);
        TimeLogger.stop("DataCache.saveFriendRequests");
    }

    /**
     * Deletes a single appointment row by id in its own transaction.
     */
    public static void removeAppointment(long id) {
        TimeLogger.start("DataCache.removeAppointment");
        SQLiteDatabase db = openTransaction();
        String where = "id=?";
        db.delete("t_appointment", where, toStringArray(id));
        endTransaction(db);
        TimeLogger.stop("DataCache.removeAppointment");
    }

    /**
     * Groups are cached before member rows are read, so that each member can be attached to its
     * group. A member row whose group is not in the cache is dropped.
     */
    private static void loadGroups(SQLiteDatabase db) {
        DataCenter.groupCache.clear();
        Cursor cursor = db.query("t_group", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Group g = (Group) cursorToObject(Group.class, cursor);
            DataCenter.groupCache.put(g);
        }
        cursor.close();
        Cursor cursor2 = db.query("t_group_member", null, null, null, null, null, null);
        while (cursor2.moveToNext()) {
            GroupMemberRow gm = (GroupMemberRow) cursorToObject(GroupMemberRow.class, cursor2);
            Group g = (Group) DataCenter.groupCache.get(gm.getGroupId());
            if (g != null) {
                g.addMember(gm.getMember());
            }
        }
        cursor2.close();
    }

    /**
     * The source is the session's sorted group list, so only groups held by the session are
     * written.
     */
    private static void saveUserGroups(SQLiteDatabase db, Set<Long> userIds) {
        saveGroupList(db, userIds, UserSession.getInstance().getSortedGroups());
    }

    /**
     * Only the admin user's id is collected; other participants' profiles are not saved here.
     */
    private static void saveAppointmentList(SQLiteDatabase db, Set<Long> userIds, List<Invitation> list) {
        for (Invitation iv : list) {
            ContentValues cvs = toContentValues(iv);
            db.replace("t_appointment", null, cvs);
            userIds.add(iv.getAdminUser().id);
        }
    }

    /**
     * Wipes both group tables and rewrites them from the session, so groups missing from the
     * session disappear.
     */
    public static void saveGroups() {
        TimeLogger.start("DataCache.saveGroups");
        SQLiteDatabase db = openTransaction();
        Set<Long> userIds = Sets.newHashSet();
        deleteTable(db, "t_group");
        deleteTable(db, "t_group_member");
        saveUserGroups(db, userIds);
        saveUserInfos(db, userIds);
        endTransaction(db);
        TimeLogger.stop("DataCache.saveGroups");
    }

    /**
     * Deletes one pk record by id; the profiles it referred to are kept.
     */
    public static void removePkResult(long id) {
        TimeLogger.start("DataCache.removePkResult");
        SQLiteDatabase db = openTransaction();
        String where = "id=?";
        db.delete("t_pk", where, toStringArray(id));
        endTransaction(db);
        TimeLogger.stop("DataCache.removePkResult");
    }

    private static void loadAppointments(SQLiteDatabase db) {
        DataCenter.invitationCache.clear();
        // The session's event ids are cleared before the loop, so repeated loads do not pile up
        // duplicates.
        UserSession.getInstance().clearEventIds();
        Cursor cursor = db.query("t_appointment", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            Invitation iv = (Invitation) cursorToObject(Invitation.class, cursor);
            DataCenter.invitationCache.put(iv);
            UserSession.getInstance().addEvent(iv);
        }
        cursor.close();
    }

    private static void saveUserAppointments(SQLiteDatabase db, Set<Long> userIds) {
        saveAppointmentList(db, userIds, UserSession.getInstance().getEvents());
    }

    /**
     * Both user_from and user_to are collected so that both sides' profiles are saved.
     */
    private static void savePkResultList(SQLiteDatabase db, Set<Long> userIds, List<PkRecord> list) {
        for (PkRecord r : list) {
            ContentValues cvs = toContentValues(r);
            db.replace("t_pk", null, cvs);
            userIds.add(r.user_from);
            userIds.add(r.user_to);
        }
    }

    /**
     * Full rewrite of t_appointment from the session's events, followed by the profiles of their
     * admins.
     */
    public static void saveAppointments() {
        TimeLogger.start("DataCache.saveAppointments");
        SQLiteDatabase db = openTransaction();
        Set<Long> userIds = Sets.newHashSet();
        deleteTable(db, "t_appointment");
        saveUserAppointments(db, userIds);
        saveUserInfos(db, userIds);
        endTransaction(db);
        TimeLogger.stop("DataCache.saveAppointments");
    }

    private static void loadPkResults(SQLiteDatabase db) {
        // Clears the pk cache and refills it row by row from t_pk.
        DataCenter.pkCache.clear();
        Cursor cursor = db.query("t_pk", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            PkRecord r = (PkRecord) cursorToObject(PkRecord.class, cursor);
            DataCenter.pkCache.put(r);
        }
        cursor.close();
    }

    /**
     * Unlike the other save helpers, this reads from DataCenter.pkCache rather than from
     * UserSession.
     */
    private static void saveUserPkResults(SQLiteDatabase db, Set<Long> userIds) {
        savePkResultList(db, userIds, DataCenter.pkCache.values());
    }

    /**
     * Every caller pairs this with endTransaction, which commits the work and releases the handle.
     */
    private static SQLiteDatabase openTransaction() {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        db.beginTransaction();
        return db;
    }

    /**
     * The transaction is marked successful without any check, so ending it commits everything done
     * since openTransaction; release then hands the database back to DatabaseHelper.
     */
    private static void endTransaction(SQLiteDatabase db) {
        db.setTransactionSuccessful();
        db.endTransaction();
        DatabaseHelper.getInstance().release(db);
    }

}
