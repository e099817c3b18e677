/*
 * Serves cluster XML-RPC calls. When the handler mapping is built, handler implementations are
 * registered under interface names according to the node's roles. Echo is always registered, and
 * one ClusterAuthenticationHandler is attached to the mapping. POST requests are optionally logged
 * and then passed to RpcServlet for parsing and dispatch. GET requests bypass XML-RPC entirely and
 * get a fixed body. An XmlRpcException is written back as a body assembled from fixed pieces
 * around the fault code and message.
 */
package com.dalralin.backup.server.web.rpc;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.cluster.client.ClusterNodeClient;
import com.dalralin.backup.server.cluster.client.ClusterNodeClientImpl;
import com.dalralin.backup.server.cluster.client.ControlServerClient;
import com.dalralin.backup.server.cluster.client.ControlServerClientImpl;
import com.dalralin.backup.server.cluster.client.WorkerServerClient;
import com.dalralin.backup.server.cluster.client.WorkerServerClientImpl;
import com.dalralin.backup.server.cron.client.CrontabClient;
import com.dalralin.backup.server.cron.client.CrontabClientImpl;
import com.dalralin.backup.server.cron.client.HostLockManagerClient;
import com.dalralin.backup.server.cron.client.HostLockManagerClientImpl;
import com.dalralin.backup.server.keycheck.client.KeyCheckClient;
import com.dalralin.backup.server.keycheck.client.KeyCheckClientImpl;
import com.dalralin.backup.server.om.client.BaseDevicePeerClient;
import com.dalralin.backup.server.om.client.BaseDevicePeerClientImpl;
import com.dalralin.backup.server.om.client.ClusterNodePeerClient;
import com.dalralin.backup.server.om.client.ClusterNodePeerClientImpl;
import com.dalralin.backup.server.om.client.DiskPeerClient;
import com.dalralin.backup.server.om.client.DiskPeerClientImpl;
import com.dalralin.backup.server.om.client.HostPeerClient;
import com.dalralin.backup.server.om.client.HostPeerClientImpl;
import com.dalralin.backup.server.om.client.IncrementalPeerClient;
import com.dalralin.backup.server.om.client.IncrementalPeerClientImpl;
import com.dalralin.backup.server.om.client.MYSQLIncrementalPeerClient;
import com.dalralin.backup.server.om.client.MYSQLIncrementalPeerClientImpl;
import com.dalralin.backup.server.om.client.MYSQLInstancePeerClient;
import com.dalralin.backup.server.om.client.MYSQLInstancePeerClientImpl;
import com.dalralin.backup.server.om.client.OMDataFilePeerClient;
import com.dalralin.backup.server.om.client.OMDataFilePeerClientImpl;
import com.dalralin.backup.server.om.client.PartitionPeerClient;
import com.dalralin.backup.server.om.client.PartitionPeerClientImpl;
import com.dalralin.backup.server.om.client.PeerClient;
import com.dalralin.backup.server.om.client.PeerClientImpl;
import com.dalralin.backup.server.om.client.ScheduledTaskPeerClient;
import com.dalralin.backup.server.om.client.ScheduledTaskPeerClientImpl;
import com.dalralin.backup.server.om.client.SetPeerClient;
import com.dalralin.backup.server.om.client.SetPeerClientImpl;
import com.dalralin.backup.server.om.client.StorageDiskPeerClient;
import com.dalralin.backup.server.om.client.StorageDiskPeerClientImpl;
import com.dalralin.backup.server.om.client.StoragePoolPeerClient;
import com.dalralin.backup.server.om.client.StoragePoolPeerClientImpl;
import com.dalralin.backup.server.om.client.TaskRunPeerClient;
import com.dalralin.backup.server.om.client.TaskRunPeerClientImpl;
import com.dalralin.backup.server.om.client.UserHostPermissionsPeerClient;
import com.dalralin.backup.server.om.client.UserHostPermissionsPeerClientImpl;
import com.dalralin.backup.server.om.client.UserPeerClient;
import com.dalralin.backup.server.om.client.UserPeerClientImpl;
import com.dalralin.backup.server.om.client.UserUserPermissionsPeerClient;
import com.dalralin.backup.server.om.client.UserUserPermissionsPeerClientImpl;
import com.dalralin.backup.server.om.client.UserVolumePermissionsPeerClient;
import com.dalralin.backup.server.om.client.UserVolumePermissionsPeerClientImpl;
import com.dalralin.backup.server.om.client.VolumePeerClient;
import com.dalralin.backup.server.om.client.VolumePeerClientImpl;
import com.dalralin.backup.server.web.rpc.test.Echo;
import com.dalralin.backup.server.web.rpc.test.EchoImpl;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.xmlrpc.RpcHandlerMapping;
import com.dalralin.util.xmlrpc.RpcServlet;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.common.TypeFactory;
import org.apache.xmlrpc.server.XmlRpcHandlerMapping;
import org.apache.xmlrpc.webserver.XmlRpcServletServer;

public class ClusterRpcServlet extends RpcServlet{

	private static Logger logger;
	private static final long serialVersionUID = 1L;
	/**
	 * 23 entries. Index 0 is the GET reply, 21 and 22 are debug prefixes, 20 is the fault content
	 * type, and 5 and 15 are a header name and value. The rest are fragments of the fault body,
	 * appended in the order sendXmlRpcException uses.
	 */
	private static final String[] lookupStrings;

	static {
		String[] strings = new String[23];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
		strings[22] = decode("");
		lookupStrings = strings;
		logger = Logger.getLogger(ClusterRpcServlet.class.getName());
	}

	@Override
	protected TypeFactory newTypeFactory(XmlRpcServletServer server) {
		// Each request's type conversion goes through ServletTypeFactory, built around the server
		// this servlet creates.
		return new ServletTypeFactory(server);
	}
	
	@Override
	protected boolean isEnabledForExtensions() {
		// With extensions enabled, the Apache XML-RPC library accepts and emits its vendor
		// extension types beyond the base specification. Clients must be configured the same way,
		// or those values fail to parse.
		return true;
	}
	
	@Override
	protected XmlRpcHandlerMapping newXmlRpcHandlerMapping()
			throws XmlRpcException {
		// Each handler is keyed by the fully qualified name of its interface, paired with its
		// implementation class.
		RpcHandlerMapping phm = new RpcHandlerMapping();
		
		phm.registerHandler(Echo.class.getName(), EchoImpl.class);
		// The role checks are independent rather than exclusive, so a node that is both control
		// server and worker gets both handler sets. A node with no role exposes only Echo.
		if(BUServer.isControlServer()){				
			phm.registerHandler(PeerClient.class.getName(), PeerClientImpl.class);
			phm.registerHandler(DiskPeerClient.class.getName(), DiskPeerClientImpl.class);
			phm.registerHandler(BaseDevicePeerClient.class.getName(),BaseDevicePeerClientImpl.class);
			phm.registerHandler(HostPeerClient.class.getName(), HostPeerClientImpl.class);
			phm.registerHandler(IncrementalPeerClient.class.getName(), IncrementalPeerClientImpl.class);
			phm.registerHandler(OMDataFilePeerClient.class.getName(), OMDataFilePeerClientImpl.class);
			phm.registerHandler(PartitionPeerClient.class.getName(), PartitionPeerClientImpl.class);
			phm.registerHandler(ScheduledTaskPeerClient.class.getName(), ScheduledTaskPeerClientImpl.class);
			phm.registerHandler(SetPeerClient.class.getName(), SetPeerClientImpl.class);
			phm.registerHandler(StorageDiskPeerClient.class.getName(), StorageDiskPeerClientImpl.class);
			phm.registerHandler(StoragePoolPeerClient.class.getName(), StoragePoolPeerClientImpl.class);
			phm.registerHandler(TaskRunPeerClient.class.getName(), TaskRunPeerClientImpl.class);
			phm.registerHandler(UserHostPermissionsPeerClient.class.getName(), UserHostPermissionsPeerClientImpl.class);
			phm.registerHandler(UserPeerClient.class.getName(), UserPeerClientImpl.class);
			phm.registerHandler(UserUserPermissionsPeerClient.class.getName(), UserUserPermissionsPeerClientImpl.class);
			phm.registerHandler(UserVolumePermissionsPeerClient.class.getName(), UserVolumePermissionsPeerClientImpl.class);
			phm.registerHandler(VolumePeerClient.class.getName(), VolumePeerClientImpl.class);	
			phm.registerHandler(ClusterNodePeerClient.class.getName(), ClusterNodePeerClientImpl.class);
			phm.registerHandler(MYSQLInstancePeerClient.class.getName(), MYSQLInstancePeerClientImpl.class);
			phm.registerHandler(MYSQLIncrementalPeerClient.class.getName(), MYSQLIncrementalPeerClientImpl.class);
			phm.registerHandler(KeyCheckClient.class.getName(), KeyCheckClientImpl.class);
			phm.registerHandler(CrontabClient.class.getName(), CrontabClientImpl.class);
			phm.registerHandler(HostLockManagerClient.class.getName(), HostLockManagerClientImpl.class);	
			phm.registerHandler(ControlServerClient.class.getName(), ControlServerClientImpl.class);
			
		}
		if(BUServer.isWorkerServer()) {
			phm.registerHandler(WorkerServerClient.class.getName(), WorkerServerClientImpl.class);				
		}
		// Workers get ClusterNodeClient even if isClusterNode is false. It is registered once
		// here, so it is never added twice for a node with both roles.
		if(BUServer.isClusterNode() || BUServer.isWorkerServer()) {
			phm.registerHandler(ClusterNodeClient.class.getName(), ClusterNodeClientImpl.class);				
		}
		// This is set after all registrations and applies to the mapping as a whole, so every
		// registered handler, Echo included, goes through the same authentication check.
		phm.setAuthenticationHandler(new ClusterAuthenticationHandler());
		return phm;
	}
	
	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException{
		// The guard skips building the string from request.toString() when debug logging is off.
		if(logger.isDebugEnabled()){
			logger.debug(lookupStrings[22]+request);
		}
		super.doPost(request, response);
	}
	
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
		// This answers any GET with 200 and a fixed body, without reaching any handler or the
		// authentication handler.
		response.setStatus(HttpServletResponse.SC_OK);
		response.getWriter().write(lookupStrings[0]);
	}
	
	protected void logRequest(HttpServletRequest request) throws IOException {
		
		InputStream inputstream = request.getInputStream();
		// It reads only as many bytes as available() reports, in a single read call. It then
		// decodes them with the platform default charset and calls reset on the stream so the body
		// can be read again.
		byte[] buf = new byte[inputstream.available()];
		inputstream.read(buf);
		String requestString = new String(buf);
		logger.debug(lookupStrings[21]
				+ requestString);
		request.getInputStream().reset();
	}
	protected void sendXmlRpcException(HttpServletResponse response, XmlRpcException e)
			throws IOException {
		boolean CHECK_MODE = ErrorCounterFlags.secureConfig;
		// The order of appends fixes the body layout: e.code is placed at 347 and e.getMessage()
		// at 352, each between its own fixed pieces. Index 11 and index 2 are each appended twice,
		// once around the code and once around the message.
		StringBuffer buf = new StringBuffer();
		buf.append(lookupStrings[9]);
		buf.append(lookupStrings[7]);
		buf.append(lookupStrings[12]);
		
		buf.append(lookupStrings[14]);
		buf.append(lookupStrings[19]);
		
		buf.append(lookupStrings[11]);
		buf.append(lookupStrings[4]);
		buf.append(lookupStrings[8]).append(e.code).append(lookupStrings[3]);
		buf.append(lookupStrings[2]);
		
		buf.append(lookupStrings[11]);
		buf.append(lookupStrings[10]);
		buf.append(lookupStrings[6]).append(e.getMessage()).append(lookupStrings[1]);
		buf.append(lookupStrings[2]);
		buf.append(lookupStrings[18]);
		buf.append(lookupStrings[13]);
		buf.append(lookupStrings[17]);
		buf.append(lookupStrings[16]);
		// Content length is the buffer's character count, and it is set before writing so the
		// headers precede the body.
		response.setContentLength(buf.length());
		response.setContentType(lookupStrings[20]);
		response.setHeader(lookupStrings[5], lookupStrings[15]);
		response.getWriter().write(buf.toString());
		if (CHECK_MODE) {
			BaseScreen.instanceCount = ++BaseScreen.instanceCount;
		}
	}
	
	// XOR-decodes an obfuscated string literal with a five-character repeating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The same cycling scheme as in ClusterProperties, but with its own keys. For example,
			// index 6 gives 6 % 5 = 1, so key 19.
			switch (index % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 19;
					break;
				case 2:
					key = 123;
					break;
				case 3:
					key = 44;
					break;
				default:
					key = 119;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
