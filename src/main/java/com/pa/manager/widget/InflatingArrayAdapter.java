/*
 * ArrayAdapter base that inflates rows from one layout and leaves filling them to subclasses
 * through bindView. getView reuses a recycled row unless needsNewView asks for a fresh one. In
 * both cases it then calls bindView with the position and item. replaceAll swaps all content with
 * a single change notification.
 */
package com.pa.manager.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collection;
import java.util.List;

public abstract class InflatingArrayAdapter extends ArrayAdapter {

    /**
     * Holds the layout id given to the constructor, which is the same id passed to ArrayAdapter.
     */
    private int layoutResId;

    private LayoutInflater inflater;

    public InflatingArrayAdapter(Context context, int resource) {
        super(context, resource);
        init(context, resource);
    }

    public InflatingArrayAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        init(context, resource);
    }

    public InflatingArrayAdapter(Context context, int resource, Object[] objects) {
        super(context, resource, objects);
        init(context, resource);
    }

    private void init(Context context, int layoutResId) {
        this.layoutResId = layoutResId;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    protected abstract void bindView(int position, Object item, View view);

    public void replaceAll(Collection items) {
        // With auto-notify off, clear and addAll don't each notify. ArrayAdapter's
        // notifyDataSetChanged below sends one notification and turns auto-notify back on.
        setNotifyOnChange(false);
        clear();
        addAll(items);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Object item = this.getItem(position);
        // A recycled view is reused unless needsNewView says a new one is to be
        // inflated.
        boolean isConvertViewRefreshable = convertView != null && !needsNewView(position, item, convertView);
        if (isConvertViewRefreshable) {
            bindView(position, item, convertView);
        }
        else {
            // With attachToRoot false the row gets the parent's layout params, but the list adds
            // the row itself.
            convertView = inflater.inflate(layoutResId, parent, false);
            bindView(position, item, convertView);
        }
        return convertView;
    }

    /**
     * By default every recycled row is reused.
     */
    protected boolean needsNewView(int position, Object item, View view) {
        return false;
    }
}
