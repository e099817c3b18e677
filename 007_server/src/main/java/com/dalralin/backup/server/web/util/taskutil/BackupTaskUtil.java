/*
 * Turns a web request's backup form into a BackupTask and back. validateTask reads request
 * parameters into the fields here and records user mistakes in errors. It throws WebException only
 * when the object layer itself fails. The order of its steps matters because the passphrase check
 * depends on generateFileList. getTask then converts the chosen Partition and Disk objects into
 * device-path lists through loadDevices and copies the options onto a new or previously set
 * BackupTask. putTaskOptionsForTask and putDefaultTaskOptions fill params the other way so the
 * form can show settings, while initTemplateForTask and validateTaskIsPossible inspect the host's
 * active set and state.
 */
package com.dalralin.backup.server.web.util.taskutil;

import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.BackupTask;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.web.WebScreen.BackupScreenActions;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.util.web.WebException;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class BackupTaskUtil extends TaskUtil {
    /**
     * Partition objects resolved by validatePartitions; stays null when the request names no
     * partitions.
     */
    protected Collection partitions=null;
    protected BackupTask task=null;
    protected boolean backupAllActiveDevices=false;
    /**
     * Device paths derived from partitions by loadDevices, which always leaves this non-null.
     */
    protected Vector partitionDevicePaths=null;
    protected Vector diskDevicePaths=null;
    private static Logger logger=Logger.getLogger(BackupTaskUtil.class.getName());
    /**
     * Disk objects resolved by validateDisks; null when the request names no disks.
     */
    protected Vector disks=null;
    protected boolean generateFileList=false;
    protected boolean runVerify=false;
    protected boolean runDefrag=false;
    /**
     * Read only when a file list is requested and the host's active set uses encryption.
     */
    protected String passphrase=null;
    /**
     * Stays -1 unless validateMaxIncrementals accepts a limit.
     */
    protected int maxIncrementals=-1;
    protected boolean useMaxIncrementals=false;

    /**
     * Indexed table of the parameter names, messages and template keys passed to params, errors,
     * the logger and the template; every use below picks an entry by position.
     */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""), decode(""),
        decode(""), decode("")
    };

    // Strings are stored XOR-masked with a repeating five-value key; this restores them.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends only on the character's position modulo 5, so positions 0, 5 and 10
            // share one mask, and position 7 uses the third one (100).
            switch (i % 5) {
                case 0:
                    mask = 107;
                    break;
                case 1:
                    mask = 83;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 38;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the canonical instance, so equal decoded strings share one object.
        return new String(chars).intern();
    }
    
    protected BackupTaskUtil(String accessName, User user, Host host, BackupScreenActions data, WebRequest req) {
        super(accessName, user, host, data, req);
    }

    @Override
    public void validateTask(boolean mode) throws WebException {

        // generateFileList must be read before validatePassphrase runs, since that check is
        // skipped while the flag is still false.
        validateGenerateFileList();
        validatePassphrase();
        validateDevices();
        validateMaxIncrementals();
        validateRunVerify();
        validateRunDefrag();

    }
    
    /**
     * Traced outcomes: limit not requested gives -1; requested 5 keeps 5; requested 0 is stored as
     * 1; a negative or unparsable value records an error.
     */
    protected void validateMaxIncrementals(){
        this.useMaxIncrementals= params.getBoolean(STRINGS[7]);
        if(this.useMaxIncrementals){
            this.maxIncrementals=params.getInt(STRINGS[2],-1);
            // getInt falls back to -1 when the value is absent, so a missing number also lands
            // here.
            if(this.maxIncrementals<0){
                errors.addError(STRINGS[2], STRINGS[10]);
                if(!TaskUtil.breakAfterFirst){
                    return;
                }
            }
            // Any positive limit is kept as entered.
            if(this.maxIncrementals!=0){
                return;
            }
            // A limit of zero is raised to one incremental.
            this.maxIncrementals=1;
            if(!TaskUtil.breakAfterFirst){
                return;
            }
        }
        // Reached when no limit is requested, which means the -1 value.
        this.maxIncrementals=-1;
        

    }
    protected void validateGenerateFileList() throws WebException{
        this.generateFileList= params.getBoolean(STRINGS[3]);
        if(logger.isDebugEnabled()){
            logger.debug(STRINGS[29]+this.generateFileList);
        }
    }
    
    protected void validateRunVerify() throws WebException{
        this.runVerify= params.getBoolean(STRINGS[8]);
        if(logger.isDebugEnabled()){
            logger.debug(STRINGS[28]+this.runVerify);
        }
    }
    
    protected void validateRunDefrag(){
        this.runDefrag= params.getBoolean(STRINGS[6]);
        if(logger.isDebugEnabled()){
            logger.debug(STRINGS[17]+this.runDefrag);
        }
    }
    
    protected void validatePassphrase() throws WebException{
        // No passphrase is needed unless a file list is being generated.
        if(!generateFileList) return;
        validateSet();
        // set is left null when the host has no active set; that error is already recorded by
        // validateSet.
        if(set==null) return;
        if(set.isUsingEncryption()){            
            passphrase=params.getString(STRINGS[15], null);
            // A passphrase made only of whitespace counts as missing.
            if(passphrase==null || passphrase.trim().length()<1){
                errors.addError(STRINGS[15],STRINGS[16]);                
            }
        }
        
    }
    
    /**
     * Loads the host's active set into the inherited set field, turning a missing set into a form
     * error and other object-layer failures into a WebException.
     */
    protected void validateSet() throws WebException{
        if(!host.hasActiveSet()){
            errors.addError(STRINGS[34],STRINGS[36]);
            if(!TaskUtil.breakAfterFirst){
                return;
            }
        }
        try {
            set=host.getActiveSet();
        } catch (OMNotFoundException e) {
            errors.addError(STRINGS[34],STRINGS[35]);
        }catch(OMException e){
            throw new WebException(STRINGS[33],e);
        }
    }
    protected void validateDevices() throws WebException{
        
        backupAllActiveDevices=params.getBoolean(STRINGS[9]);
        // When all active devices are backed up, no explicit selection is read, so partitions and
        // disks stay as they were.
        if(!backupAllActiveDevices){
            validatePartitions();
            validateDisks();
            // An explicit selection must resolve to at least one partition or disk.
            if( (partitions==null || partitions.isEmpty()) && (disks==null || disks.isEmpty()) ){
                errors.addError(STRINGS[32],STRINGS[31]);
            }
        }
    }
    
    /**
     * Resolves each submitted partition key against this host. For example, keys "3" and "9" where
     * only 3 exists leave one Partition in partitions and an error naming 9.
     */
    protected void validatePartitions() throws WebException{
        String partitionPKs[]=null;
        partitionPKs=params.getStrings(STRINGS[4]);
        if(partitionPKs==null || partitionPKs.length==0){
            
        }else{
            partitions=new Vector();
            Partition partition=null; 
            StringBuffer invalidPKs=new StringBuffer();
            int len=partitionPKs.length;
            for(int i=0; i<len; i++){
                try {
                    // The lookup is scoped to host, so a key from another host is reported as not
                    // found.
                    partition=PeerClientFactory.getPeerClientFactory().getPartitionPeerClient().doGetByPK(partitionPKs[i], host);
                    partitions.add(partition);
                } catch (OMException e) {
                    // A back-end failure aborts the whole validation instead of being reported per
                    // key.
                    throw new WebException(STRINGS[30],e);
                }catch(OMNotFoundException e){
                    // Missing keys are joined with the separator at STRINGS[13] into a single
                    // message.
                    if(invalidPKs.length()!=0){
                        invalidPKs.append(STRINGS[13]);
                    }
                    invalidPKs.append(partitionPKs[i]);
                }
                if(TaskUtil.breakAfterFirst){
                    break;
                }
            }
            if(invalidPKs.length()!=0){
                // One error lists every key that could not be found.
                errors.addError(STRINGS[4],STRINGS[12]+invalidPKs.toString());
            }
        }
    }
    
    /**
     * Works the same way as validatePartitions, but for disk keys, filling disks.
     */
    protected void validateDisks() throws WebException{

        String diskPKs[]=null;
        diskPKs=params.getStrings(STRINGS[1]);
        if(diskPKs==null || diskPKs.length==0){
            
        }else{
            disks=new Vector();
            Disk disk=null; 
            StringBuffer invalidPKs=new StringBuffer();
            int len=diskPKs.length;
            for(int i=0; i<len; i++){
                try {
                    disk=PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetByPK(diskPKs[i], host);
                    disks.add(disk);
                } catch (OMException e) {
                    throw new WebException(STRINGS[14],e);
                }catch(OMNotFoundException e){
                    if(invalidPKs.length()!=0){
                        invalidPKs.append(STRINGS[13]);
                    }
                    invalidPKs.append(diskPKs[i]);
                }
                if(TaskUtil.breakAfterFirst){
                    break;
                }
            }
            if(invalidPKs.length()!=0){
                errors.addError(STRINGS[1],STRINGS[12]+invalidPKs.toString());
            }
        }
    
    
    }
    
    @Override
    public Task getTask() throws WebException {
        // Paths are rebuilt on every call, so later changes to partitions or disks are picked up.
        loadDevices();          
        // task is null unless setTask supplied one. An existing task is updated in place rather
        // than replaced.
        if (task == null) {
            task = new BackupTask(diskDevicePaths, partitionDevicePaths);
            if(TaskUtil.breakAfterFirst){
                task.setDiskDevicePaths(diskDevicePaths);
                task.setPartitionDevicePaths(partitionDevicePaths);
            }
        } else {
            task.setDiskDevicePaths(diskDevicePaths);
            task.setPartitionDevicePaths(partitionDevicePaths);
        }
        // These options come from the last validateTask run, so it must be called before this
        // method.
        task.setGenerateFileList(generateFileList);
        task.setMaxIncrementals(maxIncrementals);
        task.setRunVerify(runVerify);
        task.setRunDefrag(runDefrag);
        task.setBackupAllActiveDevices(backupAllActiveDevices);
        return task;
    }
    
    /**
     * Maps each Partition and Disk to its device path, keeping collection order. A null collection
     * becomes an empty Vector, so BackupTask never receives a null list.
     */
    protected void loadDevices() throws WebException{
        int i=0;
        if(partitions!=null){
            i=0;
            Partition partition=null;
            partitionDevicePaths=new Vector(partitions.size());
            Iterator it=partitions.iterator();
            while( it.hasNext() ){
                partition=(Partition)it.next();
                partitionDevicePaths.add(i, partition.getDevicePath());
                i++;
                if(TaskUtil.breakAfterFirst){
                    break;
                }
            }
            if(TaskUtil.breakAfterFirst){
                partitionDevicePaths=new Vector();
            }
        }else{
            partitionDevicePaths=new Vector();
        }
        if(disks!=null){
            i=0;
            Disk disk=null;
            diskDevicePaths=new Vector(disks.size());
            Iterator it=disks.iterator();
            while( it.hasNext() ){
                disk=(Disk)it.next();
                diskDevicePaths.add(i, disk.getDevicePath());
                i++;
                if(TaskUtil.breakAfterFirst){
                    break;
                }
            }
            if(TaskUtil.breakAfterFirst){
                diskDevicePaths=new Vector();
            }
        }else{
            diskDevicePaths=new Vector();
        }
        
    }
    
    @Override
    public void putTaskOptionsForTask(Task task) {
        // Throws ClassCastException if given any other Task type.
        BackupTask t = (BackupTask) task;
        // Writes the task's stored settings back into params under the same names validateTask
        // reads.
        params.setString(STRINGS[9], Boolean.toString(t
                .isBackupAllActiveDevices()));

        Collection col = null;
        String keys[] = null;

        col = t.getPartitionDevicePaths();
        // The array is sized to the path collection, so an empty task yields an empty array.
        keys = new String[col.size()];
        int i = 0;
        Iterator it = col.iterator();
        while (it.hasNext()) {
            keys[i] = (String) it.next();
            i++;
            if(TaskUtil.breakAfterFirst){
                break;
            }
        }
        params.setStrings(STRINGS[4], keys);
        col = t.getDiskDevicePaths();
        keys = new String[col.size()];
        i = 0;
        it = col.iterator();
        while (it.hasNext()) {
            keys[i] = (String) it.next();
            i++;
            if(TaskUtil.breakAfterFirst){
                break;
            }
        }
        params.setStrings(STRINGS[1], keys);
        
        params.setString(STRINGS[3],t.isGenerateFileList()+"");
        params.setString(STRINGS[8],t.isRunVerify()+"");
        params.setString(STRINGS[6],t.isRunDefrag()+"");
        // A limited task stores the value at STRINGS[5] plus its count. An unlimited one stores
        // STRINGS[0] and clears the count.
        if (!t.isUnlimitedIncrementals()) {
            params.setString(STRINGS[7], STRINGS[5]);
            params.setString(STRINGS[2],t.getMaxIncrementals()+"");
            if(!TaskUtil.breakAfterFirst){
                return;
            }
        }
        params.setString(STRINGS[7], STRINGS[0]);
        params.setString(STRINGS[2],"");
    }
    
    @Override
    public String getTaskOptionTemplateName(){
        return STRINGS[11];
    }
    
    /**
     * Prepares template data: an encryption flag when the active set is encrypted, and the host's
     * disk list.
     */
    @Override
    public void initTemplateForTask() throws WebException{
        try {
            // The flag is only set for encrypted sets; otherwise the template key stays absent.
            if(host.getActiveSet().isUsingEncryption()){
                data.getTemplateParams().put(STRINGS[22],STRINGS[5]);
            }
        } catch (OMException e) {
            throw new WebException(STRINGS[19]+host.getHostName()+"");
        } catch (OMNotFoundException e) {
            // A missing active set is reported, but loading the drive list continues.
            errors.addError(STRINGS[20],STRINGS[21]);
        }    
        Vector drives=new Vector();
        try {
            PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetAllHost(host, 0, 1);
            // Integer.MAX_VALUE as the limit fetches every disk of the host.
            drives=PeerClientFactory.getPeerClientFactory().getDiskPeerClient().doGetAllHost(host, 0, Integer.MAX_VALUE);
        } catch (OMException e) {
            throw new WebException(STRINGS[18]+host.getHostName()+"");
        }catch(OMNotFoundException e){
            errors.addError(STRINGS[24], STRINGS[23]);
        }
        // The drive list is published even after a not-found error, in which case it is the empty
        // Vector.
        data.getTemplateParams().put(STRINGS[24], drives);
    }    
    
    @Override
    public void validateTaskIsPossible() throws WebException {
        // A task cannot run before host initialisation has completed.
        if(!host.isHostInitDone()){
            errors.addError(STRINGS[20],STRINGS[25]);
        }
        try {
            if(host.getActiveSet().isUsingEncryption()){
                // Encrypted sets also need their encryption initialisation finished.
                if( ! host.getActiveSet().isEncryptInitDoneFinished() ){
                errors.addError(STRINGS[20],STRINGS[26]);    
                }
            }
        } catch (OMException e) {
            throw new WebException(STRINGS[27],e);
        } catch (OMNotFoundException e) {
            errors.addError(STRINGS[20],STRINGS[21]);
        }    
    }

    @Override
    public void setTask(Task task){
        // Later getTask calls update this task instead of creating one.
        this.task=(BackupTask)task;
    }

    @Override
    protected int[] getRequiredPermissions() {
        return BackupTask.REQUIRED_PERMISSIONS;
    }
    
    @Override
    public void putDefaultTaskOptions() throws WebException{
        // Defaults for a fresh form: the all-active-devices parameter gets STRINGS[0] and the
        // defrag parameter gets STRINGS[5].
        params.setString(STRINGS[9],STRINGS[0]);
        params.setString(STRINGS[6],STRINGS[5]);
    }
}
