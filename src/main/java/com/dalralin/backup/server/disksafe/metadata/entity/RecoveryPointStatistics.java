package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Jackson reads and writes these fields directly and never calls a getter or setter. Each JSON key
 * is therefore a field name, and renaming a field changes the format. Unknown keys in input are
 * skipped, and absent keys leave the defaults of 0 and false.
 */
@JsonAutoDetect (
		getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE,
		fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE,
		creatorVisibility = JsonAutoDetect.Visibility.NONE)

@JsonIgnoreProperties (ignoreUnknown = true)
public class RecoveryPointStatistics implements Serializable {

	// Fixed serialization version; changing it makes previously serialized statistics unreadable.
	static final long serialVersionUID = 1l;


	// One counter for each of the six MemberState values, all starting at zero.
	private int completeMemberCount = 0;
	private int deletedMemberCount = 0;
	private int deletingMemberCount = 0;
	private int errorMemberCount = 0;
	private int incompleteMemberCount = 0;
	private int removedMemberCount = 0;

	// The same six states again, as a separate group. Each counter is set on its own, so nothing
	// here keeps these within the totals above or keeps the two groups in step.
	private int completeFilesystemMemberCount = 0;
	private int deletedFilesystemMemberCount = 0;
	private int deletingFilesystemMemberCount = 0;
	private int errorFilesystemMemberCount = 0;
	private int incompleteFilesystemMemberCount = 0;
	private int removedFilesystemMemberCount = 0;


	// The flags are independent of the counters. Setting completeFilesystemMemberCount does not
	// change hasCompleteFilesystemMember, so both must be written.
	private boolean hasCompleteFilesystemMember = false;
	private boolean hasMountedMember = false;
	private boolean hasCompleteDatabaseInstance = false;
	private boolean hasVSSComponentInstance = false;

	/**
	 * @return the hasCompleteFilesystemMember
	 */
	public boolean hasCompleteFilesystemMember() {
		// The has..., isHas... and getHas... forms all return the same field, so any of them may
		// be used. Only the setter changes it.
		return hasCompleteFilesystemMember;
	}

	/**
	 * @return the hasCompleteFilesystemMember
	 */
	public boolean isHasCompleteFilesystemMember() {
		return hasCompleteFilesystemMember;
	}

	/**
	 * @return the hasCompleteFilesystemMember
	 */
	public boolean getHasCompleteFilesystemMember() {
		return hasCompleteFilesystemMember;
	}

	/**
	 * @param hasCompleteFilesystemMember the hasCompleteFilesystemMember to set
	 */
	public void setHasCompleteFilesystemMember(boolean hasCompleteFilesystemMember) {
		this.hasCompleteFilesystemMember = hasCompleteFilesystemMember;
	}

	/**
	 * @return the hasMountedMember
	 */
	public boolean hasMountedMember() {
		// Same three-reader pattern as hasCompleteFilesystemMember.
		return hasMountedMember;
	}

	/**
	 * @return the hasMountedMember
	 */
	public boolean isHasMountedMember() {
		return hasMountedMember;
	}

	/**
	 * @return the hasMountedMember
	 */
	public boolean getHasMountedMember() {
		return hasMountedMember;
	}

	/**
	 * @param hasMountedMember the hasMountedMember to set
	 */
	public void setHasMountedMember(boolean hasMountedMember) {
		this.hasMountedMember = hasMountedMember;
	}

	/**
	 * @return the hasCompleteDatabaseInstance
	 */
	public boolean hasCompleteDatabaseInstance() {
		// Same three-reader pattern. Nothing in this class derives this flag; it holds whatever
		// was last set.
		return hasCompleteDatabaseInstance;
	}

	/**
	 * @return the hasCompleteDatabaseInstance
	 */
	public boolean isHasCompleteDatabaseInstance() {
		return hasCompleteDatabaseInstance;
	}

	/**
	 * @return the hasCompleteDatabaseInstance
	 */
	public boolean getHasCompleteDatabaseInstance() {
		return hasCompleteDatabaseInstance;
	}

	/**
	 * @param hasCompleteDatabaseInstance the hasCompleteDatabaseInstance to set
	 */
	public void setHasCompleteDatabaseInstance(boolean hasCompleteDatabaseInstance) {
		this.hasCompleteDatabaseInstance = hasCompleteDatabaseInstance;
	}

	/**
	 * @return the hasVSSComponentInstance
	 */
	public boolean hasVSSComponentInstance() {
		// Same three-reader pattern, set only through setHasVSSComponentInstance.
		return hasVSSComponentInstance;
	}

	/**
	 * @return the hasVSSComponentInstance
	 */
	public boolean isHasVSSComponentInstance() {
		return hasVSSComponentInstance;
	}

	/**
	 * @return the hasVSSComponentInstance
	 */
	public boolean getHasVSSComponentInstance() {
		return hasVSSComponentInstance;
	}

	/**
	 * @param hasVSSComponentInstance the hasVSSComponentInstance to set
	 */
	public void setHasVSSComponentInstance(boolean hasVSSComponentInstance) {
		this.hasVSSComponentInstance = hasVSSComponentInstance;
	}

	/**
	 * @return the completeMemberCount
	 */
	public int getCompleteMemberCount() {
		// The counts are plain ints with no range check, so any value passed to a setter,
		// including a negative one, is returned unchanged.
		return completeMemberCount;
	}

	/**
	 * @param completeMemberCount the completeMemberCount to set
	 */
	public void setCompleteMemberCount(int completeMemberCount) {
		this.completeMemberCount = completeMemberCount;
	}

	/**
	 * @return the deletedMemberCount
	 */
	public int getDeletedMemberCount() {
		return deletedMemberCount;
	}

	/**
	 * @param deletedMemberCount the deletedMemberCount to set
	 */
	public void setDeletedMemberCount(int deletedMemberCount) {
		this.deletedMemberCount = deletedMemberCount;
	}

	/**
	 * @return the deletingMemberCount
	 */
	public int getDeletingMemberCount() {
		return deletingMemberCount;
	}

	/**
	 * @param deletingMemberCount the deletingMemberCount to set
	 */
	public void setDeletingMemberCount(int deletingMemberCount) {
		this.deletingMemberCount = deletingMemberCount;
	}

	/**
	 * @return the errorMemberCount
	 */
	public int getErrorMemberCount() {
		return errorMemberCount;
	}

	/**
	 * @param errorMemberCount the errorMemberCount to set
	 */
	public void setErrorMemberCount(int errorMemberCount) {
		this.errorMemberCount = errorMemberCount;
	}

	/**
	 * @return the incompleteMemberCount
	 */
	public int getIncompleteMemberCount() {
		return incompleteMemberCount;
	}

	/**
	 * @param incompleteMemberCount the incompleteMemberCount to set
	 */
	public void setIncompleteMemberCount(int incompleteMemberCount) {
		this.incompleteMemberCount = incompleteMemberCount;
	}

	/**
	 * @return the removedMemberCount
	 */
	public int getRemovedMemberCount() {
		return removedMemberCount;
	}

	/**
	 * @param removedMemberCount the removedMemberCount to set
	 */
	public void setRemovedMemberCount(int removedMemberCount) {
		this.removedMemberCount = removedMemberCount;
	}

	/**
	 * @return the completeFilesystemMemberCount
	 */
	public int getCompleteFilesystemMemberCount() {
		return completeFilesystemMemberCount;
	}

	/**
	 * @param completeFilesystemMemberCount the completeFilesystemMemberCount to set
	 */
	public void setCompleteFilesystemMemberCount(int completeFilesystemMemberCount) {
		this.completeFilesystemMemberCount = completeFilesystemMemberCount;
	}

	/**
	 * @return the deletedFilesystemMemberCount
	 */
	public int getDeletedFilesystemMemberCount() {
		return deletedFilesystemMemberCount;
	}

	/**
	 * @param deletedFilesystemMemberCount the deletedFilesystemMemberCount to set
	 */
	public void setDeletedFilesystemMemberCount(int deletedFilesystemMemberCount) {
		this.deletedFilesystemMemberCount = deletedFilesystemMemberCount;
	}

	/**
	 * @return the deletingFilesystemMemberCount
	 */
	public int getDeletingFilesystemMemberCount() {
		return deletingFilesystemMemberCount;
	}

	/**
	 * @param deletingFilesystemMemberCount the deletingFilesystemMemberCount to set
	 */
	public void setDeletingFilesystemMemberCount(int deletingFilesystemMemberCount) {
		this.deletingFilesystemMemberCount = deletingFilesystemMemberCount;
	}

	/**
	 * @return the errorFilesystemMemberCount
	 */
	public int getErrorFilesystemMemberCount() {
		return errorFilesystemMemberCount;
	}

	/**
	 * @param errorFilesystemMemberCount the errorFilesystemMemberCount to set
	 */
	public void setErrorFilesystemMemberCount(int errorFilesystemMemberCount) {
		this.errorFilesystemMemberCount = errorFilesystemMemberCount;
	}

	/**
	 * @return the incompleteFilesystemMemberCount
	 */
	public int getIncompleteFilesystemMemberCount() {
		return incompleteFilesystemMemberCount;
	}

	/**
	 * @param incompleteFilesystemMemberCount the incompleteFilesystemMemberCount to set
	 */
	public void setIncompleteFilesystemMemberCount(int incompleteFilesystemMemberCount) {
		this.incompleteFilesystemMemberCount = incompleteFilesystemMemberCount;
	}

	/**
	 * @return the removedFilesystemMemberCount
	 */
	public int getRemovedFilesystemMemberCount() {
		return removedFilesystemMemberCount;
	}

	/**
	 * @param removedFilesystemMemberCount the removedFilesystemMemberCount to set
	 */
	public void setRemovedFilesystemMemberCount(int removedFilesystemMemberCount) {
		this.removedFilesystemMemberCount = removedFilesystemMemberCount;
	}



}
