/*
 * Holds the settings of one backup volume as a plain object keyed by a UUID: name, description,
 * storage path, linked users and groups, replication options, quota limits, feature switches and a
 * free-form string attribute map. A nested enum names the quota kinds and parses them from text.
 * Identity rests on the id alone, and both constructors fill it with a random UUID when none is
 * given, so equals and hashCode work before the object is stored. Apart from the constructor
 * default, the members are plain getters and setters with no cross-checks between fields.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Volume implements POJO<UUID> {
	private static final long serialVersionUID = 1L;
	/**
	 * Kinds of quota a volume can use; each constant carries a stored value string equal to its
	 * own name and an icon name for display.
	 */
	public static enum VolumeQuotaType {
		ON_DISK_SIZE("ON_DISK_SIZE", "disk"),
		DELTA_SIZE("DELTA_SIZE", "disk-safe"),
		NONE("NONE", "forbidden");
	    
	    private String value;
	    private String icon;
	    
	    private VolumeQuotaType(String value, String icon){
	    	this.value = value;
	    	this.icon = icon;
	    }
	    
	    public String getValue(){
	    	return this.value;
	    }
	    
	    public String getIcon(){
	    	return this.icon;
	    }
	    
	    /**
	     * Parses a quota kind by matching the text against each constant's toString, which here is
	     * the constant name, ignoring case, so "delta_size" yields DELTA_SIZE. The icon string is
	     * never matched. Null input or text that matches no constant returns null, so callers must
	     * handle a null result.
	     */
	    public static VolumeQuotaType fromString(String quotaType) {
	        if(quotaType != null) {
	          for(VolumeQuotaType vqt : VolumeQuotaType.values()) {
	            if(vqt.toString().equalsIgnoreCase(quotaType)) {
	              return vqt;
	            }
	          }
	        }
	        return null;
	      }
	};
	


	/**
	 * Identity of the volume; equals, hashCode and toString all depend on this field only.
	 */
	protected UUID id;
	protected String name;
	/**
	 * Linked users and groups start as empty lists, so their getters do not return null unless a
	 * setter has stored null.
	 */
	protected Collection<User> users = new ArrayList<User>();
	protected Collection<Group> groups = new ArrayList<Group>();
	protected CDP cdp;
	protected String description;
	protected String path;
	/**
	 * Replication starts disabled with action NONE and no frequency limit, while the replication
	 * path, command and quota fields start out null.
	 */
	protected Boolean replicationEnabled = false;
	protected String replicationPath;
	protected ReplicationAction replicationAction = ReplicationAction.NONE;
	protected String replicationCommand;
	protected String amazonGlacierVault;
	protected String amazonGlacierEndPoint;
	protected String amazonGlacierAccessKey;
	protected String amazonGlacierSecretKey;
	protected VolumeQuotaType quotaType;
	protected Double hardQuota;
	protected Double softQuota;
	/**
	 * Free-form string attributes; the setter stores the caller's map reference itself, so later
	 * changes made by the caller show through here.
	 */
	protected Map<String, String> volumeAttributesMap = new HashMap<String, String>();
	/**
	 * Feature switches default to enabled; being Boolean objects they can be set to null, which
	 * code unboxing them has to allow for.
	 */
	protected Boolean fileExcludes = true;
	protected Boolean controlPanels = true;
	protected Boolean databaseBackupsEnabled = true;
	protected FrequencyLimit replicationLimit = FrequencyLimit.NO_LIMIT;
	protected Integer recoveryPointLimit = -1;
	
	public Volume(){
		this(null);
	}
	
	/**
	 * Uses the given id, or a fresh random UUID when it is null, so a volume built by either
	 * constructor has an identity before it is saved.
	 */
	public Volume(UUID uuid){
		this.id = uuid != null ? uuid : UUID.randomUUID();
	}
	
	public UUID getId(){
		return this.id;
	}
	
	public void setId(UUID id){
		this.id = id;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public Collection<User> getUsers() {
		return users;
	}

	public void setUsers(Collection<User> users) {
		this.users = users;
	}

	public Collection<Group> getGroups() {
		return groups;
	}

	public void setGroups(Collection<Group> groups) {
		this.groups = groups;
	}
	
	public CDP getCdp() {
		return cdp;
	}

	public void setCdp(CDP cdp) {
		this.cdp = cdp;
	}

	/**
	 * The volume path accessors read and write the field named path, so the property name differs
	 * from the field name.
	 */
	public String getVolumePath() {
		return path;
	}

	public void setVolumePath(String path) {
		this.path = path;
	}

	public Boolean getReplicationEnabled() {
		return replicationEnabled;
	}

	public void setReplicationEnabled(Boolean replicationEnabled) {
		this.replicationEnabled = replicationEnabled;
	}

	public String getReplicationPath() {
		return replicationPath;
	}

	public void setReplicationPath(String replicationPath) {
		this.replicationPath = replicationPath;
	}
	
	public ReplicationAction getReplicationAction(){
		return this.replicationAction;
	}

	public void setReplicationAction(ReplicationAction replicationAction){
		this.replicationAction = replicationAction;
	}
	
	public String getReplicationCommand(){
		return this.replicationCommand;
	}
	
	public void setReplicationCommand(String replicationCommand){
		this.replicationCommand = replicationCommand;
	}

	public String getAmazonGlacierVault() {
		return amazonGlacierVault;
	}

	public void setAmazonGlacierVault(String amazonGlacierVault) {
		this.amazonGlacierVault = amazonGlacierVault;
	}

	public String getAmazonGlacierEndPoint() {
		return amazonGlacierEndPoint;
	}

	public void setAmazonGlacierEndPoint(String amazonGlacierEndPoint) {
		this.amazonGlacierEndPoint = amazonGlacierEndPoint;
	}

	public String getAmazonGlacierAccessKey() {
		return amazonGlacierAccessKey;
	}

	public void setAmazonGlacierAccessKey(String amazonGlacierAccessKey) {
		this.amazonGlacierAccessKey = amazonGlacierAccessKey;
	}

	public String getAmazonGlacierSecretKey() {
		return amazonGlacierSecretKey;
	}

	public void setAmazonGlacierSecretKey(String amazonGlacierSecretKey) {
		this.amazonGlacierSecretKey = amazonGlacierSecretKey;
	}
	
	public VolumeQuotaType getVolumeQuotaType(){
		return this.quotaType;
	}
	
	public void setVolumeQuotaType(VolumeQuotaType quotaType){
		this.quotaType = quotaType;
	}

	public Double getHardQuota() {
		return hardQuota;
	}

	public void setHardQuota(Double hardQuota) {
		this.hardQuota = hardQuota;
	}
	
	public Double getSoftQuota(){
		return this.softQuota;
	}
	
	public void setSoftQuota(Double softQuota){
		this.softQuota = softQuota;
	}
	public String getDescription() {
		return this.description;
	}
	
	public void setDescription(String description){
		this.description=description;
	}

	public void setVolumeAttributesMap(Map<String, String> volumeAttributesMap) {
		this.volumeAttributesMap = volumeAttributesMap;
	}

	public Map<String, String> getVolumeAttributesMap() {
		return volumeAttributesMap;
	}

	public Boolean getFileExcludes() {
		return fileExcludes;
	}

	public void setFileExcludes(Boolean fileExcludes) {
		this.fileExcludes = fileExcludes;
	}

	public Boolean getControlPanels() {
		return controlPanels;
	}

	public void setControlPanels(Boolean controlPanels) {
		this.controlPanels = controlPanels;
	}
	
	/**
	 * Returns the same field as getDatabaseBackupsEnabled; the result can be null if a setter
	 * stored null.
	 */
	public Boolean isDatabaseBackupsEnabled(){
		return this.databaseBackupsEnabled;
	}

	public Boolean getDatabaseBackupsEnabled(){
		return this.databaseBackupsEnabled;
	}
	
	public void setDatabaseBackupsEnabled(Boolean databaseBackupsEnabled){
		this.databaseBackupsEnabled = databaseBackupsEnabled;
	}
	
	public FrequencyLimit getReplicationLimit() {
		return replicationLimit;
	}
	
	public void setReplicationLimit(FrequencyLimit replicationLimit) {
		this.replicationLimit = replicationLimit;
	}
	
	/** Limit on the number of recovery points, -1 by default */
	public Integer getRecoveryPointLimit(){
		return this.recoveryPointLimit;
	}
	
	public void setRecoveryPointLimit(Integer recoveryPointLimit){
		this.recoveryPointLimit = recoveryPointLimit;
	}
	
	@Override
	public int hashCode(){
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj == null)
			return false;
		if(this == obj)
			return true;
		if(getClass() != obj.getClass())
			return false;
		Volume rhs = (Volume)obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(I18NUtil.getLocalizedMessage("Labels.UI.volume"));
		sb.append(" ");
		if(this.description != null && !this.description.isEmpty()){
			sb.append("'");
			sb.append(this.description);
			sb.append("' ");
		}
		sb.append("[");
		sb.append(this.id.toString());
		sb.append("]");
		return sb.toString();
	}
}
