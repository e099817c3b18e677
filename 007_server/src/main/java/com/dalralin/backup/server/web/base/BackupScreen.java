/*
 * Extends the pooled screen base with per-request backup objects and values, reached through the
 * BackupScreenActions getters and setters. These include the host, disk, partition, device,
 * storage pool and disk, volume, set, schedule, user, cluster node, MySQL instance and
 * incremental, plus names, paths and offsets. The read*Param methods pass the request and this
 * screen to BackupFlags, and the load* methods pass them to BackupActions. getWorkerServerClient
 * finds a worker-server client, in cluster mode through a ClusterNode, and echo-tests it before
 * returning it. recycle resets every added field (objects to null, offsets and size to -1) after
 * the base class clears its own state.
 */
package com.dalralin.backup.server.web.base;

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
import com.dalralin.backup.server.web.screens.common.ScreenCounter;
import com.dalralin.backup.server.web.support.BackupActions;
import com.dalralin.backup.server.web.support.BackupFlags;
import com.dalralin.backup.server.web.support.BackupScreenActions;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;

public abstract class BackupScreen extends AbstractWebScreen implements
		BackupScreenActions {

	/**
	 * -1 marks an unset offset or size; recycle restores it, while object and name fields go back
	 * to null.
	 */
	protected long startOffset = -1;
	protected long lastSize = -1;
	protected Incremental incremental = null;
	protected MYSQLIncremental mysqlIncremental = null;
	protected String restorePath = null;
	protected String sourcePath = null;
	protected String backupName = null;
	protected long endOffset = -1;
	protected Set set = null;
	protected Partition partition = null;
	protected Disk disk = null;
	protected BaseDevice device = null;
	protected Host host = null;
	protected String hostName = null;
	protected String storagePath = null;
	protected String volumeName = null;
	protected String poolName = null;
	protected String userName = null;
	protected String scheduleName = null;
	protected String clusterName = null;
	protected String mysqlName = null;
	protected StorageDisk storageDisk = null;
	protected Volume volume = null;
	protected StoragePool storagePool = null;
	/**
	 * The user picked through the request, kept apart from the inherited user field that holds the
	 * logged-in user.
	 */
	protected User selectedUser = null;
	protected ScheduledTask scheduledTask = null;
	protected ClusterNode clusterNode = null;
	protected MYSQLInstance mysqlInstance = null;
	/**
	 * Set once by the static block below, from the first string that block produces.
	 */
	public static final String KEY;

	/**
	 * Reads the shared static debugFlag and inverts it whenever ScreenCounter.count is not zero,
	 * so constructing one screen changes the flag for all screens.
	 */
	public BackupScreen() {
		boolean flag = debugFlag;
		if (ScreenCounter.count != 0)
			debugFlag = !flag;
	}

	@Override
	public void recycle() throws Exception {
		// The flag is read at entry, and ScreenCounter.count is increased after clearing only when
		// it was true.
		boolean flag = debugFlag;
		// Base request state is cleared first, then the fields this class adds.
		super.recycle();
		startOffset = -1;
		lastSize = -1;
		incremental = null;
		mysqlIncremental = null;
		restorePath = null;
		sourcePath = null;
		backupName = null;
		set = null;
		endOffset = -1;
		partition = null;
		disk = null;
		device = null;
		host = null;
		hostName = null;
		storageDisk = null;
		storagePath = null;
		volumeName = null;
		volume = null;
		poolName = null;
		storagePool = null;
		userName = null;
		selectedUser = null;
		scheduleName = null;
		scheduledTask = null;
		clusterName = null;
		clusterNode = null;
		mysqlName = null;
		mysqlInstance = null;
		if (flag)
			ScreenCounter.count++;
	}

	@Override
	protected void initialize(WebRequest _request) throws WebException,
			InvalidUserException {
		// Adds no setup of its own; the backup fields stay unset until read*Param or load* calls
		// fill them.
		super.initialize(_request);
	}

	/**
	 * Each accessor below stores or returns its field as it is, with no checks.
	 */
	@Override
	public String getRestorePath() {
		return restorePath;
	}

	@Override
	public void setRestorePath(String s) {
		restorePath = s;
	}

	@Override
	public String getSourcePath() {
		return sourcePath;
	}

	@Override
	public void setSourcePath(String s) {
		sourcePath = s;
	}

	@Override
	public String getBackupName() {
		return backupName;
	}

	@Override
	public void setBackupName(String s) {
		backupName = s;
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
	public Host getHost() {
		return host;
	}

	@Override
	public void setHost(Host host) {
		this.host = host;
	}

	@Override
	public String getHostName() {
		return hostName;
	}

	@Override
	public void setHostName(String hostName) {
		this.hostName = hostName;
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
	public long getStartOffset() {
		return startOffset;
	}

	@Override
	public void setStartOffset(long startOffset) {
		this.startOffset = startOffset;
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
	public Set getSet() {
		return set;
	}

	@Override
	public void setSet(Set set) {
		this.set = set;
	}

	@Override
	public long getEndOffset() {
		return endOffset;
	}

	@Override
	public void setEndOffset(long endOffset) {
		this.endOffset = endOffset;
	}

	@Override
	public StorageDisk getStorageDisk() {
		return storageDisk;
	}

	@Override
	public String getStoragePath() {
		return storagePath;
	}

	@Override
	public void setStorageDisk(StorageDisk storageDisk) {
		this.storageDisk = storageDisk;
	}

	@Override
	public void setStoragePath(String storagePath) {
		this.storagePath = storagePath;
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
	public String getPoolName() {
		return poolName;
	}

	@Override
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	/**
	 * Returns selectedUser, the chosen user, not the inherited user field that initialize set to
	 * the requester.
	 */
	@Override
	public User getUser() {
		return selectedUser;
	}

	@Override
	public void setUser(User user) {
		this.selectedUser = user;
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
	public String getScheduleName() {
		return scheduleName;
	}

	@Override
	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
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

	@Override
	public MYSQLIncremental getMysqlIncremental() {
		return mysqlIncremental;
	}

	@Override
	public void setMysqlIncremental(MYSQLIncremental mysqlIncremental) {
		this.mysqlIncremental = mysqlIncremental;
	}

	@Override
	public long getLastSize() {
		return lastSize;
	}

	@Override
	public void setLastSize(long lastSize) {
		this.lastSize = lastSize;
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
	public String getMysqlName() {
		return mysqlName;
	}

	@Override
	public void setMysqlName(String mysqlName) {
		this.mysqlName = mysqlName;
	}

	/**
	 * The request and this screen go to BackupFlags, with flag passed through unchanged; the same
	 * pattern holds for every read*Param method below.
	 */
	protected void readHostParam(boolean flag) {
		BackupFlags.readHost(request, this, flag);
	}

	protected void readIncrementalParam(boolean flag) {
		BackupFlags.readIncremental(request, this, flag);
	}

	protected void readMysqlIncrementalParam(boolean flag) {
		BackupFlags.readMysqlIncremental(request, this, flag);
	}

	protected void readMysqlInstanceParam(boolean flag) {
		BackupFlags.readMysqlInstance(request, this, flag);
	}

	protected void readPartitionParam(boolean flag) {
		BackupFlags.readPartition(request, this, flag);
	}

	protected void readDiskParam(boolean flag) {
		BackupFlags.readDisk(request, this, flag);
	}

	protected void readDeviceParam(boolean flag) {
		BackupFlags.readDevice(request, this, flag);
	}

	protected void readStorageDiskParam(boolean flag) {
		BackupFlags.readStorageDisk(request, this, flag);
	}

	protected void readVolumeParam(boolean flag) {
		BackupFlags.readVolume(request, this, flag);
	}

	protected void readStoragePoolParam(boolean flag) {
		BackupFlags.readStoragePool(request, this, flag);
	}

	protected void readUserParam(boolean flag) {
		BackupFlags.readUser(request, this, flag);
	}

	protected void readScheduledTaskParam(boolean flag) {
		BackupFlags.readScheduledTask(request, this, flag);
	}

	protected void readClusterNodeParam(boolean flag) {
		BackupFlags.readClusterNode(request, this, flag);
	}

	protected void readSetParam(boolean flag) {
		BackupFlags.readSet(request, this, flag);
	}

	/**
	 * The request and this screen go to BackupActions; a WebDisplayErrorException thrown there
	 * reaches the caller, and lookupWorkerServerClient catches it only for loadClusterNode.
	 */
	protected void loadHost() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadHost(request, this);
	}

	protected void loadIncremental() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadIncremental(request, this);
	}

	protected void loadMysqlIncremental() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadMysqlIncremental(request, this);
	}

	protected void loadMysqlInstance() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadMysqlInstance(request, this);
	}

	protected void loadPartition() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadPartition(request, this);
	}

	protected void loadDisk() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadDisk(request, this);
	}

	protected void loadDevice() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadDevice(request, this);
	}

	protected void loadStorageDisk() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadStorageDisk(request, this);
	}

	protected void loadVolume() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadVolume(request, this);
	}

	protected void loadStoragePool() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadStoragePool(request, this);
	}

	protected void loadUser() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadUser(request, this);
	}

	protected void loadScheduledTask() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadScheduledTask(request, this);
	}

	protected void loadClusterNode() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadClusterNode(request, this);
	}

	protected void loadSet() throws WebException,
			WebDisplayErrorException {
		BackupActions.loadSet(request, this);
	}

	/**
	 * Obtains a client through lookupWorkerServerClient, then calls echoTest with stringTable[5].
	 * A ServerException from the echo becomes a WebException that keeps the cause, so a caller
	 * only gets a client whose echo test completed.
	 */
	protected com.dalralin.backup.server.cluster.client.WorkerServerClient getWorkerServerClient()
			throws WebException {
		WorkerServerClient client = lookupWorkerServerClient();
		try {
			client.echoTest(stringTable[5]);
		} catch (ServerException e) {
			throw new WebException(stringTable[1] + ServerType.WORKER_SERVER
					+ stringTable[4], e);
		}
		return client;
	}

	/**
	 * Outside cluster-manager and cluster-enabled mode, returns a new WorkerServerClientImpl and
	 * leaves clusterNode alone. In cluster mode a clusterNode that is already set is used as it
	 * is. Otherwise the first non-null node is taken from, in order, the host's volume's storage
	 * pool, the storage disk, the storage pool, and finally a cluster name read from the request.
	 */
	private com.dalralin.backup.server.cluster.client.WorkerServerClient lookupWorkerServerClient()
			throws WebException {
		if (BUServer.isClusterManager() || BUServer.isClusterEnabled()) {
			if (clusterNode == null) {
				// For a set host this chain reads getVolume() and getStoragePool() without null
				// checks, so a host lacking either throws NullPointerException.
				if (host != null
						&& host.getVolume().getStoragePool().getClusterNode() != null) {
					clusterNode = host.getVolume().getStoragePool()
							.getClusterNode();
				} else if (storageDisk != null
						&& storageDisk.getClusterNode() != null) {
					clusterNode = storageDisk.getClusterNode();
				} else if (storagePool != null
						&& storagePool.getClusterNode() != null) {

					clusterNode = storagePool.getClusterNode();
				} else {
					// The name is read first, and loadClusterNode runs only if a cluster name came
					// back.
					readClusterNodeParam(false);
					if (clusterName != null) {
						try {
							// A lookup failure is dropped here; clusterNode stays null and the
							// else branch below throws the WebException.
							loadClusterNode();
						} catch (WebDisplayErrorException ex) {
							// a node that cannot be found is reported below
						}
					}
				}
			}
			if (clusterNode != null) {
				// The node goes into the Velocity context under stringTable[0] before it is asked
				// for a client.
				velocityContext.put(stringTable[0], clusterNode);
				try {
					return clusterNode.getWorkerServerClient();
				} catch (ServerException e) {
					// A null message becomes the empty string so it can be appended to the error
					// text.
					String msg = e.getMessage();
					if (msg == null) {
						msg = "";
					}
					throw new WebException(stringTable[1]
							+ ServerType.WORKER_SERVER + stringTable[3] + msg,
							e);
				}
			} else {
				throw new WebException(stringTable[1]
						+ ServerType.WORKER_SERVER + stringTable[2]);
			}
		} else {
			// Each call in this mode builds a new client.
			return new WorkerServerClientImpl();
		}
	}

	static public int activeCount = 0;

	static private final String[] stringTable;

	static {
		String t = "";
		String[] temp = new String[6];
		String keyValue = null;
		char[] data;
		int limit;
		int offset;
		int key;
		// Starting at 5 sends the first pass to keyValue, then -1 sends the next to the default
		// branch for slot 0, and later passes fill slots 1 to 5; the loop ends after slot 5.
		int flag = 5;
		while (true) {
			data = t.toCharArray();
			limit = data.length;
			offset = 0;
			// each character is XOR-ed with a key cycling over five values
			do {
				switch (offset % 5) {
				case 0: key = 126; break;
				case 1: key = 62; break;
				case 2: key = 67; break;
				case 3: key = 28; break;
				default: key = 30; break;
				}
				data[offset] = (char) (data[offset] ^ key);
				offset++;
			} while (limit > offset);
			String s = new String(data).intern();
			switch (flag) {
			case 0: temp[1] = s; flag = 1; t = ""; continue;
			case 1: temp[2] = s; flag = 2; t = ""; continue;
			case 2: temp[3] = s; flag = 3; t = ""; continue;
			case 3: temp[4] = s; flag = 4; t = ""; continue;
			case 4: temp[5] = s; break;
			case 5: keyValue = s; flag = -1; t = ""; continue;
			default: temp[0] = s; flag = 0; t = ""; continue;
			}
			break;
		}
		// KEY and stringTable are assigned only after the loop has filled keyValue and all six
		// slots.
		KEY = keyValue;
		stringTable = temp;
	}
}
