/*
 * Extends the base screen with the backup-task selection state that backup screens share, exposed
 * through BackupScreenActions getters and setters. The prepareStepN and runStepN methods pass the
 * current webRequest and this screen to the numbered static helpers in BackupFlags and
 * BackupActions. connectWorkerServer gets a worker server client and checks it with an echo test
 * before returning it. In a cluster, the client comes from a cluster node found through the
 * selected objects. recycle resets the base fields and then every field declared here.
 */
package com.dalralin.backup.server.web.screens.base;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.ServerType;
import com.dalralin.backup.server.cluster.client.WorkerServerClient;
import com.dalralin.backup.server.cluster.client.WorkerServerClientImpl;
import com.dalralin.backup.server.om.BaseDevice;
import com.dalralin.backup.server.om.ClusterNode;
import com.dalralin.backup.server.om.Disk;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.MYSQLIncremental;
import com.dalralin.backup.server.om.MYSQLInstance;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.ScheduledTask;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.StorageDisk;
import com.dalralin.backup.server.om.StoragePool;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.Volume;
import com.dalralin.backup.server.web.handler.BackupActions;
import com.dalralin.backup.server.web.handler.BackupFlags;
import com.dalralin.backup.server.web.handler.BackupScreenActions;
import com.dalralin.backup.server.web.ScreenRenderer;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.util.ExceptionFormatter;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;

public abstract class ServerScreen extends BaseScreen implements BackupScreenActions, ScreenRenderer
{
    // Text used by this screen, kept encoded and decoded when the class loads.
    private static final String[] SERVER_TEXT = {
        decodeServerText( "" ),
        decodeServerText( "" ),
        decodeServerText( "" ),
        decodeServerText( "" ),
        decodeServerText( "" ),
        decodeServerText( "" )
    };

    /**
     * Both times and maxSize start at -1 and recycle returns them to -1, so a getter returns -1
     * until a setter has been called.
     */
    protected long startTime = -1;
    protected long endTime = -1;
    /**
     * Selected objects and their name fields, paired by name (host and hostAddress, volume and
     * volumeName, storagePool and storagePoolName, and so on); all start null and recycle clears
     * them together.
     */
    protected Incremental incremental = null;
    protected MYSQLIncremental mysqlIncremental = null;
    protected String taskName = null;
    protected String destination = null;
    protected String backupPath = null;
    protected long maxSize = -1;
    protected Set set = null;
    protected Partition partition = null;
    protected Disk disk = null;
    protected BaseDevice device = null;
    protected Host host = null;
    protected String hostAddress = null;
    protected String storageName = null;
    protected StorageDisk storageDisk = null;
    protected String volumeName = null;
    protected Volume volume = null;
    protected String storagePoolName = null;
    protected StoragePool storagePool = null;
    protected String userName = null;
    protected User selectedUser = null;
    protected String taskDescription = null;
    protected ScheduledTask scheduledTask = null;
    protected String clusterName = null;
    protected ClusterNode clusterNode = null;
    protected String mysqlInstanceName = null;
    protected MYSQLInstance mysqlInstance = null;

    /**
     * Uses the same scheme as BaseScreen's private decoder but with its own five keys; for
     * example, position 10 maps to case 0 because 10 % 5 is 0.
     */
    private static String decodeServerText( String text ) {
        char[] chars = text.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 82;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 115;
                    break;
            }
            chars[i] = (char) ( chars[i] ^ key );
        }
        return new String( chars ).intern();
    }

    @Override
    public void recycle() throws Exception {
        // The base fields are cleared first, then each field declared in this class, so the
        // selection state of one request does not carry into the next.
        super.recycle();
        startTime = -1;
        endTime = -1;
        incremental = null;
        mysqlIncremental = null;
        taskName = null;
        destination = null;
        backupPath = null;
        set = null;
        maxSize = -1;
        partition = null;
        disk = null;
        device = null;
        host = null;
        hostAddress = null;
        storageDisk = null;
        storageName = null;
        volumeName = null;
        volume = null;
        storagePoolName = null;
        storagePool = null;
        userName = null;
        selectedUser = null;
        taskDescription = null;
        scheduledTask = null;
        clusterName = null;
        clusterNode = null;
        mysqlInstanceName = null;
        mysqlInstance = null;
    }



    @Override
    protected void initRequest( WebRequest rn)
            throws WebException, InvalidUserException
    {
        // Delegates unchanged, so user checks and context setup are exactly those of the base
        // class.
        super.initRequest( rn);

    }


    @Override
    public String getTaskName(){
        return taskName;
    }

    @Override
    public void setTaskName(String taskName){
        this.taskName = taskName;

    }

    @Override
    public String getDestination() {
        return destination;
    }

    @Override
    public void setDestination(String destination) {
        this.destination = destination;
    }

    @Override
    public String getBackupPath() {
        return backupPath;
    }

    @Override
    public void setBackupPath(String backupPath)
    {
        this.backupPath = backupPath;
    }


    @Override
    public Host getHost() {
        return host;
    }

    @Override
    public void setHost(Host host) {
        this.host = host;
    }

    @Override
    public String getHostAddress() {
        return hostAddress;
    }

    @Override
    public void setHostAddress(String hostAddress) {
        this.hostAddress = hostAddress;
    }

    @Override
    public Incremental getIncremental() {
        return incremental;
    }

    @Override
    public void setIncremental(Incremental incremental) {
        this.incremental = incremental;
    }

    @Override
    public long getStartTime() {
        return startTime;
    }

    @Override
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public Partition getPartition() {
        return partition;
    }

    @Override
    public void setPartition(Partition partition) {
        this.partition = partition;
    }

    @Override
    public Disk getDisk() {
        return disk;
    }

    @Override
    public void setDisk(Disk disk) {
        this.disk = disk;
    }

    @Override
    public BaseDevice getDevice() {
        return device;
    }

    @Override
    public void setDevice(BaseDevice device) {
        this.device = device;
    }

    @Override
    public Set getSet() {
        return set;
    }

    @Override
    public void setSet(Set set) {
        this.set = set;
    }

    @Override
    public long getMaxSize() {
        return maxSize;
    }

    @Override
    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public StorageDisk getStorageDisk() {
        return storageDisk;
    }

    @Override
    public String getStorageName() {
        return storageName;
    }

    @Override
    public void setStorageDisk(StorageDisk storageDisk) {
        this.storageDisk = storageDisk;
    }

    @Override
    public void setStorageName(String storageName) {
        this.storageName = storageName;
    }

    @Override
    public Volume getVolume() {
        return volume;
    }

    @Override
    public void setVolume(Volume volume) {
        this.volume = volume;
    }

    @Override
    public String getVolumeName() {
        return volumeName;
    }

    @Override
    public void setVolumeName(String volumeName) {
        this.volumeName = volumeName;
    }

    @Override
    public StoragePool getStoragePool() {
        return storagePool;
    }

    @Override
    public void setStoragePool(StoragePool storagePool) {
        this.storagePool = storagePool;
    }

    @Override
    public String getStoragePoolName() {
        return storagePoolName;
    }

    @Override
    public void setStoragePoolName(String storagePoolName) {
        this.storagePoolName = storagePoolName;
    }

    /**
     * The user selected on the screen, separate from the base field user, which initRequest fills
     * from the request.
     */
    @Override
    public User getSelectedUser() {
        return selectedUser;
    }

    @Override
    public void setSelectedUser(User selectedUser) {
        this.selectedUser = selectedUser;
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public ScheduledTask getScheduledTask() {
        return scheduledTask;
    }

    @Override
    public void setScheduledTask(ScheduledTask scheduledTask) {
        this.scheduledTask = scheduledTask;
    }

    @Override
    public String getTaskDescription() {
        return taskDescription;
    }

    @Override
    public void setTaskDescription(String taskDescription) {
        this.taskDescription = taskDescription;
    }


    @Override
    public ClusterNode getClusterNode() {
        return clusterNode;
    }

    @Override
    public void setClusterNode(ClusterNode clusterNode) {
        this.clusterNode = clusterNode;
    }

    @Override
    public String getClusterName() {
        return clusterName;
    }

    @Override
    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }


    /**
     * Each prepareStepN passes redirect through unchanged to the BackupFlags method with the same
     * number; webRequest is null until initRequest runs, so call these after it.
     */
    protected void prepareStep1(boolean redirect) {
        BackupFlags.prepareStep1(webRequest,this,redirect);
    }

    protected void prepareStep2(boolean redirect) {
        BackupFlags.prepareStep2(webRequest,this,redirect);
    }

    protected void prepareStep3(boolean redirect) {
        BackupFlags.prepareStep3(webRequest,this,redirect);
    }

    protected void prepareStep4(boolean redirect) {
        BackupFlags.prepareStep4(webRequest,this,redirect);
    }

    protected void prepareStep5(boolean redirect) {
        BackupFlags.prepareStep5(webRequest,this,redirect);
    }

    protected void prepareStep6(boolean redirect) {
        BackupFlags.prepareStep6(webRequest,this,redirect);
    }

    protected void prepareStep7(boolean redirect) {
        BackupFlags.prepareStep7(webRequest,this,redirect);
    }

    protected void prepareStep8(boolean redirect) {
        BackupFlags.prepareStep8(webRequest,this,redirect);
    }

    protected void prepareStep9(boolean redirect) {
        BackupFlags.prepareStep9(webRequest, this, redirect);
    }

    protected void prepareStep10(boolean redirect) {
        BackupFlags.prepareStep10(webRequest, this, redirect);
    }

    protected void prepareStep11(boolean redirect) {
        BackupFlags.prepareStep11(webRequest, this, redirect);
    }

    protected void prepareStep12(boolean redirect) {
        BackupFlags.prepareStep12(webRequest, this, redirect);
    }

    protected void prepareStep13(boolean redirect) {
        BackupFlags.prepareStep13(webRequest, this, redirect);
    }

    protected void prepareStep14(boolean redirect) {
        BackupFlags.prepareStep14(webRequest, this, redirect);
    }

    /**
     * Each runStepN forwards to the BackupActions method with the same number and lets its
     * WebException or WebDisplayErrorException reach the caller.
     */
    protected void runStep1() throws WebException, WebDisplayErrorException {
        BackupActions.runStep1(webRequest,this);
    }

    protected void runStep2() throws WebException, WebDisplayErrorException {
        BackupActions.runStep2(webRequest,this);
    }

    protected void runStep3() throws WebException, WebDisplayErrorException {
        BackupActions.runStep3(webRequest,this);
    }

    protected void runStep4() throws WebException, WebDisplayErrorException {
        BackupActions.runStep4(webRequest,this);
    }

    protected void runStep5() throws WebException, WebDisplayErrorException {
        BackupActions.runStep5(webRequest,this);
    }

    protected void runStep6() throws WebException, WebDisplayErrorException {
        BackupActions.runStep6(webRequest,this);
    }

    protected void runStep7() throws WebException, WebDisplayErrorException {
        BackupActions.runStep7(webRequest,this);
    }

    protected void runStep8() throws WebException, WebDisplayErrorException {
        BackupActions.runStep8(webRequest,this);
    }

    protected void runStep9() throws WebException, WebDisplayErrorException {
        BackupActions.runStep9(webRequest,this);
    }

    protected void runStep10() throws WebException, WebDisplayErrorException {
        BackupActions.runStep10(webRequest, this);
    }

    protected void runStep11() throws WebException, WebDisplayErrorException {
        BackupActions.runStep11(webRequest, this);
    }

    protected void runStep12() throws WebException, WebDisplayErrorException {
        BackupActions.runStep12(webRequest, this);
    }

    protected void runStep13() throws WebException, WebDisplayErrorException {
        BackupActions.runStep13(webRequest, this);
    }

    @Override
    public MYSQLIncremental getMysqlIncremental() {
        return mysqlIncremental;
    }

    @Override
    public void setMysqlIncremental(MYSQLIncremental mysqlIncremental) {
        this.mysqlIncremental = mysqlIncremental;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }

    @Override
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public MYSQLInstance getMysqlInstance() {
        return mysqlInstance;
    }

    @Override
    public void setMysqlInstance(MYSQLInstance mysqlInstance) {
        this.mysqlInstance = mysqlInstance;
    }

    @Override
    public String getMysqlInstanceName() {
        return mysqlInstanceName;
    }

    @Override
    public void setMysqlInstanceName(String mysqlInstanceName) {
        this.mysqlInstanceName = mysqlInstanceName;
    }

    /**
     * Follows the same forwarding pattern as runStep1 to runStep13.
     */
    protected void runStep14() throws WebException, WebDisplayErrorException {
        BackupActions.runStep14(webRequest,this);
    }

    /**
     * When this server is neither cluster manager nor member, returns a new WorkerServerClientImpl
     * without any lookup. Otherwise a clusterNode that is already set is used as is. If none is
     * set, the node comes from the first of these that has one: the host's volume's storage pool,
     * storageDisk, then storagePool. For example, with host null and a storageDisk that has a
     * node, that node is used. The node found is kept in the field for later calls.
     */
    private WorkerServerClient findWorkerServerClient() throws WebException {
        WorkerServerClient workerServerClient = null;
        if(BUServer.isClusterManager() || BUServer.isClusterMember()){
            // the first known owner of a cluster node wins; otherwise resolve it from the cluster name
            if(clusterNode == null){
                // The host branch is tried first, so a node reached through the host wins over
                // storageDisk and storagePool.
                if(host != null && host.getVolume().getStoragePool().getClusterNode() != null){
                    clusterNode = host.getVolume().getStoragePool().getClusterNode();
                }
                else if(storageDisk != null && storageDisk.getClusterNode() != null){
                    clusterNode = storageDisk.getClusterNode();
                }

                else if(storagePool != null && storagePool.getClusterNode() != null){
                    clusterNode = storagePool.getClusterNode();
                }
                else {
                    // Step 13 is prepared even when clusterName stays null; it is run only when
                    // clusterName is set afterwards.
                    prepareStep13(false);
                    if(clusterName != null){
                        try {
                            // A display error from step 13 is caught; whether a node is now
                            // available is decided only by the null check below.
                            runStep13();
                        }catch(WebDisplayErrorException e){
  
                        }
                    }

                }

            }
            if(clusterNode != null){
                // Put into the context before the client is fetched, so the context holds the node
                // even when getWorkerServerClient then throws.
                context.put(SERVER_TEXT[4],clusterNode);
                try {
                    workerServerClient = clusterNode.getWorkerServerClient();
                }catch(ServerException e){
                    // The formatted ServerException text goes into the message, and the exception
                    // is also kept as the cause.
                    String em = ExceptionFormatter.format(e);
                    throw new WebException(SERVER_TEXT[1] + ServerType.WORKER_SERVER + SERVER_TEXT[5] + em,e);
                }
            }else {
                // No node came from any source, so the lookup fails with a WebException naming the
                // worker server type.
                throw new WebException(SERVER_TEXT[1] + ServerType.WORKER_SERVER + SERVER_TEXT[3]);
            }
        }else {
            workerServerClient = new WorkerServerClientImpl();
        }


        return workerServerClient;
    }


    /**
     * Gets the client, then checks it with one echo test. Failures from findWorkerServerClient
     * propagate unchanged, and an echo ServerException becomes a WebException with its cause kept,
     * so callers only handle WebException. As a side effect, this call may set clusterNode and its
     * context entry.
     */
    protected WorkerServerClient connectWorkerServer()
            throws WebException{
        WorkerServerClient wsClient = null;

        wsClient = findWorkerServerClient();

        try {
            wsClient.echoTest(SERVER_TEXT[0]);
        }catch(ServerException e){
            throw new WebException(SERVER_TEXT[1] + ServerType.WORKER_SERVER + SERVER_TEXT[2],e);
        }
        // Reached only after a successful echo, so the returned client has answered at least once.
        return wsClient;
    }
}
