/*
 * Serializable value object describing one archive schedule: an id, an archive type, a crontab
 * entry, a retention count and a replicate flag. The constructors only copy values in; one of them
 * builds the crontab entry from an object array. Reads of the crontab through getCrontabEntry call
 * prepare() on it first, so that getter can throw. getNextRunTime reads the field directly
 * instead. Equality and hashing cover every field except replicate.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class ArchiveScheduleInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	protected UUID id; 
	protected ArchivePoint.ArchiveType archiveType;
	protected CrontabEntry crontabEntry;
	protected Integer retentionCount;
	/**
	 * Whether the archive made on this schedule is replicated too.
	 */
	protected Boolean replicate = Boolean.FALSE;
	
	public ArchiveScheduleInfo() {
		
	}
	
	/**
	 * The copy reads the source through its getters, so the source's crontab entry is prepared,
	 * and a null entry throws NullPointerException. The same CrontabEntry instance ends up shared
	 * by both objects.
	 */
	public ArchiveScheduleInfo(ArchiveScheduleInfo info) {
		this();
		this.id = info.getId();
		this.archiveType = info.getArchiveType();
		this.crontabEntry = info.getCrontabEntry();
		this.retentionCount = info.getRetentionCount();
		this.replicate = info.getReplicate();
	}

	public ArchiveScheduleInfo(ArchivePoint.ArchiveType archiveType, CrontabEntry crontabEntry, Integer retentionCount,
			Boolean replicate) {
		// The id is left null.
		this(null, archiveType, crontabEntry, retentionCount, replicate);
	}

	public ArchiveScheduleInfo(UUID id, ArchivePoint.ArchiveType archiveType, CrontabEntry crontabEntry,
			Integer retentionCount, Boolean replicate) {
		this();
		this.id = id;
		this.archiveType = archiveType;
		this.crontabEntry = crontabEntry;
		this.retentionCount = retentionCount;
		this.replicate = replicate;
	}
	
	/**
	 * Without a replicate argument the field keeps its FALSE initializer.
	 */
	public ArchiveScheduleInfo(UUID id, ArchivePoint.ArchiveType archiveType, CrontabEntry crontabEntry,
			Integer retentionCount) {
		this();
		this.id = id;
		this.archiveType = archiveType;
		this.crontabEntry = crontabEntry;
		this.retentionCount = retentionCount;
	}
	
	/**
	 * The array is turned into a string and parsed. A parse failure becomes an
	 * IllegalStateException that does not keep the ParseException as its cause. Replicate stays
	 * FALSE.
	 */
	public ArchiveScheduleInfo(UUID id, ArchivePoint.ArchiveType archiveType, Object[] crontab, Integer retentionCount) {
		this();
		this.id = id;
		this.archiveType = archiveType;
		try {
			this.crontabEntry = new CrontabEntry(CrontabEntry.formatStringArray(crontab));
		} catch (ParseException e) {
			throw new IllegalStateException("Crontab entry failed to parse objects");
		}
		this.retentionCount = retentionCount;
	}
	
	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public ArchivePoint.ArchiveType getArchiveType() {
		return archiveType;
	}

	public void setArchiveType(ArchivePoint.ArchiveType archiveType) {
		this.archiveType = archiveType;
	}

	/**
	 * prepare() runs on every call, not just the first. With a null entry this throws
	 * NullPointerException before returning anything.
	 */
	public CrontabEntry getCrontabEntry() {
		try {
			crontabEntry.prepare();
		} catch (ParseException e) {
			throw new IllegalStateException("Failed to prepare crontab entry.");
		}
		return crontabEntry;
	}

	public void setCrontabEntry(CrontabEntry crontabEntry) {
		this.crontabEntry = crontabEntry;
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

	/**
	 * Unlike getCrontabEntry, this skips prepare(), so the result depends on the entry already
	 * having been prepared, for example by an earlier getter call.
	 */
	public Date getNextRunTime() {
		return this.crontabEntry.getNextRunTime();
	}

	@Override
	public int hashCode() {
		// replicate is left out here, matching equals. Two schedules that differ only in replicate
		// are equal and hash alike, so these two methods must change together.
		return new HashCodeBuilder(17, 37).append(id).append(archiveType).append(crontabEntry).append(retentionCount).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		// Comparing exact classes means an instance of a subclass never equals a plain
		// ArchiveScheduleInfo, and this keeps equals symmetric.
		if((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}
		
		ArchiveScheduleInfo b = ( ArchiveScheduleInfo) obj;
		return new EqualsBuilder()
				.append(this.id, b.id)
				.append(this.archiveType, b.archiveType)
				.append(this.crontabEntry, b.crontabEntry)
				.append(this.retentionCount, b.retentionCount)
				.isEquals();
	}
}
