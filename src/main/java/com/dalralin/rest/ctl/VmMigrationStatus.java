/*
 * Represents a migration status report read from JSON: the VM, an overall status string, aggregate
 * timing and throughput figures, per-device progress, and log entries. Three nested types hold
 * these parts. Every type ignores unknown keys, so extra fields in a report do not stop reading.
 * Times and durations are Long values and the averages are strings, all copied without conversion,
 * and this code fixes no units for them.
 */
package com.dalralin.rest.ctl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class VmMigrationStatus {
	@JsonProperty("VM")
	protected String vm;
	@JsonProperty("Status")
	protected String status;
	/**
	 * Unlike the two lists below, stats has no default and stays null when the report leaves it
	 * out.
	 */
	@JsonProperty("Stats")
	private MigrationStats stats;
	@JsonProperty("Log")
	List<MigrationLogEntry> log = new ArrayList<VmMigrationStatus.MigrationLogEntry>();
	@JsonProperty("DeviceStats")
	List<DeviceStat> deviceStats = new ArrayList<VmMigrationStatus.DeviceStat>();
	
	public String getVM() {
		return vm;
	}
	
	public void setVM(String vm) {
		this.vm = vm;
	}
	
	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public List<MigrationLogEntry> getLog() {
		return log;
	}

	public void setLog(List<MigrationLogEntry> log) {
		this.log = log;
	}

	public List<DeviceStat> getDeviceStats() {
		return deviceStats;
	}

	public void setDeviceStats(List<DeviceStat> deviceStats) {
		this.deviceStats = deviceStats;
	}
	
	public MigrationStats getStats() {
		return stats;
	}
	
	public void setStats(MigrationStats stats) {
		this.stats = stats;
	}

	/**
	 * Aggregate figures for the whole migration. All fields are boxed types, so any key missing
	 * from the JSON leaves its field null.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class MigrationStats {
		@JsonProperty("StartTime")
		Long startTime;
		@JsonProperty("FinishTime")
		Long finishTime;
		@JsonProperty("Duration")
		Long duration;
		@JsonProperty("AvgDiskIO")
		String avgDiskIO;
		@JsonProperty("AvgNetTPS")
		String avgNetTPS;
		@JsonProperty("SyncTimeLeft")
		Long syncTimeLeft;

		public Long getStartTime() {
			return startTime;
		}

		public void setStartTime(Long startTime) {
			this.startTime = startTime;
		}

		public Long getFinishTime() {
			return finishTime;
		}

		public void setFinishTime(Long finishTime) {
			this.finishTime = finishTime;
		}

		public Long getDuration() {
			return duration;
		}

		public void setDuration(Long duration) {
			this.duration = duration;
		}

		public String getAvgDiskIO() {
			return avgDiskIO;
		}

		public void setAvgDiskIO(String avgDiskIO) {
			this.avgDiskIO = avgDiskIO;
		}

		public String getAvgNetTPS() {
			return avgNetTPS;
		}

		public void setAvgNetTPS(String avgNetTPS) {
			this.avgNetTPS = avgNetTPS;
		}

		public Long getSyncTimeLeft() {
			return syncTimeLeft;
		}

		public void setSyncTimeLeft(Long syncTimeLeft) {
			this.syncTimeLeft = syncTimeLeft;
		}
	}

	/**
	 * Status, progress and timing for one device, keyed by SourceID. Every field except imagePct
	 * stays null when its key is absent.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class DeviceStat {
		@JsonProperty("Status")
		String status;
		@JsonProperty("Duration")
		Long duration;
		@JsonProperty("SourceID")
		String sourceID;
		/**
		 * Defaults to 0 rather than null, so an entry without ImagePct reads as 0.
		 */
		@JsonProperty("ImagePct")
		Float imagePct = 0f;
		@JsonProperty("StartTime")
		Long startTime;
		@JsonProperty("FinishTime")
		Long finishTime;
		@JsonProperty("AvgDiskIO")
		String avgDiskIO;
		@JsonProperty("AvgNetTPS")
		String avgNetTPS;
		
		public String getStatus() {
			return status;
		}
		
		public void setStatus(String status) {
			this.status = status;
		}
		
		public Long getDuration() {
			return duration;
		}
		
		public void setDuration(Long duration) {
			this.duration = duration;
		}
		
		public String getSourceID() {
			return sourceID;
		}
		
		public void setSourceID(String sourceID) {
			this.sourceID = sourceID;
		}
		
		public Float getImagePct() {
			return imagePct;
		}

		public void setImagePct(Float imagePct) {
			this.imagePct = imagePct;
		}

		public Long getStartTime() {
			return startTime;
		}

		public void setStartTime(Long startTime) {
			this.startTime = startTime;
		}

		public Long getFinishTime() {
			return finishTime;
		}

		public void setFinishTime(Long finishTime) {
			this.finishTime = finishTime;
		}

		public String getAvgDiskIO() {
			return avgDiskIO;
		}

		public void setAvgDiskIO(String avgDiskIO) {
			this.avgDiskIO = avgDiskIO;
		}

		public String getAvgNetTPS() {
			return avgNetTPS;
		}

		public void setAvgNetTPS(String avgNetTPS) {
			this.avgNetTPS = avgNetTPS;
		}
	}
	
	/**
	 * One log record: Line and Timestamp are numbers, while Level, Source and Message are free
	 * text.
	 */
	@JsonIgnoreProperties(ignoreUnknown=true)
	public static class MigrationLogEntry {
		@JsonProperty("Line")
		Long line;
		@JsonProperty("Timestamp")
		Long timestamp;
		@JsonProperty("Level")
		String level;
		@JsonProperty("Source")
		String source;
		@JsonProperty("Message")
		String message;
		
		public Long getLine() {
			return line;
		}
		
		public void setLine(Long line) {
			this.line = line;
		}
		
		public Long getTimestamp() {
			return timestamp;
		}
		
		public void setTimestamp(Long timestamp) {
			this.timestamp = timestamp;
		}
		
		public String getLevel() {
			return level;
		}
		
		public void setLevel(String level) {
			this.level = level;
		}
		
		public String getSource() {
			return source;
		}
		
		public void setSource(String source) {
			this.source = source;
		}
		
		public String getMessage() {
			return message;
		}
		
		public void setMessage(String message) {
			this.message = message;
		}
	}
}
