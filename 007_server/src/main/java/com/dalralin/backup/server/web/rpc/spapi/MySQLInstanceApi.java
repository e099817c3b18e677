/*
 * Exposes RPC operations that create, list, read, change and delete MySQL instance records
 * attached to a backup host, using the host and user fields inherited from BaseApi. Every public
 * method first runs checkKeyEnabled, then sets the shared host field (through loadHost or from the
 * loaded instance), and only then calls checkPermissions, which reads that field together with the
 * user. Operations that affect where data is found run doMySQLDiscovery through the control server
 * before saveMySQLInstance, so a failed or cancelled discovery throws before anything is stored.
 * Error texts come from a static messages table that is filled when the class loads.
 */
package com.dalralin.backup.server.web.rpc.spapi;

import com.dalralin.backup.server.cluster.client.ControlServerClientFactory;
import com.dalralin.backup.server.keycheck.client.KeyCheckClientFactory;
import com.dalralin.backup.server.om.MYSQLInstance;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.ServerException;
import com.dalralin.util.key.KeyException;
import com.dalralin.util.uuid.UUID;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MySQLInstanceApi   extends BaseApi {
	private static Logger logger = Logger.getLogger( MySQLInstanceApi.class.getName() );

	/**
	 * Static initialisers run in text order, so this runs before the messages block below; that
	 * works only because the two helpers it calls never read messages.
	 */
	public static String HANDLER_NAME = unmaskToString(toMaskedChars( ""));
	
	/*
	 * Adds a local MySQL instance via discovery
	 */
	public String addLocalMySQLInstance( String hostId, String socketPath, String user, String pass, String desc ) throws ServerException {
		// The order matters: checkPermissions reads this.host, so it must come after loadHost.
		checkKeyEnabled();
		loadHost( hostId );
		checkPermissions();
		desc = desc.trim();
		validateDescription( desc );
		user = user.trim();
		validateMySQLUser( user );
		pass = pass.trim();
		validateMySQLPass( pass );
		
		// Socket type 1 with port -1 marks an instance reached through a socket file; socketPath
		// is passed through as given, with no trimming or check in this method.
		MYSQLInstance mysqlInstance = new MYSQLInstance( this.host, socketPath, 1, -1, user, pass, desc );
		// Discovery runs before the save, so an instance whose discovery fails is never stored.
		doMySQLDiscovery( mysqlInstance );
		saveMySQLInstance( mysqlInstance );
		return mysqlInstance.getMysqlInstanceID().toString();
}
	/*
	 * Adds a MySQL instance over the network.
	 */
	public String addRemoteMySQLInstance( String hostId, String socketPath, Integer port, String user, String pass, String desc ) throws ServerException {
		checkKeyEnabled();
		loadHost( hostId );
		checkPermissions();
		desc = desc.trim();
		validateDescription( desc );
		socketPath = socketPath.trim();
		// In the network case socketPath carries the MySQL host name and is only checked for being
		// non-empty.
		validateMySQLHost( socketPath );
		validatePortNumber( port );
		user = user.trim();
		validateMySQLUser( user );
		pass = pass.trim();
		validateMySQLPass( pass );
		
		// Socket type 2 marks a network instance, and the port is kept instead of the -1 used for
		// local instances.
		MYSQLInstance mysqlInstance = new MYSQLInstance( this.host, socketPath, 2, port, user, pass, desc );
		doMySQLDiscovery( mysqlInstance );
		saveMySQLInstance( mysqlInstance );
		return mysqlInstance.getMysqlInstanceID().toString();
	}
	
	/*
	 * Retrieves the Ids of all MySQL instances on a host
	 */
	public Object[] getMySQLInstanceIds( String hostId ) throws ServerException {
		checkKeyEnabled();
		loadHost( hostId );
		checkPermissions();
		List<String> mysqlInstanceIdList = new ArrayList<String>();
		try {
			// Passes 0 and Integer.MAX_VALUE as the range, the widest the int arguments allow.
			for( MYSQLInstance mysqlInstance : PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient().doGetAllHost(host, 0 ,Integer.MAX_VALUE ) ) {
				mysqlInstanceIdList.add( mysqlInstance.getMysqlInstanceID().toString() );
			}
		} catch (OMException e) {
			// A storage failure keeps the underlying detail through getMessage(e); a not-found
			// result gets a fixed text.
			throw new ServerException( messages[8] + getMessage(e), e );
		} catch ( OMNotFoundException e) {
			throw new ServerException( messages[7], e );
		} 
		// The RPC layer receives an Object[] whose elements are the instance ids as strings.
		return mysqlInstanceIdList.toArray();
	}
	
	/*
	 * deletes the specified MySQL instance
	 */
	public int deleteMySQLInstance( String mysqlInstanceId ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		// The host comes from the stored instance rather than from the caller, so the permission
		// check applies to the host that owns the instance.
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		
		// Returns the int from doDelete directly; no save follows.
		return PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient().doDelete(mysqlInstance);
	}
	
	/*
	 * Sets the path to the mysql data directory. If not set, the server determines the data directory.
	 */
	public String setCustomMySQLDataDirectory( String mysqlInstanceId, String dataDir ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		dataDir = dataDir.trim();
		
		// The old value is read before the setter runs so it can be returned to the caller.
		String oldMySQLDataDirectory = mysqlInstance.getMysqlDataDir();
		mysqlInstance.setMysqlDataDir( dataDir );
		// A blank input such as "  " trims to "" and sets the override flag to false; any
		// non-empty path sets it to true.
		mysqlInstance.setUserOverrideMySQLDataDir( dataDir.length() > 0 );
		doMySQLDiscovery( mysqlInstance );
		saveMySQLInstance( mysqlInstance );
		return oldMySQLDataDirectory;
	}
	
	/*
	 * Sets the path to the InnoDB datafiles.   If not set, the server determines the InnoDb data directory.
	 */
	public String setCustomInnoDBDataDirectory( String mysqlInstanceId, String dataDir ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		dataDir = dataDir.trim();
		
		String oldInnoDBDataDirectory = mysqlInstance.getInnoDataDir();
		mysqlInstance.setInnoDataDir( dataDir );
		// Same rule as for the MySQL data directory: an empty path after trimming clears the
		// override flag.
		mysqlInstance.setUserOverrideInnoDBDataDir( dataDir.length() > 0 );
		doMySQLDiscovery( mysqlInstance );
		saveMySQLInstance( mysqlInstance );
		return oldInnoDBDataDirectory;
	}
	
	/*
	 * Sets the path to the InnoDB Log Files.  If not set, the server determines the InnoDb log directory.
	 */
	public String setCustomInnoDBLogDirectory( String mysqlInstanceId, String logDir ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		logDir = logDir.trim();
		
		String oldInnoDBLogDirectory = mysqlInstance.getInnoLogDir();
		mysqlInstance.setInnoLogDir( logDir );
		// An empty log path after trimming clears the override flag before discovery runs again.
		mysqlInstance.setUserOverrideInnoDBLogDir( logDir.length() > 0 );
		doMySQLDiscovery( mysqlInstance );
		saveMySQLInstance( mysqlInstance );
		return oldInnoDBLogDirectory;		
	}
	
	/*
	 * Sets the description for this MySQL instance
	 */
	public String setDescription( String mysqlInstanceId, String desc ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		desc = desc.trim();
		validateDescription( desc );
		
		String oldDesc = mysqlInstance.getDescription();
		mysqlInstance.setDescription( desc );
		// A description change leaves the connection untouched, so no discovery runs before the
		// save.
		saveMySQLInstance( mysqlInstance );
		return oldDesc;
	}
	
	/*
	 * Sets the hostname of the MySQL instance to connect to.  Only applies to instances setup over the network.
	 */
	public String setMySQLHost( String mysqlInstanceId, String hostname ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		// Only network instances (type 2) have a host name; socket-file instances are rejected.
		if( mysqlInstance.getSocketType() != 2 ) {
			throw new ServerException( messages[15] );
		}
		hostname = hostname.trim();
		validateMySQLHost( hostname );
		
		// Host name and socket path share the mysqlSocket field, so the value returned here is the
		// previous host name.
		String oldHostname = mysqlInstance.getMysqlSocket();
		mysqlInstance.setMysqlSocket( hostname );
		saveMySQLInstance( mysqlInstance );
		return oldHostname;
	}
	
	/*
	 * Sets the password associated with the mysql user
	 */
	public String setMySQLPass( String mysqlInstanceId, String pass ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		pass = pass.trim();
		validateMySQLPass( pass );
		
		mysqlInstance.setMysqlPass( pass );
		saveMySQLInstance( mysqlInstance );
		// Returns an empty string instead of the old value, so the stored password is never sent
		// back.
		return "";
	}
	
	/*
	 * Sets the port to connect to the MySQL instance on.  Only applies to instances setup over the network.
	 */
	public int setMySQLPort( String mysqlInstanceId, Integer port ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		// Only type 2 instances use a port; the check runs before the port is validated.
		if( mysqlInstance.getSocketType() != 2 ) {
			throw new ServerException( messages[24] );
		}
		validatePortNumber( port );
		
		int oldPort = mysqlInstance.getMysqlPort();
		mysqlInstance.setMysqlPort( port );
		saveMySQLInstance( mysqlInstance );
		return oldPort;
	}
	
	/*
	 * Sets the path to the mysql.sock
	 */
	public String setMySQLSocketPath( String mysqlInstanceId, String socketPath ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		// Only socket-file instances (type 1) accept a socket path.
		if( mysqlInstance.getSocketType() != 1 ) {
			throw new ServerException( messages[4] );
		}
		socketPath = socketPath.trim();
		validateSocketFilePath( socketPath );
		
		String oldSocketFilePath = mysqlInstance.getMysqlSocket();
		mysqlInstance.setMysqlSocket( socketPath );
		saveMySQLInstance( mysqlInstance );
		return oldSocketFilePath;
	}
	
	/*
	 * Sets the user associated with the password for the MySQL instance
	 */
	public String setMySQLUser( String mysqlInstanceId, String user ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		// The user is validated as passed, without trimming, so surrounding spaces are stored and
		// count toward the 255 limit.
		validateMySQLUser( user );
		
		String oldMySQLUser = mysqlInstance.getMysqlUser();
		mysqlInstance.setMysqlUser( user );
		saveMySQLInstance( mysqlInstance );
		return oldMySQLUser;	
	}
	/*
	 * Returns information about the MySQL instance.
	 */
	public Object[] getMySQLInstance(String mysqlInstanceId ) throws ServerException {
		checkKeyEnabled();
		MYSQLInstance mysqlInstance = loadMySQLInstance( mysqlInstanceId );
		this.host = mysqlInstance.getHost();
		checkPermissions();	
		// Returns the instance's own array form as the RPC result.
		return mysqlInstance.toArray();
	}
	
	/**
	 * A disabled module and a KeyException produce different messages; in the KeyException case
	 * the cause is not attached.
	 */
	protected void checkKeyEnabled() throws ServerException {
		try {
			if( ! KeyCheckClientFactory.getKeyCheckClient().isModuleEnabled( 3974883050L ) ) {
				throw new ServerException( messages[2] );
			}
		} catch (KeyException e) {
			throw new ServerException( messages[3] );
		}
	}
	
	protected void checkPermissions() throws ServerException {
		// The module check on the host comes before the check on the user's browse rights.
		if( ! host.isMySQLBackupModuleEnabled() ) {
			throw new ServerException( messages[18] );
		}	
		if( user.canBrowseHost(host) == false ) {
			// The error text starts with the user's name, followed by messages[17].
			throw new ServerException( "" + user.getUsername() + messages[17] );
		}		
	}
	
	protected void doMySQLDiscovery( MYSQLInstance mysqlInstance ) throws ServerException { 
		TaskRun taskRun;
		try {
			// Starts a discovery task on the control server for the current user and host.
			taskRun = ControlServerClientFactory.getControlServerClient().MYSQLDiscovery(user, host, mysqlInstance);
		} catch (ServerException se) {
			// The full exception is logged with the host id, but the rethrown exception carries
			// only its message text.
			logger.error( messages[22] + host.getHostID() + messages[20], se );
			throw new ServerException( messages[21] + se.getMessage() );
		}
		// A task that returns but ends in error or cancellation also fails the call.
		if( taskRun.isError() || taskRun.isCancelled() ) {
			throw new ServerException( messages[23] );
		}
	}
	
	protected MYSQLInstance loadMySQLInstance( String mysqlInstanceId ) throws ServerException {
		UUID mysqlInstancePK = new UUID(mysqlInstanceId);
		MYSQLInstance temp = null;
		try {
			temp = PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient().doGetByPK(mysqlInstancePK);
		} catch (OMException e) {
			throw new ServerException( messages[12] , e);
		}  catch (OMNotFoundException e) {
			// The not-found message includes the parsed key between two fixed texts.
			throw new ServerException( messages[13] + mysqlInstancePK + messages[14] );
		} 
		return temp;
	}
	
	protected void saveMySQLInstance( final MYSQLInstance mysqlInstance) throws ServerException {
		try {
			// Only OMException is mapped here; other ServerExceptions pass through unchanged.
			PeerClientFactory.getPeerClientFactory().getMYSQLInstancePeerClient().doSave(mysqlInstance);
		} catch (OMException e) {
			throw new ServerException( messages[19] , e);
		}  
	}
	
	protected void validateDescription( String desc ) throws ServerException {
		// A description must be 1 to 255 characters after trimming: "" fails here and a
		// 256-character text fails the next check.
		if( desc.isEmpty() ) {
			throw new ServerException( messages[1] );
		}
		if( desc.length() > 255 ) {
			throw new ServerException( messages[0] );
		}
	}
	
	protected void validateMySQLUser( String user ) throws ServerException {
		if( user.isEmpty() ) {
			throw new ServerException( messages[10] );
		}
		if( user.length() > 255 ) {
			throw new ServerException( messages[11] );
		}
	}
	
	protected void validateMySQLPass( String pass ) throws ServerException {
		// An empty password is allowed; only the 255-character upper limit is enforced.
		if ( pass.length() > 255 ) {
			throw new ServerException( messages[5] );
		}		
	}
	
	protected void validatePortNumber( Integer portNumber ) throws ServerException {
		// Accepts 1 through 65534: 3306 passes, while 0 and 65535 are rejected.
		if( portNumber >=  65535 || portNumber < 1) {
			throw new ServerException( messages[6] );
		}		
	}
	
	protected void validateMySQLHost( String host ) throws ServerException {
		// Only emptiness is checked; the host name's format is not examined.
		if( host.isEmpty() ) {
			throw new ServerException( messages[9] );
		}
	}
	
	protected void validateSocketFilePath( String socketFilePath ) throws ServerException {
		// Only emptiness is checked; whether the file exists is left to discovery.
		if( socketFilePath.isEmpty() ) {
			throw new ServerException( messages[16] );
		}
	}
	/**
	 * Holds 25 texts, indexes 0 to 24, used by the methods above.
	 */
	private static final String messages[] = new String[25];
	static {
		 messages[0] = unmaskToString(toMaskedChars(""));
		 messages[1] = unmaskToString(toMaskedChars(""));
		 messages[2] = unmaskToString(toMaskedChars(""));
		 messages[3] = unmaskToString(toMaskedChars(""));
		 messages[4] = unmaskToString(toMaskedChars(""));
		 messages[5] = unmaskToString(toMaskedChars(""));
		 messages[6] = unmaskToString(toMaskedChars(""));
		 messages[7] = unmaskToString(toMaskedChars(""));
		 messages[8] = unmaskToString(toMaskedChars(""));
		 messages[9] = unmaskToString(toMaskedChars(""));
		 messages[10] = unmaskToString(toMaskedChars(""));
		 messages[11] = unmaskToString(toMaskedChars(""));
		 messages[12] = unmaskToString(toMaskedChars(""));
		 messages[13] = unmaskToString(toMaskedChars(""));
		 messages[14] = unmaskToString(toMaskedChars(""));
		 messages[15] = unmaskToString(toMaskedChars(""));
		 messages[16] = unmaskToString(toMaskedChars(""));
		 messages[17] = unmaskToString(toMaskedChars(""));
		 messages[18] = unmaskToString(toMaskedChars(""));
		 messages[19] = unmaskToString(toMaskedChars(""));
		 messages[20] = unmaskToString(toMaskedChars(""));
		 messages[21] = unmaskToString(toMaskedChars(""));
		 messages[22] = unmaskToString(toMaskedChars(""));
		 messages[23] = unmaskToString(toMaskedChars(""));
		 messages[24] = unmaskToString(toMaskedChars(""));
	}
	// First decoding step: a single-character string gets its one character XOR-ed.
	private static char[] toMaskedChars(String target) {
		char[] targetCharArray = target.toCharArray();
		int length;
		do {
			length = targetCharArray.length;
			// Arrays of two or more characters skip this step and go straight to unmaskToString.
			if (length >= 2) {
				return targetCharArray;
			}
		} while (length == 0);
		targetCharArray[0] ^= 0x37;
		return targetCharArray;
	}
	// Second decoding step: XOR every character with a key chosen by its position.
	private static String unmaskToString(char[] maskedCharArray) {
		int j = 0;
		do {
			int key;
			// The keys repeat every five positions; for example j = 7 gives 7 % 5 = 2 and key
			// 0x4D.
			switch(j%5) {
				case 0: 
					key = 0x7C;
					break;
				case 1: 
					key = 0x49;
					break;
				case 2: 
					key = 0x4D;
					break;
				case 3: 
					key = 0x18;
					break;
				default:
					key = 0x37;
					break;
			}
			// The XOR changes the passed array in place.
			maskedCharArray[j] ^= key;
			j++;
		} while (j < maskedCharArray.length);
		// intern returns the pooled instance, so equal texts share one String object.
		return new String(maskedCharArray).intern();
	}
}
