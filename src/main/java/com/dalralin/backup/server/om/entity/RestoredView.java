/*
 * Maps one restored view of a restored database to the RESTOREDVIEW table. Its composite
 * RestoredViewPK key holds the owning RestoredDatabase and the view name. The view's definition
 * text, the name it was saved under and a success flag are plain columns. An optional alert and a
 * collection of error log messages are reached through join tables keyed by the same four columns.
 * Every constructor builds the key, and the database and view-name accessors read and write
 * through it, so equality and hashing rest on the key alone.
 */
package com.dalralin.backup.server.om.entity;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(schema = "R1DERBYUSER", name = "RESTOREDVIEW")
public class RestoredView implements BaseEntity<RestoredViewPK> {

  // ~ Static fields/in ---
  // ------------------------------------------------------------------------------

  static final long                 serialVersionUID = 1L;


  // ~ Instance fields
  // --------------------------------------------------------------------------------

  @EmbeddedId
  protected RestoredViewPK          id;

  /**
   * Stored as a large object in a column declared NOT NULL; constructors without a schema argument
   * leave this field null.
   */
  @Column(name = "VIEWSCHEMA",
          columnDefinition = "CLOB(2147483647) NOT NULL DEFAULT ''")
  @Lob
  protected String               schema;

  @Column(name = "SAVEDVIEWNAME")
  protected String		  savedViewName;
  
  /**
   * A Boolean wrapper, so it can hold null as well as true or false; no constructor sets it.
   */
  @Column(name = "SUCCESSFUL")
  protected Boolean           successful;   
  
  /**
   * Links to at most one alert through RESTOREDVIEW_TASKALERT. The four join columns copy the
   * view's key (the two execution context halves, the database name and the view name), and the
   * three inverse columns hold the alert's key. The inverse columns are neither inserted nor
   * updated from this side, and with NotFound IGNORE a link to a missing alert loads as null
   * instead of failing.
   */
  @ManyToOne
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinTable(schema = "R1DERBYUSER", name = "RESTOREDVIEW_TASKALERT",
      joinColumns = {
          @JoinColumn(referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST", name = "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST"),
          @JoinColumn(referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", name = "RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST"),
          @JoinColumn(referencedColumnName = "RESTOREDDATABASE_DATABASENAME", name = "DATABASENAME"),
          @JoinColumn(referencedColumnName = "VIEWNAME", name = "VIEWNAME")
      },
      
    
      inverseJoinColumns = {
          @JoinColumn(referencedColumnName = "ID",                        name = "TASKALERTID", insertable = false, updatable = false),
          @JoinColumn(referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST", name = "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false),
          @JoinColumn(referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST",  name = "TASKALERT_TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false)
      }
    
  )
  public TaskAlert alert;

  /**
   * Error messages are reached through RESTOREDVIEW_TASKLOGMESSAGE with the same four key columns.
   * NotFound IGNORE skips links to missing messages, and the field starts as an empty list so
   * adding works on a new view.
   */
  @OneToMany
  @JoinTable(schema = "R1DERBYUSER", name = "RESTOREDVIEW_TASKLOGMESSAGE",
      joinColumns = {
          @JoinColumn(referencedColumnName="RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST",        name="RESTOREDVIEW_TASKEXECUTIONCONTEXTIDLEAST",  insertable=false, updatable=false, nullable=false),
          @JoinColumn(referencedColumnName="RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST",         name="RESTOREDVIEW_TASKEXECUTIONCONTEXTIDMOST",   insertable=false, updatable=false, nullable=false),
          @JoinColumn(referencedColumnName="RESTOREDDATABASE_DATABASENAME",                       name="DATABASENAME",                        insertable=false, updatable=false, nullable=false),
          @JoinColumn(referencedColumnName="VIEWNAME",                         name="VIEWNAME",                          insertable=false, updatable=false, nullable=false)
      },
      inverseJoinColumns=
          {
          @JoinColumn(referencedColumnName="ID", name="TASKLOGMESSAGEID",insertable=false, updatable=false, nullable=false),
          @JoinColumn(referencedColumnName="TASKEXECUTIONCONTEXTIDLEAST", name="TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST", insertable=false, updatable=false, nullable=false),
          @JoinColumn(referencedColumnName="TASKEXECUTIONCONTEXTIDMOST",  name="TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST", insertable=false, updatable=false, nullable=false)}
      )
  @NotFound(action = NotFoundAction.IGNORE)
  public Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();



  // ~ Constructors
  // -----------------------------------------------------------------------------------

  /**
   * Creates a new RestoredView object.
   */
  public RestoredView() {
    // Passes a null view name, which reaches the three-argument constructor with every argument
    // null; the key object is still created.
    this(null);
  }

  /**
   * Creates a new RestoredView object.
   */
  public RestoredView(final String viewName) {
    this(null, viewName, null);
  }

  /**
   * Creates a new RestoredView object.
   */
  public RestoredView(final String viewName, final String schema) {
    this(null, viewName, schema);
  }

  /**
   * Creates a new RestoredView object.
   */
  public RestoredView(final RestoredDatabase vdi, final String viewName) {
    super();
    // Leaves schema null; the key is created here so the delegating accessors below see a non-null
    // id unless setId(null) is called.
    this.id = new RestoredViewPK(vdi, viewName);
  }

  /**
   * Creates a new RestoredView object.
   */
  public RestoredView(final RestoredDatabase vdi,
      final String viewName,
      final String schema) {
    super();
    this.id = new RestoredViewPK(vdi, viewName);
    this.schema = schema;
  }


  // ~ Methods
  // ------------------------------------------------------------------------------------------------------------

  /**
   * {@inheritDoc}
   */
  @Override
  public RestoredViewPK getId() {
    return this.id;
  }

  public void setId(final RestoredViewPK id) {
    this.id = id;
  }

  /**
   * Reads through the key; after setId(null) this and the other three delegating accessors throw
   * NullPointerException.
   */
  public RestoredDatabase getRestoredDatabase() {
    return this.id.getRestoredDatabase();
  }

  public void setRestoredDatabase(final RestoredDatabase vdi) {
    this.id.setRestoredDatabase(vdi);
  }

  public String getViewName() {
    return this.id.getViewName();
  }

  public void setViewName(final String viewName) {
    this.id.setViewName(viewName);
  }

  public String getSchema() {
    return this.schema;
  }

  public void setSchema(final String schema) {
    this.schema = schema;
  }

  /**
   * @return the savedViewName
   */
  public String getSavedViewName() {
    return savedViewName;
  }

  /**
   * @param savedViewName the savedViewName to set
   */
  public void setSavedViewName(String savedViewName) {
    this.savedViewName = savedViewName;
  }

  public TaskAlert getAlert() {
    return alert;
  }

  public void setAlert(TaskAlert alert) {
    this.alert = alert;
  }

  /**
   * @return the errorLogMessages
   */
  public Collection<TaskLogMessage> getErrorLogMessages() {
    // Returns the live collection, and the setter stores the given reference without copying, so
    // callers share it with the entity.
    return errorLogMessages;
  }

  /**
   * @param errorLogMessages
   *            the errorLogMessages to set
   */
  public void setErrorLogMessages(Collection<TaskLogMessage> errorLogMessages) {
    this.errorLogMessages = errorLogMessages;
  }
  
  


  /**
   * @return the successful
   */
  public Boolean getSuccessful() {
    return successful;
  }

  /**
   * @param successful the successful to set
   */
  public void setSuccessful(Boolean successful) {
    this.successful = successful;
  }

  @Override
  public boolean equals(Object obj) {
    if(obj == null) { return false; }
    if(obj == this) { return true; }
    if(obj.getClass() != getClass()) {
      return false;
    }
    RestoredView rhs = (RestoredView) obj;
    // Only the key is compared, so two views of the same database and view name are equal even
    // when their schema, saved name or status differ; EqualsBuilder treats two null keys as equal.
    EqualsBuilder eb = new EqualsBuilder().append(this.id, rhs.id);
    return eb.isEquals();
  }

  @Override
  public int hashCode() {
    // Starts from 17 and multiplies by 37 before adding the key's hash, so a key hashing to 5
    // gives 17*37+5 = 634, and a null key gives 629.
    HashCodeBuilder hcb = new HashCodeBuilder(17, 37).append(this.id);
    return hcb.toHashCode();
  }
}
