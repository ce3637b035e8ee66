/*
 * Shows flexible to-do events in a RecyclerView as one flat list: an unplanned header followed by
 * its unfinished items, then a completed header whose children enter the list only when it is
 * expanded. onCreateView builds the view and an adapter over displayItems, onActivityCreated
 * attaches drag handling and fills the lists from EventCache through ensureReceiver, and
 * broadcasts received between onAttach and onDetach then add, remove or move rows. completedItems,
 * unplannedItems, loadedCompletedItems and the headers' child lists are changed together with
 * displayItems, and each change to displayItems is followed by the matching adapter notify call.
 */
package com.pa.manager.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.pa.manager.application.BaseFragment;
import com.pa.manager.application.NotificationState;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TodoListFragment extends BaseFragment {
	
	private RecyclerView recyclerView;
    
	/**
	 * The four broadcast actions, looked up by index in onActionReceived: 0 adds, 1 removes, 2
	 * updates, 3 is received but does nothing; each string begins with a space, so senders must
	 * use exactly the same text.
	 */
	private static final List<String> resultActions = Arrays.asList(" com.pa.manager.social.fragment.new"," com.pa.manager.social.fragment.remove"," com.pa.manager.social.fragment.update"," com.pa.manager.social.fragment.modify");
	
    TodoAdapter adapter;

    ItemTouchHelper touchHelper;
    /**
     * Every finished flexible event, sorted; loadedCompletedItems is the part of it paged in by
     * loadPastItems.
     */
    List<TaskItem> completedItems = Lists.newArrayList();
    List<TaskItem> loadedCompletedItems = Lists.newArrayList();
    List<TaskItem> unplannedItems = Lists.newArrayList();
    List<TaskItem> displayItems = Lists.newArrayList();
    HashMap<String, TaskItem> cache2 = Maps.newHashMap();

    /**
     * Headers are told apart from event rows by isChecked being true; indexOfHeader and
     * loadPastItems rely on that.
     */
    TaskItem unplannedHeader;
    TaskItem completedHeader;
    TaskItem moreHeader = new TaskItem();
    CalendarDate startDate;

    /**
     * Paging state for loadPastItems: pageIndex counts weeks back from today and grows while
     * completed items remain unloaded.
     */
    private boolean hasMoreData;
    private int pageIndex = 1;

    private View rootView;

    boolean dragEnabled = true;
    /**
     * Rebuilds all groups from EventCache; clearing first lets repeated calls start from empty
     * rather than append duplicates. Afterwards displayItems is [unplanned header, unplanned items
     * in sorted order, completed header], e.g. 1 + 3 + 1 = 5 rows with three unfinished events.
     */
    public void ensureReceiver() {
        // group completed and unplanned
        completedItems.clear();
        unplannedItems.clear();
        displayItems.clear();
        completedItems.addAll(toItemWrappers(EventCache.getFinishedFlexibleEvents()));
        unplannedItems.addAll(toItemWrappers(EventCache.getUnfinishedFlexibleEvents()));

        // Sorting relies on TaskItem's natural ordering.
        Collections.sort(unplannedItems);
        Collections.sort(completedItems);

        unplannedHeader = new TaskItem();
        unplannedHeader.setChecked(true);
        unplannedHeader.setExpanded(true);
        unplannedHeader.setName("未计划");
        unplannedHeader.setEvent(new EventModel());
        unplannedHeader.addChildren(unplannedItems);
        displayItems.add(unplannedHeader);
        displayItems.addAll(unplannedItems);

        completedHeader = new TaskItem();
        completedHeader.setChecked(true);
        // Completed starts collapsed, so its children are added to the header but not to
        // displayItems.
        completedHeader.setExpanded(false);
        completedHeader.setName("已完成");
        completedHeader.addChildren(completedItems);
        completedHeader.setEvent(new EventModel());
        displayItems.add(completedHeader);

        // Tells the adapter that every row now in displayItems was inserted from position 0.
        adapter.notifyItemRangeInserted(0, adapter.getItemCount());

        // Called for its effect on loadedCompletedItems, pageIndex and hasMoreData; the returned
        // list is not used here.
        loadPastItems();
    }

    /**
     * Wraps events as unchecked, collapsed rows; being unchecked is what separates them from
     * headers.
     */
    private List<TaskItem> toItemWrappers(List<EventModel> items) {
        List<TaskItem> result = Lists.newArrayList();
        for (EventModel item : items) {
            TaskItem wrapper = new TaskItem();
            wrapper.setEvent(item);
            wrapper.setChecked(false);
            wrapper.setExpanded(false);
            result.add(wrapper);
        }
        return result;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_social_todo, null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.lv_todo);
        // The adapter works on displayItems itself, so later edits to that list plus notify calls
        // are what change the screen.
        adapter = new TodoAdapter(getActivity(), displayItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        setPageName("待办");

        NotificationState.markTodoRemindedToday();
		return rootView;
	}

    @Override
    protected void onInit() {
        super.onInit();
    }

    /**
     * Moves the completed window back a week per call and collects completed items finished after
     * its start that are neither headers nor already loaded. With pageIndex 1 the start is seven
     * days before now; if items remain unloaded, pageIndex becomes 2 and the next call reaches
     * fourteen days back.
     */
    private List<TaskItem> loadPastItems() {
        List<TaskItem> results = Lists.newArrayList();
        if (startDate == null) {
            startDate = TimeUtil.currentDateTime(false);
        }

        // The current time shifted by Calendar is formatted and parsed again to get a CalendarDate
        // for the window start.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, (pageIndex) * -7);
        startDate = TimeUtil.parseDateTime(sdf.format(calendar.getTime()));

        startDate.normalize();

        // With no completed items nothing is collected, and pageIndex and hasMoreData stay as they
        // were.
        if (completedItems.size() > 0) {

            for (TaskItem item : completedItems) {
                // An item with no finish time is given the current time, written back into its
                // event, so it falls inside the window.
                if (item.getEvent().finish_time == null) {
                    item.getEvent().finish_time = TimeUtil.formatDateTime(TimeUtil.currentDateTime(false));
                }

                if (startDate.isBefore(TimeUtil.parseDateTime(item.getEvent().finish_time)) && !item.isChecked() && !loadedCompletedItems.contains(item)) {
                    results.add(item);
                }
            }

            loadedCompletedItems.addAll(results);

            if (loadedCompletedItems.size() < completedItems.size()) {
                pageIndex ++;
                hasMoreData = true;
            } else {
                hasMoreData = false;
            }
        }

        return results;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Actions are registered here and unregistered in onDetach, so broadcasts only arrive
        // while the fragment is attached.
        registerActions(resultActions);
    }
	
	@Override
	protected void onActionReceived(String action, Intent intent) {
		AppLog.logInfo(action);
        // Every action reads its argument from the "param" extra; an empty value makes the
        // broadcast a no-op.
        String paramContent = intent.getStringExtra("param");
        if(!StringUtils.isEmpty(paramContent))
        {
            if(action.equals(resultActions.get(0)))
            {
                // For a new event, param is its id; an id EventCache does not return is ignored.
                EventModel event = EventCache.getEvent(paramContent);
                if(event != null)
                {
                    TaskItem item = new TaskItem();
                    item.setEvent(event);
                    item.setChecked(false);

                    unplannedItems.add(item);
                    // The unplanned header is taken to be row 0; it is redrawn so it reflects its
                    // new child.
                    int position = 0;
                    TaskItem header = displayItems.get(position);
                    header.addChild(item);
                    adapter.notifyItemChanged(position);
                    // The new row goes directly under the header, at row 1, only while the group
                    // is expanded; unplannedItems is not resorted here.
                    if (header.hasExpandedChildren()) {
                        item.setExpanded(header.hasExpandedChildren());
                        displayItems.add(position + 1, item);
                        adapter.notifyItemInserted(position + 1);
                    }
                }
            }else if(action.equals(resultActions.get(1)))
            {
                // For a removal, param is the row's position in displayItems. Rows after the
                // completed header belong to the completed group: with [unplanned, a, b,
                // completed, x], position 4 is completed and position 2 unplanned.
                int position = Integer.parseInt(paramContent);
                TaskItem item = displayItems.get(position);
                int completedPosition = indexOfHeader("已完成");
                if(position > completedPosition)
                {
                    completedItems.remove(item);
                    loadedCompletedItems.remove(item);

                    TaskItem completedTask = displayItems.get(completedPosition);
                    List<TaskItem> children = completedTask.getChildren();
                    children.remove(item);
                    adapter.notifyItemChanged(completedPosition);
                }else
                {
                    unplannedItems.remove(item);

                    TaskItem unplannedTask = displayItems.get(0);
                    List<TaskItem> children = unplannedTask.getChildren();
                    children.remove(item);
                    adapter.notifyItemChanged(0);
                }

                displayItems.remove(item);
                adapter.notifyItemRemoved(position);
            }else if(action.equals(resultActions.get(2)))
            {
                // For an update, param is "position&id", e.g. "3&42" names row 3 and event 42; the
                // fresh event is fetched from EventCache and compared with the row's old one by
                // status.
                String[] sourcePositions = paramContent.split("&");
                if((sourcePositions == null && sourcePositions.length == 0) || sourcePositions[0] == null)
                    return;

                int position = Integer.parseInt(sourcePositions[0]);
                if(sourcePositions[1] != null) {
                    int id = Integer.parseInt(sourcePositions[1]);
                    TaskItem item = displayItems.get(position);

                    EventModel eventNew = EventCache.getEvent((long) id);
                    EventModel eventOld = item.getEvent();
                    // Unchanged status: the row keeps its place and is only redrawn.
                    if (eventNew.status.equals(eventOld.status)) {
                        item.setEvent(eventNew);
                        adapter.notifyItemChanged(position);
                    } else if (eventNew.isFinished()) {
                        item.setEvent(eventNew);
                        //判断刚更新的event是属于完成是项还是未计划项
                        item.setFinished(false);
                        unplannedItems.remove(item);
                        completedItems.add(item);
                        loadedCompletedItems.add(item);
                        Collections.sort(completedItems);
                        Collections.sort(loadedCompletedItems);

                        //如果属于完成项，从未计划项中找到相应链表项，删除
                        item.setEvent(eventNew);
                        // The item's place in the sorted loaded list gives its row under the
                        // completed header: header at row 4 and new_position 0 put it at row 5.
                        int new_position = loadedCompletedItems.indexOf(item);
                        int completedPosition = indexOfHeader("已完成");
                        TaskItem header = displayItems.get(completedPosition);
                        header.addChild(item);

                        adapter.notifyItemChanged(completedPosition);

                        TaskItem unplannedTask = displayItems.get(0);
                        List<TaskItem> children = unplannedTask.getChildren();
                        children.remove(item);
                        adapter.notifyItemChanged(0);
                        if (header.hasExpandedChildren()) {
                            item.setExpanded(header.hasExpandedChildren());
                            displayItems.add(completedPosition + new_position + 1, item);
                            adapter.notifyItemInserted(completedPosition + new_position + 1);
                        }
                        // The inserted row lies below the completed header and so after position;
                        // the item now sits in the list twice and remove(Object) drops the first
                        // copy, the old row at position.
                        displayItems.remove(item);
                        adapter.notifyItemRemoved(position);
                    } else {
                        // Otherwise the event became unfinished: its row is removed first, then it
                        // is reinserted into the unplanned group.
                        item.setEvent(eventNew);
                        //判断刚更新的event是属于完成是项还是未计划项
                        //先从完成项还是替换来的链表中把相应的链表项删除
                        displayItems.remove(item);
                        adapter.notifyItemRemoved(position);

                        completedItems.remove(item);
                        loadedCompletedItems.remove(item);
                        unplannedItems.add(item);

                        Collections.sort(unplannedItems);
                        // Row 0 is the unplanned header, so index new_position in the sorted
                        // unplanned list is display row new_position + 1.
                        int new_position = unplannedItems.indexOf(item);
                        item.setEvent(eventNew);

                        TaskItem unplannedTask = displayItems.get(0);
                        List<TaskItem> children = unplannedTask.getChildren();
                        children.add(item);
                        adapter.notifyItemChanged(0);
                        if (unplannedTask.hasExpandedChildren()) {
                            item.setExpanded(unplannedTask.hasExpandedChildren());
                            displayItems.add(new_position + 1, item);
                            adapter.notifyItemInserted(new_position + 1);
                        }

                        // Looked up after the insertion, which shifts the completed header down by
                        // one when it happened.
                        int completedPosition = indexOfHeader("已完成");
                        TaskItem header = displayItems.get(completedPosition);

                        children = header.getChildren();
                        children.remove(item);
                        adapter.notifyItemChanged(completedPosition);
                    }
                }
			}else if(action.equals(resultActions.get(3)))
            {

            }
		}
	}

    /**
     * Returns the last header row with this name, or -1 when there is none; event rows never match
     * because they are unchecked.
     */
    public int indexOfHeader(String header) {
        int index = -1;
        for (int i = 0; i < this.displayItems.size(); i++) {
            TaskItem taskItem = this.displayItems.get(i);
            if (taskItem.isChecked() && taskItem.getName().equals(header)) {
                index = i;
            }
        }
        return index;
    }

	@Override
	public void onDetach() {
		super.onDetach();
        unregisterActions(resultActions);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        // Drag directions 3 are ItemTouchHelper.UP | DOWN, and swipe directions 0 turn swiping
        // off.
        TodoSwipeCallback callback = new TodoSwipeCallback(this, 3, 0);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        // Runs after onCreateView has created the adapter that ensureReceiver notifies.
        ensureReceiver();

        moreHeader.setName("更多");
        adapter.setListener(new TodoItemListener(this));
	}
	
	@Override
	public void onDestroyView() {
        super.onDestroyView();
	}

}
