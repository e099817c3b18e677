package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * 
 * Represents a control panel instance. A user can utilize multiple control panels for multiple websites.
 * 
 * Types: - Interworx control panel - DirectAdmin control panel - Parallels Plesk control panel - Virtuozzo control panel - Parallels
 * Pro control panel - CPanel control panel - Parallels H-Sphere control panel - linux-style control panel - custom control panel
 * 
 * 
 */
@SuppressWarnings("unused")
@Entity
@Table(name = "CONTROLPANELINSTANCE", schema = "R1DERBYUSER")
@NamedQueries({ @NamedQuery(name = "findControlPanelInstancesByTaskInstance", query = "SELECT x FROM ControlPanelInstance AS x WHERE x.taskInstance.id = :taskInstance") })
public class ControlPanelInstance implements BaseEntity<UUID> {

  static final long serialVersionUID = 1L;

  /**
   * Canonical representation of the current control panels implemented by the RB2W Server
   * 
   * 
   */
  public enum ControlPanelInstanceType {

    CPANEL("cpanel"), PLESK("plesk"), VIRTUOZZO("virtuozzo"), PARALLELSPRO("parallelspro"), INTERWORX("interworx"), DIRECTADMIN("directadmin"),
    PARALLELS_H_SPHERE("parallelshsphere"), LINUX("linux"), CUSTOM("custom");

    /**
     * Internal to data-key identifier for this enumeration
     */
    private String dataKey;

    ControlPanelInstanceType(String dataKey) {
      this.dataKey = dataKey;
    }

    public String getDataKey() {
      return dataKey;
    }

    /**
     * Exact, case-sensitive match. Null or an unknown key returns null, never a default.
     */
    public static ControlPanelInstanceType fromString(String dataKey) {

      for (ControlPanelInstanceType instance : ControlPanelInstanceType.values()) {
        if (instance.getDataKey().equals(dataKey))
          return instance;
      }

      return null;
    }
  }

  /**
   * Canonical representation of supported advanced options
   * 
   * 
   */
  public enum AdvanceOptions {

    /**
     * 
     * Advanced option to change the log level setting of the restore wizard.
     * 
     * options are <code>alert</code>, <code>warning</code>, <code>none</code>.
     * 
     * Will default to <code>alert</code> if an unknown value is given.
     * 
     * 
     */
    CP_LOG_LEVEL_MSG_KEY("verification-log-level"),

    ALLOW_ROOT_RESTORE("allow-root-restore");

    /**
     * Internal to data-key identifier for this enumeration
     */
    private String dataKey;

    AdvanceOptions(String dataKey) {
      this.dataKey = dataKey;
    }

    public String getDataKey() {
      return dataKey;
    }

    /**
     * Same lookup rules as ControlPanelInstanceType.fromString: exact match, null when nothing
     * matches.
     */
    public static AdvanceOptions fromString(String dataKey) {

      for (AdvanceOptions instance : AdvanceOptions.values()) {
        if (instance.getDataKey().equals(dataKey))
          return instance;
      }

      return null;
    }
  }

  /**
   * Represents the log level that should be produced by calling validateLogin during the restore wizard
   * 
   * <ul>
   * <li><code>alert</code> will cause every error message during validateLogin to be shown before restore</li>
   * <li><code>warning</code> will cause every error message during validateLogin to be shown before restore</li>
   * <li><code>none</code> will ensure that no error messages are shown during restore</li>
   * </ul>
   * 
   * 
   */
  public enum ControlPanelVerificationLogLevel {
    ALERT("alert"), WARNING("warning"), NONE("none");

    protected String dataKey;

    ControlPanelVerificationLogLevel(String dataKey) {
      this.dataKey = dataKey;
    }

    public String getDataKey() {
      return dataKey;
    }

    /**
     * Unlike the other fromString methods, this one ignores case and never returns null. "Warning"
     * gives WARNING, while null or "debug" gives ALERT.
     */
    public static ControlPanelVerificationLogLevel fromString(String level) {

      // if level is null or cannot be mapped, return the default value
      if (level == null) {
        return ALERT;
      }

      for (ControlPanelVerificationLogLevel l : values()) {
        if (l.getDataKey().equalsIgnoreCase(level)) {
          return l;
        }
      }

      return ALERT;
    }
  }

  /**
   * Canonical identifier for a {@link ControlPanelInstance}
   */
  @Id
  @AttributeOverrides({ @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "CPINSTANCEIDLEAST")),
      @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "CPINSTANCEIDMOST")) })
  protected UUID id;

  /**
   * Specifies if this {@link ControlPanelInstance} is enabled or not
   */
  @Column(name = "ENABLED")
  protected Boolean enabled;

  /**
   * Type of {@link ControlPanelInstance} so the proper modules are chosen on the remote Agent
   */
  @Column(name = "TYPE")
  protected ControlPanelInstanceType type;

  /**
   * Short name of the {@link ControlPanelInstance} that is shown to the end user by the UI
   */
  @Column(name = "NAME")
  protected String name;

  /**
   * The description for this control panel instance
   * <p>
   * Holds arbitrary text as configured for use in the final configuration file in order to provide any additional information to the end user.
   * <code>null</code> if not set.
   * </p>
   */
  @Column(name = "DESCRIPTION")
  protected String description;

  /**
   * Containter identifier if the control panel is virtuozzo
   */
  @Column(name = "VIRTUOZZOCONTAINERID")
  protected String virtuozzoContainerID;

  /**
   * Options that will only be found in other advanced options based control panels
   */
  @Column(name = "ADVANCEDOPTIONS")
  protected final HashMap<String, String> advancedOptions = new HashMap<String, String>();

  /**
   * {@link TaskInstance} that this {@link ControlPanelInstance} belongs too
   */
  @ManyToOne
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinTable(name = "CPINSTANCE_TASKINSTANCE", schema = "R1DERBYUSER", joinColumns = {
      @JoinColumn(name = "CPINSTANCEIDLEAST", referencedColumnName = "CPINSTANCEIDLEAST"),
      @JoinColumn(name = "CPINSTANCEIDMOST", referencedColumnName = "CPINSTANCEIDMOST") }, inverseJoinColumns = {
      @JoinColumn(name = "TASKINSTANCEIDLEAST", referencedColumnName = "TASKINSTANCEIDLEAST"),
      @JoinColumn(name = "TASKINSTANCEIDMOST", referencedColumnName = "TASKINSTANCEIDMOST") })
  protected TaskInstance taskInstance;

  /**
   * Authentication script string
   */
  @Column(name = "AUTHSCRIPT")
  protected String authScript;

  /**
   * List Users script string
   */
  @Column(name = "LISTUSERSSCRIPT")
  protected String listUsersScript;

  /**
   * Default C'tor
   */
  protected ControlPanelInstance() {
    // Every instance gets a random id up front, so id is non-null even before persisting. JPA
    // overwrites it when loading.
    this.id = UUID.randomUUID();
  }

  public ControlPanelInstance(UUID id) {
    // Runs first so a null argument keeps the random id.
    this();
    if (id != null) {
      this.id = id;
    }
  }

  @Override
  public UUID getId() {
    return id;
  }

  // Unlike the constructor, this accepts null, and equals and hashCode then treat the id as null.
  public void setId(UUID id) {
    this.id = id;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public ControlPanelInstanceType getType() {
    return type;
  }

  public void setType(ControlPanelInstanceType type) {
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * The description for this control panel instance
   * <p>
   * Holds arbitrary text as configured for use in the final configuration file in order to provide any additional information to the end user.
   * <code>null</code> if not set.
   * </p>
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the description for this control panel instance
   * <p>
   * Holds arbitrary text as configured for use in the final configuration file in order to provide any additional information to the end user.
   * <code>null</code> if not set.
   * </p>
   */
  public void setDescription(String description) {
    this.description = description;
  }

  public String getVirtuozzoContainerID() {
    return virtuozzoContainerID;
  }

  public void setVirtuozzoContainerID(String virtuozzoContainerID) {
    this.virtuozzoContainerID = virtuozzoContainerID;
  }

  public TaskInstance getTaskInstance() {
    return taskInstance;
  }

  public void setTaskInstance(TaskInstance taskInstance) {
    this.taskInstance = taskInstance;
  }

  /**
   * The backing map of advanced options
   * 
   * @return Advanced Options
   */
  public Map<String, String> getAdvancedOptions() {
    // Returns the final backing map itself, so changes made through it go straight into the
    // entity.
    return advancedOptions;
  }

  /**
   * Sets an advanced option for this control panel.
   * 
   * @param key
   * @param val
   */
  public void setAdvancedOption(String key, String val) {
    // Replaces any existing value for the key. HashMap accepts null keys and values.
    advancedOptions.put(key, val);
  }

  /**
   * Removes an advanced option for this control panel.
   * 
   * @param key
   */
  public void removeAdvancedOption(String key) {
    // Removing an absent key has no effect.
    advancedOptions.remove(key);
  }

  /**
   * Returns authentication script for this control panel.
   * 
   * @return authScript
   */
  public String getAuthScript() {
    return authScript;
  }

  /**
   * Sets authentication script for this control panel
   * 
   * @param authScript
   */
  public void setAuthScript(String authScript) {
    this.authScript = authScript;
  }

  /**
   * Return List Users script for this control panel.
   * 
   * @return listUsersScript
   */
  public String getListUsersScript() {
    return listUsersScript;
  }

  /**
   * Sets List Users script for this control panel.
   * 
   * @param listUsersScript
   */
  public void setListUsersScript(String listUsersScript) {
    this.listUsersScript = listUsersScript;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Hash uses only id. Changing id while the entity sits in a hash-based collection strands it
    // there.
    result = prime * result + ((id == null) ? 0 : id.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // Exact class match, so subclasses never equal a base instance.
    if (getClass() != obj.getClass())
      return false;
    ControlPanelInstance other = (ControlPanelInstance) obj;
    if (id == null) {
      if (other.id != null)
        return false;
    }
    else if (!id.equals(other.id))
      return false;
    return true;
  }

}
