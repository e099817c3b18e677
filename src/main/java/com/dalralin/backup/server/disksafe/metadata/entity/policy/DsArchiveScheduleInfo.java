/*
 * Holds one archive schedule for a task instance: an archive type, a crontab entry, a retention
 * count and a replicate flag, keyed by a generated database id. It is a JPA entity. Jackson
 * serializes it through its fields only, because getter, setter and creator detection are switched
 * off, and it drops unknown JSON properties. Both filling constructors leave databaseId unset,
 * while equals and hashCode compare every field including that id.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;

import java.io.Serializable;
import java.util.UUID;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    creatorVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DsArchiveScheduleInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    
    /**
     * The persistence provider fills this in on save; it stays null on objects built by any of the
     * constructors.
     */
    @Id
    @GeneratedValue
    protected Integer databaseId;
    
    protected UUID taskInstanceUuid;
    
    protected ArchivePoint.ArchiveType archiveType;
    protected String crontabEntry;
    protected Integer retentionCount;
    
    protected Boolean replicate;
    
    
    public DsArchiveScheduleInfo() {
    }
    
    /**
     * Copies every schedule field from the given instance except databaseId, so the copy becomes a
     * new row when persisted. It is also not equal to a saved source: a source with id 5 gives a
     * copy with id null, and equals fails on the first appended field. A null argument throws
     * NullPointerException.
     */
    public DsArchiveScheduleInfo(DsArchiveScheduleInfo archiveInfo) {
        this();
        
        this.taskInstanceUuid = archiveInfo.getTaskInstanceUuid();
        
        this.archiveType = archiveInfo.getArchiveType();
        this.crontabEntry = archiveInfo.getCrontabEntry();
        this.retentionCount = archiveInfo.getRetentionCount();
        this.replicate = archiveInfo.getReplicate();
    }
    
    public DsArchiveScheduleInfo(UUID taskInstanceUuid, ArchivePoint.ArchiveType archiveType, String crontabEntry, Integer retentionCount, Boolean replicate) {
        this();
        
        this.taskInstanceUuid = taskInstanceUuid;
        
        this.archiveType = archiveType;
        this.crontabEntry = crontabEntry;
        this.retentionCount = retentionCount;
        this.replicate = replicate;
    }
    

    public UUID getTaskInstanceUuid() {
        return taskInstanceUuid;
    }

    public void setTaskInstanceUuid(UUID taskInstanceUuid) {
        this.taskInstanceUuid = taskInstanceUuid;
    }

    public ArchivePoint.ArchiveType getArchiveType() {
        return archiveType;
    }

    public void setArchiveType(ArchivePoint.ArchiveType archiveType) {
        this.archiveType = archiveType;
    }

    public String getCrontabEntry() {
        return crontabEntry;
    }

    public void setCrontabEntry(String crontabEntry) {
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

    public Integer getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(Integer databaseId) {
        this.databaseId = databaseId;
    }

    /**
     * Includes databaseId, so a new instance's hash changes once the id is generated, and an
     * instance placed in a hash set before saving is no longer found under its old hash.
     */
    @Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(databaseId)
				.append(taskInstanceUuid)
				.append(archiveType)
				.append(crontabEntry)
				.append(retentionCount)
				.append(replicate)
				.toHashCode();
	}

	/**
	 * Requires exactly the same runtime class, so a subclass instance never equals a base
	 * instance. All six fields must match, and two nulls count as equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		
		if((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}

		DsArchiveScheduleInfo that = (DsArchiveScheduleInfo) obj;
		
		return new EqualsBuilder()
				.append(databaseId, that.databaseId)
				.append(taskInstanceUuid, that.taskInstanceUuid)
				.append(archiveType, that.archiveType)
				.append(crontabEntry, that.crontabEntry)
				.append(retentionCount, that.retentionCount)
				.append(replicate, that.replicate)
				.isEquals();
	}
}
