/*
 * Base class for reading one view. Subclasses supply exists and discoverView, and the final
 * discover method clears the held schema, runs discoverView, then marks the object discovered.
 * setViewSchema is the slot where the result is stored.
 */
package com.dalralin.backup.server.db.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.info.TableSchema;

import mazz.i18n.annotation.I18NMessage;

/**
 * Reads the definition of one view of a database.
 */
public abstract class ViewDiscovery extends Discovery {

	@I18NMessage("View discovery error")
	public static final String VIEW_DISCOVERY_ERROR = "Errors.DB.view-discovery-error";

	private TableSchema viewSchema = null;

	public ViewDiscovery(String viewName, DatabaseConnection conn) {
		super(conn);
		// The view name is kept through Discovery's setName.
		setName(viewName);
	}

	public TableSchema getViewSchema() {
		return viewSchema;
	}

	public void setViewSchema(TableSchema viewSchema) {
		this.viewSchema = viewSchema;
	}

	/**
	 * The object is marked discovered only when the definition was read without an error.
	 */
	public final void discover() throws DatabaseInstanceException {
		// Cleared first, so a failed run leaves null rather than the schema from an earlier run.
		// If discoverView throws, setDiscovered is never reached.
		viewSchema = null;
		discoverView();
		setDiscovered(true);
	}

	public abstract boolean exists() throws DatabaseInstanceException;

	public abstract void discoverView() throws DatabaseInstanceException;
}
