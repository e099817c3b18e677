/*
 * Builds one shared TLS socket factory from a keystore and sends framed command messages with it.
 * setTrustedCertificate must run before sendMessage. It makes sure the keystore holds a key under
 * the alias, and it builds key managers that always present that alias and trust managers from the
 * same keystore. It then stores the resulting factory in a static field. sendMessage takes that
 * factory under the class lock, opens one connection per message, writes the frame, reads the
 * reply and closes the socket.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.exception.SecureSenderException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;

import org.apache.log4j.Logger;

/**
 * Secure messages between a backup server and the Control server: a command and its data sent over
 * TLS to the peer's COM port (the command and the data's length as ints, then the data), and the
 * reply read back (its length as an int, then the bytes), as the COM server answers them. The own
 * certificate and the peers' trusted certificates are in the COM keystore.
 */
public class SocketMessenger {

	private static final Logger log = Logger.getLogger(SocketMessenger.class);

	public static final String PROTOCOL = "TLSv1.2";

	/**
	 * Password of the COM keystores, as the COM server opens them.
	 */
	public static final String KEY_STORE_PASSWORD = "password";

	/**
	 * Null until setTrustedCertificate succeeds; read and replaced under the class lock.
	 */
	private static SSLSocketFactory socketFactory = null;

	/**
	 * Makes the keystore hold a key and certificate under the alias (a new self-signed one when it has
	 * none) and returns the key managers that present it.
	 */
	public static KeyManager[] ensureSslCertificate(String keyStorePath, String password, String alias)
			throws GeneralSecurityException, IOException {
		// A missing file and a missing certificate under the alias both lead to a new self-signed
		// certificate before the keystore is loaded.
		if (!new File(keyStorePath).exists()
				|| R1ObfuscateSslCertUtil.loadCertificate(alias, keyStorePath, password) == null) {
			log.debug("SocketMessenger: no certificate for " + alias + " in " + keyStorePath + ", creating one");
			R1ObfuscateSslCertUtil.generateSelfSignedSSLCert(alias, keyStorePath, null, password);
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The key entries are read with the keystore's own password, so the key's password must
		// match it.
		factory.init(loadKeyStore(keyStorePath, password), password.toCharArray());
		return factory.getKeyManagers();
	}

	/**
	 * Trust managers that trust the certificates stored in the keystore.
	 */
	public static TrustManager[] createTrustManagers(String trustStorePath, String password)
			throws GeneralSecurityException, IOException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// The same keystore can serve both here and as the key store, as setTrustedCertificate
		// uses it.
		factory.init(loadKeyStore(trustStorePath, password));
		return factory.getTrustManagers();
	}

	/**
	 * Sets up the sending side from the COM keystore: the certificate under the alias is presented,
	 * the peers' certificates stored there are trusted.
	 */
	public static synchronized void setTrustedCertificate(String keyStorePath, String alias)
			throws GeneralSecurityException, IOException {
		SSLContext context = SSLContext.getInstance(PROTOCOL);
		// Only the first key manager is used, cast to X509KeyManager; if anything here fails, the
		// earlier factory stays in place.
		context.init(presenting((X509KeyManager) ensureSslCertificate(keyStorePath, KEY_STORE_PASSWORD, alias)[0], alias),
				createTrustManagers(keyStorePath, KEY_STORE_PASSWORD), null);
		socketFactory = context.getSocketFactory();
	}

	/**
	 * Key managers that answer a peer's request for a client certificate with the one under the
	 * alias: the certificates are self-made, so their issuer is none of the names the peer lists.
	 */
	private static KeyManager[] presenting(final X509KeyManager manager, final String alias) {
		return new KeyManager[] { new X509ExtendedKeyManager() {
			public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
				// The alias is returned whatever key types or issuers the peer asks for.
				return alias;
			}

			// Everything except the choice of client alias goes to the wrapped manager.
			public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
				return manager.chooseServerAlias(keyType, issuers, socket);
			}

			public String[] getClientAliases(String keyType, Principal[] issuers) {
				return manager.getClientAliases(keyType, issuers);
			}

			public String[] getServerAliases(String keyType, Principal[] issuers) {
				return manager.getServerAliases(keyType, issuers);
			}

			public X509Certificate[] getCertificateChain(String name) {
				return manager.getCertificateChain(name);
			}

			public PrivateKey getPrivateKey(String name) {
				return manager.getPrivateKey(name);
			}
		} };
	}

	/**
	 * Sends the command and its data to the peer and returns its reply (null when it is empty).
	 *
	 * @throws CertificateException when the peer's certificate is not trusted
	 * @throws SecureSenderException when the sender is not set up or the exchange fails
	 */
	public static byte[] sendMessage(String host, int port, int command, byte[] data)
			throws SecureSenderException, CertificateException {
		SSLSocketFactory factory;
		synchronized (SocketMessenger.class) {
			// Only the read of the field is locked, so sends run in parallel, and a concurrent
			// setTrustedCertificate affects only later sends.
			factory = socketFactory;
		}
		if (factory == null) {
			// Thrown before any connection is made when setTrustedCertificate has not run.
			throw new SecureSenderException("Messages.ControlMain.error-sending-request-to-cdp-server");
		}
		SSLSocket socket = null;
		try {
			socket = (SSLSocket) factory.createSocket(host, port);
			// Handshaking explicitly makes certificate failures show up here, before any data is
			// written.
			socket.startHandshake();
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			out.writeInt(command);
			// Example: command 7 with 3 bytes of data sends 4 + 4 + 3 = 11 bytes. A null data
			// array throws NullPointerException, which is not wrapped.
			out.writeInt(data.length);
			out.write(data);
			out.flush();
			if (log.isDebugEnabled()) {
				log.debug("SocketMessenger: sent command " + command + " (" + data.length + " bytes) to " + host + ":" + port);
			}
			DataInputStream in = new DataInputStream(socket.getInputStream());
			int length = in.readInt();
			// A zero or negative length is read as an empty reply.
			if (length <= 0) {
				return null;
			}
			byte[] reply = new byte[length];
			// readFully waits for all the bytes; a stream that ends early throws EOFException,
			// which is wrapped below.
			in.readFully(reply);
			return reply;
		} catch (SSLException e) {
			if (e.getCause() instanceof CertificateException) {
				// A certificate rejection reaches the caller as its own CertificateException, so
				// it can be told apart from a failed exchange.
				throw (CertificateException) e.getCause();
			}
			throw new SecureSenderException(e, "Messages.ControlMain.error-sending-request-to-cdp-server");
		} catch (IOException e) {
			throw new SecureSenderException(e, "Messages.ControlMain.error-sending-request-to-cdp-server");
		} finally {
			if (socket != null) {
				try {
					// The socket is closed on every path, including the early null return.
					socket.close();
				} catch (IOException e) {
					// nothing more to do with this connection
				}
			}
		}
	}

	private static KeyStore loadKeyStore(String path, String password) throws GeneralSecurityException, IOException {
		KeyStore keyStore = KeyStore.getInstance(R1ObfuscateSslCertUtil.DEFAULT_KEY_STORE_TYPE);
		InputStream in = new FileInputStream(path);
		try {
			// The stream is closed even when loading fails, as it does with a wrong password.
			keyStore.load(in, password.toCharArray());
		} finally {
			in.close();
		}
		return keyStore;
	}
}
