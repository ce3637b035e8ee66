/*
 * Receives the columns chosen in the duration picker, turns them into a total and a text label,
 * marks the matching row of DurationTypeActivity as the only checked one and closes that screen
 * with the result. The row index is fixed when the callback is built. The activity's label field
 * is written here and then copied into the row, and the total is also kept in the activity's
 * selectedId as a string.
 */
package com.pa.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pa.manager.social.ChoiceItem;
import com.pa.manager.social.DurationResultListener;
import com.pa.manager.social.SelectableText;
import com.pa.manager.social.TimeUnits;

import java.util.List;

class DurationResultCallback implements DurationResultListener {
    final DurationTypeActivity activity;
    final int position;

    DurationResultCallback(DurationTypeActivity paramDurationTypeActivity, int paramInt) {
        this.activity = paramDurationTypeActivity;
        this.position = paramInt;
    }

    @Override
    public void onResult(int paramInt, ChoiceItem... paramArrayOfChoiceItem) {
        // the three picked columns are days, hours and minutes; the total is kept in minutes
        if (paramArrayOfChoiceItem.length > 2) {
            ChoiceItem localChoiceItem2 = paramArrayOfChoiceItem[0];
            ChoiceItem localChoiceItem1 = paramArrayOfChoiceItem[1];
            ChoiceItem localChoiceItem3 = paramArrayOfChoiceItem[2];
            if ((Integer.parseInt(localChoiceItem2.getNumber()) > 0) && (Integer.parseInt(localChoiceItem3.getNumber()) > 0)) {
                // Reached whenever the first and third numbers are both greater than zero,
                // whatever the second; values 1, 0 and 30 give daysToMinutes(1) +
                // hoursToMinutes(0) + 30, and the label joins all three texts.
                paramInt = TimeUnits.daysToMinutes(Integer.parseInt(localChoiceItem2.value)) + TimeUnits.hoursToMinutes(Integer.parseInt(localChoiceItem1.value)) + Integer.parseInt(localChoiceItem3.value);
                this.activity.label = (localChoiceItem2.text + localChoiceItem1.text + localChoiceItem3.text);
            } else if ((Integer.parseInt(localChoiceItem2.getNumber()) > 0) && (Integer.parseInt(localChoiceItem1.getNumber()) == 0) && (Integer.parseInt(localChoiceItem3.getNumber()) == 0)) {
                // First number only: the label is just that column's text.
                this.activity.label = localChoiceItem2.text;
                paramInt = TimeUnits.daysToMinutes(Integer.parseInt(localChoiceItem2.value));
            } else if ((Integer.parseInt(localChoiceItem2.getNumber()) > 0) && (Integer.parseInt(localChoiceItem1.getNumber()) > 0) && (Integer.parseInt(localChoiceItem3.getNumber()) == 0)) {
                // First and second numbers set, third zero: two texts joined and two converted
                // parts summed.
                this.activity.label = (localChoiceItem2.text + localChoiceItem1.text);
                paramInt = TimeUnits.daysToMinutes(Integer.parseInt(localChoiceItem2.value)) + TimeUnits.hoursToMinutes(Integer.parseInt(localChoiceItem1.value));
            } else if ((Integer.parseInt(localChoiceItem2.getNumber()) == 0) && (Integer.parseInt(localChoiceItem1.getNumber()) > 0) && (Integer.parseInt(localChoiceItem3.getNumber()) > 0)) {
                // First number zero, second and third set: the second column's text and the
                // third's are joined.
                this.activity.label = (localChoiceItem1.text + localChoiceItem3.text);
                paramInt = TimeUnits.hoursToMinutes(Integer.parseInt(localChoiceItem1.value)) + Integer.parseInt(localChoiceItem3.value);
            } else if ((Integer.parseInt(localChoiceItem2.getNumber()) == 0) && (Integer.parseInt(localChoiceItem1.getNumber()) > 0) && (Integer.parseInt(localChoiceItem3.getNumber()) == 0)) {
                // Only the second number is set.
                this.activity.label = localChoiceItem1.text;
                paramInt = TimeUnits.hoursToMinutes(Integer.parseInt(localChoiceItem1.value));
            } else if ((Integer.parseInt(localChoiceItem2.getNumber()) == 0) && (Integer.parseInt(localChoiceItem1.getNumber()) == 0) && (Integer.parseInt(localChoiceItem3.getNumber()) > 0)) {
                // Only the third number is set; its value is used as is, with no conversion.
                this.activity.label = localChoiceItem3.text;
                paramInt = Integer.parseInt(localChoiceItem3.value);
            } else {
                // Reached when all three numbers are zero, among other combinations the branches
                // above do not match; the label is cleared and the total is 0.
                this.activity.label = "";
                paramInt = 0;
            }
        } else {
            // With fewer than three columns the total is 0 and the label keeps whatever value it
            // had before.
            paramInt = 0;
        }
        // Every row is unchecked first, so after the next steps only the row at position is
        // checked.
        for (SelectableText localSelectableText2 : (List<SelectableText>) this.activity.durations) {
            if (localSelectableText2.isChecked()) {
                localSelectableText2.setChecked(false);
            }
        }
        SelectableText localSelectableText1 = (SelectableText) this.activity.durations.get(this.position);
        localSelectableText1.setContent(this.activity.label);
        localSelectableText1.setChecked(true);
        this.activity.adapter.notifyDataSetChanged();
        // selectedId holds the total as text, e.g. "90"; DurationItemClickListener hands this
        // value to showPicker.
        this.activity.selectedId = String.valueOf(paramInt);
        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        localBundle.putString("result", localSelectableText1.getContent());
        localBundle.putString("type", this.activity.typeName);
        localBundle.putInt("last_time", paramInt);
        localIntent.putExtras(localBundle);
        // As in DurationItemClickListener, the result goes back with RESULT_CANCELED, and
        // last_time carries the computed total.
        this.activity.setResult(Activity.RESULT_CANCELED, localIntent);
        this.activity.finish();
    }
}
