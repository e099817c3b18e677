/*
 * Checks XML-RPC basic-auth credentials against one fixed user name and password. These are held
 * in a static table that is built once when the class loads. authenticate logs the supplied user
 * name at debug level and returns true only when both values match exactly.
 */
package com.dalralin.backup.server.web.rpc;

import com.dalralin.util.xmlrpc.BasicAuthHandler;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;

/**
 * Authenticate against a fixed user name and password
 *
 */
public class ClusterAuthenticationHandler
extends BasicAuthHandler {
	private static Logger logger = Logger.getLogger( ClusterAuthenticationHandler.class.getName() );

	private static final String[] strings;
	static {
        strings = new String[] { 
    	    /* 0 */ decodeString( "".toCharArray() ),
            /* 1 */decodeString(
                    "".toCharArray()),
            /* 2 */decodeString(
                    "".toCharArray()),
            /* 3 */decodeString(
                    "".toCharArray()) };            
    }

	@Override
	public boolean authenticate(String pUser, String pPassword) throws XmlRpcException {
		if( logger.isDebugEnabled()  ) {
			logger.debug( strings[0] + pUser);
		}
		// equals is called on the stored strings, so a null user name or password gives false
		// instead of an exception.
		if( strings[2].equals(pUser) && strings[1].equals(pPassword)) {
			return true;
		}
		return false;
	}

    private static String decodeString(char[] xs) {
        for (int i = 0; i < xs.length; i++) {
            int x;
            // The XOR key repeats every five characters, so position 7 uses the same key as
            // position 2.
            switch (i%5) {
                case 0: x = '\''; break;
                case 1: x = '\u0012'; break;
                case 2: x = '/'; break;
                case 3: x = 'i'; break;
                default: x = 'A';
            }
            xs[i] ^= x;
        }
        return new String(xs).intern();
    }    
}
