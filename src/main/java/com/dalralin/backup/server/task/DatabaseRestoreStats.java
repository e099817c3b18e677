/*
 * Counts the outcome of a database restore run for one task execution context: how many databases
 * were selected, restored, failed or warned, plus the recovery point and temporary path used. The
 * restore code bumps the counters through the increment methods. The percentage getters turn the
 * counters into shares of the selected count through getCleanPercentage from TaskStats. Dates are
 * copied on the way in and out, and equality and hashing cover the same eight fields.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DatabaseRestoreStats extends TaskStats implements Serializable{
	private static final long serialVersionUID = 1L;
	protected UUID taskCTXId = null;
	
	protected Long recoveryPointID = null;
	
	protected Date recoveryPointCreatedOnTimeStamp;
	
	protected String tempFilesPath;
	
	/**
	 * Counters start at 0 and are unboxed by the increment and percentage methods, so none of them
	 * may be set to null.
	 */
	protected Integer databasesSelected=0;
	
	protected Integer databasesRestored=0;
	
	protected Integer databasesFailed=0;
	
	protected Integer databasesWarned=0;
	
	public DatabaseRestoreStats(UUID taskCTXId){
		this.taskCTXId = taskCTXId;
	}
	
	/**
	 * Keeps only the context's ID, not the context itself; ctx must be non-null.
	 */
	public DatabaseRestoreStats(TaskExecutionContext ctx){
		this.taskCTXId = ctx.getId(); 
	}
	
	public UUID getTaskExecutionContextID() {
		return taskCTXId;
	}
	
	public Long getRecoveryPointID() {
		return recoveryPointID;
	}
	
	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}
	
	/**
	 * Returns a copy, so callers cannot change the stored time through the returned Date; null
	 * stays null.
	 */
	public Date getRecoveryPointCreatedOnTimeStamp() {
		if(recoveryPointCreatedOnTimeStamp == null){
			return null;
		}else{
			return new Date(recoveryPointCreatedOnTimeStamp.getTime());
		}
		
	}
	
	/**
	 * Stores a copy of the given Date, so later changes to the caller's object do not reach this
	 * one.
	 */
	public void setRecoveryPointCreatedOnTimeStamp(Date createdOnTimestamp) {
		if(createdOnTimestamp == null){
			this.recoveryPointCreatedOnTimeStamp = null;
		}else{
			this.recoveryPointCreatedOnTimeStamp = new Date(createdOnTimestamp.getTime());
		}
		
	}
	
	public String getTempFilesPath() {
		return tempFilesPath;
	}
	
	public void setTempFilesPath(String tempFilesPath) {
		this.tempFilesPath = tempFilesPath;
	}
	
	public Integer getDatabasesSelected() {
		return databasesSelected;
	}
	
	public void setDatabasesSelected(Integer databasesSelected) {
		this.databasesSelected = databasesSelected;
	}
	
	public void addDatabaseSelected(){
		databasesSelected++;
	}
	
	public Integer getDatabasesRestored() {
		return databasesRestored;
	}
	
	public void setDatabasesRestored(Integer databasesRestored) {
		this.databasesRestored = databasesRestored;
	}
	
	public void incrementDatabasesRestored(){
		databasesRestored++;
	}
	
	public void incrementDatabasesRestored(int numberOfDatabasesRestored){
		databasesRestored += numberOfDatabasesRestored;
	}
	
	/**
	 * Returns 0.0 without calling getCleanPercentage unless both counts are positive. Example: 3
	 * restored of 4 selected passes 3.0 and 4.0 on, while 0 selected or 0 restored returns 0.0
	 * directly.
	 */
	public Double getRestoredPercentage(){
		Double p = 0.0d;
		if(databasesRestored > 0 && databasesSelected > 0){
			p = getCleanPercentage("RestoredPercentage", databasesRestored.doubleValue(), databasesSelected.doubleValue());
		}
		return p;
	}
	
	public Integer getDatabasesFailed() {
		return databasesFailed;
	}
	
	public void incrementDatabasesFailed() {
		databasesFailed++;
	}
	
	public void incrementDatabasesFailed(int numberOfDatabasesFailed) {
		databasesFailed += numberOfDatabasesFailed;
	}
	
	public void setDatabasesFailed(Integer databasesFailed) {
		this.databasesFailed = databasesFailed;
	}
	
	/**
	 * Passes the counts straight through with no guard, so a zero selected count is left to
	 * getCleanPercentage to handle.
	 */
	public Double getFailedPercentage(){
		return getCleanPercentage("FailedPercentage", databasesFailed.doubleValue(), databasesSelected.doubleValue());
	}
	
	public void incrementDatabasesWarned(){
		databasesWarned++;
	}
	
	public void incrementDatabasesWarned(int numberOfDatabasesWarned){
		databasesWarned += numberOfDatabasesWarned;
	}
	
	public Integer getDatabasesWarned() {
		return databasesWarned;
	}
	
	public void setDatabasesWarned(Integer databasesWarned) {
		this.databasesWarned = databasesWarned;
	}
	
	public Double getWarnedPercentage(){
		return getCleanPercentage("WarnedPercentage", databasesWarned.doubleValue(), databasesSelected.doubleValue());
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) { return false; }
		if (obj == this) { return true; }
		// Compares exact runtime classes, so an instance of a subclass never equals an instance of
		// this class.
		if (obj.getClass() != getClass()) { return false; }
		DatabaseRestoreStats rhs = (DatabaseRestoreStats) obj;
		
		return new EqualsBuilder().
				append(taskCTXId, rhs.taskCTXId).
				append(recoveryPointID, rhs.recoveryPointID).
				append(recoveryPointCreatedOnTimeStamp, rhs.recoveryPointCreatedOnTimeStamp).
				append(tempFilesPath, rhs.tempFilesPath).
				append(databasesSelected, rhs.databasesSelected).
				append(databasesRestored, rhs.databasesRestored).
				append(databasesWarned, rhs.databasesWarned).
				append(databasesFailed, rhs.databasesFailed).
				isEquals();
	}

	/**
	 * Uses the same fields as equals, so equal objects hash alike; a field added to one must be
	 * added to the other.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).
					append(taskCTXId).
					append(recoveryPointID).
					append(recoveryPointCreatedOnTimeStamp).
					append(tempFilesPath).
					append(databasesSelected).
					append(databasesRestored).
					append(databasesWarned).
					append(databasesFailed).
					toHashCode();
	}
	
}
