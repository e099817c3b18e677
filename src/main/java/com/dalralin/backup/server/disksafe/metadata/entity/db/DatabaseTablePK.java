package com.dalralin.backup.server.disksafe.metadata.entity.db;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This key of a table is its owning database plus the table name. Only a no-argument constructor
 * exists, so the public fields are set directly.
 */
@Embeddable
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DatabaseTablePK implements Serializable, JsonConverter {

	static final long serialVersionUID = 1L;
	
	@ManyToOne
	@JsonIgnore
	public Database database;
	/**
	 * The key of the database, which JSON keeps in place of the database itself.
	 */
	@Transient
	public DatabasePK databaseID;
	
	@Column(columnDefinition = "VARCHAR(32672)")
	public String name;

	public DatabaseTablePK() {
		
	}
	
	@Override
	public boolean equals(Object obj) {
		if (null == obj) {
			return (false);
		}
		if (obj == this) {
			return (true);
		}
		if (obj.getClass() != this.getClass()) {
			return (false);
		}
		
		DatabaseTablePK pk = (DatabaseTablePK) obj;
		
		// Compares the keys of the databases and compares the names. A null on both sides
		// counts as equal.
		return (new EqualsBuilder().append(this.getDatabaseID(), pk.getDatabaseID()).append(this.name, pk.name).isEquals());
	}
	
	@Override
	public int hashCode() {
		// Built from the same two fields as equals, so keys that are equal hash alike.
		return (new HashCodeBuilder(17, 37).append(this.getDatabaseID()).append(this.name).toHashCode());
	}

	/**
	 * The key of the database when it is at hand, otherwise the key read with this one.
	 */
	public DatabasePK getDatabaseID() {
		return database != null ? database.getId() : databaseID;
	}

	public void setDatabase(Database database) {
		this.database = database;
		this.databaseID = database == null ? null : database.getId();
	}

	@Override
	public void populateJSON() {
		if (this.database == null) {
			return;
		}
		this.database.populateJSON();
		this.databaseID = this.database.getId();
	}

	@Override
	public String toString() {
		return MetadataSQLiteWorker.safeConcat(String.valueOf(getDatabaseID()), String.valueOf(this.name));
	}
}
