/*
 * Supplies the concrete MySQL database entity, adding only a copy method that carries over the
 * name and takes a new parent instance.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db.mysql;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;

import javax.persistence.Entity;

@Entity
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)
public class MySQLDatabase extends Database {

	static final long serialVersionUID = 1L;

	public MySQLDatabase() {
	}

	/**
	 * The copy has the same name and belongs to the given instance.
	 */
	@Override
	public MySQLDatabase createCopyWithNoRelationships(DatabaseInstance parent) {
		// The copy gets a fresh key and no metadata link, so its instance comes only from the
		// parent set here.
		MySQLDatabase database = new MySQLDatabase();
		database.setName(getName());
		// Sets the instance object, its id and the cache; a null parent leaves the copy without an
		// instance.
		database.setDatabaseInstance(parent);
		return database;
	}
}
