/*
 * A serializable holder of file restore options: target type, agent, host and port, overwrite and
 * ACL choices, path selections, and flags. It has only plain getters and setters, with no
 * validation or copying. The one derived value is getAgentRestoreToType. Boxed Boolean fields
 * start as null, except isControlPanelUser and canRestoreRootOwnedFiles, which start as false.
 * Primitive fields start at false or 0.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.tree.Tree;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class FileRestoreSpec implements Serializable {

	static final long serialVersionUID = 1L;
	/**
	 * AGENT makes getAgentRestoreToType return true. HOST, or a type that was never set, makes it
	 * return false.
	 */
	public static enum RestoreToType {AGENT, HOST};
	/**
	 * A null value here means the option was never set.
	 */
	protected Boolean overWriteExisting;
	protected Boolean encryptNetwork;
	protected Boolean useAlternateLocation;
	protected String alternateLocation;
	protected Tree<String> condensedFilePaths;
	/**
	 * Stays 0 until setRecoveryPointID is called.
	 */
	protected long recoveryPointID;
	protected boolean isWindows;
	
	protected boolean useCompression;
	
	protected String machineAccountUsername;

	/**
	 * Stored as a primitive, while its accessors use Boolean. The getter boxes the value, and the
	 * setter unboxes its argument, so passing null to the setter throws a NullPointerException.
	 */
	protected boolean restoreSystemFile;
	
	protected List<String> childTokens;
	protected String basePath;
	
	protected boolean estimateRestoreSize;
	/**
	 * Uses lists as keys, so lookups depend on List equality of the whole path.
	 */
	protected Map<List<String>, List<String>> sourceToDestPaths;

	// Specify ACLs to restore
	protected Boolean restoringNTFSDACLs;
	protected Boolean restoringNTFSSACLs;

	// Restore to Agent Parameters
	protected UUID restoreToAgent;
	protected String restoreToHost;
	protected Integer restoreToPort;
	protected RestoreToType restoreToType;
	
	/**
	 * Default to false rather than null, unlike the other Boolean fields.
	 */
	protected Boolean isControlPanelUser = false;
	protected Boolean canRestoreRootOwnedFiles = false;
	
	/**
	 * Sets no fields; every option comes from its setter or from the defaults above.
	 */
	public FileRestoreSpec(){}

	/**
	 * @return the overWriteExisting
	 */
	public Boolean getOverWriteExisting() {
		return overWriteExisting;
	}

	/**
	 * @param overWriteExisting the overWriteExisting to set
	 */
	public void setOverWriteExisting(Boolean overWriteExisting) {
		this.overWriteExisting = overWriteExisting;
	}

	/**
	 * @return the encryptNetwork
	 */
	public Boolean getEncryptNetwork() {
		return encryptNetwork;
	}

	/**
	 * @param encryptNetwork the encryptNetwork to set
	 */
	public void setEncryptNetwork(Boolean encryptNetwork) {
		this.encryptNetwork = encryptNetwork;
	}

	/**
	 * @return the useAlternateLocation
	 */
	public Boolean getUseAlternateLocation() {
		return useAlternateLocation;
	}

	/**
	 * @param useAlternateLocation the useAlternateLocation to set
	 */
	public void setUseAlternateLocation(Boolean useAlternateLocation) {
		this.useAlternateLocation = useAlternateLocation;
	}

	/**
	 * @return the alternateLocation
	 */
	public String getAlternateLocation() {
		return alternateLocation;
	}

	/**
	 * @param alternateLocation the alternateLocation to set
	 */
	public void setAlternateLocation(String alternateLocation) {
		this.alternateLocation = alternateLocation;
	}

	/**
	 * @return the condensedFilePaths
	 */
	public Tree<String> getCondensedFilePaths() {
		return condensedFilePaths;
	}

	/**
	 * @param condensedFilePaths the condensedFilePaths to set
	 */
	public void setCondensedFilePaths(Tree<String> condensedFilePaths) {
		this.condensedFilePaths = condensedFilePaths;
	}

	/**
	 * @return the recoveryPointID
	 */
	public long getRecoveryPointID() {
		return this.recoveryPointID;
	}

	/**
	 * @param recoveryPointID the recoveryPointID to set
	 */
	public void setRecoveryPointID(long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	/**
	 * @return the isWindows
	 */
	public boolean isWindows() {
		return isWindows;
	}

	/**
	 * @param isWindows the isWindows to set
	 */
	public void setWindows(boolean isWindows) {
		this.isWindows = isWindows;
	}

	/**
	 * @return the basePath
	 */
	public String getBasePath() {
		return basePath;
	}

	/**
	 * @param basePath the basePath to set
	 */
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}

	/**
	 * @return the childTokens
	 */
	public List<String> getChildTokens() {
		return childTokens;
	}

	/**
	 * @param childTokens the childTokens to set
	 */
	public void setChildTokens(List<String> childTokens) {
		this.childTokens = childTokens;
	}

	/**
	 * @return the useCompression
	 */
	public boolean getUseCompression() {
		return useCompression;
	}

	/**
	 * @param useCompression the useCompression to set
	 */
	public void setUseCompression(boolean useCompression) {
		this.useCompression = useCompression;
	}

	/**
	 * @return the estimateRestoreSize
	 */
	public boolean isEstimateRestoreSize() {
		return estimateRestoreSize;
	}

	/**
	 * @return the estimateRestoreSize
	 */
	public boolean getEstimateRestoreSize() {
		// Returns the same field as isEstimateRestoreSize.
		return estimateRestoreSize;
	}

	/**
	 * @param estimateRestoreSize the estimateRestoreSize to set
	 */
	public void setEstimateRestoreSize(boolean estimateRestoreSize) {
		this.estimateRestoreSize = estimateRestoreSize;
	}

	/**
	 * @return the machineAccountUsername
	 */
	public String getMachineAccountUsername() {
		return machineAccountUsername;
	}

	/**
	 * @param machineAccountUsername the machineAccountUsername to set
	 */
	public void setMachineAccountUsername(String machineAccountUsername) {
		this.machineAccountUsername = machineAccountUsername;
	}
		
	
	/**
	 * Returns null if setRestoringNTFSDACLs was never called. Unboxing that result into a boolean
	 * would throw.
	 */
	public Boolean isRestoringNTFSDACLs() {
		return restoringNTFSDACLs;
	}

	public void setRestoringNTFSDACLs(Boolean restoringNTFSDACLs) {
		this.restoringNTFSDACLs = restoringNTFSDACLs;
	}

	public Boolean isRestoringNTFSSACLs() {
		return restoringNTFSSACLs;
	}

	public void setRestoringNTFSSACLs(Boolean restoringNTFSSACLs) {
		this.restoringNTFSSACLs = restoringNTFSSACLs;
	}
	
	public void setRestoreToAgent(UUID uuid){
		this.restoreToAgent = uuid;
	}
	
	public UUID getRestoreToAgent(){
		return this.restoreToAgent;
	}

	public void setRestoreToHost(String restoreToHost){
		this.restoreToHost = restoreToHost;
	}
	
	public String getRestoreToHost(){
		return this.restoreToHost;
	}
	
	public void setRestoreToPort(Integer restoreToPort){
		this.restoreToPort = restoreToPort;
	}
	
	public Integer getRestoreToPort(){
		return this.restoreToPort;
	}

	public void setRestoreToType(RestoreToType restoreToType){
		this.restoreToType = restoreToType;
	}
	
	public RestoreToType getRestoreToType(){
		return this.restoreToType;
	}
	
	/**
	 * Compares by identity, which is reliable for enum constants. A null restoreToType yields
	 * false.
	 */
	public Boolean getAgentRestoreToType(){
		if(this.restoreToType == RestoreToType.AGENT){
			return true;
		}else{
			return false;
		}
	}
	public Map<List<String>, List<String>> getSourceToDestPaths() {
		return sourceToDestPaths;
	}

	public void setSourceToDestPaths(
			Map<List<String>, List<String>> destPathRestoreMap) {
		this.sourceToDestPaths = destPathRestoreMap;
	}

	public Boolean getIsControlPanelUser() {
		return isControlPanelUser;
	}

	public void setIsControlPanelUser(Boolean isControlPanelUser) {
		this.isControlPanelUser = isControlPanelUser;
	}

	public Boolean getCanRestoreRootOwnedFiles() {
		return canRestoreRootOwnedFiles;
	}

	public void setCanRestoreRootOwnedFiles(Boolean canRestoreRootOwnedFiles) {
		this.canRestoreRootOwnedFiles = canRestoreRootOwnedFiles;
	}

	public Boolean getRestoreSystemFile() {
		return restoreSystemFile;
	}

	/**
	 * The argument is unboxed into the primitive field, so null is rejected with a
	 * NullPointerException.
	 */
	public void setRestoreSystemFile(Boolean restoreSystemFile) {
		this.restoreSystemFile = restoreSystemFile;
	}

	
}
