/*
 * Host hooks for the evaluation list: refresh after a deletion, select a tapped row, or reply to
 * one comment.
 */
package com.pa.manager.social;

public interface EvaluateActionCallback {
    void onRefresh();

    void onPositionSelected(int position);

    void onReplyRequested(Evaluation evaluateModel, int position);
}
