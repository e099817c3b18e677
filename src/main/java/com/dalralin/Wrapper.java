/*
 * Life-cycle contract that a main class drives for each service: start, shutdown, a started flag
 * and a display name. TomcatWrapper is one implementation; its start and shutdown both return
 * early when the server is already in the wanted state.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;

/**
 * A service that a program's main class starts in a fixed order and stops in the reverse order.
 */
public interface Wrapper
{
	/**
	 * Starts the service.
	 */
	public void start() throws StartupException;

	/**
	 * Stops the service. Callers stop only services that report being started.
	 */
	public void shutdown() throws ShutdownException;

	public Boolean isStarted();

	/**
	 * The name the start and stop messages show.
	 */
	public String getName();
}
