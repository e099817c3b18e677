/*
 * Runs a TLS server that requires client certificates and answers one length-prefixed request per
 * connection. initParams must run first: it loads key and trust managers from a single keystore,
 * builds the shared static TLSv1.2 context and records the port. start then opens the listening
 * socket from that context and launches a background thread running run, which accepts
 * connections, forces the handshake and hands each socket to a new ProcessConnection thread. That
 * thread reads a command and payload, passes them with the client's address to the inbound message
 * processor and writes back a length-prefixed reply. shutdown clears the accept flag and closes
 * the listening socket, which ends the loop.
 */
package com.dalralin;

import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.exception.ShutdownException;
import com.dalralin.backup.server.exception.StartupException;
import com.dalralin.backup.server.message.InboundMessageProcessor;
import com.dalralin.util.safe.SocketMessenger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;

import javax.net.ServerSocketFactory;
import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class ComServerWrapper implements Wrapper, HandshakeCompletedListener, Runnable {

  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ComServerWrapper.class);
  protected static final Logger debug = Logger.getLogger(ComServerWrapper.class);
  private static ComServerWrapper instance = null;
  protected Boolean started = false;
  private SSLServerSocket serversocket;
  /**
   * Must be set before any client connects, because ProcessConnection calls it for every complete
   * message; a connection handled while it is still null ends in the client-communication error
   * log with no reply.
   */
  private InboundMessageProcessor inboundMessageProcessor;
  private static String keyStoreFileName = null;
  private static String keyStorePassword = null;
  private static String trustStoreFileName = null;
  private static String trustStorePassword = null;
  private static String alias = null;
  private static KeyManager keyManagers[];
  private static TrustManager trustManagers[];
  private static SSLSocketFactory factory = null;
  /**
   * Built by initParams and read by start; until initParams succeeds it stays null, and start then
   * fails with a StartupException.
   */
  private static SSLContext context = null;
  /**
   * Port recorded by initParams; left at 0, the server socket binds to any free port the system
   * chooses.
   */
  private static int port = 0;
  private static Thread socketThread = null;

  protected static final String NAME = "Com Service Wrapper";
  String enabled[];
  /**
   * Loop condition for run: start sets it true before launching the thread and shutdown clears it,
   * so the loop ends after the next accept returns or fails.
   */
  boolean acceptServerConnections;
      /**
       * Only these RSA key-exchange AES suites are enabled, on the listening socket and again on
       * each accepted socket, so a client offering none of them fails the handshake in run.
       */
      private static final String[] ENABLED_CIPHERS = {"TLS_RSA_WITH_AES_128_CBC_SHA",
                                                       "TLS_RSA_WITH_AES_128_CBC_SHA256",
                                                       "TLS_RSA_WITH_AES_256_CBC_SHA",
                                                       "TLS_RSA_WITH_AES_256_CBC_SHA256"};

  /**
   * Builds a separate TLSv1.2 context from the given managers and returns its client-side socket
   * factory, logging an error if that factory comes back null; passing null as the random source
   * lets the provider use its default.
   */
  private static SSLSocketFactory initItAll(KeyManager kmanagers[],
                                            TrustManager tmanagers[]) throws NoSuchAlgorithmException,
                                                                             KeyManagementException {
        SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");

        sslcontext.init(kmanagers, tmanagers, null);
        SSLSocketFactory factory = sslcontext.getSocketFactory();
        if (factory == null) {
            // handle error
            logger.error("Messages:failed-to-create-ssl-socket-factory");
        } else {
            if (debug.isDebugEnabled()) {
                debug.debug("ComServerWrapper: initItAll: created SSL Socket Factory");
            }
        }
        return factory;
    }

  public void setInboundMessageProcessor(InboundMessageProcessor inboundMessageProcessor){
    this.inboundMessageProcessor = inboundMessageProcessor;
  }

  /**
   * Key and trust managers are both loaded from the same keystore file, so the server's own store
   * also decides which client certificates are accepted. Both managers go into a fresh TLSv1.2
   * context that replaces any earlier one, and the port is assigned last, so it changes only when
   * every earlier step succeeded.
   */
  public static void initParams(String keystoreFullPathName,
                                int searchPort,
                                String aliasName) throws SecureSenderException {
    try {
        if (debug.isDebugEnabled()) {
            debug.debug("ComServerWrapper: initParams: called with keystorePath " +
                        keystoreFullPathName);
        }
        keyStoreFileName = keystoreFullPathName;
        trustStoreFileName = keystoreFullPathName;
        trustStorePassword = "password";
        keyStorePassword = "password";
        keyManagers =
                SocketMessenger.ensureSslCertificate(keyStoreFileName, keyStorePassword, aliasName);
        if (debug.isDebugEnabled()) {
            debug.debug("ComServerWrapper: initParams: Key Managers Created for keystore: " +
                        keyStoreFileName);
        }
        trustManagers =
                SocketMessenger.createTrustManagers(trustStoreFileName, trustStorePassword);
        if (debug.isDebugEnabled()) {
            debug.debug("ComServerWrapper: initParams: Trust Manager Created");
        }
        context = SSLContext.getInstance("TLSv1.2");
        context.init(keyManagers, trustManagers, null);
        ComServerWrapper.port = searchPort;
    } catch (Exception e) {
        e.printStackTrace();
    }

  }



  /**
 * Reads one message from a client connection on its own thread, passes it to the
 * inbound message processor and writes back the result.
 */
class ProcessConnection extends Thread {
    Socket client = null;
    String remotehostAddress = null;
    InputStream istr = null;
    OutputStream ostr = null;
    DataInputStream distr = null;
    DataOutputStream dostr = null;

    /**
     * Captures the peer address once for the processor call and starts the thread right away, so
     * constructing the object is all the accept loop has to do.
     */
    public ProcessConnection(Socket client) {
        this.client = client;
        this.remotehostAddress = client.getInetAddress().getHostAddress();
        debug.debug("ComServerWrapper: ProcessConnection: client socket address: " +
                    remotehostAddress);
        start();
    }

    @Override
    public void run() {

        byte[] message;

        try {

            istr = client.getInputStream();
            ostr = client.getOutputStream();
            distr = new DataInputStream(istr);
            dostr = new DataOutputStream(ostr);
            debug.debug("ComServerWrapper: ProcessConnection: client socket streams opened");
            int bytesToRead = 4096;
            int bytesRead = 0;
            int count;

            int command;
            int byteLength;

            debug.debug("ComServerWrapper: ProcessConnection: reading data..");

            ByteArrayOutputStream buffer;
            // Request layout: a 4-byte big-endian command, a 4-byte big-endian payload length,
            // then exactly that many payload bytes.
            command = distr.readInt();

            debug.debug("ComServerWrapper: read command = " + command);

            byteLength = distr.readInt();

            debug.debug("ComServerWrapper: read bytelength = " + byteLength);

            // A negative length is rejected before any buffer is sized; a length of 0 skips the
            // read loop and passes an empty array to the processor.
            if (byteLength < 0) {
                throw new IOException("Invalid message length: " + byteLength);
            }

            // Initial capacity is capped at one chunk, so a large declared length does not
            // allocate its full size up front; the buffer grows as data arrives.
            buffer = new ByteArrayOutputStream(Math.min(byteLength, bytesToRead));
            byte[] chunk = new byte[bytesToRead];

            bytesRead = 0;
            count = 0;
            debug.debug("ComServerWrapper:run: new message incoming: bytes To Read = " + byteLength);

            // Each pass asks for the smaller of 4096 and what remains: for a length of 10000 the
            // requests are 4096, 4096 and 1808, and when read returns fewer bytes the loop simply
            // asks for the rest.
            while (bytesRead < byteLength) {
                try {
                    int myLength = 0;
                    if ((byteLength - bytesRead) > bytesToRead) {
                        myLength = bytesToRead;

                    } else {
                        myLength = byteLength - bytesRead;
                    }

                    debug.debug("ComServerWrapper:run: reading size = " + myLength);
                    count = 0;
                    count = distr.read(chunk, 0, myLength);
                    // End of stream before the payload is complete means the client went away; the
                    // socket is closed and nothing is sent back.
                    if (count == -1) {
                        logger.error("Messages:connection-dropped-by-client");
                        client.close();
                        return;
                        
                    } else {

                        debug.debug("ComServerWrapper:run: read bytes = " + count);

                        buffer.write(chunk, 0, count);
                        bytesRead += count;

                    }

                } catch (InterruptedIOException iioe) {
                    // read timed out; keep waiting
                    debug.debug("waiting...");
                }

            }

            debug.debug("completed reading bytes = " + bytesRead);

            // Holds whenever the loop finishes, since each read is capped at the remaining count,
            // so bytesRead stops exactly at byteLength.
            if (bytesRead == byteLength) {

                message = buffer.toByteArray();

                debug.debug("ComServerWrapper: ProcessConnection: read bytes: " + bytesRead);
                byte results[] = inboundMessageProcessor.processInboundMessage(command, message, remotehostAddress);
                debug.debug("ComServerWrapper: writing ProcesInboundMessage results:  byte length = " + results.length);
                int resultLength = results.length;
                // The reply mirrors the request: a 4-byte length followed by that many bytes,
                // flushed before the streams are closed.
                dostr.writeInt(resultLength);

                dostr.write(results, 0, resultLength);
                dostr.flush();
            }
        } catch (Exception e){
          // Any failure, including one thrown by the processor, is only logged; the client just
          // sees the connection close without a reply.
          logger.error("Messages:client-communication-error",new Object[]{e});
        }
        finally {
            // Closing the data streams also closes the socket streams they wrap; the socket itself
            // is closed last in every case.
            try {
                if (distr != null) distr.close();
                if (dostr != null) dostr.close();
                if (client != null) client.close();

            } catch (Exception E){
               // Ignore
            }
        }

    }
}

  private ComServerWrapper() {
  }

  public static ComServerWrapper getInstance() {
    if (instance == null) {
      instance = new ComServerWrapper();
    }
    return instance;
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  public Boolean isStarted() {
    return started;
  }

  @Override
  public void handshakeCompleted(HandshakeCompletedEvent event) {
      try {
          debug.debug("handshakeCompleted ");
      } catch (Exception ex) {
          ex.printStackTrace();
      }
  }

  @Override
  public void run() {
      while (acceptServerConnections) {
          try {
              SSLSocket s = null;
              debug.debug("ComServerWrapper waiting on accept...");
              // Blocks until a client connects; when shutdown closes the server socket this
              // throws, the outer catch absorbs it, and the loop re-checks
              // acceptServerConnections, which is already false.
              s = (SSLSocket) serversocket.accept();
              try {
                  s.setEnabledCipherSuites(ENABLED_CIPHERS);
                  // The handshake is forced here on the accept thread, so a client without an
                  // acceptable certificate is rejected before any worker thread exists; no further
                  // connection is accepted until it completes.
                  s.startHandshake();
                  SSLSession session = s.getSession();
                  if (session != null) {
                      debug.debug(" Session Established  cipher suite:       " +
                                  session.getCipherSuite());
                      debug.debug("ComServerWrapper.start: session received");
                      Certificate[] cchain = session.getLocalCertificates();

                      for (int i = 0; i < cchain.length; i++) {
                          debug.debug("ComServerWrapper.start: local cert found: " +
                                      cchain[i].toString());

                      }

                  } else {
                      debug.debug("ComServerWrapper: start. session is NULL");
                  }
                  debug.debug("ComServerWrapper accept returned... calling ProcessConnection on client");
                  new ProcessConnection(s);
              } catch (Exception handShakeException) {
                  // Only the cause is inspected: a cause that is exactly SSLHandshakeException is
                  // logged as an invalid certificate, anything else as a plain refusal, and the
                  // socket is closed in both cases.
                  Throwable fault = handShakeException.getCause();
                  if (fault != null) {
                      if (fault.getClass().equals(SSLHandshakeException.class)) {
                          debug.debug("Connection refused by client, certificate invalid");
                      } else {
                          debug.debug("Connection refused by client");
                      }

                  } else {
                      debug.debug("Connection refused by client");
                  }
                  try {
                      s.close();
                  } catch (IOException closeException) {
                  }
              }
          } catch (Exception ex) {
          }
      }

      // shut down server socket
      try {
          // Reached only after the flag is cleared; by then shutdown has usually closed the socket
          // already, and closing it a second time has no effect.
          serversocket.close();
      } catch (Exception ec) {
      }

  }

  @Override
  public void start() throws StartupException {

    // A call while already started does nothing.
    if (!started) {
      try {
        // context comes from initParams; if that has not run, this throws and start reports a
        // StartupException.
        ServerSocketFactory ssf = context.getServerSocketFactory();
        enabled = context.getSocketFactory().getSupportedCipherSuites();
        serversocket = (SSLServerSocket) ssf.createServerSocket(port);
        // Clients must present a certificate that the trust managers from initParams accept.
        serversocket.setNeedClientAuth(true);
        serversocket.setEnabledCipherSuites(ENABLED_CIPHERS);
        // Set before the accept thread starts so that run does not fall straight out of its loop.
        acceptServerConnections = true;
        socketThread = new Thread(this);
        socketThread.start();
        started = true;
        logger.info("Messages.Main.started-com-server-wrapper-on-port", Integer.toString(port));
      } catch (Exception e) {
        throw new StartupException(e);
      }
    }
  }

  @Override
  public void shutdown() throws ShutdownException {

    if (started) {
      try {
        // Clearing the flag before closing the socket makes the blocked accept fail and run leave
        // its loop; connections already handed to ProcessConnection threads keep running.
        acceptServerConnections = false;
        serversocket.close();
        started = false;
      } catch (Exception e) {
        throw new ShutdownException(e);
      }

    }
  }
}
