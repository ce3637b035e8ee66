/*
 * Parses comments and replies from server maps, linking each one to its invitation and users
 * through the DataCenter caches by id. fromMapList turns a list of maps into either a flat list or
 * top-level comments that carry their replies. Ordering by evaluationId is what Invitation.fromMap
 * uses to sort comments and replies.
 */
package com.pa.manager.social;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 评论和回复
 */
public class Evaluation implements Comparable  {
    /** 对应的邀请id */
       private long invitationId;

    /** 评论或回复的id */
    public long evaluationId;

    /** 创建者 */
    private long userId;

    /** 父id。如果是回复，这里就是评论的id，否则为-1 */
    public long fatherId ;

    /** 内容 */
    public String content;

    /** 评论中图片 */
    public String[] photos;

    /** 评论时间 */
    public String appraiseTime;

    /** 回复对象用户的id */
    private long targetUserId;

    /** 所属邀请 */
    public Invitation invitation;

    /** 回复列表 */
    public List<Evaluation> replies = Lists.newArrayList();


    /**
     * 从map中解析
     */
    public static Evaluation fromMap(Map<String, Object> map) {
        Evaluation result = new Evaluation();
        // The invitation comes from the cache, so it is null when that invitation has not been
        // cached yet; fromMapList drops such entries.
        result.invitationId =  JsonUtil.getLong(map, "invitation_id");
        result.invitation = (Invitation)DataCenter.invitationCache.get(Long.valueOf(result.invitationId));
        result.evaluationId = JsonUtil.getLong(map, "evaluation_id");
        // Only the creator's id is kept here; UserProfile.fromMap also caches the full profile,
        // and getUser reads it back by this id.
        result.userId = UserProfile.fromMap((Map<String, Object>)map.get("user_info")).id;
        result.content = JsonUtil.getString(map, "evaluation_content");
        result.photos = JsonUtil.getStringArray(map, "photos", new String[0]);
        // Each photo path is replaced in the same array by its resolved URL.
        for (int index = 0; index < result.photos.length; index ++) {
            result.photos[index] = ApiRequests.resolvePhotoUrl(result.photos[index]);
        }
        result.appraiseTime = JsonUtil.getString(map, "appraise_time");
        // target_user_info may be absent; fromMap then returns null and targetUserId stays 0.
        UserProfile userInfo = UserProfile.fromMap(JsonUtil.getMapOrDefault(map,"target_user_info",(Map)null));
        if (userInfo != null) {
            result.targetUserId = userInfo.id;
        }
        // A missing father_id gives -1, which marks a top-level comment.
        result.fatherId =
            JsonUtil.getLongOrDefault(map, "father_id", -1L);
        return result;
    }

    /**
     * 从列表中解析
     * @param hierarchically 是否把回复挂到所属评论下
     */
    public static List<Evaluation> fromMapList(List<Map<String, Object>> mapList, 
                                               boolean hierarchically) {
        List<Evaluation> result = new ArrayList<Evaluation>();
        Map<Long, Evaluation> idToFirstEvaluation = Maps.newHashMap();
        // Example with hierarchically true: comment 5, reply 7 with father 5 and reply 9 with
        // father 8 give [5] with replies [7]. Reply 9 is dropped because no comment 8 was seen
        // before it, and a reply listed before its own comment is dropped the same way.
        for (Map<String, Object> map : mapList) {
            Evaluation e = fromMap(map);
            if (e.invitation == null) {
                continue; // 所属邀请不在本地时跳过
            }
            // Without hierarchy every entry, reply or not, lands in the flat result.
            if (hierarchically && e.fatherId != -1) {
                Evaluation f = idToFirstEvaluation.get(e.fatherId);
                if (f != null) {
                    f.replies.add(e);
                }
            } else {
                result.add(e);
                idToFirstEvaluation.put(e.evaluationId, e);
            }
        }
        
        return result;
    }

    /**
     * 按评论id比较
     */
    public int compareByEvaluationId(Evaluation another) {
        return Long.compare(this.evaluationId, another.evaluationId);
    }

    /**
     * @return 创建者
     */
    public UserProfile getUser() {
        return (UserProfile)DataCenter.userCache.get(Long.valueOf(userId));
    }

    /**
     * @return 回复对象
     */
    public UserProfile getTargetUser() {
        return (UserProfile)DataCenter.userCache.get(Long.valueOf(targetUserId));
    }

    /**
     * @return 是否自己添加的评论，或自己发起的邀请下的评论
     */
    public boolean isMine () {
        long myId = UserSession.getInstance().id;
        // Reads invitation.admin, so it relies on the invitation link set by fromMap or deepCopy.
        return userId == myId || invitation.admin == myId;
    }

    @Override
    public int compareTo(Object another) {
        // The cast means comparing with a non-Evaluation throws ClassCastException;
        // Collections.sort uses this for ascending id order.
        return compareByEvaluationId((Evaluation)another);
    }

}
