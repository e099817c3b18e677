package com.dalralin.backup.server.api.configuration;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface ConfigurationService {

	/**
	 * Will get the current statistics of the task scheduler's execution pools.
	 * 
	 * @return taskSchedulerStatistics 
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	TaskSchedulerStatistics getTaskSchedulerStatistics()  throws AccessControlFault, OperationFailedFault;

	/**
	 * Will return the current system environment parameters associated with the
	 * Heap and Memory of the Bare Metal Backup server.</p>
	 * 
	 * @return serverInformation
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	ServerInformation getServerInformation() throws AccessControlFault, OperationFailedFault;

	/**
	 * The two "has exceeded" getters on the returned object return primitive boolean. Those flags
	 * must hold a non-null value before they are read.
	 */
	ServerLicenseInformation getServerLicenseInformation() throws AccessControlFault, OperationFailedFault;

	/**
	 * Applies the two disk quota settings to the server.</p>
	 * 
	 * @param softQuota
	 * @param hardQuota
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	void setDiskQuotas(@WebParam(name = "softQuota") Integer softQuota, @WebParam(name = "hardQuota") Integer hardQuota) throws AccessControlFault, OperationFailedFault;

	/**
	 * Returns the two disk quota settings</p>.
	 * 
	 * @return serverDiskQuota
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	ServerDiskQuota getDiskQuotas() throws AccessControlFault, OperationFailedFault;

	/**
	 * The limit is in days. As an Integer it may also arrive null from a SOAP caller.
	 */
	void setTaskHistoryLimit(@WebParam(name = "days") Integer days) throws AccessControlFault, OperationFailedFault;

	Integer getTaskHistoryLimit() throws AccessControlFault, OperationFailedFault;

	/**
	 * Allows the web server options to be set for HTTP.</p>
	 * 
	 * @param enabled Enables / Disables HTTP
	 * @param port Port number the server will listen on.
	 * @param maxConnections The maximum number of connections before HTTP will block.
	 * @param restartWebService Should the web server be restarted.
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	void setHTTPOptions(@WebParam(name = "enabled") Boolean enabled, @WebParam(name = "port") Integer port, @WebParam(name = "maxConnections") Integer maxConnections, @WebParam(name="restartWebService") Boolean restartWebService ) throws AccessControlFault, OperationFailedFault;

	/**
	 * Returns the web server options for HTTP.</p>
	 * 
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	ServerConnectionOptions getHTTPOptions() throws AccessControlFault, OperationFailedFault;


	/**
	 * Allows the server options to be set for SSL.</p>
	 * 
	 * @param enabled Enables / Disables SSL
	 * @param port Port number the server will listen on.
	 * @param maxConnections The maximum number of connections before SSL will block.
	 * @param keystorePath Path of the keystore used for SSL.
	 * @param restartWebService Should the web server be restarted.
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	void setSSLOptions(@WebParam(name = "enabled") Boolean enabled, @WebParam(name = "port") Integer port, @WebParam(name = "maxConnections") Integer maxConnections, @WebParam(name="keystorePath") String keystorePath, @WebParam(name ="restartWebService") Boolean restartWebService) throws AccessControlFault, OperationFailedFault;

	/**
	 * Returns the web server options for SSL.</p>
	 * 
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	ServerConnectionOptions getSSLOptions() throws AccessControlFault, OperationFailedFault;

	/**
	 * Should return a string that the CDP can respond to the Control Server with.</p>
	 * 
	 * @param arbitraryData Arbitrary data from the Control Server.
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	String getControlLoginString(@WebParam(name="arbitraryData") String arbitraryData) throws AccessControlFault, OperationFailedFault;

	/**
	 * Exchanges public keys with the Control Server.</p>
	 * 
	 * @param encodedCertificate The certificate of the Control Server in an encoded format.
	 * @param dataCenterConsoleAddress The IP / Hostname of the Control server.
	 * @param portNumber The port number the Control server is listening on.
	 * @param cdpName The name of the CDP server.
	 * @param cdpDescription The description of the CDP server.
	 * @param modifyFlag The flag to determine if an existing entry should be refreshed.
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	String exchangePublicKeys(@WebParam(name = "encodedCertificate") String encodedCertificate, @WebParam(name="dataCenterConsoleAddress") String dataCenterConsoleAddress, @WebParam(name="portNumber") int portNumber, @WebParam(name="cdpName") String cdpName,@WebParam(name="cdpDescription") String cdpDescription,@WebParam(name="modifyFlag") boolean modifyFlag) throws AccessControlFault, OperationFailedFault;

	/**
	 * Will force a republishing of all the CDP user data that is
	 * controlled by the Control server.
	 * 
	 * @throws AccessControlFault
	 * @throws OperationFailedFault
	 */
	void republishToControl() throws AccessControlFault, OperationFailedFault;

	/**
	 * Takes a ServerLicenseInformation and returns one. autoReturnLicenses is a Boolean wrapper,
	 * so it can be true, false or null.
	 */
	ServerLicenseInformation returnLicenses(@WebParam(name="serverLicenseInformation") ServerLicenseInformation serverLicenseInformation, @WebParam(name="autoReturnLicenses") Boolean autoReturnLicenses ) throws AccessControlFault, OperationFailedFault;

	/**
	 * Returns a String rather than a license object. manualActivation is also a nullable Boolean.
	 */
	String activateProduct(@WebParam(name="serverLicenseInformation") ServerLicenseInformation serverLicenseInformation, @WebParam(name="manualActivation") Boolean manualActivation) throws AccessControlFault, OperationFailedFault;
}
