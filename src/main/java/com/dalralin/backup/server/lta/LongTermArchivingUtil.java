/*
 * Maps each supported credential type (FTP, Amazon Glacier and Amazon S3) to the container,
 * merge-worker, inventory-worker and stream classes that do long-term archiving, and builds
 * instances of them by reflection. Static tables are filled once in the class initializer and
 * drive every lookup. A credential type picks the container and worker classes, and the
 * container's runtime class then picks its input and output stream classes. Archive bookkeeping is
 * kept as JSON strings, either on recovery point attributes or under one key in task data, so the
 * read, clear and verify methods must use the same keys that the store methods write.
 */
package com.dalralin.backup.server.lta;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointAttribute;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.lta.aws.glacier.GlacierContainer;
import com.dalralin.backup.server.lta.aws.glacier.GlacierInputStream;
import com.dalralin.backup.server.lta.aws.glacier.GlacierOutputStream;
import com.dalralin.backup.server.lta.aws.s3.S3Container;
import com.dalralin.backup.server.lta.aws.s3.S3InputStream;
import com.dalralin.backup.server.lta.aws.s3.S3OutputStream;
import com.dalralin.backup.server.lta.ftp.FTPContainer;
import com.dalralin.backup.server.lta.ftp.FTPInputStream;
import com.dalralin.backup.server.lta.ftp.FTPOutputStream;
import com.dalralin.backup.server.lta.objects.ArchiveObjectUtil;
import com.dalralin.backup.server.lta.objects.ArchivedFileArchiveObject;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.Credentials;
import com.dalralin.backup.server.om.entity.Credentials.CredentialType;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask.ComplexArchivingSpec;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask.DiscoveredDiskSafe;
import com.dalralin.backup.server.worker.lta.LongTermArchivingInventoryWorker;
import com.dalralin.backup.server.worker.lta.LongTermArchivingWorker;
import com.dalralin.backup.server.worker.lta.ftp.FTPInventoryWorker;
import com.dalralin.backup.server.worker.lta.ftp.FTPMultiMergeWorker;
import com.dalralin.backup.server.worker.lta.ftp.FTPSingleMergeWorker;
import com.dalralin.backup.server.worker.lta.glacier.GlacierInventoryWorker;
import com.dalralin.backup.server.worker.lta.glacier.GlacierMultiMergeWorker;
import com.dalralin.backup.server.worker.lta.glacier.GlacierSingleMergeWorker;
import com.dalralin.backup.server.worker.lta.s3.S3InventoryWorker;
import com.dalralin.backup.server.worker.lta.s3.S3MultiMergeWorker;
import com.dalralin.backup.server.worker.lta.s3.S3SingleMergeWorker;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.Transaction;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class LongTermArchivingUtil {
    private static final Logger logger = Logger.getLogger(LongTermArchivingUtil.class);
    /**
     * Key under which the container context map is kept as a JSON string, in task execution
     * context data and in task instance data alike; the store and retrieve pairs for the context
     * map both use this one key.
     */
    public final static String LTA_CONTAINER_KEY = "ltaContainer";
    /**
     * Recovery point attribute key for a JSON map of upload details;
     * getArchivedFilesFromRecoveryPoints reads credentialsUuid, credentialsType, the per-type
     * location keys, ltaTimestamp and ltaStatsTotalBytes from it.
     */
    public final static String LTA_UPLOAD_AUX_DATA = "ltaUploadAuxData";
    /**
     * Attribute keys for task execution IDs stored as UUID strings; verifyLTATaskIDs parses these
     * two keys and removes any whose task the scheduler no longer holds.
     */
    public final static String LTA_UPLOAD_TASK_ID = "ltaUploadTaskId";
    public final static String LTA_DOWNLOAD_AUX_DATA = "ltaDownloadAuxData";
    public final static String LTA_DOWNLOAD_TASK_ID = "ltaDownloadTaskId";
    /**
     * Help addresses; getLongTermArchiveHelpURL picks one of the two according to the license
     * facade's build flag.
     */
    private final static String CONTINUUM_LTA_HELP_URL = "https://docs.partner.example/#Continuity_Archive.htm";
    private final static String DALRALIN_LTA_HELP_URL = "http://wiki.vendor.example/display/ServerBackupManager/Archive";
    /**
     * The restore link for the first build variant is the general help address with an anchor
     * appended, so it changes whenever that address changes.
     */
    public final static String CONTINUUM_RESTORE_SBM_SUPORT_LINK = CONTINUUM_LTA_HELP_URL + "#Restore";
    public final static String DALRALIN_RESTORE_SBM_SUPORT_LINK = "http://wiki.vendor.example/display/ServerBackupManager/Restoring+from+Archive";

    /**
     * Gate for every get...ByCredentialType method: a type must be listed here before any map is
     * consulted, so a new type has to be added to this list and to each map below, or its lookups
     * return null instead of throwing.
     */
    private static final List<CredentialType> validCredentialTypes = new ArrayList<>();
    /**
     * Container class per credential type; buildContainer instantiates the class found here, and
     * isValidContainer compares against it by exact class.
     */
    private static final Map<CredentialType, Class<? extends LongTermArchivingContainer>> validContainersMap = new HashMap<>();
    /**
     * Worker classes per credential type for single and multi merges; the build methods below call
     * constructors with fixed parameter lists, so each registered class must declare them.
     */
    private static final Map<CredentialType, Class<? extends LongTermArchivingWorker<?>>> validSingleMergeWorkersMap = new HashMap<>();
    private static final Map<CredentialType, Class<? extends LongTermArchivingWorker<?>>> validMultiMergeWorkersMap = new HashMap<>();
    /**
     * Inventory worker class per credential type, built by buildInventoryWorker.
     */
    private static final Map<CredentialType, Class<? extends LongTermArchivingInventoryWorker<?>>> validInventoryWorkersMap = new HashMap<>();
    /**
     * Stream classes keyed by exact container class; because lookups use getClass(), a subclass of
     * a registered container finds no stream and the build method throws.
     */
    private static final Map<Class<? extends LongTermArchivingContainer>, Class<? extends InputStream>> inputStreams = new HashMap<>();
    private static final Map<Class<? extends LongTermArchivingContainer>, Class<? extends OutputStream>> outputStreams = new HashMap<>();
    static {
        validCredentialTypes.add(CredentialType.FTP);
        validCredentialTypes.add(CredentialType.AMAZON_GLACIER);
        validCredentialTypes.add(CredentialType.AMAZON_S3);

        validContainersMap.put(CredentialType.FTP, FTPContainer.class);
        validContainersMap.put(CredentialType.AMAZON_GLACIER, GlacierContainer.class);
        validContainersMap.put(CredentialType.AMAZON_S3, S3Container.class);

        validSingleMergeWorkersMap.put(CredentialType.FTP, FTPSingleMergeWorker.class);
        validSingleMergeWorkersMap.put(CredentialType.AMAZON_GLACIER, GlacierSingleMergeWorker.class);
        validSingleMergeWorkersMap.put(CredentialType.AMAZON_S3, S3SingleMergeWorker.class);
        
        validMultiMergeWorkersMap.put(CredentialType.FTP, FTPMultiMergeWorker.class);
        validMultiMergeWorkersMap.put(CredentialType.AMAZON_GLACIER, GlacierMultiMergeWorker.class);
        validMultiMergeWorkersMap.put(CredentialType.AMAZON_S3, S3MultiMergeWorker.class);

        validInventoryWorkersMap.put(CredentialType.FTP, FTPInventoryWorker.class);
        validInventoryWorkersMap.put(CredentialType.AMAZON_GLACIER, GlacierInventoryWorker.class);
        validInventoryWorkersMap.put(CredentialType.AMAZON_S3, S3InventoryWorker.class);

        inputStreams.put(FTPContainer.class, FTPInputStream.class);
        inputStreams.put(GlacierContainer.class, GlacierInputStream.class);
        inputStreams.put(S3Container.class, S3InputStream.class);

        outputStreams.put(FTPContainer.class, FTPOutputStream.class);
        outputStreams.put(GlacierContainer.class, GlacierOutputStream.class);
        outputStreams.put(S3Container.class, S3OutputStream.class);
    }

    /**
     * Uses exact class equality rather than instanceof, so only the registered class itself
     * passes; for example an FTPContainer checked against AMAZON_S3 gives false, as does a null
     * container or an unlisted type.
     */
    public static boolean isValidContainer(final CredentialType ctype,
            final LongTermArchivingContainer container) {
        return container != null && validContainersMap.containsKey(ctype)
                && validContainersMap.get(ctype).equals(container.getClass());
    }

    /**
     * The null test comes first, so a null type gives false and never reaches the list lookup.
     */
    public static boolean isValidCredentialType(final CredentialType ctype) {
        return ctype != null && validCredentialTypes.contains(ctype);
    }

    /**
     * Throws instead of returning null for any type outside the list; the type is passed as the
     * message argument for the error key.
     */
    public static Class<? extends LongTermArchivingContainer> getContainerClassByCredentialType(final CredentialType ctype)
            throws LongTermArchivingException {
        if (!isValidCredentialType(ctype)) {
            throw new LongTermArchivingException("Errors.Main.could-not-determine-container-class-based-on-credential-type-x",
                    ctype);
        }

        return validContainersMap.get(ctype);
    }

    /**
     * Same gate as the container lookup; listed types always have an entry in the single-merge
     * map.
     */
    public static Class<? extends LongTermArchivingWorker<?>> getSingleMergeWorkerClassByCredentialType(final CredentialType ctype)
            throws LongTermArchivingException {
        if (!isValidCredentialType(ctype)) {
            throw new LongTermArchivingException("Errors.Main.could-not-determine-merge-worker-class-based-on-credential-type-x",
                    ctype);
        }

        return validSingleMergeWorkersMap.get(ctype);
    }

    /**
     * Same gate; shares its error key with the single-merge lookup, so the message does not say
     * which kind of merge worker failed.
     */
    public static Class<? extends LongTermArchivingWorker<?>> getMultiMergeWorkerClassByCredentialType(final CredentialType ctype)
            throws LongTermArchivingException {
        if (!isValidCredentialType(ctype)) {
            throw new LongTermArchivingException("Errors.Main.could-not-determine-merge-worker-class-based-on-credential-type-x",
                    ctype);
        }

        return validMultiMergeWorkersMap.get(ctype);
    }

    /**
     * Same gate, with its own error key for inventory workers.
     */
    public static Class<? extends LongTermArchivingInventoryWorker<?>> getInventoryWorkerClassByCredentialType(final CredentialType ctype)
            throws LongTermArchivingException {
        if (!isValidCredentialType(ctype)) {
            throw new LongTermArchivingException("Errors.Main.could-not-determine-inventory-worker-class-based-on-credential-type-x",
                    ctype);
        }

        return validInventoryWorkersMap.get(ctype);
    }

    /**
     * Null credentials or a null context map throw, and an unlisted type throws through the class
     * lookup. Any reflective failure is logged and gives null, including an exception thrown
     * inside the container's own constructor, which arrives wrapped in InvocationTargetException.
     * Callers must therefore check the result for null.
     */
    @SuppressWarnings("unchecked")
    public static <C extends LongTermArchivingContainer> C buildContainer(com.dalralin.backup.server.om.pojo.Credentials credentials,
            Map<String, String> contextMap) throws LongTermArchivingException {
        if (credentials != null) {
            if (contextMap != null && contextMap instanceof Map<?, ?>) {
                Class<?> containerClass = getContainerClassByCredentialType(credentials.getType());

                Class<?>[] ctorParams = new Class<?>[2];
                ctorParams[0] = com.dalralin.backup.server.om.pojo.Credentials.class;
                ctorParams[1] = Map.class;

                Object[] initargs = new Object[2];
                initargs[0] = credentials;
                initargs[1] = contextMap;

                try {
                    // getConstructor finds only a public constructor whose declared parameters are
                    // exactly (om.pojo.Credentials, Map); each registered container class needs
                    // one.
                    return (C) (containerClass.getConstructor(ctorParams).newInstance(initargs));
                } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
                        | IllegalArgumentException | InvocationTargetException e) {
                    logger.error("Failed to create object instance for buildContainer()", e);
                    return null;
                }
            } else {
                throw new LongTermArchivingException("Errors.Main.invalid-context-map");
            }
        } else {
            throw new LongTermArchivingException("Errors.specified-credentials-are-invalid");
        }
    }

    /**
     * Builds the single-merge worker for the credential type. The constructor is looked up by
     * container.getClass(), so the container must not be null and the worker must declare a public
     * constructor that names the concrete container type, not the base type. On reflective failure
     * it logs and returns null, like buildContainer.
     */
    @SuppressWarnings("unchecked")
    public static <W extends LongTermArchivingWorker<?>> W buildSingleMergeWorker(final com.dalralin.backup.server.om.pojo.Credentials credentials,
            final TaskExecutionContext context, final LongTermArchivingContainer container,
            final DiskSafeMetaData diskSafeMetaData, final long recoveryPointID) throws LongTermArchivingException {
        if (credentials != null) {
            Class<?> workerClass = getSingleMergeWorkerClassByCredentialType(credentials.getType());

            Class<?>[] ctorParams = new Class<?>[4];
            ctorParams[0] = TaskExecutionContext.class;
            ctorParams[1] = container.getClass();
            ctorParams[2] = DiskSafeMetaData.class;
            // The parameter is primitive long; the recoveryPointID argument is boxed into the
            // Object array, and newInstance unboxes it to match.
            ctorParams[3] = long.class;

            Object[] initargs = new Object[4];
            initargs[0] = context;
            initargs[1] = container;
            initargs[2] = diskSafeMetaData;
            initargs[3] = recoveryPointID;

            try {
                return (W) (workerClass.getConstructor(ctorParams).newInstance(initargs));
            } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException e) {
                logger.error("Failed to create object instance for buildMergeWorker()", e);
                return null;
            }
        } else {
            throw new LongTermArchivingException("Errors.specified-credentials-are-invalid");
        }
    }

    /**
     * Builds the multi-merge worker with a six-argument public constructor: context, concrete
     * container type, metadata, two recovery point UUIDs and the archiving spec. Null credentials
     * throw, and reflective failures log and return null.
     */
    @SuppressWarnings("unchecked")
    public static <W extends LongTermArchivingWorker<?>> W buildMultiMergeWorker(final com.dalralin.backup.server.om.pojo.Credentials credentials,
            final TaskExecutionContext context, final LongTermArchivingContainer container,
            final DiskSafeMetaData diskSafeMetaData, final UUID recoveryPointID, final UUID mergedRecoveryPointID,
            final ComplexArchivingSpec cas) throws LongTermArchivingException {
        if (credentials != null) {
            Class<?> workerClass = getMultiMergeWorkerClassByCredentialType(credentials.getType());

            Class<?>[] ctorParams = new Class<?>[6];
            ctorParams[0] = TaskExecutionContext.class;
            ctorParams[1] = container.getClass();
            ctorParams[2] = DiskSafeMetaData.class;
            ctorParams[3] = UUID.class;
            ctorParams[4] = UUID.class;
            ctorParams[5] = ComplexArchivingSpec.class;

            Object[] initargs = new Object[6];
            initargs[0] = context;
            initargs[1] = container;
            initargs[2] = diskSafeMetaData;
            initargs[3] = recoveryPointID;
            initargs[4] = mergedRecoveryPointID;
            initargs[5] = cas;

            try {
                return (W) (workerClass.getConstructor(ctorParams).newInstance(initargs));
            } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException e) {
                logger.error("Failed to create object instance for buildMergeWorker()", e);
                return null;
            }
        } else {
            throw new LongTermArchivingException("Errors.specified-credentials-are-invalid");
        }
    }

    /**
     * Builds the inventory worker. The worker's second constructor argument is the credentials'
     * own ID, taken from the credentials rather than passed in, so its constructor order differs
     * from the merge workers': context, credentials UUID, container, disk safe name, owner UUID.
     */
    @SuppressWarnings("unchecked")
    public static <C extends LongTermArchivingContainer, W extends LongTermArchivingInventoryWorker<C>> W buildInventoryWorker(final com.dalralin.backup.server.om.pojo.Credentials credentials,
            final TaskExecutionContext context, final C container, final String diskSafeName, final UUID owner)
            throws LongTermArchivingException {
        if (credentials != null) {
            Class<?> workerClass = getInventoryWorkerClassByCredentialType(credentials.getType());

            Class<?>[] ctorParams = new Class<?>[5];
            ctorParams[0] = TaskExecutionContext.class;
            ctorParams[1] = UUID.class;
            ctorParams[2] = container.getClass();
            ctorParams[3] = String.class;
            ctorParams[4] = UUID.class;

            Object[] initargs = new Object[5];
            initargs[0] = context;
            initargs[1] = credentials.getId();
            initargs[2] = container;
            initargs[3] = diskSafeName;
            initargs[4] = owner;

            try {
                return (W) (workerClass.getConstructor(ctorParams).newInstance(initargs));
            } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException e) {
                logger.error("Failed to create object instance for buildInventoryWorker()", e);
                return null;
            }
        } else {
            throw new LongTermArchivingException("Errors.specified-credentials-are-invalid");
        }
    }

    /**
     * The stream class is chosen by the container's runtime class, not by a credential type.
     * Unlike the container and worker builders, a reflective failure here is wrapped and thrown,
     * so this method never returns null.
     */
    @SuppressWarnings("unchecked")
    public static <C extends LongTermArchivingContainer> LongTermArchivingInputStream<C> buildInputStream(
            TaskExecutionContext taskContext, C container, LongTermArchivingStats workingStats)
            throws LongTermArchivingException {
        Class<?> isClass = inputStreams.get(container.getClass());

        if (isClass == null) {
            throw new LongTermArchivingException("Errors.Main.input-stream-not-found-for-container-class-x",
                    container.getClass());
        }

        Class<?>[] ctorParams = new Class<?>[3];
        ctorParams[0] = TaskExecutionContext.class;
        ctorParams[1] = container.getClass();
        ctorParams[2] = LongTermArchivingStats.class;

        Object[] initargs = new Object[3];
        initargs[0] = taskContext;
        initargs[1] = container;
        initargs[2] = workingStats;

        try {
            return (LongTermArchivingInputStream<C>) (isClass.getConstructor(ctorParams).newInstance(initargs));
        } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            throw new LongTermArchivingException(e, "Errors.Main.input-stream-could-not-be-constructed");
        }
    }

    /**
     * Mirrors buildInputStream with the output stream table, and has the same constructor shape
     * and the same throw-on-failure behaviour.
     */
    @SuppressWarnings("unchecked")
    public static <C extends LongTermArchivingContainer> LongTermArchivingOutputStream<C> buildOutputStream(
            TaskExecutionContext taskContext, C container, LongTermArchivingStats workingStats)
            throws LongTermArchivingException {
        Class<?> osClass = outputStreams.get(container.getClass());

        if (osClass == null) {
            throw new LongTermArchivingException("Errors.Main.output-stream-not-found-for-container-class-x",
                    container.getClass());
        }

        Class<?>[] ctorParams = new Class<?>[3];
        ctorParams[0] = TaskExecutionContext.class;
        ctorParams[1] = container.getClass();
        ctorParams[2] = LongTermArchivingStats.class;

        Object[] initargs = new Object[3];
        initargs[0] = taskContext;
        initargs[1] = container;
        initargs[2] = workingStats;

        try {
            return (LongTermArchivingOutputStream<C>) (osClass.getConstructor(ctorParams).newInstance(initargs));
        } catch (NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException e) {
            throw new LongTermArchivingException(e, "Errors.Main.output-stream-could-not-be-constructed");
        }
    }

    /**
     * Serializes the map to JSON with a fresh ObjectMapper and stores the string in the execution
     * context under the container key; retrieveContextMap(TaskExecutionContext) reads it back.
     */
    public static void storeContextMap(TaskExecutionContext context, Map<String, String> valueMap)
            throws LongTermArchivingException {
        try {
            BaseTask.setContextData(context, LTA_CONTAINER_KEY,
                    new ObjectMapper().writeValueAsString(valueMap));
        } catch (JsonProcessingException jpe) {
            throw new LongTermArchivingException(jpe, "Errors.Main.failed-to-store-long-term-archiving-context-map");
        }
    }

    /**
     * A null string throws, so data that was never stored shows up as an error rather than an
     * empty map. Jackson decodes into a raw HashMap, so value types follow the JSON; the string
     * values written by storeContextMap come back as strings.
     */
    public static Map<String, String> contextMapFromJsonString(String cmapd)
            throws LongTermArchivingException {
        if (cmapd == null) {
            throw new LongTermArchivingException("Errors.Main.failed-to-retrieve-long-term-archiving-context-map");
        } else {
            try {
                return new ObjectMapper().readValue(cmapd, HashMap.class);
            } catch (IOException ioe) {
                throw new LongTermArchivingException(ioe, "Errors.Main.failed-to-retrieve-long-term-archiving-context-map");
            }
        }
    }

    public static Map<String, String> retrieveContextMap(TaskExecutionContext context)
            throws LongTermArchivingException {
        // Reads the value through TaskFacade's updated execution context data for the container
        // key, not from the passed context object, and decodes it with contextMapFromJsonString.
        return contextMapFromJsonString((String) TaskFacade.make().getUpdatedTaskExecutionContextData(context, LTA_CONTAINER_KEY));
    }

    /**
     * A null data map is turned into a null string, which contextMapFromJsonString rejects with
     * the same error as a missing key.
     */
    public static Map<String, String> retrieveContextMap(Map<String, Serializable> taskContextData)
    throws LongTermArchivingException {
        return contextMapFromJsonString(taskContextData != null ?
                (String) taskContextData.get(LTA_CONTAINER_KEY) : null);
    }

    /**
     * Task instance variant: it stores through TaskFacade, and persistence failures are wrapped
     * alongside JSON failures under one error key.
     */
    public static void storeContextMap(TaskInstance task, Map<String, String> valueMap)
            throws LongTermArchivingException {
        try {
            TaskFacade.make().setTaskInstanceData(task, LTA_CONTAINER_KEY,
                    new ObjectMapper().writeValueAsString(valueMap));
        } catch (JsonProcessingException | PersistenceException e) {
            throw new LongTermArchivingException(e, "Errors.Main.failed-to-store-long-term-archiving-context-map");
        }
    }

    /**
     * Same decoding as contextMapFromJsonString, applied to the string stored on the task
     * instance; a missing value throws.
     */
    public static Map<String, String> retrieveContextMap(TaskInstance task) throws LongTermArchivingException {
        String sContextMap = (String) TaskFacade.make().getTaskInstanceData(task, LTA_CONTAINER_KEY);
        
        if (sContextMap == null) {
            throw new LongTermArchivingException("Errors.Main.failed-to-retrieve-long-term-archiving-context-map");
        } else {
            try {
                return new ObjectMapper().readValue(sContextMap, HashMap.class);
            } catch (IOException ioe) {
                throw new LongTermArchivingException(ioe, "Errors.Main.failed-to-retrieve-long-term-archiving-context-map");
            }
        }
    }

    /**
     * Checks the arguments in order (pointer, point ID, task ID) and opens the disk safe metadata
     * and the recovery point. It writes the attribute through the RecoveryPoint overload, then
     * fires a recovery point update so listeners see the new value. The event is built from the
     * point while it is still open.
     */
    public static void storeLTADownloadTaskID(final DiskSafePointer diskSafePointer,
            final Long recoveryPointID, final UUID taskExecutionID)
            throws LongTermArchivingException {
          if (diskSafePointer == null) {
              throw new LongTermArchivingException("Errors.UI.invalid-disk-safe");
          } else if (recoveryPointID == null) {
              throw new LongTermArchivingException("Errors.Main.recovery-point-id-invalid");
          } else if (taskExecutionID == null) {
              throw new LongTermArchivingException("Errors.API.invalid-task-execution-context-id");
          }
  
          DiskSafeManager dsm = DiskSafeManager.getInstance();
          DiskSafeMetaData dsmd = null;
          RecoveryPoint point = null;
  
          try {
              dsmd = dsm.openDiskSafe(diskSafePointer.getDiskSafeFile());
              point = dsmd.openRecoveryPointForReading(recoveryPointID);

              storeLTADownloadTaskID(point, taskExecutionID);
              EventFacade.make().fireRecoveryPointUpdated(
                      new RecoveryPointInfo(diskSafePointer.getId(), point));
          } catch (MetaDataException e) {
              // Metadata failures are rethrown with their original message key and arguments, so
              // the caller sees the underlying error text.
              throw new LongTermArchivingException(e, e.getMsgKey(), e.getVarArgs());
          } finally {
              // Runs on success and failure alike: the recovery point is closed before its disk
              // safe metadata is handed back to the manager, and each step is skipped if opening
              // it had not succeeded.
              if (point != null) {
                  point.close();
              }
  
              if (dsmd != null) {
                  dsm.returnDiskSafe(diskSafePointer.getDiskSafeFile(), dsmd);
              }
          }
      }

    /**
     * Stores the UUID's string form. retrieveLTADownloadTaskID returns it unchanged, and
     * verifyLTATaskIDs parses it back with UUID.fromString.
     */
    public static void storeLTADownloadTaskID(final RecoveryPoint point,
            final UUID taskExecutionID) throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        } else if (taskExecutionID == null) {
            throw new LongTermArchivingException("Errors.API.invalid-task-execution-context-id");
        }

        point.setAttribute(LTA_DOWNLOAD_TASK_ID, taskExecutionID.toString());
    }

    /**
     * JSON-encodes the map and sets it as the download aux data attribute; retrieveLTADownloadData
     * decodes the same attribute.
     */
    public static void storeLTADownloadData(final RecoveryPoint point, final Map<String, String> auxData)
            throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        }

        String auxDataValue = null;

        try {
            auxDataValue = new ObjectMapper().writeValueAsString(auxData);
        } catch (JsonProcessingException jpe) {
            throw new LongTermArchivingException(jpe, "Errors.Main.failed-to-store-long-term-archiving-aux-data");
        }

        point.setAttribute(LTA_DOWNLOAD_AUX_DATA, auxDataValue);
    }
    
    /**
     * Upload counterpart of the download task ID method, with the same argument checks, the same
     * open, write and event order, and the same cleanup in finally.
     */
    public static void storeLTAUploadTaskID(final DiskSafePointer diskSafePointer,
            final Long recoveryPointID, final UUID taskExecutionID)
            throws LongTermArchivingException {
          if (diskSafePointer == null) {
              throw new LongTermArchivingException("Errors.UI.invalid-disk-safe");
          } else if (recoveryPointID == null) {
              throw new LongTermArchivingException("Errors.Main.recovery-point-id-invalid");
          } else if (taskExecutionID == null) {
              throw new LongTermArchivingException("Errors.API.invalid-task-execution-context-id");
          }
  
          DiskSafeManager dsm = DiskSafeManager.getInstance();
          DiskSafeMetaData dsmd = null;
          RecoveryPoint point = null;
  
          try {
              dsmd = dsm.openDiskSafe(diskSafePointer.getDiskSafeFile());
              point = dsmd.openRecoveryPointForReading(recoveryPointID);

              storeLTAUploadTaskID(point, taskExecutionID);
              EventFacade.make().fireRecoveryPointUpdated(
                      new RecoveryPointInfo(diskSafePointer.getId(), point));
          } catch (MetaDataException e) {
              throw new LongTermArchivingException(e, e.getMsgKey(), e.getVarArgs());
          } finally {
              if (point != null) {
                  point.close();
              }
  
              if (dsmd != null) {
                  dsm.returnDiskSafe(diskSafePointer.getDiskSafeFile(), dsmd);
              }
          }
      }

    /**
     * Stores the upload task UUID as a string under its own key, which verifyLTATaskIDs also
     * scans.
     */
    public static void storeLTAUploadTaskID(final RecoveryPoint point,
            final UUID taskExecutionID) throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        } else if (taskExecutionID == null) {
            throw new LongTermArchivingException("Errors.API.invalid-task-execution-context-id");
        }

        point.setAttribute(LTA_UPLOAD_TASK_ID, taskExecutionID.toString());
    }

    /**
     * JSON-encodes the upload details. A non-empty stored map is what the archived-point filters
     * below treat as proof that the point was archived.
     */
    public static void storeLTAUploadData(final RecoveryPoint point, final Map<String, String> auxData)
            throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        }

        String auxDataValue = null;

        try {
            auxDataValue = new ObjectMapper().writeValueAsString(auxData);
        } catch (JsonProcessingException jpe) {
            throw new LongTermArchivingException(jpe, "Errors.Main.failed-to-store-long-term-archiving-aux-data");
        }

        point.setAttribute(LTA_UPLOAD_AUX_DATA, auxDataValue);
    }

    /**
     * A missing attribute or a null value, which is what the clear methods leave, gives a new
     * empty map instead of an error; only undecodable JSON throws. For example, after
     * clearLTADownloadData this returns {}.
     */
    public static Map<String, String> retrieveLTADownloadData(RecoveryPoint point) throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        }

        RecoveryPointAttribute attribute = point.getAttribute(LTA_DOWNLOAD_AUX_DATA);

        if (attribute == null || attribute.getValue() == null) {
            return new HashMap<String, String>();
        } else {
            try {
                return new ObjectMapper().readValue(attribute.getValue(), HashMap.class);
            } catch (IOException ioe) {
                throw new LongTermArchivingException(ioe, "Errors.Main.failed-to-retrieve-long-term-archiving-aux-data");
            }
        }
    }

    /**
     * Returns null when the attribute does not exist, and also when it was cleared, since clearing
     * stores a null value.
     */
    public static String retrieveLTADownloadTaskID(RecoveryPoint point) throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        }

        RecoveryPointAttribute taskIDAttr = point.getAttribute(LTA_DOWNLOAD_TASK_ID);

        return taskIDAttr == null ? null : taskIDAttr.getValue();
    }

    /**
     * True if the decoded download map has any entry or a download task ID is present. For
     * example, stored data "{}" with no task ID gives false.
     */
    public static boolean hasLTADownloadInfo(RecoveryPoint point) throws LongTermArchivingException {
        return !retrieveLTADownloadData(point).isEmpty() || retrieveLTADownloadTaskID(point) != null;
    }
    
    /**
     * Upload mirror of retrieveLTADownloadData; callers below treat an empty result as "not
     * archived".
     */
    public static Map<String, String> retrieveLTAUploadData(RecoveryPoint point) throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        }

        RecoveryPointAttribute attribute = point.getAttribute(LTA_UPLOAD_AUX_DATA);

        if (attribute == null || attribute.getValue() == null) {
            return new HashMap<String, String>();
        } else {
            try {
                return new ObjectMapper().readValue(attribute.getValue(), HashMap.class);
            } catch (IOException ioe) {
                throw new LongTermArchivingException(ioe, "Errors.Main.failed-to-retrieve-long-term-archiving-aux-data");
            }
        }
    }

    /**
     * Clearing sets the attribute value to null rather than deleting it; the retrieve methods read
     * a null value as absent.
     */
    public static void clearLTADownloadTaskID(RecoveryPoint point) throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        }

        point.setAttribute(LTA_DOWNLOAD_TASK_ID, null);
    }

    public static void clearLTADownloadData(RecoveryPoint point) throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        }

        point.setAttribute(LTA_DOWNLOAD_AUX_DATA, null);
    }
    
    public static void clearLTAUploadTaskID(RecoveryPoint point) throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        }

        point.setAttribute(LTA_UPLOAD_TASK_ID, null);
    }

    public static void clearLTAUploadData(RecoveryPoint point) throws LongTermArchivingException {
        if (point == null) {
            throw new LongTermArchivingException("Messages.Error.recovery-point-is-not-available");
        }

        point.setAttribute(LTA_UPLOAD_AUX_DATA, null);
    }

    /**
     * These checks read the aux data held in the RecoveryPointInfo, not the disk safe, so they
     * reflect the state when that info was built; null info gives false.
     */
    public static boolean hasLTADownloadTaskID(RecoveryPointInfo rpi) {
        return rpi != null ? rpi.hasAuxData(LTA_DOWNLOAD_TASK_ID) : false;
    }

    public static boolean hasLTADownloadData(RecoveryPointInfo rpi) {
        return rpi != null ? rpi.hasAuxData(LTA_DOWNLOAD_AUX_DATA) : false;
    }

    public static boolean hasLTAUploadTaskID(RecoveryPointInfo rpi) {
        return rpi != null ? rpi.hasAuxData(LTA_UPLOAD_TASK_ID) : false;
    }

    public static boolean hasLTAUploadData(RecoveryPointInfo rpi) {
        return rpi != null ? rpi.hasAuxData(LTA_UPLOAD_AUX_DATA) : false;
    }

    /**
     * Reads from the info's aux data; null info throws here, unlike the has... checks, and a
     * missing entry gives an empty map.
     */
    public static Map<String, String> retrieveLTADownloadData(RecoveryPointInfo rpi)
            throws LongTermArchivingException {
        if (rpi == null) {
            throw new LongTermArchivingException("Errors.Blockstore.invalid-recovery-point-info");
        } else {
            String auxData = rpi.getAuxData(LTA_DOWNLOAD_AUX_DATA);

            if (auxData == null) {
                return new HashMap<String, String>();
            } else {
                try {
                    return new ObjectMapper().readValue(auxData, HashMap.class);
                } catch (IOException ioe) {
                    throw new LongTermArchivingException(ioe, "Errors.Main.failed-to-retrieve-long-term-archiving-aux-data");
                }
            }
        }
    }

    /**
     * Returns the stored string or null; it does not check whether the task still exists.
     */
    public static String retrieveLTADownloadTaskID(RecoveryPointInfo rpi) throws LongTermArchivingException {
        if (rpi == null) {
            throw new LongTermArchivingException("Errors.Blockstore.invalid-recovery-point-info");
        } else {
            return rpi.getAuxData(LTA_DOWNLOAD_TASK_ID);
        }
    }

    public static Map<String, String> retrieveLTAUploadData(RecoveryPointInfo rpi) throws LongTermArchivingException {
        if (rpi == null) {
            throw new LongTermArchivingException("Errors.Blockstore.invalid-recovery-point-info");
        } else {
            String auxData = rpi.getAuxData(LTA_UPLOAD_AUX_DATA);

            if (auxData == null) {
                return new HashMap<String, String>();
            } else {
                try {
                    return new ObjectMapper().readValue(auxData, HashMap.class);
                } catch (IOException ioe) {
                    throw new LongTermArchivingException(ioe, "Errors.Main.failed-to-retrieve-long-term-archiving-aux-data");
                }
            }
        }
    }

    /**
     * Fetches the live recovery point through DiskSafeFacade and clears both the download task ID
     * and the download data. It then fires an update built from the changed point, so listeners
     * see both values gone together. The point is closed in finally, and facade failures are
     * wrapped under the update error key.
     */
    public static void clearLTADownloadData(RecoveryPointInfo rpi)
            throws LongTermArchivingException {
        if (rpi == null) {
            throw new LongTermArchivingException("Errors.Blockstore.invalid-recovery-point-info");
        } else {
            RecoveryPoint point = null;
            
            try {
                point = DiskSafeFacade.make().getRecoveryPoint(rpi);
                clearLTADownloadTaskID(point);
                clearLTADownloadData(point);

                EventFacade.make().fireRecoveryPointUpdated(
                        new RecoveryPointInfo(rpi.getDiskSafePointerID(), point));
            } catch (DiskSafeException dse) {
                throw new LongTermArchivingException(dse, "Errors.Main.failed-to-update-recovery-point");
            } finally {
                if (point != null) {
                    point.close();
                }
            }
        }
    }

    /**
     * Upload counterpart: clears the upload task ID and upload data, fires one update event, and
     * closes the point.
     */
    public static void clearLTAUploadData(RecoveryPointInfo rpi)
            throws LongTermArchivingException {
        if (rpi == null) {
            throw new LongTermArchivingException("Errors.Blockstore.invalid-recovery-point-info");
        } else {
            RecoveryPoint point = null;
            
            try {
                point = DiskSafeFacade.make().getRecoveryPoint(rpi);
                clearLTAUploadTaskID(point);
                clearLTAUploadData(point);

                EventFacade.make().fireRecoveryPointUpdated(
                        new RecoveryPointInfo(rpi.getDiskSafePointerID(), point));
            } catch (DiskSafeException dse) {
                throw new LongTermArchivingException(dse, "Errors.Main.failed-to-update-recovery-point");
            } finally {
                if (point != null) {
                    point.close();
                }
            }
        }
    }

    public static String retrieveLTAUploadTaskID(RecoveryPointInfo rpi) throws LongTermArchivingException {
        if (rpi == null) {
            throw new LongTermArchivingException("Errors.Blockstore.invalid-recovery-point-info");
        } else {
            return rpi.getAuxData(LTA_UPLOAD_TASK_ID);
        }
    }

    /**
     * Null metadata or null credentials give an empty list; otherwise all of the disk safe's
     * recovery points are scanned.
     */
    public static List<ArchivedFile> getArchivedFilesFromRecoveryPoints(DiskSafeMetaData diskSafeMetaData,
            com.dalralin.backup.server.om.pojo.Credentials credentials) {
        if ((diskSafeMetaData == null) | (credentials == null)) {
            return new ArrayList<>();
        } else {
            return getArchivedFilesFromRecoveryPoints(diskSafeMetaData.getRecoveryPoints(), credentials);
        }
    }

    /**
     * Keeps a recovery point only if its upload data is non-empty, names these credentials' UUID
     * and type, and has a location for that type. A point whose aux data cannot be read is
     * skipped. The recovery point list must not be null.
     */
    public static List<ArchivedFile> getArchivedFilesFromRecoveryPoints(List<RecoveryPoint> recoveryPoints,
            com.dalralin.backup.server.om.pojo.Credentials credentials) {
        List<ArchivedFile> archivedFiles = new ArrayList<>();
        
        for (RecoveryPoint rp : recoveryPoints) {
            try {
                Map<String, String> auxData = retrieveLTAUploadData(rp);

                // This recovery point wasn't archived, skip it.
                if (auxData.isEmpty()) {
                    continue;
                }

                // The stored credentials UUID must equal the given credentials' ID; archives made
                // with other credentials are left out.
                UUID credID = UUID.fromString(auxData.get("credentialsUuid"));

                if (!credentials.getId().equals(credID)) {
                    // Archive was for different credentials, skip it.
                    continue;
                }

                CredentialType ccType = Credentials.CredentialType.fromString(
                        auxData.get("credentialsType"));

                if (!credentials.getType().equals(ccType)) {
                    // Archive was for different type of credentials, skip it.
                    continue;
                }
                
                String rpaId = null;
                String rpaLocation = null;

                // The key names differ per type: FTP and S3 use one value as both ID and location,
                // while Glacier stores the archive ID and the archive location under separate
                // keys.
                switch (credentials.getType()) {
                case FTP:
                    rpaId = auxData.get("ltaDestinationFile");
                    rpaLocation = rpaId;
                    break;
                case AMAZON_GLACIER:
                    rpaId = auxData.get("ltaGlacierArchiveId");
                    rpaLocation = auxData.get("ltaGlacierArchive");
                    break;
                case AMAZON_S3:
                    rpaId = auxData.get("ltaS3Archive");
                    rpaLocation = rpaId;
                    break;
                default:
                    // A credential type outside the three cases throws a RuntimeException, which
                    // the LongTermArchivingException handler below does not catch, so it ends the
                    // whole scan.
                    throw new RuntimeException(
                            "Credential Type not implemented: " + credentials.getType());
                }

                if (rpaLocation == null) {
                    // This recovery point was archived with these credentials but
                    // doesn't seem to have been actually uploaded. Skip it.
                    continue;
                }

                String zz = auxData.get("ltaTimestamp");
                // A missing value defaults to "0": with no ltaTimestamp, created is 0, and "1500"
                // gives 1500. The byte total below is handled the same way.
                Long created = Long.parseLong(zz != null ? zz : "0");

                zz = auxData.get("ltaStatsTotalBytes");
                Long bytesArchived = Long.parseLong(zz != null ? zz : "0");

                // Only ArchivedFile objects that report isLocked() as true are added to the
                // result.
                ArchivedFile af = new ArchivedFile(rpaId, rpaLocation, created, bytesArchived);

                // We may have found an unlocked recovery point, ignore it here.
                if (!af.isLocked()) {
                    archivedFiles.add(af);
                }
            } catch (LongTermArchivingException e) {
                // Can't get auxiliary data for this recovery point, ignore it.
                continue;
            }
        }

        return archivedFiles;
    }

    /**
     * Wraps each archive, asks ArchiveObjectUtil which wrappers the spec retains, removes those,
     * and unwraps the rest in their original order. For example, five archives of which the spec
     * retains two yield the other three. The raw cast lets the wrapper list be passed to
     * getObjectsToRetain, which is why those warnings are suppressed.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static List<ArchivedFile> getArchivesToMerge(List<ArchivedFile> existingArchives,
            ComplexArchivingSpec cas) {
        List<ArchivedFileArchiveObject> afaoList = new ArrayList<>();

        for (ArchivedFile af : existingArchives) {
            afaoList.add(new ArchivedFileArchiveObject(af));
        }

        // removeAll matches by ArchivedFileArchiveObject equality and drops every equal element,
        // so whether duplicates survive depends on that equality.
        afaoList.removeAll(ArchiveObjectUtil.getObjectsToRetain((List) afaoList, cas));

        List<ArchivedFile> filesToMerge = new ArrayList<>();

        for (ArchivedFileArchiveObject afao : afaoList) {
            filesToMerge.add(afao.getObject());
        }

        return filesToMerge;
    }

    /**
     * A recovery point counts as archived when its decoded upload data is non-empty; points whose
     * data cannot be decoded are left out without error.
     */
    public static List<RecoveryPoint> getRecoveryPointsThatHaveBeenArchived(
            List<RecoveryPoint> recoveryPoints) {
        List<RecoveryPoint> archivedPoints = new ArrayList<>();

        for (RecoveryPoint rp : recoveryPoints) {
            try {
                Map<String, String> auxData = retrieveLTAUploadData(rp);

                if (!auxData.isEmpty()) {
                    archivedPoints.add(rp);
                }
            } catch (LongTermArchivingException e) {
                // Can't get data, skip.
            }
        }

        return archivedPoints;
    }

    /**
     * Picks the help address by the license facade's build flag; the restore variant below makes
     * the same choice.
     */
    public static String getLongTermArchiveHelpURL() {
        if (LicenseFacade.make().isBigSkyBuild()) {
            return CONTINUUM_LTA_HELP_URL;
        } else {
            return DALRALIN_LTA_HELP_URL;
        }
    }
    
    public static String getLongTermArchiveRestoreHelpURL() {
        if (LicenseFacade.make().isBigSkyBuild()) {
            return CONTINUUM_RESTORE_SBM_SUPORT_LINK;
        } else {
            return DALRALIN_RESTORE_SBM_SUPORT_LINK;
        }
    }

    /**
     * Follows the ltaDownloadedDiskSafeId entry in the recovery point's download data to another
     * recovery point's info. It returns null at each failure point: no download data, undecodable
     * data, no ID, or a facade error.
     */
    public static RecoveryPointInfo getCopiedDiskSafeInfo(RecoveryPointInfo rsInfo) {
        /* 
         * if the supplied recovery point doesn't have the required auxiliary
         * information, it can't have any copies of any source disk safes, so
         * return null.
         */
        if (!hasLTADownloadData(rsInfo)) {
            return null;
        }

        Map<String, String> auxData = null;

        try {
            auxData = retrieveLTADownloadData(rsInfo);
        } catch (LongTermArchivingException lte) {
            return null;
        }

        UUID copySource = null;
        // A missing entry gives a null UUID, which the check below turns into a null result.
        String tmp = auxData.get("ltaDownloadedDiskSafeId");
        copySource = tmp != null ? UUID.fromString(tmp) : null;

        /*
         * No downloaded disk safe ID is recorded for this recovery point,
         * so there is no copy to look up.
         */
        if (copySource == null) {
            return null;
        }

        /*
         * Stuff might fail while trying to get the potential copy's information.
         * If any of the data retrieval fails, just return null.
         */
        try {
            // The stored UUID is passed directly to the facade as the recovery point info ID.
            return DiskSafeFacade.make().getRecoveryPointInfo(copySource);
        } catch (DiskSafeException dse) {
            return null;
        }
    }

    /**
     * Within a DocStore transaction on the disk safe file's path, loads all recovery point
     * attributes and finds upload or download task-ID attributes with non-empty values whose task
     * the scheduler no longer contains. It removes those from the list and writes the remaining
     * list back. RestExceptions from the work or from finishing the transaction are wrapped with
     * their message key and arguments.
     */
    public static void verifyLTATaskIDs(DiskSafePointer dp) throws LongTermArchivingException {
        if (dp == null) {
            throw new LongTermArchivingException("Errors.UI.invalid-disk-safe");
        }

        logger.debug("verifyLTATaskIDs(): called for " + dp.getId());

        Transaction transaction = null;

        try {
            transaction = DocStore.getClient().startTransaction(
                    dp.getDiskSafeFile().getPath(), RecoveryPointAttribute.class);

            List<RecoveryPointAttribute> attrs = DocStore.getList(
                    dp.getDiskSafeFile(), RecoveryPointAttribute.class);

            logger.debug("verifyLTATaskIDs(): retrieved " + attrs.size() + " attributes");

            // A set, so an attribute found twice is counted and logged once; add returns false for
            // an element already present.
            Set<RecoveryPointAttribute> save = new HashSet<>();

            for (RecoveryPointAttribute rpa : attrs) {
                String mapKey = rpa.getMapKey();

                /*
                 * Check whether attribute denotes an LTA task execution ID
                 */
                if (LongTermArchivingUtil.LTA_UPLOAD_TASK_ID.equals(mapKey)
                        || LongTermArchivingUtil.LTA_DOWNLOAD_TASK_ID.equals(mapKey)) {
                    String rpaValue = rpa.getValue();

                    /*
                     * Ignore empty attributes
                     */
                    if (rpaValue != null && !rpaValue.isEmpty()) {
                        // Only the two task-ID keys reach this point, and both hold UUID strings
                        // written by the store methods.
                        UUID taskID = UUID.fromString(rpaValue);

                        /*
                         * Check whether enclosing task still exists. If not,
                         * nuke the attribute.
                         */
                        if (!TaskSchedulerWrapper.getInstance().getTaskScheduler().contains(taskID)) {
                            if (save.add(rpa)) {
                                logger.debug("verifyLTATaskIDs(): scheduling recovery point " + rpa.getRecoveryPointID() + " for cleanup");
                            }
                        }
                    }
                }
            }

            if (save.isEmpty()) {
                logger.debug("verifyLTATaskIDs(): no attributes need to be removed");
            } else {
                logger.debug("verifyLTATaskIDs(): removing " + save.size() + " attributes");
                // removeAll uses attribute equality. The update below replaces the stored
                // collection with the whole remaining list, not only the removed entries.
                attrs.removeAll(save);
                logger.debug("verifyLTATaskIDs(): storing " + attrs.size() + " attributes");

                DocStore.getClient().updateDataByPath(dp.getDiskSafeFile().getPath(),
                        RecoveryPointAttribute.class, attrs);
            }
        } catch (RestException e) {
            throw new LongTermArchivingException(e, e.getMsgKey(), e.getVarArgs());
        } finally {
            try {
                // Finishes the transaction whether or not the update succeeded; the transaction is
                // null only when startTransaction itself failed.
                if (transaction != null) {
                    transaction.finish();
                }
            } catch (RestException e) {
                throw new LongTermArchivingException(e, e.getMsgKey(), e.getVarArgs());
            }
        }
    }

    /**
     * Checks every disk safe pointer in turn; the first exception stops the loop, so later disk
     * safes are not checked in that call.
     */
    public static void verifyLTATaskIDs() throws LongTermArchivingException {
        for (DiskSafePointer dp : DiskSafeFacade.make().getAllDiskSafePointers()) {
            verifyLTATaskIDs(dp);
        }
    }
    
    /**
     * For each disk safe that has archives from the given server, keeps only the archive with the
     * highest recovery point ID and wraps it with the credential ID as a DiscoveredDiskSafe. A
     * null serverId matches nothing, so the result is an empty set.
     */
    public static Set<DiscoveredDiskSafe> getDiscoveredDiskSafesFromArchivedFiles(
            List<ArchivedFile> existingArchives, UUID credentialId, UUID serverId) {
        
        Map<UUID, ArchivedFile> latestLtaPerDs = new HashMap<>();  
        
        // Keep track of the ArchivedFile with the highest RecoveryPointId
        for (ArchivedFile af : existingArchives) {
            
            if (serverId == null || !serverId.equals(af.getServerId())) {
                continue;
            }
            
            ArchivedFile lastLta = latestLtaPerDs.get(af.getDiskSafeId());
            
            // Ties keep the first one seen. For example, archives for one disk safe arriving with
            // recovery point IDs 4, 9 and 9: 4 is stored, the first 9 replaces it, and the second
            // 9 is skipped by the <= test.
            if (lastLta != null
                    && af.getRecoveryPointId() <= lastLta.getRecoveryPointId()) {
                continue;
            }
            
            latestLtaPerDs.put(af.getDiskSafeId(), af);
        }
        
        Set<DiscoveredDiskSafe> discoveredDiskSafes = new HashSet<>();
        
        for (Map.Entry<UUID, ArchivedFile> entry : latestLtaPerDs.entrySet()) {
            discoveredDiskSafes.add(new DiscoveredDiskSafe(credentialId, entry.getValue()));
        }
        
        return discoveredDiskSafes;
    }
}
