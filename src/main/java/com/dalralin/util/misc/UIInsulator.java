/*
 * Gives UI code one lazily created, shared object that answers licensing questions and runs
 * license and certificate operations. Most queries read from the LicenseState or LicenseCache
 * singletons and return their values directly, and the edition checks substitute a default when no
 * LicenseState instance exists. Activation, trust store and certificate calls pass straight
 * through to static helpers. SafeException and ActivationException are wrapped in
 * UIInsulatorException, so callers handle one exception type.
 */
package com.dalralin.util.misc;

import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.util.CDP3PooledFeatureList;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.safe.ActivationException;
import com.dalralin.util.safe.TrustStoreUtil;
import com.dalralin.util.safe.LicenseActivator;
import com.dalralin.util.safe.LicenseFile;
import com.dalralin.util.safe.RsaKeys;
import com.dalralin.util.safe.LicenseState;
import com.dalralin.util.safe.CertificateUtil;
import com.dalralin.util.safe.Rmb;
import com.dalralin.util.safe.LicenseCache;
import com.dalralin.util.safe.LicenseStore;
import com.dalralin.util.safe.ActivationRequest;
import com.dalralin.util.safe.SafeException;
import com.dalralin.util.safe.LicenseWriter;

import java.io.IOException;
import java.io.Serializable;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

/**
 * This class provides an interface to retrieve licensing information.
 */
public class UIInsulator {
	/**
	 * This is an inner (non-static) class, so an instance can only be created through an enclosing
	 * UIInsulator, as the methods below do. It carries either a message key with parameters, or a
	 * plain message and a cause, as LocalizedException defines.
	 */
	public class UIInsulatorException extends LocalizedException {
		private static final long serialVersionUID = 1L;

		public UIInsulatorException(String messageKey, Serializable... parameters) {
			super(messageKey, parameters);
		}

		public UIInsulatorException(String message) {
			super(message);
		}

		public UIInsulatorException(Throwable exception) {
			super(exception);
		}

		public UIInsulatorException(Throwable throwable, String message) {
			super(throwable, message);
		}

		public UIInsulatorException(Throwable throwable, String message, Serializable... parameters) {
			super(throwable, message, parameters);
		}

		public UIInsulatorException() {
		}
	}

	/**
	 * Holds the single shared instance, and only the synchronized getInstance writes it.
	 */
	private static UIInsulator INSTANCE = null;

	/**
	 * Synchronized on the class, so concurrent first calls still create exactly one instance, and
	 * later calls return that same object.
	 */
	public synchronized static UIInsulator getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new UIInsulator();
		}
		return INSTANCE;
	}

	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private UIInsulator() {
	}

	public Date getTimeLimit() {
		return LicenseState.getInstance().getTimeLimit();
	}

	public boolean isTimeLimited() {
		return LicenseState.getInstance().isTimeLimited();
	}

	public boolean isValid() {
		return LicenseState.getInstance().isValid();
	}

	/**
	 * Reads from LicenseWriter rather than LicenseState, unlike the neighbouring license queries.
	 */
	public boolean isMaintenanceCurrent() {
		return LicenseWriter.isMaintenanceCurrent();
	}

	public boolean isTrial() {
		return LicenseState.getInstance().isTrial();
	}

	public boolean isPooledLicense() {
		return LicenseState.getInstance().isPooledLicense();
	}

	/**
	 * Returns true regardless of the current license state.
	 */
	public boolean isCloudLicense() {
		return true;
	}

	/**
	 * True when LicenseFile reports that no license is present. createActivationFlagFile below
	 * asks LicenseFile to ensure one exists.
	 */
	public boolean needActivationScreen() {
		return LicenseFile.isLicenseAbsent();
	}
	
	public boolean isTimeLimitReportEnabled(){
		return LicenseCache.getInstance().isTimeLimitReportEnabled();
	}

	/**
	 * getting is Expired flag from License cache
	 * @return true if activation expired
	 * @see com.dalralin.util.safe.LicenseCache
	 * 
	 */
	public synchronized boolean isExpired() {
		// Synchronized on this instance, so expiry checks through the shared instance run one at a
		// time.
		return LicenseCache.getInstance().isExpired();
	}
	
	/**
	 * getting expire date from License cache
	 * @return date when activation is expired
	 */
	public Date getExpiry() {
		return LicenseCache.getInstance().getExpiry();
	}

	/**
	 * True only for a time-limited license that is no longer valid. An invalid license with no
	 * time limit returns false here.
	 */
	public boolean needActivationScreenExpired() {
		if (isTimeLimited() && !isValid()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns an empty string when there is no LicenseState instance or it holds no key, so
	 * callers never get null. Otherwise it returns the key's toString form.
	 */
	public String getLicenseKey() {
		if (LicenseState.getInstance() == null || LicenseState.getInstance().getKey() == null) {
			return "";
		}
		return LicenseState.getInstance().getKey().toString();
	}

	/**
	 * Defaults to true when no LicenseState instance exists, whereas the other edition checks
	 * below default to false.
	 */
	public Boolean isFreeStandardEdition() {
		Boolean value = true;

		if (LicenseState.getInstance() != null) {
			value = LicenseState.getInstance().isFreeStandardEdition();
		}

		return value;
	}

	public Boolean isStandardEdition() {
		Boolean value = false;

		if (LicenseState.getInstance() != null) {
			value = LicenseState.getInstance().isStandardEdition();
		}

		return value;
	}

	public Boolean isEnterpriseEdition() {
		Boolean value = false;

		if (LicenseState.getInstance() != null) {
			value = LicenseState.getInstance().isEnterpriseEdition();
		}

		return value;
	}

	public Boolean isDataCenterEdition() {
		Boolean value = false;

		if (LicenseState.getInstance() != null) {
			value = LicenseState.getInstance().isDataCenterEdition();
		}

		return value;
	}

	public Boolean isAdvancedEdition() {
		Boolean value = false;

		if (LicenseState.getInstance() != null) {
			value = LicenseState.getInstance().isAdvancedEdition();
		}

		return value;
	}

	/**
	 * Queries LicenseState directly. It is true for the standard, free standard and advanced
	 * editions, so hasMultipleAgents is true for every other edition.
	 */
	public Boolean hasSingleAgent() {
		return LicenseState.getInstance().isStandardEdition() || 
				LicenseState.getInstance().isFreeStandardEdition() || 
				LicenseState.getInstance().isAdvancedEdition();
	}

	public Boolean hasMultipleAgents() {
		return !hasSingleAgent();
	}

	/**
	 * Every edition except standard counts as multi-user, including free standard.
	 */
	public Boolean hasMultipleUsers() {
		return !LicenseState.getInstance().isStandardEdition();
	}

	public Boolean hasGroups() {
		return LicenseState.getInstance().isEnterpriseEdition();
	}

	/**
	 * Enterprise or advanced yields true, and every other edition yields false. For example, a
	 * data center edition falls through to the final return false.
	 */
	public Boolean hasDatabaseAddOns() {
		if (isEnterpriseEdition()) {
			return true;
		} else if (isAdvancedEdition()) {
			return true;
		} else if (isStandardEdition()) {
			return false;
		}

		return false;
	}

	/**
	 * Database add-ons are the only kind checked, so this gives the same answer as
	 * hasDatabaseAddOns.
	 */
	public Boolean hasAnyAddOns() {
		if (hasDatabaseAddOns()) {
			return true;
		}

		return false;
	}

	public Integer getLicenseAgentCount() {
		return LicenseCache.getInstance().getLicenseAgentCount();
	}

	public Integer getLicenseVirtualAgentCount() {
		return LicenseCache.getInstance().getLicenseVirtualAgentCount();
	}

	/**
	 * Returns the total number of agents (virtual and normal) for this license
	 */
	public Integer getTotalLicenseAgentCount() {
		// Both cached counts are unboxed and added; for example, 5 normal and 3 virtual agents
		// give 8.
		return LicenseCache.getInstance().getLicenseAgentCount() + LicenseCache.getInstance().getLicenseVirtualAgentCount();
	}
	
	/**
	 * Returns the fixed value -1 without consulting the license cache.
	 */
	public Integer getLicenseMySqlBackupCount() {
		return -1;
	}

	public Integer getlongTermArchiveCount() {
		return LicenseCache.getInstance().getLongTermArchiveCount();
	}

	public Integer getRemoteReplicationCount() {
		return LicenseCache.getInstance().getRemoteReplicationCount();
	}

	public Integer getVirtualizationCount() {
		return LicenseCache.getInstance().getVirtualizationCount();
	}

	public void createActivationFlagFile() {
		LicenseFile.ensureLicenseFile();
	}
	
	/**
	 * Loads the key pair from its property source, takes the public half and encodes it as X.509
	 * PEM text. A SafeException from either step is wrapped.
	 */
	public String getPublicKeyString() throws UIInsulatorException {
		try {
			return RsaKeys.x509PublicKeyToPem(RsaKeys.loadKeyPairFromProperty().getPublic());
		}
		catch (SafeException e) {
			throw new UIInsulatorException(e);
		}
	}
	
	public long getServerProductCode(){
		return LicenseStore.getProductCode();
	}
	

	/**
	 * Creates a fresh LicenseActivator for each call. getActivationErrorMessage reads a static
	 * value from LicenseActivator, not state held by this instance.
	 */
	public boolean runActivation(String publicKeyBase64, String activationToken, long serverId) throws ServerException{
		return new LicenseActivator().activateLicense(publicKeyBase64, activationToken, serverId) ;
	}
	
	public String getActivationErrorMessage() {
		return LicenseActivator.getErrorMessage();
	}

	public String getEncodedString(String key, String filePath) throws Exception{
		return ActivationRequest.requestToken(key, filePath);
	}

	/**
	 * Returns true when ActivationRequest saves the license bytes. Any exception is wrapped and
	 * rethrown, so false is never returned.
	 */
	public boolean manualActivation (byte [] key) throws UIInsulatorException {
		boolean success = true;
		try {
			ActivationRequest.saveLicense(key);
		} catch (Exception e) {
			success = false;
			throw new UIInsulatorException(e);
		}
		return success;
	}

	public X509Certificate decodeX509Certificate(String derpem) throws CertificateException {
		return CertificateUtil.decodeX509Certificate(derpem);
	}

	/**
	 * The overloads without an alias go to TrustStoreUtil with one store file and password. The
	 * alias-taking overloads go to CertificateUtil instead.
	 */
	public void storeTrustedCertificate(X509Certificate x509Cert, String trustStoreFileName, String trustStorePassword) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		TrustStoreUtil.storeTrustedCertificate(x509Cert, trustStoreFileName, trustStorePassword);
	}

	public void storeTrustedCertificate(X509Certificate x509Cert, String alias, String storeFileName, String storePassword, boolean storeIsTrust, boolean allowReplace) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		CertificateUtil.storeTrustedCertificate(x509Cert, alias, storeFileName, storePassword, storeIsTrust, allowReplace);
	}

	public int verifyTrustedCertificate(X509Certificate x509Cert, String trustStoreFileName, String trustStorePassword) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException{
		return TrustStoreUtil.verifyTrustedCertificate(x509Cert, trustStoreFileName, trustStorePassword);
	}

	/**
	 * Returns CertificateUtil's Rmb.Rb_ result rather than the int that verifyTrustedCertificate
	 * returns.
	 */
	public Rmb.Rb_ verifyTrustedCertificate2(X509Certificate x509Cert, String alias, String storeFileName, String storePassword, boolean storeIsTrust) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		return CertificateUtil.verifyTrustedCertificate(x509Cert, alias, storeFileName, storePassword, storeIsTrust);
	}

	public void deleteTrustedCertificate(String trustStoreFileName, String trustStorePassword) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		TrustStoreUtil.deleteTrustedCertificate(trustStoreFileName, trustStorePassword);
	}

	public void deleteTrustedCertificate(String alias, String trustStoreFileName, String trustStorePassword) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		CertificateUtil.deleteTrustedCertificate(alias, trustStoreFileName, trustStorePassword);
	}

	public String getServerEncodedCertificate(String server, String port) throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException {
		return TrustStoreUtil.getServerEncodedCertificate(server, port);
	}

	public String getServerEncodedCertificate(String server, String port, String trustStoreFileName, boolean continueOnAnyCertificate, boolean doSave) throws NoSuchAlgorithmException, CertificateException, IOException, KeyStoreException{
		return CertificateUtil.getServerEncodedCertificate(server, port, trustStoreFileName, continueOnAnyCertificate, doSave);
	}

	/**
	 * Passes the trust store file and its password path to TrustStoreUtil.initParams, so failures
	 * surface as SecureSenderException.
	 */
	public void initParams(String truststoreFile, String trustPasswordPath) throws SecureSenderException {
		TrustStoreUtil.initParams(truststoreFile, trustPasswordPath);
	}
	
	/**
	 * SafeException and ActivationException from the cache are both wrapped in
	 * UIInsulatorException, and other declared exceptions pass through unchanged.
	 */
	public CDP3PooledFeatureList getPoolFeatureList() throws ServerException, UIInsulatorException {
		try {
			return LicenseCache.getInstance().getPoolFeatureList();
		} catch (SafeException exception) {
			throw new UIInsulatorException(exception);
		} catch (ActivationException exception) {
			throw new UIInsulatorException(exception);
		}
	}
	
	/**
	 * Any result of the cache call is ignored, and an ActivationException is wrapped in
	 * UIInsulatorException.
	 */
	public void returnFeatures (CDP3PooledFeatureList returnList) throws UIInsulatorException {
		try {
			LicenseCache.getInstance().returnFeatures(returnList);
		} catch (ActivationException exception) {
			throw new UIInsulatorException(exception);
		}
	}

	/**
	 * Passes the email and phone number to the cache, with no checked exception to handle.
	 */
	public void reportSBMInfo(String email, String phoneNumber) {
		LicenseCache.getInstance().reportSBMInfo(email, phoneNumber);
	}
}
