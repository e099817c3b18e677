/*
 * Calls a remote Configuration SOAP service to fetch the server's UUID and to exchange public
 * keys. The constructor only stores the host, port, credentials and SSL flag, and no connection is
 * made then. On the first call, getClient builds a CXF proxy and caches it in client. Every later
 * call reuses that proxy, so changing the stored fields afterwards has no effect. Both public
 * calls wrap AccessControlFault, OperationFailedFault and WebServiceException in a SOAPException
 * that carries a message key, with the original kept as its cause.
 */
package com.dalralin.backup.server.api.client;

import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.configuration.ConfigurationService;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.UUID;

import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.ws.WebServiceException;

import org.apache.cxf.configuration.jsse.TLSClientParameters;
import org.apache.cxf.endpoint.Client;
import org.apache.cxf.frontend.ClientProxy;
import org.apache.cxf.interceptor.LoggingInInterceptor;
import org.apache.cxf.interceptor.LoggingOutInterceptor;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.apache.cxf.transport.http.HTTPConduit;
import org.apache.cxf.transports.http.configuration.HTTPClientPolicy;

public class ConfigurationSOAPClient {

	protected String remoteHostname;

	protected Integer remotePort;

	protected String loginUsername;

	protected String loginPassword;

	protected boolean useSSL;

	/**
	 * Null until the first remote call; getClient sets it once and returns the same proxy from
	 * then on.
	 */
	protected ConfigurationService client;

	protected static final TrustManager[] ALL_TRUSTING_TRUST_MANAGERS = new TrustManager[] { new X509TrustManager() {

		public java.security.cert.X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[ 0 ];
		}

		public void checkClientTrusted( X509Certificate[] certs, String authType ) throws CertificateException {
		}

		public void checkServerTrusted( X509Certificate[] certs, String authType ) throws CertificateException {
		}
	} };

	public ConfigurationSOAPClient( String remoteHostname, final Integer remotePort, String loginUsername, String loginPassword, boolean useSSL ) {
		// Only stores the arguments; the URL and proxy are built later, in getClient.
		super();
		this.remoteHostname = remoteHostname;
		this.remotePort = remotePort;
		this.loginUsername = loginUsername;
		this.loginPassword = loginPassword;
		this.useSSL = useSSL;
	}

	public UUID getRemoteCDPId() throws SOAPException {
		// The first call of either public method triggers proxy creation here, so configuration
		// problems surface on that call rather than in the constructor.
		ConfigurationService client = getClient();
		try {
			return client.getServerId();
		} catch ( AccessControlFault fault ) {
			// All three failure kinds map to the same message key, so callers tell them apart only
			// through the cause.
			throw new SOAPException( fault, "Messages.failed-to-retrieve-unique-id-from-remote-server" );
		} catch ( OperationFailedFault fault ) {
			throw new SOAPException( fault, "Messages.failed-to-retrieve-unique-id-from-remote-server" );
		} catch ( WebServiceException e ) {
			throw new SOAPException( e, "Messages.failed-to-retrieve-unique-id-from-remote-server" );
		}
	}

	public String exchangeSSLKeys( UUID serverId, String sourceAddress, String sourcePublicKey, boolean overwriteExisting ) throws SOAPException {
		// Sends serverId, sourceAddress and sourcePublicKey to the remote server and returns its
		// reply string; overwriteExisting is forwarded unchanged.
		ConfigurationService client = getClient();

		try {
			return client.exchangeSSLKeys( serverId, sourceAddress, sourcePublicKey, overwriteExisting );
		} catch ( AccessControlFault fault ) {
			// Same mapping as getRemoteCDPId: one message key for access, operation and transport
			// failures, with the original exception as cause.
			throw new SOAPException( fault, "Messages.could-not-exchange-keys-with-remote-server" );
		} catch ( OperationFailedFault fault ) {
			throw new SOAPException( fault, "Messages.could-not-exchange-keys-with-remote-server" );
		} catch ( WebServiceException e ) {
			throw new SOAPException( e, "Messages.could-not-exchange-keys-with-remote-server" );
		}

	}

	protected ConfigurationService getClient() {

		if ( client == null ) {

			StringBuilder builder = new StringBuilder( "http" );
			try {

				if ( useSSL ) {
					builder.append( "s" );
				}
			} catch ( WebServiceException e ) {
				throw e;
			}
			builder.append( "://" );
			builder.append( remoteHostname );
			builder.append( ":" );
			builder.append( remotePort );
			builder.append( "/Configuration" );

			// The logging interceptors log every inbound and outbound message; the username and
			// password set below are sent by CXF as HTTP credentials on each request.
			JaxWsProxyFactoryBean bean = new JaxWsProxyFactoryBean();
			bean.getInInterceptors().add( new LoggingInInterceptor() );
			bean.getOutInterceptors().add( new LoggingOutInterceptor() );
			bean.setServiceClass( ConfigurationService.class );
			bean.setAddress( builder.toString() );

			bean.setUsername( loginUsername );
			bean.setPassword( loginPassword );

			// The proxy is cached before its conduit is configured; the settings below still apply
			// because they act on this same cached proxy.
			client = ( ConfigurationService ) bean.create();

			Client cxfClient = ClientProxy.getClient( client );

			HTTPConduit httpConduit = ( HTTPConduit ) cxfClient.getConduit();

			HTTPClientPolicy httpClientPolicy = new HTTPClientPolicy();

			// Both the connect and receive timeouts are 100000 ms, that is 100 seconds.
			long timeoutInMs = 100000L;
			httpClientPolicy.setConnectionTimeout( timeoutInMs );
			httpClientPolicy.setReceiveTimeout( timeoutInMs );

			// Installs the policy on the conduit so these timeouts govern every call made through
			// this proxy.
			httpConduit.setClient( httpClientPolicy );

			if ( useSSL ) {
				TLSClientParameters tlsCP = new TLSClientParameters();
				tlsCP.setDisableCNCheck( true );
				tlsCP.setTrustManagers( ALL_TRUSTING_TRUST_MANAGERS );
				tlsCP.setSecureSocketProtocol( "TLS" );
				httpConduit.setTlsClientParameters( tlsCP );
			}

		}

		return client;
	}
}
