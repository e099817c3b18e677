/*
 * Static entry points for managing CDP server records: they save and load them through
 * HibernateDAO, announce changes through EventFacade, register and unregister servers remotely
 * through CDPConfigAPIProxy, and clear the caches and dependent records tied to a server. The
 * lifecycle methods (enable, disable, deleteCDPCascade) load a CDP by id and return null if it is
 * absent. They then change its state, merge it, and reset or drop its CDPCache entry. Disable and
 * delete run cascadeDelete first, so policies, disk safes, volumes and agents are removed before
 * the CDP itself changes. The only mutable static state is the resyncTS timestamp.
 */
package com.dalralin.control.facade;

import com.dalralin.GlobalUtil;
import com.dalralin.MessagePublisherWrapper;
import com.dalralin.backup.server.api.configuration.AccessControlFault_Exception;
import com.dalralin.backup.server.api.configuration.OperationFailedFault_Exception;
import com.dalralin.backup.server.message.CDPConfigAPIProxy;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.NativeDiskCache;
import com.dalralin.control.cache.PolicyCache;
import com.dalralin.control.cache.VolumeCache;
import com.dalralin.control.dao.hibernate.HibernateDAO;
import com.dalralin.control.dao.hibernate.SimpleCriteriaRestriction;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.hibernate.HibernateException;

public class CDPFacade {
	protected static final Logger logger = LoggerFactory.getLogger(CDPFacade.class);
	
	/**
	 * Each lookup builds a fresh HibernateDAO, so no DAO instance is shared between calls.
	 */
	public static List<CDP> getAllCDPs(){
		return new HibernateDAO().findAll(CDP.class);
	} 
	
	public static CDP getCDPById(UUID id){
		return new HibernateDAO().findById(CDP.class,id);
	}
	
	/**
	 * The created event fires only after saveOrUpdate returns, so listeners never see an unsaved
	 * CDP; a HibernateException is wrapped in a CDPException.
	 */
	public static void createCDP(CDP cdp) throws CDPException {
		try {
			new HibernateDAO().saveOrUpdate(cdp);
			EventFacade.fireCDPCreated(cdp);
		}catch(HibernateException ex){
			throw new CDPException(ex,"Messages.Main.failed-to-persist-cdp-server-to-object-model");
		}
	}
	
	/**
	 * Same as mergeCDP but fires no update event; callers must keep the returned instance from
	 * saveOrUpdate rather than the argument.
	 */
	public static CDP mergeCDPQuietly(CDP cdp) throws CDPException {
	    try {
	        cdp = new HibernateDAO().saveOrUpdate(cdp);
	    }catch(HibernateException ex){
	        throw new CDPException(ex,"Messages.Main.failed-to-merge-cdp-server",cdp.getName());
	    }
	    return cdp;
	}
	
	public static CDP mergeCDP(CDP cdp) throws CDPException {
	    try {
	        cdp = new HibernateDAO().saveOrUpdate(cdp);
	        EventFacade.fireCDPUpdated(cdp);
	    }catch(HibernateException ex){
	        throw new CDPException(ex,"Messages.Main.failed-to-merge-cdp-server",cdp.getName());
	    }
	    return cdp;
	}
	/**
	 * The remote unregistration runs first, and any failure there aborts the method before the
	 * database row is removed.
	 */
	public static void deleteCDP(CDP cdp) throws CDPException {
		try {
			CDPConfigAPIProxy.unregisterCDP(cdp.getId());
		}catch(Exception ex){
			throw new CDPException(ex,"Messages.Main.failed-to-unregister-cdp-server",cdp.getName());
		}
		try {
			new HibernateDAO().remove(cdp);
			EventFacade.fireCDPDeleted(cdp);
		}catch(HibernateException ex){
			throw new CDPException(ex,"Messages.Main.failed-to-delete-cdp-server",cdp.getName());
		}
	}
	
	/**
	 * Non-super users get the union of CDPs reachable from their volumes and their agents; the
	 * order of the returned list is not defined because it is copied from a HashSet.
	 */
	public static List<CDP> getByUser(User user){
		// Super users have access to all CDPs
		if(user.isSuperUser()){
			return new HibernateDAO().findAll(CDP.class);
		}
		
		// Find All volumes for this user
		List<Volume> volumes = UserFacade.getInstance().getVolumesForUser(user);
		
		// Find All agents for this user
		List<Agent> agents = AgentFacade.getAgentsForUser(user);
		
		// Used to prevent duplicates
		Set<CDP> cdps = new HashSet<CDP>();
		
		// Add all CDPs for these volumes
		for(Volume vol : volumes){
			cdps.add(vol.getCdp());
		}
		
		// Add all CDPs for these agents
		for(Agent agent : agents){
			cdps.add(agent.getCdp());
		}
		
		// Copy back into a list
		return new ArrayList<CDP>(cdps);
	}
	
	/**
	 * Returns null when no CDP matches the host and port pair, and throws IllegalStateException
	 * when more than one does.
	 */
	public static CDP getCDPByHostnameAndAPIPort(String hostname, Integer portNumber){
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		restrictions.add(new SimpleCriteriaRestriction("ipHost", hostname, SimpleCriteriaRestriction.RestrictionType.EQUAL));
		restrictions.add(new SimpleCriteriaRestriction("apiPort", portNumber, SimpleCriteriaRestriction.RestrictionType.EQUAL));
		List<CDP> cdps = new HibernateDAO().findBySimpleCriteria(CDP.class, restrictions);
		if(cdps.size() > 1){
			throw new IllegalStateException("More than one CDP has the specified hostname and API port!");
		}
		return (cdps.isEmpty() ? null : cdps.get(0));
	}
	
	/**
	 * Same contract as the API-port lookup, but it matches on apiSSLPort.
	 */
	public static CDP getCDPByHostnameAndAPISSLPort(String hostname, Integer portNumber){
		List<SimpleCriteriaRestriction> restrictions = new ArrayList<SimpleCriteriaRestriction>();
		restrictions.add(new SimpleCriteriaRestriction("ipHost", hostname, SimpleCriteriaRestriction.RestrictionType.EQUAL));
		restrictions.add(new SimpleCriteriaRestriction("apiSSLPort", portNumber, SimpleCriteriaRestriction.RestrictionType.EQUAL));
		List<CDP> cdps = new HibernateDAO().findBySimpleCriteria(CDP.class, restrictions);
		if(cdps.size() > 1){
			throw new IllegalStateException("More than one CDP has the specified hostname and API SSL port!");
		}
		return (cdps.isEmpty() ? null : cdps.get(0));
	}
	
	

	public static void registerCDPServer(String cdpURL, String username, String password, String cdpName, String cdpDescription, boolean modifyRegistrationFlag) throws CDPException{
		String controlAddress = System.getProperty( "external.host.address", "127.0.0.1" );
		String externalComPortStr = null;
		
		try {
			InetAddress addr = InetAddress.getLocalHost();
			controlAddress = addr.getHostAddress();
		}catch(Exception e){}
		
		ControlServerProperties properties = null;
		try {
			String serverPropertiesPath = GlobalUtil.configDir + "/" + "server.properties";
			properties = new ControlServerProperties(serverPropertiesPath);
			String externalIPAddr = properties.getExternalIPAddress();
			if(externalIPAddr != null){
				controlAddress = externalIPAddr;
			}
			externalComPortStr = properties.getExternalComPort();
		}catch(Exception e){}
		
		try {
			// The com port stays -1 when server.properties gives none or the value does not parse
			// as an integer.
			int comPort = -1;
			if( externalComPortStr!= null ){
				try {
					comPort = Integer.parseInt(externalComPortStr);
				}catch(Exception e){
					comPort = -1;
				}
			}
			// Every failure from registration, checked or not, is wrapped in a CDPException with
			// the same message key and the URL.
			CDPConfigAPIProxy.registerCDP(cdpURL, username, password, controlAddress, comPort, cdpName, cdpDescription, modifyRegistrationFlag);
		}catch(AccessControlFault_Exception ex){
			throw new CDPException(ex,"Messages.Main.failed-to-register-cdp-server-at", cdpURL);
		}catch(OperationFailedFault_Exception ex){
			throw new CDPException(ex,"Messages.Main.failed-to-register-cdp-server-at", cdpURL);
		}catch(Exception ex){
			throw new CDPException(ex,"Messages.Main.failed-to-register-cdp-server-at", cdpURL);
		}
	}
	
	public static void signalCDPServerToReload(CDP cdp){
		// The version is compared as a string, so "3.9" sorts after "3.20" ('9' > '2') and takes
		// the resync branch, while "3.10" sorts before it and takes the repush branch.
		if(cdp.getProductVersion().compareTo("3.20") < 0){
			repushControlUsersAndGroupsToCDP(cdp);
		}else{
			MessagePublisherWrapper.getInstance().resyncCDP(cdp.getId(), -1);
		}
	}
	
	/**
	 * Holds the time of the latest repush; each call overwrites it and carries on to publish.
	 */
	protected static Date resyncTS = null;
	public static boolean repushControlUsersAndGroupsToCDP(CDP cdp){
		Date currTS = new Date();
		if( resyncTS != null ){
		
		}
		resyncTS = currTS;
			
		// Advanced editions get only users, published with the flag true; other editions get all
		// groups first, then users with the flag false. The method always returns true.
		boolean isAdvancedEdition = cdp.getProductType().equals(com.dalralin.control.dao.hibernate.entity.CDP.CDPProductType.ADVANCED);
		
		if( !isAdvancedEdition ) {
			ControlMessagingFacade.publishAllControlGroupsToCDP(cdp.getId(), false);
		}
		
		ControlMessagingFacade.publishAllControlUsersToCDP(cdp.getId(), isAdvancedEdition);
		return true;
	}
	
	/**
	 * Writes to the path from getServerPropertiesPath, while registerCDPServer reads from
	 * GlobalUtil.configDir plus "/server.properties".
	 */
	public static void saveServerProperties(ControlServerProperties serverProperties) throws IOException {
		String propsPath = ControlServerProperties.getServerPropertiesPath();
		serverProperties.saveToFile(propsPath);
	}
	
	public static ControlServerProperties getServerProperties() throws IOException{
		return new ControlServerProperties( ControlServerProperties.getServerPropertiesPath() );
	}
	
	public static void publishCDPStatsUpdateIntervalToCDP(CDP cdp) throws IOException{
		ControlServerProperties props = getServerProperties();
		String statusUpdateIntervalString = props.getCdpStatusUpdateInterval();
		// A missing or non-numeric interval makes parseInt throw, and nothing here catches it.
		int statusUpdateInterval = Integer.parseInt(statusUpdateIntervalString);
		ControlMessagingFacade.publishStatsFrequencyToCDP(cdp.getId(), statusUpdateInterval);
	}
	
	/**
	 * Uses mergeCDPQuietly, so no update event fires. An unknown id does nothing, and any failure
	 * is only logged, never rethrown.
	 */
	public static void saveLastCDPTransactionID(UUID cdpId,int aTranactionID){
		CDP cdp = null;
		try {
			cdp = CDPFacade.getCDPById(cdpId);
			if(cdp != null){
				cdp.setLastCDPTransactionID(aTranactionID);
				cdp = mergeCDPQuietly(cdp);
			}	
		}catch(Exception e){

			logger.error("Messages.Main.failed-to-enable-cdp-server-at",cdpId);
		}
	}
	
	/**
	 * Order matters: the merge fires the update event and returns the managed instance, which is
	 * then used to reset the cached status and to signal the server to reload.
	 */
	public static CDP enable(UUID cdpId) throws CDPException{
		CDP cdp = null;
		try {
			cdp = CDPFacade.getCDPById(cdpId);
			if(cdp == null){ return cdp; }	
			cdp.setEnabled(true);
			cdp = mergeCDP(cdp);
			CDPCache.setStatusToUnknown(cdp);
			signalCDPServerToReload(cdp);
		}catch(Exception e){
			throw new CDPException(e,"Messages.Main.failed-to-enable-cdp-server-at",cdpId);
		}
		return cdp;		
	}
	
	/**
	 * Dependents are removed before the enabled flag is cleared; unlike enable, no reload signal
	 * is sent.
	 */
	public static CDP disable(UUID cdpId) throws CDPException{
		CDP cdp = null;
		try {
			cdp = CDPFacade.getCDPById(cdpId);
			if(cdp == null){ return cdp; }	
			cascadeDelete(cdp);
			cdp.setEnabled(false);
			cdp = mergeCDP(cdp);
			CDPCache.setStatusToUnknown(cdp);
		}catch(Exception e){
			throw new CDPException(e,"Messages.Main.failed-to-disable-cdp-server-at",cdpId);
		}
		return cdp;		
	}
	
	/**
	 * The cache entry is dropped first, then dependents are removed, then deleteCDP unregisters
	 * the server and deletes the row.
	 */
	public static CDP deleteCDPCascade(UUID cdpId) throws CDPException{
		CDP cdp = null;
		try {
			cdp = CDPFacade.getCDPById(cdpId);
			if(cdp == null){ return cdp; }	
			CDPCache.remove(cdp);
			
			cascadeDelete(cdp);
			CDPFacade.deleteCDP(cdp);
		}catch(Exception e){
			throw new CDPException(e,"Messages.Main.failed-to-delete-cdp-server",cdp.getIpHost());
		}
		return cdp;
	}
	
	/**
	 * Caches are cleared before the facades delete rows. Each facade removal runs only when its
	 * lookup for this CDP is non-empty, and the first failure stops the rest and is wrapped with
	 * the CDP's host.
	 */
	public static void cascadeDelete(CDP cdp) throws CDPException{
		try {
			// remove disk cache
			NativeDiskCache.getInstance().remove(cdp);
			
			// remove volume cache
			VolumeCache.removeByCDP(cdp);
			
			// remove policy cache
			PolicyCache.getInstance().remove(cdp);
			
			if( !PolicyFacade.getInstance().getPoliciesForCDP(cdp).isEmpty() ){
				PolicyFacade.getInstance().removePoliciesForCDP(cdp);
			}
			if( !DiskSafeFacade.getDiskSafesForCDP(cdp).isEmpty() ){
				DiskSafeFacade.removeDiskSafesForCDP(cdp);
			}
			if( !VolumeFacade.getVolumesForCDP(cdp).isEmpty() ){
				VolumeFacade.removeVolumesForCDP(cdp);
			}
			if( !AgentFacade.getAgentsForCDP(cdp).isEmpty() ){
				AgentFacade.removeAgentsForCDP(cdp);
			}
		}catch(Exception e){
			throw new CDPException(e,"Messages.Main.failed-to-cascade-delete-for-cdp-server",cdp.getIpHost());
		}
	}
	
	/**
	 * mergeCDP already fires one update event; the cache is then refreshed from the message, and a
	 * second update event fires after that.
	 */
	public static void updateCDPFromMessage(CDP cdp) throws CDPException{
		mergeCDP(cdp);
	    CDPCache.saveOrUpdateFromMessage(cdp);
        EventFacade.fireCDPUpdated(cdp);
	}
}
