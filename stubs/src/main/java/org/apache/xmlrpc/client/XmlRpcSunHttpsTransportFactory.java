// Stand-in for XmlRpcSunHttpsTransportFactory, which the licensing client takes from the XML-RPC library's
// client package but no served version of the library holds: the library's Sun HTTP transport, its HTTPS
// connections made with the given SSL socket factory and host name verifier.
package org.apache.xmlrpc.client;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class XmlRpcSunHttpsTransportFactory extends XmlRpcTransportFactoryImpl {

	private final HostnameVerifier hostnameVerifier;

	private final SSLSocketFactory socketFactory;

	public XmlRpcSunHttpsTransportFactory(XmlRpcClient client, HostnameVerifier hostnameVerifier,
			SSLSocketFactory socketFactory) {
		super(client);
		this.hostnameVerifier = hostnameVerifier;
		this.socketFactory = socketFactory;
	}

	public XmlRpcTransport getTransport() {
		return new XmlRpcSunHttpTransport(getClient()) {
			@Override
			protected URLConnection newURLConnection(URL url) throws IOException {
				URLConnection connection = super.newURLConnection(url);
				if (connection instanceof HttpsURLConnection) {
					HttpsURLConnection https = (HttpsURLConnection) connection;
					if (socketFactory != null) {
						https.setSSLSocketFactory(socketFactory);
					}
					if (hostnameVerifier != null) {
						https.setHostnameVerifier(hostnameVerifier);
					}
				}
				return connection;
			}
		};
	}
}
