/*
 * Serves remote calls that create, inspect, change and delete a host's disk safes, which are held
 * as Set records. Each public method first runs the inherited loadHost or loadDiskSafe, which
 * fills the host and diskSafe fields that later steps read. Next comes requireAdmin, which checks
 * the calling user against that host, so it must follow the load. Changes are validated, applied
 * to the Set and persisted through storeDiskSafe. All error texts and map keys are static strings
 * built once by the static initializer at the end.
 */
package com.dalralin.backup.server.web.rpc.spapi;

import com.dalralin.backup.server.cron.CronException;
import com.dalralin.backup.server.cron.client.CrontabClientFactory;
import com.dalralin.backup.server.net.NetConstants;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.DeleteSafeSetTask;
import com.dalralin.backup.server.task.EncryptionInitTask;
import com.dalralin.backup.server.task.TaskForSet;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.DateFormats;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class DiskSafeApi extends BaseApi
{
  private static Logger logger = Logger.getLogger(DiskSafeApi.class.getName());
  /**
   * Error texts passed to ServerException; each is assigned once in the static initializer from
   * the decoded table.
   */
  private static final String COMPRESSION_LEVEL_INVALID_ERROR;
  private static final String ENCRYPTION_KEY_SIZE_INVALID_ERROR;
  private static final String ENCRYPTION_TYPE_INVALID_ERROR;
  private static final String MAX_FREE_SPACE_INVALID_ERROR;
  private static final String PASSPHRASE_INVALID_ERROR;
  private static final String CREATE_TASK_ERROR;
  private static final String FINISHED_ENCRYPTION_INIT_ERROR;
  private static final String MARK_DISK_SAFE_DELETED_ERROR;
  private static final String NO_ACTIVE_DISK_SAFE_ERROR;
  private static final String NO_DISK_SAFES_FOUND_ERROR;
  private static final String NO_STORAGE_DISK_ERROR;
  private static final String NOT_ADMIN_ERROR;
  private static final String NOT_INITIALIZED_ERROR;
  private static final String NOT_USING_ENCRYPTION_ERROR;
  private static final String NULL_DISK_SAFE_ERROR;
  private static final String SAVE_DISK_SAFE_ERROR;
  private static final String SET_ACTIVE_DISK_SAFE_ERROR;
  /**
   * Twelve further decoded strings: index 0 prefixes save failures in storeDiskSafe, and indices 1
   * to 11 are the keys of the map built by getDiskSafeAsMap.
   */
  private static final String[] messages;

  /**
   * Creates an unencrypted disk safe and returns its new set ID widened to double.
   */
  public double addDiskSafe(String hostID, int compressionLvl, double maxFreeSpace)
    throws ServerException
  {
    loadHost(hostID);
    requireAdmin();

    validateCompressionLevel(compressionLvl);
    validateMaxFreeSpace(maxFreeSpace);

    // Level 0 is the one value validateCompressionLevel accepts without asking NetConstants, and
    // it yields flag 0; any level above 0 yields flag 1.
    int doCompression = 1;
    if (compressionLvl <= 0) {
      doCompression = 0;
    }

    // Encryption type 0 and key size 0 mark the safe as unencrypted, the same type 0 that
    // setPassphrase and runEncryptionSetup reject as not using encryption.
    this.diskSafe = new Set(this.host, doCompression, compressionLvl, 0, 0);
    // Set before storing so the limit is persisted in the same save as the new record.
    this.diskSafe.setMaxFreeSpace(maxFreeSpace);
    storeDiskSafe(this.diskSafe);
    return this.diskSafe.getSetID();
  }

  /**
   * Only the encryption type and key size are recorded here; the passphrase is checked for
   * emptiness but not handed to the Set, and runEncryptionSetup starts key initialization
   * afterwards.
   */
  public double addDiskSafeWithEncryption(String hostID, int compressionLvl, double maxFreeSpace, int encryptionType, int keySize, String passphrase) throws ServerException {
    loadHost(hostID);
    requireAdmin();

    validateCompressionLevel(compressionLvl);
    validateMaxFreeSpace(maxFreeSpace);
    validateEncryptionType(encryptionType);
    // The size bound applies only to type 1: key size 16 is rejected with type 1 but passes with
    // type 0.
    validateKeySize(encryptionType, keySize);
    validatePassphrase(passphrase);

    int doCompression = 1;
    if (compressionLvl <= 0) {
      doCompression = 0;
    }

    this.diskSafe = new Set(this.host, doCompression, compressionLvl, encryptionType, keySize);

    this.diskSafe.setMaxFreeSpace(maxFreeSpace);
    storeDiskSafe(this.diskSafe);

    return this.diskSafe.getSetID();
  }

  /**
   * Marks the safe deleted, clears the host's active flag if needed, then queues a
   * DeleteSafeSetTask and returns its task ID widened to double.
   */
  public double deleteDiskSafe(String hostID, double diskSafeID) throws ServerException {
    loadDiskSafe(hostID, diskSafeID);
    requireAdmin();

    this.diskSafe.setDeleted(true);
    try {
      storeDiskSafe(this.diskSafe);
    } catch (OMException e) {
      throw new ServerException(MARK_DISK_SAFE_DELETED_ERROR, e);
    }

    // Runs after the deletion flag is saved, so a failure here leaves the safe stored as deleted
    // while the host save is what fails.
    if (this.diskSafe.isTheActiveSet()) {
      this.host.setHasActiveSet(false);
      try {
        this.host.save();
      } catch (OMException e) {
        throw new ServerException(SET_ACTIVE_DISK_SAFE_ERROR);
      }
    }

    DeleteSafeSetTask task = new DeleteSafeSetTask(this.diskSafe.getSetID());
    long taskID;
    try {
      String passphrase = null;
      if ((task instanceof TaskForSet)) {
        passphrase = ((TaskForSet)task).getPassphrase();
      }
      // The task is queued for the safe's host under the requesting user's name, with no schedule
      // argument and the task's own passphrase.
      taskID = CrontabClientFactory.getCrontabClient().newTask(this.diskSafe.getHost(), task, null, this.user.getUsername(), passphrase);
    }
    catch (CronException e) {
      throw new ServerException(CREATE_TASK_ERROR, e);
    }

    return taskID;
  }

  /**
   * Returns the host's set IDs boxed as Long values; a lookup that finds no sets becomes
   * NO_DISK_SAFES_FOUND_ERROR.
   */
  public Object[] getDiskSafeIDs(String hostID) throws ServerException
  {
    int flowCounter = BaseApi.flowCounter;
    loadHost(hostID);
    requireAdmin();
    Records s;
    try {
      PeerClientFactory pcf = PeerClientFactory.getPeerClientFactory();
      // 2147483647 is Integer.MAX_VALUE; both bounds are passed to doGetAllHost as given.
      s = pcf.getSetPeerClient().doGetAllHost(this.host, 0, 2147483647);
    }
    catch (OMNotFoundException e) {
      throw new ServerException(NO_DISK_SAFES_FOUND_ERROR);
    }

    ArrayList lst = new ArrayList();
    for (Set set : (Iterable<Set>) s) {
      lst.add(Long.valueOf(set.getSetID()));
      if (flowCounter != 0) {
        break;
      }
    }

    return lst.toArray();
  }

  public Object[] getDiskSafe(String hostID, double diskSafeID)
    throws ServerException
  {
    // Converts the double ID by truncation toward zero: 42.0 gives 42 and 42.7 also gives 42.
    long diskSafeIDAsLong = Double.valueOf(diskSafeID).longValue();
    loadDiskSafe(hostID, diskSafeIDAsLong);
    requireAdmin();
    return this.diskSafe.toArray();
  }

  /**
   * Builds a Hashtable of the safe's attributes keyed by entries of messages, with IDs and the
   * creation time as strings.
   */
  public Hashtable getDiskSafeAsMap(String hostID, double diskSafeID) throws ServerException {
    int flowCounter = BaseApi.flowCounter;
    long diskSafeIDAsLong = Double.valueOf(diskSafeID).longValue();
    loadDiskSafe(hostID, diskSafeIDAsLong);
    requireAdmin();
    if (this.diskSafe == null) {
      throw new ServerException(NULL_DISK_SAFE_ERROR);
    }
    // Hashtable.put throws NullPointerException on a null value, so a safe without a storage disk
    // maps to an empty string instead.
    String storageDiskIDasStr = "";
    if (this.diskSafe.getStorageDisk() != null) {
      storageDiskIDasStr = this.diskSafe.getStorageDisk().getStorageDiskID().toString();
    }

    Hashtable h = new Hashtable();
    h.put(messages[11], this.diskSafe.getHost().getHostID().toString());
    h.put(messages[8], this.diskSafe.getSetID());
    h.put(messages[2], storageDiskIDasStr);
    h.put(messages[3], this.diskSafe.getCompressionLevel());
    h.put(messages[5], this.diskSafe.getDiskUsage());
    h.put(messages[6], this.diskSafe.getEncryptionKeySize());
    h.put(messages[1], this.diskSafe.getEncryptionType());
    h.put(messages[4], this.diskSafe.getEncryptionTypeString());
    h.put(messages[9], this.diskSafe.getIncrementalCount());
    h.put(messages[10], this.diskSafe.getMaxFreeSpace());
    // Formatted with the same DateFormats format that getTimeCreated uses.
    h.put(messages[7], DateFormats.getFormat().format(this.diskSafe.getTimeSetCreated()));
    if (BaseScreen.flowFlag != 0) {
      flowCounter++;
      BaseApi.flowCounter = flowCounter;
    }
    return h;
  }

  public double getActiveDiskSafeID(String hostID)
    throws ServerException
  {
    loadHost(hostID);
    requireAdmin();
    // An active set ID of -1 means the host has no active safe.
    if (this.host.getActiveSetID() == -1L) {
      throw new ServerException(NO_ACTIVE_DISK_SAFE_ERROR);
    }
    return this.host.getActiveSetID();
  }

  public Object[] getActiveDiskSafe(String hostID) throws ServerException {
    loadHost(hostID);
    requireAdmin();
    if (this.host.getActiveSetID() == -1L) {
      throw new ServerException(NO_ACTIVE_DISK_SAFE_ERROR);
    }
    // getDiskSafe reloads host and safe and repeats the admin check; the long active ID is widened
    // to the double parameter.
    return getDiskSafe(this.host.getHostID().toString(), this.host.getActiveSetID());
  }

  public Hashtable getActiveDiskSafeAsMap(String hostID) throws ServerException {
    loadHost(hostID);
    requireAdmin();
    if (this.host.getActiveSetID() == -1L) {
      throw new ServerException(NO_ACTIVE_DISK_SAFE_ERROR);
    }
    return getDiskSafeAsMap(this.host.getHostID().toString(), this.host.getActiveSetID());
  }

  public int getCompressionLevel(String hostID, double diskSafeID) throws ServerException
  {
    long diskSafeIDAsLong = Double.valueOf(diskSafeID).longValue();
    loadDiskSafe(hostID, diskSafeIDAsLong);
    requireAdmin();
    return this.diskSafe.getCompressionLevel();
  }

  /**
   * Returns the previous level so the caller can see what was replaced; the new level is validated
   * before anything changes.
   */
  public int setCompressionLevel(String hostID, double diskSafeID, int level) throws ServerException
  {
    long diskSafeIDAsLong = Double.valueOf(diskSafeID).longValue();
    loadDiskSafe(hostID, diskSafeIDAsLong);
    requireAdmin();

    validateCompressionLevel(level);

    int oldCompressionLevel = this.diskSafe.getCompressionLevel();
    this.diskSafe.setCompressionLevel(level);
    storeDiskSafe(this.diskSafe);
    return oldCompressionLevel;
  }

  public double getMaxFreeSpace(String hostID, double diskSafeID) throws ServerException
  {
    long diskSafeIDAsLong = Double.valueOf(diskSafeID).longValue();
    loadDiskSafe(hostID, diskSafeIDAsLong);
    requireAdmin();
    return this.diskSafe.getMaxFreeSpace();
  }

  /**
   * Returns the previous limit; -1.0 is accepted alongside values at or above the minimum.
   */
  public double setMaxFreeSpace(String hostID, double diskSafeID, double freeSpace)
    throws ServerException
  {
    long diskSafeIDAsLong = Double.valueOf(diskSafeID).longValue();
    loadDiskSafe(hostID, diskSafeIDAsLong);
    requireAdmin();
    validateMaxFreeSpace(freeSpace);

    double oldMaxFreeSpace = this.diskSafe.getMaxFreeSpace();
    this.diskSafe.setMaxFreeSpace(freeSpace);
    storeDiskSafe(this.diskSafe);
    return oldMaxFreeSpace;
  }

  /**
   * Checks run in order: non-empty new passphrase, encryption in use, initialization finished;
   * only then does the worker server client perform the change and supply the returned int.
   */
  public int setPassphrase(String hostID, double diskSafeID, String oldPassphrase, String newPassphrase) throws ServerException {
    long diskSafeIDAsLong = Double.valueOf(diskSafeID).longValue();
    loadDiskSafe(hostID, diskSafeIDAsLong);
    requireAdmin();

    validatePassphrase(newPassphrase);

    if (this.diskSafe.getEncryptionType() == 0) {
      throw new ServerException(NOT_USING_ENCRYPTION_ERROR);
    }

    if (!this.diskSafe.isEncryptInitDoneFinished()) {
      throw new ServerException(NOT_INITIALIZED_ERROR);
    }

    return getWorkerServerClient().changeEncryptionPassphrase(oldPassphrase, newPassphrase, this.diskSafe);
  }

  /**
   * Unlike getDiskSafeAsMap, a missing storage disk is an error here rather than an empty string.
   */
  public String getStorageDiskID(String hostID, double diskSafeID) throws ServerException
  {
    loadDiskSafe(hostID, diskSafeID);
    requireAdmin();
    if (this.diskSafe.getStorageDisk() == null) {
      throw new ServerException(NO_STORAGE_DISK_ERROR);
    }
    return this.diskSafe.getStorageDisk().getStorageDiskID().toString();
  }

  public String getTimeCreated(String hostID, double diskSafeID) throws ServerException
  {
    loadDiskSafe(hostID, diskSafeID);
    requireAdmin();
    return DateFormats.getFormat().format(this.diskSafe.getTimeSetCreated());
  }

  /**
   * Allowed only for an encrypted safe whose initialization has not finished; because the state
   * checks come first, a finished safe reports FINISHED_ENCRYPTION_INIT_ERROR even if the
   * passphrase is empty.
   */
  public double runEncryptionSetup(String hostID, double setID, String passphrase) throws ServerException {
    long setIDAsLong = Double.valueOf(setID).longValue();
    loadDiskSafe(hostID, setIDAsLong);
    requireAdmin();

    if (this.diskSafe.getEncryptionType() == 0) {
      throw new ServerException(NOT_USING_ENCRYPTION_ERROR);
    }

    if (this.diskSafe.isEncryptInitDoneFinished()) {
      throw new ServerException(FINISHED_ENCRYPTION_INIT_ERROR);
    }
    validatePassphrase(passphrase);

    EncryptionInitTask eit = new EncryptionInitTask(this.diskSafe.getSetID(), passphrase);
    // Starts the initialization task against the loaded host; its run ID is returned widened to
    // double.
    eit.runFirstTime(this.host);
    return eit.getTaskRunID();
  }

  public boolean isEncryptionInitDone(String hostID, double diskSafeID) throws ServerException
  {
    long diskSafeIDAsLong = Double.valueOf(diskSafeID).longValue();
    loadDiskSafe(hostID, diskSafeIDAsLong);
    requireAdmin();
    return this.diskSafe.isEncryptInitDoneFinished();
  }

  /**
   * Needs user and host already set, so every caller runs it after loadHost or loadDiskSafe.
   */
  protected void requireAdmin() throws ServerException
  {
    if (!this.user.canAdminHost(this.host))
      throw new ServerException(NOT_ADMIN_ERROR);
  }

  /**
   * Turns a failed save into a ServerException whose text is messages[0] followed by the cause's
   * message, keeping the cause attached.
   */
  protected void storeDiskSafe(Set diskSafe)
    throws ServerException
  {
    try
    {
      diskSafe.save();
    } catch (OMException e) {
      throw new ServerException(messages[0] + getMessage(e), e);
    }
  }

  /**
   * Level 0 always passes; any other level is checked by NetConstants.requireLevel, and its
   * InvalidArgumentException is replaced by a ServerException without the cause.
   */
  protected void validateCompressionLevel(int compressionLevel) throws ServerException {
    if (compressionLevel == 0) {
      return;
    }
    try {
      NetConstants.requireLevel(compressionLevel);
    } catch (InvalidArgumentException e) {
      throw new ServerException(COMPRESSION_LEVEL_INVALID_ERROR);
    }
  }

  protected void validateEncryptionType(int encType) throws ServerException {
    // Only types 0 and 1 are accepted; for example, type 2 is rejected.
    if ((encType != 0) && (encType != 1))
      throw new ServerException(ENCRYPTION_TYPE_INVALID_ERROR);
  }

  protected void validateKeySize(int encType, int keySize) throws ServerException {
    // Bounds are inclusive: 32 and 448 pass, 31 and 449 fail.
    if ((encType == 1) && ((keySize < 32) || (keySize > 448)))
      throw new ServerException(ENCRYPTION_KEY_SIZE_INVALID_ERROR);
  }

  protected void validateMaxFreeSpace(double maxFreeSpace) throws ServerException
  {
    // -1.0 is accepted even though it lies below the minimum; -2.0 is rejected.
    if ((maxFreeSpace < Set.getMinMaxFreeSpace()) && (maxFreeSpace != -1.0D))
      throw new ServerException(MAX_FREE_SPACE_INVALID_ERROR);
  }

  protected void validatePassphrase(String passphrase) throws ServerException
  {
    // Only the empty string is rejected; a passphrase of spaces passes.
    if (passphrase.length() == 0)
      throw new ServerException(PASSPHRASE_INVALID_ERROR);
  }

  static
  {
    // XOR-encoded literals, in the order in which they are assigned below
    String[] encoded = {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    // Decodes every entry the same way, so the decoded array is index-aligned with the encoded
    // one.
    for (int n = 0; n < encoded.length; n++) {
      char[] arrayOfChar = encoded[n].toCharArray();
      for (int j = 0; j < arrayOfChar.length; j++) {
        int m;
        // The XOR value cycles every five characters: positions 0, 5 and 10 use 70, positions 1
        // and 6 use 29, and so on.
        switch (j % 5) { case 0:
          m = 70; break;
        case 1:
          m = 29; break;
        case 2:
          m = 122; break;
        case 3:
          m = 38; break;
        default:
          m = 1; }
        char c = arrayOfChar[j];
        // XOR with the same value twice restores a character, so this one pass both encodes and
        // decodes.
        arrayOfChar[j] = ((char)(m ^ c));
      }
      // Interning makes equal decoded strings share one instance.
      decoded[n] = new String(arrayOfChar).intern();
    }

    // The first 17 decoded entries fill the named constants in exactly this index order, so
    // reordering either list changes which text each error shows.
    SET_ACTIVE_DISK_SAFE_ERROR = decoded[0];
    NULL_DISK_SAFE_ERROR = decoded[1];
    MARK_DISK_SAFE_DELETED_ERROR = decoded[2];
    FINISHED_ENCRYPTION_INIT_ERROR = decoded[3];
    NOT_INITIALIZED_ERROR = decoded[4];
    PASSPHRASE_INVALID_ERROR = decoded[5];
    ENCRYPTION_KEY_SIZE_INVALID_ERROR = decoded[6];
    ENCRYPTION_TYPE_INVALID_ERROR = decoded[7];
    CREATE_TASK_ERROR = decoded[8];
    SAVE_DISK_SAFE_ERROR = decoded[9];
    MAX_FREE_SPACE_INVALID_ERROR = decoded[10];
    NO_ACTIVE_DISK_SAFE_ERROR = decoded[11];
    NO_DISK_SAFES_FOUND_ERROR = decoded[12];
    NOT_ADMIN_ERROR = decoded[13];
    COMPRESSION_LEVEL_INVALID_ERROR = decoded[14];
    NO_STORAGE_DISK_ERROR = decoded[15];
    NOT_USING_ENCRYPTION_ERROR = decoded[16];

    // The remaining 12 entries, indices 17 to 28, become messages; 17 plus 12 matches the 29
    // encoded entries.
    String[] tmp = new String[12];
    for (int n = 0; n < tmp.length; n++) {
      tmp[n] = decoded[17 + n];
    }
    messages = tmp;
  }
}
