/*
 * Key for a restored stored procedure, made of the owning RestoredDatabase and the procedure name.
 * toString writes name:databaseKey and fromString reverses it. fromString loads the database
 * through EntityManagerFacade.findPOJO, using a key parsed by RestoredDatabasePK.fromString.
 * equals and hashCode cover both parts.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestoredStoredProcedurePK implements Serializable {

	static final long serialVersionUID = 1L;

	protected RestoredDatabase restoredDatabase;

	protected String storedProcedureName;

	public RestoredStoredProcedurePK() {
		super();
	}

	public RestoredStoredProcedurePK(RestoredDatabase restoredDatabase, String storedProcedureName) {
		this();
		this.restoredDatabase = restoredDatabase;
		this.storedProcedureName = storedProcedureName;
	}

	public RestoredDatabase getRestoredDatabase() {
		return this.restoredDatabase;
	}

	public void setRestoredDatabase(RestoredDatabase restoredDatabase) {
		this.restoredDatabase = restoredDatabase;
	}

	public String getStoredProcedureName() {
		return this.storedProcedureName;
	}

	public void setStoredProcedureName(String storedProcedureName) {
		this.storedProcedureName = storedProcedureName;
	}

	@Override
	public String toString() {
		// Requires a database to be set, since it is dereferenced. The database part is whatever
		// text its key's toString produces.
		return this.storedProcedureName + ":" + this.restoredDatabase.getId();
	}

	public static RestoredStoredProcedurePK fromString(String pkStr) {

		// Limit 2 splits only at the first colon, so "proc:rest:of:key" gives the name "proc" and
		// passes "rest:of:key" whole to RestoredDatabasePK.fromString. The round trip therefore
		// holds only for names without a colon.
		String[] pkStrSplit = pkStr.split(":", 2);
		RestoredDatabase restoredDatabase = EntityManagerFacade.findPOJO(RestoredDatabase.class, RestoredDatabasePK.fromString(pkStrSplit[1]));
		return new RestoredStoredProcedurePK(restoredDatabase, pkStrSplit[0]);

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
			final RestoredStoredProcedurePK rhs = (RestoredStoredProcedurePK) o;
			return new EqualsBuilder().append(this.storedProcedureName, rhs.storedProcedureName).append(this.restoredDatabase, rhs.restoredDatabase).isEquals();
		}
	}

	@Override
	public int hashCode() {
		// The database part hashes through RestoredDatabase.hashCode, which uses only that
		// database's key.
		return new HashCodeBuilder(17, 37).append(this.storedProcedureName).append(this.restoredDatabase).toHashCode();
	}
}
