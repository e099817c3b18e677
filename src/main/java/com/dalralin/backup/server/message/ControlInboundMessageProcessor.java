/*
 * Handles inbound control commands from remote hosts by switching on the numeric command and
 * returning reply bytes in the interface's DCC_COMM_CHARSET. Most commands hand their raw payload
 * to the MessageEventServiceWrapper inbound queue under a type label. Two commands are parsed here
 * instead: a stats update goes to CDPStatsUpdateHandler, and a sync request asks the running
 * message publisher to resync one CDP. The reply starts as NAK and becomes ACK or NOCDP once a
 * branch finishes. The processor keeps no per-call state, so calls do not depend on each other.
 */
package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.MessageEventServiceWrapper;
import com.dalralin.MessagePublisherWrapper;
import com.dalralin.backup.server.CDPStatsUpdateHandler;
import com.dalralin.backup.server.net.CDPProto;
import com.dalralin.backup.server.net.CDPStatsUpdateProto;
import com.dalralin.backup.server.om.uuid.UUID;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class ControlInboundMessageProcessor implements InboundMessageProcessor {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ControlInboundMessageProcessor.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(ControlInboundMessageProcessor.class);
    /**
     * One ACK array is built once and returned for every acknowledgement, so any caller that
     * changed its contents would change all later ACK replies.
     */
    private static final byte[] ACK_BYTES = "ACK".getBytes(DCC_COMM_CHARSET);

    /**
     * Returns ACK, NAK or NOCDP. NAK is left only when a stats update fails to parse or its
     * handler throws. Any other command, known or unknown, ends in ACK, unless the queueing call
     * throws, in which case the exception propagates instead of a reply.
     */
    public byte[] processInboundMessage(int command, byte[] byteData, String remotehostAddress) {
        byte[] result = "NAK".getBytes(DCC_COMM_CHARSET);
        debug.debug("ControlInboundMessageProcessor called with command: " + command);
        switch (command) {
            case 0:
                // Commands 0 to 4, 6, 7 and 9 differ only in the label passed with the payload.
                // The payload is neither parsed nor checked here, so an empty array is queued as
                // it is.
                MessageEventServiceWrapper.getInstance().registerInboundMessage("Agent", remotehostAddress, byteData);
                debug.debug("Successfully written agent message to InboundQueue");
                result = ACK_BYTES;
                break;
            case 1:
                MessageEventServiceWrapper.getInstance().registerInboundMessage("Volume", remotehostAddress, byteData);
                debug.debug("Successfully written volume message to InboundQueue");
                result = ACK_BYTES;
                break;
            case 2:
                MessageEventServiceWrapper.getInstance().registerInboundMessage("DiskSafe", remotehostAddress, byteData);
                debug.debug("Successfully written disksafe message to InboundQueue");
                result = ACK_BYTES;
                break;
            case 3:
                MessageEventServiceWrapper.getInstance().registerInboundMessage("Policy", remotehostAddress, byteData);
                debug.debug("Successfully written policy message to InboundQueue");
                result = ACK_BYTES;
                break;
            case 4:
                MessageEventServiceWrapper.getInstance().registerInboundMessage("CDP", remotehostAddress, byteData);
                debug.debug("Successfully written CDP to InboundQueue");
                result = ACK_BYTES;
                break;
            case 5:
                // CDP stats update; answered with NOCDP when the sending CDP is unknown
                try {
                    debug.debug("ControlInboundMessageProcessor: received CDPStatsUpdate");
                    CDPStatsUpdateProto.CDPStatsUpdate vp = CDPStatsUpdateProto.CDPStatsUpdate.parseFrom(byteData);
                    String cdpAddress = remotehostAddress;
                    // An address reported inside the message takes precedence, so the handler is
                    // keyed on the address the CDP states rather than the one it connected from.
                    if (vp.hasExternalHostAddress()) cdpAddress = vp.getExternalHostAddress();
                    // A return of -1 is the only value that yields NOCDP; any other return value
                    // acknowledges the update.
                    if (CDPStatsUpdateHandler.execute(vp, cdpAddress) == -1)
                        result = "NOCDP".getBytes(DCC_COMM_CHARSET);
                    else
                        result = ACK_BYTES;
                } catch (InvalidProtocolBufferException ipbe) {
                    // Both failure paths only log, which leaves result as the NAK set at the top
                    // of the method.
                    debug.debug("ControlAPIServlet - CDP at " + remotehostAddress + " is sending invalid message types", ipbe);
                } catch (Exception e) {
                    debug.debug("ControlAPIServlet - CDP " + remotehostAddress, e);
                }
                break;
            case 6:
                MessageEventServiceWrapper.getInstance().registerInboundMessage("User", remotehostAddress, byteData);
                debug.debug("Successfully written CDP to InboundQueue");
                result = ACK_BYTES;
                break;
            case 7:
                MessageEventServiceWrapper.getInstance().registerInboundMessage("Group", remotehostAddress, byteData);
                debug.debug("Successfully written CDP to InboundQueue");
                result = ACK_BYTES;
                break;
            case 9:
                MessageEventServiceWrapper.getInstance().registerInboundMessage("Reload", remotehostAddress, byteData);
                debug.debug("Successfully written Reload to InboundQueue");
                result = ACK_BYTES;
                break;
            case 46:
                // CDP sync request: resync the CDP from its last known transaction
                try {
                    debug.debug("ControlInboundMessageProcessor: received CDP_SYNC_REQUEST");
                    CDPProto.CDPSync vp = CDPProto.CDPSync.parseFrom(byteData);
                    // Rebuilds the project's UUID from the two 64-bit halves carried in the
                    // message.
                    UUID cdpID = new UUID(vp.getUuid().getMostSignificantBits(), vp.getUuid().getLeastSignificantBits());
                    int lastDCCTransactionID = vp.getLastDCCTransactionID();
                    // A transaction ID of zero is passed to resyncCDP as -1; every other value
                    // goes through unchanged.
                    if (lastDCCTransactionID == 0) lastDCCTransactionID = -1;
                    // When the publisher is not running the request is dropped, but the sender
                    // still receives ACK.
                    if (MessagePublisherWrapper.isPublisherRunning()) MessagePublisherWrapper.getInstance().resyncCDP(cdpID, lastDCCTransactionID);
                    else debug.debug("ControlInboundMessageProcessor: Publisher Not Running ignoring Message");
                } catch (InvalidProtocolBufferException ipbe) {
                    debug.debug("ControlInboundMessageProcessor - error occurred while processing CDP SYNC REQUEST", ipbe);
                } catch (Exception e) {
                    debug.debug("ControlInboundMessageProcessor - error occurred while processing CDP SYNC REQUEST", e);
                }
                // This is set after the try, so a sync request is acknowledged even when parsing
                // or the resync failed.
                result = ACK_BYTES;
                break;
            default:
                // Unknown commands are logged and acknowledged rather than refused.
                debug.debug("Unknown command message received");
                result = ACK_BYTES;
        }
        return result;
    }
}
