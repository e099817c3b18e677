/*
 * Declares a JAX-WS SOAP endpoint. Each method is one operation, each @WebParam name is the
 * element that carries that argument, and each declared fault is a checked error a client can
 * receive. Most operations name their request and response wrapper beans explicitly; the rest fall
 * back to JAX-WS default wrapper names. Boxed parameters such as Integer and Boolean can arrive
 * null, while the int and boolean parameters never can. The public modifier on some methods
 * changes nothing, since interface methods are public anyway.
 */
package com.dalralin.backup.server.api.configuration;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

/**
 * No name or namespace is given, so JAX-WS derives the target namespace from the package; moving
 * the interface changes the wire contract that clients were built against.
 */
@WebService
public interface ConfigurationService {

	/**
	 * Wrapper class names are plain strings resolved at runtime; renaming or moving a wrapper bean
	 * without editing its string here breaks that operation.
	 */
	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.GetTaskSchedulerStatistics") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.GetTaskSchedulerStatisticsResponse")
	TaskSchedulerStatistics getTaskSchedulerStatistics() throws AccessControlFault, OperationFailedFault;

	/**
	 * Operations without arguments still have a request wrapper, an empty element named after the
	 * operation.
	 */
	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.GetServerLicenseInformation") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.GetServerLicenseInformationResponse")
	ServerLicenseInformation getServerLicenseInformation() throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.GetServerInformation") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.GetServerInformationResponse")
	ServerInformation getServerInformation() throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.SetDiskQuotas") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.SetDiskQuotasResponse")
	void setDiskQuotas( @WebParam(name = "softQuota") Integer softQuota, @WebParam(name = "hardQuota") Integer hardQuota ) throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.GetDiskQuotas") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.GetDiskQuotasResponse")
	public ServerDiskQuota getDiskQuotas() throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.SetTaskHistoryLimit") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.SetTaskHistoryLimitResponse")
	public void setTaskHistoryLimit( @WebParam(name = "days") Integer days ) throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.GetTaskHistoryLimit") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.GetTaskHistoryLimitResponse")
	Integer getTaskHistoryLimit() throws AccessControlFault, OperationFailedFault;

	/**
	 * All four arguments are boxed, so a client may omit any of them and the implementation then
	 * sees null.
	 */
	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.SetHTTPOptions") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.SetHTTPOptionsResponse")
	public void setHTTPOptions( @WebParam(name = "enabled") Boolean enabled, @WebParam(name = "port") Integer port, @WebParam(name = "maxConnections") Integer maxConnections, @WebParam(name = "restartWebService") Boolean restartWebService ) throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.GetHTTPOptions") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.GetHTTPOptionsResponse")
	public ServerConnectionOptions getHTTPOptions() throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.SetSSLOptions") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.SetSSLOptionsResponse")
	public void setSSLOptions( @WebParam(name = "enabled") Boolean enabled, @WebParam(name = "port") Integer port, @WebParam(name = "maxConnections") Integer maxConnections, @WebParam(name = "keystorePath") String keystorePath, @WebParam(name = "restartWebService") Boolean restartWebService ) throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.GetSSLOptions") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.GetSSLOptionsResponse")
	public ServerConnectionOptions getSSLOptions() throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.GetControlLoginString") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.GetControlLoginStringResponse")
	public String getControlLoginString( @WebParam(name = "arbitraryData") String arbitraryData ) throws AccessControlFault, OperationFailedFault;

	/**
	 * portNumber and modifyFlag are primitives, so neither can be null.
	 */
	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.ExchangePublicKeys") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.ExchangePublicKeysResponse")
	public String exchangePublicKeys( @WebParam(name = "encodedCertificate") String encodedCertificate, @WebParam(name = "dataCenterConsoleAddress") String dataCenterConsoleAddress, @WebParam(name = "portNumber") int portNumber, @WebParam(name = "cdpName") String cdpName, @WebParam(name = "cdpDescription") String cdpDescription, @WebParam(name = "modifyFlag") boolean modifyFlag ) throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.GetDccSummary") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.GetDccSummaryResponse")
	public DccConfigSummary getDccSummary() throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.RepublishToControl") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.RepublishToControlResponse")
	public void republishToControl() throws AccessControlFault, OperationFailedFault;

	/**
	 * Takes and returns a ServerLicenseInformation; autoReturnLicenses is boxed and may be null.
	 */
	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.ReturnLicenses") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.ReturnLicensesResponse")
	public ServerLicenseInformation returnLicenses( @WebParam(name = "serverLicenseInformation") ServerLicenseInformation serverLicenseInformation, @WebParam(name = "autoReturnLicenses") Boolean autoReturnLicenses ) throws AccessControlFault, OperationFailedFault;

	@Deprecated
	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.ActivateProduct") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.ActivateProductResponse")
	public String activateProduct( @WebParam(name = "serverLicenseInformation") ServerLicenseInformation serverLicenseInformation, @WebParam(name = "manualActivation") Boolean manualActivation ) throws AccessControlFault, OperationFailedFault;

	/**
	 * No wrapper annotations here, so JAX-WS picks default wrapper bean names, a class named after
	 * the operation in a jaxws subpackage. The same holds for every method after
	 * enableALLProductFeatures.
	 */
	public String activate( @WebParam(name = "serverLicenseInformation") ServerLicenseInformation serverLicenseInformation ) throws AccessControlFault, OperationFailedFault;

	@RequestWrapper(className = "com.dalralin.backup.server.api.configuration.EnableALLProductFeatures") @ResponseWrapper(className = "com.dalralin.backup.server.api.configuration.EnableALLProductFeaturesResponse")
	public void enableALLProductFeatures() throws AccessControlFault, OperationFailedFault;

	Boolean getMaintenanceMode() throws AccessControlFault, OperationFailedFault;

	void setMaintenanceMode( @WebParam(name = "enabled") Boolean enabled ) throws AccessControlFault, OperationFailedFault;

	UUID getServerId() throws AccessControlFault, OperationFailedFault;

	/**
	 * overwriteExisting is a primitive boolean, unlike the boxed flags elsewhere, so it can never
	 * be null.
	 */
	String exchangeSSLKeys( @WebParam(name = "serverId") UUID serverId, @WebParam(name = "sourceAddress") String sourceAddress, @WebParam(name = "sourcePublicKey") String sourcePublicKey, @WebParam(name = "overwriteExisting") boolean overwriteExisting ) throws AccessControlFault, OperationFailedFault;

	/**
	 * The order of the faults in the throws clause has no effect on the wire.
	 */
	void enableCloudBackup( @WebParam(name = "enabled") Boolean enabled ) throws OperationFailedFault, AccessControlFault;

	/**
	 * This getter and setter pair exchanges the whole RemoteReplicationOptions bean in one
	 * element.
	 */
	RemoteReplicationOptions getRemoteReplicationOptions() throws AccessControlFault, OperationFailedFault;

	void setRemoteReplicationOptions( @WebParam(name = "remoteReplicationOptions") RemoteReplicationOptions remoteReplicationOptions ) throws AccessControlFault, OperationFailedFault;

	/**
	 * These pairs each read and write one boxed value, so a setter can receive null.
	 */
	Boolean getAllowNonSuperUserConcurrentRestores() throws AccessControlFault, OperationFailedFault;

	void setAllowNonSuperUserConcurrentRestores( @WebParam(name = "value") Boolean value ) throws AccessControlFault, OperationFailedFault;

	public Boolean getAllowEnhancedLogging() throws AccessControlFault, OperationFailedFault;

	void setAllowEnhancedLogging( @WebParam(name = "value") Boolean value ) throws AccessControlFault, OperationFailedFault;

	Integer getEnhancedLogTimeIntervalInSec() throws AccessControlFault, OperationFailedFault;

	void setEnhancedLogTimeIntervalInSec( @WebParam(name = "value") Integer value ) throws AccessControlFault, OperationFailedFault;

	public Boolean getAllowControlPanelUserConcurrentRestores() throws AccessControlFault, OperationFailedFault;

	void setAllowControlPanelUserConcurrentRestores( @WebParam(name = "value") Boolean value ) throws AccessControlFault, OperationFailedFault;

	public String getPolicyType() throws AccessControlFault, OperationFailedFault;

	public void setPolicyType( @WebParam(name = "policyType") String policyType ) throws AccessControlFault, OperationFailedFault;

	/**
	 * This method and the next two declare only OperationFailedFault, so a client gets no
	 * AccessControlFault from them.
	 */
	public String resolveHostname( @WebParam(name = "hostname") String hostname ) throws OperationFailedFault;

	public void validateAdminCredentials( @WebParam(name = "hostname") String hostname, @WebParam(name = "username") String username, @WebParam(name = "password") String password ) throws OperationFailedFault;

	public Boolean checkForExistingSoftware( @WebParam(name = "hostname") String hostname ) throws OperationFailedFault;

	/**
	 * No fault is declared: a failure reaches the client as an undeclared SOAP fault rather than a
	 * typed one.
	 */
	public String getProductHeader();

	/**
	 * These two take no arguments and declare only OperationFailedFault.
	 */
	BackupManagerStorageData getLocalStorageData() throws OperationFailedFault;

	BackupManagerStorageData getCloudStorageData() throws OperationFailedFault;

	/**
	 * The only operation here that may throw UnknownObjectFault; credentialList travels as a
	 * repeated credentialList element, one per UUID.
	 */
	UUID syncFromLTA( @WebParam(name = "credentialList") List<UUID> credentialList, @WebParam(name = "notificationEmailAddresses") String notificationEmailAddresses, @WebParam(name = "sbmId") UUID sbmId, @WebParam(name = "volumeID") UUID volumeID ) throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

}
