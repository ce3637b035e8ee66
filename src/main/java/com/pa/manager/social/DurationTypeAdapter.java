/*
 * Shows a list of SelectableText entries as reminder-type rows. Every entry but the last uses the
 * standard row layout (view type 0), and the last uses a second layout (view type 1). RecyclerView
 * asks getItemViewType, then onCreateViewHolder inflates the matching layout into a
 * DurationTypeViewHolder, and onBindViewHolder copies the entry's text and checked flag into it.
 * The adapter keeps a reference to the list it was given and reads it on every bind. Clicks reach
 * the listener field through DurationTypeClickListener.
 */
package com.pa.manager.social;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView-style adapter for reminder types; the last item shows a custom layout.
 */
public class DurationTypeAdapter extends RecyclerView.Adapter
{
    /**
     * Entries must be SelectableText; the raw List type does not enforce this, and
     * bindReminderItem casts each entry.
     */
    private List items = null;

    private Context context;

    /**
     * Package-visible so DurationTypeClickListener can read it at click time; while it is null,
     * clicks do nothing.
     */
    OnItemClickListener listener = null;

    public DurationTypeAdapter(Context context, List items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    // the last entry uses the custom layout
    @Override
    public int getItemViewType(int position)
    {
        // The view type is 1 for the last position and 0 for the rest; this reads items.size(), so
        // items must not be null here.
        if (position == items.size() - 1)
            return 1;
        else
            return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createReminderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        DurationTypeViewHolder viewHolder = (DurationTypeViewHolder) holder;
        bindReminderItem(viewHolder, position);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    /**
     * Each item must be a SelectableText; types 0 and 1 fill different views.
     */
    public void bindReminderItem(DurationTypeViewHolder viewHolder, int position)
    {
        // For a 3-entry list, position 2 gives type 1 and fills customText, while positions 0 and
        // 1 fill typeText.
        int type = getItemViewType(position);
        SelectableText feiLeiText = (SelectableText) items.get(position);

        switch (type)
        {
        case 0:
            viewHolder.typeText.setText(feiLeiText.getContent());
            viewHolder.setChecked(feiLeiText.isChecked());
            break;
        case 1:
            viewHolder.customText.setText(feiLeiText.getContent());
            viewHolder.setCustomChecked(feiLeiText.isChecked());
            break;
        default:
            break;
        }
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the position, so an entry's id changes when entries before it are added or
        // removed.
        return position;
    }

    public DurationTypeViewHolder createReminderViewHolder(ViewGroup parent, int viewType)
    {
        int layout;

        switch (viewType)
        {
        case 0:
            layout = R.layout.remind_layout_items;
            break;
        case 1:
            layout = R.layout.remind_layout_zdyitems;
            break;
        // Any other view type leaves the layout as 0.
        default:
            layout = 0;
            break;
        }

        // The view is inflated with parent for its layout params but not attached, since
        // RecyclerView attaches rows itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layout, parent, false);
        return new DurationTypeViewHolder(this, view, viewType);
    }

}
