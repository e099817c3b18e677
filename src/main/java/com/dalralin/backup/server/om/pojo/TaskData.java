/*
 * A serializable holder whose getData returns the stored value as any Serializable.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

/**
 * A keyed value stored for a task instance or a task execution context.
 */
public interface TaskData extends Serializable {

	public Serializable getData();
}
