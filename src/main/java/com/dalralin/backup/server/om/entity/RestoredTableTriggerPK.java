/*
 * Forms the composite key of a trigger on a restored table from the trigger name and a
 * RestoredTable reference, joined through the table's four key columns. toString builds its text
 * form, and fromString parses that text back, fetching the table again from its key text.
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
 * Key of a trigger of a restored table: the table and the trigger name. The text form is the name, a
 * colon, then the table key's own text form.
 */
@Embeddable
public class RestoredTableTriggerPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * IGNORE lets a reference to a deleted table row load as null.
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

	@Column(name = "TRIGGERNAME")
	protected String name;

	public RestoredTableTriggerPK() {
	}

	public RestoredTableTriggerPK(RestoredTable table, String name) {
		this.table = table;
		this.name = name;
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

	@Override
	public String toString() {
		// Needs a non-null table, or this throws NullPointerException.
		return name + ":" + table.getId();
	}

	public static RestoredTableTriggerPK fromString(String str) {
		// Only the first colon separates: "trg_audit:orders:rest" gives the name "trg_audit" and
		// the table key text "orders:rest". A string with no colon makes parts[1] throw
		// ArrayIndexOutOfBoundsException.
		String[] parts = str.split(":", 2);
		RestoredTable table = EntityManagerFacade.find(RestoredTable.class, parts[1]);
		return new RestoredTableTriggerPK(table, parts[0]);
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
		RestoredTableTriggerPK rhs = (RestoredTableTriggerPK) obj;
		// Equal only when name and table both match, the table through RestoredTable.equals;
		// hashCode below uses the same two fields.
		return new EqualsBuilder().append(name, rhs.name).append(table, rhs.table).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(name).append(table).toHashCode();
	}
}
