/*
 * Parses comparison records between two users from server maps, caches each in DataCenter.pkCache
 * and keeps only user ids, which getUserFrom and getUserTo look up in DataCenter.userCache.
 * parseList returns the records sorted by descending id. getStateForViewer flips a stored win or
 * fail when the session user is the target.
 */
package com.pa.manager.social;

import com.google.common.collect.Lists;
import com.pa.manager.annotation.CacheField;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PkRecord implements Keyed, Comparable {
	
	@CacheField(primary=true)
	public long id;
	
	@CacheField
	public PkResult state;
	
	@CacheField
	public PkCycle range;
	
	@CacheField(user=true)
	public long user_from;
	
	@CacheField(user=true)
	public long user_to;

	@CacheField
	public String create_time;
	
	@CacheField
	public String data_from;
	
	@CacheField
	public String data_to;
	
	@CacheField
	public int unread;
	
	/**
	 * Every freshly parsed record is marked unread (1) and cached in DataCenter.pkCache. Unknown
	 * result codes become fail.
	 */
	public static PkRecord parse(Map<String, Object> source) {
		PkRecord record = new PkRecord();

		record.id = JsonUtil.getLong(source, "pk_id");
		record.state = PkResult.fromCode(JsonUtil.getString(source, "pk_result"));
		record.range = PkCycle.fromCode(JsonUtil.getString(source, "pk_cycle"));
		// When fromMap yields null, the setter puts the session user's id in that slot.
		record.setUserFrom(UserProfile.fromMap(JsonUtil.getMapOrDefault(source, "initiator", (Map) null)));
		record.setUserTo(UserProfile.fromMap(JsonUtil.getMapOrDefault(source, "target", (Map) null)));

		record.create_time = JsonUtil.getString(source, "pk_time");
		record.data_from = JsonUtil.getString(source, "initiator_percent");
		record.data_to = JsonUtil.getString(source, "target_percent");
		record.unread = 1;
		
		DataCenter.pkCache.put(record);
		return record;
	}

    public static List<PkRecord> parseList(List<Map<String, Object>> source) {
        List<PkRecord> list = Lists.newArrayList();
        for (Map<String, Object> item : source) {
            list.add(parse(item));
        }
        // compareTo orders by descending id, so the highest id comes first.
        Collections.sort(list);
        return list;
    }

    private void setUserFrom(UserProfile user) {
        this.user_from = (user == null)? UserSession.getInstance().id : user.id;
    }

    public void setUserTo(UserProfile user) {
        this.user_to = (user == null)? UserSession.getInstance().id : user.id;
    }

	@Override
	public Object getKey() {
		return getId();
	}

    public int compareById(PkRecord other) {
        return -Long.compare(this.id, other.id); //DESC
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

    /**
     * Strips every percent sign, so "75%" gives "75"; a null value throws NullPointerException.
     */
    public String getDataFromPercent() {
        return data_from.replace("%", "");
    }

    public String getDataToPercent() {
        return data_to.replace("%", "");
    }

    public PkResult getStateForViewer() {
        PkResult point = this.state;
        // Example: for the target, a stored win becomes fail and a fail becomes win. A draw, and
        // any viewer who is not the target, get the stored value.
        if (this.user_to == UserSession.getInstance().id) {
            switch (point) {
            case win:
                point = PkResult.fail;
                break;
            case fail:
                point = PkResult.win;
                break;
            case draw:
                break;
            }
        }
        return point;
    }

    public boolean isCurrentUserTarget() {
        return this.user_to == UserSession.getInstance().id;
    }

    @Override
    public int compareTo(Object o) {
        return compareById((PkRecord)o);
    }
}
