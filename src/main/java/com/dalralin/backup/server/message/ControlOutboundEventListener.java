/*
 * Sends JMS byte messages addressed to one CDP by mapping the msgType property to a numeric
 * command, pushing the payload to that CDP's host and SSL port, and interpreting the text reply.
 * onMessage does the lookup, filtering and sending. The error methods count consecutive failures
 * per CDP, and past a threshold they stop logging and mark the CDP's subscriber out of sync. A
 * later good reply resets the count. A failure on a CDP last known to be sending turns its sending
 * status off, marks it out of sync and rethrows, so the JMS layer sees the failure.
 */
package com.dalralin.backup.server.message;

import com.dalralin.MessagePublisherWrapper;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.util.safe.R1ObfuscateSecureSender;

import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class ControlOutboundEventListener implements MessageListener {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ControlOutboundEventListener.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(ControlOutboundEventListener.class);

    /**
     * The sixth failure in a row (6 > 5) is the first to trigger silencing.
     */
    private static final int ERROR_THRESHOLD = 5;
    protected static final String CDP_URL_FORMAT_STRING = "https://%s:%s/CDPAPIServlet";
    /**
     * Used only in log text. This instance field is reset at the start of each message and filled
     * in once the CDP's host and port are known.
     */
    private String hostAddress = "unknown";
    /**
     * These maps are filled lazily by error() and reset only by a successful reply while errors
     * are silenced. A failure before the CDP lookup is stored under the null key, which HashMap
     * accepts.
     */
    protected Map<CDP, Integer> errorsCountMap = new HashMap<>();
    protected Map<CDP, Boolean> errorsSilencedMap = new HashMap<>();

    public void onMessage(Message message) {
        if (message instanceof BytesMessage) {
            hostAddress = "unknown";
            CDP newCDP = null;
            try {
                BytesMessage aBytesMessage = (BytesMessage) message;
                int cmd = -1;
                byte[] byteData = null;
                long bodyLength = aBytesMessage.getBodyLength();
                // The body length is cast to int, so the whole body is read into one array with a
                // single readBytes call.
                byteData = new byte[(int) bodyLength];
                aBytesMessage.readBytes(byteData);
                String msgType = aBytesMessage.getStringProperty("msgType");
                String cdpUuidString = aBytesMessage.getStringProperty("host");
                // The host property carries the CDP's UUID string, not an address. When it is
                // missing, the exception thrown here is caught by the generic catch below with
                // newCDP still null.
                if (cdpUuidString == null)
                    throw new IllegalArgumentException("No CDP ID received for outbound message");
                newCDP = CDPFacade.getCDPById(UUID.fromString(cdpUuidString));
                // An unknown ID or a disabled CDP ends handling quietly, without touching the
                // error counters.
                if (newCDP == null) {
                    logger.warn("Messages.Main.unable-to-send-message-to-cdp-server-no-cdp-found-for-id", cdpUuidString);
                    debug.debug("ControlOutboundEventListener: onMessage: error on outbound message with msgType: " + msgType);
                    return;
                }
                if (!newCDP.isEnabled()) {
                    logger.debug("Messages.Main.cdp-server-is-disabled-not-sending-message", newCDP.getIpHost());
                    return;
                } else if (!"CDPIdentity".equals(msgType) && newCDP.getProductVersion().compareTo("3.20") >= 0) {
                    // newer CDP servers that are out of sync only accept the identity message
                    if (MessagePublisherWrapper.isPublisherRunning()) {
                        // This check applies only while the publisher is running, and the version
                        // test is a plain string comparison against "3.20".
                        if (MessagePublisherWrapper.getInstance().isCDPSubscriberOutOfSync(newCDP.getId())) return;
                    }
                }
                if (newCDP.getIpHost() == null) {
                    logger.warn("Messages.Main.unable-to-send-message-to-cdp-server-no-ip-hostname-is-set-for-the-server", newCDP.getName());
                    return;
                }
                // Holds host:port for logging only; the send itself takes the host and port
                // separately.
                hostAddress = newCDP.getIpHost() + ":" + Integer.toString(newCDP.getComSSLPort());
                // 11 is the fallback, so a msgType matching none of the names below, including
                // null, is sent with the same command as CDPStatsFrequency.
                cmd = 11;
                if ("User".equals(msgType)) cmd = 6;
                else if ("AllUsers".equals(msgType)) cmd = 12;
                else if ("Group".equals(msgType)) cmd = 7;
                else if ("AllGroups".equals(msgType)) cmd = 13;
                else if ("Reload".equals(msgType)) cmd = 9;
                else if ("CDPIdentity".equals(msgType)) cmd = 10;
                else if ("CDPStatsFrequency".equals(msgType)) cmd = 11;
                else if ("SYNCREQUEST".equals(msgType)) cmd = 45;
                else if ("SYNC_COMPLETE".equals(msgType)) {
                    debug.debug("ControlOutboundEventListener: sending CONTROL_SYNC_COMLETE");
                    cmd = 47;
                }
                debug.debug("ControlOutboundEventListener:onMessage: sending message to address: " + newCDP.getIpHost() + "  onPort:" + newCDP.getComSSLPort() + "  withSize: " + byteData.length);
                // A null response means no reply came back. Any non-null reply first marks the CDP
                // as sending again.
                byte[] response = R1ObfuscateSecureSender.sendComMsg(newCDP.getIpHost(), newCDP.getComSSLPort(), cmd, byteData);
                if (response != null) {
                    ControlMessagingFacade.setCDPSendingStatus(newCDP.getId(), true);
                    String respStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
                    // The RuntimeException thrown here lands in the generic catch. Because the
                    // sending status was just set to true, it is counted, the CDP is marked out of
                    // sync, and the exception is rethrown.
                    if (respStr.equals("SENDER_NOT_READY")) {
                        logger.error("Messages.Main.received-sender-not-ready-from-cdp-server-at", hostAddress);
                        throw new RuntimeException("COM Sender not initialized");
                    } else if (respStr.equals("NAK")) {
                        logger.error("Messages.Main.received-error-response-from-cdp-server-at", hostAddress);
                    } else {
                        // Any other reply counts as success. The count is reported and both maps
                        // are reset only when errors had been silenced; otherwise the stored count
                        // is left as it is.
                        if (Boolean.TRUE.equals(errorsSilencedMap.get(newCDP))) {
                            logger.info("Messages.Main.reestablished-connection-with-cdp-server-after-x-failed-attempts", hostAddress, errorsCountMap.get(newCDP));
                            errorsSilencedMap.put(newCDP, false);
                            errorsCountMap.put(newCDP, 0);
                        }
                    }
                } else {
                    // The status is read before error() so that the rethrow happens only on the
                    // change from sending to not sending. Later failures are only counted.
                    boolean currentlySending = ControlMessagingFacade.getCDPSendingStatus(newCDP.getId());
                    error(newCDP, hostAddress, "Messages.Main.failed-to-send-message-to-cdp-server-at-url");
                    if (currentlySending) {
                        ControlMessagingFacade.setCDPSendingStatus(newCDP.getId(), false);
                        MessagePublisherWrapper.getInstance().setCDPSubscriberOutOfSync(newCDP.getId());
                        throw new RuntimeException("COM Sender failed to receive response");
                    }
                }
            } catch (CertificateException ce) {
                // Certificate failures follow the same path as a null response, with their own
                // message key.
                boolean currentlySending = ControlMessagingFacade.getCDPSendingStatus(newCDP.getId());
                error(newCDP, hostAddress, "Messages:connection-refused-client-certificate-invalid");
                if (currentlySending) {
                    ControlMessagingFacade.setCDPSendingStatus(newCDP.getId(), false);
                    MessagePublisherWrapper.getInstance().setCDPSubscriberOutOfSync(newCDP.getId());
                    throw new RuntimeException(ce);
                }
            } catch (Exception ex) {
                // newCDP is null when the failure came before the lookup, for example a missing
                // host property or a bad UUID string. In that case the error is logged under a
                // null key and never rethrown.
                boolean currentlySending = newCDP != null && ControlMessagingFacade.getCDPSendingStatus(newCDP.getId());
                error(newCDP, hostAddress, "Messages.Main.failed-to-send-message-to-cdp-server-at-url", ex);
                if (currentlySending) {
                    ControlMessagingFacade.setCDPSendingStatus(newCDP.getId(), false);
                    MessagePublisherWrapper.getInstance().setCDPSubscriberOutOfSync(newCDP.getId());
                    throw new RuntimeException(ex);
                }
            }
        } else {
            // Non-byte messages are rejected outside the try, so the exception reaches the caller
            // directly.
            throw new IllegalArgumentException("Message must be of type ByteMessage");
        }
    }

    protected void error(CDP cdp, String host, String msg) {
        error(cdp, host, msg, null);
    }

    /**
     * Logs the failure unless errors are silenced, then stores the incremented count. For example,
     * with a stored count of 5, consecutiveErrors becomes 6 and the error is logged. Since 6 > 5,
     * silencing starts, the subscriber is marked out of sync, and 6 is stored. The seventh failure
     * logs nothing.
     */
    protected void error(CDP cdp, String host, String msg, Exception ex) {
        if (!errorsCountMap.containsKey(cdp)) errorsCountMap.put(cdp, 0);
        if (!errorsSilencedMap.containsKey(cdp)) errorsSilencedMap.put(cdp, false);
        int consecutiveErrors = errorsCountMap.get(cdp) + 1;
        if (!errorsSilencedMap.get(cdp)) {
            if (ex != null) {
                logger.error(msg, host, ex);
                debug.debug(msg, ex);
            } else logger.error(msg, host);
        }
        if (consecutiveErrors > ERROR_THRESHOLD && !errorsSilencedMap.get(cdp)) {
            logger.info("Messages.Main.could-not-deliver-messages-to-cdp-server-in-the-last-x-attempts", host, consecutiveErrors);
            logger.info("Messages.Main.silencing-errors-until-cdp-server-is-reachable-again");
            errorsSilencedMap.put(cdp, true);
            // A null cdp, from a failure before the lookup, is still silenced but marks no
            // subscriber.
            if (cdp != null) MessagePublisherWrapper.getInstance().setCDPSubscriberOutOfSync(cdp.getId());
        }
        errorsCountMap.put(cdp, consecutiveErrors);
        debug.debug("ControlOutboundEventListener: Unable to send messages to CDP at " + host, ex);
    }
}
