/*
 * Caches one evaluation row's child views. EvaluateListAdapter.getView stores it as the row's tag
 * so recycled rows skip findViewById. imagesContainer and contentLayout are parents of imageGrid
 * and contentText and are not looked up by id.
 */
package com.pa.manager.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pa.manager.ui.widget.CircleImageView;
import com.pa.manager.ui.widget.ListViewForScrollView;
import com.pa.manager.ui.widget.NoScrollGridView;

class EvaluateViewHolder {
    final EvaluateListAdapter owner;

    LinearLayout contentLayout;
    CircleImageView avatar;
    TextView contentText;
    NoScrollGridView imageGrid;
    TextView nameText;
    TextView timeText;
    View imagesContainer;
    ListViewForScrollView evaluateList;
    ImageView singleImage;

    EvaluateViewHolder(EvaluateListAdapter owner) {
        this.owner = owner;
    }
}
