/*
 * Translates between the server's file-export types and the REST layer's com.dalralin.rest types,
 * and routes each operation one of two ways. list and getLogs call a supplied FileExport client
 * directly and convert its replies. create, update and delete convert their arguments and pass
 * them to TaskFacade.scheduleFileExport together with the CREATE, UPDATE or DELETE action, then
 * return the TaskExecutionContext it gives back. Argument checks throw IllegalArgumentException
 * before any call is made; any failure after that reaches the caller wrapped in
 * FileExportException. The single shared instance keeps no state between calls.
 */
package com.dalralin.backup.server.facade.fileexport;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.rest.RestException;
import com.dalralin.rest.clients.FileExport;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class FileExportFacade
{
    /**
     * REST and task failures are logged here with a message key before being wrapped; other errors
     * are wrapped without logging.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(FileExportFacade.class);
    protected static final Logger debug = Logger.getLogger(FileExportFacade.class);

    /**
     * Action names passed to TaskFacade.scheduleFileExport to tell it which operation the
     * scheduled task performs.
     */
    public static final String CREATE = "Create";
    public static final String DELETE = "Delete";
    public static final String UPDATE = "Update";

    /**
     * volatile ensures that a thread reading this field at the unsynchronized first check in
     * getInstance sees the fully built instance.
     */
    private static volatile FileExportFacade fileExportFacade = null;

    private FileExportFacade()
    {}

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static FileExportFacade getInstance(){
        if(fileExportFacade == null){
            synchronized(FileExportFacade.class){
                if(fileExportFacade == null){
                    fileExportFacade = new FileExportFacade();
                }
            }
        }
        return fileExportFacade;
    }


    /**
     * Returns null, not an empty list, when the client returns null; otherwise it returns one
     * converted entry per REST entry, in the same order.
     */
    public List<ListFileExport> list(FileExport fileExportClient) throws FileExportException
    {
        if(fileExportClient==null)
            throw new IllegalArgumentException("FileExportClient missing");
        try{
            List<com.dalralin.rest.models.ListFileExport> result = fileExportClient.list();
            if(result==null)
                return null;

            List<ListFileExport> response = new ArrayList<ListFileExport>();

            for(com.dalralin.rest.models.ListFileExport listFileExport : result)
            {
                response.add(this.translateListFileExport(listFileExport));
            }


            return response;
        }catch(RestException e){
            logger.warn(e,"Messages.error-rest-call-ctl-to-list-exports-failed");
            throw new FileExportException(e);
        }catch(Throwable e){
            throw new FileExportException(e);
        }
    }

    /**
     * Copies every field of a REST export entry, including the share credentials and the mounted
     * flag; the volume list stays null when the REST entry has none.
     */
    private ListFileExport translateListFileExport(com.dalralin.rest.models.ListFileExport toTransLate){
        if(toTransLate==null)
            return null;
        ListFileExport listFileExport = new ListFileExport();

        listFileExport.setMachineName(toTransLate.getMachineName());
        listFileExport.setAgentId(toTransLate.getAgentId());
        listFileExport.setRecoveryPoint(toTransLate.getRecoveryPoint());
        listFileExport.setRecoveryPointTimeStamp(toTransLate.getRecoveryPointTimeStamp());
        listFileExport.setDiskSafePath(toTransLate.getDiskSafePath());
        listFileExport.setSalt(toTransLate.getSalt());
        listFileExport.setShareName(toTransLate.getShareName());
        listFileExport.setShareUser(toTransLate.getShareUser());
        listFileExport.setSharePassword(toTransLate.getSharePassword());
        listFileExport.setAllowedHosts(toTransLate.getAllowedHosts());
        listFileExport.setMounted(toTransLate.isMounted());

        if(toTransLate.getVolumes()!=null)
        {
            List<Volume> volumes = new ArrayList<Volume>();
            for(com.dalralin.rest.ctl.Volume vol : toTransLate.getVolumes())
            {
                Volume toAdd = new Volume();
                toAdd.setId(vol.getId());
                toAdd.setLabel(vol.getLabel());
                // The REST status 'Mounted' maps to EXPORTED; any other text is upper-cased and
                // looked up by constant name, so 'exported' gives EXPORTED, a name with no
                // constant throws IllegalArgumentException, and a null status throws
                // NullPointerException, both of which end as FileExportException from list.
                if("Mounted".equals(vol.getStatus()))
                    toAdd.setStatus(Volume.VolumeStatus.EXPORTED);
                else
                    toAdd.setStatus(Volume.VolumeStatus.valueOf(vol.getStatus().toUpperCase()));
                toAdd.setDeviceSize(vol.getDeviceSize());
                volumes.add(toAdd);
            }
            listFileExport.setVolumes(volumes);
        }

        return listFileExport;
    }



    /**
     * Validation happens outside the try, so bad arguments reach the caller as
     * IllegalArgumentException rather than FileExportException; a recovery point of 0 or below is
     * rejected.
     */
    public TaskExecutionContext create(CreateFileExport taskEntity,List<Volume> volumesList,com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedByInformation)
            throws FileExportException
    {
        if(taskEntity == null || volumesList == null || GlobalUtil.isNullOrEmpty(taskEntity.getAgentId()) || Long.valueOf(taskEntity.getRecoveryPoint())== null
                || taskEntity.getRecoveryPoint()< 1 || taskExecutedByInformation == null)
            throw new IllegalArgumentException("Arguments to the method cannot be null or empty or negative");
        TaskExecutionContext context = null;
        try{
            // The volume list and the request are converted separately; the request's own
            // volumesToMount is copied as it is and is not derived from volumesList.
            context = TaskFacade.make().scheduleFileExport(this.translateVolumeList(volumesList),taskExecutedByInformation,this.translateCreateFileExport(taskEntity),CREATE);
            return context;
        }catch(TaskException e){
            logger.warn(e,"Messages.error-rest-call-ctl-to-create-exports-failed");
            throw new FileExportException(e);
        }catch(Throwable e){
            throw new FileExportException(e);
        }
    }

    /**
     * Copies the request fields one to one onto the REST model and returns null for null input.
     */
    public com.dalralin.rest.models.CreateFileExport translateCreateFileExport(CreateFileExport taskEntity){
        if(taskEntity == null)
            return null;
        com.dalralin.rest.models.CreateFileExport toReturn = new com.dalralin.rest.models.CreateFileExport();
        toReturn.setAllowedHosts(taskEntity.getAllowedHosts());
        toReturn.setDiskSafePath(taskEntity.getDiskSafePath());
        toReturn.setKey(taskEntity.getKey());
        toReturn.setMachineName(taskEntity.getMachineName());
        toReturn.setRecoveryPointTimeStamp(taskEntity.getRecoveryPointTimeStamp());
        toReturn.setSalt(taskEntity.getSalt());
        toReturn.setVolumesToMount(taskEntity.getVolumesToMount());
        toReturn.setAgentId(taskEntity.getAgentId());
        toReturn.setRecoveryPoint(taskEntity.getRecoveryPoint());
        toReturn.setShareName(taskEntity.getShareName());
        return toReturn;
    }

    /**
     * Requires at least one export; force is passed unchanged to the scheduler along with the
     * DELETE action.
     */
    public TaskExecutionContext delete(List<ListFileExport> listFileExports,boolean force,com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedByInformation)
            throws FileExportException
    {
        if(listFileExports == null || listFileExports.isEmpty() || taskExecutedByInformation == null)
            throw new IllegalArgumentException("Arguments to the method cannot be null or empty");
        TaskExecutionContext context = null;
        try{
            context = TaskFacade.make().scheduleFileExport(this.translateListFileExport(listFileExports),taskExecutedByInformation,force,DELETE);
            return context;
        }catch(TaskException e){
            logger.warn(e,"Messages.error-rest-call-ctl-to-create-exports-failed");
            throw new FileExportException(e);
        }catch(Throwable e){
            throw new FileExportException(e);
        }

    }

    /**
     * Copies the machine name, agent id, recovery point, timestamp, disk safe path, share name,
     * allowed hosts and volumes of each entry; salt, share user, share password and the mounted
     * flag are not set on the outgoing entries.
     */
    public List<com.dalralin.rest.models.ListFileExport> translateListFileExport(List<ListFileExport> listFileExports)
    {
        if(listFileExports == null)
            return null;
        List<com.dalralin.rest.models.ListFileExport> result = new ArrayList<com.dalralin.rest.models.ListFileExport>();
        for(ListFileExport listFileExport : listFileExports)
        {
            com.dalralin.rest.models.ListFileExport toAdd = new com.dalralin.rest.models.ListFileExport();
            toAdd.setAllowedHosts(listFileExport.getAllowedHosts());
            toAdd.setDiskSafePath(listFileExport.getDiskSafePath());
            toAdd.setMachineName(listFileExport.getMachineName());
            toAdd.setRecoveryPointTimeStamp(listFileExport.getRecoveryPointTimeStamp());
            toAdd.setAgentId(listFileExport.getAgentId());
            toAdd.setRecoveryPoint(listFileExport.getRecoveryPoint());
            toAdd.setShareName(listFileExport.getShareName());
            toAdd.setVolumes(this.translateVolumeList(listFileExport.getVolumes()));
            result.add(toAdd);
        }
        return result;
    }


    /**
     * Null input gives null. A volume with no status is sent with an empty string, otherwise with
     * the status enum's toString(); the output has one REST volume per input volume, in the same
     * order.
     */
    public List<com.dalralin.rest.ctl.Volume> translateVolumeList(List<Volume> volumeList)
    {
        if(volumeList == null )
            return null;

        List<com.dalralin.rest.ctl.Volume> toReturn = new ArrayList<com.dalralin.rest.ctl.Volume>();
        for(Volume volume : volumeList)
        {
            com.dalralin.rest.ctl.Volume vol = new com.dalralin.rest.ctl.Volume();
            if(volume.getStatus() == null)
                vol.setStatus("");
            else
                vol.setStatus(volume.getStatus().toString());
            vol.setId(volume.getId());
            vol.setLabel(volume.getLabel());
            vol.setDeviceSize(volume.getDeviceSize());
            toReturn.add(vol);
        }
        return toReturn;
    }


    /**
     * A null recovery point or one below 1 is rejected before the client is called; a null reply
     * from the client is returned as null.
     */
    public List<GetFileExportLogs> getLogs(FileExport fileExport,String agentId,Long recoveryPoint)
            throws FileExportException
    {
        if(fileExport == null || GlobalUtil.isNullOrEmpty(agentId) || recoveryPoint == null || recoveryPoint < 1)
            throw new IllegalArgumentException("Arguments to the method cannot be null");
        try{
            List<com.dalralin.rest.models.GetFileExportLogs> result = fileExport.getLogs(agentId,recoveryPoint);
            if(result==null)
                return null;

            List<GetFileExportLogs> response = new ArrayList<GetFileExportLogs>();

            for(com.dalralin.rest.models.GetFileExportLogs logEntry : result)
            {
                GetFileExportLogs entry = this.translateGetFileExportLogs(logEntry);
                // The entries are the logs of the recovery point asked for.
                if(entry != null)
                    entry.setRecoveryPoint(recoveryPoint);
                // Null entries from the client stay null, so the response keeps the client's
                // length and order.
                response.add(entry);
            }


            return response;
        }catch(RestException e){
            logger.warn(e,"Messages.error-rest-call-ctl-to-get-export-logs-failed");
            throw new FileExportException(e);
        }catch(Throwable e){
            throw new FileExportException(e);
        }
    }

    /**
     * Same checks and conversion as create but scheduled with the UPDATE action, so validation
     * errors again escape as IllegalArgumentException.
     */
    public TaskExecutionContext update(CreateFileExport taskEntity,List<Volume> volumesList,com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation taskExecutedByInformation)
            throws FileExportException
    {
        if(taskEntity == null || volumesList == null || GlobalUtil.isNullOrEmpty(taskEntity.getAgentId()) || Long.valueOf(taskEntity.getRecoveryPoint())== null
                || taskEntity.getRecoveryPoint()< 1 || taskExecutedByInformation == null)
            throw new IllegalArgumentException("Arguments to the method cannot be null or empty or negative");
        TaskExecutionContext context = null;
        try{
            context = TaskFacade.make().scheduleFileExport(this.translateVolumeList(volumesList),taskExecutedByInformation,this.translateCreateFileExport(taskEntity),UPDATE);
            return context;
        }catch(TaskException e){
            logger.warn(e,"Messages.error-rest-call-ctl-to-update-export-failed");
            throw new FileExportException(e);
        }catch(Throwable e){
            throw new FileExportException(e);
        }
    }


    /**
     * Copies only the timestamp, source, level and message; getLogs fills in the recovery point
     * afterwards.
     */
    private GetFileExportLogs translateGetFileExportLogs(com.dalralin.rest.models.GetFileExportLogs toTranslate){
        if(toTranslate == null)
            return null;
        GetFileExportLogs getFileExportLogs = new GetFileExportLogs();
        getFileExportLogs.setTimestamp(toTranslate.getTimestamp());
        getFileExportLogs.setSource(toTranslate.getSource());
        getFileExportLogs.setLevel(toTranslate.getLevel());
        getFileExportLogs.setMessage(toTranslate.getMessage());
        return getFileExportLogs;
    }
}
