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
	 * Every freshly parsed record is marked unread (1) and cached in DataCenter.pkRecords. Unknown
	 * result codes become fail.
	 */
	public static PkRecord parse(Map<String, Object> source) {
		PkRecord record = new PkRecord();

		record.id = JsonUtil.longOf(source, "pk_id");
		record.state = PkResult.fromCode(JsonUtil.stringOf(source, "pk_result"));
		record.range = PkCycle.fromCode(JsonUtil.stringOf(source, "pk_cycle"));
		record.setUserFrom(UserProfile.fromMap(JsonUtil.mapOf(source, "initiator", (Map) null)));
		record.setUserTo(UserProfile.fromMap(JsonUtil.mapOf(source, "target", (Map) null)));

		record.create_time = JsonUtil.stringOf(source, "pk_time");
		record.data_from = JsonUtil.stringOf(source, "initiator_percent");
		record.data_to = JsonUtil.stringOf(source, "target_percent");
		record.unread = 1;
		
		DataCenter.pkRecords.put(record);
		return record;
	}

    /**
     * Sorted by descending id via compareTo.
     */
    public static List<PkRecord> parseList(List<Map<String, Object>> source) {
        List<PkRecord> list = Lists.a();
        for (Map<String, Object> item : source) {
            list.add(parse(item));
        }
        Collections.sort(list);
        return list;
    }

    /**
     * A missing initiator or target map means that side is the current user.
     */
    private void setUserFrom(UserProfile user) {
        this.user_from = (user == null)? UserSession.getCurrentUser().id : user.id;
    }

    public void setUserTo(UserProfile user) {
        this.user_to = (user == null)? UserSession.getCurrentUser().id : user.id;
    }

	@Override
	public Object getKey() {
		return getId();
	}

    /**
     * Descending by id, so larger ids, which are taken as newer, come first.
     */
    public int compareById(PkRecord other) {
        return -ArrayUtils2.compare(this.id, other.id); //DESC
    }

    public Long getId() {
        return id;
    }

    public UserProfile getUserFrom() {
        return (UserProfile) DataCenter.users.get(this.user_from);
    }

	public UserProfile getUserTo() {
        return (UserProfile) DataCenter.users.get(this.user_to);
    }

    /**
     * Strips "%" so the value can be shown or parsed as a number. For example, "45%" becomes "45".
     * Throws if data_from is null.
     */
    public String getDataFromPercent() {
        return data_from.replace("%", "");
    }

    public String getDataToPercent() {
        return data_to.replace("%", "");
    }

    /**
     * pk_result is stored from the initiator's side. When the viewer is the target, win and fail
     * swap and draw stays as is. For example, stored win shows as fail to the target.
     */
    public PkResult getStateForViewer() {
        PkResult point = this.state;
        if (this.user_to == UserSession.getCurrentUser().id) {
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
        return this.user_to == UserSession.getCurrentUser().id;
    }

    @Override
    public int compareTo(Object o) {
        return compareById((PkRecord)o);
    }
}
