/*
 * Holds process-wide backup-server configuration and state behind one lazily created singleton. It
 * counts failed logins in a concurrent map to lock accounts, reads and writes several properties
 * files, and stores key/value server data. Server identity and cloud flags are cached in static
 * fields, which the native SQL updates refresh after each commit. It also decides feature access
 * from edition, policy type, presets and user type, and switches maintenance mode by pausing the
 * task scheduler. Replication trust is handled by loading JKS keystores, changing them in memory
 * and writing them back. Most getters fill their cache on first use and return it afterwards
 * without rereading the database or file.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.CDPMessagePublisherWrapper;
import com.dalralin.ControlServerUserService;
import com.dalralin.ControlStatsTransmitterWrapper;
import com.dalralin.GlobalUtil;
import com.dalralin.ServerVersion;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.auth.CDPDomainAuthenticationDetails;
import com.dalralin.backup.server.auth.ControlPanelAuthenticationDetails;
import com.dalralin.backup.server.auth.ControlServerAuthenticationDetails;
import com.dalralin.backup.server.deployment.WindowsDeploymentObject;
import com.dalralin.backup.server.deployment.linux.GetShell;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CDPServer;
import com.dalralin.backup.server.om.entity.DiskSafePointer;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.entity.Volume;
import com.dalralin.backup.server.om.facade.CDPServerDataOMFacade;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.CDPServerData;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SocketWorkerChannel;
import com.dalralin.nat.LinuxVolumeUtil;
import com.dalralin.nat.NativeDisk;
import com.dalralin.nat.NativeException;
import com.dalralin.nat.VolumeNotFoundException;
import com.dalralin.rest.RestException;
import com.dalralin.rest.cm.MaintenanceStatusEventData;
import com.dalralin.rest.cm.RegistrationData;
import com.dalralin.rest.system.SystemClient;
import com.dalralin.util.NativeUtil;
import com.dalralin.util.misc.UIInsulator;
import com.dalralin.util.safe.Rmb;
import com.sun.management.OperatingSystemMXBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.RuntimeMXBean;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import jcifs.CIFSException;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbException;
import jcifs.util.transport.TransportException;

import mazz.i18n.LoggerFactory;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.springframework.security.core.Authentication;

public class CDPServerFacade extends ServerFacade{
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPServerFacade.class);
	protected static final Logger debug = Logger.getLogger(CDPServerFacade.class);

	/**
	 * Each server UUID is stored as two long columns, least significant half first; parameters
	 * bind the new values first and the current ID's two halves last for the WHERE clause.
	 */
	private static final String UPDATE_SBM_UUID_AND_CLOUD_STATE_SQL = "UPDATE R1DERBYUSER.CDPSERVER SET CDPSERVERIDLEAST =?  , CDPSERVERIDMOST =?  , REGISTEREDTOCLOUD =?  , CLOUDBACKUPENABLED =?  WHERE CDPSERVERIDLEAST=? AND CDPSERVERIDMOST=? ";
	private static final String UPDATE_SBM_CLOUD_BACKUP_COL_SQL = "UPDATE R1DERBYUSER.CDPSERVER SET CLOUDBACKUPENABLED =?  WHERE CDPSERVERIDLEAST=? AND CDPSERVERIDMOST=? ";
	private static final String SET_SBM_REGISTERD_TO_CLOUD = "UPDATE R1DERBYUSER.CDPSERVER SET REGISTEREDTOCLOUD =?  WHERE CDPSERVERIDLEAST=? AND CDPSERVERIDMOST=? ";
	private static final String SET_RMM_AGENTID = "UPDATE R1DERBYUSER.CDPSERVER SET RMMAGENTID =?  WHERE CDPSERVERIDLEAST=? AND CDPSERVERIDMOST=? ";	
	/**
	 * Public so other code can move the server row to a new ID; changeSBMID binds the new halves
	 * as parameters 1–2 and the old halves as 3–4.
	 */
	public static final String UPDATE_SBM_UUID_SQL = "UPDATE R1DERBYUSER.CDPSERVER SET CDPSERVERIDLEAST =?  , CDPSERVERIDMOST =?  WHERE CDPSERVERIDLEAST=? AND CDPSERVERIDMOST=? ";
	private static final String SET_JUNO_ENDPOINTID = "UPDATE R1DERBYUSER.CDPSERVER SET JUNOENDPOINTID =?  WHERE CDPSERVERIDLEAST=? AND CDPSERVERIDMOST=? ";
	/**
	 * The key strings below are the literal names stored in the server-data table or properties,
	 * so changing their text would leave existing stored values unreachable.
	 */
	public static final String ENABLE_UPLOAD_THROTTLE = "enable-upload-throttle";
	public static final String APPLIANCE_NAME = "applicance-name";
	public static final String POLICY_TYPE_KEY = "policy-type";
	/**
	 * Default recovery point limits, chosen by getDefaultRecoveryPointLimit according to the
	 * edition feature check.
	 */
	public static final Integer DEFAULT_R1_RECOVERY_POINT_LIMIT = 10;
	public static final Integer DEFAULT_C247_RECOVERY_POINT_LIMIT = 1;
	/**
	 * Policy types are persisted by constant name through toString and read back with valueOf, so
	 * renaming a constant would make stored values fail to parse.
	 */
	public static enum PolicyType { LOCAL, SINGLE, ANNUAL, FLEX }
	public static final String AUTO_CLOSE_ALERTS = "auto-close-alerts";
	public static final String APPLIANCE_KEY = "applicance-key";
	
	/**
	 * Per-user failure record kept in loginAuditMap; timeStamp is set when the record is created
	 * and setLockout never refreshes it, so both expiry windows are measured from the first
	 * counted failure.
	 */
	public class WrongLoginAttemptData {
		int number=0;
		long timeStamp=System.currentTimeMillis();
		boolean accountlocked=false;
		public int getNumber() {
			return number;
		}
		public void setNumber(int number) {
			this.number = number;
		}
		public long getTimeStamp() {
			return timeStamp;
		}
		public void setTimeStamp(long timeStamp) {
			this.timeStamp = timeStamp;
		}
		public boolean isAccountlocked() {
			return accountlocked;
		}
		public void setAccountlocked(boolean accountlocked) {
			this.accountlocked = accountlocked;
		}
		
	}
	/**
	 * Static caches shared by every caller: null means "not loaded yet", and the setters below
	 * overwrite them only after their database update commits.
	 */
	private static UUID CDP_SERVER_UUID = null;
	private static Boolean isRegsteredToCloud = null;
	private static Boolean isCloudBackupEnabled = null;
	/**
	 * These three come from server properties and are read as counts and minutes: the interval and
	 * lockout values are multiplied by 60000 to get milliseconds.
	 */
	public static Integer loginFailureCount;
	public static Integer loginFailureTimeInterval;
	public static Integer lockOutTimeInterval;
	public static Long rmmAgentID;
	/**
	 * Instance field rather than static, but since make() hands out one instance it behaves as a
	 * process-wide cache.
	 */
	public String junoEndpointID;
	public static String applianceName;
	public static PolicyType POLICY_TYPE;
	public static String applianceKey;
	/**
	 * An empty string marks the communication URLs as not yet read from server properties.
	 */
	private static String ctlCommunicationURL="";
	private static String auCommunicationURL="";
	static private Map<String,WrongLoginAttemptData> loginAuditMap=new ConcurrentHashMap<String,WrongLoginAttemptData>();
	
	static private CDPServerFacade instance = null;
	/**
	 * Synchronized so concurrent first callers cannot create two instances; the static getters
	 * below also reach instance methods through this.
	 */
	public synchronized static CDPServerFacade make() {
		if (instance == null) {
			instance = new CDPServerFacade();
		}
		return(instance);
		
	}
	
	/**
	 * Clears any lockouts against the user account.
	 * @param authentication
	 */
	public void clearLockout(Authentication authentication){
		// Control-panel logins yield an empty name, so there is nothing to clear for them.
		String fullUserName=getFullUserNameFromAuth(authentication);
		
		if(fullUserName.isEmpty()){
			return;
		}
		WrongLoginAttemptData wrongLoginAttemptData=loginAuditMap.get(fullUserName);
		if(wrongLoginAttemptData!=null){
			loginAuditMap.remove(fullUserName);
		}
	}
	
	/**
	 * Prunes expired records on every lockout check or update. An unlocked record is dropped once
	 * the failure window passes; a locked one stays until the lockout time passes. With a 5-minute
	 * window and 30-minute lockout, an unlocked record first seen 6 minutes ago goes, while a
	 * locked one lasts 30 minutes after its first failure.
	 */
	protected void updateLockOutEntries(){
			// The explicit iterator is needed because entries are removed while walking; the
			// concurrent map's entry-set iterator supports remove.
			Iterator<Map.Entry<String, WrongLoginAttemptData>> iterator=loginAuditMap.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, WrongLoginAttemptData> entry = iterator.next();
		    	//Remove entries if the timestamp has expired and they haven't reached their login limit
		    	if( ( (System.currentTimeMillis()-entry.getValue().getTimeStamp()) 
		    			> new Long(getLoginFailureIntervalTime()*60000))
		    			&&
		    			!entry.getValue().isAccountlocked()){
		    			iterator.remove();
		    	}
		    	//or remove if the lockout time has expired
		    	else if(entry.getValue().isAccountlocked() && 
		    		(System.currentTimeMillis() - entry.getValue().getTimeStamp()) 
		    		> (getLockOutTime() * 60000)){
		    			iterator.remove();
		    		
		    	}
			}
	}
	
	//prevent checking system users
	public void setLockout(Authentication authentication){	
		setLockout(getFullUserNameFromAuth(authentication));
	}
	/**
	 * Records one more failed attempt. Expired records are pruned first, so a user whose window
	 * has passed starts again at a count of 1. With a failure count of 3, the third call inside
	 * the window locks the account. The not-already-locked guard makes the lock message log only
	 * once.
	 */
	public void setLockout(String fullUserName){
		//Clean out old entries
		updateLockOutEntries();	

		if(fullUserName.isEmpty()){
			return;
		}
		// The record is created on first failure; its creation time starts the failure window.
		if(!loginAuditMap.containsKey(fullUserName)){
			WrongLoginAttemptData wrongLoginAttemptData= new WrongLoginAttemptData();
			loginAuditMap.put(fullUserName,wrongLoginAttemptData);
		}
		WrongLoginAttemptData  wrongLoginAttemptData=loginAuditMap.get(fullUserName);
		wrongLoginAttemptData.setNumber(wrongLoginAttemptData.getNumber()+1);
		//If our failures count is greater than the configured failure attempts, lock the account
		if(!wrongLoginAttemptData.isAccountlocked() && wrongLoginAttemptData.getNumber() >= getLoginFailureCount()){
			wrongLoginAttemptData.setAccountlocked(true);
			logger.info("Messages.account-locked-for-user",fullUserName);
		}
		
		loginAuditMap.put(fullUserName, wrongLoginAttemptData);
	}
	/**
	 * Builds the key the same way getFullUserNameFromAuth does for domain logins, so counts from
	 * both paths meet in one record.
	 */
	public void setLockout(String domain, String username){
		setLockout(generateFullUsername(domain, username));
	}
	/**
	 * Pruning first means an account whose lockout time has passed is reported unlocked and its
	 * count starts over. An empty derived name, as for control-panel details, is reported as
	 * locked out. A user with a record that is not yet locked returns false.
	 */
	public boolean isLockedOut(Authentication authentication){
		boolean isLockOut=false;

		//Clean out old entries
		updateLockOutEntries();	
		
		// Check if the user (if present) is locked out
		String fullUserName=getFullUserNameFromAuth(authentication);
		if(fullUserName.isEmpty()){
			return(true);
		}
		WrongLoginAttemptData  wrongLoginAttemptData=loginAuditMap.get(fullUserName);
		if(wrongLoginAttemptData == null)
			return(false);
		if( wrongLoginAttemptData.isAccountlocked()) {
			logger.info("Messages.account-locked-for-user",fullUserName);
			return(true);
		}

		return isLockOut;	
	}
	/**
	 * Derives the lockout key from the authentication details. Control-server details get the
	 * "DCC" domain and a username obtained through removeUserLoginToken on their token. Domain
	 * details combine the login domain with a String or User principal. Control-panel details give
	 * "", and any other type uses the principal's toString with no domain prefix.
	 * generateFullUsername throws if the domain or username is null or empty.
	 */
	private String getFullUserNameFromAuth(Authentication authentication){
		Object userDetails=authentication.getDetails();
		String fullUserName="";
		if(userDetails instanceof ControlServerAuthenticationDetails){
			String controlServerLoginToken=((ControlServerAuthenticationDetails)userDetails).getControlServerLoginToken();	
			String username=ControlServerUserService.getInstance().removeUserLoginToken(controlServerLoginToken).getUsername();
			fullUserName=generateFullUsername("DCC", username);
		}else if(userDetails instanceof CDPDomainAuthenticationDetails){
			String userLoginDomain=((CDPDomainAuthenticationDetails)userDetails).getLoginDomainString();
			if(authentication.getPrincipal() instanceof String){
				fullUserName=generateFullUsername(userLoginDomain, authentication.getPrincipal().toString());
			}else if(authentication.getPrincipal() instanceof User){
				User authPrincipal=(User)authentication.getPrincipal();
				if(authPrincipal!=null){
					fullUserName=generateFullUsername(userLoginDomain, authPrincipal.getUsername());
				}
			}
		}else if(userDetails instanceof ControlPanelAuthenticationDetails){			
			return "";
		}else{
			fullUserName=authentication.getPrincipal().toString();
		}
		return fullUserName;
	}
	/**
	 * Generates a suitable username for use in other methods - prevents implementation problems
	 * if the delimeter changes, for example
	 * @param domain
	 * @param username
	 * @return
	 */
	private String generateFullUsername(String domain, String username){
		
		if(GlobalUtil.isNullOrEmpty(domain) || GlobalUtil.isNullOrEmpty(username)){
			throw new IllegalArgumentException("Arguments to the method cannot be null");
		}
		return domain + "\\" + username;
	}
	/**
	 * Caches only a successfully read value; when the properties file cannot be read the default
	 * is returned uncached, so the next call tries the file again.
	 */
	public int getLoginFailureCount(){
		if(loginFailureCount!=null){
			return loginFailureCount;			
		}
		try{
			loginFailureCount=make().getServerProperties().getLoginFailureCount();		
		}
		catch(IOException e) {
			return(ServerProperties.DEFAULT_LOGIN_FAILURE_COUNT);
		}
		return loginFailureCount;
	}
	/**
	 * Static so updateLockOutEntries can use it; it caches in the same way as
	 * getLoginFailureCount, in minutes.
	 */
	public static int getLoginFailureIntervalTime(){
		if(loginFailureTimeInterval!=null){
			return loginFailureTimeInterval;			
		}
		try{
			loginFailureTimeInterval=make().getServerProperties().getLoginFailureTimeInterval();		
		}
		catch(IOException e) {
			return(ServerProperties.DEFAULT_LOGIN_FAILURE_TIME_INTERVAL);
		}
		return loginFailureTimeInterval;
	}
	/**
	 * Lockout length in minutes, cached after the first successful read; an IOException returns
	 * the default without caching.
	 */
	public static int getLockOutTime(){
		if(lockOutTimeInterval!=null){
			return lockOutTimeInterval;			
		}
		try{
			lockOutTimeInterval=make().getServerProperties().getLockoutTimeInterval();		
		}
		catch(IOException e) {
			return(ServerProperties.DEFAULT_LOCK_OUT_TIME_INTERVAL);
		}
		return lockOutTimeInterval;
	}
	/**
	 * Undoes a control-server registration, and only when the properties still hold a control
	 * console URL. It marks the subscriber out of sync, resets the transaction ID to 0 and stops
	 * the stats transmitter. It then clears the URL, name and description, which also resizes the
	 * task pools and logs. If a controlUUID row exists, it deletes control-server-owned users and
	 * groups, then removes that row and sets the transaction ID to -1.
	 */
	public void cleanDCCRegistration(ActivitySource source){
		if(isRegisteredToDCC()){
			if(CDPMessagePublisherWrapper.getInstance().isStarted()){
				CDPMessagePublisherWrapper.setDCCSubscriberOutOfSync();
			}
			CDPServerDataOMFacade.getInstance().setLastDCCTransactionID(0);		
			if(ControlStatsTransmitterWrapper.getInstance().isStarted()){
				try {
					// Shutdown errors are swallowed so one failing step cannot stop the rest of
					// the cleanup.
					ControlStatsTransmitterWrapper.getInstance().shutdown();
				} catch (Exception e) {}
			}
			
			try{
				ServerProperties p = getServerProperties();
				p.setDataCenterConsoleAPIURL(null);
				p.setCDPServerName(null);
				p.setCDPDescription(null);
				// Failures while saving properties are ignored, so cleanup continues even if the
				// file cannot be written.
				setServerProperties(source, p);
			}catch(Exception e){
				//Ignore this
			}
			// Loads every server-data row and scans for the controlUUID key instead of looking it
			// up by key directly.
			List<CDPServerData> dataList = EntityManagerFacade.findAllPOJO(CDPServerData.class);
			CDPServerData su = null;
			for(CDPServerData sd : dataList){
				if(sd.getDataKey().equals("controlUUID")){
					su = sd; break;
				}
			}
			if(su != null && su.getDataValue() != null){
			    // Each user deletion is tried on its own; a failure is logged and the loop moves
			    // on to the next user.
			    for (User pojo : UserFacade.make().getAllUsersByOwner(Owner.CONTROL_SERVER)){				
				    try {
					UserFacade.make().deleteUser(source,pojo);
				    }
				    catch(UserException e) {
				    	logger.error("Errors.Main.error-deleting-control-user", pojo.getUsername());
				    }
			    }
			    List<Group> groups = GroupFacade.make().getGroupsByOwner(Owner.CONTROL_SERVER);
				for(int i=0;i<groups.size();i++){
					Group group  = groups.get(i);
					try{
						GroupFacade.make().deleteGroup(source,group);
					}
					catch(GroupException e){
						logger.error("Errors.Main.error-deleting-control-group",group.getName());
					}
				}			
				try{
					// The transaction ID becomes -1 only after the controlUUID row is removed; if
					// the removal fails it stays at the 0 set earlier.
					EntityManagerFacade.removePOJO(su);
					CDPServerDataOMFacade.getInstance().setLastDCCTransactionID(-1);
				}catch(PersistenceException e){
					logger.error("Errors.Metadata.error-updating-dcc-id-in-cdp-database");
				}
			}
		}		
	}
	/**
	 * Collects every storage location: the canonical working directory, every volume path, and the
	 * paths of disk safes not attached to a volume. Each is counted first and then fetched in
	 * pages of BATCH_SIZE, so 60 volumes need fetches of 25, 25 and 10. The set drops duplicates,
	 * for example a volume on the install directory.
	 */
	public static Set<String> getStorageDiskPaths() {
		int BATCH_SIZE = 25;
		
		Set<String> storageDiskPaths = new HashSet<String>();
		try {
			// The install directory is always included; if it cannot be resolved the error is
			// logged and the database paths are still collected.
			storageDiskPaths.add(new File(".").getCanonicalPath());
		} catch (IOException e) {
			logger.error(e, "Errors.Main.could-not-read-install-path", new File(".").getAbsolutePath());
		}
		
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em$ = pc.getEm();
			
			/* Count and get Volume Paths */
			CriteriaBuilder criteriaBuilder = em$.getCriteriaBuilder();
			CriteriaQuery<Long> criteriaCountQuery = criteriaBuilder.createQuery(Long.class);
			Root<Volume> root = criteriaCountQuery.from(Volume.class);
			criteriaCountQuery.select(criteriaBuilder.count(root.get("volumePath")));
			long totalCount = em$.createQuery(criteriaCountQuery).getSingleResult();
			
			int startPosition = 0;
			CriteriaQuery<String> criteriaQuery = criteriaBuilder.createQuery(String.class);
			root = criteriaQuery.from(Volume.class);
			criteriaQuery.select(root.<String>get("volumePath"));
			TypedQuery<String> typedQuery = em$.createQuery(criteriaQuery);
			typedQuery.setMaxResults(BATCH_SIZE);
			while (totalCount>0) {
				List<String> volumePathList = new ArrayList<String>();
				typedQuery.setFirstResult(startPosition);
				volumePathList.addAll(typedQuery.getResultList());
				startPosition+=volumePathList.size();
				totalCount-=volumePathList.size();
				storageDiskPaths.addAll(volumePathList);
			}
			
			/* Count and get Disk Safe Paths */
			criteriaCountQuery = criteriaBuilder.createQuery(Long.class);
			Root<DiskSafePointer> dsp = criteriaCountQuery.from(DiskSafePointer.class);
			criteriaCountQuery.select(criteriaBuilder.count(dsp.get("diskSafePath")));
			// Only disk safes without a volume are added, because those with a volume are already
			// covered by that volume's path.
			criteriaCountQuery.where(criteriaBuilder.isNull(dsp.get("volume")));
			totalCount = em$.createQuery(criteriaCountQuery).getSingleResult();

			startPosition = 0;
			criteriaQuery = criteriaBuilder.createQuery(String.class);
			dsp = criteriaQuery.from(DiskSafePointer.class);
			criteriaQuery.select(dsp.<String>get("diskSafePath"));
			criteriaQuery.where(criteriaBuilder.isNull(dsp.get("volume")));
			typedQuery = em$.createQuery(criteriaQuery);
			typedQuery.setMaxResults(BATCH_SIZE);
			while (totalCount>0) {
				List<String> diskSafePathList = new ArrayList<String>();
				typedQuery.setFirstResult(startPosition);
				diskSafePathList.addAll(typedQuery.getResultList());
				startPosition+=diskSafePathList.size();
				totalCount-=diskSafePathList.size();
				storageDiskPaths.addAll(diskSafePathList);
			}
			
			// finished() is called only after both queries succeed; close() runs in every case, so
			// an exception skips finished() but still releases the context.
			pc.finished();
		} finally {
			pc.close();
		}
		
		return (storageDiskPaths);
	}
	
	public NativeDisk getStorageDisk(String storageDiskPath) throws NativeException, VolumeNotFoundException {
		return (NativeDisk.getVolume(storageDiskPath));
	}
	
	/**
	 * The TreeSet orders disks by NativeDisk's own ordering and merges paths that map to an equal
	 * disk. Any native or volume-lookup failure is rethrown unchecked, so one bad path aborts the
	 * whole call.
	 */
	public Set<NativeDisk> getStorageDisks() {
		Set<String> storageDiskPaths = getStorageDiskPaths();
		Set<NativeDisk> storageDisks = new TreeSet<NativeDisk>();
		for (String storageDiskPath : storageDiskPaths) {
			try {
				storageDisks.add(NativeDisk.getVolume(storageDiskPath));
			} catch (NativeException e) {
				throw new RuntimeException(e);
			} catch (VolumeNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
		return (storageDisks);
	}
	
	/**
	 * Writes the file first, so if saving throws nothing else changes and nothing is logged. Each
	 * task pool is then resized only where its current thread count differs from the new setting.
	 * The verification pool for virtual machines is touched only on builds where isSSBMBuild is
	 * true.
	 */
	public void setServerProperties(ActivitySource activitySource, ServerProperties serverProperties) throws IOException {
		
		/* Save the properties first */
		serverProperties.saveToFile(getServerPropertiesFilePath());
		
		/* Now adjust our thread pools to accommodate any configuration changes */
		TaskSchedulerWrapper taskSchedulerWrapper = TaskSchedulerWrapper.getInstance();

		/* Generic Tasks */
		if (taskSchedulerWrapper.getGenericTaskExecutionPool().getThreadCount() != serverProperties.getMaxRunningGenericTasks().intValue()) {
			taskSchedulerWrapper.getGenericTaskExecutionPool().setThreadCount(serverProperties.getMaxRunningGenericTasks());
		}
		
		/* Policy Tasks */
		if (taskSchedulerWrapper.getPolicyTaskExecutionPool().getThreadCount() != serverProperties.getMaxRunningPolicyTasks().intValue()) {
			taskSchedulerWrapper.getPolicyTaskExecutionPool().setThreadCount(serverProperties.getMaxRunningPolicyTasks());
		}
		
		/* Restore Tasks */
		if (taskSchedulerWrapper.getRestoreTaskExecutionPool().getThreadCount() != serverProperties.getMaxRunningRestoreTasks().intValue()) {
			taskSchedulerWrapper.getRestoreTaskExecutionPool().setThreadCount(serverProperties.getMaxRunningRestoreTasks());
		}
		
		/* Verification Tasks */
		if (taskSchedulerWrapper.getVerificationTaskExecutionPool().getThreadCount() != serverProperties.getMaxRunningVerificationTasks().intValue()) {
			taskSchedulerWrapper.getVerificationTaskExecutionPool().setThreadCount(serverProperties.getMaxRunningVerificationTasks());
		}
		
		/* Replication Tasks */
		if (taskSchedulerWrapper.getReplicationTaskExecutionPool().getThreadCount() != serverProperties.getMaxRunningReplicationTasks().intValue()) {
			taskSchedulerWrapper.getReplicationTaskExecutionPool().setThreadCount(serverProperties.getMaxRunningReplicationTasks());
		}		
		
		/*LTA tasks*/
		if (taskSchedulerWrapper.getLTATaskExecutionPool().getThreadCount() != serverProperties.getMaxRunningLTATasks().intValue()) {
			taskSchedulerWrapper.getLTATaskExecutionPool().setThreadCount(serverProperties.getMaxRunningLTATasks());
		}
		/* VM Verification Tasks */	
		if(LicenseFacade.make().isSSBMBuild()) {
			if (taskSchedulerWrapper.getTruVerifyTaskExecutionPool().getThreadCount() != serverProperties.getMaxRunningTruVerifyTasks().intValue()) {
				taskSchedulerWrapper.getTruVerifyTaskExecutionPool().setThreadCount(serverProperties.getMaxRunningTruVerifyTasks());
			}
			
		}
		
		/* Log this */
		log(activitySource, ActivityType.UPDATED, I18NUtil.getLocalizedMessage("Messages.UI.successfully-updated-server-options"));
	}
	
	/**
	 * Builds a snapshot of each task pool, and includes the virtual-machine verification pool only
	 * on builds where isSSBMBuild is true, matching setServerProperties.
	 */
	public TaskSchedulerInfoSpec getTaskSchedulerInfoSpec() {
		TaskSchedulerWrapper taskSchedulerWrapper = TaskSchedulerWrapper.getInstance();
		
		TaskSchedulerInfoSpec taskSchedulerInfoSpec = new TaskSchedulerInfoSpec();
		taskSchedulerInfoSpec.setTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.GENERIC, new TaskExecutionPoolInfoSpec(taskSchedulerWrapper.getGenericTaskExecutionPool()));
		taskSchedulerInfoSpec.setTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.POLICY, new TaskExecutionPoolInfoSpec(taskSchedulerWrapper.getPolicyTaskExecutionPool()));
		taskSchedulerInfoSpec.setTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.RESTORE, new TaskExecutionPoolInfoSpec(taskSchedulerWrapper.getRestoreTaskExecutionPool()));
		taskSchedulerInfoSpec.setTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.VERIFICATION, new TaskExecutionPoolInfoSpec(taskSchedulerWrapper.getVerificationTaskExecutionPool()));
		taskSchedulerInfoSpec.setTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.REPLICATION, new TaskExecutionPoolInfoSpec(taskSchedulerWrapper.getReplicationTaskExecutionPool()));
		taskSchedulerInfoSpec.setTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.LTA, new TaskExecutionPoolInfoSpec(taskSchedulerWrapper.getLTATaskExecutionPool()));
		
		/* VM Verification */
		if(LicenseFacade.make().isSSBMBuild()) {
			taskSchedulerInfoSpec.setTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.VM_VERIFICATION, new TaskExecutionPoolInfoSpec(taskSchedulerWrapper.getTruVerifyTaskExecutionPool()));
		}
		
		return (taskSchedulerInfoSpec);
	}
	
	/**
	 * Builds a new ServerProperties from the file path on every call; nothing is cached here, so
	 * callers see edits made through setServerProperties at once.
	 */
	public ServerProperties getServerProperties() throws IOException {
		String filePath=getServerPropertiesFilePath();
		debug.debug("propFilePath = " + filePath);
		return (new ServerProperties(getServerPropertiesFilePath()));
	}
	
	/**
	 * Builds a diagnostic snapshot. The version strings and build date are literals; a build date
	 * that does not match the pattern raises an unchecked error. JVM and heap figures come from
	 * the platform MX beans. System uptime comes from Sigar, and if Sigar fails the system uptime
	 * and start time are simply left unset.
	 */
	public ServerInfoSpec getServerInfoSpec() {
		ServerInfoSpec serverInfoSpec = new ServerInfoSpec();
		serverInfoSpec.setServerId(getCDPServerUUID());
		serverInfoSpec.setServerVersion("6.16.3 build 81");
		serverInfoSpec.setServerVersionShort("6.16.3");
		
		SimpleDateFormat buildDateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		try {
			serverInfoSpec.setServerBuildDate(buildDateFormatter.parse("2022/05/04 08:33:34"));
		} catch (ParseException e) {
			throw new RuntimeException("ServerVersion.SERVER_BUILD_DATE format has changed!", e);
		}
		
		serverInfoSpec.setOsName(System.getProperty("os.name"));
		serverInfoSpec.setOsArchitecture(System.getProperty("os.arch"));
		serverInfoSpec.setOsVersion(System.getProperty("os.version"));

		java.lang.Runtime runtime = java.lang.Runtime.getRuntime();
		serverInfoSpec.setMaxConfiguredHeap(runtime.maxMemory());
		serverInfoSpec.setAvailableProcessors(runtime.availableProcessors());
		
		MemoryMXBean memoryMXBean = ManagementFactory.getMemoryMXBean();
		MemoryUsage heapMemoryUsage = memoryMXBean.getHeapMemoryUsage();
		MemoryUsage nonHeapMemoryUsage = memoryMXBean.getNonHeapMemoryUsage();
		
		MemorySpec heapMemSpec = new MemorySpec();  
		heapMemSpec.setInit(heapMemoryUsage.getInit());  
		heapMemSpec.setMax(heapMemoryUsage.getMax());  
		heapMemSpec.setCommitted(heapMemoryUsage.getCommitted());  
		heapMemSpec.setUsed(heapMemoryUsage.getUsed());  

		serverInfoSpec.setHeap(heapMemSpec);

		MemorySpec nonHeapMemSpec = new MemorySpec();  
		nonHeapMemSpec.setInit(nonHeapMemoryUsage.getInit());  
		nonHeapMemSpec.setMax(nonHeapMemoryUsage.getMax());  
		nonHeapMemSpec.setCommitted(nonHeapMemoryUsage.getCommitted());  
		nonHeapMemSpec.setUsed(nonHeapMemoryUsage.getUsed());  

		serverInfoSpec.setNonHeap(nonHeapMemSpec);
	
		// The cast to the com.sun OperatingSystemMXBean is what exposes physical memory sizes; the
		// standard interface does not.
		OperatingSystemMXBean operatingSystemMBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		serverInfoSpec.setFreePhysicalMemorySize(operatingSystemMBean.getFreePhysicalMemorySize());
		serverInfoSpec.setTotalPhysicalMemorySize(operatingSystemMBean.getTotalPhysicalMemorySize());
		
		RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
		// Start times are shown in the default locale as, for example, "Mar 05, 2021 02:07:09 PM"
		// (12-hour clock with AM/PM).
		DateFormat df = new SimpleDateFormat ("MMM dd, yyyy hh:mm:ss aa");
		long jvmStartTime = runtimeMXBean.getStartTime();
		
		Calendar cal = Calendar.getInstance(Locale.getDefault());
        cal.setTimeInMillis(jvmStartTime);
        serverInfoSpec.setJvmStartTime(df.format(cal.getTime()));
        long jvmUptime = runtimeMXBean.getUptime();
		cal = Calendar.getInstance();
		cal.setTimeInMillis(jvmUptime);
		serverInfoSpec.setJvmUptime(getUpTime(jvmUptime));

		double sysUptime=-1.0;
		Sigar sigar = new Sigar();
		try {
			org.hyperic.sigar.Uptime uptime = sigar.getUptime();
			// Sigar reports uptime in seconds; multiplying by 1000 gives the milliseconds that
			// getUpTime expects.
			sysUptime = uptime.getUptime() * 1000d;
			serverInfoSpec.setSystemUptime(getUpTime(Double.valueOf(sysUptime).longValue()));

			Calendar sysCal = Calendar.getInstance(Locale.getDefault());
			// The system start time is derived by subtracting the uptime from the current time.
			sysCal.add(Calendar.MILLISECOND, Double.valueOf(sysUptime).intValue() * -1);
			serverInfoSpec.setSystemStartTime(df.format(sysCal.getTime()));
		} catch (SigarException se) {
		}
		
		return(serverInfoSpec);
	}
	
	/**
	 * @return Absolute pathnames denoting File Systems. Example on Windows, the root volume (usually C:\) and any mounted directories.
	 */
	public List<File> getRootFilesystems() {
		List<File> rootFilesystems = new ArrayList<File>();
		if (NativeUtil.isLinux()) {
			for (String linuxRoot : LinuxVolumeUtil.listRoots()) {
				rootFilesystems.add(new File(linuxRoot));
			}
		} else {
			for (File rootFilesystem : File.listRoots()) {
				rootFilesystems.add(rootFilesystem);
			}
		}
		return (rootFilesystems);
	}
	
	/**
	 * @return Absolute pathnames denoting File Systems. Example on Windows, the root volume (usually C:\) and any mounted directories.
	 */
	public List<String> getRootFilesystemPaths() {
		List<String> rootFilesystemPaths = new ArrayList<String>();
		if (NativeUtil.isLinux()) {
			String[] linuxRoots = LinuxVolumeUtil.listRoots();
			for (String linuxRoot : linuxRoots) {
				rootFilesystemPaths.add(linuxRoot);
			}
		} else {
			for (File rootFilesystem : File.listRoots()) {
				rootFilesystemPaths.add(rootFilesystem.getAbsolutePath());
			}
		}
		return (rootFilesystemPaths);
	}
	
	/**
	 * Picks the longest root that prefixes the path, ignoring case. With roots "/" and "/data",
	 * the path "/data/x" gives "/data". The match is on strings, not path segments, and the result
	 * is null if no root matches.
	 */
	public String getRootPath(String path) {
		List<String> existingRoots = getRootFilesystemPaths();
		
		String longestRoot = null;
		for (String existingRoot : existingRoots) {
			if (path.toLowerCase().startsWith(existingRoot.toLowerCase())) {
				if (longestRoot == null || existingRoot.length()>longestRoot.length()) {
					longestRoot=existingRoot;
				}
			}
		}
		return (longestRoot);
	}
	
	/**
	 * The first call queries the stored flag and caches it; an empty result is cached as false, so
	 * the database is not asked again until setRegisteredToCloud or updateSiteSBMIDAndState
	 * changes it.
	 */
	public boolean getIsSBMRegisteredToCloud(){
		if(isRegsteredToCloud!=null){
			return isRegsteredToCloud;			
		}else{
			isRegsteredToCloud =(Boolean)EntityManagerFacade.getSinglePOJOResultForNamedQuery("selectRegisterToCloud", new HashMap<String, Object>());
			if(isRegsteredToCloud==null){
				isRegsteredToCloud=false;
			}
		}
		return isRegsteredToCloud;
	}
	
	/**
	 * Looks the row up by its key; a missing key returns null rather than throwing.
	 */
	public String getCDPServerData(String key) {		
		CDPServerData serverDataEntity = EntityManagerFacade.findPOJO(CDPServerData.class, key);
		return (serverDataEntity==null) ? null : serverDataEntity.getDataValue();
	}
	
	public List<CDPServerData> getAllCDPServerData() {
		return(EntityManagerFacade.findAllPOJO(CDPServerData.class));
	}
	
	/**
	 * Flattens every stored row into a key-to-value map; values may be null.
	 */
	public Map<String,String> getAllCDPServerDataMap() {
		List<CDPServerData> serverDataList = getAllCDPServerData();
		
		Map<String,String> keyValueMap = new HashMap<String, String>();
		for (CDPServerData serverData : serverDataList) {
			keyValueMap.put(serverData.getDataKey(), serverData.getDataValue());
		}
		
		return (keyValueMap);
	}
	
	/**
	 * Does one lookup per key, so missing keys appear in the result mapped to null.
	 */
	public Map<String,String> getCDPServerData(Set<String> keys) {
		Map<String,String> keyValueMap = new HashMap<String, String>();
		for (String key : keys) {
			keyValueMap.put(key, getCDPServerData(key));
		}
		return (keyValueMap);
	}
	
	/**
	 * Merging inserts a new row or overwrites an existing one for the same key.
	 */
	public void setCDPServerData(String key, String value) throws ServerException {
		CDPServerData serverData = new CDPServerData(key, value);
		try {
			EntityManagerFacade.mergePOJO(serverData);
		} catch (PersistenceException e) {
			throw new ServerException(e, "Messages.UI.failed-to-save-cdp-server-data-for-key", key);
		}
	}
	/**
	 * All entries are merged in one call; a persistence failure is reported as one ServerException
	 * with no per-key detail.
	 */
	public void setCDPServerData(Map<String,String> serverDataMap) throws ServerException {
		List<CDPServerData> serverDataList = new ArrayList<CDPServerData>();
		for (Map.Entry<String,String> serverDataEntry : serverDataMap.entrySet()) {
			CDPServerData policyData = new CDPServerData(serverDataEntry.getKey(), serverDataEntry.getValue());
			serverDataList.add(policyData);
		}
		try {
			EntityManagerFacade.mergeAllPOJO(serverDataList);
		} catch (PersistenceException e) {
			throw new ServerException(e, "Messages.UI.failed-to-save-cdp-server-data");
		}
	}
	
	/**
	 * Reads the data key of every feature constant plus "productPreset", so features absent from
	 * storage reach CDPProductFeatures as null values.
	 */
	public CDPProductFeatures getCDPProductFeatures() {
		Set<String> _dataKeys = new HashSet<String>();
		for (CDPProductFeatures.CDPProductFeature _cdpProductFeature : CDPProductFeatures.CDPProductFeature.values()) {
			_dataKeys.add(_cdpProductFeature.getDataKey());
		}
		_dataKeys.add("productPreset");
		
		Map<String,String> productFeatureDataMap = getCDPServerData(_dataKeys);
		
		return (new CDPProductFeatures(productFeatureDataMap));
	}
	
	public void setCDPProductFeatures(CDPProductFeatures productFeatures) throws ServerException {
		setCDPProductFeatures(buildActivitySource(), productFeatures);
	}
	
	/**
	 * Saves the feature values, records an update transaction against the server UUID, and then
	 * logs; if saving throws, neither the transaction nor the log entry happens.
	 */
	public void setCDPProductFeatures(ActivitySource activitySource, CDPProductFeatures productFeatures) throws ServerException {
		setCDPServerData(productFeatures.getFeatureDataMap());
		TransactionFacade.getInstance().objectTransaction("CDP", getCDPServerUUID(), "U");
		
		/* Log this */
		log(activitySource, ActivityType.UPDATED, I18NUtil.getLocalizedMessage("Labels.UI.successfully-updated-product-features"));
	}
	
	public boolean hasFeatureAccess(CDPFeatureCheck featureCheck) {
		return(userHasFeatureAccess(null, featureCheck));
	}
	
	/**
	 * Applies the check's restrictions in order: product type, policy type, preset, required
	 * features, then user type. An empty allowed list means no restriction at that step. A null
	 * user passes unless user types are restricted. The policy-type step can store the FLEX
	 * default on first use, and a failure there denies access.
	 */
	public boolean userHasFeatureAccess(User user, CDPFeatureCheck featureCheck) {
		if (!featureCheck.getAllowedProductTypes().isEmpty() && !featureCheck.getAllowedProductTypes().contains(getCDPProductType())) {
			return (false);
		}
		
		if (featureCheck.getAllowedPolicyTypes()!=null && !featureCheck.getAllowedPolicyTypes().isEmpty()) {
			try {
				PolicyType _policyType = getPolicyType();
				if (!featureCheck.getAllowedPolicyTypes().contains(_policyType)) {
					return (false);
				}
			} catch (ServerException e) {
				logger.error(e, e.getMsgKey(), e.getVarArgs());
				return (false);
			}
		}
		
		CDPProductFeatures productFeatures = getCDPProductFeatures();
		
		if (!featureCheck.getAllowedProductPresets().isEmpty() && !featureCheck.getAllowedProductPresets().contains(productFeatures.getPreset())) {
			return (false);
		} if (!featureCheck.getRequiredFeatures().isEmpty()) {
			if (CDPFeatureCheck.CDPProductFeatureCheckType.ALL.equals(featureCheck.getFeatureCheckType())) {
				if (!productFeatures.areFeaturesEnabled(featureCheck.getRequiredFeatures())) {
					return (false);
				}
			} else {
				if (!productFeatures.isAnyFeatureEnabled(featureCheck.getRequiredFeatures())) {
					return (false);
				}
			}
		}
		
		if (!featureCheck.getAllowedUserTypes().isEmpty() && (user==null || !featureCheck.getAllowedUserTypes().contains(user.getUserType()))) {
			return (false);
		}
		
		return (true);
	}
	
	/**
	 * The first matching test decides, so the order matters; a build that passes several checks
	 * gets the earliest one. If none match, an IllegalStateException is thrown.
	 */
	public CDPProductFeatures.CDPProductType getCDPProductType() {
		if (UIInsulator.getInstance().isFreeStandardEdition()) {
			return (CDPProductFeatures.CDPProductType.FREE_STANDARD);
		} else if (UIInsulator.getInstance().isStandardEdition()) {
			return (CDPProductFeatures.CDPProductType.STANDARD);
		} else if (UIInsulator.getInstance().isAdvancedEdition()) {
			return (CDPProductFeatures.CDPProductType.ADVANCED);
		} else if (LicenseFacade.make().isCSBMBuild()) {
			return (CDPProductFeatures.CDPProductType.BIG_SKY_CLOUD);
		} else if (LicenseFacade.make().isSSBMBuild()) {
			return (CDPProductFeatures.CDPProductType.BIG_SKY_SITE);
		} else if (UIInsulator.getInstance().isEnterpriseEdition()) {
			return (CDPProductFeatures.CDPProductType.ENTERPRISE);
		}
		throw new IllegalStateException("Could not determine product type.");
	}
	
	/**
	 * Reports which restricted-feature data already exists: server-owned groups, power or sub
	 * users, volumes, user assignments to volumes and agents, and control-panel instances on any
	 * data protection policy.
	 */
	public CDPFeatureRestrictions getCDPFeatureRestrictions() {
		CDPFeatureRestrictions cdpFeatureRestrictions = new CDPFeatureRestrictions();
		
		/* Users & Groups */
		cdpFeatureRestrictions.setHasAnyGroups(!GroupFacade.make().getGroupsByOwner(Owner.CDP_SERVER).isEmpty());
		cdpFeatureRestrictions.setHasAnyPowerUsers(!UserFacade.make().getUsersByTypeAndOwner(UserType.POWER_USER, Owner.CDP_SERVER).isEmpty());
		cdpFeatureRestrictions.setHasAnySubUsers(!UserFacade.make().getUsersByTypeAndOwner(UserType.SUB_USER, Owner.CDP_SERVER).isEmpty());

		/* Volumes */
		List<com.dalralin.backup.server.om.pojo.Volume> volumes = VolumeFacade.make().getAllVolumes();
		cdpFeatureRestrictions.setHasAnyVolumes(!volumes.isEmpty());
		
		boolean hasPowerUsersAssignedToVolumes = false;
		boolean hasSubUsersAssignedToVolumes = false;
		if (!volumes.isEmpty()) {
			// The labeled break leaves both loops as soon as both user kinds have been seen, since
			// nothing more can change either flag.
			volumeLoop:
			for (com.dalralin.backup.server.om.pojo.Volume volume : volumes) {
				if (!volume.getUsers().isEmpty()) {
					for (User user : volume.getUsers()) {
						if (user.isPowerUser()) {
							hasPowerUsersAssignedToVolumes = true;
						}
						if (user.isSubUser()) {
							hasSubUsersAssignedToVolumes = true;
						}
						if (hasPowerUsersAssignedToVolumes && hasSubUsersAssignedToVolumes) {
							break volumeLoop;
						}
					}
				}
			}
		}
		cdpFeatureRestrictions.setHasPowerUsersAssignedToVolumes(hasPowerUsersAssignedToVolumes);
		cdpFeatureRestrictions.setHasSubUsersAssignedToVolumes(hasSubUsersAssignedToVolumes);

		/* Agents */
		List<Agent> agents = AgentFacade.make().getAllAgents();
		boolean hasUsersAssignedToAgents = false;
		if (!agents.isEmpty()) {
			for (Agent agent : agents) {
				if (!agent.getUserAgentPermissions().isEmpty()) {
					hasUsersAssignedToAgents = true;
					break;
				}
			}
		}
		cdpFeatureRestrictions.setHasUsersAssignedToAgents(hasUsersAssignedToAgents);
		
		/* Control Panel Instances */
		List<DataProtectionPolicy> dppList = PolicyFacade.getInstance().getDataProtectionPolicies();
		boolean hasAnyControlPanelInstances = false;
		for (DataProtectionPolicy dpp : dppList) {
			if (!dpp.getControlPanelInstances().isEmpty()) {
				hasAnyControlPanelInstances = true;
				break;
			}
		}
		cdpFeatureRestrictions.setHasAnyControlPanelInstances(hasAnyControlPanelInstances);
		
		return (cdpFeatureRestrictions);
	}
	
	/**
	 * Formats milliseconds as days and wall-clock time. For example, 90,061,000 ms is 90,061 s,
	 * which gives "01 days, 01:01:01"; the day count widens past two digits as needed.
	 */
	public String getUpTime(long uptime)
	{
		long uptimeSeconds = uptime / 1000;
		
		return String.format("%02d days, %02d:%02d:%02d", uptimeSeconds / 86400,  // days
		(uptimeSeconds / 3600) % 24,      // hours
		(uptimeSeconds / 60) % 60,        // minutes
		 uptimeSeconds % 60                // seconds
		);
	}
	/**
	 * Registration is judged only by a non-null console API URL in the properties; an unreadable
	 * file counts as not registered.
	 */
	public boolean isRegisteredToDCC(){
		ServerProperties serverProperties;
		try {
			serverProperties = getServerProperties();
		} catch (IOException e) {
			return(false);
		}
		return serverProperties.getDataCenterConsoleAPIURL() != null;
	}
	/**
	 * Sending mail through CM counts as having a return address. Otherwise the configured address
	 * must be non-empty, and an unreadable file gives false.
	 */
	public boolean hasSmtpDefaultReturnAddress(){
		try{
			ServerProperties s = getServerProperties();
			if(s.getSendEmailviaCM()){
				return true;
			}
			String add = s.getSmtpDefaultReturnAddress();
			return add != null && !add.isEmpty();
		}catch(IOException e){
			return false;
		}
	}
	/**
	 * An unset system property defaults to "true". parseBoolean treats any value other than a
	 * case-insensitive "true" as false.
	 */
	public boolean isServiceProviderEdition(){
		boolean isSPEdition=true;
		String shouldSetSpForApp= System.getProperty("service.provider.edition","true");
		isSPEdition=Boolean.parseBoolean(shouldSetSpForApp);
		return isSPEdition;
	}
	public boolean eulaAcceptedFileExists()
	{
		String path = GlobalUtil.configDir + "/" + "eula-accepted.key";
		return (new File(path)).exists();
	}
	/**
	 * Stores the version as "major.minor.maint" under eulaLastAccepted. A save failure is ignored,
	 * so acceptance may go unrecorded without any error.
	 */
	public void setEulaLastAcceptedProperty()
	{
		String serverVersion = StringUtils.join(new String[] { ServerVersion.SERVER_VERSION_MAJOR.toString(),
				ServerVersion.SERVER_VERSION_MINOR.toString(), ServerVersion.SERVER_VERSION_MAINT.toString() }, ".");
		try {
			setCDPServerData("eulaLastAccepted", serverVersion);
		} catch (ServerException e) {
			/* ignored */
		}
	}
	public void removeEulaAcceptedFile()
	{
		/* If necessary, remove the accepted key */
		String path = GlobalUtil.configDir + "/" + "eula-accepted.key";
		File file = new File(path);
		if (file.exists()) {
			if (!file.delete()) {
				logger.error("Messages.failed-to-delete-x", path);
			}
		}
	}
	/**
	 * Returns "" when the EULA file is missing, is not a regular file or cannot be read. Otherwise
	 * it applies whole-word brand replacements, choosing the replacement set by isBigSkyBuild.
	 * IOUtils.toString without a charset decodes with the platform default encoding.
	 */
	public String getEulaText(){
		
		String path = GlobalUtil.configDir + "/" + "eula.txt";
		File f = new File(path);
		if( (!f.exists()) || 
			(!f.isFile())){
			return "";
		}
		
		FileInputStream fin = null;
		try{
			fin = new FileInputStream(f);
			String s = IOUtils.toString(fin);
			if (s != null && !s.trim().isEmpty()) {
				if (LicenseFacade.make().isBigSkyBuild()){
					s = s.replaceAll("\\bZentrix\\b", "Vantor");
					s = s.replaceAll("\\bzentrix\\b", "vantor");
					s = s.replaceAll("\\bZENTRIX\\b", "VANTOR");
				} else {
					s = s.replaceAll("(?i)\\bZentrix, Ltd\\b", "Vantor Holdings Ltd");
					s = s.replaceAll("\\bZentrix\\b", "Company");
					s = s.replaceAll("\\bzentrix\\b", "company");
					s = s.replaceAll("\\bZENTRIX\\b", "COMPANY");
				}
			}
			return s;
		}catch(FileNotFoundException e){
			return "";
		}catch(IOException e){
			return "";
		}finally{
			if(fin != null){
				try{fin.close();}catch(IOException e){}
				fin = null;
			}
		}
	}
	public java.util.UUID getCDPServerUUIDTranslated() {
		return(translateUUID(getCDPServerUUID()));
	}
	/**
	 * Synchronized so the first load and the random fallback happen once. The value stays cached
	 * until updateSiteSBMIDAndState or changeSBMID replaces it, and every native update keys its
	 * WHERE clause on it.
	 */
	public synchronized UUID getCDPServerUUID() {
		if (CDP_SERVER_UUID == null) {
			CDP_SERVER_UUID =  (UUID)EntityManagerFacade.getSinglePOJOResultForNamedQuery("selectCDPUUID", new HashMap<String, Object>());
		}
		// Fall back to a random UUID if none is stored
		if(CDP_SERVER_UUID == null) {
			CDP_SERVER_UUID = UUID.randomUUID();
		}
		return (CDP_SERVER_UUID);
	}
	
	/**
	 * Maintenance mode is not stored separately here; it is simply the scheduler being inactive.
	 */
	public Boolean getMaintenanceMode() {
		return (!TaskSchedulerWrapper.getInstance().isSchedulerActive());
	}
	
	/**
	 * Does nothing if the scheduler already matches the request. Otherwise it switches the
	 * scheduler and logs before anything can fail. It then fires the local event and, on builds
	 * where isSSBMBuild is true, publishes a cloud status event. The properties file is saved only
	 * after all these succeed; an exception leaves the scheduler switched but the file unchanged.
	 */
	public void setMaintenanceMode(ActivitySource activitySource, Boolean enableMaintenanceMode) throws ServerException, CloudEventException {
		Boolean maintenanceModeEnabled = getMaintenanceMode();
		if (maintenanceModeEnabled && enableMaintenanceMode || !maintenanceModeEnabled && !enableMaintenanceMode) {
			return;
		}
		
		ServerProperties serverProperties;
		MaintenanceStatusEventData data = null;
		TaskSchedulerWrapper.getInstance().setSchedulerEnabled(!enableMaintenanceMode);
		log(activitySource, enableMaintenanceMode ? ActivityType.ENABLED : ActivityType.DISABLED, I18NUtil.getLocalizedMessage("Labels.UI.maintenance-mode"));
		
		try {
			serverProperties = getServerProperties();
			serverProperties.setMaintenanceMode(enableMaintenanceMode);
			data = new MaintenanceStatusEventData();
			data.setMaintenanceStatusEnabled(enableMaintenanceMode);
			// The server UUID string is sent as the event's license key.
			data.setLicenseKey(getCDPServerUUID().toString());
			data.setMaintenanceModeDateTime(System.currentTimeMillis());
			if(enableMaintenanceMode){
				EventFacade.make().fireMaintenanceModeEnabled();
			}else{
				EventFacade.make().fireMaintenanceModeDisabled();				
			}
			if(LicenseFacade.make().isSSBMBuild()){
				CloudEventFacade.make().publishMaintenanceStatusDataEvent(data);				
			}
		} catch (IOException e) {
			throw new ServerException(e, "Messages.Main.could-not-load-settings-from-server-properties-file");
		} catch (CloudEventException e) {
			throw new CloudEventException(e, "Errors.Main.failed-to-send-maintenance-status-event-to-the-cloud");
		}
		try{
			serverProperties.saveToFile(getServerPropertiesFilePath());
		} catch (IOException e) {
			throw new ServerException(e, "Messages.Main.could-not-save-server-properties-file");
		}
	}
	
	public void toggleMaintenanceMode(ActivitySource activitySource) throws ServerException, CloudEventException {
		Boolean maintenanceMode = getMaintenanceMode();
		setMaintenanceMode(activitySource, !maintenanceMode);
	}
	
	public ActivitySource buildActivitySource() {
		return(new ActivitySource(ActivitySourceType.SBM));
	}
	
	public void log(ActivityType type, String description) {
		log(buildActivitySource(), type, description);
	}
	
	public void log(ActivitySource activitySource, ActivityType activityType, String description) {
		LoggingFacade.getInstance().log(activitySource, activityType, CDPServer.class, getCDPServerUUID(), description);
	}
	
	/**
	 * Resolves the scripts directory to its canonical path, so the result has symbolic links and
	 * relative parts already resolved.
	 */
	public String getReplicationScriptsPath() throws ServerException {
		String scriptsPath = GlobalUtil.getScriptsDir();
		try {
			return (new File(scriptsPath).getCanonicalPath());
		} catch (IOException e) {
			throw new ServerException(e, "Messages.could-not-load-scripts-from-directory", scriptsPath);
		}
	}
	
	/**
	 * Returns the bare names of every entry in the scripts directory, subdirectories included, in
	 * the order listFiles returns them. A missing path or a non-directory raises ServerException.
	 */
	public List<String> getReplicationScripts() throws ServerException {
		List<String> replicationScripts = new ArrayList<String>();

		String scriptsPath = getReplicationScriptsPath();
		File scriptsDir = new File(scriptsPath);
		
		if (!scriptsDir.exists()) {
			throw new ServerException(new ServerException("Messages.scripts-directory-does-not-exist"), "Messages.could-not-load-scripts-from-directory", scriptsPath);
		}
		if (!scriptsDir.isDirectory()) {
			throw new ServerException(new ServerException("Messages.scripts-path-is-not-a-directory"), "Messages.could-not-load-scripts-from-directory", scriptsPath);
		}

		File[] files = scriptsDir.listFiles();
		for (File file : files) {
			replicationScripts.add(file.getName());
		}
	
		return (replicationScripts);
	}
	
	/**
	 * Like getServerProperties, builds a fresh object from the file on each call with no caching.
	 */
	public RemoteReplicationProperties getRemoteReplicationProperties() throws IOException {
		RemoteReplicationProperties remoteReplicationProperties = null;
		remoteReplicationProperties = new RemoteReplicationProperties(getRemoteReplicationPropertiesFilePath());
		
		return (remoteReplicationProperties);
	}
	/**
	 * Saves before logging, so an IOException means nothing is logged; the same save-then-log
	 * pattern is used for the virtualization and agent-update properties below.
	 */
	public void setRemoteReplicationProperties(ActivitySource activitySource, RemoteReplicationProperties remoteReplicationProperties) throws IOException {
		remoteReplicationProperties.saveToFile(getRemoteReplicationPropertiesFilePath());
		
		/* Log this */
		log(activitySource, ActivityType.UPDATED, I18NUtil.getLocalizedMessage("Messages.UI.successfully-updated-server-options"));
	}
	
	public VirtualizationProperties getVirtualizationProperties() throws IOException {
		VirtualizationProperties virtualizationProperties = null;
		virtualizationProperties = new VirtualizationProperties(getVirtualizationPropertiesFilePath());
		
		return (virtualizationProperties);
	}
	
	public void setVirtualizationProperties(ActivitySource activitySource, VirtualizationProperties virtualizationProperties) throws IOException {
		virtualizationProperties.saveToFile(getVirtualizationPropertiesFilePath());
		
		/* Log this */
		log(activitySource, ActivityType.UPDATED, I18NUtil.getLocalizedMessage("Messages.UI.successfully-updated-server-options"));
	}
	
	public AgentUpdateProperties getAgentUpdateProperties() throws IOException {
		return (new AgentUpdateProperties(getAgentUpdatePropertiesFilePath()));
	}
	
	public void setAgentUpdateProperties(ActivitySource activitySource, AgentUpdateProperties agentUpdateProperties) throws IOException {
		agentUpdateProperties.saveToFile(getAgentUpdatePropertiesFilePath());
		
		/* Log this */
		log(activitySource, ActivityType.UPDATED, I18NUtil.getLocalizedMessage("Messages.UI.successfully-updated-server-options"));
	}
	
	/**
	 * Editions that pass the not-Big-Sky check always report cloud backup enabled without
	 * querying. Otherwise the stored flag is loaded once, with an empty result cached as false.
	 */
	public boolean isCloudBackupEnabled(){
		if (hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK)) {
			return true;
		}
		if(isCloudBackupEnabled!=null){
			return isCloudBackupEnabled;			
		}else{
			isCloudBackupEnabled =(Boolean)EntityManagerFacade.getSinglePOJOResultForNamedQuery("selectBackupToCloud", new HashMap<String, Object>());
			if(isCloudBackupEnabled==null){
				isCloudBackupEnabled=false;
			}
		}
		return isCloudBackupEnabled;
	}
	/**
	 * Updates the flag on the row for the current server UUID; the cache is set only after the
	 * update commits, so a failed update leaves the old cached value.
	 */
	public void setCloudBackupEnabled(Boolean isCloudBackupEnabled) throws ServerException{
		PersistenceContext pc = PersistenceContext.getPc();
		try{
			UUID cdpServerUUID = CDPServerFacade.make().getCDPServerUUID();
			EntityManager em$ = pc.getEm();
			Query query = em$.createNativeQuery(UPDATE_SBM_CLOUD_BACKUP_COL_SQL);
			query.setParameter(1, isCloudBackupEnabled);
			query.setParameter(2, cdpServerUUID.getLeastSignificantBits());
			query.setParameter(3, cdpServerUUID.getMostSignificantBits());
			query.executeUpdate();
			pc.finished();
			CDPServerFacade.isCloudBackupEnabled = isCloudBackupEnabled;
		}
		finally{
			pc.close();
		}
	}
	
	/**
	 * Same pattern as setCloudBackupEnabled, for the registered-to-cloud column and cache.
	 */
	public void setRegisteredToCloud(Boolean isRegsteredToCloud) throws ServerException{
		PersistenceContext pc = PersistenceContext.getPc();
		try{
			UUID cdpServerUUID = CDPServerFacade.make().getCDPServerUUID();
			EntityManager em$ = pc.getEm();
			Query query = em$.createNativeQuery(SET_SBM_REGISTERD_TO_CLOUD);
			query.setParameter(1, isRegsteredToCloud);
			query.setParameter(2, cdpServerUUID.getLeastSignificantBits());
			query.setParameter(3, cdpServerUUID.getMostSignificantBits());
			query.executeUpdate();
			pc.finished();
			CDPServerFacade.isRegsteredToCloud = isRegsteredToCloud;
		}
		finally{
			pc.close();
		}
	}
	/**
	 * Moves the server row from currentSbmID to the translated global UUID. In the same statement
	 * it marks the row registered to cloud and stores the backup flag. After commit, all three
	 * caches are updated so later lookups and updates use the new ID. Synchronized so two
	 * registrations cannot interleave their cache updates.
	 */
	public synchronized void updateSiteSBMIDAndState(UUID currentSbmID, RegistrationData data) throws ServerException{
		PersistenceContext pc = PersistenceContext.getPc();
		try{
		    UUID  newUUID =CDPServerFacade.make().translateUUID(data.getGlobalUUID());
			EntityManager em$ = pc.getEm();
			Query query = em$.createNativeQuery(UPDATE_SBM_UUID_AND_CLOUD_STATE_SQL);
			query.setParameter(1, newUUID.getLeastSignificantBits());
			query.setParameter(2, newUUID.getMostSignificantBits());
			query.setParameter(3, true);
			query.setParameter(4, data.isCloudBackupEnabled());
			query.setParameter(5, currentSbmID.getLeastSignificantBits());
			query.setParameter(6, currentSbmID.getMostSignificantBits());
			query.executeUpdate();
			pc.finished();
			CDP_SERVER_UUID = newUUID;
			isRegsteredToCloud = true;
			isCloudBackupEnabled=data.isCloudBackupEnabled();
		}
		finally{
			pc.close();
		}
	}

	/**
	 * Stores the agent ID on the current server row and caches it after commit.
	 */
	public void setRMMAgentID(long agentID) throws ServerException{
		PersistenceContext pc = PersistenceContext.getPc();
		try{
			UUID cdpServerUUID = CDPServerFacade.make().getCDPServerUUID();
			EntityManager em$ = pc.getEm();
			Query query = em$.createNativeQuery(SET_RMM_AGENTID);
			query.setParameter(1,agentID);
			query.setParameter(2,cdpServerUUID.getLeastSignificantBits());
			query.setParameter(3, cdpServerUUID.getMostSignificantBits());
			query.executeUpdate();
			pc.finished();
			rmmAgentID = agentID;
		}
		finally{
			pc.close();
		}
	}
	/**
	 * Loads the stored ID once; an empty result is cached as 0, so callers cannot tell "unset"
	 * from an ID of 0.
	 */
	public long getRMMAgentID(){
		if (rmmAgentID != null){ 
			return rmmAgentID;
		} else {
			rmmAgentID =(Long)EntityManagerFacade.getSinglePOJOResultForNamedQuery("selectRMMAgentID", new HashMap<String, Object>());
			if(rmmAgentID==null){
				rmmAgentID = 0L;
			}
		}
		return rmmAgentID;
	}
	/**
	 * Stores the endpoint ID on the current server row and updates the cache only after commit.
	 */
	public void setJunoEndpointID(String endpointID) throws ServerException{
		PersistenceContext pc = PersistenceContext.getPc();
		try{
			UUID cdpServerUUID = CDPServerFacade.make().getCDPServerUUID();
			EntityManager em$ = pc.getEm();
			Query query = em$.createNativeQuery(SET_JUNO_ENDPOINTID);
			query.setParameter(1,endpointID);
			query.setParameter(2,cdpServerUUID.getLeastSignificantBits());
			query.setParameter(3, cdpServerUUID.getMostSignificantBits());
			query.executeUpdate();
			pc.finished();
			junoEndpointID = endpointID;
		}
		finally{
			pc.close();
		}
	}
	/**
	 * Unlike the agent ID, an empty result stays null in the cache, so every call repeats the
	 * query until a value is stored.
	 */
	public String getJunoEndpointID(){
		if (junoEndpointID != null){ 
			return junoEndpointID;
		} else {
			junoEndpointID =(String)EntityManagerFacade.getSinglePOJOResultForNamedQuery("selectJunoEndpointID", new HashMap<String, Object>());
		}
		return junoEndpointID;
	}
	/**
	 * Takes java.util.UUIDs and updates the row whose ID equals oldSBMID. It then converts
	 * newSBMID into the cached server UUID so later updates target the new row.
	 */
	public void changeSBMID(java.util.UUID newSBMID, java.util.UUID oldSBMID) {
		PersistenceContext pc = PersistenceContext.getPc();
		try{
			EntityManager em$ = pc.getEm();
			Query query = em$.createNativeQuery(UPDATE_SBM_UUID_SQL);
			query.setParameter(1, newSBMID.getLeastSignificantBits());
			query.setParameter(2, newSBMID.getMostSignificantBits());
			query.setParameter(3, oldSBMID.getLeastSignificantBits());
			query.setParameter(4, oldSBMID.getMostSignificantBits());
			query.executeUpdate();
			pc.finished();
			CDP_SERVER_UUID = CDPServerFacade.make().translateUUID(newSBMID);
		
		}
		finally{
			pc.close();
		}
	}
	/**
	 * Both translations copy the most and least significant halves unchanged, so converting one
	 * way and back gives an equal UUID; null maps to null.
	 */
	public UUID translateUUID(java.util.UUID java) {
		if(java == null) {
			return null;
		}
		return new UUID(java.getMostSignificantBits(),java.getLeastSignificantBits());
	}
	public java.util.UUID translateUUID(UUID r1UUID) {
		if(r1UUID == null) {
			return null;
		}
		
		return new java.util.UUID(r1UUID.getMostSignificantBits(),r1UUID.getLeastSignificantBits());
	}
	/**
	 * Reads the URL from properties only while the cache is null or empty. On an IOException it
	 * returns a fixed local default without caching it, so a later call reads the file again.
	 */
	public String getCtlCommunicationURL(){
		if(ctlCommunicationURL!=null && !ctlCommunicationURL.isEmpty()){
			return ctlCommunicationURL;
		}
		try {
			ctlCommunicationURL = CDPServerFacade.make().getServerProperties().getCtlCommunicationURL();				
		} catch (IOException e) {
			return "http://localhost:81";
		}
		return ctlCommunicationURL;
	}
	/**
	 * Same caching and fallback rules as getCtlCommunicationURL, with its own local default.
	 */
	public String getAuCommunicationURL(){
		if(auCommunicationURL!=null && !auCommunicationURL.isEmpty()  ){
			return auCommunicationURL;
		}
		try {
			auCommunicationURL = CDPServerFacade.make().getServerProperties().getAuCommunicationURL();				
		} catch (IOException e) {
			return "http://localhost:447";
		}
		return auCommunicationURL;
	}
	/**
	 * Removes a remote site's certificate from the inbound keystore. The decoded certificate must
	 * pass verification under the alias remoteSiteID. Not-in-keystore, different-alias and
	 * unverified results each raise their own ServerException. Any other result lets the alias be
	 * deleted.
	 */
	public void removeSSLKey(UUID remoteSiteID,String remoteSiteHostname, String encodedRemoteSiteCert) throws ServerException {
		
		RemoteReplicationProperties remoteReplicationProperties = null;
		try{
			remoteReplicationProperties = CDPServerFacade.make().getRemoteReplicationProperties();
		}catch(IOException e){
			throw new ServerException(e, "Messages.UI.could-not-load-server-properties-file");
		}
		
		String replicationKeyStoreLocalPath = remoteReplicationProperties.getRemoteReplicationInboundKeystorePath();
		String replicationKeyStoreLocalPassword = remoteReplicationProperties.getRemoteReplicationInboundKeystorePassphrase();
		

		X509Certificate certificate = null;
		UIInsulator uiInsulator = null;
		uiInsulator = UIInsulator.getInstance();
		try{
			certificate = uiInsulator.decodeX509Certificate(encodedRemoteSiteCert);
		}catch(CertificateException e){
			throw new ServerException(e, "Message:ConfigurationService:failed-to-decode-inbound-certificate");
		}
		if(certificate==null){
			throw new ServerException(
				"Message:ConfigurationService:failed-to-decode-inbound-certificate");
		}
		Rmb.Rb_ res;
		try {
			res = uiInsulator.verifyTrustedCertificate2(certificate,remoteSiteID.toString(),replicationKeyStoreLocalPath,replicationKeyStoreLocalPassword,true);
		} catch(KeyStoreException e) {
			throw new ServerException(e,"Messages.API.error-verifying-client-certificate");
		} catch (NoSuchAlgorithmException e) {
			throw new ServerException(e,"Messages.API.error-verifying-client-certificate");
		} catch (CertificateException e) {
			throw new ServerException(e,"Messages.API.error-verifying-client-certificate");
		} catch (IOException e) {
			throw new ServerException(e,"Messages.API.error-verifying-client-certificate");
		}
		switch(res){
			case NOT_IN_KEYSTORE:
				throw new ServerException("Messages.specified-server-does-not-exist-in-the-keystore");
			case ASSIGNED_TO_DIFFERENT_ALIAS:
				throw new ServerException("Messages.specified-key-specified-key-does-not-match-the-provided-hostname");
			case UNVERIFIED:
				throw new ServerException("Messages.specified-key-specified-key-does-not-match-the-stored-key-for-the-provided-hostname");
		}
		try {
			uiInsulator.deleteTrustedCertificate(remoteSiteID.toString(), replicationKeyStoreLocalPath, replicationKeyStoreLocalPassword);
		} catch(KeyStoreException e) {
			throw new ServerException(e,"Messages.error-deleting-certificate-from-keystore");
		} catch (NoSuchAlgorithmException e) {
			throw new ServerException(e,"Messages.error-deleting-certificate-from-keystore");
		} catch (CertificateException e) {
			throw new ServerException(e,"Messages.error-deleting-certificate-from-keystore");
		} catch (IOException e) {
			throw new ServerException(e,"Messages.error-deleting-certificate-from-keystore");
		}
	}

	/**
	 * Trusts a remote site's certificate under its site-ID alias and returns this server's inbound
	 * certificate. An existing match skips storing. A key held under another alias is refused. A
	 * different key for this alias is replaced only when allowOverwrite is true. Any other result,
	 * such as no entry, stores the certificate.
	 */
	public String exchangeSSLKeys(UUID remoteSiteID,String remoteSiteHostname, String encodedRemoteSiteCert, boolean allowOverwrite) throws ServerException {
		
		RemoteReplicationProperties remoteReplicationProperties = null;
		try{
			remoteReplicationProperties = CDPServerFacade.make().getRemoteReplicationProperties();
		}catch(IOException e){
			throw new ServerException(e, "Messages.UI.could-not-load-server-properties-file");
		}
		
		String replicationKeyStoreLocalPath = remoteReplicationProperties.getRemoteReplicationInboundKeystorePath();
		String replicationKeyStoreLocalPassword = remoteReplicationProperties.getRemoteReplicationInboundKeystorePassphrase();
		

		X509Certificate certificate = null;
		UIInsulator uiInsulator = null;
		uiInsulator = UIInsulator.getInstance();
		try{
			certificate = uiInsulator.decodeX509Certificate(encodedRemoteSiteCert);
		}catch(CertificateException e){
			throw new ServerException(e, "Message:ConfigurationService:failed-to-decode-inbound-certificate");
		}
		if(certificate==null){
			throw new ServerException(
				"Message:ConfigurationService:failed-to-decode-inbound-certificate");
		}
		Rmb.Rb_ res;
		try {
			res = uiInsulator.verifyTrustedCertificate2(certificate,remoteSiteID.toString(),replicationKeyStoreLocalPath,replicationKeyStoreLocalPassword,true);
		} catch(KeyStoreException e) {
			throw new ServerException(e,"Messages.API.error-verifying-client-certificate");
		} catch (NoSuchAlgorithmException e) {
			throw new ServerException(e,"Messages.API.error-verifying-client-certificate");
		} catch (CertificateException e) {
			throw new ServerException(e,"Messages.API.error-verifying-client-certificate");
		} catch (IOException e) {
			throw new ServerException(e,"Messages.API.error-verifying-client-certificate");
		}
		boolean storeTrusted = true;
		switch(res){
			case ALIAS_MATCHES:
				storeTrusted = false;
				break;
			case ASSIGNED_TO_DIFFERENT_ALIAS:
				throw new ServerException("Messages.specified-key-is-already-registered-to-a-different-server");
			case UNVERIFIED:
				if (!allowOverwrite) {
					throw new ServerException("Messages.server-is-already-registered-with-a-different-key");
				}
				break;
			default:
				/* Do nothing */
		}
		if (storeTrusted) {
			try {
				uiInsulator.storeTrustedCertificate(certificate,remoteSiteID.toString(),replicationKeyStoreLocalPath,replicationKeyStoreLocalPassword, true,false);
			} catch(KeyStoreException e) {
				throw new ServerException(e,"Messages.API.error-storing-client-certificate");
			} catch (NoSuchAlgorithmException e) {
				throw new ServerException(e,"Messages.API.error-storing-client-certificate");
			} catch (CertificateException e) {
				throw new ServerException(e,"Messages.API.error-storing-client-certificate");
			} catch (IOException e) {
				throw new ServerException(e,"Messages.API.error-storing-client-certificate");
			}
		}
		
		// The reply certificate is read from the inbound keystore under its local alias, whatever
		// happened to the remote certificate.
		String localEncodedCertificate = getReplicationSSLCertificate(remoteReplicationProperties.getRemoteReplicationInboundKeystoreLocalAlias(),replicationKeyStoreLocalPath,replicationKeyStoreLocalPassword);
		return (localEncodedCertificate);
	}
	
	/**
	 * Returns the local certificate from the outbound keystore, unlike exchangeSSLKeys, which
	 * reads the inbound one.
	 */
	public String getReplicationSSLCertificate() throws ServerException {
		RemoteReplicationProperties remoteReplicationProperties;
		try {
			remoteReplicationProperties = CDPServerFacade.make().getRemoteReplicationProperties();
		} catch (IOException e) {
			throw new ServerException(e, "Messages.UI.could-not-load-server-properties-file");
		}
		String localEncodedCertificate = getReplicationSSLCertificate(remoteReplicationProperties.getRemoteReplicationOutboundKeystoreLocalAlias(),
										remoteReplicationProperties.getRemoteReplicationOutboundKeystorePath(), 
										remoteReplicationProperties.getRemoteReplicationOutboundKeystorePassphrase());
		return (localEncodedCertificate);
	}

	/**
	 * Each keystore and I/O failure becomes a ServerException with the same message key, keeping
	 * the original as the cause.
	 */
	protected String getReplicationSSLCertificate(String localAlias,String replicationKeyStorePathLocalPath, String replicationKeyStoreLocalPassword) throws ServerException {
		UIInsulator uiInsulator = UIInsulator.getInstance();
		try{
			String localEncodedCertificate = uiInsulator.getServerEncodedCertificate(localAlias,replicationKeyStorePathLocalPath, replicationKeyStoreLocalPassword,true, true);
			return(localEncodedCertificate);
		}catch(NoSuchAlgorithmException e){
			throw new ServerException(e, "Messages.API.error-loading-server-certificate");
		}catch(CertificateException e){
			throw new ServerException(e, "Messages.API.error-loading-server-certificate");
		}catch(KeyStoreException e){
			throw new ServerException(e, "Messages.API.error-loading-server-certificate");
		}catch(IOException e){
			throw new ServerException(e, "Messages.API.error-loading-server-certificate");
			
		}
	}
	
	/**
	 * Checks the path text first. The path must then pass volume validation, as an existing or a
	 * new location. It is rejected if it equals any volume path or any disk safe file not attached
	 * to a volume. File.equals compares path strings, case-insensitively on Windows, not resolved
	 * locations.
	 */
	public void validateDefaultRemoteReplicationPath(String path) throws ServerException {
		validateServerPath(path);
		
		File file = new File(path);
		try {
			if(file.exists()) {
				VolumeFacade.make().validateExistingVolumePath(path, false);
			} else {
				VolumeFacade.make().validateNewVolumePath(path);
			}
		} catch(VolumeException ve) {
			// The volume error's message key and arguments are carried over so the caller sees the
			// same message.
			throw new ServerException(ve.getCause(), ve.getMsgKey(), ve.getVarArgs());
		}

		for (com.dalralin.backup.server.om.pojo.Volume volume : VolumeFacade.make().getAllVolumes()) {
			if (new File(volume.getVolumePath()).equals(file)) {
				throw new ServerException("Errors.UI.path-is-in-use");
			}
		}
		for (com.dalralin.backup.server.om.pojo.DiskSafePointer diskSafePointer : DiskSafeFacade.make().getAllDiskSafePointers()) {
			//Skip the disk safe pointers with volumes
			if(null!=diskSafePointer.getVolume())
				continue;
			if (diskSafePointer.getDiskSafeFile().equals(file)) {
				throw new ServerException("Errors.UI.path-is-in-use");
			}
		}
		
		return;
	}
	
	public void validateServerPathIsAbsolute(String path) throws ServerException {
		File f = new File(path);
		if(!f.isAbsolute()){
			throw new ServerException("Errors.UI.path-must-be-absolute");
		}
	}
	
	/**
	 * The keystore must be an absolute path naming an existing entry that is not a directory.
	 */
	public void validateKeystoreIsOnServer(String keystorePath) throws ServerException {
		validateServerPathIsAbsolute(keystorePath);
		
		if(!pathExistsOnServer(keystorePath) || isPathDirectory(keystorePath)) {
			throw new ServerException("Messages.UI.could-not-find-keystore-on-server-filesystem");
		}
	}
	
	/**
	 * A path that does not exist yet is accepted; only an existing non-file is rejected.
	 */
	public void validateRemoteReplicationKeystorePath(String keystorePath) throws ServerException {
		validateServerPath(keystorePath);
		validateServerPathIsAbsolute(keystorePath);
		
		File file = new File(keystorePath);
		if(file.exists() && !file.isFile()) {
			throw new ServerException("Errors.UI.path-is-not-a-file", keystorePath);
		}
	}
	
	/**
	 * Rejects null or blank paths and any path containing "..", even inside a name such as "a..b".
	 * On Windows it also rejects characters that GlobalUtil.isValidWindowsPath does not allow.
	 */
	protected void validateServerPath(String path) throws ServerException {
		if(path == null || path.trim().isEmpty()) {
			throw new ServerException("Errors.UI.path-cannot-be-empty");
		}
		
		path = path.trim();
		if(path.contains("..")) {
			throw new ServerException("Errors.UI.path-cannot-contain-parent-directory");
		}
		
		if(NativeUtil.isWindows()) {
			if(!GlobalUtil.isValidWindowsPath(path)) {
				throw new ServerException("Messages.this-folder-name-contains-characters-that-are-not-valid-for-a-windows-path");
			}
		}
	}
	
	/**
	 * Loads the JKS file, stores getCertificate(oldAlias) as a trusted-certificate entry under
	 * newAlias, and deletes oldAlias. It then writes the keystore back to the same path with the
	 * same password. An existing newAlias entry is overwritten; a missing oldAlias is refused
	 * before anything is written.
	 */
	public void changeKeystoreAlias(String keyStorePath, String keyStorePassword, String oldAlias, String newAlias) throws ServerException {
		try {
			KeyStore trustStore = KeyStore.getInstance("JKS");
			char[] password = keyStorePassword == null ? null : keyStorePassword.toCharArray();
			
			InputStream dataStoreReadFile = null;
			try {
				dataStoreReadFile = new FileInputStream(keyStorePath);
				trustStore.load(dataStoreReadFile, password);
			} finally {
				try {
					if (dataStoreReadFile!=null) {
						dataStoreReadFile.close();
					}
				} catch (IOException e) {
					logger.warn(e, "Messages.io-error-encountered-while-closing-input-stream");
				}
			}
			
			if (!trustStore.containsAlias(oldAlias)) {
				throw new ServerException("Messages.the-specified-alias-does-not-exist-in-the-keystore");
			}
			
			trustStore.setCertificateEntry(newAlias, trustStore.getCertificate(oldAlias));
			trustStore.deleteEntry(oldAlias);
			
			OutputStream dataStoreWriteFile = null;
			try {
				// Opening the FileOutputStream truncates the original file before the new content
				// is stored.
				dataStoreWriteFile = new FileOutputStream(keyStorePath);
				trustStore.store(dataStoreWriteFile, password);
			} finally {
				try {
					if (dataStoreWriteFile!=null) {
						dataStoreWriteFile.close();
					}
				} catch (IOException e) {
					logger.warn(e, "Messages.io-error-encountered-while-closing-output-stream");
				}
			}
		} catch (CertificateException e) {
			throw new ServerException(e, "Messages.could-not-change-alias-in-keystore");
		} catch (KeyStoreException e) {
			throw new ServerException(e, "Messages.could-not-change-alias-in-keystore");
		} catch (FileNotFoundException e) {
			throw new ServerException(e, "Messages.could-not-change-alias-in-keystore");
		} catch (NoSuchAlgorithmException e) {
			throw new ServerException(e, "Messages.could-not-change-alias-in-keystore");
		} catch (IOException e) {
			throw new ServerException(e, "Messages.could-not-change-alias-in-keystore");
		}
	}
	
	/**
	 * Copies the keystore to a new location and deletes the old keystore. 
	 * The keystore password is required to do this in case it changes at the same time we change the path.
	 */
	public void changeKeystorePath(String oldKeyStorePath, String oldKeyStorePassword, String newKeyStorePath, String newKeyStorePassword) throws ServerException {
		try {			
			KeyStore trustStore = KeyStore.getInstance("JKS");
			
			InputStream dataStoreReadFile = null;
			try {
				dataStoreReadFile = new FileInputStream(oldKeyStorePath);
				trustStore.load(dataStoreReadFile, oldKeyStorePassword==null ? null : oldKeyStorePassword.toCharArray());
			} finally {
				try {
					if (dataStoreReadFile!=null) {
						dataStoreReadFile.close();
					}
				} catch (IOException e) {
					logger.warn(e, "Messages.io-error-encountered-while-closing-input-stream");
				}
			}
			
			OutputStream dataStoreWriteFile = null;
			try {
				dataStoreWriteFile = new FileOutputStream(newKeyStorePath);
				trustStore.store(dataStoreWriteFile, newKeyStorePassword==null ? null : newKeyStorePassword.toCharArray());
			} finally {
				try {
					if (dataStoreWriteFile!=null) {
						dataStoreWriteFile.close();
					}
				} catch (IOException e) {
					logger.warn(e, "Messages.io-error-encountered-while-closing-output-stream");
				}
			}
			if (!new File(oldKeyStorePath).delete()) {
				throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.could-not-delete-file-x", oldKeyStorePath));
			};
		} catch (KeyStoreException e) {
			throw new ServerException(e, "Messages.could-not-change-keystore-path");
		} catch (NoSuchAlgorithmException e) {
			throw new ServerException(e, "Messages.could-not-change-keystore-path");
		} catch (CertificateException e) {
			throw new ServerException(e, "Messages.could-not-change-keystore-path");
		} catch (IOException e) {
			throw new ServerException(e, "Messages.could-not-change-keystore-path");
		}
	}
	
	/**
	 * Loads and saves the keystore with the new passphrase, using the old passphrase to read the keystore.
	 */
	public void changeKeystorePassphrase(String keyStorePath, String oldKeyStorePassword, String newKeyStorePassword) throws ServerException {
		try {			
			KeyStore trustStore = KeyStore.getInstance("JKS");
			
			InputStream dataStoreReadFile = null;
			try {
				dataStoreReadFile = new FileInputStream(keyStorePath);
				trustStore.load(dataStoreReadFile, oldKeyStorePassword==null ? null : oldKeyStorePassword.toCharArray());
			} finally {
				try {
					if (dataStoreReadFile!=null) {
						dataStoreReadFile.close();
					}
				} catch (IOException e) {
					logger.warn(e, "Messages.io-error-encountered-while-closing-input-stream");
				}
			}
			
			OutputStream dataStoreWriteFile = null;
			try {
				dataStoreWriteFile = new FileOutputStream(keyStorePath);
				trustStore.store(dataStoreWriteFile, newKeyStorePassword==null ? null : newKeyStorePassword.toCharArray());
			} finally {
				try {
					if (dataStoreWriteFile!=null) {
						dataStoreWriteFile.close();
					}
				} catch (IOException e) {
					logger.warn(e, "Messages.io-error-encountered-while-closing-output-stream");
				}
			}
		} catch (KeyStoreException e) {
			throw new ServerException(e, "Messages.could-not-change-keystore-passphrase");
		} catch (NoSuchAlgorithmException e) {
			throw new ServerException(e, "Messages.could-not-change-keystore-passphrase");
		} catch (CertificateException e) {
			throw new ServerException(e, "Messages.could-not-change-keystore-passphrase");
		} catch (IOException e) {
			throw new ServerException(e, "Messages.could-not-change-keystore-passphrase");
		}
	}
	
	/**
	 * Returns log directory path
	 * from server properties file
	 * or an empty string if server properties
	 * file cannot be read.
	 * @return
	 */
	public String getProtectedServerLogDownloadPath(){
		try {
			return make().getServerProperties().getProtectedServerLogDownloadPath();
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * The restart is logged before the request is sent, so the log entry exists even when the REST
	 * call fails.
	 */
	public void restartSbmService(ActivitySource activitySource) throws ServerException{
		LoggingFacade.getInstance().log(activitySource, ActivityType.RESTART, CDPServerFacade.class, getCDPServerUUID(), I18NUtil.getLocalizedMessage("Messages.restarting-backup-manager-service"));
		try {
			SystemClient systemClient= new SystemClient(getCtlCommunicationURL());
			systemClient.restartSbmService();
		} catch (RestException re) {	
			throw new ServerException(re, re.getMsgKey(), re.getVarArgs());
		} 
	}
	
	/**
	 * Same as restartSbmService but asks the control service to reboot the appliance.
	 */
	public void rebootSbmAppliance(ActivitySource activitySource) throws ServerException{
		LoggingFacade.getInstance().log(activitySource, ActivityType.RESTART, CDPServerFacade.class, getCDPServerUUID(), I18NUtil.getLocalizedMessage("Messages.rebooting-sbm-appliance"));
		try {
			SystemClient systemClient= new SystemClient(getCtlCommunicationURL());
			systemClient.rebootSbmAppliance();
		} catch (RestException re) {	
			throw new ServerException(re, re.getMsgKey(), re.getVarArgs());
		}
	}
	/**
	 * A save failure is only logged. This writes the stored row without touching the applianceName
	 * cache, so getApplianceName keeps returning any value it already cached.
	 */
	public void saveApplianceName(String cdpServerName){
		try {
			CDPServerFacade.make().setCDPServerData(APPLIANCE_NAME, cdpServerName);
		} catch (ServerException e) {
			logger.error(e, "Errors.failed-to-save-data", APPLIANCE_NAME);
		}
	}
	/**
	 * A missing name returns "" while the cache stays null, so the next call queries again.
	 */
	public String getApplianceName(){
		if(applianceName != null){
			return applianceName;
		}
		applianceName = CDPServerFacade.make().getCDPServerData(APPLIANCE_NAME);
		return applianceName == null ? "" : applianceName;
	}
	/**
	 * Null or empty means FLEX; an unknown name makes valueOf throw IllegalArgumentException.
	 * Storage and policy updates happen only when the type differs from the cached one. The
	 * cloud-backup flag is written on every call: false for LOCAL, true otherwise.
	 */
	public void savePolicyType(String policyType) throws ServerException{
		if(policyType == null || policyType.isEmpty()){
			policyType = PolicyType.FLEX.toString();
		}
		PolicyType pt = PolicyType.valueOf(policyType);
		if(pt == null){
			throw new ServerException("Messages.UI.invalid-policy-type");
		}
		if(!pt.equals(POLICY_TYPE)){
			CDPServerFacade.make().setCDPServerData(POLICY_TYPE_KEY, pt.toString());
			POLICY_TYPE = pt;
			updatePolicies(pt);
		}
		setCloudBackupEnabled(!POLICY_TYPE.equals(PolicyType.LOCAL));
		
	}
	/**
	 * Loads the stored type once. If none is stored, it saves FLEX, which also updates policies
	 * and enables cloud backup as a side effect of the first read.
	 */
	public PolicyType getPolicyType() throws ServerException{
		if(POLICY_TYPE == null){
			String s = CDPServerFacade.make().getCDPServerData(POLICY_TYPE_KEY);
			if(s != null){
				POLICY_TYPE = PolicyType.valueOf(s);
			}
			if(POLICY_TYPE == null){
				savePolicyType(PolicyType.FLEX.toString());
			}
		}
		return POLICY_TYPE;
	}
	/**
	 * Runs only on site editions. SINGLE and ANNUAL apply their default cloud retention, LOCAL
	 * turns cloud archiving off, and FLEX leaves settings unchanged but still merges each policy.
	 * Failing policies are logged and the rest are still processed; one ServerException follows if
	 * any failed.
	 */
	public void updatePolicies(PolicyType ptype) throws ServerException{

		if(!hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_SITE_EDITION_CHECK)) {
			return;
		}
		
		
			PolicyFacade pf = PolicyFacade.getInstance();
			List<DataProtectionPolicy> policies =pf.getDataProtectionPolicies();
			boolean error=false;
			for(DataProtectionPolicy dpp : policies){
				if(PolicyType.SINGLE.equals(ptype)){
					dpp.setCloudArchivingSpec(PolicyFacade.SOLO_LICENSE_CLOUD_RETENTION_DEFAULTS);
				}else if(PolicyType.ANNUAL.equals(ptype)){
					dpp.setCloudArchivingSpec(PolicyFacade.COMPLETE_LICENSE_CLOUD_RETENTION_DEFAULTS);
				}else if(PolicyType.LOCAL.equals(ptype)){
					dpp.setCloudArchivingEnabled(false);
				}
				try{
					pf.mergeDataProtectionPolicy(new ActivitySource(ActivitySourceType.SBM), dpp, false);
				}catch(PolicyException e){
					logger.error(e, "Messages.could-not-update-archive-settings-for-policy",dpp.getName(),dpp.getDPPTaskInstanceID());
					error = true;
				}
			}
			if(error){
				throw new ServerException("Messages.failed-to-update-one-or-more-policies-check-the-server-logs-for-details");
			}
	}
	/**
	 * Returns the dotted IPv4 or IPv6 text of the first address InetAddress.getByName resolves; an
	 * IP literal is parsed without a DNS lookup.
	 */
	public String resolveHostname(String hostname) throws ServerException {
		if (hostname == null || hostname.trim().isEmpty()) {
			throw new ServerException("Messages.this-server-host-name-could-not-be-resolved");
		}
		try {
			InetAddress address = java.net.InetAddress.getByName(hostname);
			return address.getHostAddress();
		} catch (UnknownHostException e) {
			throw new ServerException(e, "Messages.this-server-host-name-could-not-be-resolved");
		}
	}
	
	/**
	 * Success means returning without an exception. A shell connection that works returns at once;
	 * otherwise the CIFS test must pass. A transport failure with no deeper cause is reported as
	 * file sharing or firewall trouble.
	 */
	public void validateAdminCredentials(String hostname, String username, String password) throws ServerException {
		try {
			GetShell sh = new GetShell();
			if (sh.canConnect(hostname, username, password)) {
				return;
			}
			WindowsDeploymentObject.testCIFSCredentials(hostname, username, password);
		} catch(UnknownHostException e) {
			throw new ServerException("Messages.this-server-host-name-could-not-be-resolved");		
		} catch (SmbAuthException e) {
			throw new ServerException("Messages.please-check-your-username-and-password-and-make-sure-you-include-your-windows-domain-if-necessary");
		} catch (SmbException e) {
			Throwable cause = e.getRootCause();
			if (null != cause && cause instanceof TransportException && null == ((TransportException)e.getRootCause()).getRootCause()) {
				throw new ServerException("Messages.please-check-that-file-sharing-is-enabled-and-allowed-through-the-firewall-on-the-protected-machine");
			}	
			throw new ServerException("Messages.error-encountered-while-attempting-to-check-credentials", e.getMessage());
		} catch (CIFSException e) {
			throw new ServerException("Messages.error-encountered-while-attempting-to-check-credentials", e.getMessage());
		}
	}
	
	/**
	 * Reports true only if a socket channel to the agent's default port opens. A failure to open
	 * is read as no software present, and an opened channel is always closed before returning.
	 */
	public boolean checkForExistingSoftware(String hostname) throws ServerException {
		Agent agent = new Agent(hostname, com.dalralin.backup.server.om.entity.Agent.DEFAULT_PORT);
		SocketWorkerChannel socketWorkerChannel = null;
		try{
			socketWorkerChannel = new SocketWorkerChannel(agent);
			socketWorkerChannel.open();
		}catch(AgentWorkerException e) {
			return false;//Agent may not be installed
		}finally {
			if(socketWorkerChannel != null && socketWorkerChannel.isOpen()){
				try {
					socketWorkerChannel.close();
				} catch (IOException e) {
					//Ignore
				}
			}
		}
		return true;
	}

	public Integer getDefaultRecoveryPointLimit() {
		if (hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
			return DEFAULT_C247_RECOVERY_POINT_LIMIT;
		} else {
			return DEFAULT_R1_RECOVERY_POINT_LIMIT;
		}
	}
	
	/**
	 * The service-provider check comes first, and since its system property defaults to true, the
	 * edition labels are used only when it is set to something other than true. Both Big Sky types
	 * share the enterprise label.
	 */
	public String getProductHeaderString() {
		if (isServiceProviderEdition()){
			return I18NUtil.getLocalizedMessage("Messages.idera-server-backup-service-provider-backup-manager");
		}
		CDPProductFeatures.CDPProductType productType = getCDPProductType();
		
		switch (productType) {
			case FREE_STANDARD:
				return I18NUtil.getLocalizedMessage("Labels.UI.dalralin-cdp-free-edition");
			case STANDARD:
				return I18NUtil.getLocalizedMessage("Labels.UI.dalralin-cdp-standard-edition");
			case ADVANCED:
				return I18NUtil.getLocalizedMessage("Labels.UI.dalralin-cdp-advanced-edition");
			case ENTERPRISE:
				return I18NUtil.getLocalizedMessage("Labels.UI.dalralin-cdp-enterprise-edition");
			case BIG_SKY_CLOUD:
				return I18NUtil.getLocalizedMessage("Labels.UI.dalralin-cdp-enterprise-edition");
			case BIG_SKY_SITE:
				return I18NUtil.getLocalizedMessage("Labels.UI.dalralin-cdp-enterprise-edition");
			default:
				return I18NUtil.getLocalizedMessage("Labels.UI.dalralin-cdp");
		}
	}
	/**
	 * Adds one entry per IPv4 address, so an interface with two addresses gives two entries and an
	 * IPv6-only interface gives none. If enumeration fails, the error is logged and an empty list
	 * is returned.
	 */
	public static List<NetworkInterface> getNetworkInterfaces() {
		List<NetworkInterface> networkInterfaces = new ArrayList<CDPServerFacade.NetworkInterface>();
		
		Enumeration<java.net.NetworkInterface> systemNetworkInterfaces;
		try {
			systemNetworkInterfaces = java.net.NetworkInterface.getNetworkInterfaces();
		} catch (SocketException e) {
			logger.error(e, "Errors.Main.error-obtaining-network-interfaces");
			return (networkInterfaces);
		}
	
		for (java.net.NetworkInterface networkInterface : Collections.list(systemNetworkInterfaces)) {
			for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
				if (inetAddress instanceof Inet4Address) { // Ignore IPv6 for now
					networkInterfaces.add(
						new NetworkInterface(
							networkInterface.getName(),
							networkInterface.getDisplayName(),
							inetAddress.getHostAddress(),
							inetAddress.getHostName(),
							inetAddress.isLoopbackAddress()
						)
					);
				}
			}
		}
		
		return (networkInterfaces);
	}

	/**
	 * Defaults to true when nothing or an empty string is stored; any stored value other than a
	 * case-insensitive "true" means false.
	 */
	public boolean getAutoCloseAlerts() {
		String autoCloseAlertsString = getCDPServerData(AUTO_CLOSE_ALERTS);
		if (autoCloseAlertsString==null || autoCloseAlertsString.isEmpty()) {
			return (true); /* this is the default setting */
		}
		return (Boolean.parseBoolean(autoCloseAlertsString));
	}
	
	public void setAutoCloseAlerts(boolean autoCloseAlerts) {
		try {
			setCDPServerData(AUTO_CLOSE_ALERTS, Boolean.valueOf(autoCloseAlerts).toString());
		} catch (ServerException se) {
			logger.error(se, "Messages.UI.failed-to-save-cdp-server-data-for-key", "auto-close-alerts");
		}
	}
	

	/**
	 * Immutable value type; its simple name hides java.net.NetworkInterface inside this class,
	 * which is why the platform type is written with its full package name above.
	 */
	public static class NetworkInterface {
		private final String name;
		private final String description;
		private final String address;
		private final String hostname;
		private final boolean isLoopback;
		
		public NetworkInterface(String name, String description, String address, String hostname, boolean isLoopback) {
			this.name = name;
			this.description = description;
			this.address = address;
			this.hostname = hostname;
			this.isLoopback = isLoopback;
		}
		
		public String getName() {
			return name;
		}
		
		public String getDescription() {
			return description;
		}
		
		public String getAddress() {
			return address;
		}
		
		public String getHostName() {
			return hostname;
		}
		
		public boolean isLoopbackAddress() {
			return isLoopback;
		}
	}
	/**
	 * Loads the key once. If none is stored, it generates a random UUID string and saves it. If
	 * saving fails the cache is reset to null, so the next call generates and tries to save a
	 * different key.
	 */
	public String getApplianceKey(){
		if (applianceKey != null){ 
			return applianceKey;
		} else {
			applianceKey =getCDPServerData(APPLIANCE_KEY);
			if(applianceKey == null){
				logger.info("Messages.UI.generating-new-appliance-key");
				try{
					applianceKey = UUID.randomUUID().toString();
					CDPServerFacade.make().setCDPServerData(APPLIANCE_KEY, applianceKey);
				}catch(ServerException e){
					logger.error(e, "Errors.Util.internal-error-generating-new-key");
					applianceKey = null;
				}
			}
		}
		return applianceKey;
	}
}
