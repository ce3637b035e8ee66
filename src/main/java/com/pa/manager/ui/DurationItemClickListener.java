/*
 * Handles taps on the duration list: a tap that delivers a TextView opens the picker for that row,
 * while any other tap, including one with a null view, toggles the row and returns it to the
 * caller.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pa.manager.social.OnItemClickListener;
import com.pa.manager.social.SelectableText;

class DurationItemClickListener implements OnItemClickListener {
    final DurationTypeActivity activity;

    DurationItemClickListener(DurationTypeActivity paramDurationTypeActivity) {
        this.activity = paramDurationTypeActivity;
    }

    @Override
    public void onItemClick(int paramInt, View paramView) {
        SelectableText localSelectableText = (SelectableText) this.activity.durations.get(paramInt);
        if ((paramView != null) && ((paramView instanceof TextView))) {
            // The picker gets the row index, the tapped view and the activity's current
            // selectedId; this path leaves the row's checked state and the activity result
            // untouched.
            this.activity.showPicker(paramInt, paramView, this.activity.selectedId);
            return;
        }
        localSelectableText.setChecked(!localSelectableText.isChecked());
        this.activity.adapter.notifyItemChanged(paramInt);
        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        localBundle.putString("result", localSelectableText.getContent());
        localBundle.putString("type", this.activity.typeName);
        // The row title is parsed as an int, so it must hold digits only: a title of "30" puts 30
        // into last_time, while a non-numeric title throws NumberFormatException before the screen
        // finishes.
        localBundle.putInt("last_time", Integer.parseInt(localSelectableText.getTitle()));
        localIntent.putExtras(localBundle);
        // The caller must read the extras regardless of the code.
        this.activity.setResult(Activity.RESULT_CANCELED, localIntent);
        this.activity.finish();
    }
}
