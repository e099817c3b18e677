/*
 * Process-wide singleton that keeps one RunLock per host ID, so one task run at a time can hold a
 * given host. Locks are created on demand but stored only once acquired, and removed as soon as
 * they are released, so the map holds just the hosts that are locked. Every method synchronizes on
 * the single instance.
 */
package com.dalralin.backup.server.cron;

import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.util.uuid.UUID;

import java.util.HashMap;

public class RunLockManager {
	private HashMap locks = new HashMap();
	public static synchronized RunLockManager getInstance() {
		if( instance == null ){
			instance = new RunLockManager();
		}
		return instance;
	}
	
	private static RunLockManager instance = null;
	
	public synchronized boolean tryAcquireRun( Host host, TaskRun taskRun ){
		return tryAcquire( host.getHostID(), taskRun.getTaskRunID() );
	}
	
	// one lock per host; fails while another run holds the host's lock
	public synchronized boolean tryAcquire( UUID hostID, long taskRunID){
		RunLock lock = (RunLock)locks.get( hostID );
		if( lock == null ){
			lock = new RunLock();
		}
		
		if( lock.tryAcquire( taskRunID) ) {
			locks.put( hostID, lock );
			return true;
		}
		return false;
	}
	
	public synchronized boolean releaseRun( Host host, TaskRun taskRun ){
		return release( host.getHostID(), taskRun.getTaskRunID() );
	}
	
	/**
	 * A wrong run ID returns false and leaves the lock held and mapped; an unknown host also
	 * returns false.
	 */
	public synchronized boolean release( UUID hostID, long runID ){		
		RunLock lock = (RunLock)locks.get( hostID );
		boolean released = false;
		if( lock != null ) {			
			released = lock.release( runID );
			if( lock.isLocked() == false ){
				locks.remove(hostID);
			}
		}
		return released;
	}

	private RunLockManager() {
		
	}


}
