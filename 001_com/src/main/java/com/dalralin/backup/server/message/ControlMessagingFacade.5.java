package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.GlobalUtil;
import com.dalralin.MessageEventServiceWrapper;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.CDPProductFeaturesRequestProto;
import com.dalralin.backup.server.net.IdentityUpdateProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.StatsFrequencyUpdateProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.UserProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.util.safe.R1ObfuscateSecureSender;

import java.net.InetAddress;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.log4j.Logger;

public class ControlMessagingFacade {
	// debug variable for class
	protected static final Logger debug = Logger.getLogger(ControlMessagingFacade.class);
    

	/**
	 * This method will create and publish an IdentityUpdateProtocol protocol
	 * buffer message to the specified CDP name and CDP UUID.
	 * 
	 * @param CDPId
	 * @param CDPName
	 * @param CDPDescription
	 */
	public static void publishCDPIdentityToCDP(UUID CDPId, String CDPName,
			String CDPDescription) {
		debug.debug("ControlMessagingFacade:publishCDPIdentityToCDP called");
		// With a null id nothing is sent and no sending status is changed.
		if (CDPId != null) {
			try {
				IdentityUpdateProto.IdentityUpdate.Builder cdpIdentity = IdentityUpdateProto.IdentityUpdate.newBuilder();
				UUIDProto.UUID.Builder cdpUUID = UUIDProto.UUID.newBuilder();
				// A UUID travels as its two 64-bit halves. The same split is used for every UUID
				// in this class.
				cdpUUID.setLeastSignificantBits(CDPId.getLeastSignificantBits());
				cdpUUID.setMostSignificantBits(CDPId.getMostSignificantBits());
				cdpIdentity.setUuid(cdpUUID);
				cdpIdentity.setCdpName(CDPName);
				cdpIdentity.setCdpDescription(CDPDescription);
				cdpIdentity.setDccVersion("6.16.3");
				String controlAddress = System.getProperty("external.host.address", "127.0.0.1");
				String externalComPortStr = null;

				// Get local address using InetAddress
				try {
					InetAddress addr = InetAddress.getLocalHost();
					controlAddress = addr.getHostAddress();
				} catch (Exception ex) {
					// Keep the address already determined
				}

				// Override local address with external address and port values, if any
				try {
					String serverPropertiesPath = GlobalUtil.configDir + "/" + "server.properties";
					ControlServerProperties properties = new ControlServerProperties(serverPropertiesPath);

					// Get external IP address - if we can
					String externalIPAddr = properties.getExternalIPAddress();
					// External IP Address takes precedence...
					if (externalIPAddr != null && !externalIPAddr.isEmpty()) {
						controlAddress = externalIPAddr;
					}
					// Get external com port
					externalComPortStr = properties.getExternalComPort();
				} catch (Exception exc) {
					// Do nothing - go with values already determined
				}

				// convert External Com Port to integer - if we can
				int comPort = -1;
				if (externalComPortStr != null && !externalComPortStr.isEmpty()) {
					try { 
						comPort = Integer.parseInt(externalComPortStr); 
					} catch (Exception exc) {}
				}
				cdpIdentity.setCtlHost(controlAddress);
				cdpIdentity.setCtlPort(comPort);
				
				byte[] bytedata = cdpIdentity.build().toByteArray();
				debug.debug("ControlMessagingFacade:publishCDPIdentityToCDP: pushing CDP: " + CDPName);
				// The CDP is marked as sending only after the message is registered. Any exception
				// while building or registering marks it not sending, and nothing is thrown to the
				// caller.
				MessageEventServiceWrapper.getInstance().registerOutboundMessage("CDPIdentity", CDPId, bytedata);
				setCDPSendingStatus(CDPId, true);
			} catch (Exception e) {
				setCDPSendingStatus(CDPId, false);
				debug.debug("Messages.ControlMain.error-publishing-identity-to-cdp");
			}
		}
	}

	/**
	 * This method will publish the CDP server identity to all CDP's
	 */
	public static void publishCDPIdentityToAllCDPs() {
		// Each CDP is published independently. A failure for one is swallowed inside
		// publishCDPIdentityToCDP, so the loop goes on to the rest.
		for (CDP cdp : CDPFacade.getAllCDPs()) {
			publishCDPIdentityToCDP(cdp.getId(), cdp.getName(),
					cdp.getDescription());
		}
	}

	/**
	 * This method will create and publish a StatsFrequencyUpdateProtocol buffer
	 * message to the specified CDP name and CDP UUID.
	 * 
	 * @param CDPId
	 * @param numberOfMinutes
	 */
	public static void publishStatsFrequencyToCDP(UUID CDPId, int numberOfMinutes) {
		debug.debug("ControlMessagingFacade:publishStatsFrequenceToCDP called");
		if (CDPId != null) {
			try {
				StatsFrequencyUpdateProto.StatsFrequencyUpdate.Builder statsFrequencyUpdate = StatsFrequencyUpdateProto.StatsFrequencyUpdate.newBuilder();
				UUIDProto.UUID.Builder cdpUUID = UUIDProto.UUID.newBuilder(); 
				cdpUUID.setLeastSignificantBits(CDPId.getLeastSignificantBits());
				cdpUUID.setMostSignificantBits(CDPId.getMostSignificantBits());
				statsFrequencyUpdate.setUuid(cdpUUID);
				statsFrequencyUpdate.setNumberOfMinutes(numberOfMinutes);
				byte[] bytedata = statsFrequencyUpdate.build().toByteArray();
				// The name lookup runs before registration. If it throws, the message is never
				// registered and the CDP is marked not sending.
				debug.debug("ControlMessagingFacade:publishStatsFrequencyToCDP: pushing Stats Frequency to CDP: " + CDPFacade.getCDPById(CDPId).getName());
				MessageEventServiceWrapper.getInstance().registerOutboundMessage("CDPStatsFrequency", CDPId, bytedata);
				setCDPSendingStatus(CDPId, true);
			} catch (Exception e) {
				setCDPSendingStatus(CDPId, false);
				debug.debug("Messages.ControlMain.error-publishing-identity-to-cdp");
			}
		}
	}

	/**
	 * This method will create and publish a StatsFrequencyUpdateProtocol buffer
	 * message
	 * 
	 * @param numberOfMinutes
	 */
	public static void publishStatsFrequencyToAllCDPs(int numberOfMinutes) {
		// Failures per CDP are swallowed by publishStatsFrequencyToCDP, so every CDP is attempted.
		for (CDP cdp : CDPFacade.getAllCDPs()) {
			publishStatsFrequencyToCDP(cdp.getId(), numberOfMinutes);
		}
	}

	/**
	 * This method will convert DAO package UserType objects to protocol buffer
	 * enum objects
	 * 
	 * @param userType
	 * @return UserType protocol buffer
	 */
	protected static UserProto.UserType convertDAOUserTypeToProtocol(
			UserType userType) {
		// A null userType throws NullPointerException from the switch. Any constant not listed
		// maps to SUB_USER.
		switch (userType) {
		case SUPER_USER:
			return UserProto.UserType.SUPER_USER;
		case POWER_USER:
			return UserProto.UserType.POWER_USER;
		case SUB_USER:
			return UserProto.UserType.SUB_USER;
		}
		return UserProto.UserType.SUB_USER;
	}

	/**
	 * This method will request CDP server product features
	 * 
	 * @param cdp
	 * @throws ControlMessagingException
	 */
	public static Map<String, String> requestCDPServerProductFeatures(CDP cdp) throws ControlMessagingException {
		Map<String, String> results = new HashMap<String, String>();
		byte[] buf = new byte[1024];
		try {
			byte[] response = R1ObfuscateSecureSender.sendComMsg(
					cdp.getIpHost(), cdp.getComSSLPort(),
					24, buf);
			if(response == null){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			// The reply is first checked as text for error markers. Only when neither matches are
			// the same bytes parsed as a CDPProductFeaturesRequest.
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if(responseStr.startsWith("ERROR:")){
				// Drops the 6-character "ERROR:" prefix, so "ERROR:timeout" becomes "timeout".
				throw new ControlMessagingException(responseStr.substring(6));
			}else if(responseStr.equals("UNRECOGNIZED")){
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}
			CDPProductFeaturesRequestProto.CDPProductFeaturesRequest features = CDPProductFeaturesRequestProto.CDPProductFeaturesRequest.parseFrom(response);
			// An empty pair list gives an empty map. With duplicate keys, the later pair
			// overwrites the earlier one.
			for(MapKeyValueProto.MapKeyValuePair map : features.getMapKeyValuePairList()){
				results.put(map.getMapKey(), map.getMapValue());
			}
		} catch (CertificateException e) {
			// Only these three exception types are translated. Anything else thrown while sending
			// or parsing propagates unchanged.
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		} catch (InvalidProtocolBufferException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
		}
		return results;
	}
	
	/**
	 * This method will request an agent to be created
	 * 
	 * @param agent
	 * @throws ControlMessagingException
	 * @throws SecureSenderException
	 * @throws CertificateException
	 * @throws RemoteUnrecognizedException
	 * @throws RemoteException
	 */
	public static void requestCreateAgent(Agent agent) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try{
			AgentProto.Agent.Builder remote = AgentProto.Agent.newBuilder();
			com.dalralin.backup.server.net.UUIDProto.UUID.Builder dummy = UUIDProto.UUID.newBuilder();
			dummy.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
			dummy.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
			remote.setUuid(dummy);
			com.dalralin.backup.server.net.UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
			cdp.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
			remote.setCdpUuid(cdp);
			// Sends only the country part of the JVM default locale, such as "US" for en_US.
			remote.setLocale(Locale.getDefault().getCountry());
			remote.setCdpKey(agent.getCdp().getServerKey());
			remote.setDeleteFlag(false);
			remote.setHostName(agent.getHostname());
			remote.setDescription(agent.getDescription());
			remote.setPortNumber(agent.getPortNumber());
			remote.setAgentType(AgentFacade.convertAgentType(agent.getAgentType()));
			// Generated protobuf setters throw NullPointerException on null, so the VM description
			// is set only when present.
			if(agent.getVmDescription() != null)
			remote.setVmDescription(agent.getVmDescription());
			// The owner is optional. Group and user grants are each sent as an object UUID plus
			// its permission bitmask.
			if(agent.getOwner() != null){
				AgentProto.AgentPermission.Builder ownerPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder owner = UUIDProto.UUID.newBuilder();
				owner.setLeastSignificantBits(agent.getOwner().getId().getLeastSignificantBits());
				owner.setMostSignificantBits(agent.getOwner().getId().getMostSignificantBits());
				ownerPerm.setObjId(owner);
				ownerPerm.setPermissionBitmask(agent.getOwnerPermissions());
				remote.setOwner(ownerPerm);
			}
			for(GroupAgentPermission groupPerm : agent.getGroups()){
				AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder group = UUIDProto.UUID.newBuilder();
				group.setLeastSignificantBits(groupPerm.getGroup().getId().getLeastSignificantBits());
				group.setMostSignificantBits(groupPerm.getGroup().getId().getMostSignificantBits());
				agentPerm.setObjId(group);
				agentPerm.setPermissionBitmask(groupPerm.getPermissionsBitmask());
				remote.addGrantedGroups(agentPerm);
			}
			for(UserAgentPermission userPerm : agent.getUsers()){
				AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder user = UUIDProto.UUID.newBuilder();
				user.setLeastSignificantBits(userPerm.getUser().getId().getLeastSignificantBits());
				user.setMostSignificantBits(userPerm.getUser().getId().getMostSignificantBits());
				agentPerm.setObjId(user);
				agentPerm.setPermissionBitmask(userPerm.getPermissionsBitmask());
				remote.addGrantedUsers(agentPerm);
			}
			remote.setAddons(agent.getAddOnFlags());
			byte[] byteData = remote.build().toByteArray();
			byte[] response = R1ObfuscateSecureSender.sendComMsg(
					agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(),
					25, byteData);
			
			if(response == null){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// An empty reply is reported as a send failure rather than a read failure.
			if(responseStr.isEmpty()){
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			// Any reply beginning with "ACK" counts as success. "ERRORMSG:" cannot match the
			// "ERROR:" test, because its sixth character is 'M', not ':'. "ERROR:" loses 6
			// characters and "ERRORMSG:" loses 9, so "ERRORMSG:disk full" gives "disk full". "NAK"
			// and "UNRECOGNIZED" must match exactly. Any other reply becomes a RemoteException
			// carrying the whole text.
			if(!responseStr.startsWith("ACK")){
				if(responseStr.startsWith("ERROR:")){
					throw new ControlMessagingException(responseStr.substring(6));
				}else if(responseStr.startsWith("ERRORMSG:")){
					throw new RemoteException(responseStr.substring(9));
				}else if(responseStr.equals("NAK")){
					throw new RemoteUnrecognizedException();
				}else if(responseStr.equals("UNRECOGNIZED")){
					throw new RemoteUnrecognizedException();
				}else{
					throw new RemoteException(responseStr);
				}
			}
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		}
		
	}
	
	/**
	 * This method will request an agent to be edited
	 * 
	 * @param agent
	 * @throws ControlMessagingException
	 * @throws SecureSenderException
	 * @throws CertificateException
	 * @throws RemoteUnrecognizedException
	 * @throws RemoteException
	 */
	public static void requestEditAgent(Agent agent) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException{
		try{
			AgentProto.Agent.Builder remote = AgentProto.Agent.newBuilder();
			com.dalralin.backup.server.net.UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(agent.getId().getLeastSignificantBits());
			uuid.setMostSignificantBits(agent.getId().getMostSignificantBits());
			remote.setUuid(uuid);
			com.dalralin.backup.server.net.UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
			cdp.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
			remote.setCdpUuid(cdp);
			remote.setLocale(Locale.getDefault().getCountry());
			remote.setCdpKey(agent.getCdp().getServerKey());
			remote.setDeleteFlag(false);
			remote.setHostName(agent.getHostname());
			remote.setDescription(agent.getDescription());
			remote.setPortNumber(agent.getPortNumber());
			remote.setAgentType(AgentFacade.convertAgentType(agent.getAgentType()));
			if(agent.getOwner() != null){
				AgentProto.AgentPermission.Builder ownerPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder owner = UUIDProto.UUID.newBuilder();
				owner.setLeastSignificantBits(agent.getOwner().getId().getLeastSignificantBits());
				owner.setMostSignificantBits(agent.getOwner().getId().getMostSignificantBits());
				ownerPerm.setObjId(owner);
				ownerPerm.setPermissionBitmask(agent.getOwnerPermissions());
				remote.setOwner(ownerPerm);
			}
			for(GroupAgentPermission groupPerm : agent.getGroups()){
				AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder group = UUIDProto.UUID.newBuilder();
				group.setLeastSignificantBits(groupPerm.getGroup().getId().getLeastSignificantBits());
				group.setMostSignificantBits(groupPerm.getGroup().getId().getMostSignificantBits());
				agentPerm.setObjId(group);
				agentPerm.setPermissionBitmask(groupPerm.getPermissionsBitmask());
				remote.addGrantedGroups(agentPerm);
			}
			for(UserAgentPermission userPerm : agent.getUsers()){
				AgentProto.AgentPermission.Builder agentPerm = AgentProto.AgentPermission.newBuilder();
				UUIDProto.UUID.Builder user = UUIDProto.UUID.newBuilder();
				user.setLeastSignificantBits(userPerm.getUser().getId().getLeastSignificantBits());
				user.setMostSignificantBits(userPerm.getUser().getId().getMostSignificantBits());
				agentPerm.setObjId(user);
				agentPerm.setPermissionBitmask(userPerm.getPermissionsBitmask());
				remote.addGrantedUsers(agentPerm);
			}
			remote.setAddons(agent.getAddOnFlags());
			byte[] byteData = remote.build().toByteArray();
			byte[] response = R1ObfuscateSecureSender.sendComMsg(
					agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(),
					26, byteData);
			
			
			if(response == null){
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if(responseStr.isEmpty()){
				throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
			}
			// Reply handling matches requestCreateAgent. Success is any "ACK" prefix, and the
			// "ERROR:" and "ERRORMSG:" prefixes are stripped before the message is thrown.
			if(!responseStr.startsWith("ACK")){
				if(responseStr.startsWith("ERROR:")){
					throw new ControlMessagingException(responseStr.substring(6));
				}else if(responseStr.startsWith("ERRORMSG:")){
					throw new RemoteException(responseStr.substring(9));
				}else if(responseStr.equals("NAK")){
					throw new RemoteUnrecognizedException();
				}else if(responseStr.equals("UNRECOGNIZED")){
					throw new RemoteUnrecognizedException();
				}else{
					throw new RemoteException(responseStr);
				}
			}
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
		}
	}
	
	/**
	 * This method will request an agent to be removed, keeping its disksafes
	 * 
	 * @param agent
	 * @throws ControlMessagingException
	 * @throws SecureSenderException
	 * @throws CertificateException
	 * @throws RemoteUnrecognizedException
	 * @throws RemoteException
	 */
	public static void requestRemoveAgent(Agent agent) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		requestRemoveAgent(agent, false);
	}
}
