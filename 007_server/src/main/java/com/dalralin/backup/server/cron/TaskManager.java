/*
 * Runs the server's task scheduling. It keeps one TaskQueue and one pending Rx object for each of
 * six task types (0 to 5), starts a thread per type, and tracks started tasks in runningTasks
 * keyed by task-run ID. New work goes through submitScheduled, which creates a TaskRun and then
 * either hands it to a worker cluster node (runOnWorkerNode) or passes the task to the pending
 * object for its type (runLocalTask and startTaskOnQueue). startLocalTask takes the host lock,
 * registers the task and starts it, and completeTask undoes both and releases the queue slot.
 * start() must run on the singleton from getInstance; on standalone and control servers it also
 * cleans up or resumes runs left in the database and starts the Cron thread, while shutdown()
 * stops the threads and signals running tasks within a time budget.
 */
package com.dalralin.backup.server.cron;

import Ra.Ra.Ra.Ra.Ra.Ra.Rgd;
import Ra.Ra.Ra.Ra.Ra.Ra.Rx;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.LicenseManager;
import com.dalralin.backup.server.ServerType;
import com.dalralin.backup.server.cluster.monitor.ClusterMonitor;
import com.dalralin.backup.server.cron.client.HostLockManagerClientFactory;
import com.dalralin.backup.server.om.ClusterNode;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.ScheduledTask;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.DeleteHostTask;
import com.dalralin.backup.server.task.DeleteTask;
import com.dalralin.backup.server.task.HostInitTask;
import com.dalralin.backup.server.task.HostLogCleanupTask;
import com.dalralin.backup.server.task.LogCleanupTask;
import com.dalralin.backup.server.task.SendEmailReportForHostTask;
import com.dalralin.backup.server.task.SendEmailReportTask;
import com.dalralin.backup.server.task.SystemQuotaCheckTask;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.task.TaskForSet;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.web.rpc.ClusterProperties;
import com.dalralin.util.ExceptionFormatter;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Singleton: the constructor is private and getInstance creates the only object lazily. As a
 * CronListener it is handed to the Cron thread that start() creates.
 */
public class TaskManager implements CronListener {
	/* Message text, decoded once when the class is loaded. */
	private static final String[] STRINGS = new String[175];

	static {
		// Runs once at class load, before log and the other static fields below are initialized,
		// so every entry is set before any method can use it.
		for ( int i = 0; i < STRINGS.length; i++ ) {
			STRINGS[i] = decode( "" );
		}
	}

	/**
	 * XORs each character with one of five fixed keys picked by its index modulo 5 (index 7 uses
	 * the case 2 key, since 7 % 5 = 2), so applying it twice returns the input. The result is
	 * interned so equal texts share one String instance.
	 */
	private static String decode( final String encoded ) {
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 29;
				break;
			case 3:
				key = 43;
				break;
			default:
				key = 120;
				break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	/**
	 * Many debug calls are guarded by isDebugEnabled, so their message concatenation only happens
	 * when debug logging is on.
	 */
	private static Logger log = Logger.getLogger(TaskManager.class.getName());
	
	/**
	 * Maps Long task-run IDs to the Task started for them: startLocalTask puts, completeTask
	 * removes, and getRunningTasks, getRunningTask and isTaskRunning read it.
	 */
	private Rgd runningTasks;
	
	/**
	 * One TaskQueue per task type, with type code, name and capacity set in the constructor;
	 * getQueue and releaseQueueSlot map codes 0 to 5 onto these fields, and cancelQueuedTask
	 * acquires from the same queue that completeTask releases.
	 */
	private TaskQueue QUEUE_TYPE_STANDARD;
	private TaskQueue QUEUE_TYPE_DIRECTORY_BACKUP;
	private TaskQueue QUEUE_TYPE_DIRECTORY_BACKUP_PRIORITY;
	
	private TaskQueue QUEUE_TYPE_BLOCK_BACKUP;
	private TaskQueue QUEUE_TYPE_BLOCK_BACKUP_PRIORITY;
	private TaskQueue QUEUE_TYPE_COPY_BLOCKS;
	
	/**
	 * One pending Rx object per task type, matched to the queues above by getQueueForType. Each is
	 * given to the thread of its type, and startTaskOnQueue and removeTaskFromQueue use one only
	 * while synchronized on it.
	 */
	private Rx pendingStandard;
	private Rx pendingDirectoryBackup;
	private Rx pendingDirectoryBackupPriority;
	
	private Rx pendingBlockBackup;
	private Rx pendingBlockBackupPriority;
	private Rx pendingCopyBlocks;

	
	/**
	 * One thread per type; types 1 and 4 get a QueueSchedulerThread stored in these
	 * QueueWorkerThread fields, the rest a QueueWorkerThread. startQueueThreads recreates any that
	 * are null or dead, and stopAll stops the live ones.
	 */
	private QueueWorkerThread dispatchThreadType0;
	private QueueWorkerThread schedulerThreadType1;
	
	private QueueWorkerThread dispatchThreadType2;
	private QueueWorkerThread dispatchThreadType3;
	private QueueWorkerThread dispatchThreadType5;
	private QueueWorkerThread schedulerThreadType4;
	
	/**
	 * Set by shutdown and cleared by start; while set, canSubmit is false and further shutdown
	 * calls return at once.
	 */
	private boolean stopping = false;
	/**
	 * Second gate for canSubmit, switched through setAccepting; an AtomicBoolean, so other threads
	 * can flip it without holding this object's lock.
	 */
	private AtomicBoolean accepting = new AtomicBoolean ( true );
	/**
	 * Read only when start() creates the Cron thread, so setDaemonMode must be called before
	 * start() to take effect.
	 */
	private boolean daemonMode = true;

	/**
	 * Created by start() only on standalone and control servers; it stays null elsewhere, which
	 * stopCron and shutdown check before using it.
	 */
	private Cron cronThread;
	

	/**
	 * Every queue is a ConcurrentTaskQueue; the type code given here is the one getQueue and
	 * releaseQueueSlot switch on.
	 */
	private TaskQueue newQueue( final int type, final String name, final int capacity ) {
		return new ConcurrentTaskQueue( type, name, capacity );
	}
	
	/**
	 * Builds all six queues and pending objects but starts no threads; start() does that.
	 * Capacities are 20 for standard, 4 for each directory-backup queue, 2 for each block-backup
	 * queue and 3 for copy-blocks. Both directory-backup queues share the name STRINGS[67] and the
	 * count 4 that the scheduler threads and getQueueUtilization use when treating them as a pair.
	 */
	private TaskManager() {
		runningTasks =  new Rgd();
		
		QUEUE_TYPE_STANDARD = newQueue( 0, STRINGS[134], 20 );
		QUEUE_TYPE_DIRECTORY_BACKUP = newQueue( 1, STRINGS[67], 4 );
		QUEUE_TYPE_DIRECTORY_BACKUP_PRIORITY = newQueue( 4, STRINGS[133], 4 );
		
		QUEUE_TYPE_BLOCK_BACKUP = newQueue( 2, STRINGS[136], 2 );
		QUEUE_TYPE_BLOCK_BACKUP_PRIORITY = newQueue( 5, STRINGS[135], 2 );
		
		QUEUE_TYPE_COPY_BLOCKS = newQueue( 3, STRINGS[132], 3 );

		pendingStandard = new Rx();
		pendingDirectoryBackup = new Rx();
		pendingDirectoryBackupPriority = new Rx();
		
		pendingBlockBackup = new Rx();
		pendingBlockBackupPriority = new Rx();
		pendingCopyBlocks = new Rx();

	}
	
	/**
	 * Synchronized and repeatable: a thread is replaced only when its field is null or the thread
	 * has died, so a second start() leaves live threads alone. Each thread receives the singleton,
	 * the pending object of its type and the queue of its type.
	 */
	private synchronized void startQueueThreads() {
		if( dispatchThreadType0 == null || !dispatchThreadType0.isAlive() ) {
			dispatchThreadType0 = new QueueWorkerThread( instance, pendingStandard, QUEUE_TYPE_STANDARD );
			dispatchThreadType0.setName( STRINGS[157] );
			dispatchThreadType0.start();
			if( log.isDebugEnabled() ) log.debug( STRINGS[159] );
		}
		
		if( schedulerThreadType1 == null || !schedulerThreadType1.isAlive() ) {
			// The type 1 scheduler receives its own queue first and the type 4 queue second, with
			// the shared name and count; the type 4 scheduler below gets the two queues in the
			// opposite order.
			schedulerThreadType1 = new QueueSchedulerThread( instance, pendingDirectoryBackup, QUEUE_TYPE_DIRECTORY_BACKUP, QUEUE_TYPE_DIRECTORY_BACKUP_PRIORITY, STRINGS[67], 4 );
			schedulerThreadType1.setName( STRINGS[151] );
			schedulerThreadType1.start();
			if( log.isDebugEnabled() ) log.debug( STRINGS[160] );
		}

		if( schedulerThreadType4 == null || !schedulerThreadType4.isAlive() ) {
			schedulerThreadType4 = new QueueSchedulerThread( instance, pendingDirectoryBackupPriority, QUEUE_TYPE_DIRECTORY_BACKUP_PRIORITY, QUEUE_TYPE_DIRECTORY_BACKUP, STRINGS[67], 4 );
			schedulerThreadType4.setName( STRINGS[155] );
			schedulerThreadType4.start();
			if( log.isDebugEnabled() ) log.debug( STRINGS[152] );
		}
		
		if( dispatchThreadType2 == null || !dispatchThreadType2.isAlive() ) {
			dispatchThreadType2 = new QueueWorkerThread( instance, pendingBlockBackup, QUEUE_TYPE_BLOCK_BACKUP );
			dispatchThreadType2.setName( STRINGS[156] );
			dispatchThreadType2.start();
			if( log.isDebugEnabled() ) log.debug( STRINGS[150] );
		}
		
		if( dispatchThreadType5 == null || !dispatchThreadType5.isAlive() ) {
			dispatchThreadType5 = new QueueWorkerThread( instance, pendingBlockBackupPriority, QUEUE_TYPE_BLOCK_BACKUP_PRIORITY );
			dispatchThreadType5.setName( STRINGS[154] );
			dispatchThreadType5.start();
			if( log.isDebugEnabled() ) log.debug( STRINGS[149] );
		}
		
		if( dispatchThreadType3 == null || !dispatchThreadType3.isAlive() ) {
			dispatchThreadType3 = new QueueWorkerThread( instance, pendingCopyBlocks, QUEUE_TYPE_COPY_BLOCKS );
			dispatchThreadType3.setName( STRINGS[158] );
			dispatchThreadType3.start();
			if( log.isDebugEnabled() ) log.debug( STRINGS[153] );
		}
	}
	
	
	/**
	 * Set only by getInstance; startQueueThreads passes it to every thread, so start() relies on
	 * getInstance having run first.
	 */
	private static TaskManager instance = null;
	
	/**
	 * Synchronized so that concurrent first callers cannot create two managers.
	 */
	public static synchronized TaskManager getInstance() {
		if ( instance == null ) {
			instance = new TaskManager();
		}
		return instance;
	}
	
	/**
	 * Returns every run in state 2, the state createTaskRun and startTaskOnQueue give to runs.
	 * OMNotFoundException means none and becomes an empty Records, so start() can merge the
	 * results without special cases.
	 */
	private Records fetchRunningTaskRuns() throws OMException {
		try {
			return PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllByRunState( 2, 0, Integer.MAX_VALUE );
		}catch (OMNotFoundException e) {
			if( log.isDebugEnabled() ) log.debug( STRINGS[7] );
			return new Records();
		}
	}
	
	/**
	 * Resubmits each run found in state 2 at startup with its stored task, after a warning and two
	 * notes on the run's log. Level 30000 matches log4j's WARN value, the same integers
	 * markTaskRunFailed gets from Level.toInt(). If runTask throws, the run is finished through
	 * markTaskRunFailed with state -1 and critical cleanup, and the loop goes on with the next
	 * run.
	 */
	private void resumeTaskRuns(Collection taskRuns ) throws OMException {
		for ( TaskRun tr : (Collection<TaskRun>) taskRuns ) { 
			
			if ( tr.getHost() != null ) {
				log.warn( STRINGS[64] + tr.getHost().getHostName() + STRINGS[55] + tr.getHost().getHostID() + STRINGS[96] + tr.getTask().getTaskType() + STRINGS[102] +
						STRINGS[97] + STRINGS[3] + tr.getTaskRunID() + "" );
			} else {
				log.warn( STRINGS[95] + tr.getTask().getTaskType() + STRINGS[102] +
						STRINGS[97] + STRINGS[3] + tr.getTaskRunID() + "" );
			}
			
			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( tr.getTaskRunID(), 30000, System.currentTimeMillis(), STRINGS[103] );
			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( tr.getTaskRunID(), 30000, System.currentTimeMillis(), STRINGS[98] );
			try {
				// runTask passes isSeconaryTask true, so runLocalTask skips its duplicate check
				// for these runs.
				runTask( tr.getTask(), tr );
			}catch(Exception e ) {
				if ( tr.getHost() != null ) {
					log.error( STRINGS[101] + tr.getHost().getHostName() + STRINGS[55] + tr.getHost().getHostID() + STRINGS[65] + 
							tr.getTask().getTaskType() + STRINGS[9] + STRINGS[3] + tr.getTaskRunID() + "" );
				} else {
					log.error( STRINGS[99] + tr.getTask().getTaskType() + STRINGS[9] + STRINGS[3] + tr.getTaskRunID() + "" );
				}
				
				String message = STRINGS[100] + tr.getTaskRunID() + "";

				markTaskRunFailed( tr, tr.getTask(), true, -1, Level.WARN, message );
			}
		}
	}
	
	/**
	 * Unfinished runs in state -1; start() sends them to cleanupTaskRuns.
	 */
	private Records fetchUnfinishedTaskRuns() throws OMException {
		try {
			return PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllUnfinishedByState( -1, 0, Integer.MAX_VALUE );
		}catch (OMNotFoundException e) {
			if( log.isDebugEnabled() ) log.debug( STRINGS[107] );
			return new Records();

		}
	}
	
	/**
	 * Unfinished runs in state 4; these also go to cleanup at startup.
	 */
	private Records fetchPausedTaskRuns() throws OMException {
		try {
			return PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllUnfinishedByState( 4, 0, Integer.MAX_VALUE );
		}catch (OMNotFoundException e) {
			if( log.isDebugEnabled() ) log.debug( STRINGS[30] );
			return new Records();
		}
	}
	
	/**
	 * Runs in state 0; cleaned up at startup.
	 */
	private Records fetchQueuedTaskRuns() throws OMException {
		try {
			return PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllByRunState( 0, 0, Integer.MAX_VALUE );
		}catch (OMNotFoundException e) {
			if( log.isDebugEnabled() ) log.debug( STRINGS[68] );
			return new Records();
		}
	}
	
	/**
	 * Runs in state 8, the state killTask writes before signalling a task during shutdown, so runs
	 * killed that way are cleaned up on the next start.
	 */
	private Records fetchState8TaskRuns() throws OMException {
		try {
			return PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllByRunState( 8, 0, Integer.MAX_VALUE );
		}catch (OMNotFoundException e) {
			if( log.isDebugEnabled() ) log.debug( STRINGS[6] );
			return new Records();
		}
	}
	
	
	/**
	 * Unlike resumeTaskRuns, sets runCleanup on each task before resubmitting it; runOnWorkerNode
	 * forwards that flag to the worker through isRunCleanup(). On failure the run only gets a log
	 * note and state -1 and is saved, with no doCriticalCleanup, end time or progress as
	 * markTaskRunFailed would write.
	 */
	private void cleanupTaskRuns(Collection taskRuns ) throws OMException {
		for ( TaskRun tr : (Collection<TaskRun>) taskRuns ) { 
			if ( tr.getHost() != null ) {
				log.warn( STRINGS[64] + tr.getHost().getHostName() + STRINGS[55] + tr.getHost().getHostID() + STRINGS[61] + 
						tr.getTask().getTaskType() + STRINGS[63] + STRINGS[105] + STRINGS[3] + tr.getTaskRunID() + "" );
			} else {
				log.warn( STRINGS[56] + tr.getTask().getTaskType() + STRINGS[63] + STRINGS[105] + STRINGS[3] + tr.getTaskRunID() + "" );
			}

			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( tr.getTaskRunID(), 30000, System.currentTimeMillis(), STRINGS[104] );
			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( tr.getTaskRunID(), 30000, System.currentTimeMillis(), STRINGS[54] );
			Task t = tr.getTask();
			t.setRunCleanup(true);
			try {
				runTask( t, tr );
			}catch(Exception e ) {
				if ( tr.getHost() != null ) {
					log.error( STRINGS[53] + tr.getHost().getHostName() + STRINGS[55] + tr.getHost().getHostID() + STRINGS[65] 
							+ tr.getTask().getTaskType() + STRINGS[9] + STRINGS[3] + tr.getTaskRunID() + "" );
				} else {
					log.error( STRINGS[59] + tr.getTask().getTaskType() + STRINGS[9] + STRINGS[3] + tr.getTaskRunID() + "" );
				}

				PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( tr.getTaskRunID(), 30000, System.currentTimeMillis(), STRINGS[60] );
				tr.setRunState( -1 );
				tr.save();
			}
		}
	}
	
	/**
	 * Runs the scheduled tasks whose task class is exactly SystemQuotaCheckTask or LogCleanupTask,
	 * searched among scheduled tasks fetched with flag 2. List.remove compares Class objects by
	 * equality, so subclasses never match, and each class is taken at most once, by the first
	 * matching scheduled task. Disabled matches are removed too and only logged. Classes left over
	 * are reported as errors; if only a quota-check scheduled task exists, one error line names
	 * LogCleanupTask.
	 */
	private void scheduleCleanupTasks() {
		List<Class<?>> forceRunClasses = new ArrayList<Class<?>>();
		forceRunClasses.add( SystemQuotaCheckTask.class );
		forceRunClasses.add( LogCleanupTask.class );
		try {
			Records records;
				records = PeerClientFactory.getPeerClientFactory().getScheduledTaskPeerClient().doGetByFlags( 2, 0, Integer.MAX_VALUE );
			for ( Object obj : records ) {
				// Stops scanning once both classes have been handled.
				if( forceRunClasses.isEmpty() ) {
					break;
				}
				ScheduledTask st = (ScheduledTask) obj;
				try {
					if ( forceRunClasses.remove( st.getTask().getClass() ) ) {
						if ( st.isEnabled() ) {
							runScheduledTask( st );
							log.info( STRINGS[123] + st.getScheduledTaskName() );
						} else {
							log.info( st.getScheduledTaskName() + STRINGS[122] );
						}
					}
				} catch ( OMException e ) {
					log.error( STRINGS[125] + st.getScheduledTaskName() + "", e );
				}			
			}
		}catch (OMException e) {
			// A failed fetch leaves both classes in the list, so the loop below reports both.
			log.error( STRINGS[126], e );
		}catch (OMNotFoundException e) {
			log.error( STRINGS[126], e );
		} catch (CronException e) {
			log.error( STRINGS[126], e );
		}
		
		Iterator<Class<?>> iter = forceRunClasses.iterator();
		while ( iter.hasNext() ) {
			log.error( STRINGS[124] + (Class<?>) iter.next() );
		}
	}
	
	public synchronized void start() throws Exception{
		// Reopens submissions after a previous shutdown, since canSubmit checks this flag.
		stopping = false;
		if ( BUServer.isStandaloneServer() || BUServer.isControlServer() || BUServer.isWorkerServer() ) {
			// Clears the SigKill that awaitTasksStopped sets on the global signal during shutdown,
			// before any queue thread starts again.
			TaskSignal.getGlobalTaskSignal().reset();
			instance.startQueueThreads();
		}
		// Only a control server launches startup threads for its worker nodes.
		if ( BUServer.isControlServer() ) {
			startWorkerNodeThreads();
		}
		
		// Recovery of stored runs and the Cron thread happen only on standalone and control
		// servers; queue threads are already running, so the resubmitted runs have threads to
		// serve them.
		if ( BUServer.isStandaloneServer() || BUServer.isControlServer() ) {
			Records queuedTaskRuns = new Records();
			Records unfinishedTasks = new Records();
			
			// Runs in states 0, 8, paused 4 and -1 are merged for cleanup; runs in state 2 are
			// kept apart and resumed as they are.
			queuedTaskRuns.addAll( fetchQueuedTaskRuns() );
			queuedTaskRuns.addAll( fetchState8TaskRuns() );
			queuedTaskRuns.addAll( fetchPausedTaskRuns() );
			queuedTaskRuns.addAll( fetchUnfinishedTaskRuns() );
			
			unfinishedTasks.addAll( fetchRunningTaskRuns() );
			
			if( log.isDebugEnabled() ) {
				if( !queuedTaskRuns.isEmpty() ) {
					log.debug( STRINGS[22] );
				} else {
					log.debug( STRINGS[26] );
				}
			}
			cleanupTaskRuns(queuedTaskRuns);
			
			
			if( log.isDebugEnabled() ) {
				if( !unfinishedTasks.isEmpty() ) {
					log.debug( STRINGS[21] );
				} else {
					log.debug( STRINGS[24] );
				}
			}
			resumeTaskRuns(unfinishedTasks);
			if( log.isDebugEnabled() ) {
				log.debug( STRINGS[23] );
			}
			// Cron receives this manager as its listener; its name and daemon flag are set before
			// start().
			cronThread = new Cron( this, 2 );
			cronThread.setName( STRINGS[27] );
			cronThread.setDaemon( daemonMode );
			cronThread.start();
			if( log.isDebugEnabled() ) {
				log.debug( STRINGS[25] );
			}
			
			// Forced cleanup tasks are submitted last, after the queue threads, recovery and Cron
			// are in place.
			scheduleCleanupTasks();
		}
	}		
	
	/**
	 * Skips null fields and finished threads, so stopAll works even when some threads were never
	 * created.
	 */
	private void stopThread(QueueWorkerThread thread ) {
		if( thread != null ) {
			if( thread.isAlive() ) {
				thread.stopThread();
			}
		}
	}

	/**
	 * Stops the six queue threads in turn, then calls the static Cron.stopScheduler and wakes
	 * cronThread; shutdown joins cronThread afterwards.
	 */
	private void stopAll() {
		stopThread(dispatchThreadType0);
		stopThread(schedulerThreadType1);
		stopThread(schedulerThreadType4);
		stopThread(dispatchThreadType2);
		stopThread(dispatchThreadType5);
		stopThread(dispatchThreadType3);
		Cron.stopScheduler();
		stopCron();
	}

	
	/**
	 * @return true if any running task thread is still alive
	 */
	private boolean hasAliveTasks() {
		// Used after the kill loop only for its logging: each still-alive task is reported, with a
		// second error when its signal exists but is not set. It iterates a snapshot from
		// getRunningTasks, so concurrent completeTask calls do not disturb the loop.
		boolean running = false;
		TaskSignal signal = null;

		/* clone runningTasks */
		Task tasks[] = getRunningTasks();
		Task task = null;
		for( int i = tasks.length - 1; i >= 0; i-- ) {
			task = tasks[i];
			if( task != null ) {
				if( task.isAlive() ) {
					running = true;
					signal = task.getSignal();


					log.error( STRINGS[33] + task.getTaskName() + STRINGS[35] + task.getTaskRunID() + STRINGS[34] );
					if( signal != null ) {
						if( !signal.isSignalSet() ) {
							log.error( STRINGS[32] + task.getTaskName() + STRINGS[35] + task.getTaskRunID() + STRINGS[36] );
						}
					}
				}
			}
		}
		return running;
	}
	
	/**
	 * Returns true while at least one registered task is alive; with sendSignal true each alive
	 * task goes through killTask again. Null snapshot entries are logged and skipped, and
	 * awaitTasksStopped uses the result to decide whether to keep waiting.
	 */
	private boolean killRunningTasks( boolean sendSignal ) {
		boolean running = false;

		/* clone runningTasks */
		Task tasks[] = getRunningTasks();
		Task task = null;
		for ( int i = tasks.length - 1; i >= 0; i-- ) {
			task = tasks[i];
			if( task == null ) {
				log.error( STRINGS[148] );
				continue;
			}
			if ( task.isAlive() ) {
				running = true;
				if( sendSignal ) {
					killTask( task );
				}
			}
		}
		return running;
	}
	
	/**
	 * Writes run state 8 before raising SigKill, and fetchState8TaskRuns picks such runs up on the
	 * next start. A failed state update is logged at debug only and the signal is still sent; a
	 * task without a signal gets neither.
	 */
	private void killTask( Task task ) {
		if( task == null ) {
			log.error( STRINGS[47] );
			return;
		}
		TaskSignal signal = task.getSignal();
		if( signal == null ) {
			log.error( STRINGS[51] + task.getTaskName() + STRINGS[48] + task.getTaskRunID() + STRINGS[49] );
			return;
		}
		try {
			task.getTaskRun().updateRunState( 8 );
		}catch( Exception e ) {
			if( log.isDebugEnabled() ) {
				log.debug( STRINGS[46] + task.getTaskRunID() + STRINGS[9] );
			}
		}
		signal.setSigKill( STRINGS[50] );
	}
	
	/**
	 * Signals the global TaskSignal and every registered task, then re-signals and sleeps in 5000
	 * ms steps until no task is alive or the budget is used up. The budget is consumed in whole
	 * steps: with maxMillis 12000 checks happen at 12000, 7000 and 2000 remaining, so waiting can
	 * last 15000 ms, while 45000 allows nine sleeps. A budget of zero or less skips waiting, and
	 * hasAliveTasks then logs whatever survived.
	 */
	private void awaitTasksStopped(int maxMillis) throws InterruptedException {
		Task tasks[] = null;
		int waitTime = 5000;
		int alotedTime = maxMillis;
		TaskSignal.getGlobalTaskSignal().setSigKill( STRINGS[50] );

		tasks = getRunningTasks();
		for( int i = tasks.length - 1; i >= 0; i-- ) {
			killTask( tasks[i] );
		}

		while( alotedTime > 0 ) {
			if ( !killRunningTasks( true ) ) {
				break;
			}
			Thread.sleep(waitTime);
			alotedTime -= waitTime;
		}
		hasAliveTasks();
	}
	
	/**
	 * Starts one startup thread per worker-type cluster node and returns without waiting; all
	 * threads share the Vector passed at creation. OMNotFoundException means there are no worker
	 * nodes and is ignored, while other OM failures are logged.
	 */
	public void startWorkerNodeThreads() {
		Vector<Thread> threads = new Vector<Thread>();
		Thread thread;
		try {
			Records nodes = PeerClientFactory.getPeerClientFactory().getClusterNodePeerClient().doGetAllByServerType( ServerType.WORKER_SERVER, 0, Integer.MAX_VALUE );
			for ( Object record : nodes ) {
				ClusterNode node = (ClusterNode) record;
				thread = WorkerNodeThread.createStartupThread( node, threads );
				threads.add( thread );
				thread.start();
			}
		}catch (OMException e) {
			log.error( STRINGS[111] + ServerType.WORKER_SERVER + STRINGS[112], e );
		}catch (OMNotFoundException e) { }
	}
	
	/**
	 * Same scan as startWorkerNodeThreads but with shutdown threads, and the caller blocks until
	 * the shared Vector is empty. With no worker nodes the Vector stays empty and the method
	 * returns at once.
	 */
	public void startWorkerNodeThreadsAndWait() {
		Vector<Thread> threads = new Vector<Thread>();
		Thread thread;
		try {
			Records nodes = PeerClientFactory.getPeerClientFactory().getClusterNodePeerClient().doGetAllByServerType( ServerType.WORKER_SERVER, 0, Integer.MAX_VALUE );
			for ( Object record : nodes ) {
				ClusterNode node = (ClusterNode) record;
				thread = WorkerNodeThread.createShutdownThread( node, threads );
				threads.add( thread );
				thread.start();
			}
		}catch (OMException e) {
			log.error( STRINGS[111] + ServerType.WORKER_SERVER + STRINGS[112], e );
		}catch (OMNotFoundException e) { }
		
		/* wait until every worker node thread has left the list */
		while ( !threads.isEmpty()) {}
	}
	
	
	/**
	 * Synchronized and guarded by stopping, so a second call returns at once until start() runs
	 * again; stopping also makes canSubmit false from here on. Steps: stop queue and cron threads,
	 * kill and wait for tasks within alotedTime ms, on a control server run and wait for the
	 * workers' shutdown threads, then join cronThread on standalone and control servers. An
	 * interrupt during any wait is logged and ends the sequence early.
	 */
	public synchronized void shutdown( int alotedTime ) {
		if( stopping ) {
			return;
		}
		try {
			stopping = true;
			if ( BUServer.isStandaloneServer() || BUServer.isControlServer() || BUServer.isWorkerServer() ) {
				stopAll();
				awaitTasksStopped(alotedTime);
			}
			if ( BUServer.isControlServer() ) {
				startWorkerNodeThreadsAndWait();
			}
			if ( BUServer.isStandaloneServer() || BUServer.isControlServer() ) {
				if ( cronThread != null ) {
					cronThread.join();
				}
			}
		}catch (InterruptedException e) {
			log.error( e.getMessage(), e );
		}
	}
	
	public void shutdown() {
		// Default budget of 45000 ms for awaitTasksStopped.
		shutdown(45000);
	}
	
	public void setDaemonMode( boolean daemonMode ) {
		// Only affects the Cron thread created by the next start().
		this.daemonMode = daemonMode;
	}

	
	public void stopCron() {
		// Does nothing when start() never created the Cron thread.
		if ( cronThread != null ) {
			cronThread.wake();
		}
	}

	private TaskRun createTaskRun(Host host,Task task, ScheduledTask st, final String runBy ) throws Exception{
		TaskRun taskRun = null;

		// Every new run starts in state 2; on a worker server it also records this node's ID.
		taskRun = new TaskRun(host, task, task.getTaskDescription(),  2, STRINGS[113], st );
		taskRun.setRunBy( runBy );
		if ( BUServer.isWorkerServer() ) {
			taskRun.setClusterNodeID( ClusterProperties.getInstance().getNodeID() );
		}
		if (host != null) {
			// Refreshed first so the enabled and deleted flags are current. A deleted host, or a
			// disabled one with a task that cannot run for disabled hosts, ends the run here:
			// state 4, critical cleanup, end time and progress 100 with a note at level 40000
			// (log4j ERROR), then an Exception that submitScheduled turns into -1.
			host.refresh();
			if ( ( !host.isEnabled() && !task.canRunForDisabledHost() ) || host.isDeleted() ){
				if( log.isDebugEnabled() ) {
					log.debug( STRINGS[119] + host.getHostName() + STRINGS[115] + host.getHostID() + STRINGS[116] +
							STRINGS[3] + taskRun.getTaskRunID() + "" );
				}
				taskRun.save();
				taskRun.setRunState( 4 );
				task.doCriticalCleanup();
				taskRun.setTimeEnded();
				taskRun.setProgress( 100 );
				PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( taskRun.getTaskRunID(), 40000, System.currentTimeMillis(), STRINGS[118] );
				taskRun.save();
				throw new Exception( STRINGS[117] + taskRun.getTaskRunID() + "" );
			}
		}
		taskRun.save();
		return taskRun;
	}
	
	/**
	 * Used for runs that already exist in the database: binds the run to the task and routes it as
	 * submitScheduled does, but with isSeconaryTask true and the run's stored host and scheduled
	 * task.
	 */
	private void runTask( Task task, TaskRun taskRun ) throws Exception {
		Host h = taskRun.getHost();
		task.setTaskRun(taskRun);
		if ( isTaskForWorker( task, h) ) {
			runOnWorkerNode( taskRun, h, task, taskRun.getScheduledTask(), true );
		} else {
			runLocalTask(taskRun, h, task, taskRun.getScheduledTask(), true);
		}
	}
	
	/**
	 * True only on a control server, for tasks not restricted to local execution that have a host
	 * or are a DeleteHostTask, whose host runOnWorkerNode resolves from the task's own ID. For
	 * example, a SendEmailReportTask submitted without a host on a control server runs locally.
	 */
	private boolean isTaskForWorker(Task task, Host h) {
		return (
				BUServer.isControlServer() &&
				( !isLocalOnlyTask( task ) ) &&
				( h != null || DeleteHostTask.class.isAssignableFrom(task.getClass())  )
			);
	}
	
	/**
	 * SendEmailReportForHostTask and HostLogCleanupTask, subclasses included, always run locally.
	 * HostInitTask runs locally unless the system property STRINGS[29], or the default STRINGS[28]
	 * when unset, parses as true; Boolean.parseBoolean accepts only "true" in any letter case.
	 */
	private boolean isLocalOnlyTask(Task task) {
		if( SendEmailReportForHostTask.class.isAssignableFrom(task.getClass()) ||
			HostLogCleanupTask.class.isAssignableFrom(task.getClass())
		){
			return true;
		} else if( HostInitTask.class.isAssignableFrom(task.getClass())) {
			return !Boolean.parseBoolean( System.getProperty( STRINGS[29], STRINGS[28] ) );
		}
		return false;
	}

	/**
	 * Prepares the stored run and hands the task to the given pending object, returning the run
	 * ID. Off a worker server the run's cluster node is cleared, with failures logged as fatal but
	 * not stopping the submission. Progress -1 and state 2 are written first, and the task is
	 * marked not secondary so completeTask later releases its host lock and queue slot.
	 */
	private long startTaskOnQueue(Host h, Task task, Rx pendingQueue ) throws Exception{
		if( log.isDebugEnabled() ) {
			log.debug( STRINGS[130] + task.getTaskName() +
					STRINGS[3] + task.getTaskRun().getTaskRunID() + "" );
		}
		
		TaskRun taskRun = task.getTaskRun();
		if ( !BUServer.isWorkerServer() ) {
			try {
				taskRun.updateClusterNode( null );
			}catch (OMException e) {
				log.fatal( STRINGS[131] + taskRun.getTaskRunID() + STRINGS[9], e );
			}catch (OMNotFoundException e) {
				log.fatal( STRINGS[131] + taskRun.getTaskRunID() + STRINGS[9], e );
			}
		}
		taskRun.updateProgress( -1 );
		taskRun.updateRunState( 2 );
		task.setSeconaryTask( false );
		
		if( log.isDebugEnabled() ) {
			log.debug( STRINGS[128] + task.getTaskName() +
					STRINGS[3] + taskRun.getTaskRunID() + "" );
		}
		// Holds the same monitor that cancelTask2 holds while removeTaskFromQueue takes tasks out
		// and puts them back, so a new task cannot arrive in the middle of a cancellation.
		synchronized( pendingQueue ) {
			if( log.isDebugEnabled() ) {
				log.debug( STRINGS[127] + task.getTaskName() +
						STRINGS[3] + taskRun.getTaskRunID() + "" );
			}
			pendingQueue.Ra( task );
		}
		if( log.isDebugEnabled() ) {
			log.debug( STRINGS[129] + task.getTaskName() +
					STRINGS[3] + taskRun.getTaskRunID() + "" );
		}
		return taskRun.getTaskRunID();
	}
	
	protected int submitTask( Task t ) {
		// Returns startLocalTask's code (0 to 4) for a non-secondary start, which takes the host
		// lock when the task needs one.
		return startLocalTask( t, false);
	}
	
	/**
	 * 
	 * @param t
	 * @return false only if the task was skipped because its host is locked
	 * @throws CronException
	 */
	public boolean cancelQueuedTask( Task t ) throws CronException {
		// On code 0 a slot is acquired from the type's TaskQueue, matching the release
		// completeTask performs through releaseQueueSlot; codes 1, 3 and 4 also give true. An
		// unknown type makes getQueue throw CronException after the task has already started.
		int rtn = startLocalTask( t, false );
		if ( rtn == 0 ) {
			getQueue( t.getTaskType() ).acquire();
		}
		return ( rtn != 2 );
	}
	
	
	public TaskRun createTaskRunOnNode(Host host,Task task, ScheduledTask st, final String runBy, UUID nodeID ) throws InterruptedException, OMException {
		TaskRun taskRun = null;

		// Creates a run bound to nodeID and marks the task secondary, so startLocalTask skips the
		// host lock and completeTask releases neither lock nor slot. The caller then blocks in
		// join until the task ends, and an InterruptedException there reaches the caller.
		taskRun = new TaskRun(host, task, task.getTaskDescription(),  2, STRINGS[113], st );
		taskRun.setRunBy( runBy );
		taskRun.setClusterNodeID( nodeID );
		taskRun.save();
		task.setSeconaryTask( true );
		task.setTaskRun( taskRun );
		startLocalTask( task, true );
		task.join();
		return taskRun;
	}
	
	
	
	
	/**
	 *
	 * @return 0 if the task was started, 1 if a license restriction stopped it, 2 if it was skipped
	 * because its host is locked, 3 if no tasks are accepted, 4 if the host lock could not be obtained
	 */
	private int startLocalTask(Task task, final boolean isSeconaryTask ) {
		// Code 3 when stopping or not accepting, before any state is touched.
		if ( !canSubmit() ) {
			return 3;
		}
		Host host = null;
		LicenseManager licenseManager = LicenseManager.getInstance();
		boolean queued = false;
			
		TaskRun taskRun = task.getTaskRun();
		// Unlicensed: tasks other than delete and e-mail report tasks are ended with a note at
		// level 50000 (log4j FATAL), state -1, end time and progress 100, and 1 is returned. This
		// return is outside the try, so completeTask is not called for it.
		if( !licenseManager.isLicensed() ) {
			/* only delete and e-mail report tasks may run without a license */
			if( isNotDeleteOrEmailTask( task ) ) {
				try {
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( task.getTaskRun().getTaskRunID(), 50000, System.currentTimeMillis(), STRINGS[170] );
					taskRun.setRunState( -1 );
					taskRun.setTimeEnded();
					taskRun.setProgress( 100 );
					taskRun.save();
				}catch(ServerException e) {
					log.error( STRINGS[168] + taskRun.getTaskRunID() + "", e );
				}
				return 1;
			}
		}
		try {
			// Secondary tasks skip the host lock.
			if( !isSeconaryTask ) {
				if( task.needsTaskLock() ) {
					try {
						// The host is reloaded by ID and the lock is keyed by host ID and run ID,
						// the same pair completeTask passes to removeLock.
						host = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByPK( task.getTaskRun().getHost().getHostID() );
						if ( !HostLockManagerClientFactory.getHostLockManagerClient().addLock( host.getHostID(), taskRun.getTaskRunID() ) ) {
							if( log.isDebugEnabled() ) {
								log.debug( STRINGS[169] + host.getHostName() + STRINGS[115] + host.getHostID() + STRINGS[173] +
										STRINGS[3] + taskRun.getTaskRunID() + "" );
							}
							// Lock held by another run: return 2; the finally block then calls
							// completeTask, which finds nothing registered yet and returns false.
							return 2;
						}
					}catch( Exception e ) {
						if( host != null ) {
							log.error( STRINGS[167] + host.getHostName() + STRINGS[115] + host.getHostID() +
									STRINGS[166] + STRINGS[3] + taskRun.getTaskRunID() + "", e );
						} else {
							log.error( STRINGS[164] + taskRun.getHostID() + STRINGS[166] + STRINGS[3] +
									taskRun.getTaskRunID() + "", e );
						}
						// Any failure while loading the host or locking gives 4; host is still
						// null in the log branch when the load itself failed.
						return 4;
					}
				}
			}
			// Registered before start(), so isTaskRunning and getRunningTask already see the task
			// once it runs.
			runningTasks.put( Long.valueOf( taskRun.getTaskRunID() ), task );
			if( log.isDebugEnabled() ) {
				log.debug( STRINGS[171] + task.getTaskRunID() );
			}
			
			if( log.isDebugEnabled() ) {
				log.debug( STRINGS[165] + task.getTaskName() + STRINGS[172] + Calendar.getInstance().getTime() + "" +
						STRINGS[3] + taskRun.getTaskRunID() + "" );
			}
			
			task.start();
			queued = true;
			return 0;
		}finally {
			// Covers every exit from the try that did not reach queued = true, including an
			// exception from task.start(); completeTask then drops the registration and releases
			// the host lock and queue slot.
			if( !queued ) {
				completeTask( taskRun.getTaskRunID() );
			}
		}
		
	}
	
	
	private boolean isNotDeleteOrEmailTask( final Task task ) {
		// True for every task that is neither a DeleteTask nor a SendEmailReportTask, subclasses
		// included.
		return !(
				DeleteTask.class.isAssignableFrom(task.getClass()) ||
				SendEmailReportTask.class.isAssignableFrom(task.getClass())
				);
	}
	
	private Rx getQueueForTask( final Task t ) throws CronException{
		// The task name is used only for the error text if the type is unknown.
		return getQueueForType( t.getTaskType(), t.getTaskName() );
	}
	
	private Rx getQueueForType(int type, final String taskName )  throws CronException{
		// Maps type codes 0 to 5 to their pending objects; any other code, such as 7, is logged as
		// fatal and thrown as CronException, which runLocalTask turns into a failed run.
		if( type == 0 ){
			return pendingStandard;
		}else if( type == 1 ){
			return pendingDirectoryBackup;
		}else if( type == 4 ){
			return pendingDirectoryBackupPriority;
		}else if( type == 2 ){
			return pendingBlockBackup;
		}else if( type == 5 ){
			return pendingBlockBackupPriority;
		}else if( type == 3 ){
			return pendingCopyBlocks;
		}else {
			String message = STRINGS[93] + type + STRINGS[94] + taskName + STRINGS[9]; 
			log.fatal( message );
			throw new CronException( message );
		}
	}
	
	
	public boolean cancelDuplicateTask( final Host h, final Task task, final ScheduledTask scheduledTask ) throws OMException {
		// The local running-task check runs first and the database check only if it finds nothing,
		// by short-circuit ||. A duplicate ends this run in state 4 with a WARN note and without
		// critical cleanup, and true tells runLocalTask to return -1.
		final TaskRun taskRun = task.getTaskRun();
		if ( isDuplicateTask2( h, task, scheduledTask ) || isDuplicateLocally( h, task, scheduledTask ) ) {
			markTaskRunFailed( taskRun, task, false, 4, Level.WARN, STRINGS[106] );
			return true;
		}
		return false;
	}
	
	private boolean isDuplicateLocally( final Host h, final Task task, final ScheduledTask scheduledTask ) throws OMException {
		// Asks the database for runs of the same scheduled task in state 2 other than this one;
		// any return counts as a duplicate because the peer client reports no match with
		// OMNotFoundException. A duplicate also gets a WARN note on this run's log.
		boolean duplicate = false;
		TaskRun taskRun = task.getTaskRun();
		
			try {
				PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllByTaskAndRunStateNotSameTaskRun( scheduledTask, 2, taskRun, 0, 2 );
				duplicate = true;
			}catch (OMNotFoundException e) { }
		
		if ( duplicate ) {
			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( 
					taskRun.getTaskRunID(), 
					30000, 
					System.currentTimeMillis(), 
					STRINGS[108] 
					);
		}
		return duplicate;
	}
	
	public boolean isDuplicateTask2( final Host h, final Task task, final ScheduledTask scheduledTask ) throws OMException {
		// Delegates to isDuplicateOnLocalTasks.
		return isDuplicateOnLocalTasks( h, task, scheduledTask );
	}
	
	private boolean isDuplicateOnLocalTasks( final Host h, final Task task, final ScheduledTask scheduledTask ) throws OMException {
		// Scans the running-task snapshot for a task whose run has the same scheduled task ID,
		// skipping runs without a scheduled task, and stops at the first match after noting it on
		// this run's log. When reached from runLocalTask, this run is not yet registered, so a
		// match is another run.
		final TaskRun taskRun = task.getTaskRun();
		Task rt = null;
		boolean duplicate = false;
		final Task[] tasks = this.getRunningTasks();
		for ( int i = 0; i < tasks.length; i++ ) {
			rt = tasks[i];
			if ( rt.getTaskRun().getScheduledTask() != null ) {
				if ( rt.getTaskRun().getScheduledTask().getScheduledTaskID().equals( scheduledTask.getScheduledTaskID() ) ) {
					
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( taskRun.getTaskRunID(), 30000, System.currentTimeMillis(), STRINGS[147] );

					duplicate = true;
					break;
				}
			}
		}
		return duplicate;
	}
	
	
	private boolean isDuplicateOnWorkers( final Host h, final Task task, final ScheduledTask scheduledTask ) throws OMException {
		final TaskRun taskRun = task.getTaskRun();
		boolean duplicate = false;
		Vector<ClusterNode> nodes = ClusterMonitor.getInstance().getNodesByServerType( ServerType.WORKER_SERVER );
		ClusterNode node;
		for ( Object record : nodes ) {
			if ( duplicate ) {
				break;
			}
			node = (ClusterNode) record;
			try {
				duplicate = node.getWorkerServerClient().isDuplicateTask( taskRun, task, scheduledTask );
				if ( log.isDebugEnabled() ) {
					log.debug( STRINGS[42] + node.getFullName() + STRINGS[45] + duplicate );
				}
			} catch (OMException e ) {
				throw e;
			} catch (ServerException e) {
				String fail = e.getMessage() ;
				if ( fail == null ) {
					fail = "";
				}
				log.error( STRINGS[43] + node.getFullName() + STRINGS[44] + fail );
			}
		}
		
		return duplicate;
	}
	
	
	private void markTaskRunFailed( TaskRun taskRun, Task t, boolean critical, int state, final Level messageType, final String errorMessage ) {
		// Shorthand without a Throwable.
		markTaskRunFailed(taskRun, t, critical, state, messageType, errorMessage, null );
	}
	
	private void markTaskRunFailed( TaskRun taskRun, Task task, boolean critical, int state, final Level messageType, final String errorMessage, final Throwable e ) {
		// Finishes a run as failed or canceled with the state passed (-1 or 4 in this class); the
		// status message is read from the run after setRunState, so it matches the new state. The
		// note goes to the run's log at messageType's log4j integer value, and with critical set
		// doCriticalCleanup runs before end time and progress 100 are saved. An OMException is
		// only logged, which can leave the new state unsaved.
		log.error( errorMessage + STRINGS[3] + taskRun.getTaskRunID() + "", e );
		taskRun.setRunState(state);
		taskRun.setStatusMessage( taskRun.getRunStateString() );
		try {
			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( taskRun.getTaskRunID(), messageType.toInt(), System.currentTimeMillis(), errorMessage );
			if( critical ) {
				task.doCriticalCleanup();
			}
			taskRun.setTimeEnded();
			taskRun.setProgress( 100 );
			taskRun.save();
		} catch (OMException omex) {
			log.error( STRINGS[31] + taskRun.getTaskRunID() + "", omex );
		}
	}

	public long runLocalTask(TaskRun taskRun, Host host,Task t, ScheduledTask scheduledTask, final boolean isSeconaryTask ) {
		// Returns the run ID once the task reaches its pending object, or -1 after the run was
		// finished through markTaskRunFailed or as a duplicate. Checks run in this order: known
		// type (else state -1), canSubmit (else state 4), then, for scheduled non-secondary tasks
		// only, the duplicate check.
		if( log.isDebugEnabled() ) {
			log.debug( STRINGS[144] + t.getTaskName() + STRINGS[3] + taskRun.getTaskRunID() + "" );
		}
		String errorMessage = null;
		Rx queue = null;
		try {
			queue = getQueueForTask( t );
		}catch( CronException e ) {
			errorMessage = STRINGS[141] +
				t.getTaskType();
			markTaskRunFailed( taskRun, t, true, -1, Level.ERROR, errorMessage );
			return -1;
		}
		if ( !canSubmit() ) {
			errorMessage = STRINGS[145];
			markTaskRunFailed( taskRun, t, true, 4, Level.ERROR, errorMessage );
			return -1;
		}
		
		if ( scheduledTask != null ) {
			if ( !isSeconaryTask ) {
				if( log.isDebugEnabled() ) {
					log.debug( STRINGS[146] + t.getTaskName() + STRINGS[3] + taskRun.getTaskRunID() + "" );
				}
				try {
					if ( cancelDuplicateTask(host, t, scheduledTask ) ) {
						return -1;
					}
				}catch(Exception e) {
					// A failure inside the duplicate check is logged and the task is submitted
					// anyway.
					log.error( STRINGS[140] + taskRun.getTaskRunID() + "", e );
				}
				
				if( log.isDebugEnabled() ) {
					log.debug( STRINGS[137] + t.getTaskName() + STRINGS[3] + taskRun.getTaskRunID() + "" );
				}
			}
		} else {
			if( log.isDebugEnabled() ) {
				log.debug( STRINGS[142] + taskRun.getTaskRunID() + "" );
			}
		}
		
		/* Start task on queue */
		try {
			if( log.isDebugEnabled() ) {
				log.debug( STRINGS[138] + t.getTaskName() + STRINGS[3] + taskRun.getTaskRunID() + "" );
			}
			return startTaskOnQueue( host, t, queue );
		} catch (Exception e) {
			String message = STRINGS[143] + t.getName() + STRINGS[139];
			log.error( message + STRINGS[3] + taskRun.getTaskRunID() + "", e );
			markTaskRunFailed( taskRun, t, true, -1, Level.ERROR, message );
		}
		return -1;
	}
	
	
	public long runOnWorkerNode( TaskRun taskRun, Host host, Task t, ScheduledTask scheduledTask, final boolean isSeconaryTask ) {
		// Sends a run to the worker node that owns the host's storage pool, found through
		// host.getVolume().getStoragePool().getClusterNode(). Returns the run ID when the worker
		// echoes it back from queueTask, otherwise -1.
		if( log.isDebugEnabled() ) {
			log.debug( STRINGS[76] + t.getTaskName() + STRINGS[3] + taskRun.getTaskRunID() + "" );
		}
		String errorMessage = null;
		// Only a control server may route to workers; elsewhere the run is failed at once.
		if ( !BUServer.isControlServer() ) {
			errorMessage = STRINGS[91] + BUServer.getServerTypeName( ServerType.CONTROL_SERVER ) + STRINGS[82] + STRINGS[72];
			markTaskRunFailed( taskRun, t, true, -1, Level.ERROR, errorMessage );
			return -1;
		}
		
		// DeleteHostTask carries its host ID as two long halves; the host is loaded including
		// deleted ones, and a lookup failure ends the run.
		if ( DeleteHostTask.class.isAssignableFrom( t.getClass() ) ) {
			DeleteHostTask tmp = (DeleteHostTask) t;
			UUID hostID = new UUID( tmp.getHostIDMost(), tmp.getHostIDLeast() );
			try {
				host = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByPKIncludeDeleted( hostID );
			} catch (OMException omex) {
				errorMessage = STRINGS[69] + hostID + STRINGS[80] + STRINGS[72];
				markTaskRunFailed( taskRun, t, true, -1, Level.ERROR, errorMessage, omex );
				return -1;
			} catch (OMNotFoundException onfe) {
				errorMessage = STRINGS[86] + hostID + STRINGS[87] + STRINGS[72];
				markTaskRunFailed( taskRun, t, true, -1, Level.ERROR, errorMessage, onfe );
				return -1;
			}
		}
		
		if ( host != null ) {
			ClusterNode node = host.getVolume().getStoragePool().getClusterNode();
			if ( node == null ) {
				errorMessage = STRINGS[74] + host.getHostName() + STRINGS[90] + host.getHostID() + "";
				markTaskRunFailed( taskRun, t, true, -1, Level.ERROR, errorMessage );
				return -1;
			}
			// A DeleteTask able to delete from the database only, on a disconnected node, is
			// switched to database-only mode and rerouted to runLocalTask with the same
			// isSeconaryTask, after a WARN note.
			if ( DeleteTask.class.isAssignableFrom( t.getClass() ) && ((DeleteTask)t).supportsOnlyDeleteFromDB() && node.isDisconnected() ) {
				errorMessage =  node.getFullName() + STRINGS[78] 
					+ t.getTaskName() + STRINGS[13] + host.getHostName() + STRINGS[85];
				log.warn( errorMessage + STRINGS[3] + taskRun.getTaskRunID() + "" );
				try {
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( taskRun.getTaskRunID(), 30000, System.currentTimeMillis(), errorMessage );
				} catch (OMException omex) {
					log.error( STRINGS[83] + taskRun.getTaskRunID() + "", omex );
				}
				((DeleteTask)t).setOnlyDeleteFromDB(true);
				return runLocalTask( taskRun, host, t, scheduledTask, isSeconaryTask );
			}
			// A node that is not up fails the run, with its status text in the message.
			if ( !node.getClusterNodeStatus().isUp() ) {
				errorMessage = node.getFullName() 
					+ STRINGS[75] + node.getClusterNodeStatus().getStatusAsString()
					+ STRINGS[77] + t.getTaskName() 
					+ STRINGS[13] + host.getHostName() + "";
				markTaskRunFailed( taskRun, t, true, -1, Level.ERROR, errorMessage );
				return -1;
			}
			boolean queued = false;
			String passPhrase = null;
			if ( t instanceof TaskForSet ) {
				passPhrase = ((TaskForSet)t).getPassphrase();
			}
			try {
				// The run is pointed at the node before queueTask; a failure here is logged as
				// fatal and queueing still goes ahead.
				try {
					taskRun.updateClusterNode( node );
				}catch (OMException e) {
					log.fatal( STRINGS[81] + taskRun.getTaskRunID() + STRINGS[9], e );
				}catch (OMNotFoundException e) {
					log.fatal( STRINGS[81] + taskRun.getTaskRunID() + STRINGS[9], e );
				}
				// queued is true only when queueTask returns this run's ID; any other value falls
				// through to -1 without marking the run failed.
				queued = node.getWorkerServerClient().queueTask( taskRun, host, t, scheduledTask, isSeconaryTask,
						passPhrase, t.isRunCleanup()) == taskRun.getTaskRunID();
				if ( queued ) {
					String msg = STRINGS[73] + t.getTaskName() + STRINGS[13] + host.getHostName()
						+ STRINGS[79] + node.getFullName() + "";
					log.info( msg + STRINGS[3] + taskRun.getTaskRunID() + "" );
					// 20000 is log4j's INFO value.
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( taskRun.getTaskRunID(), 20000, System.currentTimeMillis(), msg );
					try {
						taskRun.updateClusterNode( node );
						// After recording the node again, the run's stored cluster node ID is
						// compared with node.getServerID(); a mismatch is only logged as fatal.
						if ( !node.getServerID().equals( taskRun.getClusterNodeID() ) ) {
							log.fatal( STRINGS[92] + node.getFullName() + STRINGS[71] + taskRun.getTaskRunID() + STRINGS[89] );
						}
					}catch (OMException e) {
						log.fatal( STRINGS[88] + node.getFullName() + STRINGS[71] + taskRun.getTaskRunID() + STRINGS[9], e );
					}catch (OMNotFoundException e) {
						log.fatal( STRINGS[88] + node.getFullName() + STRINGS[71] + taskRun.getTaskRunID() + STRINGS[9], e );
					}
					return taskRun.getTaskRunID();
				}
			}catch (ServerException e) {
				errorMessage = STRINGS[70] + t.getTaskName() + STRINGS[13] + host.getHostName()
					+ STRINGS[79] + node.getFullName()
					+ STRINGS[44] + ExceptionFormatter.format( e );
				markTaskRunFailed( taskRun, t, true, -1, Level.ERROR, errorMessage, e );
			}
		} else {
			// No host and not a DeleteHostTask: there is no node to route to, so the run fails.
			errorMessage = STRINGS[84] + t.getTaskName();
			markTaskRunFailed( taskRun, t, true, -1, Level.ERROR, errorMessage );
		}
		return -1;
	}

	

	public long submitScheduled(Host h, Task task, ScheduledTask scheduledTask, final boolean isSeconaryTask, final String runBy) {
		// Entry point for new submissions: creates and saves the run, which may already finish it
		// for a disabled or deleted host, then routes it as runTask does but with the caller's
		// isSeconaryTask. Returns the run ID or -1.
		TaskRun taskRun = null;
		try {
			taskRun = createTaskRun(h, task, scheduledTask, runBy);
			task.setTaskRun( taskRun );
		}catch (Exception e) {
			log.error( STRINGS[20] + task.getName() + STRINGS[9], e );
			return -1;
		}
		if ( isTaskForWorker( task, h ) ) {
			return runOnWorkerNode( taskRun, h, task, scheduledTask, isSeconaryTask );
		} else {
			return runLocalTask( taskRun, h, task, scheduledTask, isSeconaryTask );
		}
		
	}
	
	public long submitTask( final Task task, final String runBy ) {
		// No host and no scheduled task, so the duplicate check is skipped and, on a control
		// server, only a DeleteHostTask goes to a worker.
		return submitScheduled( null, task, null, false, runBy );
	}
	
	public long submitForHost(final Host h, final Task task, final String runBy ) {
		// Host-bound run without a scheduled task, so duplicate checking is skipped.
		return submitScheduled( h, task, null, false, runBy );
	}
	
	
	public long runScheduledTask(ScheduledTask scheduledTask ) throws CronException {
		// Runs a clone of the scheduled task for its host, recorded as run by its last editor; an
		// OMException from reading the scheduled task becomes CronException.
		try {
			return submitScheduled( scheduledTask.getHost(), scheduledTask.getClonedTask(), scheduledTask, false, scheduledTask.getLastEditedBy() );
		} catch (OMException e) {
			throw new CronException( STRINGS[109], e );
		}
	}
	
	public long runScheduledTask( ScheduledTask scheduledTask, final String runBy ) throws CronException {
		// Same as the one-argument form, with an explicit runBy.
		try {
			return submitScheduled( scheduledTask.getHost(), scheduledTask.getClonedTask(), scheduledTask, false, runBy );
		} catch (OMException e) {
			throw new CronException( STRINGS[109], e );
		}
	}
	
	public boolean completeTask( final long taskRunID ) {
		// Undoes startLocalTask: removes the registration and, for a non-secondary task, releases
		// its host lock when needsTaskLock is set, then its queue slot. The host is loaded
		// including deleted ones, so tasks of deleted hosts still unlock, and lock errors are
		// logged without stopping the slot release. Returns false when nothing was registered
		// under the ID or the type is unknown.
		Task task = null;
		Host host = null;
		
		task = (Task)runningTasks.remove( Long.valueOf( taskRunID ) );
		if( task != null ) {
			if( !task.isSeconaryTask() ) {
				if( task.needsTaskLock() ) {
					try {
						host = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByPKIncludeDeleted( task.getTaskRun().getHost().getHostID() );
						HostLockManagerClientFactory.getHostLockManagerClient().removeLock( host.getHostID(), taskRunID );
					}catch( Exception e ) {
						String message = STRINGS[174];
						if( host != null ) {
							message += host.getHostName();
						}
						message += STRINGS[66] + task.getTaskRun().getHostID().toString() + STRINGS[9] + STRINGS[3] + taskRunID + "";
						log.error( message, e );
					}
				}
			}
			if( !task.isSeconaryTask() ) {
				if( !releaseQueueSlot( task) ) {
					return false;
				}
			}
			return true;
		}else {
			return false;
		}
	}
	
	private boolean releaseQueueSlot( Task task ) {
		// Same type mapping as getQueue; an unknown code is logged as fatal and gives false,
		// leaving every slot untouched.
		int taskType = task.getTaskType();
		if( taskType == 0 ){
			QUEUE_TYPE_STANDARD.release();
				return true;
		}
		if( taskType == 1 ){
			QUEUE_TYPE_DIRECTORY_BACKUP.release();
				return true;
		}
		if( taskType == 2 ){
			QUEUE_TYPE_BLOCK_BACKUP.release();
				return true;
		}
		if( taskType == 3 ){
			QUEUE_TYPE_COPY_BLOCKS.release();
				return true;
		}
		if( taskType == 4 ){
			QUEUE_TYPE_DIRECTORY_BACKUP_PRIORITY.release();
				return true;
		}
		
		if( taskType == 5 ){
			QUEUE_TYPE_BLOCK_BACKUP_PRIORITY.release();
				return true;
		}
		log.fatal( STRINGS[114] + taskType + STRINGS[94] + task.getName() + STRINGS[9]);
		return false;
	}
	
	private TaskQueue getQueue( final int type) throws CronException{
		// Unlike getQueueForType, an unknown type only throws, with no fatal log.
		if( type == 0 ){
			return QUEUE_TYPE_STANDARD;
		}else if( type == 1 ){
			return QUEUE_TYPE_DIRECTORY_BACKUP;
		}else if( type == 2 ){
			return QUEUE_TYPE_BLOCK_BACKUP;
		}else if( type == 3 ){
			return QUEUE_TYPE_COPY_BLOCKS;
		}else if( type == 4 ){
			return QUEUE_TYPE_DIRECTORY_BACKUP_PRIORITY;
		}else if( type == 5 ){
			return QUEUE_TYPE_BLOCK_BACKUP_PRIORITY;
		}else {
			throw new CronException( STRINGS[41] + type + "" );
		}
	}
	
	public Task [] getRunningTasks() {
		// Copies the map's values into a new array, so callers can loop while tasks are added or
		// removed and the array never changes afterwards. With no running tasks it returns an
		// empty array rather than null.
		List<Task> list = new LinkedList<Task>();
		for ( Iterator<?> itr = runningTasks.values().iterator(); itr.hasNext() ; ) {
			list.add( (Task)itr.next() );
		}
		Task tasks[] = new Task[list.size()];
		int index = 0;
		for ( Iterator<Task> itr = list.iterator(); itr.hasNext() ; ) {
			tasks[index] = itr.next();
			index++;
		}
		return tasks;
	}
	
	public Task cancelTask3( final TaskRun taskRun, final String reason, final boolean force) throws CronException, OMException{
		// Cancels by the stored run's ID, task type and task name.
		return cancelTask2( taskRun.getTaskRunID(), taskRun.getTask().getTaskType(), taskRun.getTaskName(), reason, force );
	}
	
	
	public Task cancelTask4( final Task testTask, final String reason, final boolean force) throws CronException, OMException{
		// Same, using the live task's run ID, type and name.
		return cancelTask2( testTask.getTaskRunID(), testTask.getTaskType(), testTask.getTaskName(), reason, force );
	}
	
	public Task cancelTask2( final long taskRunID, final int taskType, final String taskName, final String reason, final boolean force) throws CronException, OMException{
		// On a control server, a run assigned to a node that is up is canceled on that worker
		// first; a ServerException there becomes CronException, and a run missing from the
		// database is ignored. If that yields nothing, or the node is down, the local side is
		// tried while holding the type's pending object: a pending task is removed and failed,
		// otherwise a running one is signalled through cancelTaskFallback. Returns null when
		// neither finds the run.
		Task canceledTask = null;
		/* attempt to cancel on WorkerNode */
		if ( BUServer.isControlServer() ) {
			try {
				TaskRun taskRun = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetByPK( taskRunID );
				if ( taskRun.getClusterNodeID() != null ) {
					ClusterNode node = taskRun.getClusterNode();
					if ( node.getClusterNodeStatus().isUp() ) {
						try {
							canceledTask = node.getWorkerServerClient().cancelTask( taskRunID, taskType, taskName, reason, force );
						} catch (ServerException e) {
							throw new CronException( STRINGS[110] + 
									( ( e.getMessage() != null )? e.getMessage() : "" ) + STRINGS[3] + taskRunID + "", e );
						}
					}
				}
			} catch (OMNotFoundException onf) {
			}
		}
		
		if ( canceledTask != null ) { 
			return canceledTask;
		}
		Rx queue = getQueueForType( taskType, taskName );
		synchronized (queue) {
			canceledTask = cancelLocalTask( taskRunID, taskType, taskName, reason );
			if ( canceledTask == null ) {
				canceledTask = cancelTaskFallback( taskRunID, taskType, taskName, reason, force );
			}
		}
		
		return canceledTask;
	}
	
	protected Task cancelLocalTask( final long taskRunID, final int taskType, final String taskName, final String reason ) throws OMException, CronException {
		// A task found among the pending ones has not started, so it is finished here in state 4
		// with the reason at ERROR level and critical cleanup.
		Task taskToCancel = removeTaskFromQueue( taskRunID, taskType, taskName );
		if( log.isDebugEnabled() ) {
			if( taskToCancel == null ) {
				log.debug( STRINGS[121] + taskRunID + "" );
			} else {
				log.debug( STRINGS[120] + taskRunID + "" );
			}
		}
		if ( taskToCancel != null ) {
			if ( log.isDebugEnabled() ) { log.debug( STRINGS[0] + taskToCancel + STRINGS[4] + STRINGS[3] + taskRunID + "" ); }
			markTaskRunFailed( taskToCancel.getTaskRun(), taskToCancel, true, 4, Level.ERROR, reason);									
		}
		return taskToCancel;
	}
	
	protected Task cancelTaskFallback( final long taskRunID, final int taskType, final String taskName, final String reason, final boolean force) throws OMException {
		// Overridable hook; here it signals the running task through abortTaskRun.
		return abortTaskRun( taskRunID, reason, force );
	}
	
	private Task cancelTaskOnAnyWorker( final long taskRunID, final int taskType, final String taskName, final String reason, final boolean force) throws OMException {
		Task canceledTask = null;
		try {
			Records nodes = PeerClientFactory.getPeerClientFactory().getClusterNodePeerClient().doGetAllByServerType( ServerType.WORKER_SERVER, 0, Integer.MAX_VALUE );
			for ( Object record : nodes ) {
				ClusterNode node = (ClusterNode) record;
				try {
					canceledTask = node.getWorkerServerClient().cancelTask( taskRunID, taskType, taskName, reason, force );
				} catch (ServerException e) {
				}
				if ( canceledTask != null ) {
					break;
				}
			}
		}catch (OMNotFoundException e) {}
		return canceledTask;
	}
	
	private Task abortTaskRun( final long taskRunID, final String reason, final boolean force ) throws OMException {
		// Only affects tasks registered in runningTasks. The run is saved in state 4 before the
		// signal is raised, and force chooses SigKill over SigStop, both carrying the reason. The
		// task stays registered until completeTask removes it.
		Task taskToAbort = getRunningTask( taskRunID );
		if ( taskToAbort != null ) {
			if ( log.isDebugEnabled() ) { log.debug( STRINGS[0] + taskToAbort + STRINGS[4] + STRINGS[3] + taskRunID + "" ); }
						
			/* update run state */
			taskToAbort.getTaskRun().setRunState( 4 );
			taskToAbort.getTaskRun().setStatusMessage( STRINGS[2] );
			taskToAbort.getTaskRun().save();

			if ( force ) {
				taskToAbort.getSignal().setSigKill( reason );
			} else {
				taskToAbort.getSignal().setSigStop( reason );
			}
		}
		if( log.isDebugEnabled() ) {
			if( taskToAbort == null ) {
				log.debug( STRINGS[1] + runningTasks + STRINGS[3] + taskRunID + "" );
			} else {
				log.debug( STRINGS[5] + taskRunID + "" );
			}
		}

		return taskToAbort;
	}
	
	protected Task getRunningTask( final long taskRunID ) {
		// Null when no task is registered under the run ID.
		return (Task)runningTasks.get( Long.valueOf( taskRunID ) );
	}
	
	protected Task removeTaskFromQueue( final long taskRunID, final int taskType, final String taskName ) throws CronException {
		// Collects into tmp each task returned by queue.Ra(0L) while queue.Rb() is non-null, then
		// passes every collected task back through queue.Ra in the same order except those whose
		// run ID matches, and returns the match (the last one if several match). An
		// InterruptedException retries that step. Callers must hold the pending object's monitor,
		// as cancelTask2 does, so startTaskOnQueue cannot interleave.
		Task task = null;
		Task queuedTask = null;
		Rx queue = getQueueForType( taskType, taskName );
		List<Task> tmp = new ArrayList<Task>();
		int countTemp = 0;
		while( queue.Rb() != null ) {
			try {
				tmp.add( countTemp, (Task)queue.Ra( 0L ) );
				countTemp++;
			}catch (InterruptedException ie) { }
		}
		while( tmp.size() > 0 ) {
			queuedTask = (Task) tmp.get(0);
			try {
				if( log.isDebugEnabled() ) {
					log.debug( STRINGS[162] + taskRunID + STRINGS[161] + queuedTask.getTaskRunID() + STRINGS[163] );
				}
				if( taskRunID == queuedTask.getTaskRunID() ) {
					task = queuedTask;
				}else {
					queue.Ra( queuedTask );
				}
				tmp.remove( 0 );
			}catch (InterruptedException ie) { }
		}
		return task;
	}
	
	public long cancelUnfinishedTasks( long exceptTaskRunID, final String reason, final boolean force) throws CronException {
		// Refused on a worker server. Cancels each unfinished run except exceptTaskRunID, always
		// with force false inside cancelTask2; this method's force only makes it wait afterwards.
		// The result counts runs canceled and still running right after: with 5 unfinished runs,
		// one excepted, 3 cancels returning a task and 2 of those still running, it returns 2. The
		// first CronException or OMException stops the loop and is rethrown with the run's name
		// and ID.
		if ( BUServer.isWorkerServer() ) {
			throw new CronException( STRINGS[38] + ServerType.WORKER_SERVER );
		}
		List<TaskRun> cancelList = new ArrayList<TaskRun>();
		Records records = null;
		TaskRun taskRun = null;
		long canceled = 0;
		try {
			records = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllUnfinished( 0, Integer.MAX_VALUE );
		} catch (OMNotFoundException onf) {
			records = new Records(); //- The same as no running tasks
		} catch (OMException omex) {
			throw new CronException( STRINGS[12], omex );
		}
		log.info( STRINGS[15] + records.size() + STRINGS[40] );
		for ( Object rec : records ) {
			taskRun = (TaskRun) rec;
			if ( exceptTaskRunID != taskRun.getTaskRunID() ) {
				try {
					if ( !taskRun.hasEnded() ) {
						if ( cancelTask2(taskRun.getTaskRunID(), taskRun.getTask().getTaskType(), taskRun.getTaskName(), reason, false ) != null ) {
							if ( isTaskRunning( taskRun.getTaskRunID() ) ) {
								cancelList.add( taskRun );
							}
						}
					}
				} catch (CronException e) {
					String taskRunMessage = e.getMessage();
					if ( taskRunMessage == null ) {
						taskRunMessage = "";
					}
					throw new CronException( STRINGS[14] + taskRun.getTaskName() + STRINGS[16] + taskRun.getTaskRunID() + STRINGS[8] + taskRunMessage, e );
				} catch (OMException e) {
					String taskRunMessage = e.getMessage();
					if ( taskRunMessage == null ) {
						taskRunMessage = "";
					}
					throw new CronException( STRINGS[14] + taskRun.getTaskName() + STRINGS[16] + taskRun.getTaskRunID() + STRINGS[8] + taskRunMessage, e );
				}
			}
		}
		canceled = cancelList.size();
		if ( force ) {
			List<TaskRun> filterList = new ArrayList<TaskRun>();
			log.info( STRINGS[10] + cancelList.size() + STRINGS[37] );
			// Polls isTaskRunning with no sleep or time limit and returns only after every listed
			// run has stopped; filterList keeps growing, and removeAll ignores entries already
			// removed.
			while ( cancelList.size() > 0 ) {
				for ( TaskRun cancelRun : cancelList ) {
					if ( !isTaskRunning( cancelRun.getTaskRunID() ) ) {
						filterList.add( cancelRun );
					}
				}
				cancelList.removeAll( filterList );
			}
			log.info( STRINGS[39] );
			return canceled;
		} else {
			return canceled;
		}
	}
	
	public long cancelTasksForHost( Host host, long exceptTaskRunID, final String reason, final boolean force) throws CronException {
		// Same flow as cancelUnfinishedTasks over every run of the host, with ended runs skipped
		// by hasEnded; here cancelTask2 gets force true, so running tasks receive SigKill, while
		// this method's force again only controls the wait.
		if ( BUServer.isWorkerServer() ) {
			throw new CronException( STRINGS[19] + ServerType.WORKER_SERVER );
		}
		List<TaskRun> cancelList = new ArrayList<TaskRun>();
		Records records = null;
		TaskRun taskRun = null;
		long canceled = 0;
		try {
			records = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllHost( host, 0, Integer.MAX_VALUE );
		} catch (OMNotFoundException onf) {
			records = new Records(); //- The same as no running tasks
		} catch (OMException omex) {
			throw new CronException( STRINGS[12], omex );
		}
		log.info( STRINGS[15] + records.size() + STRINGS[17] + host.getHostName() + STRINGS[9] );
		for ( Object rec : records ) {
			taskRun = (TaskRun) rec;
			if ( exceptTaskRunID != taskRun.getTaskRunID() ) {
				try {
					if ( !taskRun.hasEnded() ) {
						if ( cancelTask2(taskRun.getTaskRunID(), taskRun.getTask().getTaskType(), taskRun.getTaskName(), reason, true ) != null ) {
							if ( isTaskRunning( taskRun.getTaskRunID() ) ) {
								cancelList.add( taskRun );
							}
						}
					}
				} catch (CronException e) {
					String taskRunMessage = e.getMessage();
					if ( taskRunMessage == null ) {
						taskRunMessage = "";
					}
					throw new CronException( STRINGS[14] + taskRun.getTaskName() + STRINGS[16] + taskRun.getTaskRunID() + STRINGS[13] + host.getHostName() + STRINGS[8] + taskRunMessage, e );
				} catch (OMException e) {
					String taskRunMessage = e.getMessage();
					if ( taskRunMessage == null ) {
						taskRunMessage = "";
					}
					throw new CronException( STRINGS[14] + taskRun.getTaskName() + STRINGS[16] + taskRun.getTaskRunID() + STRINGS[13] + host.getHostName() + STRINGS[8] + taskRunMessage, e );
				}
			}
		}
		canceled = cancelList.size();
		if ( force ) {
			List<TaskRun> filterList = new ArrayList<TaskRun>();
			log.info( STRINGS[10] + cancelList.size() + STRINGS[11] + host.getHostName() + "" );
			// Same unbounded polling as in cancelUnfinishedTasks, limited to this host's canceled
			// runs.
			while ( cancelList.size() > 0 ) {
				for ( TaskRun cancelRun : cancelList ) {
					if ( !isTaskRunning( cancelRun.getTaskRunID() ) ) {
						filterList.add( cancelRun );
					}
				}
				cancelList.removeAll( filterList );
			}
			log.info( STRINGS[18] + host.getHostName() + "" );
			return canceled;
		} else {
			return canceled;
		}
	}
	
	
	public boolean isTaskRunning( long taskRunID ) {
		// On a control server, a run assigned to a cluster node is answered by that worker, and a
		// ServerException counts as not running. Runs without a node, and all runs on other server
		// types, are checked against the local map.
		if ( BUServer.isControlServer() ) {
			try {
				TaskRun taskRun = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetByPK( taskRunID );
				ClusterNode node = taskRun.getClusterNode();
				if ( node != null ) {
					return node.getWorkerServerClient().isInRunningTasks( taskRunID );
				}
			} catch( ServerException se ) {
				return false;
			}
		}
		return runningTasks.containsKey( Long.valueOf( taskRunID ) );
	}
	
	public double getQueueUtilization( final int type ) throws CronException{
		// Returns submitted/capacity, so 3 of 4 gives 0.75, or -1 when the queue is not accepting,
		// has capacity 0, submissions are closed or the server is unlicensed. Types 1 and 4 are
		// judged together through isAcceptingShared with the partner queue, the shared name and
		// count 4; an unknown type throws CronException from getQueue.
		double utilization = -1;
		TaskQueue queue = getQueue( type );
		double submitted = queue.getSubmittedCount();
		double capacity = queue.getCapacity();
		boolean isAccepting = false;
		
		switch( type ) {
		case 1:
			isAccepting = queue.isAcceptingShared(
					getQueue( 4 ),
					STRINGS[67], 4 );
			break;
		case 4:
			isAccepting = queue.isAcceptingShared(
					getQueue( 1 ),
					STRINGS[67], 4 );
			break;
		default:
			isAccepting = queue.isAccepting();
			break;
		}
		
		if( isAccepting && capacity != 0 && canSubmit() && LicenseManager.getInstance().isLicensed() ) {
			utilization = submitted/capacity;
		}
		return utilization;
	}
	
	
	public int recoverTasksOnNode( final ClusterNode node, final boolean force ) throws OMException {
		// Resubmits unfinished runs assigned to node that the worker does not report as running;
		// if the worker cannot be asked, force decides. Returns -1, not 0, when the node has no
		// unfinished runs.
		int recovered = 0;
		Records records;
		try {
			records = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllUnfinishedByClusterNode( node.getServerID(), 0, Integer.MAX_VALUE );
		}catch (OMNotFoundException omnfe) {
			return -1;
		}
		for ( Object rec : records ) {
			TaskRun taskRun = (TaskRun) rec;
			boolean recover = false;
			try {
				recover = !node.getWorkerServerClient().isInRunningTasks( taskRun.getTaskRunID() );
			}catch (ServerException e) {
				recover = force;
			}
			if ( recover ) {
				Task t = taskRun.getTask();
				// Runs past the queued stage get their host lock removed, a WARN note and the
				// runCleanup flag; queued runs are resubmitted unchanged.
				if ( !taskRun.isQueued() ) {
					if ( taskRun.getHost() != null ) {
						try {
							HostLockManagerClientFactory.getHostLockManagerClient().removeLock( taskRun.getHost().getHostID(), taskRun.getTaskRunID() );
						} catch (CronException ce) {
							String message = STRINGS[52] + 
									taskRun.getHost().getHostName() + ""
								+ STRINGS[66] + taskRun.getHostID().toString() + STRINGS[9] + STRINGS[3] + taskRun.getTaskRunID() + "";
							log.error( message, ce );
						}
						log.warn( STRINGS[64] + taskRun.getHost().getHostName() + 
								STRINGS[55] + taskRun.getHost().getHostID() + STRINGS[61] + 
								taskRun.getTask().getTaskType() + STRINGS[63] + STRINGS[58] + 
								node.getFullName() + STRINGS[57]
							+ STRINGS[3] + taskRun.getTaskRunID() + "" );
					} else {
						log.warn( STRINGS[56] + taskRun.getTask().getTaskType() + 
								STRINGS[63] + STRINGS[58] + 
								node.getFullName() + STRINGS[57]
							+ STRINGS[3] + taskRun.getTaskRunID() + "" );
					}
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( taskRun.getTaskRunID(), 30000, System.currentTimeMillis(), STRINGS[62] + node.getFullName() + "" );
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage( taskRun.getTaskRunID(), 30000, System.currentTimeMillis(), STRINGS[54] );
					t.setRunCleanup(true);
				}
				try {
					// recovered counts runs for which runTask did not throw, even if routing
					// returned -1; with 3 runs, one still running on the worker, two are
					// resubmitted and 2 is returned.
					runTask( t, taskRun );
					recovered++;
				}catch(Exception e ) {
					if ( taskRun.getHost() != null ) {
						log.error( STRINGS[53] + taskRun.getHost().getHostName() + STRINGS[55] + taskRun.getHost().getHostID() + STRINGS[65] + 
								taskRun.getTask().getTaskType() + STRINGS[9] + STRINGS[3] + taskRun.getTaskRunID() + "" );
					} else {
						log.error( STRINGS[59] + taskRun.getTask().getTaskType() + 
								STRINGS[9] );
					}
					
					String message = STRINGS[60];

					markTaskRunFailed( taskRun, t, true, -1, Level.WARN, message );
				}
			}
		}
		return recovered;
	}
	private boolean canSubmit() {
		// Requires both that shutdown has not set stopping and that the accepting switch is on;
		// startLocalTask, runLocalTask and getQueueUtilization check it.
		return ( !stopping && isAccepting() );
	}
	
	public void setAccepting( final boolean accepting ) {
		this.accepting.set( accepting );
	}
	
	public boolean isAccepting() {
		return this.accepting.get();
	}
}
