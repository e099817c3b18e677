/*
 * Records an alert raised during one task execution: a message key, a time, a list of serializable
 * message parameters, and linked log messages. Its composite TaskAlertPK holds the
 * TaskExecutionContext and a per-context index. The constructors set only the context. The
 * @PrePersist hook fills in the index just before insert by querying the largest index already
 * stored for that context. The alert time is copied on the way in and out, and equality and
 * hashing use the key alone.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.facade.PersistenceContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.Query;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(schema = "R1DERBYUSER", name = "TASKALERT")
@NamedQueries({
               // Returns the highest index among alerts of the given execution context, or null
               // when that context has none; beforePersist turns that into the next index.
               @NamedQuery(name = "taskAlertMaxIDQuery",
                           query = "SELECT MAX(x.id.index) FROM TaskAlert AS x WHERE x.id.taskExecutionContext = :taskExecutionContext")
})
public class TaskAlert implements BaseEntity<TaskAlertPK> {

  // ~ Static fields/initializers
  // -----------------------------------------------------------------------------

  private static final long      serialVersionUID        = 1L;


  // ~ Instance fields
  // --------------------------------------------------------------------------------

  @EmbeddedId
  protected TaskAlertPK          id;

  @Column(name = "ALERTTIME",
          nullable = false)
  protected Date                 alertTime;

  @Column(name = "ALERTKEY",
          nullable = false)
  protected String               alertKey;

  // Declared with a column length of 32672 and filled in order from the constructor's varargs.
  @Column(name = "MESSAGEPARAMETERS",
          nullable = false,
          length = 32672)
  protected ArrayList<Serializable>      messageParameters       = new ArrayList<Serializable>();

  // Links log messages through TASKALERT_TASKLOGMESSAGE, joining the alert's three key columns to
  // each message's three key columns. The empty Cascade list adds no Hibernate cascade, and
  // NotFound IGNORE skips links to missing messages.
  @OneToMany
  @NotFound(action = NotFoundAction.IGNORE)
  @Cascade({})
  @JoinTable(name = "TASKALERT_TASKLOGMESSAGE",
             schema = "R1DERBYUSER",
             joinColumns = {@JoinColumn(name = "TASKALERTID",
                                        referencedColumnName = "ID"),
                            @JoinColumn(name = "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST",
                                        referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST"),
                            @JoinColumn(name = "TASKALERT_TASKEXECUTIONCONTEXTIDMOST",
                                        referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST")},
             inverseJoinColumns = {
                 @JoinColumn(name = "TASKLOGMESSAGEID",
                             referencedColumnName = "ID"),
                 @JoinColumn(name = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST",
                             referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST"),
                 @JoinColumn(name = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST",
                             referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST")})
  protected Collection<TaskLogMessage>   taskLogMessageCollection = new ArrayList<TaskLogMessage>();


  // ~ Constructors
  // -----------------------------------------------------------------------------------

  /**
   * Creates a new TaskAlert object.
   */
  private TaskAlert() {
    // Leaves id null, so beforePersist and the delegating accessors throw NullPointerException
    // until setId is called.
    super();
  }

  public TaskAlert(TaskExecutionContext taskExecutionContext, String alertKey, Serializable... params) {
    // Stamps the alert with the current time taken from Calendar.
    this(taskExecutionContext, alertKey, Calendar.getInstance().getTime(), params);
  }

  /**
   * Creates a new TaskAlert object.
   */
  public TaskAlert(TaskExecutionContext taskExecutionContext, String alertKey, Date alertTime, Serializable... params) {
    super();
    this.id = new TaskAlertPK(taskExecutionContext);
    this.alertKey = alertKey;
    if(alertTime == null) {
      this.alertTime = null;
    } else {
      // Copies the Date so later changes to the caller's object do not alter the stored time;
      // getAlertTime and setAlertTime copy the same way.
      this.alertTime = new Date(alertTime.getTime());
    }
    // Each parameter is appended in order; passing an explicit null array instead of varargs
    // throws NullPointerException here.
    for(Serializable param : params) {
      this.messageParameters.add(param);
    }
  }


  // ~ Methods
  // ------------------------------------------------------------------------------------------------------------

  @Override
  public TaskAlertPK getId() {
    return id;
  }

  public void setId(TaskAlertPK id) {
    this.id = id;
  }

  public Long getIndex() {
    return this.id.getIndex();
  }

  public void setIndex(Long alertIndex) {
    this.id.setIndex(alertIndex);
  }

  public TaskExecutionContext getTaskExecutionContext() {
    return this.id.getTaskExecutionContext();
  }

  public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
    this.id.setTaskExecutionContext(taskExecutionContext);
  }

  public String getAlertKey() {
    return alertKey;
  }

  public void setAlertKey(String alertKey) {
    this.alertKey = alertKey;
  }
  public Date getAlertTime() {
    if(this.alertTime == null) {
      return null;
    }
    return new Date(this.alertTime.getTime());
  }

  public void setAlertTime(Date alertTime) {
    if(alertTime == null) {
      this.alertTime = null;
    } else {
      this.alertTime = new Date(alertTime.getTime());
    }
  }

  // Returns the live list, so callers can change the stored parameters, while the setter copies
  // its argument into a new ArrayList.
  public List<Serializable> getMessageParameters() {
    return messageParameters;
  }

  public void setMessageParameters(List<Serializable> messageParameters) {
    this.messageParameters = new ArrayList<Serializable>(messageParameters);
  }

  // Appends to the in-memory collection without checking for duplicates.
  public void addTaskLogMessage(TaskLogMessage taskLogMessage) {
    this.taskLogMessageCollection.add(taskLogMessage);
  }
  
  
  
  @PrePersist
  public void beforePersist() {
    // An index that is already set is kept. Otherwise a separate PersistenceContext runs the max
    // query and takes the next number: a context whose highest index is 4 gets 5, and one with no
    // alerts (null result) gets 1. The context is closed in the finally block even if the query
    // fails, and finished() is called only after the index is assigned.
    if(this.id.index == null) {
      // Set Incremental column index manually
      PersistenceContext pc = PersistenceContext.getPc();
      try {
        final Query query = pc.getEm().createNamedQuery("taskAlertMaxIDQuery");
        query.setParameter("taskExecutionContext", this.id.taskExecutionContext);
        Long nextIndex = (Long) query.getSingleResult();
        this.id.index = nextIndex == null ? 1L : (nextIndex + 1);
        pc.finished();
      } finally {
        pc.close();
      }
    }
  }

  @Override
  public boolean equals(Object obj) {
    if(obj == null) { return false; }
    if(obj == this) { return true; }
    if(obj.getClass() != getClass()) {
      return false;
    }
    TaskAlert rhs = (TaskAlert) obj;
    // Only the key is compared, so alerts with the same context and index are equal whatever their
    // alert key, time or parameters; EqualsBuilder treats two null keys as equal.
    EqualsBuilder eb = new EqualsBuilder().append(this.id, rhs.id);
    return eb.isEquals();
  }

  @Override
  public int hashCode() {
    // Same scheme as in RestoredView: 17*37 plus the key's hash, or 629 when id is null.
    HashCodeBuilder hcb = new HashCodeBuilder(17, 37).append(this.id);
    return hcb.toHashCode();
  }

}
