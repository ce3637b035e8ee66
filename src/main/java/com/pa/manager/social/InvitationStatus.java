/*
 * Maps invitation states to two-character codes; fromCode checks each constant and falls back to
 * NORMAL, so an unknown or null code reads as a normal invitation.
 */
package com.pa.manager.social;

/**
 * 邀请状态
 */
public enum InvitationStatus
{
    /** 正常 */
    NORMAL("01"),
    /** 取消 */
    CANCEL("02");

    public final String code;

    InvitationStatus (String code) {
        this.code = code;
    }

    /**
     * 从code解析，无匹配时为NORMAL
     */
    public static InvitationStatus fromCode(String code) {
        for (InvitationStatus status : values()) {
            if (status.code.equals(code)) {
                return status;
            }
        }

        return NORMAL;
    }
}
