/*
 * Builds messages about this server and pushes them to the Control endpoint whose host and port
 * are parsed from the data center console API URL in the server properties. publishSyncToControl
 * first checks the configured console version against a fixed minimum with compareVersions, then
 * sends a CDPSync carrying the last transaction ID and the server UUID. publishCDPInfoToControl
 * sends a registration update built by CDPUpdateMessageProvider. Both hand the bytes to Rhb.Ra and
 * read its reply as text, where null, SENDER_NOT_READY and NAK mean the message was not delivered.
 * Failures are logged rather than thrown.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.message.CDPUpdateMessageProvider;
import com.dalralin.backup.server.message.InboundMessageProcessor;
import com.dalralin.backup.server.net.CDPProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.util.safe.Rhb;

import java.io.IOException;
import java.security.cert.CertificateException;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Sends ONLY CDP "write-only" messages to Control through the Primary COM
 * endpoint
 */
public class CDPMessagingFacade {
	private final static mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPMessagingFacade.class);
	private static final Logger debug = Logger.getLogger(CDPMessagingFacade.class);
	/**
	 * Created lazily by make(); make is synchronized, so concurrent first calls still yield one
	 * shared instance.
	 */
	private static CDPMessagingFacade instance = null;

	public static synchronized CDPMessagingFacade make() {
		if (instance == null) {
			instance = new CDPMessagingFacade();
		}
		return instance;
	}

	/**
	 * Returns true only when a reply arrived that is neither SENDER_NOT_READY nor NAK; a too-old
	 * console version, a missing URL, a null reply or any exception all return false.
	 */
	public boolean publishSyncToControl(int cdpLastTransactionID) {

		boolean isDelivered = false;

		String dateCenterConsoleAPIURL = null;
		String controlVersion = null;
		// Failures reading the properties are swallowed. If the URL lookup fails, both values stay
		// null and nothing is sent. If only the version lookup fails, the version check is skipped
		// and sending proceeds.
		try {
			dateCenterConsoleAPIURL = CDPServerFacade.make().getServerProperties().getDataCenterConsoleAPIURL();
			controlVersion = CDPServerFacade.make().getServerProperties().getDataCenterConsoleVersion();
		} catch (Exception e) {
		}
		// Both version strings have L and M replaced by spaces and are then trimmed, so those
		// letters vanish only at the ends; one in the middle becomes a space inside a part.
		String minimalControlVersion = "6.16.3";
		minimalControlVersion = minimalControlVersion.replace('L', ' ');
		minimalControlVersion = minimalControlVersion.replace('M', ' ');
		minimalControlVersion = minimalControlVersion.trim();

		if (controlVersion != null) {
			controlVersion = controlVersion.replace('L', ' ');
			controlVersion = controlVersion.replace('M', ' ');
			controlVersion = controlVersion.trim();
		}
		// Dot-separated parts are compared numerically, one by one. A version that sorts
		// below the minimum is refused without contacting Control.
		if ((controlVersion != null) && (compareVersions(controlVersion, minimalControlVersion) < 0)) {

			/*
			 * CDP interface requires version 6.16.3, or higher
			 */
			logger.error("Labels.Main.cdp-cannot-sync-with-older-version-dcc", new Object[] {});
			isDelivered = false;
		} else if (dateCenterConsoleAPIURL != null) {
			try {
				CDPProto.CDPSync.Builder cdpSyncBuilder = CDPProto.CDPSync.newBuilder();
				cdpSyncBuilder.setLastDCCTransactionID(cdpLastTransactionID);
				com.dalralin.backup.server.net.UUIDProto.UUID.Builder uuidBuilder = UUIDProto.UUID.newBuilder();
				uuidBuilder.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
				uuidBuilder.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());
				cdpSyncBuilder.setUuid(uuidBuilder);

				byte[] message = cdpSyncBuilder.build().toByteArray();
				int idx1 = dateCenterConsoleAPIURL.indexOf("//") + 2;
				int idx2 = dateCenterConsoleAPIURL.indexOf(":", idx1);
				String hostName = dateCenterConsoleAPIURL.substring(idx1, idx2);
				String portStr = dateCenterConsoleAPIURL.substring(idx2 + 1);
				int port = Integer.parseInt(portStr);

				byte[] response = Rhb.Ra(hostName, port, 46, message);
				if (response != null) {
					// Decoded with the platform default charset; any reply other than the two
					// literal failure words counts as delivered.
					String dccresp = new String(response);
					if (dccresp.equals("SENDER_NOT_READY")) {
						debug.debug("COM Sender not initialized");
					} else if (dccresp.equals("NAK")) {
						debug.debug("COM Sender failed to delivery message");
					} else {
						debug.debug("Delivered CDPSync to Control");
						isDelivered = true;
					}
				} else {

					debug.debug("COM Sender failed to receive response");
				}

			} catch (CertificateException e) {
				logger.error("Messages.ControlMain.error-cdp-not-registered", new Object[] { e });
			} catch (SecureSenderException e) {
				logger.error("Messages.ControlMain.error-sending-request-to-cdp-server", new Object[] { e });
			} catch (Exception e) {
				logger.error("Messages.ControlMain.error-sending-request-to-cdp-server", new Object[] { e });
			}

		}
		return isDelivered;
	}

	/**
	 * Splits on dots and compares part by part, numerically when both parts parse as longs and as
	 * strings otherwise; the first differing part decides. For example, 6.15.9 against 6.16.3
	 * stops at 15 < 16 and returns a negative value. If all shared parts match, the longer version
	 * wins, so 6.16 against 6.16.3 gives -1 and is below the minimum.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.min(pa.length, pb.length); i++) {
			int c;
			try {
				c = Long.valueOf(pa[i].trim()).compareTo(Long.valueOf(pb[i].trim()));
			} catch (NumberFormatException e) {
				c = pa[i].compareTo(pb[i]);
			}
			if (c != 0) {
				return c;
			}
		}
		return pa.length - pb.length;
	}

	/**
	 * Unlike publishSyncToControl, this does no version check and returns nothing; the delivery
	 * outcome is only written to the debug log. If the properties cannot be read, it logs and
	 * returns before building anything.
	 */
	public static void publishCDPInfoToControl(boolean registerFlag) {
		/*
		 * Send CDP Server Information to Control
		 */
		ServerProperties sp = null;
		try {
			sp = CDPServerFacade.make().getServerProperties();
		} catch (IOException e1) {
			logger.error(e1, "Messages.Main.failed-to-post-cdp-server-update-to-data-center-console", new Object[] {});
			return;
		}
		if (sp.getDataCenterConsoleAPIURL() != null) {
			CDPUpdateMessageProvider cdpUpdateMessageProvider = new CDPUpdateMessageProvider();
			/*
			 * Register first
			 */
			cdpUpdateMessageProvider.setRepublishFlag(true);
			cdpUpdateMessageProvider.setRegistrationFlag(true);
			// The message is built before the URL is parsed and outside the try block, so an
			// exception from the provider propagates to the caller instead of being logged.
			byte[] msg = cdpUpdateMessageProvider.getMessageForObjectID(CDPServerFacade.make().getCDPServerUUID(),
					1, -1);

			String dateCenterConsoleAPIURL = null;

			try {
				// The properties are fetched a second time here; a failure leaves the URL null and
				// nothing is sent.
				dateCenterConsoleAPIURL = CDPServerFacade.make().getServerProperties().getDataCenterConsoleAPIURL();
			} catch (Exception e) {
			}
			if (dateCenterConsoleAPIURL != null) {
				try {

					int idx1 = dateCenterConsoleAPIURL.indexOf("//") + 2;
					int idx2 = dateCenterConsoleAPIURL.indexOf(":", idx1);
					String hostName = dateCenterConsoleAPIURL.substring(idx1, idx2);
					String portStr = dateCenterConsoleAPIURL.substring(idx2 + 1);
					int port = Integer.parseInt(portStr);

					byte[] response = Rhb.Ra(hostName, port, 4, msg);
					if (response != null) {
						// Decoded with DCC_COMM_CHARSET before comparing with the failure words,
						// whereas publishSyncToControl uses the platform default.
						String dccresp = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
						if (dccresp.equals("SENDER_NOT_READY")) {
							debug.debug("COM Sender not initialized");
						} else if (dccresp.equals("NAK")) {
							debug.debug("COM Sender failed to delivery message");
						} else {
							debug.debug("Delivered CDPUpdate to Control");
						}
					} else {

						debug.debug("COM Sender failed to receive response");
					}

				} catch (CertificateException e) {
					logger.error("Messages.ControlMain.error-cdp-not-registered", new Object[] { e });
				} catch (SecureSenderException e) {
					logger.error("Messages.ControlMain.error-sending-request-to-cdp-server", new Object[] { e });
				} catch (Exception e) {
					logger.error("Messages.ControlMain.error-sending-request-to-cdp-server", new Object[] { e });
				}
			}

		}

	}

}
