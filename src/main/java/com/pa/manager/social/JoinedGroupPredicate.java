/*
 * Guava Predicate for filtering group collections down to the groups the user belongs to. apply
 * casts each element to Group, so a non-Group element throws ClassCastException.
 */
package com.pa.manager.social;

class JoinedGroupPredicate
    implements com.google.common.base.Predicate
{

    final UserSession owner;

    JoinedGroupPredicate(UserSession userSession)
    {
        owner = userSession;
    }

    /**
     * Accepts a group only when its isMember() is true.
     */
    public boolean isJoined(Group group)
    {
        return group.isMember();
    }

    @Override
    public boolean apply(Object obj)
    {
        return isJoined((Group)obj);
    }
}
