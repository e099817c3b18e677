/*
 * Composite key for a stored procedure of a restored database: the procedure name plus a reference
 * to the RestoredDatabase row. That reference is joined through three columns matching the
 * database's own key columns, its name and the two context columns. toString writes the procedure
 * name, a colon and the database's id. fromString splits off only the first segment, so a database
 * key text that itself holds colons stays whole for the lookup. equals and hashCode use the same
 * two fields.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class RestoredStoredProcedurePK implements Serializable {
	static final long serialVersionUID = 1L;
	
	/**
	 * With IGNORE, a database row that no longer exists loads as null instead of failing.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE )
    @JoinColumns(value = { 
    		@JoinColumn(name = "RESTOREDDATABASE_DATABASENAME", referencedColumnName = "DATABASENAME"), 
    		@JoinColumn(name = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST"), 
    		@JoinColumn(name = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST")})
	protected RestoredDatabase restoredDatabase;
	
	@Column(name="STOREDPROCEDURENAME")
	protected String storedProcedureName;

	public RestoredStoredProcedurePK() {
	}
	

	public RestoredStoredProcedurePK(RestoredDatabase restoredDatabase,
			String storedProcedureName) {
		this();
		this.restoredDatabase = restoredDatabase;
		this.storedProcedureName = storedProcedureName;
	}

	public RestoredDatabase getRestoredDatabase() {
		return restoredDatabase;
	}

	public void setRestoredDatabase(RestoredDatabase restoredDatabase) {
		this.restoredDatabase = restoredDatabase;
	}

	public String getStoredProcedureName() {
		return storedProcedureName;
	}

	public void setStoredProcedureName(String storedProcedureName) {
		this.storedProcedureName = storedProcedureName;
	}
	
	@Override
	public String toString() {
		// Requires a non-null database; e.g. procedure "p1" with a database id that prints as
		// "sales:abc" yields "p1:sales:abc".
		return storedProcedureName + ":" + restoredDatabase.getId();
	}
	
	/**
	 * Takes the first segment as the procedure name and looks up the database by the rest (the
	 * database key's own text form). The database is null when no row matches.
	 */
	public static RestoredStoredProcedurePK fromString(String str) {
		// The limit of 2 keeps later colons in the second segment: "p1:sales:abc" gives ["p1",
		// "sales:abc"]. The procedure name must therefore contain no colon to round-trip.
		String[] parts = str.split(":", 2);
		RestoredDatabase rd = EntityManagerFacade.find(RestoredDatabase.class, parts[1]);
		return new RestoredStoredProcedurePK(rd,parts[0]);
	}

	@Override
	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (other == this)
			return true;
		if (other.getClass() != this.getClass())
			return false;
		RestoredStoredProcedurePK r = (RestoredStoredProcedurePK) other;
		return new EqualsBuilder().append(this.storedProcedureName,r.storedProcedureName)
				.append(this.restoredDatabase,r.restoredDatabase)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Same fields as equals, so keys that compare equal share a hash; fields are appended as
		// procedure name, then database.
		return new HashCodeBuilder(17, 37).append(this.storedProcedureName)
				.append(this.restoredDatabase).toHashCode();
	}

}
