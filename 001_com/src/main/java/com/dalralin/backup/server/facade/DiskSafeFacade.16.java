package com.dalralin.backup.server.facade;

import com.dalralin.GlobalUtil;
import com.dalralin.Main;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonGlacierDetails;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonS3Details;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.BaseDiskSafeTask;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class DiskSafeFacade {

    /**
     * Matches directory names of the form "<disk-safe id>-lta-<digits>", where group 1 is the ID.
     * Only lowercase hex is accepted, so an uppercase ID never matches. The trailing digits are
     * required, so "<id>-lta-" alone does not match.
     */
    public static final Pattern LTA_DOWNLOAD_DISKSAFE_NAME_PATTERN = Pattern.compile("^([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12})-lta-(\\d+)$");
    /**
     * Matches directory names of the form "<disk-safe id>-replica", where group 1 is the ID. The
     * same lowercase-hex rule applies.
     */
    public static final Pattern LTA_REPLICA_DISKSAFE_NAME_PATTERN = Pattern.compile(String.format("^([0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12})%s$", "-replica"));
    protected static final Logger logger = LoggerFactory.getLogger(DiskSafeFacade.class);


    /**
     * Schedules a download of one archived recovery point into its own LTA directory. Both
     * local-copy checks come before any policy or credential lookup, so an existing copy is
     * refused cheaply. The credentials used are the ones the policy names now, and their type must
     * equal the "credentialsType" recorded at upload time.
     */
    public TaskExecutionContext downloadFromLTA(final DiskSafePointer pDiskSafe, final RecoveryPointInfo pRecoveryPoint, final TaskExecutedByInformation pTaskExecutedBy) throws DiskSafeException {
        //      Ensure we have valid disk-safe
        if (pDiskSafe == null) {
            // Invalid disk-safe
            throw new DiskSafeException("Errors.UI.invalid-disk-safe");
        }
        //      Ensure we have valid recovery point
        if (pRecoveryPoint == null) {
            throw new DiskSafeException("Errors.Blockstore.invalid-recovery-point-info");
        }
        //      Check if we've already downloaded this archive
        if (LongTermArchivingUtil.hasLTADownloadData(pRecoveryPoint)) {
            // A local copy of this archive already exists!
            throw new DiskSafeException("Errors.Main.a-local-copy-of-this-archive-already-exists");
        }
        //      Check if the recovery point's local path exists
        String ltaDiskSafeDestinationPath = pDiskSafe.getFullDiskSafeLTAPath(pRecoveryPoint.getId());
        // A directory already at the destination blocks the download even when no download data is
        // recorded, so a partial copy is never overwritten.
        if ((new File(ltaDiskSafeDestinationPath)).exists()) {
            // A local copy of this archive already exists!
            throw new DiskSafeException("Errors.Main.a-local-copy-of-this-archive-already-exists");
        }
        //      Retrieve Long Term Archiving policy
        DataProtectionPolicy policy;
        try {
            policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(pDiskSafe);
        } catch (PolicyException e) {
            throw new DiskSafeException(e, e.getMsgKey());
        }
        if (policy == null) {
            // Invalid policy
            throw new DiskSafeException("Messages.UI.invalid-policy");
        }
        //      Get Recovery Point upload data
        Map data;
        try {
            data = LongTermArchivingUtil.retrieveLTAUploadData(pRecoveryPoint);
        } catch (LongTermArchivingException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        }
        //      Ensure data has been retrieved
        if (data.isEmpty()) {
            // Recovery point does not contain LTA data!
            throw new DiskSafeException("Errors.Main.recovery-point-does-not-contain-lta-data");
        }
        //      Get Credentials ID
        UUID credentialsId = policy.getLongTermArchivingCredentialID();
        if (credentialsId == null) {
            // Invalid Credentials
            throw new DiskSafeException("Errors.invalid-credentials-id");
        }
        //      Retrieve the credentials
        Credentials credentials;
        try {
            credentials = CredentialsFacade.getInstance().getCredentialByID(credentialsId);
        } catch (CredentialsException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        }
        if (credentials == null) {
            // Invalid credentials
            throw new DiskSafeException("Errors.invalid-credentials-id");
        }
        //      Check if the credentials type matches the one used to upload
        if (!credentials.getType().getKey().equals(data.get("credentialsType"))) {
            // Incompatible credentials type
            throw new DiskSafeException("Errors.Main.incompatible-credential-type");
        }
        // Container for Long Term Archiving Service Container
        LongTermArchivingContainer ltaServiceContainer;
        // Each branch reads different keys from the upload data, so a branch only works with data
        // written by an upload of the same type. A CredentialsException from getDetails or decrypt
        // is rethrown with its message key only, without var args.
        try {
            // Start building Long Term Archiving Container reference
            switch (credentials.getType()) {
                // For FTP, the path and file the upload wrote to become the source of the
                // download.
                case FTP:
                    // Fetches FTP details
                    FTPDetails ftpDetails = credentials.getDetails(FTPDetails.class);
                    // Check if the details are valid
                    if (ftpDetails == null) {
                        // Invalid FTP Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new FTPContainer(
                            ftpDetails.getHost(),
                            ftpDetails.getPort(),
                            ftpDetails.isSecure(),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2())
                    );
                    // Set the source path and file to container
                    ((FTPContainer) ltaServiceContainer).setSourcePath((String) data.get("ltaDestinationPath"));
                    ((FTPContainer) ltaServiceContainer).setSourceFile((String) data.get("ltaDestinationFile"));
                    break;
                case AMAZON_S3:
                    // Fetches Amazon S3 details
                    AmazonS3Details s3Details = credentials.getDetails(AmazonS3Details.class);
                    // Check if the details are valid
                    if (s3Details == null) {
                        // Invalid Amazon S3 Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new S3Container(
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()),
                            s3Details.getAmazonS3EndPoint(),
                            s3Details.getAmazonS3Bucket()
                    );
                    // Set the archive to container
                    ((S3Container) ltaServiceContainer).setArchive((String) data.get("ltaS3Archive"));
                    break;
                // Glacier needs both the archive name and the archive ID recorded at upload.
                case AMAZON_GLACIER:
                    // Fetches Amazon Glacier details
                    AmazonGlacierDetails glacierDetails = credentials.getDetails(AmazonGlacierDetails.class);
                    // Check if the details are valid
                    if (glacierDetails == null) {
                        // Invalid Amazon Glacier Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new GlacierContainer(
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()),
                            glacierDetails.getAmazonGlacierEndPoint(),
                            glacierDetails.getAmazonGlacierVault()
                    );
                    // Set the archive and archive ID to container
                    ((GlacierContainer) ltaServiceContainer).setArchive((String) data.get("ltaGlacierArchive"));
                    ((GlacierContainer) ltaServiceContainer).setArchiveId((String) data.get("ltaGlacierArchiveId"));
                    break;
                // Any credential type other than these three is refused before a task is
                // scheduled.
                default:
                    // Unsupported credentials type!
                    throw new DiskSafeException("Errors.Main.unsupported-credential-type-x", credentials.getType());
            }
        } catch (CredentialsException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey());
        }

        // Building destination path
        ltaServiceContainer.setDestinationPath(ltaDiskSafeDestinationPath);

        // Schedule the Long Term Archiving Download Task
        try {
            // The destination path is set on the container before scheduling. This task receives
            // the credentials ID, while the merge tasks receive the Credentials object.
            TaskExecutionContext taskExeContext = TaskFacade.make().scheduleLTADownloadTask(pRecoveryPoint, ltaServiceContainer, credentialsId, pTaskExecutedBy);

            return taskExeContext;
        } catch (PersistenceException | TaskException ex) {
            // Bubble up the exception message
            throw new DiskSafeException(ex, ex.getMsgKey(), ex.getVarArgs());
        }
    }

    /**
     * Schedules a merge of one archived recovery point. Maintenance mode is checked before
     * anything else. Unlike downloadFromLTA, the type of the policy's current credentials is used
     * as it is, without comparison to the upload's recorded type. The recovery point must have
     * non-empty upload data.
     */
    public TaskExecutionContext mergeLTA(DiskSafePointer pDiskSafe, long pRecoveryPointId, TaskExecutedByInformation pTaskExecutedBy) throws DiskSafeException {
        //      Ensure we are not in maintenance mode
        if (CDPServerFacade.make().getMaintenanceMode()) {
            //          Server is currently in maintenance mode.
            throw new DiskSafeException("Messages.API.the-server-is-currently-in-maintenance-mode");
        }
        //      Ensure we have a valid Disk Safe
        if (pDiskSafe == null) {
            throw new DiskSafeException("Errors.UI.invalid-disk-safe");
        }
        //      Get Recovery Point Info
        RecoveryPointInfo recoveryPointInfo = getRecoveryPointInfo(pDiskSafe, pRecoveryPointId);
        //      Ensure we have upload data for the Recovery Point
        if (!LongTermArchivingUtil.hasLTAUploadData(recoveryPointInfo)) {
            // Recovery point does not contain LTA data!
            throw new DiskSafeException("Errors.Main.recovery-point-does-not-contain-lta-data");
        }
        //      Retrieve Upload data
        Map uploadData;
        // hasLTAUploadData passing does not guarantee a non-empty map, so emptiness is checked
        // again below.
        try {
            uploadData = LongTermArchivingUtil.retrieveLTAUploadData(recoveryPointInfo);
        } catch (LongTermArchivingException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        }
        if (uploadData.isEmpty()) {
            // Recovery point does not contain LTA data!
            throw new DiskSafeException("Errors.Main.recovery-point-does-not-contain-lta-data");
        }
        //      Retrieve Long Term Archiving policy
        DataProtectionPolicy policy;
        try {
            policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(pDiskSafe);
        } catch (PolicyException e) {
            throw new DiskSafeException(e, e.getMsgKey());
        }
        if (policy == null) {
            // Invalid policy
            throw new DiskSafeException("Messages.UI.invalid-policy");
        }
        //      Get Credentials ID
        UUID credentialsId = policy.getLongTermArchivingCredentialID();
        if (credentialsId == null) {
            // Invalid Credentials
            throw new DiskSafeException("Errors.invalid-credentials-id");
        }
        //      Retrieve the credentials
        Credentials credentials;
        try {
            credentials = CredentialsFacade.getInstance().getCredentialByID(credentialsId);
        } catch (CredentialsException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        }
        if (credentials == null) {
            // Invalid credentials
            throw new DiskSafeException("Errors.invalid-credentials-id");
        }
        // Container for Long Term Archiving Service Container
        LongTermArchivingContainer ltaServiceContainer;
        try {
            // Start building Long Term Archiving Container reference
            switch (credentials.getType()) {
                case FTP:
                    // Fetches FTP details
                    FTPDetails ftpDetails = credentials.getDetails(FTPDetails.class);
                    // Check if the details are valid
                    if (ftpDetails == null) {
                        // Invalid FTP Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new FTPContainer(
                            ftpDetails.getHost(),
                            ftpDetails.getPort(),
                            ftpDetails.isSecure(),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2())
                    );
                    // Set the source path and file to container
                    ((FTPContainer) ltaServiceContainer).setSourcePath((String) uploadData.get("ltaDestinationPath"));
                    ((FTPContainer) ltaServiceContainer).setSourceFile((String) uploadData.get("ltaDestinationFile"));
                    break;
                case AMAZON_S3:
                    // Fetches Amazon S3 details
                    AmazonS3Details s3Details = credentials.getDetails(AmazonS3Details.class);
                    // Check if the details are valid
                    if (s3Details == null) {
                        // Invalid Amazon S3 Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new S3Container(
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()),
                            s3Details.getAmazonS3EndPoint(),
                            s3Details.getAmazonS3Bucket()
                    );
                    // Set the archive to container
                    ((S3Container) ltaServiceContainer).setArchive((String) uploadData.get("ltaS3Archive"));
                    break;
                // For the merge, only the Glacier archive ID is set, not the archive name.
                case AMAZON_GLACIER:
                    // Fetches Amazon Glacier details
                    AmazonGlacierDetails glacierDetails = credentials.getDetails(AmazonGlacierDetails.class);
                    // Check if the details are valid
                    if (glacierDetails == null) {
                        // Invalid Amazon Glacier Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new GlacierContainer(
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(credentials.getKeyData2()),
                            glacierDetails.getAmazonGlacierEndPoint(),
                            glacierDetails.getAmazonGlacierVault()
                    );
                    // Set the archive ID to container
                    ((GlacierContainer) ltaServiceContainer).setArchiveId((String) uploadData.get("ltaGlacierArchiveId"));
                    break;
                default:
                    // Unsupported credentials type!
                    throw new DiskSafeException("Errors.Main.unsupported-credential-type-x", credentials.getType());
            }
        } catch (CredentialsException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey());
        }

        // Schedule the Long Term Archiving Merge Task
        try {
            // This overload is keyed by the recovery point info, not by the disk-safe.
            TaskExecutionContext taskExeContext = TaskFacade.make().scheduleLongTermArchivingMergeTask(recoveryPointInfo, ltaServiceContainer, credentials, pTaskExecutedBy);

            return taskExeContext;
        } catch (PersistenceException | TaskException ex) {
            // Bubble up the exception message
            throw new DiskSafeException(ex, ex.getMsgKey(), ex.getVarArgs());
        }
    }

    /**
     * Schedules a merge for the whole disk-safe, with no recovery point involved. The caller
     * supplies the credentials instead of the policy. pCredentials must be non-null, because its
     * type is read without a check. No upload data is read, so the containers carry no archive
     * keys.
     */
    public TaskExecutionContext autoMergeLTA(DiskSafePointer pDiskSafe, Credentials pCredentials, TaskExecutedByInformation pTaskExecutedBy) throws DiskSafeException {
        //      Ensure we are not in maintenance mode
        if (CDPServerFacade.make().getMaintenanceMode()) {
            //          Server is currently in maintenance mode.
            throw new DiskSafeException("Messages.API.the-server-is-currently-in-maintenance-mode");
        }
        //      Ensure we have a valid Disk Safe
        if (pDiskSafe == null) {
            throw new DiskSafeException("Errors.UI.invalid-disk-safe");
        }
        // Container for Long Term Archiving Service Container
        LongTermArchivingContainer ltaServiceContainer;
        try {
            // Start building Long Term Archiving Container reference
            switch (pCredentials.getType()) {
                // The FTP source path comes from the credential's own configured path, not from
                // upload data.
                case FTP:
                    // Fetches FTP details
                    FTPDetails ftpDetails = pCredentials.getDetails(FTPDetails.class);
                    // Check if the details are valid
                    if (ftpDetails == null) {
                        // Invalid FTP Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new FTPContainer(
                            ftpDetails.getHost(),
                            ftpDetails.getPort(),
                            ftpDetails.isSecure(),
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData2())
                    );
                    // Set the source path to container
                    ((FTPContainer) ltaServiceContainer).setSourcePath(ftpDetails.getPath());
                    break;
                // The S3 and Glacier containers get only connection data, with no archive or
                // archive ID.
                case AMAZON_S3:
                    // Fetches Amazon S3 details
                    AmazonS3Details s3Details = pCredentials.getDetails(AmazonS3Details.class);
                    // Check if the details are valid
                    if (s3Details == null) {
                        // Invalid Amazon S3 Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new S3Container(
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData2()),
                            s3Details.getAmazonS3EndPoint(),
                            s3Details.getAmazonS3Bucket()
                    );
                    break;
                case AMAZON_GLACIER:
                    // Fetches Amazon Glacier details
                    AmazonGlacierDetails glacierDetails = pCredentials.getDetails(AmazonGlacierDetails.class);
                    // Check if the details are valid
                    if (glacierDetails == null) {
                        // Invalid Amazon Glacier Details!
                        throw new DiskSafeException("Errors.Main.invalid-credential-details");
                    }
                    // Build Long Term Archiving Container reference
                    ltaServiceContainer = new GlacierContainer(
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData1()),
                            CredentialsFacade.getInstance().decrypt(pCredentials.getKeyData2()),
                            glacierDetails.getAmazonGlacierEndPoint(),
                            glacierDetails.getAmazonGlacierVault()
                    );
                    break;
                default:
                    // Unsupported credentials type!
                    throw new DiskSafeException("Errors.Main.unsupported-credential-type-x", pCredentials.getType());
            }
        } catch (CredentialsException e) {
            // Bubble up the exception message
            throw new DiskSafeException(e, e.getMsgKey());
        }

        // Schedule the Long Term Archiving Merge Task
        try {
            // This overload is keyed by the disk-safe, unlike the one used by mergeLTA.
            TaskExecutionContext taskExeContext = TaskFacade.make().scheduleLongTermArchivingMergeTask(pDiskSafe, ltaServiceContainer, pCredentials, pTaskExecutedBy);

            return taskExeContext;
        } catch (PersistenceException | TaskException ex) {
            // Bubble up the exception message
            throw new DiskSafeException(ex, ex.getMsgKey(), ex.getVarArgs());
        }
    }

    /**
     * Checks if any task of the provided class is running on the disk-safe specified.
     */
    public boolean isDiskSafeTaskRunning(Class<? extends BaseDiskSafeTask> pTaskClass, UUID pDiskSafeId) {
        // A null task class never matches anything, so the loop is skipped.
        if (pTaskClass == null) {
            return false;
        }

        // Retrieve all the running task execution context
        for (TaskExecutionContext taskExecutionContext : TaskFacade.make().getAllRunningTaskExecutionContext()) {
            if (taskExecutionContext != null) {
                if (pTaskClass.equals(taskExecutionContext.getTaskClass())) {
                    // If the task is identical to the one requested
                    if (pDiskSafeId == null) {
                        // Return true right away
                        return true;
                    }
                    // Any running task of the requested class must carry a DiskSafeTaskInstance,
                    // because this cast is unconditional and any other instance type throws
                    // ClassCastException.
                    DiskSafeTaskInstance diskSafeTaskInstance = (DiskSafeTaskInstance) taskExecutionContext.getTaskInstance();
                    if (diskSafeTaskInstance != null && diskSafeTaskInstance.getDiskSafePointer() != null && pDiskSafeId.equals(diskSafeTaskInstance.getDiskSafePointer().getId())) {
                        // If the task is for the correct disk-safe
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Collects the replica path of this disk-safe plus every sibling directory in the scan root
     * that names this disk-safe's ID with an LTA or replica suffix. The set removes duplicate
     * strings.
     */
    public Set<String> getAllRelatedDiskSafePonters(DiskSafePointer pDiskSafePointer) {
        Set<String> relatedDiskSafe = new HashSet<String>();
        // The scan root is the volume path when a volume is set. Otherwise it is the parent of the
        // disk-safe path, so "/storage/ds1" scans "/storage".
        String volumeLocation = "";

        if (pDiskSafePointer.getFullDiskSafeReplicaPath() != null) {
            relatedDiskSafe.add(pDiskSafePointer.getFullDiskSafeReplicaPath());
        }
        if (pDiskSafePointer.getVolume() != null) {
            volumeLocation = pDiskSafePointer.getVolume().getVolumePath();
        } else {
            volumeLocation = new File(pDiskSafePointer.getFullDiskSafePath()).getParent();
        }
        File volumeDirectory = new File(volumeLocation);

        // When the scan root does not exist, only the replica path added above, if any, is
        // returned.
        if (!volumeDirectory.exists()) {
            return relatedDiskSafe;
        }

        File[] volumeFiles = volumeDirectory.listFiles();
        Matcher ltaMatcher;
        Matcher replicaMatcher;

        for (File f : volumeFiles) {
            // Only directories are considered, so plain files with matching names are ignored.
            if (f.isDirectory()) {
                ltaMatcher = LTA_DOWNLOAD_DISKSAFE_NAME_PATTERN.matcher(f.getName());
                replicaMatcher = LTA_REPLICA_DISKSAFE_NAME_PATTERN.matcher(f.getName());
                // Matching depends on getId().toString() giving the lowercase hyphenated form that
                // group 1 captured. A directory named just "<id>" matches neither pattern and is
                // left out.
                if (ltaMatcher.matches() && ltaMatcher.group(1).equals(pDiskSafePointer.getId().toString())) {
                    relatedDiskSafe.add(f.getName());
                } else if (replicaMatcher.matches() && replicaMatcher.group(1).equals(pDiskSafePointer.getId().toString())) {
                    relatedDiskSafe.add(f.getAbsolutePath());
                }
            }
        }

        return relatedDiskSafe;
    }

    /**
     * When a disk-safe is registered under exactly this path, it is removed through delete.
     * Otherwise the directory is wiped directly from disk.
     */
    public void removeRelatedDSID(String pDiskSafePath) throws DiskSafeException {
        // The lookup matches the stored "diskSafePath" value exactly, so the same directory
        // written differently finds no record and is wiped instead.
        DiskSafePointer relatedDS = EntityManagerFacade.findSinglePOJOByProperty(DiskSafePointer.class, null, "diskSafePath", pDiskSafePath);
        if (relatedDS != null) {
            make().delete(Main.Rr(), relatedDS);
        } else {
            DiskSafeFacade.logger.info("Messages.Main.deleting-directory-x", new Object[]{pDiskSafePath});
            GlobalUtil.wipeDirectory(new File(pDiskSafePath));
        }
    }

    /**
     * A null agent ID from the lookup below is passed to getAgentById as it is.
     */
    public Agent getAgentFromPossibleLTADiskSafe(DiskSafePointer pDiskSafePointer) {
        return AgentFacade.make().getAgentById(getAgentIdFromPossibleLTADiskSafe(pDiskSafePointer));
    }

    /**
     * Returns the disk-safe's own agent ID when one is linked. Otherwise it follows the
     * LTA_DISK_SAFE_ID attribute to the disk-safe that was archived and returns that one's agent
     * ID. It returns null for a null pointer, a missing or empty attribute, an unknown disk-safe
     * or a DiskSafeException.
     */
    public UUID getAgentIdFromPossibleLTADiskSafe(DiskSafePointer pDiskSafePointer) {
        // Ensure we have a disk safe pointer
        if (pDiskSafePointer == null) {
            return null;
        }
        // Check if the disk-safe has a correct agent pointer linked
        if (pDiskSafePointer.hasAgent()) {
            // Return the linked agent
            return pDiskSafePointer.getAgentId();
        }
        // A DiskSafeException from reading the attribute or the pointer is swallowed, and the
        // method ends up returning null.
        try {
            // Get the original Disk Safe ID from the Long Term Archiving attribute
            String ltaTagDiskSafeId = getDiskSafeAttribute(pDiskSafePointer, DiskSafeAttribute.LTA_DISK_SAFE_ID);
            // Check if we have any
            if (ltaTagDiskSafeId == null || ltaTagDiskSafeId.isEmpty()) {
                return null;
            }
            // Retrieve the Full Disk Safe Pointer
            DiskSafePointer ltaFullDiskSafePointer = getDiskSafePointerById(UUID.fromString(ltaTagDiskSafeId));
            // Check if we found the full Disk Safe
            if (ltaFullDiskSafePointer != null) {
                // Return the linked agent to that one!
                return ltaFullDiskSafePointer.getAgentId();
            }
        } catch (DiskSafeException e) {
            // Don't bother with this exception
        }
        // If we end up here, just give up and return null
        return null;
    }
}
