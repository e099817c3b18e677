/*
 * Serves one inbound replication connection per thread: it wraps the accepted socket in a plain or
 * SSL worker channel, reads exactly one protocol message, and dispatches it to a handler chosen by
 * which request field the message carries. Most handlers look up or change disk safes, servers,
 * policies or archive schedules through the facades, write one response message and close the
 * channel in a finally block. Error and status replies go through sendErrorMessage or
 * sendCommandResponse, which also close the channel. The replication request differs: after
 * finding or creating the target disk safe it hands the open channel to a
 * RemoteReplicationReceiveTask on the replication pool, so that task owns the connection from then
 * on. The static NEW_TARGET_LOCK serializes the find-or-create step for disk safes across all
 * handler threads.
 */
package com.dalralin;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.RemoteReplicationProperties;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.RemoteReplicationReceiveTask;
import com.dalralin.backup.server.task.manager.DiskSafeTaskManager;
import com.dalralin.backup.server.task.scheduler.TaskExecutionContextDecorator;
import com.dalralin.backup.server.task.scheduler.TaskExecutionPool;
import com.dalralin.backup.server.task.scheduler.TaskRunner;
import com.dalralin.backup.server.task.scheduler.TaskRunnerPrepareContextHook;
import com.dalralin.backup.server.task.scheduler.TaskScheduler;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SecureSocketTaskWorkerChannel;
import com.dalralin.backup.server.worker.SocketTaskWorkerChannel;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.nio.channels.SocketChannel;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.persistence.RollbackException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.hibernate.exception.ConstraintViolationException;

/**
 * One instance per accepted connection: the socket and the edition flag are its only instance
 * state, while NEW_TARGET_LOCK and the two loggers are shared by every instance.
 */
class ReplicationRequestHandlerThread extends Thread
{
  /**
   * Localized logger that takes message keys plus arguments; it carries the errors and warnings,
   * and its keys match the ones sent to the peer.
   */
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ReplicationRequestHandlerThread.class);
  /**
   * Plain log4j logger for free-text trace lines; every call is guarded by isDebugEnabled so the
   * string concatenation is skipped when debug logging is off.
   */
  protected static final Logger debug = Logger.getLogger(ReplicationRequestHandlerThread.class);

  /**
   * Raw accepted socket; run wraps it in a worker channel, and only when the replication
   * properties cannot be read is this raw channel closed directly, before any wrapper exists.
   */
  private SocketChannel socketChannel = null;
  /**
   * Read once in the constructor from the feature check; in run it selects the unencrypted
   * channel, and in handleCreateDiskSafeRequest it makes a server's first existing disk safe be
   * reused instead of creating a new one.
   */
  private boolean bigSky = false;

  /**
   * The feature check is evaluated at construction rather than per request, so a later change in
   * feature access does not affect a thread that already exists.
   */
  public ReplicationRequestHandlerThread(SocketChannel socketChannel)
  {
    setName("ReplicationRequestHandlerThread");
    this.socketChannel = socketChannel;
    this.bigSky = CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK);
  }

  /**
   * Sets up the channel, then either refuses with REFUSED_BUSY or reads and dispatches one
   * message. The pool counts are sampled before the socket is wrapped, and the busy decision uses
   * that snapshot; e.g. with 4 of 4 pool threads active, or with maintenance mode on, the peer
   * gets a busy response and no message is read at all.
   */
  public void run()
  {
    // The replication pool is both the capacity gauge for the busy check and the executor that
    // later runs an accepted RemoteReplicationReceiveTask.
    TaskExecutionPool pool = TaskSchedulerWrapper.getInstance().getReplicationTaskExecutionPool();
    int actualThreadCount = pool.getActiveCount();
    int maxThreadCount = pool.getMaximumPoolSize();

    RemoteReplicationProperties remoteReplicationProperties = null;
    try
    {
      // The inbound keystore path and passphrase for the SSL channel come from these properties;
      // without them no channel is built, so the raw socket is closed and the thread ends without
      // sending any response.
      remoteReplicationProperties = CDPServerFacade.make().getRemoteReplicationProperties();
    }
    catch (IOException e)
    {
      logger.error(e, "Messages.io-error-responding-to-replication-request", new Object[0]);
      try
      {
        this.socketChannel.close();
      }
      catch (IOException e1)
      {
        logger.warn(e1, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
      return;
    }
    SocketTaskWorkerChannel channel = null;
    // With bigSky false the connection is wrapped as an SSL channel using the inbound keystore;
    // with it true the socket is used as a plain channel.
    if (!this.bigSky)
      channel = new SecureSocketTaskWorkerChannel(null, remoteReplicationProperties.getRemoteReplicationInboundKeystorePath(), remoteReplicationProperties.getRemoteReplicationInboundKeystorePassphrase(), this.socketChannel, false);
    else {
      channel = new SocketTaskWorkerChannel(null, this.socketChannel);
    }
    try
    {
      // SSL initialization is keyed to the license build check rather than to bigSky, and it calls
      // initializeSSL on the secure subclass constructed above.
      if (!LicenseFacade.make().isBigSkyBuild())
        ((SecureSocketTaskWorkerChannel)channel).initializeSSL();
    }
    catch (AgentWorkerException e)
    {
      // An SSL setup failure carries its own message key and arguments, which are logged as they
      // are; the channel is then closed without writing a response.
      logger.error(e, e.getMsgKey(), e.getVarArgs());
      try {
        channel.close();
      } catch (IOException e1) {
        logger.warn(e1, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
      return;
    }

    // Only one message is handled per connection: each handler, or the error path below, writes
    // its reply and closes the channel, except a successful replication request, whose channel
    // passes to the started task.
    if ((actualThreadCount < maxThreadCount) && (!CDPServerFacade.make().getMaintenanceMode()))
      try
      {
        if (debug.isDebugEnabled()) {
          debug.debug("ReplicationRequestHandlerThread.run: Trying to read message from channel");
        }
        // Blocks until one complete message has been read; an IOException here is logged by the
        // catch below and the thread ends without replying.
        MasterProto.MasterMessage message = channel.readSingleMessage();
        // Dispatch tests the request fields in a fixed order and takes the first one present, so a
        // message carrying several requests is handled only as the earliest one in this chain.
        if (message.hasReplicationRequest())
        {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling replication request");
          }
          handleReplicationRequest(channel, message, pool);
        }
        else if (message.hasDeletePairedServerRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling delete paired server request");
          }
          handleDeletePairedServerRequest(channel, message);
        }
        else if (message.hasGetDiskSafesForServerRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling get disk safes for server request");
          }
          handleGetDiskSafesForServerRequest(channel, message);
        }
        else if (message.hasDeleteDiskSafesByIdRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling delete disk safes by id request");
          }
          handleDeleteDiskSafesByIdRequest(channel, message);
        }
        else if (message.hasExecuteMergeRecoveryPointsTaskRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling execute merge recovery points task request");
          }
          handleExecuteMergeRecoveryPointsTaskRequest(channel, message);
        }
        else if (message.hasReplaceArchivePolicySettingsRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling replace archive policy settings request");
          }
          handleReplaceArchivePolicySettingsRequest(channel, message);
        } else if (message.hasCreateDiskSafeRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling create disk safe request");
          }
          handleCreateDiskSafeRequest(channel, message);
        } else if (message.hasGetPolicyIdForDiskSafeRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling get policy id for disk safe request");
          }
          handleGetPolicyIdForDiskSafeRequest(channel, message);
        }
        else if (message.hasCheckForExistingServerRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling check for existing server request");
          }
          handleCheckForExistingServerRequest(channel, message);
        }
        else if (message.hasCreateOnDemandPolicyRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling create on demand policy request");
          }
          handleCreateOnDemandPolicyRequest(channel, message);
        }
        else if (message.hasCheckForExistingDiskSafeRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Handling check for existing disk safe request");
          }
          handleCheckForExistingDiskSafeRequest(channel, message);
        }
        else if (message.hasReplaceComplexArchivingSettingsRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread: run: Handling replace complex archiving settings request");
          }
          handleReplaceComplexArchivingSettingsRequest(channel, message);
        }
        else if (message.hasGetComplexArchivingSettingsRequest()) {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread: run: Handling get complex archiving settings request");
          }
          handleGetComplexArchivingSettingsRequest(channel, message);
        }
        else {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.run: Sending error response");
          }
          // A message with none of the known request fields gets a localized protocol error, sent
          // as REQUEST_ERROR with one log message.
          sendErrorMessage(channel, "Errors.Main.protocol-error-unrecognized-message-from-agent", new Object[0]);
        }
      }
      catch (IOException e) {
        // I/O failures during the read or inside a handler are logged here and no further reply is
        // attempted.
        logger.error(e, "Messages.io-error-responding-to-replication-request", new Object[0]);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    else {
      if (debug.isDebugEnabled()) {
        debug.debug("ReplicationRequestHandlerThread.run: Sending busy response");
      }
      // The busy refusal goes out through sendCommandResponse, which closes the channel after
      // writing.
      sendBusyMessage(channel);
    }
  }

  /**
   * These three helpers send bare status replies with no log messages; each delegates to
   * sendCommandResponse and so closes the channel.
   */
  protected void sendBusyMessage(SocketTaskWorkerChannel channel)
  {
    sendCommandResponse(channel, CommonProto.CommandResponse.eResponse.REFUSED_BUSY);
  }

  protected void sendErrorMessage(SocketTaskWorkerChannel channel)
  {
    sendCommandResponse(channel, CommonProto.CommandResponse.eResponse.REQUEST_ERROR);
  }

  protected void sendOkMessage(SocketTaskWorkerChannel channel)
  {
    sendCommandResponse(channel, CommonProto.CommandResponse.eResponse.REQUEST_OK);
  }

  /**
   * Wraps a single status code in a MasterMessage, writes it, and closes the channel in finally
   * whether or not the write failed, so callers must not use the channel afterwards.
   */
  protected void sendCommandResponse(SocketTaskWorkerChannel channel, CommonProto.CommandResponse.eResponse commandResponse)
  {
    MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
    CommonProto.CommandResponse.Builder commandResponseBuilder = CommonProto.CommandResponse.newBuilder();
    commandResponseBuilder.setResponse(commandResponse);
    masterMessageBuilder.setCommandResponse(commandResponseBuilder);
    try
    {
      MasterProto.MasterMessage masterMessage = masterMessageBuilder.build();
      if (debug.isDebugEnabled()) {
        debug.debug("ReplicationRequestHandlerThread.sendCommandResponse: Writing message to channel (" + commandResponse.toString() + "; " + masterMessage.getSerializedSize() + " bytes)");
      }
      channel.write(masterMessage);
    }
    catch (IOException e) {
      logger.error(e, "Messages.io-error-responding-to-replication-request", new Object[0]);
    }
    catch (InterruptedException localInterruptedException)
    {
    }
    finally
    {
      try
      {
        channel.close();
      } catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Shorthand for the case without a throwable; the overload below picks the logger call according
   * to whether a throwable is given.
   */
  protected void logErrorAndSendErrorMessage(SocketTaskWorkerChannel channel, String messageKey, Object... varArgs)
  {
    logErrorAndSendErrorMessage(null, channel, messageKey, varArgs);
  }

  /**
   * Logs the same key and arguments that are sent to the peer, so the server log and the remote
   * side show the same message; the channel ends closed because sendErrorMessage closes it.
   */
  protected void logErrorAndSendErrorMessage(Throwable t, SocketTaskWorkerChannel channel, String messageKey, Object... varArgs)
  {
    if (t == null)
      logger.error(messageKey, varArgs);
    else
      logger.error(t, messageKey, varArgs);
    sendErrorMessage(channel, messageKey, varArgs);
  }

  /**
   * Builds a REQUEST_ERROR response holding one Error log message, localized here with the given
   * arguments and stamped with the current epoch milliseconds, then writes it and closes the
   * channel in finally.
   */
  protected void sendErrorMessage(SocketTaskWorkerChannel channel, String messageKey, Object... varArgs)
  {
    CommonProto.LogMessage.Builder logMessageBuilder = CommonProto.LogMessage.newBuilder();
    logMessageBuilder.setEpochUtc(System.currentTimeMillis());
    logMessageBuilder.setMessage(I18NUtil.getLocalizedMessage(messageKey, varArgs));
    logMessageBuilder.setSeverity(CommonProto.LogMessage.eSeverity.Error);
    CommonProto.CommandResponse.Builder commandResponseBuilder = CommonProto.CommandResponse.newBuilder();
    commandResponseBuilder.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_ERROR);
    commandResponseBuilder.addLogMessage(logMessageBuilder);
    MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
    masterMessageBuilder.setCommandResponse(commandResponseBuilder);
    try
    {
      channel.write(masterMessageBuilder.build());
    }
    catch (IOException e) {
      logger.error(e, "Messages.io-error-responding-to-replication-request", new Object[0]);
    }
    catch (InterruptedException localInterruptedException)
    {
    }
    finally
    {
      try
      {
        channel.close();
      } catch (IOException e) {
        logger.error(e, "Messages.io-error-responding-to-replication-request", new Object[0]);
      }
    }
  }

  /**
   * Finds or creates the target disk safe for an incoming replication stream and starts
   * RemoteReplicationReceiveTask on the replication pool with the open channel. Every refusal
   * replies with a localized error and closes the channel; on success the channel is not closed
   * here because the task receives it. Requests lacking either server or disk safe settings fall
   * through to the protocol error at the end.
   */
  protected void handleReplicationRequest(final SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage, TaskExecutionPool pool)
  {
    ReplicationProto.ReplicationRequest replicationRequest = masterMessage.getReplicationRequest();

    if (replicationRequest.hasServerSettings() && replicationRequest.hasDiskSafeSettings())
    {
      // A missing server id is refused before any agent lookup or creation takes place.
      if (!replicationRequest.getServerSettings().hasServerId()) {
        logErrorAndSendErrorMessage(channel, "Messages.server-id-must-be-specified", new Object[0]);
        return;
      }
      // createServer stays true unless the peer explicitly sends createServerObject as false; an
      // absent field means create. With false the agent is never looked up and stays null, so no
      // existing disk safes are collected below and the target is chosen by the named id or
      // created without an agent.
      boolean createServer = true;

      if ((replicationRequest.hasCreateServerObject()) && (!replicationRequest.getCreateServerObject())) {
        createServer = false;
      }
      UUID serverId = buildUUID(replicationRequest.getServerSettings().getServerId());
      AgentFacade agentFacade = AgentFacade.make();
      Agent agent = null;
      if (createServer) agent = agentFacade.getAgentById(serverId);
      // An unknown server id is registered as a new agent with whatever name, hostname and port
      // the peer supplied, absent fields passed as null. The agent keeps the peer's id, so later
      // requests with the same id find it instead of creating another.
      if ((agent == null) && (createServer))
      {
        ReplicationProto.ServerSettings serverSettings = replicationRequest.getServerSettings();
        String serverName = null;
        serverName = serverSettings.hasServerName() ? serverSettings.getServerName() : null;

        String hostName = null;
        hostName = serverSettings.hasHostname() ? serverSettings.getHostname() : null;

        Integer port = null;
        port = serverSettings.hasPortNumber() ? Integer.valueOf(serverSettings.getPortNumber()) : null;

        agent = new Agent(hostName, port, serverName);
        agent.setId(serverId);

        // The agent is created with an empty preferences map under an SBM activity source; a
        // creation failure ends the request with an error reply.
        Map preferencesMap = new HashMap();
        try
        {
          ActivitySource braActivitySource = new ActivitySource(ActivitySourceType.SBM);
          agent = agentFacade.createAgent(braActivitySource, agent, preferencesMap, true, false);
        }
        catch (AgentException e) {
          logErrorAndSendErrorMessage(e, channel, "Messages.UI.could-not-create-agent", new Object[0]);
          return;
        }
      }

      UUID diskSafeId = null;
      DiskSafePointer pointer = null;
      // The lock covers collecting the agent's disk safes through choosing or creating the target,
      // so two concurrent requests for the same server cannot both see zero disk safes and each
      // create one. The finally below releases it on every return path inside, including the error
      // returns.
      NEW_TARGET_LOCK.lock();
      List existingDiskSafes = new ArrayList();
      try
      {
        if (agent != null)
          existingDiskSafes.addAll(DiskSafeFacade.make().getDiskSafePointers(agent));
        // A named target that exists must be open, not write-locked by another task, have readable
        // metadata and match the source's encryption type; a named id that is not found falls to
        // the selection below, where a new disk safe would be created under that id.
        if (replicationRequest.hasTargetDiskSafeID()) {
          diskSafeId = buildUUID(replicationRequest.getTargetDiskSafeID());
          pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
          if (pointer != null) {
            if (!pointer.isOpen()) {
              logErrorAndSendErrorMessage(channel, "Messages.target-disk-safe-is-closed", new Object[0]);
              return;
            }
            if (DiskSafeTaskManager.getInstance().isWriteLocked(diskSafeId)) {
              logErrorAndSendErrorMessage(channel, "Messages.target-disk-safe-is-already-being-written-to", new Object[0]);
              return;
            }
            DiskSafeMetaData metaData = null;
            try
            {
              // Opening the metadata and verifying its block store archive checks that the target
              // is usable before any data is streamed; the metadata is handed back to the manager
              // in finally whether or not verification succeeded.
              metaData = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
              metaData.verifyBlockStoreArchive();
            }
            catch (MetaDataException e)
            {
              logErrorAndSendErrorMessage(e, channel, "Errors.Main.could-not-open-disk-safe-metadata-at-path", new Object[] { pointer.getDiskSafeFile() });
              return;
            }
            finally
            {
              if (metaData != null)
              {
                DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), metaData);
              }
            }
            ReplicationProto.DiskSafeSettings diskSafeSettings = replicationRequest.getDiskSafeSettings();
            DiskSafeData diskSafeData;
            try
            {
              diskSafeData = DiskSafeFacade.make().getDiskSafeData(pointer);
            }
            catch (DiskSafeException e) {
              logErrorAndSendErrorMessage(e, channel, "Messages.could-not-read-settings-from-target-disk-safe", new Object[0]);
              return;
            }
            // Encryption types are compared after mapping the proto enum to the local one by
            // ordinal position. A source that sends no encryption type is treated as NONE; e.g. an
            // unencrypted source against an encrypted target is refused, with NONE and the
            // target's type as message arguments.
            if (diskSafeSettings.hasEncryptionType()) {
              EncryptionType encryptionType = EncryptionType.valueOf(diskSafeSettings.getEncryptionType().ordinal());
              if (!diskSafeData.getEncryptionType().equals(encryptionType)) {
                logErrorAndSendErrorMessage(channel, "Messages.target-disk-safe-has-a-different-encryption-type-than-the-source", new Object[] { encryptionType, diskSafeData.getEncryptionType() });

                return;
              }
            }
            else if (!EncryptionType.NONE.equals(diskSafeData.getEncryptionType())) {
              logErrorAndSendErrorMessage(channel, "Messages.target-disk-safe-has-a-different-encryption-type-than-the-source", new Object[] { EncryptionType.NONE, diskSafeData.getEncryptionType() });

              return;
            }
          }
        }

        // Selection when no named target was found: no disk safes for the agent means create one
        // (under the requested id if any), exactly one means reuse it whatever id was requested,
        // and two or more is ambiguous and refused.
        if (pointer == null)
          if (existingDiskSafes.size() == 0) {
            try {
              // diskSafeId is reassigned from the created pointer because it is null when the peer
              // named no target.
              pointer = createNewDiskSafe(agent, diskSafeId, replicationRequest.getDiskSafeSettings());
              diskSafeId = pointer.getId();
            } catch (AgentWorkerException e) {
              logErrorAndSendErrorMessage(e, channel, e.getMsgKey(), e.getVarArgs());
              return; } catch (InterruptedException e) {
              e.printStackTrace();
              return;
            }
          } else if (existingDiskSafes.size() == 1) {
            pointer = (DiskSafePointer)existingDiskSafes.get(0);
            diskSafeId = pointer.getId();
          }
          else {
            logErrorAndSendErrorMessage(channel, "Errors.Lib.found-more-than-one-target-disk-safe", new Object[0]);
            return;
          }
      } finally {
        NEW_TARGET_LOCK.unlock();
      }

      // The receive task is represented as a task instance bound to the chosen disk safe plus a
      // schedule with the NOW frequency and crontab string; prepareTaskExecutionContext below
      // works from this schedule.
      DiskSafeTaskInstance taskInstance = new DiskSafeTaskInstance();
      taskInstance.setDiskSafePointer(pointer);
      taskInstance.setEnabled(Boolean.valueOf(true));
      taskInstance.setTaskClass(RemoteReplicationReceiveTask.class);

      TaskSchedule taskSchedule = new TaskSchedule();
      taskSchedule.setFrequencyType(FrequencyType.NOW);
      taskSchedule.setTaskInstance(taskInstance);
      try {
        taskSchedule.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
      }
      catch (ParseException localParseException1)
      {
      }
      try
      {
        if (debug.isDebugEnabled()) {
          debug.debug("ReplicationRequestHandlerThread.handleReplicationRequest: Persisting TaskInstance and TaskSchedule");
        }
        // The instance is merged before the schedule that refers to it; a PersistenceException
        // from either merge is caught and scheduling continues.
        EntityManagerFacade.mergePOJO(taskInstance);
        EntityManagerFacade.mergePOJO(taskSchedule);
      }
      catch (PersistenceException localPersistenceException)
      {
      }

      // Holds the chosen disk safe id for the write lock taken just before the task is submitted.
      final UUID finalDiskSafeId = diskSafeId;
      try {
        if (debug.isDebugEnabled()) {
          debug.debug("ReplicationRequestHandlerThread.handleReplicationRequest: Constructing Task");
        }
        // The execution context is prepared from the schedule and then passed through every
        // activation decorator in order, all before the task object exists.
        TaskScheduler taskScheduler = TaskSchedulerWrapper.getInstance().getTaskScheduler();
        TaskExecutionContext taskExecutionContext = taskScheduler.prepareTaskExecutionContext(taskSchedule);
        for (TaskExecutionContextDecorator decorator : taskScheduler.getExecutionActivateDecorators()) {
          decorator.decorate(taskExecutionContext.getTaskInstance(), taskExecutionContext.getTaskSchedule(), taskExecutionContext);
        }
        // The task class recorded in the context is instantiated reflectively through its
        // (TaskExecutionContext, SocketTaskWorkerChannel, ReplicationRequest) constructor, so the
        // class set on the task instance must provide exactly that constructor; any reflection
        // failure lands in the generic catch below.
        Constructor taskCtor = taskExecutionContext.getTaskClass().getConstructor(new Class[] { TaskExecutionContext.class, SocketTaskWorkerChannel.class, ReplicationProto.ReplicationRequest.class });

        // A fresh TaskSignal is set on the context before construction so the task receives a
        // context that already carries it.
        taskExecutionContext.setTaskSignal(new TaskSignal());
        Task task = (Task)taskCtor.newInstance(new Object[] { taskExecutionContext, channel, masterMessage.getReplicationRequest() });
        // The runner is given every prepare-context hook registered on the scheduler, in the order
        // the scheduler returns them.
        TaskRunner taskRunner = new TaskRunner(task, taskScheduler);
        for (TaskRunnerPrepareContextHook hook : taskScheduler.getTaskRunnerPrepareContextHooks()) {
          taskRunner.addPrepareContextHook(hook);
        }
        try {
          if (debug.isDebugEnabled()) {
            debug.debug("ReplicationRequestHandlerThread.handleReplicationRequest: Executing TaskRunner");
          }
          // The write lock is forced for this context before the runner is submitted, so the task
          // is never queued without it held. An IllegalStateException from either call is reported
          // to the peer as the disk safe already being written to.
          DiskSafeTaskManager.getInstance().forceWriteLock(finalDiskSafeId, taskExecutionContext);
          pool.execute(taskRunner);
        }
        catch (IllegalStateException e) {
          logErrorAndSendErrorMessage(channel, "Messages.target-disk-safe-is-already-being-written-to", new Object[0]);
          return;
        }
      }
      catch (Exception e) {
        // Any other failure while building or starting the task is logged and the channel is
        // closed with no reply to the peer.
        logger.error(e, "Messages.failed-to-schedule-replication-task", new Object[0]);
        try {
          channel.close();
        }
        catch (IOException e1) {
          logger.warn(e1, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
        }
      }
      return;
    }

    // Reached only when the request lacks server settings or disk safe settings.
    logErrorAndSendErrorMessage(channel, "Errors.Main.protocol-error-unrecognized-message-from-agent", new Object[0]);
  }

  /**
   * Removes the stored SSL key for a paired server, identified by the optional server id together
   * with the peer's address and public key. The reply is REQUEST_OK, or REQUEST_ERROR with one
   * Error log message per throwable in the ServerException's cause chain; e.g. a ServerException
   * caused by an IOException yields two messages, outermost first. The channel is closed in
   * finally.
   */
  protected void handleDeletePairedServerRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try
    {
      ReplicationProto.DeletePairedServerRequest deletePairedServerRequest = masterMessage.getDeletePairedServerRequest();
      UUID serverId = null;
      // serverId stays null when the peer omits it, and that null is passed on to removeSSLKey.
      if (deletePairedServerRequest.hasServerId()) {
        serverId = buildUUID(deletePairedServerRequest.getServerId());
      }
      String sourceAddress = deletePairedServerRequest.getSourceAddress();
      String sourcePublicKey = deletePairedServerRequest.getSourcePublicKey();

      CommonProto.CommandResponse.Builder commandResponseBuilder = CommonProto.CommandResponse.newBuilder();
      try
      {
        CDPServerFacade.make().removeSSLKey(serverId, sourceAddress, sourcePublicKey);
        commandResponseBuilder.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_OK);
      }
      catch (ServerException e)
      {
        commandResponseBuilder.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_ERROR);
        Throwable ex = e;
        while (ex != null) {
          CommonProto.LogMessage.Builder logMessageBuilder = CommonProto.LogMessage.newBuilder();
          logMessageBuilder.setEpochUtc(System.currentTimeMillis());
          logMessageBuilder.setMessage(ex.getLocalizedMessage());
          logMessageBuilder.setSeverity(CommonProto.LogMessage.eSeverity.Error);
          commandResponseBuilder.addLogMessage(logMessageBuilder);
          ex = ex.getCause();
        }
      }

      MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
      masterMessageBuilder.setCommandResponse(commandResponseBuilder);
      MasterProto.MasterMessage masterMessage2 = masterMessageBuilder.build();
      if (debug.isDebugEnabled()) {
        debug.debug("ReplicationRequestHandlerThread.handleDeletePairedServerRequest: Sending command response (" + masterMessage2.getSerializedSize() + " bytes)");
      }
      channel.write(masterMessage2); } catch (IOException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    } catch (InterruptedException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    } finally {
      try {
        channel.close();
      } catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Replies with the ids of every disk safe belonging to the given server. A missing id or an
   * unknown server gets a localized error instead; a known server with no disk safes gets a
   * response with an empty id list. The channel is closed in finally on all paths.
   */
  protected void handleGetDiskSafesForServerRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try
    {
      ReplicationProto.GetDiskSafesForServerRequest getDiskSafesForServerRequest = masterMessage.getGetDiskSafesForServerRequest();
      if (getDiskSafesForServerRequest.hasServerId()) {
        UUID serverId = buildUUID(getDiskSafesForServerRequest.getServerId());
        Agent agent = AgentFacade.make().getAgentById(serverId);
        if (agent != null)
        {
          ReplicationProto.GetDiskSafesForServerResponse.Builder getDiskSafesForServerResponseBuilder = ReplicationProto.GetDiskSafesForServerResponse.newBuilder();
          for (DiskSafePointer pointer : DiskSafeFacade.make().getDiskSafePointers(agent)) {
            getDiskSafesForServerResponseBuilder.addDiskSafeId(buildUUID(pointer.getId()));
          }
          MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
          masterMessageBuilder.setGetDiskSafesForServerResponse(getDiskSafesForServerResponseBuilder);
          channel.write(masterMessageBuilder.build());
        }
        else
        {
          sendErrorMessage(channel, "Messages.the-specified-server-does-not-exist-on-this-backup-manager", new Object[0]);
        }
      } else {
        sendErrorMessage(channel, "Messages.server-id-must-be-specified", new Object[0]);
      }
    }
    catch (IOException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    catch (InterruptedException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    finally
    {
      try
      {
        channel.close();
      } catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Deletes each listed disk safe in turn and reports per-id outcomes. Only failures add a result:
   * a DiskSafeException becomes a pair carrying its cause chain, an unknown id a pair with a
   * localized message, and a successful delete adds nothing. One failure does not stop later ids;
   * e.g. ids A (deleted) and B (unknown) yield a single result, for B.
   */
  protected void handleDeleteDiskSafesByIdRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try {
      ReplicationProto.DeleteDiskSafesByIdRequest deleteDiskSafesByIdRequest = masterMessage.getDeleteDiskSafesByIdRequest();
      ReplicationProto.DeleteDiskSafesByIdResponse.Builder deleteDiskSafesByIdResponseBuilder = ReplicationProto.DeleteDiskSafesByIdResponse.newBuilder();

      for (UUIDProto.UUID uuidProto : deleteDiskSafesByIdRequest.getDiskSafeIdList())
      {
        UUID diskSafeId = buildUUID(uuidProto);
        DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
        if (pointer != null) {
          try {
            DiskSafeFacade.make().delete(new ActivitySource(ActivitySourceType.SBM), pointer);
          } catch (DiskSafeException e) {
            deleteDiskSafesByIdResponseBuilder.addResult(buildUUIDCommandResponsePair(uuidProto, e));
          }
        }
        else {
          deleteDiskSafesByIdResponseBuilder.addResult(buildUUIDCommandResponsePair(uuidProto, "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", new Object[0]));
        }
      }

      MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
      masterMessageBuilder.setDeleteDiskSafesByIdResponse(deleteDiskSafesByIdResponseBuilder);
      channel.write(masterMessageBuilder.build());
    }
    catch (IOException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    catch (InterruptedException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    finally
    {
      try
      {
        channel.close();
      } catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Merges recovery points on the named disk safe down to the requested limit, attributed as a
   * CDP_SCHEDULED execution. The id, its existence and the limit are checked in that order, each
   * failure answering with a localized error; success answers REQUEST_OK, and a DiskSafeException
   * is reported with its own key and arguments.
   */
  public void handleExecuteMergeRecoveryPointsTaskRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try {
      ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest executeMergeRecoveryPointsTaskRequest = masterMessage.getExecuteMergeRecoveryPointsTaskRequest();
      if (!executeMergeRecoveryPointsTaskRequest.hasDiskSafeId()) {
        logErrorAndSendErrorMessage(channel, "Messages.disk-safe-id-must-be-specified", new Object[0]);
        return;
      }
      UUID diskSafeId = buildUUID(executeMergeRecoveryPointsTaskRequest.getDiskSafeId());

      DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
      if (pointer == null) {
        logErrorAndSendErrorMessage(channel, "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", new Object[0]);
        return;
      }
      if (!executeMergeRecoveryPointsTaskRequest.hasRecoveryPointLimit()) {
        logErrorAndSendErrorMessage(channel, "Messages.recovery-point-limit-must-be-specified", new Object[0]);
        return;
      }
      try
      {
        DiskSafeFacade.make().mergeRecoveryPoints(pointer, null, executeMergeRecoveryPointsTaskRequest.getRecoveryPointLimit(), new com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_SCHEDULED));
        sendOkMessage(channel);
      } catch (DiskSafeException e) {
        logErrorAndSendErrorMessage(e, channel, e.getMsgKey(), e.getVarArgs());
      }
    }
    finally
    {
      try
      {
        channel.close();
      } catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Replaces all archive schedules of the named disk safe with the list sent. Every crontab string
   * is parsed before the facade is called, so one unparsable entry refuses the whole request and
   * leaves the existing schedules untouched. Each entry becomes an ArchiveScheduleInfo with its
   * translated archive type, point limit and replication flag.
   */
  public void handleReplaceArchivePolicySettingsRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try {
      ReplicationProto.ReplaceArchivePolicySettingsRequest replaceArchivePolicySettingsRequest = masterMessage.getReplaceArchivePolicySettingsRequest();
      if (!replaceArchivePolicySettingsRequest.hasDiskSafeId()) {
        logErrorAndSendErrorMessage(channel, "Messages.disk-safe-id-must-be-specified", new Object[0]);
        return;
      }
      UUID diskSafeId = buildUUID(replaceArchivePolicySettingsRequest.getDiskSafeId());

      DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
      if (pointer == null) {
        logErrorAndSendErrorMessage(channel, "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", new Object[0]);
        return;
      }
      List<ArchiveScheduleInfo> scheduleInfo = new ArrayList<ArchiveScheduleInfo>();
      for (ReplicationProto.ArchiveSchedule archiveSchedule : replaceArchivePolicySettingsRequest.getArchiveScheduleList())
      {
        CrontabEntry crontabEntry = null;
        try {
          crontabEntry = new CrontabEntry(archiveSchedule.getCrontabString());
        }
        catch (ParseException e) {
          logErrorAndSendErrorMessage(e, channel, "Messages.could-not-replace-archive-schedules-for-disk-safe", new Object[0]);
          return;
        }
        // An archive type outside the five cases in translateArchiveType reaches the schedule info
        // as null.
        scheduleInfo.add(new ArchiveScheduleInfo(translateArchiveType(archiveSchedule.getArchiveType()), crontabEntry, Integer.valueOf(archiveSchedule.getArchivePointLimit()), Boolean.valueOf(archiveSchedule.getReplicationEnabled())));
      }


      try {
        DiskSafeFacade.make().replaceArchiveSchedules(pointer, scheduleInfo);
      }
      catch (DiskSafeException e) {
        logErrorAndSendErrorMessage(e, channel, "Messages.could-not-replace-archive-schedules-for-disk-safe", new Object[0]);
        return;
      }
      sendOkMessage(channel);
    }
    finally
    {
      try
      {
        channel.close();
      } catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Configures the complex archiving schedule of the named disk safe from a frequency type, a
   * crontab string, the replication flag and the hourly through yearly retention limits. The
   * crontab is parsed before the facade is called, so a bad string changes nothing; any failure
   * answers with the localized could-not-configure message, success with REQUEST_OK.
   */
  public void handleReplaceComplexArchivingSettingsRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try
    {
      ReplicationProto.ReplaceComplexArchivingSettingsRequest replaceComplexArchivingSettingsRequest = masterMessage.getReplaceComplexArchivingSettingsRequest();
      if (!replaceComplexArchivingSettingsRequest.hasDiskSafeId()) {
        logErrorAndSendErrorMessage(channel, "Messages.disk-safe-id-must-be-specified", new Object[0]);
        return;
      }
      UUID diskSafeId = buildUUID(replaceComplexArchivingSettingsRequest.getDiskSafeId());

      DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
      if (pointer == null) {
        logErrorAndSendErrorMessage(channel, "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", new Object[0]);
        return;
      }
      // The proto frequency type is mapped to FrequencyType by ordinal position, so both enums
      // must keep their constants in the same order.
      FrequencyType frequencyType = FrequencyType.valueOf(replaceComplexArchivingSettingsRequest.getFrequencyType().ordinal());
      CrontabEntry crontabEntry = null;
      try {
        crontabEntry = new CrontabEntry(replaceComplexArchivingSettingsRequest.getCrontabString());
      }
      catch (ParseException e) {
        logErrorAndSendErrorMessage(e, channel, "Messages.could-not-configure-archiving", new Object[0]);
        return;
      }
      boolean replicationEnabled = replaceComplexArchivingSettingsRequest.getReplicationEnabled();
      ArchiveTask.ComplexArchivingSpec spec = new ArchiveTask.ComplexArchivingSpec();
      spec.setHourlyRetentionLimit(replaceComplexArchivingSettingsRequest.getArchivingSpec().getHourlyRetentionLimit());
      spec.setDailyRetentionLimit(replaceComplexArchivingSettingsRequest.getArchivingSpec().getDailyRetentionLimit());
      spec.setWeeklyRetentionLimit(replaceComplexArchivingSettingsRequest.getArchivingSpec().getWeeklyRetentionLimit());
      spec.setMonthlyRetentionLimit(replaceComplexArchivingSettingsRequest.getArchivingSpec().getMonthlyRetentionLimit());
      spec.setYearlyRetentionLimit(replaceComplexArchivingSettingsRequest.getArchivingSpec().getYearlyRetentionLimit());
      try {
        DiskSafeFacade.make().replaceComplexArchivingSettings(pointer, frequencyType, crontabEntry, spec, replicationEnabled);
      }
      catch (DiskSafeException e) {
        logErrorAndSendErrorMessage(e, channel, "Messages.could-not-configure-archiving", new Object[0]);
        return;
      }
      sendOkMessage(channel);
    }
    finally
    {
      try
      {
        channel.close();
      } catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Looks through the disk safe's archive task instances for those whose data map marks
   * archiveType as COMPLEX and writes one response per such instance. Schedule fields are filled
   * only when a primary schedule exists, and each retention limit only when its key holds a
   * non-null Integer. If no instance matches, nothing is written before the channel is closed.
   */
  public void handleGetComplexArchivingSettingsRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try
    {
      ReplicationProto.GetComplexArchivingSettingsRequest getComplexArchivingSettingsRequest = masterMessage.getGetComplexArchivingSettingsRequest();
      if (!getComplexArchivingSettingsRequest.hasDiskSafeId()) {
        logErrorAndSendErrorMessage(channel, "Messages.disk-safe-id-must-be-specified", new Object[0]);
        return;
      }
      UUID diskSafeId = buildUUID(getComplexArchivingSettingsRequest.getDiskSafeId());

      DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
      if (pointer == null) {
        logErrorAndSendErrorMessage(channel, "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", new Object[0]);
        return;
      }
      TaskFacade taskFacade = TaskFacade.make();
      for (DiskSafeTaskInstance instance : DiskSafeFacade.make().getDiskSafeTaskInstances(ArchiveTask.class, pointer)) {
        Map dataMap = taskFacade.getTaskInstanceDataMap(instance);
        // equals is called on the constant, so a null stored value simply fails the match instead
        // of throwing.
        if ((dataMap.containsKey("archiveType")) && (ArchivePoint.ArchiveType.COMPLEX.equals(dataMap.get("archiveType"))))
        {
          ReplicationProto.GetComplexArchivingSettingsResponse.Builder getComplexArchivingSettingsResponseBuilder = ReplicationProto.GetComplexArchivingSettingsResponse.newBuilder();
          TaskSchedule schedule = taskFacade.getPrimaryTaskSchedule(instance);
          if (schedule != null) {
            // FrequencyType is mapped back to the proto enum by ordinal, the reverse of the
            // mapping in the replace handler.
            getComplexArchivingSettingsResponseBuilder.setFrequencyType(ReplicationProto.DsFrequencyType.valueOf(schedule.getFrequencyType().ordinal()));
            getComplexArchivingSettingsResponseBuilder.setCrontabString(schedule.getCrontabEntry().getCronExpression());
          }
          ReplicationProto.ComplexArchivingSpec.Builder complexArchivingSpecBuilder = ReplicationProto.ComplexArchivingSpec.newBuilder();
          if (dataMap.get("minutelyRetentionLimit") != null) {
            complexArchivingSpecBuilder.setMinutelyRetentionLimit(((Integer)dataMap.get("minutelyRetentionLimit")).intValue());
          }
          if (dataMap.get("hourlyRetentionLimit") != null) {
            complexArchivingSpecBuilder.setHourlyRetentionLimit(((Integer)dataMap.get("hourlyRetentionLimit")).intValue());
          }
          if (dataMap.get("dailyRetentionLimit") != null) {
            complexArchivingSpecBuilder.setDailyRetentionLimit(((Integer)dataMap.get("dailyRetentionLimit")).intValue());
          }
          if (dataMap.get("weeklyRetentionLimit") != null) {
            complexArchivingSpecBuilder.setWeeklyRetentionLimit(((Integer)dataMap.get("weeklyRetentionLimit")).intValue());
          }
          if (dataMap.get("monthlyRetentionLimit") != null) {
            complexArchivingSpecBuilder.setMonthlyRetentionLimit(((Integer)dataMap.get("monthlyRetentionLimit")).intValue());
          }
          if (dataMap.get("yearlyRetentionLimit") != null) {
            complexArchivingSpecBuilder.setYearlyRetentionLimit(((Integer)dataMap.get("yearlyRetentionLimit")).intValue());
          }
          getComplexArchivingSettingsResponseBuilder.setArchivingSpec(complexArchivingSpecBuilder);
          MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
          masterMessageBuilder.setGetComplexArchivingSettingsResponse(getComplexArchivingSettingsResponseBuilder);
          channel.write(masterMessageBuilder.build());
        }
      }
    }
    catch (IOException e)
    {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    catch (InterruptedException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    finally
    {
      try {
        channel.close();
      } catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Ensures a server object and a disk safe exist for the peer and replies with the disk safe id,
   * plus the server id when an agent exists. The whole method runs under NEW_TARGET_LOCK, released
   * in finally before the channel closes, so it does not interleave with the find-or-create step
   * of handleReplicationRequest.
   */
  protected void handleCreateDiskSafeRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    NEW_TARGET_LOCK.lock();
    try {
      ReplicationProto.CreateDiskSafeRequest createDiskSafeRequest = masterMessage.getCreateDiskSafeRequest();
      ReplicationProto.ServerSettings serverSettings = createDiskSafeRequest.getServerSettings();
      ReplicationProto.DiskSafeSettings diskSafeSettings = createDiskSafeRequest.getDiskSafeSettings();
      // Both settings blocks are required; without either one the request is answered as an
      // unrecognized message.
      if ((!createDiskSafeRequest.hasServerSettings()) || (!createDiskSafeRequest.hasDiskSafeSettings())) {
        logErrorAndSendErrorMessage(channel, "Errors.Main.protocol-error-unrecognized-message-from-agent", new Object[0]);
        return;
      }
      if (!createDiskSafeRequest.getServerSettings().hasServerId()) {
        logErrorAndSendErrorMessage(channel, "Messages.server-id-must-be-specified", new Object[0]);
        return;
      }
      UUID serverId = buildUUID(createDiskSafeRequest.getServerSettings().getServerId());
      AgentFacade agentFacade = AgentFacade.make();
      Agent agent = agentFacade.getAgentById(serverId);
      // Unlike the replication request, the agent is looked up even when createServerObject is
      // false; only its creation is skipped then, leaving agent null when the server is unknown.
      if ((agent == null) && ((!createDiskSafeRequest.hasCreateServerObject()) || (createDiskSafeRequest.getCreateServerObject())))
      {
        ReplicationProto.ServerSettings serverSettings2 = createDiskSafeRequest.getServerSettings();
        String serverName = serverSettings2.hasServerName() ? serverSettings2.getServerName() : null;
        String hostname = serverSettings2.hasHostname() ? serverSettings2.getHostname() : null;
        Integer port = serverSettings2.hasPortNumber() ? Integer.valueOf(serverSettings2.getPortNumber()) : null;
        agent = new Agent(hostname, port, serverName);
        agent.setId(serverId);

        Map preferencesMap = new HashMap();
        try
        {
          ActivitySource activitySource = new ActivitySource(ActivitySourceType.SBM);
          agent = agentFacade.createAgent(activitySource, agent, preferencesMap, true, false);
        }
        catch (AgentException e) {
          logErrorAndSendErrorMessage(e, channel, "Messages.UI.could-not-create-agent", new Object[0]);
          return;
        }
      }

      UUID suggestedId = null;
      if (createDiskSafeRequest.hasDiskSafeId()) {
        suggestedId = buildUUID(createDiskSafeRequest.getDiskSafeId());
      }

      UUID diskSafeIdToReturn = null;
      // With bigSky set, a server that already has disk safes gets the id of the first one
      // returned rather than a new disk safe; e.g. a server with disk safes X and Y gets X if the
      // facade lists it first. Otherwise, or when the list is empty, a disk safe is created.
      if (this.bigSky)
      {
        List diskSafePointers = DiskSafeFacade.make().getDiskSafePointers(serverId);
        if (!diskSafePointers.isEmpty())
        {
          DiskSafePointer pointer = (DiskSafePointer)diskSafePointers.get(0);
          diskSafeIdToReturn = pointer.getId();
        }
      }
      if (diskSafeIdToReturn == null) {
        try
        {
          // createNewDiskSafe returns the existing disk safe when suggestedId already names one,
          // so a repeated request with the same id gets back the same id rather than creating a
          // second disk safe.
          diskSafeIdToReturn = createNewDiskSafe(agent, suggestedId, createDiskSafeRequest.getDiskSafeSettings()).getId();
        } catch (AgentWorkerException e) {
          logErrorAndSendErrorMessage(e, channel, e.getMsgKey(), e.getVarArgs());
          return;
        }
        catch (InterruptedException e) {
          logErrorAndSendErrorMessage(e, channel, "Errors.UI.could-not-create-disk-safe", new Object[0]);
          return;
        }

      }

      ReplicationProto.CreateDiskSafeResponse.Builder createDiskSafeResponseBuilder = ReplicationProto.CreateDiskSafeResponse.newBuilder();
      createDiskSafeResponseBuilder.setDiskSafeId(buildUUID(diskSafeIdToReturn));
      // The server id is set only when an agent exists; with createServerObject false and an
      // unknown server it is left out of the response.
      if (agent != null)
        createDiskSafeResponseBuilder.setServerId(buildUUID(agent.getId()));

      MasterProto.MasterMessage.Builder mmb = MasterProto.MasterMessage.newBuilder();
      mmb.setCreateDiskSafeResponse(createDiskSafeResponseBuilder);
      channel.write(mmb.build());
    }
    catch (IOException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    catch (InterruptedException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    finally
    {
      NEW_TARGET_LOCK.unlock();
      try {
        channel.close();
      } catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Returns the id of the disk safe's DataProtectionPolicyTask instance as its policy id, the same
   * kind of id handleCreateOnDemandPolicyRequest reports for a new policy. A disk safe without
   * such an instance gets a response with no policy id set.
   */
  protected void handleGetPolicyIdForDiskSafeRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try
    {
      ReplicationProto.GetPolicyIdForDiskSafeRequest getPolicyIdForDiskSafeRequest = masterMessage.getGetPolicyIdForDiskSafeRequest();
      if (!getPolicyIdForDiskSafeRequest.hasDiskSafeId()) {
        logErrorAndSendErrorMessage(channel, "Messages.disk-safe-id-must-be-specified", new Object[0]);
        return;
      }
      UUID diskSafeId = buildUUID(getPolicyIdForDiskSafeRequest.getDiskSafeId());

      DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
      if (pointer == null) {
        // Unlike the other handlers, this refusal passes the requested id as a message argument.
        logErrorAndSendErrorMessage(channel, "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", new Object[] { diskSafeId });

        return;
      }
      ReplicationProto.GetPolicyIdForDiskSafeResponse.Builder getPolicyIdForDiskSafeResponseBuilder = ReplicationProto.GetPolicyIdForDiskSafeResponse.newBuilder();

      DiskSafeTaskInstance diskSafeTaskInstance = DiskSafeFacade.make().getDiskSafeTaskInstance(DataProtectionPolicyTask.class, pointer);
      if (diskSafeTaskInstance != null) {
        getPolicyIdForDiskSafeResponseBuilder.setPolicyId(buildUUID(diskSafeTaskInstance.getId()));
      }
      MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
      masterMessageBuilder.setGetPolicyIdForDiskSafeResponse(getPolicyIdForDiskSafeResponseBuilder);
      channel.write(masterMessageBuilder.build());
    }
    catch (IOException e)
    {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    catch (InterruptedException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    finally
    {
      try
      {
        channel.close();
      }
      catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Reports whether a server with the given id is known here. A known server's hostname, port, id
   * and description are returned as server settings; an unknown one gets a response without
   * settings, which is how absence is signalled.
   */
  protected void handleCheckForExistingServerRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try
    {
      ReplicationProto.CheckForExistingServerRequest checkForExistingServerRequest = masterMessage.getCheckForExistingServerRequest();
      // A missing settings block and a missing id inside it are refused the same way.
      if ((!checkForExistingServerRequest.hasServerSettings()) || (!checkForExistingServerRequest.getServerSettings().hasServerId())) {
        logErrorAndSendErrorMessage(channel, "Messages.server-id-must-be-specified", new Object[0]);
        return;
      }

      UUID serverId = buildUUID(checkForExistingServerRequest.getServerSettings().getServerId());
      AgentFacade agentFacade = AgentFacade.make();
      Agent agent = agentFacade.getAgentById(serverId);
      ReplicationProto.CheckForExistingServerResponse.Builder checkForExistingServerResponseBuilder = ReplicationProto.CheckForExistingServerResponse.newBuilder();
      if (agent != null)
      {
        ReplicationProto.ServerSettings.Builder serverSettingsBuilder = ReplicationProto.ServerSettings.newBuilder();

        serverSettingsBuilder.setHostname(agent.getHostname());
        serverSettingsBuilder.setPortNumber(agent.getPortNumber());
        serverSettingsBuilder.setServerId(buildUUID(agent.getId()));
        serverSettingsBuilder.setServerName(agent.getDescription());
        checkForExistingServerResponseBuilder.setServerSettings(serverSettingsBuilder);
      }
      MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
      masterMessageBuilder.setCheckForExistingServerResponse(checkForExistingServerResponseBuilder);
      channel.write(masterMessageBuilder.build());
    }
    catch (IOException e)
    {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    catch (InterruptedException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    finally
    {
      try
      {
        channel.close();
      }
      catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Creates a count-based policy for a disk safe that has none, taking name, description and
   * recovery point limit from the request and setting its policy, merge and verification schedules
   * all to NOW. The reply carries the new policy's DPP task instance id. A missing or unknown disk
   * safe, or one already associated with a policy, is refused with a localized error.
   */
  public void handleCreateOnDemandPolicyRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try
    {
      ReplicationProto.CreateOnDemandPolicyRequest createOnDemandPolicyRequest = masterMessage.getCreateOnDemandPolicyRequest();
      if (!createOnDemandPolicyRequest.hasDiskSafeId()) {
        logErrorAndSendErrorMessage(channel, "Messages.disk-safe-id-must-be-specified", new Object[0]);
        return;
      }
      UUID diskSafeId = buildUUID(createOnDemandPolicyRequest.getDiskSafeId());

      DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
      if (pointer == null) {
        logErrorAndSendErrorMessage(channel, "Messages.API.the-specified-disksafe-id-does-not-exist-on-this-server", new Object[0]);
        return;
      }
      // A disk safe that already has a policy is refused here rather than given another one.
      if (DiskSafeFacade.make().hasPolicy(pointer)) {
        logErrorAndSendErrorMessage(channel, "Errors.UI.disk-safe-already-associated", new Object[0]);
        return;
      }
      try {
        DataProtectionPolicy policy = new DataProtectionPolicy(pointer);
        policy.setName(createOnDemandPolicyRequest.getName());
        policy.setDescription(createOnDemandPolicyRequest.getDescription());
        policy.setRecoveryPointLimit(createOnDemandPolicyRequest.getRecoveryPointLimit());
        policy.setRecoveryPointRotationType(DataProtectionPolicy.RecoveryPointRotationType.COUNT_BASED);
        policy.setDPPScheduleCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
        policy.setDPPScheduleFrequencyType(FrequencyType.NOW);
        policy.setMergeScheduleCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
        policy.setMergeScheduleFrequencyType(FrequencyType.NOW);
        policy.setVerificationScheduleCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
        policy.setVerificationScheduleFrequencyType(FrequencyType.NOW);
        // The policy is created under the SBM activity source obtained from Main; a
        // PolicyException is reported to the peer with its own key and arguments.
        DataProtectionPolicy createdPolicy = PolicyFacade.getInstance().createPolicy(Main.getSbmActivitySource(), policy);
        ReplicationProto.CreateOnDemandPolicyResponse.Builder createOnDemandPolicyResponseBuilder = ReplicationProto.CreateOnDemandPolicyResponse.newBuilder();
        createOnDemandPolicyResponseBuilder.setPolicyId(buildUUID(createdPolicy.getDPPTaskInstanceID()));
        MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
        masterMessageBuilder.setCreateOnDemandPolicyResponse(createOnDemandPolicyResponseBuilder);
        channel.write(masterMessageBuilder.build());
      } catch (ParseException e) {
      }
      catch (PolicyException e) {
        logErrorAndSendErrorMessage(e, channel, e.getMsgKey(), e.getVarArgs());
      }
    }
    catch (IOException e)
    {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    catch (InterruptedException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    finally
    {
      try
      {
        channel.close();
      }
      catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Answers two questions in one response: whether the optionally named disk safe exists, and
   * which disk safes the given server already has. The existing-id list is built from the
   * request's server id independently of the first answer; e.g. a server with two disk safes
   * yields two ids even when the named disk safe is not found.
   */
  protected void handleCheckForExistingDiskSafeRequest(SocketTaskWorkerChannel channel, MasterProto.MasterMessage masterMessage)
  {
    try
    {
      ReplicationProto.CheckForExistingDiskSafeRequest checkForExistingDiskSafeRequest = masterMessage.getCheckForExistingDiskSafeRequest();
      DiskSafePointer pointer = null;
      // Without an id in the request the lookup is skipped and the existence flag is sent as
      // false.
      if (checkForExistingDiskSafeRequest.hasDiskSafeId()) {
        pointer = DiskSafeFacade.make().getDiskSafePointerById(buildUUID(checkForExistingDiskSafeRequest.getDiskSafeId()));
      }

      ReplicationProto.CheckForExistingDiskSafeResponse.Builder checkForExistingDiskSafeResponseBuilder = ReplicationProto.CheckForExistingDiskSafeResponse.newBuilder();
      checkForExistingDiskSafeResponseBuilder.setDiskSafeExists(pointer != null);

      List<DiskSafePointer> diskSafePointers = DiskSafeFacade.make().getDiskSafePointers(buildUUID(checkForExistingDiskSafeRequest.getServerId()));
      for (DiskSafePointer diskSafePointer : diskSafePointers) {
        checkForExistingDiskSafeResponseBuilder.addExistingDiskSafeId(buildUUID(diskSafePointer.getId()));
      }
      MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
      masterMessageBuilder.setCheckForExistingDiskSafeResponse(checkForExistingDiskSafeResponseBuilder);
      channel.write(masterMessageBuilder.build());
    }
    catch (IOException e)
    {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    catch (InterruptedException e) {
      logger.error(e, "Messages.failed-to-send-response-to-remote-server", new Object[0]);
    }
    finally
    {
      try
      {
        channel.close();
      }
      catch (IOException e) {
        logger.warn(e, "Messages.io-error-encountered-while-closing-channel", new Object[0]);
      }
    }
  }

  /**
   * Maps the replication protocol's archive type to the metadata enum case by case; any value
   * outside the five listed cases returns null.
   */
  protected ArchivePoint.ArchiveType translateArchiveType(ReplicationProto.ArchiveType archiveType)
  {
    switch (archiveType)
    {
    case ArchiveType_DAILY:
      return ArchivePoint.ArchiveType.DAILY;
    case ArchiveType_HOURLY:
      return ArchivePoint.ArchiveType.HOURLY;
    case ArchiveType_MONTHLY:
      return ArchivePoint.ArchiveType.MONTHLY;
    case ArchiveType_WEEKLY:
      return ArchivePoint.ArchiveType.WEEKLY;
    case ArchiveType_YEARLY:
      return ArchivePoint.ArchiveType.YEARLY;
    }return null;
  }

  /**
   * Converts the local UUID to its protocol form by copying both 64-bit halves, with null mapping
   * to null. The overload below reverses it, so a round trip keeps the same most and least
   * significant bits.
   */
  protected UUIDProto.UUID buildUUID(UUID uuid)
  {
    if (uuid == null) return null;

    UUIDProto.UUID.Builder builder = UUIDProto.UUID.newBuilder();
    builder.setLeastSignificantBits(uuid.getLeastSignificantBits());
    builder.setMostSignificantBits(uuid.getMostSignificantBits());
    return builder.build();
  }

  /**
   * Builds a local UUID from the protocol halves, most significant first as the constructor takes
   * them; null maps to null.
   */
  protected UUID buildUUID(UUIDProto.UUID uuid)
  {
    if (uuid == null) return null;
    return new UUID(uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
  }

  /**
   * Pairs an id with a CommandResponse holding one Error log message per throwable in the cause
   * chain, outermost first and each stamped with the current time; only log messages are added to
   * that CommandResponse.
   */
  protected ReplicationProto.UUIDCommandResponsePair buildUUIDCommandResponsePair(UUIDProto.UUID id, Throwable t)
  {
    CommonProto.CommandResponse.Builder commandResponseBuilder = CommonProto.CommandResponse.newBuilder();
    while (t != null) {
      CommonProto.LogMessage.Builder logMessageBuilder = CommonProto.LogMessage.newBuilder();
      logMessageBuilder.setEpochUtc(System.currentTimeMillis());
      logMessageBuilder.setMessage(t.getLocalizedMessage());
      logMessageBuilder.setSeverity(CommonProto.LogMessage.eSeverity.Error);
      commandResponseBuilder.addLogMessage(logMessageBuilder);
      t = t.getCause();
    }

    ReplicationProto.UUIDCommandResponsePair.Builder uuidCommandResponsePairBuilder = ReplicationProto.UUIDCommandResponsePair.newBuilder();
    uuidCommandResponsePairBuilder.setId(id);
    uuidCommandResponsePairBuilder.setResult(commandResponseBuilder);
    return uuidCommandResponsePairBuilder.build();
  }

  /**
   * Same shape as the overload above, with a single Error log message localized from the key and
   * stamped with the current time.
   */
  protected ReplicationProto.UUIDCommandResponsePair buildUUIDCommandResponsePair(UUIDProto.UUID id, String messageKey, Object... varArgs)
  {
    CommonProto.LogMessage.Builder logMessageBuilder = CommonProto.LogMessage.newBuilder();
    logMessageBuilder.setEpochUtc(System.currentTimeMillis());
    logMessageBuilder.setMessage(I18NUtil.getLocalizedMessage(messageKey));
    logMessageBuilder.setSeverity(CommonProto.LogMessage.eSeverity.Error);
    CommonProto.CommandResponse.Builder commandResponseBuilder = CommonProto.CommandResponse.newBuilder();
    commandResponseBuilder.addLogMessage(logMessageBuilder);
    ReplicationProto.UUIDCommandResponsePair.Builder uuidCommandResponsePairBuilder = ReplicationProto.UUIDCommandResponsePair.newBuilder();
    uuidCommandResponsePairBuilder.setId(id);
    uuidCommandResponsePairBuilder.setResult(commandResponseBuilder);
    return uuidCommandResponsePairBuilder.build();
  }

  /**
   * Returns the disk safe already registered under suggestedId if there is one; otherwise it
   * registers a new pointer for the agent, creates the metadata with the sent settings, sets the
   * replica flag and fires the created event. IO, metadata and persistence failures all surface as
   * AgentWorkerException with the could-not-create-disk-safe key. Both callers in this class hold
   * NEW_TARGET_LOCK while calling it.
   */
  protected DiskSafePointer createNewDiskSafe(Agent braAgent, UUID suggestedId, ReplicationProto.DiskSafeSettings diskSafeSettings)
    throws InterruptedException, AgentWorkerException
  {
    DiskSafePointer returnValue = null;
    if (suggestedId != null) {
      returnValue = DiskSafeFacade.make().getDiskSafePointerById(suggestedId);
    }
    if (returnValue != null) {
      return returnValue;
    }
    // A null suggestedId is passed to the pointer constructor as well; the pointer's id is then
    // read back for the path and for the caller.
    DiskSafePointer pointer = new DiskSafePointer(suggestedId);
    pointer.setAgent(braAgent);
    DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
    DiskSafeMetaData metaData = null;
    try
    {
      RemoteReplicationProperties remoteReplicationProperties = CDPServerFacade.make().getRemoteReplicationProperties();
      // The path is the default replication directory, the separator and the pointer id, adding
      // the separator only when missing; e.g. base /data/repl gives /data/repl/<id>, and
      // /data/repl/ gives the same path without a doubled separator.
      String slash = System.getProperty("file.separator");
      StringBuilder buf = new StringBuilder(remoteReplicationProperties.getDefaultRemoteReplicationPath());
      if (!buf.toString().endsWith(slash)) {
        buf.append(slash);
      }
      buf.append(pointer.getId());
      pointer.setDiskSafePath(buf.toString());
      // The description starts as the source's last known name, which the loop below may suffix to
      // get past a description clash.
      pointer.setDescription(diskSafeSettings.getLastKnownDiskSafeName());

      // On a description clash, retry with a numbered description
      int maxTries = 25;
      int tries = 0;
      persistLoop:
      while (true) {
        // Each attempt increments tries before persisting; a RollbackException whose cause chain
        // contains a ConstraintViolationException renames the description to the source name plus
        // " (tries)", pauses one second and retries. E.g. clashes on the first two attempts
        // persist on the third as "Name (2)". After 25 failed attempts the PersistenceException
        // thrown here is wrapped by the catch at the end.
        if (tries >= maxTries) {
          throw new PersistenceException("Messages.could-not-find-a-description-for-the-disk-safe-that-hasnt-been-used");
        }
        tries++;
        try {
          EntityManagerFacade.persistPOJO(pointer);
        }
        catch (RollbackException e) {
          Throwable t = e;
          while (t != null) {
            if ((t instanceof ConstraintViolationException))
            {
              pointer.setDescription(diskSafeSettings.getLastKnownDiskSafeName() + " (" + tries + ")");
              // wait requires this object's monitor, hence the synchronized block; nothing in this
              // class notifies on it, so it serves as a one-second pause. An interrupt during the
              // pause leaves the loop and carries on to the settings step.
              synchronized (this) {
                try {
                  wait(1000L);
                }
                catch (InterruptedException localInterruptedException) {
                  break persistLoop;
                }
              }
              continue persistLoop;
            }
            t = t.getCause();
          }
          // A rollback with no constraint violation anywhere in its cause chain is rethrown
          // unchanged.
          throw e;
        }
        // Reached only after a persist that did not throw.
        break;
      }

      // Each setting below starts at a default and is overwritten only when the peer sent that
      // field: compression level 0, compression enabled, partition tables backed up, unmounted
      // devices not backed up, agent port 0, and null for the rest.
      Rf passwordHashType = null;

      byte[] passwordSalt = null;
      byte[] passwordChecksum = null;
      EncryptionType encryptionType = null;
      byte[] encryptedKey = null;
      byte[] encryptedKeyIV = null;
      byte[] encryptedKeyChecksumSalt = null;
      byte[] keyMd5 = null;
      CompressionType compressionType = null;
      Integer compressionLvl = Integer.valueOf(0);
      boolean compressionEnabled = true;

      boolean backupPartitionTables = true;
      boolean backupUnmountedDevices = false;
      String lastKnownDiskSafeName = null;
      UUID lastAssociatedAgentId = null;
      String lastAssociatedAgentHostname = null;
      Integer lastAssociatedAgentPort = Integer.valueOf(0);
      String lastAssociatedAgentDescription = null;
      UUID lastAssociatedVolumeId = null;
      String lastAssociatedVolumeName = null;

      if (diskSafeSettings.hasPasswordHashType()) {
        // Proto enums are converted by ordinal position here as elsewhere in this class, so the
        // constant order on both sides must match.
        passwordHashType = Rf.valueOf(diskSafeSettings.getPasswordHashType().ordinal());
      }
      if (diskSafeSettings.hasPasswordSalt()) {
        passwordSalt = diskSafeSettings.getPasswordSalt().toByteArray();
      }
      if (diskSafeSettings.hasPasswordChecksum()) {
        passwordChecksum = diskSafeSettings.getPasswordChecksum().toByteArray();
      }
      if (diskSafeSettings.hasEncryptionType()) {
        encryptionType = EncryptionType.valueOf(diskSafeSettings.getEncryptionType().ordinal());
      }
      if (diskSafeSettings.hasEncryptedKey()) {
        encryptedKey = diskSafeSettings.getEncryptedKey().toByteArray();
      }
      if (diskSafeSettings.hasEncryptedKeyIV()) {
        encryptedKeyIV = diskSafeSettings.getEncryptedKeyIV().toByteArray();
      }
      if (diskSafeSettings.hasEncryptedKeyChecksumSalt()) {
        encryptedKeyChecksumSalt = diskSafeSettings.getEncryptedKeyChecksumSalt().toByteArray();
      }
      if (diskSafeSettings.hasBackupKeyMD5()) {
        keyMd5 = diskSafeSettings.getBackupKeyMD5().toByteArray();
      }
      if (diskSafeSettings.hasCompressionType()) {
        compressionType = CompressionType.valueOf(diskSafeSettings.getCompressionType().ordinal());
      }
      if (diskSafeSettings.hasCompressionLevel()) {
        compressionLvl = Integer.valueOf(diskSafeSettings.getCompressionLevel());
      }
      if (diskSafeSettings.hasBackupPartitionTables()) {
        backupPartitionTables = diskSafeSettings.getBackupPartitionTables();
      }
      if (diskSafeSettings.hasBackupUnmountedDevices()) {
        backupUnmountedDevices = diskSafeSettings.getBackupUnmountedDevices();
      }
      if (diskSafeSettings.hasLastKnownDiskSafeName()) {
        lastKnownDiskSafeName = diskSafeSettings.getLastKnownDiskSafeName();
      }
      if (diskSafeSettings.hasLastAssociatedAgentId()) {
        // Agent and volume ids are rebuilt directly from their two halves, the same conversion
        // buildUUID performs.
        lastAssociatedAgentId = new UUID(diskSafeSettings.getLastAssociatedAgentId().getMostSignificantBits(), diskSafeSettings.getLastAssociatedAgentId().getLeastSignificantBits());
      }
      if (diskSafeSettings.hasLastAssociatedAgentDescription()) {
        lastAssociatedAgentDescription = diskSafeSettings.getLastAssociatedAgentDescription();
      }
      if (diskSafeSettings.hasLastAssociatedAgentHostname()) {
        lastAssociatedAgentHostname = diskSafeSettings.getLastAssociatedAgentHostname();
      }
      if (diskSafeSettings.hasLastAssociatedAgentPort()) {
        lastAssociatedAgentPort = Integer.valueOf(diskSafeSettings.getLastAssociatedAgentPort());
      }
      if (diskSafeSettings.hasLastAssociatedVolumeId()) {
        lastAssociatedVolumeId = new UUID(diskSafeSettings.getLastAssociatedVolumeId().getMostSignificantBits(), diskSafeSettings.getLastAssociatedVolumeId().getLeastSignificantBits());
      }
      if (diskSafeSettings.hasLastAssociatedVolumeName()) {
        lastAssociatedVolumeName = diskSafeSettings.getLastAssociatedVolumeName();
      }
      // The metadata is created with the encryption type first and then filled with the settings;
      // compressionEnabled is always true here because no statement changes it.
      metaData = diskSafeManager.createDiskSafe(pointer.getDiskSafeFile(), encryptionType);
      metaData.createSettings(passwordHashType, passwordSalt, passwordChecksum, encryptionType, encryptedKey, encryptedKeyIV, encryptedKeyChecksumSalt, keyMd5, compressionType, compressionLvl.intValue(), compressionEnabled, backupPartitionTables, backupUnmountedDevices, lastKnownDiskSafeName, lastAssociatedAgentId, lastAssociatedAgentDescription, lastAssociatedAgentHostname, lastAssociatedAgentPort.intValue(), lastAssociatedVolumeId, lastAssociatedVolumeName);
      // Sets the replica flag attribute to "true" in the new metadata before the created event is
      // fired.
      metaData.setAttribute(DiskSafeFacade.DiskSafeAttribute.REPLICA_FLAG_ENABLED.getAttribute(), "true");

      EventFacade.make().fireDiskSafeCreated(pointer);
      return pointer;
    } catch (IOException e) {
      throw new AgentWorkerException(e, "Errors.UI.could-not-create-disk-safe", new Object[0]);
    } catch (MetaDataException e) {
      throw new AgentWorkerException(e, "Errors.UI.could-not-create-disk-safe", new Object[0]);
    }
    catch (PersistenceException e) {
      throw new AgentWorkerException(e, "Errors.UI.could-not-create-disk-safe", new Object[0]);
    } finally {
      // The metadata is returned to the manager whether creation succeeded or not; it is still
      // null if the failure came before createDiskSafe.
      if (metaData != null)
        diskSafeManager.returnDiskSafe(pointer.getDiskSafeFile(), metaData);
    }
  }

  /**
   * Shared by every handler thread and held around finding or creating target disk safes in
   * handleReplicationRequest and handleCreateDiskSafeRequest; each acquisition is paired with an
   * unlock in a finally block.
   */
  private static final Lock NEW_TARGET_LOCK = new ReentrantLock();
}
