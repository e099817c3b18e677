package com.dalralin.util.safe;

import com.dalralin.GeneralService;

import java.util.Date;

import mazz.i18n.LoggerFactory;

/**
 * Writes what the server keeps about its license besides the license file: the license's expiry in
 * the server's stored data, a trial license when one is needed, and the writes of the license files
 * as one step that the license is read again after.
 */
public class LicenseWriter {

	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(LicenseWriter.class);

	/**
	 * Id of the server's stored data that holds the license's expiry (milliseconds since the epoch).
	 */
	public static final long EXPIRY_DATA_ID = 3974883060L;

	/**
	 * Keeps the license's expiry in the server's stored data; a failure is only logged.
	 */
	public static void write(GeneralService service, Date expiration) {
		if (service == null || expiration == null) {
			return;
		}
		try {
			service.updateServiceData(EXPIRY_DATA_ID, String.valueOf(expiration.getTime()));
		} catch (Exception e) {
			logger.error(e, "Errors.Main.failed-to-save-service-data");
		}
	}

	/**
	 * Asks for a trial license for this server; a failure is only logged.
	 */
	public static void createTrialKey() {
		try {
			SafeStateManager.writeConfigFile();
		} catch (Exception e) {
			logger.error(e, "Errors.Main.licensing-subsystem-startup-error");
		}
	}

	/**
	 * Starts writing the license files: no license file is read or written by another thread until
	 * {@link #endWrite()}.
	 */
	public static void beginWrite() {
		LicenseState.fileLock.lock();
	}

	public static void endWrite() {
		LicenseState.fileLock.unlock();
	}

	/**
	 * Reads the license files again after they were written.
	 */
	public static void commit() {
		LicenseCache.getInstance().refresh(false);
	}

	/**
	 * Whether the activation server said that the license's maintenance is current.
	 */
	public static boolean isMaintenanceCurrent() {
		return LicenseCache.getInstance().isMaintenanceCurrent();
	}
}
