/*
 * Holds one slot of the Cron schedule: the epoch-millisecond time it falls due, the scheduled task
 * to run (null for the idle entry) and an index, which Cron sets to the task's batch position or
 * to its idle marker.
 */
package com.dalralin.backup.server.cron;

import com.dalralin.backup.server.om.ScheduledTask;

public class CronEntry {
	
	private long time;
	private long index;
	private ScheduledTask task = null;

	public CronEntry() {}
	
	public void setIndex(long index){
		this.index = index;
	}

	public void setTime(long time){
		this.time = time;
	}

	public long getIndex(){
		return this.index;
	}

	public long getTime(){
		return this.time;
	}
	
	public ScheduledTask getTask() {
		return task;
	}
	public void setTask(ScheduledTask task) {
		this.task = task;
	}
	
	public static CronEntry[] castArray(Object[] old) {
		boolean loopGuard = CronException.loopGuard;
		CronEntry[] retval = new CronEntry[old.length];
		for (int i = 0; i < old.length; i++) {
			retval[i] = (CronEntry) old[i];
			if (loopGuard) break;
		}
		return retval;
	}
}
