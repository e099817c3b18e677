/*
 * Holds, for one request, the items an item screen works with (recovery points, hosts, disks,
 * storage, users, scheduled tasks, cluster nodes, MySQL instances), on top of the request state
 * kept by AbstractScreen. Most items come as a pair: a name or id field and a field for the
 * resolved object. Each loadX and resolveX method passes this object and the page context to
 * PageDataLoader or PageDataResolver, which can work through the getters and setters below.
 * recycle puts every item field back to its default so a pooled instance can serve another
 * request. connectWorkerServer chooses a worker-server client (from the cluster node tied to the
 * loaded items when clustering is on, else a local one) and checks it with an echo call before
 * returning it.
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
import com.dalralin.backup.server.web.ScreenContext;
import com.dalralin.backup.server.web.ServerScreen;
import com.dalralin.backup.server.web.pagedata.PageData;
import com.dalralin.backup.server.web.pagedata.PageDataLoader;
import com.dalralin.backup.server.web.pagedata.PageDataResolver;
import com.dalralin.util.ExceptionUtil;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;

public abstract class AbstractItemScreen extends AbstractScreen implements PageData, ServerScreen {

	/**
	 * Message fragments and template keys used by this class, filled once by the static block
	 * below and read by index in the worker-server methods.
	 */
	private static final String[] strings;

	static {
		// strings are stored XOR-encoded and decoded once at class load
		String[] encoded = { "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Reverses the stored form: each character is XORed with one of five keys, picked by its index
	 * modulo 5, so the key sequence repeats every five characters. The output is as long as the
	 * input, and an empty input gives an empty output. The result is interned so equal texts share
	 * one instance.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 67;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 51;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 8;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * -1 means no recovery point id has been set; recycle puts this value back.
	 */
	protected long recoveryPointId = -1;
	protected long incrementalId = -1;
	protected Incremental incremental = null;
	protected MYSQLIncremental mysqlIncremental = null;
	protected String agentName = null;
	protected String agentVersion = null;
	protected String agentPath = null;
	/**
	 * -1 means the size is unknown; recycle restores it.
	 */
	protected long sizeBytes = -1;
	/**
	 * Set is the backup-set type from the om package, not java.util.Set.
	 */
	protected Set backupSet = null;
	protected Partition partition = null;
	protected Disk disk = null;
	protected BaseDevice device = null;
	protected Host host = null;
	protected String hostAddress = null;
	protected String storageDiskName = null;
	protected StorageDisk storageDisk = null;
	protected String volumeName = null;
	protected Volume volume = null;
	protected String storagePoolName = null;
	protected StoragePool storagePool = null;
	protected String userName = null;
	/**
	 * Kept apart from the inherited user field, which holds the logged-in user; getUser and
	 * setUser in this class read and write this field.
	 */
	protected User selectedUser = null;
	protected String scheduledTaskName = null;
	protected ScheduledTask scheduledTask = null;
	protected String clusterNodeName = null;
	protected ClusterNode clusterNode = null;
	protected String mysqlInstanceName = null;
	protected MYSQLInstance mysqlInstance = null;

	public static int itemInstanceCount = 0;

	public AbstractItemScreen() {
		if (itemInstanceCount != 0)
			instanceCount++;
	}

	/**
	 * super.recycle runs first so the base request state is cleared too. Then every item field
	 * goes back to its default (-1 for the ids and the size, null for the rest), so a reused
	 * instance carries nothing over from the last request.
	 */
	public void recycle() throws Exception {
		int count = itemInstanceCount;
		super.recycle();
		this.recoveryPointId = -1;
		this.incrementalId = -1;
		this.incremental = null;
		this.mysqlIncremental = null;
		this.agentName = null;
		this.agentVersion = null;
		this.agentPath = null;
		this.backupSet = null;
		this.sizeBytes = -1;
		this.partition = null;
		this.disk = null;
		this.device = null;
		this.host = null;
		this.hostAddress = null;
		this.storageDisk = null;
		this.storageDiskName = null;
		this.volumeName = null;
		this.volume = null;
		this.storagePoolName = null;
		this.storagePool = null;
		this.userName = null;
		this.selectedUser = null;
		this.scheduledTaskName = null;
		this.scheduledTask = null;
		this.clusterNodeName = null;
		this.clusterNode = null;
		this.mysqlInstanceName = null;
		this.mysqlInstance = null;
		if (instanceCount != 0)
			itemInstanceCount = count + 1;
	}

	/**
	 * Adds no steps of its own; the user checks and template setup all happen in
	 * AbstractScreen.initialize.
	 */
	protected void initialize(ScreenContext pageContext) throws WebException, InvalidUserException {
		super.initialize(pageContext);
	}

	public String getAgentName() {
		return this.agentName;
	}

	public void setAgentName(String agentName) {
		this.agentName = agentName;
	}

	public String getAgentVersion() {
		return this.agentVersion;
	}

	public void setAgentVersion(String agentVersion) {
		this.agentVersion = agentVersion;
	}

	public String getAgentPath() {
		return this.agentPath;
	}

	public void setAgentPath(String agentPath) {
		this.agentPath = agentPath;
	}

	public Host getHost() {
		return this.host;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public String getHostAddress() {
		return this.hostAddress;
	}

	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	public Incremental getIncremental() {
		return this.incremental;
	}

	public void setIncremental(Incremental recoveryPoint) {
		this.incremental = recoveryPoint;
	}

	public long getRecoveryPointId() {
		return this.recoveryPointId;
	}

	public void setRecoveryPointId(long recoveryPointId) {
		this.recoveryPointId = recoveryPointId;
	}

	public Partition getPartition() {
		return this.partition;
	}

	public void setPartition(Partition partition) {
		this.partition = partition;
	}

	public Disk getDisk() {
		return this.disk;
	}

	public void setDisk(Disk disk) {
		this.disk = disk;
	}

	public BaseDevice getDevice() {
		return this.device;
	}

	public void setDevice(BaseDevice device) {
		this.device = device;
	}

	public Set getBackupSet() {
		return this.backupSet;
	}

	public void setBackupSet(Set backupSet) {
		this.backupSet = backupSet;
	}

	public long getSizeBytes() {
		return this.sizeBytes;
	}

	public void setSizeBytes(long sizeBytes) {
		this.sizeBytes = sizeBytes;
	}

	public StorageDisk getStorageDisk() {
		return this.storageDisk;
	}

	public String getStorageDiskName() {
		return this.storageDiskName;
	}

	public void setStorageDisk(StorageDisk storageDisk) {
		this.storageDisk = storageDisk;
	}

	public void setStorageDiskName(String storageDiskName) {
		this.storageDiskName = storageDiskName;
	}

	public Volume getVolume() {
		return this.volume;
	}

	public void setVolume(Volume volume) {
		this.volume = volume;
	}

	public String getVolumeName() {
		return this.volumeName;
	}

	public void setVolumeName(String volumeName) {
		this.volumeName = volumeName;
	}

	public StoragePool getStoragePool() {
		return this.storagePool;
	}

	public void setStoragePool(StoragePool storagePool) {
		this.storagePool = storagePool;
	}

	public String getStoragePoolName() {
		return this.storagePoolName;
	}

	public void setStoragePoolName(String storagePoolName) {
		this.storagePoolName = storagePoolName;
	}

	public User getUser() {
		return this.selectedUser;
	}

	public void setUser(User user) {
		this.selectedUser = user;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public ScheduledTask getScheduledTask() {
		return this.scheduledTask;
	}

	public void setScheduledTask(ScheduledTask scheduledTask) {
		this.scheduledTask = scheduledTask;
	}

	public String getScheduledTaskName() {
		return this.scheduledTaskName;
	}

	public void setScheduledTaskName(String scheduledTaskName) {
		this.scheduledTaskName = scheduledTaskName;
	}

	public ClusterNode getClusterNode() {
		return this.clusterNode;
	}

	public void setClusterNode(ClusterNode clusterNode) {
		this.clusterNode = clusterNode;
	}

	public String getClusterNodeName() {
		return this.clusterNodeName;
	}

	public void setClusterNodeName(String clusterNodeName) {
		this.clusterNodeName = clusterNodeName;
	}

	/**
	 * The flag is passed to PageDataLoader as it is; what it controls is decided there.
	 */
	protected void loadAgent(boolean value) {
		PageDataLoader.loadAgent(this.pageContext, this, value);
	}

	protected void loadHost(boolean value) {
		PageDataLoader.loadHost(this.pageContext, this, value);
	}

	protected void loadIncremental(boolean value) {
		PageDataLoader.loadIncremental(this.pageContext, this, value);
	}

	protected void loadPartition(boolean value) {
		PageDataLoader.loadPartition(this.pageContext, this, value);
	}

	protected void loadDisk(boolean value) {
		PageDataLoader.loadDisk(this.pageContext, this, value);
	}

	protected void loadDevice(boolean value) {
		PageDataLoader.loadDevice(this.pageContext, this, value);
	}

	protected void loadBackupSet(boolean value) {
		PageDataLoader.loadBackupSet(this.pageContext, this, value);
	}

	protected void loadStorageDisk(boolean value) {
		PageDataLoader.loadStorageDisk(this.pageContext, this, value);
	}

	protected void loadVolume(boolean value) {
		PageDataLoader.loadVolume(this.pageContext, this, value);
	}

	protected void loadStoragePool(boolean value) {
		PageDataLoader.loadStoragePool(this.pageContext, this, value);
	}

	protected void loadUser(boolean value) {
		PageDataLoader.loadUser(this.pageContext, this, value);
	}

	protected void loadScheduledTask(boolean value) {
		PageDataLoader.loadScheduledTask(this.pageContext, this, value);
	}

	protected void loadClusterNode(boolean value) {
		PageDataLoader.loadClusterNode(this.pageContext, this, value);
	}

	protected void loadMysqlInstance(boolean value) {
		PageDataLoader.loadMysqlInstance(this.pageContext, this, value);
	}

	/**
	 * Like the other resolve methods, this may throw WebDisplayErrorException;
	 * resolveWorkerServerClient catches that for the cluster-node case.
	 */
	protected void resolveAgent() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveAgent(this.pageContext, this);
	}

	protected void resolveHost() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveHost(this.pageContext, this);
	}

	protected void resolveIncremental() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveIncremental(this.pageContext, this);
	}

	protected void resolvePartition() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolvePartition(this.pageContext, this);
	}

	protected void resolveDisk() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveDisk(this.pageContext, this);
	}

	protected void resolveDevice() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveDevice(this.pageContext, this);
	}

	protected void resolveBackupSet() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveBackupSet(this.pageContext, this);
	}

	protected void resolveStorageDisk() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveStorageDisk(this.pageContext, this);
	}

	protected void resolveVolume() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveVolume(this.pageContext, this);
	}

	protected void resolveStoragePool() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveStoragePool(this.pageContext, this);
	}

	protected void resolveUser() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveUser(this.pageContext, this);
	}

	protected void resolveScheduledTask() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveScheduledTask(this.pageContext, this);
	}

	protected void resolveClusterNode() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveClusterNode(this.pageContext, this);
	}

	public MYSQLIncremental getMysqlIncremental() {
		return mysqlIncremental;
	}

	public void setMysqlIncremental(MYSQLIncremental mysqlRecoveryPoint) {
		this.mysqlIncremental = mysqlRecoveryPoint;
	}

	public long getIncrementalId() {
		return incrementalId;
	}

	public void setIncrementalId(long recoveryPointId) {
		this.incrementalId = recoveryPointId;
	}

	public MYSQLInstance getMysqlInstance() {
		return mysqlInstance;
	}

	public void setMysqlInstance(MYSQLInstance mysqlInstance) {
		this.mysqlInstance = mysqlInstance;
	}

	public String getMysqlInstanceName() {
		return mysqlInstanceName;
	}

	public void setMysqlInstanceName(String mysqlInstanceName) {
		this.mysqlInstanceName = mysqlInstanceName;
	}

	protected void resolveMysqlInstance() throws WebException, WebDisplayErrorException {
		PageDataResolver.resolveMysqlInstance(this.pageContext, this);
	}

	/**
	 * Gets a client and makes one echo round trip before handing it back. A ServerException from
	 * the echo becomes a WebException whose message names the worker server type, so callers only
	 * get a client that answered.
	 */
	protected WorkerServerClient connectWorkerServer() throws WebException {
		WorkerServerClient client = null;
		client = resolveWorkerServerClient();
		try {
			client.echoTest(strings[4]);
		} catch (ServerException e) {
			throw new WebException(strings[0] + ServerType.WORKER_SERVER + strings[5], e);
		}
		return client;
	}

	/**
	 * The cluster path runs when this server is cluster master or clustering is enabled. A node
	 * that is already set is used as it is. Otherwise the node comes from the first match in this
	 * order: the host's volume's storage pool, the storage disk, the storage pool, and finally a
	 * node name read from the request and resolved. For example, with no host and a storage disk
	 * that has node N, N is chosen and the storage pool is never checked.
	 */
	private WorkerServerClient resolveWorkerServerClient() throws WebException {
		WorkerServerClient client = null;
		if ((BUServer.isClusterMaster()) || (BUServer.isClusterEnabled())) {
			if (this.clusterNode == null) {
				// A set host wins even if a storage disk or storage pool is also loaded.
				if ((this.host != null) && (this.host.getVolume().getStoragePool().getClusterNode() != null)) {
					this.clusterNode = this.host.getVolume().getStoragePool().getClusterNode();
				} else if ((this.storageDisk != null) && (this.storageDisk.getClusterNode() != null)) {
					this.clusterNode = this.storageDisk.getClusterNode();
				} else if ((this.storagePool != null) && (this.storagePool.getClusterNode() != null)) {
					this.clusterNode = this.storagePool.getClusterNode();
				} else {
					// The node name is only resolved when the loader found one, so a request
					// without it falls through to the null check below.
					loadClusterNode(false);
					if (this.clusterNodeName != null) {
						try {
							resolveClusterNode();
						} catch (WebDisplayErrorException ignored) {
							// an unresolved node is reported below
						}
					}
				}
			}
			// Reached when no item led to a node and none could be resolved by name.
			if (this.clusterNode == null) {
				throw new WebException(strings[0] + ServerType.WORKER_SERVER + strings[3]);
			}
			// The chosen node is put into the template context so the page can show which node
			// served the request.
			this.velocityContext.put(strings[1], this.clusterNode);
			try {
				// Getting the client can fail on the node side. That ServerException is rethrown
				// as a WebException whose text ends with the message from ExceptionUtil.
				client = this.clusterNode.getWorkerServerClient();
			} catch (ServerException e) {
				String error = ExceptionUtil.getMessage(e);
				throw new WebException(strings[0] + ServerType.WORKER_SERVER + strings[2] + error, e);
			}
		} else {
			// Without clustering no node is needed, and clusterNode is left as it was.
			client = new WorkerServerClientImpl();
		}
		return client;
	}
}
