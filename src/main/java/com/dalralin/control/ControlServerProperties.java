/*
 * Holds the control server's settings, read from server.properties in the config directory, and
 * writes them back. Each constructor loads at once through loadFromFile, which fills every field
 * from the file, from a default, or with null. It replaces a non-numeric pool size or test
 * interval with its default, and creates the file from the loaded values when the file did not
 * exist. saveToFile rebuilds a Properties object from whichever fields are non-null, so getters,
 * setters and a later save all work on the same field state.
 */
package com.dalralin.control;

import com.dalralin.GlobalUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class ControlServerProperties {
	/*
	 * Logging
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ControlServerProperties.class);
	protected static final Logger debug = Logger.getLogger(ControlServerProperties.class);

	/*
	 * Properties
	 */
	private static String serverPropertiesPath = 
		GlobalUtil.configDir+"//"+"server.properties";

	/**
	 * The path is GlobalUtil.configDir plus a double-slash separator and server.properties; the
	 * no-argument constructor reads this file and may create it.
	 */
	public static String getServerPropertiesPath() {
		return serverPropertiesPath;
	}

	/**
	 * Most settings are kept as raw strings, and only pool size and test interval are checked to
	 * be integers when loaded.
	 */
	private String databaseServer;
	private String databasePort;
	private String databaseName;
	private String databaseUsername;
	private String databasePassword;
	private String databasePoolSize;
	private String databaseTestInterval;
	private String cdpStatusUpdateInterval;
	private String cdpResponseSoftQuota;
	private String cdpResponseHardQuota;
	private String externalIPAddress;
	private String externalComPort;
	private String preferredProtocol;
	protected String smtpHost;
	protected String smtpDefaultReturnAddress;
	protected String smtpPort;
	protected String smtpUsername;
	protected String smtpPassword;
	/**
	 * Unlike the fields above, these two are typed and are parsed at load time.
	 */
	protected Integer pageAutoRefresh;
	protected Boolean displayPageViewTimes;

	/* Property names */
	protected static final String DATABASE_SERVER = "database-server";
	protected static final String DATABASE_PORT = "database-port";
	protected static final String DATABASE_NAME = "database-name";
	protected static final String DATABASE_USERNAME = "database-username";
	protected static final String DATABASE_PASSWORD = "database-password";
	protected static final String DATABASE_POOLSIZE = "database-poolsize";
	protected static final String DATABASE_TEST_INTERVAL = "database-test-interval";
	/**
	 * These fallbacks apply both when the key is absent and when its value does not parse as an
	 * int.
	 */
	protected static final String DEFAULT_DATABASE_POOLSIZE = "50";
	protected static final String DEFAULT_DATABASE_TEST_INTERVAL = "30";

	protected static final String CDP_STATUS_UPDATE_INTERVAL = "cdp-status-update-interval";
	protected static final String DEFAULT_CDP_STATUS_UPDATE_INTERVAL = "1";
	protected static final String CDP_RESPONSE_SOFT_QUOTA = "cdp-response-soft-quota";
	protected static final String DEFAULT_CDP_RESPONSE_SOFT_QUOTA = "2";
	protected static final String CDP_RESPONSE_HARD_QUOTA = "cdp-response-hard-quota";
	protected static final String DEFAULT_CDP_RESPONSE_HARD_QUOTA = "5";
	protected static final String EXTERNAL_IP_ADDRESS = "external-ip-address";
	protected static final String EXTERNAL_COM_PORT = "external-com-port";
	protected static final String DEFAULT_EXTERNAL_COM_PORT = "6443";
	protected static final String PREFERRED_PROTOCOL = "preferred-protocol";
	protected static final String PAGE_AUTO_REFRESH = "page-auto-refresh";
	/**
	 * Properties matches keys case-sensitively, so a file must spell these with the capitals
	 * shown, e.g. smtp-Host rather than smtp-host.
	 */
	protected static final String SMTP_HOST = "smtp-Host";
	protected static final String SMTP_DEFAULTRETURNADDRESS = "smtp-Default-Return-Address";
	protected static final String SMTP_PORT = "smtp-Port";
	protected static final String SMTP_USERNAME = "smtp-Username";
	protected static final String SMTP_PASSWORD = "smtp-Password";
	protected static final String DEFAULT_SMTP_PORT = "25";

	/*
	 * Page automatic refresh
	 */
	public static final Integer DEFAULT_PAGE_AUTO_REFRESH = 60 * 60;
	protected static final String DISPLAY_PAGE_VIEW_TIMES = "display-page-view-times";
	protected static final Boolean DEFAULT_PAGE_VIEW_TIMES = false;

	/**
	 * Loading happens in the constructor, so building an instance can read the file, create it,
	 * and throw IOException from either step.
	 */
	public ControlServerProperties() throws IOException {
		this(serverPropertiesPath);
	}

	/**
	 * The String and File forms both lead into loadFromFile(File).
	 */
	public ControlServerProperties(String propertiesFile) throws IOException {
		this(new File(propertiesFile));
	}

	public ControlServerProperties(File propertiesFile) throws IOException {
		loadFromFile(propertiesFile);
	}

	public void loadFromFile(String propertiesFile) throws IOException {
		loadFromFile(new File(propertiesFile));
	}

	public void loadFromFile(File propertiesFile) throws IOException {
		Properties props = new Properties();
		// A missing file is not an error: props stays empty, every key falls to its default or to
		// null, and the file is written at the end.
		if (propertiesFile.exists()) {
			// The stream is closed in finally, so it is released even when load throws on
			// malformed content.
			FileInputStream is = new FileInputStream(propertiesFile);
			try {
				props.load(is);
			} finally {
				is.close();
			}
		} else {
			// The i18n logger takes a message key, with the canonical path as its argument.
			logger.warn("Errors.Main.properties-file-not-found", propertiesFile.getCanonicalPath());
		}

		databaseServer = props.getProperty(DATABASE_SERVER);
		databasePort = props.getProperty(DATABASE_PORT);
		databaseName = props.getProperty(DATABASE_NAME);
		databaseUsername = props.getProperty(DATABASE_USERNAME);
		databasePassword = props.getProperty(DATABASE_PASSWORD);
		databasePoolSize = props.getProperty(DATABASE_POOLSIZE, DEFAULT_DATABASE_POOLSIZE);
		// isInt rejects text such as abc, an empty value, or 3000000000, which exceeds int range;
		// each of these becomes 50.
		if (!isInt(databasePoolSize)) {
			databasePoolSize = DEFAULT_DATABASE_POOLSIZE;
		}
		databaseTestInterval = props.getProperty(DATABASE_TEST_INTERVAL, DEFAULT_DATABASE_TEST_INTERVAL);
		if (!isInt(databaseTestInterval)) {
			databaseTestInterval = DEFAULT_DATABASE_TEST_INTERVAL;
		}
		cdpStatusUpdateInterval = props.getProperty(CDP_STATUS_UPDATE_INTERVAL, DEFAULT_CDP_STATUS_UPDATE_INTERVAL);
		// The CDP values get defaults when absent but are not checked, so a non-numeric value is
		// kept as it is.
		cdpResponseSoftQuota = props.getProperty(CDP_RESPONSE_SOFT_QUOTA, DEFAULT_CDP_RESPONSE_SOFT_QUOTA);
		cdpResponseHardQuota = props.getProperty(CDP_RESPONSE_HARD_QUOTA, DEFAULT_CDP_RESPONSE_HARD_QUOTA);
		externalIPAddress = props.getProperty(EXTERNAL_IP_ADDRESS);
		externalComPort = props.getProperty(EXTERNAL_COM_PORT, DEFAULT_EXTERNAL_COM_PORT);
		preferredProtocol = props.getProperty(PREFERRED_PROTOCOL, "http");
		smtpHost = props.getProperty(SMTP_HOST);
		smtpDefaultReturnAddress = props.getProperty(SMTP_DEFAULTRETURNADDRESS);
		smtpPort = props.getProperty(SMTP_PORT, DEFAULT_SMTP_PORT);
		smtpUsername = props.getProperty(SMTP_USERNAME);
		smtpPassword = props.getProperty(SMTP_PASSWORD);
		// Unlike pool size, a non-integer value here makes parseInt throw NumberFormatException
		// out of loadFromFile; when the key is absent, the default 60 * 60 = 3600 is parsed back
		// from its string form.
		pageAutoRefresh = Integer.parseInt(props.getProperty(PAGE_AUTO_REFRESH, DEFAULT_PAGE_AUTO_REFRESH.toString()));
		// parseBoolean yields true only for "true" in any letter case, so yes, 1 or a typo all
		// give false.
		displayPageViewTimes = Boolean.parseBoolean(props.getProperty(DISPLAY_PAGE_VIEW_TIMES, DEFAULT_PAGE_VIEW_TIMES.toString()));

		// Because the file is written back only when it was missing, a first run produces a file
		// holding the defaults, e.g. database-poolsize=50, external-com-port=6443,
		// preferred-protocol=http and smtp-Port=25, while keys left null, such as database-server,
		// are omitted.
		if (!propertiesFile.exists()) {
			saveToFile(propertiesFile);
		}
	}

	public void saveToFile(String propertiesFile) throws IOException {
		saveToFile(new File(propertiesFile));
	}

	/**
	 * The method starts from an empty Properties and overwrites the whole file, so keys in the old
	 * file that no field holds are not kept.
	 */
	public void saveToFile(File propertiesFile) throws IOException {
		Properties props = new Properties();
		// A null field leaves its key out rather than writing an empty value.
		if (this.databaseServer != null) props.setProperty(DATABASE_SERVER, databaseServer);
		if (this.databasePort != null) props.setProperty(DATABASE_PORT, databasePort);
		if (this.databaseName != null) props.setProperty(DATABASE_NAME, databaseName);
		if (this.databaseUsername != null) props.setProperty(DATABASE_USERNAME, databaseUsername);
		if (this.databasePassword != null) props.setProperty(DATABASE_PASSWORD, databasePassword);
		if (this.databasePoolSize != null) props.setProperty(DATABASE_POOLSIZE, databasePoolSize);
		if (this.databaseTestInterval != null) props.setProperty(DATABASE_TEST_INTERVAL, databaseTestInterval);

		if (this.cdpStatusUpdateInterval != null) props.setProperty(CDP_STATUS_UPDATE_INTERVAL, cdpStatusUpdateInterval);
		if (this.cdpResponseSoftQuota != null) props.setProperty(CDP_RESPONSE_SOFT_QUOTA, cdpResponseSoftQuota);
		if (this.cdpResponseHardQuota != null) props.setProperty(CDP_RESPONSE_HARD_QUOTA, cdpResponseHardQuota);
		if (this.externalIPAddress != null) props.setProperty(EXTERNAL_IP_ADDRESS, externalIPAddress);
		if (this.externalComPort != null) props.setProperty(EXTERNAL_COM_PORT, externalComPort);
		if (this.preferredProtocol != null) props.setProperty(PREFERRED_PROTOCOL, preferredProtocol);

		if (this.smtpHost != null) props.setProperty(SMTP_HOST, smtpHost);
		if (this.smtpDefaultReturnAddress != null) props.setProperty(SMTP_DEFAULTRETURNADDRESS, smtpDefaultReturnAddress);
		if (this.smtpPort != null) props.setProperty(SMTP_PORT, smtpPort);
		if (this.smtpUsername != null) props.setProperty(SMTP_USERNAME, smtpUsername);
		if (this.smtpPassword != null) props.setProperty(SMTP_PASSWORD, smtpPassword);
		if (this.displayPageViewTimes != null) props.setProperty(DISPLAY_PAGE_VIEW_TIMES, displayPageViewTimes.toString());

		// FileOutputStream creates or truncates the file, and closing it in finally releases the
		// handle even if store fails.
		FileOutputStream os = new FileOutputStream(propertiesFile);
		try {
			// store writes an empty comment line and a timestamp comment before the key-value
			// pairs, which come in no fixed order.
			props.store(os, "");
		} finally {
			os.close();
		}
	}

	public String getDatabaseServer() {
		return this.databaseServer;
	}

	/**
	 * The database and CDP setters refuse null with NullPointerException, so once one of these is
	 * set, its key is present in every later save.
	 */
	public void setDatabaseServer(String databaseServer) {
		if (databaseServer == null)
			throw new NullPointerException();
		this.databaseServer = databaseServer;
	}

	public String getDatabasePort() {
		return this.databasePort;
	}

	public void setDatabasePort(String databasePort) {
		if (databasePort == null)
			throw new NullPointerException();
		this.databasePort = databasePort;
	}

	public String getDatabaseName() {
		return this.databaseName;
	}

	public void setDatabaseName(String databaseName) {
		if (databaseName == null)
			throw new NullPointerException();
		this.databaseName = databaseName;
	}

	public String getDatabaseUsername() {
		return this.databaseUsername;
	}

	public void setDatabaseUsername(String databaseUsername) {
		if (databaseUsername == null)
			throw new NullPointerException();
		this.databaseUsername = databaseUsername;
	}

	public String getDatabasePassword() {
		return this.databasePassword;
	}

	public void setDatabasePoolSize(String databasePoolSize) {
		if (databasePoolSize == null)
			throw new NullPointerException();
		this.databasePoolSize = databasePoolSize;
	}

	public String getDatabasePoolSize() {
		return this.databasePoolSize;
	}

	public void setDatabaseTestInterval(String databaseTestInterval) {
		if (databaseTestInterval == null)
			throw new NullPointerException();
		this.databaseTestInterval = databaseTestInterval;
	}

	public String getDatabaseTestInterval() {
		return this.databaseTestInterval;
	}

	public void setDatabasePassword(String databasePassword) {
		if (databasePassword == null)
			throw new NullPointerException();
		this.databasePassword = databasePassword;
	}

	public String getCdpStatusUpdateInterval() {
		return cdpStatusUpdateInterval;
	}

	public void setCdpStatusUpdateInterval(String cdpStatusUpdateInterval) {
		if (cdpStatusUpdateInterval == null)
			throw new NullPointerException();
		this.cdpStatusUpdateInterval = cdpStatusUpdateInterval;
	}

	/**
	 * @return CDP agent response soft quota.
	 */
	public String getCdpResponseSoftQuota() {
		return cdpResponseSoftQuota;
	}

	public void setCdpResponseSoftQuota(String cdpResponseSoftQuota) {
		if (cdpResponseSoftQuota == null)
			throw new NullPointerException();
		this.cdpResponseSoftQuota = cdpResponseSoftQuota;
	}

	/**
	 * @return CDP agent response hard quota.
	 */
	public String getCdpResponseHardQuota() {
		return cdpResponseHardQuota;
	}

	public void setCdpResponseHardQuota(String cdpResponseHardQuota) {
		if (cdpResponseHardQuota == null)
			throw new NullPointerException();
		this.cdpResponseHardQuota = cdpResponseHardQuota;
	}

	public String getExternalIPAddress() {
		return externalIPAddress;
	}

	/**
	 * The external, protocol and SMTP setters accept null, which makes saveToFile drop that key.
	 */
	public void setExternalIPAddress(String anIPAddress) {
		externalIPAddress = anIPAddress;
	}

	public String getExternalComPort() {
		return externalComPort;
	}

	public void setExternalComPort(String aComPort) {
		externalComPort = aComPort;
	}

	public String getPreferredProtocol() {
		return preferredProtocol;
	}

	public void setPreferredProtocol(String protocol) {
		preferredProtocol = protocol;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getSmtpDefaultReturnAddress() {
		return smtpDefaultReturnAddress;
	}

	public void setSmtpDefaultReturnAddress(String smtpDefaultReturnAddress) {
		this.smtpDefaultReturnAddress = smtpDefaultReturnAddress;
	}

	public String getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(String smtpPort) {
		this.smtpPort = smtpPort;
	}

	public String getSmtpUsername() {
		return smtpUsername;
	}

	public void setSmtpUsername(String smtpUsername) {
		this.smtpUsername = smtpUsername;
	}

	public String getSmtpPassword() {
		return smtpPassword;
	}

	public void setSmtpPassword(String smtpPassword) {
		this.smtpPassword = smtpPassword;
	}

	public Integer getPageAutoRefresh() {
		return pageAutoRefresh;
	}

	public void setPageAutoRefresh(Integer pageAutoRefresh) {
		this.pageAutoRefresh = pageAutoRefresh;
	}

	/**
	 * Integer.valueOf decides the result: true for values such as 50 or -7, and false for null,
	 * non-numeric text or anything outside int range, since valueOf throws NumberFormatException
	 * for each of these.
	 */
	public boolean isInt(String value) {

		boolean result = false;

		try {

			Integer.valueOf(value);
			result = true;

		} catch (NumberFormatException nfe) {

			// value was not a valid number

		}

		return result;

	}


	/**
	 * A null set through setDisplayPageViewTimes is replaced by false on the next read and stored
	 * back in the field, so this getter never returns null.
	 */
	public Boolean getDisplayPageViewTimes() {
		if (this.displayPageViewTimes == null) {
			this.displayPageViewTimes = DEFAULT_PAGE_VIEW_TIMES;
		}
		return this.displayPageViewTimes;
	}

	public void setDisplayPageViewTimes(Boolean displayPageViewTimes) {
		this.displayPageViewTimes = displayPageViewTimes;
	}

}
