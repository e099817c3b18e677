/*
 * Non-reentrant lock flag that records which task run holds it: tryAcquire succeeds only while
 * unlocked, release only for the recorded owner, and every method runs under the object's monitor.
 */
package com.dalralin.backup.server.cron;

public class RunLock {
	public static final int NO_OWNER = -1;
	// 0 = unlocked, 1 = locked
	private int lock_status;
	private long lock_owner = -1;
	
	public RunLock() {
		
	}
	
	public synchronized boolean tryAcquire(long taskRunID){
		if( lock_status == 0){
			lock_status = 1;
			lock_owner = taskRunID;
			return true;
		}
		return false;
	}
	
	public synchronized boolean release( long taskRunID){
		if( lock_owner != taskRunID){
			return false;
		}
		lock_status = 0;
		lock_owner = -1;
		return true;
	}
	
	public synchronized boolean isLocked(){
		if( lock_status == 1 ){
			return true;
		}
		return false;
	}
}
