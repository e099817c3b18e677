/*
 * Throttle details sent with the initial usage request. value and offHourValue are the stored
 * speeds as text.
 */
package com.dalralin.backup.server.rest.bandwidth;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ThrottleInfo {
		/**
		 * Two entries: the business schedule's first hour, then the off-hour schedule's first
		 * hour.
		 */
		private String[] duration;
		private String offHourValue;
		private String value;
		public String[] getDuration() {
			return duration;
		}
		public void setDuration(String[] duration) {
			this.duration = duration;
		}
		public String getOffHourValue() {
			return offHourValue;
		}
		public void setOffHourValue(String offHourValue) {
			this.offHourValue = offHourValue;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
}
