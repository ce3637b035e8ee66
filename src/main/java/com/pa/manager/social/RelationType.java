/*
 * Maps contact relation kinds to codes; fromCode compares each constant's code and returns
 * INVITATION for null or unmatched input.
 */
package com.pa.manager.social;

/**
 *  联系人类型
 */
public enum RelationType {

  FRIENDS("01"), // 互为联系人（好友关系）
  UNFRIENDS("02"), // 未互为联系人（陌生人关系）
  INVITATION("03"); // 互为被邀请人

  public String code;

  RelationType(String aCode) {
    code = aCode;
  }

  /**
   * 从code中解析，无匹配时为INVITATION
   */
  public static RelationType fromCode(String code) {
    for (RelationType type : RelationType.values()) {
      if (type.code.equals(code)) {
        return type;
      }
    }

    return RelationType.INVITATION;
  }
}
