package com.dalralin.backup.server.worker.lta.ftp;

import com.dalralin.backup.server.lta.ArchivedFile;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.lta.ftp.FTPException;
import com.dalralin.backup.server.lta.ftp.FTPUtil;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.lta.LongTermArchivingInventoryWorker;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.net.ftp.FTPClient;

/**
 * The worker performs inventory on a remote FTP storage location system
 */
public class FTPInventoryWorker extends LongTermArchivingInventoryWorker<FTPContainer> {

    /**
     * Results accumulate across runs, and the getter returns this set itself rather than a copy.
     * Callers therefore see later additions. Duplicates are dropped by DiscoveredDiskSafe
     * equality.
     */
    private final Set<LongTermArchivingSyncTask.DiscoveredDiskSafe> discoveredDiskSafes = new HashSet<>();

    /**
     * Constructor
     * @param ctx the task execution context
     * @param credentialsId the credentials id for this storage location 
     * @param container the storage location container
     * @param notificationEmailAddresses the notification email address list
     * @param sbmId the backup machine identifier
     * @throws WorkerException in the event that the worker could not be initialized
     */
    public FTPInventoryWorker(TaskExecutionContext ctx, UUID credentialsId, FTPContainer container,
            String notificationEmailAddresses, UUID sbmId) throws WorkerException {
        super(ctx, credentialsId, container, notificationEmailAddresses, sbmId);
    }

    /**
     * Get the set of disk safes that were discovered from this particular 
     * LTA storage location system type.
     * 
     * @return the set of disk safes that were discovered from this particular 
     * LTA storage location system type.
     */
    @Override
    public Set<LongTermArchivingSyncTask.DiscoveredDiskSafe> getDiscoveredDiskSafes() {
        return discoveredDiskSafes;
    }

    /**
     * Executes inventory operations against a remote FTP server
     * 
     * @throws WorkerException in the event that the worker process failed
     * @throws InterruptedException in the event that the worker was interrupted
     */
    @Override
    public void run()
            throws WorkerException, InterruptedException {

        // This stays null if createClient throws, and the finally block still passes it to
        // disconnect.
        FTPClient c = null;

        try {
            // Create the FTP client for the remote LTA container.
            c = FTPUtil.createClient(getContainer());

            // Open the connection.
            FTPUtil.connect(c, getContainer(), getTaskExecutionContext(), true);

            // Get a list of the files and extract a list of disk safes (retrieved via the files).
            List<ArchivedFile> archivedFiles = FTPUtil.getArchivedFiles(getTaskExecutionContext(), c);
            // The credentials id and backup machine id are handed over with the listed files to
            // build the discovered disk safes.
            Collection<LongTermArchivingSyncTask.DiscoveredDiskSafe> extractedDiskSafes = LongTermArchivingUtil.getDiscoveredDiskSafesFromArchivedFiles(archivedFiles, this.getCredentialsId(), this.getSbmId());

            // The set drops duplicate disk safes.
            this.discoveredDiskSafes.addAll(extractedDiskSafes);

        } catch (FTPException ex) {
            // The FTPException's own message key and arguments are passed through unchanged.
            throw new WorkerException(ex, ex.getMsgKey(), ex.getVarArgs());
        } finally {
            // This runs after success or failure, including when connecting or listing failed.
            FTPUtil.disconnect(c, getTaskExecutionContext());
        }
    }
}
