package com.pa.manager.social;

import java.util.List;

public class TaskItem implements Comparable {

  private String name;
  private EventModel event;

  private boolean expanded;
  private boolean finished;
  private boolean checked;

  private List children = com.google.common.collect.Lists.newArrayList();

  public EventModel getEvent() {
    return event;
  }

  public void addChild(TaskItem ti) {
    children.add(ti);
  }

  public void setEvent(EventModel event) {
    this.event = event;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void addChildren(List newSubtasks) {
    this.children.addAll(newSubtasks);
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public boolean hasExpandedChildren() {
    // Reports expanded only when there is at least one child.
    return childCount() > 0 ? expanded : false;
  }

  public void setFinished(boolean itemFinished) {
    finished = itemFinished;
  }

  public boolean isFinished() {
    return finished;
  }

  public void setChecked(boolean b) {
    checked = b;
  }

  public boolean isChecked() {
    return checked;
  }

  public String getName() {
    return name;
  }

  public int childCount() {
    return children != null ? children.size() : 0;
  }

  public List getChildren() {
    return children;
  }

  public int compareByOrder(TaskItem that) {
    int r = 0;
    // The branch is chosen by this item's event alone. When either finish time is null, the two
    // items compare equal.
    if (event.isFinished()) {
      if (event.finish_time != null && that.event.finish_time != null) {
        r = -this.event.finish_time.compareTo(that.event.finish_time);
      } else {
        r = 0;
      }
    } else {
      r = this.event.todo_list_order - that.getEvent().todo_list_order;
      if (r == 0) {
        r = -this.event.input_time.compareTo(that.event.input_time);
      }
    }
    return r;
  }

  public int compareTo(Object obj) {
    return compareByOrder((TaskItem) obj);
  }

}
