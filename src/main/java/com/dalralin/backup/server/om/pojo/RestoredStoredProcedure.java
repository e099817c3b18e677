/*
 * Result record for one stored procedure restored as part of a database restore. Its key,
 * RestoredStoredProcedurePK, pairs the owning RestoredDatabase with the procedure name. The
 * database and name accessors read and write through that key, so changing them changes identity
 * for equals and hashCode. Besides the key, the record keeps the procedure text, a success flag,
 * an alert and collected error log messages.
 */
package com.dalralin.backup.server.om.pojo;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestoredStoredProcedure implements IPOJO<com.dalralin.backup.server.om.entity.RestoredStoredProcedure, com.dalralin.backup.server.om.entity.RestoredStoredProcedurePK, RestoredStoredProcedurePK> {

	static final long serialVersionUID = 1L;

	protected RestoredStoredProcedurePK id;

	protected String procedure;

	/**
	 * Starts as true, unlike the success flag of RestoredDatabase, which starts as false.
	 */
	protected Boolean successful = true;

	protected TaskAlert alert;

	protected Collection<TaskLogMessage> errorLogMessages = new ArrayList<TaskLogMessage>();

	/**
	 * Chains through the one-String constructor to the three-argument one, leaving database, name
	 * and procedure all null while still creating a key.
	 */
	public RestoredStoredProcedure() {
		this(null);
	}

	public RestoredStoredProcedure(String storedProcedureName) {
		this(null, storedProcedureName, null);
	}

	/**
	 * Takes a name and the procedure text with no database. A two-argument call with the literal
	 * null as its first argument would match both this overload and the RestoredDatabase one,
	 * which the compiler rejects as ambiguous.
	 */
	public RestoredStoredProcedure(String storedPoroceduerName, String procedure) {
		this(null, storedPoroceduerName, procedure);
	}

	public RestoredStoredProcedure(RestoredDatabase restoredDatabase, String storedProcedureName) {
		this(restoredDatabase, storedProcedureName, null);
	}

	public RestoredStoredProcedure(RestoredDatabase restoredDatabase, String storedProcedureName, String procedure) {
		this.id = new RestoredStoredProcedurePK(restoredDatabase, storedProcedureName);

		this.procedure = procedure;
	}

	@Override
	public RestoredStoredProcedurePK getId() {
		return this.id;
	}

	public void setId(RestoredStoredProcedurePK id) {
		this.id = id;
	}

	public RestoredDatabase getRestoredDatabase() {
		return this.id.getRestoredDatabase();
	}

	public void setRestoredDatabase(RestoredDatabase restoredDatabase) {
		this.id.setRestoredDatabase(restoredDatabase);
	}

	public String getStoredProcedureName() {
		return this.id.getStoredProcedureName();
	}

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
		return this.alert;
	}

	public void setAlert(TaskAlert alert) {
		this.alert = alert;
	}

	public Collection<TaskLogMessage> getErrorLogMessages() {
		return this.errorLogMessages;
	}

	public void setErrorLogMessages(Collection<TaskLogMessage> errorLogMessages) {
		this.errorLogMessages = errorLogMessages;
	}

	public Boolean getSuccessful() {
		return this.successful;
	}

	public void setSuccessful(Boolean successful) {
		this.successful = successful;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		} else if (o == this) {
			return true;
		} else if (o.getClass() != this.getClass()) {
			return false;
		} else {
			final RestoredStoredProcedure rhs = (RestoredStoredProcedure) o;
			return new EqualsBuilder().append(this.id, rhs.id).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// Hash and equality use only the key, so two records for the same database and procedure
		// name are equal whatever their text or outcome.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
}
