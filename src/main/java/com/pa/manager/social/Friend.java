package com.pa.manager.social;

import com.pa.manager.annotation.CacheField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Friend extends Contact {
	
	public Friend() {	
	}

    public Friend(long userId) {
        super(userId);
    }


	/**
	 * Returns null for a null map. As a side effect it stores the parsed friend in
	 * DataCenter.friendCache, which is what isFriend and getDisplayName read.
	 */
	public static Friend parse(Map<String, Object> source) {
		if (source == null) {
			return null;
		}
		Friend friend = new Friend();
		UserProfile userInfo = UserProfile.fromMap((Map) source.get("userInfo"));
		friend.id = userInfo.id;
		friend.remarks = JsonUtil.getString(source, "remarks");
		DataCenter.friendCache.put(friend);
		return friend;
	}

	/**
	 * Each entry goes through parse, so every element is also cached. A null entry yields a null
	 * element in the list.
	 */
	public static List<Friend> parseList(List<Map<String, Object>> source) {
		List<Friend> friends = new ArrayList<Friend>();
		for (Map<String, Object> friendMap : source) {
			friends.add(parse(friendMap));
		}
		return friends;
	}

    @CacheField
	public String remarks;
	
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	public String getRemarks() {
		return remarks;
	}

	public String getNickname() {
        return getUser().getNickname();
    }
}
