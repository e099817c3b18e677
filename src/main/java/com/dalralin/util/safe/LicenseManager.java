package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.key.Activation;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.SignatureException;

/**
 * Reads the license key file from the key directory and exposes the
 * attributes and features it contains.
 *
 * Activated state on this API means that the key file was successfully read
 * and installed.
 *
 * Hardware attributes stored in the key are checked against attributes
 * retrieved from the local system when the key file is loaded.  A mismatch
 * marks the key as tampered.
 */
public final class LicenseManager implements Activatable, LicenseConfig
{
    //===========================================================================
    // Local Constants
    //===========================================================================

    private static final Logger log = LoggerFactory.getLogger(LicenseManager.class);

    /**
     * Lock to prevent concurrent file access.
     */
    public static Lock fileLock = new ReentrantLock();

    @I18NMessage(value = "Starting CDP Server {0}")
    public static final String startingServerMessage = decode("");

    @I18NMessage(value = "Configuration dir is null.")
    public static final String configDirNullMessage = decode("");

    @I18NMessage(value = "License Key file ({0}) found but is not a regular file.")
    public static final String keyNotRegularFileMessage = decode("");

    @I18NMessage(value = "Failed to open file {0}.")
    public static final String openFileFailedMessage = decode("");

    @I18NMessage(value = "Error reading key from file {0}.")
    public static final String readKeyErrorMessage = decode("");

    @I18NMessage(value = "Error reading key from file {0}.")
    public static final String readKeyIoErrorMessage = decode("");

    @I18NMessage(value = "Failed to close output stream.")
    public static final String closeStreamFailedMessage = decode("");

    @I18NMessage(value = "Error reading license key from byte array.")
    public static final String readKeyBytesErrorMessage = decode("");

    @I18NMessage(value = "Your hardware/system configuration has changed (0x {0}).  License key re-activation required.")
    public static final String hardwareChangedMessage = decode("");

    @I18NMessage(value = "Your hardware/system configuration appeared to have changed (0x {0}).  License key re-activation required.")
    public static final String hardwareChangedAppearedMessage = decode("");

    @I18NMessage(value = "Uncaught exception while reading key.")
    public static final String uncaughtKeyExceptionMessage = decode("");

    @I18NMessage(value = "Error getting license attribute from local system")
    public static final String attributeErrorMessage = decode("");

    @I18NMessage(value = "License key file not found {0}")
    public static final String keyFileNotFoundMessage = decode("");

    @I18NMessage(value = "Server startup failed: access denied  {0}")
    public static final String accessDeniedMessage = decode("");

    /**
     * Singleton instance.
     */
    private static LicenseManager instance = null;

    /**
     * Flag to indicate whether the key file was loaded and has valid contents.
     */
    private boolean valid = false;

    /**
     * Flag to indicate that a valid activation key is found.
     */
    private boolean activated = false;

    /**
     * Flag cleared when the key file fails to load with a known error.
     */
    public static boolean loaded = true;

    /**
     * Resets all license state to its defaults.
     */
    public void reset()
    {
        valid = false;
        activated = false;
        tampered = false;
        fileFound = false;
        keyFile = null;
        licenseId = -1L;
        restricted = false;
        pendingCheck = false;
        offline = false;
        hostUuid = null;
        expiryHours = 0L;
        lastError = null;
        if (attributesById != null)
        {
            attributesById.clear();
        }
        if (featuresById != null)
        {
            featuresById.clear();
        }
        if (modules != null)
        {
            modules.clear();
        }
    }

    /**
     * Getter for activated accessor.
     *
     * @return value to determine whether the system is activated.
     */
    public boolean isActivated()
    {
        return activated;
    }

    /**
     * Setter for activated mutator.
     *
     * @param activated value to determine whether the system is activated.
     */
    public void setActivated(boolean activated)
    {
        this.activated = activated;
    }

    /**
     * Flag to indicate that key file has been tampered with.
     */
    private boolean tampered = false;

    /**
     * Flag to indicate that a license key file was found.
     */
    private boolean fileFound = false;

    /**
     * Parsed contents of the key file.
     */
    private EncryptedEnvelope keyFile = null;

    /**
     * Map of key attributes by key number.
     */
    private Hashtable<Long, LicenseKey> attributesById = null;

    /**
     * Map of features.
     */
    private Hashtable<Long, CDP3Feature> featuresById = null;

    /**
     * License identification.
     */
    private long licenseId = -1;

    /**
     * Flag to indicate restricted mode.
     */
    private boolean restricted = false;

    /**
     * Flag to indicate that a license check is pending.
     */
    private boolean pendingCheck = false;

    /**
     * Getter for pendingCheck accessor.
     *
     * @return value to determine whether a check is pending.
     */
    public boolean isPendingCheck()
    {
        return pendingCheck;
    }

    /**
     * Setter for pendingCheck mutator.
     *
     * @param pendingCheck value to determine whether a check is pending.
     */
    public void setPendingCheck(boolean pendingCheck)
    {
        this.pendingCheck = pendingCheck;
    }

    /**
     * Getter for restricted accessor.
     *
     * @return value to determine whether the key file is restricted.
     */
    public boolean isRestricted()
    {
        return restricted;
    }

    /**
     * Setter for restricted mutator.  Restricted flag overrides valid flag.
     *
     * @param restricted value to determine whether the key file is in restricted
     * mode.
     */
    public void setRestricted(boolean restricted)
    {
        this.restricted = restricted;
        if (restricted)
        {
            this.valid = false;
        }
    }

    /**
     * Flag to indicate offline mode.
     */
    private boolean offline = false;

    /**
     * Getter for offline accessor.
     *
     * @return value to determine whether the key file is offline.
     */
    public boolean isOffline()
    {
        return offline;
    }

    /**
     * Setter for offline mutator. Offline flag overrides valid flag.
     *
     * @param offline value to determine whether the key file is offline.
     */
    public void setOffline(boolean offline)
    {
        this.offline = offline;
        if (offline)
        {
            this.valid = false;
        }
    }

    /**
     * UUID of host computer.
     */
    private UUID hostUuid = null;

    /**
     * Expiry in hours since the epoch, or 0 for no expiry.
     */
    private long expiryHours = 0;

    /**
     * Reason for the last error.
     */
    private String lastError = null;

    /**
     * Module names read from the key file.
     */
    private List<String> modules;

    //===========================================================================
    // Create
    //===========================================================================

    /**
     * Private constructor, loads the key file.
     */
    private LicenseManager()
    {
        super();

        attributesById = new Hashtable<Long, LicenseKey>();
        featuresById = new Hashtable<Long, CDP3Feature>();

        try
        {
            loadKeyFile();
        } catch (Throwable t)
        {
            log.error(uncaughtKeyExceptionMessage, t);
        }
    }

    /**
     * Static class for controller singleton.
     */
    private static class SingletonHolder
    {
        private static final LicenseManager instance = new LicenseManager();
    }

    /**
     * Static method to set the key directory and get the singleton instance.
     *
     * @param keyDir key data directory location.
     * @return The singleton instance, or null if keyDir is null.
     */
    public synchronized static LicenseManager open(String keyDir)
    {
        if (keyDir == null)
        {
            return null;
        }

        keyDirectory = keyDir;

        return SingletonHolder.instance;
    }

    /**
     * The singleton instance; without a key directory set, the configuration directory is the one.
     */
    public synchronized static LicenseManager getInstance()
    {
        if (keyDirectory == null)
        {
            return open(GlobalUtil.configDir);
        } else
        {
            return SingletonHolder.instance;
        }
    }

    //===========================================================================
    // Local Methods
    //===========================================================================

    /**
     * Boolean check to determine whether this controller is licensed.
     */
    @Override
    public boolean isLicensed()
    {
        if (isTrial())
        {
            if (isExpired() || isPendingCheck() || !valid)
            {
                return false;
            } else
            {
                return true;
            }
        }
        return LicenseCache.getInstance().isValid();
    }

    /**
     * Getter for fileFound accessor.
     *
     * @return value to determine whether a license file was found.
     */
    public boolean isFileFound()
    {
        return fileFound;
    }

    /**
     * Getter for tampered accessor.
     *
     * @return value to determine whether the key file was tampered with.
     */
    public boolean isTampered()
    {
        return tampered;
    }

    /**
     * Convert a count of hours into a date.
     *
     * @param hours count of hours to translate.
     * @return expiry date calculated from hours.
     */
    public static Date hoursToDate(long hours)
    {
        Calendar cal = new GregorianCalendar();
        cal.setTime(new Date(hours * 3600000L));

        return cal.getTime();
    }

    /**
     * Getter for expiryDate accessor.
     *
     * @return current license expiry date.
     */
    public Date getExpiryDate()
    {
        if (!isTrial())
        {
            if (LicenseCache.getInstance().isTimeLimitReportEnabled())
            {
                return LicenseCache.getInstance().getExpiry();
            }
        }

        return hoursToDate(expiryHours);
    }

    /**
     * Boolean check to determine whether an issued key has expired.
     *
     * @return true if issued key with expiry has passed its expiry date and is
     * no longer useable, otherwise false.
     */
    public boolean isExpired()
    {
        if (!isTrial() && LicenseCache.getInstance().isTimeLimitReportEnabled())
        {
            return LicenseCache.getInstance().isExpired();
        }

        if (expiryHours != 0)
        {
            return (getExpiryDate().compareTo(new Date()) < 0);
        }

        return false;
    }

    //===========================================================================
    // Load Key File
    //===========================================================================

    /**
     * Method to reload the license key file.
     */
    public void reload()
    {
        loadKeyFile();
    }

    /**
     * Read the license key from configuration key directory if it exists and
     * can be read.  Sets fileFound property if the file exists, and valid
     * property if the file contents are valid.
     */
    private void loadKeyFile()
    {
        loaded = true;
        FileInputStream in = null;
        byte[] buffer = null;

        clearLastError();
        activated = false;
        valid = false;
        tampered = false;
        fileFound = false;

        File keyDirFile = null;

        try
        {
            keyDirFile = new File(keyDirectory);

        } catch (NullPointerException npe)
        {
            log.error(npe, configDirNullMessage);
            return;
        }

        /*
         * Assemble a File for the key.
         */
        File keyFileName = new File(keyDirFile, encodedStrings[0]);

        try
        {
            /*
             * Open the file.
             */
            if (keyFileName.exists())
            {
                fileFound = true;

                /*
                 * Proceed only if it is a regular file.
                 */
                if (keyFileName.isFile())
                {
                    try
                    {
                        fileLock.lock();
                        try
                        {
                            in = new FileInputStream(keyFileName);

                        } catch (FileNotFoundException fnfe)
                        {
                            log.error(fnfe, openFileFailedMessage, keyFileName.getAbsolutePath());
                            return;
                        } catch (SecurityException se)
                        {
                            log.error(se, openFileFailedMessage, keyFileName.getAbsolutePath());
                            return;
                        }
                        try
                        {
                            /*
                             * Initialize buffer to the size of the file input
                             * stream.
                             */
                            buffer = new byte[in.available()];

                            /*
                             * Read entire buffer.
                             */
                            in.read(buffer);

                        } catch (IOException ie)
                        {
                            log.error(ie, readKeyIoErrorMessage);
                            return;
                        }

                    } finally
                    {

                        /*
                         * Close the key file.
                         */
                        if (in != null)
                        {
                            try
                            {
                                in.close();
                            } catch (IOException ioe)
                            {
                                log.error(ioe, closeStreamFailedMessage);
                            }
                        }
                        fileLock.unlock();
                    }

                    try
                    {
                        /*
                         * Initialize license key from byte array buffer.
                         */
                        keyFile = new EncryptedEnvelope(buffer, 0, buffer.length);

                    } catch (Exception e)
                    {
                        if (containsMessage(e, encodedStrings[1]))
                        {
                            loaded = false;
                            return;
                        }
                        log.error(e, readKeyBytesErrorMessage);
                        return;
                    }

                    modules = keyFile.getWarnings();
                    hostUuid = keyFile.getUuid();
                    expiryHours = keyFile.getRecordCount();
                    licenseId = keyFile.getType();

                    attributesById.clear();
                    for (LicenseKey key : keyFile.getEntries())
                    {
                        attributesById.put(new Long(key.getKeyNumber()), key);
                    }

                    featuresById.clear();
                    for (CDP3Feature f : keyFile.getFeatures())
                    {
                        featuresById.put(new Long(f.getFeature()), f);
                    }

                    LicenseKey hardwareList = attributesById.get(new Long(3974881762L));

                    if (hardwareList != null)
                    {
                        /*
                         * Check the hardware against the stored MAC address.
                         */
                        try
                        {
                            if (!MachineId.matches(hardwareList.getKeyDataBytes()))
                            {
                                /*
                                 * Set tampered flag and error condition if we have
                                 * hardware discrepancy.
                                 */
                                tampered = true;

                                log.error(hardwareChangedAppearedMessage, Long.toHexString(3974881762L).toUpperCase());
                                return;
                            }
                        } catch (Exception e)
                        {
                            log.error(e, attributeErrorMessage);
                            return;
                        }
                    }

                    LicenseKey defaultRsaHashAttr = attributesById.get(new Long(3974881763L));
                    if (defaultRsaHashAttr != null)
                    {
                        /*
                         * Check the default public RSA key against the stored digest.
                         */
                        byte[] dgst;
                        try
                        {
                            dgst = KeyUtil.digestPublicKey(KeyUtil.loadDefaultKeyPair().getPublic());
                        } catch (Exception e)
                        {
                            log.error(e, attributeErrorMessage);
                            return;
                        }
                        if (!Arrays.equals(dgst, defaultRsaHashAttr.getKeyDataBytes()))
                        {
                            /*
                             * Report the discrepancy.
                             */
                            log.error(hardwareChangedAppearedMessage, Long.toHexString(3974881763L).toUpperCase());
                            return;
                        }
                    }
                    valid = true;
                    activated = true;
                } else
                {
                    log.error(keyNotRegularFileMessage, keyFileName.getAbsolutePath());
                }
            } else
            {
                log.warn(keyNotRegularFileMessage, keyFileName.getAbsolutePath());
            }
        } catch (SecurityException se)
        {
            log.error(accessDeniedMessage, keyFileName.getAbsolutePath());
        }
    }

    public static boolean containsMessage(Throwable t, String match)
    {
        if (t == null)
        {
            return false;
        }
        if (match == null || match.trim().length() == 0)
        {
            return false;
        }
        String strMatch = match.trim();
        do
        {
            if (t.getMessage() != null && t.getMessage().contains(strMatch))
            {
                return true;
            }
            t = t.getCause();
        } while (t != null);
        return false;
    }

    /**
     * Getter for feature accessor.
     *
     * @param feature feature id whose CDP3Feature to return, if any.
     * @return CDP3Feature corresponding to the specified feature id, or null if
     * no match is found.
     */
    @Override
    public CDP3Feature getFeature(long feature)
    {
        return featuresById.get(new Long(feature));
    }

    //===========================================================================
    // Getters, Setters
    //===========================================================================
    /**
     * Getter for licenseId accessor.
     *
     * @return unique license id or -1 if none.
     */
    @Override
    public long getLicenseId()
    {
        return licenseId;
    }

    /**
     * Getter for hostUuid accessor.
     *
     * @return host UUID or null if none.
     */
    @Override
    public UUID getHostUuid()
    {
        return hostUuid;
    }

    /**
     * Getter for expiryHours accessor.  0 means no expiry.
     *
     * @return expiry hours since epoch or 0 if none.
     */
    @Override
    public long getExpiryHours()
    {
        return expiryHours;
    }

    /**
     * Boolean check to determine whether the current license has expiry.
     *
     * @return true if current license has expiry date.
     */
    @Override
    public boolean hasExpiry()
    {
        return (expiryHours > 0);
    }

    /**
     * Boolean check to determine whether the current license is agent
     * enabled.
     *
     * @return true if current license is agent-enabled.
     */
    @Override
    public boolean isAgentEnabled()
    {
        return CDP3Feature.booleanValue(getFeature(3974883048L));
    }

    @Override
    public boolean isReplicationEnabled()
    {
        return CDP3Feature.booleanValue(getFeature(3974883056L));
    }

    public boolean hasFlagA()
    {
        return SafeKeyTool.isFirstCode(getLicenseId());
    }

    public boolean hasFlagB()
    {
        return SafeKeyTool.isSecondCode(getLicenseId());
    }

    public boolean hasFlagC()
    {
        return SafeKeyTool.isThirdCode(getLicenseId());
    }

    public boolean hasFlagD()
    {
        return SafeKeyTool.isFourthCode(getLicenseId());
    }

    /**
     * Boolean check to determine whether the current license has the trial set.
     *
     * @return true if current license is a trial.
     */
    public boolean isTrial()
    {
        CDP3Feature feature = getFeature(3974883058L);
        if (feature == null)
        {
            return false;
        }
        return feature.getValueAsBoolean();
    }

    public int getMaxClients()
    {
        CDP3Feature feat = getFeature(3974883057L);
        if (feat == null)
        {
            return 0;
        }
        return (int) feat.getValue();
    }

    public int getMaxAgents()
    {
        CDP3Feature feat = getFeature(3974883059L);
        if (feat == null)
        {
            return 0;
        }
        return (int) feat.getValue();
    }

    public List<String> getModules()
    {
        return modules;
    }

    private synchronized void clearLastError()
    {
        lastError = null;
    }
    /**
     * Key data directory location.
     */
    public static String keyDirectory = null;
    public static boolean debugMode = false;
    private static final String[] encodedStrings = { decode(""), decode("") };

    /**
     * Decodes a string constant stored in XOR-encoded form.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++)
        {
            int xorKey;
            switch (pos % 5)
            {
                case 0:
                    xorKey = 13;
                    break;
                case 1:
                    xorKey = 48;
                    break;
                case 2:
                    xorKey = 55;
                    break;
                case 3:
                    xorKey = 35;
                    break;
                default:
                    xorKey = 91;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ xorKey);
        }
        return new String(chars).intern();
    }

	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(LicenseManager.class);

	private static final String strings[];
	public static final String defaultHost;
	public static final String configFileName;
	public static final String keyAlias;
	public static final String certFileName;
	private static final String keyPassword;
	private static final String keyPairAlias;
	private static volatile boolean initialized;

	public Activation activate() throws ServerException, SafeException2 {
		ensureInitialized();
		XmlRpcProxyFactory xmlRpcProxyFactory = new XmlRpcProxyFactory(
				SecureRpcClients.createClient(getHost(), getPort(), strings[0], SecureRpcClients.createSocketFactory(
						new PublicKeyTrustManager(0, getPublicKey()), getConfigPath(), keyPassword)));
		xmlRpcProxyFactory.setRetryCount(1);
		return (Activation) xmlRpcProxyFactory.createProxy(Activation.class);
	}

	public static void ensureInitialized() {
		if (initialized) {
			return;
		}
		initialized = true;
		boolean hasErrors = false;
		try {
			KeyStoreManager.verifyKeyEntry(keyAlias, getConfigPath(), keyPassword);
		} catch (Exception e) {
			logger.warn(e, strings[5], new Object[0]);
			hasErrors = true;
		}
		if (hasErrors) {
			try {
				KeyPair keyPair = null;
				logger.warn(strings[4], new Object[0]);
				keyPair = RsaKeyUtil.decodePkcs8KeyPair(keyPairAlias);
				KeyStoreManager.createKeyStore(keyAlias, getConfigPath(), keyPair, keyPassword);
			} catch (Exception e) {
				logger.error(e, strings[3], new Object[0]);
			}
		}
		try {
			KeyStoreManager.verifyKeyEntry(keyAlias, getConfigPath(), keyPassword);
			logger.info(strings[6], new Object[0]);
		} catch (SignatureException e) {
			logger.error(strings[5], new Object[0]);
		} catch (Exception e) {
			logger.error(e, strings[2], new Object[0]);
		}
	}

	public static String getConfigPath() {
		return GlobalUtil.configDir + configFileName;
	}

	public static String getHost() {
		return System.getProperty(strings[1], defaultHost);
	}

	public static int getPort() {
		return Integer.getInteger(strings[8], 443);
	}

	public static PublicKey getPublicKey() throws SafeException2 {
		return RsaKeyUtil.decodePublicKeyPem(strings[7]);
	}

	static {
		String s[] = new String[9];
		defaultHost = decode("");
		certFileName = decode("");
		configFileName = decode("");
		keyPassword = decode("");
		keyPairAlias = decode("");
		keyAlias = decode("");
		s[0] = decode("");
		s[1] = decode("");
		s[2] = decode("");
		s[3] = decode("");
		s[4] = decode("");
		s[5] = decode("");
		s[6] = decode("");
		s[7] = decode("");
		s[8] = decode("");
		strings = s;
		initialized = false;
	}
}
