/*
 * Opens DetailsActivity for the appointment linked to the tapped comment, which is read from
 * activity.adapter at the row position.
 */
package com.pa.manager.ui;

import android.view.View;
import android.widget.AdapterView;

import com.pa.manager.social.Evaluation;

/**
 * Opens the appointment the tapped comment belongs to.
 */
class NewEvaluateItemClickListener implements AdapterView.OnItemClickListener {
    final NewEvaluateActivity activity;

    NewEvaluateItemClickListener(NewEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Evaluation evaluation = (Evaluation) activity.adapter.getItem(position);
        // Comments without an invitation do nothing on tap; they are the same rows that
        // EvaluateAdapter shows with a blank title.
        if (evaluation.invitation != null) {
            DetailsActivity.open(activity, evaluation.invitation.id);
        }
    }
}
