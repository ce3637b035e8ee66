/*
 * Opens the picture picker from the evaluation popup, passing the photos already in the list, then
 * closes the popup.
 */
package com.pa.manager.ui;

import android.content.Intent;
import android.view.View;

import com.google.common.collect.Lists;
import com.pa.manager.social.NamedItem;
import com.pa.manager.social.R;

import java.util.ArrayList;
import java.util.List;

class EvaluateAddPhotoListener implements View.OnClickListener {
    final EvaluateActivity activity;

    EvaluateAddPhotoListener(EvaluateActivity paramEvaluateActivity) {
        this.activity = paramEvaluateActivity;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent(this.activity, SelectPictureActivity.class);
        List localList = Lists.newArrayList();
        // Every entry of imagePaths except the last is counted and sent: with three entries,
        // intent_max_num is 2 and path holds the names of the first two.
        localIntent.putExtra("intent_max_num", -1 + this.activity.imagePaths.size());
        for (int i = 0; i < -1 + this.activity.imagePaths.size(); i++)
            localList.add(((NamedItem) this.activity.imagePaths.get(i)).getName());
        // The path extra is only added when at least one name was collected; the picker result
        // comes back under request code 100.
        if (localList.size() > 0)
            localIntent.putExtra("path", (ArrayList) localList);
        this.activity.startActivityForResult(localIntent, 100);
        this.activity.overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
        this.activity.popupWindow.dismiss();
        this.activity.popupLayout.clearAnimation();
    }
}
