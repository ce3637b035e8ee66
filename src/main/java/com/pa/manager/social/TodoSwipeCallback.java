package com.pa.manager.social;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.List;

class TodoSwipeCallback extends ItemTouchHelper.SimpleCallback {
    final TodoListFragment fragment;

    TodoSwipeCallback(TodoListFragment fragment,int dragDirs,int swipeDirs)
    {
        super(dragDirs,swipeDirs);
        this.fragment = fragment;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Only displayItems and the adapter change here; the group lists, header children and
        // EventCache keep the item.
        int position = viewHolder.getAdapterPosition();

        fragment.displayItems.remove(position);
        fragment.adapter.notifyItemRemoved(position);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return fragment.dragEnabled;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        boolean moved = false;
        List<EventModel> datas = Lists.newArrayList();
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();

        //不允许把任务项拖往标题，也不允许把标题项拖动
        if(fromPosition != fragment.displayItems.indexOf(fragment.unplannedHeader) && fromPosition < fragment.displayItems.indexOf(fragment.completedHeader)) {
            if (toPosition < fragment.displayItems.indexOf(fragment.completedHeader) && toPosition != 0) {
                // Adjacent swaps slide the dragged item into place: from 1 to 3 swaps rows 1-2
                // then 2-3, leaving it at 3 with the two rows in between moved up one.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(fragment.displayItems, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(fragment.displayItems, i, i - 1);
                    }
                }

                fragment.adapter.notifyItemMoved(fromPosition, toPosition);

                //进行数据库相应数据的更新
                for(int i = 0;i<fragment.displayItems.get(0).getChildren().size();i++)
                {
                    fragment.displayItems.get(i + 1).getEvent().todo_list_order = i+1;
                    datas.add(fragment.displayItems.get(i + 1).getEvent());
                }

                EventCache.updateEvents(datas);
                moved = true;
            }
        }
        // True only when the move was applied, telling ItemTouchHelper whether the drag moved the
        // row.
        return moved;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
}
