/*
 * Row holder for YueQiAdapter. The avatar, title and selector fields carry @ViewInject ids, and
 * ViewInjector.inject is called with this holder and the row view.
 */
package com.pa.manager.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.pa.manager.social.R;
import com.pa.manager.social.ViewInjector;

class YueQiViewHolder extends RecyclerView.ViewHolder {

    final YueQiActivity activity;

    public YueQiViewHolder(YueQiActivity yueqiactivity, View view) {
        super(view);
        activity = yueqiactivity;
        // Runs once per holder, at construction, before bindItem reads the fields.
        ViewInjector.inject(this, view);
    }

    @ViewInject(R.id.items_hander)
    ImageView avatar;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.image_selector)
    ImageView selector;
}
