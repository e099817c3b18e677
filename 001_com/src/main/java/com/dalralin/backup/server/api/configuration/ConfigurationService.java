package com.dalralin.backup.server.api.configuration;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface ConfigurationService {

	TaskSchedulerStatistics getTaskSchedulerStatistics() throws AccessControlFault, OperationFailedFault;

	ServerLicenseInformation getServerLicenseInformation() throws AccessControlFault, OperationFailedFault;

	ServerInformation getServerInformation() throws AccessControlFault, OperationFailedFault;

	void setDiskQuotas( @WebParam(name = "softQuota") Integer softQuota, @WebParam(name = "hardQuota") Integer hardQuota ) throws AccessControlFault, OperationFailedFault;

	public ServerDiskQuota getDiskQuotas() throws AccessControlFault, OperationFailedFault;

	public void setTaskHistoryLimit( @WebParam(name = "days") Integer days ) throws AccessControlFault, OperationFailedFault;

	Integer getTaskHistoryLimit() throws AccessControlFault, OperationFailedFault;

	public void setHTTPOptions( @WebParam(name = "enabled") Boolean enabled, @WebParam(name = "port") Integer port, @WebParam(name = "maxConnections") Integer maxConnections, @WebParam(name = "restartWebService") Boolean restartWebService ) throws AccessControlFault, OperationFailedFault;

	public ServerConnectionOptions getHTTPOptions() throws AccessControlFault, OperationFailedFault;

	public void setSSLOptions( @WebParam(name = "enabled") Boolean enabled, @WebParam(name = "port") Integer port, @WebParam(name = "maxConnections") Integer maxConnections, @WebParam(name = "keystorePath") String keystorePath, @WebParam(name = "restartWebService") Boolean restartWebService ) throws AccessControlFault, OperationFailedFault;

	public ServerConnectionOptions getSSLOptions() throws AccessControlFault, OperationFailedFault;

	public String getControlLoginString( @WebParam(name = "arbitraryData") String arbitraryData ) throws AccessControlFault, OperationFailedFault;

	public String exchangePublicKeys( @WebParam(name = "encodedCertificate") String encodedCertificate, @WebParam(name = "dataCenterConsoleAddress") String dataCenterConsoleAddress, @WebParam(name = "portNumber") int portNumber, @WebParam(name = "cdpName") String cdpName, @WebParam(name = "cdpDescription") String cdpDescription, @WebParam(name = "modifyFlag") boolean modifyFlag ) throws AccessControlFault, OperationFailedFault;

	public DccConfigSummary getDccSummary() throws AccessControlFault, OperationFailedFault;

	public void republishToControl() throws AccessControlFault, OperationFailedFault;

	public ServerLicenseInformation returnLicenses( @WebParam(name = "serverLicenseInformation") ServerLicenseInformation serverLicenseInformation, @WebParam(name = "autoReturnLicenses") Boolean autoReturnLicenses ) throws AccessControlFault, OperationFailedFault;

	@Deprecated
	public String activateProduct( @WebParam(name = "serverLicenseInformation") ServerLicenseInformation serverLicenseInformation, @WebParam(name = "manualActivation") Boolean manualActivation ) throws AccessControlFault, OperationFailedFault;

	public String activate( @WebParam(name = "serverLicenseInformation") ServerLicenseInformation serverLicenseInformation ) throws AccessControlFault, OperationFailedFault;

	public void enableALLProductFeatures() throws AccessControlFault, OperationFailedFault;

	Boolean getMaintenanceMode() throws AccessControlFault, OperationFailedFault;

	void setMaintenanceMode( @WebParam(name = "enabled") Boolean enabled ) throws AccessControlFault, OperationFailedFault;

	UUID getServerId() throws AccessControlFault, OperationFailedFault;

	String exchangeSSLKeys( @WebParam(name = "serverId") UUID serverId, @WebParam(name = "sourceAddress") String sourceAddress, @WebParam(name = "sourcePublicKey") String sourcePublicKey, @WebParam(name = "overwriteExisting") boolean overwriteExisting ) throws AccessControlFault, OperationFailedFault;

	void enableCloudBackup( @WebParam(name = "enabled") Boolean enabled ) throws OperationFailedFault, AccessControlFault;

	RemoteReplicationOptions getRemoteReplicationOptions() throws AccessControlFault, OperationFailedFault;

	void setRemoteReplicationOptions( @WebParam(name = "remoteReplicationOptions") RemoteReplicationOptions remoteReplicationOptions ) throws AccessControlFault, OperationFailedFault;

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

	public String resolveHostname( @WebParam(name = "hostname") String hostname ) throws OperationFailedFault;

	public void validateAdminCredentials( @WebParam(name = "hostname") String hostname, @WebParam(name = "username") String username, @WebParam(name = "password") String password ) throws OperationFailedFault;

	public Boolean checkForExistingSoftware( @WebParam(name = "hostname") String hostname ) throws OperationFailedFault;

	public String getProductHeader();

	BackupManagerStorageData getLocalStorageData() throws OperationFailedFault;

	BackupManagerStorageData getCloudStorageData() throws OperationFailedFault;

	UUID syncFromLTA( @WebParam(name = "credentialList") List<UUID> credentialList, @WebParam(name = "notificationEmailAddresses") String notificationEmailAddresses, @WebParam(name = "sbmId") UUID sbmId, @WebParam(name = "volumeID") UUID volumeID ) throws AccessControlFault, OperationFailedFault, UnknownObjectFault;

}
