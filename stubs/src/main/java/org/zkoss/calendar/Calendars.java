// Stand-in for Calendars of ZK Calendar, which no registry serves: the month of the current date as
// a zul Grid of days, each with the title and content of the model's entries on it. A click on a day
// posts onEventCreate, a click on an entry onEventEdit (CalendarsEvent).
package org.zkoss.calendar;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

import org.zkoss.calendar.event.CalendarsEvent;
import org.zkoss.calendar.impl.SimpleCalendarEvent;
import org.zkoss.calendar.impl.SimpleCalendarModel;
import org.zkoss.util.Locales;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zul.Column;
import org.zkoss.zul.Columns;
import org.zkoss.zul.Div;
import org.zkoss.zul.Grid;
import org.zkoss.zul.Label;
import org.zkoss.zul.Row;
import org.zkoss.zul.Rows;
import org.zkoss.zul.Vlayout;

public class Calendars extends Div {
	private static final long serialVersionUID = 1L;

	private SimpleCalendarModel model;
	private Date currentDate = new Date();

	public Calendars() {
		drawMonth();
	}

	public void setModel(SimpleCalendarModel model) {
		if (this.model != null) {
			this.model.removeView(this);
		}
		this.model = model;
		model.addView(this);
		drawMonth();
	}

	public Date getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(Date currentDate) {
		this.currentDate = currentDate;
		drawMonth();
	}

	public void nextPage() {
		moveMonths(1);
	}

	public void previousPage() {
		moveMonths(-1);
	}

	private void moveMonths(int months) {
		Calendar cal = Calendar.getInstance(Locales.getCurrent());
		cal.setTime(currentDate);
		cal.add(Calendar.MONTH, months);
		setCurrentDate(cal.getTime());
	}

	/**
	 * Always draws a whole month; ZK Calendar's Calendars shows a week by default and a month only
	 * in its month mold, and its page moves follow the view shown, not always a month.
	 */
	public void drawMonth() {
		getChildren().clear();
		Calendar cal = Calendar.getInstance(Locales.getCurrent());
		Grid grid = new Grid();
		Columns columns = new Columns();
		String[] dayNames = DateFormatSymbols.getInstance(Locales.getCurrent()).getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			columns.appendChild(new Column(dayNames[(cal.getFirstDayOfWeek() - 1 + i) % 7 + 1]));
		}
		grid.appendChild(columns);
		Rows rows = new Rows();
		grid.appendChild(rows);

		cal.setTime(currentDate);
		int month = cal.get(Calendar.MONTH);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		// the first week starts on the week's first day, before the 1st if need be
		cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) - cal.getFirstDayOfWeek() + 7) % 7));
		Row row = null;
		for (int i = 0; i == 0 || i % 7 != 0 || cal.get(Calendar.MONTH) == month; i++) {
			if (i % 7 == 0) {
				row = new Row();
				rows.appendChild(row);
			}
			Date dayStart = cal.getTime();
			cal.add(Calendar.DAY_OF_MONTH, 1);
			Date dayEnd = cal.getTime();
			row.appendChild(dayCell(dayStart, dayEnd));
		}
		appendChild(grid);
	}

	private Vlayout dayCell(final Date dayStart, Date dayEnd) {
		Calendar cal = Calendar.getInstance(Locales.getCurrent());
		cal.setTime(dayStart);
		Vlayout cell = new Vlayout();
		cell.appendChild(new Label(String.valueOf(cal.get(Calendar.DAY_OF_MONTH))));
		// Only clicks post events here; this stub never posts onEventUpdate, which ZK Calendar
		// sends when an entry is dragged or resized.
		cell.addEventListener(Events.ON_CLICK, event -> Events.postEvent(new CalendarsEvent("onEventCreate", this, dayStart, null)));
		if (model != null) {
			for (final SimpleCalendarEvent entry : model.getEvents()) {
				if (entry.getBeginDate() != null && entry.getBeginDate().before(dayEnd)
						&& (entry.getEndDate() == null || !entry.getEndDate().before(dayStart))) {
					String title = (entry.getTitle() == null) ? "" : entry.getTitle();
					Label label = new Label((title.isEmpty() ? "" : title + ": ") + (entry.getContent() == null ? "" : entry.getContent()));
					label.addEventListener(Events.ON_CLICK, event -> Events.postEvent(new CalendarsEvent("onEventEdit", this, dayStart, entry)));
					cell.appendChild(label);
				}
			}
		}
		return cell;
	}
}
