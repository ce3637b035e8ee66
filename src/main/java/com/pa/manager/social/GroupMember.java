/*
 * A group member is a contact that can carry a group nickname, which takes precedence in the
 * displayed name. parse and parseList build members from server maps.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupMember extends Contact {

    public String nickname = null;

    public GroupMember() {
    }

    public GroupMember(long id) {
        super(id);
    }

    public GroupMember(long userId, String nickname) {
        super(userId);
        this.nickname = nickname;
    }

    @Override
    public String getDisplayName() {
        // A null or empty nickname falls back to the contact's own display name.
        return !StringUtils.isEmpty(nickname)? nickname : super.getDisplayName();
    }

    public static GroupMember parse(Map<String, Object> source) {
        GroupMember member = new GroupMember();
        // Only the id is taken from the nested "user_info" map; the rest of that profile is not
        // kept on the member.
        member.id = UserProfile.fromMap((Map) source.get("user_info")).id;
        member.nickname = JsonUtil.getString(source, "group_nickname");
        return member;
    }

    /**
     * Members are returned in the same order as the source maps.
     */
    public static List<GroupMember> parseList(List<Map<String, Object>> source) {
        List<GroupMember> list = new ArrayList<GroupMember>();
        for (Map<String, Object> item : source) {
            list.add(parse(item));
        }
        return list;
    }
}
