/*
 * JAXB root element describing the host: OS name, architecture and version, processor count,
 * physical memory and configured maximum heap. It also holds heap and non-heap MemoryStatistics.
 * The scalar fields are private and exposed through getter and setter pairs. The two memory fields
 * are public and are also reachable through getHeapInformation and getNonHeapInformation.
 */
package com.dalralin.backup.server.api.configuration;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ServerInformation {

	private String osName;
	private String osArchitecture;
	private String osVersion;
	private Long maxConfiguredHeapMemory;
	private int numberOfProcessors;
	private Long freePhysicalMemory;
	private Long totalPhysicalMemory;

	/**
	 * Both memory fields start as empty MemoryStatistics objects whose values are all null, so the
	 * getters never return null unless a setter stores null.
	 */
	public MemoryStatistics heapMemoryInformation = new MemoryStatistics();
	public MemoryStatistics nonHeapMemoryInformation = new MemoryStatistics();

	public ServerInformation() {
	}

	public void setHeapInformation( MemoryStatistics information ) {
		this.heapMemoryInformation = information;
	}

	public MemoryStatistics getHeapInformation() {
		return this.heapMemoryInformation;
	}

	public void setNonHeapInformation( MemoryStatistics information ) {
		this.nonHeapMemoryInformation = information;
	}

	public MemoryStatistics getNonHeapInformation() {
		return this.nonHeapMemoryInformation;
	}

	public void setOsName( String osName ) {
		this.osName = osName;
	}

	public String getOsName() {
		return this.osName;
	}

	public void setOsArchitecture( String osArchitecture ) {
		this.osArchitecture = osArchitecture;
	}

	public String getOsArchitecture() {
		return this.osArchitecture;
	}

	public void setOsVersion( String osVersion ) {
		this.osVersion = osVersion;
	}

	public String getOsVersion() {
		return this.osVersion;
	}

	/**
	 * Stored separately from heapMemoryInformation's maximum; nothing here keeps the two values in
	 * step.
	 */
	public void setMaxConfiguredHeapMemory( Long maxConfiguredHeapMemory ) {
		this.maxConfiguredHeapMemory = maxConfiguredHeapMemory;
	}

	public Long getMaxConfiguredHeapMemory() {
		return this.maxConfiguredHeapMemory;
	}

	public void setFreePhysicalMemory( Long freeMemory ) {
		this.freePhysicalMemory = freeMemory;
	}

	public Long getFreePhysicalMemory() {
		return this.freePhysicalMemory;
	}

	/**
	 * The parameter is named maxMemory, but it fills totalPhysicalMemory.
	 */
	public void setTotalPhysicalMemory( Long maxMemory ) {
		this.totalPhysicalMemory = maxMemory;
	}

	public Long getTotalPhysicalMemory() {
		return this.totalPhysicalMemory;
	}

	/**
	 * numberOfProcessors is an int and reads 0 until set, unlike the Long fields, which read null.
	 */
	public void setNumberOfProcessors( int numberOfProcessors ) {
		this.numberOfProcessors = numberOfProcessors;
	}

	public int getNumberOfProcessors() {
		return this.numberOfProcessors;
	}

}
