/*
 * Keeps the signed-in user out of the user cache: a lookup of the session's id returns the session
 * object, and a put with that id is ignored, so that user is always read from the session.
 */
package com.pa.manager.social;

final class UserCache extends DataCenter {
    
	UserCache() {
    }

    public UserProfile getUser(Long id) {
        UserSession current = UserSession.getInstance();
        return current.id != id.longValue() ? (UserProfile) super.get(id) : current;
    }

    @Override
    public Keyed get(Object obj) {
        return getUser((Long) obj);
    }

    public void putUser(UserProfile contact) {
        if (contact.id != UserSession.getInstance().id) {
            super.put(contact);
        }
    }

    @Override
    public void put(Keyed cache) {
        putUser((UserProfile) cache);
    }
}
