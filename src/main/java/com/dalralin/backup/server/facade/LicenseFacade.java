/*
 * Wraps the licensing back end reached through UIInsulator behind one shared facade. It checks
 * input, runs online or encoded activation, returns pooled feature counts, and builds a
 * LicenseInfoSpec snapshot that joins license limits with agent counts queried from the Agent
 * table. On BigSky builds, registration adds a cloud step through CloudEventFacade and
 * CDPServerFacade around activation. When that step fails with a LicenseException,
 * cleanRegistrationEvent rolls back the local state. Most operations that change license state end
 * by firing a fresh getLicenseInfoSpec result through EventFacade so listeners see the new state.
 * Callers get the instance through make().
 */
package com.dalralin.backup.server.facade;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.CDPServer;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.common.agent.AgentType;
import com.dalralin.rest.cm.RegistrationData;
import com.dalralin.util.CDP3Feature;
import com.dalralin.util.CDP3PooledFeatureList;
import com.dalralin.util.misc.UIInsulator;
import com.dalralin.util.safe.Rkb;
import com.dalralin.util.safe.Rm;
import com.dalralin.util.safe.Ro;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class LicenseFacade {

	/**
	 * Takes message keys such as Messages.UI.registration-failed rather than literal text.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(LicenseFacade.class);
	protected static final Logger debug = Logger.getLogger(LicenseFacade.class);

	/**
	 * Component kinds a caller names in returnLicense's map. validateReturnLicenses checks AGENT,
	 * VIRTUAL_AGENT and LONG_TERM_ARCHIVE against available counts and lets DATABASE_ADDON
	 * through. REMOTE_REPLICATION and VIRTUALIZATION match no case in its switch, so only the null
	 * and negative checks apply to them.
	 */
	public enum LicenseComponentsType {
		AGENT, DATABASE_ADDON, VIRTUAL_AGENT, LONG_TERM_ARCHIVE, REMOTE_REPLICATION, VIRTUALIZATION
	};

	/**
	 * Substring searched for in UIInsulator's activation error message to pick the
	 * no-license-found error key.
	 */
	public static final String NO_LICENSE_MARKER = "No license found for product key";

	/**
	 * Upper bound, in characters, on the server description accepted by
	 * registerAndActivateProduct; longer text is rejected before any activation work.
	 */
	public static final int SERVER_DESCRIPTION_LENGHT = 180;

	/**
	 * Created lazily by make(), which is synchronized on the class so concurrent first calls build
	 * only one instance.
	 */
	private static LicenseFacade INSTANCE = null;

	public static synchronized LicenseFacade make() {
		if (LicenseFacade.INSTANCE == null) {
			LicenseFacade.INSTANCE = new LicenseFacade();
		}
		return LicenseFacade.INSTANCE;
	}

	/**
	 * Checks the key and description, then either activates directly (non-BigSky builds) or runs
	 * the BigSky flow. In that flow, a server already registered to the cloud only re-activates.
	 * Otherwise the key is first registered with the cloud service, and after activation the
	 * server identity, policy type, clients, continuum user and default reports are set up. The
	 * appliance name is saved only when every step succeeds.
	 */
	public void registerAndActivateProduct(ActivitySource source, String productKey, String serverNameAndDescription)
			throws LicenseException {
		// trim() makes a whitespace-only key count as empty here, while activateProduct only
		// checks isEmpty().
		if (productKey == null || productKey.trim().isEmpty()) {
			throw new LicenseException("Messages.UI.product-key-cannot-be-empty");
		}
		if (serverNameAndDescription == null || serverNameAndDescription.trim().isEmpty()) {
			throw new LicenseException("Messages.UI.server-description-cannot-be-empty");
		}

		// Length is measured on the untrimmed string, so 170 characters plus 11 trailing spaces
		// (181) still fails.
		if (serverNameAndDescription.length() > SERVER_DESCRIPTION_LENGHT) {
			throw new LicenseException("Messages.UI.description-must-be-x-characters-or-less", SERVER_DESCRIPTION_LENGHT);
		}

		RegistrationData registrationData = null;
		if (LicenseFacade.make().isBigSkyBuild()) {
			registrationData = new RegistrationData();
			registrationData.setDescription(serverNameAndDescription);
			// UUID.fromString throws IllegalArgumentException for a key not in UUID text form;
			// that is not a LicenseException, so it reaches the caller unwrapped and no cleanup
			// runs.
			registrationData.setGlobalUUID(UUID.fromString(productKey));

			// Already registered: no cloud registration is repeated, and this branch saves the
			// appliance name itself before its early return.
			if (CDPServerFacade.make().getIsSBMRegisteredToCloud()) {
				LicenseInfoSpec licenseInfoSpec = getLicenseInfoSpec();
				if (licenseInfoSpec.getLicenseKey() == null || licenseInfoSpec.getLicenseKey().isEmpty()) {
					throw new LicenseException("Messages.UI.invalid-product-key", "Messages.UI.activation-failed");
				}
				// A different key is refused unless the current license is a trial, so a trial key
				// can be replaced by another key.
				if (!licenseInfoSpec.getLicenseKey().equals(productKey) && !licenseInfoSpec.getTrial()) {
					throw new LicenseException("Messages.UI.product-key-cannot-be-changed", "Messages.UI.activation-failed");
				}
				try {
					activateProduct(source, productKey, serverNameAndDescription);
				} catch (LicenseException e) {
					// This path lies outside the try whose catch calls cleanRegistrationEvent, so
					// a failed re-activation leaves the cloud user, flag and key files as they
					// were.
					throw new LicenseException(e, "Messages.UI.activation-failed");
				}
				CDPServerFacade.make().saveApplianceName(serverNameAndDescription);
				return;
			}

			// Any LicenseException from the inner block, including those the inner catches create
			// by wrapping, reaches the outer catch and triggers cleanup.
			try {
				try {
					// The cloud result replaces the locally built registrationData, so the
					// description set earlier is lost and is set again below.
					registrationData = CloudEventFacade.make().registerSiteSBMWithR1RM(productKey);
					if (registrationData.isAlreadyRegistered()) {
						throw new LicenseException("Messages.UI.product-key-is-already-in-use", "Messages.UI.registration-failed");
					}
					registrationData.setDescription(serverNameAndDescription);
					// This CloudEventException is caught by the inner catch below and rewrapped as
					// a LicenseException, so it also leads to cleanup.
					if (registrationData.getGlobalUUID() == null || registrationData.getRegistrationDate() == null) {
						throw new CloudEventException("Messages.invalid-registration-data", "Messages.UI.registration-failed");
					}
					// If activation fails, its LicenseException skips every step below and goes
					// straight to the outer catch and cleanup.
					activateProduct(source, productKey, serverNameAndDescription);
					CDPServerFacade.make().updateSiteSBMIDAndState(CDPServerFacade.make().getCDPServerUUID(), registrationData);
					CDPServerFacade.make().savePolicyType(registrationData.getPolicyType());
					CloudEventFacade.make().reInitializeClients();
					CloudEventFacade.make().publishRegistrationEvent(registrationData);
					// The continuum user is created, and its default cloud reports generated, only
					// when it does not exist yet; the reports are run on every successful
					// registration.
					User continuumUser = UserFacade.make().getUserByUsernameAndOwner("continuum", Owner.CLOUD);
					if (continuumUser == null) {
						continuumUser = UserFacade.make().createContinuumUser(CDPServerFacade.make().buildActivitySource(), "continuum",
								"continuum");
						ReportingFacade.make().generatDefaultCloudReports(continuumUser);
					}
					ReportingFacade.make().runAllDefaultCloudReports(continuumUser);
				} catch (TaskException e) {
					registrationData.setErrorDesc(e.getLocalizedMessage());
					try {
						CloudEventFacade.make().publishRegistrationEvent(registrationData);
					} catch (CloudEventException ee) {
					}
					throw new LicenseException(e, "Messages.API.failed-to-create-default-monitoring-reports");

				} catch (UserException e) {
					registrationData.setErrorDesc(e.getLocalizedMessage());
					try {
						CloudEventFacade.make().publishRegistrationEvent(registrationData);
					} catch (CloudEventException ee) {
					}
					throw new LicenseException(e, "Messages.API.failed-to-create-default-user");
				} catch (ServerException e) {
					registrationData.setErrorDesc(e.getLocalizedMessage());
					try {
						CloudEventFacade.make().publishRegistrationEvent(registrationData);
					} catch (CloudEventException ee) {
					}
					throw new LicenseException(e, "Messages.UI.registration-failed");
				} catch (CloudEventException e) {
					throw new LicenseException(e, "Messages.UI.registration-failed");
				}
			} catch (LicenseException e) {
				// undo any partial registration before reporting the failure
				cleanRegistrationEvent();
				// Rethrown unchanged after cleanup, so callers see the specific message key chosen
				// above.
				throw e;
			}
			
		} else {
			activateProduct(source, productKey, serverNameAndDescription);
		}
		CDPServerFacade.make().saveApplianceName(serverNameAndDescription);
		return;
	}

	/**
	 * Best-effort rollback of a failed BigSky registration: it deletes the continuum user, clears
	 * the registered-to-cloud flag and removes license.key, dalralin.key and keycheck from the
	 * config directory. Any exception is logged and swallowed so the caller's own LicenseException
	 * is the one thrown. A failure part way through leaves the later steps undone.
	 */
	private void cleanRegistrationEvent() {
		try {
			User continuumUser = UserFacade.make().getUserByUsernameAndOwner("continuum", Owner.CLOUD);
			if (continuumUser != null) {
				UserFacade.make().deleteUser(CDPServerFacade.make().buildActivitySource(), continuumUser);
			}
			CDPServerFacade.make().setRegisteredToCloud(false);

			String licenseKeyPath = CDPServerFacade.getConfigPath() + System.getProperty("file.separator") + "license.key";
			File licenseKeyFile = new File(licenseKeyPath);
			if (licenseKeyFile.exists()) {
				licenseKeyFile.delete();
			}
			String dalralinKeyPath = CDPServerFacade.getConfigPath() + System.getProperty("file.separator") + "dalralin.key";
			File dalralinKeyFile = new File(dalralinKeyPath);
			if (dalralinKeyFile.exists()) {
				dalralinKeyFile.delete();
			}
			String keyCheckPath = CDPServerFacade.getConfigPath() + System.getProperty("file.separator") + "keycheck";
			File keyCheckFile = new File(keyCheckPath);
			if (keyCheckFile.exists()) {
				keyCheckFile.delete();
			}
		} catch (Exception e) {
			logger.error(e, "Messages.UI.registration-failed");
		}
	}

	/**
	 * Online activation runs UIInsulator.runActivation with the server product code. It then
	 * records a transaction and an ACTIVATED log entry and fires the refreshed license info. Last,
	 * if the server UUID differs from the key, it changes the server ID to the key. Only
	 * ServerException is translated; the text of UIInsulator's activation error message picks one
	 * of three error keys.
	 */
	public void activateProduct(ActivitySource source, String productKey, String serverNameAndDescription)
			throws LicenseException {
		// No trim here, so a key of only spaces passes these checks.
		if (productKey == null || productKey.isEmpty()) {
			throw new LicenseException("Messages.Main.license-key-is-null-or-empty");
		}
		if (serverNameAndDescription == null || serverNameAndDescription.isEmpty()) {
			throw new LicenseException("Messages.Main.server-name-is-null-or-empty");
		}

		long productCode = UIInsulator.getInstance().getServerProductCode();
		try {
			UIInsulator.getInstance().runActivation(productKey, serverNameAndDescription, productCode);

			TransactionFacade.getInstance().objectTransaction("CDP",
					CDPServerFacade.make().getCDPServerUUID(), "U");
			LoggingFacade.getInstance().log(source, ActivityType.ACTIVATED, CDPServer.class,
					CDPServerFacade.make().getCDPServerUUID());
			EventFacade.make().fireLicenseInformationUpdate(this.getLicenseInfoSpec());

			// Compared ignoring case because UUID.toString gives lowercase hex while the key may
			// be uppercase. For example, key A1B2... matches server UUID a1b2..., and no ID change
			// is made.
			final String cdpServerUUID = CDPServerFacade.make().getCDPServerUUID().toString();
			if (!cdpServerUUID.equalsIgnoreCase(productKey)) {
				CDPServerFacade.make().changeSBMID(UUID.fromString(productKey), UUID.fromString(cdpServerUUID));
			}
		} catch (ServerException e) {
			// For example, a message containing "Connection refused" matches "refuse" and maps to
			// the refused-connection key. A null or empty message, or one with neither marker,
			// falls through to the generic failed-to-activate key.
			String activationMessage = UIInsulator.getInstance().getActivationErrorMessage();
			if (activationMessage != null && activationMessage.length() != 0) {
				if (activationMessage.indexOf(NO_LICENSE_MARKER) > -1) {
					throw new LicenseException(e, "Errors.Main.no-license-found-for-product-key");
				} else if (activationMessage.indexOf("refuse") > -1) {
					throw new LicenseException(e, "Errors.Main.connection-to-activation-server-refused");
				}
			}
			throw new LicenseException(e, "Messages.Main.failed-to-activate-the-product");
		}
	}

	/**
	 * Activation from a supplied byte array. Unlike the key-based path, it records no transaction
	 * and does not change the server ID. Only UIInsulatorException is wrapped.
	 */
	@Deprecated
	public void activateProduct(ActivitySource source, byte[] activation) throws LicenseException {
		try {
			UIInsulator.getInstance().manualActivation(activation);
			LoggingFacade.getInstance().log(source, ActivityType.ACTIVATED, CDPServer.class,
					CDPServerFacade.make().getCDPServerUUID());
			EventFacade.make().fireLicenseInformationUpdate(this.getLicenseInfoSpec());
		} catch (UIInsulator.UIInsulatorException e) {
			throw new LicenseException(e);
		}
	}

	/**
	 * Returns UIInsulator's encoding of the key and description, after the same null and empty
	 * checks as activateProduct. Any exception, checked or unchecked, is wrapped in a
	 * LicenseException.
	 */
	public String getEncodedActivationString(String productKey, String serverNameAndDescription) throws LicenseException {
		if (productKey == null || productKey.isEmpty()) {
			throw new LicenseException("Messages.Main.license-key-is-null-or-empty");
		}
		if (serverNameAndDescription == null || serverNameAndDescription.isEmpty()) {
			throw new LicenseException("Messages.Main.server-name-is-null-or-empty");
		}

		try {
			return UIInsulator.getInstance().getEncodedString(productKey, serverNameAndDescription);
		} catch (Exception e) {
			throw new LicenseException(e);
		}
	}

	/**
	 * Rebuilds the pooled feature list with the counts to return and passes it to
	 * UIInsulator.returnFeatures. Each feature is matched by its display name. Physical and
	 * virtual server counts come from the map only when their key is present; otherwise that
	 * feature falls to the last branch and is passed on with its original count. Database add-ons
	 * are always sent as 0. Any feature with an unmatched name is passed on unchanged.
	 */
	public void returnLicense(Map<LicenseComponentsType, Integer> licensesToReturn) throws LicenseException {
		validateReturnLicenses(licensesToReturn);

		try {
			Collection<CDP3Feature> featureList;
			featureList = UIInsulator.getInstance().getPoolFeatureList().getFeatureList();
			CDP3PooledFeatureList updatedFeatureList = new CDP3PooledFeatureList();
			for (CDP3Feature feature : featureList) {
				// update physical agent count
				if (feature.getFeatureAsString().equals("Physical Servers")
						&& licensesToReturn.containsKey(LicenseComponentsType.AGENT)) {
					int newAgentCount = licensesToReturn.get(LicenseComponentsType.AGENT);
					// Negative counts are raised to 0, so AGENT=-3 would be sent as 0.
					if (newAgentCount < 0) {
						newAgentCount = 0;
					}
					updatedFeatureList.addFeature(new CDP3Feature(feature.getFeature(), newAgentCount));
					// update virtual agent count
				} else if (feature.getFeatureAsString().equals("Virtual Servers")
						&& licensesToReturn.containsKey(LicenseComponentsType.VIRTUAL_AGENT)) {
					int newVirtualAgentCount = licensesToReturn.get(LicenseComponentsType.VIRTUAL_AGENT);
					if (newVirtualAgentCount < 0) {
						newVirtualAgentCount = 0;
					}
					updatedFeatureList.addFeature(new CDP3Feature(feature.getFeature(), newVirtualAgentCount));
				}
				// mysql agent count is never returned
				else if (feature.getFeatureAsString().equals("Database Add-ons")) {
					updatedFeatureList.addFeature(new CDP3Feature(feature.getFeature(), 0));
				}
				// update long term archive count
				else if (feature.getFeatureAsString().equals("Long Term Archive")) {
					int newLongTermArchiveCount = licensesToReturn.get(LicenseComponentsType.LONG_TERM_ARCHIVE);
					if (newLongTermArchiveCount < 0) {
						newLongTermArchiveCount = 0;
					}
					updatedFeatureList.addFeature(new CDP3Feature(feature.getFeature(), newLongTermArchiveCount));
				}
				// update remote replication count
				else if (feature.getFeatureAsString().equals("Remote Replication")) {
					int newRemoteReplicationCount = licensesToReturn.get(LicenseComponentsType.REMOTE_REPLICATION);
					if (newRemoteReplicationCount < 0) {
						newRemoteReplicationCount = 0;
					}
					updatedFeatureList.addFeature(new CDP3Feature(feature.getFeature(), newRemoteReplicationCount));
				}
				// update vitualization count
				else if (feature.getFeatureAsString().equals("Virtualization")
						&& licensesToReturn.get(LicenseComponentsType.VIRTUALIZATION) != null) {
					int newVirtualizationCount = licensesToReturn.get(LicenseComponentsType.VIRTUALIZATION);
					if (newVirtualizationCount < 0) {
						newVirtualizationCount = 0;
					}
					updatedFeatureList.addFeature(new CDP3Feature(feature.getFeature(), newVirtualizationCount));
				} else {
					updatedFeatureList.addFeature(feature);
				}
			}
			// License info is fired only after returnFeatures succeeds; a ServerException or
			// UIInsulatorException skips the event.
			UIInsulator.getInstance().returnFeatures(updatedFeatureList);
			EventFacade.make().fireLicenseInformationUpdate(this.getLicenseInfoSpec());
		} catch (ServerException e) {
			throw new LicenseException(e);
		} catch (UIInsulator.UIInsulatorException e) {
			throw new LicenseException(e);
		}
	}

	/**
	 * Rejects a null or empty map, a non-pooled license, a license with nothing free to return,
	 * and any entry that is null, negative or above its available count. Available means licensed
	 * minus in use, floored at 0. For example, 10 licensed agents with 12 in use gives 0, and 10
	 * with 7 in use gives 3, so returning 4 agents fails.
	 */
	private void validateReturnLicenses(Map<LicenseComponentsType, Integer> licensesToReturn) throws LicenseException {
		if (licensesToReturn == null || licensesToReturn.isEmpty()) {
			throw new LicenseException("Messages.Main.return-license-map-cannot-be-null-or-empty");
		}

		LicenseInfoSpec licenseInfo = getLicenseInfoSpec();
		if (!licenseInfo.getPooledLicense()) {
			throw new LicenseException("Messages.Main.only-pooled-licenses-can-be-returned");
		}

		Integer availableAgentLicenses = (licenseInfo.getLicenseAgentCount() - licenseInfo.getCurrentAgentCount());
		if (availableAgentLicenses < 0) {
			availableAgentLicenses = 0;
		}
		Integer availableVirtualAgentLicenses = (licenseInfo.getLicenseVirtualAgentCount() - licenseInfo
				.getCurrentVirtualAgentCount());
		if (availableVirtualAgentLicenses < 0) {
			availableVirtualAgentLicenses = 0;
		}
		Integer availableLongTermArchiveLicense = licenseInfo.getTotalLongTermArchiveCount()
				- licenseInfo.getCurrentLongTermArchiveCount();
		if (availableLongTermArchiveLicense < 0) {
			availableLongTermArchiveLicense = 0;
		}
		// This check looks only at agents, virtual agents and long term archive. A map naming only
		// REMOTE_REPLICATION therefore still fails when all three of those are 0.
		if (availableAgentLicenses == 0 && availableVirtualAgentLicenses == 0 && availableLongTermArchiveLicense == 0) {
			throw new LicenseException("Messages.Main.there-are-no-components-to-return");
		}

		for (Map.Entry<LicenseComponentsType, Integer> entry : licensesToReturn.entrySet()) {
			if (entry.getValue() == null) {
				throw new LicenseException("Messages.Main.return-component-value-cannot-be-null", entry.getKey());
			}

			// Message key says every license of that component is in use.
			if (entry.getValue() < 0) {
				throw new LicenseException("Messages.Main.all-component-licenses-are-in-use", entry.getKey());
			}

			switch (entry.getKey()) {
				case AGENT:
					if (entry.getValue() > availableAgentLicenses) {
						throw new LicenseException("Messages.Main.number-of-agents-being-returned-is-more-than-what-can-be-returned",
								entry.getValue(), availableAgentLicenses);
					}
					break;
				case VIRTUAL_AGENT:
					if (entry.getValue() > availableVirtualAgentLicenses) {
						throw new LicenseException("Messages.Main.number-of-agents-being-returned-is-more-than-what-can-be-returned",
								entry.getValue(), availableVirtualAgentLicenses);
					}
					break;
				case LONG_TERM_ARCHIVE:
					if (entry.getValue() > availableLongTermArchiveLicense) {
						throw new LicenseException("Messages.Main.number-of-lta-being-returned-is-more-than-what-can-be-returned",
								entry.getValue(), availableLongTermArchiveLicense);
					}
					break;
				case DATABASE_ADDON:
					break;
			}
		}
	}

	public boolean getLicenseMaintenanceCurrent() {
		return UIInsulator.getInstance().isMaintenanceCurrent();
	}

	/**
	 * Builds a new snapshot on each call: license flags and limits from UIInsulator, edition
	 * flags, agent counts from the database, feature usage and compliance state. The database part
	 * runs in its own PersistenceContext, which is closed in finally even if the query throws.
	 */
	public LicenseInfoSpec getLicenseInfoSpec() {
		LicenseInfoSpec licenseInfoSpec = new LicenseInfoSpec();
		licenseInfoSpec.setTrial(UIInsulator.getInstance().isTrial());
		licenseInfoSpec.setTimeLimited(UIInsulator.getInstance().isTimeLimited());
		licenseInfoSpec.setTimeLimitReportEnabled(UIInsulator.getInstance().isTimeLimitReportEnabled());
		// The expiry date comes from the time limit when the license is time-limited, otherwise
		// from getExpiry when time-limit reporting is enabled; in any other case setExpireDate is
		// not called.
		if (licenseInfoSpec.getTimeLimited()) {
			licenseInfoSpec.setExpireDate(UIInsulator.getInstance().getTimeLimit());
		} else if (UIInsulator.getInstance().isTimeLimitReportEnabled()) {
			licenseInfoSpec.setExpireDate(UIInsulator.getInstance().getExpiry());
		}
		licenseInfoSpec.setValid(UIInsulator.getInstance().isValid());
		licenseInfoSpec.setPooledLicense(UIInsulator.getInstance().isPooledLicense());

		licenseInfoSpec.setFreeStandardEdition(UIInsulator.getInstance().isFreeStandardEdition());
		licenseInfoSpec.setStandardEdition(UIInsulator.getInstance().isStandardEdition());
		licenseInfoSpec.setAdvancedEdition(UIInsulator.getInstance().isAdvancedEdition());
		licenseInfoSpec.setEnterpriseEdition(UIInsulator.getInstance().isEnterpriseEdition());
		licenseInfoSpec.setBigSkySiteEdition(this.isSSBMBuild());
		licenseInfoSpec.setBigSkyCloudEdition(this.isCSBMBuild());

		// For a trial, setLicenseKey is called only when Rm.Ri().Rl_3() returns true.
		// registerAndActivateProduct treats a null or empty key as an invalid product key.
		if (!licenseInfoSpec.getTrial() || Rm.Ri().Rl_3()) {
			licenseInfoSpec.setLicenseKey(UIInsulator.getInstance().getLicenseKey());
		}

		licenseInfoSpec.setLicenseAgentCount(UIInsulator.getInstance().getLicenseAgentCount());
		licenseInfoSpec.setLicenseVirtualAgentCount(UIInsulator.getInstance().getLicenseVirtualAgentCount());
		licenseInfoSpec.setLicenseMySqlBackupCount(UIInsulator.getInstance().getLicenseMySqlBackupCount());

		int physicalAgentCount = 0;
		int virtualAgentCount = 0;
		int totalAgentCount = 0;
		PersistenceContext pc = PersistenceContext.getPc();
		try {
			EntityManager em = pc.getEm();
			CriteriaBuilder criteriaBuilder = em.getCriteriaBuilder();
			CriteriaQuery<AgentType> criteriaQuery = criteriaBuilder.createQuery(AgentType.class);
			Root<Agent> root = criteriaQuery.from(Agent.class);
			// Selects only the agentType column instead of loading whole Agent entities.
			criteriaQuery.select(root.<AgentType> get("agentType"));
			List<AgentType> result = em.createQuery(criteriaQuery).getResultList();

			// Every agent adds to the total, but only PHYSICAL and VM are counted separately. For
			// example, PHYSICAL, VM, VM plus one agent of any other type gives 1, 2 and 4.
			for (AgentType agentType : result) {
				totalAgentCount++;
				switch (agentType) {
					case PHYSICAL:
						physicalAgentCount++;
						break;
					case VM:
						virtualAgentCount++;
						break;
				}
			}

			licenseInfoSpec.setCurrentAgentCount(physicalAgentCount);
			licenseInfoSpec.setCurrentVirtualAgentCount(virtualAgentCount);
			licenseInfoSpec.setCurrentTotalAgentCount(totalAgentCount);

			// Current usage counts come from Rkb.Ra(), while the licensed totals come from
			// UIInsulator.
			licenseInfoSpec.setCurrentLongTermArchiveCount(Rkb.Ra().getLongTermArchiveCount());
			licenseInfoSpec.setTotalLongTermArchiveCount(UIInsulator.getInstance().getlongTermArchiveCount());

			licenseInfoSpec.setCurrentRemoteReplicationCount(Rkb.Ra().getRemoteReplicationCount());
			licenseInfoSpec.setTotalRemoteReplicationCount(UIInsulator.getInstance().getRemoteReplicationCount());

			licenseInfoSpec.setCurrentVirtualizationCount(Rkb.Ra().getVirtualizationCount());
			licenseInfoSpec.setTotalVirtualizationCount(UIInsulator.getInstance().getVirtualizationCount());

			// finished() is reached only when every step above succeeded; close() in finally runs
			// either way.
			pc.finished();
		} finally {
			pc.close();
		}

		licenseInfoSpec.setOutOfCompliance(Ro.Rc().Rb());
		if (licenseInfoSpec.getOutOfCompliance()) {
			// Grace period expiry is set only when out of compliance; the long from Ro.Rc().RI()
			// is passed to Date(long), which reads it as milliseconds since the epoch.
			licenseInfoSpec.setGracePeriodExpiry(new Date(Ro.Rc().RI()));
		}

		return licenseInfoSpec;
	}

	public boolean isFreeOrStandardEdition() {
		return isFreeEdition() || isStandardEdition();
	}

	public boolean isFreeEdition() {
		return UIInsulator.getInstance().isFreeStandardEdition();
	}

	public boolean isStandardEdition() {
		return UIInsulator.getInstance().isStandardEdition();
	}

	public boolean isAdvancedEdition() {
		return UIInsulator.getInstance().isAdvancedEdition();
	}

	public boolean isEnterpriseEdition() {
		return UIInsulator.getInstance().isEnterpriseEdition();
	}

	/**
	 * True when either GlobalUtil build check is true; registerAndActivateProduct uses it to
	 * choose the cloud registration path.
	 */
	public boolean isBigSkyBuild() {
		return isSSBMBuild() || isCSBMBuild();
	}

	public boolean hasLongTermArchive() {
		return UIInsulator.getInstance().getlongTermArchiveCount().intValue() > 0;
	}

	public boolean hasRemoteReplication() {
		return UIInsulator.getInstance().getRemoteReplicationCount().intValue() > 0;
	}

	public boolean isSSBMBuild() {
		return GlobalUtil.isSSBMBuild();
	}

	public boolean isCSBMBuild() {
		return GlobalUtil.isCSBMBuild();
	}

	public boolean hasLTALicenseAvaiable() {
		// Compares the licensed long term archive total with current usage, so 5 licensed and 5
		// used gives false.
		return UIInsulator.getInstance().getlongTermArchiveCount().intValue() > Rkb.Ra().getLongTermArchiveCount();
	}

	public boolean hasVirtualization() {
		return UIInsulator.getInstance().getVirtualizationCount().intValue() > 0;
	}

	public boolean isImageBuild() {
		return GlobalUtil.isImageBuild();
	}

	public boolean isGatewayAppliance() {
		// True when the virtualization count is below 1, which makes it the exact negation of
		// hasVirtualization.
		return UIInsulator.getInstance().getVirtualizationCount().intValue() < 1;
	}

	/**
	 * Returns the Licensekey property from cloudbuild.txt in the config directory. It returns an
	 * empty string on non-CSBM builds, when the file is absent, or when the property is missing.
	 * The stream is closed in finally even if load fails. An IOException from opening or reading
	 * the file propagates to the caller.
	 */
	public String getCloudBuildAutoRegistrationLicenseKey() throws IOException {
		if (isCSBMBuild() == false) {
			return "";
		} else {
			FileInputStream fis = null;
			String descFile = CDPServerFacade.getConfigPath() + System.getProperty("file.separator") + "cloudbuild.txt";
			File f = new File(descFile);
			if (!f.exists()) {
				return "";
			}
			Properties cloudProperties = new Properties();
			fis = new FileInputStream(f);
			try {
				cloudProperties.load(fis);
			} finally {
				fis.close();
			}
			return cloudProperties.getProperty("Licensekey", "");
		}
	}
}
