/*
 * Parses friend requests from server maps into cacheable records that keep only user ids. The
 * sender and receiver profiles are looked up in DataCenter.userCache on each getter call.
 * parseList parses each item, which also caches it, and then sorts the list newest first by the
 * text of request_time.
 */
package com.pa.manager.social;

import com.pa.manager.annotation.CacheField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FriendRequest implements Keyed, Comparable {
	
	@CacheField(primary=true)
	public long id;
	
	@CacheField(user=true)
	public long user_from;
	
	@CacheField(user=true)
	public long user_to;
	
	@CacheField
	public String verify_content;
	
	@CacheField
	public String request_time;
	
	@CacheField
	public RequestState state;
	
	/**
	 * Caches the request in DataCenter.friendRequestCache. A missing "from" or "to" map is filled in with
	 * the current user's id by the setters.
	 */
	public static FriendRequest parse(Map<String, Object> source) {
		FriendRequest request = new FriendRequest();
		request.id = JsonUtil.getLong(source, "request_id");
		request.verify_content = JsonUtil.getString(source, "verify_content");
		request.request_time = JsonUtil.getString(source, "request_time");
		request.state = RequestState.fromCode(JsonUtil.getString(source, "state"));
		request.setUserFrom(UserProfile.fromMap(JsonUtil.getMapOrDefault(source, "from", (Map) null)));
		request.setUserTo(UserProfile.fromMap(JsonUtil.getMapOrDefault(source, "to", (Map) null)));
		DataCenter.friendRequestCache.put(request);
		return request;
	}

    public static List<FriendRequest> parseList(List<Map<String, Object>> source) {
        List<FriendRequest> list = new ArrayList<FriendRequest>();
        for (Map<String, Object> item : source) {
            list.add(parse(item));
        }
        // Sorting uses compareTo, which negates the request_time string comparison, so the list
        // ends up descending.
        Collections.sort(list);
        return list;
    }

    /**
     * A null profile makes the current session user the sender.
     */
    private void setUserFrom(UserProfile user) {
        this.user_from = (user == null)? UserSession.getInstance().id : user.id;
    }

    private void setUserTo(UserProfile user) {
        this.user_to = (user == null)? UserSession.getInstance().id : user.id;
    }

	@Override
	public Object getKey() {
		return getId();
	}

    /**
     * Plain text comparison, negated: if this request's time string sorts after the other's, the
     * result is negative and this request comes first.
     */
    public int compareRequestTime(FriendRequest otherRequest) {
        return -this.request_time.compareTo(otherRequest.request_time);
    }

    @Override
    public int compareTo(Object o) { //DESC
        return compareRequestTime((FriendRequest)o);
    }

    public Long getId() {
        return id;
    }

    public UserProfile getUserFrom() {
        return (UserProfile) DataCenter.userCache.get(this.user_from);
    }

    public UserProfile getUserTo() {
        return (UserProfile) DataCenter.userCache.get(this.user_to);
    }
}
