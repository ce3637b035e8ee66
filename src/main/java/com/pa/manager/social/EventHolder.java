/*
 * Pairs an event with a boolean flag that callers set and read. The no-argument constructor leaves
 * the event null.
 */
package com.pa.manager.social;

public class EventHolder {
	
	private EventModel event;
	private boolean flag;
	
	public EventHolder() {
		
	}
	
	public EventHolder(EventModel event) {
		this.event = event;
	}
	
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	public boolean isFlag() {
		return this.flag;
	}
	
	public EventModel getEvent() {
		return event;
	}
}
