/*
 * Holds one disk safe's settings in a bean keyed by a UUID. The settings cover its storage path
 * and volume, compression and encryption choices with a pair of password fields, and backup scope
 * flags. They also cover replication and archive settings, quota values, limits and the device
 * list. Every field is read and written through plain getters and setters, and a few has-methods
 * derive a Boolean from a field. Identity rests only on the id, since equals and hashCode compare
 * nothing else. The no-argument constructor fills in a fresh random id, so a new instance already
 * has one.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DiskSafe
  implements POJO<UUID>
{
  static final long serialVersionUID = 1L;
  protected UUID id;
  protected Boolean open;
  protected String name;
  /**
   * Fully qualified because these enum types belong to the entity class, which shares the simple
   * name DiskSafe with this class; an import could not be used without clashing with it.
   */
  protected com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType compressionType;
  protected com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionLevel compressionLevel;
  protected com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType encryptionType;
  protected String existingPassword;
  protected String newPassword;
  protected CDP cdp;
  protected Agent agent;
  protected Volume volume;
  protected String path;
  protected Boolean backupAllDevices;
  protected Boolean backupPartitionTables;
  protected Boolean backupUnmountedDevices;
  /**
   * Replication starts off, with action NONE and no path or command set. The three backup flags
   * above have no initializer and start null.
   */
  protected Boolean replicationEnabled = Boolean.valueOf(false);
  protected String replicationPath;
  protected com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction replicationAction = com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction.NONE;
  protected String replicationCommand;
  protected String amazonGlacierVault;
  protected String amazonGlacierEndPoint;
  protected String amazonGlacierAccessKey;
  protected String amazonGlacierSecretKey;
  protected Volume.VolumeQuotaType quotaType;
  /**
   * Both quota values start at 0.0, which the has-methods below read as no quota. They must stay
   * non-null, because those methods unbox them.
   */
  protected Double softQuotaValue = Double.valueOf(0.0D);
  protected Double hardQuotaValue = Double.valueOf(0.0D);

  /**
   * These three flags start true rather than null.
   */
  protected Boolean fileExcludes = Boolean.valueOf(true);
  protected Boolean controlPanels = Boolean.valueOf(true);
  protected Boolean databaseBackupsEnabled = Boolean.valueOf(true);

  /**
   * Starts at NO_LIMIT. recoveryPointLimit starts at -1 and is passed through unchanged by its
   * getter and setter.
   */
  protected FrequencyLimit replicationLimit = FrequencyLimit.NO_LIMIT;
  protected Integer recoveryPointLimit = Integer.valueOf(-1);

  protected List<Device> devices;
  /**
   * Primitive, so it defaults to false and can never be null, unlike the Boolean flags.
   */
  protected boolean dedupEnabled;

  public DiskSafe()
  {
    this(null);
  }
  /**
   * A null id is replaced by UUID.randomUUID(), so both constructors leave id set; the no-argument
   * constructor relies on this by passing null.
   */
  public DiskSafe(UUID id) {
    this.id = (id == null ? UUID.randomUUID() : id); }

  public UUID getId() {
    return this.id;
  }

  /**
   * equals and hashCode use only the id. Changing it while this object is held in a hash-based set
   * or used as a map key leaves it filed under the old hash.
   */
  public void setId(UUID id) {
    this.id = id;
  }

  public Boolean getOpen() {
    return this.open;
  }

  public void setOpen(Boolean open) {
    this.open = open;
  }

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType getCompressionType() {
    return this.compressionType;
  }

  public void setCompressionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType compressionType) {
    this.compressionType = compressionType;
  }

  public com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionLevel getCompressionLevel() {
    return this.compressionLevel;
  }

  public void setCompressionLevel(com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionLevel aLevel) {
    this.compressionLevel = aLevel;
  }

  public com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType getEncryptionType() {
    return this.encryptionType;
  }

  public void setEncryptionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType encryptionType) {
    this.encryptionType = encryptionType;
  }

  public String getExistingPassword() {
    return this.existingPassword;
  }

  public void setExistingPassword(String existingPassword) {
    this.existingPassword = existingPassword;
  }

  public String getNewPassword() {
    return this.newPassword;
  }

  public void setNewPassword(String newPassword) {
    this.newPassword = newPassword;
  }

  public CDP getCdp() {
    return this.cdp;
  }

  public void setCdp(CDP cdp) {
    this.cdp = cdp;
  }

  public Agent getAgent() {
    return this.agent;
  }

  public void setAgent(Agent agent) {
    this.agent = agent;
  }

  /**
   * Derived from the field rather than stored: true as soon as any Volume has been set.
   */
  public Boolean hasVolume() {
    return Boolean.valueOf(this.volume != null);
  }
  public Volume getVolume() {
    return this.volume;
  }

  public void setVolume(Volume volume) {
    this.volume = volume;
  }

  public String getPath()
  {
    return this.path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public Boolean getReplicationEnabled()
  {
    return this.replicationEnabled;
  }

  public void setReplicationEnabled(Boolean replicationEnabled) {
    this.replicationEnabled = replicationEnabled;
  }

  public String getReplicationPath()
  {
    return this.replicationPath;
  }

  public void setReplicationPath(String replicationPath) {
    this.replicationPath = replicationPath;
  }

  public com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction getReplicationAction()
  {
    return this.replicationAction;
  }

  public void setReplicationAction(com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction replicationAction) {
    this.replicationAction = replicationAction;
  }

  public String getReplicationCommand()
  {
    return this.replicationCommand;
  }

  public void setReplicationCommand(String replicationCommand) {
    this.replicationCommand = replicationCommand;
  }

  public String getAmazonGlacierVault()
  {
    return this.amazonGlacierVault;
  }

  public void setAmazonGlacierVault(String amazonGlacierVault) {
    this.amazonGlacierVault = amazonGlacierVault;
  }

  public String getAmazonGlacierEndPoint()
  {
    return this.amazonGlacierEndPoint;
  }

  public void setAmazonGlacierEndPoint(String amazonGlacierEndPoint) {
    this.amazonGlacierEndPoint = amazonGlacierEndPoint;
  }

  public String getAmazonGlacierAccessKey()
  {
    return this.amazonGlacierAccessKey;
  }

  public void setAmazonGlacierAccessKey(String amazonGlacierAccessKey) {
    this.amazonGlacierAccessKey = amazonGlacierAccessKey;
  }

  public String getAmazonGlacierSecretKey()
  {
    return this.amazonGlacierSecretKey;
  }

  public void setAmazonGlacierSecretKey(String amazonGlacierSecretKey) {
    this.amazonGlacierSecretKey = amazonGlacierSecretKey;
  }

  public Boolean getBackupAllDevices()
  {
    return this.backupAllDevices;
  }

  public void setBackupAllDevices(Boolean backupAllDevices) {
    this.backupAllDevices = backupAllDevices;
  }

  public Boolean getBackupUnmountedDevices()
  {
    return this.backupUnmountedDevices;
  }

  public void setBackupUnmountedDevices(Boolean backupUnmountedDevices) {
    this.backupUnmountedDevices = backupUnmountedDevices;
  }

  public Boolean getBackupPartitionTables()
  {
    return this.backupPartitionTables;
  }

  public void setBackupPartitionTables(Boolean backupPartitionTables) {
    this.backupPartitionTables = backupPartitionTables;
  }

  public Boolean getFileExcludes()
  {
    return this.fileExcludes;
  }

  public void setFileExcludes(Boolean fileExcludes) {
    this.fileExcludes = fileExcludes;
  }

  public Boolean getControlPanels()
  {
    return this.controlPanels;
  }

  public void setControlPanels(Boolean controlPanels) {
    this.controlPanels = controlPanels;
  }
  public Boolean getDatabaseBackupsEnabled() {
    // Lazily turns a null back into true and stores it, for example after
    // setDatabaseBackupsEnabled(null). This getter never returns null, and a cleared value reads
    // as enabled.
    if (this.databaseBackupsEnabled == null) {
      this.databaseBackupsEnabled = Boolean.valueOf(true);
    }
    return this.databaseBackupsEnabled;
  }

  public void setDatabaseBackupsEnabled(Boolean databaseBackupsEnabled) {
    this.databaseBackupsEnabled = databaseBackupsEnabled;
  }

  public FrequencyLimit getReplicationLimit()
  {
    return this.replicationLimit;
  }

  public void setReplicationLimit(FrequencyLimit replicationLimit) {
    this.replicationLimit = replicationLimit;
  }

  public Integer getRecoveryPointLimit()
  {
    return this.recoveryPointLimit;
  }

  public void setRecoveryPointLimit(Integer recoveryPointLimit) {
    this.recoveryPointLimit = recoveryPointLimit;
  }

  public Boolean hasVolumeQuotaType() {
    // Only an exact NONE gives false. quotaType has no initializer, so until setVolumeQuotaType is
    // called the null field also gives true.
    return Boolean.valueOf(this.quotaType != Volume.VolumeQuotaType.NONE);
  }
  public Volume.VolumeQuotaType getVolumeQuotaType() {
    return this.quotaType;
  }

  public void setVolumeQuotaType(Volume.VolumeQuotaType quotaType) {
    this.quotaType = quotaType;
  }

  public Boolean hasSoftQuotaValue() {
    // A quota counts as set only when strictly positive: 0.0 or any negative value gives false,
    // 10.5 gives true. If the value was set to null, doubleValue throws NullPointerException.
    return Boolean.valueOf(this.softQuotaValue.doubleValue() > 0.0D);
  }
  public Double getSoftQuotaValue() {
    return this.softQuotaValue;
  }

  public void setSoftQuotaValue(Double softQuotaValue) {
    this.softQuotaValue = softQuotaValue;
  }

  public Boolean hasHardQuotaValue() {
    return Boolean.valueOf(this.hardQuotaValue.doubleValue() > 0.0D);
  }
  public Double getHardQuotaValue() {
    return this.hardQuotaValue;
  }

  public void setHardQuotaValue(Double hardQuotaValue) {
    this.hardQuotaValue = hardQuotaValue;
  }

  /**
   * Returns the stored list itself, so a caller that changes it changes this object's list. The
   * field is null until setDevices is called.
   */
  public List<Device> getDevices()
  {
    return this.devices;
  }

  public void setDevices(List<Device> devices) {
    this.devices = devices;
  }

  public boolean getDedupEnabled() {
    return this.dedupEnabled;
  }

  public void setDedupEnabled(boolean dedupEnabled) {
    this.dedupEnabled = dedupEnabled;
  }

  /**
   * Hashes only the id, matching equals; 17 and 37 are the builder's seed and multiplier.
   */
  public int hashCode()
  {
    return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
  }

  public boolean equals(Object obj)
  {
    if (obj == null)
      return false;
    if (this == obj)
      return true;
    // Uses exact class equality rather than instanceof, so a subclass instance never equals a
    // DiskSafe with the same id, and equals stays symmetric.
    if (getClass() != obj.getClass()) {
      return false;
    }
    DiskSafe rhs = (DiskSafe)obj;
    return new EqualsBuilder()
      .append(this.id, rhs.id)
      .isEquals();
  }
}
