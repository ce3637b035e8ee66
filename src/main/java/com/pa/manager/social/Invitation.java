/*
 * Models an invitation event with participants, likes and comments, built or refreshed from server
 * maps and kept in DataCenter.invitationCache. fromMap reuses a cached instance with the same id,
 * so each parse updates that object in place. Brief maps set only headline fields and
 * server-supplied counts, while detail maps also replace the participant, like and evaluation
 * lists and recompute the counts from them. Participants are split into required and optional
 * lists, and queries by state merge both lists and leave out the admin. Mutators such as setLiked,
 * setMyStatus and removeEvaluationById adjust the counters together with the lists.
 */
package com.pa.manager.social;

import com.google.common.collect.Lists;
import com.pa.manager.annotation.CacheField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 邀请
 */
public class Invitation extends EventModel implements Keyed, Comparable {
    /** 邀请状态 */
    @CacheField
    public InvitationStatus status = InvitationStatus.NORMAL;

    /** 我的响应状态 */
    @CacheField
    public ResponseState my_status = ResponseState.ACCEPT;

    /** 发起人 */
    @CacheField(user = true)
    public long admin;

    /** 接受人数 */
    @CacheField
    public int accept_num = 1;

    /**
     * 必选参与人员，只在详情数据中填充
     */
    private List<Participant> requiredPersons = new ArrayList<Participant>();

    /**
     * 可选参与人员，只在详情数据中填充
     */
    private List<Participant> optionalPersons = new ArrayList<Participant>();

    /** 点赞用户的id */
    private List<Long> likeUserIds = new ArrayList<Long>();

    /** 点赞数 */
    @CacheField
    public int like_num;

    /** 评论总数（含回复） */
    @CacheField
    public int evaluation_num;

    public int getEvaluationNum() {
        return evaluation_num;
    }

    /** 评论列表 */
    private List<Evaluation> evaluations = new ArrayList<Evaluation>();
    /** 总人数 */
    @CacheField
    public int total_num;

    /**
     * 接受人数减1
     */
    public int getOtherAcceptNum () {
        // countAccepted counts every participant including the admin, so subtracting 1 leaves the
        // others; with the default of 1 this gives 0.
        return accept_num - 1;
    }

    public int getTotalNum () {
        return total_num;
    }

    /** 回复限制 */
    @CacheField
    public int response_limit = -1;

    /** 隐私设置 */
    @CacheField
    public Privacy privacy = Privacy.PRIVATE;

    /**
     * 版本号
     */
    @CacheField
    public long version;

    /**
     * 邀请中图片
     */
    @CacheField
    public String[] photos;

    /** 分享次数 */
    @CacheField
    public int share_count;
    public String getShareCountText(){
        // Caps the text: 999 shows as "999", while 1000 or more shows as "999+".
        if(share_count <= 999){
            return String.valueOf(share_count);
        }else{
            return "999+";
        }
    }

    /** 详情页url */
    @CacheField
    public String detail_url;

    /**
     * 创建一个由当前用户发起的邀请，发起人同时作为必选参与人员
     */
    public static Invitation createByCurrentUser () {
        Invitation result = new Invitation();
        // The admin becomes a required participant with the default PENDING state, and
        // getPersonsByState later filters that entry out by id.
        result.admin = UserSession.getInstance().id;
        result.addRequiredPerson(Long.valueOf(result.admin));
        return result;
    }

    @Override
    public Object getKey () {
        return getIdBoxed();
    }

    public int compareById (Invitation another) {
        // Negated so that sorting puts larger ids first; ids 3 and 8 sort as 8, 3.
        return -Long.compare(this.id, another.id);
    }

    /**
     * 按id寻找评论和回复
     */
    public Evaluation findEvaluationById (long id)
    {
        // Searches each top-level comment and then its replies, since fromMapList nests replies
        // only one level deep; returns null when no id matches.
        for (Evaluation e : evaluations) {
            if (e.evaluationId == id) {
                return e;
            } else {
                for (Evaluation r : e.replies) {
                    if (r.evaluationId == id) {
                        return r;
                    }
                }
            }
        }

        return null;
    }

    public String joinNamesByState(ResponseState state){
        // Joins display names with "、" in list order, so A, B and C give "A、B、C"; no match gives
        // an empty string, and the admin's entry is already removed by getPersonsByState.
        String names = "";
        List<Participant> persons = getPersonsByState(state);

        if(persons.size() < 1){
            return names;
        }else if(persons.size() == 1){
            names = persons.get(0).getDisplayName();
        }else{
            StringBuilder sb = new StringBuilder();
            for(int i=0;i<persons.size();i++){
                if(i == persons.size()-1){
                    sb.append(persons.get(i).getDisplayName()) ;
                }else{
                    sb.append(persons.get(i).getDisplayName()+"、");
                }
            }
            names = sb.toString();
        }
        return names;
    }

    /**
     * 简略显示的参与人员
     */
    public String getPersonSummary () {
        // Unlike joinNamesByState this uses all participants, the admin included, and names at
        // most two: one person gives "A等1人", five give "A、B等5人", none gives an empty string.
        List<Participant> allPersons = getAllPersons();

       String allPersonNamesStr;
        if (allPersons.size() < 1) {
            allPersonNamesStr = "";
        } else if (allPersons.size() == 1) {
            allPersonNamesStr = allPersons.get(0).getDisplayName() + "等" + "1人";
        } else {
            String personName1 = allPersons.get(0).getDisplayName();
            String personName2 = allPersons.get(1).getDisplayName();
            String personName3 = "等" + allPersons.size() + "人";
            allPersonNamesStr = personName1 + "、" + personName2 + personName3;
        }
        return allPersonNamesStr;
    }

    public void setAdminUser (UserProfile value) {
        this.admin = value.id;
    }

    /**
     * A non-Participant value is turned into an id and skipped when a required participant already
     * has that id; a Participant instance is added unless the list's contains check finds it. New
     * entries start PENDING.
     */
    public void addRequiredPerson (Object value) {
        if (!(value instanceof Participant)) {
            long id = Contact.idOf(value);
            for(Participant p : requiredPersons){
                if(p.id == id){
                    return;
                }
            }
            requiredPersons.add(new Participant(id));
        } else {
            if (!requiredPersons.contains(value)) {
                requiredPersons.add((Participant)value);
            }
        }
    }

    public void addRequiredPersons (Collection<?> users) {
        for (Object user : users) {
            addRequiredPerson(user);
        }
    }

    /**
     * 更新点赞人列表
     */
    public void updateLikes (List<UserProfile> likeUsers) {
        // like_num is not changed here; fromMap sets it from likeUserIds.size() after this call.
        DataCenter.userCache.replaceAll(likeUserIds, likeUsers);
    }

    /**
     * 设置赞的状态。同时也要更新likeUserIds和like_num
     * @param isLiked 是否已经赞
     */
    public void setLiked (boolean isLiked) {
        // Acts only when the state flips, so calling setLiked(true) twice adds one id and raises
        // like_num by one.
        boolean originIsLiked = this.isLikedByMe();

        if (isLiked && !originIsLiked) {
            likeUserIds.add(UserSession.getInstance().id);
            this.like_num ++;
        } else if (!isLiked && originIsLiked) {
            // The long id is boxed, so this removes the matching Long value rather than an index.
            likeUserIds.remove(UserSession.getInstance().id);
            this.like_num --;
        }
    }

    /**
     * 获取对应状态的参与者id列表
     */
    public List<String> getPersonIdsByState(ResponseState state){
        // Ids are rendered as decimal strings, and the admin is excluded.
        List<Participant> persons = this.getPersonsByState(state);
        List<String> ids = Lists.newArrayList();
        for(Participant person : persons){
            ids.add(person.id + "");
        }
        return ids;
    }

    public void removeEvaluationById (long evaluationId) {
        // Removing a comment also subtracts its replies: a comment with 2 replies lowers
        // evaluation_num by 3, a single reply lowers it by 1. The loop stops right after a
        // removal, and an unknown id changes nothing.
        outer:
        for (Evaluation e : evaluations) {
            if (e.evaluationId == evaluationId) {
                evaluations.remove(e);
                this.evaluation_num--;
                this.evaluation_num -= e.replies.size();
                break;
            } else {
                for (Evaluation r : e.replies) {
                    if (r.evaluationId == evaluationId) {
                        e.replies.remove(r);
                        this.evaluation_num--;
                        break outer;
                    }
                }
            }
        }
    }

    public void removeRequiredPerson (Object value) {
        // Only the first participant with this id is removed.
        long id = Contact.idOf(value);

        for (Participant p : requiredPersons) {
            if (p.id == id) {
                requiredPersons.remove(p);
                break;
            }
        }
    }

    public void removeRequiredPersons (Collection<?> users) {
        for (Object user : users) {
            removeRequiredPerson(user);
        }
    }

    public void setEvaluations (List<Evaluation> value) {
        // Stores the given list itself, so later changes to it show up here.
        this.evaluations = value;
    }

    private void setRequiredPersons (List<Participant> value) {
        this.requiredPersons = value;
    }

    private void setOptionalPersons (List<Participant> value) {
        this.optionalPersons = value;
    }

    /**
     * 获得对应状态的参与人员
     */
    public List<Participant> getPersonsByState (ResponseState state) {
        // Required participants come first, then optional ones; the first entry whose id equals
        // admin is dropped, so with admin 1 and accepted ids 1 and 2 only 2 is returned.
        List<Participant> list = Lists.newArrayList();

        for (Participant p : this.requiredPersons) {
            if (p.state == state) {
                list.add(p);
            }
        }

        for (Participant p : this.optionalPersons) {
            if (p.state == state) {
                list.add(p);
            }
        }

        for (Participant p : list) {
            if (p.id == admin) {
                list.remove(p);// 除去创建者
                break;
            }
        }

        return list;
    }

    /**
     * 检查事件是否可用
     */
    public boolean isValid () {
        // A cancelled invitation is invalid whatever my reply; otherwise only PENDING or ACCEPT
        // count, so IGNORE, REFUSE and UNJOINED are invalid.
        if (InvitationStatus.CANCEL == status) {
            return false;
        }

        return my_status == ResponseState.PENDING || my_status == ResponseState.ACCEPT;
    }

    /**
     * 是否需要自己回复
     */
    public boolean needsMyReply () {
        // Only a NORMAL invitation that is still PENDING for me needs a reply.
        if (this.status != InvitationStatus.NORMAL) {
            return false;
        } else {
            return this.my_status == ResponseState.PENDING;
        }
    }

    /**
     * 参与人员中是否包含自己，没有参与人员时也返回true
     */
       public boolean includesCurrentUser(){
               List<Participant> persons = getAllPersons();
               // An invitation with no participants, such as a new one parsed only from a brief
               // map, counts as including me.
               if(persons.size() == 0){
                  return true;
              }
              for(Participant p : persons){
                  if(p.id == UserSession.getInstance().id){
                     return true;
                  }
              }
              return false;
           }


    public void addOptionalPerson (Object value) {
        // Applies the same de-duplication as addRequiredPerson, to the optional list only; a
        // person can still appear in both lists.
        if (!(value instanceof Participant)) {
            long id = Contact.idOf(value);
            for(Participant p : optionalPersons){
                if(p.id == id){
                    return;
                }
            }
            optionalPersons.add(new Participant(id));
        } else {
            if (!optionalPersons.contains(value)) {
                optionalPersons.add((Participant)value);
            }
        }
    }

    public void addOptionalPersons (Collection<?> users) {
        for (Object user : users) {
            addOptionalPerson(user);
        }
    }

    @Override
    public Object clone () {
        // clone and copy both return deepCopy.
        return deepCopy();
    }

    @Override
    public int compareTo (Object o) {
        return compareById((Invitation)o);
    }

    public void setMyStatus (ResponseState value) {
        // Sets my overall state and the state of each of my participant entries in both lists, so
        // later state queries and countAccepted see the same value.
        my_status = value;
        long myId = UserSession.getInstance().id;
        for (Participant p : requiredPersons) {
            if (p.id == myId) {
                p.state = value;
            }
        }

        for (Participant p : optionalPersons) {
            if (p.id == myId) {
                p.state = value;
            }
        }
    }

    public void removeOptionalPerson (Object value) {
        long id = Contact.idOf(value);

        for (Participant p : optionalPersons) {
            if (p.id == id) {
                optionalPersons.remove(p);
                break;
            }
        }
    }

    public void removeOptionalPersons (Collection<?> users) {
        for (Object user : users) {
            removeOptionalPerson(user);
        }
    }

    /**
     * 拷贝
     */
    @Override
    public EventModel copy () {
        return deepCopy();
    }

    @Override
    public boolean isMovable () {
        // Only an accepted invitation counts as movable.
        return my_status == ResponseState.ACCEPT;
    }

    /**
     * 复制一份新的实例并返回
     */
    public Invitation deepCopy () {
        // The copy gets new lists holding the same Participant and Evaluation objects; since those
        // Evaluation objects are shared, after the loop below their invitation field refers to the
        // copy when reached from either instance.
        Invitation result = (Invitation)super.copy();

        result.requiredPersons = Lists.newArrayList(requiredPersons);
        result.optionalPersons = Lists.newArrayList(optionalPersons);
        result.likeUserIds = Lists.newArrayList(likeUserIds);
        result.evaluations = Lists.newArrayList(evaluations);

        for (Evaluation e : result.evaluations) {
            e.invitation = result;

            for (Evaluation r : e.replies) {
                r.invitation = result;
            }
        }

        return result;
    }

    public static Invitation fromBriefMap (Map<String,Object> map) {
        // Brief parsing leaves participants, likes, evaluations and remarks as they were and takes
        // the counts from the map.
        return fromMap(false, map);
    }

    public static List<Invitation> fromBriefMapList (List<Map<String,Object>> mapList) {
        List<Invitation> result = new ArrayList<Invitation>();

        for (Map<String,Object> map : mapList) {
            result.add(fromBriefMap(map));
        }

        return result;
    }

    /**
     * 从<code>Map</code>里获取
     * @param detail <code>true</code>为获取详细数据
     */
    public static Invitation fromMap (boolean detail, Map<String,Object> invitationFetchDetailMap) {
        long id = JsonUtil.getLong(invitationFetchDetailMap, "invitation_id");
        // A cached instance with this id is updated in place, so every holder of it sees the new
        // values; otherwise a new one is created.
        Invitation result = (Invitation)DataCenter.invitationCache.get(Long.valueOf(id));
        if (result == null) {
            result = new Invitation();
            result.id = id;
        }
        result.version = JsonUtil.getLong(invitationFetchDetailMap,"invitation_version");
        result.title = JsonUtil.getString(invitationFetchDetailMap, "title");
        result.type = JsonUtil.getString(invitationFetchDetailMap, "type");
        // Unknown or missing codes fall back to NORMAL for the status and UNJOINED for my_status.
        result.status = InvitationStatus.fromCode(JsonUtil.getString(invitationFetchDetailMap,
            "invitation_status"));
        result.my_status = ResponseState.fromCode(JsonUtil.getString(invitationFetchDetailMap, "my_status"));
        result.next_remind_time = JsonUtil.getStringOrDefault(invitationFetchDetailMap, "next_remind_time",
            (String)null);
        result.start_time = JsonUtil.getString(invitationFetchDetailMap, "start_time");
        result.last_time = JsonUtil.getInt(invitationFetchDetailMap, "last_time");
        result.input_time = JsonUtil.getString(invitationFetchDetailMap, "create_time");
        // Requires creator_user_info: UserProfile.fromMap returns null for a missing map, and
        // setAdminUser reads its id. The creator profile is cached as a side effect.
        result.setAdminUser(UserProfile.fromMap((Map<String,Object>)invitationFetchDetailMap
            .get("creator_user_info")));
        result.address = JsonUtil.getString(invitationFetchDetailMap, "address");
        result.emergency = JsonUtil.getString(invitationFetchDetailMap, "emergency");
        result.remind_type = JsonUtil.getInt(invitationFetchDetailMap,"remind_type");//提醒方式
        result.cycle = Recurrence.parse(JsonUtil.getString(invitationFetchDetailMap, "cycle"));
        // -1 for response_limit and PRIVATE for privacy are used when those keys are absent.
        result.response_limit = JsonUtil.getIntOrDefault(invitationFetchDetailMap, "response_limit", -1);
        result.privacy = Privacy.fromCode(JsonUtil.getIntOrDefault(invitationFetchDetailMap, "privacy",
            Privacy.PRIVATE.code));
        result.photos = JsonUtil.getStringArray(invitationFetchDetailMap, "photos", new String[0]);
        result.share_count = JsonUtil.getIntOrDefault(invitationFetchDetailMap,"share_count",0);
        result.detail_url = JsonUtil.getStringOrDefault(invitationFetchDetailMap,"detail_url","");

        //补全图片地址
        for (int index = 0; index < result.photos.length; index ++) {
            // Each photo path is replaced in the same array by its resolved URL.
            result.photos[index] = ApiRequests.resolvePhotoUrl(result.photos[index]);
        }

        // Detail maps rebuild the lists, replacing any lists held by a cached instance.
        if (detail) {
            result.remarks = JsonUtil.getString(invitationFetchDetailMap, "remarks");
            result.setRequiredPersons(Participant.fromMapList((List<Map<String, Object>>)invitationFetchDetailMap
                .get("required_person_list")));
            result.setOptionalPersons(Participant.fromMapList((List<Map<String, Object>>)invitationFetchDetailMap.get
                ("optional_person_list")));
            result.updateLikes(UserProfile.fromMapList((List<Map<String,Object>>)invitationFetchDetailMap.get
                ("praise_user_list")));
            result.setEvaluations(Evaluation.fromMapList((List<Map<String,Object>>)invitationFetchDetailMap.get
                ("evaluation_list"), true));

            //评论按id倒序，每条评论下的回复按id正序
            Collections.sort(result.evaluations);
            // Sorting by evaluationId and reversing puts the largest id first, so 3, 9, 5 become
            // 9, 5, 3; replies stay ascending.
            Collections.reverse(result.evaluations);
            for (Evaluation e : result.evaluations) {
                Collections.sort(e.replies);
            }


            // Counts come from the lists just parsed: evaluation_num is the comments plus all
            // their replies, so 2 comments with 1 and 3 replies give 6. total_num counts required
            // plus optional entries.
            result.countAccepted(); // 计算接受的人数
            result.like_num = result.likeUserIds.size();
            result.evaluation_num = result.evaluations.size();
            result.total_num = result.getAllPersons().size();
            for (Evaluation e : result.evaluations) {
                result.evaluation_num +=  e.replies.size();
            }
        } else {
            // Brief maps supply the counts directly under their own keys.
            result.accept_num = JsonUtil.getInt(invitationFetchDetailMap, "accept_num");
            result.like_num = JsonUtil.getInt(invitationFetchDetailMap, "praise_num");
            result.evaluation_num = JsonUtil.getInt(invitationFetchDetailMap, "appraise_num");
            result.total_num = JsonUtil.getInt(invitationFetchDetailMap, "total_num");
        }
        result.refreshReminderOffset();
        // Storing the instance lets Evaluation.fromMap and later fromMap calls find it by id.
        DataCenter.invitationCache.put(result);

        return result;
    }

    /**
     * @return 对应的Id
     */
    public Long getIdBoxed () {
        return id;
    }

    /**
     * @return 发起人
     */
    public UserProfile getAdminUser () {
        return (UserProfile)DataCenter.userCache.get(Long.valueOf(admin));
    }

    /**
     * @return 必选参与人员
     */
    public List<Participant> getRequiredPersons () {
        // Returns the live list, so changes made by callers alter this invitation.
        return requiredPersons;
    }

    /**
     * @return 可选参与人员
     */
    public List<Participant> getOptionalPersons () {
        return optionalPersons;
    }

    /**
     * @return 点赞数
     */
    public int getLikeNum() {
        return like_num ;
    }

    /**
     * 统计接受的人数
     */
    public void countAccepted () {
        List<Participant> persons = this.getAllPersons();

        // With no participants accept_num keeps its previous value, such as the default 1;
        // otherwise it becomes the number of ACCEPT entries, the admin's included.
        if (persons.size() > 0) {
            accept_num = 0;
            for (Participant p : persons) {
                if (p.state == ResponseState.ACCEPT) {
                    accept_num ++;
                }
            }
        }
    }

    /**
     * @return 是否点赞了
     */
    public boolean isLikedByMe () {
        // The current user's id is boxed and compared with the stored ids.
        return likeUserIds.contains(UserSession.getInstance().id);
    }

    /**
     * 评论列表
     */
    public List<Evaluation> getEvaluations () {
        return evaluations;
    }

    /**
     * 获得所有参与人员
     */
    public List<Participant> getAllPersons () {
        // Builds a new list with required participants first and then optional ones; a person
        // present in both appears twice.
        List<Participant> result = Lists.newArrayList(requiredPersons);
        result.addAll(optionalPersons);

        return result;
    }

}
