/*
 * Cache row for one member of one group. It packs the group and user ids into a single primary-key
 * string and keeps the member's nickname in that group. The getters split that key to rebuild the
 * GroupMember and its group id.
 */
package com.pa.manager.social;

import com.pa.manager.annotation.CacheField;

public class GroupMemberRow {

    @CacheField(primary = true)
    public String id;

    @CacheField
    public String group_nickname;

    /**
     * Leaves both fields null; getGroupId and getMember need id set before use.
     */
    public GroupMemberRow() {}

    public GroupMemberRow(Group group, GroupMember member) {
        // The id packs the group id and the user id as "groupId-userId", for example "12-345".
        // getGroupId and getMember split it back apart on the dash.
        this.id = group.id +"-" + member.id;
        this.group_nickname = member.nickname;
    }

    public long getGroupId() {
        // Relies on neither id containing a dash. Part 0 is the group id and part 1 is the user
        // id.
        return Long.parseLong(id.split("-")[0]);
    }

    public GroupMember getMember() {
        long userId = Long.parseLong(id.split("-")[1]);
        return new GroupMember(userId, group_nickname);
    }
}
