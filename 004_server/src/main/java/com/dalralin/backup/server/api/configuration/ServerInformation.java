/*
 * Gathers operating system, processor and memory figures for one server snapshot, filled through
 * setters by ConfigurationUtil. Heap and non-heap figures live in two MemoryStatistics objects
 * created with the instance. Their setters copy four sizes from a MemorySpec into those objects
 * instead of replacing them, so a reference taken from a getter sees later updates. Scalar fields
 * other than the processor count stay null until set.
 */
package com.dalralin.backup.server.api.configuration;

import com.dalralin.backup.server.facade.MemorySpec;

public class ServerInformation {
	private String osName;
	private String osArchitecture;
	private String osVersion;
	private Long maxConfiguredHeapMemory;
	/**
	 * Primitive, so it reads 0 until set, unlike the Long fields, which read null.
	 */
	private int numberOfProcessors;
	private Long freePhysicalMemory;
	private Long totalPhysicalMemory;
	/**
	 * Public and created with the instance, so it stays non-null until some caller assigns the
	 * field directly.
	 */
	public MemoryStatistics heapMemoryInformation = new MemoryStatistics();
	public MemoryStatistics nonHeapMemoryInformation = new MemoryStatistics();
	
	/**
	 * Copies init, max, committed and used into the matching fields of the existing object; the
	 * argument must be non-null, since it is dereferenced at once.
	 */
	public void setHeapInformation(MemorySpec heapMemorySpec)
	{
		heapMemoryInformation.setInitial(heapMemorySpec.getInit());
		heapMemoryInformation.setMaximum(heapMemorySpec.getMax());
		heapMemoryInformation.setCommitted(heapMemorySpec.getCommitted());
		heapMemoryInformation.setUsed(heapMemorySpec.getUsed());
	}
	
	public MemoryStatistics getHeapInformation()
	{
		return heapMemoryInformation;
	}
	
	public void setNonHeapInformation(MemorySpec nonHeapMemorySpec)
	{
		nonHeapMemoryInformation.setInitial(nonHeapMemorySpec.getInit());
		nonHeapMemoryInformation.setMaximum(nonHeapMemorySpec.getMax());
		nonHeapMemoryInformation.setCommitted(nonHeapMemorySpec.getCommitted());
		nonHeapMemoryInformation.setUsed(nonHeapMemorySpec.getUsed());
	}
	
	public MemoryStatistics getNonHeapInformation()
	{
		return nonHeapMemoryInformation;
	}
	
	public void setOsName(String osName) {
		this.osName = osName;
	}
	public String getOsName() {
		return osName;
	}
	public void setOsArchitecture(String osArchitecture) {
		this.osArchitecture = osArchitecture;
	}
	public String getOsArchitecture() {
		return osArchitecture;
	}
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public String getOsVersion() {
		return osVersion;
	}
	public void setMaxConfiguredHeapMemory(Long maxConfiguredHeapMemory) {
		this.maxConfiguredHeapMemory = maxConfiguredHeapMemory;
	}
	public Long getMaxConfiguredHeapMemory() {
		return this.maxConfiguredHeapMemory;
	}
	public void setFreePhysicalMemory(Long freePhysicalMemory) {
		this.freePhysicalMemory = freePhysicalMemory;
	}
	public Long getFreePhysicalMemory() {
		return freePhysicalMemory;
	}
	public void setTotalPhysicalMemory(Long totalPhysicalMemory) {
		this.totalPhysicalMemory = totalPhysicalMemory;
	}
	public Long getTotalPhysicalMemory() {
		return totalPhysicalMemory;
	}
	public void setNumberOfProcessors(int numberOfProcessors) {
		this.numberOfProcessors = numberOfProcessors;
	}
	public int getNumberOfProcessors() {
		return numberOfProcessors;
	}
}
