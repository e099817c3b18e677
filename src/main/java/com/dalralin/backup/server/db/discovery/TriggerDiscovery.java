/*
 * Base class for reading one trigger. Subclasses supply exists and discoverTrigger, and the final
 * discover method clears the held trigger, runs discoverTrigger, then marks the object discovered.
 * setTriggerSchema is the slot where the result is stored.
 */
package com.dalralin.backup.server.db.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.info.TableTrigger;

import mazz.i18n.annotation.I18NMessage;

/**
 * Reads one trigger, named by the trigger name, the parent (its table) and the database name.
 */
public abstract class TriggerDiscovery extends Discovery {

	@I18NMessage("Trigger discovery error")
	public static final String TRIGGER_DISCOVERY_ERROR = "Errors.DB.trigger-discovery-error";

	private TableTrigger triggerSchema = null;

	public TriggerDiscovery(String triggerName, DatabaseConnection conn) {
		super(conn);
		// The trigger name is kept through Discovery's setName.
		setName(triggerName);
	}

	public TableTrigger getTriggerSchema() {
		return triggerSchema;
	}

	public void setTriggerSchema(TableTrigger triggerSchema) {
		this.triggerSchema = triggerSchema;
	}

	/**
	 * The object is marked discovered only when the trigger was read without an error.
	 */
	public final void discover() throws DatabaseInstanceException {
		// Cleared first, so a failed run leaves null rather than the trigger from an earlier run,
		// unless discoverTrigger set it before throwing. If discoverTrigger throws, setDiscovered
		// is never reached.
		triggerSchema = null;
		discoverTrigger();
		setDiscovered(true);
	}

	public abstract boolean exists() throws DatabaseInstanceException;

	public abstract void discoverTrigger() throws DatabaseInstanceException;
}
