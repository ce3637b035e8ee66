/*
 * Just picks the extra name and the result code; the work is in SubmitTextCallback.
 */
package com.pa.manager.ui;

/**
 * Signature saved: the new text goes back under "Signature" with result code 1112.
 */
class SubmitSignCallback extends SubmitTextCallback {

    SubmitSignCallback(OtherActivity activity) {
        super(activity, "Signature", 1112);
    }
}
