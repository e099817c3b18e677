/*
 * JPA entity mapped to RESTOREDVSSCOMPONENT that records one restored component within a
 * TaskExecutionContext, together with its result flag, captions and names. It links to the context
 * through a two-column composite key, to at most one TaskAlert through one join table, and to
 * TaskLogMessage rows through another join table. The only logic is equality and hashing, and both
 * are keyed solely on the database-generated id.
 */
package com.dalralin.backup.server.om.entity;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.UniqueConstraint;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * The unique constraint allows only one row per context key pair and VSSCOMPONENTID, which is the
 * column that instanceName maps to.
 */
@Entity
@Table(name="RESTOREDVSSCOMPONENT", uniqueConstraints=
@UniqueConstraint(columnNames={"TASKEXECUTIONCONTEXTIDLEAST","TASKEXECUTIONCONTEXTIDMOST","VSSCOMPONENTID"}))
public class RestoredVSSComponent implements BaseEntity<Long> {


    static final long serialVersionUID = 1L;
    // The IDENTITY strategy has the database assign the id on insert, so the field stays null
    // until the entity is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "ID")
    protected Long id;

    // NotFound IGNORE makes Hibernate load a null context instead of throwing when no row matches
    // the two key columns.
    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumns({
            @JoinColumn(name = "TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST"),
            @JoinColumn(name = "TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST")
    })
    protected TaskExecutionContext taskExecutionContext;
    // Non-null column, although both constructors accept null, so a value must be set before
    // insert. The join tables below reuse the column name VSSCOMPONENTID, but there it references
    // this entity's ID rather than this field.
    @Column(name = "VSSCOMPONENTID", nullable = false)
    protected String instanceName;
    /*
     * TaskAlert event that occurred during the restoring of this VSS component
     */
    @ManyToOne
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinTable(name = "RESTOREDVSSCOMPONENT_TASKALERT", joinColumns = {
            @JoinColumn(name = "VSSCOMPONENTID", referencedColumnName = "ID")
    }, inverseJoinColumns = {
            @JoinColumn(name = "TASKALERTID", referencedColumnName = "ID", insertable = false, updatable = false),
            @JoinColumn(name = "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false),
            @JoinColumn(name = "TASKALERT_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false)
    })
    protected TaskAlert alert = null;
    /*
     * Log messages without associated alert
     */
    @OneToMany
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinTable(name = "RESTOREDVSSCOMPONENT_TASKLOGMESSAGE", joinColumns = {
            @JoinColumn(name = "VSSCOMPONENTID", referencedColumnName = "ID")
    }, inverseJoinColumns = {
            @JoinColumn(name = "TASKLOGMESSAGEID", referencedColumnName = "ID", insertable = false, updatable = false),
            @JoinColumn(name = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false),
            @JoinColumn(name = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false)
    })
    protected Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();

    // A Boolean wrapper in a nullable column, so the value can be null, true or false.
    @Column(name = "SUCCESSFUL", nullable = true)
    protected Boolean allChildrenSuccessful;
    @Column(name = "TARGET_COMPONENT_NAME", nullable = true)
    protected String targetComponentName;

    @Column(name = "VSSCOMPONENTCAPTION", nullable = true)
    protected String caption;
    // Non-null column that no constructor sets, so setPathID must be called before the row is
    // inserted.
    @Column(name = "VSSCOMPONENTPATHID", nullable = false)
    protected String pathID;

    // The no-argument constructor is needed by JPA and leaves the context and instance name null.
    public RestoredVSSComponent() {
        this(null, null);
    }

    public RestoredVSSComponent(TaskExecutionContext context, String instanceName) {
        taskExecutionContext = context;
        this.instanceName = instanceName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getId() {
        return id;
    }


    public TaskAlert getAlert() {
        return alert;
    }


    public void setAlert(TaskAlert alert) {
        this.alert = alert;
    }


    // Returns the field itself rather than a copy, so callers that add to it change this entity's
    // collection.
    public Collection<TaskLogMessage> getErrorLogMessages() {
        return errorLogMessages;
    }


    // Replaces the collection reference, and passing null makes the getter return null afterwards.
    public void setErrorLogMessages(Collection<TaskLogMessage> errorLogMessages) {
        this.errorLogMessages = errorLogMessages;
    }


    /**
     * @return the allChildrenSuccessful
     */
    public Boolean getAllChildrenSuccessful() {
        return allChildrenSuccessful;
    }

    /**
     * @param allChildrenSuccessful the allChildrenSuccessful to set
     */
    public void setAllChildrenSuccessful(Boolean allChildrenSuccessful) {
        this.allChildrenSuccessful = allChildrenSuccessful;
    }

    /**
     * @return the targetComponentName
     */
    public String getTargetComponentName() {
        return targetComponentName;
    }

    /**
     * @param targetComponentName the targetComponentName to set
     */
    public void setTargetComponentName(String targetComponentName) {
        this.targetComponentName = targetComponentName;
    }


    public void setCaption(String caption) {
        this.caption = caption;
    }


    public String getCaption() {
        return caption;
    }


    public void setPathID(String pathID) {
        this.pathID = pathID;
    }


    public String getPathID() {
        return pathID;
    }

    /**
     * @return the taskExecutionContext
     */
    public TaskExecutionContext getTaskExecutionContext() {
        return taskExecutionContext;
    }


    /**
     * @param taskExecutionContext the taskExecutionContext to set
     */
    public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
        this.taskExecutionContext = taskExecutionContext;
    }


    /**
     * @return the instanceName
     */
    public String getInstanceName() {
        return instanceName;
    }


    /**
     * @param instanceName the instanceName to set
     */
    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    // Equality uses only id, so two distinct unsaved instances (both ids null) compare equal, and
    // a persisted and an unsaved instance never do.
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        // The exact class check means an instance of a subclass is never equal to a
        // RestoredVSSComponent, even with the same id.
        if (other.getClass() != getClass()) {
            return false;
        }
        RestoredVSSComponent rhs = (RestoredVSSComponent) other;
        return new EqualsBuilder()
                .append(this.id, rhs.id)
                .isEquals();
    }

    @Override
    public int hashCode() {
        // With a null id HashCodeBuilder yields 17 * 37 = 629. The hash changes once the database
        // assigns an id, so it is stable only after persisting.
        return new HashCodeBuilder(17, 37)
                .append(id)
                .toHashCode();
    }

}
