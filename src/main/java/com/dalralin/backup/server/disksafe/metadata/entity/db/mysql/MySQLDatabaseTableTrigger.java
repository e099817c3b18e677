/*
 * Builds a MySQL CREATE TRIGGER statement from a trigger's stored name, timing, event and body,
 * aimed at either the owning table's name or a name the caller passes.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db.mysql;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;

import javax.persistence.Entity;

@Entity
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown=true)
public class MySQLDatabaseTableTrigger extends DatabaseTableTrigger {

	static final long serialVersionUID = 1L;
	/**
	 * Placeholders are filled in order: name, timing, event, table, body, e.g. "CREATE TRIGGER trg
	 * BEFORE INSERT ON t FOR EACH ROW <body>".
	 */
	protected static final String CREATE_TRIGGER_QUERY = "CREATE TRIGGER %s %s %s ON %s FOR EACH ROW %s";

	public String getTriggerSchemaStatement(){
		// Uses the name of the table this trigger is linked to.
		return getTriggerSchemaStatement(getTable().getName());
	}

	public String getTriggerSchemaStatement(String tableName){
		return String.format(CREATE_TRIGGER_QUERY,
				this.getName(),
				this.getTiming(),
				this.getEvent(),
				tableName,
				this.getSchema());
	}

}
