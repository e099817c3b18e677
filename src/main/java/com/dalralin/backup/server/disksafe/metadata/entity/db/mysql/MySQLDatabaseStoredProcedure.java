/*
 * A JPA entity subclass of DatabaseStoredProcedure that adds nothing but its own type for MySQL
 * entries. Jackson maps it through fields only, ignoring getters, setters and creators, and skips
 * unknown JSON properties when reading.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db.mysql;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;

import javax.persistence.Entity;

@Entity
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)
public class MySQLDatabaseStoredProcedure extends DatabaseStoredProcedure {

	static final long serialVersionUID = 1L;
}
