// Stand-in for SimpleCalendarEvent of ZK Calendar, which no registry serves: an entry of a calendar,
// from its begin to its end date, with a title and a content.
package org.zkoss.calendar.impl;

import java.util.Date;

public class SimpleCalendarEvent {
	private Date beginDate;
	private Date endDate;
	private String title;
	private String content;

	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
