/*
 * Abstract pinger type; it adds nothing to ExternalDatabaseRunner but its own type.
 */
package com.dalralin.backup.server.db;

/**
 * Runs the command that tells whether an external database server answers.
 */
public abstract class ExternalDatabasePinger extends ExternalDatabaseRunner {

	protected ExternalDatabasePinger() {
	}
}
