package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.GroupUpdateMessageProvider;
import com.dalralin.backup.server.message.ObjectMessageProvider;
import com.dalralin.backup.server.message.UserUpdateMessageProvider;
import com.dalralin.backup.server.net.CDPProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Transaction;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.TransactionFacade;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

/**
 * This class implements a thread that publishes messages to [transport]. The functionality of this class is fairly
 * simple, it reads the transactions from the database that are above the last sent transaction and based on the
 * object type of the transaction, publishes the associated message to [transport].
 * 
 * The only consumers of the messages that are sent are the CDPs that are "in-sync". For each publisher iteration
 * first the lowest lastSentTransactionID is determined by searching through all of the CDPs that are "in-sync". The
 * set of transactions above that ID are considered for publication. For each transaction, the list of CDPs that are
 * in-sync are checked to see if they have already received the transaction by comparing against the transaction IDs in
 * the SubscriberStatus objects.
 * 
 * Every 60 iterations the identity of every CDP is published.
 */

public class MessagePublisherWrapper
    implements Wrapper {

    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(MessagePublisherWrapper.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(MessagePublisherWrapper.class);

    // Started is the object for running status.
    protected Boolean started = false;

    // Shutdown flag (set to true to make the publisher thread exit).
    protected Boolean shutdownFlag = false;

    // This is the transientStatus for each CDP subscribed to the messaging exchange
    public static class SubscriberStatus {

        /**
         * A new SubscriberStatus starts OUT_OF_SYNC with lastSentTransactionID -1, meaning nothing
         * sent yet. It is legacy until addNewCDPToPublisher checks the version.
         */
        public static final int OUT_OF_SYNC = -1;
        public static final int SYNCING = 0;
        public static final int IN_SYNC = 1;

        private int syncStatusFlag = OUT_OF_SYNC;
        private int lastSentTransactionID = -1;
        private boolean legacyFlag = true;

        public boolean isInSync() {
            return (syncStatusFlag == IN_SYNC);
        }

        public boolean isSyncing() {
            return (syncStatusFlag == SYNCING);
        }

        public boolean isOutOfSync() {
            return syncStatusFlag == OUT_OF_SYNC;
        }

        public void setSyncStatus(
            int aSyncStatusFlag) {
            syncStatusFlag = aSyncStatusFlag;
        }

        public int lastSentTransactionID() {
            return lastSentTransactionID;
        }

        public void setLastSentTransactionID(
            int aTransactionID) {
            lastSentTransactionID = aTransactionID;
        }

        public boolean isLegacy() {
            return legacyFlag;
        }

        public void setLegacy(
            boolean aFlag) {
            legacyFlag = aFlag;
        }
    }

    // We maintain the status of each subscribed CDP here by storing the last transactionID that has been sent to the
    // CDP. We use this ID to determine how far a particular CDP is behind and what messages need to be published.
    protected HashMap<String, SubscriberStatus> subscriberStatusMap;

    // The Singleton Instance object
    private static MessagePublisherWrapper instance = null;

    // The Wrapper Name
    protected static final String NAME = "DCC Message Publisher Wrapper";

    // ===========================================================
    // Mapping HashMap objectTypes to ObectMessageProviders
    // ===========================================================

    protected static final Map<String, Class< ? extends ObjectMessageProvider>> PROVIDER_MAP =
        new LinkedHashMap<String, Class< ? extends ObjectMessageProvider>>();
    static {
        // Keys are transaction object types. The publisher loop and resyncCDP look up the provider
        // class here by the transaction's type.
        PROVIDER_MAP.put("USR", UserUpdateMessageProvider.class);
        PROVIDER_MAP.put("GRP", GroupUpdateMessageProvider.class);

    }
    /**
     * Keys must match PROVIDER_MAP. The value is the message type passed to
     * registerOutboundMessage, and an unknown object type yields null.
     */
    protected static final Map<String, String> OBJECT_MSG_TYPE_MAP;
    static {
        OBJECT_MSG_TYPE_MAP = new LinkedHashMap<String, String>();
        OBJECT_MSG_TYPE_MAP.put("USR", "User");
        OBJECT_MSG_TYPE_MAP.put("GRP", "Group");

    }

    /**
     * @param objectType
     * @return the messageType associated with the provided objectType
     */
    public static final String getMessageTypeForObjectType(
        String objectType) {
        return OBJECT_MSG_TYPE_MAP.get(objectType);
    }

    // The Publisher Thread
    class PublisherThread extends Thread {

        public PublisherThread() {
            setName("PublisherThread");
        }

        /**
         * The flags and the status map are set by the thread itself. So started is still false in
         * the moment after start() returns.
         */
        public void run() {

            HashMap<Integer, byte[]> msgMap;
            started = true;
            shutdownFlag = false;
            // Recreated on each thread start, so statuses from an earlier run are dropped.
            subscriberStatusMap = new HashMap<String, SubscriberStatus>();

            // We don't know how many outstanding CDPS there are so get them from the DB
            List<CDP> cdps = CDPFacade.getAllCDPs();
            // Each CDP in the database gets a status. New ones start out of sync at -1, and
            // addNewCDPToPublisher then either marks them in sync (legacy) or sends a sync
            // request.
            for (CDP aCDP : cdps) {

                // The map is empty at this point, so a status is found only when the same CDP id
                // appears twice in the list. The repeat is re-added only if already in sync.
                SubscriberStatus aStatus = subscriberStatusMap.get(aCDP.getId().toString());
                if (aStatus != null) {
                    if (aStatus.isInSync()) {
                        addNewCDPToPublisher(aCDP);
                    }
                } else {

                    aStatus = new SubscriberStatus();
                    aStatus.setSyncStatus(SubscriberStatus.OUT_OF_SYNC);
                    aStatus.setLastSentTransactionID(-1);
                    subscriberStatusMap.put(aCDP.getId().toString(), aStatus);
                    addNewCDPToPublisher(aCDP);
                }

            }

            // This is a cache of byte messages indexed by transactionID. It saves the hassle of repeatedly building
            // messages.
            msgMap = new HashMap<Integer, byte[]>();

            // a counter we use to decide when to publish a CDPIdentity message.
            int cdpPingCounter = 60;

            // We run this infinite loop until someone sets our shutdownFlag to true.
            while (!shutdownFlag) {

                // Find the lowest LastSentTransactionID (remember to ignore 'out-of-sync' CDPs.)
                int aTransactionID = 99;
                // Re-read every iteration, so CDPs added later get identity pings. They join
                // publishing only once they have a status entry.
                cdps = CDPFacade.getAllCDPs();

                // Every 60 seconds publish the liveness message
                if (cdpPingCounter == 0) {

                    // Publish the identity of every CDP
                    for (CDP aCDP : cdps) {
                        // Identity goes to every CDP in the database, whatever its sync status.
                        ControlMessagingFacade.publishCDPIdentityToCDP(aCDP.getId(), aCDP.getName(),
                            aCDP.getDescription());
                    }
                    // Set the counter
                    cdpPingCounter = 60;
                }

                // Start checking to see what is the lowest publishable transactionID. Start by checking all of the
                // CDPs.
                boolean subscribersAvailable = false;
                // Only in-sync CDPs count toward the lowest ID. Syncing and out-of-sync CDPs
                // neither lower it nor receive transactions.
                for (CDP aCDP : cdps) {

                    // Check insync CDPs and find the lowest transactionID they have received.
                    SubscriberStatus aStatus = subscriberStatusMap.get(aCDP.getId().toString());
                    if ((aStatus != null) && aStatus.isInSync()) {
                        // At this point we have at least one subscriber and we should send messages rather than just
                        // CDP identities
                        subscribersAvailable = true;
                        // For example, in-sync CDPs at 40 and 75 give 40, so all transactions
                        // above 40 are fetched once and filtered per CDP below.
                        if (aStatus.lastSentTransactionID() < aTransactionID) {
                            aTransactionID = aStatus.lastSentTransactionID();
                        }
                    }
                }

                // Transactions are only published when at least one subscriber is in sync.
                if (subscribersAvailable) {

                    /*
                     * =================================================================================================
                     * At this point we know we have at least 1 subscriber so if there are any items to publish we
                     * should be able to publish them. We check each CDP that has received the message and make sure
                     * not to re-publish a message to any CDP.
                     * =================================================================================================
                     */

                    // We get all of the transactions above the least advanced in-sync CDP...
                    List<Transaction> transactions = TransactionFacade.getTransactionsAboveID(aTransactionID);

                    // And loop through all of the CDPs.
                    for (CDP aCDP : cdps) {

                        // We only consider CDPs that are entitled to receive messages.
                        SubscriberStatus aStatus = subscriberStatusMap.get(aCDP.getId().toString());
                        if ((aStatus != null) && aStatus.isInSync()) {

                            // Next for each CDP we go through the transactions and get all transactions that the
                            // particular CDP should get.
                            for (int i = transactions.size() - 1; i >= 0; i--) {

                                // we now have a transaction...
                                Transaction aTrans = transactions.get(i);

                                // Only transactions this CDP has not received yet are considered.
                                if (aTrans.getTransactionID() > aStatus.lastSentTransactionID()) {
                                    //
                                    // Using the transactionID, see if we have a message cached in the msgMap
                                    byte[] msg = msgMap.get(aTrans.getTransactionID());
                                    if (msg == null) {

                                        // Get the mapped ObjectMessageProvider object for the transaction objectType
                                        Class< ? extends ObjectMessageProvider> providerClass =
                                            PROVIDER_MAP.get(aTrans.getObjectType());

                                        // And create a new one (only in the case that we do not have a cached version
                                        // of
                                        // this message!!!
                                        ObjectMessageProvider omp;
                                        try
                                        {
                                            // Any reflection failure is rethrown unchecked. It
                                            // escapes run() and ends the publisher thread.
                                            omp = (providerClass == null) ? null : providerClass.getConstructor().newInstance();
                                        }

                                        catch (IllegalArgumentException e)
                                        {
                                            throw new RuntimeException(e);
                                        }
                                        catch (SecurityException e)
                                        {
                                            throw new RuntimeException(e);
                                        }
                                        catch (InstantiationException e)
                                        {
                                            throw new RuntimeException(e);
                                        }
                                        catch (IllegalAccessException e)
                                        {
                                            throw new RuntimeException(e);
                                        }
                                        catch (InvocationTargetException e)
                                        {
                                            throw new RuntimeException(e);
                                        }
                                        catch (NoSuchMethodException e)
                                        {
                                            throw new RuntimeException(e);
                                        }

                                        if (omp == null) {
                                            logger.error("Messages.Main.no-message-provider-for-object-type",
                                                new Object[] {aTrans.getObjectType()});
                                            continue;
                                        }

                                        // Deletions use action type 2, everything else action type 1
                                        int actionType =-1;
                                        // A "D" transaction, in any case, is action type 2. Every
                                        // other type is 1.
                                        if (aTrans.getTransactionType().equalsIgnoreCase("D")) {
                                        	actionType = 2;
                                        } else  {
                                        	actionType = 1;
                                        }
                                        
                                        // We should have something, if not log it and continue.
                                        msg =
                                            omp.getMessageForObjectID(aTrans.getId(), actionType, aTrans.getTransactionID());

                                        // No message means nothing is published or cached, and
                                        // this CDP's last sent ID does not move for this
                                        // transaction.
                                        if (msg == null) {

                                            debug.debug("NO TRANSACTION MESSAGE FOUND FOR OBJECT TYPE / TRANSACTIONID: "
                                                + aTrans.getObjectType() + " / " + aTrans.getTransactionID());
                                            continue;
                                        }

                                        // Publish the message
                                        MessageEventServiceWrapper
                                            .getInstance()
                                            .registerOutboundMessage(
                                                getMessageTypeForObjectType(aTrans.getObjectType()), aCDP.getId(), msg);

                                        // And set the last sent transactionID for this CDP
                                        aStatus.setLastSentTransactionID(aTrans.getTransactionID());

                                        debug.debug("MessagePublisherWrapper:PublisherThread:run: published Transaction: "
                                            + aTrans.getTransactionID());

                                        // Save the byte array message with the transactionID
                                        msgMap.put(aTrans.getTransactionID(), msg);
                                    }
                                }
                            }
                        }
                    }
                }

                // Clean the Map for the next iteration
                msgMap.clear();

                // Sleep for a second
                try {
                    // Interruption is ignored. Only shutdownFlag ends the loop, which happens
                    // after the current pass and its sleep.
                    Thread.sleep(1000);
                } catch (Exception E) {
                } // Ignore

                // With the one-second sleep, 60 decrements put about a minute between identity
                // broadcasts. The first comes after the first 60 passes, not at start-up.
                cdpPingCounter--;

            } // top of wrapper while loop || shutdown

        } // end of thread run method

    } // end of PublisherThread class

    /**
     * Holds the thread made by the last start(). Shutdown does not clear it.
     */
    private PublisherThread publisherThread = null;

    // There is a private constructor on the singleton class so this is the only way of getting one of these objects.
    private MessagePublisherWrapper() {
    }

    public static MessagePublisherWrapper getInstance() {
        if (instance == null) {
            instance = new MessagePublisherWrapper();
        }
        return instance;
    }

    /**
     * Static method to test for the publisher thread (wrapper).
     * 
     * @return TRUE if the wrapper exists and is started
     */
    public static boolean isPublisherRunning() {
        // True only when the instance exists and its started flag is set.
        boolean result = true;
        if (instance == null) {
            result = false;
        } else if (!instance.isStarted()) {
            result = false;
        }
        return result;
    }

    /**
     * @param cdpID
     * @return TRUE if the identified CDP is in sync. False otherwise including the case where the identified CDP does
     *         not exist
     */
    public boolean isCDPSubscriberInSync(
        UUID cdpID) {
        boolean result = false;
        if (instance != null) {
            // The status map is created by the publisher thread, so these lookups rely on that
            // thread having run. An unknown CDP gives false.
            SubscriberStatus aStatus = subscriberStatusMap.get(cdpID.toString());
            if (aStatus != null) {
                return aStatus.isInSync();
            }
        }
        return result;
    }

    /**
     * @param cdpID
     * @return TRUE if the identified CDP is out of sync. FALSE otherwise
     */
    public boolean isCDPSubscriberOutOfSync(
        UUID cdpID) {
        boolean result = false;
        if (instance != null) {
            SubscriberStatus aStatus = subscriberStatusMap.get(cdpID.toString());
            if (aStatus != null) {
                return aStatus.isOutOfSync();
            }
        }
        return result;
    }
    
    public boolean isCDPSubscriberSyncing(UUID cdpID){
    	boolean result = false;
        if (instance != null) {
            SubscriberStatus aStatus = subscriberStatusMap.get(cdpID.toString());
            if (aStatus != null) {
                return aStatus.isSyncing();
            }
        }
        return result;
    }
    
    /**
     * Unknown CDPs are ignored. An out-of-sync CDP keeps its last sent ID but gets no transactions
     * until it is marked in sync again.
     */
    public void setCDPSubscriberOutOfSync(
        UUID cdpID) {
            if (instance != null) {
                SubscriberStatus aStatus = subscriberStatusMap.get(cdpID.toString());
                if (aStatus != null) {
                    debug.debug("MessagePublisherWrapper:CDP ID: "+cdpID.toString()+"  status = OUT_OF_SYNC");
                    aStatus.setSyncStatus(SubscriberStatus.OUT_OF_SYNC);
                }
            }
        }
    

    public void addNewCDPToPublisher(
        CDP aCDP) {
        // The version is compared as a string, character by character, against "3.20".
        String versionString = aCDP.getProductVersion();
       
        // A status is created here if absent, so the CDP can be added before or after the startup
        // scan.
        SubscriberStatus aStatus = subscriberStatusMap.get(aCDP.getId().toString());
        if(aStatus == null)
        {
        	aStatus = new SubscriberStatus();
            aStatus.setSyncStatus(SubscriberStatus.OUT_OF_SYNC);
            aStatus.setLastSentTransactionID(-1);
            subscriberStatusMap.put(aCDP.getId().toString(), aStatus);
        }
        
        
        // If this CDP is 3.20 or greater no need to do old stuff (shotgun all data)
        if(versionString.compareTo("3.20")>=0)
        {
        	
        	// Non-legacy CDPs stay in their current status and only get a sync request. In this
        	// class only resyncCDP moves them to in sync.
        	aStatus.setLegacy(false);

        	try
        	{
        		debug.debug("MessagePublisherWrapper:addNewCDPToPublisher(): publishing Sync Request to new CDP");
        		ControlMessagingFacade.publishSyncRequestToCDP(aCDP);
        	}
        	catch (Exception e)
        	{
        		// A failed sync request is only logged. The CDP keeps its status and is not
        		// retried here.
        		debug.debug("Error Sending Sync Request to CDP:"+aCDP.getIpHost());                   
        	}
        }
        else
        {
        	debug.debug("MessagePublisherWrapper:addNewCDPToPublisher(): old Version found sending repushControlUsersAndGroups to CDP");
        	// Old version of CDP do things the "old" way.
        	aStatus.setLegacy(true);
        	// Legacy CDPs are in sync at once with their last sent ID unchanged. For a new one
        	// that is -1, which drags the loop's lowest ID down to -1, on top of the full repush
        	// below.
        	aStatus.setSyncStatus(SubscriberStatus.IN_SYNC);
        	CDPFacade.repushControlUsersAndGroupsToCDP(aCDP);
        }

    }

    
    
    
    
    /**
     * @return The Wrapper Name
     */
    public String getName() {
        return NAME;
    }

    /**
     * @return The Wrapper status.
     */
    public Boolean isStarted() {
        return started;
    }

    /**
     * Sets the global shutdown flag so the publisher thread exits its loop.
     * 
     * @throws ShutdownException
     */
    public void shutdown()
        throws ShutdownException {

        // Only signals the loop. It does not clear started or wait for the thread to finish.
        shutdownFlag = true;
    }

    /**
     * Resends the group and user transactions above lastDCCTransactionID to the identified CDP, then publishes a
     * SYNC_COMPLETE message and marks the CDP as in sync. Requests for a CDP that is already syncing or is not known
     * are ignored.
     */
    public void resyncCDP(
        UUID cdpID,
        int lastDCCTransactionID) {

        // get the subscriber status for the identified CDP and resend all Users and Groups
        SubscriberStatus aStatus = subscriberStatusMap.get(cdpID.toString());
        // Unknown CDPs are ignored, so a CDP must have been added to the publisher before it can
        // be resynced.
        if (aStatus != null) {
            // If the CDP is SYNCING ignore the request
            if (aStatus.isSyncing()) {
                debug.debug("MessagePublisherWrapper:resyncCDP: CDP is already SYNCING, ignoring request");
                return;
            }
            // Make the CDP SYNCING;
            debug.debug("MessagePublisherWrapper:CDP ID: "+cdpID.toString()+"  status = SYNCING");
            // SYNCING is set first. A repeated request then returns early, and the publisher loop
            // skips this CDP while it is resent.
            aStatus.setSyncStatus(SubscriberStatus.SYNCING);

            List<Transaction> transactions = TransactionFacade.getTransactionsAboveID(lastDCCTransactionID);
            // Starts at the caller's ID. It is raised to the highest resent ID only if any
            // transaction was found.
            aStatus.setLastSentTransactionID(lastDCCTransactionID);

            // For example, transactions 12, 15 and 13 give 15. An empty list leaves -1, and the
            // last sent ID stays at lastDCCTransactionID.
            int highestTransID = -1;
            for (int i = transactions.size() - 1; i >= 0; i--) {
                Transaction aTrans = transactions.get(i);
                if (aTrans.getTransactionID() > highestTransID) {
                    highestTransID = aTrans.getTransactionID();
                }
            }
            debug.debug("MessagePublisherWrapper: resyncCDP() highest TransID = "+highestTransID);

            // First Group Resync
            Class< ? extends ObjectMessageProvider> providerClass = null;

            // All group messages are sent before any user messages, whatever the transaction
            // order.
            providerClass = PROVIDER_MAP.get("GRP");
            ObjectMessageProvider omp;

            try
            {
                omp = providerClass.getConstructor().newInstance();
            }

            catch (IllegalArgumentException e)
            {
                throw new RuntimeException(e);
            }
            catch (SecurityException e)
            {
                throw new RuntimeException(e);
            }
            catch (InstantiationException e)
            {
                throw new RuntimeException(e);
            }
            catch (IllegalAccessException e)
            {
                throw new RuntimeException(e);
            }
            catch (InvocationTargetException e)
            {
                throw new RuntimeException(e);
            }
            catch (NoSuchMethodException e)
            {
                throw new RuntimeException(e);
            }

            for (int i = transactions.size() - 1; i >= 0; i--) {
                byte[] msg = null;
                Transaction aTrans = transactions.get(i);

                if (aTrans.getObjectType().equalsIgnoreCase("GRP")) {

                    int actionType = -1;

                    // Only an exact "D" is a delete here (type 2). Every other type is 1.
                    if (aTrans.getTransactionType().equals("D")) {
                        actionType = 2;
                    } else {
                        actionType = 1;
                    }

                    // We should have something, if not log it and continue.

                    msg = omp.getMessageForObjectID(aTrans.getId(), actionType, highestTransID);

                    // A missing message is skipped. The rest of the resync still runs and the CDP
                    // still ends in sync.
                    if (msg == null) {

                        debug.debug("NO TRANSACTION MESSAGE FOUND FOR OBJECT TYPE / TRANSACTIONID: "
                            + aTrans.getObjectType() + " / " + aTrans.getTransactionID());
                        continue;
                    }

                    // Publish the message
                    MessageEventServiceWrapper.getInstance().registerOutboundMessage(
                        getMessageTypeForObjectType(aTrans.getObjectType()), cdpID, msg);

                    // Debug print to log
                    debug.debug("MessagePublisherWrapper:resyncCDP: transaction sent with ID: "
                        + aTrans.getTransactionID());

                }

            }

            // Now User Resync
            // Get the mapped ObjectMessageProvider object for the transaction objectType
            providerClass = PROVIDER_MAP.get("USR");

            try
            {
                omp = providerClass.getConstructor().newInstance();
            }

            catch (IllegalArgumentException e)
            {
                throw new RuntimeException(e);
            }
            catch (SecurityException e)
            {
                throw new RuntimeException(e);
            }
            catch (InstantiationException e)
            {
                throw new RuntimeException(e);
            }
            catch (IllegalAccessException e)
            {
                throw new RuntimeException(e);
            }
            catch (InvocationTargetException e)
            {
                throw new RuntimeException(e);
            }
            catch (NoSuchMethodException e)
            {
                throw new RuntimeException(e);
            }

            for (int i = transactions.size() - 1; i >= 0; i--) {
                byte[] msg = null;
                Transaction aTrans = transactions.get(i);

                if (aTrans.getObjectType().equalsIgnoreCase("USR")) {

                    int actionType = -1;

                    if (aTrans.getTransactionType().equals("D")) {
                        actionType = 2;
                    } else {
                        actionType = 1;
                    }

                    // We should have something, if not log it and continue.

                    msg = omp.getMessageForObjectID(aTrans.getId(), actionType, highestTransID);

                    if (msg == null) {

                        debug.debug("NO TRANSACTION MESSAGE FOUND FOR OBJECT TYPE / TRANSACTIONID: "
                            + aTrans.getObjectType() + " / " + aTrans.getTransactionID());
                        continue;
                    }

                    // Publish the message
                    MessageEventServiceWrapper.getInstance().registerOutboundMessage(
                        getMessageTypeForObjectType(aTrans.getObjectType()), cdpID, msg);

                    // Debug print to log
                    debug.debug("MessagePublisherWrapper:resyncCDP: transaction sent with ID: "
                        + aTrans.getTransactionID());

                }

            }

            if (highestTransID > -1) {

                aStatus.setLastSentTransactionID(highestTransID);

            }

            // Before setting the CDP to "IN_SYNC" a SYNC_COMPLETE message is sent to it.

            int lastCDPTransactionID = -1;
            
            // The CDP's own last transaction ID is looked up only when the caller gave one.
            // Otherwise, or when the CDP is not in the database, SYNC_COMPLETE carries -1.
            if(lastDCCTransactionID > -1){
            	CDP aCDP = CDPFacade.getCDPById(cdpID);
                if(aCDP != null){
                	lastCDPTransactionID = aCDP.getLastCDPTransactionID();
                }
            }

            CDPProto.CDPSync.Builder cdpSync = CDPProto.CDPSync.newBuilder();

            // set the last CDP transaction ID
            cdpSync.setLastDCCTransactionID(lastCDPTransactionID);

            // Create a junk UUID in case I can't get one...
            UUIDProto.UUID.Builder junk = UUIDProto.UUID.newBuilder();
            // A fixed UUID with both halves set to 1 is always sent. No real UUID is looked up
            // here.
            junk.setLeastSignificantBits(1);
            junk.setMostSignificantBits(1);

            // Set the UUID for the SYNC Completer
            cdpSync.setUuid(junk);

            // SYNC_COMPLETE is registered while the status is still SYNCING. So the publisher loop
            // cannot register a transaction for this CDP ahead of it.
            byte[] bytedata = cdpSync.build().toByteArray();

            // First publish the SYNC_COMPLETE
            MessageEventServiceWrapper.getInstance().registerOutboundMessage("SYNC_COMPLETE", cdpID,
                bytedata);

            // Then mark the CDP as In-Sync.

            debug.debug("MessagePublisherWrapper:CDP ID: "+cdpID.toString()+"  status = IN_SYNC");

            // From here the publisher loop sends this CDP the transactions above highestTransID,
            // or above lastDCCTransactionID when none were found.
            aStatus.setSyncStatus(SubscriberStatus.IN_SYNC);
        } else {
            // At this point the CDP is not found in the status map.
            debug.debug("MessagePublisherWrapper:resyncCDP: CDP Subscriber Status is NULL, ignoring request");

        }

    }

    /**
     * Starts the publisher thread if the wrapper is not already started.
     */
    public synchronized void start()
        throws StartupException {

        // The guard reads started, which only the thread sets, so a thread that is still alive
        // also counts as started.
        if (!started && (publisherThread == null || !publisherThread.isAlive())) {
            publisherThread = new PublisherThread();
            publisherThread.start();
        }
    }
}
