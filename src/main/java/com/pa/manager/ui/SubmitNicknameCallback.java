/*
 * Only fixes the extra name and the result code; all behaviour lives in SubmitTextCallback.
 */
package com.pa.manager.ui;

/**
 * Nickname saved: the new text goes back under "nickName" with result code 1111.
 */
class SubmitNicknameCallback extends SubmitTextCallback {

    SubmitNicknameCallback(OtherActivity activity) {
        super(activity, "nickName", 1111);
    }
}
