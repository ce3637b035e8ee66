package com.pa.manager.social;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A group member whose optional group nickname overrides the friend remark and the profile
 * nickname.
 */
public class GroupMember2 extends Contact {

    public String nickname = null;

    public GroupMember2() {
    }

    public GroupMember2(long id) {
        super(id);
    }

    public GroupMember2(long userId, String nickname) {
        super(userId);
        this.nickname = nickname;
    }

    @Override
    public String getDisplayName() {
        return !StringUtils.isEmpty(nickname)? nickname : super.getDisplayName();
    }

    /**
     * Unlike Friend.parse, this does not cache the member. It reads "user_info", not "userInfo".
     */
    public static GroupMember2 parse(Map<String, Object> source) {
        GroupMember2 member = new GroupMember2();
        member.id = UserProfile.fromMap((Map) source.get("user_info")).id;
        member.nickname = JsonUtil.getString(source, "group_nickname");
        return member;
    }

    /**
     * The source must not be null.
     */
    public static List<GroupMember2> parseList(List<Map<String, Object>> source) {
        List<GroupMember2> list = new ArrayList<GroupMember2>();
        for (Map<String, Object> item : source) {
            list.add(parse(item));
        }
        return list;
    }
}
