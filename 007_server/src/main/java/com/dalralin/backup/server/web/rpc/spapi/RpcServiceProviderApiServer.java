/*
 * Configures the RPC server for the service-provider API: a plain HTTP listener on port 8084, an
 * optional SSL listener on 8085, and a servlet handler that names RpcServiceProviderApiServlet.
 * The three protected overrides supply these parts to the RpcServer base class. Labels come from a
 * messages table filled when the class loads.
 */
package com.dalralin.backup.server.web.rpc.spapi;

import com.dalralin.backup.server.web.rpc.ListenerSettings;
import com.dalralin.backup.server.web.rpc.RpcServer;
import com.dalralin.util.CertificateValidator;

import org.mortbay.Rb.Rib;
import org.mortbay.Rb.Rmb;
import org.mortbay.Rc.Ra.Rs;

public class RpcServiceProviderApiServer extends RpcServer {

	public final static int XML_RPC_SP_API_SERVER_PORT = 8084;
	public final static int XML_RPC_SP_API_SSL_SERVER_PORT = 8085;
	/**
	 * Initialised before the messages block, which works because unmaskToString does not read
	 * messages.
	 */
	public final static String XML_RPC_SP_API_CONTEXT = unmaskToString( "".toCharArray() );

	public RpcServiceProviderApiServer(String orgName) {
		super(orgName);
	}

	public RpcServiceProviderApiServer() {
		// The no-argument constructor passes messages[0] to the superclass constructor.
		super(messages[0]);
	}

	@Override
	protected Rs createServletHandler() {
		Rs ch = new Rs();
		// The servlet is given by class name rather than as an instance.
		ch.Rb(messages[2], XML_RPC_SP_API_CONTEXT, RpcServiceProviderApiServlet.class.getName());
		return ch;
	}



	@Override
	protected Rib createHttpListener() {
		Rib listener = newHttpListener(XML_RPC_SP_API_SERVER_PORT);
		return listener;
	}

	@Override
	protected Rmb createSslListener() {
		Rmb listener = null;
        // Boolean.getBoolean reads the system property named by messages[1] and is true only when
        // its value is "true", ignoring case; otherwise no SSL listener is built and null is
        // returned.
        if(Boolean.getBoolean(messages[1])){

    		listener = newSslListener(XML_RPC_SP_API_SSL_SERVER_PORT,CertificateValidator.getInstance(),new  ListenerSettings(0,0),false);
        }
		return listener;
	}
	private static final String messages[] = new String[3];
	static {
		 messages[0] = unmaskToString("".toCharArray());
		 messages[1] = unmaskToString("".toCharArray());
		 messages[2] = unmaskToString("".toCharArray());
	}
	// XOR every character with a key chosen by its position.
	private static String unmaskToString(char[] maskedCharArray) {
		int j = 0;
		do {
			int key;
			// These keys differ from those in MySQLInstanceApi, so a masked text from one class
			// does not give the same result through the other class's helper.
			switch(j%5) {
				case 0: 
					key = 0x17;
					break;
				case 1: 
					key = 0x7C;
					break;
				case 2: 
					key = 0x24;
					break;
				case 3: 
					key = 0x56;
					break;
				default:
					key = 0xD;
					break;
			}
			maskedCharArray[j] ^= key;
			j++;
		} while (j < maskedCharArray.length);
		return new String(maskedCharArray).intern();
	}
}
