/*
 * Holds a group's cached attributes and an in-memory list of GroupMember entries. Members can be
 * added or removed as GroupMember, Contact or raw id, all resolved through Contact.idOf, and the
 * first list entry is treated as the owner. Several methods look up the current user through
 * UserSession to find or change their own membership. parse fills a group from a server map,
 * replaces the member list and stores the group in DataCenter.groupCache.
 */
package com.pa.manager.social;

import com.pa.manager.annotation.CacheField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Represents a group of users.
 */
public class Group implements Keyed, Comparable {
	
	/**
	 * Not marked with CacheField, unlike the fields below.
	 */
	public byte[] avatar;
	
	@CacheField(primary=true)
	public long id;
	
	@CacheField
	public String name;
	
	@CacheField
	public String create_time;
	
	@CacheField
	public Privacy privacy;
	
	@CacheField
	public String icon;
	
	@CacheField
	public String remarks;
	
	/**
	 * Field initializers such as the member list run before this body, so a new group starts
	 * private with an empty list.
	 */
	public Group() {
		privacy = Privacy.PRIVATE;
	}
	
	private List<GroupMember> members = new ArrayList<GroupMember>();

    /**
     * The session user is added first, so getOwner on this group returns them.
     */
    public static Group ofCurrentUser() {
        final Group group = new Group();
        group.addMember(UserSession.getInstance().id);
        return group;
    }

	@Override
	public Object getKey() {
		return getId();
	}

    public Long getId() {
        return id;
    }

    public int getMemberCount() {
		return this.members.size();
	}

    public int compareById(Group otherGroup) {
        return -Long.compare(this.id, otherGroup.id); //DESC
    }

    /**
     * Raw ids and Contacts are deduplicated by id. A GroupMember is checked with contains, which
     * uses Contact.equals, and keeps its nickname.
     */
    public void addMember(Object contact) {
        if (!(contact instanceof GroupMember)) {
            long memberId = Contact.idOf(contact);
            for (GroupMember existing : members) {
                if (existing.id == memberId) {
                    return;
                }
            }
            // Wrapping keeps every entry a GroupMember: adding 42L or a Friend with id 42 stores
            // new GroupMember(42), and a second add of either is ignored.
            this.members.add(new GroupMember(memberId));
        }
        else if (!this.members.contains(contact)) {
            this.members.add((GroupMember)contact);
        }
    }

    public void removeMember(Object contact) {
        long memberId = Contact.idOf(contact);
        // Stops at the first match. The break is needed because removing inside a for-each loop
        // and then continuing could throw ConcurrentModificationException.
        for (GroupMember existing : members) {
            if (existing.id == memberId) {
                members.remove(existing);
                break;
            }
        }
    }

    public void setNickname(String nickname) {
        // Sets the nickname on each member that has the session user's id; if the user is not a
        // member, nothing changes.
        for (GroupMember member : this.members) {
            if (member.id == UserSession.getInstance().id) {
                member.nickname = nickname;
            }
        }
    }

    public GroupMember getOwner() {
        // An empty member list throws IndexOutOfBoundsException here.
        return members.get(0);
    }

    public void addMembers(Collection contacts) {
        for (Object contact : contacts) {
            addMember(contact);
        }
    }

    public void removeMembers(Collection contacts) {
        for (Object contact : contacts) {
            removeMember(contact);
        }
    }

	@Override
	public int compareTo(Object another) { //DESC
		return compareById((Group)another);
	}

    /**
     * Returns the live list, so changes made by callers alter the group directly.
     */
    public List<GroupMember> getMembers() {
        return members;
    }

    public String getMyNickname() {
        long myId = UserSession.getInstance().id;
        for (GroupMember member : this.members) {
            if (member.id == myId) {
                return member.getDisplayName();
            }
        }
        // When the session user is not a member, the session's sign is returned instead.
        return UserSession.getInstance().getSign();
    }

    public void setMembers(List<GroupMember> members) {
        this.members = members;
    }

    /**
     * "members" must be present, since parseList iterates it. A missing privacy defaults to
     * PRIVATE's code, 1. The group is cached in DataCenter.groupCache.
     */
    public static Group parse(Map<String, Object> source) {
		Group group = new Group();

        group.id = JsonUtil.getLong(source, "group_id");
        group.name = JsonUtil.getString(source, "group_name");
        group.create_time = JsonUtil.getString(source, "create_time");
        group.icon = JsonUtil.getString(source, "icon_path");

        group.remarks = JsonUtil.getString(source, "group_remarks");

        // Replaces the list created with the object, so the server's first member becomes the
        // owner for getOwner.
        group.setMembers(GroupMember.parseList((List) source.get("members")));

        int privacyCode = JsonUtil.getIntOrDefault(source, "privacy", Privacy.PRIVATE.code);
        group.privacy = Privacy.fromCode(privacyCode);

		DataCenter.groupCache.put(group);
		return group;
	}
	
	public static List<Group> parseList(List<Map<String, Object>> source) {
		List<Group> list = new ArrayList<Group>();
		for (Map<String, Object> item : source) {
			list.add(parse(item));
		}
		return list;
	}

    public boolean isMember() {
        return Contact.containsId(members, UserSession.getInstance());
    }
}
