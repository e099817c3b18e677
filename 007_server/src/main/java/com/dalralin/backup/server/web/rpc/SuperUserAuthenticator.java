/*
 * Accepts an XML-RPC login only for a user found through the peer client whose record is marked
 * super user and whose password check passes. Lookup failures are turned into XmlRpcException
 * through XmlRpcErrors. It overrides authenticate without calling the parent, so the fixed pair in
 * BasicAuthenticator is not accepted here.
 */
package com.dalralin.backup.server.web.rpc;

import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.util.ServerException;
import com.dalralin.util.xmlrpc.XmlRpcErrors;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;

public class SuperUserAuthenticator extends BasicAuthenticator 
{
	private static Logger logger6 = Logger.getLogger(SuperUserAuthenticator.class.getName() );
	// Scrambled string constants, decoded when the class is loaded
	private static final String[] STRINGS = {
		decode("".toCharArray()), decode("".toCharArray()), decode("".toCharArray()), decode("".toCharArray())
	};
	public SuperUserAuthenticator() {
		super();
	}
	@Override
	public boolean authenticate(String user, String pass) throws XmlRpcException
	{
		try {
			User u = PeerClientFactory.getPeerClientFactory().getUserPeerClient().doGetByUsername(user);
			// Both conditions must hold, and isSuperUser is checked first, so authorize is never
			// called for an ordinary user.
			return u.isSuperUser() && u.authorize(pass);
		} catch (OMException e) {
			String message = e.getMessage();
			if( message == null ) {
				// A null message is replaced so that the prefix is not followed by the text null.
				message = "";
			}
			throw XmlRpcErrors.create(e.getClass(), STRINGS[3] + message, e);
		} catch (OMNotFoundException e) {
			// An unknown user name is reported as an error that includes the name itself, instead
			// of being answered with false.
			throw XmlRpcErrors.create(e.getClass(), STRINGS[2] + user + STRINGS[1], e);
		} catch (ServerException e) {
			String message = e.getMessage();
			if( message == null ) {
				message = "";
			}
			throw XmlRpcErrors.create(e.getClass(), STRINGS[0] + message, e);
		}
	}
	// XOR with a repeating five-value key
	private static String decode(char[] chars) {
	    // The same in-place cycling XOR as in BasicAuthenticator, but with its own five keys; for
	    // example, index 4 uses key 89.
	    for (int i=0; i < chars.length; i++) {
	      int key;
	      switch(i % 5) {
	        case 0:
	          key = 37;
	          break;
	        case 1:
	          key = 33;
	          break;
	        case 2:
	          key = 60;
	          break;
	        case 3:
	          key = 36;
	          break;
	        default:
	          key = 89;
	          break;
	      }
	      chars[i] = (char) (chars[i] ^ key);
	    }
	    return new String(chars).intern();
	  }
}
