/*
 * Finds the newest archived copy of each Disk Safe across a list of stored long-term-archiving
 * credentials, then schedules a download task for each copy into the task's volume. setUp reads
 * the credential ids, notification addresses, sbm id and volume id from the task instance data. It
 * also resolves the volume and publishes the stats and the discovered list as context data, so run
 * calls it first. sync then builds an FTP, Glacier or S3 container for each credential and runs an
 * inventory worker on it, keeping one entry per Disk Safe with the highest recovery point id.
 * launchLTAdownloads rebuilds a container for each kept entry and schedules its download.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.lta.ArchivedFile;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonGlacierDetails;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonS3Details;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingInventoryWorker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * The task is scheduleable, and it does all of its inventory work synchronously on the thread that
 * calls run.
 */
public class LongTermArchivingSyncTask extends BaseTask {

	private static final long						serialVersionUID	= 1L;

	private static final Logger					debug							= Logger
																								.getLogger(LongTermArchivingSyncTask.class);

	/**
	 * Names of the task instance data entries read in setUp; DISCOVERED_DISK_SAFES_KEY is instead
	 * the context data key for the discovered list.
	 */
	public static final String					CREDENTIAL_LIST_KEY				= "credentialList";
	public static final String					DISCOVERED_DISK_SAFES_KEY		= "discoveredDiskSafes";
	public static final String					NOTIFICATION_EMAIL_ADDRESSES_KEY= "notificationEmailAddresses";
	public static final String					SBM_ID_KEY						= "sbmId";
	public static final String					VOLUME_ID_KEY					= "volumeId";

	/**
	 * Published in setUp under "longTermArchivingStats"; its total and processed counts are counts
	 * of credentials, not of archived files.
	 */
	private final LongTermArchivingStats		stats							= new LongTermArchivingStats();

	private List<UUID>							credentialList					= null;
	private String								notificationEmailAddresses		= null;
	private UUID								sbmId							= null;
	private UUID								volumeId						= null;
	/**
	 * Resolved from volumeId in setUp and excluded from serialization; a null value makes run
	 * alert and stop before any credential is contacted.
	 */
	private transient Volume					volume							= null;

	/**
	 * A DTO implementation
	 *
	 */
    public static class DiscoveredDiskSafe implements Serializable
            {

		/**
		 * Pairs an archived file with the credentials it was found under, so that
		 * launchLTAdownloads can rebuild a matching container later.
		 */
		private static final long serialVersionUID = 1L;
		private final UUID credentialsId;
        private final ArchivedFile archivedFile;

        public DiscoveredDiskSafe(UUID credentialsId, ArchivedFile archivedFile)
                {
            this.credentialsId = credentialsId;
            this.archivedFile = archivedFile;
        }

        public UUID getCredentialsId() {
            return credentialsId;
        }

        public ArchivedFile getArchivedFile() {
            return archivedFile;
        }

        /**
         * Every getter below delegates to archivedFile, so a null archivedFile makes each of them
         * throw NullPointerException.
         */
        public String getUniqueId() {
            return archivedFile.getUniqueId();
        }

        public UUID getDiskSafeId() {
            return archivedFile.getDiskSafeId();
        }

        public String getDescription() {
            return archivedFile.getDescription();
        }

        public UUID getAgentId() {
            return archivedFile.getAgentId();
        }

        /**
         * sync compares this value with < after unboxing it, so a null recovery point id there
         * throws NullPointerException.
         */
        public Long getRecoveryPointId() {
            return archivedFile.getRecoveryPointId();
        }

        public Long getTimestamp() {
            return archivedFile.getTimestamp();
        }

        public Long getSize() {
            return archivedFile.getSize();
        }
    }

    /**
     * Registered as context data in setUp but filled only at the end of sync, with one entry per
     * distinct Disk Safe id.
     */
    private final ArrayList<DiscoveredDiskSafe> discoveredDiskSafes = new ArrayList<>();

	public LongTermArchivingSyncTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	/**
	 * Values are read one key at a time from the task instance data; saveTaskExecutionContext at
	 * the end persists the context data set here.
	 */
	@Override
	public void setUp() throws TaskException {
		super.setUp();

		// tell the task execution framework we have stats to share
		setContextData("longTermArchivingStats", stats);
		setContextData(DISCOVERED_DISK_SAFES_KEY, discoveredDiskSafes);

		credentialList = (List<UUID>) TaskFacade.make().getTaskInstanceData(ctx.getTaskInstance(), CREDENTIAL_LIST_KEY);
        debug("setUp", "CredentialList.size() = " + (credentialList != null ? credentialList.size() : "null"));

		notificationEmailAddresses = (String) TaskFacade.make().getTaskInstanceData(ctx.getTaskInstance(), NOTIFICATION_EMAIL_ADDRESSES_KEY);
		debug("setUp", "NotificationEmailAddresses = " + notificationEmailAddresses);

		sbmId = (UUID) TaskFacade.make().getTaskInstanceData(ctx.getTaskInstance(), SBM_ID_KEY);
		debug("setUp", "SBM ID = " + sbmId);

		volumeId = (UUID) TaskFacade.make().getTaskInstanceData(ctx.getTaskInstance(), VOLUME_ID_KEY);
		debug("setUp", "VOLUME ID = " + volumeId);

		// The null case is not handled here; run checks it after stats.start so the invalid-volume
		// alert still gets a start and end time.
		volume = VolumeFacade.make().getVolumeById(volumeId);

		saveTaskExecutionContext();
	}

	/**
	 * If setUp fails, run returns before stats.start, so the stats are never started; the finally
	 * block ends the stats on the invalid-volume return, after sync, and when sync throws
	 * InterruptedException.
	 */
	@Override
	public void run() throws InterruptedException {
		try {
			setUp();
		} catch (TaskException e) {
			assureAlertErrorWithException(
					e,
					"Errors.Main.could-not-synchronize-backup-server",
					"Errors.unknown-task-error");
			return;
		}

		try {
			stats.start();

			if (null == volume) {
				alertError(
						"Errors.Main.could-not-synchronize-backup-server",
						"Messages.UI.invalid-volume");
				return;
			}

			sync();
		} finally {
			stats.end();
		}
	}

	@Override
	public boolean scheduleable() {
		return true;
	}

	/**
	 * Runs the inventory for each credential and merges the results by Disk Safe id. For example,
	 * if credential A reports Disk Safe D at recovery point 5 and credential B reports D at 7, B's
	 * entry is kept; on equal ids the first one seen stays, because the comparison is strict.
	 */
	private void sync() throws InterruptedException {

		if (null == credentialList || credentialList.isEmpty()) {
			alertError(
					"Errors.Main.could-not-synchronize-backup-server",
					"Errors.Main.credentials-list-is-empty");
			return;
		}

		// Each credential that succeeds calls addProcessedFile, so a credential that fails leaves
		// processed below total.
		stats.setTotalFiles(credentialList.size());

		// keeps the newest recovery point per Disk Safe
		final Map<UUID, DiscoveredDiskSafe> discoveredSet = new HashMap<>();

		for (final UUID credentialId : credentialList) {
			try {
				final Set<DiscoveredDiskSafe> found = sync(credentialId);
				debug("sync", "discovered " + found.size() + " Disk Safe(s) from " + credentialId);
				for (final DiscoveredDiskSafe dds : found) {
					final DiscoveredDiskSafe previous = discoveredSet.get(dds.getDiskSafeId());
					if (previous == null || previous.getRecoveryPointId() < dds.getRecoveryPointId()) {
						discoveredSet.put(dds.getDiskSafeId(), dds);
					}
				}
				stats.addProcessedFile();
			} catch (CredentialsException
					 | LongTermArchivingException
					 | WorkerException e) {
                // A failure on one credential is alerted and the loop moves on; only
                // InterruptedException escapes from the loop.
                debug("sync", "failed to discover Disk Safes: " + e.getLocalizedMessage());
				alertErrorWithException(e,
						"Errors.Main.could-not-synchronize-backup-server",
						"Errors.Main.could-not-synchronize-credential-x", credentialId);
			}
		}

        debug("sync", "discovered a total of " + discoveredSet.size() + " unique Disk Safe(s)");
        // The values come from a HashMap, so the order of downloads does not follow the order of
        // the credentials.
        discoveredDiskSafes.addAll(discoveredSet.values());

		// continue the process
		launchLTAdownloads();
	}

    /**
     * Looks up the credentials, builds a fresh container for them and runs the inventory worker in
     * this thread; the set the worker collected is returned only after it finishes.
     */
    private Set<DiscoveredDiskSafe> sync(final UUID credentialId)
            throws CredentialsException,
            LongTermArchivingException,
            InterruptedException,
            WorkerException {
        debug("sync", "processing " + credentialId + "..");
        Credentials creds = CredentialsFacade.getInstance().getCredentialByID(credentialId);
        if (null == creds) {
            throw new CredentialsException("Errors.specified-credentials-x-are-invalid", credentialId);
        }
        debug("sync", "mapped " + credentialId + " to " + creds.getType() + ":'" + creds.getName() + "'");
        final LongTermArchivingInventoryWorker worker = LongTermArchivingUtil.buildInventoryWorker(
                creds,
                ctx,
                buildContainer(creds),
                notificationEmailAddresses,
                sbmId);
        worker.run();
        return worker.getDiscoveredDiskSafes();
    }

	// /////////////////////////
	//
	//  helper methods
	//
	// /////////////////////////
	private LongTermArchivingContainer buildContainer(final UUID credentialId) throws CredentialsException {
		// Used by launchLTAdownloads; a missing credential reaches the other overload as null and
		// raises CredentialsException there.
		return buildContainer(CredentialsFacade.getInstance().getCredentialByID(credentialId));
	}

	/**
	 * Picks the container class from the credential type and passes it both decrypted key data
	 * values. A credential without details of the expected class, or of any other type, raises
	 * CredentialsException, so a non-null container is always returned.
	 */
	private LongTermArchivingContainer buildContainer(final Credentials credential) throws CredentialsException {
		if (null == credential) {
			throw new CredentialsException("Errors.invalid-credentials");
		}

		LongTermArchivingContainer container = null;
		switch (credential.getType()) {
		case FTP: {
			final FTPDetails details = credential.getDetails(FTPDetails.class);
			if (null == details) {
				throw new CredentialsException("Errors.Main.invalid-credential-details");
			}
			container = new FTPContainer(
					details.getHost(),
					details.getPort(),
					details.isSecure(),
					CredentialsFacade.getInstance().decrypt(credential.getKeyData1()),
					CredentialsFacade.getInstance().decrypt(credential.getKeyData2()));
			((FTPContainer) container).setSourcePath(details.getPath());
			break;
		}
		case AMAZON_GLACIER: {
			AmazonGlacierDetails details = credential.getDetails(AmazonGlacierDetails.class);
			if (null == details) {
				throw new CredentialsException("Errors.Main.invalid-credential-details");
			}
			container = new GlacierContainer(
					CredentialsFacade.getInstance().decrypt(credential.getKeyData1()),
					CredentialsFacade.getInstance().decrypt(credential.getKeyData2()),
					details.getAmazonGlacierEndPoint(),
					details.getAmazonGlacierVault());
			break;
		}
		case AMAZON_S3: {
			AmazonS3Details details = credential.getDetails(AmazonS3Details.class);
			if (null == details) {
				throw new CredentialsException("Errors.Main.invalid-credential-details");
			}
			container = new S3Container(
					CredentialsFacade.getInstance().decrypt(credential.getKeyData1()),
					CredentialsFacade.getInstance().decrypt(credential.getKeyData2()),
					details.getAmazonS3EndPoint(),
					details.getAmazonS3Bucket());
			break;
		}
		default:
			throw new CredentialsException(
					"Errors.Main.unsupported-credential-type-x", credential.getType());
		}
		return container;
	}

	/**
	 * For each kept Disk Safe, builds a new container, points its source at the entry's unique id
	 * through the setter of that container type, and sets the destination to the volume path plus
	 * "/" plus the Disk Safe id (volume path /backups and id X give /backups/X). The download task
	 * is then scheduled with this execution's executed-by and id. Per-entry failures are alerted
	 * and the loop continues.
	 */
	private void launchLTAdownloads() {
		for (DiscoveredDiskSafe dds : discoveredDiskSafes) {
			try {
				final LongTermArchivingContainer container = buildContainer(dds.getCredentialsId());
				if (container instanceof FTPContainer) {
					container.setSourceFile(dds.getUniqueId());
				} else if (container instanceof GlacierContainer) {
					((GlacierContainer) container).setArchiveId(dds.getUniqueId());
				} else if (container instanceof S3Container) {
					((S3Container) container).setArchive(dds.getUniqueId());
				} else {
					throw new RuntimeException(
							"Unknown container type: " + container.getClass().getName());
				}

				container.setDestinationPath(
						volume.getVolumePath() + "/" + dds.getDiskSafeId());
				TaskFacade.make().scheduleLTASyncDownloadTask(
						container,
						dds.getCredentialsId(),
						notificationEmailAddresses,
						dds.getDiskSafeId(),
						dds.getDescription(),
                        new com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation(
                                getTaskExecutionContext().getExecutedBy(),
                                getTaskExecutionContext().getId()));
			} catch (CredentialsException
					| PersistenceException
					| com.dalralin.backup.server.facade.TaskException e) {
                debug("launchLTAdownloads", "failed to launch lta download for agent " + dds.getAgentId() + ": " + e.getLocalizedMessage());
				alertErrorWithException(e, "Errors.Main.could-not-synchronize-backup-server",
                        "Errors.Main.could-not-synchronize-protected-server-x", dds.getAgentId());
			}
		}
	}

    /**
     * Prefixes each message with the simple class name and method, for example
     * "LongTermArchivingSyncTask:sync():...".
     */
    void debug(String method, String message) {
		debug.debug(getClass().getSimpleName() + ":" + method + "():" + message);
	}

}
