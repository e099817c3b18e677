package com.dalralin.backup.server.message;

import com.google.protobuf.UninitializedMessageException;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.DiskSafeProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.util.Util;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import java.security.cert.CertificateException;

public class ControlMessagingFacade {
   
	/**
	 * Begins the client side of a control message to test an agent's connection to a CDP server.
	 * @param agentHostname
	 * @param agentPortNumber
	 * @param cdpId
	 * @throws ControlMessagingException
	 */
	public static void testAgent(String agentHostname, Integer agentPortNumber, UUID cdpId) throws ControlMessagingException {
		try {
			// This agent is built in memory from the arguments and is not loaded from AgentFacade,
			// so its CDP comes only from cdpId.
			Agent agent = new Agent() ;
			agent.setHostname(agentHostname);
			agent.setPortNumber(agentPortNumber);
			agent.setDescription("transition");
			agent.setCdp(CDPFacade.getCDPById(cdpId));
			AgentProto.Agent.Builder request = AgentProto.Agent.newBuilder();
			
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits( agent.getId().getLeastSignificantBits() );
			uuid.setMostSignificantBits( agent.getId().getMostSignificantBits() );
			request.setUuid(uuid);

			UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits( agent.getCdp().getId().getLeastSignificantBits() );
			cdp.setMostSignificantBits( agent.getCdp().getId().getMostSignificantBits() );
			request.setCdpUuid( cdp );
			// The CDP needs a server key here. Protobuf builder setters throw NullPointerException
			// on null, and that exception is not caught.
			request.setCdpKey( agent.getCdp().getServerKey());
			request.setHostName( agent.getHostname() );
			request.setDescription(agent.getDescription());
			request.setPortNumber( agent.getPortNumber() );
			request.setDeleteFlag( false ) ;
			
			byte[] byteData = request.build().toByteArray();

			byte[] response = R1ObfuscateSecureSender.sendComMsg( agent.getCdp().getIpHost(),
					agent.getCdp().getComSSLPort(),
					57,
					byteData );
			// A null reply means nothing came back. It gets a different message key than the null
			// case in validateResponse.
			if( response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			// The reply is decoded with the same charset the inbound processor uses, so prefix
			// checks match on both sides.
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// Only a reply that starts with "ERROR:" or is exactly "UNRECOGNIZED" fails here. Any
			// other reply returns normally, whether or not it starts with ACK.
			if( !responseStr.startsWith("ACK") ) {
				if( responseStr.startsWith("ERROR:") ) {
					// The 6 characters of "ERROR:" are stripped, so "ERROR:disk full" becomes the
					// message "disk full".
					throw new ControlMessagingException(responseStr.substring(6));
				} else if ( responseStr.equals("UNRECOGNIZED") ) {
					throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
				}
			}
        } catch (CertificateException e) {
        	throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
	}


	/**
	 * Begins the client side of a control message to attach an existing diskSafe via a CDP server.
	 * @param agentId
	 * @param description
	 * @param path
	 * @param addtoVolume
	 * @throws ControlMessagingException
	 */
	public static void attachExistingDiskSafe( UUID agentId, String description, String path, Boolean addtoVolume) throws ControlMessagingException {
		try {
			// The agent must have a CDP, since both the target host and the cdpUuid field come
			// from it.
			Agent agent = AgentFacade.getAgentById(agentId) ;
			DiskSafeProto.DiskSafe.Builder request = DiskSafeProto.DiskSafe.newBuilder();

			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits( agent.getId().getLeastSignificantBits() );
			uuid.setMostSignificantBits( agent.getId().getMostSignificantBits() );
			// uuid is taken from the loaded agent, while agentUuid is taken from the argument.
			request.setUuid(uuid);

			UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits( agent.getCdp().getId().getLeastSignificantBits() );
			cdp.setMostSignificantBits( agent.getCdp().getId().getMostSignificantBits() );
			request.setCdpUuid( cdp );

			UUIDProto.UUID.Builder agentProto = UUIDProto.UUID.newBuilder();
			agentProto.setLeastSignificantBits( agentId.getLeastSignificantBits() );
			agentProto.setMostSignificantBits( agentId.getMostSignificantBits() );
			request.setAgentUuid( agentProto );

			request.setDeleteFlag( false ) ;
			request.setOpen( true);
			request.setName( description );
			request.setPath( path );
			// addtoVolume is unboxed, so null throws NullPointerException. When true, volumeUuid
			// carries the agent's id.
			if ( addtoVolume )  {
				UUIDProto.UUID.Builder volume = UUIDProto.UUID.newBuilder();
				volume.setLeastSignificantBits(  agent.getId().getLeastSignificantBits() );
				volume.setMostSignificantBits(  agent.getId().getMostSignificantBits() );
				request.setVolumeUuid(volume);
			}
			byte[] byteData = request.build().toByteArray();

			byte[] response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(),
					agent.getCdp().getComSSLPort(),
					58,
					byteData );
			if( response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if( !responseStr.startsWith("ACK") ) {
				if( responseStr.startsWith("ERROR:") ) {
					throw new ControlMessagingException(responseStr.substring(6));
				} else if ( responseStr.equals("UNRECOGNIZED") ) {
					throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
				}
			}
        } catch (CertificateException e) {
        	throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
	}


	/**
	 * Asks a CDP server to check a diskSafe volume path and returns the server's response.
	 * @param cdpId
	 * @param path
	 * @throws ControlMessagingException
	 */
	public static String openDiskSafeVolumeCheck( UUID cdpId, String path) throws ControlMessagingException {
		String responseStr = "ACK";
		try {
			CDP cdp = CDPFacade.getCDPById( cdpId );
			DiskSafeProto.DiskSafe.Builder request = DiskSafeProto.DiskSafe.newBuilder();
			
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			// cdpId fills uuid, cdpUuid and agentUuid, because this request names no agent or disk
			// safe.
			uuid.setLeastSignificantBits( cdpId.getLeastSignificantBits() );
			uuid.setMostSignificantBits( cdpId.getMostSignificantBits() );
			request.setUuid(uuid);

			UUIDProto.UUID.Builder cdpProto = UUIDProto.UUID.newBuilder();
			cdpProto.setLeastSignificantBits( cdpId.getLeastSignificantBits() );
			cdpProto.setMostSignificantBits( cdpId.getMostSignificantBits() );
			request.setCdpUuid( cdpProto );

			UUIDProto.UUID.Builder agentProto = UUIDProto.UUID.newBuilder();
			agentProto.setLeastSignificantBits( cdpId.getLeastSignificantBits() );
			agentProto.setMostSignificantBits( cdpId.getMostSignificantBits() );
			request.setAgentUuid( agentProto );

			request.setDeleteFlag( false ) ;
			// Unlike attachExistingDiskSafe, this request is sent with open set to false, and path
			// fills both name and path.
			request.setOpen( false );
			request.setName( path );
			request.setPath( path );

			byte[] byteData = request.build().toByteArray();

			byte[] response = R1ObfuscateSecureSender.sendComMsg( cdp.getIpHost(),
					cdp.getComSSLPort(),
					59,
					byteData );
			if( response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// No ACK prefix is required. Any reply other than an ERROR: or UNRECOGNIZED one, ACK
			// included, is returned for the caller to interpret.
			if( responseStr.startsWith("ERROR:") ) {
				throw new ControlMessagingException(responseStr.substring(6));
			} else if ( responseStr.equals("UNRECOGNIZED") ) {
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}		
        } catch (CertificateException e) {
        	throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
		return responseStr ;
	}	
	
	/**
	 * Edit a diskSafes' passphrase.
	 * @param diskSafeId
	 * @param oldPhrase
	 * @param newPhrase
	 *  @throws ControlMessagingException
	 */
	public static void changeDiskSafePassPhrase( UUID diskSafeId, String oldPhrase, String newPhrase ) throws ControlMessagingException {
		try {
			DiskSafe diskSafe = DiskSafeFacade.getDiskSafeById(diskSafeId);
			// The disk safe must have both a CDP and an agent; the host comes from the CDP and
			// agentUuid from the agent. No path is sent, only the name and both passphrases.
			CDP cdp = diskSafe.getCdp() ;

			DiskSafeProto.DiskSafe.Builder request = DiskSafeProto.DiskSafe.newBuilder();
			
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits( diskSafeId.getLeastSignificantBits() );
			uuid.setMostSignificantBits( diskSafeId.getMostSignificantBits() );
			request.setUuid(uuid);

			UUIDProto.UUID.Builder cdpProto = UUIDProto.UUID.newBuilder();
			cdpProto.setLeastSignificantBits( cdp.getId().getLeastSignificantBits() );
			cdpProto.setMostSignificantBits( cdp.getId().getMostSignificantBits() );
			request.setCdpUuid( cdpProto );

			UUIDProto.UUID.Builder agentProto = UUIDProto.UUID.newBuilder();
			agentProto.setLeastSignificantBits( diskSafe.getAgent().getId().getLeastSignificantBits() );
			agentProto.setMostSignificantBits( diskSafe.getAgent().getId().getMostSignificantBits() );
			request.setAgentUuid( agentProto );

			request.setDeleteFlag( false ) ;
			request.setOpen( false );
			request.setName( diskSafe.getName() );
			request.setOldPassword( oldPhrase );
			request.setNewPassword( newPhrase );

			byte[] byteData = request.build().toByteArray();

			byte[] response = R1ObfuscateSecureSender.sendComMsg( cdp.getIpHost(),
					cdp.getComSSLPort(),
					60,
					byteData );
			if( response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}

			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			// Any reply other than an ERROR: or UNRECOGNIZED one counts as success, including
			// replies without ACK.
			if( responseStr.startsWith("ERROR:") ) {
				throw new ControlMessagingException(responseStr.substring(6));
			} else if ( responseStr.equals("UNRECOGNIZED") ) {
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}			
        } catch (CertificateException e) {
        	throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 

	}

	/**
	 * Edits and persists changes to an agents' record, server side.
	 * @param agentId
	 * @param newPortNumber
	 * @throws ControlMessagingException
	 */
	public static void bulkEditAgent( UUID agentId, Integer newPortNumber) throws ControlMessagingException {
		try {
			Agent agent = AgentFacade.getAgentById(agentId);
			AgentProto.Agent.Builder request = AgentProto.Agent.newBuilder();
			
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits( agent.getId().getLeastSignificantBits() );
			uuid.setMostSignificantBits( agent.getId().getMostSignificantBits() );
			request.setUuid(uuid);

			UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits( agent.getCdp().getId().getLeastSignificantBits() );
			cdp.setMostSignificantBits( agent.getCdp().getId().getMostSignificantBits() );
			request.setCdpUuid( cdp );
			// The key is sent only when present, since a protobuf setter rejects null.
			if ( agent.getCdp().getServerKey() != null )  {
				request.setCdpKey( agent.getCdp().getServerKey() );
			}
			request.setHostName( agent.getHostname() );
			request.setDescription(agent.getDescription());
			// Only the port comes from the argument. Hostname, description and CDP come from the
			// stored agent record.
			request.setPortNumber( newPortNumber );
			request.setDeleteFlag( false ) ;
			
			// build() throws UninitializedMessageException if a required field is unset. Only this
			// method catches that and maps it to error-sending-request.
			byte[] byteData = request.build().toByteArray();

			byte[] response = R1ObfuscateSecureSender.sendComMsg( agent.getCdp().getIpHost(),
					agent.getCdp().getComSSLPort(),
					61,
					byteData );
			if( response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if( !responseStr.startsWith("ACK") ) {
				if( responseStr.startsWith("ERROR:") ) {
					throw new ControlMessagingException(responseStr.substring(6));
				} else if ( responseStr.equals("UNRECOGNIZED") ) {
					throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
				}
			}
        } catch (UninitializedMessageException ex) {
        	throw new ControlMessagingException("Messages.ControlMain.error-sending-request", ex);
        } catch (CertificateException e) {
        	throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
	}

	/**
	 * Validates response to control messages. Forgiving enough to trap for NAK returns and remapping those to a RemoteUnrecognizedException.
	 * @param response
	 * @throws ControlMessagingException
	 * @throws RemoteException
	 * @throws RemoteUnrecognizedException
	 */
	public static void validateResponse(byte[] response) throws ControlMessagingException, RemoteException, RemoteUnrecognizedException {
		if( response == null) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
		}

		String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		// The whole reply, "ERROR:" prefix included, becomes the RemoteException message. This
		// differs from the stripped text used elsewhere in this class.
		if( responseStr.startsWith("ERROR:") )  {
			throw new RemoteException(responseStr);
		} else {
			// NAK and UNRECOGNIZED both map to RemoteUnrecognizedException, and any other reply,
			// ACK included, returns normally.
			if( responseStr.equals("NAK") ) {
				throw new RemoteUnrecognizedException();
			} else {
				if( responseStr.equals("UNRECOGNIZED") ) {
					throw new RemoteUnrecognizedException();
				}
			}
		}
		return ;
	}
	
	/**
	 * Passes no exception class, so replies other than ACK, ERROR:, NAK and UNRECOGNIZED return
	 * normally.
	 */
	public static void validateAckResponse(byte[] response) throws Exception {
		validateAckResponse(response, null);
	}
	
	/**
	 * Validates response to control messages. Forgiving enough to trap for NAK returns and remapping those to a RemoteUnrecognizedException.
	 * Also accepts an optional exception class to map ERROR: messages and other unexpected responses to.
	 * @param response
	 * @param exceptionClass class to map server side ERROR: messages to
	 * @throws ControlMessagingException
	 * @throws RemoteUnrecognizedException
	 */
	public static void validateAckResponse(byte[] response, Class<? extends Exception> exceptionClass) throws Exception {
		if( response == null) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
		}

		String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		// Only an exact "ACK" is accepted here, so a reply such as "ACK OK" goes on to the checks
		// below.
		if( responseStr.equals("ACK") )  {
			return ;
		} //positive response	
		
		if( responseStr.startsWith("ERROR:") )  {
			// exceptionClass must have a constructor taking one String, which receives the text
			// after "ERROR:".
			throw (Exception) Util.newObjectFromClass(exceptionClass, new Class<?>[]{String.class}, new Object[]{responseStr.substring(6)});
		} 
		
		if( responseStr.equals("NAK") )  {
			throw new RemoteUnrecognizedException();
		}		

		if( responseStr.equals("UNRECOGNIZED") )  {
			throw new RemoteUnrecognizedException();
		}

		// Any reply not matched above is raised as exceptionClass with the full reply text.
		// Without a class, the method returns normally.
		if( exceptionClass != null ) {
			throw (Exception) Util.newObjectFromClass(exceptionClass, new Class<?>[]{String.class}, new Object[]{responseStr});
		}
		
		return ;
	}	

						
}
