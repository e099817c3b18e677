/*
 * JSON body of GET /bandwidth: usage points newer than the client's lastUpdate, plus throttle
 * details only on the initial request. Otherwise throttle stays null.
 */
package com.dalralin.backup.server.rest.bandwidth;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class BandwidthUsage {
	private List<BandwidthUsageDataPoint> data;
	private ThrottleInfo throttle;
	
	public List<BandwidthUsageDataPoint> getData() {
		return data;
	}
	public void setData(List<BandwidthUsageDataPoint> data) {
		this.data = data;
	}
	public ThrottleInfo getThrottle() {
		return throttle;
	}
	public void setThrottle(ThrottleInfo throttle) {
		this.throttle = throttle;
	}
}
