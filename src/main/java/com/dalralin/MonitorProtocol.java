package com.dalralin;

/**
 * Base of a program that runs as a thread and that {@link Monitor} can stop: a line holding
 * {@link #STOP_COMMAND}, sent to the monitor's local port, calls {@link #shutdown()} and ends
 * the program.
 */
public abstract class MonitorProtocol extends Thread
{
	/** The command that stops the program. */
	public static final String STOP_COMMAND = "stop";

	/** The answer to the stop command, sent before the program stops. */
	public static final String STOPPING_REPLY = "stopping";

	/** The answer to any other line. */
	public static final String UNKNOWN_COMMAND_REPLY = "unknown command";

	/**
	 * Stops what the program started.
	 */
	public abstract void shutdown();
}
