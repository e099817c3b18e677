/*
 * Sends one backup request to an agent over its channel and waits for the agent's reply, keeping
 * the values that reply carries. run is the entry point: it collects file exclusions when the disk
 * safe has them enabled, builds and writes the request through sendBackupRequest, then requires a
 * REQUEST_OK reply before looping over further messages. Inside the loop, exclusion progress
 * updates the task context, state notifications update the optional device stats, and only a
 * BackupResponse ends the loop, filling the result fields. Callers read those results through the
 * getters after run returns; until then they hold their initial values (0, false or null).
 */
package com.dalralin.backup.server.worker;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.net.BackupProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BackupOptions;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is responsible for sending a backup request to the agent and
 * for waiting for the response.
 */
public class AgentBackupRequestWorker extends BasicAgentWorker {
    /**
     * Source of nearly every request option; run reads it to build the request, and
     * sendBackupRequest also reads the Hyper-V IDs from it.
     */
    AgentBackupSpec _backupSpec;
    /**
     * Copied unchanged into the request's mode field.
     */
    BackupProto.BackupRequest.BackupMode _mode;

    /**
     * Taken from the BackupResponse; stays null until that response arrives, and becomes an empty
     * array if the response carries no key, since an unset protobuf bytes field reads as empty.
     */
    private byte[] _newSessionKey;
    private boolean _needMd5s;

    /**
     * This and the next count come from the response's filesystem section and stay 0 if run ends
     * before a BackupResponse.
     */
    private long fileSystemNumBlocks = 0;
    private long fileSystemNumAllocatedBlocks = 0;
    /**
     * Set only after a BackupResponse is processed, so any exception out of run leaves it false.
     */
    private boolean successful = false;

    private List<String> defaultPathsExcluded;
    /**
     * Assigned only when the response includes a character set, otherwise null.
     */
    private String ioCharacterSet;
    /**
     * Passed through to the request and also decides whether Hyper-V IDs are added and whether
     * component and XML responses are requested.
     */
    private int _backupOptionBitMask;

    /**
     * Only set when the response includes a compression type; null otherwise.
     */
    private CompressionType sourceCompressionType;

    /**
     * May be null; every use is guarded. It tracks snapshot and exclusion phases and drives the
     * pre-scan status message in run.
     */
    DataProtectionPolicyDeviceStats _deviceStats;

    /**
     * Constructor
     * @param  channel  The Agent communication channel to use.
     * @param  mode     The backup type
     * @param  spec     Information about this backup request including encryption options, and type
     */
    public AgentBackupRequestWorker(AgentChannel channel, BackupProto.BackupRequest.BackupMode mode, AgentBackupSpec spec, DataProtectionPolicyDeviceStats deviceStats, int backupOptionBitMask) {

        // Delegates with a null task execution context.
        this(null, channel, mode, spec, deviceStats, backupOptionBitMask);

    }
    /**
     * Only stores its arguments; nothing is sent to the agent until run is called.
     */
    public AgentBackupRequestWorker(TaskExecutionContext ctx, AgentChannel channel, BackupProto.BackupRequest.BackupMode mode, AgentBackupSpec spec, DataProtectionPolicyDeviceStats deviceStats, int backupOptionBitMask) {
        super(ctx, channel);
        this._mode = mode;
        this._backupSpec = spec;
        this._deviceStats = deviceStats;
        this._backupOptionBitMask = backupOptionBitMask;

    }


    @Override
    public void acceptMessage(MasterProto.MasterMessage message) throws AgentWorkerException {

    }

    @Override
    public void fire() throws AgentWorkerException {

    }

    @Override
    public IAgentWorker.WorkerState getWorkerState() {
        return null;
    }

    @Override
    public boolean requiresAuthentication() {
        return true;
    }

    /**
     * Sends a backup request to the agent
     *
     * @param compressionLevel      Compression level to use.
     * @param compressionType       CompressionType Enum
     * @param encType               EncryptionType Enum
     * @param encryptNet            Encrypt the backup data on the network (not used in the request).
     * @param forceMd5Check         Force an md5checks of all blocks currently backed up when doing a Incremental or Differential Backup.
     * @param isSeed                This is a seed backup.
     * @param deviceContentId            String representing the devicename on the agent
     * @param lastSessionKey        Session key from the last backup upon which this one is based upon. May be null.
     * @param diskSafeUuid          UUID to write backup blocks to.
     * @param skipAllVssWriters     Don't use VSSWriters to flush data to disk before backup starts
     * @param backingFilePath       Optional path to a file that the agent responds with backup data instead of returning them over the wire.
     * @param fileExclusions        Advanced file exclusion options in their protobuf representation
     * @param allDatabaseInstanceDiscoveries  List of Database instances to backup
     * @param backupAllSqlServerInstances  All SQL Server instances will be backed up
     * @param backupOptionBitMask    BackupType Bitmask
     */
    private void sendBackupRequest(int compressionLevel, int compressionType, int encType, boolean encryptNet, boolean forceMd5Check, boolean isSeed, String deviceContentId, byte[] lastSessionKey, String diskSafeUuid, boolean skipAllVssWriters, String backingFilePath, List<BackupProto.FileExclusion> fileExclusions, List<DatabaseInstance> allDatabaseInstanceDiscoveries, Boolean backupAllSqlServerInstances, int backupOptionBitMask) throws IOException, InterruptedException {

        // Becomes true once any discovered instance is SQL Server, which later forces the
        // component and XML responses on.
        boolean hasSqlServerDatabaseInstances = false;

        setVerboseRunningStatus("Messages.Main.sending-backup-request");

        BackupProto.BackupRequest.Builder backupRequestBuilder = BackupProto.BackupRequest.newBuilder();

        backupRequestBuilder.setMode(_mode);
        backupRequestBuilder.setCompressionLevel(compressionLevel);

        // Compression and encryption types arrive as ordinals of their enums, set by run.
        backupRequestBuilder.setCompressionType(compressionType);

        backupRequestBuilder.setEncryptionType(encType);
        backupRequestBuilder.setForceMd5Check(forceMd5Check);

        backupRequestBuilder.setSkipAllVssWriters(skipAllVssWriters);
        backupRequestBuilder.setIsSeed(isSeed);

        backupRequestBuilder.setDeviceContentId(deviceContentId);

        // An empty list adds no exclusions, which is what run passes when exclusions are disabled.
        backupRequestBuilder.addAllFileExclusions(fileExclusions);

        backupRequestBuilder.setBackupAllSqlServerInstances(backupAllSqlServerInstances);

        backupRequestBuilder.setBackupOptionBitMask(backupOptionBitMask);

        // Always requested, regardless of the spec.
        backupRequestBuilder.setUseExtentStream(true);

        // Optional fields are set only when non-null because protobuf builder setters reject null
        // values.
        if (backingFilePath != null) {
            backupRequestBuilder.setBackingFilePath(backingFilePath);
        }
        if (diskSafeUuid != null) {
            backupRequestBuilder.setDiskSafeUuid(diskSafeUuid);
        }
        if (lastSessionKey != null) {
            // copyFrom copies the bytes, so later changes to the caller's array do not alter the
            // message.
            backupRequestBuilder.setSessionKey(ByteString.copyFrom(lastSessionKey));
        }

        // Each instance becomes one DatabaseInfo holding just its own name. MySQL entries carry
        // whichever connection fields are non-null, SQL Server entries get a zero port and empty
        // strings, and any other type is sent with only its name and no type.
        if(allDatabaseInstanceDiscoveries != null){
            for(DatabaseInstance instance: allDatabaseInstanceDiscoveries){
                BackupProto.DatabaseInfo.Builder builder = BackupProto.DatabaseInfo.newBuilder();
                builder.addDatabases(instance.getName());
                if(SupportedDatabaseType.MYSQL.equals(instance.getDataBaseType())){
                    builder.setType(BackupProto.DatabaseInfo.DatabaseType.MySQL);
                    // The cast depends on MYSQL-typed instances being MySQLDatabaseInstance
                    // objects.
                    MySQLDatabaseInstance mySQLDatabaseInstance = (MySQLDatabaseInstance) instance;
                    if(mySQLDatabaseInstance.getPortNumber() != null){
                        builder.setPort(mySQLDatabaseInstance.getPortNumber());
                    }
                    if(mySQLDatabaseInstance.getUsername() != null){
                        builder.setLogin(mySQLDatabaseInstance.getUsername());
                    }
                    if(mySQLDatabaseInstance.getPassword() != null){
                        builder.setPass(mySQLDatabaseInstance.getPassword());
                    }
                    if(mySQLDatabaseInstance.getHostname() != null){
                        builder.setHostname(mySQLDatabaseInstance.getHostname());
                    }
                }
                else if (SupportedDatabaseType.SQLSERVER.equals(instance.getDataBaseType())){
                    builder.setType(BackupProto.DatabaseInfo.DatabaseType.SQLServer);
                    builder.setPort(0);
                    builder.setLogin("");
                    builder.setPass("");
                    builder.setHostname("");
                    hasSqlServerDatabaseInstances = true;
                }
                backupRequestBuilder.addDbInfo(builder.build());
            }
        }

        // Hyper-V IDs are sent only when the Hyper-V bit is set in the mask.
        if (BackupOptions.hasBackupHyperV(backupOptionBitMask)) {
            backupRequestBuilder.addAllHyperVIds(_backupSpec.getHyperVIDList());
        }

        // For example, a mask with only the Exchange bit set turns both flags on, while a mask
        // without these bits and no SQL Server instance leaves both unset.
        if (hasSqlServerDatabaseInstances
                || BackupOptions.hasBackupAllSQLServer(backupOptionBitMask)
                || BackupOptions.hasBackupAllExchange(backupOptionBitMask)
                || BackupOptions.hasBackupHyperV(backupOptionBitMask))
        {
            backupRequestBuilder.setRequestComponentResponse(true);
            backupRequestBuilder.setRequestXmlFileResponse(true);
        }

        MasterProto.MasterMessage.Builder msgBuilder = MasterProto.MasterMessage.newBuilder();
        msgBuilder.setBackupRequest(backupRequestBuilder);
        // The reply is not read here; run reads it from the same channel right after this returns.
        getChannel().write(msgBuilder.build());
    }

    /**
     * Translates a List of advanced file exclusions to their protobuf representation
     * @param input the file exclusions, may be null
     * @return the protobuf file exclusions, empty if input is null
     */
    public List<BackupProto.FileExclusion> fileExcludesToMsg(List<FileExclusion> input) {

        // A new list is returned each time, in input order, and stays empty when the input is
        // null.
        List<BackupProto.FileExclusion> list = new ArrayList<BackupProto.FileExclusion>();
        if (input != null) {
            for (FileExclusion fileExclusion : input) {
                BackupProto.FileExclusion.Builder builder = BackupProto.FileExclusion.newBuilder();
                builder.setExclusionPattern(fileExclusion.getExclusionPattern());
                builder.setIsRecursive(fileExclusion.getIsRecursive());
                builder.setIsAdvanced(fileExclusion.getIsAdvanced());
                list.add(builder.build());

            }
        }
        return list;
    }


    @Override
    public void run() throws AgentWorkerException {
        // Defaults to empty so the request carries no exclusions when the disk safe does not have
        // file excludes enabled.
        List<BackupProto.FileExclusion> fileExclusions = new ArrayList<BackupProto.FileExclusion>();
        if (DiskSafeFacade.make().isFileExcludesEnabled(_backupSpec.getDiskSafePointer())) {
            fileExclusions = fileExcludesToMsg(_backupSpec.getExclusions());
        }
        try {
            String diskSafeUuidString = null;
            // The disk safe UUID is sent only for encrypted backups; with EncryptionType.NONE it
            // stays null and sendBackupRequest leaves the field out.
            if (_backupSpec.getEncryptionType() != EncryptionType.NONE) {
                diskSafeUuidString = _backupSpec.getDiskSafeUUID().toString();
            }
            // Enums travel as ordinals, so the agent's numbering must match the declaration order
            // of CompressionType and EncryptionType.
            this.sendBackupRequest(_backupSpec.getCompressionLevel(), _backupSpec.getCompressionType().ordinal(), _backupSpec.getEncryptionType().ordinal(),
                    _backupSpec.getEncryptNet(), _backupSpec.getForceMD5(), _backupSpec.getSeed(), _backupSpec.getDeviceID(), _backupSpec.getLastSessionKey(),
                    diskSafeUuidString, _backupSpec.getSkipAllVSSWriters(),
                    _backupSpec.getBackingFileLocation(),
                    fileExclusions, _backupSpec.getAllDatabaseInstanceDiscoveries(), _backupSpec.getBackUpAllSQLServerDatabases(), _backupOptionBitMask);

            MasterProto.MasterMessage message;
            message = null;
            // Checked before each blocking read so a cancelled task stops before waiting on the
            // agent.
            this.checkInterrupt();

            setVerboseRunningStatus("Messages.Main.waiting-for-agent-to-accept-request");
            // The first reply must be a REQUEST_OK command response; it is checked before any
            // backup messages are handled.
            message = _channel.read();
            this.exceptionIfNotExpectedCommandResponse(message, CommonProto.CommandResponse.eResponse.REQUEST_OK);

            boolean finished = false;
            // Each pass checks for interruption, refreshes the status, reads exactly one message
            // and dispatches on its type; only a BackupResponse sets finished.
            do {
                this.checkInterrupt();

                // Exclusions have started but not finished, so the status shows the last excluded
                // file, which the progress branch below stores in the context.
                if(_deviceStats != null && _deviceStats.isHasStartedExcludes()
                        && !_deviceStats.isHasFinishedExcludes())
                {
                    // We're still within pre-scan. Set the status message to that.
                    setVerboseRunningStatus("Messages.Main.last-checked-file-exclude", ctx.getLastExcludedFile());
                } else {
                    setVerboseRunningStatus("Messages.Main.waiting-for-response-from-agent");
                }

                message = _channel.read();
                // A command response at this point is handed to handleUnExpectedCommandResponse,
                // since only REQUEST_OK was expected and it has already been consumed.
                if (message.hasCommandResponse()) {
                    this.handleUnExpectedCommandResponse(message);
                } else if (message.hasBackupResponse()) {
                    BackupProto.BackupResponse response = message.getBackupResponse();
                    this._newSessionKey = response.getNewSessionKey().toByteArray();
                    this._needMd5s = response.getNeedMd5S();
                    fileSystemNumBlocks = response.getDevice().getFilesystem().getNumBlocks();
                    fileSystemNumAllocatedBlocks = response.getDevice().getFilesystem().getNumAllocatedBlocks();
                    // Copied into a new ArrayList so callers get a list separate from the protobuf
                    // message.
                    defaultPathsExcluded = new ArrayList<String>(response.getDefaultPathsExcludedList());

                    if (response.hasIoCharacterSet()) {
                        ioCharacterSet = response.getIoCharacterSet();
                    }
                    // A failed external lock raises an alert, but the backup still counts as
                    // successful below.
                    if (response.hasExternalLockFailed() && response.getExternalLockFailed()) {
                        assureAlertError("Messages.Main.failed-to-lock-and-flush-one-or-more", "Messages.Main.not-all-databases-backed-up-will-be-in-a-consistent-state");
                    }
                    if(response.hasCompressionType())
                    {
                        // Mapped through the protobuf enum's ordinal, so both enums must number
                        // their values the same way.
                        sourceCompressionType = CompressionType.valueOf(response.getCompressionType().ordinal());
                    }

                    successful = true;
                    finished = true;
                } else if (message.hasBackupExcludesProgress()) {
                    {
                        // Progress stores the latest excluded path and running count in the task
                        // context, which the next pass's status line reads back.
                        String lastExcludedFile = message.getBackupExcludesProgress().getDeletionPath();
                        Long excludesCount = message.getBackupExcludesProgress().getDeletionCount();
                        ctx.setLastExcludedFile(lastExcludedFile);
                        ctx.setNumberOfFilesExcluded(excludesCount);

                    }
                }
                else if (message.hasBackupStateNotification()) {
                    // The four checks are independent, but a state value matches at most one; each
                    // updates device stats when present and logs a status. Any other state is
                    // ignored.
                    BackupProto.BackupStateNotification.BackupState state = message.getBackupStateNotification().getBackupState();
                    if (state == BackupProto.BackupStateNotification.BackupState.StartingSnapshot) {
                        if (_deviceStats != null) {
                            _deviceStats.startedSnapshot();
                        }
                        setRunningStatusAndLogInfo("Messages.Main.backup-state-starting-snapshot");
                    }
                    if (state == BackupProto.BackupStateNotification.BackupState.FinishedSnapshot) {
                        if (_deviceStats != null) {
                            _deviceStats.finishedSnapshot();
                        }
                        setRunningStatusAndLogInfo("Messages.Main.backup-state-finished-snapshot");
                    }
                    if (state == BackupProto.BackupStateNotification.BackupState.StartingExcludes) {
                        if (_deviceStats != null) {
                            _deviceStats.startedExcludes();
                        }
                        setRunningStatusAndLogInfo("Messages.Main.backup-state-starting-excludes");
                    }
                    if (state == BackupProto.BackupStateNotification.BackupState.FinishedExcludes) {
                        if (_deviceStats != null) {
                            _deviceStats.finishedExcludes();
                        }
                        setRunningStatusAndLogInfo("Messages.Main.backup-state-finished-excludes");
                    }
                } else {
                    // Any message of another type is passed to unrecognizedMessageException.
                    this.unrecognizedMessageException();
                }

            } while (!finished);

        } catch (IOException e) {
            // I/O failures and interruptions are both wrapped with the same error key, leaving
            // successful false.
            throw new AgentWorkerException(e, "Errors.Main.unable-to-request-replication");

        } catch (InterruptedException e) {
            throw new AgentWorkerException(e, "Errors.Main.unable-to-request-replication");
        }
    }

    /**
     * Returns 0 until a BackupResponse has been processed.
     */
    public long getFileSystemNumBlocks() {
        return fileSystemNumBlocks;
    }

    public long getFileSystemNumAllocatedBlocks() {
        return fileSystemNumAllocatedBlocks;
    }

    /**
     * Returns the key from the agent's response; callers can pass it as lastSessionKey for a later
     * backup.
     */
    public byte[] getNewSessionKey() {
        return _newSessionKey;
    }

    public boolean getNeedMd5s() {
        return _needMd5s;
    }

    public boolean getSuccessful() {
        return successful;
    }

    /**
     * Null until a BackupResponse has been processed; afterwards a list that may be empty.
     */
    public List<String> getDefaultPathsExcluded() {
        return defaultPathsExcluded;
    }

    public String getIoCharacterSet() {
        return ioCharacterSet;
    }

    /**
     * Null unless the agent reported a compression type.
     */
    public CompressionType getSourceCompressionType() {
        return sourceCompressionType;
    }
}
