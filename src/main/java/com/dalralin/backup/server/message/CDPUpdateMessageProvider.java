/*
 * Builds a snapshot of this server for the Data Center Console and returns it as a serialized
 * CDPProto.CDP message. getMessageForObjectID reads the server, web and API properties, license
 * info, server info, database driver status and product features, copies them into one protobuf
 * builder, and serializes it. The two flags must be set through their setters before the call,
 * because they are copied into every message built afterwards. Only actionid is used, as the
 * transaction ID; objectId and actionType do not affect the output.
 */
package com.dalralin.backup.server.message;

import com.dalralin.backup.server.ServerControl;
import com.dalralin.backup.server.facade.APIServerProperties;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DatabaseFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.LicenseInfoSpec;
import com.dalralin.backup.server.facade.ServerInfoSpec;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.WebServerProperties;
import com.dalralin.backup.server.net.CDPProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.install.InitDerby;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.safe.Rub;

import java.io.IOException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class CDPUpdateMessageProvider extends ObjectMessageProvider {
	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPUpdateMessageProvider.class);
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(CDPUpdateMessageProvider.class);

	/**
	 * Both flags default to false and keep their last set value across calls, so one instance
	 * reports the same flags until they are changed.
	 */
	private boolean republishFlag = false;
	private boolean registrationFlag = false;
	
	public CDPUpdateMessageProvider(){
		
	}

	public void setRepublishFlag(boolean republishFlag) {
		this.republishFlag = republishFlag;
	}
	public void setRegistrationFlag(boolean registrationFlag) {
		this.registrationFlag = registrationFlag;
	}
	
	@Override
	public byte[] getMessageForObjectID(UUID objectId, int actionType, int actionid) {
		// If the server properties cannot be loaded, the error is only logged, serverProp stays
		// null, and the method returns null instead of a message.
		ServerProperties serverProp = null;
		try {
			serverProp = CDPServerFacade.make().getServerProperties();
		} catch (IOException e) {
			logger.error(e, "Messages.UI.could-not-load-server-properties");
		}
		
		byte[] retval = null; 
		if(serverProp!=null){
			int keyHash = -1;
			WebServerProperties webprop = null; 
			APIServerProperties apiprop = null;
			
			
			LicenseInfoSpec lic =  LicenseFacade.make().getLicenseInfoSpec();
			// A Standard Edition license stops the build with an IllegalAccessError before
			// anything is read or serialized.
			if(lic.getStandardEdition()){
				throw new IllegalAccessError("Standard Edition product is trying to post Data Center Console updates");
			}			
			
			ServerInfoSpec info = CDPServerFacade.make().getServerInfoSpec();		
		
			// Failures here are logged and not rethrown; if loading fails before the last
			// assignment, keyHash keeps its initial -1 and is sent as -1.
			try {
				webprop = CDPServerFacade.getWebServerProperties();
				apiprop = CDPServerFacade.getAPIServerProperties();
				keyHash = ServerControl.getPrivateKeyHash();
			} catch (IOException e) {
				logger.error(e, "Errors.Main.could-not-initialize-api-web-properties");	
			} catch (Rub e) {
				logger.error(e, "Errors.Main.could-not-initialize-api-web-properties");	
			}
			
			CDPProto.CDP.Builder cdp = CDPProto.CDP.newBuilder();
			cdp.setTransactionID(actionid);
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			// The server's own identity comes from InitDerby.cdpUUID, split into its two 64-bit
			// halves, not from objectId.
			uuid.setLeastSignificantBits(InitDerby.cdpUUID.getLeastSignificantBits());
			uuid.setMostSignificantBits(InitDerby.cdpUUID.getMostSignificantBits());
			cdp.setUuid(uuid);
				
			
			if(serverProp.getExternalHostAddress() != null)
			{
				cdp.setExternalHostAddress( serverProp.getExternalHostAddress() );
			}

			// A null name or description falls back to the literal "CDP Server".
			if(serverProp.getCDPServerName() == null)
			{
				cdp.setName(  "CDP Server" );
			}
			else
			{
				cdp.setName( serverProp.getCDPServerName() );
			}
			
			if(serverProp.getCDPDescription() == null)
			{
				cdp.setDescription( "CDP Server" );
			}
			else
			{
				cdp.setDescription( serverProp.getCDPDescription() );
			}

			cdp.setApiPort(apiprop.getHttpPort());

			// A port of -1 marks a disabled listener; with SSL disabled this sends -1 as the web
			// SSL port, whatever port is configured.
			int apiPort = (webprop.getSslEnabled()) ? webprop.getSslPort() : -1;
			cdp.setWebSSLPort( apiPort );
			
			int webPort = (webprop.getHttpEnabled()) ? webprop.getHttpPort() : -1;
			cdp.setWebPort( webPort );

			int apiSSLPort = apiprop.getSslPort();
			cdp.setApiSSLPort( apiSSLPort );

			cdp.setComSSLPort( serverProp.getComPort() );

			cdp.setUseSSL( serverProp.getDataCenterConsoleUseSSL() );

			cdp.setKeyHash( keyHash );

			cdp.setLicenseValid( lic.getValid() );

			cdp.setProductVersion(info.getServerVersionShort());
			// The checks run in order, so the first true flag wins; a license that is both trial
			// and pooled is reported as "Trial License", and one with none of the three flags as
			// "Perpetual License".
			if(lic.getTrial()){
				cdp.setLicenseType("Trial License");
			}else if(lic.getPooledLicense()){
				cdp.setLicenseType("Pooled License");
			} else if(lic.getTimeLimited()){
				cdp.setLicenseType("Heartbeat License");
			} else{
				cdp.setLicenseType("Perpetual License");
			} 
			// With no expiry date, the licenseExpires field is left unset.
			if(lic.getExpireDate()!=null){
				cdp.setLicenseExpires(lic.getExpireDate().getTime());
			}
			
			// Any OS name containing "Windows" or "windows" counts as Windows; every other name,
			// such as "Mac OS X", is reported as Linux.
			if (info.getOsName().matches(".*[Ww]indows.*"))
				cdp.setOsType(CommonProto.SystemVersionInfo.OsFlags.Windows);
			else
				cdp.setOsType(CommonProto.SystemVersionInfo.OsFlags.Linux);
			
	        // Enterprise is checked before Advanced; if neither flag is set, the method throws and
	        // produces no bytes.
	        if (lic.getEnterpriseEdition())
	        	cdp.setProductType(CDPProto.ProductType.ENTERPRISE);
	        else if (lic.getAdvancedEdition())
	        	cdp.setProductType(CDPProto.ProductType.ADVANCED);
	        else
	        	throw new IllegalStateException("Could not determine product type for Data Center Console update");
	        
	        cdp.setMysqlDriverLoaded(DatabaseFacade.make().testMySQLDatabaseDriver()); 
	        
	        CDPProductFeatures cdpFeatures = CDPServerFacade.make().getCDPProductFeatures();

			// Each feature entry becomes a key/value preset, in the order the map's keySet
			// iterates.
			for( String key : cdpFeatures.getFeatureDataMap().keySet() )
			{
				MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
				mapKey.setMapKey( key );
				mapKey.setMapValue( cdpFeatures.getFeatureDataMap().get(key) );
				cdp.addConfigurationPresets( mapKey );
			}
			
			// Now add license attributes
			MapKeyValueProto.MapKeyValuePair.Builder x = MapKeyValueProto.MapKeyValuePair.newBuilder();
			// The four license counts are appended after the feature presets as decimal strings;
			// if a feature uses the same key, both pairs appear in the repeated field.
			x.setMapKey("licenseAgentCount");
			x.setMapValue( String.valueOf( lic.getLicenseAgentCount() ));
			cdp.addConfigurationPresets(x);
			
			x = MapKeyValueProto.MapKeyValuePair.newBuilder();
			x.setMapKey("agentCount");
			x.setMapValue( String.valueOf( lic.getCurrentAgentCount() ));
			cdp.addConfigurationPresets(x);

			x = MapKeyValueProto.MapKeyValuePair.newBuilder();
			x.setMapKey("licenseVirtualAgentCount");
			x.setMapValue( String.valueOf( lic.getLicenseVirtualAgentCount() ));
			cdp.addConfigurationPresets(x);
			
			x = MapKeyValueProto.MapKeyValuePair.newBuilder();
			x.setMapKey("virtualAgentCount");
			x.setMapValue( String.valueOf( lic.getCurrentVirtualAgentCount() ));
			cdp.addConfigurationPresets(x);
				
			cdp.setRepublishFlag(republishFlag);
			cdp.setRegistrationFlag(registrationFlag);
			
			// The serialized bytes are the only result; the builder is discarded after this call.
			retval = cdp.build().toByteArray();
		}

		return retval;
	}
	
}
