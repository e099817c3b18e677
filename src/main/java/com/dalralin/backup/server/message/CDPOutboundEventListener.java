/*
 * Forwards outgoing JMS byte messages to the Data Center Console. For each message it reads the
 * console API URL from the server properties, splits it into host and port, and maps msgType to a
 * numeric code. It passes host, port, code and body to Rhb.Ra, then checks the returned bytes.
 * Failures go through error(), which counts consecutive failures per listener instance; past
 * ERROR_THRESHOLD it marks the console subscriber out of sync, and onMessage skips messages while
 * that flag is set.
 */
package com.dalralin.backup.server.message;

import com.dalralin.CDPMessagePublisherWrapper;
import com.dalralin.ControlStatsTransmitterWrapper;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.util.safe.Rhb;

import java.net.ConnectException;
import java.security.cert.CertificateException;

import javax.jms.BytesMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * A message listener that listens for outgoing CDP messages. The messages are
 * then sent to the Data Center Console.
 */
public class CDPOutboundEventListener implements MessageListener {

	/**
	 * With a threshold of 1, the second consecutive error (count 2 > 1) sets the out-of-sync flag.
	 */
	private static final int ERROR_THRESHOLD = 1;
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(CDPOutboundEventListener.class);
	protected static final Logger debug = Logger
			.getLogger(CDPOutboundEventListener.class);

	/**
	 * Static, so shared by all listener instances; it is overwritten from the server properties on
	 * every message.
	 */
	private static String controlServerAPIURL = null;

	/**
	 * Per-instance count, reset to 0 only after a reply other than null, SENDER_NOT_READY or NAK.
	 */
	private int consecutiveErrors = 0;

	/**
	 * Last parsed host:port, used in error messages; it stays "unknown" until a URL has been
	 * parsed.
	 */
	private String hostAddress = "unknown";

	public void onMessage(Message message) {
		if (message instanceof BytesMessage) {
			// While the subscriber is flagged out of sync, byte messages are dropped silently,
			// with no error and no count.
			if (!CDPMessagePublisherWrapper.isDCCSubscriberOutOfSync()) {
				try {
					debug.debug("CDPOutboundEventListener: onMessage: called");
					controlServerAPIURL = CDPServerFacade.make()
							.getServerProperties().getDataCenterConsoleAPIURL();
					// With no console URL configured, nothing is sent and no error is counted.
					if (controlServerAPIURL != null) {

						if (debug.isDebugEnabled())
							debug.debug("CDPOutboundEventListener: onMessage: calling URL: "
									+ controlServerAPIURL);

						BytesMessage bytesMessage = (BytesMessage) message;
						byte[] payload = new byte[(int) bytesMessage
								.getBodyLength()];
						bytesMessage.readBytes(payload);

						String msgType = bytesMessage
								.getStringProperty("msgType");

						int i = controlServerAPIURL.indexOf("//") + 2;
						int j = controlServerAPIURL.indexOf(":", i);
						int z = j + 1;

						String receiverHost = controlServerAPIURL.substring(i, j);
						String portS = controlServerAPIURL.substring(z);
						hostAddress = receiverHost + ":" + portS;
						// Anything after the port, such as a path, makes parseInt throw; the
						// generic catch logs it and rethrows.
						int receiverPort = Integer.parseInt(portS);
						// A msgType not in the mapping below keeps -1 and is still passed on with
						// that code.
						int comMsgType = -1;

						debug.debug("CDPOutboundEventListener: processing message with msgType: "
								+ msgType);

						// map the queue message type to the console message type code
						if ("CDPUpdate".equals(msgType))
							comMsgType = 4;
						else if ("Agent".equals(msgType))
							comMsgType = 0;
						else if ("Volume".equals(msgType))
							comMsgType = 1;
						else if ("User".equals(msgType))
							comMsgType = 6;
						else if ("Group".equals(msgType))
							comMsgType = 7;
						else if ("DiskSafe".equals(msgType))
							comMsgType = 2;
						else if ("Policy".equals(msgType))
							comMsgType = 3;
						else if ("CDPSync".equals(msgType))
							comMsgType = 46;

						byte[] baos = Rhb.Ra(receiverHost,
								receiverPort, comMsgType, payload);

						// A null result, SENDER_NOT_READY or NAK all throw a RuntimeException. The
						// generic catch then counts it, logs it and rethrows it wrapped.
						if (baos != null) {

							String responseStr = new String(baos,
									InboundMessageProcessor.DCC_COMM_CHARSET);

							if (responseStr.equals("SENDER_NOT_READY")) {
								throw new RuntimeException(
										"COM Sender not initialized");
							} else {
								if (responseStr.equals("NAK")) {
									throw new RuntimeException(
											"COM Sender failed to delivery message");
								} else {

									if (debug.isDebugEnabled())
										debug.debug("CDPOutboundEventListener: onMessage: SecureSender returned: "
												+ new String(
														baos,
														InboundMessageProcessor.DCC_COMM_CHARSET));

									// Only a CDPUpdate with a normal reply starts the stats
									// transmitter, and only if it is not already running.
									if ("CDPUpdate".equals(msgType)) {
										if (!ControlStatsTransmitterWrapper
												.getInstance().isStarted())
											// start the stats timer
											ControlStatsTransmitterWrapper
													.getInstance().start();
									}
									consecutiveErrors = 0;
								}
							}
						} else {
							// no response from the sender
							throw new RuntimeException(
									"COM Sender failed to receive response");
						}
					}
				} catch (CertificateException e) {
					// Certificate failures are counted and logged but not rethrown, unlike the two
					// branches below.
					error(hostAddress, "Messages.Main.error-control-certificate-invalid", e);
				} catch (ConnectException e) {
					error(hostAddress, "Messages.Main.error-connecting-to-console", e);
					// Connection failures are rethrown as a RuntimeException without the cause
					// attached.
					throw new RuntimeException();
				} catch (Exception e) {
					error(hostAddress, "Messages.Main.error-publising-messages-to-console", e);
					throw new RuntimeException(e);
				}
			}
		} else {
			throw new IllegalArgumentException(
					"Message must be of type ByteMessage");
		}
	}

	/**
	 * Log an error
	 * 
	 * @param host
	 * @param msg
	 */
	protected void error(String host, String msg) {
		// Same counting and logging as the three-argument form, with no exception.
		this.error(host, msg, null);
	}

	/**
	 * Log an error
	 * 
	 * @param host
	 * @param msg
	 * @param e
	 */
	protected void error(String host, String msg, Exception e) {
		// Counts every call, so errors of any kind, mixed, add toward the threshold.
		consecutiveErrors++;
		// The exception's stack trace goes only to the debug logger; the localized log gets the
		// message key and host.
		if (e != null) {
			logger.error(msg, new Object[]{host});
			debug.debug(msg, e);
		} else
			logger.error(msg, new Object[]{host});
		// Once over the threshold this runs on every further error, logging again and setting the
		// out-of-sync flag again.
		if (consecutiveErrors > ERROR_THRESHOLD) {
			logger.info(
					"Messages.Main.could-not-deliver-stats-to-enterprise-console-server-in-the-last-x-attempts",
					new Object[]{host, Integer.valueOf(consecutiveErrors)});
			logger.info(
					"Messages.Main.silencing-errors-until-enterprise-console-server-is-reachable-again",
					new Object[0]);
			// tell the message publisher to ignore any more traffic
			CDPMessagePublisherWrapper.setDCCSubscriberOutOfSync();
		}
	}
}
