/*
 * Authenticates API callers against stored user records instead of the parent's fixed credentials.
 * It looks up the user name through the peer client factory. Only a super user whose password
 * passes the record's authorize check is accepted. Lookup failures are rethrown as
 * XmlRpcExceptions built from the failing exception's class, with a message taken from the static
 * string table.
 */
package com.dalralin.backup.server.web.rpc;

import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.ServerException;
import com.dalralin.util.xmlrpc.XmlRpcExceptions;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Authenticate an API user
 */
@SuppressWarnings("serial")
public class UserAuthenticationHandler extends ClusterAuthenticationHandler {
	private static Logger logger = Logger.getLogger(UserAuthenticationHandler.class
			.getName());
	/**
	 * Entry 0 prefixes OM errors and entry 1 server errors. Entries 2 and 3 surround the user name
	 * in not-found errors.
	 */
	private static final String[] strings;
	
	static {
        strings = new String[] { /*
								 * 0
								 */
        decodeString(""
                .toCharArray()),
/* 1 */decodeString(""
                .toCharArray()),
/* 2 */decodeString(""
                .toCharArray()),
/* 3 */decodeString(""
                .toCharArray()),
        };       
    } 

	/**
	 * Only super users are authorized.
	 */
	@Override
	public boolean authenticate(String pUsername, String pPassword) throws XmlRpcException {
		
		try {
			User user = PeerClientFactory.getPeerClientFactory().getUserPeerClient().doGetByUsername(pUsername);
			// A user that exists but is not a super user skips this branch and gets false below,
			// not an exception.
			if(user.isSuperUser()) {
				return user.authorize(pPassword);
			}
		} catch(OMException e) {
			String msg = e.getMessage();
			// A null message becomes empty, so the concatenation below does not add the text
			// "null".
			if(msg == null) msg = "";
			throw XmlRpcExceptions.newException(e.getClass(), strings[0] +
					msg,e);			
		} catch(OMNotFoundException e) {
			// Unlike the other two cases, the message carries the requested user name instead of
			// the cause's message.
			throw XmlRpcExceptions.newException(e.getClass(), strings[2] +
				pUsername + strings[3],e);
			
		} catch (ServerException e) {
			String msg = e.getMessage();
			if(msg == null) msg = "";
			throw XmlRpcExceptions.newException(e.getClass(), strings[1] +
					msg ,e);
		}
		
		return false;
	}
	
	    private static String decodeString(char[] xs) {
	        for (int i = 0; i < xs.length; i++) {
	            int x;
	            switch (i%5) {
	                case 0: x = '\r'; break;
	                case 1: x = '^'; break;
	                case 2: x = 'q'; break;
	                case 3: x = 'D'; break;
	                default: x = 'G';
	            }
	            xs[i] ^= x;
	        }
	        return new String(xs).intern();
	    }	
}
