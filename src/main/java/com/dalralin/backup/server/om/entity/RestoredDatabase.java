/*
 * JPA entity holding the outcome of restoring one database within one task execution, keyed by an
 * embedded composite key that combines the task execution context and the database name. An
 * optional alert and a collection of error log messages are linked through join tables on the
 * key's three columns. The context and name accessors delegate to the key object, and equality and
 * hashing use only that key. Success flags stay nullable Booleans, while the details flag reads as
 * true when its column is null.
 */
package com.dalralin.backup.server.om.entity;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * The persistent class for the RESTOREDDATABASE database table.
 *
 */
@Entity
@Table(name = "RESTOREDDATABASE", schema = "R1DERBYUSER")
public class RestoredDatabase implements BaseEntity<RestoredDatabasePK> {
	static final long serialVersionUID = 1L;

	/**
	 * Both constructors always create this key, so the delegating accessors work on a new
	 * instance; setId(null) would make them throw NullPointerException.
	 */
	@EmbeddedId
	protected RestoredDatabasePK id;

	/**
	 * The link row pairs this row's three key columns with the alert's three columns;
	 * NotFoundAction.IGNORE makes a link to a missing alert load as null instead of failing the
	 * load.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinTable(name = "RESTOREDDATABASE_TASKALERT", schema = "R1DERBYUSER", joinColumns = { @JoinColumn(name = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST"), @JoinColumn(name = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST"), @JoinColumn(name = "DATABASENAME", referencedColumnName = "DATABASENAME"), }, inverseJoinColumns = { @JoinColumn(name = "TASKALERTID", referencedColumnName = "ID", insertable = false, updatable = false), @JoinColumn(name = "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false), @JoinColumn(name = "TASKALERT_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false), }, uniqueConstraints = {})
	protected TaskAlert alert = null;
	
	/**
	 * Every join column here is marked insertable=false and updatable=false. The list starts
	 * empty, so the getter returns null only after setErrorLogMessages(null).
	 */
	@OneToMany
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinTable(name = "RESTOREDDATABASE_TASKLOGMESSAGE", schema = "R1DERBYUSER", joinColumns = { @JoinColumn(name = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false), @JoinColumn(name = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false), @JoinColumn(name = "DATABASENAME", referencedColumnName = "DATABASENAME", insertable = false, updatable = false) }, inverseJoinColumns = { @JoinColumn(name = "TASKLOGMESSAGEID", referencedColumnName = "ID", insertable = false, updatable = false), @JoinColumn(name = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false), @JoinColumn(name = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false) }, uniqueConstraints = {})
	protected Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();
	
	/**
	 * Has no default, so a new instance reports null until set or loaded.
	 */
	@Column(name = "SUCCESSFUL")
	protected Boolean successful;

	@Column(name = "ALLCHILDRENSUCCESSFUL")
	protected Boolean allChildrenSuccessful;
	
	@Column(name = "DISPLAYALLDETAILS")
	protected Boolean displayAllDetails;
	
	@Column(name = "TARGETDATABASENAME",nullable=true)
	protected String targetDatabaseName;
	
	/**
	 * The no-argument constructor JPA needs still builds a key, with null context and null name,
	 * rather than leaving id null.
	 */
	public RestoredDatabase() {
		this(null, null);
	}

	public RestoredDatabase(TaskExecutionContext taskExecutionContext, String databaseName) {
		this.id = new RestoredDatabasePK(taskExecutionContext, databaseName);
	}

	public RestoredDatabasePK getId() {
		return this.id;
	}

	public void setId(RestoredDatabasePK id) {
		this.id = id;
	}

	/**
	 * Reads through the key, so changes here and through getId() are the same object's state.
	 */
	public TaskExecutionContext getTaskExecutionContext() {
		return this.id.getTaskExecutionContext();
	}

	public void setTaskExecutionContext(TaskExecutionContext context) {
		this.id.setTaskExecutionContext(context);
	}

	public String getDatabaseName() {
		return this.id.getDatabaseName();
	}

	public void setDatabaseName(String databaseName) {
		this.id.setDatabaseName(databaseName);
	}

	
	public TaskAlert getAlert() {
		return alert;
	}

	public void setAlert(TaskAlert alert) {
		this.alert = alert;
	}

	public Collection<TaskLogMessage> getErrorLogMessages() {
		return errorLogMessages;
	}

	public void setErrorLogMessages(Collection<TaskLogMessage> errorLogMessages) {
		this.errorLogMessages = errorLogMessages;
	}

	public Boolean getSuccessful() {
		return successful;
	}

	public void setSuccessful(Boolean successful) {
		this.successful = successful;
	}


	public Boolean getAllChildrenSuccessful() {
		return allChildrenSuccessful;
	}

	public void setAllChildrenSuccessful(Boolean allChildrenSuccessful) {
		this.allChildrenSuccessful = allChildrenSuccessful;
	}
	
	
	

	public String getTargetDatabaseName() {
		return targetDatabaseName;
	}

	public void setTargetDatabaseName(String targetDatabaseName) {
		this.targetDatabaseName = targetDatabaseName;
	}
	
	

	/**
	 * Takes a primitive that is auto-boxed, so this setter can never store null; only a row loaded
	 * with a null column leaves the field null.
	 */
	public void setDisplayAllDetails(boolean displayAllDetails) {
		this.displayAllDetails = displayAllDetails;
	}

	/**
	 * A null column value counts as true, so a row with DISPLAYALLDETAILS null returns true.
	 */
	public boolean getDisplayAllDetails() {
		if(this.displayAllDetails == null){
			return true;
		}
		return this.displayAllDetails;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (obj == this) {
			return true;
		}

		// Requires the exact same runtime class, so an instance of a subclass never equals an
		// instance of this class.
		if (obj.getClass() != getClass()) {
			return false;
		}

		RestoredDatabase rhs = (RestoredDatabase) obj;

		// EqualsBuilder treats two null ids as equal and a null against a non-null id as unequal;
		// all other fields are ignored.
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes only the id, matching equals, so instances with equal keys land in the same hash
		// bucket.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

}
