/*
 * Binds one Evaluation to each row of the new-comment list. It finds the five row views by id and
 * loads the author's photo through the shared ImageLoader. It then fills in the name, the comment
 * text, the time and the title of the linked appointment. A missing author or appointment gives
 * blank fields rather than an error.
 */
package com.pa.manager.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pa.manager.social.Evaluation;
import com.pa.manager.social.R;
import com.pa.manager.social.UserProfile;
import com.pa.manager.widget.InflatingArrayAdapter;

/**
 * Rows of new comments: author, text, time and the appointment commented on.
 */
class EvaluateAdapter extends InflatingArrayAdapter {
    final NewEvaluateActivity activity;

    EvaluateAdapter(NewEvaluateActivity activity, Context context, int resource) {
        super(context, resource);
        this.activity = activity;
    }

    @Override
    protected void bindView(int position, Object item, View view) {
        Evaluation evaluation = (Evaluation) item;
        ImageView header = (ImageView) view.findViewById(R.id.evaluate_header);
        TextView name = (TextView) view.findViewById(R.id.evaluate_name);
        TextView content = (TextView) view.findViewById(R.id.evaluate_content);
        TextView time = (TextView) view.findViewById(R.id.evaluate_time);
        TextView title = (TextView) view.findViewById(R.id.evaluate_title);
        UserProfile user = evaluation.getUser();
        // A null user passes a null image address, so ImageLoader is asked to show nothing in the
        // header view. Every field is set on each bind, including the blanks, so a reused row view
        // keeps nothing from its earlier item.
        ImageLoader.getInstance().displayImage(user != null ? user.getPhoto() : null, header);
        name.setText(user != null ? user.getDisplayName() : "");
        content.setText(evaluation.content);
        time.setText(evaluation.appraiseTime);
        title.setText(evaluation.invitation != null ? evaluation.invitation.title : "");
    }
}
