package com.pa.manager.social;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pa.manager.R;

import java.util.List;

public class TodoListAdapter extends BaseAdapter {

    Context context;
    private List todos;
    private LayoutInflater inflater;

    public TodoListAdapter(Context context, List items) {
        this.context = context;
        this.todos = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return todos.size();
    }

    @Override
    public Object getItem(int position) {
        return todos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        TodoListViewHolder viewHolder;
        final EventModel todo = (EventModel) todos.get(position);

        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
        // holder from its tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.todo_item, null);
            viewHolder = new TodoListViewHolder(this);
            viewHolder.statusView = (ImageView) view.findViewById(R.id.img_stauts);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.descriptionLayout = (LinearLayout) view.findViewById(R.id.ll_event_despution);
            viewHolder.importantView = (ImageView) view.findViewById(R.id.img_important);

            view.setTag(viewHolder);
        } else {
            viewHolder = (TodoListViewHolder) view.getTag();
        }

        viewHolder.titleView.setText(todo.title);
        // Both branches set the icon, because a recycled row keeps the background of the row it
        // showed before.
        if (todo.isFinished()) {
            viewHolder.statusView.setBackgroundResource(R.drawable.btn_list_done);
        } else {
            viewHolder.statusView.setBackgroundResource(R.drawable.btn_list_todo);
        }

        // A null or empty start hides the time line. Otherwise the start is parsed, formatted with
        // the pattern shown and prefixed with the "最早开始时间：" label.
        if (TextUtils.isEmpty(todo.getEffectiveStart())) {
            viewHolder.timeView.setVisibility(View.GONE);
        } else {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            CalendarDate date = TimeUtil.parseDateTime(todo.getEffectiveStart());
            String timeStart = date.format("%m/%d %h:%M");
            viewHolder.timeView.setText("最早开始时间：" + timeStart);
        }

        if (todo.isEmergency()) {
            viewHolder.importantView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space in the row layout.
            viewHolder.importantView.setVisibility(View.INVISIBLE);
        }

        viewHolder.titleView.setText(todo.title);

        viewHolder.statusView.setOnClickListener(new TodoStatusClickListener(this, todo, viewHolder));
        viewHolder.descriptionLayout.setOnClickListener(new TodoDescriptionClickListener(this, todo));
        return view;
    }
}
