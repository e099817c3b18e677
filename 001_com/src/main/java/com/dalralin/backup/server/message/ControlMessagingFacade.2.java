package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.AgentRequestProto;
import com.dalralin.backup.server.net.DiskSafeDeviceProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.VolumeProto;
import com.dalralin.backup.server.net.VolumeRequestProto;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import java.security.cert.CertificateException;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Sends disk safe device, CDP, agent and volume request messages to a CDP
 * server and converts the replies into local objects.
 */
public class ControlMessagingFacade    
{
    /**
     * Asks the CDP to add a device to the disk safe, identified by the content id. Returns
     * normally only when the CDP answers "ACK". Certificate failures are reported as the CDP not
     * being registered, and other sender failures as send errors.
     */
    public static void requestAddDiskSafeDeviceOnCDP(CDP aCDP,DiskSafe aDiskSafe, String aContentID) throws RemoteException,RemoteUnrecognizedException, ControlMessagingException 
    {   
        DiskSafeDeviceProto.DeviceRequest.Builder deviceRequest = DiskSafeDeviceProto.DeviceRequest.newBuilder();
        // Only the country part of the JVM default locale is sent, e.g. "US" for en_US.
        deviceRequest.setLocale(Locale.getDefault().getCountry());
        
        // The disk safe id is split into its two 64-bit halves for the proto UUID.
        UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
        uuid.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
        uuid.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
        
        deviceRequest.setDiskSafeID(uuid);
        deviceRequest.setUniqueId(aContentID);
    
        byte[] bytedata = deviceRequest.build().toByteArray();
        try
        {
        	byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 37, bytedata);
            // A null reply from the sender is treated as a failed send.
            if( response == null ) {            	
                throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            }
                        
            String responseStr = new String(response,InboundMessageProcessor.DCC_COMM_CHARSET);
            // Only an exact "ACK" counts as success, and every other reply ends in an exception.
            if( ! responseStr.equals("ACK") ) {         
                // NAK and UNRECOGNIZED are both reported as RemoteUnrecognizedException.
                if( responseStr.equals("UNRECOGNIZED") ) {
                	throw new RemoteUnrecognizedException();
                }	                			
                else if( responseStr.equals("NAK") ) {
                    throw new RemoteUnrecognizedException();
                }
                else if( responseStr.startsWith("ERROR:") ) {
                    // The six-character "ERROR:" prefix is stripped, so "ERROR:disk full" becomes
                    // "disk full". The other request methods here keep the prefix in the message.
                    throw new RemoteException( responseStr.substring(6) );
                }else{
                	throw new RemoteException(responseStr);
                }
               
            }
        }
        catch (CertificateException ce ) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered",ce);
        }
        catch (SecureSenderException sse) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server",sse);
        }  

    }
	
    /**
     * Fetches one device of a disk safe from the CDP and builds a Device from the reply. Text
     * error markers become remote exceptions. When this returns normally, the result is never
     * null.
     */
    public static Device requestDiskSafeDeviceFromCDP(CDP aCDP, DiskSafe aDiskSafe, String aDeviceID) throws RemoteException, RemoteUnrecognizedException,ControlMessagingException
    {
        Device device = null;
        
        DiskSafeDeviceProto.DeviceRequest.Builder deviceRequest = DiskSafeDeviceProto.DeviceRequest.newBuilder();
        deviceRequest.setLocale(Locale.getDefault().getCountry());
        
        UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
        uuid.setLeastSignificantBits(aDiskSafe.getId().getLeastSignificantBits());
        uuid.setMostSignificantBits(aDiskSafe.getId().getMostSignificantBits());
        
        deviceRequest.setDiskSafeID(uuid);
        deviceRequest.setUniqueId(aDeviceID);
    
        byte[] bytedata = deviceRequest.build().toByteArray();
        try
        {
            byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 31, bytedata );
            if( response == null ) {            	
                throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            }
                        
            String responseStr = new String(response,InboundMessageProcessor.DCC_COMM_CHARSET);
            // The reply is first checked against these text markers. Only a reply matching none of
            // them is parsed as a DiskSafeDevice from the same bytes.
            if( responseStr.startsWith("ERROR:") ) {
                throw new RemoteException(responseStr);
            }
            else if( responseStr.equals("NAK") ) {                
                throw new RemoteUnrecognizedException();
            }
            else if( responseStr.equals("UNRECOGNIZED") ) {
                throw new RemoteUnrecognizedException();
            }
            
            try
            {
                DiskSafeDeviceProto.DiskSafeDevice deviceProto = DiskSafeDeviceProto.DiskSafeDevice.parseFrom(response);
                device = new Device(aDiskSafe,aDeviceID);
                
                device.setContentType( Device.ContentType.fromNumber( deviceProto.getContentType().getNumber() ) );
                device.setDeviceState( Device.DeviceState.fromNumber( deviceProto.getDeviceState().getNumber() ) ); 
                device.setDeviceType( Device.DeviceType.fromNumber( deviceProto.getDeviceType().getNumber() ) );                
                device.setLastDevicePath( deviceProto.getLastDevicePath() );
                device.setLastDeviceSize(deviceProto.getLastDeviceSize());
                
                // the shortest mount point is used as the device's mount point
                String mountPoints = null;
                if (deviceProto.getFilesystem() != null) {                	
                	String pri = null;
                	for (String s : deviceProto.getFilesystem().getMountPointsList()) {
						if( pri == null || s.length() < pri.length() ) {
							pri = s;
						}
					}
                	mountPoints=pri;
                }
                
                device.setMountPoints(mountPoints);        
                
                if( deviceProto.getLastDiskInfo() != null ) {
                	Device.DiskInfo anInfo = new Device.DiskInfo();
                	anInfo.setNumberOfSectors( deviceProto.getLastDiskInfo().getNumSectors() );
                	anInfo.setSectorSize( deviceProto.getLastDiskInfo().getSectorSize() );
                	anInfo.setSerialNumber( deviceProto.getLastDiskInfo().getSerialNumber() );
                	                	
                	device.setLastDiskInfo( anInfo );
                }
                
                if( deviceProto.getFilesystem() != null ) {
                	Device.FileSystemProperties anFSProps = new Device.FileSystemProperties();
                	                
                	anFSProps.setAllocatedBlocks( deviceProto.getFilesystem().getNumAllocatedBlocks() );
                	anFSProps.setBlockSize(deviceProto.getFilesystem().getBlockSize() );
                	anFSProps.setNumberOfBlocks( deviceProto.getFilesystem().getNumBlocks() );	                	
                	
                	// The mount points are copied into a set, so duplicates collapse and the
                	// reply's order is lost. With no mount points in the reply, the properties'
                	// mount point set is never assigned.
                	if( deviceProto.getFilesystem().getMountPointsCount() > 0 ) {
                		HashSet<String> newMountPoints = new HashSet<String>();
                		for( String mountPoint : deviceProto.getFilesystem().getMountPointsList() ) {
                			newMountPoints.add(mountPoint);
                		}
                		anFSProps.setMountPoints( newMountPoints );
                	}
                	device.setLastFileSystemProperties(anFSProps);	                	
                }
                                
                device.setSeedCompleted( deviceProto.getSeedCompleted());
                
                // A backup type other than these four leaves the device's most recent backup type
                // unset.
                if( deviceProto.getMostRecentBackupType() != null ) {
                	if( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_CHANGE_TRACKING ) {
                        device.setMostRecentBackupType( Device.BackupType.CHANGE_TRACKING );
	                }                        
	                else if( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_SEED ) {
	                	device.setMostRecentBackupType( Device.BackupType.SEED );	                		
	                }
	                else if( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_CHECKSUM ) {
	                	device.setMostRecentBackupType( Device.BackupType.CHECKSUM );
	                }
	                else if( deviceProto.getMostRecentBackupType() == DiskSafeDeviceProto.BackupType.BackupType_PARTITION_TABLE ) {
	                	device.setMostRecentBackupType( Device.BackupType.PARTITION_TABLE );
	                }                            
                }
                
                // An empty date string in the reply counts as no date, so the device's recovery
                // point date is left unset.
                if( ! deviceProto.getMostRecentRecoveryPointDate().isEmpty() ) {
                	device.setMostRecentRecoveryPointDate( deviceProto.getMostRecentRecoveryPointDate() );
                }
                
            }
            catch (InvalidProtocolBufferException ie ) {
                // A reply that cannot be parsed is reported without the parse exception as cause.
                throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
            }
        }
        catch (CertificateException ce ) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered",ce);
        }
        catch (SecureSenderException sse) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server",sse);
        }
        
        return device;
    }
    
    
    /**
     * Asks the CDP for its status, applies the reply through the inbound listener, and returns the
     * CDP as reloaded from local storage.
     */
    public static CDP requestCDPInfoFromCDP(CDP aCDP) throws RemoteException, RemoteUnrecognizedException, ControlMessagingException 
    {       
    	CDP cdp = null;
    	// The payload is the single character "1" encoded in the comm charset.
    	byte[] bytedata = "1".getBytes(InboundMessageProcessor.DCC_COMM_CHARSET);
    	byte[] response;
		
    	try
        {
            response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 63, bytedata);
            if( response == null ) {            	
                throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            }
                        
            String responseStr = new String(response,InboundMessageProcessor.DCC_COMM_CHARSET);
            if( responseStr.startsWith("ERROR:") ) {
                throw new RemoteException(responseStr);
            }
            else if( responseStr.equals("NAK") ) {                
                throw new RemoteUnrecognizedException();
            }
            else if( responseStr.equals("UNRECOGNIZED") ) {
                throw new RemoteUnrecognizedException();
            }
            
            try
            {
                // Handle CDP Status message
                ControlInboundEventListener.handleCDPMessage(aCDP.getIpHost(), response);
                
                cdp = CDPFacade.getCDPById( aCDP.getId() );                                
            }
            catch( Exception e ) {
            	throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            }
        }
        catch (CertificateException ce ) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered",ce);
        }
        catch (SecureSenderException sse) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request",sse);
        }        
        
        return cdp;
    }
    
	/**
	 * Fetches an agent from the CDP and rebuilds it locally with its CDP, group and user
	 * permissions, owner and owner bitmask.
	 */
	public static Agent requestAgentFromCDP(CDP aCDP,UUID anAgentID) throws RemoteException, RemoteUnrecognizedException,ControlMessagingException {
		Agent agent = null;
        AgentRequestProto.AgentRequest.Builder agentRequest = AgentRequestProto.AgentRequest.newBuilder();
        agentRequest.setLocale(Locale.getDefault().getCountry());
        agentRequest.setRequestType(AgentRequestProto.RequestType.GET);
        
        UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
        uuid.setLeastSignificantBits(anAgentID.getLeastSignificantBits());
        uuid.setMostSignificantBits(anAgentID.getMostSignificantBits());
        agentRequest.setObjectID(uuid);
    
        byte[] bytedata = agentRequest.build().toByteArray();
    
        try
        {
            byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 30, bytedata);
            if( response == null ) {            	
                throw new ControlMessagingException("Messages.ControlMain.error-sending-request-to-cdp-server");
            }
                        
            String responseStr = new String(response,InboundMessageProcessor.DCC_COMM_CHARSET);
            if( responseStr.startsWith("ERROR:") ) {
                throw new RemoteException(responseStr);
            }
            else if( responseStr.equals("NAK") ) {                
                throw new RemoteUnrecognizedException();
            }
            else if( responseStr.equals("UNRECOGNIZED") ) {
                throw new RemoteUnrecognizedException();
            }
                        
            try
            {                
                AgentProto.Agent agentProto = AgentProto.Agent.parseFrom(response);
                                
                // The UUID constructor takes the most significant half first, the opposite of the
                // order the proto builders are filled in.
                UUID cdpID = new UUID(agentProto.getCdpUuid().getMostSignificantBits(),
                                 agentProto.getCdpUuid().getLeastSignificantBits() );
                
                // The agent's CDP comes from the id in the reply, not from aCDP. An id not known
                // locally stops the request before any Agent is built.
                CDP cdp = CDPFacade.getCDPById( cdpID );
                if( cdp == null ) {
                    throw new ControlMessagingException("Messages.ControlMain.error-unknown-cdp-server");
                }
                
                // The agent is created before the permission loops because every group and user
                // permission refers to it.
                agent = new Agent();
                agent.setId(anAgentID);
                agent.setCdp(cdp);
                agent.setHostname(agentProto.getHostName());
                agent.setPortNumber(agentProto.getPortNumber());
                agent.setAgentType( AgentFacade.convertAgentType( agentProto.getAgentType() ) );
                agent.setVmDescription(agentProto.getVmDescription());
                agent.setDescription(agentProto.getDescription());
                agent.setAddOnFlags(agentProto.getAddons());
                
                
                Set<GroupAgentPermission> groupPermissions = new HashSet<GroupAgentPermission>();
                // Group bitmasks go through GrantedAgentPermission.getPermissions, while user and
                // owner bitmasks are stored as received.
                for( AgentProto.AgentPermission groupPerm : agentProto.getGrantedGroupsList() ) {
                    Group group = GroupFacade.getInstance().findById(new UUID( groupPerm.getObjId().getMostSignificantBits() ,
                                                                               groupPerm.getObjId().getLeastSignificantBits() ));
                    groupPermissions.add(
                    		new GroupAgentPermission(group,agent,GrantedAgentPermission.getPermissions(groupPerm.getPermissionBitmask()))
                    );
                }
                agent.setGroups(groupPermissions);          
                Set<UserAgentPermission> userPermissions = new HashSet<UserAgentPermission>();
                for( AgentProto.AgentPermission userPerm : agentProto.getGrantedUsersList() ) {
                    User user = UserFacade.getInstance().findById(
                    		new UUID( userPerm.getObjId().getMostSignificantBits() ,userPerm.getObjId().getLeastSignificantBits() )
                    );
                    
                    UserAgentPermission permission = new UserAgentPermission( user, agent);
                    permission.setPermissionsBitmask(userPerm.getPermissionBitmask());
                    
                    userPermissions.add(permission);
                }                
                agent.setUsers(userPermissions);
                agent.setOwner(UserFacade.getInstance().findById(new UUID( agentProto.getOwner().getObjId().getMostSignificantBits() ,
                                                        				   agentProto.getOwner().getObjId().getLeastSignificantBits() )));
                
                agent.setOwnerPermissions( agentProto.getOwner().getPermissionBitmask() );
                
            }
            catch (InvalidProtocolBufferException ie ) {
                throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
            }
        }
        catch (CertificateException ce ) {
            throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered",ce);
        }
        catch (SecureSenderException sse) {
            throw new ControlMessagingException("Messages.ControlMain.error-sending-request",sse);
        }        
        
        return agent;
	}
    
    /**
     * Fetches a volume by id and converts the reply into a cache object. Reply checks are left to
     * validateResponse.
     */
    public static VolumeCachePOJO requestVolumeFromCDP(CDP aCDP,UUID aVolumeID) throws RemoteException, RemoteUnrecognizedException,ControlMessagingException 
    {
        VolumeCachePOJO vol = null;
        
        UUIDProto.UUID.Builder volumeId = UUIDProto.UUID.newBuilder();
        volumeId.setLeastSignificantBits(aVolumeID.getLeastSignificantBits());
        volumeId.setMostSignificantBits(aVolumeID.getMostSignificantBits());
        
        VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
        volumeRequest.setLocale(Locale.getDefault().getCountry());
        volumeRequest.setRequestType(VolumeRequestProto.RequestType.GET);
        volumeRequest.setObjectID(volumeId);
        try 
        {
        	byte[] response = R1ObfuscateSecureSender.sendComMsg(aCDP.getIpHost(), aCDP.getComSSLPort(), 17, volumeRequest.build().toByteArray() );
            validateResponse(response);
            // convert protobuf response to volume cache object
            vol = ConversionUtil.convertProtobufToVolumeCache(response);    
        }
        
        catch (CertificateException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
        } 
        catch (SecureSenderException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
        } 
        catch (ControlMessagingException ex)
        {
            // This catch sits before the catch of Exception so that a ControlMessagingException
            // raised in the try passes through unwrapped.
            throw ex;
        } catch (Exception ex) {
            // Any other failure, including one from the conversion, is wrapped without a message
            // key.
            throw new ControlMessagingException(ex);
        }
        return vol;
    }
    
    /**
     * Sends the volume as an UPDATE request to the CDP stored on the volume, so aVolume.getCdp()
     * must be set. validateAckResponse judges the reply and is given RemoteVolumeException as the
     * type to report with.
     */
    public static void requestEditVolume(VolumeCachePOJO aVolume) throws RemoteVolumeException, RemoteUnrecognizedException,ControlMessagingException 
    {
    	VolumeProto.Volume.Builder volume = ConversionUtil.convertVolumeToProtobufBuilder(aVolume);
    	        
        VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
        volumeRequest.setLocale(Locale.getDefault().getCountry());
        volumeRequest.setRequestType(VolumeRequestProto.RequestType.UPDATE);
        volumeRequest.setNewObject( volume );
    
        try
        {
            byte[] response = R1ObfuscateSecureSender.sendComMsg(aVolume.getCdp().getIpHost(), aVolume.getCdp().getComSSLPort(), 18, volumeRequest.build().toByteArray());
            validateAckResponse(response, RemoteVolumeException.class);
        }
        
        catch (CertificateException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
        } 
        catch (SecureSenderException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
        } 
        catch (ControlMessagingException ex)
        {
            // This catch sits before the catch of Exception so that a ControlMessagingException
            // from the reply check is not wrapped a second time.
            throw ex;
        } 
        catch (Exception ex)
        {
            throw new ControlMessagingException(ex, "Messages.Main.failed-to-update-volume");
        }
    }
    
    /**
     * Sends the volume as a CREATE request to the CDP stored on the volume. The reply is judged
     * the same way as for an update.
     */
    public static void requestCreateVolume(VolumeCachePOJO aVolume) throws RemoteVolumeException, RemoteUnrecognizedException,ControlMessagingException 
    {
    	VolumeProto.Volume.Builder volume = ConversionUtil.convertVolumeToProtobufBuilder(aVolume);
        
        VolumeRequestProto.VolumeRequest.Builder volumeRequest = VolumeRequestProto.VolumeRequest.newBuilder();
        volumeRequest.setLocale(Locale.getDefault().getCountry());
        volumeRequest.setRequestType(VolumeRequestProto.RequestType.CREATE);
        volumeRequest.setNewObject( volume );
    
        try
        {
            byte[] response = R1ObfuscateSecureSender.sendComMsg(aVolume.getCdp().getIpHost(), aVolume.getCdp().getComSSLPort(), 14, volumeRequest.build().toByteArray() );
            validateAckResponse(response, RemoteVolumeException.class);
        }
        catch (CertificateException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-cdp-not-registered");
        } 
        catch (SecureSenderException ex)
        {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-sending-request-to-cdp-server");
        } 
        catch (ControlMessagingException ex)
        {
            // This catch sits before the catch of Exception so that a ControlMessagingException
            // from the reply check keeps its own message.
            throw ex;
        } 
        catch (Exception ex)
        {
            // Any other failure is reported with the create-volume message key.
            throw new ControlMessagingException(ex, "Messages.Main.failed-to-create-volume");
        }
    }

}
