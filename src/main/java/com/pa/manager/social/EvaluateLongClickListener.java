/*
 * Long-press handler for an evaluation or one of its replies. When the invitation status is not
 * ACCEPT it shows a toast and returns false, so the press is not consumed. Otherwise it opens the
 * adapter's action menu and returns true.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.TextView;

import com.pa.manager.application.BaseActivity;

class EvaluateLongClickListener implements View.OnLongClickListener {
    final EvaluateListAdapter owner;
    final Evaluation item;
    private TextView textView;

    EvaluateLongClickListener(EvaluateListAdapter owner, Evaluation item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        if (this.item.invitation.my_status != ResponseState.ACCEPT) {
            ((BaseActivity) this.owner.context).showToast("未加入，无法评论");
            return false;
        }

        // A reply line is itself a TextView. The content block is a layout, so its
        // Detail_items_tvcontent child becomes the anchor.
        if (v instanceof TextView) {
            this.textView = (TextView) v;
        } else {
            this.textView = (TextView) v.findViewById(R.id.Detail_items_tvcontent);
        }

        this.owner.showActionMenu(this.textView, this.item);
        return true;
    }
}
