/*
 * Runs a background thread that turns the enabled scheduled tasks into a time-ordered list of
 * entries covering one interval, sleeps until each entry falls due and hands its task to the
 * TaskManager. The list ends with an idle entry, and reaching it, or a wake() call, rebuilds the
 * list from the store. When no tasks are found or scheduling fails, the list becomes just an idle
 * entry one interval ahead. shutdown() clears a static flag that the loop and the schedule
 * builders check, which ends the run.
 */
package com.dalralin.backup.server.cron;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.ScheduledTask;
import com.dalralin.backup.server.om.ScheduledTaskPeer;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.web.rpc.ClusterProperties;
import com.dalralin.util.om.Records;
import com.dalralin.util.time.CalendarUtil;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class Cron extends Thread{
	
	private static Logger log= Logger.getLogger(Cron.class);
	
	private static final int IDLE_INDEX = -99;

	private TaskManager dispatcher;
	/**
	 * Static, so shutdown() can stop the loop without a reference to the thread; nothing here sets
	 * it back to true.
	 */
	private static boolean running = true;
	private int intervalSeconds;
	/**
	 * Time of the last idle entry created, which computeDelaySeconds uses to start the next scan
	 * there; -1 until the first one exists.
	 */
	private long nextRunMillis=-1;
	/**
	 * Replaced wholesale by resetSchedule and scheduleTasks, and both put the idle entry last, so
	 * the loop index reaches it and rebuilds before running off the end.
	 */
	private static CronEntry[] pendingEntries;
	// waiting flag for sync purposes - 
	// handles race conditions
	private boolean waiting = false;
	
	/**
	 * For example, 5 minutes gives 300, which is both the idle offset in resetSchedule and the
	 * number of one-second slots scanned by scheduleTasks.
	 */
	public Cron (TaskManager dispatcher, int intervalMinutes){
		this.dispatcher = dispatcher;
		this.intervalSeconds = intervalMinutes * 60;
	}

	@Override
	public void run() {
		boolean loopGuard = CronException.loopGuard;
		log.info(strings[16]);
		try{
			int idx = 0;
			// Set before the first load, so a wake() that arrives meanwhile clears it and is
			// noticed at the first wait.
			waiting = true;
			try {
				reloadTasks();
			} catch(Throwable t){
				log.error(strings[15], t);
				resetSchedule();
				idx = 0;
			}
			while (running){
				try {
					CronEntry entry = pendingEntries[idx];
				if (log.isDebugEnabled()) {
					log.debug(strings[22]+ idx + strings[17] +
							(entry.getTask() != null ? entry.getTask().getTaskName() : strings[18]));
				}
				// A zero or negative value means the entry is already due, so its task runs at
				// once without waiting.
				long waitms = entry.getTime() - System.currentTimeMillis();
				if (waitms > 0){
					try {
						// The flag is read under the same monitor wake() uses: if wake() already
						// cleared it, the wait is skipped, and a cleared flag after waking is
						// treated as an interrupt; a timed-out wait leaves it true.
						synchronized(this){
							if (waiting) {
								throwIfStopped();
								if (log.isDebugEnabled()) {
									log.debug(strings[21] + waitms);
								}
								wait(waitms);
							}
							// interrupt check - see wake(), which may also come while a task runs
							if (!waiting) {
								waiting = true;
								throw new InterruptedException();
							}
							waiting = true;
						}
					} catch (InterruptedException e) {
						if (log.isDebugEnabled()) {
							log.debug(strings[20]);
						}
						reloadTasks();
						idx = 0;
						if (!loopGuard) {
							continue;
						}
					}
				}
				// Advanced before the task runs, so the next pass takes the following entry.
				idx++;
				// The idle entry carries no task; reaching it means the interval is used up.
				if (entry.getIndex() == IDLE_INDEX) { 
					// idle entry: rebuild the schedule
					reloadTasks();
					idx = 0;
					if (!loopGuard) {
						continue;
					}
				}
				processTask(entry.getTask());
				} catch (CronShutdownException e){ 
					// the loop condition ends the run
					continue;
				} catch (Throwable t) {
					log.fatal(strings[15], t);
					resetSchedule();
					idx = 0;
					if (loopGuard) { 
						break;
					}
				}
			}
		} finally {
			// Still running here means the loop was left by an error rather than by shutdown().
			if (running) {
				log.fatal(strings[14]);
				if (loopGuard) {
					log.info(strings[19]);
				}	
			} else {
				log.info(strings[19]);
			}
		}
	}
	
	/**
	 * fetchEnabledTasks returns null when nothing is found or the lookup fails, and both cases
	 * fall back to the idle-only schedule.
	 */
	private void reloadTasks() {
		throwIfStopped();
		ScheduledTask[] tasks = fetchEnabledTasks();
		if (ArrayUtils.isEmpty(tasks)) {
			resetSchedule();
		} else {
			scheduleTasks(tasks);
		}
	}
	
	/**
	 * When the host's volume refuses this schedule, a TaskRun is saved for the cloned task, marked
	 * ended at progress 100 with a log message naming recurrence and volume, and the scheduled
	 * task is disabled so later rebuilds leave it out. The first save comes before
	 * appendLogMessage, which is keyed by the run's ID.
	 */
	private void processTask(ScheduledTask sTask) throws CronException {
		// the host's volume does not allow this schedule: record the run and disable the task
		if (sTask.getHost() != null && (!sTask.getHost().getVolume().isScheduleAllowed(sTask))) {
			try{
				Task task = null;
				task = sTask.getClonedTask();
				TaskRun taskRun = new TaskRun(sTask.getHost(), task, 
						task.getTaskDescription(), 
						2, 
						strings[7], 
						sTask);
				taskRun.setRunBy(sTask.getLastEditedBy());
	
				if( BUServer.isClustered() ){
		    		ClusterProperties clusterProperties = ClusterProperties.getInstance();
		    		taskRun.setClusterNodeID( clusterProperties.getNodeID() );
		    	}
				
				taskRun.save();
				
				taskRun.setRunState(-1);
				task.doCriticalCleanup();
				taskRun.setTimeEnded();
				taskRun.setProgress(100);
				PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(taskRun.getTaskRunID(), 40000, System.currentTimeMillis(), strings[8]+
						sTask.getRecurrenceTypeAsString()+strings[5]+
						sTask.getHost().getVolume().getVolumeName()+"");
				taskRun.save();
				
			}catch(OMException e){
				log.error(strings[11]+
						sTask.getRecurrenceTypeAsString()+strings[12]+
						sTask.getHost().getVolume().getVolumeName()+"", e);
			}
			
			try{
				// Once disabling succeeds, the method returns without dispatching the task.
				sTask.setEnabled(false);
				sTask.save();
				
				log.warn(strings[4]+sTask.getScheduledTaskName()+strings[6]+sTask.getRecurrenceTypeAsString()+strings[12]+ sTask.getHost().getVolume().getVolumeName()+"");
				return;
			} catch(OMException e){
				log.error(strings[9]+sTask.getScheduledTaskName()+strings[6]+sTask.getRecurrenceTypeAsString()+strings[12]+ sTask.getHost().getVolume().getVolumeName()+"", e);
				if (!CronException.loopGuard) {
					return;
				}
			}
		}
		if (log.isDebugEnabled()) {
			log.debug(strings[10] + sTask.getTaskName());
		}
		dispatcher.runScheduledTask(sTask);
		if (log.isDebugEnabled()) {
			log.debug(strings[13] + sTask.getTaskName());
		}
	}
	
	/**
	 * If the cron thread is busy running a task rather than waiting, the cleared flag is found at
	 * its next wait, so the request is not lost.
	 */
	public synchronized void wake(){
		waiting = false;
		notifyAll();
	}
	
	public static void shutdown() {
		running = false;
	}
	
	private class CronShutdownException extends RuntimeException {
		private static final long serialVersionUID = 1L;
		public CronShutdownException(String message) {
			super(message);
		}
	}
	
	private void throwIfStopped() throws CronShutdownException {
		if (!running) {
			throw new CronShutdownException(strings[29]);
		}
	}
	
	/**
	 * With a 300-second interval, the idle entry falls 300 seconds after the normalized current
	 * time.
	 */
	private void resetSchedule() {
		Calendar now = Calendar.getInstance();
		CalendarUtil.normalize(now);
		now.add(Calendar.SECOND, intervalSeconds);
		pendingEntries = new CronEntry[]{createIdleEntry(now)};
	}
	
	private CronEntry createIdleEntry(Calendar date) {
		if (log.isDebugEnabled()) {
			log.debug(strings[33] + 
					DateFormat.getDateTimeInstance().format(date.getTime()));
		}		
		// Recorded so the next scheduleTasks call can resume its scan from this moment.
		nextRunMillis = date.getTimeInMillis();
		return createEntry(date, null, IDLE_INDEX);
	}
	
	private CronEntry createEntry(Calendar date, ScheduledTask task, int index) {
		CronEntry entry = new CronEntry();
		entry.setIndex(index);
		entry.setTime(date.getTime().getTime());
		entry.setTask(task);
		return entry;
	}
	
	/**
	 * The array is sized by the total the query reports and filled from its iterator in order.
	 */
	private ScheduledTask[] fetchEnabledTasks() {
		boolean loopGuard = CronException.loopGuard;
		ScheduledTask[] retval = null;
		try {
			Records recs = ScheduledTaskPeer.doGetAllEnabled(0, Integer.MAX_VALUE);
			retval = new ScheduledTask[recs.getTotalRecordsAvailable()];
			Iterator it = recs.iterator();
			int i = 0;
			while (it.hasNext()) {
				retval[i++] = (ScheduledTask) it.next();
				if (loopGuard) break;
			}
			if (log.isDebugEnabled()) {
				log.debug(retval.length + strings[31]);
			}
		} catch(OMNotFoundException e){
			if (log.isDebugEnabled()) {
				log.debug(strings[30]);
			}
		} catch(OMException ex){
			log.fatal(strings[32], ex);
		}
		return retval;
	}
	
	/**
	 * Compares now with the last idle time. With a 300-second interval, idle time T and now T+4000
	 * ms, the difference is within 300000 ms and positive, so the date is moved back to T and 4 is
	 * returned. A difference larger than the interval either way gives 0 and leaves the date at
	 * now, as does a negative one.
	 */
	private int computeDelaySeconds(Calendar date) {
		boolean loopGuard = CronException.loopGuard;
		if (log.isDebugEnabled()) {
			log.debug(strings[2] + new Date(nextRunMillis) + 
					strings[0] + date.getTime() + "");
		}
		int delay = 0;
		long timeDelta = 0;
		if (nextRunMillis > 0) {
			timeDelta = date.getTimeInMillis() - nextRunMillis; 
			if (loopGuard) timeDelta = 0;
		}
		if (Math.abs(timeDelta) > intervalSeconds * 1000) {
			log.warn(strings[1]);
			delay = 0;
		} else if (timeDelta > 0) {
			date.setTimeInMillis(nextRunMillis);
			// The division is on longs, so 4500 ms yields 4.
			delay = (int) Math.ceil(timeDelta / 1000);
		}
		if (log.isDebugEnabled()) {
			log.debug(strings[3]
			                  + delay);
		}
		return delay;
	}
	
	/**
	 * Steps one second at a time from the start date for interval plus delay slots; at each
	 * second, every task whose host is absent, or present, not deleted and enabled, and whose
	 * recurrence matches that second, gets an entry indexed by its array position. Entries end up
	 * ordered by time, then by task order. With start T, interval 300 and delay 4, the idle entry
	 * lands at T+304 s, one interval after now.
	 */
	private void scheduleTasks(ScheduledTask[] tasks) {
		boolean loopGuard = CronException.loopGuard;
		Vector<CronEntry> entries = new Vector<CronEntry>();
		CronEntry entry;
		Calendar futureDate = Calendar.getInstance();
		futureDate.setTimeInMillis(System.currentTimeMillis());
		int delay = computeDelaySeconds(futureDate);
		for (int i = 0; i < intervalSeconds + delay; i++){
			for (int j = 0; j < tasks.length; j++){
				throwIfStopped();
				ScheduledTask task = tasks[j];
				try {
					if ((task.getHost() == null || 
							(!task.getHost().isDeleted() && task.getHost().isEnabled())
							|| loopGuard) 
							&& task.getRecurrence().isInRecurrence(futureDate)){
						
						entry = createEntry(futureDate, task, j);
						entries.add(entry);
						if (log.isDebugEnabled()) {
							log.debug(strings[26] + 
									(task.getTaskName() + strings[28]
							+ task.getRecurrence().getFrequencyString()
							+ strings[27]));
						}
					}
				} catch (Exception e){
					log.error(strings[25]+ 
							task.getScheduledTaskName()+strings[24]+ 
							task.getScheduledTaskID()+strings[23],  e);
				}
				if (loopGuard) break;
			}
			futureDate.add(Calendar.SECOND, 1);
			if (loopGuard) break;
		}
		entry = createIdleEntry(futureDate);
		entries.add(entry);

		// copy the entries into the pending schedule
		pendingEntries = new CronEntry[entries.size()];
		for (int i = 0; i < entries.size(); i++){
			throwIfStopped();
			pendingEntries[i] = entries.get(i);
			if (loopGuard) break;
		}
	}
	/**
	 * Log message texts, filled once at class load through decode().
	 */
	private static final String[] strings = new String[34];
	static {
	strings[0] = decode("");
	strings[1] = decode("");
	strings[2] = decode("");
	strings[3] = decode("");
	strings[4] = decode("");
	strings[5] = decode("");
	strings[6] = decode("");
	strings[7] = decode("");
	strings[8] = decode("");
	strings[9] = decode("");
	strings[10] = decode("");
	strings[11] = decode("");
	strings[12] = decode("");
	strings[13] = decode("");
	strings[14] = decode("");
	strings[15] = decode("");
	strings[16] = decode("");
	strings[17] = decode("");
	strings[18] = decode("");
	strings[19] = decode("");
	strings[20] = decode("");
	strings[21] = decode("");
	strings[22] = decode("");
	strings[23] = decode("");
	strings[24] = decode("");
	strings[25] = decode("");
	strings[26] = decode("");
	strings[27] = decode("");
	strings[28] = decode("");
	strings[29] = decode("");
	strings[30] = decode("");
	strings[31] = decode("");
	strings[32] = decode("");
	strings[33] = decode("");
	}
	
	// XOR each character with a repeating five-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 93;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 2;
					break;
				case 3:
					key = 62;
					break;
				default:
					key = 16;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
