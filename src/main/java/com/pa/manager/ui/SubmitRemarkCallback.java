/*
 * Supplies only the extra name and the result code; SubmitTextCallback does the rest.
 */
package com.pa.manager.ui;

/**
 * Friend remark saved: the new text goes back under "remark" with result code 1113.
 */
class SubmitRemarkCallback extends SubmitTextCallback {

    SubmitRemarkCallback(OtherActivity activity) {
        super(activity, "remark", 1113);
    }
}
