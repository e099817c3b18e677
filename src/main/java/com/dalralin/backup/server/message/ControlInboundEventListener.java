/*
 * Routes incoming JMS byte messages from backup servers to handlers that turn protobuf payloads
 * into local Agent, Volume, DiskSafe, Policy and CDP records. onMessage reads the whole body, then
 * picks a handler from the "msgType" string property. Each handler parses its payload, resolves
 * referenced objects through the facades, then creates, merges or deletes the record and updates
 * the matching cache where one is used. After a successful write, most handlers record the
 * sender's transaction ID with CDPFacade.saveLastCDPTransactionID. Handlers share no instance
 * state; all work goes through static facades and caches.
 */
package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.MessagePublisherWrapper;
import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.CDPProto;
import com.dalralin.backup.server.net.DiskSafeProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.net.VolumeProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.common.agent.AgentType;
import com.dalralin.control.cache.AgentCache;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.VolumeCache;
import com.dalralin.control.dao.hibernate.entity.OSType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.AgentException;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPException;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.CDPProductFeatures;
import com.dalralin.control.facade.DiskSafeException;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.PolicyException;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeException;
import com.dalralin.control.facade.VolumeFacade;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.jms.BytesMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Stateless listener: every handler is static and keeps nothing between messages, so the same
 * instance can be reused for any number of deliveries.
 */
public class ControlInboundEventListener implements MessageListener {

    /**
     * Takes message keys such as "Messages.Control.unknown-cdp-server-id" plus arguments rather
     * than literal text, for warnings and errors meant for operators.
     */
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(ControlInboundEventListener.class);
    /**
     * Plain log4j logger for free-text trace output, which is mostly guarded by isDebugEnabled so
     * the string building is skipped when debug is off.
     */
    protected final static Logger debug = Logger.getLogger(ControlInboundEventListener.class);

    /**
     * Only BytesMessage is accepted. Failures while reading the body or properties are rethrown as
     * RuntimeException, while failures inside a handler are logged and swallowed, so one bad
     * payload does not propagate out of the listener.
     */
    public void onMessage(Message message) {

        if (message instanceof BytesMessage) {
            try {

                BytesMessage aBytesMessage = (BytesMessage) message;
                // The body is read whole into one array sized from getBodyLength; the cast to int
                // assumes the body fits in an int.
                long bodyLength = aBytesMessage.getBodyLength();
                byte[] byteData = new byte[(int) bodyLength];
                aBytesMessage.readBytes(byteData);

                // The type is taken from a string property, not from the payload. A msgType
                // matching none of the five branches falls through, and the message is dropped
                // without any log entry.
                String msgType = aBytesMessage.getStringProperty("msgType");

                // This inner try keeps handler exceptions apart from the read errors handled by
                // the outer catch, so they are logged here and never reach the RuntimeException
                // rethrow.
                try {

                    if (msgType.equals("Agent")) {
                        handleAgentMessage(byteData);
                    } else if (msgType.equals("Volume")) {
                        handleVolumeMessage(byteData);
                    } else if (msgType.equals("DiskSafe")) {
                        handleDiskSafeMessage(byteData);
                    } else if (msgType.equals("Policy")) {
                        handlePolicyMessage(byteData);
                    } else if (msgType.equals("CDP")) {
                        // Only CDP messages use the "host" property; handleCDPMessage falls back
                        // to it when the payload carries no external host address.
                        String host = aBytesMessage.getStringProperty("host");
                        handleCDPMessage(host, byteData);
                    }
                } catch (CDPException ex) {
                    // CDPException is logged through its own message key. handleCDPMessage
                    // rethrows this type after printing the stack trace, so it ends up here.
                    logger.error(ex, ex.getMsgKey());
                } catch (Exception ex) {
                    logger.error(ex, ex.toString());
                }

            } catch (Exception ex) {
                // Wraps checked JMS errors from reading the body or its properties in an unchecked
                // exception, because onMessage cannot declare checked exceptions.
                throw new RuntimeException(ex);
            }
            return;
        }
        // Reached only for a message that is not a BytesMessage, because the branch above always
        // returns.
        throw new IllegalArgumentException("Message must be of type ByteMessage");
    }

    /**
     * Upserts or deletes one Agent. The record is rebuilt from the payload on each message: users
     * and groups are replaced, and the owner is set or cleared, before the agent is persisted and
     * cached.
     */
    protected static void handleAgentMessage(byte[] byteData) throws InvalidProtocolBufferException {
        AgentProto.Agent ap = AgentProto.Agent.parseFrom(byteData);
        if (debug.isDebugEnabled()) {
            debug.debug("Agent Update Received from Queue - id:" + ap.getUuid());
            debug.debug("Agent Update Received from Queue - CDP id:" + ap.getCdpUuid());
            debug.debug("Agent Update Received from Queue - description:" + ap.getDescription());
            debug.debug("Agent Update Received from Queue - hostName:" + ap.getHostName());
            debug.debug("Agent Update Received from Queue - portNumber:" + ap.getPortNumber());
            debug.debug("Agent Update Received from Queue - cdpKey:****");
            debug.debug("Agent Update Received from Queue - deleteFlag:" + ap.getDeleteFlag());
            if (ap.hasOsType()) {
                debug.debug("Agent Update Received from Queue - osType:" + ap.getOsType());
            }
        }

        // -1 means the payload had no transaction ID; the check further down then skips saving it.
        int cdpTransactionID = -1;
        if (ap.hasTransactionID()) {
            cdpTransactionID = ap.getTransactionID();
        }

        // The protobuf UUID is rebuilt from its two 64-bit halves. An agent for a CDP not yet
        // known here is dropped with a warning, so CDP registration has to arrive first.
        UUID cdpID = new UUID(ap.getCdpUuid().getMostSignificantBits(), ap.getCdpUuid().getLeastSignificantBits());
        CDP cdp = CDPFacade.getCDPById(cdpID);
        if (cdp == null) {

            // received message for unknown CDP server
            logger.warn("Messages.Control.unknown-cdp-server-id", cdpID);
            return;
        }

        UUID agentID = new UUID(ap.getUuid().getMostSignificantBits(), ap.getUuid().getLeastSignificantBits());

        if (ap.getDeleteFlag()) {
            debug.debug("ControlInboundEventListener:handleAgentMessage: received DELETE for Agent: " + agentID.toString() + "  with TranID: " + cdpTransactionID);
        } else {
            debug.debug("ControlInboundEventListener:handleAgentMessage: received UPDATE for Agent: " + ap.getDescription() + "  with TranID: " + cdpTransactionID);
        }

        // Chooses between updating the stored agent and building a new one. A delete for an agent
        // that does not exist is ignored.
        Agent agent = AgentFacade.getAgentById(agentID);
        if (agent == null) {

            if (ap.getDeleteFlag()) {
                return;
            }

            agent = new Agent(agentID);
        } else {
            // Clearing the stored permission sets before an update makes the granted lists below
            // replace the old grants instead of adding to them. For a delete they are left as
            // loaded.
            if (!ap.getDeleteFlag()) {
                agent.getUsers().clear();
                agent.getGroups().clear();
            }
        }

        agent.setCdp(cdp);
        agent.setDescription(ap.getDescription());
        agent.setHostname(ap.getHostName());
        agent.setPortNumber(ap.getPortNumber());
        // Any OS type other than these three leaves the agent's previous OS type unchanged.
        if (ap.hasOsType()) {
            switch (ap.getOsType()) {
                case Linux:
                    agent.setAgentOSType(OSType.LINUX);
                    break;
                case Windows:
                    agent.setAgentOSType(OSType.WINDOWS);
                    break;
                case Unknown:
                    agent.setAgentOSType(OSType.UNKNOWN);
                    break;
            }
        }

        // An agent message without an agent type is treated as PHYSICAL, which overwrites any
        // earlier type on an existing agent.
        if (ap.hasAgentType()) {
            agent.setAgentType(AgentFacade.convertAgentType(ap.getAgentType()));
        } else {
            agent.setAgentType(AgentType.PHYSICAL);
        }

        if (ap.hasVmDescription()) {
            agent.setVmDescription(ap.getVmDescription());
        }

        if (ap.hasAddons()) {
            agent.setAddOnFlags(ap.getAddons());
        }


        // Owner User
        if (ap.hasOwner()) {
            // An unknown owner ID only logs a warning: the agent keeps its previous owner and
            // permissions, and processing continues.
            UUID ownerID = new UUID(ap.getOwner().getObjId().getMostSignificantBits(), ap.getOwner().getObjId().getLeastSignificantBits());
            User owner = UserFacade.getInstance().findById(ownerID);
            if (owner != null) {
                agent.setOwner(owner);
                agent.setOwnerPermissions(ap.getOwner().getPermissionBitmask());
            } else {
                // received message for unknown user
                logger.warn("Messages.Control.received-unknown-owner-id-when-updating-agent", ownerID);
            }
        } else {
            // clear owner
            agent.setOwner(null);
            agent.setOwnerPermissions(0);
        }
        // Users with access
        if (ap.getGrantedUsersCount() > 0) {

            debug.debug("Agent Update Received from Queue - users granted:");

            // Each grant resolves its user by ID. Unknown users are skipped with a warning, so one
            // bad entry does not block the rest.
            for (AgentProto.AgentPermission userPerm : ap.getGrantedUsersList()) {
                UUID userID = new UUID(userPerm.getObjId().getMostSignificantBits(), userPerm.getObjId().getLeastSignificantBits());
                User user = UserFacade.getInstance().findById(userID);

                if (user == null) {
                    // received message for unknown user
                    logger.warn("Messages.Control.received-unknown-user-id-when-updating-agent-permissions", userID);
                    continue;
                }

                // The owner is left out of the user grant list, so the owner's rights come only
                // from ownerPermissions. When the agent has no owner, compareTo gets null, and its
                // behaviour then depends on User.
                if (user.compareTo(agent.getOwner()) != 0) {
                    debug.debug("\t" + userID.toString());
                    agent.getUsers().add(new UserAgentPermission(user, agent, GrantedAgentPermission.getPermissions(userPerm.getPermissionBitmask())));
                }
            }
        }

        // Groups with Access
        if (ap.getGrantedGroupsCount() > 0) {
            // Group grants use the same message type as user grants, AgentPermission, with objId
            // holding the group ID. Unknown groups are skipped with a warning.
            for (AgentProto.AgentPermission userPerm : ap.getGrantedGroupsList()) {
                UUID groupID = new UUID(userPerm.getObjId().getMostSignificantBits(), userPerm.getObjId().getLeastSignificantBits());
                Group group = GroupFacade.getInstance().findById(groupID);

                if (group == null) {
                    // received message for unknown group
                    logger.warn("Messages.Control.received-unknown-group-id-when-updating-agent-permissions", groupID);
                    continue;
                }

                debug.debug("\t" + groupID.toString());
                agent.getGroups().add(new GroupAgentPermission(group, agent, GrantedAgentPermission.getPermissions(userPerm.getPermissionBitmask())));
            }
        }


        if (ap.hasDriverVersion()) {
            agent.setLastKnownDriverVersion(ap.getDriverVersion());
        }

        if (ap.hasOsVersion()) {
            agent.setLastKnownOSVersion(ap.getOsVersion());
        }

        if (ap.hasVersion()) {
            agent.setLastKnownAgentVersion(ap.getVersion());
        }

        // Deletes still carry the field updates made above, because the same agent object is
        // passed to deleteAgent.
        try {
            if (ap.getDeleteFlag()) {
                AgentFacade.deleteAgent(agent);
                AgentCache.remove(agent);
            } else {
                // Looking the agent up again decides between create and merge. In the example, an
                // agent first built at the new Agent(agentID) step is still absent here, so it
                // goes to createAgent.
                if (AgentFacade.getAgentById(agent.getId()) == null) {
                    AgentFacade.createAgent(agent);
                    AgentCache.saveOrUpdate(AgentCache.pojoToCache(agent));
                } else {
                    AgentFacade.mergeAgent(agent);
                    AgentCache.saveOrUpdate(AgentCache.pojoToCache(agent));
                }
            }

            // The transaction ID is saved only after the database and cache writes succeed. If an
            // AgentException is thrown, this is skipped, and the sender's last recorded ID stays
            // at the previous value.
            if (cdpTransactionID > -1) {
                CDPFacade.saveLastCDPTransactionID(cdpID, cdpTransactionID);
            }
        } catch (AgentException ex) {
            logger.error(ex, "Messages.Control.failed-to-save-updates-for-agent", agent.getHostname());
        }
    }

    /**
     * Conversion, including resolving the owning CDP, is left to ConversionUtil. A null result
     * means there is nothing to apply, and the method returns without logging.
     */
    public static void handleVolumeMessage(byte[] byteData) throws InvalidProtocolBufferException {

        VolumeProto.Volume volumeProto = VolumeProto.Volume.parseFrom(byteData);
        Volume volume = null;
        try {
            // A ControlMessagingException here is logged and ends processing, so nothing is
            // written and no transaction ID is saved.
            volume = ConversionUtil.convertProtobufToVolume(volumeProto);
            if (volume == null) {
                return;
            }
        } catch (ControlMessagingException ex) {
            logger.error(ex, "Messages.Error.failed-to-process-volume-message");
            return;
        }

        try {
            // Same delete / create / merge pattern as agents, with VolumeCache kept in step with
            // each database change.
            if (volumeProto.getDeleteFlag()) {
                VolumeFacade.deleteVolume(volume);
                VolumeCache.remove(volume);
            } else {
                if (VolumeFacade.getVolumeById(volume.getId()) == null) {
                    VolumeFacade.createVolume(volume);
                    VolumeCache.saveOrUpdate(VolumeCache.pojoToCache(volume));
                } else {
                    VolumeFacade.mergeVolume(volume);
                    VolumeCache.saveOrUpdate(VolumeCache.pojoToCache(volume));
                }
            }

            // Unlike the agent and policy handlers, the CDP ID comes from the converted volume,
            // not from the payload. The ID is saved only when present and not negative.
            if ((volumeProto.hasTransactionID()) && (volumeProto.getTransactionID() > -1)) {
                CDPFacade.saveLastCDPTransactionID(volume.getCdp().getId(), volumeProto.getTransactionID());
            }

        } catch (VolumeException ex) {
            logger.error(ex, "Messages.Control.failed-to-save-updates-for-volume", volume.getName());
        }
    }

    /**
     * Registers or updates a CDP server from its own status message. A CDP record is created only
     * when the message is a registration or a republish. Order matters: fields are copied, the
     * enabled check runs, then the record is saved, the caches are filled, and the CDP is
     * registered or its transaction ID stored.
     */
    public static void handleCDPMessage(String host, byte[] byteData) throws InvalidProtocolBufferException, CDPException {

        CDPProto.CDP cdp = CDPProto.CDP.parseFrom(byteData);
        if (debug.isDebugEnabled()) {
            debug.debug("CDP Update Received from Queue - id:" + cdp.getUuid());
            debug.debug("CDP Update Received from Queue - Address:" + host);
            debug.debug("CDP Update Received from Queue - Name:" + cdp.getName());
            debug.debug("CDP Update Received from Queue - Key:****");
            debug.debug("CDP Update Received from Queue - WebPort:" + cdp.getWebPort());
            debug.debug("CDP Update Received from Queue - WebSSLPort:" + cdp.getWebSSLPort());
            debug.debug("CDP Update Received from Queue - APIPort:" + cdp.getApiPort());
            debug.debug("CDP Update Received from Queue - APISSLPort:" + cdp.getApiSSLPort());
            debug.debug("CDP Update Received from Queue - useSSL:" + cdp.getUseSSL());
            debug.debug("CDP Update Received from Queue - republishFlag:" + cdp.getRepublishFlag());
            debug.debug("CDP Update Received from Queue - comPort:" + cdp.getComSSLPort());
            if (cdp.hasExternalHostAddress()) {
                debug.debug("CDP Update Received from Queue - ExternalHostAddress:" + cdp.getExternalHostAddress());
            }
            if (cdp.hasProductType()) {
                debug.debug("CDP Update Received from Queue - CDPProductType:" + cdp.getProductType());
            }
            if (cdp.hasProductVersion()) {
                debug.debug("CDP Update Received from Queue - ProductVersion:" + cdp.getProductVersion());
            }
            if (cdp.hasLicenseValid()) {
                debug.debug("CDP Update Received from Queue - LicenseValid:" + cdp.getLicenseValid());
            }

            if (cdp.hasOsType()) {
                debug.debug("CDP Update Received from Queue - OsType:" + cdp.getOsType());
            }
            for (MapKeyValueProto.MapKeyValuePair map : cdp.getConfigurationPresetsList()) {
                debug.debug("CDP Update Received from Queue - " + map.getMapKey() + ":" + map.getMapValue());

            }

        }

        // createdCDPFlag decides later whether the CDP is added to the publisher or has its
        // transaction ID saved; the two never happen for the same message.
        boolean createdCDPFlag = false;
        int cdpTransactionID = -1;
        if (cdp.hasTransactionID()) {
            cdpTransactionID = cdp.getTransactionID();
        }

        // Non-ENTERPRISE servers are turned away before any lookup or write, so nothing is stored
        // for them.
        if (cdp.getProductType() != CDPProto.ProductType.ENTERPRISE) {
            debug.info("CDP is not enterprise, ignoring message");
            logger.error("Messages.UI.cdp-server-not-enterprise-edition", cdp.getDescription());
            return;
        }

        try {

            // The outer catches rethrow after printing a stack trace, so onMessage logs the error
            // as well.
            UUID cdpID = new UUID(cdp.getUuid().getMostSignificantBits(), cdp.getUuid().getLeastSignificantBits());

            debug.debug("ControlInboundEventListener:handleCDPMessage: received UPDATE for CDP: " + cdp.getName() + "  with TranID: " + cdpTransactionID);

            CDP aCDP = CDPFacade.getCDPById(cdpID);

            // A message from an unknown CDP is ignored unless it is a registration or a republish,
            // and both of these create the record with its server key set from the key hash.
            if (aCDP == null) {
                // this is a new CDP probably

                debug.debug("CDP Update Received from Queue - existing CDP NOT found - Creating");

                if (cdp.getRegistrationFlag()) {
                    aCDP = new CDP(cdpID);
                    aCDP.setServerKey(Integer.toString(cdp.getKeyHash()));
                    createdCDPFlag = true;
                } else if (cdp.getRepublishFlag()) {
                    aCDP = new CDP(cdpID);
                    aCDP.setServerKey(Integer.toString(cdp.getKeyHash()));
                    createdCDPFlag = true;
                }
            } else {
                debug.debug("CDP Update Received from Queue - existing CDP found - updating");
            }

            // Non-null here means the CDP is either stored or newly created with a server key.
            if (aCDP == null) {
                // received message for unknown CDP server
                return;
            }

            // An external host address in the payload takes priority over the "host" message
            // property, for example when the server is reached through an address other than the
            // one it sent from.
            if (cdp.hasExternalHostAddress()) {
                aCDP.setIpHost(cdp.getExternalHostAddress());
            } else {
                aCDP.setIpHost(host);
            }
            aCDP.setApiPort(cdp.getApiPort());
            aCDP.setApiSSLPort(cdp.getApiSSLPort());
            aCDP.setWebPort(cdp.getWebPort());
            aCDP.setWebSSLPort(cdp.getWebSSLPort());
            aCDP.setIsSSL(cdp.getUseSSL());
            aCDP.setName(cdp.getName());
            aCDP.setDescription(cdp.getDescription());
            aCDP.setComSSLPort(cdp.getComSSLPort());
            aCDP.setMysqlDriverLoaded(cdp.getMysqlDriverLoaded());

            // The protobuf product type is mapped onto the entity's own CDPProductType. Any other
            // value leaves the stored type as it was.
            if (cdp.hasProductType()) {
                switch (cdp.getProductType()) {
                    case ADVANCED:
                        aCDP.setProductType(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ADVANCED);
                        break;
                    case ENTERPRISE:
                        aCDP.setProductType(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ENTERPRISE);
                        break;
                }
            }

            if (cdp.hasProductVersion()) {
                aCDP.setProductVersion(cdp.getProductVersion());
            }
            if (cdp.hasOsType()) {
                switch (cdp.getOsType()) {
                    case Linux:
                        aCDP.setOsType(OSType.LINUX);
                        break;
                    case Windows:
                        aCDP.setOsType(OSType.WINDOWS);
                        break;
                    case Unknown:
                        aCDP.setOsType(OSType.UNKNOWN);
                        break;

                }
            }
            if (cdp.hasLicenseValid()) {
                aCDP.setLicenseValid(cdp.getLicenseValid());
            }

            if (cdp.hasLicenseType()) {
                aCDP.setLicenseType(cdp.getLicenseType());
            }

            // The expiry is read as epoch milliseconds through new Date(long). When the field is
            // absent, a previously stored expiry is cleared.
            if (cdp.hasLicenseExpires()) {
                aCDP.setLicenseExpires(new Date(cdp.getLicenseExpires()));
            } else {
                aCDP.setLicenseExpires(null);
            }

            // A disabled CDP returns after its fields were set on the loaded object but before
            // updateCDPFromMessage, so nothing is saved, cached or published for it.
            if (!aCDP.isEnabled()) {
                debug.info("CDP is disabled, ignoring message");
                return;
            }

            // Saving the CDP comes before filling the caches and before registering with the
            // publisher, which therefore only ever see a stored CDP.
            CDPFacade.updateCDPFromMessage(aCDP);

            // Configuration presets become a key/value map. A duplicate key keeps the later value,
            // because HashMap.put overwrites.
            Map<String, String> pc = new HashMap<String, String>();
            for (MapKeyValueProto.MapKeyValuePair map : cdp.getConfigurationPresetsList()) {
                debug.debug("CDP Update Received from Queue - " + map.getMapKey() + ":" + map.getMapValue());
                pc.put(map.getMapKey(), map.getMapValue());
            }
            CDPCache.setProductConfigurationMap(cdpID, pc);
            // The product features are built from the product type just stored and the same preset
            // map, so the two cache entries agree.
            CDPCache.setCDPProductFeatures(cdpID, new CDPProductFeatures(aCDP.getProductType(), pc));
            debug.debug("CDP UpdateReceived from Queue - CDP Successfully Saved! ");

            // A newly created CDP is added to the publisher and its transaction ID is not saved.
            // An existing CDP has its transaction ID saved when one was sent.
            if (createdCDPFlag) {

                debug.debug("NEW CDP received - Adding TO Publisher");
                // register the new CDP server with the publisher
                MessagePublisherWrapper.getInstance().addNewCDPToPublisher(aCDP);

            } else {
                if (cdpTransactionID > -1) {
                    CDPFacade.saveLastCDPTransactionID(cdpID, cdpTransactionID);
                }
            }
            // A republish first clears the data held here for this CDP and then sends users and
            // groups to it again. For a CDP created by this message, the clearing runs on the new
            // record.
            if (cdp.getRepublishFlag()) {
                // delete old CDP data
                CDPFacade.cascadeDelete(aCDP);
                // send users and groups again
                CDPFacade.repushControlUsersAndGroupsToCDP(aCDP);
            }

            // publish stats interval to the CDP server
            CDPFacade.publishCDPStatsUpdateIntervalToCDP(aCDP);

        } catch (CDPException e) {
            // The CDPException keeps its type so that onMessage can log it by its message key.
            debug.debug("CDP UpdateReceived from Queue - Error saving to DB: ");
            e.printStackTrace();
            // Any other exception is wrapped unchecked and reaches the generic catch in onMessage.
            throw e;
        } catch (Exception e) {
            debug.debug("CDP UpdateReceived from Queue - Error saving to DB: ");
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * Upserts or deletes one Policy. It needs the owning CDP and, when the payload names one, the
     * disk safe to be known already; otherwise it returns with a warning.
     */
    public static void handlePolicyMessage(byte[] byteData) throws InvalidProtocolBufferException {
        // isNew replaces a second lookup: create is used only for a policy built in this call, and
        // merge otherwise.
        boolean isNew = false;

        PolicyProto.Policy pp = PolicyProto.Policy.parseFrom(byteData);


        if (debug.isDebugEnabled()) {
            debug.debug("Policy Update Received from Queue - ID:" + pp.getUuid());
            debug.debug("Policy Update Received from Queue - Name:" + pp.getName());
            debug.debug("Policy Update Received from Queue - Description:" + pp.getDescription());
            debug.debug("Policy Update Received from Queue - Enabled:" + pp.getEnabled());
            debug.debug("Policy Update Received from Queue - Disk Safe ID:" + pp.getDiskSafeUuid());
            debug.debug("Policy Update Received from Queue - CDP ID:" + pp.getCdpUuid());
            debug.debug("Policy Update Received from Queue - Last Edited On: " + pp.getLastEditedOn());
            debug.debug("Policy Update Received from Queue - deleteFlag: " + pp.getDeleteFlag());
        }

        int cdpTransactionID = -1;
        if (pp.hasTransactionID()) {
            cdpTransactionID = pp.getTransactionID();
        }


        // The ID is built with the no-arg constructor and setters instead of the two-value
        // constructor used for cdpID, which gives the same most/least significant bit pair.
        UUID id = new UUID();
        id.setLeastSignificantBits(pp.getUuid().getLeastSignificantBits());
        id.setMostSignificantBits(pp.getUuid().getMostSignificantBits());

        UUID cdpID = new UUID(pp.getCdpUuid().getMostSignificantBits(), pp.getCdpUuid().getLeastSignificantBits());
        CDP cdp = CDPFacade.getCDPById(cdpID);
        if (cdp == null) {

            // received message for unknown CDP server
            logger.warn("Messages.Control.unknown-cdp-server-id", cdpID);
            return;
        }

        if (pp.getDeleteFlag()) {
            debug.debug("ControlInboundEventListener:handlePolicyMessage: received DELETE for Policy: " + id.toString() + "  with TranID: " + cdpTransactionID);
        } else {
            debug.debug("ControlInboundEventListener:handlePolicyMessage: received UPDATE for Policy: " + pp.getName() + "  with TranID: " + cdpTransactionID);
        }


        // A delete for a policy that does not exist ends here, before the field copying below.
        Policy policy = PolicyFacade.getInstance().findById(id);
        if (policy == null) {
            if (pp.getDeleteFlag()) {
                return;
            }
            policy = new Policy(id);
            isNew = true;
        }


        policy.setCdp(cdp);
        policy.setDescription(pp.getDescription());
        policy.setEnabled(pp.getEnabled());
        policy.setName(pp.getName());

        // Maps the frequency type by ordinal, so both enums must declare their constants in the
        // same order. If the protobuf enum has more constants than the entity enum, values()
        // throws ArrayIndexOutOfBoundsException.
        if (pp.hasFrequencyType()) {
            policy.setFrequencyType(com.dalralin.control.dao.hibernate.entity.Policy.PolicyFrequencyType.values()[pp.getFrequencyType().ordinal()]);
        }

        if (pp.hasLastEditedOn()) {
            policy.setLastEditedOn(new Date(pp.getLastEditedOn()));
        }


        // Without a disk safe UUID, an existing policy keeps its current disk safe.
        if (pp.hasDiskSafeUuid()) {
            UUID diskSafeId = new UUID();
            diskSafeId.setLeastSignificantBits(pp.getDiskSafeUuid().getLeastSignificantBits());
            diskSafeId.setMostSignificantBits(pp.getDiskSafeUuid().getMostSignificantBits());

            DiskSafe diskSafe = DiskSafeFacade.getDiskSafeById(diskSafeId);
            if (diskSafe == null) {
                // received message for unknown disk safe
                logger.warn("Messages.Control.received-unknown-disk-safe-id-when-updating-policy", diskSafeId);
                // An unknown disk safe stops the update completely, including deletes, so no
                // change and no transaction ID is saved.
                return;
            }

            policy.setDiskSafe(diskSafe);
        }

        try {

            // Only the delete path touches PolicyCache; creates and merges go to PolicyFacade
            // alone.
            if (pp.getDeleteFlag()) {
                PolicyFacade.getInstance().remove(policy);
                PolicyCache.getInstance().remove(policy.getId());

            } else {

                if (isNew) {
                    PolicyFacade.getInstance().create(policy);
                } else {
                    PolicyFacade.getInstance().merge(policy);
                }

            }


            // Saved for deletes and upserts alike, but only when no PolicyException was thrown by
            // the write above.
            if (cdpTransactionID > -1) {
                CDPFacade.saveLastCDPTransactionID(cdpID, cdpTransactionID);
            }

        } catch (PolicyException ex) {
            logger.error(ex, "Messages.Control.failed-to-save-updates-for-policy", policy.getName());
        }

    }

    /**
     * Same flow as handleVolumeMessage: convert through ConversionUtil, then delete, create or
     * merge, then save the transaction ID.
     */
    public static void handleDiskSafeMessage(byte[] byteData) throws InvalidProtocolBufferException {

        DiskSafeProto.DiskSafe diskSafeProto = DiskSafeProto.DiskSafe.parseFrom(byteData);

        DiskSafe diskSafe = null;
        try {
            // A null conversion result returns without logging, while a ControlMessagingException
            // is logged under a disk-safe message key.
            diskSafe = ConversionUtil.convertProtobufToDiskSafe(diskSafeProto);
            if (diskSafe == null) {
                return;
            }
        } catch (ControlMessagingException ex) {
            logger.error(ex, "Messages.Error.failed-to-process-disk-safe-message");
            return;
        }

        try {
            // Disk safe changes go to the database only, with no cache call on any path.
            if (diskSafeProto.getDeleteFlag()) {
                DiskSafeFacade.deleteDiskSafe(diskSafe);
            } else {

                if (DiskSafeFacade.getDiskSafeById(diskSafe.getId()) == null) {
                    DiskSafeFacade.createDiskSafe(diskSafe);
                } else {
                    DiskSafeFacade.mergeDiskSafe(diskSafe);
                }
            }

            // The transaction ID is saved against the CDP of the converted disk safe, and only
            // when it is present and not negative.
            if ((diskSafeProto.hasTransactionID()) && (diskSafeProto.getTransactionID() > -1)) {
                CDPFacade.saveLastCDPTransactionID(diskSafe.getCdp().getId(), diskSafeProto.getTransactionID());
            }

        } catch (DiskSafeException ex) {
            logger.error(ex, "Messages.Control.failed-to-save-updates-for-disk-safe", diskSafe.getName());
        }
    }
}
