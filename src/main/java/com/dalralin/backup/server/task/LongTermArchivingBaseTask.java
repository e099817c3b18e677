/*
 * Common base for long-term archiving tasks. `setUp` runs the disk-safe setup and publishes the
 * stats in the context. It then reads the archiving context map from the task instance, looks up
 * the credentials by their UUID, builds the container, writes the map back and saves the context.
 * Lookup failures raise an alert without rethrowing, which leaves fields null.
 * `validateLongTermArchiving` is what detects that state.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.lta.LongTermArchivingException;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.lta.LongTermArchivingUtil;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;

import java.io.Serializable;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base class for all LTA-related tasks. Provides common LTA setup.
 */
public abstract class LongTermArchivingBaseTask extends BaseDiskSafeTask {
	private static final long serialVersionUID = 1L;

	private static final Logger debug = Logger
			.getLogger(LongTermArchivingBaseTask.class);

	/**
	 * TaskInstance map keys
	 */
	public static final String DISK_SAFE_ID_KEY = "diskSafeID";
	public static final String LTA_ARCHIVING_SPEC_KEY = "ltaArchivingSpec";
	public static final String RECOVERY_POINT_ID_KEY = "recoveryPointID";

	void debug(String msg) {
		// Each message is prefixed with the concrete subclass name.
		debug.debug(getClass().getSimpleName() +":"+msg);
	}

	boolean isDebugging() {
		return debug.isDebugEnabled();
	}

	/**
	 * One stats object per task, published before any lookup so it is in the context even if setup
	 * fails.
	 */
	final LongTermArchivingStats stats = new LongTermArchivingStats();
	LongTermArchivingContainer container;
	UUID credentialsId;
	Credentials credentials;

	/**
	 * Required constructor.
	 */
	public LongTermArchivingBaseTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	/**
	 * Perform the default LTA setup.
	 * 
	 * @throws TaskException
	 */
	@Override
	public void setUp() throws TaskException {
		// The no-argument form never restores a system file.
		setUp(false);
	}
   
	@Override
	public void setUp(boolean restoreSystemFile) throws TaskException {
		super.setUp(restoreSystemFile);
		setContextData("longTermArchivingStats", stats);
		try {
			Map<String, String> map = LongTermArchivingUtil
					.retrieveContextMap(ctx.getTaskInstance());
			// Reads the `credentialsUuid` entry; a malformed value ends in the
			// `UUIDFormatException` handler below.
			credentialsId = UUID.fromString(map
					.get("credentialsUuid"));
			credentials = CredentialsFacade.getInstance()
					.getCredentialByID(credentialsId);

			container = LongTermArchivingUtil.buildContainer(credentials, map);
			
			// restore the map to the task context
			LongTermArchivingUtil.storeContextMap(ctx, map);
			// Saved after the map is stored so the stored map is persisted.
			saveTaskExecutionContext();
		
		} catch (LongTermArchivingException | UUIDFormatException | CredentialsException e) {
			// Setup returns normally after the alert; fields not yet assigned stay null for
			// `validateLongTermArchiving` to catch.
			alertErrorWithException(e, "Errors.Main.could-not-retrieve-archive",
					"Errors.Main.unexpected-error-executing-task");
		}
    }

	/**
	 * @return True if the LTA setup returns valid and complete data.
	 */
	@SuppressWarnings("deprecation")
	boolean validateLongTermArchiving() {
		debug("validateLongTermArchiving(): validating LTA data");
		// Credentials are checked before the container, and only the first failure raises an
		// alert.
		if (credentialsId == null || credentials == null) {
			alertError("Errors.Main.could-not-retrieve-archive",
					"Errors.specified-credentials-are-invalid");
			return false;
		}
		if (container == null) {
			alertError("Errors.Main.could-not-retrieve-archive",
					"Errors.Main.x-container-is-invalid", credentials.getType()
							.getI18NMessage());
			return false;
		}
		return true;
	}

	@Override
	public void setContextData(String key, Serializable val) {
		// Every context write is logged at debug level with the value's string form, then passed
		// on unchanged.
		debug("setContextData: " + key + " = " + val);
		super.setContextData(key, val);
	}
}
