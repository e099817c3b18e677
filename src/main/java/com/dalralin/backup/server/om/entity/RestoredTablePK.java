/*
 * Keys a restored table by its table name and a many-to-one reference to its RestoredDatabase.
 * That reference joins through the database name and two task execution context id columns.
 * toString and fromString convert the key to text and back, finding the database again from its
 * key text.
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

/**
 * Key of a restored table: its restored database and the table name. The text form is the table
 * name, a colon, then the database key's own text form.
 */
@Embeddable
public class RestoredTablePK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * A missing database row loads as null instead of raising an error.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name = "RESTOREDDATABASE_DATABASENAME", referencedColumnName = "DATABASENAME"),
		@JoinColumn(name = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST"),
		@JoinColumn(name = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST")
	})
	protected RestoredDatabase restoredDatabase;

	@Column(name = "TABLENAME")
	protected String tableName;

	public RestoredTablePK() {
	}

	public RestoredTablePK(RestoredDatabase restoredDatabase, String tableName) {
		this.restoredDatabase = restoredDatabase;
		this.tableName = tableName;
	}

	public RestoredDatabase getRestoredDatabase() {
		return restoredDatabase;
	}

	public void setRestoredDatabase(RestoredDatabase restoredDatabase) {
		this.restoredDatabase = restoredDatabase;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public String toString() {
		// A null restoredDatabase throws NullPointerException here.
		return tableName + ":" + restoredDatabase.getId();
	}

	public static RestoredTablePK fromString(String str) {
		// Splitting at the first colon only keeps any colons in the database key text:
		// "orders:payroll:rest" gives table name "orders" and "payroll:rest" for the lookup. Text
		// with no colon makes parts[1] throw ArrayIndexOutOfBoundsException.
		String[] parts = str.split(":", 2);
		// The database is found again from its key text through EntityManagerFacade.find.
		RestoredDatabase restoredDatabase = EntityManagerFacade.find(RestoredDatabase.class, parts[1]);
		return new RestoredTablePK(restoredDatabase, parts[0]);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		RestoredTablePK rhs = (RestoredTablePK) obj;
		// Name and database must both match, and the database comparison uses
		// RestoredDatabase.equals.
		return new EqualsBuilder().append(tableName, rhs.tableName).append(restoredDatabase, rhs.restoredDatabase).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(tableName).append(restoredDatabase).toHashCode();
	}
}
