/*
 * Keeps the local records of paired remote backup servers and sends replication requests to them.
 * Pairing runs a SOAP exchange to learn the remote server's id and swap SSL certificates, stores
 * the remote certificate in the outbound keystore, then persists the entity; local deletion
 * removes the keystore entry and then the entity. Every replication call except
 * deleteReplicationKeyFromRemoteServer goes through openChannel, which picks a secure or insecure
 * socket from the entity's isSecure flag and the shared remote replication properties. Each such
 * call writes exactly one protobuf MasterMessage, reads exactly one reply, turns error replies
 * into chained exceptions, and closes the channel in a finally block. The two buildUUID overloads
 * convert ids between the object model and the wire format in both directions.
 */
package com.dalralin.backup.server.facade;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.api.client.ConfigurationSOAPClient;
import com.dalralin.backup.server.api.client.SOAPException;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.facade.PersistenceContext;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SecureSocketTaskWorkerChannel;
import com.dalralin.backup.server.worker.SocketTaskWorkerChannel;
import com.dalralin.util.misc.UIInsulator;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * Abstracts invocation of methods on a remote (paired) backup server.
 */
public class PairedCDPServerFacade {
    /**
     * Takes message keys rather than literal text, as in the warnings logged when a channel fails
     * to close; used where output goes through the localized logging path.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(PairedCDPServerFacade.class);
    /**
     * Plain log4j logger for literal debug strings, used only by the two channel-opening helpers.
     */
    protected static final Logger debug = Logger.getLogger(PairedCDPServerFacade.class);
    /**
     * Set on the first call to make(); the class has no instance fields, so any instance, shared
     * or built with the public constructor, behaves the same.
     */
    private static PairedCDPServerFacade instance = null;
    /**
     * Lazily creates the shared instance; synchronized so that two threads making the first call
     * at once both get the same object.
     */
    public static synchronized PairedCDPServerFacade make() {
        if (instance == null) {
            instance = new PairedCDPServerFacade();
        }
        return instance;
    }
    
    public PairedCDPServerFacade () {
    }

    /**
     * Pairs this server with a remote one and returns the persisted copy of the entity. The steps
     * are: fetch the remote id over SOAP, reject a remote id that is already registered, exchange
     * certificates, store the remote certificate in the outbound keystore, persist, then log and
     * fire an event. Any failure becomes a PairedCDPServerException, and no entity is persisted
     * unless every earlier step succeeded. The username, password, port and secure flag are given
     * only to the SOAP client; this method does not set them on the entity.
     */
    public PairedCDPServer createPairedCDPServer(ActivitySource activitySource, PairedCDPServer pairedCDPServer, String username, String password, Integer soapServicePort, boolean isSecure) throws PairedCDPServerException {
        // The SOAP client targets the entity's hostname on the given SOAP service port, which is
        // separate from the replication port that later socket calls use.
        ConfigurationSOAPClient client = new ConfigurationSOAPClient(pairedCDPServer.getHostname(), soapServicePort, username, password, isSecure);
        // Fire an SOAP invocation against the target server to obtain its UUID
        UUID remoteUuid = null;
        try {
            // The id the remote server reports for itself becomes the primary key of the paired
            // server record, so duplicate detection is by this id and not by hostname.
            remoteUuid = client.getRemoteCDPId();
        }
        catch (SOAPException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-save-paired-server-to-om");
        }
        // Converts java.util.UUID to the object-model UUID by copying the two 64-bit halves, so
        // both forms hold the same bits.
        com.dalralin.backup.server.om.uuid.UUID pairedServerUUID = new com.dalralin.backup.server.om.uuid.UUID(remoteUuid.getMostSignificantBits(), remoteUuid.getLeastSignificantBits());
        // A non-null result means this remote server was already paired, and the exception carries
        // the existing record's name so the user can find it.
        PairedCDPServer pCDPSrv = PairedCDPServerFacade.make().getPairedCDPServerById(pairedServerUUID);
        if (pCDPSrv != null) {
            // The duplicate check runs before any certificate exchange, so a second pairing
            // attempt does not touch either server's keystore.
            throw new PairedCDPServerException("Messages.the-target-server-is-already-registered-under-the-name", pCDPSrv.getName());
        }
        // The caller's object is changed here and keeps this id even if a later step throws.
        pairedCDPServer.setId(pairedServerUUID);
        // This block initiates the SSL key exchange process
        String srcPublicKey = null;
        try {
            // The local replication certificate as a string; it is sent to the remote server so
            // that the remote server can trust our outbound replication connections.
            srcPublicKey = CDPServerFacade.make().getReplicationSSLCertificate();
        }
        catch (ServerException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-save-paired-server-to-om");
        }
        RemoteReplicationProperties remReplProps = null;
        try {
            // Supplies the external host address advertised to the remote server, plus the
            // outbound keystore path and passphrase used when storing the remote certificate.
            remReplProps = CDPServerFacade.make().getRemoteReplicationProperties();
        }
        catch (IOException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-save-paired-server-to-om");
        }
        // This address is what the remote server is told to expect us to connect from; it may be
        // blank, in which case the channel helpers skip the local bind.
        String sourceHostAddress = remReplProps.getRemoteReplicationExternalHostAddress();
        com.dalralin.backup.server.om.uuid.UUID cdpServerUUID = CDPServerFacade.make().getCDPServerUUID();
        // The SOAP call takes java.util.UUID, so the local object-model id is converted by copying
        // its two halves, the reverse of the conversion done above.
        UUID localUuid = new UUID(cdpServerUUID.getMostSignificantBits(), cdpServerUUID.getLeastSignificantBits());
        String localPublicKey = null;
        try {
            // Sends our id, address and certificate to the remote server and receives the remote
            // server's certificate in return, despite the variable's name.
            localPublicKey = client.exchangeSSLKeys(localUuid, sourceHostAddress, srcPublicKey, false);
        }
        catch (SOAPException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-save-paired-server-to-om");
        }
        // The remote certificate text is kept on the entity so it is persisted together with the
        // pairing record.
        pairedCDPServer.setPublicKey(localPublicKey);
        // Now we store the target server's public cert
        X509Certificate targetHostCert = null;
        try {
            // Decoding happens before anything is written to the keystore, so a malformed
            // certificate aborts the pairing with no local keystore change.
            targetHostCert = UIInsulator.getInstance().decodeX509Certificate(localPublicKey);
        }
        catch (CertificateException e) {
            throw new PairedCDPServerException(e, "Message:ConfigurationService:failed-to-decode-inbound-certificate");
        }
        try {
            // The alias is the remote server's UUID string, the same id that became the entity
            // key; deletePairedCDPServer removes the entry by the entity id's string.
            UIInsulator.getInstance().storeTrustedCertificate(targetHostCert, remoteUuid.toString(), remReplProps.getRemoteReplicationOutboundKeystorePath(), remReplProps.getRemoteReplicationOutboundKeystorePassphrase(), true, false);
        }
        catch (KeyStoreException e) {
            throw new PairedCDPServerException(e, "Messages.API.error-storing-client-certificate");
        }
        catch (NoSuchAlgorithmException e) {
            throw new PairedCDPServerException(e, "Messages.API.error-storing-client-certificate");
        }
        catch (CertificateException e) {
            throw new PairedCDPServerException(e, "Messages.API.error-storing-client-certificate");
        }
        catch (IOException e) {
            throw new PairedCDPServerException(e, "Messages.API.error-storing-client-certificate");
        }
        PairedCDPServer savedPairedCDPServer = null;
        try {
            // Persistence runs after the keystore write, so if it fails the keystore entry from
            // the step above is still in place and the remote side already holds our certificate.
            savedPairedCDPServer = EntityManagerFacade.persistPOJO(pairedCDPServer);
        }
        catch (PersistenceException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-save-paired-server-to-om");
        }
        
        // Logging and the created event use the persisted copy returned by persistPOJO, not the
        // caller's object, and run only after persistence succeeded.
        LoggingFacade.getInstance().log(activitySource, ActivityType.CREATED, savedPairedCDPServer);
        EventFacade.make().firePairedCDPServerCreated(savedPairedCDPServer);
        
        // Callers should use this returned object from here on, since it is the copy the
        // persistence layer produced.
        return savedPairedCDPServer;
    }

    /**
     * Saves changes to an existing pairing record by merging it, then logs and fires an edited
     * event with the merged copy. It makes no remote call and does not touch the keystore, so
     * changing the hostname or port here does not exchange certificates again.
     */
    public PairedCDPServer editPairedCDPServer(ActivitySource activitySource, PairedCDPServer pairedCDPServer) throws PairedCDPServerException {
        PairedCDPServer savedServerEntity = null;
        try {
            // mergePOJO returns the managed copy; the caller's argument is not what gets logged or
            // returned.
            savedServerEntity = EntityManagerFacade.mergePOJO(pairedCDPServer);
        }
        catch (PersistenceException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-updated-paired-server-in-object-model");
        }
        LoggingFacade.getInstance().log(activitySource, ActivityType.UPDATED, savedServerEntity);
        
        EventFacade.make().firePairedCDPServerEdited(savedServerEntity);
        
        return savedServerEntity;
    }

    /**
     * Asks the remote server to drop this server from its keystore by sending a
     * DeletePairedServerRequest carrying our id, external address and certificate. It opens its
     * own SSL connection directly to the entity's hostname and replication port, whatever the
     * entity's isSecure flag, and it does not bind to the external address as openChannel does. It
     * returns normally for any reply with a response field other than REQUEST_ERROR.
     */
    public void deleteReplicationKeyFromRemoteServer(ActivitySource activitySource, PairedCDPServer pairedCDPServer) throws PairedCDPServerException {
        RemoteReplicationProperties remoteReplicationProps = null;
        try {
            // Loaded first because both the advertised address and the outbound keystore used for
            // the SSL handshake come from these properties.
            remoteReplicationProps = CDPServerFacade.make().getRemoteReplicationProperties();
        }
        catch (IOException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-remove-paired-server-from-object-model");
        }
        String sourceAddress = remoteReplicationProps.getRemoteReplicationExternalHostAddress();
        String sourcePublicKey = null;
        try {
            // Our certificate is sent so the remote side can identify which trusted entry to
            // remove.
            sourcePublicKey = CDPServerFacade.make().getReplicationSSLCertificate();
        }
        catch (ServerException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-remove-paired-server-from-object-model");
        }
        com.dalralin.backup.server.om.uuid.UUID serverID = CDPServerFacade.make().getCDPServerUUID(); 
        ReplicationProto.DeletePairedServerRequest.Builder b = ReplicationProto.DeletePairedServerRequest.newBuilder();
        // buildUUID returns null only for a null id, so this relies on getCDPServerUUID returning
        // a value.
        b.setServerId(buildUUID(serverID));
        b.setSourceAddress(sourceAddress);
        b.setSourcePublicKey(sourcePublicKey);
        MasterProto.MasterMessage.Builder m = MasterProto.MasterMessage.newBuilder();
        m.setDeletePairedServerRequest(b);
        SocketTaskWorkerChannel channel = null;
        try {
            SocketChannel ch = SocketChannel.open();
            // InetSocketAddress rejects a port outside 0 to 65535 with IllegalArgumentException,
            // which is caught below and wrapped.
            InetSocketAddress originHost = new InetSocketAddress(pairedCDPServer.getHostname(), pairedCDPServer.getRemoteReplicationPort());
            // A blocking connect; the socket must be connected before it is wrapped, because the
            // SSL setup below runs over this already-open socket.
            ch.connect(originHost);
            // Assigned to the outer variable before SSL setup so that the finally block can close
            // the channel if the handshake fails.
            channel = new SecureSocketTaskWorkerChannel(null, remoteReplicationProps.getRemoteReplicationOutboundKeystorePath(), remoteReplicationProps.getRemoteReplicationOutboundKeystorePassphrase(), ch, true);
            try {
                ((SecureSocketTaskWorkerChannel) channel).initializeSSL();
                channel.openIfClosed();
            }
            catch (AgentWorkerException e) {
                // The SSL failure is wrapped twice, so the outer exception names the overall
                // operation and its cause names the SSL step.
                PairedCDPServerException pcdpe = new PairedCDPServerException(e, "Messages.failed-to-initialize-ssl-for-secure-communication");
                throw new PairedCDPServerException(pcdpe, "Messages.failed-to-remove-ourselves-from-the-remote-servers-keystore");
            }
            // One request message is written and exactly one reply is read; nothing else is
            // exchanged on this connection.
            channel.write(m.build());
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            // Any reply other than a CommandResponse is treated as a protocol error.
            if (mm.hasCommandResponse() == false) {
                PairedCDPServerException pcdpe = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pcdpe, "Messages.failed-to-remove-ourselves-from-the-remote-servers-keystore");
            }
            CommonProto.CommandResponse commandResponse = mm.getCommandResponse();
            // A CommandResponse without its response field is rejected as well, because without it
            // the outcome cannot be judged.
            if (commandResponse.hasResponse() == false) {
                PairedCDPServerException pcdpe = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pcdpe, "Messages.failed-to-remove-ourselves-from-the-remote-servers-keystore");
            }
            // Only REQUEST_ERROR fails; REQUEST_OK or any other response value lets the method
            // return normally.
            if (CommonProto.CommandResponse.eResponse.REQUEST_ERROR.equals(commandResponse.getResponse())) {
                Exception underlyingCause = null;
                // The log messages are chained in the order received, so the last one becomes the
                // outermost exception: for messages A, B, C, C wraps B, B wraps A, and A is the
                // root. An empty list leaves the cause null.
                for (CommonProto.LogMessage lm : commandResponse.getLogMessageList()) {
                    Exception e = new Exception(lm.getMessage(), underlyingCause);
                    underlyingCause = e;
                }
                throw new PairedCDPServerException(underlyingCause, "Messages.failed-to-remove-ourselves-from-the-remote-servers-keystore");
            }
        }
        catch (IOException e) {
            // I/O errors cover connect failures and errors during write or read.
            throw new PairedCDPServerException(e, "Messages.failed-to-remove-ourselves-from-the-remote-servers-keystore");
        }
        catch (IllegalArgumentException e) {
            throw new PairedCDPServerException(e, "Messages.failed-to-remove-ourselves-from-the-remote-servers-keystore");
        }
        catch (InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.failed-to-remove-ourselves-from-the-remote-servers-keystore");
        }
        finally {
            // The channel is closed only if it was created and is still open; a failure to close
            // is logged and never replaces an exception already being thrown.
            if (null != channel && channel.isOpen() == true) {
                try {
                    channel.close();
                }
                catch (IOException ie2) {
                    logger.warn(ie2, "Messages.io-error-encountered-while-closing-channel");
                }
            }
        }
    }
    
    /**
     * Removes the pairing locally: first the remote certificate from the outbound keystore, then
     * the entity, then it logs and fires a deleted event. It does not contact the remote server;
     * deleteReplicationKeyFromRemoteServer does that separately. If keystore removal fails, the
     * entity is left in place.
     */
    public void deletePairedCDPServer(ActivitySource activitySource, PairedCDPServer pairedCDPServer) throws PairedCDPServerException {
        RemoteReplicationProperties remoteReplicationProps = null;
        try {
            remoteReplicationProps = CDPServerFacade.make().getRemoteReplicationProperties();
        }
        catch (IOException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-remove-paired-server-from-object-model");
        }
        // Delete the associated public key
        try {
            // The alias is the entity id's string form; at creation the entry was stored under the
            // remote server's java.util.UUID string, built from the same two halves.
            UIInsulator.getInstance().deleteTrustedCertificate(pairedCDPServer.getId().toString(), remoteReplicationProps.getRemoteReplicationOutboundKeystorePath(), remoteReplicationProps.getRemoteReplicationOutboundKeystorePassphrase());
        }
        catch (KeyStoreException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-remove-paired-server-from-object-model"); 
        }
        catch (NoSuchAlgorithmException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-remove-paired-server-from-object-model"); 
        }
        catch (CertificateException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-remove-paired-server-from-object-model"); 
        }
        catch (IOException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-remove-paired-server-from-object-model"); 
        }
        
        try {
            // Removal happens only after the certificate is gone, so a record never outlives a
            // successful keystore cleanup unless removePOJO itself fails.
            EntityManagerFacade.removePOJO(pairedCDPServer);
        }
        catch (PersistenceException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-remove-paired-server-from-object-model"); 
        }
        
        // Logs and fires the event with the object passed in, since no persisted copy exists after
        // removal.
        LoggingFacade.getInstance().log(activitySource, ActivityType.DELETED, pairedCDPServer);
        
        EventFacade.make().firePairedCDPServerDeleted(pairedCDPServer);
    }

    /**
     * createPairedCDPServer treats a null result from this lookup as meaning no server with this
     * id is registered.
     */
    public PairedCDPServer getPairedCDPServerById(com.dalralin.backup.server.om.uuid.UUID uuid) {
        return EntityManagerFacade.findPOJO(PairedCDPServer.class, uuid);
    }

    /**
     * Loads every record and checks the list size, so its cost grows with the number of paired
     * servers.
     */
    public boolean hasPairedCDPServers() {
        List<PairedCDPServer> servers = getPairedCDPServers();
        return servers.size() > 0;
    }
    
    public List<PairedCDPServer> getPairedCDPServers() {
        return EntityManagerFacade.findAllPOJO(PairedCDPServer.class);
    }
    
    // Send off a request to the source server that is the target of this PairedCDPServer facade instance
    // the remote/source server will respond with a return containing a list (possibly empty) with the IDs
    // of the source's disk safes
    public List<com.dalralin.backup.server.om.uuid.UUID> getDiskSafeIdsForServer(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID sourceServerId) throws PairedCDPServerException {
        // A new empty list is returned when either argument is null, without any connection being
        // opened.
        List<com.dalralin.backup.server.om.uuid.UUID> diskSafeIds = new ArrayList<com.dalralin.backup.server.om.uuid.UUID>();
        if (pairedCDPServer == null || sourceServerId == null) {
            return diskSafeIds;
        }
        SocketTaskWorkerChannel channel = null;
        try {
            // The source server id is also the id sent in the insecure handshake; secure channels
            // do not send it.
            channel = openChannel(pairedCDPServer, sourceServerId);
            ReplicationProto.GetDiskSafesForServerRequest.Builder b = ReplicationProto.GetDiskSafesForServerRequest.newBuilder();
            // We want the disk safe ids for the associated sourceServerId
            b.setServerId(buildUUID(sourceServerId));
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setGetDiskSafesForServerRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object or a GetDiskSafesForServerResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            // An error reply is a CommandResponse with REQUEST_ERROR; a CommandResponse with any
            // other value falls through to the protocol-error branch below.
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                // Copied because protobuf repeated-field getters return unmodifiable lists and
                // Collections.reverse changes the list in place.
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                // Reversing before chaining makes the first message the outermost exception: for
                // A, B, C the reversed list is C, B, A, so C is the root, B wraps C and A wraps B.
                // An empty list leaves the cause null.
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                // The chain built above becomes the cause of the localized exception, so the
                // remote server's messages stay reachable through getCause.
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-get-disk-safe-ids-from-remote-server");
                throw pse;
            }
            else if (mm.hasGetDiskSafesForServerResponse() == true) {
                ReplicationProto.GetDiskSafesForServerResponse gsfsr = mm.getGetDiskSafesForServerResponse();
                // Each wire id is converted to the object-model form; an empty list in the reply
                // gives an empty result rather than an error.
                for (UUIDProto.UUID remoteDiskSafeUUID : gsfsr.getDiskSafeIdList()) {
                    diskSafeIds.add(buildUUID(remoteDiskSafeUUID));
                }
            }
            else {
                // Reached for any other reply type, including a CommandResponse that reports
                // success, since this request expects a dedicated response message.
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-get-disk-safe-ids-from-remote-server");
            }
            
        }
        catch(IOException e) {
            // I/O failures are wrapped twice: the inner exception says communication failed and
            // the outer one names the operation.
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-get-disk-safe-ids-from-remote-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-get-disk-safe-ids-from-remote-server");
        }
        finally {
            // Close failures are only logged so that they never mask the method's result or an
            // exception already in flight.
            if (null != channel) {
                try {
                    channel.close();
                }
                catch (IOException tce) {  
                    logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
                }
            }
        }
        return diskSafeIds;
    }
    
    /**
     * Deletes disk safes on the remote server in one request and returns a map from each requested
     * id to null for success or to an exception for that disk safe. A whole-request error or an
     * unexpected reply throws instead of filling the map. A null or empty list returns an empty
     * map with no connection made.
     */
    public Map<com.dalralin.backup.server.om.uuid.UUID, Exception> deleteDiskSafesFromServer(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID sourceServerId, List<com.dalralin.backup.server.om.uuid.UUID> diskSafeIds) throws PairedCDPServerException {
        Map<com.dalralin.backup.server.om.uuid.UUID, Exception> toReturn = new HashMap<com.dalralin.backup.server.om.uuid.UUID, Exception>();
        if (diskSafeIds == null || diskSafeIds.isEmpty()) {
            return toReturn;
        }
        SocketTaskWorkerChannel channel = null;
        try {
            channel = openChannel(pairedCDPServer, sourceServerId);
            ReplicationProto.DeleteDiskSafesByIdRequest.Builder b = ReplicationProto.DeleteDiskSafesByIdRequest.newBuilder();
            // Every requested id is first entered as a success, so only ids with an error result
            // or no result at all are later given an exception; duplicate ids collapse into one
            // map key.
            for (com.dalralin.backup.server.om.uuid.UUID diskSafeId : diskSafeIds) {
                b.addDiskSafeId(buildUUID(diskSafeId));
                toReturn.put(diskSafeId, null);
            }
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setDeleteDiskSafesByIdRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object or a DeleteDiskSafesByIdResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            // This branch fails the whole call; per-disk-safe errors instead come back inside the
            // response handled below.
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-get-disk-safe-ids-from-remote-server");
                throw pse;
            }
            else if (mm.hasDeleteDiskSafesByIdResponse() == true) {
                ReplicationProto.DeleteDiskSafesByIdResponse drespone = mm.getDeleteDiskSafesByIdResponse();
                // We cull to see what object was successfully (or not) deleted via the server
                Set<com.dalralin.backup.server.om.uuid.UUID> processedDiskSafes = new HashSet<com.dalralin.backup.server.om.uuid.UUID>();
                for (ReplicationProto.UUIDCommandResponsePair pair : drespone.getResultList()) {
                    // Ids are keyed by the object-model UUID, so the set and map lookups depend on
                    // that class's equality.
                    com.dalralin.backup.server.om.uuid.UUID diskSafeUUID = buildUUID(pair.getId());
                    processedDiskSafes.add(diskSafeUUID);
                    // A pair without a result is counted as answered and keeps its null, success
                    // entry.
                    if (pair.hasResult() == true) {
                        CommonProto.CommandResponse cresponse = pair.getResult();
                        // Only REQUEST_ERROR marks a failure; any other result value leaves the
                        // entry as success.
                        if (CommonProto.CommandResponse.eResponse.REQUEST_ERROR == cresponse.getResponse()) {
                            IOException rootCause = null;
                            // These messages are chained in the order received without reversing,
                            // so the last message becomes the outermost exception, unlike the
                            // whole-request error branch above.
                            for (CommonProto.LogMessage lm : cresponse.getLogMessageList()) {
                                IOException ie = new IOException(lm.getMessage(), rootCause);
                                rootCause = ie;
                            }
                            DiskSafeException dse = new DiskSafeException(rootCause, "Errors.UI.could-not-delete-disk-safe");
                            // Replaces the pre-seeded null for this id, or adds an entry if the
                            // remote server returned an id that was not requested.
                            toReturn.put(diskSafeUUID, dse);
                        }
                    }
                }
                //  If we didn't receive a response for a specified disk safe we emulate a CheckedException
                diskSafeIds.removeAll(processedDiskSafes);
                // The preceding removeAll changes the caller's list in place and drops every
                // occurrence of an answered id, so the caller must pass a mutable list and must
                // not rely on its contents afterwards. For a request of d1, d2, d3 where d1
                // succeeds and d2 fails, d3 is left here and maps to the no-response exception.
                for (com.dalralin.backup.server.om.uuid.UUID diskSafeNoResponse : diskSafeIds) {
                    DiskSafeException dse = new DiskSafeException("Messages.did-not-receive-a-response-from-the-server");
                    toReturn.put(diskSafeNoResponse, dse);
                }
            }
            else {
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-get-disk-safe-ids-from-remote-server");
            }
        }
        catch(IOException e) {
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-get-disk-safe-ids-from-remote-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-get-disk-safe-ids-from-remote-server");
        }
        finally {
            if (null != channel) {
                try {
                    channel.close();
                }
                catch (IOException tce) {  
                    logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
                }
            }
        }
        // Entries whose value is null succeeded; callers must check each value rather than the
        // map's size.
        return toReturn;
    }
    
    /**
     * Asks the remote server to run a merge task on one disk safe with the given recovery point
     * limit. It returns only when the reply is a CommandResponse with REQUEST_OK; anything else
     * throws. maxRecoveryPoints is unboxed into the protobuf setter, so it must not be null.
     */
    public void executeMergeRecoveryPointsTask(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID sourceServerId, com.dalralin.backup.server.om.uuid.UUID diskSafeId, Integer maxRecoveryPoints) throws PairedCDPServerException {
        SocketTaskWorkerChannel channel = null;
        try {
            channel = openChannel(pairedCDPServer, sourceServerId);
            ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.Builder b = ReplicationProto.ExecuteMergeRecoveryPointsTaskRequest.newBuilder();
            // buildUUID yields null for a null id and protobuf setters reject null, so diskSafeId
            // must be set.
            b.setDiskSafeId(buildUUID(diskSafeId));
            b.setRecoveryPointLimit(maxRecoveryPoints);
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setExecuteMergeRecoveryPointsTaskRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            // We're interested in seeing an OK status from the other server and nothing more
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_OK) {
                // Returning inside try still runs the finally block, so the channel is closed on
                // success too.
                return;
            }
            else if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                // Reversed so the first remote message becomes the outermost exception, matching
                // the other single-reply calls.
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-schedule-merge-recovery-points-task-on-remote-server");
                throw pse;
            }
            else {
                // Covers a non-CommandResponse reply and a CommandResponse whose value is neither
                // OK nor error.
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-schedule-merge-recovery-points-task-on-remote-server");
            }
        }
        catch(IOException e) {
            // Wrapped twice like the other calls, with the outer key naming the scheduling
            // operation.
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-schedule-merge-recovery-points-task-on-remote-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-schedule-merge-recovery-points-task-on-remote-server");
        }
        finally {
            if (null != channel) {
                try {
                    channel.close();
                }
                catch (IOException tce) {  
                    logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
                }
            }
        }
    }

    /**
     * Sends the full list of archive schedules for one disk safe to the remote server. Each entry
     * carries its retention count, archive type and cron expression. Success needs a
     * CommandResponse with REQUEST_OK; any other reply throws.
     */
    public void replaceArchiveSchedules(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID sourceServerId, com.dalralin.backup.server.om.uuid.UUID diskSafeId, List<ArchiveScheduleInfo> archiveInfo) throws PairedCDPServerException {
        SocketTaskWorkerChannel channel = null;
        try {
            // The channel is opened before the request is built, so a bad entry in the list fails
            // after the connection exists; the finally block still closes it.
            channel = openChannel(pairedCDPServer, sourceServerId);
            ReplicationProto.ReplaceArchivePolicySettingsRequest.Builder b = ReplicationProto.ReplaceArchivePolicySettingsRequest.newBuilder();
            b.setDiskSafeId(buildUUID(diskSafeId));
            // A null list fails here with a NullPointerException; an empty list sends a request
            // with no schedules.
            for (ArchiveScheduleInfo info : archiveInfo) {
                ReplicationProto.ArchiveSchedule.Builder asbuilder = ReplicationProto.ArchiveSchedule.newBuilder();
                // The retention count is unboxed into the protobuf setter, so every entry needs a
                // non-null count.
                asbuilder.setArchivePointLimit(info.getRetentionCount());
                // translateArchiveType returns null for a type it does not map, and the protobuf
                // setter rejects null, so every entry needs one of the five handled types.
                asbuilder.setArchiveType(translateArchiveType(info.getArchiveType()));
                // Every entry must have a crontab entry, whose cron expression is sent as text.
                asbuilder.setCrontabString(info.getCrontabEntry().getCronExpression());
                b.addArchiveSchedule(asbuilder);
            }
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setReplaceArchivePolicySettingsRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            // We're interested in seeing an OK status from the other server and nothing more
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_OK) {
                // Like the other calls, success returns from inside try and the finally block
                // closes the channel.
                return;
            }
            else if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server");
                throw pse;
            }
            else {
                // Any reply that is not a CommandResponse with OK or error is a protocol error for
                // this call.
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server");
            }
        }
        catch(IOException e) {
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server");
        }
        finally {
            if (null != channel) {
                try {
                    channel.close();
                }
                catch (IOException tce) {  
                    logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
                }
            }
        }
    }
    
    /**
     * Sends one disk safe's complex archiving settings to the remote server: the five retention
     * limits, a cron expression and a frequency type. Success needs a CommandResponse with
     * REQUEST_OK; any other reply throws. The spec, crontab entry and frequency type must all be
     * non-null.
     */
    public void replaceComplexArchivingSettings(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID sourceServerId, com.dalralin.backup.server.om.uuid.UUID diskSafeId, FrequencyType frequencyType, com.dalralin.backup.server.om.entity.CrontabEntry crontabEntry, ArchiveTask.ComplexArchivingSpec complexArchivingSpec) throws PairedCDPServerException {
        SocketTaskWorkerChannel channel = null;
        try {
            channel = openChannel(pairedCDPServer, sourceServerId);
            ReplicationProto.ComplexArchivingSpec.Builder cSpecBuilder = ReplicationProto.ComplexArchivingSpec.newBuilder();
            // All five limits are copied every time, whether or not they were set, so the remote
            // side always receives a full spec.
            cSpecBuilder.setHourlyRetentionLimit(complexArchivingSpec.getHourlyRetentionLimit());
            cSpecBuilder.setDailyRetentionLimit(complexArchivingSpec.getDailyRetentionLimit());
            cSpecBuilder.setWeeklyRetentionLimit(complexArchivingSpec.getWeeklyRetentionLimit());
            cSpecBuilder.setMonthlyRetentionLimit(complexArchivingSpec.getMonthlyRetentionLimit());
            cSpecBuilder.setYearlyRetentionLimit(complexArchivingSpec.getYearlyRetentionLimit());
            ReplicationProto.ReplaceComplexArchivingSettingsRequest.Builder b = ReplicationProto.ReplaceComplexArchivingSettingsRequest.newBuilder();
            b.setDiskSafeId(buildUUID(diskSafeId));
            // The schedule is sent as cron text and is parsed back into a CrontabEntry when read
            // by getComplexArchivingSettingsForDiskSafe.
            b.setCrontabString(crontabEntry.getCronExpression());
            // Maps by ordinal, so the local FrequencyType constants must keep the same order as
            // the wire enum's numbers; a missing number gives null, which the protobuf setter
            // rejects.
            b.setFrequencyType(ReplicationProto.DsFrequencyType.valueOf(frequencyType.ordinal()));
            // Passing the builder lets protobuf build the nested spec when the outer message is
            // built.
            b.setArchivingSpec(cSpecBuilder);
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setReplaceComplexArchivingSettingsRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            // We're interested in seeing an OK status from the other server and nothing more
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_OK) {
                // The finally block closes the channel on this success path too.
                return;
            }
            else if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-configure-archiving-on-remote-server");
                throw pse;
            }
            else {
                // Any other reply type, or a CommandResponse with another value, is treated as a
                // protocol error.
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-configure-archiving-on-remote-server");
            }
        }
        catch(IOException e) {
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-configure-archiving-on-remote-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-configure-archiving-on-remote-server");
        }
        finally {
            if (null != channel) {
                try {
                    channel.close();
                }
                catch (IOException tce) {  
                    logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
                }
            }
        }
    }
    
    /**
     * Creates a disk safe on the remote server that mirrors a local one, sending optional agent
     * settings, an optional target id and the local disk safe's settings read from its metadata.
     * Returns the id from the reply, or null when the reply carries none. The local metadata is
     * always handed back to the DiskSafeManager, even on failure.
     */
    public com.dalralin.backup.server.om.uuid.UUID createTargetDiskSafe(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID sourceServerId, DiskSafePointer dsPointer) throws PairedCDPServerException {
        SocketTaskWorkerChannel channel = null;
        com.dalralin.backup.server.om.uuid.UUID toReturn = null;
        try {
            // We package the server settings first (if any), then the disk safe UUID (if any), then finally the disk safe settings
            ReplicationProto.CreateDiskSafeRequest.Builder b = ReplicationProto.CreateDiskSafeRequest.newBuilder();
            
            // Send along the Agent information
            ReplicationProto.ServerSettings.Builder serverSettings = null;
            // Server settings are sent only when the pointer has an agent; the request is
            // otherwise built without them.
            Agent agent = dsPointer.getAgent();
            if (null != agent) {
                serverSettings = ReplicationProto.ServerSettings.newBuilder();
                serverSettings.setServerId(buildUUID(agent.getId()));
                serverSettings.setHostname(agent.getHostname());
                // The agent's port is unboxed into the setter, and its hostname, description and
                // id must be non-null, since protobuf setters reject null.
                serverSettings.setPortNumber(agent.getPortNumber());
                serverSettings.setServerName(agent.getDescription());
                b.setServerSettings(serverSettings);
            }
            
            // The target id is sent only when the pointer already has one.
            if (null != dsPointer.getTargetDiskSafeId()) {
                b.setDiskSafeId(buildUUID(dsPointer.getTargetDiskSafeId()));
            }
            DiskSafeMetaData metaData = null;
            try {
                // Opening the metadata checks it out from the manager; the finally block below
                // returns it, so every path that opened it also releases it.
                metaData = DiskSafeManager.getInstance().openDiskSafe(dsPointer.getDiskSafeFile());
                ReplicationProto.DiskSafeSettings.Builder dsBuilder = ReplicationProto.DiskSafeSettings.newBuilder();
                // Each optional field is checked for null because protobuf setters reject null; a
                // null field is simply absent from the message.
                if (null != metaData.getPasswordHashType()) {
                    // Enum values are mapped by ordinal, so the local hash, encryption and
                    // compression enums must keep the same order as the wire enums' numbers.
                    dsBuilder.setPasswordHashType(ReplicationProto.HashType.valueOf(metaData.getPasswordHashType().ordinal()));
                }
                if (null != metaData.getPasswordSalt()) {
                    // ByteString.copyFrom copies the array, so later changes to the metadata's
                    // bytes do not alter the message.
                    ByteString bstring = ByteString.copyFrom(metaData.getPasswordSalt());
                    dsBuilder.setPasswordSalt(bstring);
                }
                if (null != metaData.getPasswordChecksum()) {
                    ByteString bstring = ByteString.copyFrom(metaData.getPasswordChecksum());
                    dsBuilder.setPasswordChecksum(bstring);
                }
                if (null != metaData.getEncryptionType()) {
                    dsBuilder.setEncryptionType(ReplicationProto.EncryptionType.valueOf(metaData.getEncryptionType().ordinal()));
                }
                if (null != metaData.getEncryptedKey()) {
                    ByteString bstring = ByteString.copyFrom(metaData.getEncryptedKey());
                    dsBuilder.setEncryptedKey(bstring);
                }
                if (null != metaData.getEncryptionKeyIV()) {
                    ByteString bstring = ByteString.copyFrom(metaData.getEncryptionKeyIV());
                    dsBuilder.setEncryptedKeyIV(bstring);
                }
                if (null != metaData.getEncryptionKeyChecksumSalt()) {
                    ByteString bstring = ByteString.copyFrom(metaData.getEncryptionKeyChecksumSalt());
                    dsBuilder.setEncryptedKeyChecksumSalt(bstring);
                }
                if (null != metaData.getBackupKeyMD5()) {
                    ByteString bstring = ByteString.copyFrom(metaData.getBackupKeyMD5());
                    dsBuilder.setBackupKeyMD5(bstring);
                }
                if (null != metaData.getCompType()) {
                    dsBuilder.setCompressionType(ReplicationProto.CompressionType.valueOf(metaData.getCompType().ordinal()));
                }
                // These four settings are sent unconditionally, so their getters must not return
                // null.
                dsBuilder.setCompressionLevel(metaData.getCompLevel());
                dsBuilder.setAutoAddDevices(metaData.isAutoAddDevices());
                dsBuilder.setBackupPartitionTables(metaData.getBackupPartitionTables());
                dsBuilder.setBackupUnmountedDevices(metaData.getBackupUnmountedDevices());
                if (null != metaData.getLastKnownDiskSafeName()) {
                    dsBuilder.setLastKnownDiskSafeName(metaData.getLastKnownDiskSafeName());
                }
                if (null != metaData.getLastAssociatedAgentID()) {
                    dsBuilder.setLastAssociatedAgentId(buildUUID(metaData.getLastAssociatedAgentID()));
                }
                if (null != metaData.getLastAssociatedAgentHostName()) {
                    dsBuilder.setLastAssociatedAgentHostname(metaData.getLastAssociatedAgentHostName());
                }
                if (null != metaData.getLastAssociatedAgentDescription()) {
                    dsBuilder.setLastAssociatedAgentDescription(metaData.getLastAssociatedAgentDescription());
                }
                if (null != metaData.getLastAssociatedAgentHostPort()) {
                    dsBuilder.setLastAssociatedAgentPort(metaData.getLastAssociatedAgentHostPort());
                }
                if (null != metaData.getLastAssociatedVolumeID()) {
                    dsBuilder.setLastAssociatedVolumeId(buildUUID(metaData.getLastAssociatedVolumeID()));
                }
                // The getter name is used as it stands in the metadata class.
                if (null != metaData.getLastAssocaitedVolumeName()) {
                    dsBuilder.setLastAssociatedVolumeName(metaData.getLastAssocaitedVolumeName());
                }
                // The settings are attached last, after the optional agent settings and target id.
                b.setDiskSafeSettings(dsBuilder);
                MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
                master.setCreateDiskSafeRequest(b);
                // The channel is opened only once the whole request is built, so a metadata
                // failure never opens a connection.
                channel = openChannel(pairedCDPServer, sourceServerId);
                channel.write(master.build());
                MasterProto.MasterMessage mm = channel.readSingleMessage();
                // REQUEST_ERROR is turned into the usual reversed chain of remote messages.
                if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                    // We should always expect a non-null CommandResponse instance
                    // we could render a CDP exception at this point given the command response
                    // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                    IOException rootCause = null;
                    List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                    Collections.reverse(logMessages);
                    for (CommonProto.LogMessage lm : logMessages) {
                        IOException ie = new IOException(lm.getMessage(), rootCause);
                        rootCause = ie;
                    }
                    PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-create-target-disk-safe");
                    throw pse;
                }
                else if (mm.hasCreateDiskSafeResponse() == true) {
                    // A reply without an id leaves the result null rather than raising an error,
                    // so callers must handle null.
                    ReplicationProto.CreateDiskSafeResponse createDiskSafeResponse = mm.getCreateDiskSafeResponse();
                    // We may not have a target disk safe id returned
                    toReturn = (!createDiskSafeResponse.hasDiskSafeId()) ? null : buildUUID(createDiskSafeResponse.getDiskSafeId());
                }
                else {
                    // Any other reply type, including a successful CommandResponse, is treated as
                    // a protocol error.
                    PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                    throw new PairedCDPServerException(pe2, "Messages.could-not-create-target-disk-safe");
                }
            }
            catch (MetaDataException e) {
                // Metadata errors are wrapped here, inside the block that still returns the
                // metadata.
                throw new PairedCDPServerException(e, "Messages.could-not-create-target-disk-safe");
            }
            finally {
                if (null != metaData) {
                    // Returned with the same file it was opened with; skipped when openDiskSafe
                    // threw, since nothing was checked out.
                    DiskSafeManager.getInstance().returnDiskSafe(dsPointer.getDiskSafeFile(), metaData);
                }
            }
        }
        catch(IOException e) {
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-create-target-disk-safe");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-create-target-disk-safe");
        }
        finally {
            // Outer cleanup runs after the metadata is returned; the channel may be null if
            // metadata handling failed first.
            try {
                if (null != channel) {
                    channel.close();
                }
            }
            catch (IOException tce) {  
                logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
            }
        }
        return toReturn;
    }
    
    /**
     * Asks the remote server for the policy id of one disk safe. Returns null when the reply lacks
     * an id; a REQUEST_ERROR reply or any other message type throws.
     */
    public com.dalralin.backup.server.om.uuid.UUID getPolicyIdForDiskSafe(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID sourceServerId, com.dalralin.backup.server.om.uuid.UUID diskSafeId) throws PairedCDPServerException {
        SocketTaskWorkerChannel channel = null;
        com.dalralin.backup.server.om.uuid.UUID toReturn = null;
        try {
            channel = openChannel(pairedCDPServer, sourceServerId);
            ReplicationProto.GetPolicyIdForDiskSafeRequest.Builder b = ReplicationProto.GetPolicyIdForDiskSafeRequest.newBuilder();
            // diskSafeId must be non-null, since buildUUID then returns null and the protobuf
            // setter rejects null.
            b.setDiskSafeId(buildUUID(diskSafeId));
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setGetPolicyIdForDiskSafeRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object or a GetPolicyIdForDiskSafeResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                // Reversed so the first remote message is the outermost exception, as in the other
                // calls.
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-get-policy-id-from-remote-server");
                throw pse;
            }
            else if (mm.hasGetPolicyIdForDiskSafeResponse() == true) {
                ReplicationProto.GetPolicyIdForDiskSafeResponse gresponse = mm.getGetPolicyIdForDiskSafeResponse();
                // A missing policy id is a valid answer and gives null, not an error.
                toReturn = (!gresponse.hasPolicyId()) ? null : buildUUID(gresponse.getPolicyId());
            }
            else {
                // A CommandResponse with any non-error value is also treated as a protocol error
                // here.
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-get-policy-id-from-remote-server");
            }
        }
        catch(IOException e) {
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-get-policy-id-from-remote-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-get-policy-id-from-remote-server");
        }
        finally {
            try {
                if (null != channel) {
                    channel.close();
                }
            }
            catch (IOException tce) {  
                logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
            }
        }
        return toReturn;
    }
    
    /**
     * Asks the remote server whether it already knows the given agent, sending the agent's id,
     * hostname, port and description. Returns the id from the reply's server settings, or null
     * when the reply has no settings or no id. The agent and its id must be non-null, because the
     * id is used both for the handshake and in the request.
     */
    public com.dalralin.backup.server.om.uuid.UUID checkForExistingServer(PairedCDPServer pairedCDPServer, Agent agent) throws PairedCDPServerException {
        SocketTaskWorkerChannel channel = null;
        com.dalralin.backup.server.om.uuid.UUID toReturn = null;
        try {
            // The agent's id is the id sent in the insecure handshake, in place of a separate
            // source server id.
            channel = openChannel(pairedCDPServer, agent.getId());
            ReplicationProto.CheckForExistingServerRequest.Builder b = ReplicationProto.CheckForExistingServerRequest.newBuilder();
            ReplicationProto.ServerSettings.Builder serverSettingsBuilder = ReplicationProto.ServerSettings.newBuilder();
            serverSettingsBuilder.setServerId(buildUUID(agent.getId()));
            serverSettingsBuilder.setHostname(agent.getHostname());
            // The port is unboxed and the other fields must be non-null, because protobuf setters
            // reject null.
            serverSettingsBuilder.setPortNumber(agent.getPortNumber());
            serverSettingsBuilder.setServerName(agent.getDescription());
            b.setServerSettings(serverSettingsBuilder);
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setCheckForExistingServerRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object or a CheckForExistingServerResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                // Reversed so the first remote message becomes the outermost exception.
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-check-for-existing-server-on-remote-server");
                throw pse;
            }
            else if (mm.hasCheckForExistingServerResponse() == true) {
                ReplicationProto.CheckForExistingServerResponse cresponse = mm.getCheckForExistingServerResponse();
                // Both checks are needed: settings can be present without an id, and either
                // absence means no match.
                toReturn = (!cresponse.hasServerSettings() || !cresponse.getServerSettings().hasServerId()) ? null : buildUUID(cresponse.getServerSettings().getServerId());
            }
            else {
                // Any reply other than an error CommandResponse or the dedicated response is a
                // protocol error.
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-check-for-existing-server-on-remote-server");
            }
        }
        catch(IOException e) {
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-check-for-existing-server-on-remote-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-check-for-existing-server-on-remote-server");
        }
        finally {
            try {
                if (null != channel) {
                    channel.close();
                }
            }
            catch (IOException tce) {  
                logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
            }
        }
        return toReturn;
    }
    
    /**
     * Asks the remote server to create an on-demand policy for the pointer's target disk safe,
     * named after origin and described with the pointer's description. Returns the new policy id,
     * or null when the reply has none. The pointer's target id, description, origin and
     * maxRecoveryPoints must all be non-null, because protobuf setters reject null and the limit
     * is unboxed.
     */
    public com.dalralin.backup.server.om.uuid.UUID createOnDemandPolicy(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID sourceServerId, DiskSafePointer ds, String origin, Integer maxRecoveryPoints) throws PairedCDPServerException {
        SocketTaskWorkerChannel channel = null;
        com.dalralin.backup.server.om.uuid.UUID policyId = null;
        
        try {
            channel = openChannel(pairedCDPServer, sourceServerId);
            ReplicationProto.CreateOnDemandPolicyRequest.Builder b = ReplicationProto.CreateOnDemandPolicyRequest.newBuilder();
            b.setDescription(ds.getDescription());
            // Uses the target id on the remote server, not the local disk safe's id.
            b.setDiskSafeId(buildUUID(ds.getTargetDiskSafeId()));
            b.setName(origin);
            b.setRecoveryPointLimit(maxRecoveryPoints);
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setCreateOnDemandPolicyRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object or a CreateOnDemandPolicyResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                // Reversed so the first remote message is the outermost exception.
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-create-policy-on-target-server");
                throw pse;
            }
            else if (mm.hasCreateOnDemandPolicyResponse() == true) {
                ReplicationProto.CreateOnDemandPolicyResponse cresponse = mm.getCreateOnDemandPolicyResponse();
                // A reply without an id gives null; callers must treat that as no policy created.
                policyId = (!cresponse.hasPolicyId()) ? null : buildUUID(cresponse.getPolicyId());
            }
            else {
                // Any other reply type, including a successful CommandResponse, fails as a
                // protocol error.
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-create-policy-on-target-server");
            }
        }
        catch(IOException e) {
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-create-policy-on-target-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-create-policy-on-target-server");
        }
        finally {
            try {
                if (null != channel) {
                    channel.close();
                }
            }
            catch (IOException tce) {  
                logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
            }
        }
        return policyId;
    }    
    
    /**
     * Asks the remote server which of its disk safes match the given source server and disk safe
     * ids, and returns them so the caller can choose among them. Either id may be null and is then
     * left out of the request, but serverId is also used for the insecure handshake. The result
     * may be empty.
     */
    public List<com.dalralin.backup.server.om.uuid.UUID> checkForExistingDiskSafe(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID serverId, com.dalralin.backup.server.om.uuid.UUID diskSafeId) throws PairedCDPServerException {
        SocketTaskWorkerChannel channel = null;
        try {
            channel = openChannel(pairedCDPServer, serverId);
            ReplicationProto.CheckForExistingDiskSafeRequest.Builder b = ReplicationProto.CheckForExistingDiskSafeRequest.newBuilder();
            // This is the source server ID, not the disk ID
            if (null != serverId) {
                b.setServerId(buildUUID(serverId));
            }
            // This is the source disk ID
            if (null != diskSafeId) {
                b.setDiskSafeId(buildUUID(diskSafeId));
            }
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setCheckForExistingDiskSafeRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object or a CheckForExistingDiskSafeResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                // Reversed so the first remote message is the outermost exception.
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-check-for-existing-disk-safe-on-remote-server");
                throw pse;
            }
            else if (mm.hasCheckForExistingDiskSafeResponse() == true) {
                ReplicationProto.CheckForExistingDiskSafeResponse cresponse = mm.getCheckForExistingDiskSafeResponse();
                // At this point we forward to the caller to search for matches using some policy
                List<com.dalralin.backup.server.om.uuid.UUID> existingIds = new ArrayList<com.dalralin.backup.server.om.uuid.UUID>();
                // Every returned id is converted and kept in reply order; no matching or filtering
                // is done here.
                for (UUIDProto.UUID existingId : cresponse.getExistingDiskSafeIdList()) {
                    com.dalralin.backup.server.om.uuid.UUID buildUUID = buildUUID(existingId);
                    existingIds.add(buildUUID);
                }
                // Returning inside try still runs the finally block, which closes the channel.
                return existingIds;
            }
            else {
                // Any other reply type, including a successful CommandResponse, is a protocol
                // error.
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-check-for-existing-disk-safe-on-remote-server");
            }
        }
        catch(IOException e) {
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-check-for-existing-disk-safe-on-remote-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-check-for-existing-disk-safe-on-remote-server");
        }
        finally {
            try {
                if (null != channel) {
                    channel.close();
                }
            }
            catch (IOException tce) {  
                logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
            }
        }
    }
    
    /**
     * Reads only the five retention limits of a disk safe's complex archiving settings from the
     * remote server. The reply must be the dedicated response and must carry a spec; the frequency
     * type and cron text in it are ignored. Limits missing from the spec keep whatever the no-arg
     * ComplexArchivingSpec constructor set.
     */
    public ArchiveTask.ComplexArchivingSpec getComplexArchivingSpecForDiskSafe(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID sourceServerId, com.dalralin.backup.server.om.uuid.UUID sourceDiskSafeId) throws PairedCDPServerException {
        SocketTaskWorkerChannel channel = null;
        try {
            channel = openChannel(pairedCDPServer, sourceServerId);
            ReplicationProto.GetComplexArchivingSettingsRequest.Builder b = ReplicationProto.GetComplexArchivingSettingsRequest.newBuilder();
            // sourceDiskSafeId must be non-null, since buildUUID then returns null and the
            // protobuf setter rejects null.
            b.setDiskSafeId(buildUUID(sourceDiskSafeId));
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setGetComplexArchivingSettingsRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object or a GetComplexArchivingSettingsResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                // Reversed so the first remote message is the outermost exception.
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-get-complex-archive-settings-from-remote-server");
                throw pse;
            }
            else if (mm.hasGetComplexArchivingSettingsResponse() == false) {
                // Reached for any reply that is neither an error CommandResponse nor the dedicated
                // response; the code after this branch relies on the response being present.
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-get-complex-archive-settings-from-remote-server");
                
            } 
            // Only reached when the dedicated response is present, because every other case threw
            // above.
            ReplicationProto.GetComplexArchivingSettingsResponse gsVcases = mm.getGetComplexArchivingSettingsResponse();
            PairedCDPServerException pe3 = null;
            // A response without a spec gives nothing to return, so it is reported as a protocol
            // error.
            if (!gsVcases.hasArchivingSpec()) {
                pe3 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe3, "Messages.could-not-get-complex-archive-settings-from-remote-server");
            }
            ReplicationProto.ComplexArchivingSpec validatedArchivingSpec = gsVcases.getArchivingSpec();
            // Each limit is copied only when present, so the remote server can leave limits out
            // and the local defaults fill them.
            ArchiveTask.ComplexArchivingSpec pcas = new ArchiveTask.ComplexArchivingSpec();
            if (validatedArchivingSpec.hasHourlyRetentionLimit()) {            
                pcas.setHourlyRetentionLimit(validatedArchivingSpec.getHourlyRetentionLimit());
            }
            if (validatedArchivingSpec.hasDailyRetentionLimit()) {            
                pcas.setDailyRetentionLimit(validatedArchivingSpec.getDailyRetentionLimit());
            }
            if (validatedArchivingSpec.hasWeeklyRetentionLimit()) {            
                pcas.setWeeklyRetentionLimit(validatedArchivingSpec.getWeeklyRetentionLimit());
            }        
            if (validatedArchivingSpec.hasMonthlyRetentionLimit()) {            
                pcas.setMonthlyRetentionLimit(validatedArchivingSpec.getMonthlyRetentionLimit());
            }
            if (validatedArchivingSpec.hasYearlyRetentionLimit()) {            
                pcas.setYearlyRetentionLimit(validatedArchivingSpec.getYearlyRetentionLimit());
            }
            // Returning inside try still lets the finally block close the channel.
            return pcas;
        }
        catch(IOException e) {
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-get-policy-id-from-remote-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-get-policy-id-from-remote-server");
        }
        finally {
            try {
                if (null != channel) {
                    channel.close();
                }
            }
            catch (IOException tce) {  
                logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
            }
        }
    }
    
    /**
     * Reads one disk safe's full complex archiving settings from the remote server: frequency
     * type, cron schedule and retention limits. All three must be present in the reply, and the
     * cron text must parse; otherwise it throws. Limits missing from the spec keep the
     * ComplexArchivingSpec constructor's values.
     */
    public ArchiveTask.ComplexArchivingSettings getComplexArchivingSettingsForDiskSafe(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID sourceServerId, com.dalralin.backup.server.om.uuid.UUID sourceDiskSafeId) throws PairedCDPServerException {
        SocketTaskWorkerChannel channel = null;
        ReplicationProto.ComplexArchivingSpec validatedArchivingSpec = null;
        com.dalralin.backup.server.om.task.FrequencyType perDiskSafeFT = null;
        CrontabEntry frequencyCrontabGroupEntry = null;
        
        ArchiveTask.ComplexArchivingSettings toReturn = null;
        try {
            channel = openChannel(pairedCDPServer, sourceServerId);
            ReplicationProto.GetComplexArchivingSettingsRequest.Builder b = ReplicationProto.GetComplexArchivingSettingsRequest.newBuilder();
            // sourceDiskSafeId must be non-null, since buildUUID then returns null and the
            // protobuf setter rejects null.
            b.setDiskSafeId(buildUUID(sourceDiskSafeId));
            MasterProto.MasterMessage.Builder master = MasterProto.MasterMessage.newBuilder();
            master.setGetComplexArchivingSettingsRequest(b);
            channel.write(master.build());
            // we expect to get back a CommandResponse object or a GetComplexArchivingSettingsResponse object
            MasterProto.MasterMessage mm = channel.readSingleMessage();
            if (mm.hasCommandResponse() == true && mm.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REQUEST_ERROR) {
                // We should always expect a non-null CommandResponse instance
                // we could render a CDP exception at this point given the command response
                // as it will contain an exception stack, but we reverse the converted Exception stack so that we can build upon it localized Exceptions
                IOException rootCause = null;
                // Reversed so the first remote message is the outermost exception.
                List<CommonProto.LogMessage> logMessages = new ArrayList<CommonProto.LogMessage>(mm.getCommandResponse().getLogMessageList());
                Collections.reverse(logMessages);
                for (CommonProto.LogMessage lm : logMessages) {
                    IOException ie = new IOException(lm.getMessage(), rootCause);
                    rootCause = ie;
                }
                PairedCDPServerException pse = new PairedCDPServerException(rootCause, "Messages.could-not-get-complex-archive-settings-from-remote-server");
                throw pse;
            }
            else if (mm.hasGetComplexArchivingSettingsResponse() == false) {
                // Any reply other than an error CommandResponse or the dedicated response is a
                // protocol error, so the code below can assume the response exists.
                PairedCDPServerException pe2 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe2, "Messages.could-not-get-complex-archive-settings-from-remote-server");
                
            } 
            ReplicationProto.GetComplexArchivingSettingsResponse gsVcases = mm.getGetComplexArchivingSettingsResponse();
            PairedCDPServerException pe3 = null;
            // The three field checks run before any conversion, so a partial reply never produces
            // a half-filled result.
            if (!gsVcases.hasFrequencyType()) {
                pe3 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe3, "Messages.could-not-get-complex-archive-settings-from-remote-server");
            }
            if (!gsVcases.hasCrontabString()) {
                pe3 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe3, "Messages.could-not-get-complex-archive-settings-from-remote-server");
            }
            if (!gsVcases.hasArchivingSpec()) {
                pe3 = new PairedCDPServerException("Errors.Main.protocol-error-unrecognized-message-from-agent");
                throw new PairedCDPServerException(pe3, "Messages.could-not-get-complex-archive-settings-from-remote-server");
            }
            // Converted through the wire enum's ordinal by FrequencyType.valueOf, so the two enums
            // must keep matching orders, the reverse of replaceComplexArchivingSettings.
            perDiskSafeFT = FrequencyType.valueOf(gsVcases.getFrequencyType().ordinal());
            try {
                // The cron text is parsed here; a string the CrontabEntry constructor rejects
                // becomes an invalid-crontab error wrapped in the operation error.
                frequencyCrontabGroupEntry = new CrontabEntry(gsVcases.getCrontabString());
            }
            catch (ParseException e) {
                pe3 = new PairedCDPServerException("Messages.invalid-crontab-string");
                throw new PairedCDPServerException(pe3, "Messages.could-not-get-complex-archive-settings-from-remote-server");            
            }
            // The spec is known to be present because of the check above.
            validatedArchivingSpec = gsVcases.getArchivingSpec();
            ArchiveTask.ComplexArchivingSpec pcas = new ArchiveTask.ComplexArchivingSpec();
            // Each limit is copied only when present, as in getComplexArchivingSpecForDiskSafe.
            if (validatedArchivingSpec.hasHourlyRetentionLimit()) {            
                pcas.setHourlyRetentionLimit(validatedArchivingSpec.getHourlyRetentionLimit());
            }
            if (validatedArchivingSpec.hasDailyRetentionLimit()) {            
                pcas.setDailyRetentionLimit(validatedArchivingSpec.getDailyRetentionLimit());
            }
            if (validatedArchivingSpec.hasWeeklyRetentionLimit()) {            
                pcas.setWeeklyRetentionLimit(validatedArchivingSpec.getWeeklyRetentionLimit());
            }        
            if (validatedArchivingSpec.hasMonthlyRetentionLimit()) {            
                pcas.setMonthlyRetentionLimit(validatedArchivingSpec.getMonthlyRetentionLimit());
            }
            if (validatedArchivingSpec.hasYearlyRetentionLimit()) {            
                pcas.setYearlyRetentionLimit(validatedArchivingSpec.getYearlyRetentionLimit());
            }
            // Only set once every field converted, so the returned value is either complete or an
            // exception is thrown.
            toReturn = new ArchiveTask.ComplexArchivingSettings(perDiskSafeFT, frequencyCrontabGroupEntry, pcas);
        }
        catch(IOException e) {
            PairedCDPServerException pe2 = new PairedCDPServerException(e, "Messages.io-error-encountered-while-communicating-with-remote-server");
            PairedCDPServerException pe3 = new PairedCDPServerException(pe2, "Messages.could-not-get-policy-id-from-remote-server");
            throw pe3;
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-get-policy-id-from-remote-server");
        }
        finally {
            try {
                if (null != channel) {
                    channel.close();
                }
            }
            catch (IOException tce) {  
                logger.warn(tce, "Messages.io-error-encountered-while-closing-channel");
            }
        }
        return toReturn;
    }
        
    /**
     * Maps a local archive type to the wire enum one case at a time, by name and not by ordinal,
     * so reordering either enum does not change the result. A null argument makes the switch throw
     * a NullPointerException.
     */
    protected ReplicationProto.ArchiveType translateArchiveType(ArchivePoint.ArchiveType from) {
        ReplicationProto.ArchiveType toReturn = null;
        switch (from) {
            case DAILY:
                toReturn = ReplicationProto.ArchiveType.ArchiveType_DAILY;
                break;
            case HOURLY:
                toReturn = ReplicationProto.ArchiveType.ArchiveType_HOURLY;
                break;                    
            case MONTHLY:
                toReturn = ReplicationProto.ArchiveType.ArchiveType_MONTHLY;
                break;
            case WEEKLY:
                toReturn = ReplicationProto.ArchiveType.ArchiveType_WEEKLY;
                break;             
            case YEARLY:
                toReturn = ReplicationProto.ArchiveType.ArchiveType_YEARLY;
                break;      
        }
        // Null for any local constant not listed in the switch; replaceArchiveSchedules passes
        // this straight to a protobuf setter, which rejects null.
        return toReturn;
    }

    /**
     * Opens a channel to the paired server's hostname and replication port, secure or not
     * according to the entity's isSecure flag. Both paths bind to the external host address from
     * the remote replication properties when it is set. serverId is used only on the insecure
     * path, where it is sent in the handshake.
     */
    protected SocketTaskWorkerChannel openChannel(PairedCDPServer pairedCDPServer, com.dalralin.backup.server.om.uuid.UUID serverId) throws PairedCDPServerException {
        RemoteReplicationProperties rrp = null;
        try {
            // Fetched for every channel, so any property failure surfaces on each remote call
            // before a connection is attempted.
            rrp = CDPServerFacade.make().getRemoteReplicationProperties();
        }
        catch(IOException e) {
            throw new PairedCDPServerException(e, "Messages.UI.could-not-load-remote-replication-properties-file");
        }
        if (pairedCDPServer.isSecure() == true) {
            // The secure path does not take serverId; the SSL setup identifies the connection
            // instead.
            return openSecureChannel(rrp.getRemoteReplicationExternalHostAddress(), rrp.getRemoteReplicationOutboundKeystorePath(), rrp.getRemoteReplicationOutboundKeystorePassphrase(), pairedCDPServer.getHostname(), pairedCDPServer.getRemoteReplicationPort());
        }
        // The insecure path needs serverId for its handshake, so callers that reach it must pass a
        // non-null id or toString fails.
        return openInsecureChannel(rrp.getRemoteReplicationExternalHostAddress(), pairedCDPServer.getHostname(), pairedCDPServer.getRemoteReplicationPort(), serverId);
    }
    
    /**
     * Opens a plain socket, optionally bound to sourceHost, connects to the target, and performs a
     * handshake: it writes serverId's string, then a second id built from two zero halves, both as
     * UTF-8 bytes, and reads back a four-byte int. Only a reply of 20299 lets the channel be
     * returned; any other value, I/O error or interrupt becomes a PairedCDPServerException.
     */
    protected SocketTaskWorkerChannel openInsecureChannel(String sourceHost, String targetHost, Integer targetReplicationPort, com.dalralin.backup.server.om.uuid.UUID serverId) throws PairedCDPServerException {
        try {
            SocketChannel ch = SocketChannel.open();
            // A null or blank source host skips the bind, so the operating system picks the local
            // address.
            if (null != sourceHost && !sourceHost.trim().isEmpty()) {
                debug.debug("PairedCDPServerFacade: openInsecureChannel: Binding to host " + sourceHost + " on any available port");
                // Port 0 lets the operating system pick any free local port; only the local
                // address is fixed.
                ch.socket().bind(new InetSocketAddress(sourceHost, 0));
            }
            debug.debug("PairedCDPServerFacade: openInsecureChannel: Attempting to connect to host " + targetHost + " on port " + targetReplicationPort);
            // A blocking connect; the channel wrapper is created only after the socket is
            // connected.
            ch.connect(new InetSocketAddress(targetHost, targetReplicationPort));
            debug.debug("PairedCDPServerFacade: openInsecureChannel: Opening socket task worker channel");
            SocketTaskWorkerChannel channel = new SocketTaskWorkerChannel(null, ch);
            // The channel must be open before the handshake writes.
            channel.openIfClosed();
            // Handshake: our server id followed by a null id
            ByteBuffer buffer = ByteBuffer.wrap(serverId.toString().getBytes(Charset.forName("UTF-8")));
            ByteBuffer nullIdBuffer = ByteBuffer.wrap(new com.dalralin.backup.server.om.uuid.UUID(0, 0).toString().getBytes(Charset.forName("UTF-8")));
            ByteBuffer rbuffer = ByteBuffer.allocate(4);
            debug.debug("PairedCDPServerFacade: openInsecureChannel: Writing bytes for server id: " + serverId.toString());
            // The server id is written before the second id, and the remote side expects exactly
            // this order.
            channel.write(buffer);
            channel.write(nullIdBuffer);
            // We read four bytes into RBuffer
            debug.debug("PairedCDPServerFacade: openInsecureChannel: Reading back bytes");
            // Reads the four bytes allocated above for the reply.
            channel.fullRead(rbuffer);
            // ByteBuffer reads ints in big-endian order by default, so the remote side must send
            // the value in that byte order.
            int response = rbuffer.getInt();
            debug.debug("PairedCDPServerFacade: openInsecureChannel: Checking for correct response: want: 20299; got: " + response);
            // Any other value ends the handshake with an AgentWorkerException, which the catch
            // below wraps with the connect-failure message key.
            if (response != 20299) {
                AgentWorkerException ae = new AgentWorkerException("Messages.tough.link.not.available.at.this.time");
                throw ae;
            }
            return channel;
        }
        catch(IOException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-connect-to-remote-server");
        }
        catch(AgentWorkerException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-connect-to-remote-server");
        }
        catch(InterruptedException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-connect-to-remote-server");
        }
    }
    
    /**
     * Opens an SSL channel to the target, binding to sourceHost first when it is not blank, using
     * the given keystore path and passphrase. Unlike the insecure path it sends no ids; the
     * channel is returned as soon as SSL setup and openIfClosed succeed.
     */
    protected SecureSocketTaskWorkerChannel openSecureChannel(
            String sourceHost, String keyStorePath, String passwd, 
            String targetHost, Integer targetReplicationPort) throws PairedCDPServerException {
        try {
            SocketChannel ch = SocketChannel.open();
            if (null != sourceHost && !sourceHost.trim().isEmpty()) {
                // The isDebugEnabled check avoids building the message string when debug output is
                // off.
                if (debug.isDebugEnabled()) {
                    debug.debug("Binding to host " + sourceHost + " on any available port");
                }
                // Port 0 lets the operating system pick any free local port.
                ch.socket().bind(new InetSocketAddress(sourceHost, 0));
            }
            if (debug.isDebugEnabled()) {
                debug.debug("Attempting to connect to host " + targetHost + " on port " + targetReplicationPort);
            }
            ch.connect(new InetSocketAddress(targetHost, targetReplicationPort));
            SecureSocketTaskWorkerChannel channel = new SecureSocketTaskWorkerChannel(null, keyStorePath, passwd, ch, true);
            // SSL is initialized before openIfClosed, the same order
            // deleteReplicationKeyFromRemoteServer uses.
            channel.initializeSSL();
            channel.openIfClosed();
            return channel;
        }
        catch(IOException e) {
            throw new PairedCDPServerException(e, "Messages.could-not-connect-to-remote-server");
        }
        catch (AgentWorkerException e) {
            // Keeps the AgentWorkerException's own message key and arguments, so the caller sees
            // the specific SSL failure rather than a generic connect error.
            throw new PairedCDPServerException(e, e.getMsgKey(), e.getVarArgs());
        }
    }


    /**
     * Converts an object-model id to the wire form by copying both 64-bit halves. A null id gives
     * null, which protobuf setters reject, so callers either check for null first or require a
     * non-null id.
     */
    protected UUIDProto.UUID buildUUID(com.dalralin.backup.server.om.uuid.UUID from) {
        if (null == from) {
            return null;
        }
        UUIDProto.UUID.Builder ub = UUIDProto.UUID.newBuilder();
        ub.setLeastSignificantBits(from.getLeastSignificantBits());
        ub.setMostSignificantBits(from.getMostSignificantBits());
        return ub.build();
    }
    
    /**
     * The reverse conversion, copying both halves into a new object-model UUID; null in gives null
     * out.
     */
    protected com.dalralin.backup.server.om.uuid.UUID buildUUID(UUIDProto.UUID from) {
        if (null == from) {
            return null;
        }
        return new com.dalralin.backup.server.om.uuid.UUID(from.getMostSignificantBits(), from.getLeastSignificantBits());
    }

    /**
     * Reports whether a paired server record with this hostname and replication port exists. When
     * hasFeatureAccess reports the IS_BIG_SKY_EDITION_CHECK feature it returns true at once,
     * without querying. Otherwise it runs a criteria query on both fields and returns whether any
     * row matched.
     */
    public boolean pairedCDPServerExists(String hostname, Integer port) {
        if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK) == true) {
            return true;
        }
        int count = 0;
        // The persistence context is obtained before try, and the finally block closes it on every
        // path, including when the query throws.
        PersistenceContext pc = PersistenceContext.getPc();
        try {
            EntityManager em = pc.getEm();
            CriteriaBuilder builder = em.getCriteriaBuilder();
            // The query runs against the entity class, not the PairedCDPServer object the rest of
            // this class handles.
            CriteriaQuery<com.dalralin.backup.server.om.entity.PairedCDPServer> query = builder.createQuery(com.dalralin.backup.server.om.entity.PairedCDPServer.class);
            Root<com.dalralin.backup.server.om.entity.PairedCDPServer> from = query.from(com.dalralin.backup.server.om.entity.PairedCDPServer.class);
            // The attribute names are given as strings, so they must match the entity's field
            // names; both conditions must hold for a row to match.
            query.where(
              builder.and(
                builder.equal(from.get("hostname"), hostname),
                builder.equal(from.get("remoteReplicationPort"), port)
              )
            );
            // Loads all matching rows and checks for emptiness, so duplicates on the same hostname
            // and port still give true.
            boolean existsAlready = em.createQuery(query).getResultList().isEmpty() == false;
            // Called only on the success path, before return; close still runs afterwards in the
            // finally block.
            pc.finished();
            return existsAlready;
        }
        finally {
            pc.close();
        }
    }
    
}
