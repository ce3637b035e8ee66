/*
 * Caches the child views of one type-list row for TypeListAdapter. It is stored as the row's tag
 * so recycled rows reuse the lookups. The constructor sets every view to null until getView fills
 * them.
 */
package com.pa.manager.social;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class TypeItemHolder {
    final TypeListAdapter adapter;

    TextView label;
    ImageView checkedIcon;
    ImageView icon;
    LinearLayout container;
    TextView customText;
    ImageView categoryChecked;

    TypeItemHolder(TypeListAdapter adapter) {
        this.adapter = adapter;
        label = null;
        checkedIcon = null;
        icon = null;
        container = null;
        customText = null;
        categoryChecked = null;
    }
}
