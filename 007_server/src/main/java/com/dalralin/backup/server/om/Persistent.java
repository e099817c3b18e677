/*
 * Contract for objects that track new and modified flags and save themselves.
 */
package com.dalralin.backup.server.om;

public interface Persistent {
	public boolean isModified();

	public boolean isNew();

	public void setNew(boolean isN);

	public void setModified(boolean isModified);

	public void save() throws OMException;

}
