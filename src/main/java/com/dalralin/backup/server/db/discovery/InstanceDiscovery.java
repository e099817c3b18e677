package com.dalralin.backup.server.db.discovery;

import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseInstanceException;
import com.dalralin.backup.server.db.info.DatabaseVersion;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import mazz.i18n.annotation.I18NMessage;

/**
 * An InstanceDiscovery object knows how to discover instance specific
 * configuration information as well as all of the databases that live within
 * the database instance.
 */
public abstract class InstanceDiscovery extends Discovery {
	@I18NMessage("Instance discovery error")
	public static final String INSTANCE_DISCOVERY_ERROR = "Errors.DB.instance-discovery-error";
	protected ArrayList<DatabaseDiscovery> databaseDiscovery = new ArrayList<DatabaseDiscovery>();
	/**
	 * A Hashtable rejects null keys and null values, so addInstanceConfigurationData throws
	 * NullPointerException if either argument is null.
	 */
	protected Hashtable<String, String> instanceConfig = new Hashtable<String, String>();
	/**
	 * This field is separate from the private version held in Discovery. getDBVersion and
	 * setDBVersion use this field, while getVersion and setVersion use the base one, so a value
	 * set through one pair is not seen through the other.
	 */
	protected DatabaseVersion dbVersion = null;
	protected Integer portNumber;
	protected String username;
	protected String password;
	protected String alternateDataDir;
	protected String alternateInstallDir;
	protected String hostname;

	public InstanceDiscovery(DatabaseConnection conn) {
		super(conn);
	}

	/**
	 * Return the database version information
	 * 
	 * @return {@link DatabaseVersion} information representing the version of
	 *         the instance.
	 */
	public DatabaseVersion getDBVersion() {
		return dbVersion;
	}

	public void setDBVersion(DatabaseVersion dbVersion) {
		this.dbVersion = dbVersion;
	}

	public void addInstanceConfigurationData(String key, String value) {
		instanceConfig.put(key, value);
	}

	public String getConfigurationValue(String key) {
		return instanceConfig.get(key);
	}

	public Hashtable<String, String> getInstanceConfiguration() {
		return instanceConfig;
	}

	/**
	 * Add a {@link DatabaseDiscovery} object to the list of database managed
	 * under the database instance
	 * 
	 * @param db
	 */
	public void addDatabase(DatabaseDiscovery db) {
		databaseDiscovery.add(db);
	}

	/**
	 * Returns the live list, so additions made by a caller show up in later lookups.
	 */
	public List<DatabaseDiscovery> getDatabases() {
		return databaseDiscovery;
	}

	public Integer getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(Integer portNumber) {
		this.portNumber = portNumber;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAlternateDataDir() {
		return alternateDataDir;
	}

	public void setAlternateDataDir(String alternateDataDir) {
		this.alternateDataDir = alternateDataDir;
	}

	public String getAlternateInstallDir() {
		return alternateInstallDir;
	}

	public void setAlternateInstallDir(String alternateInstallDir) {
		this.alternateInstallDir = alternateInstallDir;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	/**
	 * Returns the first database with an equal name, or null when none matches.
	 */
	public DatabaseDiscovery getDatabaseByName(String dbName) {
		for (DatabaseDiscovery db : databaseDiscovery) {
			if (db.getName().equals(dbName)) {
				return db;
			}
		}
		return null;
	}

	/**
	 * Both collections are cleared so a rerun does not keep stale entries. Databases are
	 * discovered before configuration, and the object is marked discovered only if both steps
	 * return without throwing. Unlike the database and table levels, these steps make no start or
	 * stop calls on the connection.
	 */
	public final void discover() throws DatabaseInstanceException {
		// Clear any existing previous discovery data
		databaseDiscovery.clear();
		instanceConfig.clear();

		discoverDatabases();

		discoverConfiguration();
		
		
		setDiscovered(true);

	}

	/**
	 * Discovers databases managed by this database instance
	 * @throws DatabaseInstanceException 
	 */
	public abstract void discoverDatabases() throws DatabaseInstanceException;

	/**
	 * Discovers instance specific configuration data
	 * @throws DatabaseInstanceException 
	 */
	public abstract void discoverConfiguration() throws DatabaseInstanceException;
	
	public abstract String getDataDir();
}
