/*
 * JAXB root element carrying soft and hard disk quota values as ints; both default to 0, and
 * nothing here enforces a relation between them.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ServerDiskQuota {

	private int softQuota;

	private int hardQuota;

	public int getSoftQuota() {
		return softQuota;
	}

	public void setSoftQuota( int softQuota ) {
		this.softQuota = softQuota;
	}

	public int getHardQuota() {
		return hardQuota;
	}

	public void setHardQuota( int hardQuota ) {
		this.hardQuota = hardQuota;
	}

}
