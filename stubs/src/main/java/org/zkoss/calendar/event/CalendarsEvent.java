// Stand-in for CalendarsEvent of ZK Calendar, which no registry serves: a click on a day of a
// calendar, or on an entry of it.
package org.zkoss.calendar.event;

import java.util.Date;

import org.zkoss.calendar.impl.SimpleCalendarEvent;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.event.Event;

/**
 * Unlike ZK Calendar's CalendarsEvent, carries no end date of the span clicked.
 */
public class CalendarsEvent extends Event {
	private static final long serialVersionUID = 1L;

	private final Date beginDate;
	private final SimpleCalendarEvent calendarEvent;

	public CalendarsEvent(String name, Component target, Date beginDate, SimpleCalendarEvent calendarEvent) {
		super(name, target);
		this.beginDate = beginDate;
		this.calendarEvent = calendarEvent;
	}

	/**
	 * The start of the day clicked.
	 */
	public Date getBeginDate() {
		return beginDate;
	}

	/**
	 * The entry clicked, or null for a click on the day itself.
	 */
	public SimpleCalendarEvent getCalendarEvent() {
		return calendarEvent;
	}
}
