/*
 * JAXB bean with boxed fields that stay null until set. The Date is stored and returned as the
 * same object, not as a copy.
 */
package com.dalralin.backup.server.rest.bandwidth;

import java.util.Date;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A sample of the upload speed: when it was taken (t) and the speed in bytes per second (s), left
 * null when there was no upload.
 */
@XmlRootElement
public class BandwidthUsageDataPoint {

	private Date t;

	private Long s;

	public BandwidthUsageDataPoint() {
	}

	public Date getT() {
		return t;
	}

	public void setT(Date t) {
		this.t = t;
	}

	public Long getS() {
		return s;
	}

	public void setS(Long s) {
		this.s = s;
	}
}
