// Stand-in for SimpleCalendarModel of ZK Calendar, which no registry serves: the entries a calendar
// shows; the calendars showing it are redrawn as it changes.
package org.zkoss.calendar.impl;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.calendar.Calendars;

public class SimpleCalendarModel {
	private final List<SimpleCalendarEvent> events = new ArrayList<SimpleCalendarEvent>();
	private final List<Calendars> views = new ArrayList<Calendars>();

	public void add(SimpleCalendarEvent event) {
		events.add(event);
		changed();
	}

	public void clear() {
		events.clear();
		changed();
	}

	public List<SimpleCalendarEvent> getEvents() {
		return events;
	}

	public void addView(Calendars view) {
		if (!views.contains(view)) {
			views.add(view);
		}
	}

	public void removeView(Calendars view) {
		views.remove(view);
	}

	private void changed() {
		for (Calendars view : views) {
			view.drawMonth();
		}
	}
}
