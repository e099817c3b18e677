package com.dalralin.backup.server.worker.lta;

import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.worker.BaseWorker;

import java.util.Set;

/**
 * The worker that performs inventory on a particular type of LTA object.
 *
 * @param <C> the type of object this worker performs inventory on
 */
public abstract class LongTermArchivingInventoryWorker<C extends LongTermArchivingContainer> extends BaseWorker {

    /**
     * All four values are fixed at construction and read by subclasses only through the protected
     * getters below. None of them is checked for null here.
     */
    private final UUID credentialsId;
    private final C container;
    private final String notificationEmailAddresses;
    /**
     * FTPInventoryWorker passes this together with the credentials id when it turns listed archive
     * files into discovered disk safes.
     */
    private final UUID sbmId;
    
    /**
     * {@code LongTermArchivingInventoryWorker} constructor
     * 
     * @param ctx the task execution context
     * @param credentialsId the credentials id for this storage location 
     * @param container the storage location container
     * @param notificationEmailAddresses the notification email address list
     * @param sbmId the backup machine identifier
     */
    public LongTermArchivingInventoryWorker(TaskExecutionContext ctx, UUID credentialsId, C container, String notificationEmailAddresses, UUID sbmId) {
        super(ctx);
        this.credentialsId = credentialsId;
        this.container = container;
        this.notificationEmailAddresses = notificationEmailAddresses;
        this.sbmId = sbmId;
    }

    /**
     * Return the credentials id registered with this inventory worker
     * @return the credentials id registered with this inventory worker
     */
    protected UUID getCredentialsId() {
        return this.credentialsId;
    }

    /**
     * Return the container for this storage location
     * @return the container for this storage location
     */
    protected C getContainer() {
        return this.container;
    }

    /**
     * Return notification email address list
     * @return the notification email address list
     */
    protected String getNotificationEmailAddresses() {
        return this.notificationEmailAddresses;
    }

    /**
     * Return the identifier of the backup machine that owns this storage location system
     * @return the identifier of the backup machine that owns this storage location system
     */
    protected UUID getSbmId() {
        return this.sbmId;
    }

    /**
     * Get the set of disk safes that were discovered from this particular 
     * LTA storage location system type.
     * @return the set of disk safes that were discovered from this particular 
     * LTA storage location system type.
     */
    public abstract Set<LongTermArchivingSyncTask.DiscoveredDiskSafe> getDiscoveredDiskSafes();
}
