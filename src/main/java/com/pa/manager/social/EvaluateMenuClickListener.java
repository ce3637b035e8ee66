/*
 * Handles both buttons of the action popup by view id. Copy puts the item's content on the
 * clipboard, delete submits a deletion only for the user's own item, and both dismiss the
 * adapter's actionPopup.
 */
package com.pa.manager.social;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

class EvaluateMenuClickListener implements View.OnClickListener {
    final EvaluateListAdapter owner;
    final Evaluation item;

    EvaluateMenuClickListener(EvaluateListAdapter owner, Evaluation item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.cope: {
            ClipboardManager clipboard = (ClipboardManager) this.owner.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(this.item.content);
            this.owner.actionPopup.dismiss();
        }
            break;
        case R.id.delate:
            // For another user's item the tap only dismisses the popup. showActionMenu has already
            // grayed this button.
            if (this.item.isMine()) {
                this.owner.deleteEvaluate(this.item);
            }
            this.owner.actionPopup.dismiss();
            break;
        }
    }
}
