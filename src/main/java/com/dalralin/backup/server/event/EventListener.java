/*
 * A callback interface that EventQueue.publish calls once for each event it delivers.
 */
package com.dalralin.backup.server.event;

/**
 * Receives the events published on the queue it subscribes to.
 */
public interface EventListener {

	void onEvent(Event<?> event);

}
