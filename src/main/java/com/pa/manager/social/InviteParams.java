/*
 * Read-only view over the map decoded from an invite link. With a null map it reports UNKNOW and 0
 * for every id.
 */
package com.pa.manager.social;

import java.util.Map;

public class InviteParams
{
    private Map params;

    InviteParams(Map map) {
        params = map;
    }

    public final InviteOperation getOperation() {
        if (params == null) {
            return InviteOperation.UNKNOW;
        }

        // A missing "op" defaults to 0, which is UNKNOW. An ordinal past the last constant, for
        // example 9 with four constants, also gives UNKNOW.
        int ordinal = JsonUtil.getIntOrDefault(params, "op", 0);
        InviteOperation[] vals = InviteOperation.values();
        return ordinal < vals.length ? vals[ordinal] : InviteOperation.UNKNOW;
    }

    public final long getUserId() {
        return params == null ? 0L : JsonUtil.getLong(params, "user_id");
    }

    public final long getGroupId() {
        return params == null ? 0L : JsonUtil.getLong(params, "group_id");
    }

    public final long getInvitationId() {
        return params == null ? 0L : JsonUtil.getLong(params, "invitation_id");
    }
}
