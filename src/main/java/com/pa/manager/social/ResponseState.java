/*
 * Maps reply states to codes; fromCode returns UNJOINED for null or unknown codes, which
 * Invitation.isValid and needsMyReply both treat as inactive.
 */
package com.pa.manager.social;

/**
 * 回复状态
 */
public enum ResponseState {
    UNJOINED("00"), // 未参与
    PENDING("01"), // 待回复
    ACCEPT("02"), // 接受
    IGNORE("03"), // 忽略
    REFUSE("04"); // 拒绝

    public final String code;

    ResponseState(String code) {
        this.code = code;
    }

    /**
     * 从code中解析，无匹配时为UNJOINED
     */
    public static ResponseState fromCode(String code) {
        for (ResponseState state : values()) {
            if (state.code.equals(code)) {
                return state;
            }
        }

        return UNJOINED;
    }
}
