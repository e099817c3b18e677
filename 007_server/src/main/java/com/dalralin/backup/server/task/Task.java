/*
 * Runs one server job on its own thread and records its lifecycle in a TaskRun. A caller hands
 * over the TaskRun through setTaskRun before start. run() then marks it started and calls the
 * subclass's executeTask; after an error or a raised TaskSignal it resets the signal and calls
 * cleanupTask. A DirtyException from either step queues a RepairDiskSafeTask through TaskManager
 * and retries the step once. The state helpers save the TaskRun but only log save failures, and
 * the outer finally passes the run ID to TaskManager.completeTask on every exit path.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.ErrorTraceFlags;
import com.dalralin.backup.server.cron.TaskManager;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer.DiskSafeId;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.util.ExceptionFormatter;
import com.dalralin.util.ServerException;

import java.io.Serializable;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class Task extends Thread implements Serializable, Cloneable
{
    private static Logger logger = Logger.getLogger(Task.class.getName());
    private static final long serialVersionUID = 1;
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_FAST_TASK = 0;
    public static final int TYPE_BACKUP_TASK = 1;
    public static final int TYPE_RESTORE_TASK = 2;
    public static final int TYPE_MAKE_FILE_LIST_TASK = 3;
    public static final int TYPE_SEED_BACKUP_TASK = 4;
    public static final int TYPE_RESTORE_FILES_TASK = 5;
    public static final String NAME;
    public static final String DESCRIPTION;
    public static final int TYPE = 0;
    /**
     * Persisted record of this run; it is null until setTaskRun is called, and every state helper
     * dereferences it.
     */
    protected transient TaskRun run;
    /**
     * Cached ID of run; -1 means no run is assigned, which run() treats as fatal.
     */
    protected transient long taskRunID;
    protected transient TaskSignal signal;
    /**
     * When true, run() skips executeTask and only performs cleanup.
     */
    protected transient boolean runCleanup;
    /**
     * Unlike the fields above it is not transient, so it survives serialization.
     */
    private boolean isSeconaryTask;
    /**
     * Message texts indexed by the methods below, built once in the static initializer and never
     * changed afterwards.
     */
    private static final String strings[];
    
    static
    {
        NAME = decode("");
        DESCRIPTION = decode("");
        String as[] = new String[28];
        for(int i = 0; i < as.length; i++)
            as[i] = decode("");
        strings = as;
    }

    // Reverses the XOR encoding applied to the string constants
    private static String decode(String s)
    {
        char ac[] = s.toCharArray();
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            // The key repeats every five characters: index 7 takes the case for 7 % 5 = 2, the
            // same key as index 2.
            switch(i % 5)
            {
            case 0:
                key = 119;
                break;

            case 1:
                key = 9;
                break;

            case 2:
                key = 115;
                break;

            case 3:
                key = 84;
                break;

            default:
                key = 66;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        // Interning lets equal decoded texts share one String instance.
        return new String(ac).intern();
    }

    public Task()
    {
        init();
    }

    /**
     * Resets the per-run fields to their unassigned values; signal and isSeconaryTask are left
     * untouched.
     */
    public void init()
    {
        run = null;
        taskRunID = -1L;
        runCleanup = false;
    }

    /**
     * Persistence failures are logged and swallowed, so a progress report never aborts the task.
     */
    protected void updateProgress(int i)
    {
        try
        {
            run.updateProgress(i);
        }
        catch(OMException omexception)
        {
            logger.error(strings[27], omexception);
        }
        catch(OMNotFoundException omnotfoundexception)
        {
            logger.error(strings[27], omnotfoundexception);
        }
    }

    /**
     * Callers of the state helpers cannot tell whether the new state was stored, because save
     * failures are only logged.
     */
    protected void saveTaskRun()
    {
        try
        {
            run.save();
        }
        catch(OMException omexception)
        {
            logger.error(strings[20], omexception);
        }
    }

    /**
     * Each state helper writes a run-state code and a status text, then saves. The queued and
     * started helpers also clear the end time so an earlier one does not linger.
     */
    protected void setStateQueued()
    {
        run.setRunState(2);
        run.setStatusMessage(strings[12]);
        run.setTimeEnded(null);
        saveTaskRun();
    }

    protected void setStateError()
    {
        run.setRunState(-1);
        run.setStatusMessage(strings[26]);
        saveTaskRun();
    }

    protected void setStateStarted()
    {
        run.setRunState(0);
        run.setStatusMessage(strings[15]);
        run.setTimeEnded(null);
        saveTaskRun();
    }

    protected void setStateFinishedOK()
    {
        run.setRunState(1);
        run.setStatusMessage(strings[14]);
        saveTaskRun();
    }

    /**
     * Stamps the end time and forces progress to 100 however far the task got. run() calls this on
     * every exit except a kill or an unassigned run.
     */
    protected void setProgressFinished()
    {
        run.setTimeEnded();
        run.setProgress(100);
        saveTaskRun();
    }

    public void setTaskRun(TaskRun taskrun)
    {
        // The assertion (checked only with -ea) allows replacing the TaskRun only when none is
        // set, the current one has ID -1, or both share the same ID.
        assert run == null || run.getTaskRunID() == -1L || run.getTaskRunID() == taskrun.getTaskRunID()
            : (new StringBuilder()).append(run.getTaskRunID()).append(strings[18]).append(taskrun.getTaskRunID()).toString();
        run = taskrun;
        taskRunID = run.getTaskRunID();
    }

    public void setRunCleanup(boolean flag)
    {
        runCleanup = flag;
    }

    public boolean isRunCleanup()
    {
        return runCleanup;
    }

    @Override
    public void run()
    {
        setName((new StringBuilder()).append(getTaskName()).append("").append(taskRunID).toString());
        if(logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append(strings[11]).append(taskRunID).append(strings[2]).toString());
        // Each run starts with a fresh TaskSignal, which the catch blocks and the finally below
        // inspect.
        signal = new TaskSignal();
        try
        {
            // Nothing is executed without an assigned run, yet the outer finally still passes this
            // ID to completeTask.
            if(run == null || taskRunID == -1L)
            {
                logger.fatal((new StringBuilder()).append(strings[11]).append(taskRunID).append(strings[6]).toString());
                return;
            }
            if(run.getHostID() != null)
            {
                try
                {
                    Host host = run.getHost();
                    logger.info(new TaskLog4JMsg(run.getTaskRunID(), (new StringBuilder()).append(strings[5]).append(run.getTaskName()).append(strings[8]).append(host.getHostName()).append(strings[7]).append(host.getHostID()).append("").toString()));
                }
                catch(OMException omexception)
                {
                    // A failed host lookup marks the run as error and stops before any execution.
                    fatalError(omexception);
                    return;
                }
            }
            if(runCleanup)
            {
                // In cleanup mode the run is marked as error when no signal is set or the quota is
                // exceeded, then cleanup is attempted.
                if(!signal.isSignalSet() || signal.isQuotaExceeded())
                    setStateError();
                tryDoRunCleanup();
            } else
            {
                try
                {
                    if(logger.isDebugEnabled())
                        logger.debug((new StringBuilder()).append(strings[11]).append(taskRunID).append(strings[10]).toString());
                    setStateStarted();
                    if(logger.isDebugEnabled())
                        logger.debug((new StringBuilder()).append(strings[11]).append(taskRunID).append(strings[3]).toString());
                    tryExecuteTask();
                }
                catch(GlobalTaskSignalInterruptedException globaltasksignalinterruptedexception)
                {
                    // Copying the global signal into this task's signal makes it count as set in
                    // the finally below, which then triggers cleanup.
                    logger.error(new TaskLog4JMsg(run.getTaskRunID(), TaskSignal.getGlobalTaskSignal().getMessage()));
                    TaskSignal.getGlobalTaskSignal().copyTo(signal);
                }
                catch(UncheckedInterruptedException uncheckedinterruptedexception)
                {
                    logger.error(new TaskLog4JMsg(run.getTaskRunID(), signal.getMessage()));
                }
                catch(InterruptedException interruptedexception)
                {
                    logger.error(new TaskLog4JMsg(run.getTaskRunID(), signal.getMessage()));
                }
                catch(OutOfMemoryError outofmemoryerror)
                {
                    // The stack trace is logged only when error tracing is enabled.
                    if(ErrorTraceFlags.isTraceEnabled())
                        logger.fatal(new TaskLog4JMsg(run.getTaskRunID(), strings[9]), outofmemoryerror);
                    else
                        logger.fatal(new TaskLog4JMsg(run.getTaskRunID(), strings[9]));
                    setStateError();
                }
                catch(Throwable throwable)
                {
                    fatalError(throwable);
                }
                finally
                {
                    if(logger.isDebugEnabled())
                        logger.debug((new StringBuilder()).append(strings[11]).append(taskRunID).append(strings[4]).append(run.isError()).toString());
                    // Cleanup follows a failure or a raised signal, but never a kill, and a
                    // quota-exceeded signal also forces the error state. The signal is reset
                    // before cleanup so cleanupTask starts with a cleared signal.
                    if((run.isError() || signal.isSignalSet()) && !signal.isKill())
                    {
                        if(signal.isQuotaExceeded())
                            setStateError();
                        signal.reset();
                        tryDoRunCleanup();
                    }
                }
            }
        }
        finally
        {
            // The outer finally always reports completion to TaskManager, even after the early
            // return above.
            if(!signal.isKill() && run != null && taskRunID != -1L)
                setProgressFinished();
            deleteFromRunQueue(taskRunID);
        }
    }

    /**
     * A DirtyException carrying a disk safe ID queues a RepairDiskSafeTask for the same host,
     * schedule and user, then retries executeTask once. A second DirtyException propagates to
     * run(), which handles it as fatal. With a null ID the exception ends execution without
     * marking an error.
     */
    private void tryExecuteTask()
        throws ServerException, InterruptedException
    {
        try
        {
            executeTask();
        }
        catch(DirtyException dirtyexception)
        {
            DiskSafeId disksafeid = dirtyexception.getDiskSafeID();
            if(disksafeid != null)
            {
                TaskManager.getInstance().submitScheduled(run.getHost(), new RepairDiskSafeTask(disksafeid.getDiskSafeId(), disksafeid.getVolumeId()), run.getScheduledTask(), true, run.getRunBy());
                executeTask();
            }
        }
    }

    /**
     * Same repair-and-retry path as tryExecuteTask, except that a failure to submit the repair or
     * to finish the retried cleanup is only logged.
     */
    private void tryDoRunCleanup()
    {
        try
        {
            doRunCleanup();
        }
        catch(DirtyException dirtyexception)
        {
            try
            {
                DiskSafeId disksafeid = dirtyexception.getDiskSafeID();
                if(disksafeid != null)
                {
                    TaskManager.getInstance().submitScheduled(run.getHost(), new RepairDiskSafeTask(disksafeid.getDiskSafeId(), disksafeid.getVolumeId()), run.getScheduledTask(), true, run.getRunBy());
                    doRunCleanup();
                }
            }
            catch(Exception exception)
            {
                logger.fatal(new TaskLog4JMsg(run.getTaskRunID(), exception.getMessage()));
            }
        }
    }

    /**
     * DirtyException is rethrown so tryDoRunCleanup can repair and retry. An interruption is
     * logged at debug level only, and any other Throwable marks the run as error.
     */
    private void doRunCleanup()
        throws DirtyException
    {
        try
        {
            cleanupTask();
        }
        catch(DirtyException dirtyexception)
        {
            throw dirtyexception;
        }
        catch(InterruptedException interruptedexception)
        {
            if(logger.isDebugEnabled())
                logger.debug((new StringBuilder()).append(strings[11]).append(taskRunID).append(strings[22]).append(taskRunID).append(strings[21]).append(signal).append("").toString(), interruptedexception);
        }
        catch(Throwable throwable)
        {
            fatalError(throwable);
        }
    }

    private void deleteFromRunQueue(long l)
    {
        if(logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append(strings[11]).append(l).append(strings[16]).toString());
        TaskManager.getInstance().completeTask(l);
        if(logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append(strings[11]).append(l).append(strings[17]).toString());
    }

    public TaskRun getTaskRun()
    {
        return run;
    }

    public long getTaskRunID()
    {
        return taskRunID;
    }

    /**
     * Synchronized lazy creation lets callers reach a signal before the thread starts; run()
     * assigns a new instance when it begins.
     */
    public synchronized TaskSignal getSignal()
    {
        if(signal == null)
            signal = new TaskSignal();
        return signal;
    }

    public void doCriticalCleanup()
    {
    }

    /**
     * run() calls this only when runCleanup is false, always through tryExecuteTask.
     */
    protected abstract TaskRun executeTask()
        throws ServerException, InterruptedException;

    /**
     * Reached through doRunCleanup, either in cleanup mode or after a failed or signalled
     * execution.
     */
    protected abstract TaskRun cleanupTask()
        throws ServerException, InterruptedException;

    @Override
    public abstract String toString();

    public abstract String getTaskName();

    public abstract String getTaskDescription();

    public abstract String getClassName();

    public abstract int getTaskType();

    public abstract boolean needsTaskLock();

    /**
     * Creates a TaskRun for the other task on this run's cluster node, inheriting its scheduled
     * task and requesting user, and logs the new run ID.
     */
    protected TaskRun runSecondaryTask(Host host, Task task)
        throws OMException, InterruptedException
    {
        TaskRun taskrun = TaskManager.getInstance().createTaskRunOnNode(host, task, run.getScheduledTask(), run.getRunBy(), run.getClusterNodeID());
        if(logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append(strings[11]).append(taskRunID).append(strings[25]).append(getTaskName()).append(strings[24]).append(task.getTaskName()).append(strings[23]).append(taskrun.getTaskRunID()).append("").toString());
        return taskrun;
    }

    /**
     * Logs at fatal level with a prefix and marks the run as error; taskError below does the same
     * at error level for a ServerException.
     */
    protected void fatalError(Throwable throwable)
    {
        logger.fatal(new TaskLog4JMsg(run.getTaskRunID(), (new StringBuilder()).append(strings[13]).append(getUsefulMessage(throwable)).toString()), throwable);
        setStateError();
    }

    protected void taskError(ServerException serverexception)
    {
        logger.error(new TaskLog4JMsg(run.getTaskRunID(), getUsefulMessage(serverexception)), serverexception);
        setStateError();
    }

    /**
     * Uses a fixed default prefix from the message table.
     */
    protected String getMessage(Throwable throwable)
    {
        return getMessage(throwable, strings[19]);
    }

    protected String getMessage(Throwable throwable, String s)
    {
        return (new StringBuilder()).append(s).append(ExceptionFormatter.getMessage(throwable)).toString();
    }

    protected String getUsefulMessage(Throwable throwable)
    {
        return ExceptionFormatter.getUsefulMessage(throwable);
    }

    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    public abstract int[] getRequiredPermissions();

    public final boolean isSeconaryTask()
    {
        return isSeconaryTask;
    }

    public final void setSeconaryTask(boolean flag)
    {
        isSeconaryTask = flag;
    }

    public boolean isSystemTask()
    {
        return false;
    }

    public boolean isDeletableTask()
    {
        return true;
    }

    /**
     * Subclasses used by the API must override this, since the default throws an exception whose
     * message includes the task name.
     */
    public Map toMapForApi()
    {
        throw new UnsupportedOperationException((new StringBuilder()).append(strings[1]).append(getTaskName()).append(strings[0]).toString());
    }

    public boolean canRunForDisabledHost()
    {
        return false;
    }

}
