/*
 * Carries one archive schedule as a JAXB root bean: its period type, frequency values, a retention
 * count and a replicate flag. ArchiveScheduleType ties each API schedule type to the metadata
 * ArchiveType of the same name, so code can move between the API value and the stored one in
 * either direction.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.api.common.FrequencyValues;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;

import java.util.UUID;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class ArchiveScheduleInstance {

	@XmlEnum
	public static enum ArchiveScheduleType{
		HOURLY(ArchiveType.HOURLY),
		DAILY(ArchiveType.DAILY),
		WEEKLY(ArchiveType.WEEKLY),
		MONTHLY(ArchiveType.MONTHLY),
		YEARLY(ArchiveType.YEARLY); 
		
		private ArchiveType archiveType;
		
		private ArchiveScheduleType(ArchiveType archiveType) {
			this.archiveType = archiveType;
		}
		
		public ArchiveType getArchiveType(){
			return this.archiveType;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first whose ArchiveType data
		 * key equals the argument; a key that matches none yields null rather than an exception,
		 * so callers must check.
		 */
		public static ArchiveScheduleType getByDataKey(String dataKey){
			for(ArchiveScheduleType archiveScheduleType : values()){
				if(archiveScheduleType.getArchiveType().getDataKey().equals(dataKey)){
					return archiveScheduleType;
				}
			}
			return null;
		}
	}
	/**
	 * All fields are wrapper types with no initial value, so each reads null until set.
	 */
	protected UUID id;
	protected ArchiveScheduleType archiveScheduleType;
	protected FrequencyValues archiveScheduleFrequencyValues;
	protected Integer retentionCount;
	protected Boolean replicate;
	
	public UUID getId() {
		return id;
	}
	public void setId(UUID id) {
		this.id = id;
	}
	public ArchiveScheduleType getArchiveScheduleType() {
		return archiveScheduleType;
	}
	public void setArchiveScheduleType(ArchiveScheduleType archiveScheduleType) {
		this.archiveScheduleType = archiveScheduleType;
	}
	public FrequencyValues getArchiveScheduleFrequencyValues() {
		return archiveScheduleFrequencyValues;
	}
	public void setArchiveScheduleFrequencyValues(
			FrequencyValues archiveScheduleFrequencyValues) {
		this.archiveScheduleFrequencyValues = archiveScheduleFrequencyValues;
	}
	public Integer getRetentionCount() {
		return retentionCount;
	}
	public void setRetentionCount(Integer retentionCount) {
		this.retentionCount = retentionCount;
	}
	public Boolean getReplicate() {
		return replicate;
	}
	public void setReplicate(Boolean replicate) {
		this.replicate = replicate;
	}
}
