/*
 * Runs a host backup as a task. executeTask checks the host and its active set and opens a new
 * incremental group. It backs up disk device paths through a secondary PartBackupTask and
 * partition device paths through a partition worker. Unless the run state is -1, it then enforces
 * the incremental limit, optionally shrinks and verifies, and sets the final state. cleanupTask
 * runs a disk DeviceWorker and then a partition cleanup or pruning worker. Both phases read their
 * path lists through loadDiskDevicePaths and loadPartitionDevicePaths, and getTaskType depends on
 * allHaveSeed, whose result is cached until init resets it.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.IncrementalGroup;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.task.worker.TaskWorker;
import com.dalralin.backup.server.task.worker.DeviceWorkers.DeviceWorker;
import com.dalralin.backup.server.task.worker.DeviceWorkers.IncrementalPruner;
import com.dalralin.backup.server.task.worker.partitionbackup.PartitionCleanupWorker;
import com.dalralin.backup.server.task.worker.partitionbackup.PartitionBackupWorker;
import com.dalralin.util.ServerException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BackupTask extends Task
        implements Serializable {
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(BackupTask.class.getName());
    public static final String NAME;
    public static final String DESCRIPTION;
    /**
     * Returned as-is by getRequiredPermissions, so every caller receives this same array instance.
     */
    public static final int[] REQUIRED_PERMISSIONS = {4, 8};
    /**
     * Partition paths to back up; when backupAllActiveDevices is set, loadPartitionDevicePaths
     * overwrites this list with the host's enabled paths, so values given through the setter are
     * then replaced.
     */
    protected Vector partitionDevicePaths;
    protected boolean backupAllActiveDevices;
    protected boolean generateFileList;
    protected boolean runVerify = false;

    protected boolean skipDefrag = false;
    /**
     * Incremental limit passed to EnforceMaxIncrementalsTask; the constructor sets -1 and init
     * turns any value at or below zero into -1.
     */
    protected int maxIncrementals;
    protected Vector diskDevicePaths;
    /**
     * Guard for the allHaveSeed cache; init clears both flags so each run recomputes the seed
     * check.
     */
    protected boolean hasCheckedAllHaveSeed = false;

    protected boolean allHaveSeed = false;

    @Override
    public void init() {
        super.init();
        this.hasCheckedAllHaveSeed = false;
        this.allHaveSeed = false;
        // Normalises the limit, e.g. setMaxIncrementals(0) followed by init leaves -1, the same
        // value the constructor assigns.
        if (this.maxIncrementals <= 0) {
            this.maxIncrementals = -1;
        }
    }

    public BackupTask(Vector diskDevicePaths, Vector partitionDevicePaths) {
        this.partitionDevicePaths = partitionDevicePaths;
        // Null lists become empty Vectors so later iteration, isEmpty and toArray calls always
        // have a list to work on.
        if (this.partitionDevicePaths == null) {
            this.partitionDevicePaths = new Vector();
        }
        this.diskDevicePaths = diskDevicePaths;
        if (this.diskDevicePaths == null) {
            this.diskDevicePaths = new Vector();
        }
        this.generateFileList = false;
        this.runVerify = false;
        this.backupAllActiveDevices = false;
        this.maxIncrementals = -1;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(NAME);
        return sb.toString();
    }

    @Override
    public String getTaskName() {
        return NAME;
    }

    @Override
    public String getTaskDescription() {
        return DESCRIPTION;
    }

    @Override
    public void setProgressFinished() {
        super.setProgressFinished();
        try {
            // Runs after the base finish handling so the run's end time, state and id are pushed
            // to the host record; any Throwable is logged and swallowed, so a failed update does
            // not propagate out of this method.
            PeerClientFactory.getPeerClientFactory().getHostPeerClient().doUpdateLastBackupTaskFields(this.run.getHostID(), this.run.getTimeEnded(), this.run.getRunState(), this.run.getTaskRunID());
        } catch (Throwable e) {
            logger.error(messages[0], e);
        }
    }

    @Override
    public int getTaskType() {
        // Result is 1 when every partition already has a finished base device in the active set, 4
        // otherwise, and -1 when the seed check throws ServerException, for example when run is
        // not yet attached.
        int rc = -1;
        try {
            if (allHaveSeed()) {
                rc = 1;
            } else {
                rc = 4;
            }
        } catch (ServerException e) {
            String msg = e.getMessage();
            if (msg == null) {
                msg = "";
            }
            logger.fatal(new TaskLog4JMsg(this.taskRunID, messages[33] + msg), e);
            logger.fatal(e);

            rc = -1;
        }
        if (logger.isDebugEnabled()) {
            logger.warn(new TaskLog4JMsg(this.taskRunID, messages[32] + rc));
        }
        return rc;
    }

    protected boolean allHaveSeed()
            throws ServerException {
        // Computed once per run: the flag starts true and any partition lacking a last finished
        // base device turns it false, so an empty path list yields true.
        if (!this.hasCheckedAllHaveSeed) {
            this.allHaveSeed = true;
            // The host and active set both come from run; throwing here leaves
            // hasCheckedAllHaveSeed false, so a later call repeats the whole check.
            if (this.run == null) {
                throw new ServerException(messages[9]);
            }
            Host localHost = null;
            localHost = this.run.getHost();
            loadPartitionDevicePaths();
            for (String partitionDevicePath : (Vector<String>) this.partitionDevicePaths) {
                try {
                    Partition partition = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByPK(partitionDevicePath, localHost);
                    try {
                        PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().doGetLastFinishedSetBaseDevice(localHost.getActiveSet(), partition);
                    } catch (OMNotFoundException e) {
                        this.allHaveSeed = false;
                    }
                } catch (OMNotFoundException e1) {
                    // A path with no matching partition on the host is only logged and leaves the
                    // result unchanged.
                    logger.warn(messages[8] + partitionDevicePath + messages[7]);
                }
            }
            this.hasCheckedAllHaveSeed = true;
        }
        return this.allHaveSeed;
    }

    protected void loadPartitionDevicePaths()
            throws ServerException {
        if (this.backupAllActiveDevices) {
            try {
                // Fetches the host's enabled partition paths over the range 0 to
                // Integer.MAX_VALUE, i.e. all of them, replacing any configured list.
                this.partitionDevicePaths = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetPathsByHostEnabled(this.run.getHost(), 0, 2147483647);
            } catch (OMException e) {
                throw new ServerException(messages[34], e);
            }
        }
        // Guards against a null list from either the peer call or an earlier assignment.
        if (this.partitionDevicePaths == null) {
            this.partitionDevicePaths = new Vector();
        }
    }

    protected void loadDiskDevicePaths()
            throws ServerException {
        if (this.backupAllActiveDevices) {
            try {
                // Same rule as for partitions: the host's enabled disk paths replace the
                // configured list, and failures are wrapped in ServerException.
                this.diskDevicePaths = PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetPathsByHostEnabled(this.run.getHost(), 0, 2147483647);
            } catch (OMException e) {
                throw new ServerException(messages[31], e);
            }
        }
        if (this.diskDevicePaths == null) {
            this.diskDevicePaths = new Vector();
        }
    }

    @Override
    public boolean needsTaskLock() {
        return true;
    }

    @Override
    public String getClassName() {
        return BackupTask.class.getName();
    }

    public Vector getPartitionDevicePaths() {
        return this.partitionDevicePaths;
    }

    public void setPartitionDevicePaths(Vector partitionDevicePaths) {
        if (partitionDevicePaths == null) {
            partitionDevicePaths = new Vector();
        }
        this.partitionDevicePaths = partitionDevicePaths;
    }

    public boolean isBackupAllActiveDevices() {
        return this.backupAllActiveDevices;
    }

    public void setBackupAllActiveDevices(boolean backupAllActiveDevices) {
        this.backupAllActiveDevices = backupAllActiveDevices;
    }

    @Override
    protected TaskRun cleanupTask()
            throws DirtyException, ServerException, InterruptedException {
        TaskWorker rd = null;

        if (logger.isDebugEnabled()) {
            logger.debug(messages[37]);
        }
        updateProgress(-99);

        this.signal.checkInterrupt();
        try {
            // Disk cleanup comes first; if it throws ServerException the run is marked as error
            // and returned at once, so the partition step is skipped.
            loadDiskDevicePaths();
            new DeviceWorker(getSignal(), this.run, this.diskDevicePaths).doWork();
            logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[35]));
        } catch (ServerException e) {
            logger.fatal(new TaskLog4JMsg(this.run.getTaskRunID(), messages[36] + e.getMessage()));
            if (logger.isDebugEnabled()) {
                logger.debug(messages[36], e);
            }
            setStateError();
            return this.run;
        }
        this.signal.checkInterrupt();
        try {
            loadPartitionDevicePaths();
            // Only the presence of the system property named by messages[20] matters, not its
            // value; when set, PartitionCleanupWorker runs, otherwise IncrementalPruner prunes the
            // partitions.
            if (System.getProperties().getProperty(messages[20]) != null) {
                rd = new PartitionCleanupWorker(getSignal(), this.run, this.partitionDevicePaths);
            } else {
                rd = new IncrementalPruner(getSignal(), this.run, this.partitionDevicePaths);
            }
            rd.doWork();
            logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[38]));
        } catch (DirtyException e) {
            logger.fatal(new TaskLog4JMsg(this.run.getTaskRunID(), messages[39] + e.getMessage()));
            logger.error(messages[39], e);
            setStateError();
            throw e;
        } catch (ServerException e) {
            logger.fatal(new TaskLog4JMsg(this.run.getTaskRunID(), messages[39] + e.getMessage()));
            logger.error(messages[39], e);
            setStateError();
        }
        return this.run;
    }

    @Override
    protected TaskRun executeTask()
            throws ServerException, InterruptedException {

        IncrementalGroup incGroup = null;

        // Precondition: host initialisation must be complete, otherwise no incremental group is
        // started and nothing is backed up.
        if (!this.run.getHost().isHostInitDone()) {
            throw new ServerException(messages[21]);
        }
        try {
            Set set = this.run.getHost().getActiveSet();
            try {
                // The group is opened before the encryption check and is shared by the disk and
                // partition backups below.
                incGroup = PeerClientFactory.getPeerClientFactory().getIncrementalPeerClient().startNewIncrementalGroup(set);
            } catch (OMException e) {
                throw new ServerException(messages[24], e);
            }
            if ((set.isUsingEncryption()) && (!set.isEncryptInitDoneFinished())) {
                throw new ServerException(messages[30]);
            }
        } catch (OMException e) {
            throw new ServerException(messages[23], e);
        } catch (OMNotFoundException e) {
            throw new ServerException(messages[19], e);
        }

        updateProgress(0);
        logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[16]));

        getSignal().checkInterrupt();
        loadDiskDevicePaths();
        loadPartitionDevicePaths();
        // Disk paths go to a separate PartBackupTask run as a secondary task on the same host and
        // incremental group; an empty list only logs.
        if ((this.diskDevicePaths != null) && (!this.diskDevicePaths.isEmpty())) {
            logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[11]));
            PartBackupTask pbt = new PartBackupTask(this.diskDevicePaths, incGroup);
            runSecondaryTask(this.run.getHost(), pbt);
            logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[12]));
        } else {
            logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[26]));
        }
        if ((this.partitionDevicePaths != null) && (!this.partitionDevicePaths.isEmpty())) {
            logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[17]));

            TaskWorker rb = null;
            // Uses the same system-property switch as cleanupTask: when set it picks the worker
            // from the partitionbackup package, otherwise the one from the worker package.
            if (System.getProperties().getProperty(messages[20]) != null) {
                rb = new PartitionBackupWorker(getSignal(), this.run, this.partitionDevicePaths, incGroup);
            } else {
                rb = new com.dalralin.backup.server.task.worker.PartitionBackupWorker(getSignal(), this.run, this.partitionDevicePaths, incGroup);
            }
            getSignal().checkInterrupt();
            try {
                rb.doWork();
                logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[15]));
            } catch (DirtyException e) {
                taskError(e);
                throw e;
            } catch (ServerException e) {
                taskError(e);
            }
        } else {
            logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[22]));
        }
        getSignal().checkInterrupt();
        // Post-backup steps run only when the run state is not -1; otherwise the method just logs
        // completion and returns the run as it stands.
        if (this.run.getRunState() != -1) {
            // The decision whether a limit applies is delegated to EnforceMaxIncrementalsTask,
            // which reads maxIncrementals.
            if (!isUnlimitedIncrementals()) {
                logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[27]));

                EnforceMaxIncrementalsTask task = new EnforceMaxIncrementalsTask(this.run.getHost().getActiveSet(), this.maxIncrementals);

                runSecondaryTask(this.run.getHost(), task);
                logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[10]));
            } else {
                logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[18]));
            }
            getSignal().checkInterrupt();
            if (isRunDefrag()) {
                logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[13]));
                ShrinkTask shrinkTask = new ShrinkTask(
                        this.run.getHost().getActiveSet());
                runSecondaryTask(this.run.getHost(), shrinkTask);
                logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[14]));
            }
            getSignal().checkInterrupt();
            if (this.runVerify) {
                logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[28]));
                // Verification covers this task's partition paths and only the last incremental of
                // the active set.
                VerifyDiskSafeTask task = new VerifyDiskSafeTask(this.run.getHost().getActiveSet().getSetID());
                task.setPartitionDevicePaths(this.partitionDevicePaths);
                task.setVerifyLastIncremental(true);
                runSecondaryTask(this.run.getHost(), task);
                logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[25]));
            }
            // Bit 0x10 of the run state decides the outcome: state 0x12 gives 0x12 & 0x10 = 0x10 >
            // 0, so error, while state 0x02 gives 0 and finishes OK.
            if ((this.run.getRunState() & 0x10) > 0) {
                setStateError();
            } else {
                setStateFinishedOK();
            }
        }
        logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[29]));
        return this.run;
    }

    @Override
    public Object clone()
            throws CloneNotSupportedException {
        return super.clone();
    }

    public boolean isGenerateFileList() {
        return this.generateFileList;
    }

    public void setGenerateFileList(boolean generateFileList) {
        this.generateFileList = generateFileList;
    }

    public boolean isRunVerify() {
        return this.runVerify;
    }

    public void setRunVerify(boolean runVerify) {
        this.runVerify = runVerify;
    }

    @Override
    public int[] getRequiredPermissions() {
        return REQUIRED_PERMISSIONS;
    }

    public Vector getDiskDevicePaths() {
        return this.diskDevicePaths;
    }

    public void setDiskDevicePaths(Vector diskDevicePaths) {
        if (diskDevicePaths == null) {
            diskDevicePaths = new Vector();
        }
        this.diskDevicePaths = diskDevicePaths;
    }

    public int getMaxIncrementals() {
        return this.maxIncrementals;
    }

    public void setMaxIncrementals(int maxIncrementals) {
        this.maxIncrementals = maxIncrementals;
    }

    public boolean isUnlimitedIncrementals() {
        return EnforceMaxIncrementalsTask.isUnlimitedIncrementals(this.maxIncrementals);
    }

    public boolean isRunDefrag() {
        // Defrag is stored inverted as skipDefrag, so its default of false means shrinking runs
        // unless setRunDefrag(false) is called.
        return !this.skipDefrag;
    }

    public void setRunDefrag(boolean runDefrag) {
        this.skipDefrag = (!runDefrag);
    }

    @Override
    public Map toMapForApi() {
        Map ret = new HashMap();
        // Six entries keyed by messages[1] to messages[6]; maxIncrementals is exported as given,
        // without the normalisation init applies.
        ret.put(messages[1], new Integer(getMaxIncrementals()));

        ret.put(messages[4], new Boolean(isRunVerify()));
        ret.put(messages[3], new Boolean(isRunDefrag()));
        ret.put(messages[2], new Boolean(isBackupAllActiveDevices()));
        // The path lists are exported as Object arrays rather than Vectors; the constructor,
        // setters and load methods replace a null list with an empty Vector before this point.
        ret.put(messages[6], getDiskDevicePaths().toArray());
        ret.put(messages[5], getPartitionDevicePaths().toArray());
        return ret;
    }

    /**
     * Forty texts indexed by number throughout the class for log lines, exception messages, map
     * keys and the system property name.
     */
    private static final String[] messages;

    static {
        // NAME and DESCRIPTION are assigned here because they are static final fields without
        // initialisers; they must be set before any instance reports its name.
        DESCRIPTION = decode("");
        NAME = decode("");

        String[] values = new String[40];
        values[0] = decode("");
        values[1] = decode("");
        values[2] = decode("");
        values[3] = decode("");
        values[4] = decode("");
        values[5] = decode("");
        values[6] = decode("");
        values[7] = decode("");
        values[8] = decode("");
        values[9] = decode("");
        values[10] = decode("");
        values[11] = decode("");
        values[12] = decode("");
        values[13] = decode("");
        values[14] = decode("");
        values[15] = decode("");
        values[16] = decode("");
        values[17] = decode("");
        values[18] = decode("");
        values[19] = decode("");
        values[20] = decode("");
        values[21] = decode("");
        values[22] = decode("");
        values[23] = decode("");
        values[24] = decode("");
        values[25] = decode("");
        values[26] = decode("");
        values[27] = decode("");
        values[28] = decode("");
        values[29] = decode("");
        values[30] = decode("");
        values[31] = decode("");
        values[32] = decode("");
        values[33] = decode("");
        values[34] = decode("");
        values[35] = decode("");
        values[36] = decode("");
        values[37] = decode("");
        values[38] = decode("");
        values[39] = decode("");
        messages = values;
    }

    // Strings are stored XOR-ed with a repeating five-character key.
    private static String decode(String encodedString) {
        char[] characters = encodedString.toCharArray();
        for (int index = 0; index < characters.length; index++) {
            char pos;
            // The key character is chosen by position modulo 5, so index 7 gives 7 % 5 = 2 and
            // uses the third key character; XOR applied twice restores the input, so the same
            // routine serves both directions.
            switch (index % 5) {
                case 0:
                    pos = 'X';
                    break;
                case 1:
                    pos = 's';
                    break;
                case 2:
                    pos = '\023';
                    break;
                case 3:
                    pos = 'O';
                    break;
                default:
                    pos = '^';
                    break;
            }
            characters[index] = (char) (characters[index] ^ pos);
        }
        // Interned so equal decoded texts share one String instance.
        return new String(characters).intern();
    }
}
