/*
 * Exposes server configuration as a SOAP web service. It covers licensing, scheduler and server
 * info, disk quotas, HTTP and SSL listener options, task history, registration with a control
 * server, replication-listener settings and storage usage. Most operations begin with
 * checkUserIsSuperUser and then read a properties object from a facade, change the requested
 * fields and write it back with APIUtil.buildActivitySource(). Facade exceptions (IOException,
 * ServerException, LicenseException and others) are turned into OperationFailedFault.
 * exchangePublicKeys shares the static flags registrationInProgress and needsReRegister, and the
 * instance field timer, with the TimerTask it schedules; that task later publishes this server's
 * data to the control server and clears both flags.
 */
package com.dalralin.backup.server.api.configuration;

import com.dalralin.ControlServerUserService;
import com.dalralin.ControlStatsTransmitterWrapper;
import com.dalralin.ReplicationRequestListenerWrapper;
import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.cache.SigarDiskCache;
import com.dalralin.backup.server.cache.SigarDiskCacheEntry;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPMessagingFacade;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.COMServerProperties;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.LicenseException;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.facade.RemoteReplicationProperties;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.ServerInfoSpec;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.TaskSchedulerInfoSpec;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.WebServerProperties;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.facade.CDPServerDataOMFacade;
import com.dalralin.backup.server.om.install.InitDerby;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.CDPServerData;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.LongTermArchivingSyncTask;
import com.dalralin.backup.server.validation.PortValidator;
import com.dalralin.backup.server.validation.ValidationException;
import com.dalralin.util.misc.UIInsulator;

import java.io.File;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.jws.WebService;

import mazz.i18n.LoggerFactory;
import mazz.i18n.annotation.I18NMessage;

import org.springframework.security.core.context.SecurityContextHolder;

/**
 * JAX-WS publishes this class under the service name "Configuration", and its operations and types
 * come from the ConfigurationService interface named as the endpoint interface.
 */
@WebService(endpointInterface = "com.dalralin.backup.server.api.configuration.ConfigurationService",
		serviceName = "Configuration")
public class ConfigurationServiceImpl extends AbstractServiceImpl implements ConfigurationService {

	/**
	 * Two loggers are used: this one takes i18n message keys such as the constants below, while
	 * debug takes plain strings and is used for the step-by-step registration trace.
	 */
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger( ConfigurationServiceImpl.class );
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger( ConfigurationServiceImpl.class );

	@I18NMessage ("CDP server is already registered to a different Data Center Console")
	public final static String CDP_SERVER_IS_ALREADY_REGISTERED_TO_DIFFERENT_DATA_CENTER_CONSOLE = "Messages.API.cdp-server-is-already-registered-to-different-data-center-console";

	@I18NMessage ("Failed to load com server properties")
	public final static String FAILED_TO_LOAD_COM_SERVER_PROPERTIES = "Message:ConfigurationService:failed-to-load-com-server-properties";

	@I18NMessage ("Failed to initialize com server properties")
	public final static String FAILED_TO_INITIALIZE_COM_SERVER_PROPERTIES = "Message:ConfigurationService:failed-to-initialize-com-server-properties";

	@I18NMessage ("Failed to decode inbound certificate")
	public final static String FAILED_TO_DECODE_INBOUND_CERTIFICATE = "Message:ConfigurationService:failed-to-decode-inbound-certificate";

	/**
	 * Set to a new Timer on each successful pass through exchangePublicKeys; its single task
	 * cancels the timer after it runs once.
	 */
	Timer timer = null;
	/**
	 * Static, so it is shared by every instance of this endpoint. It is set to true just after the
	 * control-server properties are saved and back to false by the timer task, and while it is
	 * true exchangePublicKeys throws at once.
	 */
	private static boolean registrationInProgress = false;
	/**
	 * Set to true only when certificate verification returns -1 and the new certificate was
	 * stored; the timer task resets it to false after the publish attempt, whether or not that
	 * succeeded.
	 */
	private static boolean needsReRegister = false;

	@Override
	public ServerLicenseInformation getServerLicenseInformation( ) throws AccessControlFault, OperationFailedFault {
		// The access check comes before the facade is asked for license data.
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		LicenseInfoSpec licenseInfoSpec = LicenseFacade.make().getLicenseInfoSpec( );
		// A null spec ends the call with a fault that carries the raw message key, not a localized
		// text.
		if ( licenseInfoSpec == null )
			throw new OperationFailedFault( "Messages.API.could-not-retrive-server-license-information" );
		return ConfigurationUtil.translateServerLicenseInformationFromLicenseInfoSpecOm( licenseInfoSpec );
	}

	@Override
	public TaskSchedulerStatistics getTaskSchedulerStatistics( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		// Unlike getServerLicenseInformation, there is no null check here; whatever the facade
		// returns goes straight to the translator.
		TaskSchedulerInfoSpec taskSchedulerInfoSpec = CDPServerFacade.make().getTaskSchedulerInfoSpec( );
		return ConfigurationUtil.translateTaskSchedulerInformationFromTaskSchedulerInfoSpecOm( taskSchedulerInfoSpec );
	}

	@Override
	public ServerInformation getServerInformation( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		ServerInfoSpec serverInfoSpec = null;
		// The translated result is built from the facade's current server info spec on each call;
		// nothing is kept in this class.
		serverInfoSpec = CDPServerFacade.make().getServerInfoSpec( );
		return ConfigurationUtil.translateServerInformationFromServerInfoSpecOm( serverInfoSpec );
	}

	@Override
	public void setDiskQuotas( Integer softQuota, Integer hardQuota ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		/*
		 * The quotas are stored as 100 minus the given percentages.
		 */
		if ( softQuota < 0 || hardQuota < 0 )
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.disk-quota-can-not-be-negative" ) );
		// Together with the check above, this requires 0 <= soft <= hard; both values are unboxed
		// here, so a null quota ends in a NullPointerException before any fault is built.
		if ( hardQuota < softQuota )
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.hard-quota-can-not-be-less-than-soft-quota" ) );
		ServerProperties serverProps;
		try {
			// The properties are read fresh, changed in memory and written back whole, so other
			// fields keep what the facade returned.
			serverProps = CDPServerFacade.make().getServerProperties( );
		} catch ( IOException ex ) {
			throw new OperationFailedFault( "Messages.API.error-accessing-disk-quota-property", ex );
		}
		// Worked example: soft 80 and hard 90 pass the checks and are stored as 20 and 10.
		serverProps.setSoftQuota( 100 - softQuota );
		serverProps.setHardQuota( 100 - hardQuota );
		try {
			// If this write fails, the IOException becomes a fault and the stored quotas stay as
			// they were.
			CDPServerFacade.make().setServerProperties(APIUtil.buildActivitySource(),  serverProps );
		} catch ( IOException ex ) {
			throw new OperationFailedFault( "Messages.API.error-changing-disk-quota-property", ex );
		}
	}

	@Override
	public ServerDiskQuota getDiskQuotas( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		ServerProperties serverProps;
		try {
			serverProps = CDPServerFacade.make().getServerProperties( );
		} catch ( IOException ex ) {
			throw new OperationFailedFault( "Messages.API.error-accessing-disk-quota-property", ex );
		}
		// The translator gets the stored 100-minus values; any turning back into percentages is
		// left to ConfigurationUtil.
		return ConfigurationUtil.translateServerDiskQuotaFromServerPropertiesOm( serverProps );
	}

	@Override
	public void setHTTPOptions( Boolean enabled,
	                            Integer port,
	                            Integer maxConnections,
	                            Boolean restartWebService ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		// Each non-null argument replaces one field, and a null argument keeps the stored value;
		// all checks run before the single write at the end, so a rejected value leaves nothing
		// saved.
		WebServerProperties webServerProperties = null;
		try {
			webServerProperties = ServerFacade.getWebServerProperties( );
		} catch ( IOException e ) {
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.error-accessing-web-server-property" ), e );
		}
		if ( port != null ) {
			try {
				// validatePort throws ValidationException for a port it rejects, and its localized
				// message becomes the fault text.
				PortValidator.validatePort( port );
				webServerProperties.setHttpPort( port );
			} catch ( ValidationException e ) {
				throw new OperationFailedFault( e.getLocalizedMessage( ) );
			}
		}
		if ( maxConnections != null ) {
			// At least one connection is required; 0 and negative values are refused.
			if ( maxConnections <= 0 )
				throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.max-connection-can-not-be-less-than-one" ) );
			webServerProperties.setHttpMaxConnections( maxConnections );
		}
		if ( enabled != null )
			webServerProperties.setHttpEnabled( enabled );
		// For HTTP a missing restart flag means the web service is not restarted, while
		// setSSLOptions defaults the same flag to true.
		if ( restartWebService == null )
			restartWebService = false;
		try {
			// The facade call is given the whole edited properties object together with the
			// restart choice.
			ServerFacade.changeWebServerProperties( webServerProperties, restartWebService );
		} catch ( IOException e ) {
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.error-accessing-web-server-property" ), e );
		}
	}

	@Override
	public ServerConnectionOptions getHTTPOptions( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		WebServerProperties webServerProperties = null;
		try {
			// Reads the same WebServerProperties as the SSL getter; only the translator decides
			// which fields are returned.
			webServerProperties = ServerFacade.getWebServerProperties( );
		} catch ( IOException e ) {
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.error-accessing-web-server-property" ), e );
		}
		return ConfigurationUtil.translateHTTPServerConnectionOptionsFromWebServerPropertiesOm( webServerProperties );
	}

	@Override
	public void setSSLOptions( Boolean enabled,
	                           Integer port,
	                           Integer maxConnections,
	                           String keystorePath,
	                           Boolean restartWebService ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		// Follows the same pattern as setHTTPOptions, but edits the SSL fields and adds the
		// keystore path.
		WebServerProperties webServerProperties = null;
		try {
			webServerProperties = ServerFacade.getWebServerProperties( );
		} catch ( IOException e ) {
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.error-accessing-ssl-server-property" ), e );
		}
		try {
			if ( port != null ) {
				// The port is validated before it is written to the in-memory object, so an
				// invalid port never reaches the save.
				PortValidator.validatePort( port );
				webServerProperties.setSslPort( port );
			}
		} catch ( ValidationException e ) {
			throw new OperationFailedFault( e.getLocalizedMessage( ) );
		}
		if ( maxConnections != null ) {
			if ( maxConnections <= 0 )
				throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.max-connection-can-not-be-less-than-one" ) );
			webServerProperties.setSslMaxConnections( maxConnections );
		}
		if ( enabled != null )
			webServerProperties.setSslEnabled( enabled );
		// A null or empty keystorePath keeps the stored path.
		if ( keystorePath != null && !keystorePath.isEmpty( ) ) {
			try {
				File tmpFile = new File( keystorePath );
				// getCanonicalPath resolves a relative path against the process working directory
				// and removes "." and ".." parts, so the stored value is absolute.
				webServerProperties.setSslKeystorePath( tmpFile.getCanonicalPath( ) );
			} catch ( IOException e ) {
				throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.error-accessing-ssl-key-store-path" ), e );
			}
		}
		// When the caller gives no restart flag, the SSL change restarts the web service by
		// default.
		if ( restartWebService == null )
			restartWebService = true;
		try {
			ServerFacade.changeWebServerProperties( webServerProperties, restartWebService );
		} catch ( IOException e ) {
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.error-accessing-ssl-server-property" ), e );
		}
	}

	@Override
	public ServerConnectionOptions getSSLOptions( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		WebServerProperties webServerProperties = null;
		try {
			webServerProperties = ServerFacade.getWebServerProperties( );
		} catch ( IOException e ) {
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.error-accessing-ssl-server-property" ), e );
		}
		// Shares the loading code with getHTTPOptions and differs only in the translator used.
		return ConfigurationUtil.translateSSLServerConnectionOptionsFromWebServerPropertiesOm( webServerProperties );
	}

	@Override
	public void setTaskHistoryLimit( Integer days ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		// The limit must be at least one day; days is unboxed here, so null ends in a
		// NullPointerException.
		if ( days < 1 )
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.task-limit-day-can-not-be-less-than-one" ) );
		ServerProperties serverProps;
		try {
			serverProps = CDPServerFacade.make().getServerProperties( );
		} catch ( IOException ex ) {
			throw new OperationFailedFault( "Messages.API.error-accessing-task-limit-property", ex );
		}
		// Only the history limit is changed; all other server properties are written back as read.
		serverProps.setTaskHistoryLimit( days );
		try {
			CDPServerFacade.make().setServerProperties(APIUtil.buildActivitySource(),  serverProps );
		} catch ( IOException ex ) {
			throw new OperationFailedFault( "Messages.API.error-changing-task-limit-property", ex );
		}
	}

	@Override
	public Integer getTaskHistoryLimit( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		ServerProperties serverProps;
		try {
			serverProps = CDPServerFacade.make().getServerProperties( );
		} catch ( IOException ex ) {
			throw new OperationFailedFault( "Messages.API.error-accessing-task-limit-property", ex );
		}
		// Returns the stored value as it is, with no default applied here.
		return serverProps.getTaskHistoryLimit( );
	}

	@Override
	public String getControlLoginString( String arbitraryData ) throws AccessControlFault, OperationFailedFault {
		// The random UUID serves as a one-time login token; it is stored with the user under its
		// string form and that same string is returned.
		UUID loginString = UUID.randomUUID( );
		Object principal = SecurityContextHolder.getContext( ).getAuthentication( ).getPrincipal( );
		User user = null;
		// The principal is either a User object or something whose toString gives a username that
		// is looked up; with a null principal the token is registered with a null user.
		if ( principal instanceof User )
			user = (User) principal;
		else if ( principal != null )
			user = UserFacade.make().getUserByUsername( principal.toString( ) );
		// ControlServerUserService keeps the token-to-user mapping for later logins.
		ControlServerUserService.getInstance( ).addUserLoginToken( loginString.toString( ), user );
		return loginString.toString( );
	}

// controlAddress is the address of the control server.
// portNumber is the port number of the control server.
	@Override
	public String exchangePublicKeys( String encodedCertificate,
	                                  String controlAddress,
	                                  int portNumber,
	                                  String cdpName,
	                                  String cdpDescription,
	                                  boolean modifyFlag ) throws AccessControlFault, OperationFailedFault {
		// The full encoded certificate from the caller is written to the debug log.
		debug.debug( "ConfigurationService:exchangePublicKeys called with: " + encodedCertificate );
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		// Only one registration may run at a time; the flag stays set until the scheduled publish
		// task has run, about five seconds after a successful call.
		if ( registrationInProgress ) {
			debug.debug( "exchangePublicKeys: registration already in progress - aborting call" );
			throw new OperationFailedFault( "Messages.API.error-registration-already-in-progress" );
		}
		COMServerProperties comServerProperties = null;
		debug.debug( "ConfigurationService:exchangePublicKeys: loading COM server properties" );
		try {
			// Any exception while loading is only logged, and the null check below turns it into a
			// fault.
			comServerProperties = CDPServerFacade.getCOMServerProperties( );
		} catch ( Exception e ) {
			logger.error( e, FAILED_TO_LOAD_COM_SERVER_PROPERTIES );
		}
		debug.debug( "ConfigurationService:exchangePublicKeys: comServerProperties loaded" );
		if ( comServerProperties == null ) {
			logger.error( FAILED_TO_INITIALIZE_COM_SERVER_PROPERTIES );
			throw new OperationFailedFault( "Messages.API.error-storing-client-certificate" );
		} // end if
		// This one keystore serves as the trust store for the "control" alias and as the source of
		// this server's own "cdp" certificate.
		String keyStorePath = comServerProperties.getSslKeystorePath( );
		debug.debug( "ConfigurationService:exchangePublicKeys: comServerProperties sslKeyStorePath = " + keyStorePath );
		X509Certificate aCert = null;
		UIInsulator anInsulator = UIInsulator.getInstance( );
		try {
			// A decoding exception stops the call; a null result is only logged, and the null
			// certificate is still passed on to verification.
			aCert = anInsulator.decodeX509Certificate( encodedCertificate );
		} catch ( Exception e ) {
			throw new OperationFailedFault( "Messages.API.error-decoding-client-certificate", e );
		}
		debug.debug( "ConfigurationService:exchangePublicKeys: controlServer Cert decoded " );
		if ( aCert == null )
			logger.error( FAILED_TO_DECODE_INBOUND_CERTIFICATE );
		else {
			debug.debug( "ConfigurationService:exchangePublicKeys: decoded Inbound certificate: " + aCert.toString( ) );
		} // end if

		// The start value never survives, because verifyTrustedCertificate either returns a value
		// or throws, and the throw becomes a fault.
		int verifyResult = -5;
		debug.debug( "ConfigurationService:exchangePublicKeys: verifying inbound certificate" );
		try {
			// The result picks the branch below: 0 and -1 both store the certificate under
			// "control", only -1 also sets needsReRegister, and any other value stores nothing but
			// goes on.
			verifyResult = anInsulator.verifyTrustedCertificate( aCert, "control", keyStorePath );
		} catch ( Exception e ) {
			throw new OperationFailedFault( "Messages.API.error-verifying-client-certificate", e );
		}
		debug.debug( "ConfigurationService:exchangePublicKeys: verify returned: " + verifyResult );

		// Registration is shown by a CDPServerData row with key "controlUUID" that has a non-null
		// value; the scan stops at the first row with that key.
		List<CDPServerData> alldata = EntityManagerFacade.findAllPOJO( CDPServerData.class );
		CDPServerData foundData = null;
		for ( CDPServerData aData : alldata ) {
			if ( aData.getDataKey( ).equals( "controlUUID" ) ) {
				foundData = aData;
				break;
			} // end if
		} // end for

		// An existing registration is refused unless modifyFlag is true. This check comes after
		// verification but before anything is stored, so a refused call changes neither the
		// keystore nor the properties.
		if ( foundData != null && foundData.getDataValue( ) != null && !modifyFlag ) {
			// uh oh we are already registered.
			debug.debug( "ConfigurationService:exchangePublicKeys: existing Control Server registration found" );
			throw new OperationFailedFault( CDP_SERVER_IS_ALREADY_REGISTERED_TO_DIFFERENT_DATA_CENTER_CONSOLE );
		} // end if

		if ( verifyResult == 0 ) {
			// store the received certificate into the
			// truststore with the alias "control"
			try {
				// The alias "control" is used here, in verification and in the -1 branch, so a new
				// certificate takes the place of the one under that alias.
				anInsulator.storeTrustedCertificate( aCert, "control", keyStorePath );
				debug.debug( "ConfigurationService:exchangePublicKeys: new control trusted certificate stored" );
			} catch ( Exception e ) {
				throw new OperationFailedFault( "Messages.API.error-storing-client-certificate", e );
			} // end catch
		} else if ( verifyResult == -1 ) {
			debug.debug( "ConfigurationService:exchangePublicKeys: different certificate already found, modify is true setting re-register flag" );
			// store new certificate and set needsReRegister
			try {
				// The -1 branch stores exactly as the 0 branch does and differs only by also
				// setting needsReRegister.
				anInsulator.storeTrustedCertificate( aCert, "control", keyStorePath );
				needsReRegister = true;

			} catch ( Exception e ) {
				throw new OperationFailedFault( "Messages.API.error-storing-client-certificate", e );
			} // end catch
		} // end if

		// This server's own certificate (alias "cdp") is encoded for the reply so the control
		// server can trust it in turn.
		String cdpEncodedCert = null;
		try {
			// get my encoded certificate
			cdpEncodedCert = anInsulator.getServerEncodedCertificate( "cdp", keyStorePath );
			debug.debug( "ConfigurationService:exchangePublicKeys: encoded outbound certificate" );
		} catch ( Exception e ) {
			throw new OperationFailedFault( "Messages.API.error-loading-server-certificate", e );
		} // end catch
		debug.debug( "ConfigurationService:exchangePublicKeys: encoded outbound certificate" );
		try {
			// Save the data center console URL for future connections.
			debug.debug( "ConfigurationService:exchangePublicKeys: retrieving server properties" );
			// The control-server address, name and description are saved in the server properties
			// so later connections can use them.
			ServerProperties props = CDPServerFacade.make().getServerProperties( );
			// The URL is built from the https scheme, the given address, a colon and the port, for
			// example address "host1" and port 9443 give https scheme, host1, colon and 9443.
			String controlURL = "https://" + controlAddress + ":" + Integer.toString( portNumber );
			debug.debug( "ConfigurationService:exchangePublicKeys: controlURL = " + controlURL );
			debug.debug( "ConfigurationService:exchangePublicKeys: cdpName = " + cdpName );
			debug.debug( "ConfigurationService:exchangePublicKeys: cdpDescription = " + cdpDescription );

			// do not allow control stats transmitter to
			// run during registration
			while ( ControlStatsTransmitterWrapper.getInstance( ).isStarted( ) ) {
				// Shutdown the control stats transmission endpoint
				ControlStatsTransmitterWrapper.getInstance( ).shutdown( );
			}

			props.setDataCenterConsoleAPIURL( controlURL );
			props.setCDPServerName( cdpName );
			props.setCDPDescription( cdpDescription );
			// The new URL, name and description are saved before the publish is scheduled, so they
			// stay saved even if the later publish fails.
			CDPServerFacade.make().setServerProperties(APIUtil.buildActivitySource(),  props );
			debug.debug( "ConfigurationService:exchangePublicKeys: saved control server url" );
			// Reinitialize the insulator with the CDP keystore
			anInsulator.initParams( CDPServerFacade.getCOMServerProperties( ).getSslKeystorePath( ), "cdp" );
			// The flag is set only after everything above succeeded; an exception before this
			// point leaves it false, so another registration can be tried.
			registrationInProgress = true;
			// The delay is in milliseconds, so the publish runs on the Timer's own thread about 5
			// s later, normally after this method has returned its reply.
			int delay = 5000;
			timer = new Timer( );
			timer.schedule( new TimerTask( ) {
				@Override
				public void run( ) {
					debug.debug( "ConfigurationService: publishCDP Info timer fired" );
					try {
						debug.debug( "ConfigurationService:exchangePublicKeys: publishing CDP objects to Control" );
						// Publishes this server's data to the control server, the same call that
						// republishToControl makes.
						CDPMessagingFacade.make().publishCDPInfoToControl( true );
						debug.debug( "ConfigurationService:exchangePublicKeys: published CDP Info to control completed" );
						// Reached only when publishing did not throw; after a failure the stats
						// transmitter stays shut down.
						ControlStatsTransmitterWrapper.getInstance( ).start( );
					} catch ( Exception e ) {
						debug.error( "ConfigurationService:exchangePublicKeys: publishing CDP Info to control failed", e );
					}
					// Both flags are reset whether publishing worked or not, so a failed publish
					// does not block a later registration.
					registrationInProgress = false;
					needsReRegister = false;
					timer.cancel( );
				}
			}, delay );
		} catch ( Exception e ) {
			// The stack trace is printed only when debug logging is enabled; the fault is thrown
			// either way.
			if ( debug.isDebugEnabled( ) )
				e.printStackTrace( );
			throw new OperationFailedFault( "Messages.API.error-setting-data-center-console-url", e );
		} // end catch

		// The reply is this server's UUID in braces followed straight by the encoded certificate,
		// so a reader splits it at the first "}".
		String cdpUUIDString = InitDerby.cdpUUID.toString( );
		debug.debug( "cdpUUID = " + cdpUUIDString );
		return "{" + cdpUUIDString + "}" + cdpEncodedCert;
	}

	@Override
	public void republishToControl( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-republish-objects" );
		try {
			// Publishes the same data as the timer task in exchangePublicKeys, but at once and on
			// the calling thread, without touching the stats transmitter or the registration
			// flags.
			CDPMessagingFacade.make().publishCDPInfoToControl( true );
		} catch ( Exception ex ) {
			throw new OperationFailedFault( "Messages.API.error-republishing-objects", ex );
		}
	}

	@Override
	public ServerLicenseInformation returnLicenses( ServerLicenseInformation serverLicenseInformation,
	                                                Boolean autoReturnLicenses ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		// The argument must not be null, even in auto mode, where its counts are not read.
		if ( serverLicenseInformation == null )
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.server-license-information-cannot-be-null" ) );
		Map<LicenseFacade.LicenseComponentsType, Integer> returnComponentMap = new HashMap<>( );
		// autoReturnLicenses is unboxed in the test below, so a null flag ends in a
		// NullPointerException.
		LicenseInfoSpec licenseInfoSpec = LicenseFacade.make().getLicenseInfoSpec( );
		if ( autoReturnLicenses ) {
			// Auto mode returns every unused license. For example, 10 licensed agents with 7 in
			// use give 3 agents returned, and the database add-on is worked out the same way from
			// the MySQL backup counts.
			returnComponentMap.put( LicenseFacade.LicenseComponentsType.AGENT, licenseInfoSpec.getLicenseAgentCount( ) - licenseInfoSpec.getCurrentAgentCount( ) );
			returnComponentMap.put( LicenseFacade.LicenseComponentsType.DATABASE_ADDON, licenseInfoSpec.getLicenseMySqlBackupCount( ) - licenseInfoSpec.getCurrentMySqlCount( ) );
		} else {
			// In manual mode at least one count must be given.
			if ( serverLicenseInformation.getLicenseAgentCount( ) == null && serverLicenseInformation.getLicenseDatabaseBackupCount( ) == null )
				throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.no-component-found-for-returning" ) );
			if ( serverLicenseInformation.getLicenseAgentCount( ) != null ) {
				// Here the given count is the number to keep, and the difference is returned. For
				// example, 10 licensed agents and a requested count of 6 give 4 returned.
				returnComponentMap.put( LicenseFacade.LicenseComponentsType.AGENT, licenseInfoSpec.getLicenseAgentCount( ) - serverLicenseInformation.getLicenseAgentCount( ) );
			} else {
				// A component with no count given is put in the map with 0, so the facade always
				// receives both keys.
				returnComponentMap.put( LicenseFacade.LicenseComponentsType.AGENT, 0 );
			}
			if ( serverLicenseInformation.getLicenseDatabaseBackupCount( ) != null ) {
				returnComponentMap.put( LicenseFacade.LicenseComponentsType.DATABASE_ADDON, licenseInfoSpec.getLicenseMySqlBackupCount( ) - serverLicenseInformation.getLicenseDatabaseBackupCount( ) );
			} else {
				returnComponentMap.put( LicenseFacade.LicenseComponentsType.DATABASE_ADDON, 0 );
			}
		}
		try {
			LicenseFacade.make().returnLicense( returnComponentMap );
		} catch ( LicenseException ex ) {
			// The LicenseException's message key and arguments are passed on into the fault.
			throw APIUtil.getOperationFailedFault( ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
		// The refreshed license state is returned; this repeats the super-user check, which passes
		// because the caller has not changed.
		return getServerLicenseInformation( );
	}

	@Override
	public String activateProduct( ServerLicenseInformation serverLicenseInformation,
	                               Boolean manualActivation ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		if ( serverLicenseInformation == null )
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.server-license-information-cannot-be-null" ) );
		// The key and the server description must both be present and not empty, in either mode.
		if ( serverLicenseInformation.getLicenseKey( ) == null || serverLicenseInformation.getLicenseKey( ).isEmpty( ) )
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.license-key-is-null-or-empty" ) );
		if ( serverLicenseInformation.getServerDescription( ) == null || serverLicenseInformation.getServerDescription( ).isEmpty( ) )
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.server-name-is-null-or-empty" ) );
		try {
			// Manual activation only returns an encoded activation string built from key and
			// description, and activates nothing here; manualActivation is unboxed, so null throws
			// NullPointerException.
			if ( manualActivation )
				return LicenseFacade.make().getEncodedActivationString( serverLicenseInformation.getLicenseKey( ), serverLicenseInformation.getServerDescription( ) );
			// Online activation is recorded with an activity source, and on success the method
			// returns an empty string.
			LicenseFacade.make().activateProduct( APIUtil.buildActivitySource( ), serverLicenseInformation.getLicenseKey( ), serverLicenseInformation.getServerDescription( ) );
		} catch ( LicenseException ex ) {
			// The exception's message and cause are passed as arguments for the localized fault
			// text.
			throw new OperationFailedFault( APIUtil.getLocalizedMessage( "Messages.API.failed-to-activate-the-product", ex.getMessage( ), ex.getCause( ) ) );
		}
		return "";
	}

	@Override
	public DccConfigSummary getDccSummary( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		// What the data center console keeps on this server: its id, the groups and users it owns
		// and the last of its transactions applied here.
		DccConfigSummary summary = new DccConfigSummary( );
		// The console id and the last transaction id come from CDPServerDataOMFacade; the counts
		// are only groups owned by Owner.CONTROL_SERVER and the facade's control-user count.
		summary.setConsoleID( CDPServerDataOMFacade.getInstance( ).getRegisteredDCCUUIDString( ) );
		summary.setGroupCount( GroupFacade.make( ).getGroupsByOwner( Owner.CONTROL_SERVER ).size( ) );
		summary.setUserCount( UserFacade.make( ).getControlUserCount( ).intValue( ) );
		summary.setLastDCCTransactionID( CDPServerDataOMFacade.getInstance( ).getLastDCCTransactionID( ) );
		return summary;
	}

	@Override
	public String activate( ServerLicenseInformation serverLicenseInformation ) throws AccessControlFault, OperationFailedFault {
		// Always online activation; manual activation is only possible through activateProduct.
		return activateProduct( serverLicenseInformation, false );
	}

	@Override
	public void enableALLProductFeatures( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		// The preset is switched to CUSTOM before the features are edited, and the features are
		// then saved as one set.
		CDPProductFeatures productFeatures = CDPServerFacade.make( ).getCDPProductFeatures( );
		productFeatures.setPreset( CDPProductFeatures.CDPProductPreset.CUSTOM );
		// Every value of the CDPProductFeature enum is turned on, so features added to the enum
		// later are covered too.
		for ( CDPProductFeatures.CDPProductFeature productFeature : CDPProductFeatures.CDPProductFeature.values( ) ) {
			productFeatures.setFeatureEnabled( productFeature, true );
		}
		try {
			// ServerException keeps its message key and variable arguments in the fault.
			CDPServerFacade.make( ).setCDPProductFeatures( APIUtil.buildActivitySource( ), productFeatures );
		} catch ( ServerException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
	}

	@Override
	public Boolean getMaintenanceMode( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		// Returns the facade's value as it is.
		return CDPServerFacade.make( ).getMaintenanceMode( );
	}

	@Override
	public void setMaintenanceMode( Boolean enabled ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		try {
			// Both ServerException and CloudEventException are mapped to a fault in the same way,
			// keeping the key and arguments.
			CDPServerFacade.make( ).setMaintenanceMode( APIUtil.buildActivitySource( ), enabled );
		} catch ( ServerException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		} catch ( CloudEventException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
	}

	@Override
	public UUID getServerId( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		// The facade gives the server's UUID already converted to java.util.UUID.
		return CDPServerFacade.make( ).getCDPServerUUIDTranslated( );
	}

	@Override
	public String exchangeSSLKeys( UUID serverId, String sourceAddress, String sourcePublicKey, boolean overwriteExisting ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		// The calling server's certificate is trusted for replication, and this server's own
		// certificate is returned to it.
		try {
			// The API UUID is translated to the server's own UUID type before the facade call, and
			// the facade's string is returned unchanged.
			return CDPServerFacade.make( ).exchangeSSLKeys( APIUtil.translateUUID( serverId ), sourceAddress, sourcePublicKey, overwriteExisting );
		} catch ( ServerException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
	}

	@Override
	public void enableCloudBackup( Boolean enabled ) throws OperationFailedFault, AccessControlFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		try {
			// The Boolean is passed to the facade as it is; no activity source is recorded for
			// this change.
			CDPServerFacade.make( ).setCloudBackupEnabled( enabled );
		} catch ( ServerException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
	}

	@Override
	public RemoteReplicationOptions getRemoteReplicationOptions( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		// Each option is copied field by field from the stored properties.
		RemoteReplicationProperties properties = getRemoteReplicationProperties( );
		RemoteReplicationOptions options = new RemoteReplicationOptions( );
		options.setListenerEnabled( properties.getRemoteReplicationListenerEnabled( ) );
		options.setListenerHost( properties.getRemoteReplicationListenerHost( ) );
		options.setListenerPort( properties.getRemoteReplicationListenerPort( ) );
		options.setDefaultReplicationPath( properties.getDefaultRemoteReplicationPath( ) );
		options.setExternalHostAddress( properties.getRemoteReplicationExternalHostAddress( ) );
		return options;
	}

	@Override
	public void setRemoteReplicationOptions( RemoteReplicationOptions remoteReplicationOptions ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		// A null argument returns quietly, with no save and no listener change.
		if ( remoteReplicationOptions == null )
			return;
		// Read twice: newProps is edited and saved, while oldProps serves as the baseline for the
		// change tests and for the rollback below.
		RemoteReplicationProperties oldProps = getRemoteReplicationProperties( );
		RemoteReplicationProperties newProps = getRemoteReplicationProperties( );
		if ( remoteReplicationOptions.getListenerEnabled( ) != null )
			newProps.setRemoteReplicationListenerEnabled( remoteReplicationOptions.getListenerEnabled( ) );
		if ( remoteReplicationOptions.getListenerHost( ) != null )
			newProps.setRemoteReplicationListenerHost( remoteReplicationOptions.getListenerHost( ) );
		// The port is validated before anything is saved, so an invalid port leaves both the
		// stored settings and the listener untouched.
		if ( remoteReplicationOptions.getListenerPort( ) != null ) {
			try {
				PortValidator.validatePort( remoteReplicationOptions.getListenerPort( ) );
			} catch ( ValidationException e ) {
				throw new OperationFailedFault( e.getLocalizedMessage( ) );
			}
			newProps.setRemoteReplicationListenerPort( remoteReplicationOptions.getListenerPort( ) );
		}
		if ( remoteReplicationOptions.getDefaultReplicationPath( ) != null )
			newProps.setDefaultRemoteReplicationPath( remoteReplicationOptions.getDefaultReplicationPath( ) );
		if ( remoteReplicationOptions.getExternalHostAddress( ) != null )
			newProps.setRemoteReplicationExternalHostAddress( remoteReplicationOptions.getExternalHostAddress( ) );
		// The new settings are saved before the listener is touched; a failed restart below saves
		// oldProps again.
		saveRemoteReplicationProperties( newProps );

		// The listener takes changes of its settings as the server options window hands them on:
		// a disabled listener is stopped, one whose host, port or state changed is restarted, and a
		// restart that fails puts the old settings back.
		boolean enabledChanged = !oldProps.getRemoteReplicationListenerEnabled( ).equals( newProps.getRemoteReplicationListenerEnabled( ) );
		boolean hostChanged = !oldProps.getRemoteReplicationListenerHost( ).equals( newProps.getRemoteReplicationListenerHost( ) );
		boolean portChanged = !oldProps.getRemoteReplicationListenerPort( ).equals( newProps.getRemoteReplicationListenerPort( ) );
		// When only the replication path or the external address changed, the save is enough and
		// the listener is not touched.
		if ( !enabledChanged && !hostChanged && !portChanged )
			return;
		// Only the settings that changed are handed to the listener before it is stopped or
		// restarted.
		ReplicationRequestListenerWrapper listener = ReplicationRequestListenerWrapper.getInstance( );
		if ( enabledChanged )
			listener.setEnabled( newProps.getRemoteReplicationListenerEnabled( ) );
		if ( hostChanged )
			listener.setListenOnHost( newProps.getRemoteReplicationListenerHost( ) );
		if ( portChanged )
			listener.setListenOnPort( newProps.getRemoteReplicationListenerPort( ) );
		// A listener that is now disabled is shut down and not restarted; a shutdown failure
		// becomes a fault, but the saved settings are not rolled back.
		if ( !newProps.getRemoteReplicationListenerEnabled( ) ) {
			try {
				listener.shutdown( );
			} catch ( ShutdownException ex ) {
				throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
			}
			return;
		}
		try {
			// restart covers both cases: switching the listener on and changing host or port while
			// it is on.
			listener.restart( );
		} catch ( StartupException ex ) {
			// The old values are saved again and handed back to the listener before the fault, so
			// the stored settings and the listener's settings agree again.
			saveRemoteReplicationProperties( oldProps );
			listener.setEnabled( oldProps.getRemoteReplicationListenerEnabled( ) );
			listener.setListenOnHost( oldProps.getRemoteReplicationListenerHost( ) );
			listener.setListenOnPort( oldProps.getRemoteReplicationListenerPort( ) );
			throw APIUtil.getOperationFailedFault( ex, "Messages.the-replication-listener-host-and-port-settings-were-invalid-resetting-to-original-configuration" );
		}
	}

	protected RemoteReplicationProperties getRemoteReplicationProperties( ) throws OperationFailedFault {
		try {
			// Shared by the getter and setter above; an IOException becomes a fault with the
			// server-options message key.
			return CDPServerFacade.make( ).getRemoteReplicationProperties( );
		} catch ( IOException ex ) {
			throw APIUtil.getOperationFailedFault( ex, "Messages.UI.could-not-save-changes-to-server-options" );
		}
	}

	protected void saveRemoteReplicationProperties( RemoteReplicationProperties properties ) throws OperationFailedFault {
		try {
			// The save is recorded with an activity source, as the other property writes in this
			// class are.
			CDPServerFacade.make( ).setRemoteReplicationProperties( APIUtil.buildActivitySource( ), properties );
		} catch ( IOException ex ) {
			throw APIUtil.getOperationFailedFault( ex, "Messages.UI.could-not-save-changes-to-server-options" );
		}
	}

	@Override
	public Boolean getAllowNonSuperUserConcurrentRestores( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		// The getters and setters below all use readServerProperties and saveServerProperties, so
		// they share the same fault messages.
		return readServerProperties( ).getAllowNonSuperUserConcurrentRestores( );
	}

	@Override
	public void setAllowNonSuperUserConcurrentRestores( Boolean value ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		ServerProperties serverProps = readServerProperties( );
		// A null value is stored as given; no default is applied here.
		serverProps.setAllowNonSuperUserConcurrentRestores( value );
		saveServerProperties( serverProps );
	}

	@Override
	public Boolean getAllowEnhancedLogging( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		return readServerProperties( ).getAllowEnhancedLogging( );
	}

	@Override
	public void setAllowEnhancedLogging( Boolean value ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		ServerProperties serverProps = readServerProperties( );
		// Only this one flag changes; the rest of the properties are written back as read.
		serverProps.setAllowEnhancedLogging( value );
		saveServerProperties( serverProps );
	}

	@Override
	public Integer getEnhancedLogTimeIntervalInSec( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		return readServerProperties( ).getEnhancedLogTimeIntervalInSec( );
	}

	@Override
	public void setEnhancedLogTimeIntervalInSec( Integer value ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		ServerProperties serverProps = readServerProperties( );
		// The interval is not checked here; whatever Integer is given, null included, is stored.
		serverProps.setEnhancedLogTimeIntervalInSec( value );
		saveServerProperties( serverProps );
	}

	@Override
	public Boolean getAllowControlPanelUserConcurrentRestores( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		return readServerProperties( ).getAllowControlPanelUserConcurrentRestores( );
	}

	@Override
	public void setAllowControlPanelUserConcurrentRestores( Boolean value ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		ServerProperties serverProps = readServerProperties( );
		// Follows the same read-change-save steps as the other flag setters.
		serverProps.setAllowControlPanelUserConcurrentRestores( value );
		saveServerProperties( serverProps );
	}

	protected ServerProperties readServerProperties( ) throws OperationFailedFault {
		try {
			// Used by every flag getter and setter, so each of them reads the properties fresh
			// from the facade.
			return CDPServerFacade.make( ).getServerProperties( );
		} catch ( IOException ex ) {
			throw APIUtil.getOperationFailedFault( ex, "Messages.UI.could-not-save-changes-to-server-options" );
		}
	}

	protected void saveServerProperties( ServerProperties serverProps ) throws OperationFailedFault {
		try {
			// Writes the whole properties object back with an activity source for the current
			// call.
			CDPServerFacade.make( ).setServerProperties( APIUtil.buildActivitySource( ), serverProps );
		} catch ( IOException ex ) {
			throw APIUtil.getOperationFailedFault( ex, "Messages.UI.could-not-save-changes-to-server-options" );
		}
	}

	@Override
	public String getPolicyType( ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-access-configuration-properties" );
		try {
			CDPServerFacade.PolicyType policyType = CDPServerFacade.make( ).getPolicyType( );
			// A null policy type gives null; otherwise the enum's toString is returned.
			return policyType == null ? null : policyType.toString( );
		} catch ( ServerException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
	}

	@Override
	public void setPolicyType( String policyType ) throws AccessControlFault, OperationFailedFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		try {
			// The string is passed as is; its parsing and checking are left to the facade, and
			// ServerException becomes a fault.
			CDPServerFacade.make( ).savePolicyType( policyType );
		} catch ( ServerException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
	}

	@Override
	public String resolveHostname( String hostname ) throws OperationFailedFault {
		try {
			return CDPServerFacade.make( ).resolveHostname( hostname );
		} catch ( ServerException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
	}

	@Override
	public void validateAdminCredentials( String hostname, String username, String password ) throws OperationFailedFault {
		try {
			// Completes normally when the facade accepts the credentials; otherwise its
			// ServerException becomes a fault.
			CDPServerFacade.make( ).validateAdminCredentials( hostname, username, password );
		} catch ( ServerException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
	}

	@Override
	public Boolean checkForExistingSoftware( String hostname ) throws OperationFailedFault {
		try {
			// The facade's Boolean is returned unchanged.
			return CDPServerFacade.make( ).checkForExistingSoftware( hostname );
		} catch ( ServerException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
	}

	@Override
	public String getProductHeader( ) {
		// Needs no access check and throws no checked exception; the facade's string is returned
		// as it is.
		return CDPServerFacade.make( ).getProductHeaderString( );
	}

	/**
	 * The disk space the logged in user's machines take on this server (all machines for a super
	 * user), and the free space of the disks the server watches.
	 */
	@Override
	public BackupManagerStorageData getLocalStorageData( ) throws OperationFailedFault {
		BackupManagerStorageData data = new BackupManagerStorageData( );
		try {
			// The per-machine usage comes from AgentFacade for the current user, and each map
			// entry becomes one machine row.
			data.setMachines( translateStorageStats( AgentFacade.make( ).getLocalStorageStatsForOwner( APIUtil.getCurrentUser( ) ) ) );
		} catch ( AgentException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
		// Free space is the sum of getFreeBytes over every SigarDiskCache entry; for example,
		// disks with 40 and 60 bytes free give 100, and an empty cache gives 0.
		long freeSpace = 0L;
		for ( SigarDiskCacheEntry cacheEntry : SigarDiskCache.getInstance( ).getCacheEntries( ) ) {
			freeSpace += cacheEntry.getFreeBytes( );
		}
		data.setFreeSpace( freeSpace );
		return data;
	}

	/**
	 * The space the logged in user's machines take in the cloud. The cloud's free space is not
	 * known here and stays null.
	 */
	@Override
	public BackupManagerStorageData getCloudStorageData( ) throws OperationFailedFault {
		BackupManagerStorageData data = new BackupManagerStorageData( );
		try {
			// Same steps as the local variant, but the stats come from the cloud storage query.
			data.setMachines( translateStorageStats( AgentFacade.make( ).getCloudStorageStatsForOwner( APIUtil.getCurrentUser( ) ) ) );
		} catch ( AgentException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
		data.setFreeSpace( null );
		return data;
	}

	protected static List<BackupManagerStorageData.MachineStorageData> translateStorageStats( Map<Agent, Long> stats ) {
		// One row per map entry, holding the agent's id as a string, its description and the byte
		// count; the order follows the map's iteration order.
		List<BackupManagerStorageData.MachineStorageData> machines = new ArrayList<BackupManagerStorageData.MachineStorageData>( );
		for ( Map.Entry<Agent, Long> entry : stats.entrySet( ) ) {
			machines.add( new BackupManagerStorageData.MachineStorageData( entry.getKey( ).getId( ).toString( ), entry.getKey( ).getDescription( ), entry.getValue( ) ) );
		}
		return machines;
	}

	/**
	 * Starts a long term archiving sync: the archives under the given credentials are looked
	 * through for the disk safes this server (sbmId) archived, and those are downloaded onto the
	 * volume. Returns the id of the task that does it.
	 */
	@Override
	public UUID syncFromLTA( List<UUID> credentialList, String notificationEmailAddresses, UUID sbmId, UUID volumeID ) throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		checkUserIsSuperUser( "Messages.API.only-super-users-are-allowed-to-change-configuration-properties" );
		// The API UUIDs are translated to the server's UUID type; a null list still stores an
		// empty credential list.
		ArrayList<com.dalralin.backup.server.om.uuid.UUID> credentials = new ArrayList<com.dalralin.backup.server.om.uuid.UUID>( );
		if ( credentialList != null ) {
			for ( UUID credentialID : credentialList ) {
				credentials.add( APIUtil.translateUUID( credentialID ) );
			}
		}
		try {
			// The task instance is enabled and bound to LongTermArchivingSyncTask, which reads the
			// data keys set below.
			DiskSafeTaskInstance instance = new DiskSafeTaskInstance( );
			instance.setEnabled( true );
			instance.setTaskClass( LongTermArchivingSyncTask.class );

			TaskSchedule schedule = new TaskSchedule( );
			// A NOW frequency with the NOW crontab entry makes this a one-off schedule for the
			// launch below.
			schedule.setFrequencyType( FrequencyType.NOW );
			schedule.setCrontabEntry( CrontabEntry.NOW_CRONTAB_ENTRY );
			// The schedule takes its name and description from the instance before anything is
			// persisted.
			schedule.setDescription( instance.getName( ) );
			schedule.setName( instance.getName( ) );
			schedule.setTaskInstance( instance );
			// Both objects are persisted through mergePOJO, and the returned objects are kept for
			// the later calls.
			instance = EntityManagerFacade.mergePOJO( instance );
			schedule = EntityManagerFacade.mergePOJO( schedule );

			// The credential list is always stored; the e-mail addresses, server id and volume id
			// are stored only when given.
			TaskFacade.make( ).setTaskInstanceData( instance, LongTermArchivingSyncTask.CREDENTIAL_LIST_KEY, credentials );
			if ( notificationEmailAddresses != null )
				TaskFacade.make( ).setTaskInstanceData( instance, LongTermArchivingSyncTask.NOTIFICATION_EMAIL_ADDRESSES_KEY, notificationEmailAddresses );
			if ( sbmId != null )
				TaskFacade.make( ).setTaskInstanceData( instance, LongTermArchivingSyncTask.SBM_ID_KEY, APIUtil.translateUUID( sbmId ) );
			if ( volumeID != null )
				TaskFacade.make( ).setTaskInstanceData( instance, LongTermArchivingSyncTask.VOLUME_ID_KEY, APIUtil.translateUUID( volumeID ) );

			// Launches the schedule at once for the current executor; the returned context's id is
			// the task id, or null when no context is returned.
			TaskExecutionContext ctx = TaskFacade.make( ).launchTask( schedule, APIUtil.buildExecutedBy( ) );
			return ctx == null ? null : APIUtil.translateUUID( ctx.getId( ) );
		} catch ( PersistenceException ex ) {
			// Persistence and task errors both keep their message key and arguments in the fault.
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		} catch ( TaskException ex ) {
			throw APIUtil.getOperationFailedFault( ex, ex.getMsgKey( ), (Object[]) ex.getVarArgs( ) );
		}
	}
}
