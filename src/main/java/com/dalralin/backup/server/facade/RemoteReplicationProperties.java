/*
 * Holds the backup server's remote replication settings and moves them between memory and a Java
 * properties file. Loading reads the file if it exists, then fills each field from its key. A
 * field takes a built-in default when its key is missing or blank, and those defaults are written
 * out if the file did not exist. Saving writes every non-null field under its key, and the getters
 * and setters read or replace the fields directly without checks. Callers construct with a file or
 * call loadFromFile before reading values, because the default constructor leaves every field
 * null.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.GlobalUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Instances are plain mutable holders with no synchronization, so concurrent loads or setter calls
 * on one object are not coordinated.
 */
public class RemoteReplicationProperties {
  /**
   * Boxed types let a field be null, meaning unset: it stays null until a load or setter fills it,
   * and saveToFile skips it.
   */
  protected Boolean remoteReplicationListenerEnabled;
  protected String remoteReplicationListenerHost;
  protected Integer remoteReplicationListenerPort;
  protected String defaultRemoteReplicationPath;
  protected String remoteReplicationInboundKeystorePath;
  protected String remoteReplicationInboundKeystorePassphrase;
  protected String remoteReplicationInboundKeystoreLocalAlias;
  protected String remoteReplicationOutboundKeystorePath;
  protected String remoteReplicationOutboundKeystorePassphrase;
  protected String remoteReplicationOutboundKeystoreLocalAlias;
  protected String remoteReplicationExternalHostAddress;
	
	/**
	 * Keys used in the file; loadFromFile and saveToFile must use the same key for each field so
	 * that a saved file reads back into the same fields.
	 */
	protected static final String DEFAULT_REMOTE_REPLICATION_PATH = "default-remote-replication-path";
	protected static final String REMOTE_REPLICATION_LISTENER_ENABLED = "remote-replication-listener-enabled";
  protected static final String REMOTE_REPLICATION_LISTENER_HOST = "remote-replication-listener-host";
  protected static final String REMOTE_REPLICATION_LISTENER_PORT = "remote-replication-listener-port";
  protected static final String REMOTE_REPLICATION_INBOUND_KEYSTORE_PATH = "remote-replication-inbound-keystore-path";
  protected static final String REMOTE_REPLICATION_INBOUND_KEYSTORE_PASSPHRASE = "remote-replication-inbound-keystore-passphrase";
  protected static final String REMOTE_REPLICATION_INBOUND_KEYSTORE_LOCAL_ALIAS = "remote-replication-inbound-keystore-local-alias";
  protected static final String REMOTE_REPLICATION_OUTBOUND_KEYSTORE_PATH = "remote-replication-outbound-keystore-path";
  protected static final String REMOTE_REPLICATION_OUTBOUND_KEYSTORE_PASSPHRASE = "remote-replication-outbound-keystore-passphrase";
  protected static final String REMOTE_REPLICATION_OUTBOUND_KEYSTORE_LOCAL_ALIAS = "remote-replication-outbound-keystore-local-alias";
  protected static final String REMOTE_REPLICATION_EXTERNAL_HOST_ADDRESS = "remote-replication-external-host-address";

  /**
   * Fallbacks applied by loadFromFile when a key is absent or blank; the two passphrase keys share
   * one default and the two alias keys share another.
   */
  protected static final Boolean DEFAULT_REMOTE_REPLICATION_LISTENER_ENABLED = Boolean.FALSE;
  protected static final String DEFAULT_REMOTE_REPLICATION_LISTENER_HOST = "0.0.0.0";
	public static final Integer DEFAULT_REMOTE_REPLICATION_LISTENER_PORT = 1168;
	/**
	 * Chosen once at class load from the os.name system property: for example "Windows 10"
	 * lowercases to text containing "win" and gives C:\Replication, while "Linux" gives
	 * /replication.
	 */
	public static final String DEFAULT_DEFAULT_REMOTE_REPLICATION_PATH = System.getProperty("os.name").toLowerCase().indexOf("win") >= 0 ? "C:\\Replication" : "/replication";
  /**
   * Built at class load by joining GlobalUtil.configDir with the platform file separator, so both
   * keystore defaults sit side by side in that directory.
   */
  protected static final String DEFAULT_REMOTE_REPLICATION_INBOUND_KEYSTORE_PATH = GlobalUtil.configDir+System.getProperty("file.separator")+"inbound-replication.keystore";
  protected static final String DEFAULT_REMOTE_REPLICATION_OUTBOUND_KEYSTORE_PATH = GlobalUtil.configDir+System.getProperty("file.separator")+"outbound-replication.keystore";
  protected static final String DEFAULT_REMOTE_REPLICATION_KEYSTORE_PASSPHRASE = "password";
  protected static final String DEFAULT_REMOTE_REPLICATION_KEYSTORE_LOCAL_ALIAS = "local";
  protected static final String DEFAULT_REMOTE_REPLICATION_EXTERNAL_HOST_ADDRESS = "";
	
	/**
	 * Default constructor
	 */
	public RemoteReplicationProperties() {}
	
	/**
	 * Converts the name to a File and loads it, so an absent file is created with defaults, and
	 * any IOException propagates out of the constructor.
	 */
	public RemoteReplicationProperties(String filename) throws IOException {
		this(new File(filename));
	}
	
	public RemoteReplicationProperties(File file) throws IOException {
		this();
		loadFromFile(file);
	}
	
	/**
	 * Same as the File overload, with the name resolved against the working directory when
	 * relative.
	 */
	public void loadFromFile(String filename) throws IOException {
		loadFromFile(new File(filename));
	}
	
	/**
	 * Each field follows one pattern: read the key with its default, trim it, and fall back to the
	 * default when the result is empty. getProperty already returns the default for an absent key,
	 * so the blank check catches keys present with an empty or whitespace-only value.
	 */
	public void loadFromFile(File file) throws IOException {
		Properties p = new Properties();
		// A missing file is not an error: p stays empty and every field below takes its default.
		if(file.exists()) {
			FileInputStream fin = new FileInputStream(file);
			// The finally block closes the stream even when load throws on malformed input, such
			// as a bad unicode escape.
			try {
				p.load(fin);
			} finally {
				fin.close();
			}
		}

    String remoteReplicationListenerEnabledProperty = p.getProperty(REMOTE_REPLICATION_LISTENER_ENABLED, DEFAULT_REMOTE_REPLICATION_LISTENER_ENABLED.toString());
    if(remoteReplicationListenerEnabledProperty != null && !remoteReplicationListenerEnabledProperty.trim().isEmpty()) {
      // Boolean.parseBoolean accepts only "true", ignoring case; any other non-blank text such as
      // "yes" or "1" yields false rather than the default.
      this.remoteReplicationListenerEnabled = Boolean.parseBoolean(remoteReplicationListenerEnabledProperty.trim());
    } else {
      this.remoteReplicationListenerEnabled = DEFAULT_REMOTE_REPLICATION_LISTENER_ENABLED;
    }
    String remoteReplicationListenerHostProperty = p.getProperty(REMOTE_REPLICATION_LISTENER_HOST, DEFAULT_REMOTE_REPLICATION_LISTENER_HOST);
    if(remoteReplicationListenerHostProperty != null && !remoteReplicationListenerHostProperty.trim().isEmpty()) {
      this.remoteReplicationListenerHost = remoteReplicationListenerHostProperty.trim();
    } else {
      this.remoteReplicationListenerHost = DEFAULT_REMOTE_REPLICATION_LISTENER_HOST;
    }
    String remoteReplicationListenerPortProperty = p.getProperty(REMOTE_REPLICATION_LISTENER_PORT, DEFAULT_REMOTE_REPLICATION_LISTENER_PORT.toString());
    if(remoteReplicationListenerPortProperty != null && !remoteReplicationListenerPortProperty.trim().isEmpty()) {
      // A non-numeric value such as "12a" makes Integer.parseInt throw NumberFormatException,
      // which ends the load and leaves the later fields with their previous values; no range check
      // is applied, so 0 or 70000 is stored as given.
      this.remoteReplicationListenerPort = Integer.parseInt(remoteReplicationListenerPortProperty.trim());
    } else {
      // Example: the line "remote-replication-listener-port=   " trims to empty and lands here,
      // giving 1168.
      this.remoteReplicationListenerPort = DEFAULT_REMOTE_REPLICATION_LISTENER_PORT;
    }
    String defaultRemoteReplicationPathProperty = p.getProperty(DEFAULT_REMOTE_REPLICATION_PATH, DEFAULT_DEFAULT_REMOTE_REPLICATION_PATH);
    if(defaultRemoteReplicationPathProperty != null && !defaultRemoteReplicationPathProperty.trim().isEmpty()) {
      this.defaultRemoteReplicationPath = defaultRemoteReplicationPathProperty.trim();
    } else {
      this.defaultRemoteReplicationPath = DEFAULT_DEFAULT_REMOTE_REPLICATION_PATH;
    }
    String remoteReplicationInboundKeystorePathProperty = p.getProperty(REMOTE_REPLICATION_INBOUND_KEYSTORE_PATH, DEFAULT_REMOTE_REPLICATION_INBOUND_KEYSTORE_PATH);
    if(remoteReplicationInboundKeystorePathProperty != null && !remoteReplicationInboundKeystorePathProperty.trim().isEmpty()) {
      this.remoteReplicationInboundKeystorePath = remoteReplicationInboundKeystorePathProperty.trim();
    } else {
      this.remoteReplicationInboundKeystorePath = DEFAULT_REMOTE_REPLICATION_INBOUND_KEYSTORE_PATH;
    }
    // Both passphrases fall back to the same shared default when absent or blank.
    String remoteReplicationInboundKeystorePassphraseProperty = p.getProperty(REMOTE_REPLICATION_INBOUND_KEYSTORE_PASSPHRASE, DEFAULT_REMOTE_REPLICATION_KEYSTORE_PASSPHRASE);
    if(remoteReplicationInboundKeystorePassphraseProperty != null && !remoteReplicationInboundKeystorePassphraseProperty.trim().isEmpty()) {
      this.remoteReplicationInboundKeystorePassphrase = remoteReplicationInboundKeystorePassphraseProperty.trim();
    } else {
      this.remoteReplicationInboundKeystorePassphrase = DEFAULT_REMOTE_REPLICATION_KEYSTORE_PASSPHRASE;
    }
    String remoteReplicationInboundKeystoreLocalAliasProperty = p.getProperty(REMOTE_REPLICATION_INBOUND_KEYSTORE_LOCAL_ALIAS, DEFAULT_REMOTE_REPLICATION_KEYSTORE_LOCAL_ALIAS);
    if(remoteReplicationInboundKeystoreLocalAliasProperty != null && !remoteReplicationInboundKeystoreLocalAliasProperty.trim().isEmpty()) {
      this.remoteReplicationInboundKeystoreLocalAlias = remoteReplicationInboundKeystoreLocalAliasProperty;
    } else {
      this.remoteReplicationInboundKeystoreLocalAlias = DEFAULT_REMOTE_REPLICATION_KEYSTORE_LOCAL_ALIAS;
    }
    String remoteReplicationOutboundKeystorePathProperty = p.getProperty(REMOTE_REPLICATION_OUTBOUND_KEYSTORE_PATH, DEFAULT_REMOTE_REPLICATION_OUTBOUND_KEYSTORE_PATH);
    if(remoteReplicationOutboundKeystorePathProperty != null && !remoteReplicationOutboundKeystorePathProperty.trim().isEmpty()) {
      this.remoteReplicationOutboundKeystorePath = remoteReplicationOutboundKeystorePathProperty.trim();
    } else {
      this.remoteReplicationOutboundKeystorePath = DEFAULT_REMOTE_REPLICATION_OUTBOUND_KEYSTORE_PATH;
    }
    String remoteReplicationOutboundKeystorePassphraseProperty = p.getProperty(REMOTE_REPLICATION_OUTBOUND_KEYSTORE_PASSPHRASE, DEFAULT_REMOTE_REPLICATION_KEYSTORE_PASSPHRASE);
    if(remoteReplicationOutboundKeystorePassphraseProperty != null && !remoteReplicationOutboundKeystorePassphraseProperty.trim().isEmpty()) {
      this.remoteReplicationOutboundKeystorePassphrase = remoteReplicationOutboundKeystorePassphraseProperty.trim();
    } else {
      this.remoteReplicationOutboundKeystorePassphrase = DEFAULT_REMOTE_REPLICATION_KEYSTORE_PASSPHRASE;
    }
    String remoteReplicationOutboundKeystoreLocalAliasProperty = p.getProperty(REMOTE_REPLICATION_OUTBOUND_KEYSTORE_LOCAL_ALIAS, DEFAULT_REMOTE_REPLICATION_KEYSTORE_LOCAL_ALIAS);
    if(remoteReplicationOutboundKeystoreLocalAliasProperty != null && !remoteReplicationOutboundKeystoreLocalAliasProperty.trim().isEmpty()) {
      this.remoteReplicationOutboundKeystoreLocalAlias = remoteReplicationOutboundKeystoreLocalAliasProperty;
    } else {
      this.remoteReplicationOutboundKeystoreLocalAlias = DEFAULT_REMOTE_REPLICATION_KEYSTORE_LOCAL_ALIAS;
    }
    String remoteReplicationExternalHostAddressProperty = DEFAULT_REMOTE_REPLICATION_EXTERNAL_HOST_ADDRESS;
    if(remoteReplicationOutboundKeystoreLocalAliasProperty != null && !remoteReplicationOutboundKeystoreLocalAliasProperty.trim().isEmpty()) {
      this.remoteReplicationOutboundKeystoreLocalAlias = remoteReplicationOutboundKeystoreLocalAliasProperty;
    } else {
      this.remoteReplicationOutboundKeystoreLocalAlias = DEFAULT_REMOTE_REPLICATION_KEYSTORE_LOCAL_ALIAS;
    }
    // The default here is the empty string, so a blank or absent key yields "" rather than null,
    // and saveToFile will still write the key.
    remoteReplicationExternalHostAddressProperty = p.getProperty(REMOTE_REPLICATION_EXTERNAL_HOST_ADDRESS, DEFAULT_REMOTE_REPLICATION_EXTERNAL_HOST_ADDRESS);
    if(remoteReplicationExternalHostAddressProperty != null && !remoteReplicationExternalHostAddressProperty.trim().isEmpty()) {
      this.remoteReplicationExternalHostAddress = remoteReplicationExternalHostAddressProperty;
    } else {
      this.remoteReplicationExternalHostAddress = DEFAULT_REMOTE_REPLICATION_EXTERNAL_HOST_ADDRESS;
    }


    // Persist the defaults to file
		if(!file.exists()) {
			// Existence is checked again after parsing, so only a first load writes the file. If
			// the file exists but lacks some keys, the defaults filled in above stay in memory and
			// the file is left unchanged.
			saveToFile(file);
		}
	}
	
	public void saveToFile(String filename) throws IOException {
		saveToFile(new File(filename));
	}
	
	/**
	 * Builds a fresh Properties from the fields, so a key whose field is null is left out entirely
	 * and a later load of that file restores its default.
	 */
	public void saveToFile(File file) throws IOException {
		Properties p = new Properties();
    if (remoteReplicationListenerEnabled != null) {
      p.setProperty(REMOTE_REPLICATION_LISTENER_ENABLED, remoteReplicationListenerEnabled.toString());
    }
    if (remoteReplicationListenerHost != null) {
      p.setProperty(REMOTE_REPLICATION_LISTENER_HOST, remoteReplicationListenerHost);
    }
    if (remoteReplicationListenerPort != null) {
      p.setProperty(REMOTE_REPLICATION_LISTENER_PORT, remoteReplicationListenerPort.toString());
    }
    if(defaultRemoteReplicationPath != null){
			p.setProperty(DEFAULT_REMOTE_REPLICATION_PATH, defaultRemoteReplicationPath);
		}
    if(remoteReplicationInboundKeystorePath != null){
      p.setProperty(REMOTE_REPLICATION_INBOUND_KEYSTORE_PATH, remoteReplicationInboundKeystorePath);
    }
    if (remoteReplicationInboundKeystorePassphrase != null) {
      p.setProperty(REMOTE_REPLICATION_INBOUND_KEYSTORE_PASSPHRASE, remoteReplicationInboundKeystorePassphrase);
    }
    if (remoteReplicationInboundKeystoreLocalAlias != null) {
      p.setProperty(REMOTE_REPLICATION_INBOUND_KEYSTORE_LOCAL_ALIAS, remoteReplicationInboundKeystoreLocalAlias);
    }
    if(remoteReplicationOutboundKeystorePath != null){
      p.setProperty(REMOTE_REPLICATION_OUTBOUND_KEYSTORE_PATH, remoteReplicationOutboundKeystorePath);
    }
    if (remoteReplicationOutboundKeystorePassphrase != null) {
      p.setProperty(REMOTE_REPLICATION_OUTBOUND_KEYSTORE_PASSPHRASE, remoteReplicationOutboundKeystorePassphrase);
    }
    if (remoteReplicationOutboundKeystoreLocalAlias != null) {
      p.setProperty(REMOTE_REPLICATION_OUTBOUND_KEYSTORE_LOCAL_ALIAS, remoteReplicationOutboundKeystoreLocalAlias);
    }
    if (remoteReplicationExternalHostAddress != null) {
      p.setProperty(REMOTE_REPLICATION_EXTERNAL_HOST_ADDRESS, remoteReplicationExternalHostAddress);
    }

    // FileOutputStream truncates an existing file before store writes to it, and throws
    // FileNotFoundException if the parent directory is absent or the path cannot be opened.
    FileOutputStream fout = new FileOutputStream(file);
		try {
			// store escapes keys and values as needed; the empty comment argument still produces a
			// bare comment line at the top of the file.
			p.store(fout,"");
		} finally {
			fout.close();
		}
	}

  /**
   * Returns null until a load or setter has filled the field.
   */
  public Boolean getRemoteReplicationListenerEnabled() {
    return remoteReplicationListenerEnabled;
  }

  /**
   * Setters store values as given, with no trimming or validation. For example, a blank host set
   * here is kept and written by saveToFile, and the next load replaces it with the default.
   */
  public void setRemoteReplicationListenerEnabled(Boolean remoteReplicationListenerEnabled) {
    this.remoteReplicationListenerEnabled = remoteReplicationListenerEnabled;
  }

  public String getRemoteReplicationListenerHost() {
    return remoteReplicationListenerHost;
  }

  public void setRemoteReplicationListenerHost(String remoteReplicationListenerHost) {
    this.remoteReplicationListenerHost = remoteReplicationListenerHost;
  }

  public Integer getRemoteReplicationListenerPort() {
    return remoteReplicationListenerPort;
  }

  /**
   * Any Integer is accepted, including negative values; saveToFile writes it with toString and
   * loadFromFile parses it back.
   */
  public void setRemoteReplicationListenerPort(Integer remoteReplicationListenerPort) {
    this.remoteReplicationListenerPort = remoteReplicationListenerPort;
  }

  public String getDefaultRemoteReplicationPath() {
    return defaultRemoteReplicationPath;
  }

  public void setDefaultRemoteReplicationPath(String defaultRemoteReplicationPath) {
    this.defaultRemoteReplicationPath = defaultRemoteReplicationPath;
  }

  public String getRemoteReplicationInboundKeystorePath() {
    return remoteReplicationInboundKeystorePath;
  }

  public void setRemoteReplicationInboundKeystorePath(String remoteReplicationInboundKeystorePath) {
    this.remoteReplicationInboundKeystorePath = remoteReplicationInboundKeystorePath;
  }

  public String getRemoteReplicationInboundKeystorePassphrase() {
    return remoteReplicationInboundKeystorePassphrase;
  }

  /**
   * The passphrase is held in memory and written by saveToFile as plain text under its key.
   */
  public void setRemoteReplicationInboundKeystorePassphrase(String remoteReplicationInboundKeystorePassphrase) {
    this.remoteReplicationInboundKeystorePassphrase = remoteReplicationInboundKeystorePassphrase;
  }

  public String getRemoteReplicationInboundKeystoreLocalAlias() {
    return remoteReplicationInboundKeystoreLocalAlias;
  }

  public void setRemoteReplicationInboundKeystoreLocalAlias(String remoteReplicationInboundKeystoreLocalAlias) {
    this.remoteReplicationInboundKeystoreLocalAlias = remoteReplicationInboundKeystoreLocalAlias;
  }

  public String getRemoteReplicationOutboundKeystorePath() {
    return remoteReplicationOutboundKeystorePath;
  }

  public void setRemoteReplicationOutboundKeystorePath(String remoteReplicationOutboundKeystorePath) {
    this.remoteReplicationOutboundKeystorePath = remoteReplicationOutboundKeystorePath;
  }

  public String getRemoteReplicationOutboundKeystorePassphrase() {
    return remoteReplicationOutboundKeystorePassphrase;
  }

  public void setRemoteReplicationOutboundKeystorePassphrase(String remoteReplicationOutboundKeystorePassphrase) {
    this.remoteReplicationOutboundKeystorePassphrase = remoteReplicationOutboundKeystorePassphrase;
  }

  public String getRemoteReplicationOutboundKeystoreLocalAlias() {
    return remoteReplicationOutboundKeystoreLocalAlias;
  }

  public void setRemoteReplicationOutboundKeystoreLocalAlias(String remoteReplicationOutboundKeystoreLocalAlias) {
    this.remoteReplicationOutboundKeystoreLocalAlias = remoteReplicationOutboundKeystoreLocalAlias;
  }

  /**
   * Never null after a load, because the empty-string default stands in for an absent address.
   */
  public String getRemoteReplicationExternalHostAddress() {
    return remoteReplicationExternalHostAddress;
  }

  /**
   * Setting null drops the key from the next save; setting an empty string writes an empty value,
   * which loads back as the empty default.
   */
  public void setRemoteReplicationExternalHostAddress(String remoteReplicationExternalHostAddress) {
    this.remoteReplicationExternalHostAddress = remoteReplicationExternalHostAddress;
  }
}
