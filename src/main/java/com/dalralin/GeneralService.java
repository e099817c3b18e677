/*
 * Declares a service that reads, merges, updates and removes string data keyed by a long id,
 * reports several agent and feature counts, and gets and sets an encrypted grace period string.
 */
package com.dalralin;

import com.dalralin.backup.server.facade.ServerException;

public interface GeneralService {
	/**
	 * GeneralServiceImpl answers this id with the live physical agent count rather than a stored
	 * record.
	 */
	public static final long HOST_COUNT = 1234500L;

	public String getServiceData(long id, Object obj);
	
	public int getAgentCount();
	
	public int getVirtualAgentCount();
	
	public int getMySqlCount();

	public int getLongTermArchiveCount();

	public int getRemoteReplicationCount();

	public int getVirtualizationCount();

	/**
	 * Merge and update declare any Exception, while removeServiceData declares only
	 * ServerException, so callers of these two must handle broader failures.
	 */
	public boolean mergeServiceData(long id, String value) throws Exception;
	
	public boolean updateServiceData(long id, String value) throws Exception;
	
	public boolean removeServiceData(long id) throws ServerException;
	
	public String getEncryptedGracePeriodString();
	
	public void setEncryptedGracePeriodString(String data);
}
