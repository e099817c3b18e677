/*
 * Checks XML-RPC basic-auth logins against one fixed user name and password pair held in STRINGS,
 * and logs the user name at debug level before comparing.
 */
package com.dalralin.backup.server.web.rpc;

import com.dalralin.util.xmlrpc.Authenticator;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;

public class BasicAuthenticator extends Authenticator
{
	private static Logger logger = Logger.getLogger( BasicAuthenticator.class.getName() );
	// Scrambled string constants, decoded when the class is loaded
	private static final String[] STRINGS = {
		decode("".toCharArray()), decode("".toCharArray()), decode("".toCharArray()), decode("".toCharArray())
	};
	public BasicAuthenticator() {
	}

	@Override
	public boolean authenticate( String user, String pass ) throws XmlRpcException
	{
		if( logger.isDebugEnabled() ) {
			logger.debug(STRINGS[1]+ user );
		}
		
		// Both values must match exactly, including case; a null user or pass simply gives false,
		// because equals is called on the constant and not on the argument.
		return STRINGS[2].equals(user)&& STRINGS[0].equals(pass);
	}
	// XOR with a repeating five-value key
	private static String decode(char[] chars) {
	    // Changes the array in place, with the key cycling by index; for example, index 7 uses 7 %
	    // 5 = 2, which is key 112.
	    for (int i=0; i < chars.length; i++) {
	      int key;
	      switch(i % 5) {
	        case 0:
	          key = 28;
	          break;
	        case 1:
	          key = 103;
	          break;
	        case 2:
	          key = 112;
	          break;
	        case 3:
	          key = 119;
	          break;
	        default:
	          key = 53;
	          break;
	      }
	      chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	  }
}
