package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.cluster.client.ControlServerClientFactory;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.list.checked.CheckedDirectory;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.fs.BlockRef;
import com.dalralin.backup.server.fs.DirectoryInode;
import com.dalralin.backup.server.fs.FileModes;
import com.dalralin.backup.server.fs.FileSystemSession;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.block.ChunkReader;
import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.BufferedPacketWriter;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.UncheckedInterruptedException;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.util.KeyValueMap;
import com.dalralin.util.ExceptionFormatter;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.uuid.UUID;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Sends the checked files of an incremental to an agent.
 */
public class FileBackupWorker2 extends TaskWorker {
  private static Logger log = Logger.getLogger(FileBackupWorker2.class.getName());

  public static final int DEFAULT_BUFFER_SIZE = 4096;
  public static final int MAX_CHUNK_SIZE = 32768;

  private static final String[] STRINGS;

  static {
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "", "", "", ""
    };
    // each character is unmasked with a repeating five-value XOR key
    STRINGS = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int mask;
        switch (k % 5) {
          case 0:
            mask = 77;
            break;
          case 1:
            mask = 17;
            break;
          case 2:
            mask = 52;
            break;
          case 3:
            mask = 83;
            break;
          default:
            mask = 77;
            break;
        }
        chars[k] = (char) (chars[k] ^ mask);
      }
      STRINGS[n] = new String(chars).intern();
    }
  }

  /* Identifiers of what to backup */
  protected long incrementalId;
  protected long setId;
  protected String deviceName;
  protected File storageDir;
  protected Host localHost;

  /* Backup sources */
  // What
  protected Set set;
  protected Partition partition;
  protected Incremental incremental;
  // How
  protected FileSystemSession fileSystem = null;

  /* Data structures to managed protocol */
  protected AgentSocket agentSocket;
  protected ProtocolStream protocolWriter;

  /* Backup options */
  protected boolean useCustomPath;
  protected String customPath;
  protected boolean useLocalHost;
  protected UUID peerHostUuid;
  protected String peerHostName;
  protected Host remoteHost;
  protected boolean placeholderHost;
  protected boolean skipDataSend;
  protected boolean sendAll;
  protected String startPath;
  protected long bytesTransferred;

  /* State data for keeping track of a session */
  protected long requestId = 0;

  /* Reporting support */
  protected boolean reportingEnabled = false;
  protected boolean supportsResume = false;
  protected int maxLogEntries = 0;
  protected int loggedEntries = 0;
  protected int suppressedEntries = 0;

  /* Keep alive support */
  private KeepAliveThread keepAliveThread = null;

  protected TreeMap pendingRequests = null;

  // record the last exception
  protected Exception lastError = null;

  /**
   * temporary buffer for reading chunks from storage.
   */
  private byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];

  protected CheckedFileList checkedList = null;

  protected final boolean dryRun  = Boolean.getBoolean(
  				STRINGS[51]);

  /**
   * Create the worker with the given parameters.
   * 
   * @param taskSignal
   *          - the interrupt monitor to use.
   * @param taskRun
   *          - the context for the execution.
   * @param checkedList
   *          - the files selected for sending.
   */
  public FileBackupWorker2(TaskSignal taskSignal, TaskRun taskRun,
			   CheckedFileList checkedList) {
    super(taskSignal, taskRun);

    // Parameter setup
    this.checkedList = checkedList;

    setId = this.checkedList.getSetID();
    incrementalId = this.checkedList.getIncrementalID();
    deviceName = this.checkedList.getDevice();
    useCustomPath = true;
    useLocalHost = true;
    skipDataSend = false;
    sendAll = false;
    placeholderHost = false;

    reportingEnabled = loadReportingConfig();
    supportsResume = supportsResume();
    maxLogEntries = loadMaxLogEntries();

    pendingRequests = new TreeMap();

  }

  /**
   * Create a worker without a checked file list.
   * @param taskSignal
   * @param taskRun
   */    
  public FileBackupWorker2 (TaskSignal taskSignal, TaskRun taskRun) {
    this(taskSignal, taskRun, null);
  }    

  /**
   * Returns true if log reporting should be enabled.
   */
  private boolean loadReportingConfig() {
    try {
      String value = ControlServerClientFactory.getControlServerClient()
          .getConfigOption(STRINGS[56],
      								STRINGS[55])
          .getValue();
      return Boolean.parseBoolean(value);
    } catch (ServerException e) {
      log.error(
		STRINGS[57]
		);
    }

    return false;
  }

  /**
   * Returns true if resume is supported for the currently connected agent.
   */
  private boolean supportsResume() {
    return true;
  }

  /**
   * Loads the number of entries that may be logged.
   */
  private int loadMaxLogEntries() {
    try {
      String value = ControlServerClientFactory.getControlServerClient()
          .getConfigOption(STRINGS[56],
								STRINGS[77])
          .getValue();
    return Integer.parseInt(value);
    } catch (ServerException e) {
      log.error(STRINGS[76]
		);
    }

    return 100;
  }

  /**
   * Resolve the host from which the file data is downloaded.
   * Checked file list does not provide host information.  This information must
   * be provided explicitly for the backup.
   * @throws ServerException
   */
  protected void resolveHosts() throws ServerException {
    localHost = taskRun.getHost();

    if (useLocalHost) {
      remoteHost = localHost;
    } else if (peerHostUuid == null) {
      if (peerHostName != null) {
	remoteHost = new Host(null, peerHostName, -1, new Quota(-1L));
	placeholderHost = true;
      } else {
	throw new ServerException(
	    STRINGS[21]);
      }
    } else {
      try {
	remoteHost = PeerClientFactory.getPeerClientFactory()
	    .getHostPeerClient().doGetByPK(peerHostUuid);
      } catch (OMException e) {
	throw new ServerException(STRINGS[20]
	    + peerHostUuid + STRINGS[14],
	    e);
      } catch (OMNotFoundException e) {
	throw new ServerException(STRINGS[22]
	    + peerHostUuid + STRINGS[23],
	    e);
      }
    }

    log.info(new TaskLog4JMsg(taskRun.getTaskRunID(),
	STRINGS[19]
	+ localHost.getHostName() + STRINGS[18]
	+ remoteHost.getHostName() + STRINGS[14]));
  }

  /**
   * Loads the Set specified by {@link #setId}.
   */
  protected void loadSet() throws ServerException {
    try {
      set = PeerClientFactory.getPeerClientFactory().getSetPeerClient()
	  .doGetByPK(setId, localHost);
    } catch (OMException e) {
      ServerException se = new ServerException(STRINGS[54],
						  	   e);

      log.error(new TaskLog4JMsg(taskRun.getTaskRunID(), se.getMessage()));

      throw se;
    } catch (OMNotFoundException e) {
      ServerException se = new ServerException(STRINGS[52]
	  + setId + STRINGS[15],
	  e);

      log.error(new TaskLog4JMsg(taskRun.getTaskRunID(), se.getMessage()));

      throw se;
    }

    log.info(new TaskLog4JMsg(taskRun.getTaskRunID(),
	STRINGS[53]
	+ setId + STRINGS[26]
	+ incrementalId + STRINGS[14]));
  }

  /**
   * Opens the file layer.
   */
  protected void openFileLayer() throws ServerException {
    // Grab subdirectory from fileLayer for Host, Set, Host UUID
    try {
      storageDir = PartitionFileLayer
	  .getSubDirectory(localHost, set, set.getStorageDisk(), true);
    } catch (FileLayerException e) {
      log.error(new TaskLog4JMsg(taskRun.getTaskRunID(),
	  STRINGS[75]
	  + setId + STRINGS[14]));
      log.error(new TaskLog4JMsg(taskRun.getTaskRunID(), e.getMessage()));
      throw e;
    }

  }

  /**
   * Loads the partition specified by {@link #deviceName}
   */
  protected void loadPartition() throws ServerException {
    try {
      partition = PeerClientFactory.getPeerClientFactory()
	  .getPartitionPeerClient().doGetByPK(deviceName, localHost);
    } catch (OMException e) {
      throw new ServerException(STRINGS[17]
	  + deviceName + STRINGS[14],
	  e);
    } catch (OMNotFoundException e) {
      throw new ServerException(STRINGS[16]
	  + deviceName + STRINGS[15],
	  e);
    }
  }

  /**
   * Loads the Incremental specified by {@link #incrementalId}.
   */
  protected void loadIncremental() throws ServerException {
    try {
      incremental = PeerClientFactory.getPeerClientFactory()
	  .getIncrementalPeerClient().doGetByPK(incrementalId, set, partition);
    } catch (OMException e) {
      throw new ServerException(STRINGS[41]
	  + incrementalId + STRINGS[40]
	  + setId + STRINGS[14],
	  e);
    } catch (OMNotFoundException e) {
      throw new ServerException(STRINGS[44]
	  + incrementalId + STRINGS[40]
	  + setId + STRINGS[15],
	  e);
    }

    if (!incremental.isIncrementalFinished()) {
      throw new ServerException(STRINGS[44]
	  + incrementalId + STRINGS[43]
	  + setId + STRINGS[42]
	  + deviceName + STRINGS[45]);
    } else if (incremental.isPartiallyDeleted()) {
      throw new ServerException(STRINGS[44]
	  + incrementalId + STRINGS[43]
	  + setId + STRINGS[42]
	  + deviceName + STRINGS[46]);
    }
  }

  @Override
  public void doWork() throws ServerException, InterruptedException {
    placeholderHost = false;

    // Load configuration based on identifiers
    try {
      resolveHosts();
      loadSet();
      openFileLayer();
      loadPartition();
      loadIncremental();

      // Create file system
      fileSystem = new FileSystemSession(localHost, set, partition, incremental);

      // set file system start path
      if (startPath != null) {
	fileSystem.setPassword(startPath);
      }

      taskSignal.checkInterrupt();

      transferFiles();

      log.info(new TaskLog4JMsg(taskRun.getTaskRunID(),
	  STRINGS[48]
	  + setId + STRINGS[26]
	  + incrementalId + STRINGS[14]));

      taskSignal.checkInterrupt();
    } catch (ServerException e) {
      if (log.isDebugEnabled()) {
	log.debug(STRINGS[49]
	    );
      }
      throw e;
    } catch (InterruptedException e) {
      if (log.isDebugEnabled()) {
	log.debug(STRINGS[47]
	    );
      }
      throw e;
    }
  }

  private void sendBytes(byte[] buffer) throws ServerException {
    if (dryRun) return;
    assert (agentSocket != null);
    agentSocket.writeFully(ByteBuffer.wrap(buffer));
  }
  
  private void sendCommand(long command) throws ServerException {
    if (dryRun) return;
    assert (agentSocket != null);
    agentSocket.writeInt(command);        
  }
  
  private void sendRequestId(long requestId) throws ServerException {
    if (dryRun) return;
    assert (agentSocket != null);
    agentSocket.writeLong(requestId);     
  }
  
  private void sendInt(int val) throws ServerException {
    if (dryRun) return;
    assert (agentSocket != null);
    agentSocket.writeShort(val);     
  }

  private void transferFiles() throws ServerException, InterruptedException {
    long start = System.currentTimeMillis();
    bytesTransferred = 0;

    if (dryRun) {
      log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(),
	  STRINGS[37]));
    }
    try {
        if (checkedList.hasAnyChecked()) {
            fileSystem.open();

            if (!dryRun) {
                try {
                    agentSocket = new AgentSocket( taskRun.getTask(), remoteHost, false, placeholderHost);
                } catch (CryptoException e) {
                    throw new ServerException(e);
                }
                protocolWriter = new ProtocolStream(agentSocket);
            } else {
                agentSocket = null;
            }
            
            taskSignal.checkInterrupt();
            handshake();
            taskSignal.checkInterrupt();

            // Send header
            sendCommand(3790073327L);
            processRoot();

            sendCommand(3790073328L);

            if (!dryRun && agentSocket.supportsVersion(65540L)) {
                long code = -1;
                while (true) {
                    code = agentSocket.receiveCode();

                    if (code == 3790073334L) { // session complete
                        break;
                    } else if (code == 3790073337L) { // file commit ack
                        handleAck();
                    } else if (code == 3790073336L) { // agent warning
                        handleRemoteWarning();
                    } else {
                        throw new ServerException(STRINGS[33]
                            + code + "");
                    }
                }
            } 
            
            if ( suppressedEntries > 0 ) {
                log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(),
                    STRINGS[35]
                    + suppressedEntries + STRINGS[34]
                        + maxLogEntries + ""));
            }
        } else {
            log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), STRINGS[36] ));
        }
    } finally {
      if (agentSocket != null) {
        agentSocket.closeQuietly();
      }
      if (fileSystem != null) {
        try {
          fileSystem.close();
        } catch (Throwable e) {
          log.error(STRINGS[31],
							e);
        }
      }
    }
    
    long stop = System.currentTimeMillis();

    log.info(new TaskLog4JMsg(taskRun.getTaskRunID(),
	STRINGS[39]
	+ Quota.getFriendlyString(bytesTransferred)
	+ STRINGS[32]));

    double secs = (stop - start) / 1000.0;
    double bps = bytesTransferred / secs;

    log.info(new TaskLog4JMsg(taskRun.getTaskRunID(),
	STRINGS[38]
	+ Quota.getFriendlyBPSString(bps)));
  }

  /**
   * Returns true if the two traces are the same.
   */
  private boolean sameStackTrace(StackTraceElement[] s1, StackTraceElement[] s2) {
    if (s1 == null && s2 != null || (s2 == null && s1 != null)) {
      return false;
    } else if (s1 == null && s2 == null) {
      return true;
    }

    if (s1.length != s2.length) {
      return false;
    }

    for (int i = 0; i < s1.length; i++) {
      StackTraceElement s1Elem = s1[i];
      StackTraceElement s2Elem = s2[i];

      if (s1Elem == null && s2Elem != null || (s2Elem == null && s1Elem != null)) {
	return false;
      }
      
      if ( s1Elem == null || s2Elem == null) continue;

      String s1ClassName = s1Elem.getClassName();
      String s2ClassName = s2Elem.getClassName();

      if (s1ClassName != null && s2ClassName != null && !s1ClassName.equals(s2ClassName)) {
	return false;
      }

      String s1FileName = s1Elem.getFileName();
      String s2FileName = s2Elem.getFileName();

      if (s1FileName != null && s2FileName != null && !s1FileName.equals(s2FileName)) {
	return false;
      }

      if (s1Elem.getLineNumber() != s2Elem.getLineNumber()) {
	return false;
      }

      String s1MethodName = s1Elem.getMethodName();
      String s2MethodName = s2Elem.getMethodName();

      if (s1MethodName != null && s2MethodName != null && !s1Elem.equals(s2Elem)) {
	return false;
      }

    }

    return true;
  }

  /**
   * Returns true if the errors are the same.
   */
  private boolean sameError(Throwable e1, Throwable e2) {
    if (e1 == null && e2 != null || (e2 == null && e1 != null)) {
      return false;
    } else if (e1 == null && e2 == null) {
      return true;
    }

    if (!e1.getClass().equals(e2.getClass())) {
      return false;
    }

    if (!sameStackTrace(e1.getStackTrace(), e2.getStackTrace())) {
      return false;
    }

    return sameError(e1.getCause(), e2.getCause());
  }

  protected void reportError(String message, Exception e) {
    // check if error is a duplicate.
    if (!sameError(e, lastError)) {
      StringBuilder sb = new StringBuilder();

      sb.append(message);
      sb.append(STRINGS[58]
	  );
      sb.append(ExceptionFormatter.format(e));

      // log error
      log.error(new TaskLog4JMsg(taskRun.getTaskRunID(), sb.toString()), e);

      lastError = e;
    }
  }

  /**
   * Error count for Directories. Sticky error count to resist spamming logs.
   * After an error limit is exceeded only a periodic generic message is logged.
   */
  public static double dirErrorCount = 0.0;
  /**
   * Error count for Files. Sticky error count to resist spamming logs.
   * After an error limit is exceeded only a periodic generic message is logged.
   */
  public static double fileErrorCount = 0.0;

  public static boolean fileErrorLimitReported = false;
  public static boolean dirErrorLimitReported = false;

  protected void processRoot() throws ServerException, InterruptedException {

    Inode rootInode = null;

    try {
      rootInode = fileSystem.getRef(fileSystem.getRootNode());
    } catch (Exception e1) {
      throw new ServerException(
		STRINGS[60] + fileSystem.getRootNode().getId() +
		STRINGS[59]
	  + incrementalId + STRINGS[43]
	  + setId + STRINGS[61]
	  + deviceName + STRINGS[14],
	  e1);
    }

    int dirState = checkedList.getDirState(-1L);
    walkDirectory(fileSystem.getRootNode(), "", rootInode, dirState, true);
  }

  /**
   * Determines if a non-directory entry should be processed: always in a
   * directory with incremental state, otherwise only if the checked directory
   * selects it.
   */
  protected boolean shouldProcessEntry(String entryName, int dirState, CheckedDirectory checkedDir) {
    if (dirState == 1)
      return true;

    if (checkedDir != null) {            
        if (checkedDir.isAllFilesChecked()) {
            return true; // all files in dir have been checked
        } else if (checkedDir.isFileChecked(entryName)) {
            return true; // this file has been checked
        } else {
            return false;
        }
    } else
        return false;
  }

  protected boolean isDirChanged(int dirState, long entryDirId) {
    if (dirState == 1)
      return true;
    if (checkedList.getDirState(entryDirId) != 0)
        return true;
    return false;
    
  }
    
  /**
   * Walks directory in file system extracting entries to see what file should be sent.
   * Calls itself to recursively walk the file system.
   * @param rootNode - reference of the directory
   * @param path - path of the directory
   * @param root - inode of the directory
   * @param dirState - defines the merge or backup behavior for backing up files in this directory.
   * @param isForRoot - true for the file system root
   * @throws ServerException
   * @throws InterruptedException
   */
    protected void walkDirectory(BlockRef rootNode, String path, Inode root, int dirState, boolean isForRoot)
	throws ServerException, InterruptedException {

    Map map = null;
    
    // an incremental state is inherited; the root's state is given by the caller
    if (dirState != 1 && !isForRoot)
      dirState = checkedList.getDirState(rootNode.getId());
    
    if (dirState == 0)
      return;
    
    CheckedDirectory directory = null;
    DirectoryInode dinode = null;
    
    if (dirState != 1) {
      if (isForRoot)
          directory = checkedList.getDirectory(-1L);
      else
          directory = checkedList.getDirectory(rootNode.getId());    
    } 
    taskSignal.checkInterrupt();
    
    try {      
        dinode = fileSystem.getDirectoryByRef(root);
        if (isForRoot) {
            fileSystem.setRootDirectory(dinode);
        }
        map = dinode.getEntries();
    } catch (Exception error) {
      String infoMessage = STRINGS[2] + path + STRINGS[3] + STRINGS[9];
      reportError(infoMessage, error); 
      return;
    }
    
    // send the directory entry itself
    try {
      sendFile(root, path);
    } catch (Exception e) {
      if (dirErrorCount < 50.0) {
        reportError(STRINGS[10] + path + STRINGS[12], e);
        dirErrorCount++;
      } else if (dirErrorCount < 4.29496729E08 && dirErrorCount >= 50.0) {
        if (dirErrorCount % 5000.0 == 0.0) reportError(STRINGS[13], e);
        dirErrorCount++;
      }

      if (dirErrorCount >= 4.29496729E08 && !dirErrorLimitReported) {
        reportError(STRINGS[6], e);
        dirErrorLimitReported = true;
      }
      return; // not much more to do on failure.
    }

    taskSignal.checkInterrupt();

    Iterator i = map.keySet().iterator();
    while (i.hasNext()) {
        taskSignal.checkInterrupt();

      String entryName = (String) i.next();
      if (entryName.equals("")
	  || entryName.equals(STRINGS[8])) {
        continue;
      }

      String entryPath = path + entryName;

      BlockRef ref = (BlockRef) map.get(entryName);

      Inode inode = null;
      try {
        inode = fileSystem.getRef(ref);
      } catch (Exception e) {
        reportError(STRINGS[11] + entryPath + STRINGS[3] + STRINGS[9], e);
        continue;
      }

      // 16384 is the directory file type
      if (FileModes.getFileType(inode) != 16384) {
          if (!shouldProcessEntry(entryName, dirState, directory)) {
            continue;
          }
          try {
            sendFile(inode, entryPath);
          } catch (Exception e) {
            if (fileErrorCount < 50.0) {
              reportError(STRINGS[5] + entryPath + STRINGS[12], e);
              fileErrorCount++;
            } else if (fileErrorCount < 4.29496729E08 && fileErrorCount >= 50.0) {
              if (fileErrorCount % 5000.0 == 0.0) reportError(STRINGS[4], e);
              fileErrorCount++;
            }

            if (fileErrorCount >= 4.29496729E08 && !fileErrorLimitReported) {
              fileErrorLimitReported = true;
              reportError(STRINGS[7], e);
            } 
            continue;
          }
      } else if (isDirChanged(dirState, ref.getId())) {
          walkDirectory(ref, entryPath + "", inode, dirState, false);
      }
    }
  }

  private void handleAck() throws ServerException {
    long ackRequestId = agentSocket.readLong();
    
    Object entryPath = pendingRequests.remove(ackRequestId);

    if (entryPath != null) {
      logEntry((String)entryPath);
    }
  }
  
  private long handleRemoteWarning() throws ServerException {
      long ackRequestId = agentSocket.readLong();
      String errorMsg = agentSocket.readString();

      Object entryPath = pendingRequests.remove(ackRequestId);
      
      if (entryPath != null) {
        String msg =  new StringBuilder(16).append(errorMsg).toString();
        log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(),msg));
      }
      
      return ackRequestId;
  }
  
  private ByteBuffer readChunk(int chunkLen, ChunkReader chunkReader) throws IOException {
    int runLen = 0;
    int byteCount = chunkLen;

    // Expand buffer if needed.
    if (buffer.length < chunkLen) {
      buffer = new byte[chunkLen];
    }

    while (byteCount > 0) {

      int bufferToRead = byteCount;

      int readCount = chunkReader.read(buffer, runLen, bufferToRead);

      if (readCount == -1) {
	break;
      }

      runLen += readCount;
      byteCount -= readCount;
    }

    return ByteBuffer.wrap(buffer, 0, runLen);
  }

  private void logEntry(String actualPath) {
    if (!reportingEnabled)
      return;

    if (maxLogEntries == 0 || loggedEntries < maxLogEntries) {
      StringBuilder sb = new StringBuilder();
      sb.append(STRINGS[0]
      );
      if (useCustomPath) {
        sb.append(actualPath);
      } else {
        sb.append(customPath).append(actualPath);
      }
      sb.append(STRINGS[1]);

      log.info(new TaskLog4JMsg(taskRun.getTaskRunID(), sb.toString()));
      loggedEntries++;
      return;
    }

    if (loggedEntries >= maxLogEntries) {
      suppressedEntries++;
    }
  }
  
  /**
   * Sends heartbeats to the agent every ten seconds until stopped.
   */
  private class KeepAliveThread extends Thread {
    private AgentSocket socket;
    private boolean stopped;

    public KeepAliveThread(AgentSocket socket) {
      this.socket = socket;
      this.stopped = false;
    }

    @Override
    public synchronized void run() {
      try {
        while (!stopped) {
          try {
            wait(10000);
          } catch (InterruptedException e) {
            // woken up early; the stop flag is checked below
          }
          if (!stopped) {
            socket.writeInt(3790071289L); // heartbeat
          }
        }
      } catch (ServerException e) {
        // the thread ends when the socket fails
      }
    }

    public synchronized void requestStop() {
      this.stopped = true;
    }
  }
  
  private void startKeepAlive() {
    keepAliveThread = new KeepAliveThread(agentSocket);
    keepAliveThread.start();
  }

  private void stopKeepAlive() {
    if (keepAliveThread != null) {
      synchronized (keepAliveThread) {
        keepAliveThread.requestStop();
        keepAliveThread.notify();
      }

      try {
        keepAliveThread.join();
      } catch (InterruptedException e) {
        // do nothing
      }

      keepAliveThread = null;
    }
  }    

  /**
   * Wait for ack, or consume warning message.
   * @return id of file that warning message was received for
   */
  private long awaitAck() throws ServerException {
    long ackRequestId = -1;
    while (agentSocket.hasPendingData()) {
      long code = agentSocket.receiveCode();

      if (code == 3790073337L) { // file commit ack
        handleAck();
      } else if (code == 3790073336L) { // agent warning
    	  ackRequestId = handleRemoteWarning();
      } else {
        throw new ServerException(
            STRINGS[50]
            + code + "");
      }
    }
    
    return ackRequestId;
  }

  private void sendFile(Inode inode, String entryPath) throws ServerException,
      InterruptedException {
    taskSignal.checkInterrupt();

    requestId += 1;

    if ( log.isDebugEnabled() ) log.debug( STRINGS[73] + entryPath );
    
    try {
      if (!dryRun && requestId % 1000 == 0) {
        awaitAck();
      }
          
      int type = FileModes.getFileType(inode);

      if (!dryRun)
        agentSocket.writeInt(3790073329L); // new entry

      // serialize all the attributes.
      KeyValueMap attrs = new KeyValueMap();
      inode.collectAttributes(new AttributeCollector(entryPath, attrs, fileSystem));
      int attrLen = attrs.serializedLength();
      sendCommand(attrLen);
      ByteBuffer attrBuffer = ByteBuffer.wrap(new byte[attrLen]);
      attrs.serialize(attrBuffer, 0);

      if (!dryRun)
        agentSocket.writeFully(attrBuffer);

      sendCommand(3790073331L); // begin transfer
      sendRequestId( requestId );
      pendingRequests.put( requestId, entryPath );

      boolean successfulAck = false;
      long bytesReceived = 0;

      // 32768 is the regular file type
      if (type == 32768) {

        // loop read all the data
        long ackCheckCount = 0;
        long ackCheckRate = 3200;

        ChunkReader chunkReader = null;
        long currOffset = 0;
        long byteCount = inode.getSize();
        if (byteCount > 0) {
          // Only start data on the keep alive thread if we have
          // more than 1 byte of data
          startKeepAlive();

          chunkReader = fileSystem.getStoreOf(inode);
          

          stopKeepAlive();
        }

        while (byteCount > 0) {
          taskSignal.checkInterrupt();
          ackCheckCount++;
          if (!dryRun && ackCheckCount%ackCheckRate == 0 ) {
            // if an ack comes along as we are writing, check its requestId,  
            // if it is our current file, shortcut to sending new
            // file as file has been snapped by agent.
            long ackId = awaitAck();
            if (ackId == requestId ) {
              successfulAck = true;
              break;
            }
          }
          int chunkSize = (int) Math.min(byteCount, MAX_CHUNK_SIZE);

          ByteBuffer chunkBuffer = readChunk(chunkSize, chunkReader);
          int remaining = chunkBuffer.remaining();

	  if (log.isDebugEnabled()) {
	    log.debug(STRINGS[64] + remaining + STRINGS[72] + entryPath + "");
	  }

	  if (remaining <= 0) {
            log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(),
                STRINGS[68]
						+ byteCount + STRINGS[66] +
						this.buffer.length + STRINGS[70] +
						MAX_CHUNK_SIZE +
										STRINGS[62] + remaining));
            break;
          }

          sendCommand(3790073335L); // file chunk
          sendRequestId(requestId);

          sendCommand(remaining);
          if (!dryRun)
            agentSocket.writeFully(chunkBuffer);
          
          currOffset += remaining;
          byteCount -= remaining;
        }

        bytesReceived += currOffset;
        bytesTransferred += currOffset;

        long inodeLen = inode.getSize();
        
        if (!successfulAck && bytesReceived != inodeLen) {
          throw new ServerException(
				    STRINGS[74] + entryPath + STRINGS[65] + bytesReceived
						+ STRINGS[69] + inodeLen + "");
        }
      } else if (type == 40960) { // symbolic link
        sendBytes(fileSystem.getFileNodeByRef(inode).getLinkTarget().getBytes(STRINGS[63]));
      }

      // end of transfer
      sendCommand(3790073332L);
      sendCommand(3790073330L);
    } catch ( UncheckedInterruptedException e ) {
        log.warn(new TaskLog4JMsg(taskRun.getTaskRunID(),
                STRINGS[71] + entryPath + STRINGS[14]).toString()
                 );
        throw (e);
    } catch (Exception e) {
        throw new ServerException(
        STRINGS[67]
							+ entryPath + STRINGS[14],
        e);
    }

  }

  /**
   * Handshakes with the agent and checks the code it replies with.
   * 
   * @throws ServerException -
   *           thrown on error.
   */
  protected void handshake() throws ServerException {
    log.info(new TaskLog4JMsg(taskRun.getTaskRunID(),
	STRINGS[24]
	    + set.getSetID() + STRINGS[26]
	    + incremental.getIncrementalID() + STRINGS[25]
	    + incremental.getTimeIncrementalCreated() + STRINGS[14]));

    if (dryRun)
      return;

    sendSessionInfo();

    protocolWriter.sendBuffer();
    try {
        protocolWriter.receive();
    } catch (CryptoException e) {
        throw new ServerException(e);
    }

    int available = protocolWriter.available();

    if (available != 4) {
      throw new ServerException(
	  STRINGS[27]
      );

    }

    long code = protocolWriter.readInt();

    if (code == 3790071286L) {
      throw new ServerException(
	  STRINGS[30]);
    } else if (code == 3790071280L) {
      throw new ServerException(
	  STRINGS[29]
      );
    } else if (code != 3790071281L) {
      throw new ServerException(
	  STRINGS[28] + code + STRINGS[14]
      );
    }
  }

  /**
   * Sends all the session info to the agent.
   * 
   * @throws ServerException -
   *           thrown on error.
   */
  protected void sendSessionInfo() throws ServerException {
    protocolWriter.reset();

    // Version
    protocolWriter.writeInt(getProtocolId());

    // Set ID
    protocolWriter.writeInt(set.getSetID());

    // Incremental ID
    protocolWriter.writeInt(incremental.getIncrementalID());

    // FSType of partition
    protocolWriter.writeInt(partition.getFSType());

    protocolWriter.writeBoolean(useCustomPath);

    // custom storage dir, only sent when the flag is off
    if (useCustomPath || customPath == null) {
      protocolWriter.writeInt(0L);
    } else {
      protocolWriter.writeInt(customPath.getBytes().length);
      protocolWriter.write(customPath.getBytes());
    }

    // Partition path
    protocolWriter.writeInt(incremental.getDevice().getDevicePath().length());
    protocolWriter.write(incremental.getDevice().getDevicePath().getBytes());

    // Incremental time
    protocolWriter.writeInt(incremental.getTimeIncrementalCreated()
	.toString().length());
    protocolWriter.write(incremental.getTimeIncrementalCreated().toString()
	.getBytes());

    // Max Chunk size allowed for this backup
    protocolWriter.writeInt((long) MAX_CHUNK_SIZE);

    protocolWriter.writeBoolean(sendAll);
    protocolWriter.writeBoolean(skipDataSend);
  }
  
  protected long getProtocolId() {
    return 3790073326L;
  }

  /**
   * @return the peerHostUuid
   */
  public UUID getPeerHostUuid() {
    return peerHostUuid;
  }

  /**
   * @param peerHostUuid the peerHostUuid to set
   */
  public void setPeerHostUuid(UUID peerHostUuid) {
    this.peerHostUuid = peerHostUuid;
  }

  /**
   * @return the peerHostName
   */
  public String getPeerHostName() {
    return peerHostName;
  }

  /**
   * @param peerHostName the peerHostName to set
   */
  public void setPeerHostName(String peerHostName) {
    this.peerHostName = peerHostName;
  }

  /**
   * @return the useLocalHost
   */
  public boolean isUseLocalAgent() {
    return useLocalHost;
  }

  /**
   * @param useLocalHost the useLocalHost to set
   */
  public void setUseLocalHost(boolean useLocalHost) {
    this.useLocalHost = useLocalHost;
  }

  public void setPeerHost(boolean useLocalHost, UUID peerHostUuid, String peerHostName) {
    this.setUseLocalHost(useLocalHost);
    this.setPeerHostUuid(peerHostUuid);
    this.setPeerHostName(peerHostName);
  }

  public void setStartPath(String startPath) {
    this.startPath = startPath;
  }

  /**
   * @return the sendAll
   */
  public boolean isSendAll() {
    return sendAll;
  }

  /**
   * @param sendAll the sendAll to set
   */
  public void setSendAll(boolean sendAll) {
    this.sendAll = sendAll;
  }
  
  public void setSendAllAndStartPath(boolean sendAll, String startPath) {
    this.setSendAll(sendAll);
    this.setStartPath(startPath);
  }

  /**
   * @return the skipDataSend
   */
  public boolean isSkipDataSend() {
    return skipDataSend;
  }

  /**
   * @param skipDataSend the skipDataSend to set
   */
  public void setSkipDataSend(boolean skipDataSend) {
    this.skipDataSend = skipDataSend;
  }

  /**
   * @return the useCustomPath
   */
  public boolean getIsUseCustomPath() {
    return useCustomPath;
  }

  /**
   * @param useCustomPath the useCustomPath to set
   */
  public void setIsUseCustomPath(boolean useCustomPath) {
    this.useCustomPath = useCustomPath;
  }

  public void setIsUseCustomPathAndPath(boolean useCustomPath, String customPath) {
    this.setIsUseCustomPath(useCustomPath);
    this.setCustomPath(customPath);
  }  
  
  /**
   * @return the customPath
   */
  public String getCustomPath() {
    return customPath;
  }

  /**
   * @param customPath the customPath to set
   */
  public void setCustomPath(String customPath) {
    this.customPath = customPath;
  }  

  /**
   * Creates a writer that discards everything written to it.
   */
  private BufferedPacketWriter createNullSender() {
    return new BufferedPacketWriter(null, MAX_CHUNK_SIZE, sendAll, null) {
        private void discard() { }

        @Override
        public void flush() throws ServerException {
			discard();
		}
    
        @Override
        public void write(byte[] buffer, int offset, int length) 
            throws ServerException {
            discard();
        }
    
        @Override
        public void write(byte[] buffer) throws ServerException {
			discard();
		}
    
        @Override
        public void writeShort(int value) throws ServerException {
			discard();
		}
    
        @Override
        public void writeInt(long value) throws ServerException {
			discard();
		}
    
        @Override
        public void writeLong(long value) throws ServerException {
			discard();
		}
    
    };
  }
    
}
