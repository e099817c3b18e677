/*
 * A serializable bean filled field by field through setters and then handed out whole. Nothing is
 * computed here, and every property never set reads as null, 0 or false. Memory figures are longs,
 * two of them in nested MemorySpec objects. Times are kept as strings, so whatever format the
 * filler chose travels with the object unchanged.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;

/**
 * A snapshot of the server: its id and version, the operating system, the JVM's memory and
 * processors, and how long the JVM and the system have been up. Filled by
 * CDPServerFacade.getServerInfoSpec.
 */
public class ServerInfoSpec implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The server's own UUID type from om.uuid, not java.util.UUID.
	 */
	protected UUID serverId;
	protected String serverVersion;
	/**
	 * Stored as given, next to serverVersion, with no parsing and no check that the two agree.
	 */
	protected String serverVersionShort;
	/**
	 * Date is mutable and the getter returns the stored instance, so a caller who changes it
	 * changes this snapshot.
	 */
	protected Date serverBuildDate;
	protected String osName;
	protected String osArchitecture;
	protected String osVersion;
	/**
	 * A separate long from the heap MemorySpec; nothing here ties it to heap's max.
	 */
	protected long maxConfiguredHeap;
	protected int availableProcessors;
	/**
	 * Both MemorySpec fields are null until their setters run, and their getters return the same
	 * objects, not copies.
	 */
	protected MemorySpec heap;
	protected MemorySpec nonHeap;
	protected long freePhysicalMemorySize;
	protected long totalPhysicalMemorySize;
	/**
	 * Start times and uptimes are preformatted text, so they cannot be compared or added up
	 * without parsing them again.
	 */
	protected String jvmStartTime;
	protected String jvmUptime;
	/**
	 * Left null when the system uptime cannot be read.
	 */
	protected String systemStartTime;
	protected String systemUptime;

	public UUID getServerId() {
		return serverId;
	}
	public void setServerId(UUID serverId) {
		this.serverId = serverId;
	}
	public String getServerVersion() {
		return serverVersion;
	}
	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}
	public String getServerVersionShort() {
		return serverVersionShort;
	}
	public void setServerVersionShort(String serverVersionShort) {
		this.serverVersionShort = serverVersionShort;
	}
	public Date getServerBuildDate() {
		return serverBuildDate;
	}
	public void setServerBuildDate(Date serverBuildDate) {
		this.serverBuildDate = serverBuildDate;
	}
	public String getOsName() {
		return osName;
	}
	public void setOsName(String osName) {
		this.osName = osName;
	}
	public String getOsArchitecture() {
		return osArchitecture;
	}
	public void setOsArchitecture(String osArchitecture) {
		this.osArchitecture = osArchitecture;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public long getMaxConfiguredHeap() {
		return maxConfiguredHeap;
	}
	public void setMaxConfiguredHeap(long maxConfiguredHeap) {
		this.maxConfiguredHeap = maxConfiguredHeap;
	}
	public int getAvailableProcessors() {
		return availableProcessors;
	}
	public void setAvailableProcessors(int availableProcessors) {
		this.availableProcessors = availableProcessors;
	}
	public MemorySpec getHeap() {
		return heap;
	}
	public void setHeap(MemorySpec heap) {
		this.heap = heap;
	}
	public MemorySpec getNonHeap() {
		return nonHeap;
	}
	public void setNonHeap(MemorySpec nonHeap) {
		this.nonHeap = nonHeap;
	}
	public long getFreePhysicalMemorySize() {
		return freePhysicalMemorySize;
	}
	public void setFreePhysicalMemorySize(long freePhysicalMemorySize) {
		this.freePhysicalMemorySize = freePhysicalMemorySize;
	}
	public long getTotalPhysicalMemorySize() {
		return totalPhysicalMemorySize;
	}
	public void setTotalPhysicalMemorySize(long totalPhysicalMemorySize) {
		this.totalPhysicalMemorySize = totalPhysicalMemorySize;
	}
	public String getJvmStartTime() {
		return jvmStartTime;
	}
	public void setJvmStartTime(String jvmStartTime) {
		this.jvmStartTime = jvmStartTime;
	}
	public String getJvmUptime() {
		return jvmUptime;
	}
	public void setJvmUptime(String jvmUptime) {
		this.jvmUptime = jvmUptime;
	}
	public String getSystemStartTime() {
		return systemStartTime;
	}
	public void setSystemStartTime(String systemStartTime) {
		this.systemStartTime = systemStartTime;
	}
	public String getSystemUptime() {
		return systemUptime;
	}
	public void setSystemUptime(String systemUptime) {
		this.systemUptime = systemUptime;
	}
}
