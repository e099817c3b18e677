/*
 * Base class for reading one stored procedure. Subclasses supply exists and discoverSproc, and the
 * final discover method clears the held schema, runs discoverSproc, then marks the object
 * discovered. setSchema is the slot where the result is stored.
 */
package com.dalralin.backup.server.db.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.info.TableSchema;

import mazz.i18n.annotation.I18NMessage;

/**
 * Reads the definition of one stored procedure of a database.
 */
public abstract class StoredProcedureDiscovery extends Discovery {

	@I18NMessage("Stored procedure discovery error")
	public static final String STORED_PROCEDURE_DISCOVERY_ERROR = "Errors.DB.stored-procedure-discovery-error";

	private TableSchema schema = null;

	public StoredProcedureDiscovery(String storedProcedureName, DatabaseConnection conn) {
		super(conn);
		// The procedure name is kept through Discovery's setName.
		setName(storedProcedureName);
	}

	public TableSchema getSchema() {
		return schema;
	}

	public void setSchema(TableSchema schema) {
		this.schema = schema;
	}

	/**
	 * The object is marked discovered only when the definition was read without an error.
	 */
	public final void discover() throws DatabaseInstanceException {
		// Cleared first, so a failed run leaves null rather than the schema from an earlier run,
		// unless discoverSproc set it before throwing. If discoverSproc throws, setDiscovered is
		// never reached.
		schema = null;
		discoverSproc();
		setDiscovered(true);
	}

	public abstract boolean exists() throws DatabaseInstanceException;

	public abstract void discoverSproc() throws DatabaseInstanceException;
}
