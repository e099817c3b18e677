/*
 * Adapts the web layer's Dispatcher interface onto the static ControlMessagingFacade, with one
 * lookup through CDPFacade. Each method passes its arguments straight to a matching facade call
 * and returns that call's result, if it has one. Every caught failure is rethrown as a
 * DispatcherException that carries a message key. The key is either fixed for the operation and
 * failure type, or copied from the caught exception through getMsgKey or getLocalizedMessage. The
 * class holds no state of its own, so calls need no particular order here; any sequencing rules
 * live behind the facades.
 */
package com.dalralin.control.dispatcher;

import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.pojo.Policy;

import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.HibernateException;

/**
 * Declares no fields, so any instance behaves the same as any other; all shared state sits behind
 * the static facades it calls.
 */
public class DispatcherImpl implements Dispatcher {

	@Override
	public Policy requestPolicy(Policy policy) throws DispatcherException {
		Policy request = null;
		try {
			// The facade's policy is returned as is, and a ControlMessagingException keeps its own
			// msgKey rather than getting a fixed key, so the UI shows whatever reason the
			// messaging layer chose.
			request = ControlMessagingFacade.requestPolicy(policy);
			return request;
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, e.getMsgKey());
		}
	}
	
	@Override
	public void savePolicy(Policy policy) throws DispatcherException {
		try {
			ControlMessagingFacade.savePolicy(policy);
		} catch (RemoteUnrecognizedException e) {
			throw new DispatcherException(e, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			// Only a remote rejection gets the update-specific key; messaging, secure-sender and
			// certificate failures all fall back to the shared policy key in the clauses below.
			throw new DispatcherException(e, "Errors.Metadata.cannot-update-policy-on-cdp-server");
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (SecureSenderException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (CertificateException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		}
	}

	@Override
	public void deletePolicy(Policy policy) throws DispatcherException {
		try {
			ControlMessagingFacade.deletePolicy(policy);
		} catch (RemoteUnrecognizedException e) {
			throw new DispatcherException(e, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			// Unlike save and create, a remote failure here shares one key with the local
			// messaging, sender and certificate failures, so the UI shows the same text for all
			// four.
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (SecureSenderException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (CertificateException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		}
	}

	@Override
	public void disablePolicy(Policy policy) throws DispatcherException {
		try {
			// Uses the same failure-to-key mapping as deletePolicy; only the facade call differs.
			ControlMessagingFacade.disablePolicy(policy);
		} catch (RemoteUnrecognizedException e) {
			throw new DispatcherException(e, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (SecureSenderException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (CertificateException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		}
	}

	@Override
	public void enablePolicy(Policy policy) throws DispatcherException {
		try {
			// Mirrors disablePolicy: the same five catch clauses and keys, with only the facade
			// operation changed.
			ControlMessagingFacade.enablePolicy(policy);
		} catch (RemoteUnrecognizedException e) {
			throw new DispatcherException(e, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (SecureSenderException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (CertificateException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		}

	}

	@Override
	public void createPolicy(Policy policy) throws DispatcherException {
		try {
			ControlMessagingFacade.createPolicy(policy);
		} catch (RemoteUnrecognizedException e) {
			throw new DispatcherException(e, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			// A remote failure gets the create-specific key, the counterpart of the update key
			// used by savePolicy.
			throw new DispatcherException(e, "Errors.Metadata.cannot-create-policy-on-cdp-server");
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (SecureSenderException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		} catch (CertificateException e) {
			throw new DispatcherException(e, "Labels.UI.cannnot-retreive-policy-from-cdp-server");
		}
	}


	
	@Override
	public void testDatabaseConnection(UUID cdp,UUID agent,Policy.DatabaseInstance dbinst) throws DispatcherException {
		try {
			// Success is signalled only by returning normally; every failure except an
			// unrecognized request collapses into the single connection-test-failed key.
			ControlMessagingFacade.testDatabaseConnection(cdp,agent, dbinst);
		} catch (RemoteUnrecognizedException e) {
			throw new DispatcherException(e, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			throw new DispatcherException(e, "Errors.Main.database-connection-test-failed");
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, "Errors.Main.database-connection-test-failed");
		} catch (SecureSenderException e) {
			throw new DispatcherException(e,"Errors.Main.database-connection-test-failed");
		} catch (CertificateException e) {
			throw new DispatcherException(e, "Errors.Main.database-connection-test-failed");
		}
	}
			
	
	
	@Override
	public List<String> getRootFileSystemPaths(UUID agentId)  throws DispatcherException {
		List<String> list = new ArrayList<String>();
		try {
			// The preallocated empty list is replaced by the facade's result, and any failure
			// throws, so a caller never receives that placeholder list.
			list = ControlMessagingFacade.getRootFileSystemPaths(agentId);
			return list;
		} catch (RemoteUnrecognizedException e) {
			throw new DispatcherException(e, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			throw new DispatcherException(e, "Messages.UI.could-not-retrieve-root-file-system-from-agent");
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e,"Messages.UI.could-not-retrieve-root-file-system-from-agent");
		} catch (SecureSenderException e) {
			throw new DispatcherException(e,"Messages.UI.could-not-retrieve-root-file-system-from-agent");
		} catch (CertificateException e) {
			throw new DispatcherException(e,"Messages.UI.could-not-retrieve-root-file-system-from-agent");
		}
		
	}

	@Override
	public List<?> getFileInfoList(UUID agentId,String path) throws DispatcherException {
		List<?> list = null;
		try {
			// The facade takes the path before the agent id, the reverse of this method's
			// parameter order, so the arguments are swapped on purpose.
			list = ControlMessagingFacade.getFileInfoList(path, agentId);
			return list;
		} catch (RemoteUnrecognizedException e) {
			throw new DispatcherException(e, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			// Listing a single path reuses the root-file-system key, so a failure here reads the
			// same as a failure in getRootFileSystemPaths.
			throw new DispatcherException(e, "Messages.UI.could-not-retrieve-root-file-system-from-agent");
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e,"Messages.UI.could-not-retrieve-root-file-system-from-agent");
		} catch (SecureSenderException e) {
			throw new DispatcherException(e,"Messages.UI.could-not-retrieve-root-file-system-from-agent");
		} catch (CertificateException e) {
			throw new DispatcherException(e,"Messages.UI.could-not-retrieve-root-file-system-from-agent");
		}
	}

	
	
	@Override
	public void verifyControlPanelInstance(UUID agentId,UUID controlPanelInstanceId,Policy.ControlPanelInstanceType controlPanelInstanceType , String virtuozzoContainerID) throws DispatcherException {
		try {
			ControlMessagingFacade.verifyControlPanelInstance(agentId, controlPanelInstanceId, controlPanelInstanceType, virtuozzoContainerID);
		} catch (RemoteUnrecognizedException e) {
			throw new DispatcherException(e, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			// Passes the exception's localized text in the key position instead of a fixed key, so
			// the remote side's own wording becomes the key the UI receives.
			throw new DispatcherException(e, e.getLocalizedMessage());
		} catch (ControlMessagingException e) {
			// Messaging and secure-sender failures forward their own msgKey; the certificate
			// clause below uses the localized message instead, like the remote case.
			throw new DispatcherException(e,e.getMsgKey());
		} catch (SecureSenderException e) {
			throw new DispatcherException(e,e.getMsgKey());
		} catch (CertificateException e) {
			throw new DispatcherException(e,e.getLocalizedMessage());
		}	
	}

	
	
	@Override
	public void runPolicy(Policy policy,String remoteAddr,String remoteHost) throws DispatcherException {
		try {
			// The caller's remote address and host travel to the facade unchanged, and only
			// ControlMessagingException is translated here, with its own msgKey.
			ControlMessagingFacade.runPolicy(policy, remoteAddr, remoteHost);
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, e.getMsgKey());
		}
	}

	@Override
	public void archiveNow(Policy policy,String remoteAddr,String remoteHost) throws DispatcherException {
		try {
			// Uses the same mapping as verifyControlPanelInstance: a fixed key only for
			// unrecognized requests, and the exception's own key or text for everything else.
			ControlMessagingFacade.archiveNow(policy, remoteAddr, remoteHost);
		} catch (RemoteUnrecognizedException e) {
			throw new DispatcherException(e, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			throw new DispatcherException(e, e.getLocalizedMessage());
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e,e.getMsgKey());
		} catch (SecureSenderException e) {
			throw new DispatcherException(e,e.getMsgKey());
		} catch (CertificateException e) {
			throw new DispatcherException(e,e.getLocalizedMessage());
		}	
	}

	@Override
	public Map<String, String> requestFeatures(UUID cdpId)
			throws DispatcherException {
		Map<String,String> map = null;
		try {
			// The CDP is loaded by id first and then handed to the facade, so a HibernateException
			// from either step is reported as an invalid CDP, not as a messaging error.
			CDP cdp = CDPFacade.getCDPById(cdpId);
			 map = ControlMessagingFacade.requestCDPServerProductFeatures(cdp);
			 return map;
			 
		} catch (HibernateException e){
			throw new DispatcherException(e, "Messages.UI.invalid-cdp");
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, e.getMsgKey());
		}
	}
	@Override
	public void resetAgentPublicKey(UUID agentId)
			throws DispatcherException {
		try {
			// A failure keeps the messaging layer's own msgKey; nothing is returned, so success
			// means only that no exception was thrown.
			ControlMessagingFacade.resetAgentPublicKey(agentId);
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, e.getMsgKey());
		}
	}
	@Override
	public void testAgent(UUID agentId) throws DispatcherException {
		try {
			// Tests an agent already known by id; messaging failures keep their own msgKey.
			ControlMessagingFacade.testAgent(agentId);
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, e.getMsgKey());
		}
	}
	@Override
	public void testAgent(String agentHostname,Integer agentPortNumber,UUID cdpId) throws DispatcherException {
		try {
			// This overload names the agent by hostname and port, together with the CDP id,
			// instead of by agent id; it uses the same error mapping as the id-based form.
			ControlMessagingFacade.testAgent(agentHostname,agentPortNumber,cdpId);
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, e.getMsgKey());
		}
	}
	
	@Override
	public void attachExistingDiskSafe(UUID agentId,String description,String path,Boolean addtoVolume) throws DispatcherException {
		try {
			// All four arguments, including the Boolean add-to-volume flag, reach the facade
			// unchanged, so a null flag is passed through as null.
			ControlMessagingFacade.attachExistingDiskSafe(agentId,description,path,addtoVolume);
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, e.getMsgKey());
		}
	}
	
	@Override
	public String openDiskSafeVolumeCheck(UUID cdpId,String path) throws DispatcherException {
		try {
			// Returns the facade's string directly, with no post-processing or null check here.
			return ControlMessagingFacade.openDiskSafeVolumeCheck(cdpId,path);
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, e.getMsgKey());
		}
		
	}
	
	@Override
	public void changeDiskSafePassPhrase(UUID diskSafeId,String oldPhrase,String newPhrase) throws DispatcherException {
		try {
			// Both passphrases go to the facade unchanged; any rejection, such as a wrong old
			// phrase, arrives only as a ControlMessagingException with its own msgKey.
			ControlMessagingFacade.changeDiskSafePassPhrase(diskSafeId,oldPhrase,newPhrase);
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e, e.getMsgKey());
		}
	}
	
	@Override
	public void saveBulkPolicy(Policy policy) throws DispatcherException {
		try {
			// Unlike savePolicy, only ControlMessagingException is caught, so each failure keeps
			// its own msgKey instead of getting a fixed key.
			ControlMessagingFacade.saveBulkPolicy(policy);
		} catch (ControlMessagingException e) {
			throw new DispatcherException(e,e.getMsgKey());
		}
	}

}
