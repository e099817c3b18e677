/*
 * Abstract JPA entity and Jackson shape for the state of one policy task on a disk safe: when it
 * was scheduled, started and finished, its task state, a running status made of a key plus
 * serialized parameters, and two lists of DsTaskMessage, alerts and warnings. Jackson uses the
 * fields only, so JSON names follow the fields and not the getters: getState maps to the property
 * taskState and getRunningStatusParameteres to runningStatusParameters. The running status
 * parameters use the same Base64 Java-serialization format as DsTaskMessage arguments, and the
 * message lists are owned by this row, so saving or deleting it carries their rows along.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy.DsTaskState;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsTaskExecutedByInformation;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsTaskMessage;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.SerializableListDeserializer;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.SerializableListSerializer;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrimaryKeyJoinColumn;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;

@Entity
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
    isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE,
    creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DsPolicyInfo {

  @Id
  @GeneratedValue
  @Column(columnDefinition = "integer not null default 0")
  private Integer id = 1;

  private UUID diskSafeUuid;

  /**
   * Shares its primary key with the DsTaskExecutedByInformation row, so the two are joined on
   * equal ids; no cascade is set, so that row has to be saved and removed on its own.
   */
  @OneToOne
  @PrimaryKeyJoinColumn
  private DsTaskExecutedByInformation taskExecutedByInformation;

  private Date scheduledTime;

  private Date executionTime;

  private Date completionTime;

  private DsTaskState taskState;

  private String runningStatusKey;

  /**
   * Read and written with the owning row and carried in JSON as an array of objects with a Base64
   * field s; each element needs a class from java.lang, java.util, java.math or a com.dalralin
   * package to come back as non-null.
   */
  @ElementCollection(fetch = FetchType.EAGER)
  @JsonSerialize(using = SerializableListSerializer.class)
  @JsonDeserialize(using = SerializableListDeserializer.class)
  private List<Serializable> runningStatusParameters;

  /**
   * Without mappedBy this one-to-many uses a join table; every operation cascades to the messages,
   * and dropping a message from the list deletes its row on flush. LazyCollection FALSE makes
   * Hibernate load the list together with this entity.
   */
  @OneToMany(cascade = {CascadeType.ALL}, orphanRemoval = true)
  @LazyCollection(value = LazyCollectionOption.FALSE)
  private List<DsTaskMessage> alerts;

  /**
   * Same mapping as alerts, kept as a separate collection of the same message type.
   */
  @OneToMany(cascade = {CascadeType.ALL}, orphanRemoval = true)
  @LazyCollection(value = LazyCollectionOption.FALSE)
  private List<DsTaskMessage> warnings;

  /**
   * Constructor
   */
  public DsPolicyInfo() {

  }

  /**
   * Constructor
   */
  public DsPolicyInfo(UUID diskSafeUuid) {
    // Only the disk safe is set; times, state, status and message lists stay null until their
    // setters run.
    this.diskSafeUuid = diskSafeUuid;
  }

  /**
   * @return the id
   */
  public Integer getId() {
    return id;
  }

  /**
   * @param id the id to set
   */
  public void setId(Integer id) {
    this.id = id;
  }

  /**
   * @return the diskSafeUuid
   */
  public UUID getDiskSafeUuid() {
    return diskSafeUuid;
  }

  /**
   * @param diskSafeUuid the diskSafeUuid to set
   */
  public void setDiskSafeUuid(UUID diskSafeUuid) {
    this.diskSafeUuid = diskSafeUuid;
  }

  /**
   * @return the taskExecutedByInformation
   */
  public DsTaskExecutedByInformation getTaskExecutedByInformation() {
    return taskExecutedByInformation;
  }

  /**
   * @param taskExecutedByInformation the taskExecutedByInformation to set
   */
  public void setTaskExecutedByInformation(DsTaskExecutedByInformation taskExecutedByInformation) {
    this.taskExecutedByInformation = taskExecutedByInformation;
  }

  /**
   * @return the scheduledTime
   */
  public Date getScheduledTime() {
    return scheduledTime;
  }

  /**
   * @param scheduledTime the scheduledTime to set
   */
  public void setScheduledTime(Date scheduledTime) {
    this.scheduledTime = scheduledTime;
  }

  /**
   * @return the executionTime
   */
  public Date getExecutionTime() {
    return executionTime;
  }

  /**
   * @param executionTime the executionTime to set
   */
  public void setExecutionTime(Date executionTime) {
    this.executionTime = executionTime;
  }

  /**
   * @return the completionTime
   */
  public Date getCompletionTime() {
    return completionTime;
  }

  /**
   * @param completionTime the completionTime to set
   */
  public void setCompletionTime(Date completionTime) {
    this.completionTime = completionTime;
  }

  /**
   * @return the taskState
   */
  public DsTaskState getState() {
    return taskState;
  }

  /**
   * @param taskState the taskState to set
   */
  public void setState(DsTaskState taskState) {
    this.taskState = taskState;
  }

  /**
   * @return the runningStatusKey
   */
  public String getRunningStatusKey() {
    return runningStatusKey;
  }

  /**
   * @param runningStatusKey the runningStatusKey to set
   */
  public void setRunningStatusKey(String runningStatusKey) {
    this.runningStatusKey = runningStatusKey;
  }

  /**
   * @return the runningStatusParameters
   */
  public List<Serializable> getRunningStatusParameteres() {
    // Returns the stored list itself, so a caller that edits it changes the entity.
    return runningStatusParameters;
  }

  /**
   * @param runningStatusParameters the runningStatusParameters to set
   */
  public void setRunningStatusParameters(List<Serializable> runningStatusParameters) {
    this.runningStatusParameters = runningStatusParameters;
  }

  /**
   * @return the alerts
   */
  public List<DsTaskMessage> getAlerts() {
    return alerts;
  }

  /**
   * @param alerts the alerts to set
   */
  public void setAlerts(List<DsTaskMessage> alerts) {
    this.alerts = alerts;
  }

  /**
   * @return the warnings
   */
  public List<DsTaskMessage> getWarnings() {
    return warnings;
  }

  /**
   * @param warnings the warnings to set
   */
  public void setWarnings(List<DsTaskMessage> warnings) {
    this.warnings = warnings;
  }
}
