/*
 * A JPA entity subclass of DsPolicyInfo that Jackson handles through its fields alone; getters,
 * setters and creators stay hidden, and unknown JSON properties are ignored.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy.info;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

import javax.persistence.Entity;

/**
 * The last virtual machine verification task of a disk safe policy, as the disk safe keeps it. Adds no fields; its type
 * tells the kind of task.
 */
@Entity
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
    isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE,
    creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DsVmVerificationPolicyInfo extends DsPolicyInfo {

  public DsVmVerificationPolicyInfo() {
  }

  /**
   * JPA relies on the no-argument form; this one hands the disk safe's UUID to DsPolicyInfo to
   * keep.
   */
  public DsVmVerificationPolicyInfo(UUID diskSafeUuid) {
    super(diskSafeUuid);
  }
}
