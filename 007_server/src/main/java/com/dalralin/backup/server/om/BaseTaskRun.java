/*
 * Holds one task run of the backup server, such as its run state, progress, status text, start and
 * end times, and links to a host, a scheduled task, a cluster node and a task. Each link is kept
 * both as an object and as an id with a has-flag. The getters fetch a missing object by its id
 * through PeerClientFactory peer clients and cache it. Public setters mark the object modified.
 * save() hands the object to the generic peer client and copies back the id it returns, so callers
 * change fields first and save afterwards.
 */
package com.dalralin.backup.server.om;

import com.dalralin.backup.server.ServerType;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.Task;
import com.dalralin.util.om.Records;
import com.dalralin.util.uuid.UUID;

import java.util.Date;

import org.apache.log4j.Logger;

/*!
------------------------------------------------------------------------------------------------
BaseTaskRun.java

Description:

	Base object that contains all properties of a TaskRun in the backup server.
	Public methods to set and get these properties are available.
------------------------------------------------------------------------------------------------
!*/

public class BaseTaskRun extends BaseObject {
	/*!****************************** Constants *******************************!*/
	static private final long serialVersionUID = 1;
	static private Logger logger = Logger.getLogger(BaseTaskRun.class.getName());

	/**
	 * Set by the full constructor and kept until setProgress replaces it.
	 */
	public static final int 	NO_PROGRESS_REPORTED = -1;

	public static final int	PROGRESS_UNKNOWN = -99;
	public static final int	PROGRESS_FINISHED = 100;

	/**
	 * Run states stored in runState: 0 started, 1 finished, 2 queued, -1 error, 4 cancelled, 8
	 * interrupted, 16 warn; setRunState does not check that a value is one of these.
	 */
	public static final int	STATE_STARTED = 0;
	public static final int	STATE_FINISHED = STATE_STARTED + 1;		// 1
	public static final int	STATE_QUEUED = STATE_FINISHED + 1;		// 2
	public static final int	STATE_ERROR = -1;
	public static final int	STATE_CANCELLED = 4;
	public static final int	STATE_INTERRUPTED = 8;
	public static final int	STATE_WARN = 16;

	/*!****************************** Variables *******************************!*/
	public TaskRunPeer peer;

	/**
	 * The full constructor sets -1, and save() replaces it with the id returned by the peer
	 * client.
	 */
	protected long taskRunID;
	
	protected Host host;
	protected ScheduledTask scheduledTask;

	protected String taskName;
	protected String taskDescription;
	protected int runState;
	protected String statusMessage;
	protected int progress;
	protected Date timeStarted;
	protected Date timeEnded;

	/**
	 * Null means not yet loaded; getLogMsgs fills it on first call.
	 */
	protected Records logMsgs;
	
	/**
	 * Each link below is an id plus a has-flag plus a cached object; the setters keep the three in
	 * step, and the getters use the id to fetch the object when the cache is empty.
	 */
	protected UUID hostID;
	protected UUID scheduledTaskID;
	protected boolean hasScheduledTask;
	protected boolean hasHost;	
	protected UUID clusterNodeID;
	protected ClusterNode clusterNode;
	protected boolean hasClusterNode;
	
	protected Task task;
	
	protected String runBy;

	/**
	 * Indexed messages used for OMException texts and the assertion in save().
	 */
	private static final String[] STRINGS;

	// messages are kept XOR-encoded and decoded when the class loads
	static {
		String[] encoded = { "", "", "", "", "" };
		char[] key = { 14, 90, 70, 4, 110 };
		STRINGS = new String[encoded.length];
		// Each string is decoded separately, with the key restarting at index 0 and cycling by i %
		// key.length, so character 6 uses key[1].
		for( int n = 0; n < encoded.length; n++ ){
			char[] chars = encoded[n].toCharArray();
			for( int i = 0; i < chars.length; i++ ){
				chars[i] ^= key[i % key.length];
			}
			STRINGS[n] = new String(chars).intern();
		}
	}

	/*!******************* Constructors and Initializers **********************!*/
	protected BaseTaskRun(long taskRunID){
		// Rebuilds a run known only by id; apart from the peer, every other field keeps its Java
		// default (null, 0 or false) until set.
		init();
		this.taskRunID = taskRunID;
	}
	public BaseTaskRun(Host host, Task task, String taskDescription,
					int runState, String statusMessage, ScheduledTask scheduledTask) {
		init();
		this.taskRunID = -1;
		
		this.host = host;
		this.task = task;
		// The task must not be null, because its name is read here.
		this.taskName = this.task.getTaskName();
		this.taskDescription = taskDescription;
		this.runState = runState;
		this.statusMessage = statusMessage;
		// A new run starts with no progress reported, starts now and has no end time.
		this.progress = NO_PROGRESS_REPORTED;
		timeStarted = new Date();
		timeEnded = null;
		this.scheduledTask = scheduledTask;

		// A null host leaves hostID null and hasHost false, which is the case the four-argument
		// constructor always produces.
		if( this.host != null ){
			this.hostID = this.host.getHostID();
			hasHost = true;
		} else {
			this.hostID = null;
			hasHost = false;
		}

		if( this.scheduledTask != null ){
			hasScheduledTask = true;
			this.scheduledTaskID = this.scheduledTask.getScheduledTaskID();
		} else {
			hasScheduledTask = false;
		}
	}
	public BaseTaskRun(Host h, Task t, String taskDescr, int state, String stateMsg){
		// Delegates with no scheduled task, so hasScheduledTask ends up false.
		this(h, t, taskDescr, state, stateMsg, null);
	}
	public BaseTaskRun(Task t, String taskDescr, int state, String stateMsg){
		this(null, t, taskDescr, state, stateMsg, null);
	}
	protected Peer getPeer(){ return peer; }
	private void init(){ 
		// Each instance gets its own peer, and the log message cache starts empty.
		peer = new TaskRunPeer();
		logMsgs = null;	
	}
	public String toString() {
		// The text starts with the run id and follows it with the host, scheduled task, name,
		// description, state, message, progress and start time; the end time is added only when
		// set, and timeStarted must be non-null.
		StringBuffer s = new StringBuffer(Long.toString(taskRunID));
		
		s.append( "" );
		if( host != null ) s.append(host.toString());
		
		s.append( "" );
		if( scheduledTask != null ) s.append(scheduledTask.toString());
		
		s.append( "" );
		s.append(taskName);
		s.append( "" );
		s.append(taskDescription);
		s.append( "" );		
		s.append( Integer.toString( runState ) );
		s.append( "" );
		s.append( statusMessage );
		s.append( "" );
		s.append( Integer.toString( progress ) );
		s.append( "" );
		s.append( timeStarted.toString() );
		if( timeEnded != null ){
			s.append( "" );
			s.append( timeEnded.toString() );
		}
		return s.toString();
	}

	/*!********************************** Host **********************************!*/
	public Host getHost()
		throws OMException
	{
		// Fetches only when no host is cached and an id is known; with both null it returns null
		// without a lookup.
		if( host == null ){
			if( hostID != null ){
				try{
					// Uses the include-deleted lookup, so a run still resolves a host that was
					// deleted later, and setHost then caches it and marks the run modified.
					setHost( com.dalralin.backup.server.om.client.PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetByPKIncludeDeleted(hostID) );
				}catch( OMNotFoundException e ){
					throw new OMException(STRINGS[1],e);
				}
			}
		}
		return host;
	}

	/**
	 * Keeps host, hostID and hasHost consistent; passing null clears all three.
	 */
	public void setHost(Host host) {
		this.host = host;
	
		if( host != null ){
			this.hostID = host.getHostID();
			this.hasHost = true;
		} else {
			this.hostID = null;
			this.hasHost = false;
		}

		setModified(true);
	}
	public void setHostID(UUID h){
		// A non-null id replaces the stored one, and the cached host is dropped so the next
		// getHost loads by the new id.
		if( h != null ){
			this.hostID = h;
			this.hasHost = true;
		} else {
			this.hasHost = false;		
		}
		this.host = null;
	}

	/*!********************************* Progress *******************************!*/
	public int getProgress() {
		return progress;
	}

	/**
	 * No range check is applied; any int, including the negative constants, is stored.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		setModified(true);
	}

	/*!******************************** RunState ********************************!*/
	public int getRunState() {
		return runState;
	}

	public void setRunState(int runState) {
		this.runState = runState;
		setModified(true);
	}

	/*!***************************** ScheduledTask ******************************!*/
	public ScheduledTask getScheduledTask()	
		throws OMException

	{
		// Needs an empty cache, the has-flag and a non-null id; if a lookup is not found it is
		// rethrown as OMException with the cause kept.
		if( scheduledTask == null && hasScheduledTask && scheduledTaskID != null ) {
			try{
				setScheduledTask( com.dalralin.backup.server.om.client.PeerClientFactory.getPeerClientFactory().getScheduledTaskPeerClient().doGetByPK(scheduledTaskID) );
			}catch( OMNotFoundException e ){
				throw new OMException(STRINGS[4],e);
			}
		}
		return scheduledTask;
	}

	public void setScheduledTask(ScheduledTask scheduledTask) {
		this.scheduledTask = scheduledTask;

		if( scheduledTask != null) {
			// A null argument clears both the id and the flag, so getScheduledTask will not try to
			// reload.
			this.scheduledTaskID = scheduledTask.getScheduledTaskID();
			hasScheduledTask = true;
		} else {
			scheduledTaskID = null;
			hasScheduledTask = false;
		}

		setModified(true);
	}

	/*!************************************ Task ********************************!*/
	protected void setTask(Task t){
		// Sets the cache only, with no modified mark.
		this.task = t;
	}
	public Task getTask()
		throws OMException
	{
		if( task == null ){
			try{
				// The task run peer client resolves the task from this run, and the result is
				// cached for later calls.
				task = com.dalralin.backup.server.om.client.PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetTaskForTaskRun(this);
			}catch( OMNotFoundException e ){
				throw new OMException(STRINGS[0], e);
			}
		}
		return task;
	}

	/*!*************************** StatusMessage ********************************!*/
	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
		setModified(true);
	}

	/*!************************* TaskDescription ********************************!*/
	public String getTaskDescription() {
		return taskDescription;
	}

	protected void setTaskDescription(String taskDescription) {
		// Like setTaskName and setTaskRunID, this protected setter does not mark the object
		// modified.
		this.taskDescription = taskDescription;
	}

	/*!*************************** TaskName *************************************!*/
	public String getTaskName() {
		return taskName;
	}

	protected void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	/*!*************************** TaskRunID ************************************!*/
	public long getTaskRunID() {
		return taskRunID;
	}

	protected void setTaskRunID(long taskRunID) {
		this.taskRunID = taskRunID;
	}

	/*!*************************** TimeEnded ************************************!*/
	public Date getTimeEnded() {
		return timeEnded;
	}

	public void setTimeEnded(Date timeEnded) {
		this.timeEnded = timeEnded;
		setModified(true);
	}

	/*!*************************** TimeStarted **********************************!*/
	public Date getTimeStarted() {
		return timeStarted;
	}

	protected void setTimeStarted(Date timeStarted) {
		this.timeStarted = timeStarted;
		setModified(true);
	}

	/*!************************** LogMessages **********************************!*/
	public Records getLogMsgs()
		throws OMException
	{
		// Loads by taskRunID and caches the result; a null result is queried again on the next
		// call.
		if( logMsgs == null ){		
			logMsgs = com.dalralin.backup.server.om.client.PeerClientFactory.getPeerClientFactory().getTaskRunPeerClient().doGetTaskLogMsgs(taskRunID);
		}
		return logMsgs;
	}

	/*!**************************** Host ID ************************************!*/
	public UUID getHostID() {
		return this.hostID;
	}

	/*!*************************** runBy ************************************!*/
	public String getRunBy(){
		return runBy;
	}
	public void setRunBy(String rBy){
		this.runBy = rBy;
		setModified(true);
	}

	/*!****************************** SAVE **************************************!*/
	public synchronized void save() throws OMException 
	{
		// Synchronized so two saves of the same run do not interleave the id copy and flag
		// updates.
		BaseTaskRun t = (BaseTaskRun)com.dalralin.backup.server.om.client.PeerClientFactory.getPeerClientFactory().getPeerClient().doSave(this);
		// A run that is already stored must keep its id, and only a new one may receive a
		// different id from the save.
		assert( isNew() || taskRunID == t.getTaskRunID() ) : taskRunID + STRINGS[3] + t.getTaskRunID(); 
		this.setTaskRunID( t.getTaskRunID() );
		// After saving, the object is neither new nor modified until a setter changes it again.
		this.setNew(false);
		this.setModified(false);
	}

	/*!************************* ScheduledTaskID ********************************!*/
	public UUID getScheduledTaskID() {
		return scheduledTaskID;
	}

	public void setScheduledTaskID(UUID scheduledTaskID) {
		// Setting an id drops the cached object so getScheduledTask fetches the matching one; a
		// null id clears the flag.
		this.scheduledTaskID = scheduledTaskID;
		hasScheduledTask = ( scheduledTaskID != null );
		scheduledTask = null;
		setModified(true);
	}

	/*!************************** ClusterNode ********************************!*/
	public ClusterNode getClusterNode() throws OMException {
		// Looked up by clusterNodeID, and the not-found message is prefixed with
		// ServerType.WORKER_SERVER.
		if( clusterNode == null && clusterNodeID != null ){
			try{
				setClusterNode( com.dalralin.backup.server.om.client.PeerClientFactory.getPeerClientFactory().getClusterNodePeerClient().doGetByPK(clusterNodeID) );
			}catch( OMNotFoundException e ){
				throw new OMException(ServerType.WORKER_SERVER + STRINGS[2], e);
			}
		}
		return this.clusterNode;
	}

	public void setClusterNode(ClusterNode clusterNode) {
		if( clusterNode != null ){
			// The id is taken from the node's getServerID, so clusterNodeID matches the server id
			// of the cached node.
			this.clusterNodeID = clusterNode.getServerID();
			this.hasClusterNode = true;
		} else {
			this.clusterNodeID = null;
			this.hasClusterNode = false;
		}
		this.clusterNode = clusterNode;
		setModified(true);
	}
	public void setClusterNodeID(UUID clusterNodeID) {
		// Same id, flag and cache rule as setScheduledTaskID.
		this.clusterNodeID = clusterNodeID;
		this.hasClusterNode = (clusterNodeID != null);
		this.clusterNode = null;
		setModified(true);
	}
	public UUID getClusterNodeID() {
		return clusterNodeID;
	}
}
