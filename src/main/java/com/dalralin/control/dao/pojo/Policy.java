/*
 * Holds one policy's settings as a mutable object keyed by a UUID, linking a CDP and a DiskSafe
 * with a frequency type, exchange verification options, an archiving flag and a state. Several
 * getters supply defaults for null fields, some by writing the default back and some only in the
 * returned value. The edit timestamp is copied on both read and write. Equality and hashing rest
 * on the id alone, in the same pattern as the disk safe object.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.entity.Policy.PolicyFrequencyType;
import com.dalralin.control.dao.hibernate.entity.Policy.PolicyState;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Policy implements POJO<UUID> {
    private static final long serialVersionUID = 1L;

    protected UUID id;
    protected Boolean enabled = true;
    protected String name;
    protected String description;
    protected CDP cdp;
    protected DiskSafe diskSafe;
    protected Date lastEditedOn;
    protected PolicyFrequencyType frequencyType;
    protected ExchangeVerifyFrequency exchangeVerifyFrequency = ExchangeVerifyFrequency.NEVER_VERIFY;
    protected Boolean backUpAllExchangeInstances = false;
    protected Integer verifyAllFrequency = 0;
    protected Boolean truncateExchangeLogs = false;
    protected Boolean archivingEnabled = false;
    /**
     * New policies start in UNKNOWN; only setState changes it here.
     */
    protected PolicyState state = PolicyState.UNKNOWN;

    public Policy() {
        this(null);
    }

    /**
     * A null id falls back to a random UUID, so either constructor gives a non-null identity.
     */
    public Policy(UUID id) {
        this.id = id == null ? UUID.randomUUID() : id;
    }

    @Override
    public UUID getId() {
        return id;
    }

    @Override
    public void setId(UUID id) {
        this.id = id;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public CDP getCdp() {
        return cdp;
    }

    public void setCdp(CDP cdp) {
        this.cdp = cdp;
    }

    public DiskSafe getDiskSafe() {
        return diskSafe;
    }

    public void setDiskSafe(DiskSafe diskSafe) {
        this.diskSafe = diskSafe;
    }

    /**
     * Returns a copy, so callers cannot change the stored timestamp through the result; null
     * passes through as null.
     */
    public Date getLastEditedOn() {
        return lastEditedOn != null ? new Date(lastEditedOn.getTime()) : null;
    }

    /**
     * Copies the argument, so later changes to the caller's Date leave this policy untouched.
     */
    public void setLastEditedOn(Date lastEditedOn) {
        this.lastEditedOn = lastEditedOn != null ? new Date(lastEditedOn.getTime()) : null;
    }

    public PolicyFrequencyType getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(PolicyFrequencyType frequencyType) {
        this.frequencyType = frequencyType;
    }

    /**
     * Substitutes NEVER_VERIFY for null only in the returned value; the field itself stays null.
     */
    public ExchangeVerifyFrequency getExchangeVerifyFrequency() {
        return exchangeVerifyFrequency == null ? ExchangeVerifyFrequency.NEVER_VERIFY : exchangeVerifyFrequency;
    }

    public void setExchangeVerifyFrequency(ExchangeVerifyFrequency exchangeVerifyFrequency) {
        this.exchangeVerifyFrequency = exchangeVerifyFrequency;
    }

    /**
     * Unlike getExchangeVerifyFrequency, this writes the false default back into the field before
     * returning it.
     */
    public Boolean getBackUpAllExchangeInstances() {
        if (backUpAllExchangeInstances == null)
            backUpAllExchangeInstances = false;
        return backUpAllExchangeInstances;
    }

    public void setBackUpAllExchangeInstances(Boolean backUpAllExchangeInstances) {
        this.backUpAllExchangeInstances = backUpAllExchangeInstances;
    }

    /**
     * Returns 0 for a null field without storing it; the getter name has a lowercase v, which
     * callers must match as it stands.
     */
    public Integer getverifyAllFrequency() {
        return verifyAllFrequency == null ? 0 : verifyAllFrequency;
    }

    public void setVerifyAllFrequency(Integer verifyAllFrequency) {
        this.verifyAllFrequency = verifyAllFrequency;
    }

    public Boolean getTruncateExchangeLogs() {
        if (truncateExchangeLogs == null)
            truncateExchangeLogs = false;
        return truncateExchangeLogs;
    }

    public void setTruncateExchangeLogs(Boolean truncateExchangeLogs) {
        this.truncateExchangeLogs = truncateExchangeLogs;
    }

    /**
     * Returns the same field as getArchivingEnabled with no null default, so both return null
     * after setArchivingEnabled(null).
     */
    public Boolean isArchivingEnabled() {
        return archivingEnabled;
    }

    public Boolean getArchivingEnabled() {
        return archivingEnabled;
    }

    public void setArchivingEnabled(Boolean archivingEnabled) {
        this.archivingEnabled = archivingEnabled;
    }

    public PolicyState getState() {
        return state;
    }

    public void setState(PolicyState state) {
        this.state = state;
    }

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		// Exact class match, so subclass instances never compare equal to a Policy.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Policy rhs = (Policy) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}
