/*
 * Shows a checkable list of labeled contacts in a RecyclerView, creating ContactViewHolder rows
 * and binding each LabeledTarget's photo and label. A single selectionMode flag drives every row's
 * checkbox. Row taps, checks and long presses are reported through the listener field, which the
 * row listeners read through their holder.
 */
package com.pa.manager.social;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pa.manager.R;
import com.pa.manager.application.BaseActivity;

import java.util.List;

public class ContactRecyclerAdapter extends android.support.v7.widget.RecyclerView.Adapter {

    private final List items;
    private boolean selectionMode;
    ItemActionListener listener;
    BaseActivity activity;


    /**
     * The activity must be a BaseActivity, or the cast throws.
     */
    public ContactRecyclerAdapter(android.support.v4.app.FragmentActivity activity, List items) {
        this.activity = (BaseActivity) activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the default, so every row has the same view type.
        return super.getItemViewType(position);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder baseHolder, int position) {
        ContactViewHolder holder = (ContactViewHolder) baseHolder;
        bindItem(holder, position);
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Each item must be a LabeledTarget whose target has a user. The checkbox mirrors the shared
     * flag rather than any choice stored per item.
     */
    public void bindItem(ContactViewHolder holder, int position) {
        LabeledTarget item = (LabeledTarget) items.get(position);
        String avatar = item.getTarget().getUser().getPhoto();
        holder.loadAvatar(avatar);
        holder.setName(item.getLabel());
        holder.setChecked(selectionMode);
    }

    public void setSelectionMode(boolean enabled) {

        if (enabled)
            selectionMode = true;
        else
            selectionMode = false;

        // Rebinds every row so that bindItem applies the new flag to each checkbox.
        this.notifyItemRangeChanged(0, this.getItemCount());

    }

    public ContactViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        int layoutId = R.layout.recycler_default_items;
        View root = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ContactViewHolder(this, root);
    }
}
