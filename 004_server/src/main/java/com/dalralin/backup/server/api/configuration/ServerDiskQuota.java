/*
 * Carries the soft and hard disk quotas, both starting at 0; the int accessors unbox and box the
 * Integer fields.
 */
package com.dalralin.backup.server.api.configuration;

public class ServerDiskQuota {
	private Integer softQuota =0;
	private Integer hardQuota =0;
	public int getSoftQuota() {
		return softQuota;
	}
	public void setSoftQuota(int softQuota) {
		this.softQuota = softQuota;
	}
	public int getHardQuota() {
		return hardQuota;
	}
	public void setHardQuota(int hardQuota) {
		this.hardQuota = hardQuota;
	}
}
