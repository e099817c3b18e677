/*
 * Adds to the page base the backup-server objects a page may work on, exposed through the PageData
 * getters and setters. The read helpers hand the request and this page to ParameterReader, and the
 * load helpers hand them to ObjectLoader. Both kinds need initRequest to have set request first.
 * connectToWorkerServer obtains a worker server client and checks it with an echo call. In cluster
 * mode that client comes from a cluster node found through the host, storage disk, storage pool or
 * cluster name. recycle resets every field here on top of the base reset.
 */
package com.dalralin.backup.server.web.pages;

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
import com.dalralin.backup.server.web.data.ObjectLoader;
import com.dalralin.backup.server.web.data.PageData;
import com.dalralin.backup.server.web.data.ParameterReader;
import com.dalralin.backup.server.web.ScreenContext;
import com.dalralin.backup.server.web.screens.base.AbstractScreen;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;

public abstract class ServerObjectPage extends BaseWebPage implements PageData {
	/**
	 * Public text constant, set from the first entry of this class's decoded table.
	 */
	public static final String PAGE_TEXT;
	/**
	 * -1 marks an id or size that has not been set; the constructor defaults and recycle both use
	 * it.
	 */
	protected long backupId = -1L;
	protected long restoreId = -1L;
	protected Incremental incremental = null;
	protected MYSQLIncremental mysqlIncremental = null;
	protected String serverName = null;
	protected String clientName = null;
	protected String ipAddress = null;
	protected long storageSize = -1L;
	protected Set backupSet = null;
	protected Partition partition = null;
	protected Disk disk = null;
	protected BaseDevice device = null;
	protected Host host = null;
	protected String hostName = null;
	protected String storageDiskName = null;
	protected StorageDisk storageDisk = null;

	protected String volumeName = null;
	protected Volume volume = null;

	protected String storagePoolName = null;
	protected StoragePool storagePool = null;

	protected String userName = null;
	/**
	 * The user the page operates on, kept apart from the user field inherited from BaseWebPage,
	 * which holds the request's user.
	 */
	protected User selectedUser = null;

	protected String scheduleName = null;
	protected ScheduledTask scheduledTask = null;

	protected String clusterName = null;
	protected ClusterNode clusterNode = null;

	protected String mysqlInstanceName = null;
	protected MYSQLInstance mysqlInstance = null;

	public ServerObjectPage() {
		super();

		boolean typeIsNormal = reentryFlag;
		if (AbstractScreen.instanceCount != 0) {
			reentryFlag = (!typeIsNormal);
		}
	}

	@Override
	public void recycle() throws Exception {
		boolean typeIsNormal = reentryFlag;
		super.recycle();
		backupId = -1L;
		restoreId = -1L;
		incremental = null;
		mysqlIncremental = null;
		serverName = null;
		clientName = null;
		ipAddress = null;

		backupSet = null;
		storageSize = -1L;
		partition = null;
		disk = null;
		device = null;
		host = null;
		hostName = null;
		storageDisk = null;
		storageDiskName = null;
		volumeName = null;

		volume = null;
		storagePoolName = null;
		storagePool = null;
		userName = null;
		selectedUser = null;

		scheduleName = null;
		scheduledTask = null;

		clusterName = null;
		clusterNode = null;

		mysqlInstanceName = null;
		mysqlInstance = null;

		if (typeIsNormal) {
			int i = AbstractScreen.instanceCount;
			i++;
			AbstractScreen.instanceCount = i;
		}
	}

	@Override
	protected void initRequest(ScreenContext pcontext) throws WebException,
			InvalidUserException {
		// Only delegates, so the base user checks, context caching and setupPage run unchanged.
		super.initRequest(pcontext);
	}

	/**
	 * The accessors below satisfy PageData and only store or return their field; they do no
	 * validation or lookup.
	 */
	@Override
	public String getServerName() {
		return serverName;
	}

	@Override
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override
	public String getClientName() {
		return clientName;
	}

	@Override
	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	@Override
	public String getIpAddress() {
		return ipAddress;
	}

	@Override
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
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
	public long getBackupId() {
		return backupId;
	}

	@Override
	public void setBackupId(long backupId) {
		this.backupId = backupId;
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
	public Set getBackupSet() {
		return backupSet;
	}

	@Override
	public void setBackupSet(Set backupSet) {
		this.backupSet = backupSet;
	}

	@Override
	public long getStorageSize() {
		return storageSize;
	}

	@Override
	public void setStorageSize(long storageSize) {
		this.storageSize = storageSize;
	}

	@Override
	public StorageDisk getStorageDisk() {
		return storageDisk;
	}

	@Override
	public String getStorageDiskName() {
		return storageDiskName;
	}

	@Override
	public void setStorageDisk(StorageDisk storageDisk) {
		this.storageDisk = storageDisk;
	}

	@Override
	public void setStorageDiskName(String storageDiskName) {
		this.storageDiskName = storageDiskName;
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
	public long getRestoreId() {
		return restoreId;
	}

	@Override
	public void setRestoreId(long restoreId) {
		this.restoreId = restoreId;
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
	 * Each read helper passes the required flag to ParameterReader together with the request and
	 * this page as the PageData target. request must already have been set by initRequest.
	 */
	protected void readBackupId(boolean required) {
		ParameterReader.readBackupId(request, this, required);
	}

	protected void readRestoreId(boolean required) {
		ParameterReader.readRestoreId(request, this, required);
	}

	protected void readServerName(boolean required) {
		ParameterReader.readServerName(request, this, required);
	}

	protected void readClientName(boolean required) {
		ParameterReader.readClientName(request, this, required);
	}

	protected void readIpAddress(boolean required) {
		ParameterReader.readIpAddress(request, this, required);
	}

	protected void readStorageSize(boolean required) {
		ParameterReader.readStorageSize(request, this, required);
	}

	protected void readHostName(boolean required) {
		ParameterReader.readHostName(request, this, required);
	}

	protected void readStorageDiskName(boolean required) {
		ParameterReader.readStorageDiskName(request, this, required);
	}

	protected void readVolumeName(boolean required) {
		ParameterReader.readVolumeName(request, this, required);
	}

	protected void readStoragePoolName(boolean required) {
		ParameterReader.readStoragePoolName(request, this, required);
	}

	protected void readUserName(boolean required) {
		ParameterReader.readUserName(request, this, required);
	}

	protected void readScheduleName(boolean required) {
		ParameterReader.readScheduleName(request, this, required);
	}

	protected void readClusterName(boolean required) {
		ParameterReader.readClusterName(request, this, required);
	}

	protected void readMysqlInstanceName(boolean required) {
		ParameterReader.readMysqlInstanceName(request, this, required);
	}

	/**
	 * Each load helper hands the request and this page to ObjectLoader. A WebException or
	 * WebDisplayErrorException raised there reaches the caller unchanged.
	 */
	protected void loadIncremental() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadIncremental(request, this);
	}

	protected void loadMysqlIncremental() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadMysqlIncremental(request, this);
	}

	protected void loadBackupSet() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadBackupSet(request, this);
	}

	protected void loadPartition() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadPartition(request, this);
	}

	protected void loadDisk() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadDisk(request, this);
	}

	protected void loadDevice() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadDevice(request, this);
	}

	protected void loadHost() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadHost(request, this);
	}

	protected void loadStorageDisk() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadStorageDisk(request, this);
	}

	protected void loadVolume() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadVolume(request, this);
	}

	protected void loadStoragePool() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadStoragePool(request, this);
	}

	protected void loadUser() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadUser(request, this);
	}

	protected void loadScheduledTask() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadScheduledTask(request, this);
	}

	protected void loadClusterNode() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadClusterNode(request, this);
	}

	protected void loadMysqlInstance() throws WebException, WebDisplayErrorException {
		ObjectLoader.loadMysqlInstance(request, this);
	}

	/**
	 * Returns a client only after an echo round trip on it succeeds. A ServerException from the
	 * echo becomes a WebException whose text names ServerType.WORKER_SERVER and keeps the cause.
	 */
	protected WorkerServerClient connectToWorkerServer() throws WebException {
		WorkerServerClient wsc = null;
		wsc = createWorkerServerClient();
		try {
			// strings[0] here is the second decoded entry, because this class's table starts after
			// PAGE_TEXT.
			wsc.echoTest(strings[0]);
		} catch (ServerException e) {
			throw new WebException(strings[2]
					+ ServerType.WORKER_SERVER + strings[1],

			e);
		}
		return wsc;
	}

	/**
	 * In cluster mode or on a cluster manager the client comes from a ClusterNode. Otherwise a new
	 * WorkerServerClientImpl is built with no node lookup.
	 */
	private WorkerServerClient createWorkerServerClient() throws WebException {
		boolean typeIsNormal = reentryFlag;
		WorkerServerClient wsc;
		if ((BUServer.isClusterMode())
				|| (BUServer.isClusterManager())) {
			// find the cluster node from the host, storage disk or pool, else by cluster name
			findNode: if (clusterNode == null) {
				// The host's node is reached through its volume and that volume's storage pool.
				if ((host != null)
						&& (host.getVolume().getStoragePool()
								.getClusterNode() != null)) {
					clusterNode = host.getVolume()
							.getStoragePool().getClusterNode();
					if (!typeIsNormal) {
						break findNode;
					}
				}
				if ((storageDisk != null)
						&& (storageDisk.getClusterNode() != null)) {
					clusterNode = storageDisk
							.getClusterNode();
					if (!typeIsNormal) {
						break findNode;
					}
				}
				if ((storagePool != null)
						&& (storagePool.getClusterNode() != null)) {
					clusterNode = storagePool.getClusterNode();
					if (!typeIsNormal) {
						break findNode;
					}
				}
				// The name is optional here, so a missing parameter leaves clusterName null and
				// the load is skipped.
				readClusterName(false);
				if (clusterName != null)
					try {
						loadClusterNode();
					} catch (WebDisplayErrorException ignored) {
					}
			}
			// Reached when no source supplied a node; the message names the worker server type.
			if (clusterNode == null) {
				throw new WebException(strings[2]
						+ ServerType.WORKER_SERVER +

						strings[5]);
			}
			// Puts the chosen node into the Velocity context for the page template, which needs
			// velocityContext from initRequest.
			velocityContext.put(strings[4], clusterNode);
			try {
				// The node supplies its own client; a failure getting it is wrapped with the
				// worker server type text and its message appended.
				wsc = clusterNode.getWorkerServerClient();
			} catch (ServerException e) {
				String errorMsg;
				// Same null-to-empty handling as getErrorMessage, so the detail never reads as
				// null.
				if ((errorMsg = e.getMessage()) == null)
					errorMsg = "";
				throw new WebException(strings[2]
						+ ServerType.WORKER_SERVER +

						strings[3] + errorMsg,

				e);
			}
		} else {
			// Outside cluster operation no node is consulted and the velocityContext entry is not
			// set.
			wsc = new WorkerServerClientImpl();
		}
		return wsc;
	}

	/**
	 * Hides BaseWebPage's table of the same name, so inside this class strings always refers to
	 * this table.
	 */
	private static final String[] strings;
	static {
		// every literal is decoded by XOR with a rolling five-value mask;
		// the first one is the public text constant
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int c = 0; c < chars.length; c++) {
				int t;
				switch (c % 5) {
				case 0:
					t = 75;
					break;
				case 1:
					t = 46;
					break;
				case 2:
					t = 127;
					break;
				case 3:
					t = 15;
					break;
				default:
					t = 91;
				}
				chars[c] = ((char) (chars[c] ^ t));
			}
			decoded[index] = new String(chars).intern();
		}
		// The first decoded entry becomes PAGE_TEXT and the other six shift down by one. With
		// seven decoded entries, values[0] is decoded[1] and values[5] is decoded[6].
		PAGE_TEXT = decoded[0];
		String[] values = new String[6];
		System.arraycopy(decoded, 1, values, 0, values.length);
		strings = values;
	}

	public static int instanceCount;
}
