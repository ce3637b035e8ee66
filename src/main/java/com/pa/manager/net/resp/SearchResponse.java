/*
 * Splits one search response into users, groups and four invitation lists grouped by matched
 * field. Invitations arrive once in "inviData" and are indexed by id. The "inviGroupData" map then
 * lists ids per field, and each id is looked up in that index. The invitation lists start empty
 * and are only filled on result 1, so a failed result leaves them empty rather than null.
 */
package com.pa.manager.net.resp;

import com.google.common.collect.Maps;
import com.google.common.collect.Lists;
import com.pa.manager.social.ApiResult;
import com.pa.manager.social.Group;
import com.pa.manager.social.Invitation;
import com.pa.manager.social.JsonUtil;
import com.pa.manager.social.UserProfile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResponse extends ApiResult {

	public List<UserProfile> users = Lists.newArrayList();
	public List<Group> groups = Lists.newArrayList();
	public List<Invitation> initiators = Lists.newArrayList();
	public List<Invitation> sites = Lists.newArrayList();
	public List<Invitation> titles = Lists.newArrayList();
	public List<Invitation> relatedInvitations = Lists.newArrayList();
	
	public SearchResponse(Map<String, Object> map) {
		super(map);
		if(result == 1){
			users = UserProfile.fromMapList(JsonUtil.getListOrDefault(map, "userSearchData", Lists.<Object>newArrayList()));
			groups = Group.parseList(JsonUtil.getListOrDefault(map, "groupData",Lists.<Object>newArrayList()));
			List<Invitation> invitations = Invitation.fromBriefMapList(JsonUtil.getListOrDefault(map, "inviData", Lists.<Object>newArrayList()));
			Map<Long, Invitation> invitationsById = Maps.newHashMap();
			for(Invitation inv : invitations){
				// A later invitation with the same id replaces an earlier one in the index.
				invitationsById.put(inv.id, inv);
			}
			// ids of the matched invitations, grouped by the field that matched
			Map<String, Object> groupData = JsonUtil.getMapOrDefault(map, "inviGroupData", new HashMap<String, Object>());
			// An id that is absent from the index adds null to the list: for example, "initiator"
			// [4, 9] with only 4 parsed gives [inv4, null].
			for(long id:JsonUtil.getLongArray(groupData, "initiator", new long[0])){
				initiators.add(invitationsById.get(id));
			}
			for(long id:JsonUtil.getLongArray(groupData, "site", new long[0])){
				sites.add(invitationsById.get(id));
			}
			for(long id:JsonUtil.getLongArray(groupData, "title", new long[0])){
				titles.add(invitationsById.get(id));
			}
			for(long id:JsonUtil.getLongArray(groupData, "related", new long[0])){
				relatedInvitations.add(invitationsById.get(id));
			}
		}
	}

}
