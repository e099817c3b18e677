/*
 * Abstract stopper type; it adds nothing to ExternalDatabaseRunner but its own type.
 */
package com.dalralin.backup.server.db;

/**
 * Runs the command that shuts an external database server down.
 */
public abstract class ExternalDatabaseStopper extends ExternalDatabaseRunner {

	protected ExternalDatabaseStopper() {
	}
}
