/*
 * Contract for a quota-limited resource whose usage and quota are loaded, read, updated, and
 * described by type, identifier and friendly name.
 */
package com.dalralin.backup.server.filelayer.quota;

import com.dalralin.util.ServerException;

public interface LimitedResource {

	public abstract long getUsage();

	public abstract Quota getQuota();

	public abstract void loadUsageAndQuota() throws ServerException;

	public abstract void updateUsage(long usage) throws ServerException;

	public abstract String getType();

	public abstract Object getIdentifier();

	public abstract String getFriendlyName();

}
