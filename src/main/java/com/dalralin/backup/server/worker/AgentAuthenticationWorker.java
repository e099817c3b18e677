/*
 * Runs the server side of an agent handshake as a state machine: fire() loads the server key pair,
 * then each incoming MasterMessage is routed by the current state to one handler, which replies on
 * the channel and moves the state on. The agent first sends its status and public key, the server
 * answers with its own key, and unless the agent is in recovery mode the two sides exchange
 * encrypted challenges. Newer agents then trade feature info. Any failure moves the state to one
 * of the Rejected values, which getWorkerState reports as ERROR, and the outcome and agent details
 * are read through the getters.
 */
package com.dalralin.backup.server.worker;

import com.google.protobuf.ByteString;
import com.dalralin.ServerConstants;
import com.dalralin.backup.server.net.AuthProto.AgentFeatureInfo;
import com.dalralin.backup.server.net.AuthProto.AgentStatusInfo;
import com.dalralin.backup.server.net.AuthProto.AuthResponse;
import com.dalralin.backup.server.net.AuthProto.AuthResponse.AuthStatus;
import com.dalralin.backup.server.net.AuthProto.HostStatusInfo;
import com.dalralin.backup.server.net.AuthProto.ServerFeatureInfo;
import com.dalralin.backup.server.net.CommonProto.AgentType;
import com.dalralin.backup.server.net.CommonProto.SystemVersionInfo;
import com.dalralin.backup.server.net.CommonProto.SystemVersionInfo.OsFlags;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.InvalidProtocolException;
import com.dalralin.util.safe.RsaKeyUtil;
import com.dalralin.util.safe.SecureHeader;
import com.dalralin.util.safe.SafeException2;

import java.io.IOException;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

/**
 * Built either without a stored key, so any agent key is accepted, or with a stored modulus and
 * exponent that the agent's key must match; fire() must run before the first message arrives.
 */
public class AgentAuthenticationWorker extends BasicAgentWorker {
	
	/**
	 * Copied unchanged into the HostStatusInfo sent to the agent.
	 */
	private final boolean hostInit;
	private final boolean isRecoveryModeAllowed;
	/**
	 * When true, an agent that is not in recovery mode is rejected after it reports Success to the
	 * server info.
	 */
	private final boolean isRecoveryModeRequired;
	
	/**
	 * Picks the handler in acceptMessage; Inactive until fire() runs, and messages arriving in
	 * Inactive, Authenticated or any Rejected state are ignored.
	 */
	private AuthenticationTaskState state = AuthenticationTaskState.Inactive; 
	/**
	 * Null until the agent's first message is handled, so getters that read it must not be called
	 * earlier.
	 */
	private AgentStatusInfo agentStatusInfo = null;
	private AgentFeatureInfo agentFeatureInfo = null;
	/**
	 * The unencrypted challenge, kept so the agent's decrypted answer can be compared with it.
	 */
	private SecureHeader outgoingChallenge = null;
	private PublicKey agentPublicKey = null;
	/**
	 * Expected key parts given by the caller; if either is null, no key comparison is made.
	 */
	private BigInteger storedModulus = null;
	private Long storedExponent = null;
	/**
	 * Key parts parsed from the agent's PEM key in loadAgentKey.
	 */
	private BigInteger retrievedModulus = null;
	private Long retrievedExponent = null;
	/**
	 * Loaded by fire(); every step that decrypts with the private key or publishes the public key
	 * needs it.
	 */
	private KeyPair serverKeys = null;
		
	private enum AuthenticationTaskState {
		Inactive,
		WaitingForAgentInfo,
		SentServerInfo,
		ChallengedByAgent,
		ChallengingAgent,
		Authenticated,
		FeatureInfoExchange,
		RejectedProtocol,
		RejectedDisallowed,
		Rejected
	}
	
	/**
	 * Leaves the stored modulus and exponent null, so verifyAgentKey accepts whatever key the
	 * agent presents.
	 */
	public AgentAuthenticationWorker(AgentChannel channel, boolean hostInit) {
		this(null, channel, hostInit);
	}
	
	public AgentAuthenticationWorker(TaskExecutionContext context, AgentChannel channel, boolean hostInit) {
		super(context, channel);
		this.hostInit = hostInit;
		isRecoveryModeAllowed = true;
		isRecoveryModeRequired = false;
	}
	
	public AgentAuthenticationWorker(AgentChannel channel, boolean hostInit, boolean isRecoveryModeRequired, BigInteger storedModulus, Long storedExponent) {
		this(null, channel, hostInit, isRecoveryModeRequired, storedModulus, storedExponent);
	}
	
	/**
	 * The stored modulus and exponent pin the agent key that verifyAgentKey will accept.
	 */
	public AgentAuthenticationWorker(TaskExecutionContext context, AgentChannel channel, boolean hostInit, boolean isRecoveryModeRequired, BigInteger storedModulus, Long storedExponent) {
		super(context, channel);
		this.hostInit = hostInit;
		isRecoveryModeAllowed = true;
		this.isRecoveryModeRequired = isRecoveryModeRequired;
		this.storedModulus = storedModulus;
		this.storedExponent = storedExponent;
	}
	
	/**
	 * A policy rejection; tellAgent decides whether a Rejected status is sent to the agent before
	 * the exception propagates.
	 */
	private class RejectionException extends AgentWorkerException {
		private static final long serialVersionUID = 1813423807757557150L;
		private final boolean tellAgent;
		public RejectionException(String message, boolean tellAgent) {
			super(message);
			this.tellAgent = tellAgent;
		}
		public boolean getTellAgent() {
			return tellAgent;
		}
		
	}

	@Override
	public void acceptMessage(MasterMessage message)
			throws AgentWorkerException, InterruptedException {
		try {
			switch (state) {
			case WaitingForAgentInfo:
				waitingForAgentInfo(message);
				break;
			case SentServerInfo:
				sentServerInfo(message);
				break;
			case ChallengedByAgent:
				challengeByAgent(message);
				break;
			case ChallengingAgent:
				challengingAgent(message);
				break;
			case FeatureInfoExchange:
				receiveAgentFeatureInfo(message);
				break;
			default:
				break;
			}
		}
		catch (IOException e) {
			state = AuthenticationTaskState.Rejected;
			throw new AgentWorkerException(e);
		}
		catch(SafeException2 safeException) {
			state = AuthenticationTaskState.Rejected;
			throw new AgentWorkerException(safeException);
		}
		catch (InvalidProtocolException e) {
			state = AuthenticationTaskState.RejectedProtocol;
			throw e;
		}
		catch (RejectionException e) {
			try {
				// The state is set before telling the agent, so that if the send fails the catch
				// below can still replace it with Rejected.
				state = AuthenticationTaskState.RejectedDisallowed;
				if (e.getTellAgent()) {
					tellAgentStatus(AuthStatus.Rejected);
				}
				throw e;
			}
			catch (IOException e1) {
				state = AuthenticationTaskState.Rejected;
				throw new AgentWorkerException(e1);
			}
		}
	}
	
	/**
	 * The Success reply goes out first and the host info second, and only then is the agent key
	 * parsed; a bad PEM key therefore fails after the server's key has already been sent.
	 */
	private void waitingForAgentInfo(MasterMessage message) throws AgentWorkerException, InterruptedException, IOException, SafeException2 {
		
		if (!message.hasAgentStatusInfo()) {
			throw new InvalidProtocolException(message, "Errors.Main.expected-auth-response");
		}
		
		this.agentStatusInfo = message.getAgentStatusInfo();
		tellAgentStatus(AuthStatus.Success);
		MasterMessage.Builder hostStatusBuilder = MasterMessage.newBuilder();
		hostStatusBuilder.setHostStatusInfo(buildServerStatusInfo());
		getChannel().write(hostStatusBuilder.build());
		
		loadAgentKey();
		// A recovery-mode agent skips both challenges and goes straight to the feature exchange or
		// to Authenticated.
		if (agentStatusInfo.getRecoveryMode()) {
			if (!isRecoveryModeAllowed) {
				throw new RejectionException("Errors.Main.agent-is-in-recovery-mode-but-recovery-mode-is-not-allowed", false);
			}
			tryProcessFeatureInfo();
		}
		else {
			state = AuthenticationTaskState.SentServerInfo;
		}
	}
	
	/**
	 * Handles the agent's verdict on the server info. On Success, the recovery rule is checked
	 * first, then the key match, and then either the agent's challenge is answered or the server
	 * challenges the agent.
	 */
	private void sentServerInfo(MasterMessage message) throws AgentWorkerException, InterruptedException, IOException, SafeException2 {
		if (!message.hasAuthResponse()) {
			throw new InvalidProtocolException(message, "Errors.Main.expected-auth-response");
		}
		
		AuthResponse.AuthStatus status = message.getAuthResponse().getStatus();
		if (status == AuthStatus.Success) {
			if (agentStatusInfo.getRecoveryMode()) {
				if (!isRecoveryModeAllowed) {
					throw new RejectionException("Errors.Main.agent-is-in-recovery-mode-but-recovery-mode-is-not-allowed", false);
				}
				state = AuthenticationTaskState.Authenticated;
			}
			else if (isRecoveryModeRequired) {
				throw new RejectionException("Errors.Main.agent-is-not-in-recovery-mode-but-recovery-mode-is-required", false);
			}
			else if (!verifyAgentKey()) {
				throw new RejectionException("Errors.Main.agents-public-key-does-not-match-the-stored-public-key", true);
			}
			else {
				if (message.getAuthResponse().hasChallengeRequest()) {
					// Answer the agent's challenge: decrypt it with our private key, re-encrypt for the agent
					byte[] challengeBytes = message.getAuthResponse().getChallengeRequest().toByteArray();
					SecureHeader inputHeader = new SecureHeader(this.serverKeys.getPrivate(), challengeBytes, 0, challengeBytes.length);
					byte[] responseBytes = inputHeader.encrypt(agentPublicKey);
					tellAgentStatus(AuthStatus.Success, responseBytes);
					// The server's own challenge waits until the agent confirms this answer in
					// challengeByAgent.
					state = AuthenticationTaskState.ChallengedByAgent;
				}
				else {
					challengeAgent();
				}
			}
		}
		else if (status == AuthStatus.RejectedKey) {
			if (verifyAgentKey()) {
				throw new RejectionException("Errors.Main.agents-public-key-matches-but-agent-rejected-servers-public-key", false);
				} 
			else {
				throw new RejectionException("Errors.Main.agents-public-key-does-not-match-and-agent-rejected-servers-public-key", false);
			}
		}
		else {
			throw new RejectionException("Errors.Main.agent-failed-to-respond-to-challenge", false);
		}
	}
	
	/**
	 * A Success from the agent means it accepted the server's answer, so the server now issues its
	 * own challenge.
	 */
	private void challengeByAgent(MasterMessage message) throws AgentWorkerException, InterruptedException, IOException, SafeException2 {
		if (!message.hasAuthResponse()) {
			throw new InvalidProtocolException(message, "Errors.Main.expected-auth-response");
		}
		
		if (message.getAuthResponse().getStatus() == AuthStatus.Success) {
			challengeAgent();
		}
		else {
			throw new RejectionException("Errors.Main.failed-to-response-to-agents-challenge", false);
		}
	}
	
	/**
	 * Checks the agent's answer to the server challenge: the bytes must be present, the status
	 * must be Success, and the decrypted content must equal outgoingChallenge, in that order.
	 */
	private void challengingAgent(MasterMessage message) throws AgentWorkerException, InterruptedException, IOException, SafeException2 {
		if (!message.hasAuthResponse()) {
			throw new InvalidProtocolException(message, "Errors.Main.expected-auth-response");
		}
		
		AuthResponse authResponse = message.getAuthResponse();
		if (!authResponse.hasChallengeResponse()) {
			throw new RejectionException("Errors.Main.failed-to-respond-to-challenge", false);
		}
		
		byte[] responseBytes = authResponse.getChallengeResponse().toByteArray();
		if (authResponse.getStatus() != AuthStatus.Success) {
			throw new RejectionException("Errors.Main.agent-failed-to-respond-to-challenge", true);
		}
		
		SecureHeader responseChallenge = new SecureHeader(this.serverKeys.getPrivate(), responseBytes, 0, responseBytes.length);
		// Equality is decided by SecureHeader.equals between the stored challenge and the
		// decrypted reply.
		if (!this.outgoingChallenge.equals(responseChallenge)) {
			throw new RejectionException("Errors.Main.incorrect-challenge-response", false);
		}
		
		tellAgentStatus(AuthStatus.Success);
		tryProcessFeatureInfo();
	}
	
	/**
	 * The last step of a feature-enabled handshake; the stored info feeds the feature getters
	 * below.
	 */
	private void receiveAgentFeatureInfo(MasterMessage message) throws InvalidProtocolException {
		if (!message.hasAgentFeatureInfo()) {
			throw new InvalidProtocolException(message, "Errors.Main.expected-agent-feature-info");
		}
		agentFeatureInfo = message.getAgentFeatureInfo();
		state = AuthenticationTaskState.Authenticated;
	}
	
	private void loadAgentKey() throws SafeException2 {
		// Fills agentPublicKey, which is used to encrypt the answer and the server challenge, and
		// the retrieved key parts that verifyAgentKey compares.
		agentPublicKey = RsaKeyUtil.decodePublicKeyPem(this.agentStatusInfo.getPublicKey());
		RSAPublicKeySpec spec = RsaKeyUtil.getPublicKeySpec(agentPublicKey);
		this.retrievedModulus = spec.getModulus();
		// longValue keeps only the low 64 bits of the exponent.
		this.retrievedExponent = spec.getPublicExponent().longValue();
	}
	
	/**
	 * Returns true when no stored key is set. Otherwise both parts must match: with a stored
	 * exponent of 65537, a retrieved 65537 and equal moduli, it returns true, while a different
	 * modulus gives false.
	 */
	private boolean verifyAgentKey() throws SafeException2 {
		if ((storedModulus != null && storedExponent != null)) {
			if (!this.storedModulus.equals(this.retrievedModulus) || !this.storedExponent.equals(this.retrievedExponent)) {
				return false;
			}
		}
		return true;
	}
	
	private void challengeAgent() throws SafeException2, IOException, InterruptedException {
		// The challenge is kept before it is sent, so challengingAgent always has a value to
		// compare with.
		SecureHeader challenge = new SecureHeader(1, 64);
		byte[] challengeBytes = challenge.encrypt(this.agentPublicKey);
		this.outgoingChallenge = challenge;
		tellAgentStatusRequest(AuthStatus.Success, challengeBytes);
		state = AuthenticationTaskState.ChallengingAgent;
	}

	@Override
	public void fire() throws AgentWorkerException {
		try {
			this.serverKeys = RsaKeyUtil.loadDefaultKeyPair();
		} catch (SafeException2 safeException) {
			throw new AgentWorkerException(safeException, "Errors.Main.unable-to-read-private-key");
		}
		this.state = AuthenticationTaskState.WaitingForAgentInfo;
	}

	/**
	 * Describes the server to the agent: a fixed OS type and OS version, the server protocol
	 * version, the PEM public key the agent must use for its challenge, and the hostInit flag.
	 */
	private HostStatusInfo buildServerStatusInfo() throws SafeException2 {
		
		SystemVersionInfo.Builder versionBuilder = SystemVersionInfo.newBuilder();

		versionBuilder.setOsType(SystemVersionInfo.OsFlags.Windows);
		versionBuilder.setOsVersion(0);
		versionBuilder.setProtoVersion(ServerConstants.PROTOCOL_VERSION);
		String publicKeyPem = RsaKeyUtil.encodePublicKeyPem(this.serverKeys.getPublic());
		HostStatusInfo.Builder hostStatusBuilder = HostStatusInfo.newBuilder();
		hostStatusBuilder.setPublicKey(publicKeyPem);
		hostStatusBuilder.setVersion(versionBuilder.build());
		hostStatusBuilder.setHostInit(this.hostInit);
		return hostStatusBuilder.build();
	}
	
	/**
	 * Plain status reply with no payload.
	 */
	private void tellAgentStatus(AuthStatus status) throws IOException, InterruptedException {
		AuthResponse.Builder builder = AuthResponse.newBuilder();
		builder.setStatus(status);
		
		MasterMessage.Builder messageBuilder = MasterMessage.newBuilder();
		messageBuilder.setAuthResponse(builder.build());
		
		getChannel().write(messageBuilder.build());
	}
	
	/**
	 * Carries bytes in the challengeResponse field, used to answer the agent's challenge.
	 */
	private void tellAgentStatus(AuthStatus status, byte[] bytes) throws IOException, InterruptedException {
		AuthResponse.Builder builder = AuthResponse.newBuilder();
		builder.setStatus(status);
		builder.setChallengeResponse(ByteString.copyFrom(bytes));
		
		MasterMessage.Builder messageBuilder = MasterMessage.newBuilder();
		messageBuilder.setAuthResponse(builder.build());
		
		getChannel().write(messageBuilder.build());
	}
	
	/**
	 * Carries bytes in the challengeRequest field, used to challenge the agent.
	 */
	private void tellAgentStatusRequest(AuthStatus status, byte[] bytes) throws IOException, InterruptedException {
		AuthResponse.Builder builder = AuthResponse.newBuilder();
		builder.setStatus(status);
		builder.setChallengeRequest(ByteString.copyFrom(bytes));
		
		MasterMessage.Builder messageBuilder = MasterMessage.newBuilder();
		messageBuilder.setAuthResponse(builder.build());
		
		getChannel().write(messageBuilder.build());
	}

	@Override
	public IAgentWorker.WorkerState getWorkerState() {
		switch (this.state) {
		case Authenticated:
			return IAgentWorker.WorkerState.SUCCESS;
		case Inactive:
			return IAgentWorker.WorkerState.INACTIVE;
		case Rejected:
			return IAgentWorker.WorkerState.ERROR;
		case RejectedDisallowed:
			return IAgentWorker.WorkerState.ERROR;
		case RejectedProtocol:
			return IAgentWorker.WorkerState.ERROR;
		case WaitingForAgentInfo:
			return IAgentWorker.WorkerState.PROCESSING;
		case SentServerInfo:
			return IAgentWorker.WorkerState.PROCESSING;
		case ChallengedByAgent:
			return IAgentWorker.WorkerState.PROCESSING;
		case ChallengingAgent:
			return IAgentWorker.WorkerState.PROCESSING;
		case FeatureInfoExchange:
			return IAgentWorker.WorkerState.PROCESSING;
		}
		// Reached only for a state that has no case above.
		return IAgentWorker.WorkerState.INACTIVE;
	}
	
	/**
	 * Compares the agent's reported protocol version with a fixed threshold; a version equal to
	 * the threshold counts as supported.
	 */
	public boolean isFeatureInfoSupported()
	{
		final int featureInfoVersion = 65571;
		return (getProtocolVersion() >= featureInfoVersion);
	}
	
	/**
	 * Older agents finish here as Authenticated. Newer ones receive the server feature info and
	 * must reply before authentication completes.
	 */
	private void tryProcessFeatureInfo() throws IOException, InterruptedException
	{
		if (isFeatureInfoSupported())
		{
			this.state = AuthenticationTaskState.FeatureInfoExchange;
			MasterMessage.Builder messageBuilder = MasterMessage.newBuilder();
			messageBuilder.setServerFeatureInfo(buildServerFeatureInfo());
			getChannel().write(messageBuilder.build());
		}
		else
		{
			this.state = AuthenticationTaskState.Authenticated;
		}
	}
	
	/**
	 * Fixed capability flags and a fixed version string advertised to the agent.
	 */
	private ServerFeatureInfo buildServerFeatureInfo()
	{
		ServerFeatureInfo.Builder builder = ServerFeatureInfo.newBuilder();
		builder.setServerVersion("5.2.1 build 19212");
		builder.setMultiVolumeSnapshot(true);
		builder.setSqlServerSupport(true);
		builder.setVssXmlDocumentSupport(true);
		builder.setQuickRestoreSupport(true);
		builder.setRestoreCompressionSupport(true);
		return builder.build();
	}

	@Override
	public boolean requiresAuthentication() {
		return false;
	}

	/**
	 * Like the other agentStatusInfo getters, this needs the agent's first message to have been
	 * handled.
	 */
	public boolean getRecoveryMode() {
		return this.agentStatusInfo.getRecoveryMode();
	}

	public OsFlags getOsType() {
		return this.agentStatusInfo.getVersion().getOsType();
	}
	
	public AgentType getAgentType() {
		return this.agentStatusInfo.getVersion().getAgentType();
	}
	
	public String getVmDescription() {
		return this.agentStatusInfo.getVersion().getVmDesc();
	}
	
	public int getProtocolVersion() {
		return this.agentStatusInfo.getVersion().getProtoVersion();
	}

	public BigInteger getStoredModulus() {
		return storedModulus;
	}

	/**
	 * Must be set before the agent's auth response arrives to take part in the key check.
	 */
	public void setStoredModulus(BigInteger storedModulus) {
		this.storedModulus = storedModulus;
	}

	public Long getStoredExponent() {
		return storedExponent;
	}
	
	public void setStoredExponent(Long storedExponent) {
		this.storedExponent = storedExponent;
	}

	public Long getRetrievedExponent() {
		return retrievedExponent;
	}
	
	public BigInteger getRetrievedModulus() {
		return retrievedModulus;
	}
	
	/**
	 * Each feature getter returns a default (null, false or 0) when no feature info arrived or the
	 * field is absent.
	 */
	public String getAgentVersion() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasAgentVersion() ? this.agentFeatureInfo.getAgentVersion() : null;
	}
	
	public String getOSVersion() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasOsVersion() ? this.agentFeatureInfo.getOsVersion() : null;
	}
	
	public String getDriverVersion() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasDriverVersion() ? this.agentFeatureInfo.getDriverVersion() : null;
	}
	
	public boolean getMultiVolumeSnapshot() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasMultiVolumeSnapshot() ? this.agentFeatureInfo.getMultiVolumeSnapshot() : false;
	}
	
	public boolean getSQLServerSupport() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasSqlServerSupport() ? this.agentFeatureInfo.getSqlServerSupport() : false;
	}
	
	public boolean getVSSXMLDocSupport() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasVssXmlDocumentSupport() ? this.agentFeatureInfo.getVssXmlDocumentSupport() : false;
	}
	
	public boolean getQuickRestoreSupport() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasQuickRestoreSupport() ? this.agentFeatureInfo.getQuickRestoreSupport() : false;
	}
	
	public boolean getRestoreCompressionSupport() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasRestoreCompressionSupport() ? this.agentFeatureInfo.getRestoreCompressionSupport() : false;
	}

	public boolean getQuickMySQLRestoreSupport() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasQuickMySQLRestoreSupport() ? this.agentFeatureInfo.getQuickMySQLRestoreSupport() : false;
	}

	public Long getRMMAgentID() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasRmmAgentId() ? this.agentFeatureInfo.getRmmAgentId() : 0L;
	}

	public String getJunoEndpointID() {
		return this.agentFeatureInfo != null && this.agentFeatureInfo.hasJunoEndpointId() ? this.agentFeatureInfo.getJunoEndpointId() : null;
	}
}
