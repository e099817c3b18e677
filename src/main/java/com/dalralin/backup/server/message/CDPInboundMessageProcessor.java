/*
 * Dispatches binary control messages, selected by an integer command, to the disk safe, volume,
 * agent, policy, user, group and task facades, and returns the reply as bytes. Most cases parse
 * their own protobuf request from messageBytes, read or change objects through the facades, and
 * answer with a protobuf message, the bytes of "ACK", or text that starts with "ERROR:". A few
 * commands only pass the raw bytes to MessageEventServiceWrapper's inbound queue, and an unknown
 * command gets "UNRECOGNIZED". All per-request state lives in locals of processInboundMessage, and
 * requestLocale is the only one shared between a case and its catch blocks. getDeviceProto and the
 * two quota-type translators are helpers for the device and volume cases.
 */
package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.CDPMessagePublisherWrapper;
import com.dalralin.ControlServerUserService;
import com.dalralin.GlobalUtil;
import com.dalralin.Main;
import com.dalralin.MessageEventServiceWrapper;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPProductFeatures;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DatabaseFacade;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.GroupException;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivitySourceType;
import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.AgentRequestProto;
import com.dalralin.backup.server.net.CDPProductFeaturesRequestProto;
import com.dalralin.backup.server.net.ControlPanelProto;
import com.dalralin.backup.server.net.DiskSafeDeviceProto;
import com.dalralin.backup.server.net.DiskSafeProto;
import com.dalralin.backup.server.net.DiskSafeRequestProto;
import com.dalralin.backup.server.net.FileSystemProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.VolumeProto;
import com.dalralin.backup.server.net.VolumeRequestProto;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.facade.CDPServerDataOMFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.CDPServerData;
import com.dalralin.backup.server.om.pojo.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.validation.ValidationException;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SocketWorkerChannel;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.misc.UIInsulator;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceState;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceType;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.BackupType;
import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;
import java.text.DateFormat;
import java.util.Date;
import static com.dalralin.backup.server.net.DiskSafeDeviceProto.BackupType.*;
import static com.dalralin.backup.server.net.DiskSafeDeviceProto.ContentType.*;
import static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceState.*;
import static com.dalralin.backup.server.net.DiskSafeDeviceProto.DeviceType.*;

/**
 * Holds no instance state. Its only fields are static loggers and the shared ACK reply, so each
 * call starts from the same state, and nothing from one request carries into the next inside this
 * class.
 */
public class CDPInboundMessageProcessor implements InboundMessageProcessor {
    /**
     * Takes message keys such as Errors.Main.* for the i18n library to resolve. The debug logger
     * below takes plain text and stack traces instead, and most failures are written to both.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(CDPInboundMessageProcessor.class);
    protected static final Logger debug = Logger.getLogger(CDPInboundMessageProcessor.class);
    /**
     * Built once from the comm charset and returned by every acknowledging case, so each ACK reply
     * is this same array instance. A caller that changed the returned bytes would change the reply
     * of every later ACK.
     */
    private static final byte[] ACK_BYTES = "ACK".getBytes(DCC_COMM_CHARSET);

    /**
     * Returns the reply bytes for one command. ipAddr is used only in log text. Each case assigns
     * returnBytes, and a catch block that leaves it alone, most often after an
     * InvalidProtocolBufferException, yields the initial NAK. The queue-forwarding cases and the
     * sync case have no outer try block, so a failure there leaves this method as an exception.
     */
    @Override
    public byte[] processInboundMessage(int command, byte[] messageBytes, String ipAddr) {
        // The four facades are made once per call and shared by the cases below. Some cases call
        // DiskSafeFacade.make() or AgentFacade.make() again instead of using these locals.
        AgentFacade agentFacade = AgentFacade.make();
        DiskSafeFacade diskSafeFacade = DiskSafeFacade.make();
        PolicyFacade policyFacade = PolicyFacade.getInstance();
        TaskFacade taskFacade = TaskFacade.make();

        // Set by cases that read a locale from their request and read by their LocalizedException
        // handlers to translate messages. It starts as null on every call, so a case that never
        // sets it translates with a null locale.
        Locale requestLocale = null;
        // Default reply. It is returned unchanged when a catch block does not assign returnBytes,
        // for example on an unparseable protobuf in most cases or on any failure in the
        // login-token case.
        byte returnBytes[] = "NAK".getBytes(DCC_COMM_CHARSET);
        debug.debug("CDPInboundMessageProcessor called with command: " + command);
        switch (command) {
            // Returns one disk safe as a DiskSafe protobuf, built from its pointer record and its
            // stored metadata, or a plain-text error when the id finds nothing.
            case 28:
                try {
                    DiskSafeRequestProto.DiskSafeRequest diskSafeRequest = DiskSafeRequestProto.DiskSafeRequest.parseFrom(messageBytes);
                    String sLocal = diskSafeRequest.getLocale();
                    // new Locale(String) takes the whole string as the language code, so a value
                    // such as "en_US" is not split into language and country. This case sets the
                    // locale, but its handlers do not read it.
                    requestLocale = new Locale(sLocal);


                    // The proto UUID carries two longs. Both halves are copied into the server's
                    // own UUID type, which is what the facade lookups take.
                    UUID dspUUID = new UUID();
                    dspUUID.setLeastSignificantBits(diskSafeRequest.getObjectID().getLeastSignificantBits());
                    dspUUID.setMostSignificantBits(diskSafeRequest.getObjectID().getMostSignificantBits());

                    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(dspUUID);
                    if (dsp != null) {
                        debug.debug("CDPInboundMessageProcessor:CONTROL_REQUEST_GET_DISK_SAFE: found disksafe: " + dsp.getDescription());
                        debug.debug("CDPInboundMessageProcessor:CONTROL_REQUEST_GET_DISK_SAFE: path: " + dsp.getDiskSafePath());

                        //get the metadata
                        DiskSafeData metaData = diskSafeFacade.getDiskSafeData(dsp);

                        // The reply is filled field by field. The pointer supplies name, path,
                        // replication, Glacier, agent and volume fields, and the metadata supplies
                        // device, compression, encryption, dedup and open settings.
                        DiskSafeProto.DiskSafe.Builder responseDiskSafe = DiskSafeProto.DiskSafe.newBuilder();
                        responseDiskSafe.setName(dsp.getDescription());
                        responseDiskSafe.setPath(dsp.getFullDiskSafePath());

                        // Generated protobuf setters throw NullPointerException on null, so each
                        // nullable pointer field is copied only when present. An absent value
                        // leaves the field unset in the reply rather than empty.
                        if (dsp.getReplicationEnabled() != null) {
                            responseDiskSafe.setReplicationEnabled(dsp.getReplicationEnabled());
                        }

                        if (dsp.getReplicationPath() != null) {
                            responseDiskSafe.setReplicationPath(dsp.getReplicationPath());
                        }

                        if (dsp.getReplicationAction() != null) {
                            responseDiskSafe.setReplicationAction(dsp.getReplicationAction().toString());
                        }

                        if (dsp.getReplicationCommand() != null) {
                            responseDiskSafe.setReplicationCommand(dsp.getReplicationCommand());
                        }

                        if (dsp.getAmazonGlacierVault() != null) {
                            responseDiskSafe.setAmazonGlacierVault(dsp.getAmazonGlacierVault());
                        }

                        if (dsp.getAmazonGlacierEndPoint() != null) {
                            responseDiskSafe.setAmazonGlacierEndPoint(dsp.getAmazonGlacierEndPoint());
                        }

                        if (dsp.getAmazonGlacierAccessKey() != null) {
                            responseDiskSafe.setAmazonGlacierAccessKey(dsp.getAmazonGlacierAccessKey());
                        }

                        if (dsp.getAmazonGlacierSecretKey() != null) {
                            responseDiskSafe.setAmazonGlacierSecretKey(dsp.getAmazonGlacierSecretKey());
                        }

                        // The three device flags come from the disk safe metadata, not the
                        // pointer, so they reflect what is stored with the disk safe itself.
                        responseDiskSafe.setAutoAddDevices(metaData.getAutoAddDevices());
                        responseDiskSafe.setBackupPartitionTables(metaData.getBackupPartitionTables());
                        responseDiskSafe.setBackupUnmountedDevices(metaData.getBackupUnmountedDevices());

                        // Compression types are matched with compareTo == 0. Any type other than
                        // QUICKLZ or ZLIB, NONE included, is sent as NONE.
                        if (metaData.getCompressionType().compareTo(CompressionType.QUICKLZ) == 0) {
                            responseDiskSafe.setCompressionType(DiskSafeProto.DiskSafe.CompressionType.QUICKLZ);
                        } else if (metaData.getCompressionType().compareTo(CompressionType.ZLIB) == 0) {
                            responseDiskSafe.setCompressionType(DiskSafeProto.DiskSafe.CompressionType.ZLIB);
                        } else {
                            responseDiskSafe.setCompressionType(DiskSafeProto.DiskSafe.CompressionType.NONE);
                        }
                        // Only levels 5, 3 and 1 map to HIGH, MEDIUM and LOW, and any other stored
                        // level leaves compressionLevel unset. These are the same numbers the
                        // create and update cases store for those three names, so the mapping
                        // round-trips.
                        int z = metaData.getCompressionLevel();
                        if (z == 5) {
                            responseDiskSafe.setCompressionLevel(DiskSafeProto.DiskSafe.CompressionLevel.HIGH);
                        } else if (z == 3) {
                            responseDiskSafe.setCompressionLevel(DiskSafeProto.DiskSafe.CompressionLevel.MEDIUM);
                        } else if (z == 1) {
                            responseDiskSafe.setCompressionLevel(DiskSafeProto.DiskSafe.CompressionLevel.LOW);
                        }
                        // Three encryption types have a proto counterpart, and every other value
                        // falls to NO_ENCRYPTION. A null encryption type would throw in the switch
                        // and be answered by the Throwable handler below.
                        switch (metaData.getEncryptionType()) {
                            case AES_256:
                                responseDiskSafe.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.AES_256);
                                break;
                            case XTS_AES_256:
                                responseDiskSafe.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.XTS_AES_256);
                                break;
                            case BLOWFISH:
                                responseDiskSafe.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.BLOWFISH);
                                break;
                            default:
                                responseDiskSafe.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.NO_ENCRYPTION);
                                break;
                        }
                        // Dedup and open come straight from the metadata as booleans.
                        responseDiskSafe.setDeDuplication(metaData.getIsDedup());
                        responseDiskSafe.setOpen(metaData.getOpen());
                        // A pointer without an agent sends no agentUuid, so the client sees the
                        // field unset rather than an empty id.
                        if (dsp.getAgent() != null) {
                            UUIDProto.UUID.Builder agentUUID = UUIDProto.UUID.newBuilder();
                            agentUUID.setLeastSignificantBits(dsp.getAgent().getId().getLeastSignificantBits());
                            agentUUID.setMostSignificantBits(dsp.getAgent().getId().getMostSignificantBits());
                            responseDiskSafe.setAgentUuid(agentUUID);
                        }

                        // Identifies this server in the reply. getCDPServerUUID is called once for
                        // each half.
                        UUIDProto.UUID.Builder cdpUUID = UUIDProto.UUID.newBuilder();
                        cdpUUID.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
                        cdpUUID.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());
                        responseDiskSafe.setCdpUuid(cdpUUID);

                        // The disk safe's own id goes into uuid, which the update case reads back
                        // to find the record.
                        UUIDProto.UUID.Builder diskSafeUuid = UUIDProto.UUID.newBuilder();
                        diskSafeUuid.setLeastSignificantBits(dsp.getId().getLeastSignificantBits());
                        diskSafeUuid.setMostSignificantBits(dsp.getId().getMostSignificantBits());
                        responseDiskSafe.setUuid(diskSafeUuid);

                        // A disk safe on a volume sends that volume's id. Otherwise both halves
                        // are set to 1, and the create and update cases treat a least-significant
                        // half of 1 as no volume, so this value round-trips.
                        if (dsp.usingVolume()) {
                            UUIDProto.UUID.Builder volumeUuid = UUIDProto.UUID.newBuilder();
                            volumeUuid.setLeastSignificantBits(dsp.getVolume().getId().getLeastSignificantBits());
                            volumeUuid.setMostSignificantBits(dsp.getVolume().getId().getMostSignificantBits());
                            responseDiskSafe.setVolumeUuid(volumeUuid);

                        } else {
                            UUIDProto.UUID.Builder volumeUuid = UUIDProto.UUID.newBuilder();
                            volumeUuid.setLeastSignificantBits(1L);
                            volumeUuid.setMostSignificantBits(1L);
                            responseDiskSafe.setVolumeUuid(volumeUuid);
                        }

                        // Disk safes sent by this case are never flagged for deletion.
                        responseDiskSafe.setDeleteFlag(false);
                        // Every stored attribute is copied as a key/value pair. Keys and values
                        // are cast to String, so a non-String entry would throw ClassCastException
                        // and reach the Throwable handler.
                        Map maps = diskSafeFacade.getAllDiskSafeAttributesByDiskSafe(dsp);
                        Object keyz[] = maps.keySet().toArray();
                        for (int j = 0; j < keyz.length; j++) {
                            String key = (String) keyz[j];
                            MapKeyValueProto.MapKeyValuePair.Builder keyValuePairBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
                            keyValuePairBuilder.setMapKey(key);
                            keyValuePairBuilder.setMapValue((String) maps.get(key));
                            responseDiskSafe.addMapKeyValuePair(keyValuePairBuilder);
                        }

                        // The built message is the whole reply, with no prefix.
                        returnBytes = responseDiskSafe.build().toByteArray();
                    } else {
                        // Not-found is reported as text in the reply body rather than as a
                        // protobuf, so a reader of the reply has to test for the ERROR: prefix
                        // before parsing it.
                        returnBytes = "ERROR:DISKSAFE NOT FOUND".getBytes(DCC_COMM_CHARSET);
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A bad request body is only logged here. returnBytes is not assigned, so the
                    // reply is the NAK default.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_GET_DISK_SAFE: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-disksafe-get-request");
                } catch (Throwable e2) {
                    // Other failures reply with ERROR: and the exception's localized message.
                    // String concatenation turns a null message into the text "null".
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_GET_DISK_SAFE Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-disksafe-get-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Changes a disk safe's passphrase. The body is a bare DiskSafe message rather than a
            // DiskSafeRequest, so there is no locale, and the id and both passwords come from the
            // same message.
            case 60:
                try {
                    DiskSafeProto.DiskSafe diskSafeObject = DiskSafeProto.DiskSafe.parseFrom(messageBytes);

                    UUID diskSafeUUID = new UUID();
                    diskSafeUUID.setLeastSignificantBits(diskSafeObject.getUuid().getLeastSignificantBits());
                    diskSafeUUID.setMostSignificantBits(diskSafeObject.getUuid().getMostSignificantBits());

                    DiskSafePointer dsp = diskSafeFacade.getDiskSafePointerById(diskSafeUUID);
                    // The facade receives both passwords and the DCC activity source. A lookup
                    // that finds nothing passes null on, and the outcome then depends on
                    // updateDiskSafePassword.
                    diskSafeFacade.updateDiskSafePassword(Main.getDccActivitySource(), dsp, diskSafeObject.getOldPassword(), diskSafeObject.getNewPassword());
                    returnBytes = ACK_BYTES;

                } catch (LocalizedException e3) {
                    // LocalizedException replies carry the message key, not translated text, since
                    // this command reads no locale.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_CHANGE_DISKSAFE_PASSPHRASE: LocalizedException received: " + e3.getStackTraceString());
                    returnBytes = ("ERROR:" + e3.getMsgKey()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable e2) {
                    // Any other failure is logged under a generic UI error key and replied with
                    // the exception text.
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_CHANGE_DISKSAFE_PASSPHRASE Exception from: " + ipAddr, e2);
                    logger.error("Labels.UI.error");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;


            // Returns the product feature map as key/value pairs. This case reads nothing from
            // messageBytes.
            case 24:
                try {
                    // The reply reuses the CDPProductFeaturesRequest message type as a container
                    // for the map pairs.
                    CDPProductFeaturesRequestProto.CDPProductFeaturesRequest.Builder featuresResponse = CDPProductFeaturesRequestProto.CDPProductFeaturesRequest.newBuilder();
                    CDPProductFeatures features = CDPServerFacade.make().getCDPProductFeatures();
                    // Keys come from the live feature map and each value is read back per key, so
                    // the reply mirrors the map at the time of the call.
                    Set<String> keyz = features.getFeatureDataMap().keySet();
                    for (String key : keyz) {
                        MapKeyValueProto.MapKeyValuePair.Builder mapBuild = MapKeyValueProto.MapKeyValuePair.newBuilder();
                        mapBuild.setMapKey(key);
                        mapBuild.setMapValue(features.getFeatureDataMap().get(key));
                        featuresResponse.addMapKeyValuePair(mapBuild);
                    }
                    returnBytes = featuresResponse.build().toByteArray();
                } catch (Exception e2) {
                    // Only Exception is caught here, so an Error would leave
                    // processInboundMessage. The reply text is the message key itself rather than
                    // a translated message.
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_PRODUCT_FEATURES Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-product-features-request");
                    returnBytes = ("ERROR:" + "Errors.Main.could-not-process-control-product-features-request").getBytes(DCC_COMM_CHARSET);
                }



                break;

            // Queued without parsing under the type name "User". The ACK confirms only that the
            // bytes were queued, not that they were processed, and with no try block a queueing
            // failure leaves this method as an exception.
            case 6:
                //just forward the message on
                MessageEventServiceWrapper.getInstance().registerInboundMessage("User", null, messageBytes);
                debug.debug("Successfully written Control User to InboundQueue");
                returnBytes = ACK_BYTES;
                break;

            // Same forwarding as the previous case, under the type name "Group".
            case 7:
                //just forward the message on
                MessageEventServiceWrapper.getInstance().registerInboundMessage("Group", null, messageBytes);
                debug.debug("Successfully written Control Group to InboundQueue");
                returnBytes = ACK_BYTES;
                break;

            // Forwarded under "CDPIdentity" with the same ACK-on-queue rule and no parsing here.
            case 10:
                //just forward the message on
                MessageEventServiceWrapper.getInstance().registerInboundMessage("CDPIdentity", null, messageBytes);
                debug.debug("Successfully written CDPIdentity to InboundQueue");
                returnBytes = ACK_BYTES;
                break;

            // Issues a login token for a user id. The reply is the token as a UUID protobuf, or
            // ERROR: text when the user is missing or the product lacks power or sub user support.
            case 8:
                try {
                    // The whole body is a single UUID message holding the user id.
                    UUIDProto.UUID userUUIDProto = UUIDProto.UUID.parseFrom(messageBytes);
                    UUID userUUID = new UUID();
                    userUUID.setLeastSignificantBits(userUUIDProto.getLeastSignificantBits());
                    userUUID.setMostSignificantBits(userUUIDProto.getMostSignificantBits());
                    UUID token = null;
                    logger.debug("CDPAPIServlet: cmd=CULTR for controlUserID = " + userUUID.toString());
                    User u = null;
                    u = UserFacade.make().getUserById(userUUID);
                    // The random token is made before the user check, but it is registered and
                    // returned only when the user exists and passes both feature checks.
                    token = UUID.randomUUID();
                    if (u != null) {
                            // A power user needs the POWER_USERS feature and a sub user needs
                            // SUB_USERS. When the needed feature is off, the error is already in
                            // returnBytes before leaving the switch, so no token is stored.
                            if (u.isPowerUser() && !CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled(CDPProductFeatures.CDPProductFeature.POWER_USERS)) {
                                debug.debug("CDPInboundMessageProcessor:CONTROL_USER_TOKEN_REQUEST: Product feature 'POWER USERS' is not enabled");
                                returnBytes = ("ERROR:POWER/SUB USERS NOT SUPPORTED").getBytes(DCC_COMM_CHARSET);
                                break; // out of switch
                            }
                            if (u.isSubUser() && !CDPServerFacade.make().getCDPProductFeatures().isFeatureEnabled(CDPProductFeatures.CDPProductFeature.SUB_USERS)) {
                                debug.debug("CDPInboundMessageProcessor:CONTROL_USER_TOKEN_REQUEST: Product feature 'SUB USERS' is not enabled ");
                                returnBytes = ("ERROR:POWER/SUB USERS NOT SUPPORTED").getBytes(DCC_COMM_CHARSET);
                                break; // out of switch
                            }
                        logger.debug("CDPAPIServlet: cmd=CULTR  found user = " + u.getUsername());
                        // The token string is tied to the user in ControlServerUserService before
                        // it is sent, so the token works as soon as the client receives the reply.
                        ControlServerUserService.getInstance().addUserLoginToken(token.toString(), u);
                        logger.debug("CDPAPIServlet: cmd=CULTR returned token = " + token.toString());

                        // The token's two halves are returned as a UUID message, the same shape as
                        // the request body.
                        UUIDProto.UUID.Builder controlUserID = UUIDProto.UUID.newBuilder();
                        controlUserID.setLeastSignificantBits(token.getLeastSignificantBits());
                        controlUserID.setMostSignificantBits(token.getMostSignificantBits());

                        returnBytes =  controlUserID.build().toByteArray();
                    } else {
                        // An unknown user id is logged under its key and answered with plain text.
                        logger.error("Errors.Main.could-not-create-login-token-user-not-found");
                        returnBytes = ("ERROR:User Not Found").getBytes(DCC_COMM_CHARSET);
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Neither handler sets returnBytes, so any failure in this case, a bad body
                    // included, replies NAK. Only Exception is caught, so an Error would leave the
                    // method.
                    logger.error("Errors.Main.could-not-receive-data-center-console-user-token-request");
                } catch (Exception e3) {
                    logger.error("ControlAPIServlet - CDP " + ipAddr, e3);
                }

                break;

            // Forwarded under "CDPStatsFrequency" with the same ACK-on-queue rule.
            case 11:
                //just forward the message on
                MessageEventServiceWrapper.getInstance().registerInboundMessage("CDPStatsFrequency", null, messageBytes);
                debug.debug("Successfully written CDPStatsFrequency to InboundQueue");
                returnBytes = ACK_BYTES;
                break;

            /***************************************************
             *
             * VOLUME COMMANDS
             *
             **************************************************/
            case 14:
                // Creates a volume from the request's new object. Users and groups are resolved
                // before the facade call, which comes last, so a failed lookup aborts before
                // createVolume runs.
                try {
                    VolumeRequestProto.VolumeRequest volRequest = VolumeRequestProto.VolumeRequest.parseFrom(messageBytes);
                    String sLocal = volRequest.getLocale();
                    // Stored in requestLocale so the LocalizedException handler can translate the
                    // error chain for this client.
                    requestLocale = new Locale(sLocal);

                    //convert the proto volume to the HB ones and then create the volume
                    VolumeProto.Volume protoVolume = volRequest.getNewObject();
                    // A new entity is filled from every proto field. Unset proto strings arrive as
                    // the protobuf default, an empty string, not null.
                    Volume v = new Volume();
                    v.setName(protoVolume.getName());
                    v.setDescription(protoVolume.getDescription());
                    v.setHardQuota(protoVolume.getHardQuota());
                    v.setSoftQuota(protoVolume.getSoftQuota());
                    v.setName(protoVolume.getName());
                    v.setVolumePath(protoVolume.getPath());
                    v.setReplicationEnabled(protoVolume.getReplicationEnabled());
                    v.setReplicationPath(protoVolume.getReplicationPath());
                    // ReplicationAction.fromString parses the text, and what it returns for an
                    // empty or unrecognized string is decided by that enum.
                    v.setReplicationAction(com.dalralin.backup.server.om.entity.Volume.ReplicationAction.fromString(protoVolume.getReplicationAction()));
                    v.setReplicationCommand(protoVolume.getReplicationCommand());

                    v.setAmazonGlacierVault(protoVolume.getAmazonGlacierVault());
                    v.setAmazonGlacierEndPoint(protoVolume.getAmazonGlacierEndPoint());
                    v.setAmazonGlacierAccessKey(protoVolume.getAmazonGlacierAccessKey());
                    v.setAmazonGlacierSecretKey(protoVolume.getAmazonGlacierSecretKey());

                    // Quota type text goes through translateQuotaTypeFromString, so any text other
                    // than ON_DISK_SIZE or DELTA_SIZE becomes NONE.
                    v.setVolumeQuotaType(translateQuotaTypeFromString(protoVolume.getQuotaType()));

                    // Each granted user must exist. The first unknown id throws
                    // ValidationException, and the volume is not created.
                    if (protoVolume.getGrantedUsersCount() > 0) {
                        debug.debug("Volume CREATE REQUEST - users granted:");
                        for (UUIDProto.UUID uid : protoVolume.getGrantedUsersList()) {
                            UUID dccUUID = new UUID(uid.getMostSignificantBits(), uid.getLeastSignificantBits());
                            User dccUser = UserFacade.make().getUserById(dccUUID);
                            if (dccUser == null) {
                                throw new ValidationException("Messages.VALIDATION.user-not-found");
                            }
                            v.getUsers().add(dccUser);
                        }
                    }

                    // Granted groups follow the same rule: each must exist, or ValidationException
                    // aborts before createVolume.
                    if (protoVolume.getGrantedGroupsCount() > 0) {
                        debug.debug("Volume CREATE REQUEST - users granted:");
                        for (UUIDProto.UUID gid : protoVolume.getGrantedGroupsList()) {
                            UUID dccGId = new UUID(gid.getMostSignificantBits(), gid.getLeastSignificantBits());
                            Group dccGroup = GroupFacade.make().getGroupById(dccGId);
                            if (dccGroup == null) {
                                throw new ValidationException("Messages.VALIDATION.group-not-found");
                            }
                            v.getGroups().add(dccGroup);
                        }
                    }

                    // Only keys that VolumeAttributes.fromString recognizes are kept. Unknown keys
                    // are skipped, and a NullPointerException from the lookup is swallowed so that
                    // pair is skipped too instead of failing the whole request.
                    Map volAttributes = new HashMap();
                    for (MapKeyValueProto.MapKeyValuePair mdata : protoVolume.getMapKeyValuePairList()) {
                        try {
                            if (VolumeFacade.VolumeAttributes.fromString(mdata.getMapKey()) == null) {
                                continue;
                            }
                            volAttributes.put(mdata.getMapKey(), mdata.getMapValue());
                        } catch (NullPointerException npe) {
                        }
                    }

                    //Looks Good, try to create the Volume
                    VolumeFacade.make().createVolume(Main.getDccActivitySource(), v, volAttributes);
                    // ACK is sent only after createVolume returns without throwing.
                    returnBytes = ACK_BYTES;

                } catch (InvalidProtocolBufferException e) {
                    // A bad body is only logged, so the reply stays NAK.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_CREATE_VOLUME: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-volume-create-request");

                }  catch (LocalizedException le4) {
                    // The reply is built as several lines: the top exception's message, then one
                    // line per cause down the getCause() chain.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_CREATE_VOLUME: LocalizedException received: " + le4.getStackTraceString());

                    // For example, a LocalizedException caused by an IOException gives "ERROR:<top
                    // message>\n<IO message>". LocalizedException causes are translated with
                    // requestLocale, and other causes use their own getLocalizedMessage.
                    String le4LocalizedMessage = "ERROR:" + le4.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = le4.getCause();
                    LocalizedException aLocalizedException = null;
                    // Each pass appends one line and steps to the next cause, and the top
                    // exception is not repeated. The loop ends at the first cause that is null.
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    // The joined text is encoded with the comm charset, so line breaks reach the
                    // client inside one reply.
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);

                } catch (Throwable e) {
                    // Any other failure replies with ERROR: and the exception text on a single
                    // line.
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_CREATE_VOLUME Exception from: " + ipAddr, e);
                    logger.error("Errors.Main.could-not-process-control-volume-create-request");
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;
            // Removes a volume by id. The looked-up volume goes straight to removeVolume, and for
            // an unknown id that is null, so the reply then depends on how removeVolume treats
            // null.
            case 15:
                try {
                    VolumeRequestProto.VolumeRequest volRemoveRequest = VolumeRequestProto.VolumeRequest.parseFrom(messageBytes);
                    String sLocal = volRemoveRequest.getLocale();
                    requestLocale = new Locale(sLocal);

                    //correct Volume
                    UUID volumeUUID = new UUID();
                    volumeUUID.setLeastSignificantBits(volRemoveRequest.getObjectID().getLeastSignificantBits());
                    volumeUUID.setMostSignificantBits(volRemoveRequest.getObjectID().getMostSignificantBits());

                    // The id comes from the request's objectID, as in the delete and get cases.
                    Volume vol = VolumeFacade.make().getVolumeById(volumeUUID);

                    //Looks Good, try to remove the Volume
                    VolumeFacade.make().removeVolume(Main.getDccActivitySource(), vol);
                    // ACK follows removeVolume returning normally.
                    returnBytes = ACK_BYTES;

                } catch (InvalidProtocolBufferException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_REMOVE_VOLUME: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-volume-remove-request");
                }  catch (LocalizedException le4) {
                    // Same multi-line cause chain as volume creation, translated with the locale
                    // read from this request.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_REMOVE_VOLUME: LocalizedException received: " + le4.getStackTraceString());
                    String le4LocalizedMessage = "ERROR:" + le4.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = le4.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);

                } catch (Throwable e) {
                    // Other failures reply with the single-line exception text.
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_REMOVE_VOLUME Exception from: " + ipAddr, e);
                    logger.error("Errors.Main.could-not-process-control-volume-remove-request");
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;
            // Deletes a volume by id. It differs from the previous case only in calling
            // deleteVolume instead of removeVolume.
            case 16:
                try {
                    VolumeRequestProto.VolumeRequest volDeleteRequest = VolumeRequestProto.VolumeRequest.parseFrom(messageBytes);
                    String sLocal = volDeleteRequest.getLocale();
                    requestLocale = new Locale(sLocal);

                    //correct Volume
                    UUID volumeUUID = new UUID();
                    volumeUUID.setLeastSignificantBits(volDeleteRequest.getObjectID().getLeastSignificantBits());
                    volumeUUID.setMostSignificantBits(volDeleteRequest.getObjectID().getMostSignificantBits());

                    // As in removal, the lookup result is passed on whether or not a volume was
                    // found.
                    Volume vol = VolumeFacade.make().getVolumeById(volumeUUID);

                    //Looks Good, try to delete the Volume
                    VolumeFacade.make().deleteVolume(Main.getDccActivitySource(), vol);
                    returnBytes = ACK_BYTES;

                } catch (InvalidProtocolBufferException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_DELETE_VOLUME: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-volume-delete-request");
                }  catch (LocalizedException le4) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_DELETE_VOLUME: LocalizedException received: " + le4.getStackTraceString());
                    String le4LocalizedMessage = "ERROR:" + le4.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = le4.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);

                } catch (Throwable e) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_DELETE_VOLUME Exception from: " + ipAddr, e);
                    logger.error("Errors.Main.could-not-process-control-volume-delete-request");
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;
            // Returns one volume as a VolumeProto, with its non-local users and groups and its
            // attributes, or a plain-text error for an unknown id.
            case 17:
                try {
                    VolumeRequestProto.VolumeRequest volGetRequest = VolumeRequestProto.VolumeRequest.parseFrom(messageBytes);
                    String sLocal = volGetRequest.getLocale();
                    requestLocale = new Locale(sLocal);
                    //correct Volume
                    UUID volumeUUID = new UUID();
                    volumeUUID.setLeastSignificantBits(volGetRequest.getObjectID().getLeastSignificantBits());
                    volumeUUID.setMostSignificantBits(volGetRequest.getObjectID().getMostSignificantBits());

                    // The id comes from the request's objectID.
                    Volume vol = VolumeFacade.make().getVolumeById(volumeUUID);
                    if (vol != null) {
                        // These debug lines dump the loaded fields before the reply is built.
                        debug.debug("CDPInboundMessageProcessor:CONTROL_REQUEST_GET_VOLUME: found volume: "+vol.getName());
                        debug.debug("CDPInboundMessageProcessor:CONTROL_REQUEST_GET_VOLUME: desc: " +vol.getDescription());
                        debug.debug("CDPInboundMessageProcessor:CONTROL_REQUEST_GET_VOLUME: path: " +vol.getVolumePath());
                        debug.debug("CDPInboundMessageProcessor:CONTROL_REQUEST_GET_VOLUME: replicationPath: " +vol.getReplicationPath());
                        debug.debug("CDPInboundMessageProcessor:CONTROL_REQUEST_GET_VOLUME: replicationCommand: " +vol.getReplicationCommand());

                        debug.debug("CDPInboundMessageProcessor:CONTROL_REQUEST_GET_VOLUME: QuotaType: " +vol.getVolumeQuotaType());
                        debug.debug("CDPInboundMessageProcessor:CONTROL_REQUEST_GET_VOLUME: HardQuota: " +vol.getHardQuota().toString());
                        debug.debug("CDPInboundMessageProcessor:CONTROL_REQUEST_GET_VOLUME: SoftQuota: " +vol.getSoftQuota().toString());

                        // The reply is built in the same order as the disk safe reply: names and
                        // path, optional replication and Glacier fields, then ids.
                        VolumeProto.Volume.Builder volumeProto = VolumeProto.Volume.newBuilder();
                        volumeProto.setName(vol.getName());
                        // A null description is sent as an empty string, since the proto setter
                        // rejects null.
                        volumeProto.setDescription(vol.getDescription() != null ? vol.getDescription() : "");
                        volumeProto.setPath(vol.getVolumePath());

                        // Nullable replication and Glacier fields are copied only when present and
                        // otherwise left unset.
                        if (vol.getReplicationEnabled() != null) {
                            volumeProto.setReplicationEnabled(vol.getReplicationEnabled());
                        }

                        if (vol.getReplicationPath() != null) {
                            volumeProto.setReplicationPath(vol.getReplicationPath());
                        }

                        if (vol.getReplicationAction() != null) {
                            volumeProto.setReplicationAction(vol.getReplicationAction().toString());
                        }

                        if (vol.getReplicationCommand() != null) {
                            volumeProto.setReplicationCommand(vol.getReplicationCommand());
                        }

                        if (vol.getAmazonGlacierVault() != null) {
                            volumeProto.setAmazonGlacierVault(vol.getAmazonGlacierVault());
                        }

                        if (vol.getAmazonGlacierEndPoint() != null) {
                            volumeProto.setAmazonGlacierEndPoint(vol.getAmazonGlacierEndPoint());
                        }

                        if (vol.getAmazonGlacierAccessKey() != null) {
                            volumeProto.setAmazonGlacierAccessKey(vol.getAmazonGlacierAccessKey());
                        }

                        if (vol.getAmazonGlacierSecretKey() != null) {
                            volumeProto.setAmazonGlacierSecretKey(vol.getAmazonGlacierSecretKey());
                        }

                        // Quotas are copied as stored.
                        volumeProto.setHardQuota(vol.getHardQuota());
                        volumeProto.setSoftQuota(vol.getSoftQuota());
                        // cdpKey is set to the fixed text "1" for every volume.
                        volumeProto.setCdpKey("1");
                        // Quota type goes through translateQuotaTypeToString, the inverse of the
                        // mapping used on create and import, so NONE or null is sent as "NONE".
                        volumeProto.setQuotaType((translateQuotaTypeToString(vol.getVolumeQuotaType())));

                        // This server's id goes into cdpUuid, as in the disk safe and agent
                        // replies.
                        UUIDProto.UUID.Builder cdpUUID = UUIDProto.UUID.newBuilder();
                        cdpUUID.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
                        cdpUUID.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());
                        volumeProto.setCdpUuid(cdpUUID);

                        UUIDProto.UUID.Builder volumeUUIDBuilder = UUIDProto.UUID.newBuilder();
                        volumeUUIDBuilder.setLeastSignificantBits(vol.getId().getLeastSignificantBits());
                        volumeUUIDBuilder.setMostSignificantBits(vol.getId().getMostSignificantBits());
                        volumeProto.setUuid(volumeUUIDBuilder);

                        // Local users are skipped, so only users known to the remote console are
                        // listed. The update case keeps those local users when it replaces the
                        // list.
                        for (User u : vol.getUsers()) {
                            if (u.isLocalUser()) {
                                continue;
                            }
                            UUIDProto.UUID.Builder oUUID = UUIDProto.UUID.newBuilder();
                            oUUID.setLeastSignificantBits(u.getId().getLeastSignificantBits());
                            oUUID.setMostSignificantBits(u.getId().getMostSignificantBits());
                            volumeProto.addGrantedUsers(oUUID);
                        }

                        // Local groups are skipped for the same reason, and the update case keeps
                        // them too.
                        for (Group g : vol.getGroups()) {
                            if (g.isLocalGroup()) {
                                continue;
                            }
                            UUIDProto.UUID.Builder oUUID = UUIDProto.UUID.newBuilder();
                            oUUID.setLeastSignificantBits(g.getId().getLeastSignificantBits());
                            oUUID.setMostSignificantBits(g.getId().getMostSignificantBits());
                            volumeProto.addGrantedGroups(oUUID);
                        }

                        // Volumes sent by this case are never flagged for deletion.
                        volumeProto.setDeleteFlag(false);

                        // The attribute map may be null, and the guard skips it then. Entries are
                        // cast to String as they are copied.
                        Map volAttributes = VolumeFacade.make().getAllVolumeAttributesByVolume(vol);
                        if (volAttributes != null && volAttributes.entrySet() != null) {
                            for (Map.Entry entry : (Set<Map.Entry>) volAttributes.entrySet()) {
                                MapKeyValueProto.MapKeyValuePair.Builder mapBuild = MapKeyValueProto.MapKeyValuePair.newBuilder();
                                mapBuild.setMapKey((String) entry.getKey());
                                mapBuild.setMapValue((String) entry.getValue());
                                volumeProto.addMapKeyValuePair(mapBuild);
                            }
                        }
                        returnBytes = volumeProto.build().toByteArray();
                    } else {
                        // An unknown id is answered with plain text rather than a protobuf.
                        returnBytes = ("ERROR:VOLUME NOT FOUND").getBytes(DCC_COMM_CHARSET);
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A bad body is only logged, and the reply stays NAK.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_REMOVE_VOLUME: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-volume-get-request");
                } catch (Throwable e) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_GET_VOLUME Exception from: " + ipAddr, e);
                    logger.error("Errors.Main.could-not-process-control-volume-get-request");
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Updates an existing volume in place. The path is validated first, then every field
            // is overwritten from the request, the user and group lists are rebuilt, and
            // editVolume saves the result.
            case 18:
                try {
                    VolumeRequestProto.VolumeRequest volRequest = VolumeRequestProto.VolumeRequest.parseFrom(messageBytes);
                    String sLocal = volRequest.getLocale();
                    requestLocale = new Locale(sLocal);

                    VolumeProto.Volume protoVolume = volRequest.getNewObject();
                    // Here the id comes from the new object's uuid, not from the request's
                    // objectID as in get, remove and delete.
                    UUID volumeUUID = new UUID(protoVolume.getUuid().getMostSignificantBits(), protoVolume.getUuid().getLeastSignificantBits());

                    // An unknown id goes to the else branch at the end, which throws
                    // VolumeException.
                    Volume vol = VolumeFacade.make().getVolumeById(volumeUUID);

                    if (vol != null) {
                        // Path validation runs before any field changes, so a rejected path leaves
                        // the loaded entity untouched.
                        VolumeFacade.make().validateExistingVolumePath(protoVolume.getPath());

                        // Every field is overwritten without has* checks, so a field absent from
                        // the request writes its protobuf default, for example an empty
                        // description or false for replication.
                        vol.setName(protoVolume.getName());
                        vol.setDescription(protoVolume.getDescription());
                        vol.setVolumePath(protoVolume.getPath());
                        vol.setReplicationEnabled(protoVolume.getReplicationEnabled());
                        vol.setReplicationPath(protoVolume.getReplicationPath());
                        vol.setReplicationAction(com.dalralin.backup.server.om.entity.Volume.ReplicationAction.fromString(protoVolume.getReplicationAction()));
                        vol.setReplicationCommand(protoVolume.getReplicationCommand());
                        vol.setAmazonGlacierVault(protoVolume.getAmazonGlacierVault());
                        vol.setAmazonGlacierEndPoint(protoVolume.getAmazonGlacierEndPoint());
                        vol.setAmazonGlacierAccessKey(protoVolume.getAmazonGlacierAccessKey());
                        vol.setAmazonGlacierSecretKey(protoVolume.getAmazonGlacierSecretKey());

                        vol.setHardQuota(protoVolume.getHardQuota());
                        vol.setSoftQuota(protoVolume.getSoftQuota());
                        // Here the quota text is parsed by VolumeQuotaType.fromString rather than
                        // translateQuotaTypeFromString.
                        vol.setVolumeQuotaType(com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.fromString(protoVolume.getQuotaType()));

                        // Local users are kept and every non-local user is dropped, then the
                        // granted list is added. For example, local user L and remote user R, with
                        // X granted, give [L, X].
                        List<User> users = new ArrayList<User>();
                        for (User u : vol.getUsers()) {
                            if (u.isLocalUser())
                                users.add(u);
                        }
                        vol.setUsers(users);

                        if (protoVolume.getGrantedUsersCount() > 0) {
                            debug.debug("Volume UPDATE REQUEST - users granted:");
                            for (UUIDProto.UUID uid : protoVolume.getGrantedUsersList()) {
                                UUID dccUUID = new UUID(uid.getMostSignificantBits(), uid.getLeastSignificantBits());
                                User dccUser = UserFacade.make().getUserById(dccUUID);
                                // An unknown granted user aborts the update after the user list on
                                // the loaded entity has already been rebuilt. editVolume is not
                                // called then.
                                if (dccUser == null) {
                                    throw new ValidationException("Messages.VALIDATION.user-not-found");
                                }
                                vol.getUsers().add(dccUser);
                            }
                        }

                        // Groups follow the same rule: local groups stay, non-local ones are
                        // replaced by the granted list, and an unknown group aborts before
                        // editVolume.
                        List<Group> groups = new ArrayList<Group>();
                        for (Group g : vol.getGroups()) {
                            if (g.isLocalGroup())
                                groups.add(g);
                        }
                        vol.setGroups(groups);

                        if (protoVolume.getGrantedGroupsCount() > 0) {
                            debug.debug("Volume UPDATE REQUEST - groups granted:");
                            for (UUIDProto.UUID gid : protoVolume.getGrantedGroupsList()) {
                                UUID dccGid = new UUID(gid.getMostSignificantBits(), gid.getLeastSignificantBits());
                                Group dccGroup = GroupFacade.make().getGroupById(dccGid);
                                if (dccGroup == null) {
                                    throw new ValidationException("Messages.VALIDATION.group-not-found");
                                }
                                vol.getGroups().add(dccGroup);
                            }
                        }

                        // Attributes are filtered as on create: unknown keys are skipped and a
                        // NullPointerException from the lookup skips the pair.
                        Map volAttributes = new HashMap();
                        for (MapKeyValueProto.MapKeyValuePair mdata : protoVolume.getMapKeyValuePairList()) {
                            try {
                                if (VolumeFacade.VolumeAttributes.fromString(mdata.getMapKey()) == null) {
                                    continue;
                                }
                                volAttributes.put(mdata.getMapKey(), mdata.getMapValue());
                            } catch (NullPointerException npe) {
                            }
                        }

                        //Looks Good, try to update the Volume
                        VolumeFacade.make().editVolume(Main.getDccActivitySource(), vol, volAttributes);
                        // ACK follows editVolume returning normally.
                        returnBytes = ACK_BYTES;

                    } else {
                        debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_UPDATE_VOLUME: NOT FOUND!");
                        // An unknown id is raised as VolumeException with the id as its argument,
                        // after the not-found debug line.
                        throw new VolumeException("Errors.Main.could-not-find-volume", volumeUUID);
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A bad body is only logged, and the reply stays NAK.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_UPDATE_VOLUME: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-volume-update-request");
                }  catch (LocalizedException le4) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_UPDATE_VOLUME: LocalizedException received: " + le4.getStackTraceString());
                    String le4LocalizedMessage = "ERROR:" + le4.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = le4.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);
                } catch (Throwable e) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_UPDATE_VOLUME Exception from: " + ipAddr, e);
                    logger.error("Errors.Main.could-not-process-control-volume-update-request");
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;
            /**************************************************
             *
             * DiskSafe Section
             *
             *************************************************/
            case 19:
                // Creates a disk safe from the request's new object. It resolves the agent and
                // optional volume, works out the stored path, maps compression, encryption and
                // attributes, and then calls createDiskSafe.
                try {
                    DiskSafeRequestProto.DiskSafeRequest dskRequest = DiskSafeRequestProto.DiskSafeRequest.parseFrom(messageBytes);
                    String sLocal = dskRequest.getLocale();
                    requestLocale = new Locale(sLocal);

                    // All settings come from the nested new object, while the locale comes from
                    // the request wrapper.
                    DiskSafeProto.DiskSafe requestDisksafe = dskRequest.getNewObject();
                    DiskSafePointer newDSP = new DiskSafePointer();
                    newDSP.setDescription(requestDisksafe.getName());
                    String filePath = requestDisksafe.getPath();
                    // An empty path becomes null, and the no-volume branch below then stores it as
                    // null instead of an empty string.
                    if (filePath != null && filePath.length() == 0)
                        filePath = null;
                    // When an agent id is present it is looked up first. The fallback rules below
                    // apply only when that lookup finds nothing.
                    if (requestDisksafe.getAgentUuid() != null) {
                        UUID agentUUID = new UUID();
                        agentUUID.setLeastSignificantBits(requestDisksafe.getAgentUuid().getLeastSignificantBits());
                        agentUUID.setMostSignificantBits(requestDisksafe.getAgentUuid().getMostSignificantBits());
                        // An agent id that finds no agent does not fail on its own. Standard or
                        // advanced editions fall back to the first agent from getAllAgents, and
                        // any other edition leaves the disk safe without an agent.
                        Agent a = agentFacade.getAgentById(agentUUID);
                        if (a == null) {
                            debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_CREATE_DISK_SAFE: AGENT NOT FOUND!");
                            // on standard or advanced editions fall back to the first known agent
                            if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.STANDARD_OR_ADVANCED_EDITION_CHECK)) {
                                List<Agent> getAll = agentFacade.getAllAgents();
                                if (getAll.size() > 0) {
                                    newDSP.setAgent(getAll.get(0));
                                } else {
                                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_CREATE_DISK_SAFE: AGENT NOT FOUND!");
                                    // The request fails only when the edition allows the fallback
                                    // and getAllAgents returns no agent at all.
                                    throw new AgentException("Errors.Main.could-not-find-agent");
                                }
                            }
                        } else {
                            newDSP.setAgent(a);
                        }
                    } else {
                        //If it is not specified ...
                        if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.STANDARD_OR_ADVANCED_EDITION_CHECK)) {
                            List<Agent> getAll = agentFacade.getAllAgents();
                            if (getAll.size() > 0) {
                                newDSP.setAgent(getAll.get(0));
                            } else {
                                debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_CREATE_DISK_SAFE: AGENT NOT FOUND!");
                                throw new AgentException("Errors.Main.could-not-find-agent");
                            }
                        }
                    }

                    // New disk safes start not deleted, open and enabled.
                    newDSP.setDeleted(false);
                    newDSP.setOpen(true);
                    newDSP.setEnabled(true);

                    Volume dskVolume = null;
                    // A least-significant half of 1 marks no volume, matching what the get case
                    // sends, so only another id is looked up. An id that finds no volume fails the
                    // request.
                    if (requestDisksafe.getVolumeUuid() != null && (requestDisksafe.getVolumeUuid().getLeastSignificantBits() != 1L)) {
                        UUID volumeUUID = new UUID();
                        volumeUUID.setLeastSignificantBits(requestDisksafe.getVolumeUuid().getLeastSignificantBits());
                        volumeUUID.setMostSignificantBits(requestDisksafe.getVolumeUuid().getMostSignificantBits());
                        dskVolume = VolumeFacade.make().getVolumeById(volumeUUID);
                        if (dskVolume != null) {
                            newDSP.setVolume(dskVolume);
                        } else {
                            debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_CREATE_DISK_SAFE: VOLUME NOT FOUND!");
                            throw new VolumeException("Errors.Main.could-not-find-volume");
                        }
                    }

                    //is this a path within the volume ... we need to curtail the actual path
                    if (dskVolume != null && filePath.contains(dskVolume.getVolumePath())) {
                        // Pattern.LITERAL makes characters such as dots or backslashes in the
                        // volume path match themselves. replaceAll removes every occurrence, so
                        // volume "/vol" and path "/vol/ds1" give "/ds1", stored relative to the
                        // volume.
                        Pattern creationToBaseVolumePathPattern = Pattern.compile(dskVolume.getVolumePath(), Pattern.LITERAL);
                        java.util.regex.Matcher creationPathMatcher = creationToBaseVolumePathPattern.matcher(filePath);
                        filePath = creationPathMatcher.replaceAll("");
                    }

                    // Only paths outside a volume are canonicalized. When getCanonicalPath throws
                    // IOException the path is stored exactly as given.
                    if (dskVolume == null && filePath != null) {
                        File testFile = new File(filePath);
                        try {
                            filePath = testFile.getCanonicalPath();
                            newDSP.setDiskSafePath(filePath);
                        } catch (IOException e2) {
                            //ok, don't canonize the path then
                            newDSP.setDiskSafePath(filePath);
                        }
                    } else {
                        newDSP.setDiskSafePath(filePath);
                    }

                    // Optional fields are copied only when the request has them, so unset
                    // replication and Glacier fields keep the new pointer's defaults.
                    if (requestDisksafe.hasReplicationEnabled()) {
                        newDSP.setReplicationEnabled(requestDisksafe.getReplicationEnabled());
                    }

                    if (requestDisksafe.hasReplicationPath()) {
                        newDSP.setReplicationPath(requestDisksafe.getReplicationPath());
                    }

                    if (requestDisksafe.hasReplicationAction()) {
                        newDSP.setReplicationAction(com.dalralin.backup.server.om.entity.Volume.ReplicationAction.fromString(requestDisksafe.getReplicationAction()));
                    }

                    if (requestDisksafe.hasReplicationCommand()) {
                        newDSP.setReplicationCommand(requestDisksafe.getReplicationCommand());
                    }

                    if (requestDisksafe.hasAmazonGlacierVault()) {
                        newDSP.setAmazonGlacierVault(requestDisksafe.getAmazonGlacierVault());
                    }

                    if (requestDisksafe.hasAmazonGlacierEndPoint()) {
                        newDSP.setAmazonGlacierEndPoint(requestDisksafe.getAmazonGlacierEndPoint());
                    }

                    if (requestDisksafe.hasAmazonGlacierAccessKey()) {
                        newDSP.setAmazonGlacierAccessKey(requestDisksafe.getAmazonGlacierAccessKey());
                    }

                    if (requestDisksafe.hasAmazonGlacierSecretKey()) {
                        newDSP.setAmazonGlacierSecretKey(requestDisksafe.getAmazonGlacierSecretKey());
                    }

                    // These three flags are passed to createDiskSafe rather than set on the
                    // pointer.
                    Boolean backupPartitionTables = requestDisksafe.getBackupPartitionTables();
                    Boolean backupUnmountedDevices = requestDisksafe.getBackupUnmountedDevices();
                    Boolean autoAddDevices = requestDisksafe.getAutoAddDevices();

                    // Compression starts as NONE with level 1. Only ZLIB reads the level, where
                    // HIGH gives 5, MEDIUM 3 and LOW 1, and QUICKLZ keeps level 1 whatever level
                    // was requested.
                    CompressionType cType = CompressionType.NONE;
                    Integer cLevel = 1;
                    if (requestDisksafe.getCompressionType() == DiskSafeProto.DiskSafe.CompressionType.NONE) {
                        cType = CompressionType.NONE;
                    } else if (requestDisksafe.getCompressionType() == DiskSafeProto.DiskSafe.CompressionType.QUICKLZ) {
                        cType = CompressionType.QUICKLZ;
                    } else if (requestDisksafe.getCompressionType() == DiskSafeProto.DiskSafe.CompressionType.ZLIB) {
                        //it was zlib, so now check levels
                        cType = CompressionType.ZLIB;
                        if (requestDisksafe.getCompressionLevel() == DiskSafeProto.DiskSafe.CompressionLevel.HIGH) {
                            cLevel = 5;
                        } else if (requestDisksafe.getCompressionLevel() == DiskSafeProto.DiskSafe.CompressionLevel.MEDIUM) {
                            cLevel = 3;
                        } else if (requestDisksafe.getCompressionLevel() == DiskSafeProto.DiskSafe.CompressionLevel.LOW) {
                            cLevel = 1;
                        }
                    }

                    // Attribute pairs with an empty key are dropped, and a later pair with the
                    // same key replaces an earlier one.
                    Map mapDataz = new HashMap();
                    for (MapKeyValueProto.MapKeyValuePair mapData : requestDisksafe.getMapKeyValuePairList()) {
                        if (mapData.getMapKey() == null || mapData.getMapKey().equalsIgnoreCase("")) {
                            continue;
                        }
                        mapDataz.put(mapData.getMapKey(), mapData.getMapValue());
                    }

                    // A password is passed only when encryption is requested, and with
                    // NO_ENCRYPTION it stays null.
                    String newPassword = null;
                    EncryptionType eType = EncryptionType.NONE;
                    if (requestDisksafe.getEncryptionType() != DiskSafeProto.DiskSafe.EncryptionType.NO_ENCRYPTION) {
                        newPassword = requestDisksafe.getNewPassword();
                    }
                    // Either AES choice is resolved by deduplication: dedup on gives AES_256, off
                    // gives XTS_AES_256. Any other encryption choice leaves the type NONE, though
                    // the password read above is still passed.
                    if (requestDisksafe.getEncryptionType() == DiskSafeProto.DiskSafe.EncryptionType.XTS_AES_256 || requestDisksafe.getEncryptionType() == DiskSafeProto.DiskSafe.EncryptionType.AES_256) {
                        if (requestDisksafe.getDeDuplication()) {
                            eType = EncryptionType.AES_256;
                        } else {
                            eType = EncryptionType.XTS_AES_256;
                        }
                    }

                    // The dedup flag is boxed for the facade. Agent, volume and path were already
                    // set on the pointer above.
                    diskSafeFacade.createDiskSafe(Main.getDccActivitySource(), newDSP, Boolean.valueOf(requestDisksafe.getDeDuplication()), eType, newPassword, cType, cLevel, autoAddDevices, backupPartitionTables, backupUnmountedDevices, mapDataz);
                    returnBytes = ACK_BYTES;

                } catch (InvalidProtocolBufferException e) {
                    // A bad body is only logged, and the reply stays NAK.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_CREATE_DISK_SAFE: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-disksafe-create-request");
                }  catch (LocalizedException le4) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_CREATE_DISK_SAFE: LocalizedException received: " + le4.getStackTraceString());
                    String le4LocalizedMessage = "ERROR:" + le4.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = le4.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);
                } catch (Throwable e3) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_CREATE_DISK_SAFE Exception from: " + ipAddr, e3);
                    // This handler also prints the stack trace to standard error before replying
                    // with the exception text.
                    e3.printStackTrace();
                    logger.error("Errors.Main.could-not-process-control-disksafe-create-request");
                    returnBytes = ("ERROR:" + e3.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Deletes a disk safe by object id through diskSafeFacade.delete.
            case 23:
                try {
                    DiskSafeRequestProto.DiskSafeRequest dskRequest = DiskSafeRequestProto.DiskSafeRequest.parseFrom(messageBytes);
                    String sLocal = dskRequest.getLocale();
                    requestLocale = new Locale(sLocal);

                    UUID diskSafeUuid = new UUID();
                    diskSafeUuid.setLeastSignificantBits(dskRequest.getObjectID().getLeastSignificantBits());
                    diskSafeUuid.setMostSignificantBits(dskRequest.getObjectID().getMostSignificantBits());

                    // The lookup result goes to the facade whether or not a disk safe was found.
                    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(diskSafeUuid);
                    diskSafeFacade.delete(Main.getDccActivitySource(), dsp);
                    returnBytes = ACK_BYTES;

                } catch (InvalidProtocolBufferException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_DELETE_DISK_SAFE: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-disksafe-delete-request");
                }  catch (LocalizedException le4) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_DELETE_DISK_SAFE: LocalizedException received: " + le4.getStackTraceString());
                    String le4LocalizedMessage = "ERROR:" + le4.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = le4.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);

                } catch (Throwable e) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_DELETE_DISK_SAFE Exception from: " + ipAddr, e);
                    logger.error("Errors.Main.could-not-process-control-disksafe-delete-request");
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Closes a disk safe through diskSafeFacade.close, with the same lookup and error
            // replies as the delete case.
            case 20:
                try {
                    DiskSafeRequestProto.DiskSafeRequest dskRequest = DiskSafeRequestProto.DiskSafeRequest.parseFrom(messageBytes);
                    String sLocal = dskRequest.getLocale();
                    requestLocale = new Locale(sLocal);

                    UUID diskSafeUuid = new UUID();
                    diskSafeUuid.setLeastSignificantBits(dskRequest.getObjectID().getLeastSignificantBits());
                    diskSafeUuid.setMostSignificantBits(dskRequest.getObjectID().getMostSignificantBits());

                    // As in deletion, a null lookup result is passed on to the facade.
                    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(diskSafeUuid);
                    diskSafeFacade.close(Main.getDccActivitySource(), dsp);
                    returnBytes = ACK_BYTES;

                } catch (InvalidProtocolBufferException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_CLOSE_DISK_SAFE: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-disksafe-close-request");
                }  catch (LocalizedException le4) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_CLOSE_DISK_SAFE: LocalizedException received: " + le4.getStackTraceString());
                    String le4LocalizedMessage = "ERROR:" + le4.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = le4.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);

                } catch (Throwable e) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_CLOSE_DISK_SAFE Exception from: " + ipAddr, e);
                    logger.error("Errors.Main.could-not-process-control-disksafe-close-request");
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Reopens a disk safe through diskSafeFacade.open, otherwise handled like the close
            // case.
            case 21:
                try {
                    DiskSafeRequestProto.DiskSafeRequest dskRequest = DiskSafeRequestProto.DiskSafeRequest.parseFrom(messageBytes);
                    String sLocal = dskRequest.getLocale();
                    requestLocale = new Locale(sLocal);

                    UUID diskSafeUuid = new UUID();
                    diskSafeUuid.setLeastSignificantBits(dskRequest.getObjectID().getLeastSignificantBits());
                    diskSafeUuid.setMostSignificantBits(dskRequest.getObjectID().getMostSignificantBits());

                    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(diskSafeUuid);
                    diskSafeFacade.open(Main.getDccActivitySource(), dsp);
                    returnBytes = ACK_BYTES;

                } catch (InvalidProtocolBufferException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_REOPEN_DISK_SAFE: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-disksafe-open-request");
                }  catch (LocalizedException le4) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_REOPEN_DISK_SAFE: LocalizedException received: " + le4.getStackTraceString());
                    String le4LocalizedMessage = "ERROR:" + le4.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = le4.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);

                } catch (Throwable e) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_REOPEN_DISK_SAFE Exception from: " + ipAddr, e);
                    logger.error("Errors.Main.could-not-process-control-disksafe-open-request");
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Removes a disk safe through diskSafeFacade.remove with false as its third argument.
            // Lookup and error replies match the cases above.
            case 22:
                try {
                    DiskSafeRequestProto.DiskSafeRequest dskRequest = DiskSafeRequestProto.DiskSafeRequest.parseFrom(messageBytes);
                    String sLocal = dskRequest.getLocale();
                    requestLocale = new Locale(sLocal);

                    UUID diskSafeUuid = new UUID();
                    diskSafeUuid.setLeastSignificantBits(dskRequest.getObjectID().getLeastSignificantBits());
                    diskSafeUuid.setMostSignificantBits(dskRequest.getObjectID().getMostSignificantBits());

                    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(diskSafeUuid);
                    // The locale read above feeds the LocalizedException handler, as in the other
                    // disk safe cases.
                    diskSafeFacade.remove(Main.getDccActivitySource(), dsp, false);
                    returnBytes = ACK_BYTES;

                } catch (InvalidProtocolBufferException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_REMOVE_DISK_SAFE: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-disksafe-remove-request");
                }  catch (LocalizedException le4) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_REMOVE_DISK_SAFE: LocalizedException received: " + le4.getStackTraceString());
                    String le4LocalizedMessage = "ERROR:" + le4.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = le4.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);

                } catch (Throwable e) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_REMOVE_DISK_SAFE Exception from: " + ipAddr, e);
                    logger.error("Errors.Main.could-not-process-control-disksafe-remove-request");
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Updates an existing disk safe. Agent, volume and path are resolved as in creation,
            // every other setting is overwritten from the request, mergeSettings saves the result,
            // and a passphrase change follows when both passwords are given.
            case 29:
                try {
                    DiskSafeRequestProto.DiskSafeRequest dskRequest = DiskSafeRequestProto.DiskSafeRequest.parseFrom(messageBytes);
                    String sLocal = dskRequest.getLocale();
                    // The locale is built and discarded. Errors in this case reply with message
                    // keys, so no locale is needed.
                    new Locale(sLocal);

                    DiskSafeProto.DiskSafe requestDisksafe = dskRequest.getNewObject();

                    // The id comes from the new object's uuid, as in the volume update.
                    UUID diskSafeUUID = new UUID(requestDisksafe.getUuid().getMostSignificantBits(), requestDisksafe.getUuid().getLeastSignificantBits());
                    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(diskSafeUUID);
                    if (dsp == null) {
                        debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_UPDATE_DISK_SAFE: DISK SAFE NOT FOUND!");
                        // An unknown id throws DiskSafeException, answered through the
                        // LocalizedException handler or the Throwable handler depending on its
                        // type.
                        throw new DiskSafeException("Errors.Main.could-not-find-disksafe");
                    } else {
                        dsp.setDescription(requestDisksafe.getName());
                        String filePath = requestDisksafe.getPath();
                        Agent a = null;
                        // The agent is replaced only when the request resolves to one. An unknown
                        // agent id falls back to the first agent from getAllAgents on standard or
                        // advanced editions, and leaves the disk safe's agent unchanged on other
                        // editions.
                        if (requestDisksafe.getAgentUuid() != null) {
                            UUID agentUUID = new UUID();
                            agentUUID.setLeastSignificantBits(requestDisksafe.getAgentUuid().getLeastSignificantBits());
                            agentUUID.setMostSignificantBits(requestDisksafe.getAgentUuid().getMostSignificantBits());
                            a = agentFacade.getAgentById(agentUUID);
                            if (a == null) {
                                // on standard or advanced editions fall back to the first known agent
                                if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.STANDARD_OR_ADVANCED_EDITION_CHECK)) {
                                    // The fallback fails only when there are no agents at all.
                                    List<Agent> getAll = agentFacade.getAllAgents();
                                    if (getAll.size() > 0) {
                                        a = getAll.get(0);
                                        dsp.setAgent(a);
                                    } else {
                                        debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_UPDATE_DISK_SAFE: AGENT NOT FOUND!");
                                        throw new AgentException("Errors.Main.could-not-find-agent");
                                    }
                                }
                            } else {
                                dsp.setAgent(a);
                            }
                        }

                        // Updating clears the deleted flag, as creation does.
                        dsp.setDeleted(false);
                        Volume dskVolume = null;
                        // Same no-volume rule as creation: a least-significant half of 1 skips the
                        // lookup, and any other id must find a volume.
                        if (requestDisksafe.getVolumeUuid() != null && (requestDisksafe.getVolumeUuid().getLeastSignificantBits() != 1L)) {
                            UUID volumeUUID = new UUID();
                            volumeUUID.setLeastSignificantBits(requestDisksafe.getVolumeUuid().getLeastSignificantBits());
                            volumeUUID.setMostSignificantBits(requestDisksafe.getVolumeUuid().getMostSignificantBits());
                            dskVolume = VolumeFacade.make().getVolumeById(volumeUUID);
                            if (dskVolume != null) {
                                dsp.setVolume(dskVolume);
                            } else {
                                debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_UPDATE_DISK_SAFE: VOLUME NOT FOUND!");
                                throw new VolumeException("Errors.Main.could-not-find-volume");
                            }
                        }

                        //is this a path within the volume ... we need to curtail the actual path
                        if (dskVolume != null) {
                            // The volume path is removed literally, as in creation.
                            if (filePath.contains(dskVolume.getVolumePath())) {
                                Pattern creationToBaseVolumePathPattern = Pattern.compile(dskVolume.getVolumePath(), Pattern.LITERAL);
                                java.util.regex.Matcher creationPathMatcher = creationToBaseVolumePathPattern.matcher(filePath);
                                filePath = creationPathMatcher.replaceAll("");
                            }
                            // Leading slashes and backslashes are then removed one at a time, so
                            // after stripping volume "/vol" the path "/vol//ds1" becomes "//ds1"
                            // and then "ds1".
                            while ((filePath.startsWith("/") ||  filePath.startsWith("\\")) && filePath.length()>0) {
                                filePath = filePath.substring(1);
                            }

                        }

                        // A disk safe outside a volume is stored under its canonical path, or as
                        // given when canonicalization throws IOException.
                        if (dskVolume == null) {
                            File testFile = new File(filePath);
                            try {
                                filePath = testFile.getCanonicalPath();
                                dsp.setDiskSafePath(filePath);
                            } catch (IOException e2) {
                                //ok, don't canonize the path then
                                dsp.setDiskSafePath(filePath);
                            }
                        } else {
                            dsp.setDiskSafePath(filePath);
                        }

                        // Unlike creation, replication and Glacier fields are set without has*
                        // checks, so an unset field overwrites the stored value with the protobuf
                        // default.
                        dsp.setReplicationEnabled(requestDisksafe.getReplicationEnabled());
                        dsp.setReplicationPath(requestDisksafe.getReplicationPath());
                        dsp.setReplicationAction(com.dalralin.backup.server.om.entity.Volume.ReplicationAction.fromString(requestDisksafe.getReplicationAction()));
                        dsp.setReplicationCommand(requestDisksafe.getReplicationCommand());

                        // The four Glacier fields follow the same overwrite rule.
                        dsp.setAmazonGlacierVault(requestDisksafe.getAmazonGlacierVault());
                        dsp.setAmazonGlacierEndPoint(requestDisksafe.getAmazonGlacierEndPoint());
                        dsp.setAmazonGlacierAccessKey(requestDisksafe.getAmazonGlacierAccessKey());
                        dsp.setAmazonGlacierSecretKey(requestDisksafe.getAmazonGlacierSecretKey());

                        // The three device flags are passed to mergeSettings instead of being set
                        // on the pointer.
                        Boolean backupPartitionTables = requestDisksafe.getBackupPartitionTables();
                        Boolean backupUnmountedDevices = requestDisksafe.getBackupUnmountedDevices();
                        Boolean autoAddDevices = requestDisksafe.getAutoAddDevices();

                        // Compression is mapped as in creation: NONE and QUICKLZ keep level 1, and
                        // only ZLIB reads HIGH, MEDIUM or LOW as 5, 3 or 1.
                        CompressionType cType = CompressionType.NONE;
                        Integer cLevel = 1;
                        if (requestDisksafe.getCompressionType() == DiskSafeProto.DiskSafe.CompressionType.NONE) {
                            cType = CompressionType.NONE;
                        } else if (requestDisksafe.getCompressionType() == DiskSafeProto.DiskSafe.CompressionType.QUICKLZ) {
                            cType = CompressionType.QUICKLZ;
                        } else if (requestDisksafe.getCompressionType() == DiskSafeProto.DiskSafe.CompressionType.ZLIB) {
                            //it was zlib, so now check levels
                            cType = CompressionType.ZLIB;
                            if (requestDisksafe.getCompressionLevel() == DiskSafeProto.DiskSafe.CompressionLevel.HIGH) {
                                cLevel = 5;
                            } else if (requestDisksafe.getCompressionLevel() == DiskSafeProto.DiskSafe.CompressionLevel.MEDIUM) {
                                cLevel = 3;
                            } else if (requestDisksafe.getCompressionLevel() == DiskSafeProto.DiskSafe.CompressionLevel.LOW) {
                                cLevel = 1;
                            }
                        }

                        // Attribute pairs with an empty key are dropped, as in creation.
                        Map mapDataz = new HashMap();
                        for (MapKeyValueProto.MapKeyValuePair mapData : requestDisksafe.getMapKeyValuePairList()) {
                            if (mapData.getMapKey() == null || mapData.getMapKey().equalsIgnoreCase("")) {
                                continue;
                            }
                            mapDataz.put(mapData.getMapKey(), mapData.getMapValue());
                        }
                        // Both passwords are read here, but they are used only after the settings
                        // merge.
                        String newPassword = null;
                        String oldPassword = null;
                        newPassword = requestDisksafe.getNewPassword();
                        oldPassword = requestDisksafe.getOldPassword();

                        //now, perform merge
                        diskSafeFacade.mergeSettings(Main.getDccActivitySource(), dsp, cType, cLevel, autoAddDevices, backupPartitionTables, backupUnmountedDevices, dsp.getDescription(), a.getId(), a.getDescription(), a.getHostname(), a.getPortNumber(), dsp.getVolume() != null ? dsp.getVolume().getId() : null, dsp.getVolume() != null ? dsp.getVolume().getName() : null, mapDataz);
                        // The passphrase changes only when both old and new passwords are
                        // non-empty, and only after mergeSettings has returned.
                        if (oldPassword != null && !oldPassword.isEmpty()) {
                            if (newPassword != null && !newPassword.isEmpty()) {
                                diskSafeFacade.updateDiskSafePassword(Main.getDccActivitySource(), dsp, oldPassword, newPassword);
                            }
                        }
                        // ACK is sent after both steps finish without throwing.
                        returnBytes = ACK_BYTES;
                    }

                } catch (InvalidProtocolBufferException e) {
                    // A bad body is only logged, and the reply stays NAK.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_UPDATE_DISK_SAFE: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-volume-update-request");
                } catch (LocalizedException le5) {
                    // LocalizedException replies carry the message key.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_UPDATE_DISK_SAFE: LocalizedException received: " + le5.getStackTraceString());
                    returnBytes = ("ERROR:" + le5.getMsgKey()).getBytes(DCC_COMM_CHARSET);

                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_UPDATE_DISK_SAFE Exception from: " + ipAddr, e2);
                    // Other failures print their stack trace and reply with the exception text.
                    e2.printStackTrace();
                    logger.error("Errors.Main.could-not-process-control-volume-update-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Tells the client whether a disk safe at the given path would be placed on a volume.
            // The reply is "ACK", or DISK_SAFE_WILL_AUTOMATICALLY_BE_ASSIGNED_TO_VOLUME on
            // enterprise editions when getVolumeForPath finds one.
            case 59:
                {
                    // The answer starts as ACK and changes only when both conditions below hold.
                    String result = "ACK";
                    try {
                        // Only the path field of the DiskSafe message is read.
                        DiskSafeProto.DiskSafe requestDisksafe = DiskSafeProto.DiskSafe.parseFrom(messageBytes);
                        //on enterprise editions, check whether the path lies within a volume
                        if (UIInsulator.getInstance().isEnterpriseEdition()
                                && VolumeFacade.make().getVolumeForPath(requestDisksafe.getPath()) != null) {
                            // Non-enterprise editions never get this answer, even for a path
                            // inside a volume.
                            result = "DISK_SAFE_WILL_AUTOMATICALLY_BE_ASSIGNED_TO_VOLUME";
                        }
                        returnBytes = result.getBytes(DCC_COMM_CHARSET);
                    } catch (Exception e2) {
                        // Exception is caught before Throwable, so a bad body replies with ERROR:
                        // and its message rather than NAK.
                        debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_OPEN_DISKSAFE_VOLUME_CHECK: LocalizedException received: " + ipAddr);
                        returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);

                    } catch (Throwable e2) {
                        // This branch only receives Errors, since every Exception is caught above.
                        debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_OPEN_DISKSAFE_VOLUME_CHECK Exception from: " + ipAddr, e2);
                        logger.error("Labels.UI.error");
                        returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                    }
                }

                break;

            // Attaches an existing disk safe directory. The path is canonicalized and checked for
            // reuse, existence, being a directory and having content, optionally re-expressed
            // relative to a volume, and then passed to attach.
            case 58:

                try {
                    // The body is a bare DiskSafe message holding the agent id, path, optional
                    // name and optional volume id.
                    DiskSafeProto.DiskSafe dskr = DiskSafeProto.DiskSafe.parseFrom(messageBytes);
                    UUID agentUUID = new UUID();
                    agentUUID.setLeastSignificantBits(dskr.getAgentUuid().getLeastSignificantBits());
                    agentUUID.setMostSignificantBits(dskr.getAgentUuid().getMostSignificantBits());

                    // An agent id that finds nothing leaves the pointer's agent null, and attach
                    // decides what that means.
                    Agent a = agentFacade.getAgentById(agentUUID);
                    String filePath;
                    try {
                        // The canonical form is stored unless getCanonicalPath throws IOException,
                        // in which case the path is kept as sent.
                        filePath = new File(dskr.getPath()).getCanonicalPath();
                    } catch (IOException e2) {
                        //ok, don't canonize the path then
                        filePath = dskr.getPath();
                    }
                    // The new pointer starts enabled and not deleted. The name is copied only when
                    // the request has one.
                    DiskSafePointer newDSP = new DiskSafePointer();
                    newDSP.setAgent(a);
                    newDSP.setEnabled(true);
                    newDSP.setDeleted(false);
                    if(dskr.hasName()) {
                        newDSP.setDescription(dskr.getName());
                    }
                    newDSP.setDiskSafePath(filePath);

                    // The in-use query matches diskSafePath equal to the path exactly as sent in
                    // the request.
                    QueryParameter sqlQueryParameter = new QueryParameter<>("diskSafePath", "diskSafePath", dskr.getPath(), QueryComparisonOperator.EQUAL);
                    if (!EntityManagerFacade.findPOJOByQueryParameter(DiskSafePointer.class, sqlQueryParameter).isEmpty()) {
                        throw new LocalizedException("Errors.UI.path-is-in-use");
                    }

                    // The checks run in this order, so the first failure decides the message key:
                    // path in use, missing path, not a directory, then empty directory.
                    if (!ServerFacade.pathExistsOnServer(filePath)) {
                        throw new LocalizedException("Errors.UI.path-does-not-exist");
                    }
                    if(!ServerFacade.isPathDirectory(filePath)) {
                        throw new LocalizedException("Messages.UI.path-is-not-a-directory");
                    }
                    // An empty directory is refused, so attaching needs a directory that already
                    // holds files.
                    if (ServerFacade.isDirectoryEmpty(filePath)) {
                        throw new LocalizedException("Messages.UI.directory-is-empty");
                    }

                    // Volume placement is tried only when the request carries a volume id, and the
                    // volume used is the one found for the path, not the sent id.
                    if (dskr.hasVolumeUuid()) {
                        //check whether the path lies within a volume
                        Volume v2 = VolumeFacade.make().getVolumeForPath(dskr.getPath());
                        // When no volume holds the path, the canonical path stays and no volume is
                        // set.
                        if (v2 != null) {
                            // Example: volume path "/vol" and canonical path "/vol/ds1" give
                            // "/ds1", and the leading-separator check then gives "ds1". Only one
                            // leading slash or backslash is removed here.
                            if (filePath.contains(v2.getVolumePath())) {
                                Pattern creationToBaseVolumePathPattern = Pattern.compile(v2.getVolumePath(), Pattern.LITERAL);
                                java.util.regex.Matcher creationPathMatcher = creationToBaseVolumePathPattern.matcher(filePath);
                                filePath = creationPathMatcher.replaceAll("");
                            }

                            if (filePath.matches("^[\\\\/].*")) {
                                filePath = filePath.substring(1);
                            }

                            // The relative path replaces the canonical one only when a volume was
                            // found.
                            newDSP.setDiskSafePath(filePath);
                            newDSP.setVolume(v2);
                        }
                    }

                    // attach receives the pointer with its agent, path and optional volume set.
                    diskSafeFacade.attach(Main.getDccActivitySource(), newDSP);

                    // The log shows the final stored path, which is relative when a volume was
                    // found.
                    logger.info("Messages.UI.successfully-opened-disk-safe-at", filePath);
                    returnBytes = ACK_BYTES;

                } catch (LocalizedException le4) {
                    // LocalizedException replies carry the message key, which covers the path
                    // checks above.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_ATTACH_EXISTING_DISKSAFE: LocalizedException received: " + le4.getStackTraceString());
                    returnBytes = ("ERROR:" + le4.getMsgKey()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable e2) {
                    // Other failures are logged under a generic UI error key and replied with the
                    // exception text.
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_ATTACH_EXISTING_DISKSAFE Exception from: " + ipAddr, e2);
                    logger.error("Labels.UI.error");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }

                break;

            /*******************************************************
             *
             * CDP Agent section
             *
             ****************************************************/
            case 25:
                // Creates and persists an agent from the request, with its group and user
                // permissions and its owner.
                try {
                    AgentProto.Agent agentRequest = AgentProto.Agent.parseFrom(messageBytes);

                    String sLocal = agentRequest.getLocale();
                    // The locale is set when the getter returns non-null, and the
                    // LocalizedException handler below uses it to pick translated text over the
                    // bare key.
                    if(sLocal != null) {
                        requestLocale = new Locale(sLocal);
                    }

                    // Host name and port are validated before the entity is built, so a rejected
                    // pair creates nothing.
                    agentFacade.validateAgentHostnameAndPort(agentRequest.getHostName(), agentRequest.getPortNumber());
                    // The agent starts with the sent host and port, and the description and add-on
                    // flags follow.
                    Agent a = new Agent(agentRequest.getHostName(), agentRequest.getPortNumber());
                    a.setDescription(agentRequest.getDescription());
                    a.setAddOnFlags(agentRequest.getAddons());

                    Set<GroupAgentPermission> groupAgentPermissions = new HashSet<GroupAgentPermission>();
                    // Each granted group becomes a GroupAgentPermission with the sent bitmask,
                    // tied to the new agent.
                    for (AgentProto.AgentPermission grantedAgentPermission : agentRequest.getGrantedGroupsList()) {
                        Group rGroup = GroupFacade.make().getGroupById(new UUID(grantedAgentPermission.getObjId().getMostSignificantBits(), grantedAgentPermission.getObjId().getLeastSignificantBits()));
                        GroupAgentPermission gap = new GroupAgentPermission(rGroup, a);
                        gap.setPermissionsBitmask(grantedAgentPermission.getPermissionBitmask());
                        groupAgentPermissions.add(gap);
                    }
                    // The permission set replaces whatever the new agent held.
                    a.setGroupAgentPermissions(groupAgentPermissions);

                    Set<UserAgentPermission> userAgentPermissions = new HashSet<UserAgentPermission>();
                    // Granted users become UserAgentPermission entries the same way.
                    for (AgentProto.AgentPermission grantedAgentPermission : agentRequest.getGrantedUsersList()) {
                        User rUser = UserFacade.make().getUserById(new UUID(grantedAgentPermission.getObjId().getMostSignificantBits(), grantedAgentPermission.getObjId().getLeastSignificantBits()));
                        UserAgentPermission uap = new UserAgentPermission(rUser, a);
                        uap.setPermissionsBitmask(grantedAgentPermission.getPermissionBitmask());
                        userAgentPermissions.add(uap);
                    }
                    a.setUserAgentPermissions(userAgentPermissions);

                    //set the initial creator of the agent
                    a.setOwner(UserFacade.make().getUserById(new UUID(agentRequest.getOwner().getObjId().getMostSignificantBits(), agentRequest.getOwner().getObjId().getLeastSignificantBits())));
                    // The owner's permission bitmask is copied as sent.
                    a.setOwnerPermissions(agentRequest.getOwner().getPermissionBitmask());

                    // persist stores the agent together with the permission sets and owner set
                    // above.
                    agentFacade.persist(Main.getDccActivitySource(), a);
                    returnBytes = ACK_BYTES;

                } catch (LocalizedException le4) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_CREATE_AGENT: LocalizedException received: " + le4.getStackTraceString());
                    // With a locale the reply starts "ERRORMSG:" and carries translated text plus
                    // one line per cause. Without one it is "ERROR:" and the message key, so
                    // readers of this command's reply have to accept both prefixes.
                    String le4LocalizedMessage = null;

                    if (requestLocale != null) {
                        le4LocalizedMessage = "ERRORMSG:" + le4.getLocalizedMessage(requestLocale);
                        Throwable aThrowable = le4.getCause();
                        LocalizedException aLocalizedException = null;
                        while (aThrowable != null) {
                            if (aThrowable instanceof LocalizedException) {
                                aLocalizedException = (LocalizedException) aThrowable;
                                le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                            } else  {
                                le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                            }
                            aThrowable = aThrowable.getCause();
                        }
                    } else {
                        le4LocalizedMessage = "ERROR:" + le4.getMsgKey();

                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);

                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_CREATE_AGENT Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-agent-create-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Updates a stored agent. Description, host, port and add-ons are overwritten, local
            // permissions are kept, granted permissions replace the rest, and merge saves it.
            case 26:
                try {
                    AgentProto.Agent agentControlRequest = AgentProto.Agent.parseFrom(messageBytes);

                    // As in creation, a non-null locale selects the translated ERRORMSG: reply in
                    // the handler.
                    String sLocal = agentControlRequest.getLocale();
                    if(sLocal != null) {
                        requestLocale = new Locale(sLocal);
                    }

                    UUID agentID = new UUID();
                    agentID.setLeastSignificantBits(agentControlRequest.getUuid().getLeastSignificantBits());
                    agentID.setMostSignificantBits(agentControlRequest.getUuid().getMostSignificantBits());
                    // The agent is loaded by the sent uuid and changed in place.
                    Agent a = agentFacade.getAgentById(agentID);
                    a.setDescription(agentControlRequest.getDescription());
                    a.setHostname(agentControlRequest.getHostName());
                    a.setPortNumber(agentControlRequest.getPortNumber());
                    // Validation runs after the entity's host and port are changed, and passes the
                    // agent's own id with the new pair.
                    agentFacade.validateAgentHostnameAndPort(a.getId(), agentControlRequest.getHostName(), agentControlRequest.getPortNumber());
                    a.setAddOnFlags(agentControlRequest.getAddons());

                    //keep only the local group permissions, then add the granted ones
                    Set<GroupAgentPermission> groupAgentPermissions = new HashSet<GroupAgentPermission>();
                    // Local group permissions survive; every non-local group permission is rebuilt
                    // from the request below.
                    for (GroupAgentPermission gap : a.getGroupAgentPermissions()) {
                        if (gap.getGroup().isLocalGroup()) {
                            groupAgentPermissions.add(gap);
                        }
                    }

                    // Each granted group gets a new permission object with the sent bitmask.
                    for (AgentProto.AgentPermission grantedAgentPermission : agentControlRequest.getGrantedGroupsList()) {
                        Group rGroup = GroupFacade.make().getGroupById(new UUID(grantedAgentPermission.getObjId().getMostSignificantBits(), grantedAgentPermission.getObjId().getLeastSignificantBits()));
                        GroupAgentPermission gap = new GroupAgentPermission(rGroup, a);
                        gap.setPermissionsBitmask(grantedAgentPermission.getPermissionBitmask());
                        groupAgentPermissions.add(gap);
                    }
                    a.setGroupAgentPermissions(groupAgentPermissions);

                    Set<UserAgentPermission> userAgentPermissions = new HashSet<UserAgentPermission>();
                    // User permissions follow the group rule: local users stay and non-local ones
                    // are replaced by the granted list.
                    for (UserAgentPermission uap : a.getUserAgentPermissions()) {
                        if (uap.getUser().isLocalUser()) {
                            userAgentPermissions.add(uap);
                        }
                    }
                    for (AgentProto.AgentPermission grantedAgentPermission : agentControlRequest.getGrantedUsersList()) {
                        UUID pUserUUID = new UUID(grantedAgentPermission.getObjId().getMostSignificantBits(), grantedAgentPermission.getObjId().getLeastSignificantBits());
                        User rUser = UserFacade.make().getUserById(pUserUUID);
                        // An unknown granted user throws ValidationException naming its id, before
                        // merge runs.
                        if (rUser == null) {
                            throw new ValidationException("Messages.Error.user-id-x-was-not-found-on-the-backup-manager", pUserUUID);
                        }
                        UserAgentPermission uap = new UserAgentPermission(rUser, a);
                        uap.setPermissionsBitmask(grantedAgentPermission.getPermissionBitmask());
                        userAgentPermissions.add(uap);
                    }
                    a.setUserAgentPermissions(userAgentPermissions);

                    //set the owner of the agent

                    if (agentControlRequest.getOwner() != null) {
                        // The owner and its permission bitmask are replaced from the request's
                        // owner field.
                        a.setOwner(UserFacade.make().getUserById(new UUID(agentControlRequest.getOwner().getObjId().getMostSignificantBits(), agentControlRequest.getOwner().getObjId().getLeastSignificantBits())));
                        a.setOwnerPermissions(agentControlRequest.getOwner().getPermissionBitmask());
                    }

                    // merge saves every change above in one call.
                    agentFacade.merge(Main.getDccActivitySource(), a);
                    returnBytes = ACK_BYTES;

                } catch (LocalizedException le4) {
                    // The error reply uses the same two layouts as agent creation.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_UPDATE_AGENT: LocalizedException received: " + le4.getStackTraceString());
                    String le4LocalizedMessage = null;

                    if (requestLocale != null) {
                        le4LocalizedMessage = "ERRORMSG:" + le4.getLocalizedMessage(requestLocale);
                        Throwable aThrowable = le4.getCause();
                        LocalizedException aLocalizedException = null;
                        while (aThrowable != null) {
                            if (aThrowable instanceof LocalizedException) {
                                aLocalizedException = (LocalizedException) aThrowable;
                                le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                            } else  {
                                le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                            }
                            aThrowable = aThrowable.getCause();
                        }
                    } else {
                        le4LocalizedMessage = "ERROR:" + le4.getMsgKey();

                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);

                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_UPDATE_AGENT Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-agent-update-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Removes an agent by uuid.
            case 27:

                try {
                    AgentProto.Agent pAgent = AgentProto.Agent.parseFrom(messageBytes);

                    UUID agentID = new UUID();
                    agentID.setLeastSignificantBits(pAgent.getUuid().getLeastSignificantBits());
                    agentID.setMostSignificantBits(pAgent.getUuid().getMostSignificantBits());
                    Agent a = agentFacade.getAgentById(agentID);
                    // The flag passed to remove is 5, or 7 when the request's delete flag is set,
                    // since 5 | 2 = 7.
                    int removeFlag = 5;
                    if (pAgent.getDeleteFlag()) {
                        removeFlag |= 2;
                    }
                    agentFacade.remove(Main.getDccActivitySource(), a, removeFlag);
                    returnBytes = ACK_BYTES;

                } catch (LocalizedException le) {
                    debug.debug("CDPInboundMessageProcess: ERROR_RECEIVING_CONTROL_REQUEST_DELETE_AGENT: LocalizedException received: " + le.getStackTraceString());
                    // The first line uses the message key rather than translated text, and each
                    // cause is added below it on its own line.
                    String leLocalizedMessage = "ERROR:" + le.getMsgKey();

                    Throwable aThrowable = le.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            leLocalizedMessage = leLocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            leLocalizedMessage = leLocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }

                    returnBytes = leLocalizedMessage.getBytes(DCC_COMM_CHARSET);
                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_DELETE_AGENT Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-agent-delete-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Returns one agent as an AgentProto with its owner, granted groups and granted users,
            // or a plain-text error for an unknown id.
            case 30:
                try {
                    AgentRequestProto.AgentRequest request = AgentRequestProto.AgentRequest.parseFrom(messageBytes);
                    String sLocal = request.getLocale();
                    requestLocale = new Locale(sLocal);

                    UUID agentUuid = new UUID();
                    agentUuid.setLeastSignificantBits(request.getObjectID().getLeastSignificantBits());
                    agentUuid.setMostSignificantBits(request.getObjectID().getMostSignificantBits());

                    // A null result goes to the else branch, which replies with plain text.
                    Agent a = agentFacade.getAgentById(agentUuid);
                    if (a != null) {
                        // The reply is built from the stored agent plus this server's id.
                        AgentProto.Agent.Builder agent = AgentProto.Agent.newBuilder();

                        UUIDProto.UUID.Builder cdpUUID = UUIDProto.UUID.newBuilder();
                        cdpUUID.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
                        cdpUUID.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());
                        agent.setCdpUuid(cdpUUID);

                        UUIDProto.UUID.Builder agentUuidProto = UUIDProto.UUID.newBuilder();
                        // The reply's uuid is the requested id, copied from agentUuid rather than
                        // from the entity.
                        agentUuidProto.setLeastSignificantBits(agentUuid.getLeastSignificantBits());
                        agentUuidProto.setMostSignificantBits(agentUuid.getMostSignificantBits());
                        agent.setUuid(agentUuidProto);
                        // cdpKey is the fixed text "junk" in every reply.
                        agent.setCdpKey("junk");


                        // Agents sent by this case are never flagged for deletion. The agent type
                        // is converted by agentFacade.convertAgentType.
                        agent.setDeleteFlag(false);
                        agent.setHostName(a.getHostname());
                        agent.setDescription(a.getDescription());
                        agent.setPortNumber(a.getPortNumber());
                        agent.setAgentType(agentFacade.convertAgentType(a.getAgentType()));
                        // A null VM description is sent as an empty string, because the setter
                        // rejects null.
                        agent.setVmDescription(a.getVmDescription() == null ? "" : a.getVmDescription());

                        // The owner goes in its own field with its permission bitmask, and with no
                        // owner the field stays unset.
                        if (a.getOwner() != null) {
                            AgentProto.AgentPermission.Builder agentPermissionBuilder = AgentProto.AgentPermission.newBuilder();

                            UUIDProto.UUID.Builder objUUID = UUIDProto.UUID.newBuilder();
                            objUUID.setLeastSignificantBits(a.getOwner().getId().getLeastSignificantBits());
                            objUUID.setMostSignificantBits(a.getOwner().getId().getMostSignificantBits());
                            agentPermissionBuilder.setObjId(objUUID);
                            agentPermissionBuilder.setPermissionBitmask(a.getOwnerPermissions());
                            agent.setOwner(agentPermissionBuilder);
                        }

                        // Local groups are left out, as in the volume reply, so the update case
                        // can keep them when it rebuilds the set.
                        for (GroupAgentPermission gap : a.getGroupAgentPermissions()) {
                            if (gap.getGroup().isLocalGroup()) {
                                continue;
                            }
                            AgentProto.AgentPermission.Builder agentPermissionBuilder = AgentProto.AgentPermission.newBuilder();
                            UUIDProto.UUID.Builder objUUID = UUIDProto.UUID.newBuilder();
                            objUUID.setLeastSignificantBits(gap.getGroup().getId().getLeastSignificantBits());
                            objUUID.setMostSignificantBits(gap.getGroup().getId().getMostSignificantBits());
                            agentPermissionBuilder.setObjId(objUUID);
                            agentPermissionBuilder.setPermissionBitmask(gap.getPermissionsBitmask());
                            agent.addGrantedGroups(agentPermissionBuilder);
                        }

                        // Local users are left out, as for groups.
                        for (UserAgentPermission uap : a.getUserAgentPermissions()) {
                            if (uap.getUser().isLocalUser()) {
                                continue;
                            }
                            // The owner's own permission entry is also skipped, since the owner is
                            // already sent in the owner field, so it does not appear twice.
                            if (a.getOwner() != null && uap.getUser().getId().equals(a.getOwner().getId())) {
                                continue;
                            }
                            AgentProto.AgentPermission.Builder agentPermissionBuilder = AgentProto.AgentPermission.newBuilder();
                            UUIDProto.UUID.Builder objUUID = UUIDProto.UUID.newBuilder();
                            objUUID.setLeastSignificantBits(uap.getUser().getId().getLeastSignificantBits());
                            objUUID.setMostSignificantBits(uap.getUser().getId().getMostSignificantBits());
                            agentPermissionBuilder.setObjId(objUUID);
                            agentPermissionBuilder.setPermissionBitmask(uap.getPermissionsBitmask());
                            agent.addGrantedUsers(agentPermissionBuilder);
                        }

                        // Add-on flags are copied last.
                        agent.setAddons(a.getAddOnFlags());

                        returnBytes = agent.build().toByteArray();
                    } else {
                        // An unknown id is answered with plain text.
                        returnBytes = ("ERROR:AGENT NOT FOUND").getBytes(DCC_COMM_CHARSET);
                    }
                } catch (InvalidProtocolBufferException e) {
                    // A bad body is only logged, and the reply stays NAK.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_GET_AGENT: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-get-agent");
                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_GET_AGENT Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-get-agent");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            /************************************************************
             *
             * DCC Agent Disk Safe Device Section
             *
             ************************************************************/
            case 31:

                // Returns one device of a disk safe, matched by unique id, as a DiskSafeDevice
                // protobuf.
                try {
                    DiskSafeDeviceProto.DeviceRequest deviceRequest = DiskSafeDeviceProto.DeviceRequest.parseFrom(messageBytes);
                    String sLocal = deviceRequest.getLocale();
                    // This locale is a separate local, not requestLocale, and is used only to
                    // format the recovery point date in getDeviceProto.
                    Locale requestLocal = new Locale(sLocal);

                    UUID dspUUID = new UUID();
                    dspUUID.setLeastSignificantBits(deviceRequest.getDiskSafeID().getLeastSignificantBits());
                    dspUUID.setMostSignificantBits(deviceRequest.getDiskSafeID().getMostSignificantBits());

                    // The disk safe is found first, and only its stored devices are searched.
                    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(dspUUID);
                    if (dsp != null) {

                        List<Device> deviceList = diskSafeFacade.getDevicesForDiskSafe(dsp);

                        Device theDevice = null;
                        // Linear search by unique id, where the first match wins.
                        for (Device cu : deviceList) {
                            if (cu.getUniqueID().equals(deviceRequest.getUniqueId())) {
                                theDevice = cu;
                                break;
                            }
                        }

                        // An unknown device and an unknown disk safe both reply DEVICE NOT FOUND.
                        if (theDevice == null) {
                            returnBytes = ("ERROR:DEVICE NOT FOUND").getBytes(DCC_COMM_CHARSET);
                        } else {
                            // The device is converted with its disk safe pointer, so seed and
                            // recovery point fields are included.
                            returnBytes = getDeviceProto(requestLocal,dsp, theDevice).build().toByteArray();
                        }
                    } else {
                        returnBytes = ("ERROR:DEVICE NOT FOUND").getBytes(DCC_COMM_CHARSET);
                    }

                } catch (InvalidProtocolBufferException e) {
                    // A bad body is only logged, and the reply stays NAK.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_GET_DEVICE: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-disksafe-device-get-request");
                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_GET_DEVICE Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-disksafe-device-get-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }

                break;

            // Lists every stored device of a disk safe.
            case 32:

                try {
                    DiskSafeDeviceProto.DevicesRequest devicesRequest = DiskSafeDeviceProto.DevicesRequest.parseFrom(messageBytes);
                    String sLocal = devicesRequest.getLocale();
                    // As in the single-device case, the locale only formats recovery point dates.
                    Locale requestLocal = new Locale(sLocal);

                    UUID dspUUID = new UUID();
                    dspUUID.setLeastSignificantBits(devicesRequest.getDiskSafeID().getLeastSignificantBits());
                    dspUUID.setMostSignificantBits(devicesRequest.getDiskSafeID().getMostSignificantBits());

                    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(dspUUID);
                    if (dsp != null) {

                        // Devices come from the disk safe, not from the live agent.
                        List<Device> deviceList = diskSafeFacade.getDevicesForDiskSafe(dsp);
                        DiskSafeDeviceProto.DiskSafeDeviceList.Builder deviceListBuilder = DiskSafeDeviceProto.DiskSafeDeviceList.newBuilder();

                        // A null device list gives a count of 0 and no entries. Otherwise the
                        // count is the list size, so null entries skipped below are still counted.
                        if (deviceList == null) {
                            deviceListBuilder.setDeviceCount(0);
                        } else {
                            deviceListBuilder.setDeviceCount(deviceList.size());
                        }

                        // Each non-null device is converted with the pointer, so seed and recovery
                        // point fields are included.
                        if(deviceList != null) {
                            for (Device cu : deviceList) {
                                if (cu != null) {
                                    deviceListBuilder.addDevices(getDeviceProto(requestLocal,dsp, cu));
                                }
                            }
                        }
                        returnBytes = deviceListBuilder.build().toByteArray();
                    } else {
                        returnBytes = ("ERROR:DISKSAFE NOT FOUND").getBytes(DCC_COMM_CHARSET);
                    }

                } catch (InvalidProtocolBufferException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_GET_DEVICES: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-disksafe-devices-get-request");
                }  catch (Throwable e2) {
                    // The stack trace is printed to standard error as well as logged.
                    e2.printStackTrace();
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_GET_DEVICES Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-disksafe-devices-get-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }

                break;

            // Lists the devices the agent itself reports, not those stored in a disk safe.
            case 33:

                try {
                    DiskSafeDeviceProto.LiveDevicesRequest liveDevicesRequest = DiskSafeDeviceProto.LiveDevicesRequest.parseFrom(messageBytes);
                    String sLocal = liveDevicesRequest.getLocale();
                    // The locale is read, but the device entries here carry no dates.
                    Locale requestLocal = new Locale(sLocal);

                    UUID agentUUID = new UUID();
                    agentUUID.setLeastSignificantBits(liveDevicesRequest.getAgentID().getLeastSignificantBits());
                    agentUUID.setMostSignificantBits(liveDevicesRequest.getAgentID().getMostSignificantBits());

                    // The agent is looked up by the request's agent id.
                    Agent a = agentFacade.getAgentById(agentUUID);
                    if (a != null) {

                        // Devices come straight from the agent through the agent facade.
                        List<Device> deviceList = agentFacade.getDevicesFromAgent(a);
                        DiskSafeDeviceProto.DiskSafeDeviceList.Builder deviceListBuilder = DiskSafeDeviceProto.DiskSafeDeviceList.newBuilder();

                        // The count is the list size, and null entries are skipped below, as in
                        // the disk safe listing.
                        deviceListBuilder.setDeviceCount(deviceList.size());
                        for (Device cu : deviceList) {
                            if (cu != null) {
                                // getDeviceProto gets no pointer here, so these entries carry no
                                // seed or recovery point fields.
                                deviceListBuilder.addDevices(getDeviceProto(requestLocal,null,cu));
                            }
                        }
                        returnBytes = deviceListBuilder.build().toByteArray();
                    } else {
                        // An unknown agent id is answered with the text DISKSAFE NOT FOUND.
                        returnBytes = ("ERROR:DISKSAFE NOT FOUND").getBytes(DCC_COMM_CHARSET);
                    }

                } catch (InvalidProtocolBufferException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_GET_DEVICES: InvalidProtocolBufferException received ");
                    logger.error("Errors.Main.could-not-process-control-disksafe-devices-get-request");
                }  catch (Throwable e2) {
                    e2.printStackTrace();
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_GET_DEVICES Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-disksafe-devices-get-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }

                break;

            // Removes a device from a disk safe. The disk safe must not be in use, and the device
            // must be one of its stored devices.
            case 34:
                try {
                    DiskSafeDeviceProto.DeviceRequest deviceRequest = DiskSafeDeviceProto.DeviceRequest.parseFrom(messageBytes);

                    UUID dspUUID = new UUID();
                    dspUUID.setLeastSignificantBits(deviceRequest.getDiskSafeID().getLeastSignificantBits());
                    dspUUID.setMostSignificantBits(deviceRequest.getDiskSafeID().getMostSignificantBits());

                    // This case uses the diskSafeFacade local for the lookup.
                    DiskSafePointer dsp = diskSafeFacade.getDiskSafePointerById(dspUUID);
                    // The in-use check comes first, so a busy disk safe is refused before its
                    // devices are read.
                    if (diskSafeFacade.isInUse(dsp)) {
                        returnBytes = ("ERROR:DISKSAFE IN USE").getBytes(DCC_COMM_CHARSET);
                    } else {

                        List<Device> deviceList = diskSafeFacade.getDevicesForDiskSafe(dsp);
                        Device theDevice = null;
                        // The device is matched by unique id among the stored devices, and the
                        // first match wins.
                        for (Device cu : deviceList) {
                            if (cu.getUniqueID().equals(deviceRequest.getUniqueId())) {
                                theDevice = cu;
                                break;
                            }
                        }

                        // No match replies DEVICE NOT FOUND and nothing is removed.
                        if (theDevice == null) {
                            returnBytes = ("ERROR:DEVICE NOT FOUND").getBytes(DCC_COMM_CHARSET);
                        } else {
                            // Removal is recorded with the DCC activity source.
                            diskSafeFacade.removeDeviceFromDiskSafe(Main.getDccActivitySource(), dsp, theDevice);
                            returnBytes = ACK_BYTES;
                        }
                    }

                } catch (LocalizedException e2) {
                    debug.debug("CDPInboundMessageProcess: ERROR_RECEIVING_CONTROL_REQUEST_DELETE_DEVICE: LocalizedException received: " + e2.getStackTraceString());
                    // This case never sets requestLocale, so the null starting value is used for
                    // translation. The reply has the same multi-line layout as the volume cases.
                    String errorString = "ERROR:" + e2.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = e2.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            errorString = errorString + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            errorString = errorString + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = errorString.getBytes(DCC_COMM_CHARSET);
                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_DELETE_DEVICE Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-disksafe-devices-delete-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Enables a stored device of a disk safe, with the same in-use check and device lookup
            // as removal.
            case 35:
                try {
                    DiskSafeDeviceProto.DeviceRequest deviceRequest = DiskSafeDeviceProto.DeviceRequest.parseFrom(messageBytes);

                    UUID dspUUID = new UUID();
                    dspUUID.setLeastSignificantBits(deviceRequest.getDiskSafeID().getLeastSignificantBits());
                    dspUUID.setMostSignificantBits(deviceRequest.getDiskSafeID().getMostSignificantBits());

                    DiskSafePointer dsp = diskSafeFacade.getDiskSafePointerById(dspUUID);
                    // A disk safe in use is refused before its devices are read.
                    if (diskSafeFacade.isInUse(dsp)) {
                        returnBytes = ("ERROR:DISKSAFE IN USE").getBytes(DCC_COMM_CHARSET);
                    } else {

                        List<Device> deviceList = diskSafeFacade.getDevicesForDiskSafe(dsp);
                        Device theDevice = null;
                        for (Device cu : deviceList) {
                            if (cu.getUniqueID().equals(deviceRequest.getUniqueId())) {
                                theDevice = cu;
                                break;
                            }
                        }

                        if (theDevice == null) {
                            returnBytes = ("ERROR:DEVICE NOT FOUND").getBytes(DCC_COMM_CHARSET);
                        } else {
                            // enableDevice takes no activity source, unlike removal and addition.
                            diskSafeFacade.enableDevice(dsp, theDevice);
                            returnBytes = ACK_BYTES;
                        }
                    }

                } catch (LocalizedException e2) {
                    debug.debug("CDPInboundMessageProcess: ERROR_RECEIVING_CONTROL_REQUEST_ENABLE_DEVICE: LocalizedException received: " + e2.getStackTraceString());
                    String errorString = "ERROR:" + e2.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = e2.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            errorString = errorString + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            errorString = errorString + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = errorString.getBytes(DCC_COMM_CHARSET);


                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_ENABLE_DEVICE Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-disksafe-device-enable-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }

                break;

            // Disables a stored device of a disk safe, mirroring the enable case.
            case 36:
                try {
                    DiskSafeDeviceProto.DeviceRequest deviceRequest = DiskSafeDeviceProto.DeviceRequest.parseFrom(messageBytes);

                    UUID dspUUID = new UUID();
                    dspUUID.setLeastSignificantBits(deviceRequest.getDiskSafeID().getLeastSignificantBits());
                    dspUUID.setMostSignificantBits(deviceRequest.getDiskSafeID().getMostSignificantBits());

                    DiskSafePointer dsp = diskSafeFacade.getDiskSafePointerById(dspUUID);
                    // A disk safe in use is refused first.
                    if (diskSafeFacade.isInUse(dsp)) {
                        returnBytes = ("ERROR:DISKSAFE IN USE").getBytes(DCC_COMM_CHARSET);
                    } else {

                        List<Device> deviceList = diskSafeFacade.getDevicesForDiskSafe(dsp);
                        Device theDevice = null;
                        for (Device cu : deviceList) {
                            if (cu.getUniqueID().equals(deviceRequest.getUniqueId())) {
                                theDevice = cu;
                                break;
                            }
                        }

                        if (theDevice == null) {
                            returnBytes = ("ERROR:DEVICE NOT FOUND").getBytes(DCC_COMM_CHARSET);
                        } else {
                            // disableDevice likewise takes no activity source.
                            diskSafeFacade.disableDevice(dsp, theDevice);
                            returnBytes = ACK_BYTES;
                        }
                    }

                } catch (LocalizedException e2) {
                    debug.debug("CDPInboundMessageProcess: ERROR_RECEIVING_CONTROL_REQUEST_DISABLE_DEVICE: LocalizedException received: " + e2.getStackTraceString());
                    String errorString = "ERROR:" + e2.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = e2.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            errorString = errorString + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            errorString = errorString + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = errorString.getBytes(DCC_COMM_CHARSET);
                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_DISABLE_DEVICE Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-disksafe-device-disable-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Adds a device to a disk safe. The device must be one the disk safe's agent reports
            // now and must not already be stored in the disk safe.
            case 37:
                try {
                    DiskSafeDeviceProto.DeviceRequest deviceRequest = DiskSafeDeviceProto.DeviceRequest.parseFrom(messageBytes);

                    UUID dspUUID = new UUID();
                    dspUUID.setLeastSignificantBits(deviceRequest.getDiskSafeID().getLeastSignificantBits());
                    dspUUID.setMostSignificantBits(deviceRequest.getDiskSafeID().getMostSignificantBits());

                    DiskSafePointer dsp = diskSafeFacade.getDiskSafePointerById(dspUUID);
                    // The in-use check comes before either device list is read.
                    if (diskSafeFacade.isInUse(dsp)) {
                        returnBytes = ("ERROR:DISKSAFE IN USE").getBytes(DCC_COMM_CHARSET);
                    } else {
                        // Devices come from the live agent, so only a device the agent currently
                        // sees can be added. A null list is treated as no devices.
                        List<Device> deviceList = agentFacade.getDevicesFromAgent(dsp.getAgent());
                        Device theDevice = null;
                        if (deviceList != null) {
                            for (Device cu : deviceList) {
                                if (cu.getUniqueID().equals(deviceRequest.getUniqueId())) {
                                    theDevice = cu;
                                    break;
                                }
                            }
                        }

                        // A device the agent does not report is answered with DEVICE NOT FOUND.
                        if (theDevice == null) {
                            returnBytes = ("ERROR:DEVICE NOT FOUND").getBytes(DCC_COMM_CHARSET);
                        } else {
                            // A second pass over the stored devices refuses a duplicate with
                            // DEVICE ALREADY EXISTS.
                            List<Device> deviceList2 = diskSafeFacade.getDevicesForDiskSafe(dsp);
                            Device theDevice2 = null;
                            for (Device cu : deviceList2) {
                                if (cu.getUniqueID().equals(theDevice.getUniqueID())) {
                                    theDevice2 = cu;
                                    break;
                                }
                            }
                            // A match by unique id counts as a duplicate even if other device
                            // details differ.
                            if (theDevice2 != null) {
                                returnBytes = ("ERROR:DEVICE ALREADY EXISTS").getBytes(DCC_COMM_CHARSET);
                            } else {
                                // The device object passed is the agent's copy, not a stored one.
                                diskSafeFacade.addDeviceToDiskSafe(Main.getDccActivitySource(), dsp, theDevice);
                                returnBytes = ACK_BYTES;
                            }
                        }
                    }

                } catch (LocalizedException e2) {
                    debug.debug("CDPInboundMessageProcess: ERROR_RECEIVING_CONTROL_REQUEST_ADD_DEVICE: LocalizedException received: " + e2.getStackTraceString());
                    String errorString = "ERROR:" + e2.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = e2.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            errorString = errorString + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            errorString = errorString + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = errorString.getBytes(DCC_COMM_CHARSET);
                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_ADD_DEVICE Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.could-not-process-control-disksafe-device-add-request");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Returns the data protection policy of the disk safe behind a task instance as a
            // Policy protobuf. Each section is built in its own try block that rethrows with a
            // section-specific message key, so the ERROR: reply names the section that failed.
            case 38:
                try {
                    PolicyProto.PolicyRequest policyRequest = PolicyProto.PolicyRequest.parseFrom(messageBytes);
                    // The request must carry a task instance id, or the reply is the task-id key.
                    if (!policyRequest.hasTaskInstanceID()) {
                        throw new LocalizedException("Labels.UI.task-id-cannot-be-empty");
                    }

                    UUID taskInstanceID = new UUID(policyRequest.getTaskInstanceID().getMostSignificantBits(), policyRequest.getTaskInstanceID().getLeastSignificantBits());
                    // The task instance must exist and point at a disk safe. Otherwise the final
                    // else throws the not-found key.
                    DiskSafeTaskInstance dti = diskSafeFacade.getDiskSafeTaskInstance(taskInstanceID);
                    if (dti != null && dti.getDiskSafePointer() != null) {
                        //ok, first step, go to the fetch policy library ...
                        DataProtectionPolicy dpp = null;
                        // Fetch failures are wrapped with the original exception kept as cause.
                        try {
                            dpp = policyFacade.fetchDataProtectionPolicy(dti.getDiskSafePointer());
                        } catch (Exception e) {
                            throw new LocalizedException(e, "Labels.UI.policy-cannot-be-found-on-cdp-server");
                        }

                        // The reply is filled section by section below and built only after every
                        // section succeeds.
                        PolicyProto.Policy.Builder returnPolicyProto = PolicyProto.Policy.newBuilder();
                        try {
                            //now, do the conversion code
                            UUIDProto.UUID.Builder policyIdBuilder = UUIDProto.UUID.newBuilder();
                            // The policy's uuid is its task instance id, which the save, edit,
                            // enable and disable cases send back.
                            policyIdBuilder.setLeastSignificantBits(dpp.getDPPTaskInstanceID().getLeastSignificantBits());
                            policyIdBuilder.setMostSignificantBits(dpp.getDPPTaskInstanceID().getMostSignificantBits());

                            UUIDProto.UUID.Builder cdpIdBuilder = UUIDProto.UUID.newBuilder();
                            cdpIdBuilder.setLeastSignificantBits(CDPServerFacade.make().getCDPServerUUID().getLeastSignificantBits());
                            cdpIdBuilder.setMostSignificantBits(CDPServerFacade.make().getCDPServerUUID().getMostSignificantBits());

                            returnPolicyProto.setUuid(policyIdBuilder);
                            returnPolicyProto.setCdpUuid(cdpIdBuilder);

                            // Enabled and name are copied without null checks, so a null value
                            // fails this section.
                            returnPolicyProto.setEnabled(dpp.getEnabled());
                            returnPolicyProto.setName(dpp.getName());

                            returnPolicyProto.setDeleteFlag(false);
                            // Enum values are mapped by ordinal: values()[x.ordinal()] picks the
                            // proto constant at the same position, so both enums must list their
                            // constants in the same order. A server constant past the end of the
                            // proto enum would throw, reported as invalid-policy-attribute.
                            returnPolicyProto.setFrequencyType(PolicyProto.FrequencyType.values()[dpp.getDPPScheduleFrequencyType().ordinal()]);
                            // Schedules are sent as the crontab's cron expression text. The nested
                            // merge schedule further down uses toString instead.
                            returnPolicyProto.setCrontabEntry(dpp.getDPPScheduleCrontabEntry().getCronExpression());
                            returnPolicyProto.setMergeFrequencyType(PolicyProto.FrequencyType.values()[dpp.getMergeScheduleFrequencyType().ordinal()]);
                            returnPolicyProto.setMergeCrontabEntry(dpp.getMergeScheduleCrontabEntry().getCronExpression());
                            // Archiving enabled is a plain boolean and is copied as is.
                            returnPolicyProto.setArchivingEnabled(dpp.isArchivingEnabled());
                            // The recovery point limit is sent only when set.
                            if(dpp.getRecoveryPointLimit() != null) {
    	                        returnPolicyProto.setRecoveryPointLimit(dpp.getRecoveryPointLimit());
                            }

                            // Each archive schedule keeps its id, retention count, replicate flag,
                            // archive type name and cron expression.
                            for (ArchiveScheduleInfo archiveScheduleInfo : dpp.getArchivingSchedules()) {
                                UUIDProto.UUID.Builder archiveUUID = UUIDProto.UUID.newBuilder();
                                archiveUUID.setMostSignificantBits(archiveScheduleInfo.getId().getMostSignificantBits());
                                archiveUUID.setLeastSignificantBits(archiveScheduleInfo.getId().getLeastSignificantBits());
                                PolicyProto.ArchiveSchedule.Builder archiveScheduleInfoBuilder = PolicyProto.ArchiveSchedule.newBuilder();
                                archiveScheduleInfoBuilder.setId(archiveUUID);
                                archiveScheduleInfoBuilder.setPointLimit(archiveScheduleInfo.getRetentionCount());
                                archiveScheduleInfoBuilder.setReplicate(archiveScheduleInfo.getReplicate());
                                archiveScheduleInfoBuilder.setFrequency(archiveScheduleInfo.getArchiveType().name());
                                archiveScheduleInfoBuilder.setCronEntry(archiveScheduleInfo.getCrontabEntry().getCronExpression());
                                returnPolicyProto.addArchiveSchedules(archiveScheduleInfoBuilder);
                            }

                            //add the rest ..
                            if (dpp.getForceMD5() != null) {
                                // The optional flags below are sent only when non-null, because
                                // proto setters reject null.
                                returnPolicyProto.setForceMD5(dpp.getForceMD5());
                            }
                            if (dpp.getVerifyChecksums() != null) {
                                returnPolicyProto.setVerifyChecksums(dpp.getVerifyChecksums());
                            }
                            if (dpp.getMultiVolumeSnapshot() != null) {
                                returnPolicyProto.setMultiVolumeSnapshot(dpp.getMultiVolumeSnapshot());
                            }
                            if (dpp.getBackingFileLocation() != null) {
                                returnPolicyProto.setBackingFileLocation(dpp.getBackingFileLocation());
                            }

                            // With an agent id, the OS type is set only if the agent is found,
                            // again by ordinal. With no agent id the OS type is UNKNOWNOS.
                            if (dpp.getAgentUuid() != null) {
                                Agent a = agentFacade.getAgentById(dpp.getAgentUuid());
                                if (a != null) {
                                    //get the agents OS ID type
                                    returnPolicyProto.setAgentOSType(PolicyProto.AgentOSType.values()[a.getAgentOSType().ordinal()]);
                                }
                            } else {
                                returnPolicyProto.setAgentOSType(PolicyProto.AgentOSType.UNKNOWNOS);
                            }

                            if (dpp.getSkipAllVSSWriters() != null) {
                                returnPolicyProto.setSkipAllVSSWriters(dpp.getSkipAllVSSWriters());
                            }

                            if (dpp.getBackupAllSQLServerInstances() != null) {
                                returnPolicyProto.setBackupALLSQLServerInstances(dpp.getBackupAllSQLServerInstances());
                            }


                        } catch (Exception e) {
                            // Any failure in this section, null pointers included, becomes
                            // invalid-policy-attribute without the cause attached.
                            throw new LocalizedException("Messages.UI.invalid-policy-attribute");
                        }
                        try {
                            //now run through the control panel code
                            if (!dpp.getControlPanelInstances().isEmpty()) {
                                // Control panels are copied only when the list is non-empty. Each
                                // field is optional.
                                PolicyProto.ControlPanelInstance.Builder controlPanelInstanceBuilder = null;
                                for (ControlPanelInstance cpi : dpp.getControlPanelInstances()) {
                                    controlPanelInstanceBuilder = PolicyProto.ControlPanelInstance.newBuilder();
                                    if (cpi.getId() != null) {
                                        UUIDProto.UUID.Builder cpIdBuilder = UUIDProto.UUID.newBuilder();
                                        cpIdBuilder.setLeastSignificantBits(cpi.getId().getLeastSignificantBits());
                                        cpIdBuilder.setMostSignificantBits(cpi.getId().getMostSignificantBits());
                                        controlPanelInstanceBuilder.setCPId(cpIdBuilder);
                                    }
                                    if (cpi.getEnabled() != null) {
                                        controlPanelInstanceBuilder.setEnabled(cpi.getEnabled());
                                    }
                                    if (cpi.getName() != null) {
                                        controlPanelInstanceBuilder.setName(cpi.getName());
                                    }
                                    if (cpi.getDescription() != null) {
                                        controlPanelInstanceBuilder.setDescription(cpi.getDescription());
                                    }
                                    if (cpi.getType() != null) {
                                        // The control panel type is mapped by ordinal onto
                                        // CPInstanceMsg.CPType.
                                        controlPanelInstanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.values()[cpi.getType().ordinal()]);
                                    }
                                    // Advanced options become key/value pairs in the map's
                                    // iteration order.
                                    if (!cpi.getAdvancedOptions().isEmpty()) {
                                        //ok, this uses the new map objects
                                        for (String cpiAdvancedOptionKey : cpi.getAdvancedOptions().keySet()) {
                                            MapKeyValueProto.MapKeyValuePair.Builder mapBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
                                            mapBuilder.setMapKey(cpiAdvancedOptionKey);
                                            mapBuilder.setMapValue(cpi.getAdvancedOptions().get(cpiAdvancedOptionKey));
                                            controlPanelInstanceBuilder.addOptions(mapBuilder);
                                        }
                                    }
                                    returnPolicyProto.addControlPanels(controlPanelInstanceBuilder);
                                }
                            }
                        } catch (Exception e) {
                            // Failures here become the control-panel key without the cause
                            // attached.
                            throw new LocalizedException("Messages.UI.invalid-control-panel-instance-attribute");
                        }
                        // The policy's own task instance must exist. This is checked after the
                        // control panels and before the databases.
                        if (taskFacade.getTaskInstanceById(dpp.getDPPTaskInstanceID()) == null) {
                            throw new LocalizedException("Labels.UI.policy-task-instance-could-not-be-found");
                        }
                        try {
                            // MySQL and SQL Server instances go out in one databases list, MySQL
                            // first. The save cases split them again by type.
                            List<DatabaseInstanceSpec> dbBearts = new ArrayList<DatabaseInstanceSpec>();
                            dbBearts.addAll(dpp.getMySqlInstances());
                            dbBearts.addAll(dpp.getSqlServerInstances());
                            PolicyProto.DatabaseInstance.Builder databaseBuilder = null;
                            for (DatabaseInstanceSpec dis : dbBearts) {
                                databaseBuilder = PolicyProto.DatabaseInstance.newBuilder();

                                if (dis.getEnabled() != null) {
                                    databaseBuilder.setEnabled(dis.getEnabled());
                                }
                                if (dis.getName() != null) {
                                    databaseBuilder.setName(dis.getName());
                                }
                                // useAlternateHostname is copied without a null check, unlike the
                                // other fields.
                                databaseBuilder.setUseAlternateHostName(dis.getUseAlternateHostname());
                                if (dis.getHostname() != null) {
                                    databaseBuilder.setHostName(dis.getHostname());
                                }
                                if (dis.getPortNumber() != null) {
                                    databaseBuilder.setPortNumber(dis.getPortNumber());
                                }
                                if (dis.getUsername() != null) {
                                    databaseBuilder.setUserName(dis.getUsername());
                                }
                                if (dis.getPassword() != null) {
                                    databaseBuilder.setPassword(dis.getPassword());
                                }
                                if (dis.getUseAlternateInstallDir() != null) {
                                    databaseBuilder.setUseAlternateBaseDirectory(dis.getUseAlternateInstallDir());
                                }
                                if (dis.getInstallDir() != null) {
                                    databaseBuilder.setBaseDirectory(dis.getInstallDir());
                                }
                                // The alternate data directory flag is sent only when it is true.
                                if (dis.getUseAlternateDataDir()) {
                                    databaseBuilder.setUseAlternateDataDirectory(dis.getUseAlternateDataDir());
                                }
                                if (dis.getDataDir() != null) {
                                    databaseBuilder.setDataDirectory(dis.getDataDir());
                                }
                                if (dis.getType() != null) {
                                    // The database type is mapped by ordinal onto
                                    // PolicyProto.DatabaseType.
                                    databaseBuilder.setType(PolicyProto.DatabaseType.values()[dis.getType().ordinal()]);
                                }
                                if (!dis.getAdvancedOptions().isEmpty()) {
                                    for (String sAdvOp : dis.getAdvancedOptions().keySet()) {
                                        MapKeyValueProto.MapKeyValuePair.Builder mapBuilder = MapKeyValueProto.MapKeyValuePair.newBuilder();
                                        mapBuilder.setMapKey(sAdvOp);
                                        // Option values are sent as text through String.valueOf,
                                        // and the save cases read them back with Boolean.valueOf.
                                        mapBuilder.setMapValue(String.valueOf(dis.getAdvancedOptions().get(sAdvOp)));
                                        databaseBuilder.addOptions(mapBuilder);
                                    }
                                }
                                // A non-empty container id is sent as text in
                                // latestVirtuozzoContainerId, and also as an int when
                                // GlobalUtil.isPositiveNumber accepts it. For example "101" fills
                                // both fields, while "abc" fills only the text field.
                                if (!GlobalUtil.isNullOrEmpty(dis.getVirtuozzoContainerID())) {
                                    databaseBuilder.setLatestVirtuozzoContainerId(dis.getVirtuozzoContainerID());
                                    if (GlobalUtil.isPositiveNumber(dis.getVirtuozzoContainerID())) {
                                        databaseBuilder.setVirtuozzoContainerId(Integer.parseInt(dis.getVirtuozzoContainerID()));
                                    }
                                }
                                returnPolicyProto.addDatabases(databaseBuilder);
                            }
                        } catch (Exception e) {
                            // Database failures keep their cause, so the original exception stays
                            // attached.
                            throw new LocalizedException(e, "Messages.UI.invalid-database-instance-attribute");
                        }
                        try {
                            PolicyProto.FileExclusion.Builder fileExBuilder = null;
                            // Each exclusion keeps its pattern and its recursive and advanced
                            // flags.
                            for (FileExclusion disFEx : dpp.getAdvancedFileExcludes()) {
                                fileExBuilder = PolicyProto.FileExclusion.newBuilder();
                                fileExBuilder.setPattern(disFEx.getExclusionPattern());
                                fileExBuilder.setIsRecursive(disFEx.getIsRecursive());
                                fileExBuilder.setIsAdvanced(disFEx.getIsAdvanced());
                                returnPolicyProto.addAdvancedFileExcludes(fileExBuilder);
                            }
                        } catch (Exception e) {
                            throw new LocalizedException(e, "Labels.UI.advanced-excludes-attribute-is-invalid");
                        }
                        try {
                            // The merge schedule is also sent as a nested message, with each part
                            // only when non-null.
                            PolicyProto.MergeSchedule.Builder mergeScheduleBuilder = PolicyProto.MergeSchedule.newBuilder();
                            if (dpp.getMergeScheduleFrequencyType() != null) {
                                mergeScheduleBuilder.setMergeFrequencyType(PolicyProto.FrequencyType.values()[dpp.getMergeScheduleFrequencyType().ordinal()]);
                            }
                            if (dpp.getMergeScheduleCrontabEntry() != null) {
                                // This copy uses the crontab's toString rather than
                                // getCronExpression.
                                mergeScheduleBuilder.setMergeCrontabEntry(dpp.getMergeScheduleCrontabEntry().toString());
                            }
                            returnPolicyProto.setMergeSchedule(mergeScheduleBuilder);
                        } catch (Exception e) {
                            throw new LocalizedException(e, "Messages.UI.policy-merge-schedule-is-invalid");
                        }
                        try {
                            // One schedule of type DISK_SAFE_VERIFICATION is always added, even
                            // when both of its parts are null.
                            PolicyProto.Schedule.Builder verificationScheduleBuilder = null;
                            verificationScheduleBuilder = PolicyProto.Schedule.newBuilder();
                            verificationScheduleBuilder.setScheduleType(PolicyProto.ScheduleType.DISK_SAFE_VERIFICATION);
                            if (dpp.getVerificationScheduleFrequencyType() != null) {
                                verificationScheduleBuilder.setFrequencyType(PolicyProto.FrequencyType.values()[dpp.getVerificationScheduleFrequencyType().ordinal()]);
                            }
                            if (dpp.getVerificationScheduleCrontabEntry() != null) {
                                verificationScheduleBuilder.setCrontabEntry(dpp.getVerificationScheduleCrontabEntry().toString());
                            }
                            returnPolicyProto.addSchedule(verificationScheduleBuilder);
                        } catch (Exception e) {
                            throw new LocalizedException(e, "Messages.UI.policy-schedule-is-invalid");
                        }

                        try {
                            // Exchange settings are copied only when non-null.
                            if (dpp.getBackupAllExchangeInstances() != null) {
                                returnPolicyProto.setBackupALLExchangeInstances(dpp.getBackupAllExchangeInstances());
                            }
                            if (dpp.getExchangeVerifyFrequency() != null) {
                                // Exchange verify frequency is sent as its ordinal number, and the
                                // save cases index ExchangeVerifyFrequency.values() with it.
                                returnPolicyProto.setExchangeVerifyFrequency(dpp.getExchangeVerifyFrequency().ordinal());
                            }
                            if (dpp.getExchangeVerifyAllFrequency() != null) {
                                returnPolicyProto.setVerifyAllFrequency(dpp.getExchangeVerifyAllFrequency());
                            }
                            if (dpp.getTruncateExchangeLogs() != null) {
                                returnPolicyProto.setTruncateExchangeLogs(dpp.getTruncateExchangeLogs());
                            }
                        } catch (Exception e) {
                            throw new LocalizedException(e, "Errors.Main.could-not-load-exchange-instance-details");
                        }
                        //return the message ...
                        returnBytes = returnPolicyProto.build().toByteArray();
                    } else {
                        // A task instance without a disk safe gives the same not-found key as an
                        // unknown one.
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                } catch (LocalizedException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_POLICY: LocalizedException received: " + e.getStackTraceString());
                    // Errors reply with the message key only.
                    returnBytes = ("ERROR:" + e.getMsgKey()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_POLICY Exception from: " + ipAddr, t);
                    logger.error("Errors.Main.could-not-process-control-policy-edit-request");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }

                break;

            // Replaces the stored policy of a disk safe with the request's contents. Uuid and name
            // are required, missing schedules reset to NOW, and list fields such as archive
            // schedules, databases and excludes are replaced whole, so an omitted list clears it.
            case 39:
                try {
                    PolicyProto.Policy masterPolicyRequest = PolicyProto.Policy.parseFrom(messageBytes);
                    // Without a uuid the request cannot name a policy, and the reply is the
                    // not-found key.
                    if (!masterPolicyRequest.hasUuid()) {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                    // The policy uuid is the policy's task instance id, the same id the get case
                    // sends.
                    UUID taskInstanceID = new UUID(masterPolicyRequest.getUuid().getMostSignificantBits(), masterPolicyRequest.getUuid().getLeastSignificantBits());
                    DiskSafeTaskInstance dti = diskSafeFacade.getDiskSafeTaskInstance(taskInstanceID);
                    if (dti != null && dti.getDiskSafePointer() != null) {
                        //ok, first step, go to the fetch policy library ...
                        DataProtectionPolicy dpp = policyFacade.fetchDataProtectionPolicy(dti.getDiskSafePointer());

                        // A disk safe without a policy gives the same not-found key.
                        if (dpp == null) {
                            throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                        }
                        //start with the simple attributes at first ...
                        if (!masterPolicyRequest.hasName()) {
                            // A name is required, and an absent one stops the save before anything
                            // is changed.
                            throw new LocalizedException("Labels.UI.policy-name-cannnot-be-empty");
                        }
                        // The name, and the optional description and enabled flag, are written to
                        // the fetched policy.
                        dpp.setName(masterPolicyRequest.getName());

                        if (masterPolicyRequest.hasDescription()) {
                            dpp.setDescription(masterPolicyRequest.getDescription());
                        }
                        if (masterPolicyRequest.hasEnabled()) {
                            dpp.setEnabled(masterPolicyRequest.getEnabled());
                        }
                        // Frequency type and crontab must both be present. Either one alone resets
                        // the schedule to NOW.
                        if (masterPolicyRequest.hasFrequencyType() && masterPolicyRequest.hasCrontabEntry()) {
                            dpp.setDPPScheduleFrequencyType(FrequencyType.values()[masterPolicyRequest.getFrequencyType().ordinal()]);
                            dpp.setDPPScheduleCrontabEntry(new CrontabEntry(masterPolicyRequest.getCrontabEntry()));
                        } else {
                            //a missing schedule resets it to NOW
                            dpp.setDPPScheduleFrequencyType(FrequencyType.NOW);
                            dpp.setDPPScheduleCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
                        }
                        if (masterPolicyRequest.hasMergeFrequencyType() && masterPolicyRequest.hasMergeCrontabEntry()) {
                            dpp.setMergeScheduleFrequencyType(FrequencyType.values()[masterPolicyRequest.getMergeFrequencyType().ordinal()]);
                            dpp.setMergeScheduleCrontabEntry(new CrontabEntry(masterPolicyRequest.getMergeCrontabEntry()));
                        } else {
                            //a missing merge schedule resets it to NOW
                            dpp.setMergeScheduleFrequencyType(FrequencyType.NOW);
                            dpp.setMergeScheduleCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
                        }

                        // The recovery point limit changes only when sent, and the optional flags
                        // below follow the same rule.
                        if (masterPolicyRequest.hasRecoveryPointLimit()) {
                            dpp.setRecoveryPointLimit(masterPolicyRequest.getRecoveryPointLimit());
                        }

                        // Archive schedules are rebuilt from the request, so a request with none
                        // clears them.
                        List<ArchiveScheduleInfo> archiveScheduleInfo = new ArrayList<ArchiveScheduleInfo>();
                        if (masterPolicyRequest.getArchiveSchedulesCount() > 0) {
                            for (PolicyProto.ArchiveSchedule archiveSchedule : masterPolicyRequest.getArchiveSchedulesList()) {
                                ArchiveScheduleInfo asi = new ArchiveScheduleInfo();
                                // Each rebuilt schedule gets a new random id, so stored schedule
                                // ids are not kept.
                                asi.setId(UUID.randomUUID());
                                asi.setRetentionCount(archiveSchedule.getPointLimit());
                                asi.setReplicate(archiveSchedule.getReplicate());
                                // The frequency text is parsed by FrequencyType.parseFrequencyType
                                // and then converted to an archive type by the task facade.
                                asi.setArchiveType(taskFacade.convertFrequencyTypeToArchiveType(FrequencyType.parseFrequencyType(archiveSchedule.getFrequency())));
                                asi.setCrontabEntry(new CrontabEntry(archiveSchedule.getCronEntry()));
                                archiveScheduleInfo.add(asi);
                            }
                        }
                        dpp.setArchivingSchedules(archiveScheduleInfo);
                        if (masterPolicyRequest.hasForceMD5()) {
                            dpp.setForceMD5(masterPolicyRequest.getForceMD5());
                        }
                        if (masterPolicyRequest.hasSkipAllVSSWriters()) {
                            dpp.setSkipAllVSSWriters(masterPolicyRequest.getSkipAllVSSWriters());
                        }
                        if (masterPolicyRequest.hasVerifyChecksums()) {
                            dpp.setVerifyChecksums(masterPolicyRequest.getVerifyChecksums());
                        }
                        if (masterPolicyRequest.hasMultiVolumeSnapshot()) {
                            dpp.setMultiVolumeSnapshot(masterPolicyRequest.getMultiVolumeSnapshot());
                        }
                        // Unlike the other optional fields, an absent backing file location clears
                        // the stored value.
                        if (masterPolicyRequest.hasBackingFileLocation()) {
                            dpp.setBackingFileLocation(masterPolicyRequest.getBackingFileLocation());
                        } else {
                            dpp.setBackingFileLocation(null);
                        }

                        // Control panels are rebuilt from the request, and a request with none
                        // sets the list to null.
                        if (masterPolicyRequest.getControlPanelsCount() > 0) {
                            List<ControlPanelInstance> cpList = new ArrayList<ControlPanelInstance>();
                            for (PolicyProto.ControlPanelInstance cpi : masterPolicyRequest.getControlPanelsList()) {
                                ControlPanelInstance cpInstance = new ControlPanelInstance();
                                if (cpi.hasCPId()) {
                                    cpInstance.setId(new UUID(cpi.getCPId().getMostSignificantBits(), cpi.getCPId().getLeastSignificantBits()));
                                }
                                if (cpi.hasEnabled()) {
                                    cpInstance.setEnabled(cpi.getEnabled());
                                }
                                if (cpi.hasName()) {
                                    cpInstance.setName(cpi.getName());
                                }
                                if (cpi.hasDescription()) {
                                    cpInstance.setDescription(cpi.getDescription());
                                }
                                if (cpi.hasType()) {
                                    cpInstance.setType(com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType.values()[cpi.getType().ordinal()]);
                                }
                                if (cpi.getOptionsCount() > 0) {
                                    for (MapKeyValueProto.MapKeyValuePair tMVPair : cpi.getOptionsList()) {
                                        cpInstance.setAdvancedOption(tMVPair.getMapKey(), tMVPair.getMapValue());
                                    }
                                }
                                cpList.add(cpInstance);
                            }
                            // The rebuilt list replaces the stored one.
                            if (cpList.size() > 0) {
                                dpp.setControlPanelInstances(cpList);
                            }
                        } else {
                            dpp.setControlPanelInstances(null);
                        }
                        // The SQL Server all-instances flag changes only when sent.
                        if (masterPolicyRequest.hasBackupALLSQLServerInstances()) {
                            dpp.setBackupAllSQLServerInstances(masterPolicyRequest.getBackupALLSQLServerInstances());
                        }
                        List<DatabaseInstanceSpec> myDBList = new ArrayList<DatabaseInstanceSpec>();
                        List<DatabaseInstanceSpec> sqlDBList = new ArrayList<DatabaseInstanceSpec>();
                        // Any database in the request needs testMySQLDatabaseDriver to pass,
                        // whatever the database types are. Otherwise the save fails with
                        // db-wrapper-not-loaded.
                        if (masterPolicyRequest.getDatabasesCount() > 0) {
                            if (!DatabaseFacade.make().testMySQLDatabaseDriver()) {
                                throw new LocalizedException("Messages.UI.db-wrapper-not-loaded");
                            }
                            for (PolicyProto.DatabaseInstance dbInst : masterPolicyRequest.getDatabasesList()) {
                                DatabaseInstanceSpec dis = new DatabaseInstanceSpec();
                                if (dbInst.hasEnabled()) {
                                    dis.setEnabled(dbInst.getEnabled());
                                }
                                if (dbInst.hasName()) {
                                    dis.setName(dbInst.getName());
                                }
                                // useAlternateHostName is copied without a has* check, so an unset
                                // field writes false.
                                dis.setUseAlternateHostname(dbInst.getUseAlternateHostName());
                                if (dbInst.hasHostName()) {
                                    dis.setHostname(dbInst.getHostName());
                                }
                                if (dbInst.hasPortNumber()) {
                                    dis.setPortNumber(dbInst.getPortNumber());
                                }
                                if (dbInst.hasUserName()) {
                                    dis.setUsername(dbInst.getUserName());
                                }
                                if (dbInst.hasPassword()) {
                                    dis.setPassword(dbInst.getPassword());
                                }
                                if (dbInst.hasUseAlternateBaseDirectory()) {
                                    dis.setUseAlternateInstallDir(dbInst.getUseAlternateBaseDirectory());
                                }
                                if (dbInst.hasBaseDirectory()) {
                                    dis.setInstallDir(dbInst.getBaseDirectory());
                                }
                                if (dbInst.hasUseAlternateDataDirectory()) {
                                    dis.setUseAlternateDataDir(dbInst.getUseAlternateDataDirectory());
                                }
                                if (dbInst.hasDataDirectory()) {
                                    dis.setDataDir(dbInst.getDataDirectory());
                                }
                                if (dbInst.hasType()) {
                                    // The type is mapped by ordinal onto SupportedDatabaseType.
                                    dis.setType(SupportedDatabaseType.values()[dbInst.getType().ordinal()]);
                                }
                                if (dbInst.getOptionsCount() > 0) {
                                    Map optMap = new HashMap();
                                    for (MapKeyValueProto.MapKeyValuePair mp : dbInst.getOptionsList()) {
                                        // Boolean.valueOf gives true only for "true" in any letter
                                        // case, so any other option text is stored as false.
                                        optMap.put(mp.getMapKey(), Boolean.valueOf(mp.getMapValue()));
                                    }
                                    dis.setAdvancedOptions(optMap);
                                }
                                // The text container id wins when present and non-empty. Otherwise
                                // the int field is used, converted to text.
                                if (dbInst.hasLatestVirtuozzoContainerId() && !GlobalUtil.isNullOrEmpty(dbInst.getLatestVirtuozzoContainerId())) {
                                    dis.setVirtuozzoContainerID(dbInst.getLatestVirtuozzoContainerId());
                                } else if (dbInst.hasVirtuozzoContainerId()) {
                                    dis.setVirtuozzoContainerID(String.valueOf(dbInst.getVirtuozzoContainerId()));
                                }
                                // Instances are routed by type, and one with another type or no
                                // type is dropped from both lists.
                                if (SupportedDatabaseType.MYSQL.equals(dis.getType())) {
                                    myDBList.add(dis);
                                    continue;
                                }
                                if (SupportedDatabaseType.SQLSERVER.equals(dis.getType())) {
                                    sqlDBList.add(dis);
                                }
                            }
                        }
                        // Both lists replace the stored ones, even when empty.
                        dpp.setMySqlInstances(myDBList);
                        dpp.setSqlServerInstances(sqlDBList);

                        // Excludes are rebuilt from the request, so none sent clears them.
                        List<FileExclusion> fileExcludeList = new ArrayList<FileExclusion>();
                        if (masterPolicyRequest.getAdvancedFileExcludesCount() > 0) {
                            for (PolicyProto.FileExclusion fileEx : masterPolicyRequest.getAdvancedFileExcludesList()) {
                                fileExcludeList.add(new FileExclusion(fileEx.getPattern(), Boolean.valueOf(fileEx.getIsRecursive()), Boolean.valueOf(fileEx.getIsAdvanced())));
                            }
                        }
                        dpp.setAdvancedFileExcludes(fileExcludeList);

                        if (masterPolicyRequest.hasBackupALLExchangeInstances()) {
                            dpp.setBackupAllExchangeInstances(masterPolicyRequest.getBackupALLExchangeInstances());
                        }
                        if (masterPolicyRequest.hasExchangeVerifyFrequency()) {
                            // The sent number indexes ExchangeVerifyFrequency.values(), and a
                            // number outside the array reaches the Throwable handler.
                            dpp.setExchangeVerifyFrequency(ExchangeVerifyFrequency.values()[masterPolicyRequest.getExchangeVerifyFrequency()]);
                        }
                        if (masterPolicyRequest.hasVerifyAllFrequency()) {
                            dpp.setExchangeVerifyAllFrequency(masterPolicyRequest.getVerifyAllFrequency());
                        }
                        if (masterPolicyRequest.hasTruncateExchangeLogs()) {
                            dpp.setTruncateExchangeLogs(masterPolicyRequest.getTruncateExchangeLogs());
                        }
                        // The calling user only names the DCC activity source. An unknown or
                        // absent user gives a null name and the save still runs.
                        User callingUser = null;
                        if (masterPolicyRequest.hasUserUuid()) {
                            UUID controlUUID = new UUID(masterPolicyRequest.getUserUuid().getMostSignificantBits(), masterPolicyRequest.getUserUuid().getLeastSignificantBits());
                            callingUser = UserFacade.make().getUserById(controlUUID);
                        }

                        policyFacade.editPolicy(new ActivitySource(ActivitySourceType.DCC, callingUser != null ? callingUser.getName() : null, null), dpp);
                        returnBytes = ACK_BYTES;
                    } else {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }

                } catch (LocalizedException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_SAVE_POLICY: LocalizedException received: " + e.getStackTraceString());
                    // Here errors reply with getLocalizedMessage() text rather than the key used
                    // by the get case.
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable t) {
                    // Other failures reply with the exception text.
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_POLICY_SAVE_REQUEST Exception from: " + ipAddr, t);
                    logger.error("Errors.Main.could-not-process-control-policy-edit-request");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }

                break;

            // Edits a policy in place. Only the fields the request carries change, with no NOW
            // reset and no list clearing, so a partial message updates just those settings.
            case 62:
                try {
                    PolicyProto.Policy policyEditRequest = PolicyProto.Policy.parseFrom(messageBytes);
                    // Uuid and name are still required.
                    if (!policyEditRequest.hasUuid()) {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                    UUID taskInstanceID = new UUID(policyEditRequest.getUuid().getMostSignificantBits(), policyEditRequest.getUuid().getLeastSignificantBits());
                    DiskSafeTaskInstance dti = diskSafeFacade.getDiskSafeTaskInstance(taskInstanceID);
                    // A missing task instance and a task instance without a disk safe give
                    // different message keys.
                    if (dti == null) {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                    DiskSafePointer dsp = dti.getDiskSafePointer();
                    if (dsp == null) {
                        throw new LocalizedException("Errors.UI.disk-safe-is-not-valid");
                    }
                    // The fetched policy is changed field by field below.
                    DataProtectionPolicy dpp = policyFacade.fetchDataProtectionPolicy(dsp);
                    if (!policyEditRequest.hasName()) {
                        throw new LocalizedException("Labels.UI.policy-name-cannnot-be-empty");
                    }
                    dpp.setName(policyEditRequest.getName());
                    // Schedules change only when both their parts are present, and are otherwise
                    // left as stored.
                    if (policyEditRequest.hasFrequencyType() && policyEditRequest.hasCrontabEntry()) {
                        dpp.setDPPScheduleFrequencyType(FrequencyType.values()[policyEditRequest.getFrequencyType().ordinal()]);
                        dpp.setDPPScheduleCrontabEntry(new CrontabEntry(policyEditRequest.getCrontabEntry()));
                    }
                    if (policyEditRequest.hasMergeFrequencyType() && policyEditRequest.hasMergeCrontabEntry()) {
                        dpp.setMergeScheduleFrequencyType(FrequencyType.values()[policyEditRequest.getMergeFrequencyType().ordinal()]);
                        dpp.setMergeScheduleCrontabEntry(new CrontabEntry(policyEditRequest.getMergeCrontabEntry()));
                    }
                    if (policyEditRequest.hasRecoveryPointLimit()) {
                        dpp.setRecoveryPointLimit(policyEditRequest.getRecoveryPointLimit());
                    }
                    // Without an archive schedules mode the stored schedules are untouched.
                    if (policyEditRequest.hasArchiveSchedulesMode()) {
                        //one schedule per archive type; mode 1 keeps the existing schedules and overrides them
                        Map<Object, ArchiveScheduleInfo> archiveSchedulesByType = new HashMap<Object, ArchiveScheduleInfo>();
                        // With mode 1, schedules start from the stored ones keyed by archive type,
                        // and each sent schedule replaces the one of its type. Any other mode
                        // keeps only the sent schedules. For example, stored types A and B with
                        // mode 1 and sent B and C give A, the new B and C.
                        if (policyEditRequest.getArchiveSchedulesMode() == 1) {
                            for (ArchiveScheduleInfo existingSchedule : dpp.getArchivingSchedules()) {
                                archiveSchedulesByType.put(existingSchedule.getArchiveType(), existingSchedule);
                            }
                        }
                        for (PolicyProto.ArchiveSchedule archiveSchedule : policyEditRequest.getArchiveSchedulesList()) {
                            ArchiveScheduleInfo asi = new ArchiveScheduleInfo();
                            // Each sent schedule gets a new random id, including one that replaces
                            // a stored schedule of the same type.
                            asi.setId(UUID.randomUUID());
                            asi.setRetentionCount(archiveSchedule.getPointLimit());
                            asi.setReplicate(archiveSchedule.getReplicate());
                            asi.setArchiveType(taskFacade.convertFrequencyTypeToArchiveType(FrequencyType.parseFrequencyType(archiveSchedule.getFrequency())));
                            asi.setCrontabEntry(new CrontabEntry(archiveSchedule.getCronEntry()));
                            // Two sent schedules of the same type leave only the later one.
                            archiveSchedulesByType.put(asi.getArchiveType(), asi);
                        }
                        // HashMap values are copied into a new list, so the stored order does not
                        // follow the request order.
                        dpp.setArchivingSchedules(new ArrayList<ArchiveScheduleInfo>(archiveSchedulesByType.values()));
                    }
                    // forceMD5 is the only other optional flag this case reads.
                    if (policyEditRequest.hasForceMD5()) {
                        dpp.setForceMD5(policyEditRequest.getForceMD5());
                    }
                    User callingUser = null;
                    if (policyEditRequest.hasUserUuid()) {
                        UUID controlUUID = new UUID(policyEditRequest.getUserUuid().getMostSignificantBits(), policyEditRequest.getUserUuid().getLeastSignificantBits());
                        callingUser = UserFacade.make().getUserById(controlUUID);
                    }
                    // editPolicy saves the changes under the DCC activity source named for the
                    // calling user, if found.
                    policyFacade.editPolicy(new ActivitySource(ActivitySourceType.DCC, callingUser != null ? callingUser.getName() : null, null), dpp);
                    returnBytes = ACK_BYTES;
                } catch (LocalizedException e) {
                    // Errors reply with getLocalizedMessage() text.
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_SAVE_POLICY: LocalizedException received: " + e.getStackTraceString());
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_POLICY_SAVE_REQUEST Exception from: " + ipAddr, t);
                    logger.error("Errors.Main.could-not-process-control-policy-edit-request");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }

                break;

            // Creates a policy for a disk safe that has none yet. All errors, a bad body included,
            // reply with ERROR: and the exception text, because this case has only a Throwable
            // handler.
            case 43:
                try {
                    PolicyProto.Policy masterPolicyCreateRequest = PolicyProto.Policy.parseFrom(messageBytes);
                    // The disk safe id is read from diskSafeUuid rather than from a task instance
                    // id.
                    UUID dppUUID = new UUID(masterPolicyCreateRequest.getDiskSafeUuid().getMostSignificantBits(), masterPolicyCreateRequest.getDiskSafeUuid().getLeastSignificantBits());
                    DiskSafePointer dp = DiskSafeFacade.make().getDiskSafePointerById(dppUUID);
                    // The calling user is looked up first, only to name the activity source.
                    UUID callingUserUUID = new UUID(masterPolicyCreateRequest.getUserUuid().getMostSignificantBits(), masterPolicyCreateRequest.getUserUuid().getLeastSignificantBits());
                    User callingUser = UserFacade.make().getUserById(callingUserUUID);
                    // A missing disk safe and an existing policy are raised as TaskExceptions,
                    // reported through the Throwable handler like any other failure.
                    if (dp == null) {
                        throw new TaskException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    } else {
                        // A disk safe can hold only one policy, checked through hasPolicy.
                        if (diskSafeFacade.hasPolicy(dp)) {
                            throw new TaskException("Errors.UI.disk-safe-already-associated");
                        }

                        //start with the simple attributes at first ...
                        if (!masterPolicyCreateRequest.hasName()) {
                            throw new TaskException("Labels.UI.policy-name-cannnot-be-empty");
                        }

                        // The new policy is bound to the disk safe through its constructor.
                        DataProtectionPolicy dpp = new DataProtectionPolicy(dp);
                        dpp.setName(masterPolicyCreateRequest.getName());
                        // Description and enabled are copied without has* checks, so unset fields
                        // give an empty description and false.
                        dpp.setDescription(masterPolicyCreateRequest.getDescription());
                        dpp.setEnabled(masterPolicyCreateRequest.getEnabled());
                        // Schedules default to NOW when frequency type or crontab is missing, as
                        // in the save case.
                        if (masterPolicyCreateRequest.hasFrequencyType() && masterPolicyCreateRequest.hasCrontabEntry()) {
                            dpp.setDPPScheduleFrequencyType(FrequencyType.values()[masterPolicyCreateRequest.getFrequencyType().ordinal()]);
                            dpp.setDPPScheduleCrontabEntry(new CrontabEntry(masterPolicyCreateRequest.getCrontabEntry()));
                        } else {
                            dpp.setDPPScheduleFrequencyType(FrequencyType.NOW);
                            dpp.setDPPScheduleCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
                        }
                        if (masterPolicyCreateRequest.hasMergeFrequencyType() && masterPolicyCreateRequest.hasMergeCrontabEntry()) {
                            dpp.setMergeScheduleFrequencyType(FrequencyType.values()[masterPolicyCreateRequest.getMergeFrequencyType().ordinal()]);
                            dpp.setMergeScheduleCrontabEntry(new CrontabEntry(masterPolicyCreateRequest.getMergeCrontabEntry()));
                        } else {
                            dpp.setMergeScheduleFrequencyType(FrequencyType.NOW);
                            dpp.setMergeScheduleCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
                        }
                        if (masterPolicyCreateRequest.hasRecoveryPointLimit())  {
    	                    dpp.setRecoveryPointLimit(masterPolicyCreateRequest.getRecoveryPointLimit());
                        }

                        // Archive schedules are set only when some are sent.
                        if (masterPolicyCreateRequest.getArchiveSchedulesCount() > 0) {
                            List<ArchiveScheduleInfo> archiveScheduleInfo = new ArrayList<ArchiveScheduleInfo>();
                            for (PolicyProto.ArchiveSchedule archiveSchedule : masterPolicyCreateRequest.getArchiveSchedulesList()) {
                                ArchiveScheduleInfo asi = new ArchiveScheduleInfo();
                                // No id is assigned here, unlike the save and edit cases.
                                asi.setRetentionCount(archiveSchedule.getPointLimit());
                                asi.setReplicate(archiveSchedule.getReplicate());
                                asi.setArchiveType(taskFacade.convertFrequencyTypeToArchiveType(FrequencyType.parseFrequencyType(archiveSchedule.getFrequency())));
                                asi.setCrontabEntry(new CrontabEntry(archiveSchedule.getCronEntry()));
                                archiveScheduleInfo.add(asi);
                            }
                            dpp.setArchivingSchedules(archiveScheduleInfo);
                        }

                        // Optional flags below are copied only when sent.
                        if (masterPolicyCreateRequest.hasBackupALLSQLServerInstances()) {
                            dpp.setBackupAllSQLServerInstances(masterPolicyCreateRequest.getBackupALLSQLServerInstances());
                        }

                        if (masterPolicyCreateRequest.hasForceMD5()) {
                            dpp.setForceMD5(masterPolicyCreateRequest.getForceMD5());
                        }
                        if (masterPolicyCreateRequest.hasVerifyChecksums()) {
                            dpp.setVerifyChecksums(masterPolicyCreateRequest.getVerifyChecksums());
                        }
                        // Multi-volume snapshot is copied only when it is true, and false leaves
                        // the new policy's default.
                        if (masterPolicyCreateRequest.getMultiVolumeSnapshot()) {
                            dpp.setMultiVolumeSnapshot(masterPolicyCreateRequest.getMultiVolumeSnapshot());
                        }
                        if (masterPolicyCreateRequest.hasBackingFileLocation()) {
                            dpp.setBackingFileLocation(masterPolicyCreateRequest.getBackingFileLocation());
                        }
                        if (masterPolicyCreateRequest.hasSkipAllVSSWriters()) {
                            dpp.setSkipAllVSSWriters(masterPolicyCreateRequest.getSkipAllVSSWriters());
                        }

                        // Control panels are built as in the save case, but none sent leaves the
                        // new policy's default list.
                        if (masterPolicyCreateRequest.getControlPanelsCount() > 0) {
                            List<ControlPanelInstance> cpList = new ArrayList<ControlPanelInstance>();
                            for (PolicyProto.ControlPanelInstance cpi : masterPolicyCreateRequest.getControlPanelsList()) {
                                ControlPanelInstance cpInstance = new ControlPanelInstance();
                                if (cpi.hasCPId()) {
                                    cpInstance.setId(new UUID(cpi.getCPId().getMostSignificantBits(), cpi.getCPId().getLeastSignificantBits()));
                                }
                                if (cpi.hasEnabled()) {
                                    cpInstance.setEnabled(cpi.getEnabled());
                                }
                                if (cpi.hasName()) {
                                    cpInstance.setName(cpi.getName());
                                }
                                if (cpi.hasDescription()) {
                                    cpInstance.setDescription(cpi.getDescription());
                                }
                                if (cpi.hasType()) {
                                    cpInstance.setType(com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType.values()[cpi.getType().ordinal()]);
                                }
                                if (cpi.getOptionsCount() > 0) {
                                    for (MapKeyValueProto.MapKeyValuePair tMVPair : cpi.getOptionsList()) {
                                        cpInstance.setAdvancedOption(tMVPair.getMapKey(), tMVPair.getMapValue());
                                    }
                                }
                                cpList.add(cpInstance);
                            }
                            if (cpList.size() > 0) {
                                dpp.setControlPanelInstances(cpList);
                            }
                        }

                        // Databases follow the save case: driver test first, then routing by type
                        // into MySQL and SQL Server lists.
                        List<DatabaseInstanceSpec> myDBList = new ArrayList<DatabaseInstanceSpec>();
                        List<DatabaseInstanceSpec> sqlDBList = new ArrayList<DatabaseInstanceSpec>();
                        // With no databases sent, the driver is not tested and both lists are set
                        // empty.
                        if (masterPolicyCreateRequest.getDatabasesCount() > 0) {
                            if (!DatabaseFacade.make().testMySQLDatabaseDriver()) {
                                throw new LocalizedException("Messages.UI.db-wrapper-not-loaded");
                            }
                            for (PolicyProto.DatabaseInstance dbInst : masterPolicyCreateRequest.getDatabasesList()) {
                                DatabaseInstanceSpec dis = new DatabaseInstanceSpec();
                                if (dbInst.hasEnabled()) {
                                    dis.setEnabled(dbInst.getEnabled());
                                }
                                if (dbInst.hasName()) {
                                    dis.setName(dbInst.getName());
                                }
                                dis.setUseAlternateHostname(dbInst.getUseAlternateHostName());
                                if (dbInst.hasHostName()) {
                                    dis.setHostname(dbInst.getHostName());
                                }
                                if (dbInst.hasPortNumber()) {
                                    dis.setPortNumber(dbInst.getPortNumber());
                                }
                                if (dbInst.hasUserName()) {
                                    dis.setUsername(dbInst.getUserName());
                                }
                                if (dbInst.hasPassword()) {
                                    dis.setPassword(dbInst.getPassword());
                                }
                                if (dbInst.hasUseAlternateBaseDirectory()) {
                                    dis.setUseAlternateInstallDir(dbInst.getUseAlternateBaseDirectory());
                                }
                                if (dbInst.hasBaseDirectory()) {
                                    dis.setInstallDir(dbInst.getBaseDirectory());
                                }
                                if (dbInst.hasUseAlternateDataDirectory()) {
                                    dis.setUseAlternateDataDir(dbInst.getUseAlternateDataDirectory());
                                }
                                if (dbInst.hasDataDirectory()) {
                                    dis.setDataDir(dbInst.getDataDirectory());
                                }
                                if (dbInst.hasType()) {
                                    dis.setType(SupportedDatabaseType.values()[dbInst.getType().ordinal()]);
                                }
                                if (dbInst.getOptionsCount() > 0) {
                                    Map optMap = new HashMap();
                                    for (MapKeyValueProto.MapKeyValuePair mp : dbInst.getOptionsList()) {
                                        optMap.put(mp.getMapKey(), Boolean.valueOf(mp.getMapValue()));
                                    }
                                    dis.setAdvancedOptions(optMap);
                                }
                                if (dbInst.hasLatestVirtuozzoContainerId() && !GlobalUtil.isNullOrEmpty(dbInst.getLatestVirtuozzoContainerId())) {
                                    dis.setVirtuozzoContainerID(dbInst.getLatestVirtuozzoContainerId());
                                } else if (dbInst.hasVirtuozzoContainerId()) {
                                    dis.setVirtuozzoContainerID(String.valueOf(dbInst.getVirtuozzoContainerId()));
                                }

                                if (SupportedDatabaseType.MYSQL.equals(dis.getType())) {
                                    myDBList.add(dis);
                                    continue;
                                }
                                if (SupportedDatabaseType.SQLSERVER.equals(dis.getType())) {
                                    sqlDBList.add(dis);
                                }
                            }
                        }
                        dpp.setMySqlInstances(myDBList);
                        dpp.setSqlServerInstances(sqlDBList);

                        // Excludes are built the same way as in the save case.
                        List<FileExclusion> fileExcludeList = new ArrayList<FileExclusion>();
                        if (masterPolicyCreateRequest.getAdvancedFileExcludesCount() > 0) {
                            for (PolicyProto.FileExclusion fileEx : masterPolicyCreateRequest.getAdvancedFileExcludesList()) {
                                fileExcludeList.add(new FileExclusion(fileEx.getPattern(), Boolean.valueOf(fileEx.getIsRecursive()), Boolean.valueOf(fileEx.getIsAdvanced())));
                            }
                        }
                        dpp.setAdvancedFileExcludes(fileExcludeList);

                        if (masterPolicyCreateRequest.hasBackupALLExchangeInstances()) {
                            dpp.setBackupAllExchangeInstances(masterPolicyCreateRequest.getBackupALLExchangeInstances());
                        }
                        if (masterPolicyCreateRequest.hasExchangeVerifyFrequency()) {
                            dpp.setExchangeVerifyFrequency(ExchangeVerifyFrequency.values()[masterPolicyCreateRequest.getExchangeVerifyFrequency()]);
                        }
                        if (masterPolicyCreateRequest.hasVerifyAllFrequency()) {
                            dpp.setExchangeVerifyAllFrequency(masterPolicyCreateRequest.getVerifyAllFrequency());
                        }
                        if (masterPolicyCreateRequest.hasTruncateExchangeLogs()) {
                            dpp.setTruncateExchangeLogs(masterPolicyCreateRequest.getTruncateExchangeLogs());
                        }
                        // Every new policy gets a verification schedule of NOW.
                        dpp.setVerificationScheduleFrequencyType(FrequencyType.NOW);
                        // The crontab is taken from TaskSchedule.getNOWSchedule() rather than
                        // built from FrequencyType's NOW string.
                        dpp.setVerificationScheduleCrontabEntry(TaskSchedule.getNOWSchedule().getCrontabEntry());
                        // createPolicy stores the policy under a DCC activity source named for the
                        // calling user, if found.
                        policyFacade.createPolicy(new ActivitySource(ActivitySourceType.DCC, callingUser != null ? callingUser.getName() : null, null), dpp);
                        returnBytes = ACK_BYTES;
                    }
                } catch (Throwable t) {
                    // This one handler covers parse errors too, so this case never replies NAK.
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_POLICY_CREATE_REQUEST Exception from: " + ipAddr, t);
                    logger.error("Errors.Main.could-not-process-control-policy-create-request");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Tests a database connection through an agent, with a spec built from the request the
            // same way the policy cases build database instances.
            case 44:
                try {
                    PolicyProto.TestDatabaseConnection testConnectionRequest = PolicyProto.TestDatabaseConnection.parseFrom(messageBytes);
                    UUID agentUUID = new UUID();
                    // The agent id is required, and the agent must exist.
                    if (!testConnectionRequest.hasAgentId()) {
                        throw new LocalizedException("Errors.API.agent-id-is-invalid");
                    }
                    agentUUID.setLeastSignificantBits(testConnectionRequest.getAgentId().getLeastSignificantBits());
                    agentUUID.setMostSignificantBits(testConnectionRequest.getAgentId().getMostSignificantBits());
                    // This case uses a fresh AgentFacade.make() for the lookup and the shared
                    // local for the test.
                    Agent a = AgentFacade.make().getAgentById(agentUUID);
                    if (a == null) {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                    // Only the single databases message in the request is read.
                    PolicyProto.DatabaseInstance dbInst = testConnectionRequest.getDatabases();
                    DatabaseInstanceSpec dis = new DatabaseInstanceSpec();
                    if (dbInst.hasEnabled()) {
                        dis.setEnabled(dbInst.getEnabled());
                    }
                    if (dbInst.hasName()) {
                        dis.setName(dbInst.getName());
                    }
                    // useAlternateHostName is copied without a has* check, as in the policy cases.
                    dis.setUseAlternateHostname(dbInst.getUseAlternateHostName());
                    if (dbInst.hasHostName()) {
                        dis.setHostname(dbInst.getHostName());
                    }
                    if (dbInst.hasPortNumber()) {
                        dis.setPortNumber(dbInst.getPortNumber());
                    }
                    if (dbInst.hasUserName()) {
                        dis.setUsername(dbInst.getUserName());
                    }
                    if (dbInst.hasPassword()) {
                        dis.setPassword(dbInst.getPassword());
                    }
                    if (dbInst.hasUseAlternateBaseDirectory()) {
                        dis.setUseAlternateInstallDir(dbInst.getUseAlternateBaseDirectory());
                    }
                    if (dbInst.hasBaseDirectory()) {
                        dis.setInstallDir(dbInst.getBaseDirectory());
                    }
                    if (dbInst.hasUseAlternateDataDirectory()) {
                        dis.setUseAlternateDataDir(dbInst.getUseAlternateDataDirectory());
                    }
                    if (dbInst.hasDataDirectory()) {
                        dis.setDataDir(dbInst.getDataDirectory());
                    }
                    if (dbInst.hasType()) {
                        dis.setType(SupportedDatabaseType.values()[dbInst.getType().ordinal()]);
                    }
                    if (dbInst.getOptionsCount() > 0) {
                        Map optMap = new HashMap();
                        for (MapKeyValueProto.MapKeyValuePair mp : dbInst.getOptionsList()) {
                            optMap.put(mp.getMapKey(), Boolean.valueOf(mp.getMapValue()));
                        }
                        dis.setAdvancedOptions(optMap);
                    }
                    if (dbInst.hasLatestVirtuozzoContainerId() && !GlobalUtil.isNullOrEmpty(dbInst.getLatestVirtuozzoContainerId())) {
                        dis.setVirtuozzoContainerID(dbInst.getLatestVirtuozzoContainerId());
                    } else if (dbInst.hasVirtuozzoContainerId()) {
                        dis.setVirtuozzoContainerID(String.valueOf(dbInst.getVirtuozzoContainerId()));
                    }
                    // testMySQLDatabaseConnection is called for any database type in the spec. ACK
                    // follows a normal return.
                    agentFacade.testMySQLDatabaseConnection(a, dis);
                    returnBytes = ACK_BYTES;
                } catch (Throwable t) {
                    // Every failure, a bad body included, replies with ERROR: and the exception
                    // text.
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_TEST_DATABASE_CONNECTION Exception from: " + ipAddr, t);
                    logger.error("Messages.UI.testing-database-connection");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Disables the policy of the disk safe behind a task instance by calling
            // setPolicyEnabledState with false.
            case 40:
                try {
                    PolicyProto.PolicyRequest delPolicyRequest = PolicyProto.PolicyRequest.parseFrom(messageBytes);

                    // A missing id and an unknown task instance both give the not-found key,
                    // through the Throwable handler.
                    if (!delPolicyRequest.hasTaskInstanceID()) {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }

                    UUID taskInstanceID = new UUID(delPolicyRequest.getTaskInstanceID().getMostSignificantBits(), delPolicyRequest.getTaskInstanceID().getLeastSignificantBits());
                    DiskSafeTaskInstance dti = diskSafeFacade.getDiskSafeTaskInstance(taskInstanceID);
                    if (dti != null && dti.getDiskSafePointer() != null) {
                        policyFacade.setPolicyEnabledState(Main.getDccActivitySource(), dti.getDiskSafePointer(), false);
                        returnBytes = ACK_BYTES;
                    } else {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_POLICY_DISABLE_REQUEST Exception from: " + ipAddr, t);
                    logger.error("Errors.Main.could-not-process-control-policy-disable-request");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Enables the policy of the disk safe behind a task instance by calling
            // setPolicyEnabledState with true.
            case 41:
                try {
                    PolicyProto.PolicyRequest delPolicyRequest = PolicyProto.PolicyRequest.parseFrom(messageBytes);

                    if (!delPolicyRequest.hasTaskInstanceID()) {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }

                    UUID taskInstanceID = new UUID(delPolicyRequest.getTaskInstanceID().getMostSignificantBits(), delPolicyRequest.getTaskInstanceID().getLeastSignificantBits());
                    DiskSafeTaskInstance dti = diskSafeFacade.getDiskSafeTaskInstance(taskInstanceID);
                    if (dti != null && dti.getDiskSafePointer() != null) {
                        // Only the enabled state changes, and every other policy setting stays.
                        policyFacade.setPolicyEnabledState(Main.getDccActivitySource(), dti.getDiskSafePointer(), true);
                        returnBytes = ACK_BYTES;
                    } else {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_POLICY_ENABLE_REQUEST Exception from: " + ipAddr, t);
                    logger.error("Errors.Main.could-not-process-control-policy-enable-request");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Removes the policy of the disk safe behind a task instance through removePolicy.
            case 42:
                try {
                    PolicyProto.PolicyRequest delPolicyRequest = PolicyProto.PolicyRequest.parseFrom(messageBytes);

                    if (!delPolicyRequest.hasTaskInstanceID()) {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                    UUID taskInstanceID = new UUID(delPolicyRequest.getTaskInstanceID().getMostSignificantBits(), delPolicyRequest.getTaskInstanceID().getLeastSignificantBits());
                    DiskSafeTaskInstance dti = diskSafeFacade.getDiskSafeTaskInstance(taskInstanceID);
                    if (dti != null && dti.getDiskSafePointer() != null) {
                        // The disk safe itself is not removed by this call.
                        policyFacade.removePolicy(Main.getDccActivitySource(), dti.getDiskSafePointer());
                        returnBytes = ACK_BYTES;
                    } else {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_DELETE_POLICY Exception from: " + ipAddr, t);
                    logger.error("Errors.Main.could-not-process-control-policy-delete-request");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Runs a policy now by launching the primary schedule of its task instance, recording
            // the DCC user and the remote address and host given in the request.
            case 51:
                try {
                    PolicyProto.PolicyRequest omrpController = PolicyProto.PolicyRequest.parseFrom(messageBytes);

                    // Task instance id and user id are both required.
                    if (!omrpController.hasTaskInstanceID()) {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                    UUID taskInstanceID = null;
                    UUID callingUserUUID = null;
                    User callingUser = null;
                    String remoteAddress = null;
                    String remoteHost = null;

                    // The id halves are passed to the two-long constructor, most significant
                    // first.
                    taskInstanceID = new UUID(omrpController.getTaskInstanceID().getMostSignificantBits(), omrpController.getTaskInstanceID().getLeastSignificantBits());

                    // A missing user id stops the run before any task lookup.
                    if (!omrpController.hasUserId()) {
                        throw new LocalizedException("Warnings.Main.user-no-longer-exists-on-this-cdp-server");
                    }

                    callingUserUUID = new UUID(omrpController.getUserId().getMostSignificantBits(), omrpController.getUserId().getLeastSignificantBits());
                    // The user itself may be unknown, and buildUserString then receives null.
                    callingUser = UserFacade.make().getUserById(callingUserUUID);

                    // Remote address and host come from the request, not from ipAddr.
                    remoteAddress = omrpController.getRemoteAddr();
                    remoteHost = omrpController.getRemoteHost();

                    //launch the primary schedule of the policy task
                    TaskSchedule taskSchedule = taskFacade.getPrimaryTaskSchedule(taskInstanceID);
                    // A task instance without a primary schedule gives the not-found key.
                    if (taskSchedule == null) {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }
                    // The remote host is recorded only when it differs from the address: with
                    // equal texts the host is passed as null, otherwise both go into
                    // TaskExecutedByInformation.
                    taskFacade.launchTask(taskSchedule, new TaskExecutionContext.TaskExecutedByInformation(TaskExecutionContext.TaskExecutedByType.DCC, callingUserUUID, taskFacade.buildUserString(TaskExecutionContext.TaskExecutedByType.DCC, callingUser, null), remoteAddress, remoteHost.equals(remoteAddress) ? null : remoteHost));
                    returnBytes = ACK_BYTES;

                } catch (LocalizedException leCon) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_RUN_POLICY: LocalizedException received: " + leCon.getStackTraceString());
                    // LocalizedException replies carry the message key.
                    returnBytes = ("ERROR:" + leCon.getMsgKey()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_RUN_POLICY Exception from: " + ipAddr, t);
                    logger.error("Labels.UI.error");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }

                break;

            // Launches the primary schedule of every child task of the given task instance.
            // Children without a primary schedule are skipped, and the reply is ACK even when
            // there are no children.
            case 52:
                try {
                    PolicyProto.PolicyRequest omrpController = PolicyProto.PolicyRequest.parseFrom(messageBytes);

                    if (!omrpController.hasTaskInstanceID()) {
                        throw new LocalizedException("Labels.UI.policy-cannot-be-found-on-cdp-server");
                    }

                    UUID taskInstanceID = null;
                    UUID callingUserUUID = null;
                    User callingUser = null;
                    String remoteAddress = null;
                    String remoteHost = null;

                    // The user id check comes before the ids are copied.
                    if (!omrpController.hasUserId()) {
                        throw new LocalizedException("Warnings.Main.user-no-longer-exists-on-this-cdp-server");
                    }

                    // Ids are copied half by half here, with the same result as the two-long
                    // constructor used in the run case.
                    taskInstanceID = new UUID();
                    taskInstanceID.setLeastSignificantBits(omrpController.getTaskInstanceID().getLeastSignificantBits());
                    taskInstanceID.setMostSignificantBits(omrpController.getTaskInstanceID().getMostSignificantBits());

                    callingUserUUID = new UUID();
                    callingUserUUID.setLeastSignificantBits(omrpController.getUserId().getLeastSignificantBits());
                    callingUserUUID.setMostSignificantBits(omrpController.getUserId().getMostSignificantBits());
                    callingUser = UserFacade.make().getUserById(callingUserUUID);

                    remoteAddress = omrpController.getRemoteAddr();
                    remoteHost = omrpController.getRemoteHost();

                    //launch the primary schedule of each child task of the given task instance
                    List<TaskInstance> taskInstances = taskFacade.getTaskInstancesByParentID(taskInstanceID);
                    // Children are launched one at a time, so a failure part way through leaves
                    // the earlier launches in place.
                    for (TaskInstance ti : taskInstances) {
                        TaskSchedule taskSchedule = taskFacade.getPrimaryTaskSchedule(ti);
                        if (taskSchedule != null) {
                            // The executed-by record follows the same remote host rule as the run
                            // case.
                            taskFacade.launchTask(taskSchedule, new TaskExecutionContext.TaskExecutedByInformation(TaskExecutionContext.TaskExecutedByType.DCC, callingUserUUID, taskFacade.buildUserString(TaskExecutionContext.TaskExecutedByType.DCC, callingUser, null), remoteAddress, remoteHost.equals(remoteAddress) ? null : remoteHost));
                        }
                    }
                    // ACK is sent after every child has been tried.
                    returnBytes = ACK_BYTES;

                } catch (LocalizedException leCon) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_ARCHIVE_NOW: LocalizedException received: " + leCon.getStackTraceString());
                    returnBytes = ("ERROR:" + leCon.getMsgKey()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_ARCHIVE_NOW Exception from: " + ipAddr, t);
                    logger.error("Labels.UI.error");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }

                break;

            // Resets an agent's public key through agentFacade.resetPublicKey, recorded with the
            // DCC activity source.
            case 53:
                try {
                    AgentProto.Agent agentControlRequest = AgentProto.Agent.parseFrom(messageBytes);
                    UUID agentID = new UUID();
                    agentID.setLeastSignificantBits(agentControlRequest.getUuid().getLeastSignificantBits());
                    agentID.setMostSignificantBits(agentControlRequest.getUuid().getMostSignificantBits());
                    Agent a = agentFacade.getAgentById(agentID);
                    // The agent is loaded by the sent uuid and passed on as found.
                    agentFacade.resetPublicKey(Main.getDccActivitySource(), a);
                    returnBytes = ACK_BYTES;
                } catch (LocalizedException leCon) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_AGENT_RESET_PUBLIC_KEY: LocalizedException received: " + leCon.getStackTraceString());
                    returnBytes = ("ERROR:" + leCon.getMsgKey()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_AGENT_RESET_PUBLIC_KEY Exception from: " + ipAddr, t);
                    logger.error("Labels.UI.error");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Changes only an agent's port and saves it with merge. Host, description and
            // permissions are left as stored.
            case 61:
                try {
                    AgentProto.Agent agentControlRequest = AgentProto.Agent.parseFrom(messageBytes);
                    UUID agentID = new UUID();
                    agentID.setLeastSignificantBits(agentControlRequest.getUuid().getLeastSignificantBits());
                    agentID.setMostSignificantBits(agentControlRequest.getUuid().getMostSignificantBits());
                    Agent a = agentFacade.getAgentById(agentID);
                    // No host and port validation runs here, unlike the full agent update.
                    a.setPortNumber(agentControlRequest.getPortNumber());
                    agentFacade.merge(Main.getDccActivitySource(), a);
                    returnBytes = ACK_BYTES;
                } catch (LocalizedException leCon) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_BULK_EDIT_AGENT: LocalizedException received: " + leCon.getStackTraceString());
                    returnBytes = ("ERROR:" + leCon.getMsgKey()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_BULK_EDIT_AGENT Exception from: " + ipAddr, t);
                    logger.error("Labels.UI.error");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Handles a sync request from a console. It records the console's id under the
            // controlUUID key, clears control-owned users and groups when the id changed, and
            // starts synchronization when the publisher is running. This case has no outer try
            // block, so an exception outside the inner ones leaves the method.
            case 45:
                {
                    debug.debug("CONTROL_SYNC_REQUEST Received");
                    // Holds the console id as text, and stays null when the body does not parse.
                    String dccUuidString = null;
                    try {
                        // The body is a single UUID message with the console id.
                        UUIDProto.UUID controlUUID = UUIDProto.UUID.parseFrom(messageBytes);
                        UUID dccConsoleUUID = new UUID();
                        dccConsoleUUID.setLeastSignificantBits(controlUUID.getLeastSignificantBits());
                        dccConsoleUUID.setMostSignificantBits(controlUUID.getMostSignificantBits());
                        dccUuidString = dccConsoleUUID.toString();
                    } catch (InvalidProtocolBufferException e) {
                        // A body that does not parse is only logged, and processing continues with
                        // a null id.
                        logger.error("Errors.Main.could-not-receive-data-center-console-sync-request");
                    }

                    // All CDPServerData rows are loaded to find one key.
                    List<CDPServerData> cdpServerDataList = EntityManagerFacade.findAllPOJO(CDPServerData.class);
                    CDPServerData updateDCCId = null;
                    // The controlUUID record is found by scanning each row's data key, and the
                    // first match wins.
                    for (CDPServerData csd : cdpServerDataList) {
                        if (csd.getDataKey().equals("controlUUID")) {
                            updateDCCId = csd;
                            break;
                        }
                    }

                    // With no record, or a record without a value, a new controlUUID record is
                    // persisted and the last DCC transaction id is set to -1.
                    if (updateDCCId == null || updateDCCId.getDataValue() == null) {
                        try {
                            EntityManagerFacade.persistPOJO(new CDPServerData("controlUUID", dccUuidString));
                            CDPServerDataOMFacade.getInstance().setLastDCCTransactionID(-1);
                        } catch (PersistenceException e) {
                            logger.error("Errors.Metadata.error-updating-dcc-id-in-cdp-database");
                        }
                    } else {
                        // A different console id triggers the cleanup below, and the same id
                        // changes nothing before the sync starts.
                        if (!dccUuidString.equals(updateDCCId.getDataValue())) {
                            //a new controlUUID: clean up the Control Panel users and groups attached to the old DCC server
                            List<User> deleteControlUsers = UserFacade.make().getAllUsersByOwner(Owner.CONTROL_SERVER);
                            debug.debug("CDPInboundMessageProcessor:CONTROL_SYNC_REQUEST: old Control users to delete: " + deleteControlUsers.size());
                            // Each deletion failure is logged and skipped, so one bad user does
                            // not stop the rest.
                            for (User u : deleteControlUsers) {
                                debug.debug("CDPInboundMessageProcessor:CONTROL_SYNC_REQUEST: deleting old Control User: " + u.getUsername());
                                try {
                                    UserFacade.make().deleteUser(Main.getDccActivitySource(), u);
                                } catch (UserException e) {
                                    logger.error("Errors.Main.error-deleting-control-user", u.getUsername());
                                }
                            }
                            List<Group> deleteControlGroups = GroupFacade.make().getGroupsByOwner(Owner.CONTROL_SERVER);
                            debug.debug("CDPInboundMessageProcessor:CONTROL_SYNC_REQUEST: old Control groups to delete: " + deleteControlGroups.size());
                            // Groups are deleted by index with the same log-and-skip rule.
                            for (int i = 0; i < deleteControlGroups.size(); i++) {
                                Group g = deleteControlGroups.get(i);
                                debug.debug("CDPInboundMessageProcessor:CONTROL_SYNC_REQUEST: deleting old Control Group: " + g.getName());
                                try {
                                    GroupFacade.make().deleteGroup(Main.getDccActivitySource(), g);
                                } catch (GroupException e) {
                                    logger.error("Errors.Main.error-deleting-control-group", g.getName());
                                }
                            }
                            //Ok, now continue with the update
                            try {
                                // The record is saved by removing and then persisting it with the
                                // new value, and the transaction id is set to -1 as for a first
                                // sync.
                                updateDCCId.setDataValue(dccUuidString);
                                EntityManagerFacade.removePOJO(updateDCCId);
                                EntityManagerFacade.persistPOJO(updateDCCId);
                                CDPServerDataOMFacade.getInstance().setLastDCCTransactionID(-1);
                            } catch (PersistenceException e) {
                                logger.error("Errors.Metadata.error-updating-dcc-id-in-cdp-database");
                            }
                        }
                    }

                    // Sync starts only when the publisher runs. Otherwise the request is ignored
                    // but still answered with ACK.
                    if (CDPMessagePublisherWrapper.isPublisherRunning()) {
                        debug.debug("Starting Synchronization... ");
                        CDPMessagePublisherWrapper.getInstance().startDCCSyncProcess();
                    } else {
                        debug.debug("Publisher not yet Running, CONTROL SYNC REQUEST Message Ignored...");
                    }
                    returnBytes = ACK_BYTES;
                }
                break;

            // Forwarded under "SyncComplete" with the same ACK-on-queue rule as the other
            // forwarded messages.
            case 47:
                MessageEventServiceWrapper.getInstance().registerInboundMessage("SyncComplete", null, messageBytes);
                debug.debug("Successfully written SYNC_COMPLETE message to InboundQueue");
                returnBytes = ACK_BYTES;
                break;

            // Lists an agent's root file system paths. The agent id is required.
            case 48:
                try {
                    FileSystemProto.RootPathListRequest fsRequest = FileSystemProto.RootPathListRequest.parseFrom(messageBytes);
                    if (!fsRequest.hasAgentID()) {
                        throw new LocalizedException("Errors.API.agent-id-is-invalid");
                    }
                    UUID agentUUID = new UUID();
                    agentUUID.setLeastSignificantBits(fsRequest.getAgentID().getLeastSignificantBits());
                    agentUUID.setMostSignificantBits(fsRequest.getAgentID().getMostSignificantBits());
                    // An unknown id passes null to getRootFileSystemPaths, and the outcome is
                    // decided there.
                    Agent requestAgent = agentFacade.getAgentById(agentUUID);
                    FileSystemProto.RootPathList.Builder fsReturnList = FileSystemProto.RootPathList.newBuilder();
                    // Each returned path is added to the reply in list order.
                    List<String> returnList = agentFacade.getRootFileSystemPaths(requestAgent, null);
                    for (String p : returnList) {
                        fsReturnList.addPath(p);
                    }
                    returnBytes = fsReturnList.build().toByteArray();
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_FILESYSTEM_LIST Exception from: " + ipAddr, t);
                    logger.error("Errors.fs.reading-fs");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Lists file info under a root path on an agent.
            case 49:
                try {
                    FileSystemProto.FileInfoListRequest fsInfoRequest = FileSystemProto.FileInfoListRequest.parseFrom(messageBytes);
                    // Both the agent id and the root are required, each with its own message key.
                    if (!fsInfoRequest.hasAgentID()) {
                        throw new LocalizedException("Errors.API.agent-id-is-invalid");
                    }
                    if (!fsInfoRequest.hasRoot()) {
                        throw new LocalizedException("Messages.UI.field_cannot_be_empty");
                    }

                    UUID agentUUID = new UUID();
                    agentUUID.setLeastSignificantBits(fsInfoRequest.getAgentID().getLeastSignificantBits());
                    agentUUID.setMostSignificantBits(fsInfoRequest.getAgentID().getMostSignificantBits());
                    Agent requestAgent = agentFacade.getAgentById(agentUUID);
                    FileSystemProto.FileInforList.Builder fsReturnList = FileSystemProto.FileInforList.newBuilder();
                    // The facade's list is added to the reply as is.
                    fsReturnList.addAllList(agentFacade.getFileInfoList(requestAgent, fsInfoRequest.getRoot(), Integer.valueOf(10000)));
                    returnBytes = fsReturnList.build().toByteArray();
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_FILESYSTEM_LIST Exception from: " + ipAddr, t);
                    logger.error("Errors.fs.reading-fs");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }


                break;

            // Authenticates a stored agent over a new socket channel. The host and port must
            // resolve first, and the channel is closed in finally whether authentication works or
            // not.
            case 54:
                try {
                    AgentProto.Agent agentAuthenticationRequest = AgentProto.Agent.parseFrom(messageBytes);
                    UUID agentID = new UUID();
                    agentID.setLeastSignificantBits(agentAuthenticationRequest.getUuid().getLeastSignificantBits());
                    agentID.setMostSignificantBits(agentAuthenticationRequest.getUuid().getMostSignificantBits());
                    // The agent is loaded by the sent uuid.
                    Agent a = agentFacade.getAgentById(agentID);

                    try {
                        // InetSocketAddress marks a host it cannot resolve as unresolved instead
                        // of throwing, and throws IllegalArgumentException for a port outside 0 to
                        // 65535. Both cases give failed-to-resolve.
                        InetSocketAddress iSocket = new InetSocketAddress(a.getHostname(), a.getPortNumber().intValue());
                        if (iSocket.isUnresolved()) {
                            throw new LocalizedException("Messages.UI.failed-to-resolve");
                        }
                    } catch(IllegalArgumentException debugEx) {
                        throw new LocalizedException("Messages.UI.failed-to-resolve");

                    }

                    // The channel is built for this agent and opened inside the try, so a failed
                    // open still reaches the finally block.
                    SocketWorkerChannel ch = new SocketWorkerChannel(a);
                    try {
                        ch.open();
                        // The two false arguments differ from the unstored-agent case, which
                        // passes true last.
                        agentFacade.runAuthWorker(a, ch, false, false);
                    } catch (AgentWorkerException e) {
                        // Worker and agent failures become two different message keys, and the
                        // reply carries the key.
                        throw new LocalizedException("Messages.UI.failed-to-properly-communicate-with-agent");

                    } catch (AgentException e2) {
                        throw new LocalizedException("Alerts.Main.authenticate-agent-failed");
                    } finally {
                        // closeChannel runs on success and on both failure paths.
                        agentFacade.closeChannel(ch);
                    }
                    // ACK is sent only after the channel is closed.
                    returnBytes = ACK_BYTES;

                } catch (LocalizedException leCon) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_AGENT_RESET_PUBLIC_KEY: LocalizedException received: " + leCon.getStackTraceString());
                    returnBytes = ("ERROR:" + leCon.getMsgKey()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_AGENT_RESET_PUBLIC_KEY Exception from: " + ipAddr, t);
                    logger.error("Labels.UI.error");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Authenticates an agent built from the request's host and port, without loading or
            // storing an agent.
            case 57:
                try {
                    AgentProto.Agent agentAuthenticationRequest = AgentProto.Agent.parseFrom(messageBytes);
                    UUID agentID = new UUID();
                    agentID.setLeastSignificantBits(agentAuthenticationRequest.getUuid().getLeastSignificantBits());
                    agentID.setMostSignificantBits(agentAuthenticationRequest.getUuid().getMostSignificantBits());
                    //authenticate an agent that is not stored yet
                    Agent a = new Agent(agentAuthenticationRequest.getHostName(), Integer.valueOf(agentAuthenticationRequest.getPortNumber()));

                    try {
                        // Resolution is checked as in the stored-agent case, and the same key
                        // covers both failure forms.
                        InetSocketAddress iSocket = new InetSocketAddress(a.getHostname(), a.getPortNumber().intValue());
                        if (iSocket.isUnresolved()) {
                            throw new LocalizedException("Messages.UI.failed-to-resolve");
                        }
                    } catch(IllegalArgumentException debugEx) {
                        throw new LocalizedException("Messages.UI.failed-to-resolve");
                    }

                    SocketWorkerChannel ch = new SocketWorkerChannel(a);
                    try {
                        ch.open();
                        // The last runAuthWorker argument is true here and false in the
                        // stored-agent case.
                        agentFacade.runAuthWorker(a, ch, false, true);
                    } catch (AgentWorkerException e) {
                        throw new LocalizedException("Messages.UI.failed-to-properly-communicate-with-agent");
                    } catch (AgentException e2) {
                        throw new LocalizedException("Alerts.Main.authenticate-agent-failed");
                    } finally {
                        agentFacade.closeChannel(ch);
                    }
                    returnBytes = ACK_BYTES;

                } catch (LocalizedException leCon) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_AGENT_RESET_PUBLIC_KEY: LocalizedException received: " + leCon.getStackTraceString());
                    returnBytes = ("ERROR:" + leCon.getMsgKey()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: ERROR_RECEIVING_CONTROL_REQUEST_AGENT_RESET_PUBLIC_KEY Exception from: " + ipAddr, t);
                    logger.error("Labels.UI.error");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Imports an existing volume directory as a new volume.
            case 55:
                {
                    // The entity is built before the try so the parse-failure log can pass its
                    // name, which is still unset at that point.
                    Volume vol = new Volume();
                    try {
                        // The locale is read, but this case's error replies use message keys.
                        VolumeRequestProto.VolumeRequest volRequest = VolumeRequestProto.VolumeRequest.parseFrom(messageBytes);
                        String sLocal = volRequest.getLocale();
                        requestLocale = new Locale(sLocal);

                        //convert the proto volume to the HB ones and then import the volume
                        VolumeProto.Volume protoVolume = volRequest.getNewObject();
                        vol.setName(protoVolume.getName());
                        vol.setDescription(protoVolume.getDescription());
                        vol.setHardQuota(protoVolume.getHardQuota());
                        vol.setSoftQuota(protoVolume.getSoftQuota());
                        vol.setName(protoVolume.getName());
                        vol.setVolumePath(protoVolume.getPath());
                        vol.setReplicationEnabled(protoVolume.getReplicationEnabled());
                        vol.setReplicationPath(protoVolume.getReplicationPath());
                        vol.setReplicationAction(com.dalralin.backup.server.om.entity.Volume.ReplicationAction.fromString(protoVolume.getReplicationAction()));
                        vol.setReplicationCommand(protoVolume.getReplicationCommand());

                        vol.setAmazonGlacierVault(protoVolume.getAmazonGlacierVault());
                        vol.setAmazonGlacierEndPoint(protoVolume.getAmazonGlacierEndPoint());
                        vol.setAmazonGlacierAccessKey(protoVolume.getAmazonGlacierAccessKey());
                        vol.setAmazonGlacierSecretKey(protoVolume.getAmazonGlacierSecretKey());

                        // Quota type text goes through translateQuotaTypeFromString, as in
                        // creation.
                        vol.setVolumeQuotaType(translateQuotaTypeFromString(protoVolume.getQuotaType()));

                        // The path must not already belong to a volume, compared exactly as sent.
                        QueryParameter sqlQueryParameter = new QueryParameter<>("volumePath", "volumePath", protoVolume.getPath(), QueryComparisonOperator.EQUAL);
                        if (!EntityManagerFacade.findPOJOByQueryParameter(Volume.class, sqlQueryParameter).isEmpty()) {
                            throw new LocalizedException("Errors.UI.path-is-in-use");
                        }
                        // The path must also exist on the server. Both checks run before users and
                        // groups are resolved.
                        if (!ServerFacade.pathExistsOnServer(protoVolume.getPath())) {
                            throw new LocalizedException("Errors.UI.path-does-not-exist");
                        }

                        // Granted users and groups must all exist, as in creation.
                        if (protoVolume.getGrantedUsersCount() > 0) {
                            debug.debug("Volume IMPORT REQUEST - users granted:");
                            for (UUIDProto.UUID uid : protoVolume.getGrantedUsersList()) {
                                UUID dccUUID = new UUID(uid.getMostSignificantBits(), uid.getLeastSignificantBits());
                                User dccUser = UserFacade.make().getUserById(dccUUID);
                                if (dccUser == null) {
                                    throw new ValidationException("Messages.VALIDATION.user-not-found");
                                }
                                vol.getUsers().add(dccUser);
                            }
                        }

                        if (protoVolume.getGrantedGroupsCount() > 0) {
                            debug.debug("Volume IMPORT REQUEST - users granted:");
                            for (UUIDProto.UUID gid : protoVolume.getGrantedGroupsList()) {
                                UUID dccGId = new UUID(gid.getMostSignificantBits(), gid.getLeastSignificantBits());
                                Group dccGroup = GroupFacade.make().getGroupById(dccGId);
                                if (dccGroup == null) {
                                    throw new ValidationException("Messages.VALIDATION.group-not-found");
                                }
                                vol.getGroups().add(dccGroup);
                            }
                        }

                        // Attributes are filtered as in creation.
                        Map volAttributes = new HashMap();
                        for (MapKeyValueProto.MapKeyValuePair mdata : protoVolume.getMapKeyValuePairList()) {
                            try {
                                if (VolumeFacade.VolumeAttributes.fromString(mdata.getMapKey()) == null) {
                                    continue;
                                }
                                volAttributes.put(mdata.getMapKey(), mdata.getMapValue());
                            } catch (NullPointerException npe) {
                            }
                        }

                        //Looks Good, try to import the Volume
                        VolumeFacade.make().importVolume(Main.getDccActivitySource(), vol, volAttributes);
                        // ACK follows importVolume returning normally.
                        returnBytes = ACK_BYTES;

                    } catch (InvalidProtocolBufferException e) {
                        // A bad body is only logged, and the reply stays NAK.
                        debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_IMPORT_VOLUME: InvalidProtocolBufferException received ");
                        logger.error("Messages.UI.could-not-import-volume", vol.getName());
                    }  catch (LocalizedException le4) {
                        // LocalizedException replies carry the message key.
                        debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_IMPORT_VOLUME: LocalizedException received: " + le4.getStackTraceString());
                        returnBytes = ("ERROR:" + le4.getMsgKey()).getBytes(DCC_COMM_CHARSET);

                    } catch (Throwable e) {
                        debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_CREATE_VOLUME Exception from: " + ipAddr, e);
                        logger.error("Errors.Main.could-not-process-control-volume-create-request");
                        returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                    }
                }
                break;

            // Schedules a vacuum for a disk safe on behalf of a DCC user. The disk safe and the
            // user id are required.
            case 56:
                try {
                    DiskSafeRequestProto.DiskSafeRequest dskRequest = DiskSafeRequestProto.DiskSafeRequest.parseFrom(messageBytes);
                    String sLocal = dskRequest.getLocale();
                    // The locale read here is used by the LocalizedException handler below.
                    requestLocale = new Locale(sLocal);

                    UUID diskSafeUuid = new UUID();
                    diskSafeUuid.setLeastSignificantBits(dskRequest.getObjectID().getLeastSignificantBits());
                    diskSafeUuid.setMostSignificantBits(dskRequest.getObjectID().getMostSignificantBits());

                    DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(diskSafeUuid);
                    // An unknown disk safe gives the vacuum key rather than a not-found key.
                    if(dsp == null) {
                        throw new LocalizedException("Messages.UI.could-not-schedule-vacuum");
                    }

                    UUID callingUserUUID = new UUID();
                    // A missing user id is checked after the disk safe.
                    if (!dskRequest.hasUserID()) {
                        throw new LocalizedException("Warnings.Main.user-no-longer-exists-on-this-cdp-server");
                    }
                    callingUserUUID.setLeastSignificantBits(dskRequest.getUserID().getLeastSignificantBits());
                    callingUserUUID.setMostSignificantBits(dskRequest.getUserID().getMostSignificantBits());

                    // The user may be unknown, and its absence is passed on to buildUserString.
                    User callingUser = UserFacade.make().getUserById(callingUserUUID);
                    // Unlike the run cases, the remote host is passed even when it equals the
                    // address.
                    String remoteAddress = dskRequest.getRemoteAddr();
                    String remoteHost = dskRequest.getRemoteHost();
                    try {
                        // scheduleVacuum takes the disk safe and the executed-by record.
                        taskFacade.scheduleVacuum(dsp, new TaskExecutionContext.TaskExecutedByInformation(TaskExecutionContext.TaskExecutedByType.DCC, callingUserUUID, taskFacade.buildUserString(TaskExecutionContext.TaskExecutedByType.DCC, callingUser, null), remoteAddress, remoteHost));

                    } catch (TaskException te) {
                        // A TaskException is wrapped with the vacuum key and kept as the cause, so
                        // the handler's cause loop adds the task error as a second line.
                        throw new LocalizedException(te, "Messages.UI.could-not-schedule-vacuum");
                    }

                    returnBytes = ACK_BYTES;

                } catch (InvalidProtocolBufferException e) {
                    debug.debug("CDPInboundMessageProcess: COULD_NOT_SCHEDULE_VACUUM: InvalidProtocolBufferException received ");
                    logger.error("Messages.UI.could-not-schedule-vacuum");
                }  catch (LocalizedException le4) {
                    debug.debug("CDPInboundMessageProcess: COULD_NOT_SCHEDULE_VACUUM: LocalizedException received: " + le4.getStackTraceString());
                    String le4LocalizedMessage = "ERROR:" + le4.getLocalizedMessage(requestLocale);
                    Throwable aThrowable = le4.getCause();
                    LocalizedException aLocalizedException = null;
                    while (aThrowable != null) {
                        if (aThrowable instanceof LocalizedException) {
                            aLocalizedException = (LocalizedException) aThrowable;
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aLocalizedException.getLocalizedMessage(requestLocale);
                        } else  {
                            le4LocalizedMessage = le4LocalizedMessage + "\n" + aThrowable.getLocalizedMessage();
                        }
                        aThrowable = aThrowable.getCause();
                    }
                    returnBytes = le4LocalizedMessage.getBytes(DCC_COMM_CHARSET);
                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: COULD_NOT_SCHEDULE_VACUUM Exception from: " + ipAddr, e2);
                    logger.error("Messages.UI.could-not-schedule-vacuum");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Verifies a control panel instance on an agent. Agent id and control panel id are
            // required, and a type or Virtuozzo container id in the optional message is applied to
            // the loaded instance before verification.
            case 50:
                try {
                    AgentProto.VerifyControlPanelInstance vci = AgentProto.VerifyControlPanelInstance.parseFrom(messageBytes);
                    // The agent id is checked first, then the control panel id.
                    if (!vci.hasAgent()) {
                        throw new LocalizedException("Errors.API.agent-id-is-invalid");
                    }
                    if (!vci.hasCp()) {
                        throw new LocalizedException("Errors.DiskSafe.controlpanels-attribute-is-invalid");
                    }
                    UUID agentID = new UUID();
                    agentID.setLeastSignificantBits(vci.getAgent().getLeastSignificantBits());
                    agentID.setMostSignificantBits(vci.getAgent().getMostSignificantBits());

                    UUID cpID = new UUID();
                    cpID.setLeastSignificantBits(vci.getCp().getLeastSignificantBits());
                    cpID.setMostSignificantBits(vci.getCp().getMostSignificantBits());

                    // The agent is looked up through the shared facade.
                    Agent agent = agentFacade.getAgentById(agentID);
                    // The control panel instance is loaded directly by id through
                    // EntityManagerFacade.
                    ControlPanelInstance controlPanelInstance = EntityManagerFacade.findPOJO(ControlPanelInstance.class, cpID);

                    // Overrides apply only when the optional instance message is present.
                    if (vci.hasCpInstanceMsg()) {
                        if (vci.getCpInstanceMsg().hasType()) {
                            controlPanelInstance.setType(com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType.values()[vci.getCpInstanceMsg().getType().ordinal()]);
                        }
                        // The text container id wins when present and non-empty, and otherwise the
                        // int field is used as text.
                        if (vci.getCpInstanceMsg().hasLatestVirtuozzoContainerId() && !GlobalUtil.isNullOrEmpty(vci.getCpInstanceMsg().getLatestVirtuozzoContainerId())) {
                            controlPanelInstance.setVirtuozzoContainerID(vci.getCpInstanceMsg().getLatestVirtuozzoContainerId());
                        } else if (vci.getCpInstanceMsg().hasVirtuozzoContainerId()) {
                            controlPanelInstance.setVirtuozzoContainerID(String.valueOf(vci.getCpInstanceMsg().getVirtuozzoContainerId()));
                        }
                    }

                    // Verification gets the possibly overridden instance.
                    agentFacade.verifyControlPanelInstance(agent, controlPanelInstance);
                    returnBytes = ACK_BYTES;
                } catch (LocalizedException e) {
                    debug.debug("CDPInboundMessageProcess: CONTROL_REQUEST_VERIFY_CONTROL_PANEL: LocalizedException received: " + e.getStackTraceString());
                    returnBytes = ("ERROR:" + e.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                } catch (Throwable e2) {
                    debug.debug("CDPInboundMessageProcessor: FAILED_TO_VERIFY_CONTROL_PANEL_INSTANCE Exception from: " + ipAddr, e2);
                    logger.error("Errors.Main.failed-to-verify-control-panel-instance");
                    returnBytes = ("ERROR:" + e2.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Returns an update message built by CDPUpdateMessageProvider. The request body is not
            // read.
            case 63:
                try {
                    // The provider's bytes are the whole reply.
                    returnBytes = new CDPUpdateMessageProvider().getMessageForObjectID(null, 1, -1);
                } catch (Throwable t) {
                    debug.debug("CDPInboundMessageProcessor: CONTROL_REQUEST_GET_CDP Exception from: " + ipAddr, t);
                    logger.error("Errors.Main.could-not-process-control-get-cdp");
                    returnBytes = ("ERROR:" + t.getLocalizedMessage()).getBytes(DCC_COMM_CHARSET);
                }
                break;

            // Any other command is answered with the text UNRECOGNIZED.
            default:
                returnBytes = "UNRECOGNIZED".getBytes(DCC_COMM_CHARSET);
                break;
        }
        // The single return point: every case that does not throw out of the switch ends here with
        // its returnBytes.
        return returnBytes;
    }


	/**
	 * Maps a metadata Device onto a protobuf builder. The builder is returned unbuilt so the
	 * caller can still add fields. The locale is used only for the recovery point date.
	 */
	private DiskSafeDeviceProto.DiskSafeDevice.Builder getDeviceProto(Locale loc, DiskSafePointer ptr, Device device) {
		// The method only reads the device and, when a pointer is given, the disk safe facade.
		// Nothing is written back.
		DiskSafeDeviceProto.DiskSafeDevice.Builder proto = DiskSafeDeviceProto.DiskSafeDevice.newBuilder();
		// The facade is used only for the seed and recovery point lookups below.
		DiskSafeFacade facade = DiskSafeFacade.make();

		// A null state, or any state not listed here, leaves deviceState unset rather than
		// defaulting. Type and content type below fall back to UNKNOWN instead.
		if (device.getState() != null) {
			// Three states map by name onto the imported proto constants.
			if (device.getState().equals(DeviceState.ENABLED)) {
				proto.setDeviceState(DeviceState_Enabled);
			} else if (device.getState().equals(DeviceState.DISABLED)) {
				proto.setDeviceState(DeviceState_Disabled);
			} else if (device.getState().equals(DeviceState.REMOVED)) {
				proto.setDeviceState(DeviceState_Removed);
			}
		}

		// Only DISK and VOLUME have counterparts, and other types are sent as UNKNOWN.
		if (device.getDeviceType().equals(DeviceType.DISK)) {
			proto.setDeviceType(DeviceType_DISK);
		} else if (device.getDeviceType().equals(DeviceType.VOLUME)) {
			proto.setDeviceType(DeviceType_VOLUME);
		} else {
			proto.setDeviceType(DeviceType_UNKNOWN);
		}

		// Eleven content types map to proto constants of the same name, and any other is sent as
		// UNKNOWN.
		if (device.getContentType().equals(ContentType.EXT3)) {
			proto.setContentType(ContentType_EXT3);
		} else if (device.getContentType().equals(ContentType.GPT)) {
			proto.setContentType(ContentType_GPT);
		} else if (device.getContentType().equals(ContentType.LVM_LOGICAL_VOL)) {
			proto.setContentType(ContentType_LVM_LOGICAL_VOL);
		} else if (device.getContentType().equals(ContentType.LVM_PHYSICAL_VOL)) {
			proto.setContentType(ContentType_LVM_PHYSICAL_VOL);
		} else if (device.getContentType().equals(ContentType.LVM_VOLUME_GROUP)) {
			proto.setContentType(ContentType_LVM_VOLUME_GROUP);
		} else if (device.getContentType().equals(ContentType.MBR)) {
			proto.setContentType(ContentType_MBR);
		} else if (device.getContentType().equals(ContentType.MD_SUBDEVICE)) {
			proto.setContentType(ContentType_MD_SUBDEVICE);
		} else if (device.getContentType().equals(ContentType.MD_SUBDEVICE_SPARE)) {
			proto.setContentType(ContentType_MD_SUBDEVICE_SPARE);
		} else if (device.getContentType().equals(ContentType.NTFS)) {
			proto.setContentType(ContentType_NTFS);
		} else if (device.getContentType().equals(ContentType.REISERFS)) {
			proto.setContentType(ContentType_REISERFS);
		} else if (device.getContentType().equals(ContentType.SWAP)) {
			proto.setContentType(ContentType_SWAP);
		} else {
			proto.setContentType(ContentType_UNKNOWN);
		}

		// Protobuf setters reject null, so optional values are set only when present.
		if (device.getLastDevicePath() != null)
			proto.setLastDevicePath(device.getLastDevicePath());

		// The device size is set on every call.
		proto.setLastDeviceSize(device.getLastDeviceSize());

		if (device.getUniqueID() != null)
			proto.setUniqueId(device.getUniqueID());

		// Disk info is sent as a nested message of sector count, sector size and serial number
		// when present.
		DiskInfo diskInfo = device.getLastDiskInfo();
		if (diskInfo != null) {
			DiskSafeDeviceProto.DiskInfo.Builder diskInfoProto = DiskSafeDeviceProto.DiskInfo.newBuilder();
			diskInfoProto.setNumSectors(diskInfo.getNumberOfSectors());
			diskInfoProto.setSectorSize(diskInfo.getSectorSize());
			diskInfoProto.setSerialNumber(diskInfo.getSerialNumber());
			proto.setLastDiskInfo(diskInfoProto);
		}
		// File system properties are sent as a nested message of block size, block count and
		// allocated blocks when present.
		FileSystemProperties fsProps = device.getLastFileSystemProperties();
		if (fsProps != null) {
			DiskSafeDeviceProto.FileSystemProperties.Builder fsProto = DiskSafeDeviceProto.FileSystemProperties.newBuilder();
			fsProto.setBlockSize(fsProps.getBlockSize());
			fsProto.setNumBlocks(fsProps.getNumberOfBlocks());
			fsProto.setNumAllocatedBlocks(fsProps.getAllocatedBlocks());
			// Mount points are added only when getMountPointsList is non-null.
			if (fsProps.getMountPointsList() != null) {
				for (String s : fsProps.getMountPoints()) {
					fsProto.addMountPoints(s);
				}
			}
			proto.setFilesystem(fsProto);
		}

		// Without a DiskSafe pointer, no seed or recovery point fields are sent at all.
		if (ptr != null) {
			// seed completed stuff.
			boolean isSeedCompleted = false;
			// A failed seed lookup is only printed, and the device is reported as not seeded. The
			// builder still gets returned.
			try {
				// The seed lookup runs for each device of a listing, so a listing makes one call
				// per device.
				isSeedCompleted = facade.getDeviceIsSeedCompleted(ptr, device);
			} catch (DiskSafeException ex) {
				ex.printStackTrace();
			}
			// Set on every call with a pointer, and false when the lookup threw.
			proto.setSeedCompleted(isSeedCompleted);

			// If there has been some backups, show the last recovery point added.
			try {
				// If this lookup fails, the date and backup type stay unset, but every field set
				// above is kept.
				RecoveryPointMembership rpm = facade.getMostRecentRecoveryPoint(ptr, device);
				// A recovery point membership without its recovery point is treated like no
				// backups.
				if (rpm != null && rpm.getRecoveryPoint() != null) {
					// The creation timestamp may be null, and then no date is sent.
					Date rpCreatedOn = rpm.getRecoveryPoint().getCreatedOnTimestamp();
					if (rpCreatedOn != null) {
						// Formatted as a LONG date and time in the caller's locale. This is a
						// display string, not a timestamp the receiver can parse back.
						String rpCreatedOnStr = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, loc)
								.format(rpCreatedOn);
						proto.setMostRecentRecoveryPointDate(rpCreatedOnStr);
					}

					// Backup types not listed here leave mostRecentBackupType unset.
					BackupType bt = rpm.getBackupType();
					// Four backup types map by name onto the imported proto constants.
					if (bt.equals(BackupType.CHANGE_TRACKING)) {
						proto.setMostRecentBackupType(BackupType_CHANGE_TRACKING);
					} else if (bt.equals(BackupType.CHECKSUM)) {
						proto.setMostRecentBackupType(BackupType_CHECKSUM);
					} else if (bt.equals(BackupType.PARTITION_TABLE)) {
						proto.setMostRecentBackupType(BackupType_PARTITION_TABLE);
					} else if (bt.equals(BackupType.SEED)) {
						proto.setMostRecentBackupType(BackupType_SEED);
					}

				}

			} catch (DiskSafeException ex) {
				// A failed recovery point lookup is only printed, so the device still appears in
				// the reply.
				ex.printStackTrace();
			}

		}

		// The caller builds the message, or adds it to a list builder.
		return proto;
	}

	/**
	 * Matching is exact and case sensitive. Any other string, including "NONE", gives NONE. The
	 * argument must not be null.
	 */
	public VolumeQuotaType translateQuotaTypeFromString(String vqt) {
		// Used by the volume create and import cases to read the proto's quota text.
		VolumeQuotaType vqtType = VolumeQuotaType.NONE;
		// String.equals with a null argument would throw, so callers pass the proto value, which
		// is never null.
		if (vqt.equals("ON_DISK_SIZE")) {
			vqtType = VolumeQuotaType.ON_DISK_SIZE;
		} else if (vqt.equals("DELTA_SIZE")) {
			vqtType = VolumeQuotaType.DELTA_SIZE;
		}
		return vqtType;
	}

	/**
	 * Inverse of translateQuotaTypeFromString. NONE, null or any other value gives "NONE", so each
	 * of the three values survives a round trip.
	 */
	public String translateQuotaTypeToString(VolumeQuotaType vqt) {
		// Used by the volume get case to fill quotaType.
		String vqtStr = "NONE";
		// Two separate if statements rather than else-if, and since a value equals at most one
		// constant the result is the same.
		if (vqt == VolumeQuotaType.ON_DISK_SIZE) {
			vqtStr = "ON_DISK_SIZE";
		}
		if (vqt == VolumeQuotaType.DELTA_SIZE) {
			vqtStr = "DELTA_SIZE";
		}
		return vqtStr;
	}
}
