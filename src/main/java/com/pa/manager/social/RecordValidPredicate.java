package com.pa.manager.social;

class RecordValidPredicate
    implements com.google.common.base.Predicate
{

    final UserSession owner;

    RecordValidPredicate(UserSession userSession)
    {
        owner = userSession;
    }

    /**
     * Accepts a group only when its isMember() is true.
     */
    public boolean isValidRecord(Group group)
    {
        return group.isMember();
    }

    @Override
    public boolean apply(Object obj)
    {
        return isValidRecord((Group)obj);
    }
}
