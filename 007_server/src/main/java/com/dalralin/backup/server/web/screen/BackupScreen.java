/*
 * Holds the entities and names one backup web screen works on and hands them to shared helpers.
 * Fields start at -1 or null, accessors fill them, and recycle puts every one back to that default
 * before the instance is reused. The option and step helpers pass the bound request and this
 * object to ScreenFlags and ScreenSteps, so those helpers read and write these same fields.
 * connectWorker gets a worker client and checks it with an echo call before returning it. In
 * cluster or worker mode the client comes from a cluster node, found from the host, storage disk,
 * pool or cluster name. Otherwise it is a fresh direct client.
 */
package com.dalralin.backup.server.web.screen;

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
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.backup.server.web.support.EntityHolder;
import com.dalralin.backup.server.web.support.ScreenFlags;
import com.dalralin.backup.server.web.support.ScreenSteps;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebDisplayErrorException;
import com.dalralin.util.web.WebException;

public abstract class BackupScreen extends BaseScreen implements EntityHolder {
	/**
	 * Assigned once in the static initializer; being public and static, every screen instance and
	 * outside caller sees the same value.
	 */
	public static final String serverName;

	/**
	 * Id of the record the screen works on; -1 means unset, and recycle restores that sentinel.
	 */
	protected long recordId = -1L;

	/**
	 * Id of the owning record, using the same -1 unset sentinel as recordId.
	 */
	protected long parentId = -1L;

	protected Incremental incremental = null;

	protected MYSQLIncremental mysqlIncremental = null;

	protected String name = null;

	protected String description = null;

	protected String path = null;

	/**
	 * -1 marks the size as unset, matching the id fields rather than a real size of zero.
	 */
	protected long size = -1L;

	protected Set set = null;

	protected Partition partition = null;

	protected Disk disk = null;

	protected BaseDevice device = null;

	protected Host host = null;

	/**
	 * Each name field, like hostname here, sits beside its entity field (host), so a screen can
	 * hold the name apart from the resolved object; recycle clears both halves of every pair.
	 */
	protected String hostname = null;

	protected String storageName = null;

	protected StorageDisk storageDisk;

	protected String volumeName = null;

	protected Volume volume = null;

	protected String poolName = null;

	protected StoragePool storagePool = null;

	protected String userLabel = null;

	protected User user = null;

	protected String scheduleName = null;

	protected ScheduledTask scheduledTask = null;

	/**
	 * Fallback for resolveWorkerClient: when no node was taken from host, storage disk or pool and
	 * this is non-null, step Q is run before the node is checked.
	 */
	protected String clusterName = null;

	/**
	 * Cached node; when already set, resolveWorkerClient skips its whole search and uses it as is.
	 */
	protected ClusterNode clusterNode = null;

	protected String instanceName = null;

	protected MYSQLInstance mysqlInstance = null;

	public static int instanceCount;

	/**
	 * Six strings filled at class load: index 0 is the echo-test payload, 3 the context key for
	 * the chosen node, and 1, 2, 4 and 5 are pieces of the worker error messages.
	 */
	private static final String[] STRINGS;

	/* strings are kept XOR-encoded and decoded on class load */
	static {
		serverName = decode("");

		// Filled in a local array and assigned to the final field only once every slot is set.
		String[] b0 = new String[6];
		b0[0] = decode("");
		b0[1] = decode("");
		b0[2] = decode("");
		b0[3] = decode("");
		b0[4] = decode("");
		b0[5] = decode("");

		STRINGS = b0;
	}

	/**
	 * XORs each character with one of five fixed keys chosen by its index modulo 5 and interns the
	 * result; applying it twice returns the input, and an empty input yields an empty string.
	 */
	private static String decode(String encoded) {
		char[] array = encoded.toCharArray();
		for (int i = 0; i < array.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 20;
				break;
			case 1:
				key = 116;
				break;
			case 2:
				key = 40;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 50;
				break;
			}
			// Example: the character at index 7 gives 7 % 5 = 2, so it is XORed with 40; index 5
			// wraps back to the key of index 0.
			array[i] = (char) (array[i] ^ key);
		}
		// Interning makes equal decoded strings share one instance, so identity comparisons
		// between them hold.
		return new String(array).intern();
	}

	public BackupScreen() {
		super();
		boolean b = debugFlag;
		if (com.dalralin.backup.server.web.screens.ScreenConstants.ScreenState.count != 0) {
			debugFlag = !b;
		}
	}

	/** {@inheritDoc} 
	 * @throws Exception */
	@Override
	public void recycle() throws Exception {
		boolean b = debugFlag;
		// Parent state is cleared first; then every instance field declared here goes back to its
		// declaration default, -1 for ids and size and null for the rest, so no entity from the
		// last request survives.
		super.recycle();

		recordId = -1L;

		parentId = -1L;

		incremental = null;

		mysqlIncremental = null;

		name = null;

		description = null;

		path = null;

		set = null;

		size = -1L;

		partition = null;

		disk = null;

		device = null;

		host = null;

		hostname = null;

		// storageDisk has no initializer but defaults to null, so null here matches a freshly
		// built instance.
		storageDisk = null;
		storageName = null;

		volume = null;
		volumeName = null;

		storagePool = null;
		poolName = null;

		user = null;
		userLabel = null;

		scheduledTask = null;
		scheduleName = null;

		clusterName = null;
		clusterNode = null;

		instanceName = null;

		mysqlInstance = null;

		if (b) {
			com.dalralin.backup.server.web.screens.ScreenConstants.ScreenState.count = com.dalralin.backup.server.web.screens.ScreenConstants.ScreenState.count + 1;
		}
	}

	/** {@inheritDoc} 
	 * @throws InvalidUserException 
	 * @throws WebException */
	@Override
	protected void init(WebRequest req) throws WebException, InvalidUserException {
		// Adds nothing to the parent; user checks and binding of request and context happen in
		// BaseScreen.init, which must run before connectWorker or any option or step helper since
		// they use request and context.
		super.init(req);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void setPath(String path) {
		this.path = path;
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
	public String getHostname() {
		return hostname;
	}

	@Override
	public void setHostname(String hostname) {
		this.hostname = hostname;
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
	public long getRecordId() {
		return recordId;
	}

	@Override
	public void setRecordId(long recordId) {
		this.recordId = recordId;
	}

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.support.EntityHolder#getPartition()
	 */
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
	public long getSize() {
		return size;
	}

	@Override
	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public StorageDisk getStorageDisk() {
		return storageDisk;
	}


	@Override
	public String getStorageName() {
		return storageName;
	}


	/**
	 * The parameter is named disk but sets storageDisk; the separate disk field is untouched.
	 */
	@Override
	public void setStorageDisk(StorageDisk disk) {
		this.storageDisk = disk;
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

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.support.EntityHolder#getStoragePool()
	 */
	@Override
	public StoragePool getStoragePool() {
		return storagePool;
	}
	@Override
	public void setStoragePool(StoragePool pool) {
		storagePool = pool;
	}

	@Override
	public String getPoolName() {
		return poolName;
	}

	@Override
	public void setPoolName(String poolName) {
		this.poolName = poolName;
	}

	@Override
	public User getUser() {
		return user;
	}


	@Override
	public void setUser(User user) {
		this.user = user;
	}


	@Override
	public String getUserLabel() {
		return userLabel;
	}


	@Override
	public void setUserLabel(String userLabel) {
		this.userLabel = userLabel;
	}

	@Override
	public ScheduledTask getScheduledTask() {
		return scheduledTask;
	}

	@Override
	public void setScheduledTask(ScheduledTask task) {
		scheduledTask = task;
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
	public void setClusterNode(ClusterNode node) {
		clusterNode = node;
	}

	@Override
	public String getClusterName() {
		return clusterName;
	}

	@Override
	public void setClusterName(String clusterName) {
		this.clusterName = clusterName;
	}

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.support.EntityHolder#getMysqlIncremental()
	 */
	@Override
	public MYSQLIncremental getMysqlIncremental() {
		return mysqlIncremental;
	}

	@Override
	public void setMysqlIncremental(MYSQLIncremental incremental) {
		mysqlIncremental = incremental;
	}

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.support.EntityHolder#getParentId()
	 */
	@Override
	public long getParentId() {
		return parentId;
	}

	@Override
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.support.EntityHolder#getMysqlInstance()
	 */
	@Override
	public MYSQLInstance getMysqlInstance() {
		return mysqlInstance;
	}

	@Override
	public void setMysqlInstance(MYSQLInstance instance) {
		mysqlInstance = instance;
	}

	@Override
	public String getInstanceName() {
		return instanceName;
	}

	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.web.support.EntityHolder#setInstanceName(java.lang.String)
	 */
	@Override
	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	/**
	 * Each setOption helper hands the bound request and this holder to ScreenFlags; request stays
	 * null until init has run.
	 */
	protected void setOptionA(boolean execute) {
		ScreenFlags.setOptionA(request, this, execute);
	}

	protected void setOptionB(boolean execute) {
		ScreenFlags.setOptionB(request, this, execute);
	}

	protected void setOptionC(boolean execute) {
		ScreenFlags.setOptionC(request, this, execute);
	}

	protected void setOptionD(boolean execute) {
		ScreenFlags.setOptionD(request, this, execute);
	}

	protected void setOptionE(boolean execute) {
		ScreenFlags.setOptionE(request, this, execute);
	}

	protected void setOptionF(boolean execute) {
		ScreenFlags.setOptionF(request, this, execute);
	}

	protected void setOptionG(boolean execute) {
		ScreenFlags.setOptionG(request, this, execute);
	}

	protected void setOptionH(boolean execute) {
		ScreenFlags.setOptionH(request, this, execute);
	}

	protected void setOptionI(boolean execute) {
		ScreenFlags.setOptionI(request, this, execute);
	}

	protected void setOptionJ(boolean execute) {
		ScreenFlags.setOptionJ(request, this, execute);
	}

	protected void setOptionK(boolean execute) {
		ScreenFlags.setOptionK(request, this, execute);
	}

	protected void setOptionL(boolean execute) {
		ScreenFlags.setOptionL(request, this, execute);
	}

	protected void setOptionM(boolean execute) {
		ScreenFlags.setOptionM(request, this, execute);
	}

	protected void setOptionN(boolean execute) {
		ScreenFlags.setOptionN(request, this, execute);
	}

	/**
	 * Each runStep helper passes the request and this holder to ScreenSteps and lets its
	 * WebException or WebDisplayErrorException reach the caller.
	 */
	protected void runStepE() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepE(request, this);
	}

	protected void runStepF() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepF(request, this);
	}

	protected void runStepG() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepG(request, this);
	}

	protected void runStepH() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepH(request, this);
	}

	protected void runStepI() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepI(request, this);
	}

	protected void runStepJ() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepJ(request, this);
	}

	protected void runStepK() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepK(request, this);
	}

	protected void runStepL() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepL(request, this);
	}

	protected void runStepM() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepM(request, this);
	}

	protected void runStepN() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepN(request, this);
	}

	protected void runStepO() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepO(request, this);
	}

	protected void runStepP() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepP(request, this);
	}

	protected void runStepQ() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepQ(request, this);
	}

	protected void runStepR() throws WebException, WebDisplayErrorException {
		ScreenSteps.runStepR(request, this);
	}

	/**
	 * Returns a client only after it answers an echo; a failed echo becomes a WebException that
	 * wraps the ServerException.
	 */
	protected WorkerServerClient connectWorker() throws WebException {
		WorkerServerClient client = null;

		// Any WebException from resolution, such as no node found or the node's client failing,
		// propagates unwrapped.
		client = resolveWorkerClient();
		try {
			// Only ServerException is caught; the message is built as STRINGS[2], then the worker
			// server type, then STRINGS[1].
			client.echoTest(STRINGS[0]);
		}
		catch (ServerException e) {
			throw new WebException(STRINGS[2] + ServerType.WORKER_SERVER + STRINGS[1], e);
		}
		return client;

	}
	/**
	 * Looks for a node in a fixed order: cached clusterNode, host's volume pool, storageDisk,
	 * storagePool, then step Q if clusterName is set.
	 */
	private WorkerServerClient resolveWorkerClient() throws WebException {
		boolean b = debugFlag;
		WorkerServerClient retval = null;
		// Node resolution happens only with clustering or worker mode on; otherwise no field is
		// read or written and a direct client is built.
		if ((BUServer.isClusterEnabled()) || (BUServer.isWorkerEnabled())) {
			/* cluster mode - try to utilize the prior resolved cluster node if available */
			resolve:
			if (clusterNode == null) {
				/* try to retrieve the node through host, storage disk or storage pool */
				if (host != null) {
					// Assumes a non-null host has a volume and that volume a storage pool, since
					// the chain is dereferenced without null checks.
					if (host.getVolume().getStoragePool().getClusterNode() != null) {
						clusterNode = host.getVolume().getStoragePool().getClusterNode();
						// With debugFlag false the first node found leaves the labelled block;
						// with it true later sources are still checked and may overwrite
						// clusterNode.
						if (!b) {
							break resolve;
						}
					}
				}
				// Second source, tried when the host gave no node or the search kept going.
				if (storageDisk != null) {
					if (storageDisk.getClusterNode() != null) {
						clusterNode = storageDisk.getClusterNode();
						if (!b) {
							break resolve;
						}
					}
				}
				// Third source, the screen's own pool, checked last of the three.
				if (storagePool != null) {
					if (storagePool.getClusterNode() != null) {
						clusterNode = storagePool.getClusterNode();
						if (!b) {
							break resolve;
						}
					}
				}
				// Reached whenever the search was not broken off; option M is cleared on the
				// request before any step Q lookup.
				this.setOptionM(false);
				if (clusterName != null) {
					try {
						// Display errors from step Q are swallowed, so success is judged only by
						// the null check that follows.
						this.runStepQ();
					}
					catch (WebDisplayErrorException e) {
						/* NOP */
					}
				}
			}
			// Fires when nothing was cached and every source failed, e.g. no host, storage disk or
			// pool node and a null clusterName.
			if (clusterNode == null) {
				throw new WebException(STRINGS[2] + ServerType.WORKER_SERVER + STRINGS[4]);
			}

			// Publishes the chosen node to the page context under STRINGS[3]; context comes from
			// init, so init must have run.
			context.put(STRINGS[3], clusterNode);
			try {
				retval = clusterNode.getWorkerServerClient();
			}
			catch (ServerException e) {
				// A null message becomes empty so the concatenated text never ends in the word
				// null, the same rule messageOf applies.
				String msg = e.getMessage();
				if (msg == null) {
					msg = "";
				}
				throw new WebException(STRINGS[2] + ServerType.WORKER_SERVER + STRINGS[5] + msg, e);
			}


		}
		else {
			/* plain mode */
			retval = new WorkerServerClientImpl();
		}
		// The cluster branch returns the node's own client, the other branch a new
		// WorkerServerClientImpl; connectWorker echo-tests whichever comes back.
		return retval;
	}

}
