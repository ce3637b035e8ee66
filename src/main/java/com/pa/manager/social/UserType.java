/*
 * Account kinds with integer codes. UserAccountStore stores the code under user_type.
 */
package com.pa.manager.social;

public enum UserType
{
    /**
     * 未分类
     */
    UNKNOW(0),
    /**
     * 手机用户
     */
    PHONE(1),
    /**
     * Email用户
     */
    @Deprecated
    EMAIL(2),
    /**
     * 微信用户
     */
    WECHAT(3);

    public final int code;

    public static final UserType DEFAULT_TYPE = UserType.PHONE;

    UserType(int code)
    {
        this.code = code;
    }

    public static UserType fromCode(int code)
    {
        // Linear search over all values. An unmatched code such as 7 returns UNKNOW, and 2 still
        // returns the deprecated EMAIL.
        for (UserType userType : values()) {
            if (userType.code == code) {
                return userType;
            }
        }
        return UserType.UNKNOW;
    }

}
