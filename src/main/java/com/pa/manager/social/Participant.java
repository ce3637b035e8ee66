/*
 * Pairs a contact id with that person's reply state, parsed from server maps; a new participant
 * starts as PENDING.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 参与人及其回复状态
 */
public class Participant extends Contact
{
    /** 回复状态 */
    public ResponseState state = ResponseState.PENDING;

    private Participant () {}

    public Participant (long id) {
        super(id);
    }

    public static Participant fromMap (Map<String,Object> map) {
        Participant result = new Participant();

        // The id comes from the nested user_base_info map, and UserProfile.fromMap also caches
        // that profile; an unknown response_state becomes UNJOINED.
        UserProfile userProfile = UserProfile.fromMap((Map<String, Object>)map.get("user_base_info"));
        result.id = userProfile.id;
        result.state = ResponseState.fromCode(JsonUtil.getString(map,"response_state"));

        return result;
    }

    public static List<Participant> fromMapList (List<Map<String,Object>> mapList) {
        List<Participant> result = new ArrayList<Participant>();

        for (Map<String,Object> map : mapList) {
            result.add(fromMap(map));
        }

        return result;
    }

}
