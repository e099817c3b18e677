package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.UninitializedMessageException;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.exception.SecureSenderException;
import com.dalralin.backup.server.net.AgentProto;
import com.dalralin.backup.server.net.ControlPanelProto;
import com.dalralin.backup.server.net.FileBrowserSelectionModelProto;
import com.dalralin.backup.server.net.FileSystemProto;
import com.dalralin.backup.server.net.PolicyProto;
import com.dalralin.backup.server.net.RestoreProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.pojo.FileBrowserSelection;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.TriState;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.util.safe.R1ObfuscateSecureSender;
import com.dalralin.util.tree.Tree;
import com.dalralin.util.tree.TreeNode;
import com.dalralin.web.dispatcher.pojo.Policy;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that build protobuf requests and send them to a CDP server through sendComMsg,
 * with a distinct numeric code per request. They map the text replies ACK, ERROR:, NAK and
 * UNRECOGNIZED to exceptions.
 */
public class ControlMessagingFacade {

	/**
	 * Asks the agent's CDP for the file entries under root. An ERROR: prefix gives
	 * RemoteException, and NAK or UNRECOGNIZED give RemoteUnrecognizedException. Anything else is
	 * parsed as a file list.
	 */
	public static List<RestoreProto.FileInfo> getFileInfoList(String root,UUID agentId) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {

		List<RestoreProto.FileInfo> list = new ArrayList<RestoreProto.FileInfo>();
		try {
			FileSystemProto.FileInfoListRequest.Builder proto = FileSystemProto.FileInfoListRequest.newBuilder();
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(agentId.getLeastSignificantBits());
			uuid.setMostSignificantBits(agentId.getMostSignificantBits());
			proto.setAgentID(uuid);

			proto.setRoot(root);
			Agent agent = AgentFacade.getAgentById(agentId);
			byte[] byteData = proto.build().toByteArray();
			byte[] response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(), 49, byteData);
			// A null reply is treated as a read failure, never as an empty list.
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}

			// The reply is decoded with the shared DCC charset only to compare status strings; the
			// raw bytes are still what gets parsed below.
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
			if (responseStr.startsWith("ERROR:")) {
				throw new RemoteException();
			}
			if (responseStr.equals("NAK")) {
				throw new RemoteUnrecognizedException();
			}
			if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}
			
			// The text replies must be ruled out before this parse, because parsing them as a
			// FileInforList would not report the remote error.
			FileSystemProto.FileInforList entries = FileSystemProto.FileInforList.parseFrom(response);

			// The list comes straight from the parsed message. Protobuf repeated-field lists are
			// unmodifiable, so callers must copy it before changing it.
			list = entries.getListList();
			return list;

		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} catch (InvalidProtocolBufferException ie) {
			// A parse failure is reported with the same key as a null reply and without its cause.
			throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
		} 

	}
	/**
	 * Sends a PolicyRequest carrying the policy's ID and user to the policy's CDP. Certificate and
	 * send failures are rewrapped as ControlMessagingException with the cause kept.
	 */
	public static void runPolicy(Policy policy, String remoteAddr, String remoteHost) throws ControlMessagingException {
		try {
	
			UUIDProto.UUID.Builder Uuid  = UUIDProto.UUID.newBuilder();
			Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());

			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());

			PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
			request.setTaskInstanceID(Uuid);
			
			UUIDProto.UUID.Builder user = UUIDProto.UUID.newBuilder();
			user.setLeastSignificantBits(policy.getUserId().getLeastSignificantBits());
			user.setMostSignificantBits(policy.getUserId().getMostSignificantBits());

			request.setUserId(user);
			request.setRemoteAddr(remoteAddr);
			request.setRemoteHost(remoteHost);
			byte[] byteData = request.build().toByteArray();
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 51, byteData);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		
			// Only ACK, an ERROR: prefix and an exact UNRECOGNIZED are told apart here; any other
			// reply, NAK included, returns normally.
			if (responseStr.startsWith("ACK")) {
				
			} else if (responseStr.startsWith("ERROR:")) {
				// substring(6) drops the six-character "ERROR:" prefix, so "ERROR:disk full"
				// becomes "disk full".
				throw new ControlMessagingException(responseStr.substring(6));
			} else if (responseStr.equals("UNRECOGNIZED")) {
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}
			
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
	}
	/**
	 * Builds the same request as runPolicy but sends it with code 52. Remote errors come back as
	 * RemoteException or RemoteUnrecognizedException instead of ControlMessagingException.
	 */
	public static void archiveNow(Policy policy, String remoteAddr, String remoteHost) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try {

			UUIDProto.UUID.Builder Uuid  = UUIDProto.UUID.newBuilder();
			Uuid.setLeastSignificantBits(policy.getId().getLeastSignificantBits());
			Uuid.setMostSignificantBits(policy.getId().getMostSignificantBits());

			CDP cdp = CDPFacade.getCDPById(policy.getCdpId());

			PolicyProto.PolicyRequest.Builder request = PolicyProto.PolicyRequest.newBuilder();
			request.setTaskInstanceID(Uuid);
			
			UUIDProto.UUID.Builder user = UUIDProto.UUID.newBuilder();
			user.setLeastSignificantBits(policy.getUserId().getLeastSignificantBits());
			user.setMostSignificantBits(policy.getUserId().getMostSignificantBits());

			request.setUserId(user);
			request.setRemoteAddr(remoteAddr);
			request.setRemoteHost(remoteHost);
			byte[] byteData = request.build().toByteArray();
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 52, byteData);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		
			// Unlike runPolicy, every reply other than ACK throws, so an unknown reply is never
			// taken as success.
			if (responseStr.startsWith("ACK")) {
				
			} else if (responseStr.startsWith("ERROR:")) {
				throw new RemoteException(responseStr.substring(6));
			} else if (responseStr.equals("NAK")) {
				// NAK and UNRECOGNIZED both map to RemoteUnrecognizedException, so callers cannot
				// tell them apart.
				throw new RemoteUnrecognizedException();
			}else if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}else{
				throw new RemoteException(responseStr);
			}
			
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
		
	}
	
	
	// Rebuilds a selection model tree from its protobuf form.
	private static FileBrowserSelectionModel setChild(FileBrowserSelectionModel realParent,
			com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel parent
			, com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel tree){
		
		FileBrowserSelectionModel model = new FileBrowserSelectionModel();
		if ( realParent != null){
			model.setParentTree(realParent);
		}
		// The proto TriState is mapped to the local TriState by ordinal, so both enums must
		// declare their constants in the same order. A proto constant beyond the local range
		// throws ArrayIndexOutOfBoundsException.
		if(tree.getValue()!=null)
			model.setValue(new FileBrowserSelection(tree.getValue().getName(),TriState.values()[tree.getValue().getState().ordinal() ] ));
		// The parent embedded in the proto overwrites the value of realParent, so the last child
		// rebuilt decides the parent's value.
		if ( model.getParentTree() != null && parent!=null && parent.getValue()!=null ) {
			model.getParentTree().setValue(new FileBrowserSelection(parent.getValue().getName(),TriState.values()[parent.getValue().getState().ordinal() ] ));
		}
		for ( com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel node : tree.getNodesList() ) {
			FileBrowserSelectionModel nodeModel = new FileBrowserSelectionModel();
			
			// Flat nodes are attached to model's parent tree, not to model itself. This mirrors
			// the outbound side, where each node carries the tree's parent.
			nodeModel.setParentTree(model.getParentTree());
			nodeModel.setValue(  new FileBrowserSelection(node.getValue().getName(),TriState.values()[node.getValue().getState().ordinal()]));
			model.addNode(nodeModel);
		}
		for ( com.dalralin.backup.server.net.FileBrowserSelectionModelProto.FileBrowserSelectionModel child : tree.getChildrenList() ) {
			// Recursion passes model as the new parent, so the root call is the only one where
			// realParent is null.
			model.addChildTree( setChild(model, child.getParent(), child));
		}
		
		return model;
		
	}
	
	
	// Converts a selection tree into its protobuf form.
	private static FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder setChild(Tree<FileBrowserSelection> parent, Tree<FileBrowserSelection> tree){
		
		FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder proto = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
		if (tree.getValue()!=null){
			FileBrowserSelectionModelProto.FileBrowserSelection.Builder value = FileBrowserSelectionModelProto.FileBrowserSelection.newBuilder();
			// This is the same ordinal mapping in the other direction, so reordering either
			// TriState enum silently changes which state is sent.
			value.setState(FileBrowserSelectionModelProto.TriState.values()[tree.getValue().getState().ordinal()]);
			value.setName(tree.getValue().getName());
			proto.setValue(value);
		}
		
		// parent itself must not be null; only its value may be null. In that case no parent is
		// written, and the nodes below get the empty default parent.
		if(parent.getValue()!=null){
			
			FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder parentProto = FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
			FileBrowserSelectionModelProto.FileBrowserSelection.Builder parentValue = FileBrowserSelectionModelProto.FileBrowserSelection.newBuilder();
			parentValue.setState(FileBrowserSelectionModelProto.TriState.values()[parent.getValue().getState().ordinal()]);
			parentValue.setName(parent.getValue().getName());
			parentProto.setValue(parentValue);
			proto.setParent(parentProto);
			
		}
		for(TreeNode<FileBrowserSelection> node:tree.getNodes()){
			

			FileBrowserSelectionModelProto.FileBrowserSelectionModel.Builder nodeProto= FileBrowserSelectionModelProto.FileBrowserSelectionModel.newBuilder();
			FileBrowserSelectionModelProto.FileBrowserSelection.Builder nodeValue = FileBrowserSelectionModelProto.FileBrowserSelection.newBuilder();
			nodeValue.setState(FileBrowserSelectionModelProto.TriState.values()[node.getValue().getState().ordinal()]);
			nodeValue.setName(node.getValue().getName());
			nodeProto.setValue(nodeValue);
			nodeProto.setParent(proto.getParent());
			proto.addNodes(nodeProto);
			
		}
		for(Tree<FileBrowserSelection> child: tree.getChildTrees()){
			// The child's own parent tree is passed rather than tree, so the result depends on
			// getParentTree being set on each child.
			proto.addChildren( setChild(child.getParentTree(), child));
		}
		return proto;
	
		
	}
	
	/**
	 * Asks the agent's CDP to verify a control panel instance. Both IDs are required and are
	 * checked before anything is built or sent.
	 */
	public static void verifyControlPanelInstance(UUID agentId, UUID controlPanelInstanceId, Policy.ControlPanelInstanceType controlPanelInstanceType,
			String virtuozzoContainerID) throws ControlMessagingException, SecureSenderException, CertificateException, RemoteUnrecognizedException, RemoteException {
		try {
	

			if (agentId == null) {
				throw new ControlMessagingException("Errors.API.agent-id-is-invalid");
			}

			// Pre-request validation
			if (controlPanelInstanceId == null) {
				throw new ControlMessagingException("Errors.DiskSafe.controlpanels-attribute-is-invalid");
			}

			UUIDProto.UUID.Builder agentUuid = UUIDProto.UUID.newBuilder();
			agentUuid.setLeastSignificantBits(agentId.getLeastSignificantBits());
			agentUuid.setMostSignificantBits(agentId.getMostSignificantBits());

			UUIDProto.UUID.Builder cp = UUIDProto.UUID.newBuilder();
			cp.setLeastSignificantBits(controlPanelInstanceId.getLeastSignificantBits());
			cp.setMostSignificantBits(controlPanelInstanceId.getMostSignificantBits());

			// The request goes to the CDP that the agent belongs to.
			CDP cdp = AgentFacade.getAgentById(agentId).getCdp();

			ControlPanelProto.CPInstanceMsg.Builder cpInstanceBuilder = ControlPanelProto.CPInstanceMsg.newBuilder();
			// CPType is picked by the ordinal of ControlPanelInstanceType, so the two enums must
			// stay aligned position for position.
			cpInstanceBuilder.setType(ControlPanelProto.CPInstanceMsg.CPType.values()[controlPanelInstanceType.ordinal()]);
			// A non-empty container ID is always sent as text. The numeric field is also set only
			// when the ID is a positive number, so "101" fills both fields while "ct-a" fills only
			// the text field.
			if (!GlobalUtil.isNullOrEmpty(virtuozzoContainerID)) {
				cpInstanceBuilder.setLatestVirtuozzoContainerId(virtuozzoContainerID);
				if (GlobalUtil.isPositiveNumber(virtuozzoContainerID)) {
					cpInstanceBuilder.setVirtuozzoContainerId(Integer.parseInt(virtuozzoContainerID));
				}
			}

			AgentProto.VerifyControlPanelInstance.Builder request = AgentProto.VerifyControlPanelInstance.newBuilder();
			request.setAgent(agentUuid);
			request.setCp(cp);
			request.setCpInstanceMsg(cpInstanceBuilder);

			
			byte[] byteData = request.build().toByteArray();
			byte[] response = R1ObfuscateSecureSender.sendComMsg(cdp.getIpHost(), cdp.getComSSLPort(), 50, byteData);

			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);

			if (responseStr.startsWith("ACK")) {

			} else if (responseStr.startsWith("ERROR:")) {
				throw new RemoteException(responseStr.substring(6));
			} else if (responseStr.equals("NAK")) {
				throw new RemoteUnrecognizedException();
			}else if (responseStr.equals("UNRECOGNIZED")) {
				throw new RemoteUnrecognizedException();
			}else{
				throw new RemoteException(responseStr);
			}
			
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		} 
	
	}
	
	
	/**
	 * Resends the agent's registration details to its CDP with deleteFlag false and code 53.
	 * ERROR: and UNRECOGNIZED replies become ControlMessagingException; other replies return
	 * normally.
	 */
	public static void resetAgentPublicKey(UUID agentId) throws ControlMessagingException{
		try {
			Agent agent = AgentFacade.getAgentById(agentId);
			AgentProto.Agent.Builder request = AgentProto.Agent.newBuilder();
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(agentId.getLeastSignificantBits());
			uuid.setMostSignificantBits(agentId.getMostSignificantBits());
			request.setUuid(uuid);
			
			UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
			cdp.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
			
			request.setCdpUuid(cdp);
			// Generated protobuf setters reject null, so the key is set only when the CDP has one.
			if( agent.getCdp().getServerKey() != null) {
				request.setCdpKey(agent.getCdp().getServerKey());
			}
			request.setHostName(agent.getHostname());
			request.setDescription(agent.getDescription());
			request.setPortNumber(agent.getPortNumber());
			request.setDeleteFlag(false);
			byte[] byteData = request.build().toByteArray();
			
			byte[] response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(), 53, byteData);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		
			if (responseStr.startsWith("ACK")) {
				
			} else if (responseStr.startsWith("ERROR:")) {
				throw new ControlMessagingException(responseStr.substring(6));
			} else if (responseStr.equals("UNRECOGNIZED")) {
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}
			
		} catch (UninitializedMessageException ex) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request",ex);
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		}
		
	}
	/**
	 * Sends the same Agent message as resetAgentPublicKey, differing only in the code 54 passed to
	 * sendComMsg. Reply handling is identical.
	 */
	public static void testAgent(UUID agentId) throws ControlMessagingException{
		try {
			Agent agent = AgentFacade.getAgentById(agentId);
			AgentProto.Agent.Builder request = AgentProto.Agent.newBuilder();
			UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
			uuid.setLeastSignificantBits(agentId.getLeastSignificantBits());
			uuid.setMostSignificantBits(agentId.getMostSignificantBits());
			request.setUuid(uuid);
			
			UUIDProto.UUID.Builder cdp = UUIDProto.UUID.newBuilder();
			cdp.setLeastSignificantBits(agent.getCdp().getId().getLeastSignificantBits());
			cdp.setMostSignificantBits(agent.getCdp().getId().getMostSignificantBits());
			
			request.setCdpUuid(cdp);
			if( agent.getCdp().getServerKey() != null) {
				request.setCdpKey(agent.getCdp().getServerKey());
			}
			request.setHostName(agent.getHostname());
			request.setDescription(agent.getDescription());
			request.setPortNumber(agent.getPortNumber());
			request.setDeleteFlag(false);
			byte[] byteData = request.build().toByteArray();
			
			byte[] response = R1ObfuscateSecureSender.sendComMsg(agent.getCdp().getIpHost(), agent.getCdp().getComSSLPort(), 54, byteData);
			if (response == null) {
				throw new ControlMessagingException("Messages.ControlMain.error-reading-request");
			}
			
			
			String responseStr = new String(response, InboundMessageProcessor.DCC_COMM_CHARSET);
		
			if (responseStr.startsWith("ACK")) {
				
			} else if (responseStr.startsWith("ERROR:")) {
				throw new ControlMessagingException(responseStr.substring(6));
			} else if (responseStr.equals("UNRECOGNIZED")) {
				throw new ControlMessagingException("Messages.ControlMain.cdp-server-does-not-support-this-request");
			}
			
		} catch (UninitializedMessageException ex) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request",ex);
		} catch (CertificateException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-cdp-not-registered", e);
		} catch (SecureSenderException e) {
			throw new ControlMessagingException("Messages.ControlMain.error-sending-request", e);
		}
		
	}
	
}
