/*
 * Keeps one shared instance that accepts tasks from callers and from the Cron thread, records each
 * as a TaskRun, and either hands it to this server's own workers or forwards it to the worker node
 * that owns the host's storage pool. Six task types each have their own Rx, slot pool and
 * TaskWorker thread, and types 1 and 4 use SiblingTaskWorker so that each is paired with the
 * other's pool. A task that dispatchTask starts stays in runningTasks under its run ID until
 * unregisterTask removes it, releases its host lock and frees its slot. start brings up the
 * workers, resends runs left in the database and launches Cron, while shutdown stops workers,
 * kills tasks, shuts down worker nodes and joins Cron. Cancellation tries the owning worker node
 * first, then this server's Rx, then its running tasks.
 */
package com.dalralin.backup.server.cron;

import Ra.Ra.Ra.Ra.Ra.Ra.Rgd;
import Ra.Ra.Ra.Ra.Ra.Ra.Rx;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.LicenseChecker;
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
import com.dalralin.util.ExceptionUtil;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Cron Task Manager Class
 * 
 * The Cron Task Manager class loads {@link ScheduledTask} events from the database, and queues
 * them for execution at the scheduled time.
 * 
 * @see com.dalralin.backup.server.cron.Cron
 */
public class CronTaskManager
	implements TaskScheduler
{

	/**
	 * Encoded message texts, decoded once on class load.
	 */
	private static final String[] TEXT;

	/**
	 * Builds TEXT once, at class load, by passing every entry of encoded through decode in the
	 * same order, so TEXT[n] always comes from encoded[n]. The array has 175 entries, and the rest
	 * of the class reads indexes 0 to 174.
	 */
	static
	{
		String[] encoded = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for( int n = 0; n < encoded.length; n++ )
		{
			decoded[n] = decode(encoded[n]);
		}
		TEXT = decoded;
	}

	/**
	 * XOR-decode an encoded text.
	 */
	private static String decode(String s)
	{
		char[] cs = s.toCharArray();
		// Each character is XORed with one of five keys, chosen by its position modulo 5, so the
		// key sequence repeats every five characters. XOR undoes itself, so running the same
		// routine on its output gives back the input.
		for( int i = 0; i < cs.length; i++ )
		{
			int key;
			switch( i % 5 )
			{
				case 0:
					key = 88;
					break;
				case 1:
					key = 3;
					break;
				case 2:
					key = 30;
					break;
				case 3:
					key = 122;
					break;
				default:
					key = 82;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		// Interning makes equal decoded texts share one String instance.
		return new String(cs).intern();
	}

	private static Logger logger = Logger.getLogger(CronTaskManager.class.getName());

	/**
	 * start clears this flag and shutdown sets it. While it is set, canAcceptTasks refuses work
	 * and a second shutdown call returns at once.
	 */
	private boolean shutdownInProgress = false;

	/**
	 * Starts true, so a new instance accepts tasks. canAcceptTasks reads it together with
	 * shutdownInProgress, and setEnabled changes it.
	 */
	private AtomicBoolean enabled = new AtomicBoolean(true);

	/**
	 * Applied only when start creates the Cron thread, so setDaemonMode affects only threads
	 * started after the call.
	 */
	private boolean daemonMode = true;

	/**
	 * Singleton class instance.
	 */
	private static CronTaskManager instance = null;

	// OBJECT STATE

	/**
	 * Hash of all the currently running tasks. Keys are Task Run IDs
	 */
	private Rgd runningTasks = new Rgd();

	// QUEING

	private SlotPool slotPoolType0 = createPool(0, TEXT[98], 20);

	/**
	 * Types 1 and 4 get four slots each and are sized together. getQueueLoad and SiblingTaskWorker
	 * check each of them against the other's pool with the same limit of 4. Type 0 has the largest
	 * pool, with twenty slots.
	 */
	private SlotPool slotPoolType1 = createPool(1, TEXT[99], 4);

	private SlotPool slotPoolType4 = createPool(4, TEXT[101], 4);

	/**
	 * Types 2 and 5 get two slots each and type 3 gets three. These counts are the maxSlots values
	 * given to SimpleSlotPool.
	 */
	private SlotPool slotPoolType2 = createPool(2, TEXT[97], 2);

	private SlotPool slotPoolType5 = createPool(5, TEXT[100], 2);

	private SlotPool slotPoolType3 = createPool(3, TEXT[102], 3);

	/**
	 * There is one Rx per task type. getQueueForType maps a type number to its Rx. cancelTaskById
	 * and queueLocalTask both lock the Rx object itself.
	 */
	private Rx queueType0 = new Rx();
	private Rx queueType1 = new Rx();
	private Rx queueType4 = new Rx();
	private Rx queueType2 = new Rx();
	private Rx queueType5 = new Rx();
	private Rx queueType3 = new Rx();

	/**
	 * startWorkers builds each worker with its matching Rx and slot pool. A worker that is null or
	 * no longer alive is replaced the next time startWorkers runs.
	 */
	private TaskWorker workerType0;
	private TaskWorker workerType1;
	private TaskWorker workerType4;
	private TaskWorker workerType2;
	private TaskWorker workerType5;
	private TaskWorker workerType3;

	/**
	 * Cron thread. This thread handles management of ScheduledTasks
	 */
	private Cron cronThread;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private CronTaskManager()
	{
	}

	/**
	 * Create a new SlotPool
	 */
	private SlotPool createPool(int type, String title, int maxSlots)
	{
		// Called from field initializers, so all six pools exist before the constructor body runs.
		return new SimpleSlotPool(type, title, maxSlots);
	}

	/**
	 * Start all TaskWorker threads
	 */
	private synchronized void startWorkers()
	{
		// Each block checks for a null or dead worker, so calling start again leaves live workers
		// alone and only replaces threads that have ended. The static instance is passed rather
		// than this; once getInstance has run, the two are the same object.
		if( workerType0 == null || !workerType0.isAlive() )
		{
			workerType0 = new TaskWorker(instance, queueType0, slotPoolType0);
			workerType0.setName(TEXT[125]);
			workerType0.start();
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[118]);
			}
		}

		if( workerType1 == null || !workerType1.isAlive() )
		{
			// The type 1 worker gets the type 4 pool as its sibling, and the type 4 worker below
			// gets the mirror pairing. Both use the same sibling label and limit of 4 as
			// getQueueLoad.
			workerType1 = new SiblingTaskWorker(instance, queueType1, slotPoolType1,
					slotPoolType4, TEXT[99], 4);
			workerType1.setName(TEXT[126]);
			workerType1.start();
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[128]);
			}
		}

		if( workerType4 == null || !workerType4.isAlive() )
		{
			workerType4 = new SiblingTaskWorker(instance, queueType4, slotPoolType4,
					slotPoolType1, TEXT[99], 4);
			workerType4.setName(TEXT[124]);
			workerType4.start();
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[127]);
			}
		}

		if( workerType2 == null || !workerType2.isAlive() )
		{
			workerType2 = new TaskWorker(instance, queueType2, slotPoolType2);
			workerType2.setName(TEXT[120]);
			workerType2.start();
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[129]);
			}
		}

		if( workerType5 == null || !workerType5.isAlive() )
		{
			workerType5 = new TaskWorker(instance, queueType5, slotPoolType5);
			workerType5.setName(TEXT[123]);
			workerType5.start();
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[121]);
			}
		}

		if( workerType3 == null || !workerType3.isAlive() )
		{
			workerType3 = new TaskWorker(instance, queueType3, slotPoolType3);
			workerType3.setName(TEXT[122]);
			workerType3.start();
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[119]);
			}
		}

	}

	/**
	 * Get the instance of the singleton CronTaskManager.
	 * 
	 * @return CronTaskManager instance
	 */
	public static synchronized CronTaskManager getInstance()
	{

		// Synchronized on the class, so concurrent first calls still create only one instance.
		if( instance == null )
		{
			instance = new CronTaskManager();
		}
		return instance;
	}

	/**
	 * CronTaskManager start method. This method will begin processing
	 * {@link ScheduledTask}s.
	 */
	public synchronized void start()
			throws Exception
	{

		// Cleared first, so a start after a shutdown accepts tasks again.
		shutdownInProgress = false;
		// Only these three server roles run workers. Any other role gets no worker threads and no
		// global signal reset.
		if( BUServer.isControlServer() || BUServer.isWorkerServer()
				|| BUServer.isLoneServer() )
		{
			// Reset before the workers start. During shutdown, killAllTasks sets sigKill on this
			// same global signal.
			TaskSignal.getGlobalTaskSignal().reset();
			instance.startWorkers();
		}

		// Establish control sessions to the worker nodes
		if( BUServer.isControlServer() )
		{
			connectWorkerServers();
		}

		// Database recovery, the Cron thread and system task scheduling happen only on control and
		// lone servers.
		if( BUServer.isControlServer() || BUServer.isLoneServer() )
		{
			// Kill all tasks in the DB with pending status;
			Collection<TaskRun> pendingRuns = new Records();

			// local runs
			Collection<TaskRun> localRuns = new Records();

			// The results of the four lookups are combined and passed to cleanupTaskRuns, which
			// resends each run in cleanup mode. Each lookup returns an empty collection instead of
			// throwing when nothing matches.
			pendingRuns.addAll(getPendingTaskRuns());
			pendingRuns.addAll(getKilledTaskRuns());
			pendingRuns.addAll(getSuspendedTaskRuns());
			pendingRuns.addAll(getUnfinishedTaskRuns());
			// This will exclude queued tasks
			localRuns.addAll(getRunningTaskRuns());
			if( logger.isDebugEnabled() )
			{
				if( !pendingRuns.isEmpty() )
				{
					logger.debug(TEXT[74]);
				}
				else
				{
					logger.debug(TEXT[73]);
				}
			}
			// The cleanup pass runs before the restart pass, so the runs being cleaned up are
			// handed on before the runs in state 2 are restarted.
			cleanupTaskRuns(pendingRuns);

			// Restart any running tasks
			if( logger.isDebugEnabled() )
			{
				if( !localRuns.isEmpty() )
				{
					logger.debug(TEXT[75]);
				}
				else
				{
					logger.debug(TEXT[72]);
				}
			}
			// Runs in state 2 are resent by restartRuns without the cleanup flag.
			restartRuns(localRuns);

			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[71]);
			}
			// The Cron thread is created only after recovery has handed on its runs, and its
			// daemon flag comes from daemonMode.
			cronThread = new Cron(this, 2);
			cronThread.setName(TEXT[76]);
			cronThread.setDaemon(daemonMode);
			cronThread.start();

			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[70]);
			}
			// Schedule system tasks
			scheduleSystemTasks();
		}
	}

	/**
	 * Asks a live worker to stop and returns without waiting for its thread to end.
	 */
	private void stopWorker(TaskWorker worker)
	{
		if( worker != null && worker.isAlive() )
		{
			worker.requestShutdown();
		}
	}

	/**
	 * All six workers are asked to stop before Cron is touched. Cron is then shut down through its
	 * static method, and interruptWait is called on the instance through stopCron.
	 */
	private void stopWorkers()
	{
		stopWorker(workerType0);
		stopWorker(workerType1);
		stopWorker(workerType4);
		stopWorker(workerType2);
		stopWorker(workerType5);
		stopWorker(workerType3);

		// Shutdown cron thread
		Cron.shutdown();
		stopCron();
	}

	/**
	 * For each task that is still alive, logs an error, plus a second error when that task's
	 * signal exists but is not set. Then reports whether any task was alive. It changes no task.
	 */
	private boolean hasAliveTasks()
	{

		boolean aliveTask = false;

		Task task = null;
		Task[] rt = null;
		TaskSignal signal = null;

		rt = getRunningTasks();
		for( int i = rt.length - 1; i >= 0; i-- )
		{
			task = rt[i];
			if( task != null && task.isAlive() )
			{
				aliveTask = true;
				signal = task.getSignal();
				logger.error(TEXT[137]
						+ task.getTaskName() + TEXT[136] + task.getTaskRunID()
						+ TEXT[139]);
				if( signal != null && !signal.isSignalSet() )
				{
					logger.error(TEXT[138]
							+ task.getTaskName() + TEXT[136] + task.getTaskRunID()
							+ TEXT[135]);
				}
			}
		}

		return aliveTask;
	}

	/**
	 * With killTasks false it only reports whether any registered task is alive. With true it also
	 * calls killTask on each live one, so killAllTasks repeats the kill on every pass of its wait
	 * loop. Null entries are logged and skipped.
	 */
	private boolean killTasks(boolean killTasks)
	{

		boolean aliveTaskFound = false;

		Task task = null;
		Task[] runningTasks = null;

		runningTasks = getRunningTasks();

		for( int taskID = runningTasks.length - 1; taskID >= 0; taskID-- )
		{

			task = runningTasks[taskID];
			if( task == null )
			{
				logger.error(TEXT[14]);
				continue;
			}

			if( task.isAlive() )
			{
				aliveTaskFound = true;
				if( killTasks )
				{
					killTask(task);
				}
			}
		}

		return aliveTaskFound;
	}

	/**
	 * Returns after logging when the task or its signal is null. Otherwise it writes run state 8
	 * before setting sigKill. A failure to write the state is logged only at debug level, so the
	 * kill is still sent.
	 */
	private void killTask(Task task)
	{

		if( task == null )
		{
			logger.error(TEXT[153]);

			// This wasn't supposed to happen!!!
			return;
		}

		TaskSignal signal = task.getSignal();
		if( signal == null )
		{
			logger.error(TEXT[151]
					+ task.getTaskName() + TEXT[155] + task.getTaskRunID()
					+ TEXT[154]);
			// This wasn't supposed to happen!!!
			return;
		}

		// Update the run state to show that this task was killed
		try
		{
			task.getTaskRun().updateRunState(8);
		}
		catch( Exception e )
		{
			// Can safely ignore...
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[152]
						+ task.getTaskRunID() + TEXT[11]);
			}
		}

		// TEXT[96] is the same message that killAllTasks puts on the global signal.
		signal.setSigKill(TEXT[96]);
	}

	/**
	 * Sets the global signal first, then kills every registered task one by one so that each
	 * TaskRun record is updated, then waits for the tasks to end.
	 */
	private void killAllTasks(int maxTimeToWait)
			throws InterruptedException
	{

		// Signal the tasks to stop
		boolean tasksAreAlive = true;

		Task task = null;
		Task[] rt = null;

		int timeTillKill = maxTimeToWait;

		// Set sigKill to signal all tasks to immediately shutdown
		TaskSignal.getGlobalTaskSignal().setSigKill(TEXT[96]);

		// Call kill on all tasks so that DB status gets updated
		rt = getRunningTasks();
		for( int i = rt.length - 1; i >= 0; i-- )
		{
			task = rt[i];
			killTask(task);
		}

		// Wait for them to die
		timeTillKill = maxTimeToWait;
		// The loop checks for live tasks and sleeps 5 s after each check that finds one. With
		// 45000 it can sleep nine times (45000 / 5000), about 45 s. With 12000 it sleeps at 12000,
		// 7000 and 2000, so about 15 s. A value of 0 or less skips the wait.
		while( timeTillKill > 0 && killTasks(true) )
		{
			Thread.sleep(5000L);
			timeTillKill -= 5000;

		}

		// Either time expired or tasks are dead at this point
		tasksAreAlive = hasAliveTasks();
	}

	/**
	 * Starts one connector thread per worker-type cluster node and returns without waiting; all
	 * the threads share threadPool. An OMNotFoundException from the lookup ends the method
	 * quietly, and any other lookup failure is logged.
	 */
	public void connectWorkerServers()
	{
		Vector<Thread> threadPool = new Vector<Thread>();
		Thread connectThread = null;
		try
		{
			Collection<ClusterNode> nodes = PeerClientFactory.getPeerClientFactory().getClusterNodePeerClient().doGetAllByServerType(ServerType.WORKER_SERVER, 0, Integer.MAX_VALUE);
			for( ClusterNode node : nodes )
			{
				connectThread = WorkerNodeConnector.createConnectThread(node, threadPool);
				threadPool.add(connectThread);
				connectThread.start();
			}
		}
		catch( OMException e )
		{
			logger.error(TEXT[22]
					+ ServerType.WORKER_SERVER + TEXT[23], e);
		}
		catch( OMNotFoundException o )
		{
			// Can safely ignore.
		}
	}
	
	/**
	 * Looks up nodes the same way as connectWorkerServers but builds each thread with
	 * createShutdownThread; shutdown calls it on control servers. It returns only once threadPool
	 * is empty. Every created thread is given the vector and nothing in this method removes
	 * entries, so only those threads can empty it. The final loop spins without sleeping.
	 */
	public void connectWorkerServersAndWait()
	{
		Vector<Thread> threadPool = new Vector<Thread>();
		Thread connectThread = null;
		try
		{
			Collection<ClusterNode> nodes = PeerClientFactory.getPeerClientFactory().getClusterNodePeerClient().doGetAllByServerType(ServerType.WORKER_SERVER, 0, Integer.MAX_VALUE);
			for( ClusterNode node : nodes )
			{
				connectThread = WorkerNodeConnector.createShutdownThread(node, threadPool);
				threadPool.add(connectThread);
				connectThread.start();
			}
		}
		catch( OMException e )
		{
			logger.error(TEXT[22]
					+ ServerType.WORKER_SERVER + TEXT[23], e);
		}
		catch( OMNotFoundException o )
		{
			// Can safely ignore.
		}
		
		while(!threadPool.isEmpty()) {}
	}

	/**
	 * Synchronized with start, and the flag makes repeated calls return at once. Workers are
	 * stopped and tasks killed before worker nodes are told to shut down, and the Cron thread is
	 * joined last, so the call blocks until Cron ends. An interrupt during the kill wait or the
	 * join is logged and ends shutdown early, leaving shutdownInProgress set.
	 */
	public synchronized void shutdown(int maxTimeToWait)
	{

		// Safely return if we are already shutting down
		if( shutdownInProgress )
			return;

		try
		{
			shutdownInProgress = true;
			// Signal the threads to stop
			if( BUServer.isControlServer() || BUServer.isWorkerServer()
					|| BUServer.isLoneServer() )
			{
				stopWorkers();
				killAllTasks(maxTimeToWait);
			}

			// Shutdown worker nodes
			if( BUServer.isControlServer() )
			{
				connectWorkerServersAndWait();
			}

			// Shutdown CronThread
			if( (BUServer.isControlServer() || BUServer.isLoneServer())
					&& cronThread != null )
			{
				cronThread.join();
			}
		}
		catch( InterruptedException e )
		{
			logger.error(e.getMessage(), e);

		}
	}

	public void shutdownWithDefaultTimeout()
	{
		// 45000 ms is passed to killAllTasks as maxTimeToWait, which allows up to nine 5-second
		// sleeps.
		shutdown(45000);
	}

	public void setDaemonMode(boolean daemonMode)
	{
		this.daemonMode = daemonMode;
	}

	public void stopCron()
	{
		// Does nothing until start has created the Cron thread.
		if( cronThread != null )
		{
			cronThread.interruptWait();
		}
	}

	private TaskRun createTaskRun(Host host, Task task, ScheduledTask sourceTask,
			String runBy) throws Exception
	{
		TaskRun run = null;

		// The run starts in state 2 and keeps a reference to the source schedule. Only worker
		// servers stamp their own node ID on it here.
		run =
				new TaskRun(host, task, task.getTaskDescription(),
						2,
						TEXT[16],
						sourceTask);
		run.setRunBy(runBy);
		if( BUServer.isWorkerServer() )
		{
			run.setClusterNodeID(ClusterProperties.getInstance().getNodeID());
		}

		if( host != null )
		{
			// Refresh the host
			host.refresh();
			// The host is refreshed first. If it is deleted, or disabled and the task cannot run
			// for disabled hosts, the run is saved, set to state 4 at progress 100 with an error
			// log entry, and the task's critical cleanup runs. The exception thrown then makes
			// submitTask return -1.
			if( (!host.isEnabled() && !task.canRunForDisabledHost())
					|| host.isDeleted() )
			{
				if( logger.isDebugEnabled() )
				{
					logger.debug(TEXT[159]
							+ host.getHostName() + TEXT[148] + host.getHostID()
							+ TEXT[158] + TEXT[25] + run.getTaskRunID() + "");
				}
				run.save();
				run.setRunState(4);
				task.doCriticalCleanup();

				run.setTimeEnded();
				run.setProgress(100);
				PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
						Level.ERROR.toInt(), System.currentTimeMillis(),
						TEXT[156]);
				run.save();
				throw new Exception(TEXT[157]
						+ run.getTaskRunID() + "");
			}
		}
		run.save();

		return run;
	}

	/**
	 * Used by the recovery passes. It attaches the existing TaskRun to the task and routes it with
	 * skipDupCheck true, so runLocally skips its duplicate check for recovered runs.
	 */
	private void runTask(Task task, TaskRun run)
			throws Exception
	{
		Host host = run.getHost();
		task.setTaskRun(run);
		if( isDispatchable(task, host) )
		{
			dispatchToWorker(run, host, task, run.getScheduledTask(), true);
		}
		else
		{
			runLocally(run, host, task, run.getScheduledTask(), true);
		}
	}

	private boolean isDispatchable(Task task, Host host)
	{
		// Only a control server forwards tasks. A task is forwarded only if it is not local-only
		// and either has a host or is a DeleteHostTask, whose host dispatchToWorker looks up from
		// the task itself. Everything else, including all work on lone and worker servers, runs on
		// this server.
		return BUServer.isControlServer() && !isLocalOnlyTask(task)
				&& (host != null || DeleteHostTask.class.isAssignableFrom(task.getClass()));

	}

	private boolean isLocalOnlyTask(Task task)
	{
		// SendEmailReportForHostTask and HostLogCleanupTask always stay on this server.
		// HostInitTask stays local unless the system property named by TEXT[40] parses as true;
		// TEXT[41] is the default used when the property is not set.
		if( SendEmailReportForHostTask.class.isAssignableFrom(task.getClass())
				|| HostLogCleanupTask.class.isAssignableFrom(task.getClass()) ) { return true; }
		if( HostInitTask.class.isAssignableFrom(task.getClass()) ) { return !Boolean.parseBoolean(System.getProperty(TEXT[40],
				TEXT[41])); }
		return false;

	}

	/**
	 * Start a local Task
	 */
	private long queueLocalTask(Host host, Task t, Rx queue)
			throws Exception
	{

		if( logger.isDebugEnabled() )
		{
			logger.debug(TEXT[116]
					+ t.getTaskName() + TEXT[25]
					+ t.getTaskRun().getTaskRunID() + "");
		}

		TaskRun run = t.getTaskRun();
		if( !BUServer.isWorkerServer() )
		{
			// Assign this task run to this control server since it will be executed right now
			try
			{
				// Clearing the cluster node is how a run is marked as executed here on non-worker
				// servers. A failure is logged as fatal, and the task is still queued.
				run.updateClusterNode(null);
			}
			catch( OMException e )
			{
				logger.fatal(TEXT[115]
						+ run.getTaskRunID()
						+ TEXT[11], e);
			}
			catch( OMNotFoundException e )
			{
				logger.fatal(TEXT[115]
						+ run.getTaskRunID()
						+ TEXT[11], e);
			}
		}

		// Update state so caller knows task was submitted
		run.updateProgress(-1);
		// Progress -1 and run state 2 are written before the task reaches queue.Ra, so the
		// database shows the submission before any worker sees the task.
		run.updateRunState(2);
		// Marks the task as primary, so unregisterTask will later release its host lock and its
		// slot.
		t.setSeconaryTask(false);

		if( logger.isDebugEnabled() )
		{
			logger.debug(TEXT[117]
					+ t.getTaskName() + TEXT[25] + run.getTaskRunID()
					+ "");
		}

		// The hand-off holds the Rx's own monitor, the same one cancelTaskById holds while it
		// searches. So this method cannot add a task while a search is in progress.
		synchronized( queue )
		{
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[113]
						+ t.getTaskName() + TEXT[25] + run.getTaskRunID()
						+ "");
			}
			queue.Ra(t);
		}

		if( logger.isDebugEnabled() )
		{
			logger.debug(TEXT[114]
					+ t.getTaskName() + TEXT[25] + run.getTaskRunID()
					+ "");
		}
		// The run ID is the success value; runLocally returns -1 instead when it fails the run.
		return run.getTaskRunID();
	}

	/**
	 * Start a Task.
	 * 
	 * @param t
	 *            A Task to run
	 */
	protected int startTask(Task t)
	{
		// Returns dispatchTask's result code and, unlike tryStartTask, takes no slot.
		return dispatchTask(t, false);
	}

	/**
	 * Start a Task, and take a slot from its slot pool if it was dispatched.
	 * 
	 * @param t
	 *            A Task to run
	 * @return boolean False if the host lock could not be acquired. True otherwise.
	 * @throws CronException
	 */
	public boolean tryStartTask(Task t)
			throws CronException
	{
		// Only code 0 means the task thread was started, and only then is a slot taken. Code 2, a
		// host lock held by another run, gives false so the caller can try again later. Codes 1, 3
		// and 4 give true.
		int dispatchResult = dispatchTask(t, false);
		if( dispatchResult == 0 )
		{
			// Take the slot for the dispatched task
			getSlotPoolForType(t.getTaskType()).acquireSlot();
		}
		return dispatchResult != 2;
	}

	/**
	 * Run a secondary task
	 */
	public TaskRun runSecondaryTask(Host host, Task t, ScheduledTask srcTask,
			String runBy, UUID clusterNodeId)
			throws InterruptedException, OMException
	{

		// Create a task run representing this task
		TaskRun run = null;
		// The run is saved with the caller's cluster node ID. The task is marked secondary, so
		// dispatchTask skips the host lock and unregisterTask releases neither a lock nor a slot
		// for it.
		run = new TaskRun(host, t, t.getTaskDescription(), 2, TEXT[16], srcTask);
		run.setRunBy(runBy);
		run.setClusterNodeID(clusterNodeId);
		run.save();
		t.setSeconaryTask(true);
		t.setTaskRun(run);

		// The duplicate and lock checks are skipped, and the caller then blocks on join until the
		// task ends.
		dispatchTask(t, true);

		// Wait for the task to complete before continuing
		t.join();
		return run;

	}

	/**
	 * Returns 0 when the task thread was started and 3 when the manager is not accepting tasks.
	 * Returns 1 when the server is unlicensed and the task is neither a DeleteTask nor a
	 * SendEmailReportTask. Returns 2 when the host lock is held by another run, and 4 when loading
	 * the host or taking the lock throws.
	 */
	private int dispatchTask(Task t, boolean skipDupCheck)
	{

		if( !canAcceptTasks() )
		{
			return 3;
		}

		Host host = null;
		LicenseChecker lc = LicenseChecker.getInstance();
		boolean taskDispatched = false;

		TaskRun taskRun = t.getTaskRun();

		if( !lc.isLicensed() && isNonDeleteTask(t) )
		{
			try
			{
				PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(t.getTaskRun().getTaskRunID(),
						Level.FATAL.toInt(), System.currentTimeMillis(),
						TEXT[144]);

				// An unlicensed run is closed here with state -1 and progress 100, and a fatal
				// entry is written to its log. A ServerException while doing so is logged, and
				// code 1 is still returned.
				taskRun.setRunState(-1);
				taskRun.setTimeEnded();
				taskRun.setProgress(100);
				taskRun.save();

			}
			catch( ServerException oe )
			{
				logger.error(TEXT[149]
						+ taskRun.getTaskRunID() + "", oe);
			}
			return 1;
		}

		try
		{
			// See if we need a task lock to run this task. Some tasks can run in parallel with
			// others


			if( !skipDupCheck && t.needsTaskLock() )
			{
				// Get a task lock for the host we are about to perform a backup
				try
				{
					// The host is reloaded by ID. The lock is keyed by host ID and owned by this
					// run ID, and unregisterTask later removes it with the same pair.
					host =
							PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByPK(t.getTaskRun().getHost().getHostID());

					// See if we can get a lock for this host_id
					if( !HostLockManagerClientFactory.getHostLockManagerClient().addLock(host.getHostID(),
							taskRun.getTaskRunID()) )
					{
						if( logger.isDebugEnabled() )
						{
							logger.debug(TEXT[140]
									+ host.getHostName() + TEXT[148]
									+ host.getHostID() + TEXT[147]
									+ TEXT[25] + taskRun.getTaskRunID() + "");
						}
						return 2;
					}
				}
				catch( Exception e )
				{

					// host is non-null here only when the lookup succeeded and the lock call
					// threw, so this branch is the one whose message names the host.
					if( host != null )
					{
						// Couldn't find host
						logger.error(TEXT[146]
								+ host.getHostName() + TEXT[148] + host.getHostID()
								+ TEXT[143] + TEXT[25] + taskRun.getTaskRunID() + "", e);
						return 4;
					}

					// Couldn't find host
					logger.error(TEXT[145]
							+ taskRun.getHostID() + TEXT[143] + TEXT[25]
							+ taskRun.getTaskRunID() + "", e);
					return 4;
				}

			}

			// Add this task to the list of currently running tasks
			runningTasks.put(new Long(taskRun.getTaskRunID()), t);

			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[150]
						+ t.getTaskRunID());
			}
			// Jump into the task
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[142]
						+ t.getTaskName() + TEXT[141] + Calendar.getInstance().getTime()
						+ "" + TEXT[25] + taskRun.getTaskRunID() + "");
			}

			// The task is registered before its thread starts, so it is in runningTasks, and
			// isTaskRunActive reports it, from the moment it can run.
			t.start();
			taskDispatched = true;
			return 0;
		}
		finally
		{
			// Something failed, make sure to remove the task
			if( !taskDispatched )
			{
				// On the early returns with codes 2 and 4 the task was never added to
				// runningTasks, so unregisterTask finds nothing and releases no lock or slot. Only
				// a failure after registration, such as start throwing, releases them here.
				unregisterTask(taskRun.getTaskRunID());
			}
		}
	}

	private boolean isNonDeleteTask(Task t)
	{
		// True for every task except DeleteTask, SendEmailReportTask and their subclasses; only
		// those two kinds pass the licence check in dispatchTask.
		return !(DeleteTask.class.isAssignableFrom(t.getClass()) || SendEmailReportTask.class.isAssignableFrom(t.getClass()));
	}

	/**
	 * Find the queue for the passed Task, and return a reference to it.
	 * 
	 * Note, this method does not lock the queue.
	 * 
	 * @param t
	 *            A Task to find the queue for.
	 * @throws CronException
	 *             if the task cannot be queued (i.e., an unknown task type)
	 * @return The queue for the task's type
	 */
	private Rx getQueueForTask(Task t)
			throws CronException
	{

		return getQueueForType(t.getTaskType(), t.getTaskName());
	}

	/**
	 * Find the queue for the passed task type, and return a reference to it.
	 * 
	 * Note, this method does not lock the queue.
	 * 
	 * @param taskType
	 *            The task type to find the queue for.
	 * @param taskStringType
	 *            The task name, used in the error message.
	 * @throws CronException
	 *             if the task cannot be queued (i.e., an unknown task type)
	 * @return The queue for the task type
	 */
	private Rx getQueueForType(int taskType, String taskStringType)
			throws CronException
	{

		// Each known type maps to its own Rx. Any other number is logged as fatal and raised as
		// CronException, which runLocally turns into a failed run with state -1 and cancelTaskById
		// passes to its caller.
		if( taskType == 0 )
		{
			return queueType0;
		}
		else if( taskType == 1 )
		{
			return queueType1;
		}
		else if( taskType == 2 )
		{
			return queueType2;
		}
		else if( taskType == 5 )
		{
			return queueType5;
		}
		else if( taskType == 3 )
		{
			return queueType3;
		}
		else if( taskType == 4 )
		{
			return queueType4;
		}
		else
		{
			String err =
					TEXT[110]
							+ taskType + TEXT[111] + taskStringType + TEXT[11];
			logger.fatal(err);
			throw new CronException(err);
		}
	}

	public boolean skipIfDuplicate(Host host, Task t, ScheduledTask srcTask)
			throws OMException
	{
		TaskRun run = t.getTaskRun();

		// The running tasks are checked first, and the database is queried only when no running
		// task matches. A duplicate closes this run with state 4 and a warning, without critical
		// cleanup.
		if( isDuplicateTask2(host, t, srcTask) || isDuplicateInDatabase(host, t, srcTask) )
		{
			failRun(run, t, false, 4, Level.WARN, TEXT[174]);
			return true;
		}

		return false;
	}

	private boolean isDuplicateInDatabase(Host host, Task t, ScheduledTask srcTask)
			throws OMException
	{
		boolean duplicateTask = false;

		int claimCount = 0;

		Collection<TaskRun> dbRuns;

		TaskRun run = t.getTaskRun();

		try
		{
			dbRuns =
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllByTaskAndRunStateNotSameTaskRun(srcTask,
							2, run, 0, 2);
			// Any result from the query counts as a duplicate; only OMNotFoundException means none
			// was found. The returned collection itself is not examined, and other OMExceptions
			// reach the caller.
			duplicateTask = true;
		}
		catch( OMNotFoundException oe )
		{
			duplicateTask = false;
		}

		if( duplicateTask )
		{
			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
					Level.WARN.toInt(), System.currentTimeMillis(),
					TEXT[112]);
		}

		return duplicateTask;
	}

	public boolean isDuplicateTask2(Host host, Task t, ScheduledTask srcTask)
			throws OMException
	{
		// Checks only this server's registered tasks.
		return isDuplicateLocal(host, t, srcTask);
	}

	private boolean isDuplicateLocal(Host host, Task t, ScheduledTask srcTask)
			throws OMException
	{
		TaskRun run = t.getTaskRun();
		boolean duplicateTask = false;
		Task[] rt = null;
		rt = getRunningTasks();
		for( int i = 0; i < rt.length; i++ )
		{
			// Tasks whose run has no schedule are skipped. srcTask must be non-null, because its
			// ID is compared directly. runLocally calls this before queuing the task, and only
			// dispatchTask adds to runningTasks, so the run being checked is not yet registered
			// here.
			if( rt[i].getTaskRun().getScheduledTask() != null )
			{
				if( rt[i].getTaskRun()
						.getScheduledTask()
						.getScheduledTaskID()
						.equals(srcTask.getScheduledTaskID()) )
				{
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
							Level.WARN.toInt(), System.currentTimeMillis(),
							TEXT[80]);
					duplicateTask = true;
					break;
				}
			}
		}
		return duplicateTask;
	}

	private boolean isDuplicateOnWorkers(Host host, Task t, ScheduledTask srcTask)
			throws OMException
	{
		TaskRun run = t.getTaskRun();
		boolean anyDups = false;
		for( ClusterNode node : ClusterMonitor.getInstance().getNodesByServerType(ServerType.WORKER_SERVER) )
		{
			if( !anyDups )
			{
				try
				{
					anyDups = node.getWorkerServerClient().isDuplicateTask(run, t, srcTask);
					if( logger.isDebugEnabled() )
					{
						logger.debug(TEXT[92]
								+ node.getFullName() + TEXT[91] + anyDups);
					}
				}
				catch( OMException oee )
				{
					throw oee;
				}
				catch( ServerException e )
				{
					String exText = e.getMessage();
					if( exText == null )
					{
						exText = "";
					}
					logger.error(TEXT[93]
							+ node.getFullName() + TEXT[58] + exText);
				}
			}
			else
			{
				break;
			}
		}
		return anyDups;
	}

	private void failRun(TaskRun run, Task task, boolean doCleanup, int newState, Level logLevel,
			String messages)
	{
		// Same as failRunWithCause, but with no throwable to log.
		failRunWithCause(run, task, doCleanup, newState, logLevel, messages, null);
	}

	private void failRunWithCause(TaskRun run, Task task, boolean doCleanup, int newState,
			Level logLevel, String messages, Throwable e)
	{
		// Logs at error level whatever logLevel is, then sets the new state and a status message
		// taken from it. logLevel is used only for the entry appended to the run's log.
		logger.error(messages + TEXT[25] + run.getTaskRunID() + "", e);
		run.setRunState(newState);
		run.setStatusMessage(run.getRunStateString());

		try
		{
			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
					logLevel.toInt(), System.currentTimeMillis(),
					messages);
			// The log entry is appended, cleanup runs if asked, and the run is ended at progress
			// 100 and saved, in that order. An OMException at any step is logged instead of
			// thrown, and the steps after it are skipped, so the run may stay unsaved.
			if( doCleanup )
			{

				task.doCriticalCleanup();
			}

			run.setTimeEnded();
			run.setProgress(100);
			run.save();
		}
		catch( OMException oe )
		{
			logger.error(TEXT[68]
					+ run.getTaskRunID() + "", oe);
		}
	}

	/**
	 * The checks run in a fixed order. An unknown type fails the run with state -1. A manager that
	 * is not accepting tasks fails it with state 4. Then, only for scheduled runs without
	 * skipDupCheck, a duplicate is closed by skipIfDuplicate. The result is the run ID from
	 * queueLocalTask, or -1 when the run was failed.
	 */
	public long runLocally(TaskRun run, Host host, Task t, ScheduledTask srcTask, boolean skipDupCheck)
	{
		if( logger.isDebugEnabled() )
		{
			logger.debug(TEXT[165] + t.getTaskName() + TEXT[25]
					+ run.getTaskRunID() + "");
		}
		Rx queue = null;
		try
		{
			queue = getQueueForTask(t);
		}
		catch( CronException x )
		{
			String errMsg = TEXT[164] + t.getTaskType();
			failRun(run, t, true, -1, Level.ERROR, errMsg);
			return -1;
		}

		if( !canAcceptTasks() )
		{
			String msg = TEXT[169];
			failRun(run, t, true, 4, Level.ERROR, msg);
			return -1;
		}

		if( srcTask != null )
		{
			if( !skipDupCheck )
			{
				if( logger.isDebugEnabled() )
				{
					logger.debug(TEXT[168] + t.getTaskName() + TEXT[25]
							+ run.getTaskRunID() + "");
				}
				try
				{
					// If the duplicate check itself throws, the error is logged and the task is
					// queued anyway.
					if( skipIfDuplicate(host, t, srcTask) ) { return -1; }
				}
				catch( Exception e )
				{
					logger.error(TEXT[170] + run.getTaskRunID() + "", e);
				}
				if( logger.isDebugEnabled() )
				{
					logger.debug(TEXT[167] + t.getTaskName() + TEXT[25]
							+ run.getTaskRunID() + "");
				}
			}
		}
		else
		{
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[171]
						+ run.getTaskRunID() + "");
			}
		}

		try
		{
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[172] + t.getTaskName() + TEXT[25]
						+ run.getTaskRunID() + "");
			}
			return queueLocalTask(host, t, queue);
		}
		catch( Exception e )
		{
			// A failure while queuing closes the run with state -1 after critical cleanup.
			String errMsg = TEXT[166] + t.getName() + TEXT[163];
			logger.error(errMsg + TEXT[25] + run.getTaskRunID() + "", e);

			failRun(run, t, true, -1, Level.ERROR, errMsg);
			return -1;
		}

	}

	/**
	 * Forwards a run to the worker node that owns the host's storage pool, reached through host,
	 * volume and pool. On any server other than a control server the run fails at once. Every
	 * failure closes the run with critical cleanup and returns -1, except the mismatched-ID case
	 * below.
	 */
	public long dispatchToWorker(TaskRun run, Host host, Task t, ScheduledTask srcTask,
			boolean skipDupCheck)
	{
		if( logger.isDebugEnabled() )
		{
			logger.debug(TEXT[62] + t.getTaskName() + TEXT[25] + run.getTaskRunID() + "");
		}

		if( !BUServer.isControlServer() )
		{
			String msg =
					TEXT[67]
							+ BUServer.getServerTypeAsString(ServerType.CONTROL_SERVER) + TEXT[52] + TEXT[63];
			failRun(run, t, true, -1, Level.ERROR, msg);
			return -1;
		}

		// For delete host tasks on a control server, pull out delete host, and dispatch
		if( DeleteHostTask.class.isAssignableFrom(t.getClass()) )
		{
			// A DeleteHostTask rebuilds the host UUID from the two halves it carries and loads the
			// host even if it is marked deleted. That host replaces any host passed in.
			UUID hostUUID =
					new UUID(((DeleteHostTask) t).getHostIDMost(), ((DeleteHostTask) t).getHostIDLeast());
			try
			{
				host = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByPKIncludeDeleted(hostUUID);
			}
			catch( OMException o )
			{
				String msg =
						TEXT[50] + hostUUID + TEXT[65] + TEXT[63];
				failRunWithCause(run, t, true, -1, Level.ERROR, msg, o);
				return -1;
			}
			catch( OMNotFoundException o )
			{
				String msg =
						TEXT[57] + hostUUID + TEXT[45] + TEXT[63];
				failRunWithCause(run, t, true, -1, Level.ERROR, msg, o);
				return -1;
			}
		}

		if( host != null )
		{
			ClusterNode node = null;
			node = host.getVolume().getStoragePool().getClusterNode();
			if( node == null )
			{
				String msg =
						TEXT[43]
								+ host.getHostName()
								+ TEXT[56]
								+ host.getHostID() + "";
				failRun(run, t, true, -1, Level.ERROR, msg);
				return -1;
			}
			// If this node is still managed by the control server, try to update it
			else if( DeleteTask.class.isAssignableFrom(t.getClass())
					&& ((DeleteTask) t).supportsOnlyDeleteFromDB()
					&& node.isDisconnected() )
			{
				String msg =
						node.getFullName()
								+ TEXT[61]
								+ t.getTaskName()
								+ TEXT[8] + host.getHostName() + TEXT[48];
				logger.warn(msg + TEXT[25] + run.getTaskRunID() + "");
				try
				{
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
							Level.WARN.toInt(), System.currentTimeMillis(),
							msg);
				}
				catch( OMException o )
				{
					logger.error(TEXT[64] + run.getTaskRunID() + "", o);
				}
				((DeleteTask) t).setOnlyDeleteFromDB(true);
				return runLocally(run, host, t, srcTask, skipDupCheck);

			}
			else if( !node.getClusterNodeStatus().isUp() )
			{
				// A node that is not up, outside the delete case above, fails the run, and the
				// message includes the node's status text.
				String msg =
						node.getFullName()
								+ TEXT[53]
								+ node.getClusterNodeStatus().getStatusAsString()
								+ TEXT[46] + t.getTaskName()
								+ TEXT[8] + host.getHostName() + "";
				failRun(run, t, true, -1, Level.ERROR, msg);
				return -1;
			}
			else
			{
				long response = 0L;

				String passPhrase = null;
				// Only a TaskForSet carries a passphrase. It is sent to the worker together with
				// the task's cleanup flag.
				if( t instanceof TaskForSet )
				{
					passPhrase = ((TaskForSet) t).getPassphrase();
				}

				try
				{
					try
					{
						// The node is written to the run both before and after queueTask. A
						// failure to write it is logged as fatal and does not stop the hand-off.
						run.updateClusterNode(node);
					}
					catch( OMException oe )
					{
						logger.fatal(TEXT[60]
								+ run.getTaskRunID() + TEXT[11], oe);
					}
					catch( OMNotFoundException onh )
					{
						logger.fatal(TEXT[60]
								+ run.getTaskRunID() + TEXT[11], onh);
					}
					response = node.getWorkerServerClient().queueTask(run, host, t, srcTask, skipDupCheck, passPhrase, t.isRunCleanup());

					// The worker must answer with this run's ID. Any other value returns -1
					// without failing the run here.
					if( response != run.getTaskRunID() ) { return -1; }

					String msg =
							TEXT[59]
									+ t.getTaskName()
									+ TEXT[8] + host.getHostName()
									+ TEXT[49] + node.getFullName() + "";
					logger.info(msg + TEXT[25] + run.getTaskRunID() + "");
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
							Level.INFO.toInt(), System.currentTimeMillis(),
							msg);
					try
					{
						run.updateClusterNode(node);
						// After the second update, the node's server ID is compared with the run's
						// cluster node ID. A mismatch is logged as fatal but still counts as
						// success.
						if( !node.getServerID().equals(run.getClusterNodeID()) )
						{
							logger.fatal(TEXT[51]
									+ node.getFullName() + TEXT[55]
									+ run.getTaskRunID() + TEXT[47]);
						}
					}
					catch( OMException oe )
					{
						logger.fatal(TEXT[54]
								+ node.getFullName() + TEXT[55]
								+ run.getTaskRunID() + TEXT[11], oe);
					}
					catch( OMNotFoundException onh )
					{
						logger.fatal(TEXT[54]
								+ node.getFullName() + TEXT[55]
								+ run.getTaskRunID() + TEXT[11], onh);
					}
					return run.getTaskRunID();
				}
				catch( ServerException e )
				{
					// A ServerException raised inside the outer try fails the run with state -1
					// after critical cleanup, and the worker's error text is added to the message.
					String errMsg =
							TEXT[66]
									+ t.getTaskName() + TEXT[8] + host.getHostName()
									+ TEXT[49] + node.getFullName() + TEXT[58]
									+ ExceptionUtil.getMessage(e);
					failRunWithCause(run, t, true, -1, Level.ERROR, errMsg, e);
					return -1;
				}
			}
		}
		else
		{
			// With no host and no DeleteHostTask, the run cannot be routed to a node and fails.
			String msg =
					TEXT[44]
							+ t.getTaskName();
			failRun(run, t, true, -1, Level.ERROR, msg);
			return -1;
		}
	}

	public long submitTask(Host host, Task t, ScheduledTask srcTask, boolean skipDupCheck,
			String runBy)
	{
		TaskRun run = null;

		try
		{
			// The run is created and saved before routing, so a task rejected later still leaves a
			// TaskRun record. A failure to create it is logged and returns -1.
			run = createTaskRun(host, t, srcTask, runBy);
			t.setTaskRun(run);
		}
		catch( Exception e )
		{
	        logger.error((TEXT[69] + t.getName()
					+ TEXT[11]),e);
			return -1;
		}
		if( isDispatchable(t, host) )
		{
			return dispatchToWorker(run, host, t, srcTask, skipDupCheck);
		}
		else
		{
			return runLocally(run, host, t, srcTask, skipDupCheck);
		}
	}

	public long submitUnscheduledTask(Task t, String runBy)
	{
		// With no host and no schedule, runLocally skips the duplicate check. On a control server
		// a task forwarded from here only goes to a worker when it is a DeleteHostTask.
		return submitTask(null, t, null, false, runBy);
	}

	public long submitHostTask(Host h, Task t, String runBy)
	{
		// There is no schedule, so runLocally skips the duplicate check for host tasks.
		return submitTask(h, t, null, false, runBy);
	}

	/**
	 * Submit a scheduled task for execution.
	 * 
	 * @param task
	 *            Scheduled task to execute
	 * @return resulting run ID
	 */
	public long submitScheduledTask(ScheduledTask task)
			throws CronException
	{

		try
		{
			// runBy is the schedule's last editor; submitScheduledTaskAs below differs only in
			// taking runBy from the caller. An OMException while reading the schedule becomes a
			// CronException.
			return submitTask(task.getHost(), task.getClonedTask(), task, false, task.getLastEditedBy());
		}
		catch( OMException o )
		{
			throw new CronException(TEXT[13], o);
		}
	}

	public long submitScheduledTaskAs(ScheduledTask task, String runBy)
			throws CronException
	{
		try
		{
			return submitTask(task.getHost(), task.getClonedTask(), task, false,
					runBy);
		}
		catch( OMException o )
		{
			throw new CronException(TEXT[13], o);
		}
	}

	/**
	 * Remove a task from the currently running tasks. Return true if the task is successfully
	 * removed.
	 * 
	 * @param taskRunID
	 *            Task Run ID of the task to remove
	 * @return true if the task was removed and its slot released
	 */
	public boolean unregisterTask(long taskRunID)
	{
		Host host = null;
		// The entry is removed before anything is released, so a second call for the same ID finds
		// nothing and returns false without releasing the lock or slot twice.
		Task removedTask = (Task) runningTasks.remove(new Long(taskRunID));

		if( removedTask != null )
		{
			if( !removedTask.isSeconaryTask() && removedTask.needsTaskLock() )
			{
				try
				{
					// The host is reloaded with deleted hosts included, so the lock is still
					// released after the host has been deleted. A failure is logged, and the slot
					// is still released.
					host =
							PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByPKIncludeDeleted(removedTask.getTaskRun()
									.getHost()
									.getHostID());
					// Release the lock
					HostLockManagerClientFactory.getHostLockManagerClient().removeLock(host.getHostID(),
							taskRunID);

				}
				catch( Exception e )
				{
					String msg =
							TEXT[109]
									+ (host != null ? ""
											+ host.getHostName() + "" : "")
									+ TEXT[33]
									+ removedTask.getTaskRun()
											.getHostID()
											.toString()
									+ TEXT[11] + TEXT[25] + taskRunID + "";
					logger.error(msg, e);
				}
			}

			// An unknown type makes releaseQueueSlot fail and unregisterTask return false. A
			// secondary task returns true without releasing anything.
			if( !removedTask.isSeconaryTask() && !releaseQueueSlot(removedTask) ) { return false; }

			return true;
		}

		return false;
	}

	/**
	 * Release the slot for the type taken
	 */
	private boolean releaseQueueSlot(Task t)
	{
		// Uses the same type-to-pool mapping as getSlotPoolForType. An unknown type releases
		// nothing and is logged as fatal.
		int taskType = t.getTaskType();
		if( taskType == 0 )
		{
			slotPoolType0.releaseSlot();
			return true;
		}
		if( taskType == 1 )
		{
			slotPoolType1.releaseSlot();
			return true;
		}
		if( taskType == 2 )
		{
			slotPoolType2.releaseSlot();
			return true;
		}
		if( taskType == 5 )
		{
			slotPoolType5.releaseSlot();
			return true;
		}
		if( taskType == 3 )
		{
			slotPoolType3.releaseSlot();
			return true;
		}
		if( taskType == 4 )
		{
			slotPoolType4.releaseSlot();
			return true;
		}

		logger.fatal(TEXT[134]
				+ taskType + TEXT[111] + t.getName() + TEXT[11]);
		return false;
	}

	/**
	 * The mapping must stay in step with releaseQueueSlot. Here an unknown type throws a
	 * CronException instead of returning false.
	 */
	private SlotPool getSlotPoolForType(int taskType)
			throws CronException
	{
		if( taskType == 0 )
		{
			return slotPoolType0;
		}

		if( taskType == 1 )
		{
			return slotPoolType1;
		}

		if( taskType == 2 )
		{
			return slotPoolType2;
		}

		if( taskType == 5 )
		{
			return slotPoolType5;
		}

		if( taskType == 3 )
		{
			return slotPoolType3;
		}

		if( taskType == 4 )
		{
			return slotPoolType4;
		}

		throw new CronException(TEXT[103] + taskType + "");
	}

	public Task[] getRunningTasks()
	{
		// Copies the values of runningTasks into a fresh array, so callers can loop over it while
		// entries are added or removed.
		LinkedList<Task> l = new LinkedList<Task>();
		Iterator<Task> i = null;

		// Get the list of running tasks
		for(Task t : (Collection<Task>) runningTasks.values())
		{
			l.add(t);
		}

		// Convert to an array, and return
		Task[] rts = new Task[l.size()];
		int n = 0;
		i = l.iterator();
		while( i.hasNext() )
		{
			rts[n] = (Task) i.next();
			n++;
		}
		return rts;
	}

	/**
	 * Cancel the task of the passed TaskRun.
	 */
	public Task cancelTaskRun(TaskRun taskToStop, String message, boolean hardKill)
			throws CronException, OMException
	{

		// The type comes from the run's Task, and the name from the run itself.
		return cancelTaskById(taskToStop.getTaskRunID(), taskToStop.getTask()
								.getTaskType(), taskToStop.getTaskName(), message, hardKill);

	}

	/**
	 * Cancel the passed Task.
	 */
	public Task cancelTask2(Task taskToStop, String message, boolean hardKill)
			throws CronException, OMException
	{

		return cancelTaskById(taskToStop.getTaskRunID(), taskToStop.getTaskType(), taskToStop.getTaskName(), message, hardKill);

	}

	/**
	 * Actual task cancellation method
	 */
	public Task cancelTaskById(long taskRunID, int taskType, String taskName, String message,
			boolean hardKill)
			throws CronException, OMException
	{

		// On a control server the run is loaded to find its node. If that node is up, the worker
		// is asked to cancel, and a ServerException from it becomes a CronException. A node that
		// is down, a run with no node, a null answer from the worker, or OMNotFoundException from
		// the lookup all fall through to local cancellation.
		Task task = null;

		// Try to cancel on cluster node
		if( BUServer.isControlServer() )
		{
			try
			{

				// First try to see which cluster node has this task
				TaskRun run;
				run = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetByPK(taskRunID);
				if( run.getClusterNodeID() != null )
				{
					ClusterNode node = run.getClusterNode();
					if( node.getClusterNodeStatus().isUp() )
					{
						try
						{
							task =
									node.getWorkerServerClient().cancelTask(taskRunID, taskType, taskName, message, hardKill);
						}
						catch( ServerException e )
						{
							throw new CronException(TEXT[42]
									+ ((e.getMessage() != null) ? e.getMessage() : "")
									+ TEXT[25] + taskRunID + "", e);
						}
					}
				}
			}
			catch( OMNotFoundException e )
			{
				// Not found or not cluster node to attempt load
			}
		}

		if( task != null )
		{
			// task was running on a remote worker node
			return task;
		}
		else
		{
			// task was not running on remote worker node
			// attempt local cancellation
			Rx queue = getQueueForType(taskType, taskName);
			// The Rx monitor is held across both local attempts, queued first and running second,
			// so queueLocalTask cannot add to this Rx in between.
			synchronized( queue )
			{
				task = cancelLocalTask(taskRunID, taskType, taskName, message);
				if( task == null )
				{
					task =
							cancelTaskInternal(taskRunID, taskType, taskName, message, hardKill);
				}
			}
			return task;
		}

	}

	protected Task cancelLocalTask(long taskRunID, int taskType, String taskName, String message)
			throws OMException, CronException
	{
		Task task = null;
		task = findQueuedTask(taskRunID, taskType, taskName);
		if( logger.isDebugEnabled() )
		{
			if( task == null )
			{
				logger.debug(TEXT[162]
						+ taskRunID + "");
			}
			else
			{
				logger.debug(TEXT[161]
						+ taskRunID + "");
			}
		}
		if( task != null )
		{
			// Set the DB record (useful for "cancel on cluster node")
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[106]
						+ task + TEXT[107] + TEXT[25] + taskRunID + "");
			}
			// The task never started, so no signal is sent. Its run is closed with state 4, the
			// caller's message and critical cleanup.
			failRun(task.getTaskRun(), task, true, 4, Level.ERROR, message);
		}
		return task;
	}

	protected Task cancelTaskInternal(long taskRunID, int taskType, String taskName, String message,
			boolean hardKill)
			throws OMException
	{
		// taskType and taskName are not used.
		return cancelRunningTask(taskRunID, message, hardKill);
	}

	private Task cancelTaskOnAnyWorker(long taskRunID, int taskType, String taskName, String message,
			boolean hardKill)
			throws OMException
	{
		Task task = null;
		try
		{
			// try to cancel on all nodes
			Collection<ClusterNode> nodes =
					PeerClientFactory.getPeerClientFactory().getClusterNodePeerClient().doGetAllByServerType(ServerType.WORKER_SERVER, 0, Integer.MAX_VALUE);
			for( ClusterNode node : nodes )
			{
				try
				{
					task =
							node.getWorkerServerClient().cancelTask(taskRunID, taskType, taskName, message, hardKill);
				}
				catch( ServerException e )
				{
				}
				if( task != null )
				{
					break;
				}
			}
		}
		catch( OMNotFoundException onh )
		{
			// nobody to cancel
		}
		return task;
	}

	private Task cancelRunningTask(long taskRunID, String message, boolean hardKill)
			throws OMException
	{
		Task task = getRunningTask(taskRunID);
		if( task != null )
		{
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[106]
						+ task + TEXT[107] + TEXT[25] + taskRunID + "");
			}
			// State 4 and a status message are saved before the signal is sent. hardKill chooses
			// sigKill; otherwise sigStop is set, in both cases with the caller's message. The
			// signal is used without a null check.
			task.getTaskRun().setRunState(4);
			task.getTaskRun().setStatusMessage(TEXT[108]);
			task.getTaskRun().save();
			if( hardKill )
			{
				task.getSignal().setSigKill(message);
			}
			else
			{
				task.getSignal().setSigStop(message);
			}
		}
		if( logger.isDebugEnabled() )
		{
			if( task == null )
			{
				logger.debug(TEXT[105]
						+ runningTasks + TEXT[25] + taskRunID + "");
			}
			else
			{
				logger.debug(TEXT[104]
						+ taskRunID + "");
			}
		}
		// Returns null when no registered task has this run ID.
		return task;
	}

	protected Task getRunningTask(long taskRunID)
	{
		return (Task) runningTasks.get(new Long(taskRunID));
	}

	protected Task findQueuedTask(long taskRunID, int taskType, String taskName)
			throws CronException
	{
		Task task = null;
		Task findMe = null;

		// Callers hold this Rx's monitor, as cancelTaskById does, so other code that uses the
		// monitor never sees the Rx half emptied.
		Rx queue = getQueueForType(taskType, taskName);

		ArrayList<Task> taskBuffer = new ArrayList<Task>();

		// copy it all to the buffer
		int bufferSize = 0;
		// Entries are taken out with Ra(0L) for as long as Rb() returns non-null, and collected in
		// taskBuffer in the order received. An InterruptedException just repeats the step.
		while( queue.Rb() != null )
		{
			try
			{
				taskBuffer.add(bufferSize, (Task) queue.Ra(0L));
				bufferSize++;
			}
			catch( InterruptedException e )
			{
				// Continue!
			}
		}

		while( taskBuffer.size() > 0 )
		{
			task = (Task) taskBuffer.get(0);
			try
			{

				if( logger.isDebugEnabled() )
				{
					logger.debug(TEXT[79]
							+ taskRunID + TEXT[78]
							+ task.getTaskRunID() + TEXT[77]);
				}

				// Entries go back through Ra(task) in buffer order, so the others keep their
				// order. Every entry with a matching ID is left out, and the last one matched is
				// returned. An InterruptedException retries the same entry, because remove(0) is
				// skipped.
				if( taskRunID == task.getTaskRunID() )
				{
					// found it, leave it out of the queue
					findMe = task;
				}
				else
				{
					queue.Ra(task);
				}
				taskBuffer.remove(0);
			}
			catch( InterruptedException e )
			{
				// Continue!
			}
		}

		return findMe;
	}

	/**
	 * Cancel all current task runs that do not have an end date
	 * 
	 * @param taskRun
	 * @param message
	 * @param waitForCancel
	 * @return number of cancelled tasks that were still active
	 * @throws CronException
	 */
	public long cancelUnfinishedRuns(long taskRun, String message, boolean waitForCancel)
			throws CronException
	{
		// Refused on worker servers. Every unfinished run except the one passed in is cancelled
		// with sigStop. The returned count includes only runs where something was cancelled and
		// that were still active right after.
		if( BUServer.isWorkerServer() )
		{
			throw new CronException(TEXT[132] + ServerType.WORKER_SERVER);
		}
		ArrayList<TaskRun> cancelledTasks = new ArrayList<TaskRun>();
		Collection<TaskRun> dbTasks = null;
		long tasksCancelled = 0;
		try
		{
			dbTasks = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllUnfinished(0, Integer.MAX_VALUE);

		}
		catch( OMNotFoundException oe )
		{
			// Ok to ignore
			dbTasks = new Records();
		}
		catch( OMException oe )
		{
			throw new CronException(TEXT[1], oe);
		}

		logger.info(TEXT[4]
				+ dbTasks.size() + TEXT[130]);

		// Example: of three unfinished runs, one ends before it is reached and one is still queued
		// locally. The queued one is taken out of its Rx and is not in runningTasks, so only the
		// third, running task is counted.
		for( TaskRun foundRun : dbTasks )
		{
			if( taskRun == foundRun.getTaskRunID() )
			{
				// don't cancel the current taskRun
				continue;
			}

			Task cancelled = null;
			try
			{
				if( !foundRun.hasEnded() )
				{
					long doGetTaskRunID = foundRun.getTaskRunID();
					Task foundTask = foundRun.getTask();
					int taskType = foundTask.getTaskType();
					String taskName = foundRun.getTaskName();
					cancelled =
							cancelTaskById(doGetTaskRunID, taskType, taskName, message, false);
					if( cancelled != null )
					{
						if( isTaskRunActive(foundRun.getTaskRunID()) )
						{
							cancelledTasks.add(foundRun);
						}
					}
				}
			}
			catch( CronException e )
			{
				String exMessage = e.getMessage();
				if( exMessage == null )
					exMessage = "";
				// A CronException or OMException for one run aborts the whole loop, so later runs
				// are not cancelled.
				throw new CronException(TEXT[6]
						+ foundRun.getTaskName()
						+ TEXT[5] + foundRun.getTaskRunID() + TEXT[7] + exMessage, e);
			}
			catch( OMException oe )
			{
				String exMessage = oe.getMessage();
				if( exMessage == null )
					exMessage = "";
				throw new CronException(TEXT[6]
						+ foundRun.getTaskName()
						+ TEXT[5] + foundRun.getTaskRunID() + TEXT[7] + exMessage, oe);
			}
		}

		tasksCancelled = cancelledTasks.size();

		if( waitForCancel )
		{
			// Now wait for all these cancelled tasks to disappear
			Collection<TaskRun> tasksToRemove = new ArrayList<TaskRun>();
			logger.info(TEXT[10]
					+ cancelledTasks.size() + TEXT[131]);

			// With waitForCancel, isTaskRunActive is polled with no pause until every counted run
			// is inactive. tasksToRemove keeps growing across passes, and removeAll simply ignores
			// entries that are already gone.
			while( cancelledTasks.size() > 0 )
			{
				for( TaskRun runToClean : cancelledTasks )
				{
					if( !isTaskRunActive(runToClean.getTaskRunID()) )
					{
						tasksToRemove.add(runToClean);
					}
				}
				cancelledTasks.removeAll(tasksToRemove);
			}
			logger.info(TEXT[133]);

		}

		return tasksCancelled;
	}

	/**
	 * Cancel all current task runs that do not have an end date for a particular {@code Host}.
	 * 
	 * @param host
	 *            The host to cancel unfinished tasks for.
	 * @param taskRunID
	 *            The taskRunID to ignore while cancelling tasks
	 * @param message
	 *            Status to display when canceled.
	 * @param waitForCancel
	 *            Whether or not to wait for each cancel to be actually finished.
	 * @return number of cancelled tasks that were still active
	 * @throws CronException
	 */
	public long cancelHostRuns(Host host, long taskRunID, String message, boolean waitForCancel)
			throws CronException
	{
		// Follows the same steps as cancelUnfinishedRuns, but covers every run of one host, and
		// running tasks get sigKill instead of sigStop.
		if( BUServer.isWorkerServer() )
		{
			throw new CronException(TEXT[0] + ServerType.WORKER_SERVER);
		}

		ArrayList<TaskRun> cancelledTasks = new ArrayList<TaskRun>();
		Collection<TaskRun> dbTasks = null;
		long tasksCancelled = 0;

		try
		{
			dbTasks = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllHost(host, 0, Integer.MAX_VALUE);

		}
		catch( OMNotFoundException oe )
		{
			// Ok to ignore
			dbTasks = new Records();
		}
		catch( OMException oe )
		{
			throw new CronException(TEXT[1], oe);
		}

		logger.info(TEXT[4]
				+ dbTasks.size() + TEXT[2] + host.getHostName() + TEXT[11]);

		for( TaskRun foundRun : dbTasks )
		{
			if( taskRunID == foundRun.getTaskRunID() )
			{
				continue;
			}

			Task cancelled = null;
			try
			{
				// The host lookup returns ended runs too, so hasEnded filters them out here.
				if( !foundRun.hasEnded() )
				{
					long doGetTaskRunID = foundRun.getTaskRunID();
					Task foundTask = foundRun.getTask();
					int taskType = foundTask.getTaskType();
					String taskName = foundRun.getTaskName();
					cancelled =
							cancelTaskById(doGetTaskRunID, taskType, taskName, message, true);
					if( cancelled != null )
					{
						if( isTaskRunActive(foundRun.getTaskRunID()) )
						{
							cancelledTasks.add(foundRun);
						}
					}
				}
			}
			catch( CronException e )
			{
				String exMessage = e.getMessage();
				if( exMessage == null )
					exMessage = "";
				throw new CronException(TEXT[6]
						+ foundRun.getTaskName()
						+ TEXT[5] + foundRun.getTaskRunID() + TEXT[8]
						+ host.getHostName() + TEXT[7] + exMessage, e);

			}
			catch( OMException oe )
			{
				String exMessage = oe.getMessage();
				if( exMessage == null )
					exMessage = "";
				throw new CronException(TEXT[6]
						+ foundRun.getTaskName()
						+ TEXT[5] + foundRun.getTaskRunID() + TEXT[8]
						+ host.getHostName() + TEXT[7] + exMessage, oe);

			}
		}

		tasksCancelled = cancelledTasks.size();

		if( waitForCancel )
		{
			// Now wait for all these cancelled tasks to disappear
			Collection<TaskRun> tasksToRemove = new ArrayList<TaskRun>();
			logger.info(TEXT[10]
					+ cancelledTasks.size() + TEXT[3] + host.getHostName() + "");

			while( cancelledTasks.size() > 0 )
			{
				for( TaskRun runToClean : cancelledTasks )
				{
					if( !isTaskRunActive(runToClean.getTaskRunID()) )
					{
						tasksToRemove.add(runToClean);
					}
				}
				cancelledTasks.removeAll(tasksToRemove);
			}
			logger.info(TEXT[9]
					+ host.getHostName() + "");

		}

		return tasksCancelled;
	}

	public boolean isTaskRunActive(long taskRunID)
	{
		// On a control server, a run assigned to a node is answered by that worker, and a
		// ServerException such as a timeout counts as inactive. Runs with no node, and all runs on
		// other servers, are checked against runningTasks. So a task still in an Rx and not yet
		// started counts as inactive.
		if( BUServer.isControlServer() )
		{
			try
			{
				TaskRun run = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetByPK(taskRunID);
				ClusterNode node = run.getClusterNode();
				if( node != null )
				{
					return node.getWorkerServerClient().isInRunningTasks(taskRunID);
				}
			}
			catch( ServerException o )
			{
				// this could be a timeout
				return false;
			}
		}
		return runningTasks.containsKey(new Long(taskRunID));
	}

	/**
	 * Return the fraction of task slots for the passed task type which are currently in use.
	 * 
	 * @param taskType
	 *            The task type to check the queue for
	 * @return The fraction of task slots currently in use, or -1 if the queue cannot take tasks.
	 */
	public double getQueueLoad(int taskType)
			throws CronException
	{
		// Returns active/max for the type's pool, or -1 when there is no capacity, the pool has
		// zero slots, the manager is not accepting tasks, or the server is unlicensed. For types 1
		// and 4 capacity is tested with hasCapacityWithSibling against the other pool. Example: 3
		// active of pool 0's 20 slots gives 0.15.
		SlotPool rq = getSlotPoolForType(taskType);
		double pct = 0.0;

		double active = rq.getActiveCount();
		double max = rq.getMaxCount();

		boolean hasSibling = false;
		switch( taskType )
		{
			case 4:
				hasSibling = rq.hasCapacityWithSibling(getSlotPoolForType(1), TEXT[99], 4);
				break;
			case 1:
				hasSibling = rq.hasCapacityWithSibling(getSlotPoolForType(4), TEXT[99], 4);
				break;
			default:
				hasSibling = rq.hasCapacity();
		}

		if( !hasSibling || max == 0 || !canAcceptTasks()
				|| !LicenseChecker.getInstance().isLicensed() )
		{
			pct = -1;
		}
		else
		{
			pct = (active / max);
		}

		return pct;
	}

	public int recoverNodeTasks(ClusterNode node, boolean clusterDown)
			throws OMException
	{
		TaskRun run;
		Task t;
		int taskRecovered = 0;
		boolean failed = false;

		Collection<TaskRun> runs;
		try
		{
			// Returns -1 when the node has no unfinished runs; otherwise it returns how many runs
			// were handed on again.
			runs = PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllUnfinishedByClusterNode(node.getServerID(), 0, Integer.MAX_VALUE);
		}
		catch( OMNotFoundException oe )
		{
			// No tasks to recover
			return -1;
		}

		for( TaskRun foundRun : runs )
		{
			failed = false;
			run = foundRun;
			try
			{
				// A run is taken over when the worker says it is not running it, or when the
				// worker cannot be reached and clusterDown is true. When the worker cannot be
				// reached and clusterDown is false, the run is left alone.
				if( !node.getWorkerServerClient().isInRunningTasks(run.getTaskRunID()) )
				{
					failed = true;
				}
			}
			catch( ServerException o )
			{
				if( clusterDown )
				{
					failed = true;
				}
			}
			if( failed )
			{
				t = run.getTask();
				// Queued runs are resent as they are. Any other run first has its host lock
				// released under its own run ID, gets warning log entries and the cleanup flag. A
				// CronException while releasing the lock is only logged.
				if( !run.isQueued() )
				{
					if( run.getHost() != null )
					{
						try
						{
							HostLockManagerClientFactory.getHostLockManagerClient().removeLock(run.getHost().getHostID(), run.getTaskRunID());
						}
						catch( CronException o )
						{
							String msg =
									TEXT[39]
											+ run.getHost().getHostName() + ""
											+ TEXT[33]
											+ run.getHostID().toString()
											+ TEXT[11] + TEXT[25] + run.getTaskRunID() + "";
							logger.error(msg, o);
						}
						logger.warn(TEXT[24]
								+ run.getHost().getHostName() + TEXT[31]
								+ run.getHost().getHostID() + TEXT[37]
								+ run.getTask().getTaskType() + TEXT[29] + TEXT[34]
								+ node.getFullName() + TEXT[30] + TEXT[25]
								+ run.getTaskRunID() + "");

					}
					else
					{
						logger.warn(TEXT[32]
								+ run.getTask().getTaskType() + TEXT[29] + TEXT[34]
								+ node.getFullName() + TEXT[30] + TEXT[25]
								+ run.getTaskRunID() + "");
					}
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
							Level.WARN.toInt(), System.currentTimeMillis(),
							TEXT[36]
									+ node.getFullName() + "");
					PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
							Level.WARN.toInt(), System.currentTimeMillis(),
							TEXT[35]);
					t.setRunCleanup(true);
				}

				try
				{
					// A run that cannot be resent is closed with state -1 after critical cleanup,
					// and recovery goes on with the next run.
					runTask(t, run);
					taskRecovered++;
				}
				catch( Exception e )
				{
					if( run.getHost() != null )
					{
						logger.error(TEXT[38]
								+ run.getHost().getHostName() + TEXT[31]
								+ run.getHost().getHostID() + TEXT[27]
								+ run.getTask().getTaskType() + TEXT[11] + TEXT[25]
								+ run.getTaskRunID() + "");
					}
					else
					{
						logger.error(TEXT[26]
								+ run.getTask().getTaskType() + TEXT[11]);
					}
					failRun(run, t, true, -1, Level.WARN,
							TEXT[28]);

				}
			}
		}
		return taskRecovered;
	}

	/**
	 * Each run gets two warning log entries and is then resent with its existing TaskRun through
	 * runTask, without the cleanup flag. A run that cannot be resent is failed with state -1 after
	 * critical cleanup. An OMException from the log appends stops the pass and propagates to
	 * start.
	 */
	private void restartRuns(Collection<TaskRun> cleanups)
			throws OMException
	{
		Task t = null;
		for( TaskRun run : cleanups )
		{
			if( run.getHost() != null )
			{
				logger.warn(TEXT[24]
						+ run.getHost().getHostName() + TEXT[31]
						+ run.getHost().getHostID() + TEXT[82]
						+ run.getTask().getTaskType() + TEXT[90]
						+ TEXT[89] + TEXT[25] + run.getTaskRunID() + "");

			}
			else
			{
				logger.warn(TEXT[88]
						+ run.getTask().getTaskType() + TEXT[90]
						+ TEXT[89] + TEXT[25] + run.getTaskRunID() + "");
			}
			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
					Level.WARN.toInt(), System.currentTimeMillis(),
					TEXT[84]);
			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
					Level.WARN.toInt(), System.currentTimeMillis(),
					TEXT[83]);
			t = run.getTask();

			try
			{
				runTask(t, run);
			}
			catch( Exception e )
			{
				if( run.getHost() != null )
				{
					logger.error(TEXT[87]
							+ run.getHost().getHostName() + TEXT[31]
							+ run.getHost().getHostID() + TEXT[27]
							+ run.getTask().getTaskType() + TEXT[11] + TEXT[25]
							+ run.getTaskRunID() + "");
				}
				else
				{
					logger.error(TEXT[85]
							+ run.getTask().getTaskType() + TEXT[11] + TEXT[25]
							+ run.getTaskRunID() + "");
				}
				failRun(run, run.getTask(), true, -1, Level.WARN,
						TEXT[86] + run.getTaskRunID() + "");
			}
		}

	}

	private Collection<TaskRun> getUnfinishedTaskRuns()
			throws OMException
	{
		try
		{
			// All five database lookups used by start turn OMNotFoundException into an empty
			// Records, so start can add their results together. Other OMExceptions propagate to
			// start.
			return PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllUnfinishedByState(-1,
					0, Integer.MAX_VALUE);
		}
		catch( OMNotFoundException oe )
		{
			// Ok to ignore
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[173]);
			}
			return new Records();
		}
	}

	private Collection<TaskRun> getSuspendedTaskRuns()
			throws OMException
	{
		try
		{
			return PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllUnfinishedByState(4,
					0, Integer.MAX_VALUE);
		}
		catch( OMNotFoundException oe )
		{
			// Ok to ignore
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[15]);
			}
			return new Records();
		}
	}

	private Collection<TaskRun> getPendingTaskRuns()
			throws OMException
	{
		try
		{
			return PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllByRunState(0, 0,
					Integer.MAX_VALUE);
		}
		catch( OMNotFoundException oe )
		{
			// Ok to ignore
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[12]);
			}
			return new Records();
		}
	}

	private Collection<TaskRun> getKilledTaskRuns()
			throws OMException
	{
		try
		{
			return PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllByRunState(8,
					0, Integer.MAX_VALUE);
		}
		catch( OMNotFoundException oe )
		{
			// Ok to ignore
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[81]);
			}
			return new Records();
		}
	}

	private void cleanupTaskRuns(Collection<TaskRun> cleanups)
			throws OMException
	{
		Task t = null;
		// Each run gets warning log entries and the cleanup flag, then is resent through runTask.
		// If resending throws, a warning is added to the run's log and it is saved with state -1,
		// without the critical cleanup that failRun would do.
		for( TaskRun run : cleanups )
		{
			if( run.getHost() != null )
			{
				logger.warn(TEXT[24]
						+ run.getHost().getHostName() + TEXT[31]
						+ run.getHost().getHostID() + TEXT[37]
						+ run.getTask().getTaskType() + TEXT[29]
						+ TEXT[95] + TEXT[25] + run.getTaskRunID()
						+ "");

			}
			else
			{
				logger.warn(TEXT[32]
						+ run.getTask().getTaskType() + TEXT[29]
						+ TEXT[95] + TEXT[25] + run.getTaskRunID()
						+ "");
			}

			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
					Level.WARN.toInt(), System.currentTimeMillis(),
					TEXT[94]);
			PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
					Level.WARN.toInt(), System.currentTimeMillis(),
					TEXT[35]);
			t = run.getTask();
			t.setRunCleanup(true);
			try
			{
				runTask(t, run);
			}
			catch( Exception e )
			{
				if( run.getHost() != null )
				{
					logger.error(TEXT[38]
							+ run.getHost().getHostName() + TEXT[31]
							+ run.getHost().getHostID() + TEXT[27]
							+ run.getTask().getTaskType() + TEXT[11] + TEXT[25]
							+ run.getTaskRunID() + "");
				}
				else
				{
					logger.error(TEXT[26]
							+ run.getTask().getTaskType() + TEXT[11] + TEXT[25]
							+ run.getTaskRunID() + "");
				}
				PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().appendLogMessage(run.getTaskRunID(),
						Level.WARN.toInt(), System.currentTimeMillis(),
						TEXT[28]);
				run.setRunState(-1);
				run.save();
			}
		}

	}

	private Collection<TaskRun> getRunningTaskRuns()
			throws OMException
	{
		try
		{
			return PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetAllByRunState(2, 0,
					Integer.MAX_VALUE);
		}
		catch( OMNotFoundException oe )
		{
			// Ok to ignore
			if( logger.isDebugEnabled() )
			{
				logger.debug(TEXT[160]);
			}
			return new Records();
		}
	}

	private void scheduleSystemTasks()
	{
		// Takes the scheduled tasks returned for flag value 2. For the first schedule whose task
		// class is exactly SystemQuotaCheckTask or LogCleanupTask, it submits the schedule if
		// enabled, or logs it if disabled. Removing the class means later schedules of that class
		// are ignored.
		ArrayList<Class<?>> systemTasks = new ArrayList<Class<?>>();
		systemTasks.add(SystemQuotaCheckTask.class);
		systemTasks.add(LogCleanupTask.class);

		try
		{
			Collection<ScheduledTask> tasks =
					PeerClientFactory.getPeerClientFactory().getScheduledTaskPeerClient().doGetByFlags(2,
							0, Integer.MAX_VALUE);
			for( ScheduledTask scheduledTask : tasks )
			{
				// Stops early once both classes have been found.
				if( systemTasks.isEmpty() )
				{
					break;
				}
				try
				{
					if( systemTasks.remove(scheduledTask.getTask().getClass()) )
					{
						if( scheduledTask.isEnabled() )
						{
							submitScheduledTask(scheduledTask);
							logger.info(TEXT[20]
									+ scheduledTask.getScheduledTaskName());
						}
						else
						{
							logger.info(scheduledTask.getScheduledTaskName()
									+ TEXT[21]);
						}
					}
				}
				catch( OMException e )
				{
					// An OMException for one schedule is logged and the loop goes on. A
					// CronException from submitting reaches the outer catch and ends the loop.
					logger.error(TEXT[17]
							+ scheduledTask.getScheduledTaskName() + "", e);
				}
			}
		}
		catch( OMException e )
		{
			logger.error(TEXT[19], e);
		}
		catch( OMNotFoundException e )
		{
			logger.error(TEXT[19], e);
		}
		catch( CronException e )
		{
			logger.error(TEXT[19], e);
		}
		// Any class still in the list had no matching schedule, or was not reached because the
		// lookup or a submit failed, and is logged as an error.
		for( Class<?> foundClass : systemTasks )
		{
			logger.error(TEXT[18] + foundClass);
		}
	}

	private boolean canAcceptTasks()
	{
		// Checked by dispatchTask, runLocally and getQueueLoad. shutdown and setEnabled(false)
		// each close it on their own.
		return !shutdownInProgress && isEnabled();
	}

	/**
	 * Set whether this server accepts tasks
	 * 
	 * @param enabled
	 *            True to accept tasks. False otherwise.
	 */
	public void setEnabled(boolean enabled)
	{
		// Running tasks are not affected. dispatchTask checks this flag too, so tasks that have
		// not yet been started through it are refused with code 3.
		this.enabled.set(enabled);
	}

	public boolean isEnabled()
	{
		return enabled.get();
	}
}
