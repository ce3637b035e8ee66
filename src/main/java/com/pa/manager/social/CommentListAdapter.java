/*
 * Binds one reply of an evaluation as a single coloured line "author @target:content", with tap
 * and long-press handlers. One adapter is created per evaluation row by EvaluateListAdapter, which
 * it keeps as owner.
 */
package com.pa.manager.social;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.widget.InflatingArrayAdapter;

import java.util.List;

public class CommentListAdapter extends InflatingArrayAdapter {
    private Context context;
    final EvaluateListAdapter owner;
    /**
     * The outer evaluation row this reply list belongs to. CommentClickListener reports it with
     * the reply.
     */
    int position;

    public CommentListAdapter(EvaluateListAdapter owner, Context context, int resource,
            List data, int position) {
        super(context, resource, data);
        this.owner = owner;
        this.context = context;
        this.position = position;
    }

    protected void bindComment(int index, Evaluation model, View view) {
        TextView evaluateText = (TextView) view.findViewById(R.id.textView1);

        String str = model.getUser().getDisplayName() + " @" + model.getTargetUser().getDisplayName() + ":"
                + model.content;

        // 评论者名字显示为蓝色，“@对象”显示为橙色
        String nameContent = model.getUser().getDisplayName();
        // The string starts with the author's name, so start is 0 and end is the name length.
        int start = str.indexOf(nameContent);
        int end = start + nameContent.length();
        String name = "@" + model.getTargetUser().getDisplayName();

        SpannableStringBuilder spannable = new SpannableStringBuilder(str);
        spannable.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.blue)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The orange span covers the space and "@target". For author "Al" and target "Bo" the text
        // is "Al @Bo:hi", with blue on 0–2 "Al" and orange on 2–6 " @Bo".
        spannable.setSpan(
                new ForegroundColorSpan(this.context.getResources().getColor(R.color.orange)),
                end, end + name.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        evaluateText.setText(spannable);
        // A long press opens the shared copy/delete menu, and a tap asks to reply.
        evaluateText.setOnLongClickListener(this.owner.createLongClickListener(model));
        evaluateText.setOnClickListener(new CommentClickListener(this, model));
    }

    @Override
    protected void bindView(int index, Object data, View view) {
        Evaluation item = (Evaluation) data;
        bindComment(index, item, view);
    }
}
