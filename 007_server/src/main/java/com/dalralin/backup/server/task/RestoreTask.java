/*
 * Runs a restore of a backup set as a task. It first restores partition tables for the chosen
 * disks through a secondary task, then restores the chosen partitions through a worker, and
 * afterwards can run further commands on the target host. executeTask drives these steps in order
 * and passes the partition-table step's restoredMD result to the later wait step. Every step
 * routes its work with the same target settings: the same-host flag plus an alternate host ID and
 * name, set before execution. The passphrase is transient, so it does not survive serialization
 * and must be set again on a deserialized task.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.task.worker.FileUploadTask;
import com.dalralin.backup.server.task.worker.RestoreTask2;
import com.dalralin.util.ServerException;
import com.dalralin.util.uuid.UUID;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class RestoreTask extends Task
  implements Serializable, TaskForSet
{
  private static final long serialVersionUID = 1L;
  private static Logger logger = Logger.getLogger(RestoreTask.class.getName());
  public static final String DESCRIPTION = decode("");
  public static final String NAME = decode("");

  public static final int TYPE = 2;
  public static final int[] REQUIRED_PERMISSIONS = { 4, 2 };

  protected long setID;
  protected Vector restoreDisks;
  protected Vector restorePartitions;
  private boolean toSameHost;
  /**
   * Only setAltHostID(null) sets this. While it is true, getAltHostID returns null instead of
   * rebuilding an ID from the two stored halves.
   */
  private boolean toIPHostName = false;

  /**
   * The alternate host ID is kept as its two long halves so getAltHostID can rebuild it on demand.
   */
  private long altHostIDMost;
  private long altHostIDLeast;
  private String altHostName;
  private boolean checkFS;
  private boolean resizeFS;
  private boolean rebootHost;
  /**
   * restoredMD starts false and is set only by restorePartitionTables, so waitForMD runs only when
   * disks were given and their tables were restored.
   */
  private boolean makeSwaps; private boolean restoredMD = false;

  private transient String passphrase;

  /**
   * Targets the same host by default, with both filesystem flags off. The vectors are stored by
   * reference, so later changes by the caller are seen by the task.
   */
  public RestoreTask(long setID, Vector restoreDisks, Vector restorePartitions)
  {
    this.setID = setID;
    this.restoreDisks = restoreDisks;
    this.restorePartitions = restorePartitions;
    this.toSameHost = true;

    this.checkFS = false;
    this.resizeFS = false;
  }

  public String toString() {
    StringBuffer str = new StringBuffer();
    str.append(NAME);
    return str.toString();
  }

  public String getTaskName() {
    return NAME;
  }

  public String getTaskDescription() {
    return DESCRIPTION;
  }

  public int getTaskType() {
    return 2;
  }

  public boolean needsTaskLock() {
    return true;
  }

  public String getClassName() {
    return RestoreTask.class.getName();
  }

  public Vector getRestorePartitions() {
    return this.restorePartitions;
  }
  public void setRestorePartitions(Vector restorePartitions) {
    this.restorePartitions = restorePartitions;
  }

  protected TaskRun cleanupTask()
    throws ServerException, InterruptedException
  {
    return this.run;
  }

  /**
   * The steps run in a fixed order: partition tables, partitions, wait step, swaps, reboot, final
   * state.
   */
  protected TaskRun executeTask() throws ServerException, InterruptedException {
    updateProgress(0);
    logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[11]));
    if ((this.restoreDisks != null) && (!this.restoreDisks.isEmpty())) {
      // Any exception here, an interruption included, goes to fatalError and returns at once, so
      // the partition, wait, swap and reboot steps are all skipped.
      try {
        restorePartitionTables();
      } catch (Exception e) {
        fatalError(e);
        return this.run;
      }
    } else {
      logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[8]));
    }
    if ((this.restorePartitions != null) && (!this.restorePartitions.isEmpty())) {
      // Only ServerException is caught. After fatalError the run goes on to the later steps, while
      // an InterruptedException propagates out of executeTask.
      try {
        restorePartitions();
      } catch (ServerException e) {
        fatalError(e);
      }
    }
    else logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[9]));

    if (this.restoredMD) {
      try {
        waitForMD();
      } catch (ServerException e) {
        fatalError(e);
      }
    }
    // makeSwaps and rebootHost are not wrapped, so a ServerException from either propagates out of
    // executeTask. The reboot is the last host command sent.
    if (this.makeSwaps)
    {
      makeSwaps();
    }
    if (this.rebootHost)
    {
      rebootHost();
    }
    // setStateFinishedOK is skipped when getRunState returns -1.
    if (this.run.getRunState() != -1)
    {
      setStateFinishedOK();
    }
    logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[10]));

    return this.run;
  }

  protected void restorePartitionTables()
    throws ServerException, InterruptedException
  {
    logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[14]));
    // The secondary task is given the same target routing and runs on the run's host. An error in
    // its run becomes a ServerException, which executeTask turns into fatalError.
    PartRestoreTask task = new PartRestoreTask(this.setID, this.restoreDisks);
    task.setToSameHost(this.toSameHost, getAltHostID(), this.altHostName);
    runSecondaryTask(this.run.getHost(), task);
    if (task.getTaskRun().isError()) {
      throw new ServerException(task.getName() + messages[13]);
    }
    // Read only after the secondary task has run without error; this value decides whether
    // executeTask calls waitForMD.
    this.restoredMD = task.restoreMD();

    logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[12]));
  }

  protected void restorePartitions()
    throws ServerException, InterruptedException
  {
    logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[16]));

    // The worker shares this task's signal and run. The checkFS and resizeFS flags are forwarded
    // to it, and doWork performs the restore under the same target routing.
    RestoreTask2 restoreWorker = new RestoreTask2(getSignal(), this.run, this.setID, this.restorePartitions, this.passphrase);
    restoreWorker.configureHost(this.toSameHost, getAltHostID(), this.altHostName);
    restoreWorker.setVerifyEncryption(this.checkFS);
    restoreWorker.setSkipChecks(this.resizeFS);
    restoreWorker.doWork();

    logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[15]));
  }

  protected void waitForMD() throws ServerException {
    logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[3]));

    // Uses the same FileUploadTask pattern as the swap and reboot steps, with messages[5] in the
    // command position.
    FileUploadTask uploader = new FileUploadTask(getSignal(), this.run, messages[5], 0, null);

    uploader.configure(this.toSameHost, getAltHostID(), this.altHostName);
    uploader.doWork();

    logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[4]));
  }

  protected void makeSwaps() throws ServerException
  {
    // Hosts that are not marked make-swapable get only a warning naming their host type.
    if (this.run.getHost().isMakeSwapable()) {
      logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[0]));
      try {
        // Passes 0 and Integer.MAX_VALUE as the last two arguments, with 5 as the type argument.
        Vector<Partition> swapParts = PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetAllHostEnabledType(this.run.getHost(), 5, 0, 2147483647);

        Iterator it = swapParts.iterator();
        while (it.hasNext())
        {
          Partition part = (Partition)it.next();

          // Builds one command per partition from the host's mkswap command, a space and the
          // device path: with "mkswap" and "/dev/sda2" this gives "mkswap /dev/sda2".
          FileUploadTask uploader = new FileUploadTask(getSignal(), this.run, this.run.getHost().getMkswapCmd() + " " + part.getDevicePath(), 0, null);

          uploader.configure(this.toSameHost, getAltHostID(), this.altHostName);
          uploader.doWork();
        }
      } catch (OMNotFoundException e) {
        logger.warn(new TaskLog4JMsg(this.run.getTaskRunID(), messages[2]));
      }
    } else {
      logger.warn(new TaskLog4JMsg(this.run.getTaskRunID(), messages[1] + this.run.getHost().getHostTypeLabel()));
    }
  }

  protected void rebootHost()
    throws ServerException
  {
    // Sends the host's reboot command only when the host is rebootable; otherwise it logs a
    // warning with the host type label.
    if (this.run.getHost().isRebootable()) {
      logger.info(new TaskLog4JMsg(this.run.getTaskRunID(), messages[7]));
      FileUploadTask uploader = new FileUploadTask(getSignal(), this.run, this.run.getHost().getRebootCmd(), 0, null);

      uploader.configure(this.toSameHost, getAltHostID(), this.altHostName);
      uploader.doWork();
    } else {
      logger.warn(new TaskLog4JMsg(this.run.getTaskRunID(), messages[6] + this.run.getHost().getHostTypeLabel()));
    }
  }

  public Object clone()
    throws CloneNotSupportedException
  {
    return super.clone();
  }

  public long getSetID() {
    return this.setID;
  }

  /**
   * Returns the shared static array, so callers must not modify it.
   */
  public int[] getRequiredPermissions() {
    return REQUIRED_PERMISSIONS;
  }

  public boolean supportsRecurrenceWhenEncrypted() {
    return false;
  }

  public void setPassphrase(String passphrase) {
    this.passphrase = passphrase;
  }

  public Vector getRestoreDisks() {
    return this.restoreDisks;
  }
  public void setRestoreDisks(Vector v) {
    this.restoreDisks = v;
  }

  /**
   * Builds a new UUID on each call from the stored halves.
   */
  public UUID getAltHostID() {
    if (this.toIPHostName) return null;

    return new UUID(this.altHostIDMost, this.altHostIDLeast);
  }
  /**
   * A null ID switches targeting to the alternate host name and leaves the previously stored
   * halves unchanged.
   */
  public void setAltHostID(UUID u) {
    if (u != null) {
      this.altHostIDMost = u.getMostSignificantBits();
      this.altHostIDLeast = u.getLeastSignificantBits();
      this.toIPHostName = false;
    } else {
      this.toIPHostName = true;
    }
  }
  public String getAltHostName() {
    return this.altHostName;
  }
  public void setAltHostName(String altHostName) {
    this.altHostName = altHostName;
  }
  public boolean isToSameHost() {
    return this.toSameHost;
  }
  public void setToSameHost(boolean toSameHost) {
    this.toSameHost = toSameHost;
  }

  /**
   * Applies the flag, the ID and then the name, so a null ID still sets the toIPHostName switch.
   */
  public void setToSameHost(boolean toSameHost, UUID altHostID, String altHostName)
  {
    setToSameHost(toSameHost);
    setAltHostID(altHostID);
    setAltHostName(altHostName);
  }

  public boolean isCheckFS()
  {
    return this.checkFS;
  }

  public void setCheckFS(boolean checkFS)
  {
    this.checkFS = checkFS;
  }

  public boolean isResizeFS()
  {
    return this.resizeFS;
  }

  public void setResizeFS(boolean resizeFS)
  {
    this.resizeFS = resizeFS;
  }

  public String getPassphrase()
  {
    return this.passphrase;
  }

  public boolean isMakeSwaps()
  {
    return this.makeSwaps;
  }

  public void setMakeSwaps(boolean makeSwaps)
  {
    this.makeSwaps = makeSwaps;
  }

  public boolean isRebootHost()
  {
    return this.rebootHost;
  }
  public void setRebootHost(boolean rebootHost) {
    this.rebootHost = rebootHost;
  }

  // Decodes an obfuscated string constant by XOR with a repeating five-value key.
  private static String decode(String value) {
    char[] chars = value.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 81;
          break;
        case 1:
          key = 59;
          break;
        case 2:
          key = 14;
          break;
        case 3:
          key = 87;
          break;
        default:
          key = 75;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }

  private static final String[] messages = {
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
    decode(""), decode(""), decode(""), decode(""), decode("")
  };
}
