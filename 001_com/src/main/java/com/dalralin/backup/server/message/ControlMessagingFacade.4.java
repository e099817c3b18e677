package com.dalralin.backup.server.message;
import com.dalralin.GlobalUtil;
import com.dalralin.MessageEventServiceWrapper;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.AllGroupsProto;
import com.dalralin.backup.server.net.AllUsersProto;
import com.dalralin.backup.server.net.DiskSafeProto;
import com.dalralin.backup.server.net.DiskSafeRequestProto;
import com.dalralin.backup.server.net.GroupProto;
import com.dalralin.backup.server.net.IdentityUpdateProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.UserProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.InitDatabase;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.util.safe.R1ObfuscateSecureSender;

import java.net.InetAddress;
import java.security.cert.CertificateException;
import java.util.Locale;

import org.apache.log4j.Logger;

public class ControlMessagingFacade
{
  protected static final Logger debug = Logger.getLogger(ControlMessagingFacade.class);

  /**
   * Sends a DELETE request that carries only the disk safe id, not the disk safe itself.
   * aDiskSafe.getCdp() must be non-null because the host and port are read from it.
   */
  public static void requestDeleteDiskSafe(DiskSafe aDiskSafe)
    throws RemoteException, RemoteUnrecognizedException, ControlMessagingException
  {
    DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = 
      DiskSafeRequestProto.DiskSafeRequest.newBuilder();
    // Only the country part of the default locale is sent, so an en_US default sends "US".
    diskSafeRequest.setLocale(Locale.getDefault().getCountry());

    diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.DELETE);
    UUIDProto.UUID.Builder diskSafeID = UUIDProto.UUID.newBuilder();
    // The UUID travels as two 64-bit halves, and both must be set for the receiver to rebuild the
    // same id.
    diskSafeID.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
    diskSafeID.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
    diskSafeRequest.setObjectID(diskSafeID);

    byte[] bytedata = diskSafeRequest.build().toByteArray();

    int servicePort = 23;
    try
    {
      byte[] response = 
        R1ObfuscateSecureSender.sendComMsg(aDiskSafe
        .getCdp().getIpHost(), aDiskSafe.getCdp().getComSSLPort(), servicePort, bytedata);

      // No reply at all is reported as a local sending error, not as a remote one.
      if (response == null)
      {
        throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
      }

      String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);

      if (responseStr == null)
      {
        throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
      }

      // The reply must be exactly "ACK" here. publishSyncRequestToCDP also accepts text that only
      // starts with "ACK".
      if (!(responseStr.equals("ACK")))
      {
        if (responseStr.equals("UNRECOGNIZED")) {
          throw new RemoteUnrecognizedException();
        }
        if (responseStr.equals("NAK")) {
          throw new RemoteUnrecognizedException();
        }
        if (responseStr.startsWith("ERROR:")) {
          // substring(6) removes the six-character "ERROR:" prefix, so "ERROR:disk full" becomes
          // "disk full".
          throw new RemoteException(responseStr.substring(6));
        }
        throw new RemoteException(responseStr);
      }
    }
    catch (CertificateException ce)
    {
      // A certificate failure is reported under the not-registered message key, not the generic
      // sending one.
      throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ce);
    }
    catch (SecureSenderException sse)
    {
      throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
    }
  }

  /**
   * Sends a GET for aDiskSafeID and builds the DiskSafe from the reply bytes. The reply goes
   * through validateResponse before it is converted.
   */
  public static DiskSafe requestDiskSafeFromCDP(CDP aCDP, UUID aDiskSafeID)
    throws RemoteException, RemoteUnrecognizedException, ControlMessagingException
  {
    UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
    uuid.setLeastSignificantBits(aDiskSafeID.getLeastSignificantBits());
    uuid.setMostSignificantBits(aDiskSafeID.getMostSignificantBits());

    DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest =
      DiskSafeRequestProto.DiskSafeRequest.newBuilder();
    diskSafeRequest.setLocale(Locale.getDefault().getCountry());

    diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.GET);
    diskSafeRequest.setObjectID(uuid);
    try
    {
      byte[] response = 
        R1ObfuscateSecureSender.sendComMsg(aCDP
        .getIpHost(), aCDP.getComSSLPort(), 28, 
        diskSafeRequest.build().toByteArray());

      validateResponse(response);

      return ConversionUtil.convertProtobufToDiskSafe(response);
    } catch (CertificateException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
    } catch (SecureSenderException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
    } catch (ControlMessagingException e) {
      throw e;
    } catch (Exception ex) {
      throw new ControlMessagingException(ex);
    }
  }

  /**
   * Sends an UPDATE carrying the whole converted disk safe. Unlike delete, it carries no separate
   * id field.
   */
  public static void requestEditDiskSafe(DiskSafe aDiskSafe)
    throws RemoteException, RemoteUnrecognizedException, ControlMessagingException
  {
    DiskSafeProto.DiskSafe.Builder diskSafe = 
      ConversionUtil.convertDiskSafeToProtobufBuilder(aDiskSafe);

    DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = 
      DiskSafeRequestProto.DiskSafeRequest.newBuilder();
    diskSafeRequest.setLocale(Locale.getDefault().getCountry());

    diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.UPDATE);
    diskSafeRequest.setNewObject(diskSafe);
    try
    {
      byte[] response = 
        R1ObfuscateSecureSender.sendComMsg(aDiskSafe
        .getCdp().getIpHost(), aDiskSafe.getCdp().getComSSLPort(), 29, 
        diskSafeRequest.build().toByteArray());

      validateAckResponse(response, RemoteException.class);
    }
    catch (CertificateException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
    } catch (SecureSenderException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
    } catch (ControlMessagingException e) {
      throw e;
    } catch (Exception ex) {
      throw new ControlMessagingException(ex, "Messages.Main.failed-to-update-disk-safe");
    }
  }

  /**
   * Sends a CREATE carrying the whole converted disk safe. Failures that are not certificate or
   * sender errors get the create-specific message key.
   */
  public static void requestCreateDiskSafe(DiskSafe aDiskSafe)
    throws RemoteException, RemoteUnrecognizedException, ControlMessagingException
  {
    DiskSafeProto.DiskSafe.Builder diskSafe = 
      ConversionUtil.convertDiskSafeToProtobufBuilder(aDiskSafe);

    DiskSafeRequestProto.DiskSafeRequest.Builder diskSafeRequest = 
      DiskSafeRequestProto.DiskSafeRequest.newBuilder();
    diskSafeRequest.setLocale(Locale.getDefault().getCountry());

    diskSafeRequest.setRequestType(DiskSafeRequestProto.RequestType.CREATE);
    diskSafeRequest.setNewObject(diskSafe);
    try
    {
      byte[] response = 
        R1ObfuscateSecureSender.sendComMsg(aDiskSafe
        .getCdp().getIpHost(), aDiskSafe.getCdp().getComSSLPort(), 19, 
        diskSafeRequest.build().toByteArray());

      validateAckResponse(response, RemoteException.class);
    }
    catch (CertificateException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
    } catch (SecureSenderException ex) {
      throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
    } catch (ControlMessagingException e) {
      throw e;
    } catch (Exception ex) {
      throw new ControlMessagingException(ex, "Messages.API.failed-to-create-disk-safe");
    }
  }

  /**
   * Does nothing for a null cdpId and never throws. Any failure sets the CDP sending status to
   * false and logs only the message key.
   */
  public static void publishAllControlGroupsToCDP(UUID cdpId, boolean includeUserIds)
  {
    if (cdpId != null)
    {
      try
      {
        AllGroupsProto.AllGroups.Builder groups = AllGroupsProto.AllGroups.newBuilder();
        // The control UUID is set only when one is known. Otherwise the field is left unset.
        if (InitDatabase.getControlUUID() != null) {
          UUIDProto.UUID.Builder ctluuid = UUIDProto.UUID.newBuilder();
          ctluuid.setLeastSignificantBits(InitDatabase.getControlUUID().getLeastSignificantBits());
          ctluuid.setMostSignificantBits(InitDatabase.getControlUUID().getMostSignificantBits());
          groups.setControlUUID(ctluuid);
        }

        for (Group aGroup : GroupFacade.getInstance().findAll()) {
          GroupProto.Group.Builder group = GroupProto.Group.newBuilder();
          group.setName(aGroup.getName());
          group.setDescription(aGroup.getDescription());
          UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
          uuid.setLeastSignificantBits(aGroup.getId().getLeastSignificantBits());
          uuid.setMostSignificantBits(aGroup.getId().getMostSignificantBits());
          group.setUuid(uuid);
          group.setActionType(GroupProto.GroupActionType.UPSERT_GROUP);

          // Without this flag, groups are sent with no member lists.
          if (includeUserIds) {
            for (User user : aGroup.getUsers()) {
              UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
              userId.setLeastSignificantBits(user.getId().getLeastSignificantBits());
              userId.setMostSignificantBits(user.getId().getMostSignificantBits());
              group.addUserIDs(userId);
            }
          }

          groups.addGroups(group); }

        byte[] bytedata = groups.build().toByteArray();
        MessageEventServiceWrapper.getInstance().registerOutboundMessage("AllGroups", cdpId, bytedata);
        // The status becomes true only after the message has been registered without an exception.
        setCDPSendingStatus(cdpId, true);
      } catch (Exception e) {
        setCDPSendingStatus(cdpId, false);
        debug.debug("Messages.ControlMain.error-publishing-groups-to-new-cdp");
      }
    }
  }

  /**
   * Sends this control server's UUID to the CDP. If no control UUID is known, the UUID message
   * goes with its fields unset. A null aCDP does nothing.
   */
  public static void publishSyncRequestToCDP(CDP aCDP) throws RemoteException, RemoteUnrecognizedException, ControlMessagingException {
    if (aCDP != null) {
      try {
        UUIDProto.UUID.Builder controlUUID = UUIDProto.UUID.newBuilder();
        if (InitDatabase.getControlUUID() != null) {
          controlUUID.setLeastSignificantBits(InitDatabase.getControlUUID().getLeastSignificantBits());
          controlUUID.setMostSignificantBits(InitDatabase.getControlUUID().getMostSignificantBits());
        }
        byte[] bytedata = controlUUID.build().toByteArray();
        int servicePort = 45;
        byte[] response = 
          R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), servicePort, bytedata);

        // Unlike the other requests, a missing reply throws nothing here and only marks the CDP as
        // not sending.
        if (response == null) {
          setCDPSendingStatus(aCDP.getId(), false);
        } else {
          // Any reply at all marks the CDP as reachable, including error replies that then throw
          // below.
          setCDPSendingStatus(aCDP.getId(), true);

          String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);

          // startsWith accepts "ACK" followed by more text.
          if (!(responseStr.startsWith("ACK"))) {
            if (responseStr.startsWith("ERROR:")) {
              throw new RemoteException(responseStr.substring(6));
            }

            if (responseStr.equals("NAK")) {
              throw new RemoteUnrecognizedException();
            }
            if (responseStr.equals("UNRECOGNIZED")) {
              throw new RemoteUnrecognizedException();
            }
            throw new RemoteException(responseStr);
          }
        }
      } catch (CertificateException e) {
        setCDPSendingStatus(aCDP.getId(), false);
        throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
      } catch (SecureSenderException e) {
        setCDPSendingStatus(aCDP.getId(), false);
        throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", e);
      }
    }
  }

  /**
   * A CDP with no cache entry counts as sending, so the result is true.
   */
  public static boolean getCDPSendingStatus(UUID cdpId)
  {
    boolean result = true;
    CDPCachePOJO cache = CDPCache.read(cdpId);
    if (cache != null) {
      result = cache.isSendingToCDP();
    }
    return result;
  }

  /**
   * Writes to the cache only when the status actually changes. A CDP with no cache entry is
   * ignored.
   */
  public static void setCDPSendingStatus(UUID cdpId, boolean aStatus)
  {
    CDPCachePOJO cache = CDPCache.read(cdpId);
    if (cache != null)
      if (!aStatus) {
        if (cache.isSendingToCDP()) {
          cache.setSendingStatus(false);
          CDPCache.saveOrUpdate(cache);
        }
      } else if (!cache.isSendingToCDP()) {
        cache.setSendingStatus(true);
        CDPCache.saveOrUpdate(cache);
      }
  }

  /**
   * Same error handling as the group publish: a null cdpId does nothing, and failures only set the
   * status to false and log.
   */
  public static void publishAllControlUsersToCDP(UUID cdpId, boolean publishingToAdvancedEdition)
  {
    debug.debug("ControlMessagingFacade:publishAllControlUsersToCDP called");
    if (cdpId != null)
    {
      try
      {
        AllUsersProto.AllUsers.Builder users = AllUsersProto.AllUsers.newBuilder();
        if (InitDatabase.getControlUUID() != null) {
          UUIDProto.UUID.Builder ctluuid = UUIDProto.UUID.newBuilder();
          ctluuid.setLeastSignificantBits(InitDatabase.getControlUUID().getLeastSignificantBits());
          ctluuid.setMostSignificantBits(InitDatabase.getControlUUID().getMostSignificantBits());
          users.setControlUUID(ctluuid);
        }

        for (User aUser : UserFacade.getInstance().findAll()) {

          // For an advanced edition target only super users are sent; otherwise every user is
          // sent.
          if ((!publishingToAdvancedEdition) || (aUser.isSuperUser())) {
            debug.debug("ControlMessagingFacade:publishAllControlUsersToCDP: pushing user: " + aUser.getUsername());
            UserProto.User.Builder user = UserProto.User.newBuilder();

            user.setEnabled(aUser.getEnabled());
            user.setName(aUser.getUsername());
            // The password is copied exactly as the User object holds it.
            user.setPassword(aUser.getPassword());
            user.setEmailAddress(aUser.getEmailAddress());
            user.setType(convertDAOUserTypeToProtocol(aUser.getUserType()));
            user.setActionType(UserProto.UserActionType.UPSERT_USER);

            UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
            uuid.setLeastSignificantBits(aUser.getId().getLeastSignificantBits());
            uuid.setMostSignificantBits(aUser.getId().getMostSignificantBits());
            user.setUuid(uuid);

            for (Group group : aUser.getGroups()) {
              UUIDProto.UUID.Builder groupId = UUIDProto.UUID.newBuilder();
              groupId.setLeastSignificantBits(group.getId().getLeastSignificantBits());
              groupId.setMostSignificantBits(group.getId().getMostSignificantBits());
              user.addGroupIDs(groupId); }

            for (User admUser : aUser.getAdministrators()) {
              UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
              userId.setLeastSignificantBits(admUser.getId().getLeastSignificantBits());
              userId.setMostSignificantBits(admUser.getId().getMostSignificantBits());
              user.addAdminUserID(userId);
            }

            for (User subUser : aUser.getSubUsers()) {
              UUIDProto.UUID.Builder userId = UUIDProto.UUID.newBuilder();
              userId.setLeastSignificantBits(subUser.getId().getLeastSignificantBits());
              userId.setMostSignificantBits(subUser.getId().getMostSignificantBits());
              user.addSubUserID(userId);
            }

            users.addUsers(user);
          }
        }

        byte[] bytedata = users.build().toByteArray();
        debug.debug("ControlMessagingFacade:publishAllControlUsersToCDP: messagesize = " + bytedata.length);
        MessageEventServiceWrapper.getInstance().registerOutboundMessage("AllUsers", cdpId, bytedata);
        setCDPSendingStatus(cdpId, true);
      } catch (Exception e) {
        setCDPSendingStatus(cdpId, false);
        debug.debug("Messages.ControlMain.error-publishing-users-to-new-cdp");
      }
    }
  }

  /**
   * Tells the CDP its new name and description, along with the host and port it can use to reach
   * this control server. A null aCDP does nothing.
   */
  public static void requestIdentityChangeForCDP(CDP aCDP, String cdpName, String cdpDescription) throws ControlMessagingException, RemoteUnrecognizedException, RemoteException {
    if (aCDP != null)
    {
      IdentityUpdateProto.IdentityUpdate.Builder cdpIdentity = IdentityUpdateProto.IdentityUpdate.newBuilder();

      UUIDProto.UUID.Builder cdpUUID = UUIDProto.UUID.newBuilder();

      cdpUUID.setLeastSignificantBits(aCDP.getId().getLeastSignificantBits());
      cdpUUID.setMostSignificantBits(aCDP.getId().getMostSignificantBits());
      cdpIdentity.setUuid(cdpUUID);
      cdpIdentity.setCdpName(cdpName);
      cdpIdentity.setCdpDescription(cdpDescription);
      cdpIdentity.setDccVersion("6.16.3 build 75");

      String controlAddress = System.getProperty("external.host.address", "127.0.0.1");
      String externalComPortStr = null;

      // Prefer the local host address, then an external address from server.properties
      try {
        InetAddress addr = InetAddress.getLocalHost();
        controlAddress = addr.getHostAddress();
      } catch (Exception ignored) {
      }
      // If server.properties cannot be read, the address found so far is kept and the port stays
      // unknown.
      try {
        String serverPropertiesPath = GlobalUtil.configDir + "/" + "server.properties";
        ControlServerProperties properties = new ControlServerProperties(serverPropertiesPath);

        String externalIPAddr = properties.getExternalIPAddress();
        if ((externalIPAddr != null) && (!externalIPAddr.isEmpty())) {
          controlAddress = externalIPAddr;
        }
        externalComPortStr = properties.getExternalComPort();
      }
      catch (Exception ignored)
      {
      }
      // The port is -1 when the property is missing, empty or not an integer, so "abc" gives -1.
      int comPort = -1;
      if ((externalComPortStr != null) && (!externalComPortStr.isEmpty())) {
        try {
          comPort = Integer.parseInt(externalComPortStr);
        } catch (Exception e) {
          comPort = -1;
        }
      }
      cdpIdentity.setCtlHost(controlAddress);
      cdpIdentity.setCtlPort(comPort);

      byte[] bytedata = cdpIdentity.build().toByteArray();

      int servicePort = 10;
      try
      {
        byte[] response = 
          R1ObfuscateSecureSender.sendComMsg(aCDP
          .getIpHost(), aCDP.getComSSLPort(), servicePort, bytedata);

        // No reply is reported as a local sending error.
        if (response == null)
        {
          throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
        }

        String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);

        if (!(responseStr.equals("ACK")))
        {
          if (responseStr.equals("UNRECOGNIZED")) {
            throw new RemoteUnrecognizedException();
          }
          if (responseStr.equals("NAK")) {
            throw new RemoteUnrecognizedException();
          }
          if (responseStr.startsWith("ERROR:")) {
            throw new RemoteException(responseStr.substring(6));
          }
          throw new RemoteException(responseStr);
        }
      }
      catch (CertificateException ce)
      {
        throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", ce);
      }
      catch (SecureSenderException sse) {
        throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server", sse);
      }
    }
  }
}
