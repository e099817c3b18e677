/*
 * JPA entity recording one stored procedure restored as part of a restored database, keyed by a
 * composite of the parent RestoredDatabase and the procedure name. It keeps the procedure text as
 * a large object, a success flag that defaults to true, an optional alert and a list of error log
 * messages. The alert and the messages are linked through join tables on four columns: the
 * parent's three key columns and the procedure name. Every constructor funnels into the
 * three-argument one and passes null for omitted parts, so a key object always exists. Equality
 * and hashing depend on the key alone.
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

/**
 * The persistent class for the RESTOREDSTOREDPROCEDURE database table.
 * 
 */
@Entity
@Table(name = "RESTOREDSTOREDPROCEDURE", schema = "R1DERBYUSER")
public class RestoredStoredProcedure implements
		BaseEntity<RestoredStoredProcedurePK> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	protected RestoredStoredProcedurePK id;

	/**
	 * The column definition is used verbatim when the schema is generated, so changing the type or
	 * constraints here changes the table DDL directly.
	 */
	@Lob
	@Column(columnDefinition = "CLOB(2147483647) NOT NULL DEFAULT ''", name = "STOREDPROCEDUREPROCEDURE")
	protected String procedure;

	/**
	 * Defaults to true, so a procedure counts as successful unless it is set otherwise.
	 */
	@Column(name = "SUCCESSFUL")
	protected Boolean successful = true;

	/**
	 * The join columns refer to this table's RESTOREDDATABASE_* key columns, which come from the
	 * embedded parent reference, plus STOREDPROCEDURENAME. IGNORE loads a dangling alert link as
	 * null.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinTable(name = "RESTOREDSTOREDPROCEDURE_TASKALERT", schema = "R1DERBYUSER", joinColumns = {
			@JoinColumn(name = "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST"),
			@JoinColumn(name = "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST"),
			@JoinColumn(name = "DATABASENAME", referencedColumnName = "RESTOREDDATABASE_DATABASENAME"), @JoinColumn(name = "STOREDPROCEDURENAME", referencedColumnName = "STOREDPROCEDURENAME"), }, inverseJoinColumns = {
			@JoinColumn(name = "TASKALERTID", referencedColumnName = "ID", insertable = false, updatable = false),
			@JoinColumn(name = "TASKALERT_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false),
			@JoinColumn(name = "TASKALERT_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false), }, uniqueConstraints = {})
	protected TaskAlert alert;

	/**
	 * Every column of this join table is mapped insertable=false, updatable=false and
	 * nullable=false. The list starts empty rather than null.
	 */
	@OneToMany
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinTable(name = "RESTOREDSTOREDPROCEDURE_TASKLOGMESSAGE", schema = "R1DERBYUSER", joinColumns = {
			@JoinColumn(name = "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false, nullable = false),
			@JoinColumn(name = "RESTOREDSTOREDPROCEDURE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false, nullable = false),
			@JoinColumn(name = "DATABASENAME", referencedColumnName = "RESTOREDDATABASE_DATABASENAME", insertable = false, updatable = false, nullable = false),
			@JoinColumn(name = "STOREDPROCEDURENAME", referencedColumnName = "STOREDPROCEDURENAME", insertable = false, updatable = false, nullable = false), }, inverseJoinColumns = {
			@JoinColumn(name = "TASKLOGMESSAGEID", referencedColumnName = "ID", insertable = false, updatable = false, nullable = false),
			@JoinColumn(name = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST", insertable = false, updatable = false, nullable = false),
			@JoinColumn(name = "TASKLOGMESSAGE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST", insertable = false, updatable = false, nullable = false), }, uniqueConstraints = {})
	protected Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();

	/**
	 * Leaves the parent, the name and the procedure text null, but still creates a key object.
	 */
	public RestoredStoredProcedure() {
		this(null);
	}

	public RestoredStoredProcedure(String storedProcedureName) {
		this(null, storedProcedureName, null);
	}

	public RestoredStoredProcedure(String storedProcedureName, String procedure) {
		this(null, storedProcedureName, procedure);
	}

	public RestoredStoredProcedure(RestoredDatabase restoredDatabase,
			String storedProcedureName) {
		this(restoredDatabase, storedProcedureName, null);
	}

	/**
	 * Every other constructor ends here; the key is built from the parent and the name, so both
	 * can be null.
	 */
	public RestoredStoredProcedure(RestoredDatabase restoredDatabase,
			String storedProcedureName, String procedure) {
		this.id = new RestoredStoredProcedurePK(restoredDatabase,
				storedProcedureName);
		this.procedure = procedure;
	}

	public RestoredStoredProcedurePK getId() {
		return this.id;
	}

	public void setId(RestoredStoredProcedurePK id) {
		this.id = id;
	}

	/**
	 * Reads the parent from the key; the parent has no separate field.
	 */
	public RestoredDatabase getRestoredDatbase() {
		return this.id.getRestoredDatabase();
	}

	public void setRestoredDatabase(RestoredDatabase restoredDatabase) {
		this.id.setRestoredDatabase(restoredDatabase);
	}

	public String getStoredProcedureName() {
		return this.id.getStoredProcedureName();
	}

	/**
	 * Changes the key in place, which affects the equality and hash of an instance already stored
	 * in a hash-based collection.
	 */
	public void setStoredProcedureName(String storedProcedureName) {
		this.id.setStoredProcedureName(storedProcedureName);
	}

	public String getProcedure() {
		return this.procedure;
	}

	public void setProcedure(String procedure) {
		this.procedure = procedure;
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

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Requires the exact same runtime class, so a subclass instance never equals one of this
		// class.
		if (obj.getClass() != getClass()) {
			return false;
		}
		RestoredStoredProcedure rhs = (RestoredStoredProcedure) obj;
		// Only the key is compared, and two null keys count as equal.
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the key alone with the same seeds as RestoredDatabase, consistent with equals.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
}
