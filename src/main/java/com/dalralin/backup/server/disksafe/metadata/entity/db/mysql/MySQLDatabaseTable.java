/*
 * JPA entity and Jackson-mapped record of one MySQL table. It stores the table's engine text
 * beside the inherited schema and key. It splits the stored schema string into a column part and a
 * trailing metadata part, working each out on first use and caching it in a transient field.
 * createCopyWithNoRelationships builds a detached copy under a given parent database. The SQLite
 * worker methods expose the key string, the recovery point ID and the owning database ID.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db.mysql;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;

import java.util.HashMap;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

@Entity
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)
public class MySQLDatabaseTable extends DatabaseTable implements MetadataSQLiteWorker.SQLiteObject, JsonConverter  {

	static final long serialVersionUID = 1L;

	@Lob
	@Column(nullable = false)
	protected String engine;

	/**
	 * Cache filled by getSchemaColumns; it is not refreshed if the schema changes afterwards.
	 */
	protected transient String columns = null;

	protected transient String metadata = null;

	protected transient String name = null;

	/**
	 * -1 marks "no recovery point"; the setter may store null, which the getter maps back to -1.
	 */
	private Long recoveryPointID = -1l;

	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getSchemaColumns(){
		if(columns == null){
			final String schema = getSchema();
			// Starts one character before the first '(' and ends after the last ')'. For schema "t
			// (a INT) ENGINE=InnoDB" this yields " (a INT)".
			columns = schema.substring(schema.indexOf('(')-1, schema.lastIndexOf(')')+1);;
		}
		return columns;
	}

	public String getSchemaMetadata(){
		if(metadata == null){
			final String schema = getSchema();
			// Everything after the last ')', so the example schema gives " ENGINE=InnoDB"; the two
			// parts meet at the same index.
			metadata = schema.substring(schema.lastIndexOf(')')+1, schema.length());
		}
		return metadata;
	}

	/**
	 * Does not copy any JPA Relationships.
	 * @param parent the database the copy belongs to
	 */
	@Override
	public MySQLDatabaseTable createCopyWithNoRelationships(Database parent){
		// The copy gets a fresh key that keeps this table's name but points at the new parent.
		// Schema and engine strings are shared, stats is copied into a new map, and trigger,
		// constraint and index links are left null.
		final MySQLDatabaseTable table = new MySQLDatabaseTable();
		table.id = new DatabaseTablePK();
		table.id.setDatabase(parent);
		table.id.name = this.id.name;
		table.schema = this.schema;
		table.stats = new HashMap<String, String>(this.stats);
		table.triggers = null;
		table.constraints = null;
		table.indexes = null;
		table.engine= engine;

		table.setRecoveryPointID(this.recoveryPointID);

		return table;

	}



	@Override
	public String getSQLiteID() {
		return id.toString();
	}

	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	@Override
	public Long getRecoveryPointID() {
		if(recoveryPointID != null)
			return recoveryPointID;
		return -1l;
	}

	@Override
	public String getOptionalID() {
		return getId().getDatabaseID().toString();
	}

	/**
	 * Does nothing without a key; otherwise the key fills its own JSON fields.
	 */
	public void populateJSON() {
		if(this.getId() == null)
			return;
		if (this.getId() != null) {
			this.getId().populateJSON();
		}
	}

	/**
	 * A table counts as valid only once both its key and the key's database ID are set.
	 */
	public Boolean isValid() {
		if (this.getId() == null || this.getId().getDatabaseID() == null)
			return false;
		return true;
	}

}
