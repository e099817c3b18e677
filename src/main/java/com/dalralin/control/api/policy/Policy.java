/*
 * Carries a policy as the API presents it: ids for the policy, its CDP and its disk safe, the name
 * and description, an enable flag, a schedule frequency type, and the reported state, messages and
 * run times. It is a plain bean with no checks. Each field is set on its own, and nothing ties
 * state to the contents of errors or warnings.
 */
package com.dalralin.control.api.policy;

import com.dalralin.control.api.common.FrequencyValues;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * API-side policy: what it protects, when it runs and, as its backup server last reported, its
 * state with the errors and warnings behind it and its run times.
 */
public class Policy {

    /**
     * Four states. UNKNOWN is also the value every new Policy starts with.
     */
    public static enum PolicyState {
        UNKNOWN, OK, ALERT, ERROR
    }

    protected UUID id;
    protected UUID cdpID;
    protected UUID diskSafeID;
    protected String name;
    protected String description;
    /**
     * A Boolean object, not a primitive, so it is null until set, and unboxing it before then
     * throws.
     */
    protected Boolean enabled;
    protected FrequencyValues.FrequencyType replicationScheduleFrequencyType;
    /**
     * Starts as UNKNOWN rather than null, so a policy whose state was never reported reads
     * UNKNOWN. setState can still store null.
     */
    protected PolicyState state = PolicyState.UNKNOWN;
    /**
     * Both message lists start empty. The getters return the list itself and the setters keep the
     * list they are given, null included.
     */
    protected List<String> errors = new ArrayList<String>();
    protected List<String> warnings = new ArrayList<String>();
    /**
     * Both run times start null, meaning not reported. Date is mutable and is held by reference.
     */
    protected Date lastReplicationRunTime;
    protected Date nextReplicationRunTime;

    public Policy() {
        super();
    }

    public UUID getId() {
        return id;
    }

    public void setId(final UUID id) {
        this.id = id;
    }

    /**
     * Under JavaBeans naming this pair forms the property CDPId, which differs from the field name
     * cdpID.
     */
    public UUID getCDPId() {
        return cdpID;
    }

    public void setCDPId(final UUID cdpID) {
        this.cdpID = cdpID;
    }

    public UUID getDiskSafeID() {
        return diskSafeID;
    }

    public void setDiskSafeID(final UUID diskSafeID) {
        this.diskSafeID = diskSafeID;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(final Boolean enabled) {
        this.enabled = enabled;
    }

    public FrequencyValues.FrequencyType getReplicationScheduleFrequencyType() {
        return replicationScheduleFrequencyType;
    }

    public void setReplicationScheduleFrequencyType(final FrequencyValues.FrequencyType replicationScheduleFrequencyType) {
        this.replicationScheduleFrequencyType = replicationScheduleFrequencyType;
    }

    public PolicyState getState() {
        return state;
    }

    public void setState(final PolicyState state) {
        this.state = state;
    }

    public List<String> getErrors() {
        return errors;
    }

    public void setErrors(final List<String> errors) {
        this.errors = errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public void setWarnings(final List<String> warnings) {
        this.warnings = warnings;
    }

    public Date getLastReplicationRunTime() {
        return lastReplicationRunTime;
    }

    public void setLastReplicationRunTime(final Date lastReplicationRunTime) {
        this.lastReplicationRunTime = lastReplicationRunTime;
    }

    public Date getNextReplicationRunTime() {
        return nextReplicationRunTime;
    }

    public void setNextReplicationRunTime(final Date nextReplicationRunTime) {
        this.nextReplicationRunTime = nextReplicationRunTime;
    }
}
