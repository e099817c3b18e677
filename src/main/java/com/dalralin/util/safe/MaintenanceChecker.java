/*
 * Asks the licensing server whether this installation, identified by the context UUID, the machine
 * id and the client public key, has current maintenance, and keeps the answer in
 * maintenanceCurrent for isMaintenanceCurrent. Until checkMaintenance succeeds, that field holds
 * true. The returned status tells whether the server answered, not what it answered.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.key.Activation;

import java.io.IOException;
import java.lang.reflect.UndeclaredThrowableException;
import java.security.PublicKey;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class MaintenanceChecker extends LicenseCheck {

	/**
	 * Starts true and is overwritten only by a successful server call, so a failed check leaves
	 * the previous answer in place.
	 */
	private boolean maintenanceCurrent = true;
	protected static final mazz.i18n.Logger logger;
	protected static final Logger log4jLogger;
    public static int unusedCounter = 0;
    /**
     * Log messages picked by index according to where checkMaintenance failed.
     */
    private static final String[] lookupStrings;
    
    static {
		String[] lookups = new String[4];
		String[] encoded = { "", "", "", "" };
		for (int n = 0; n < encoded.length; n++) {
			char chars[] = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int l;
				switch(i % 5) {
					case 0:
						l = 77;
						break;
					case 1:
						l = 12;
						break;
					case 2:
						l = 73;
						break;
					case 3:
						l = 6;
						break;
					
					default:
						l = 112;
						break;
				}
				chars[i] = (char)(chars[i]^l);
			}
			lookups[n] = new String(chars).intern();
		}
		lookupStrings = lookups;
		// Both loggers are registered under LicenseCache's class, so messages appear in that
		// category.
		logger = LoggerFactory.getLogger(LicenseCache.class);
		log4jLogger = Logger.getLogger(LicenseCache.class);
    }
	
	public MaintenanceChecker(LicenseContext context) {
		super(context);
	}

	/**
	 * Checks the server to see if the user has current maintenance.
	 * 
	 * @return SUCCESS if the server answered, RPC_ERROR otherwise
	 */
	public LicenseCheck.LicenseStatus checkMaintenance() {
		// stays RPC_ERROR unless the call succeeds
		LicenseCheck.LicenseStatus status = LicenseCheck.LicenseStatus.RPC_ERROR;
		String myHostId = "";
		try {
			// If this fails, the error is logged and the server call still goes ahead with the
			// default host id.
			myHostId = MachineId.getMachineId();
		} catch (IOException e) {
			logger.error(e, lookupStrings[0], new Object[0]);
		}

		try {
			PublicKey clientPublicKey = RsaKeys.loadKeyPairFromProperty().getPublic();
			// Obtains the Activation service used for the server call.
			Activation localBackup = LicenseManager.getInstance().activate();
			maintenanceCurrent = localBackup.getMaintenanceCurrent(getContext().getUuid().toString(), myHostId,
					clientPublicKey);
			// Reached only after the server call returned and its answer was stored.
			status = LicenseCheck.LicenseStatus.SUCCESS;
		} catch (UndeclaredThrowableException e) {
		} catch (ActivationException ae) {
			logger.error(ae, lookupStrings[2], new Object[0]);
		} catch (SafeException | SafeException2 se) {
			// Both safe exception types share one handler and one log message.
			logger.error(se, lookupStrings[3], new Object[0]);
		} catch (ServerException e) {
			logger.error(e, lookupStrings[1], new Object[0]);
		}

		return status;
	}

	/**
	 * Returns the last stored answer, true if no check has succeeded yet.
	 */
	protected boolean isMaintenanceCurrent() {
		return maintenanceCurrent;
	}

	/**
	 * Always true: the server call can be attempted at any time.
	 */
	@Override
	protected boolean isAvailable() {
		// can always try to call this service
		return true;
	}
}
