package com.dalralin.backup.server.api.policy;

import com.dalralin.backup.server.api.common.FrequencyValues;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/**
 * Represents a DiskSafe Policy in the API. The Policy class represents a policy assigned to a single
 * DiskSafe.
 *
 */
public class Policy {

    /**
     * Schedule kinds for a Policy. frequencyValues holds the numbers that go with the chosen kind,
     * such as the X in the entries below.
     */
    public static enum FrequencyType {

        /**
         * Run on-demand. Must be triggered manually.
         */
        ON_DEMAND,

        /**
         * Run every X minutes.
         */
        MINUTELY,

        /**
         * Run every X hours.
         */
        HOURLY,

        /**
         * Run daily at a particular time.
         */
        DAILY,

        /**
         * Run every X days of the week at a particular time
         */
        WEEKLY,

        /**
         * Run every X days of the month at a particular time
         */
        MONTHLY,

        /**
         * Run every X days of the year at a particular time
         */
        YEARLY
    }

    /**
     * How the Policy's last runs went.
     */
    public static enum PolicyState {
        UNKNOWN, ERROR, ALERT, OK
    }

    /**
     * All fields use wrapper or reference types, so each one is null until the caller sets it.
     */
    protected UUID              id;
    protected Boolean           enabled;
    protected String            name;
    protected String            description;
    protected UUID              diskSafeID;
    protected FrequencyValues.FrequencyType frequencyType;
    protected FrequencyValues   frequencyValues;
    protected Integer           recoveryPointLimit;
    protected Boolean           forceFullBlockScan;
    /**
     * Exposed as the excludeList property through its accessors, not under the field name.
     */
    protected List<FileExclusionProperty> excludePattern;
    protected String crontabString;
    protected PolicyState state;
    /**
     * The messages of the errors and warnings of the Policy's last runs.
     */
    protected Collection<String> errors = new ArrayList<String>();
    protected Collection<String> warnings = new ArrayList<String>();

    public PolicyState getState() {
        return state;
    }

    public void setState(PolicyState state) {
        this.state = state;
    }

    public Collection<String> getErrors() {
        return errors;
    }

    public void setErrors(Collection<String> errors) {
        this.errors = errors;
    }

    public Collection<String> getWarnings() {
        return warnings;
    }

    public void setWarnings(Collection<String> warnings) {
        this.warnings = warnings;
    }

    /**
     * Sets the exclude patterns
     * @param excludePattern The exclude patterns.
     */
    public void setExcludeList(List<FileExclusionProperty> excludePattern) {
        // The list is stored as given, not copied, so later changes the caller makes to it show
        // up in the Policy.
        this.excludePattern = excludePattern;
    }

    /**
     * Retrieves the exclude patterns.
     * @return The exclude patterns.
     */

   public List<FileExclusionProperty> getExcludeList() {
        // Returns the stored list itself, so changes made to it change the Policy.
        return excludePattern;
    }

    /**
     * Gets the unique id.
     *
     * @return Unique ID of the Policy.
     */
    public UUID getId() {
        return id;
    }

    /**
     * Sets the unique id.
     * 
     * @param id Unique ID of the Policy.
     */
    public void setId(UUID id) {
        this.id = id;
    }

    /**
     * Determines if the Policy is enabled and will run based on the schedule.
     *
     * @return True if the Policy is enabled and will run based on the schedule. False otherwise.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    /**
     * Sets if the Policy is enabled and will run based on the schedule.
     *
     * @param enabled True if the Policy is enabled and will run based on the schedule. False otherwise.
     */
    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Gets the name identifying the Policy.
     *
     * @return Name indentifying the Policy.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name identifying the Policy.
     * 
     * @param name Name indentifying the Policy.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the optional description for the Policy.
     *
     * @return Optional description for the Policy.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the optional description for the Policy.
     *
     * @param description Optional description for the Policy.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gets the ID of the DiskSafe assigned to the Policy.
     *
     * @return DiskSafe ID assigned to the Policy.
     */
    public UUID getDiskSafeID() {
        return diskSafeID;
    }

    /**
     * Sets the ID of the DiskSafe affinitized to the Policy.
     * 
     * @param diskSafeID DiskSafe to be assigned to the Policy.
     */
    public void setDiskSafeID(UUID diskSafeID) {
        this.diskSafeID = diskSafeID;
    }

    /**
     * Gets the type of frequency the Policy will operate on.
     *
     * @return Type of frequency (ON_DEMAND, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY) the Policy will operate on.
     */
    public FrequencyValues.FrequencyType getFrequencyType() {
        return frequencyType;
    }

    /**
     * Sets the type of frequency the Policy will operate on.
     *
     * @param frequencyType Type of frequency (ON_DEMAND, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY) the Policy will operate on.
     */
    public void setFrequencyType(FrequencyValues.FrequencyType frequencyType) {
        this.frequencyType = frequencyType;
    }

    /**
     * Gets values that modify the frequency type.
     *
     * @return Values that modify the frequency type.
     */
    public FrequencyValues getFrequencyValues() {
        return frequencyValues;
    }

    /**
     * Sets values that modify the frequency type.
     *
     * @param frequencyValues Values that modify the frequency type.
     */
    public void setFrequencyValues(FrequencyValues frequencyValues) {
        this.frequencyValues = frequencyValues;

    }

    /**
     * Gets the number of recovery points the Policy can keep.
     *
     * @return Number of recovery points the Policy can keep.
     */
    public Integer getRecoveryPointLimit() {
        return recoveryPointLimit;
    }

    /**
     * Sets the number of recovery points the Policy can keep.
     *
     * @param recoveryPointLimit Number of recovery points the Policy can keep.
     */
    public void setRecoveryPointLimit(Integer recoveryPointLimit) {
        this.recoveryPointLimit = recoveryPointLimit;
    }

    /**
     * Whether a full block scan is forced. This is null when it has not been set.
     */
    public Boolean getForceFullBlockScan() {
        return forceFullBlockScan;
    }

    public void setForceFullBlockScan(Boolean forceFullBlockScan) {
        this.forceFullBlockScan = forceFullBlockScan;
    }

}
