package com.dalralin.util.safe;

import com.dalralin.GeneralService;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.CDP3Feature;
import com.dalralin.util.CDP3PooledFeatureList;

import java.util.Date;

import mazz.i18n.LoggerFactory;

/**
 * What the activation server says about the license that {@link LicenseState} read, as it said it
 * the last time it was asked: whether the license may be used, the expiry the server keeps for it,
 * the features drawn from a license pool and whether maintenance is current. Until the server has
 * answered, a license whose expiry or features the server keeps is not valid.
 */
public class LicenseCache {

	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(LicenseCache.class);

	private static final long MILLIS_PER_DAY = 24L * 60L * 60L * 1000L;

	private ExpirationLicenseChecker expirationCheck;

	private FeatureLicenseChecker featureCheck;

	private MaintenanceChecker maintenanceCheck;

	private ActivationReporter reporter;

	private boolean valid = false;

	private boolean checked = false;

	private LicenseCheck.LicenseStatus maintenanceStatus = LicenseCheck.LicenseStatus.RPC_ERROR;

	private LicenseCache() {
	}

	private static class InstanceHolder {
		private static final LicenseCache INSTANCE = new LicenseCache();
	}

	public static LicenseCache getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * Reads the license file again and asks the activation server about it when asked to, or when it
	 * has not been asked since the license was read.
	 */
	public synchronized void refresh(boolean askServer) {
		LicenseState state = LicenseState.getInstance();
		if (state == null) {
			valid = false;
			return;
		}
		state.reload();
		if (askServer || !checked) {
			check(state);
		} else {
			valid = valid && state.isLoaded();
		}
	}

	/**
	 * Reads the license file again and asks the activation server about it.
	 */
	public void reload() {
		refresh(true);
	}

	/**
	 * Asks the server about a license that was read and verified; there is nothing to ask about
	 * another.
	 */
	private void check(LicenseState state) {
		createChecks(state);
		boolean result = state.isLoaded();
		if (result && expirationCheck.isAvailable()) {
			result = expirationCheck.refreshExpiration() == LicenseCheck.LicenseStatus.SUCCESS;
		}
		if (result && featureCheck.isAvailable()) {
			result = featureCheck.checkStatus() == LicenseCheck.LicenseStatus.SUCCESS;
		}
		maintenanceStatus = state.isLoaded() ? maintenanceCheck.checkMaintenance() : LicenseCheck.LicenseStatus.RPC_ERROR;
		checked = true;
		valid = result;
	}

	private synchronized void createChecks(LicenseState state) {
		if (expirationCheck == null) {
			expirationCheck = new ExpirationLicenseChecker(state);
			featureCheck = new FeatureLicenseChecker(state);
			maintenanceCheck = new MaintenanceChecker(state);
			reporter = new ActivationReporter(state);
		}
	}

	/**
	 * Whether the license may be used: it was read and verified, and the server accepted it where it
	 * keeps its expiry or features.
	 */
	public synchronized boolean isValid() {
		return valid;
	}

	/**
	 * Marks the license as not (or again) accepted; a license not accepted is asked about at the next
	 * refresh.
	 */
	public synchronized void setValid(boolean valid) {
		this.valid = valid;
		this.checked = valid;
	}

	/**
	 * Whether the server keeps the license's expiry (and reports it).
	 */
	public boolean isTimeLimitReportEnabled() {
		LicenseState state = LicenseState.getInstance();
		return state != null && state.isFeatureA();
	}

	public synchronized boolean isExpired() {
		return expirationCheck != null && expirationCheck.isExpired();
	}

	/**
	 * The expiry the server gave, or null before it answered.
	 */
	public synchronized Date getExpiry() {
		return expirationCheck == null ? null : expirationCheck.getExpireDate();
	}

	/**
	 * Whole days until the expiry the server gave (negative once passed); Integer.MAX_VALUE when it
	 * gave none.
	 */
	public int getDaysRemaining() {
		Date expiry = getExpiry();
		if (expiry == null) {
			return Integer.MAX_VALUE;
		}
		return (int) Math.floorDiv(expiry.getTime() - System.currentTimeMillis(), MILLIS_PER_DAY);
	}

	/**
	 * Whether the server said that maintenance is current, the last time it was asked.
	 */
	public synchronized boolean isMaintenanceCurrent() {
		return maintenanceStatus == LicenseCheck.LicenseStatus.SUCCESS && maintenanceCheck.isMaintenanceCurrent();
	}

	/**
	 * The licensed value of a feature: from the server's pool for a pooled license, else from the
	 * license file; 0 when the license does not hold it.
	 */
	public synchronized long getFeatureValue(long featureId) {
		LicenseState state = LicenseState.getInstance();
		if (state == null) {
			return 0L;
		}
		CDP3Feature feature = state.isFeatureB() && featureCheck != null ? featureCheck.getFeature(featureId)
				: state.getFeature(featureId);
		return feature == null ? 0L : feature.getValue();
	}

	public boolean isFeatureEnabled(long featureId) {
		return CDP3Feature.booleanValue(getFeatureValue(featureId));
	}

	/**
	 * How much of a counted feature is in use, as the general service counts it: physical and virtual
	 * agents, MySQL backups, long term archiving, remote replication and virtualization; 0 for the
	 * others.
	 */
	public long getFeatureUsage(long featureId) {
		GeneralService service = GeneralServiceHolder.getService();
		if (service == null) {
			return 0L;
		}
		if (featureId == 3974883057L) {
			return service.getAgentCount();
		} else if (featureId == 3974883063L) {
			return service.getVirtualAgentCount();
		} else if (featureId == 3974883050L) {
			return service.getMySqlCount();
		} else if (featureId == 3974883075L) {
			return service.getLongTermArchiveCount();
		} else if (featureId == 3974883306L) {
			return service.getRemoteReplicationCount();
		} else if (featureId == 3974883082L) {
			return service.getVirtualizationCount();
		}
		return 0L;
	}

	public Integer getLicenseAgentCount() {
		return toCount(getFeatureValue(3974883057L));
	}

	public Integer getLicenseVirtualAgentCount() {
		return toCount(getFeatureValue(3974883063L));
	}

	public Integer getLongTermArchiveCount() {
		return toCount(getFeatureValue(3974883075L));
	}

	public Integer getRemoteReplicationCount() {
		return toCount(getFeatureValue(3974883306L));
	}

	public Integer getVirtualizationCount() {
		return toCount(getFeatureValue(3974883082L));
	}

	private static Integer toCount(long value) {
		return value >= Integer.MAX_VALUE ? Integer.valueOf(Integer.MAX_VALUE) : Integer.valueOf((int) value);
	}

	/**
	 * Asks the server for the features the license draws from its pool, and keeps them.
	 */
	public CDP3PooledFeatureList getPoolFeatureList() throws ServerException, SafeException, ActivationException {
		FeatureLicenseChecker check = getFeatureCheck();
		CDP3PooledFeatureList list;
		try {
			list = check.fetchFeatureList();
		} catch (SafeException2 e) {
			throw new SafeException(e, e.getMsgKey(), e.getVarArgs());
		}
		synchronized (this) {
			check.updateFeatures(list);
		}
		return list;
	}

	/**
	 * Hands features back to the server's pool and keeps the features the license then holds.
	 */
	public void returnFeatures(CDP3PooledFeatureList returnList) throws ActivationException {
		getFeatureCheck().returnFeatures2(returnList);
	}

	/**
	 * Reports the server's contact details to the activation server; a failure is only logged.
	 */
	public void reportSBMInfo(String email, String phoneNumber) {
		LicenseState state = LicenseState.getInstance();
		if (state == null) {
			logger.warn("Errors.Main.license-invalid-error");
			return;
		}
		createChecks(state);
		reporter.reportSbmInfo(email, phoneNumber);
	}

	private FeatureLicenseChecker getFeatureCheck() throws ActivationException {
		LicenseState state = LicenseState.getInstance();
		if (state == null) {
			throw new ActivationException("Errors.Main.license-invalid-error");
		}
		createChecks(state);
		return featureCheck;
	}
}
