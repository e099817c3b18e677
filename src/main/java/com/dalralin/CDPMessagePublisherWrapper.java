/*
 * Keeps one lazily created publisher whose background thread sends object-change messages to the
 * data center console only while a shared subscriber status reads IN_SYNC. The status moves from
 * OUT_OF_SYNC to SYNCING when startDCCSyncProcess gets a successful sync request through, and to
 * IN_SYNC when processDCCSyncComplete or startDCCSubscriberInSync sets it. Each loop pass of the
 * thread fetches the transactions above the last sent ID and walks them once per object type. For
 * each type it builds a message with a provider class found in PROVIDER_MAP and queues it under
 * the name found in OBJECT_MSG_TYPE_MAP. It then records the highest ID of that batch. The static
 * helpers read or change the singleton's status and do nothing, or return false, when no instance
 * exists yet.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.CDPMessagingFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.message.AgentUpdateMessageProvider;
import com.dalralin.backup.server.message.CDPUpdateMessageProvider;
import com.dalralin.backup.server.message.DisksafeUpdateMessageProvider;
import com.dalralin.backup.server.message.ObjectMessageProvider;
import com.dalralin.backup.server.message.PolicyUpdateMessageProvider;
import com.dalralin.backup.server.message.VolumeUpdateMessageProvider;
import com.dalralin.backup.server.om.facade.CDPServerDataOMFacade;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.Transaction;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/*-******************************************************************************************************************

class:  CDPMessagePublisherWrapper

********************************************************************************************************************-*/

public class CDPMessagePublisherWrapper implements Wrapper
{
   /**
    * Logger obtained through the i18n logging library; the log output in this class goes through
    * the log4j logger below instead.
    */
   protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPMessagePublisherWrapper.class);
   protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(CDPMessagePublisherWrapper.class);

   /**
    * Set to true by the publisher thread itself when it begins running, not by start(), and
    * nothing here sets it back to false, so start() launches a thread at most once per instance.
    */
   protected Boolean started = false;
   /**
    * Read by the publisher thread at the top of each loop pass; shutdown() sets it and run()
    * clears it when a new thread begins.
    */
   protected Boolean shutdownFlag = false;

   /**
    * Replaced by a fresh object each time startDCCSyncProcess runs, so any reference to the old
    * status taken earlier stops reflecting the publisher.
    */
   SubscriberStatus controlSubscriber;

   private SubscriberStatus getControlSubscriberStatus() {
      return controlSubscriber; }

   /**
    * Checks only that the singleton and its status object exist, not whether a publisher thread is
    * alive; the constructor always creates a status object, so this is true once getInstance has
    * been called.
    */
   public static boolean isPublisherRunning() {

      boolean       isRunning = true;

      if (instance == null) {
         isRunning = false; }

      else if (instance.getControlSubscriberStatus() == null) {
         isRunning = false; }

      return(isRunning); }

   /**
    * Returns false when there is no singleton or no status, so callers can poll this before
    * anything has started.
    */
   public static boolean isDCCSubscriberInSync() {

      boolean       inSync = false;

      if (instance != null && instance.getControlSubscriberStatus() != null) 
         inSync = instance.getControlSubscriberStatus().isInSync();

      return(inSync); }

   public static boolean isDCCSubscriberSyncing() {

      boolean       syncng = false;

      if (instance != null && instance.getControlSubscriberStatus() != null) 
         syncng = instance.getControlSubscriberStatus().isSyncing();

      return(syncng); }

   public static boolean isDCCSubscriberOutOfSync() {

      boolean       outOfSync = false;

      if (instance != null && instance.getControlSubscriberStatus() != null) 
         outOfSync = instance.getControlSubscriberStatus().isOutOfSync();

      return(outOfSync); }

   /**
    * Does not create the singleton; the running thread stops sending from its next pass until the
    * status is set back to IN_SYNC.
    */
   public static void setDCCSubscriberOutOfSync() {

      if (instance != null && instance.getControlSubscriberStatus() != null) {
         instance.getControlSubscriberStatus().setSyncStatus(SubscriberStatus.OUT_OF_SYNC);
         debug.debug("CDPMessagePublisherWrapper:  DCC  status = OUT_OF_SYNC"); } }

   /**
    * Marks the console as already in sync and starts the publisher without the startup sync
    * handshake.
    */
   public static void startDCCSubscriberInSync() {

      // Creates the singleton if needed, so the null-instance branch below is only reached if
      // creation fails.
      getInstance();

      if (instance != null && instance.getControlSubscriberStatus() != null) {
         instance.getControlSubscriberStatus().setSyncStatus(SubscriberStatus.IN_SYNC);
         // This has to come before start(): with the flag still true, the new thread's run() would
         // call startDCCSyncProcess, which replaces the status object and discards the IN_SYNC
         // just set.
         instance.setSyncOnStartup(false);
         try {
            // Any StartupException or other exception from start() is swallowed here, so the
            // status reads IN_SYNC even if no thread was launched, for example when no console URL
            // is configured.
            instance.start(); } 
         catch (Exception e) { }
         debug.debug("CDPMessagePublisherWrapper:  DCC  status = IN_SYNC"); }

      else if (instance != null)
         debug.debug("CDPMessagePublisherWrapper: startDCCSubscriberInSync - ERROR - getControlSubscriberStatus = NULL!");

      else
         debug.debug("CDPMessagePublisherWrapper: startDCCSubscriberInSync - ERROR - INSTANCE IS NULL!"); }

/*-******************************************************************************************************************

class:  SubscriberStatus

********************************************************************************************************************-*/

   public static class SubscriberStatus
   {
      public SubscriberStatus() {

         }

      /**
       * The three values stored in syncStatusFlag; setSyncStatus accepts any int, and a value
       * outside these makes all three is-methods return false.
       */
      public static final int       OUT_OF_SYNC = -1;
      public static final int       SYNCING     = 0;
      public static final int       IN_SYNC     = 1;

      private int                   syncStatusFlag;
      private int                   lastSentTransactionID;
      private boolean               legacyFlag;

      {
         // This instance initializer runs before the constructor body, so every new status starts
         // as legacy, OUT_OF_SYNC and with -1 as the last sent ID.
         legacyFlag = true;
         syncStatusFlag = OUT_OF_SYNC;
         // -1 is passed as the lower bound to the transaction query until a batch has been sent
         // and a real ID is recorded.
         lastSentTransactionID = -1; }

      public boolean isInSync() {
         return(syncStatusFlag == IN_SYNC); }

      public boolean isSyncing() {
         return(syncStatusFlag == SYNCING); }

      public boolean isOutOfSync() {
         return(syncStatusFlag == OUT_OF_SYNC); }

      public void setSyncStatus(int status) {
         syncStatusFlag = status; }

      public int lastSentTransactionID() {
         return(lastSentTransactionID); }

      public void setLastSentTransactionID(int transactionID) {
         lastSentTransactionID = transactionID; }

      public boolean isLegacy() {
         return(legacyFlag); }

      public void setLegacy(boolean legacy) {
         legacyFlag = legacy; } }

/*-******************************************************************************************************************

method:  setSyncOnStartup

sets whether the publisher thread starts a DCC sync when it begins running.

********************************************************************************************************************-*/

   private static      boolean syncOnStartup = true;

   /**
    * An instance method that writes a static field, so the setting is shared by every instance and
    * by any later thread.
    */
   public void setSyncOnStartup(boolean flag) { syncOnStartup = flag; }

/*-******************************************************************************************************************

method:  PublisherThread.run

********************************************************************************************************************-*/

   class PublisherThread extends Thread
   {

      public PublisherThread() {
      
      }

      /**
       * Runs until shutdownFlag is seen, polling about once a second; an uncaught RuntimeException
       * from any step ends the thread for good.
       */
      public void run() {
      
         try {
            // isStarted() turns true only once the thread is actually running, not when start()
            // returns.
            started = true;
            // Clears a shutdown request left over from an earlier run so the new loop does not
            // exit at once.
            shutdownFlag = false;

            if (syncOnStartup) {
               // Replaces controlSubscriber and sends the sync request; while the result is
               // SYNCING or OUT_OF_SYNC, the loop below only sleeps.
               startDCCSyncProcess();
            }
         }
         catch (IllegalArgumentException e) {
            throw(e);
         }
      
         while(true) {
               // Checked only at the top of a pass, so a pass already sending finishes all five
               // types before the thread exits.
               if (shutdownFlag == true) { 
                  return; }
               
               // if control server is in sync go ahead and send messages - otherwise don't do anything
               
               if (controlSubscriber.isInSync() == true) {
                  
                  // Fetched once per pass and then scanned six times: once for the highest ID,
                  // then once per object type, so messages go out grouped by type in the order
                  // CDP, AGT, VOL, DSK, POL, whatever order the transactions were in.
                  List transactionList =
                     TransactionFacade.getInstance()
                        .getTransactionsAboveID(controlSubscriber.lastSentTransactionID());
                  try {
                     if (transactionList.size() > 0) {
                        debug.debug("CDPMessagePublisherWrapper: PublisherThread: run: transction count above "
                           + controlSubscriber.lastSentTransactionID() + " = " + transactionList.size()); }
                  }
                  catch (IllegalArgumentException iae) {
                     throw(iae);
                  }
               
                  int    lastTransactionID;
               
                  // Starting at -1 means an empty list leaves it at -1, and the stored last sent
                  // ID is then left unchanged.
                  lastTransactionID = -1;
               
                  // Finds the highest transaction ID in the batch; for IDs 12, 15, 14 the result
                  // is 15, which is passed to every provider and stored at the end of the pass.
                  for (int x = transactionList.size() - 1; x >= 0; x--) {
                     Transaction         transaction;
                     
                     transaction = (Transaction) transactionList.get(x);
                     
                     if (transaction.getTransactionID() > lastTransactionID) {
                        lastTransactionID = transaction.getTransactionID(); } }
                      
                  Object messageObject;
                  messageObject = null;
                     
                  ObjectMessageProvider findProvider;
                  Class findProviderClass;
                 
/*-******************************************************************************************************************

CDP update message

********************************************************************************************************************-*/
                  findProviderClass = (Class) PROVIDER_MAP.get("CDP");
      
                  try {
                     // A new provider is built through its public no-argument constructor on every
                     // pass; each reflection failure is wrapped in a RuntimeException, which ends
                     // the thread.
                     findProvider = (ObjectMessageProvider) findProviderClass.getConstructor().newInstance(); } 
                  catch (IllegalArgumentException e) {
                     throw new RuntimeException(e); } 
                  catch (SecurityException e) {
                     throw new RuntimeException(e); } 
                  catch (InstantiationException e) {
                     throw new RuntimeException(e); } 
                  catch (IllegalAccessException e) {
                     throw new RuntimeException(e); } 
                  catch (InvocationTargetException e) {
                     throw new RuntimeException(e); } 
                  catch (NoSuchMethodException e) {
                     throw new RuntimeException(e); }

                  // Walks the list from last index to first and handles only CDP transactions; the
                  // object-type match ignores case.
                  for (int x = transactionList.size() - 1; x >= 0; x--) {
                     Transaction transaction;

                     byte [] objectMessage = null;
                     transaction = (Transaction) transactionList.get(x);
                  
                     if (transaction.getObjectType().equalsIgnoreCase("CDP")) {
                     
                        int          transactionType;
                     
                        // A type of exactly "D" maps to 2 and any other value maps to 1.
                        transactionType = -1;
                        // 2 = delete, 1 = add/update
                        if (transaction.getTransactionType().equals("D"))
                           transactionType = 2;
                        else
                           transactionType = 1;
                     
                        // The provider builds the message bytes from the object's ID, the type
                        // code and the batch's highest transaction ID.
                        objectMessage = findProvider.getMessageForObjectID(transaction.getId().getId(), transactionType, lastTransactionID);
                     
                        // A transaction with no message is skipped, but its ID still counts toward
                        // lastTransactionID, so it is not fetched again on later passes.
                        if (objectMessage == null) {
                           debug.debug("NO TRANSACTION MESSAGE FOUND FOR OBJECT TYPE / TRANSACTIONID: "
                              + transaction.getObjectType() + " / " + transaction.getTransactionID());
                           
                           continue; }
                     
                        debug.debug("CDPMessagePublisherWrapper: PublisherThread: run: Sending ObjectType: "
                           + transaction.getObjectType() + " with TransID: " + transaction.getTransactionID());
  
                        // Queues the bytes under the message type mapped from the object type, for
                        // example "CDP" becomes "CDPUpdate"; the second argument is passed as
                        // null.
                        MessageEventServiceWrapper.getInstance()
                           .registerOutboundMessage(getMessageTypeForObjectType(transaction.getObjectType()),
                           null, objectMessage); } }

/*-******************************************************************************************************************

agent message

********************************************************************************************************************-*/

                  findProviderClass = (Class) PROVIDER_MAP.get("AGT");
      
                  try {
                     // Same steps as the CDP pass, now for agent transactions, with a fresh
                     // provider instance.
                     findProvider = (ObjectMessageProvider) findProviderClass.getConstructor().newInstance();} 
                  catch (IllegalArgumentException e) {
                     throw new RuntimeException(e); } 
                  catch (SecurityException e) {
                     throw new RuntimeException(e); } 
                  catch (InstantiationException e) {
                     throw new RuntimeException(e); } 
                  catch (IllegalAccessException e) {
                     throw new RuntimeException(e); } 
                  catch (InvocationTargetException e) {
                     throw new RuntimeException(e); } 
                  catch (NoSuchMethodException e) {
                     throw new RuntimeException(e); }

                  for (int x = transactionList.size() - 1; x >= 0; x--) {
                     Transaction transaction;
                     
                     byte [] objectMessage = null;
                     transaction = (Transaction) transactionList.get(x);
                  
                     // Matches "AGT" regardless of case; the delete code mapping and the skip on a
                     // null message work as in the CDP pass.
                     if (transaction.getObjectType().equalsIgnoreCase("AGT")) {
                     
                        int          transactionType;
                     
                        transactionType = -1;
                        if (transaction.getTransactionType().equals("D")) {
                           transactionType = 2; } 
                        else {
                           transactionType = 1; }

                        objectMessage = findProvider.getMessageForObjectID(transaction.getId().getId(), transactionType, lastTransactionID);

                        if (objectMessage == null) {
                           debug.debug("NO TRANSACTION MESSAGE FOUND FOR OBJECT TYPE / TRANSACTIONID: " + transaction.getObjectType() + " / " + transaction.getTransactionID());
                           
                           continue; }
                     
                        debug.debug("CDPMessagePublisherWrapper: PublisherThread: run: Sending ObjectType: "
                           + transaction.getObjectType() + " with TransID: " + transaction.getTransactionID());
  
                        MessageEventServiceWrapper.getInstance()
                           .registerOutboundMessage(getMessageTypeForObjectType(transaction.getObjectType()),
                           null, objectMessage); } }

/*-******************************************************************************************************************

volume message

********************************************************************************************************************-*/

                  findProviderClass = (Class) PROVIDER_MAP.get("VOL");
      
                  try {
                     // Volume pass, built the same way from the "VOL" entry of PROVIDER_MAP.
                     findProvider = (ObjectMessageProvider) findProviderClass.getConstructor().newInstance();} 
                  catch (IllegalArgumentException e) {
                     throw new RuntimeException(e); } 
                  catch (SecurityException e) {
                     throw new RuntimeException(e); } 
                  catch (InstantiationException e) {
                     throw new RuntimeException(e); } 
                  catch (IllegalAccessException e) {
                     throw new RuntimeException(e); } 
                  catch (InvocationTargetException e) {
                     throw new RuntimeException(e); } 
                  catch (NoSuchMethodException e) {
                     throw new RuntimeException(e); }

                  for (int x = transactionList.size() - 1; x >= 0; x--) {
                     Transaction transaction;

                     byte [] objectMessage = null;
                     transaction = (Transaction) transactionList.get(x);
                  
                     // Only VOL transactions are handled; other types in the same batch were
                     // handled in their own pass or come later.
                     if (transaction.getObjectType().equalsIgnoreCase("VOL")) {
                     
                        int          transactionType;
                     
                        transactionType = -1;
                        if (transaction.getTransactionType().equals("D"))
                           transactionType = 2;
                        else
                           transactionType = 1;
                     
                        objectMessage = findProvider.getMessageForObjectID(transaction.getId().getId(), transactionType, lastTransactionID);
                     
                        if (objectMessage == null) {
                           debug.debug("NO TRANSACTION MESSAGE FOUND FOR OBJECT TYPE / TRANSACTIONID: "
                              + transaction.getObjectType() + " / " + transaction.getTransactionID());
                           
                           continue; }
                     
                        debug.debug("CDPMessagePublisherWrapper: PublisherThread: run: Sending ObjectType: "
                           + transaction.getObjectType() + " with TransID: " + transaction.getTransactionID());
  
                        MessageEventServiceWrapper.getInstance()
                           .registerOutboundMessage(getMessageTypeForObjectType(transaction.getObjectType()),
                           null, objectMessage); } }

/*-******************************************************************************************************************

disksafe message

********************************************************************************************************************-*/

                  findProviderClass = (Class) PROVIDER_MAP.get("DSK");
      
                  try {
                     // Disksafe pass; the provider class comes from the "DSK" entry.
                     findProvider = (ObjectMessageProvider) findProviderClass.getConstructor().newInstance();} 
                  catch (IllegalArgumentException e) {
                     throw new RuntimeException(e); } 
                  catch (SecurityException e) {
                     throw new RuntimeException(e); } 
                  catch (InstantiationException e) {
                     throw new RuntimeException(e); } 
                  catch (IllegalAccessException e) {
                     throw new RuntimeException(e); } 
                  catch (InvocationTargetException e) {
                     throw new RuntimeException(e); } 
                  catch (NoSuchMethodException e) {
                     throw new RuntimeException(e); }

                  for (int x = transactionList.size() - 1; x >= 0; x--) {
                     Transaction transaction;

                     byte [] objectMessage = null;
                     transaction = (Transaction) transactionList.get(x);
                  
                     // DSK transactions, same handling as the passes above.
                     if (transaction.getObjectType().equalsIgnoreCase("DSK")) {
                     
                        int          transactionType;
                     
                        transactionType = -1;
                        if (transaction.getTransactionType().equals("D"))
                           transactionType = 2;
                        else
                           transactionType = 1;
                     
                        objectMessage = findProvider.getMessageForObjectID(transaction.getId().getId(), transactionType, lastTransactionID);
                     
                        if (objectMessage == null) {
                           debug.debug("NO TRANSACTION MESSAGE FOUND FOR OBJECT TYPE / TRANSACTIONID: "
                              + transaction.getObjectType() + " / " + transaction.getTransactionID());
                           
                           continue; }
                     
                        debug.debug("CDPMessagePublisherWrapper: PublisherThread: run: Sending ObjectType: "
                           + transaction.getObjectType() + " with TransID: " + transaction.getTransactionID());
  
                        MessageEventServiceWrapper.getInstance()
                           .registerOutboundMessage(getMessageTypeForObjectType(transaction.getObjectType()),
                           null, objectMessage); } }

/*-******************************************************************************************************************
 
policy message
 
********************************************************************************************************************-*/
 
                  findProviderClass = (Class) PROVIDER_MAP.get("POL");
       
                  try {
                     // Policy pass, the last of the five; the provider class comes from the "POL"
                     // entry.
                     findProvider = (ObjectMessageProvider) findProviderClass.getConstructor().newInstance();} 
                  catch (IllegalArgumentException e) {
                     throw new RuntimeException(e); } 
                  catch (SecurityException e) {
                     throw new RuntimeException(e); } 
                  catch (InstantiationException e) {
                     throw new RuntimeException(e); } 
                  catch (IllegalAccessException e) {
                     throw new RuntimeException(e); } 
                  catch (InvocationTargetException e) {
                     throw new RuntimeException(e); } 
                  catch (NoSuchMethodException e) {
                     throw new RuntimeException(e); }
 
                  for (int x = transactionList.size() - 1; x >= 0; x--) {
                     Transaction transaction;
 
                     byte [] objectMessage = null;
                     transaction = (Transaction) transactionList.get(x);
                   
                     // POL transactions; after this the pass records the batch's highest ID.
                     if (transaction.getObjectType().equalsIgnoreCase("POL")) {
                      
                        int          transactionType;
                      
                        transactionType = -1;
                        if (transaction.getTransactionType().equals("D"))
                           transactionType = 2;
                        else
                           transactionType = 1;
                      
                        objectMessage = findProvider.getMessageForObjectID(transaction.getId().getId(), transactionType, lastTransactionID);
                      
                        if (objectMessage == null) {
                           debug.debug("NO TRANSACTION MESSAGE FOUND FOR OBJECT TYPE / TRANSACTIONID: "
                              + transaction.getObjectType() + " / " + transaction.getTransactionID());
                            
                           continue; }
                      
                        debug.debug("CDPMessagePublisherWrapper: PublisherThread: run: Sending ObjectType: "
                           + transaction.getObjectType() + " with TransID: " + transaction.getTransactionID());
   
                        MessageEventServiceWrapper.getInstance()
                           .registerOutboundMessage(getMessageTypeForObjectType(transaction.getObjectType()),
                           null, objectMessage); } }

// remember the highest transaction ID that was sent

                  try {
                     // Advances the high-water mark only for a non-empty batch; if the last sent
                     // ID was 10 and the batch held 11 to 14, it becomes 14 and the next query
                     // asks for IDs above 14.
                     if (lastTransactionID > -1) 
                        controlSubscriber.setLastSentTransactionID(lastTransactionID); }
                  catch (IllegalArgumentException e) {
                     throw(e); } }

// fall through here if NOT IN SYNC ...

            try
               {
               // Runs on every pass, in sync or not, so new transactions are picked up within
               // about a second of the previous pass; an interrupt is swallowed and does not stop
               // the thread.
               Thread.sleep(1000);
               }
            catch (Exception e) {
               } } } }

   /**
    * Kept so start() can refuse to launch a second thread while this one is alive.
    */
   private PublisherThread publisherThread = null;

/*-******************************************************************************************************************

method:  getName

********************************************************************************************************************-*/

   protected static final String NAME = "DCC Message Publisher Wrapper";

   @Override
   public String getName()
      {
      return NAME; }

   @Override
   public Boolean isStarted()
      {
      // Reflects the flag the thread sets; shutdown() does not clear it.
      return this.started; }

   @Override
   public void shutdown()
         throws ShutdownException {
      // Only raises the flag and returns without waiting; the thread leaves at its next loop
      // check, up to about a second later or after a pass of sends finishes.
      shutdownFlag = true; }

/*-******************************************************************************************************************

method:  startDCCSyncProcess

called by the publisher thread when it starts and syncOnStartup is set.

********************************************************************************************************************-*/

   public void startDCCSyncProcess() {
   
      // Resets the status to OUT_OF_SYNC, legacy and last sent ID -1 before the handshake, so
      // sending stays off until a completion sets IN_SYNC.
      controlSubscriber = new SubscriberStatus();
      controlSubscriber.setLastSentTransactionID(-1);

      int    lastTransactionID;

      // The last transaction ID known for the console is fetched from the data facade and sent
      // with the sync request.
      lastTransactionID = CDPServerDataOMFacade.getInstance().getLastDCCTransactionID();

      boolean   sync;

      sync = CDPMessagingFacade.make().publishSyncToControl(lastTransactionID);

      // A sent request only moves the status to SYNCING; messages still wait for
      // processDCCSyncComplete to set IN_SYNC.
      if (sync == true) {
         controlSubscriber.setSyncStatus(SubscriberStatus.SYNCING);
         debug.debug("CDPMessagePublisherWrapper:CDP send SYNC successful  DCC  status = SYNCING"); }

      else {
         // On failure the loop just idles until some other call, such as startDCCSubscriberInSync,
         // sets IN_SYNC.
         controlSubscriber.setSyncStatus(SubscriberStatus.OUT_OF_SYNC);
         debug.debug("CDPMessagePublisherWrapper:CDP send SYNC failed  DCC status = OUT_OF_SYNC"); } }

/*-******************************************************************************************************************

method:  processDCCSyncComplete

********************************************************************************************************************-*/

   public void processDCCSyncComplete(int lastTransactionID) {

      // The publisher resumes from this ID, so on its next pass it sends only the transactions
      // above the value given here.
      controlSubscriber.setLastSentTransactionID(lastTransactionID);
      controlSubscriber.setSyncStatus(SubscriberStatus.IN_SYNC);
      debug.debug("CDPMessagePublisherWrapper:DCC Subscriber:  status = IN_SYNC"); }

/*-******************************************************************************************************************

method:  start

********************************************************************************************************************-*/

   @Override
   public synchronized void start()
      throws StartupException
      {
      // Synchronized so that concurrent callers cannot both pass this check; a thread is launched
      // only if none has started and none is alive.
      if (this.started == false && (publisherThread == null || !publisherThread.isAlive()))
         {
         String URL = null;
	 
         try
            {
            // The console URL serves only as a gate; if reading it fails the exception is dropped
            // and URL stays null.
            URL = CDPServerFacade.make()
               .getServerProperties()
               .getDataCenterConsoleAPIURL(); }
	 
         catch (Exception e)
            {
            }
         try
            {
            // With no URL, start() returns quietly, no thread is launched, and isStarted() stays
            // false.
            if (URL != null)
               {
               publisherThread = new PublisherThread();
               publisherThread.start(); } }
	 
         catch (Exception e)
            {
            throw(e); } } }
  
/*-******************************************************************************************************************

provider map

********************************************************************************************************************-*/

   protected static final Map<String, Class<? extends ObjectMessageProvider>> PROVIDER_MAP = 
      new LinkedHashMap<String, Class<? extends ObjectMessageProvider>>();

   /**
    * Maps each transaction object-type code to the provider class that builds its messages; run()
    * looks up each of the five keys by name, and a missing key would leave a null class and end
    * the thread.
    */
   static
      {
      PROVIDER_MAP.put("CDP", CDPUpdateMessageProvider.class);
      PROVIDER_MAP.put("AGT", AgentUpdateMessageProvider.class);
      PROVIDER_MAP.put("VOL", VolumeUpdateMessageProvider.class);
      PROVIDER_MAP.put("DSK", DisksafeUpdateMessageProvider.class);
      PROVIDER_MAP.put("POL", PolicyUpdateMessageProvider.class); }

/*-******************************************************************************************************************

object message type map

********************************************************************************************************************-*/

   protected static final Map<String, String> OBJECT_MSG_TYPE_MAP = new LinkedHashMap<String, String>();
   /**
    * Maps the same codes to the message type names passed to registerOutboundMessage.
    */
   static
      {
      OBJECT_MSG_TYPE_MAP.put("CDP", "CDPUpdate");
      OBJECT_MSG_TYPE_MAP.put("AGT", "Agent");
      OBJECT_MSG_TYPE_MAP.put("VOL", "Volume");
      OBJECT_MSG_TYPE_MAP.put("DSK", "DiskSafe"); 
      OBJECT_MSG_TYPE_MAP.put("POL", "Policy"); }

   /**
    * The lookup is case-sensitive and returns null for a code not in the map.
    */
   public static final String getMessageTypeForObjectType(String objectType) {
      return(OBJECT_MSG_TYPE_MAP.get(objectType)); }

/*-******************************************************************************************************************

CDPMessagePublisherWrapper - singleton

********************************************************************************************************************-*/

   private CDPMessagePublisherWrapper() {

      // Creating the status here lets the static helpers see a non-null status, starting as
      // OUT_OF_SYNC, before any thread runs.
      controlSubscriber = new SubscriberStatus();
      }

   private static CDPMessagePublisherWrapper instance = null;

   /**
    * Creates the instance on the first call and returns the same one afterwards.
    */
   public static CDPMessagePublisherWrapper getInstance()
      {
      if (instance == null)
         {
         instance = new CDPMessagePublisherWrapper(); }
      return instance; } }
