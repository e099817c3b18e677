/*
 * Measures the time between successive mark calls. The first interval is counted from
 * construction. Each mark appends its description and elapsed nanoseconds to two parallel lists,
 * so index i of one list matches index i of the other. The getters return copies, so callers
 * cannot alter the recorded lists. TaskGraphEntry is a separate immutable holder for one
 * description, time and percentage.
 */
package com.dalralin.backup.server.task;

import java.util.ArrayList;
import java.util.List;

public class TaskGraph {
	public static class TaskGraphEntry {
		private final String description;
		private final Long timeElapsed;
		private final Double percentage;
		
		public TaskGraphEntry(String description, Long timeElapsed, Double percentage) {
			super();
			this.description = description;
			this.timeElapsed = timeElapsed;
			this.percentage = percentage;
		}
		public String getDescription() {
			return description;
		}
		public Long getTimeElapsed() {
			return timeElapsed;
		}
		public Double getPercentage() {
			return percentage;
		}
		public String getPercentageString() {
			// Two decimal places in the default locale; for example, 12.5 gives "12.50".
			return String.format("%.2f", percentage);
		}
	}

	private final List<String> descriptionList = new ArrayList<String>();
	public List<String> getDescriptionList() {
		return new ArrayList<String>(descriptionList);
	}
	
	private final List<Long> timeElapsedList = new ArrayList<Long>();
	public List<Long> getTimeElapsedList() {
		return new ArrayList<Long>(timeElapsedList);
	}
	
	
	private Long lastNanoTime = System.nanoTime();
	public TaskGraph() {
		super();
	}
	
	public void mark(String description) {
		Long nanoTime = System.nanoTime();
		descriptionList.add(description);
		// The interval runs from the previous mark, or from construction for the first mark, to
		// now.
		timeElapsedList.add(nanoTime - lastNanoTime);
		lastNanoTime = nanoTime;
	}
}
