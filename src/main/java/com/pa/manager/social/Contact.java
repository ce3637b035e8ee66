/*
 * Identifies a contact by a user id and looks up everything else in shared caches: the profile in
 * DataCenter.userCache and friend remarks in DataCenter.friendCache. Ordering and equality both go
 * by id alone, and static helpers let callers mix Contact objects with raw ids.
 */
package com.pa.manager.social;

import com.pa.manager.annotation.CacheField;

import java.util.List;

/**
 * Abstraction of a user's contact.
 */
public class Contact implements Keyed, Comparable {

	@CacheField(primary=true, user=true)
	public long id;

	Contact() {
	}

    public Contact(long userId) {
        this.id = userId;
    }

    /**
     * A Contact gives its id field, and anything else is handed to JsonUtil.toLong, so lists may
     * hold raw ids.
     */
    public static long idOf(Object contact) {
        return ((contact instanceof Contact))? ((Contact)contact).id : JsonUtil.toLong(contact);
    }

    /**
     * Scans the list in order, comparing ids through idOf, so both sides may be Contacts or raw
     * ids; an empty list returns false.
     */
    public static boolean containsId(List contacts, Object contacOrId) {
        final long idToFind = Contact.idOf(contacOrId);
        for (Object contact : contacts) {
            if (Contact.idOf(contact) == idToFind) {
                return true;
            }
        }
        return false;
    }

	@Override
	public Object getKey() {
		return getId();
	}

    public int compareById(Contact otherContact) {
        return Long.compare(this.id, otherContact.id);
    }

	public UserProfile getUser() {
		return (UserProfile) DataCenter.userCache.get(this.id);
	}

    public final boolean isFriend() {
        return DataCenter.friendCache.get(this.id) != null;
    }

	/**
	 * Non-empty friend remarks win over the profile nickname; with no cached profile the result is
	 * an empty string, not null.
	 */
	public String getDisplayName() {
		Friend friend = (Friend) DataCenter.friendCache.get(this.id);
		if (friend != null && !StringUtils.isEmpty(friend.remarks)) {
			return friend.remarks;
		}
		UserProfile user = getUser();
		return user != null? user.getNickname() : "";
	}

	/**
	 * Unlike getDisplayName, this and the other profile getters below assume the user is present
	 * in DataCenter.userCache.
	 */
	public String getIcon() {
		return getUser().getIcon();
	}

	@Override
	public int compareTo(Object o) {
		// The cast means that comparing against a non-Contact throws ClassCastException.
		return this.compareById((Contact)o);
	}

    public String getPhone() {
        return getUser().getPhone();
    }

    public String getRegion() {
        return getUser().getRegion();
    }

    public String getGender() {
        return getUser().getGender();
    }

    /**
     * Equality needs the exact same runtime class, so a Friend never equals a GroupMember with
     * the same id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        else if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        else {
            Contact other = (Contact) obj;
            return (this.id == other.id);
        }
    }

    public Long getId() {
        return id;
    }
}
