/*
 * Loads one license file from a directory into a single shared object and answers licensing
 * queries from it. getInstance records the directory and creates the instance on first use;
 * creating it runs loadLicense, which reads the file, parses a SafeHeader, indexes its records and
 * features by id, and runs up to two checks before marking the license as licensed and loaded.
 * Most queries read the parsed features, and several defer to LicenseCache when feature C is off.
 * reload repeats the whole load; reset clears state without reading anything.
 */
package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;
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
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public final class LicenseState implements BackupCommand, LicenseContext
{
	/**
	 * Assigned at the end of the static block, which runs before InstanceHolder can build the
	 * instance, so the constructor can always log.
	 */
	private static final Logger log;
	/**
	 * Held by loadLicense only while the file is opened and read, not while it is parsed.
	 */
	public static final Lock fileLock;
	private static LicenseState instance = null;

	private boolean licensed = false;
	/**
	 * Static and shared: loadLicense sets it true at the start of each load and false only when
	 * header parsing fails with the message in string table entry 2.
	 */
	public static boolean loadOk = true;
	private boolean loaded = false;

	/**
	 * Only loadLicense sets licensed and loaded back to true, so queries report unlicensed after
	 * this until reload is called.
	 */
	public void reset()
	{
		// do not  reset loadOk!
		this.licensed = false;
		this.loaded = false;
		this.tampered = false;
		this.fileFound = false;
		this.header = null;
		this.productId = -1;
		this.evaluation = false;
		this.locked = false;
		this.suspended = false;
		this.uuid = null;
		this.expiryHours = 0;
		if (this.recordsById != null)
		{
			this.recordsById.clear();
		}
		if (this.featuresById != null)
		{
			this.featuresById.clear();
		}

	}

	public boolean isLoaded()
	{
		return this.loaded;
	}

	public void setLoaded(boolean loaded)
	{
		this.loaded = loaded;
	}

	// tampering/mishandling flags
	private boolean tampered = false;
	private boolean fileFound = false;

	// begin content of the license
	private SafeHeader header = null;
	private Hashtable<Long, Base64Value> recordsById = null;
	private Hashtable<Long, CDP3Feature> featuresById = null;

	private long productId = -1;
	private boolean evaluation = false;
	private boolean locked = false;

	public boolean isLocked()
	{
		return this.locked;
	}

	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public boolean isEvaluation()
	{
		return this.evaluation;
	}

	/**
	 * Clearing licensed is one-way: passing false afterwards does not restore it.
	 */
	public void setEvaluation(boolean eval)
	{
		this.evaluation = eval;
		if (eval)
		{
			this.licensed = false;
		}
	}

	private boolean suspended = false;

	public boolean isSuspended()
	{
		return this.suspended;
	}

	/**
	 * As with setEvaluation, passing false later leaves licensed false until the next load.
	 */
	public void setSuspended(boolean suspended)
	{
		this.suspended = suspended;
		if (suspended)
		{
			this.licensed = false;
		}
	}

	private UUID uuid = null;
	private long expiryHours = 0;

	/**
	 * Read by loadLicense when it builds the file path; a later getInstance with another directory
	 * changes it but returns the same instance, which keeps the old content until reload.
	 */
	public static String licenseDir = null;
	public static int flags = 0;

	/**
	 * Any Throwable from the load is logged and swallowed, so construction always yields an
	 * instance, possibly unlicensed.
	 */
	private LicenseState()
	{
		this.recordsById = new Hashtable<Long, Base64Value>();
		this.featuresById = new Hashtable<Long, CDP3Feature>();
		try
		{
			loadLicense();
		}
		catch (Throwable t)
		{
			log.error(encryptedStrings[10], new Object[] { t });
		}

	}

	/**
	 * The nested class is initialized on first access to its field, so the license is read once,
	 * lazily, in whichever call reaches it first.
	 */
	private static class InstanceHolder
	{
		private static final LicenseState instance = new LicenseState();
	}

	/**
	 * A null directory returns null and leaves licenseDir unchanged.
	 */
	public static synchronized LicenseState getInstance(String filename)
	{
		if (filename == null)
		{
			return null;
		}
		licenseDir = filename;
		return InstanceHolder.instance;
	}

	/**
	 * The license of the configuration directory.
	 */
	public static LicenseState getInstance()
	{
		return getInstance(GlobalUtil.configDir);
	}

	/**
	 * Returns null while licenseDir is null, so it does not trigger the first load before any
	 * directory has been set.
	 */
	public static synchronized LicenseState peekInstance()
	{
		if (licenseDir == null)
		{
			return null;
		}
		return InstanceHolder.instance;
	}

	/**
	 * With feature C, expiry is checked before locked, and licensed decides only when neither
	 * applies.
	 */
	@Override
	public boolean isLicensed()
	{
		// when feature C is enabled, this license decides
		if (isFeatureC())
		{
			if (isExpired())
			{
				return false;
			}
			else if (isLocked())
			{
				return false;
			}
			else
			{
				return this.licensed;
			}
		}
		// otherwise defer to the license 2 manager
		return LicenseCache.getInstance().isValid();
	}

	public boolean isFileFound()
	{
		return this.fileFound;
	}

	public boolean isTampered()
	{
		return this.tampered;
	}

	/**
	 * Treats the value as hours since the epoch: 24 hours gives 86,400,000 ms, midnight of the
	 * second day of 1970 in UTC.
	 */
	public static Date hoursToDate(long hours)
	{
		Calendar cal = new GregorianCalendar();
		Date date = new Date(hours * 60L * 60L * 1000L);
		cal.setTime(date);
		return cal.getTime();
	}

	/**
	 * A date from LicenseCache takes precedence; the stored hours are used only when feature C is
	 * on and the cache gave no date.
	 */
	public Date getExpiryDate()
	{
		Date legacyDate = null;

		LicenseCache lic = LicenseCache.getInstance();
		if (lic.isTimeLimitReportEnabled())
		{
			lic = LicenseCache.getInstance();
			legacyDate = lic.getExpiry();
		}

		if (isFeatureC())
		{
			if (legacyDate == null)
			{
				legacyDate = hoursToDate(this.expiryHours);
			}
		}
		return legacyDate;
	}

	/**
	 * Without feature C and with the cache's time-limit report enabled, the cache's answer is
	 * returned directly.
	 */
	public boolean isExpired()
	{
		// without feature C, defer to the license 2 manager when it has a license
		if (!isFeatureC())
		{
			if (LicenseCache.getInstance().isTimeLimitReportEnabled())
			{
				return LicenseCache.getInstance().isExpired();
			}
		}

		// Zero expiry hours means no expiry, so this returns false before any date is computed.
		if (this.expiryHours != 0)
		{
			// then do nothing.

		}
		else
		{
			return false;
		}

		Date expiryDate = getExpiryDate();
		Date today = new Date();

		if (expiryDate.compareTo(today) < 0)
		{
			return true;
		}

		return false;
	}

	public void reload()
	{
		loadLicense();
	}

	/**
	 * Every failure returns early with licensed and loaded still false, so reaching the end of the
	 * success path is the only way to a licensed state.
	 */
	private void loadLicense()
	{
		loadOk = true;
		FileInputStream fis = null;
		this.loaded = false;
		this.licensed = false;
		this.tampered = false;
		this.fileFound = false;
		File fl = null;
		try
		{
			// Constructing a File from a null licenseDir throws NullPointerException, which ends
			// the load here.
			fl = new File(licenseDir);
		}
		catch (NullPointerException npe)
		{
			log.error(npe, encryptedStrings[6], new Object[] {});
			return;
		}
		File f = new File(fl, encryptedStrings[8]);
		try
		{
			if (f.exists())
			{
				this.fileFound = true;

				if (!f.isFile())
				{
					log.error(encryptedStrings[9], new Object[] { f.getAbsolutePath() });
					return;
				}
				// Unlocked in the finally block below, including on each early return from the
				// read.
				LicenseState.fileLock.lock();
				byte obytes[] = null;
				try
				{
					fis = new FileInputStream(f);
					try
					{
						// The buffer is sized from available() and filled by a single read call.
						int avail = fis.available();
						obytes = new byte[avail];
						fis.read(obytes);
					}
					finally
					{
						fis.close();
						fis = null;
					}
				}
				catch (FileNotFoundException ne)
				{
					log.error(ne, encryptedStrings[3], new Object[] { f.getAbsolutePath() });
					return;
				}
				catch (SecurityException se)
				{
					log.error(se, encryptedStrings[3], new Object[] { f.getAbsolutePath() });
					return;
				}
				catch (IOException e)
				{
					log.error(e, encryptedStrings[4], new Object[] {});
					return;
				}
				finally
				{
					LicenseState.fileLock.unlock();
				}

				try
				{
					this.header = new SafeHeader(obytes, 0, obytes.length);
				}
				catch (Exception safeHeaderException)
				{
					// The whole cause chain is searched for the string table entry, so a match
					// nested in a wrapped cause is also caught.
					if (hasMessage(safeHeaderException, encryptedStrings[2]))
					{
						LicenseState.loadOk = false;
						return;
					}
					else
					{
						log.error(safeHeaderException, encryptedStrings[5], new Object[] {});
						return;
					}
				}

				this.uuid = this.header.getUuid();
				// Expiry hours come from the header's total size.
				this.expiryHours = this.header.getTotalSize();
				this.productId = this.header.getType();

				// Cleared first so a reload does not keep records from an earlier file; a
				// duplicate id keeps the later entry.
				this.recordsById.clear();
				List<Base64Value> recordList = this.header.getEntries();
				for (Iterator<Base64Value> i = recordList.iterator(); i.hasNext();)
				{
					Base64Value record = i.next();
					this.recordsById.put(record.getValue(), record);
				}

				this.featuresById.clear();
				List<CDP3Feature> featureList = this.header.getFeatures();
				for (Iterator<CDP3Feature> i = featureList.iterator(); i.hasNext();)
				{
					CDP3Feature feature = i.next();
					this.featuresById.put(feature.getFeature(), feature);
				}

				// For these two header types the machine check is skipped and only the fingerprint
				// check can apply.
				if (this.header.getType() == 15873125L
						|| this.header.getType() == 15873126L)
				{
					// these product types skip the entry lock check
				}
				else
				{
					// check the entry lock
					Base64Value entry = this.recordsById.get(3974881762L);
					// When the file has no record with this id, the machine check does not run.
					if (entry != null)
					{
						try
						{
							// try to verify the machineId
							if (!MachineId.matches(entry.getLabelBytes()))
							{
								// Only this mismatch sets the tampered flag; a failed fingerprint
								// check returns without setting it.
								this.tampered = true;
								String humanReadableEntryName = Long.toHexString(3974881762L)
										.toUpperCase();
								log.error(encryptedStrings[0], new Object[] { humanReadableEntryName });
								return;
							}
						}
						catch (Exception eie)
						{
							log.error(eie, encryptedStrings[1], new Object[] {});
							return;
						}
					}
				}

				// finally, check that the key fingerprint matches the expected public key
				Base64Value entry = this.recordsById.get(3974881763L);
				// Compares the record's label bytes with the fingerprint of the default key pair's
				// public key; as above, an absent record skips the check.
				if (entry != null)
				{
					byte[] fingerprint = null;
					try
					{
						fingerprint = RsaKeyUtil.computeFingerprint(RsaKeyUtil.loadDefaultKeyPair().getPublic());
					}
					catch (Exception rsaKeyException)
					{
						log.error(rsaKeyException, encryptedStrings[1], new Object[] {});
						return;
					}
					if (!Arrays.equals(fingerprint, entry.getLabelBytes()))
					{
						String humanReadableEntryName = Long.toHexString(3974881763L)
								.toUpperCase();
						log.error(encryptedStrings[0], new Object[] { humanReadableEntryName });
						return;
					}
				}

				// Reached only when both checks passed or were skipped.
				this.licensed = true;

				this.loaded = true;
				return;
			}
			else
			{
				// A missing file leaves the state unlicensed, with fileFound false.
				log.warn(encryptedStrings[9], new Object[] { f.getAbsolutePath() });

			}
		}
		catch (SecurityException se)
		{
			log.error(encryptedStrings[7], new Object[] { f.getAbsolutePath() });
		}

		// if any error, it is unlicensed

	}

	/**
	 * Trims the message, then walks the cause chain: for message " abc ", an exception with null
	 * message whose cause says "xabcx" yields true; a blank message always yields false.
	 */
	public static boolean hasMessage(Throwable t, String message)
	{
		if (t == null)
		{
			return false;
		}
		if (message == null)
		{
			return false;
		}
		if (message.trim().length() == 0)
		{
			return false;
		}
		String lookFor = message.trim();

		Throwable current = t;
		while (current != null)
		{
			if (current.getMessage() != null)
			{
				if (current.getMessage().contains(lookFor))
				{
					return true;
				}
			}
			current = current.getCause();
		}

		return false;
	}

	@Override
	public CDP3Feature getFeature(long featureId)
	{
		return this.featuresById.get(featureId);
	}

	@Override
	public long getProductId()
	{
		return this.productId;
	}

	@Override
	public UUID getUuid()
	{
		return this.uuid;
	}

	@Override
	public long getExpiryHours()
	{
		return this.expiryHours;
	}

	@Override
	public boolean hasExpiry()
	{
		return this.expiryHours > 0;
	}

	@Override
	public boolean isFeatureA()
	{
		return CDP3Feature.booleanValue(getFeature(3974883048L));
	}

	@Override
	public boolean isFeatureB()
	{
		return CDP3Feature.booleanValue(getFeature(3974883056L));
	}

	public boolean isModuleE()
	{
		return SafeKeyTool.isFifthCode(getProductId());
	}

	public boolean isModuleA()
	{
		return SafeKeyTool.isFirstCode(getProductId());
	}

	public boolean isModuleB()
	{
		return SafeKeyTool.isSecondCode(getProductId());
	}

	public boolean isModuleC()
	{
		return SafeKeyTool.isThirdCode(getProductId());
	}

	public boolean isModuleD()
	{
		return SafeKeyTool.isFourthCode(getProductId());
	}

	public boolean isFeatureC()
	{
		CDP3Feature feature = getFeature(3974883058L);
		if (feature == null)
		{
			return false;
		}
		return feature.getValueAsBoolean();
	}

	public boolean isFeatureD()
	{
		CDP3Feature feature = getFeature(3974883074L);
		boolean featureD = false;
		if (feature != null)
		{
			featureD = feature.getValueAsBoolean();
		}
		return featureD;
	}

	/**
	 * The narrowing cast keeps the low 32 bits, so 4294967297L becomes 1; an absent feature gives
	 * 0.
	 */
	public int getLimitA()
	{
		CDP3Feature feature = getFeature(3974883057L);
		if (feature == null)
		{
			return 0;
		}
		return (int) feature.getValue();
	}

	public int getLimitB()
	{
		CDP3Feature feature = getFeature(3974883059L);
		if (feature == null)
		{
			return 0;
		}
		return (int) feature.getValue();
	}

	/**
	 * The license's serial number.
	 */
	public UUID getKey()
	{
		return getUuid();
	}

	public boolean isValid()
	{
		return isLicensed();
	}

	public boolean hasValidLicense()
	{
		return isLicensed();
	}

	public boolean isTrial()
	{
		return isFeatureC();
	}

	/**
	 * isExpired also consults LicenseCache, but here it runs only when feature C is on.
	 */
	public boolean isTrialExpired()
	{
		return isFeatureC() && isExpired();
	}

	public boolean isPooledLicense()
	{
		return isFeatureB();
	}

	public boolean isTimeLimited()
	{
		return hasExpiry();
	}

	public Date getTimeLimit()
	{
		return getExpiryDate();
	}

	/**
	 * Whether more agents are in use than licensed, within the grace period to bring the license into
	 * compliance.
	 */
	public boolean isInGracePeriod()
	{
		// Both conditions must hold, and the second is evaluated only when the first is true.
		Ro compliance = Ro.Rc();
		return compliance.Rb() && System.currentTimeMillis() < compliance.RI();
	}

	// The editions by their product codes, in the order of CDPProductFeatures.CDPProductType.
	public boolean isStandardEdition()
	{
		return isModuleA();
	}

	public boolean isAdvancedEdition()
	{
		return isModuleB();
	}

	public boolean isEnterpriseEdition()
	{
		return isModuleC();
	}

	public boolean isFreeStandardEdition()
	{
		return isModuleD();
	}

	public boolean isDataCenterEdition()
	{
		return isModuleE();
	}

	private static final String[] encryptedStrings;
	/**
	 * Fills the eleven-entry string table before log and fileLock exist; the constructor and
	 * loadLicense read entries by index.
	 */
	static
	{
		String[] strArray = new String[11];
		int index = 0;
		String str = "";
		int stringIndex = -1;
		while (true)
		{
			int localIndex = stringIndex;
			char[] localCharArray = str.toCharArray();
			int charIndex = 0;
			int charsLen = localCharArray.length;
			while (charsLen > charIndex)
			{
				char xorChar = localCharArray[charIndex];
				int xorValue;
				// Each character is XORed with a value picked by its position modulo 5, so
				// positions 0 and 5 use the same value.
				switch (charIndex % 5)
				{
				case 0:
					xorValue = 113;
					break;
				case 1:
					xorValue = 44;
					break;
				case 2:
					xorValue = 40;
					break;
				case 3:
					xorValue = 113;
					break;
				default:
					xorValue = 97;
				}
				localCharArray[charIndex] = (char) (xorChar ^ xorValue);
				charIndex++;
			}
			String decodedString = new String(localCharArray).intern();
			// stringIndex starts at -1, so the default case fills slot 0 first; each case then
			// stores its result and selects the next slot, up to slot 10 in case 9.
			switch (localIndex)
			{
			case 0:
				strArray[index] = decodedString;
				index = 2;
				str = "";
				stringIndex = 1;
				continue;
			case 1:
				strArray[index] = decodedString;
				index = 3;
				str = "";
				stringIndex = 2;
				continue;
			case 2:
				strArray[index] = decodedString;
				index = 4;
				str = "";
				stringIndex = 3;
				continue;
			case 3:
				strArray[index] = decodedString;
				index = 5;
				str = "";
				stringIndex = 4;
				continue;
			case 4:
				strArray[index] = decodedString;
				index = 6;
				str = "";
				stringIndex = 5;
				continue;
			case 5:
				strArray[index] = decodedString;
				index = 7;
				str = "";
				stringIndex = 6;
				continue;
			case 6:
				strArray[index] = decodedString;
				index = 8;
				str = "";
				stringIndex = 7;
				continue;
			case 7:
				strArray[index] = decodedString;
				index = 9;
				str = "";
				stringIndex = 8;
				continue;
			case 8:
				strArray[index] = decodedString;
				index = 10;
				str = "";
				stringIndex = 9;
				continue;
			case 9:
				strArray[index] = decodedString;
				// Only this last step assigns the final fields and resets the other statics, then
				// leaves the loop.
				encryptedStrings = strArray;
				log = LoggerFactory.getLogger(LicenseState.class);
				fileLock = new ReentrantLock();
				instance = null;
				loadOk = true;
				licenseDir = null;
				break;
			default:
				strArray[index] = decodedString;
				index = 1;
				str = "";
				stringIndex = 0;
				continue;
			}
			break;
		}
	}
}
