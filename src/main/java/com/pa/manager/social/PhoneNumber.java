/*
 * Parses a phone number entry with its relation status and, when present, the id of the linked
 * user, which getUser later looks up.
 */
package com.pa.manager.social;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PhoneNumber implements Serializable {

	public String number;
	public RelationType status;
	private long userId;

	public static PhoneNumber parse(Map<String, Object> map) {
		PhoneNumber phone = new PhoneNumber();
		phone.number = JsonUtil.getString(map, "tel_number");
		phone.status = RelationType.fromCode(JsonUtil.getString(map, "number_status"));
		Object userInfo = map.get("userInfo");
		// With no usable userInfo, userId stays 0.
		if (!JsonUtil.isNull(userInfo)) {
            UserProfile user = UserProfile.fromMap((Map) userInfo);
            phone.userId = user.id;
		}
		return phone;
	}

	public static List<PhoneNumber> parseList(List<Map<String, Object>> source) {
		List<PhoneNumber> list = new ArrayList<PhoneNumber>();
		for (Map<String, Object> item : source) {
			list.add(parse(item));
		}
		return list;
	}

    public UserProfile getUser() {
        // An id of 0 means no linked user, so null is returned without a cache lookup.
        return this.userId != 0? (UserProfile) DataCenter.userCache.get(this.userId) : null;
    }
}
