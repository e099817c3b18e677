/*
 * Identifies one column entry of an index on a restored table: a RestoredTable reference joined
 * through four key columns, plus the index name and the column name. A multi-column index
 * therefore has one key per column. toString and fromString convert the key to colon-joined text
 * and back.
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
 * Key of one column of an index of a restored table: the table, the index name and the column
 * name. The text form is the index name, a colon, the column name, a colon, then the table key's
 * own text form.
 */
@Embeddable
public class RestoredTableIndexPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * A missing table row loads as a null reference instead of an error.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name = "TABLE_RESTOREDDATABASE_DATABASENAME", referencedColumnName = "RESTOREDDATABASE_DATABASENAME"),
		@JoinColumn(name = "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDLEAST"),
		@JoinColumn(name = "TABLE_RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "RESTOREDDATABASE_TASKEXECUTIONCONTEXTIDMOST"),
		@JoinColumn(name = "TABLE_TABLENAME", referencedColumnName = "TABLENAME")
	})
	protected RestoredTable table;

	@Column(name = "INDEXNAME")
	protected String name;

	@Column(name = "INDEXCOLUMNNAME")
	protected String columnName;

	public RestoredTableIndexPK() {
	}

	public RestoredTableIndexPK(RestoredTable table, String name, String columnName) {
		this.table = table;
		this.name = name;
		this.columnName = columnName;
	}

	public RestoredTable getTable() {
		return table;
	}

	public void setTable(RestoredTable table) {
		this.table = table;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	@Override
	public String toString() {
		// Dereferences table, so a null table throws NullPointerException.
		return name + ":" + columnName + ":" + table.getId();
	}

	public static RestoredTableIndexPK fromString(String str) {
		// The limit of 3 stops splitting after the second colon, keeping any colons in the table
		// key text: "ix1:col_a:orders:rest" yields "ix1", "col_a" and "orders:rest". With fewer
		// than two colons, parts[2] throws ArrayIndexOutOfBoundsException.
		String[] parts = str.split(":", 3);
		// Hands the table key's text form to EntityManagerFacade.find.
		RestoredTable table = EntityManagerFacade.find(RestoredTable.class, parts[2]);
		return new RestoredTableIndexPK(table, parts[0], parts[1]);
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
		RestoredTableIndexPK rhs = (RestoredTableIndexPK) obj;
		// All three parts must match, and the table comparison goes through RestoredTable.equals.
		return new EqualsBuilder().append(name, rhs.name).append(columnName, rhs.columnName).append(table, rhs.table).isEquals();
	}

	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal keys hash alike.
		return new HashCodeBuilder(17, 37).append(name).append(columnName).append(table).toHashCode();
	}
}
