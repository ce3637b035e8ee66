package com.pa.manager.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pa.manager.ui.AddTodoActivity;

import java.util.Collections;
import java.util.List;

class TodoItemListener implements TodoActionListener {
  final TodoListFragment owner;

  TodoItemListener(TodoListFragment holder) {
    this.owner = holder;
  }

  @Override
  public void onItemToggle(int position) {
    TaskItem parent = owner.displayItems.get(position);
    if (parent != null) {
      // Only a checked header with at least one child expands or folds; any other tap is handled
      // as an event row or the 更多 row further below.
      if (parent.isChecked() && parent.childCount() > 0) {
        parent.setExpanded(!parent.hasExpandedChildren());
        // The header is redrawn first, so its arrow follows the new state.
        owner.adapter.notifyItemChanged(position);
        if (parent.hasExpandedChildren()) {
          // expand
          if(parent.getName().equals("未计划")){
            // The children are removed first so they are not shown twice, then re-added in sorted
            // order right under the header; for example, a header at 0 with 3 children fills
            // positions 1 to 3.
            owner.displayItems.removeAll(owner.unplannedItems);

            Collections.sort(owner.unplannedItems);
            owner.displayItems.addAll(position + 1, owner.unplannedItems);
            // The count comes from the header's childCount, which must equal the size of
            // unplannedItems for the notify to match the insert.
            owner.adapter.notifyItemRangeInserted(position + 1, parent.childCount());
          }else{
            Collections.sort(owner.loadedCompletedItems);
            owner.displayItems.addAll(position + 1, owner.loadedCompletedItems);
            parent.setFinished(!parent.isFinished());
            // When every completed item is loaded, only the loaded rows are inserted; otherwise
            // the 更多 row is appended to the end of the list and counted in the insert, which
            // relies on the completed group ending the list. For example, with 5 of 8 items loaded
            // and the header at 10, rows 11 to 16 are reported inserted.
            if(owner.loadedCompletedItems.size() == owner.completedItems.size()){
              owner.adapter.notifyItemRangeInserted(position + 1, owner.loadedCompletedItems.size());
            }else{
              owner.displayItems.add(owner.displayItems.size() , owner.moreHeader);
              owner.adapter.setSelectMode(true);
              // The hint allows selecting only while no completed item has been loaded yet.
              owner.adapter.setAllowSelect( (owner.loadedCompletedItems.size() == 0 ? true: false ));
              owner.adapter.notifyItemRangeInserted(position + 1, owner.loadedCompletedItems.size() + 1);
            }
          }
        } else {
          // fold
          if (parent.getName().equals("未计划")) {
            // Folding mirrors expanding: the same children come out, and the range after the
            // header is reported removed.
            owner.displayItems.removeAll(owner.unplannedItems);
            owner.adapter.notifyItemRangeRemoved(position + 1, parent.childCount());
          }else{
            owner.displayItems.removeAll(owner.loadedCompletedItems);
            if(owner.loadedCompletedItems.size() == owner.completedItems.size()){
              owner.adapter.notifyItemRangeRemoved(position + 1, owner.loadedCompletedItems.size());
            }else{
              // The 更多 row is removed only in the case where expanding added it, which is when not
              // all completed items are loaded.
              owner.displayItems.remove(owner.moreHeader);
              owner.adapter.setSelectMode(false);
              owner.adapter.notifyItemRangeRemoved(position + 1, owner.loadedCompletedItems.size() + 1);
            }
          }
        }
      } else {
        // Holds the item of the row last toggled open, so that row can be closed when another row
        // is tapped, wherever the list has moved it since.
        TaskItem previous = owner.cache2.get("attack");
        // Tapping the 更多 row loads every completed item not yet loaded and inserts them where that
        // row stands, pushing it down before it is removed; for example, with the row at 16 and 3
        // new items, rows 16 to 18 are inserted and the row is removed from 19.
        if(parent.getName() != null && parent.getName().equals("更多")){
          List<TaskItem> items = com.google.common.collect.Lists.newArrayList();
          for(TaskItem item:owner.completedItems){
            if(!owner.loadedCompletedItems.contains(item)){
              items.add(item);
            }
          }
          owner.loadedCompletedItems.addAll(items);
          // With nothing new to load, the 更多 row stays in place.
          if(items.size() > 0){
            owner.displayItems.addAll(position ,items);
            owner.adapter.notifyItemRangeInserted(position , items.size());
            owner.displayItems.remove(owner.moreHeader);
            owner.adapter.setSelectMode(false);
            owner.adapter.notifyItemRemoved(position + items.size());
          }
        }else{
          // A row whose event is already finished opens the editor with a recovery flag and its
          // position as a string, instead of toggling.
          if ((parent.getEvent() != null) && parent.getEvent().isFinished()) {
            // task done
            EventModel event = parent.getEvent();
            Intent intent = new Intent(owner.getActivity(), AddTodoActivity.class);
            intent.putExtra("id", "" + event.id);
            intent.putExtra("isShowRecovery", true);
            intent.putExtra("position", "" + position);
            owner.getActivity().startActivity(intent);
          } else {
              // Any other row flips its finished flag, used as its open state, and is redrawn.
              parent.setFinished(!parent.isFinished());
              owner.adapter.notifyItemChanged(position);
          }
          // If indexOf gives -1, the earlier item is no longer displayed, so only its flag is
          // reset.
          if(previous != null && previous != parent){
            previous.setFinished(false);
            int shown = owner.displayItems.indexOf(previous);
            if(shown >= 0){
              owner.adapter.notifyItemChanged(shown);
            }
          }
          // Recorded in both branches above, including the finished-event case that opened the
          // editor.
          owner.cache2.put("attack",parent);
        }

      }
    }
  }

  @Override
  public void onItemAction(String action, Bundle args) {
    // The action must be non-null, because equals is called on it.
    if (action.equals("remove")) {
      // remove item
      int position = args.getInt("Position");
      // The key is Position with a capital P; a missing key makes getInt return 0.
      TaskItem m = owner.displayItems.get(position);
      owner.unplannedItems.remove(m);
      // Row 0 is taken to be the unplanned group header; its child list loses the item, and the
      // header is redrawn to update its count.
      TaskItem tplan = owner.displayItems.get(0);
      List<TaskItem> bb = tplan.getChildren();
      bb.remove(m);
      owner.adapter.notifyItemChanged(0);
      owner.displayItems.remove(m);
      owner.adapter.notifyItemRemoved(position);
    } else if (action.equals("update")) {
      // update item status
      int position = args.getInt("Position");
      // Moves a row from the unplanned group into the completed group: the event's status becomes
      // y, the item joins both completed lists, and both lists are sorted so the item's index in
      // the loaded list gives its place under the header.
      TaskItem item = owner.displayItems.get(position);
      item.setFinished(false);
      EventModel em = item.getEvent();
      em.status = "y";
      owner.unplannedItems.remove(item);
      owner.loadedCompletedItems.add(item);
      owner.completedItems.add(item);
      Collections.sort(owner.completedItems);
      Collections.sort(owner.loadedCompletedItems);
      int childIndex = owner.loadedCompletedItems.indexOf(item);

      // For example, with the header at 6 and childIndex 2, the row goes to position 9.
      int fwd = owner.indexOfHeader("已完成");
      TaskItem tz = owner.displayItems.get(fwd);
      // The moved item takes on the header's expanded state.
      item.setExpanded(tz.hasExpandedChildren());
      tz.addChild(item);
      owner.adapter.notifyItemChanged(fwd);
      if (tz.hasExpandedChildren()) {
        // The row is inserted into the list only while the completed group is open; a folded group
        // just gains the child.
        owner.displayItems.add(fwd + childIndex + 1, item);
        owner.adapter.notifyItemInserted(childIndex + fwd + 1);
      }
      TaskItem tplan = owner.displayItems.get(0);
      List<TaskItem> bb = tplan.getChildren();
      bb.remove(item);
      owner.adapter.notifyItemChanged(0);
      // Removed by its original index last, which relies on the completed header lying after that
      // position, so the insert above does not shift it.
      owner.displayItems.remove(position);
      owner.adapter.notifyItemRemoved(position);
    }
  }

  // returns true when the row at this position must not be dragged
  @Override
  public boolean onItemMove(int currPosition, View view) {
    // The unplanned header and every row from the completed header down cannot be dragged; the
    // flag is stored on the fragment and returned inverted. If completedHeader is not in the list,
    // indexOf gives -1, and no row can be dragged.
    if(currPosition == owner.displayItems.indexOf(owner.unplannedHeader)){
      owner.dragEnabled = false;
    }else if(currPosition >= owner.displayItems.indexOf(owner.completedHeader)){
      owner.dragEnabled = false;
    }else{
      owner.dragEnabled = true;
    }
    return !owner.dragEnabled;
  }
}
