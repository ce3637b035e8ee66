/*
 * Feeds a RecyclerView from a list of TaskItem objects with two row kinds. The row named 更多 is
 * bound as a select hint using the selectMode and allowSelect flags; every other row is either a
 * group header or an event row. Checked items act as headers and show a title, a child count and
 * an up or down arrow, while the others show an event's time, category tag, icon and title. The
 * list and both flags are changed from outside, so the callers issue the matching notify calls
 * themselves.
 */
package com.pa.manager.social;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TodoAdapter extends android.support.v7.widget.RecyclerView.Adapter {
  Context context;
  /**
   * Every element must be a TaskItem, because each access below casts to it.
   */
  List items;
  TodoActionListener listener;
  /**
   * Both flags affect only how the 更多 row is bound; setting them does not rebind it.
   */
  private boolean selectMode = false;
  private boolean allowSelect ;
  public TodoAdapter(Context context, List items) {
    super();
    this.context = context;
    this.items = items;
  }

  public void setListener(TodoActionListener listener) {
    this.listener = listener;
  }

  // view type: 0 for the "more" row, 1 for every other row
  @Override
  public int getItemViewType(int position) {
    return ((TaskItem)items.get(position)).getName() != null && ((TaskItem)items.get(position)).getName().equals("更多") ?0:1;
  }

  @Override
  public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent,viewType);
  }

  @Override
  public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
    bindHolder((TodoViewHolder) holder,position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public void bindHolder(TodoViewHolder holder, int position) {
    AppLog.logInfo("myAdapter--->>>position:"+position);
    switch (getItemViewType(position)) {
      case 0:
        holder.setEmptyHint(selectMode,allowSelect);
        break;
      case 1:
        bindChildRow(holder, position);
        break;
    }
  }

  public void setSelectMode(boolean selectMode){
    this.selectMode = selectMode;
  }

  public void setAllowSelect(boolean allowSelect){
    this.allowSelect = allowSelect;
  }

  public TodoViewHolder createHolder(ViewGroup parent, int viewType) {
    // Stays 0 only for a view type other than 0 or 1, which getItemViewType never returns.
    int resId = 0;
    switch (viewType) {
      case 0:
        resId = R.layout.todo_parent_select;
        break;
      case 1:
        resId = R.layout.todo_chrild;
        break;
    }

    // Inflated against the parent without being attached, so the parent's layout params apply and
    // RecyclerView adds the view itself.
    View view= LayoutInflater.from(parent.getContext()).inflate(resId,parent,false);
    TodoViewHolder holder=new TodoViewHolder(this,view);
    return holder;
  }

  private void bindChildRow(TodoViewHolder holder, int position) {
    AppLog.logInfo("myAdapter--->>>position:" + position);
    TaskItem item = (TaskItem) items.get(position);
    // Headers show the text frame and hide the event part; event rows do the opposite.
    holder.setTextFrameVisible(item.isChecked());
    if(item.isChecked()){
      holder.setEventVisible(false);
      holder.setTitle(item.getName());
      holder.setChildCount(item.childCount());

      // The arrow points up while the group's children are shown in the list and down while they
      // are folded.
      if (item.hasExpandedChildren()) {
        holder.setSpreadBackground(R.drawable.todo_up);
      }else{
        holder.setSpreadBackground(R.drawable.todo_down);

      }
    }else{
      holder.setEventVisible(true);
      holder.setActionVisible(item.isFinished());
      EventModel em = item.getEvent();
      if (em != null) {
        // Input time is parsed to the minute as yyyy-MM-dd HH:mm; a parse error is logged, and the
        // tag, icon and title are still bound.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
          if(!em.isFinished()){
            // Open events show how long ago they were entered.
            Date date = dateFormat.parse(em.input_time);
            holder.setInputTime(DateFormatUtil.getPastRelativeText(date));
          }else{
            // A finished event with no finish time gets the current time written into the model,
            // so later binds show that same value.
            if (StringUtils.isEmpty(em.finish_time)) {
              em.finish_time = TimeUtil.currentDateTime(false).format("%y-%m-%d %h:%M");
            }
            // When sameDateTime matches the finish time against now, the row shows a today prefix
            // with the hour and minute; otherwise it shows the stored string as it is.
            if(TimeUtil.sameDateTime(TimeUtil.currentDateTime(false),TimeUtil.parseDateTime(em.finish_time))){
              holder.setInputTime("今天  " + TimeUtil.parseDateTime(em.finish_time).format("%h:%M"));
            }else{
              holder.setInputTime(em.finish_time);
            }
          }
        } catch (ParseException e) {
          e.printStackTrace();
        }
        String tag = EventCategory.resolveCategory(em.type);
        holder.setStatesText(tag);

        holder.setImageBackground(CategoryIcons.getMiniIconRes(em.type));
        holder.setTitleWithRemind(em.title, em.isFinished());
      }
      // Only event rows record their position; header rows never call setPosition.
      holder.setPosition(position);
    }
  }

}
