/*
 * Holds one task message as a JPA entity that also round-trips through Jackson: a time, a key
 * string, a list of Java-serializable arguments and a flag for whether it came from the agent.
 * Jackson reads and writes the private fields directly and ignores every accessor, so JSON
 * property names are the field names and renaming a field changes the wire format. The argument
 * list goes to JSON through SerializableListSerializer and comes back through
 * SerializableListDeserializer, so only argument types that pass that deserializer's package check
 * return as non-null.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;

@Entity
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE,
    isGetterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE,
    creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DsTaskMessage {

  /**
   * No generation annotation appears here, so the key is the initializer's 1 unless setId assigns
   * another value before the entity is persisted.
   */
  @Id
  @Column(columnDefinition = "integer not null default 0")
  protected Integer id = 1;

  private Date messageTime;
  private String messageKey;
  /**
   * Loaded together with the owning message rather than on first access; in JSON each argument
   * becomes an object with one field s holding the Base64 text of its Java serialization.
   */
  @ElementCollection(fetch = FetchType.EAGER)
  @JsonSerialize(using = SerializableListSerializer.class)
  @JsonDeserialize(using = SerializableListDeserializer.class)
  private List<Serializable> messageArgs;
  private Boolean fromAgent;

  /**
   * Constructor
   */
  public DsTaskMessage() {

  }

  /**
   * Constructor
   */
  public DsTaskMessage(Date messageTime, String messageKey, List<Serializable> messageArgs,
      Boolean fromAgent) {
    // Stores the caller's list itself, not a copy, so later changes to that list show up in this
    // message.
    this.messageTime = messageTime;
    this.messageKey = messageKey;
    this.messageArgs = messageArgs;
    this.fromAgent = fromAgent;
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
   * @return the messageTime
   */
  public Date getMessageTime() {
    return messageTime;
  }

  /**
   * @param messageTime the messageTime to set
   */
  public void setMessageTime(Date messageTime) {
    this.messageTime = messageTime;
  }

  /**
   * @return the messageKey
   */
  public String getMessageKey() {
    return messageKey;
  }

  /**
   * @param messageKey the messageKey to set
   */
  public void setMessageKey(String messageKey) {
    this.messageKey = messageKey;
  }

  /**
   * @return the messageArgs
   */
  public List<Serializable> getMessageArgs() {
    return messageArgs;
  }

  /**
   * @param messageArgs the messageArgs to set
   */
  public void setMessageArgs(List<Serializable> messageArgs) {
    this.messageArgs = messageArgs;
  }

  /**
   * @return the fromAgent
   */
  public Boolean getFromAgent() {
    return fromAgent;
  }

  /**
   * @param fromAgent the fromAgent to set
   */
  public void setFromAgent(Boolean fromAgent) {
    this.fromAgent = fromAgent;
  }

}
