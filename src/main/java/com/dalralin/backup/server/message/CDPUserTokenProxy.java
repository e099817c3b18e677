/*
 * Asks a CDP, over the secure COM channel, for the login token of one user, and records whether
 * the CDP could be reached. getLoginTokenForUserOnCDP packs the two 64-bit halves of the user UUID
 * into a UUIDProto message, sends it with command 8 to the CDP's host and COM SSL port, and
 * interprets the reply bytes. A single shared instance is handed out by getInstance.
 */
package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.util.safe.R1ObfuscateSecureSender;

import java.security.cert.CertificateException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class CDPUserTokenProxy {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPUserTokenProxy.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(CDPUserTokenProxy.class);
	 
	private static CDPUserTokenProxy theProxy = null;
	
	public static CDPUserTokenProxy getInstance() {
		if ( theProxy == null ) {
			theProxy = new CDPUserTokenProxy();
		}
		return theProxy;
	}
	
	private CDPUserTokenProxy() { }
	
    public String getLoginTokenForUserOnCDP(UUID aUUID, CDP aCDP) throws ControlMessagingException, CertificateException {
        String result = null;    
        try {
            UUIDProto.UUID.Builder userUUID = UUIDProto.UUID.newBuilder();
            userUUID.setLeastSignificantBits( aUUID.getLeastSignificantBits() );
            userUUID.setMostSignificantBits( aUUID.getMostSignificantBits() );
            
            // command code for requesting a user login token
            int cmd = 8;             
            byte[] byteData = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), 
                aCDP.getComSSLPort(),
                cmd,
                userUUID.build().toByteArray() );
            // A null reply marks the CDP as not sending and fails. Any other reply marks it as
            // sending before the content is checked, so a later NAK or UNRECOGNIZED reply flips
            // the status back to false in the catch below.
            if ( byteData == null ) {
                ControlMessagingFacade.setCDPSendingStatus(aCDP.getId(), false);
                throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            } else {
                ControlMessagingFacade.setCDPSendingStatus(aCDP.getId(), true);
            }      
            
            // The reply is first read as text to spot the plain-text markers. Only when none of
            // them matches are the same raw bytes parsed as a protobuf UUID.
            String respStr = new String(byteData, InboundMessageProcessor.DCC_COMM_CHARSET);
            // An ERROR: reply is returned as an ordinary string, so callers must test for that
            // prefix themselves rather than expect an exception.
            if ( respStr.startsWith( "ERROR:") ) {
                // Just return error back to client.
                result = respStr;
            } else if ( respStr.equals("NAK") ) {
                // RemoteException is wrapped in a ControlMessagingException below
                throw new RemoteException(respStr);
            } else if ( respStr.equals("UNRECOGNIZED") ) {
                throw new RemoteException(respStr);
            } else {
                try {
                    UUIDProto.UUID tr = UUIDProto.UUID.parseFrom(byteData);               
                    UUID controlUserID = new UUID();
                    controlUserID.setLeastSignificantBits( tr.getLeastSignificantBits());
                    controlUserID.setMostSignificantBits( tr.getMostSignificantBits());                
                    // A well-formed reply holds the control-side user UUID, which is returned in
                    // UUID's string form. If the bytes do not parse, the sending status is left
                    // true and only the read error is reported.
                    result = controlUserID.toString();
                } catch(InvalidProtocolBufferException ie) {
                    throw new ControlMessagingException("Messages.ControlMain.error-reading-response");
                }
            }

        } catch(SecureSenderException sse) {
            // Transport failures and remote rejections both mark the CDP as not sending and
            // surface with the same send-error message, with the cause attached.
            ControlMessagingFacade.setCDPSendingStatus(aCDP.getId(), false);
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
        } catch(RemoteException re) {
            ControlMessagingFacade.setCDPSendingStatus(aCDP.getId(), false);
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", re);            
        }
        
        return result;
    }  
	
}
