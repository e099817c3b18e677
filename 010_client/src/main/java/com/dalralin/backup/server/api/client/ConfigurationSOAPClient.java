/*
 * Wraps a CXF JAX-WS proxy for the remote ConfigurationService so callers can fetch the remote
 * server's id and exchange SSL public keys with it. Both public calls go through getClient, which
 * builds one proxy from the connection fields set in the constructor and caches it, so changing
 * those fields afterwards does not rebuild it. Every service fault or web service error is
 * rewrapped as a SOAPException that keeps the cause and carries one message key per operation.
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
	 * Cached proxy: null until the first getClient call, then reused for every request.
	 */
	protected ConfigurationService client;

	protected static final TrustManager[] ALL_TRUSTING_TRUST_MANAGERS = new TrustManager[] { new X509TrustManager() {
		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[] {};
		}

		public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {}

		public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {}
	} };

	public ConfigurationSOAPClient(String remoteHostname, Integer remotePort, String loginUsername, String loginPassword,
			boolean useSSL) {
		super();
		this.remoteHostname = remoteHostname;
		this.remotePort = remotePort;
		this.loginUsername = loginUsername;
		this.loginPassword = loginPassword;
		this.useSSL = useSSL;
	}

	/**
	 * Returns whatever id the remote service reports, and the proxy is built on first use here if
	 * it does not exist yet.
	 */
	public UUID getRemoteCDPId() throws SOAPException {
		UUID remoteId = null;
		ConfigurationService client = getClient();
		try {
			remoteId = client.getServerId();
		} catch (AccessControlFault e) {
			throw new SOAPException(e, "Messages.failed-to-retrieve-unique-id-from-remote-server");
		} catch (OperationFailedFault e) {
			throw new SOAPException(e, "Messages.failed-to-retrieve-unique-id-from-remote-server");
		} catch (WebServiceException e) {
			throw new SOAPException(e, "Messages.failed-to-retrieve-unique-id-from-remote-server");
		}
		return remoteId;
	}

	/**
	 * Sends this server's id, address and public key, and returns the key the remote side answers
	 * with; overwriteExisting is passed through unchanged.
	 */
	public String exchangeSSLKeys(UUID serverId, String sourceAddress, String sourcePublicKey, boolean overwriteExisting)
			throws SOAPException {

		String remoteKey = null;
		ConfigurationService client = getClient();
		try {
			remoteKey = client.exchangeSSLKeys(serverId, sourceAddress, sourcePublicKey, overwriteExisting);
		} catch (AccessControlFault e) {
			throw new SOAPException(e, "Messages.could-not-exchange-keys-with-remote-server");
		} catch (OperationFailedFault e) {
			throw new SOAPException(e, "Messages.could-not-exchange-keys-with-remote-server");
		} catch (WebServiceException e) {
			throw new SOAPException(e, "Messages.could-not-exchange-keys-with-remote-server");
		}

		return remoteKey;
	}

	protected ConfigurationService getClient() {
		if (client == null) {
			StringBuilder url = new StringBuilder("http");
			if (useSSL) {
				url.append("s");
			}
			url.append("://");
			url.append(remoteHostname);
			url.append(":");
			url.append(remotePort);
			url.append("/Configuration");

			JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
			// Every inbound and outbound message on this proxy passes through CXF's logging
			// interceptors.
			factory.getInInterceptors().add(new LoggingInInterceptor());
			factory.getOutInterceptors().add(new LoggingOutInterceptor());
			factory.setServiceClass(ConfigurationService.class);
			factory.setAddress(url.toString());
			// CXF uses these credentials for HTTP basic authentication on each request.
			factory.setUsername(loginUsername);
			factory.setPassword(loginPassword);
			client = (ConfigurationService) factory.create();

			// The HTTP conduit is only reachable once the proxy exists, so the timeouts and TLS
			// settings below must come after create.
			Client proxy = ClientProxy.getClient(client);
			HTTPConduit conduit = (HTTPConduit) proxy.getConduit();

			HTTPClientPolicy policy = new HTTPClientPolicy();
			// 1000 * 100 = 100,000 ms, so 100 seconds, used both for opening the connection and
			// for waiting on a reply.
			long timeout = (1000 * 100);
			policy.setConnectionTimeout(timeout);
			policy.setReceiveTimeout(timeout);
			conduit.setClient(policy);

			if (useSSL) {
				TLSClientParameters tcp = new TLSClientParameters();
				tcp.setDisableCNCheck(true);
				tcp.setTrustManagers(ALL_TRUSTING_TRUST_MANAGERS);
				tcp.setSecureSocketProtocol("TLS");
				conduit.setTlsClientParameters(tcp);
			}
		}
		return client;
	}

}
