/*
 * Holds a user's public profile fields, builds them from server maps and stores each parsed
 * profile in the shared user cache, where Evaluation and Invitation look users up by id. The
 * Contact accessors getIcon, getRegion and getPhone return photo, area and account, and getUser
 * returns the profile itself.
 */
package com.pa.manager.social;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.pa.manager.annotation.CacheField;

/**
 * 用户的信息简介
 */
public class UserProfile extends Contact
{
    /** 账号 */
    @CacheField
    public String account;

    /** 地区 */
    @CacheField
    public String area;

    /** 头像URL */
    @CacheField
    public String photo;

    /** 个性签名 */
    @CacheField
    public String sign;

    /** 昵称 */
    @CacheField
    public String nickname;

    @CacheField
    public UserType user_type = UserType.UNKNOW;

    protected void setNickname (String value) {
        this.nickname = value;
    }

    public String getNickname () {
        return nickname;
    }

    public void setSign (String value) {
        this.sign = value;
    }

    public String getSign(){
        return sign;
    }

    public void setPhoto (String value) {
        // Every photo value passes through ApiRequests.resolvePhotoUrl, so fromMap stores the
        // resolved form rather than the raw field.
        this.photo = ApiRequests.resolvePhotoUrl(value);
    }

    public String getPhoto () {
        return photo;
    }

    public void setArea (String value) {
        this.area = value;
    }

    public String getArea () {
        return area;
    }

    public void setAccount(String value) {
        this.account = value;
    }

    public String getAccount() {
        return account;
    }

    /** Contact's name for the photo URL; without it Contact.getIcon would call itself. */
    @Override
    public String getIcon() {
        return photo;
    }

    /** Contact's name for the area. */
    @Override
    public String getRegion() {
        return area;
    }

    /** Contact's name for the account (the phone number of phone users). */
    @Override
    public String getPhone() {
        return account;
    }

    public UserType getUserType () {
        return user_type;
    }

    public void setUserType(UserType userType) {
        this.user_type = userType;
    }

    public static UserProfile fromMap(Map<String, Object> map) {
        UserProfile result = null;
        // Returns null for a null map, and otherwise caches the profile in DataCenter.userCache.
        if (map != null) {
            result = new UserProfile();
            result.id = JsonUtil.getLong(map, "user_id");
            result.nickname = JsonUtil.getString(map, "nickname");
            result.sign = JsonUtil.getString(map, "signature");
            result.setPhoto(JsonUtil.getString(map, "photo"));
            result.area = JsonUtil.getString(map, "area");
            result.setAccount(JsonUtil.getString(map, "account"));
            // When user_type is absent, the code of UserType.DEFAULT_TYPE is mapped instead.
            result.setUserType(UserType.fromCode(
                JsonUtil.getIntOrDefault(map, "user_type", UserType.DEFAULT_TYPE.code)));
            // Evaluation.getUser and Invitation.getAdminUser read profiles back from this cache by
            // id, so they depend on this call having run for that user.
            DataCenter.userCache.put(result);
        }
        
        return result;
    }

    public static List<UserProfile> fromMapList(List<Map<String, Object>> mapList) {
        List<UserProfile> result = new ArrayList<UserProfile>();
        for (Map<String, Object> map : mapList) {
            // A null map in the list adds a null entry, since fromMap returns null for it.
            result.add(fromMap(map));
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final UserProfile getUser () {
        // Final, so subclasses cannot make a profile resolve to a different user.
        return this;
    }

}
