/*
 * Connects to a backup agent over a non-blocking socket channel and carries a binary protocol of
 * 4-byte codes, length-prefixed buffers and encrypted, digest-checked frames. The constructor
 * resolves port and timeout, opens the channel and runs handshake, which checks the protocol
 * version, agrees an authentication mode, exchanges public keys and sets up a session cipher pair.
 * Every read and write goes through readFully or writeFully, which select on the channel while a
 * SocketWatchdog thread tracks elapsed time and abort signals. Instance scratch buffers are reused
 * across calls, so one thread should drive a socket at a time. Callers end with closeQuietly or
 * shutdown, which stop the watchdog and close the channel.
 */
package com.dalralin.backup.server.net;

import com.dalralin.backup.server.BUServer;
import com.dalralin.backup.server.ServerType;
import com.dalralin.backup.server.cluster.client.ControlServerClientFactory;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.task.Task;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.UncheckedInterruptedException;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.web.rpc.ClusterProperties;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.ServerException;
import com.dalralin.util.UtilException;
import com.dalralin.util.crypto.BlockCipher;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.crypto.CryptoKeys;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;

import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;

public class AgentSocket {
	private static Logger logger = Logger.getLogger(AgentSocket.class.getName());
	/**
	 * Upper bound for one sized message or byte array: 1048576 >> 2 = 262144 bytes; messageBytes
	 * and cipherBytes are allocated at this size, so readSizedBuffer rejects anything larger.
	 */
	public static final int MAX_MESSAGE_SIZE = 1048576 >> 2;
	public static final int BLOCK_SIZE = 64 * 1024;
	/**
	 * Largest slice handed to a single channel read; limitChunk caps the buffer limit to this many
	 * bytes per pass.
	 */
	public static final int CHUNK_SIZE = BLOCK_SIZE;
	public static final int SMALL_BUFFER_SIZE = 128;
	public static final long LONG_ZERO = 0L;
	public static final long LONG_ONE = 1L;
	protected Host host;
	protected int flags;
	protected String hostName;
	protected int remotePort;
	/**
	 * Idle timeout given to the watchdog; taken from the host, or from the control server's
	 * default when the host value is 0.
	 */
	protected int timeoutMillis;
	protected SocketChannel channel;
	protected Selector selector;
	/**
	 * Set only at the end of a completed handshake; requireSecure checks it before encrypted
	 * exchanges.
	 */
	protected boolean secureReady;
	/**
	 * True when the agent asked for this server's public key in step 2, which selects the path
	 * that skips key pinning and the challenge exchange.
	 */
	protected boolean keyRequested;
	/**
	 * Symmetric key for the session; the agent's copy is decrypted with keyPair's private key, and
	 * encryptCipher and decryptCipher are built from it.
	 */
	protected BlockCipher sessionKey;
	/**
	 * Random challenge sent to the agent encrypted with its pinned public key; remoteChallenge is
	 * the agent's reply, decrypted with our private key, and the two must verify.
	 */
	protected BlockCipher localChallenge;
	protected BlockCipher remoteChallenge;
	/**
	 * Public key the agent sent in step 3, decoded from publicKeyText.
	 */
	protected PublicKey serverPublicKey;
	/**
	 * Fresh key pair per socket; its public half is sent when the agent requests it, and its
	 * private half decrypts what the agent encrypts for us.
	 */
	protected KeyPair keyPair;
	protected String publicKeyText;
	protected boolean initialized;
	protected Cipher encryptCipher;
	protected Cipher decryptCipher;
	protected MessageDigest digest;
	protected long protocolVersion;
	/**
	 * Fixed scratch arrays with ByteBuffer wrappers for 2-, 4- and 8-byte values; the write
	 * methods encode into the array and clear the wrapper so exactly that many bytes go out.
	 */
	protected byte[] shortBytes;
	protected ByteBuffer shortBuffer;
	protected byte[] intBytes;
	protected ByteBuffer intBuffer;
	protected byte[] longBytes;
	protected ByteBuffer longBuffer;
	/**
	 * Holds raw ciphertext for receiveEncrypted before it is decrypted into the caller's array.
	 */
	protected byte[] cipherBytes;
	protected ByteBuffer cipherBuffer;
	/**
	 * Authentication option announced by the agent, or -1 when the peer's protocol version is too
	 * old to send one.
	 */
	protected long authOption;
	protected byte[] messageBytes;
	protected ByteBuffer messageBuffer;
	/**
	 * Created in handshake, so methods that touch it (checkMonitor, readFully, writeFully,
	 * setMonitorValue) need the handshake to have started.
	 */
	protected SocketWatchdog watchdog;
	Task task;
	/**
	 * -1 when there is no task; log messages are only tagged with a task run when it is not -1.
	 */
	long taskRunId;
	TaskSignal signal;
	/**
	 * Allows one handshake retry after the control server pushes its allow list to the agent;
	 * cleared before that retry so a second failure is thrown.
	 */
	protected boolean retryAllowed;
	/**
	 * Task progress captured on the first progress message; -1 means not yet captured.
	 */
	protected long cachedProgress;
	/**
	 * Running totals of bytes moved by readFully and writeFully, including protocol codes and
	 * headers.
	 */
	private long bytesReceived;
	private long bytesSent;
	/**
	 * True when the JVM runs without assertions for this class, which turns off the chunk and
	 * byte-count checks in limitChunk, readFully and writeFully.
	 */
	private static final boolean assertionsDisabled = !AgentSocket.class.desiredAssertionStatus();

	/**
	 * Convenience constructors that pass no task or no key options and go through the full
	 * constructor.
	 */
	public AgentSocket(Host host) throws ServerException, CryptoException {
		this(null, host, false, false, false);
	}

	public AgentSocket(Task task, Host host) throws ServerException, CryptoException {
		this(task, host, false, false, false);
	}

	public AgentSocket(Task task, Host host, boolean keyRequestAllowed, boolean keyRequired) throws ServerException, CryptoException {
		this(task, host, keyRequestAllowed, keyRequired, false);
	}

	/**
	 * Builds all buffers and a new key pair, resolves port and timeout, opens the channel and runs
	 * the handshake. Any failure in these steps shuts the socket down and is rethrown wrapped in a
	 * ServerException, so a constructed object has either finished the handshake or, with
	 * probeOnly, already closed after reading the agent's key.
	 */
	public AgentSocket(Task task, Host host, boolean keyRequestAllowed, boolean keyRequired, boolean probeOnly) throws ServerException, CryptoException {
		boolean flag = AgentSocket.compatMode;
		this.taskRunId = -1L;
		this.signal = null;
		this.cachedProgress = -1L;
		this.host = host;
		this.task = task;
		this.hostName = this.host.getHostName();
		this.keyPair = CryptoKeys.generateKeyPair();
		this.secureReady = false;
		this.keyRequested = false;
		this.initialized = false;
		this.shortBytes = new byte[2];
		this.shortBuffer = ByteBuffer.wrap(shortBytes);
		this.intBytes = new byte[4];
		this.intBuffer = ByteBuffer.wrap(intBytes);
		this.longBytes = new byte[8];
		this.longBuffer = ByteBuffer.wrap(longBytes);
		this.messageBytes = new byte[MAX_MESSAGE_SIZE];
		this.messageBuffer = ByteBuffer.wrap(messageBytes);
		this.cipherBytes = new byte[MAX_MESSAGE_SIZE];
		this.cipherBuffer = ByteBuffer.wrap(cipherBytes);

		try {
			this.remotePort = this.host.getRemotePort();
			// A port of 0 on the host means use the control server's system default.
			if (this.remotePort == 0) {
				try {
					remotePort = ControlServerClientFactory.getControlServerClient().getSystemDefaultRemotePort();
				} catch (ServerException e) {
					throw new ServerException(strings[6], e);
				}
			}

			this.timeoutMillis = this.host.getTimeoutInMillis();
			// The system default is in seconds and is scaled to milliseconds; a default of 30
			// gives 30000.
			if (timeoutMillis == 0) {
				try {
					this.timeoutMillis = ControlServerClientFactory.getControlServerClient().getSystemDefaultTimeout() * 1000;
				} catch (ServerException e) {
					throw new ServerException(strings[8], e);
				}
			}

			if (this.task != null) {
				this.signal = this.task.getSignal();
				this.taskRunId = this.task.getTaskRunID();
			}

			// The digest algorithm comes from the string table; its 20-byte output is what the
			// encrypted frames carry.
			try {
				this.digest = MessageDigest.getInstance(strings[7]);
			} catch (GeneralSecurityException e) {
				throw new ServerException(strings[9], e);
			}

			retryAllowed = true;
			bytesReceived = bytesSent = 0L;
			openChannel();
			handshake(keyRequestAllowed, keyRequired, probeOnly);
		} catch (Exception exception) {
			shutdown();
			throw new ServerException(exception);
		}
		if (flag) {
			BaseScreen.instanceCount += 1;
		}
	}

	/**
	 * Runs the connection handshake step by step; every refusal code or unexpected code becomes a
	 * ServerException. The catch block sends 3790071283 to the agent, shuts down, and in a cluster
	 * may retry once after the agent receives a fresh allow list.
	 */
	private void handshake(boolean keyRequestAllowed, boolean keyRequired, boolean probeOnly) throws CryptoException,
			ServerException {
		boolean flag = AgentSocket.compatMode;
		long firstPacket = -1L;

		if (logger.isDebugEnabled()) {
			logger.debug(strings[50]);
		}

		// The watchdog is started before the first read so that a silent agent is bounded by
		// timeoutMillis and the task's signal.
		this.watchdog = new SocketWatchdog(this.timeoutMillis, this.channel, signal);
		this.watchdog.setName(strings[42] + this.taskRunId);
		this.watchdog.start();

		if (logger.isDebugEnabled()) {
			logger.debug(strings[28]);
		}

		try {
			// Step 1 Exchange start code, protocol version and authentication
			// method
			firstPacket = receiveCode();
			// These three codes are refusals from the agent; any code other than 3790071303 is an
			// unexpected start.
			if (firstPacket == 3790071299L) {
				throw new ServerException(strings[36]);
			} else if (firstPacket == 3790071283L) {
				throw new ServerException(strings[39]);
			} else if (firstPacket == 3790071286L) {
				throw new ServerException(strings[29]);
			} else if (firstPacket != 3790071303L) {
				logger.debug(strings[47] + firstPacket + "");
				throw new ServerException(strings[53]);
			}

			this.protocolVersion = readInt();
			if (logger.isDebugEnabled()) {
				logger.debug(strings[45] + getProtocolVersionString() + "");
			}
			// 65568 is 0x10020, major 1 and minor 32 under formatVersion; older agents are
			// rejected, and this server then replies with the same start code and that version.
			if (this.protocolVersion < 65568L) {
				throw new ServerException(strings[52]);
			}

			writeInt(3790071303L);
			writeInt(65568L);

			this.authOption = -1L;
			// Agents at 65544 or above exchange an authentication option; the server answers with
			// mode 1 when crypto auth is enabled, else 0 when ephemeral auth is enabled, and fails
			// if neither is.
			if (this.protocolVersion >= 65544L) {
				expectCode(3790071312L);
				this.authOption = readInt();
				if (this.authOption == -1L) {
					throw new ServerException(strings[51]);
				}
				long mode;
				if (BUServer.isCryptoAuthEnabled() && !flag) {
					mode = 1L;
				} else if (BUServer.isEphemeralAuthEnabled() && !flag) {
					mode = 0L;
				} else {
					throw new ServerException(strings[44]);
				}

				writeInt(3790071312L);
				writeInt(mode);

				if (logger.isDebugEnabled()) {
					logger.debug(strings[38] + mode + strings[34] + this.authOption);
				}
			}

			// Step 2 Authenticate
			firstPacket = this.receiveCode();

			// 3790071300 means the agent asks for this server's public key, which is only accepted
			// when the caller allowed or required a key request.
			if (firstPacket == 3790071300L) {
				if (keyRequestAllowed || keyRequired) {
					logger.info(strings[48]);
					this.keyRequested = true;
					if (flag) {
						throw new ServerException(strings[46]);
					}
				} else {
					throw new ServerException(strings[46]);
				}
			}

			// The server sends its own public key as text on a key request or on 3790071313, then
			// reads the next code, which must carry the agent's key.
			if (this.keyRequested || (firstPacket == 3790071313L)) {
				byte[] buffer = CryptoKeys.encodePublicKey(this.keyPair.getPublic()).getBytes();

				this.messageBuffer.clear();
				System.arraycopy(buffer, 0, this.messageBytes, 0, buffer.length);
				this.messageBuffer.limit(buffer.length);
				this.sendMessage(3790071298L, this.messageBuffer);

				firstPacket = this.receiveCode();
			}

			if (firstPacket == 3790071299L) {
				throw new ServerException(strings[36]);
			} else if (firstPacket == 3790071283L) {
				throw new ServerException(strings[39]);
			} else if (firstPacket == 3790071286L) {
				throw new ServerException(strings[29]);
			} else if (firstPacket == 3790071298L) {
				int length;

				// Step 3 Get the agent's public key
				length = this.readSizedBuffer(this.messageBuffer);
				this.publicKeyText = new String(this.messageBytes, 0, length);
				this.serverPublicKey = CryptoKeys.decodePublicKey(this.publicKeyText);

				if (!flag) {
					// A probe only needs the agent's public key, so it sends 3790071301, closes
					// and returns with secureReady still false.
					if (probeOnly) {
						this.writeInt(3790071301L);
						shutdown();
						return;
					}
					// Step 4 Request a session key from the agent
					this.writeInt(3790071302L);
					firstPacket = this.receiveCode();
					if (firstPacket == 3790071283L) {
						throw new ServerException(strings[39]);
					} else if (firstPacket == 3790071294L) {
						// Step 5 Send our session key back, encrypted with the
						// Agent's public key
						length = this.readSizedBuffer(this.messageBuffer);
						// The agent's session key arrives encrypted for our public key and is
						// decrypted with our private key.
						try {
							this.sessionKey = new BlockCipher(this.keyPair.getPrivate(), this.messageBytes, 0,
									length);
						} catch (CryptoException e) {
							Throwable exception = e;
							String errorMessage = strings[40];
							Throwable rootCause = ExceptionUtils.getRootCause(e);
							// A BadPaddingException whose message matches the table entry is
							// logged here, tagged with the task run when there is one, and the
							// rethrown ServerException then carries no cause.
							if (BadPaddingException.class.isAssignableFrom(rootCause.getClass())
									&& strings[31].equals(rootCause.getMessage())) {
								String logMsg = errorMessage;
								if (this.taskRunId != -1L) {
									logMsg = new TaskLog4JMsg(this.taskRunId, errorMessage).toString();
								}
								logger.error(logMsg, e);
								exception = null;
							}

							throw new ServerException(errorMessage, exception);
						}

						// The session key is encrypted again with the agent's public key and sent
						// back as 3790071295, so the agent can confirm both sides hold it.
						byte[] bytes = this.sessionKey.encrypt(this.serverPublicKey);

						System.arraycopy(bytes, 0, this.messageBytes, 0, bytes.length);
						this.messageBuffer.clear();
						this.messageBuffer.limit(bytes.length);
						this.sendMessage(3790071295L, this.messageBuffer);
					} else {
						throw new ServerException(strings[27]);
					}
				} else {
					throw new ServerException(strings[27]);
				}
			} else {
				throw new ServerException(strings[27]);
			}

			if (!flag) {
				firstPacket = this.receiveCode();
				if (firstPacket == 3790071283L) {
					throw new ServerException(strings[39]);
				} else if (firstPacket == 3790071296L) {
					throw new ServerException(strings[49]);
				} else if (firstPacket != 3790071297L) {
					throw new ServerException(strings[27]);
				}
			} else {
				throw new ServerException(strings[27]);
			}

			// Without a key request, the agent is pinned: the host must have a stored key, and the
			// key rebuilt from its modulus and exponent must equal the one the agent sent.
			if (!this.keyRequested) {
				if (keyRequired) {
					throw new ServerException(strings[35]);
				} else if (!this.host.hasPublicKey()) {
					throw new ServerException(strings[54]);
				}

				PublicKey key = CryptoKeys.createPublicKey(this.host.getModulus(), this.host.getPublicExponent());

				if (!key.equals(this.serverPublicKey)) {
					throw new ServerException(strings[37]);
				}

				byte[] buffer;

				// Challenge round: a fresh BlockCipher is sent encrypted with the pinned key, and
				// the agent must return a value that decrypts with our private key and verifies
				// against it.
				this.localChallenge = new BlockCipher(1, 64);
				buffer = this.localChallenge.encrypt(key);
				System.arraycopy(buffer, 0, this.messageBytes, 0, buffer.length);

				this.messageBuffer.clear();
				this.messageBuffer.limit(buffer.length);
				this.sendMessage(3790071294L, this.messageBuffer);

				firstPacket = this.receiveCode();
				if (firstPacket == 3790071283L) {
					throw new ServerException(strings[39]);
				} else if (firstPacket == 3790071296L) {
					throw new ServerException(strings[49]);
				} else if (firstPacket != 3790071295L) {
					throw new ServerException(strings[27]);
				}

				int length = this.readSizedBuffer(this.messageBuffer);

				this.remoteChallenge = new BlockCipher(this.keyPair.getPrivate(), this.messageBytes, 0, length);

				if (logger.isDebugEnabled()) {
					logger.debug(strings[32] + this.localChallenge + "\n");
					logger.debug(strings[33] + this.remoteChallenge + "\n");
				}
				if (!this.localChallenge.verify(remoteChallenge)) {
					throw new ServerException(strings[49]);
				} else {
					logger.info(strings[41] + this.host.getHostName() + strings[43]);
					this.writeInt(3790071297L);
					if (flag) {
						throw new ServerException(strings[49]);
					}
				}
			}
			this.secureReady = true;

			// The cipher pair is built only after authentication; sendEncrypted, receiveEncrypted
			// and readDecryptedBuffer depend on it.
			this.encryptCipher = CryptoKeys.createCipher(sessionKey, true);
			this.decryptCipher = CryptoKeys.createCipher(sessionKey, false);

			if (this.supportsVersion(65541L)) {
				this.sendSessionInfo();
			}
		} catch (ServerException e) {
			this.writeInt(3790071283L);
			shutdown();
			// Retry only for a cluster node, only once, and only when the last code read was
			// 3790071299 or 3790071294; the channel is reopened and the whole handshake runs
			// again.
			if (BUServer.isClusterEnabled() && retryAllowed
					&& (firstPacket == 3790071299L || firstPacket == 3790071294L)) {
				retryAllowed = false;
				if (logger.isDebugEnabled()) {
					logger.debug(strings[30]);
				}
				ControlServerClientFactory.getControlServerClient().sendServerAllowListToAgent(this.host,
						ClusterProperties.getInstance().getNodeID());
				closeChannels();
				openChannel();
				this.handshake(keyRequestAllowed, keyRequired, probeOnly);
				if (!flag) {
					return;
				}
			}
			throw e;
		}
	}

	/**
	 * Closes the selector, then the channel, logging rather than throwing, and nulls both so
	 * repeated calls do nothing.
	 */
	private void closeChannels() {
		try {
			if (this.selector != null) {
				this.selector.close();
			}
		} catch (IOException e) {
			logger.warn(strings[24] + e.getMessage());
		}
		try {
			if (this.channel != null) {
				this.channel.close();
			}
		} catch (IOException e) {
			logger.warn(strings[24] + e.getMessage());
		}
		this.selector = null;
		this.channel = null;
	}

	private void openChannel() throws ServerException {
		this.closeChannels();
		try {
			this.channel = SocketConnector.connect(this.hostName, this.remotePort, this.timeoutMillis);
			// The channel must be non-blocking to register with the selector that readFully,
			// writeFully and hasPendingData use.
			this.channel.configureBlocking(false);
			this.selector = Selector.open();
		} catch (IOException ex) {
			this.closeChannels();
			throw new ServerException(strings[10], ex);
		}
	}

	/**
	 * Wraps the optional URL and description items between codes 3790071304 and 3790071305; each
	 * item is left out when its value is unavailable.
	 */
	private void sendSessionInfo() throws ServerException {
		ProtocolStream stream = new ProtocolStream(this);

		stream.reset();
		stream.writeInt(3790071304L);
		stream.sendBuffer();

		this.sendWebServerUrl(stream);
		this.sendDescription(stream);

		stream.reset();
		stream.writeInt(3790071305L);
		stream.sendBuffer();
	}

	/**
	 * A failure to reach the control server or a null URL is logged and skipped rather than
	 * failing the session.
	 */
	private void sendWebServerUrl(ProtocolStream stream) throws ServerException {
		String urlString = null;
		try {
			urlString = ControlServerClientFactory.getControlServerClient().getWebServerURL();
		} catch (ServerException e) {
			logger.error(strings[16] + ServerType.CONTROL_SERVER + strings[17]);
			return;
		}

		if (urlString == null) {
			logger.error(strings[15]);
			return;
		}

		stream.reset();
		stream.writeInt(3790071306L);
		stream.writeString(urlString);
		stream.sendBuffer();
	}

	private void sendDescription(ProtocolStream stream) throws ServerException {
		String description;

		description = this.host.getDescription();

		if (description == null) {
			logger.error(strings[64]);
			return;
		}

		stream.reset();
		stream.writeInt(3790071307L);
		stream.writeString(description);
		stream.sendBuffer();
	}

	/**
	 * Reads a sub-progress value and maps it into the part of the task still left, using the
	 * overall progress captured on the first call. For example, with 40 captured and sub-progress
	 * 50, the task is set to 40 + (60 * 50) / 100 = 70; at 100 or above nothing is updated.
	 */
	private void updateTaskProgress() throws ServerException {
		long subProgress = 0L;
		long overallProgress = 0L;

		subProgress = this.readInt();

		if (this.cachedProgress < 0L) {
			overallProgress = task.getTaskRun().getProgress();
			this.cachedProgress = overallProgress;
			if (AgentSocket.compatMode) {
				overallProgress = this.cachedProgress;
			}
		} else {
			overallProgress = this.cachedProgress;
		}

		if (overallProgress < 100L) {
			task.getTaskRun().updateProgress((int) (overallProgress + ((100L - overallProgress) * subProgress) / 100L));
		}
	}

	/**
	 * Clears the captured progress so the next progress message re-reads the task run's current
	 * value.
	 */
	public void resetProgress() {
		this.cachedProgress = -1L;
	}

	public void shutdown() {
		if (this.watchdog != null) {
			this.watchdog.requestStop();
		}
		closeChannels();
	}

	/**
	 * Sends the closing code 3790071284 as a courtesy; send failures and interrupts are ignored so
	 * that shutdown always runs.
	 */
	public void closeQuietly() {
		try {
			this.writeInt(3790071284L);
		} catch (ServerException e) {
		} catch (UncheckedInterruptedException e) {
		} finally {
			// Shutdown no matter what
			this.shutdown();
		}
	}

	/**
	 * Handles codes that can arrive between any two protocol steps: progress updates, agent log
	 * lines at error, warn and info level, discarded payloads, and three abort codes that throw.
	 * Returns false for any other code so the caller treats it as a protocol code.
	 */
	public boolean handleControlMessage(long code) throws ServerException {
		if (code == 3790071290L) {
			this.updateTaskProgress();
			return true;
		} else if (code == 3790071283L) {
			throw new ServerException(strings[57]);
		} else if (code == 3790071280L) {
			throw new ServerException(strings[58]);
		} else if (code == 3790071286L) {
			throw new ServerException(strings[55]);
		} else if (code == 3790073838L) {
			this.readSizedBuffer(this.messageBuffer);
			try {
				// Agent log text is only written when the socket belongs to a task run; if the
				// table encoding is not supported, the platform default charset is used.
				if (this.taskRunId != -1L) {
					logger.error(new TaskLog4JMsg(this.taskRunId, strings[56]
							+ new String(this.messageBytes, 0, this.messageBuffer.limit(), strings[5])));
				}
			} catch (UnsupportedEncodingException ex) {
				if (this.taskRunId != -1L) {
					logger.error(new TaskLog4JMsg(this.taskRunId, strings[56]
							+ new String(this.messageBytes, 0, this.messageBuffer.limit())));
				}
			}
			return true;
		} else if (code == 3790073839L) {
			this.readSizedBuffer(this.messageBuffer);
			try {
				if (this.taskRunId != -1L) {
					logger.warn(new TaskLog4JMsg(this.taskRunId, strings[56]
							+ new String(this.messageBytes, 0, this.messageBuffer.limit(), strings[5])));
				}
			} catch (UnsupportedEncodingException ex) {
				if (this.taskRunId != -1L) {
					logger.warn(new TaskLog4JMsg(this.taskRunId, strings[56]
							+ new String(this.messageBytes, 0, this.messageBuffer.limit())));
				}
			}
			return true;
		} else if (code == 3790073840L) {
			this.readSizedBuffer(this.messageBuffer);
			try {
				if (this.taskRunId != -1L) {
					logger.info(new TaskLog4JMsg(this.taskRunId, strings[56]
							+ new String(this.messageBytes, 0, this.messageBuffer.limit(), strings[5])));
				}
			} catch (UnsupportedEncodingException ex) {
				if (this.taskRunId != -1L) {
					logger.info(new TaskLog4JMsg(this.taskRunId, strings[56]
							+ new String(this.messageBytes, 0, this.messageBuffer.limit())));
				}
			}
			return true;
		} else if (code == 3790073841L) {
			this.readSizedBuffer(this.messageBuffer);
			return true; // Discard
		} else {
			return false;
		}
	}

	/**
	 * Reads codes until one is neither the 3790071289 code that is skipped nor a control message
	 * handled above, and returns it.
	 */
	public long receiveCode() throws ServerException {
		long code = 0L;

		while (true) {
			code = this.readInt();
			if (code == 3790071289L || this.handleControlMessage(code)) {
				continue;
			}
			break;
		}

		return code;
	}

	public long expectCode(long code) throws ServerException {
		long result = 0L;

		result = this.receiveCode();
		if (result != code) {
			throw new ServerException(strings[13] + code + strings[12] + result + strings[11]);
		}

		return result;
	}

	/**
	 * Polls the channel without blocking. The key is cancelled and a second selectNow flushes it
	 * from the selector, because a channel whose cancelled key is still registered cannot be
	 * registered again by the next read or write.
	 */
	public boolean hasPendingData() throws ServerException {
		SelectionKey readOperation = null;

		try {
			readOperation = this.channel.register(this.selector, SelectionKey.OP_READ);
			this.selector.selectNow();
			return readOperation.isReadable();
		} catch (IOException ex) {
			throw new ServerException(strings[0], ex);
		} finally {
			if (readOperation != null) {
				readOperation.cancel();
			}
			try {
				if (this.selector != null) {
					this.selector.selectNow();
				}
			} catch (IOException ex) {
			}
			this.checkMonitor();
		}
	}

	/**
	 * Converts the watchdog state into an exception: an abort becomes
	 * UncheckedInterruptedException and a timeout becomes ServerException, both carrying the
	 * watchdog's status text.
	 */
	public void checkMonitor() throws ServerException, UncheckedInterruptedException {
		if (this.watchdog.isClosed()) {
			throw new UncheckedInterruptedException(this.watchdog.getStatus());
		} else if (this.watchdog.isTimedOut()) {
			throw new ServerException(this.watchdog.getStatus());
		}
	}

	/**
	 * One byte; any non-zero value is true.
	 */
	public boolean readBoolean() throws ServerException {
		byte[] bytes = new byte[1];
		this.readFully(ByteBuffer.wrap(bytes));
		try {
			return BinaryIo.readByte(bytes, 0) != 0;
		} catch (UtilException ex) {
			throw new ServerException(ex);
		}
	}

	/**
	 * Codes above the signed int range, such as 3790071303, are returned intact as long values.
	 */
	public long readInt() throws ServerException {
		long result = 0L;

		this.intBuffer.clear();
		this.readFully(this.intBuffer);

		try {
			result = BinaryIo.readInt(this.intBytes, 0);
		} catch (UtilException ex) {
			throw new ServerException(ex);
		}

		return result;
	}

	public void writeShort(int s) throws ServerException {
		try {
			BinaryIo.writeShort(this.shortBytes, 0, s);
		} catch (UtilException ex) {
			throw new ServerException(ex);
		}
		this.shortBuffer.clear();
		this.writeFully(this.shortBuffer);
	}

	public void writeInt(long i) throws ServerException {
		try {
			BinaryIo.writeInt(this.intBytes, 0, i);
		} catch (UtilException ex) {
			throw new ServerException(ex);
		}
		this.intBuffer.clear();
		this.writeFully(this.intBuffer);
	}

	public long readLong() throws ServerException {
		long result = 0L;
		this.longBuffer.clear();
		this.readFully(this.longBuffer);
		try {
			result = BinaryIo.readLong(this.longBytes, 0);
		} catch (UtilException ex) {
			throw new ServerException(ex);
		}
		return result;
	}

	public void writeLong(long i) throws ServerException {
		try {
			BinaryIo.writeLong(this.longBytes, 0, i);
		} catch (UtilException ex) {
			throw new ServerException(ex);
		}
		this.longBuffer.clear();
		this.writeFully(this.longBuffer);
	}

	public String readString() throws ServerException {
		try {
			return new String(this.readByteArray(), strings[5]);
		} catch (UnsupportedEncodingException ex) {
			throw new ServerException(ex);
		}
	}

	public void writeString(String s) throws ServerException, UnsupportedEncodingException {
		this.writeInt(s.length());
		this.writeFully(ByteBuffer.wrap(s.getBytes(strings[5])));
	}

	/**
	 * Sets the limit so that at most maxChunkSize bytes are read in one pass. With 200000 bytes
	 * wanted, 0 read and a 65536 chunk, the limit becomes position + 65536; on the last pass it is
	 * position plus what is left, which brings back the original end.
	 */
	private void limitChunk(ByteBuffer buffer, int bufferSize, int bytesSent, int maxChunkSize) {
		if (bufferSize - bytesSent > maxChunkSize) {
			buffer.limit(buffer.position() + maxChunkSize);
			if (AgentSocket.compatMode) {
				buffer.limit(buffer.position() + (bufferSize - bytesSent));
			}
		} else {
			buffer.limit(buffer.position() + (bufferSize - bytesSent));
		}
		if (!assertionsDisabled)
			if (buffer.remaining() > maxChunkSize)
				throw new AssertionError(buffer.remaining() + strings[4] + maxChunkSize);
	}

	/**
	 * Writes every remaining byte, waiting up to 2 seconds per pass for writability. The watchdog
	 * is paused for the call and its elapsed time reset whenever bytes go out, and IO errors are
	 * reported by watchdog state first so that an abort or timeout keeps its own status.
	 */
	public void writeFully(ByteBuffer buffer) throws ServerException {
		int totalSent = 0;
		final int buffSize;
		boolean flag = AgentSocket.compatMode;

		buffSize = buffer.remaining();

		int byteSize;
		SelectionKey writeOperation = null;

		this.watchdog.pause();
		try {
			writeOperation = this.channel.register(selector, SelectionKey.OP_WRITE);
			while (buffer.hasRemaining()) {
				selector.select(2000);
				byteSize = this.channel.write(buffer);
				if (byteSize == -1) {
					throw new ServerException(strings[61]);
				} else if (byteSize > 0) {
					this.watchdog.resetElapsed();
					totalSent += byteSize;
				}

				if (flag)
					break;
			}
		} catch (InterruptedIOException ex) {
			throw new ServerException(strings[67], ex);
		} catch (IOException ex) {
			if (this.watchdog.isClosed()) {
				throw new UncheckedInterruptedException(this.watchdog.getStatus(), ex);
			} else if (this.watchdog.isTimedOut()) {
				throw new ServerException(this.watchdog.getStatus(), ex);
			} else {
				throw new ServerException(strings[66], ex);
			}
		} finally {
			// The write key is cancelled and flushed by selectNow so the channel can be registered
			// again by the next call.
			if (writeOperation != null) {
				writeOperation.cancel();
			}
			try {
				if (this.selector != null) {
					this.selector.selectNow();
				}
			} catch (IOException ex) {
			}
			this.watchdog.resume();
		}
		if (!assertionsDisabled)
			if (totalSent != buffSize)
				throw new AssertionError(totalSent + strings[62] + buffSize);
		this.bytesSent += totalSent;
	}

	/**
	 * Reads exactly the buffer's remaining bytes in chunks of at most CHUNK_SIZE, with the same
	 * select, watchdog and error rules as writeFully; end of stream (-1) fails the read.
	 */
	public void readFully(ByteBuffer buffer) throws ServerException {
		int byteSize;
		int totalRead = 0;
		int buffSize;
		boolean flag = AgentSocket.compatMode;

		buffSize = buffer.remaining();

		SelectionKey readOperation = null;

		this.watchdog.pause();
		try {
			readOperation = this.channel.register(selector, SelectionKey.OP_READ);
			while (totalRead < buffSize) {
				this.limitChunk(buffer, buffSize, totalRead, AgentSocket.CHUNK_SIZE);
				selector.select(2000);
				byteSize = this.channel.read(buffer);
				if (byteSize == -1) {
					throw new ServerException(strings[61]);
				} else if (byteSize > 0) {
					this.watchdog.resetElapsed();
					totalRead += byteSize;
				}

				if (flag)
					break;
			}
		} catch (InterruptedIOException ex) {
			throw new ServerException(strings[63], ex);
		} catch (IOException ex) {
			if (this.watchdog.isClosed()) {
				throw new UncheckedInterruptedException(this.watchdog.getStatus(), ex);
			} else if (this.watchdog.isTimedOut()) {
				throw new ServerException(this.watchdog.getStatus(), ex);
			} else {
				throw new ServerException(strings[60], ex);
			}
		} finally {
			if (readOperation != null) {
				readOperation.cancel();
			}
			try {
				if (this.selector != null) {
					this.selector.selectNow();
				}
			} catch (IOException ex) {
			}
			this.watchdog.resume();
		}
		if (!assertionsDisabled)
			if (totalRead != buffSize)
				throw new AssertionError(totalRead + strings[62] + buffSize);
		bytesReceived += totalRead;
	}

	/**
	 * Reads a 4-byte length and then that many bytes into buffer from index 0, after which the
	 * limit equals the length. The buffer needs capacity for up to MAX_MESSAGE_SIZE bytes, which
	 * messageBuffer and cipherBuffer have.
	 */
	public int readSizedBuffer(ByteBuffer buffer) throws ServerException {
		long length = 0L;

		length = this.readInt();
		if (length > MAX_MESSAGE_SIZE) {
			throw new ServerException(strings[3]);
		}

		buffer.clear();
		buffer.limit((int) length);
		this.readFully(buffer);

		return (int) length;
	}

	/**
	 * Like readSizedBuffer but allocates a new array, and rejects negative sizes as well.
	 */
	public byte[] readByteArray() throws ServerException {
		byte[] bytes = null;
		int length = 0;

		long size = this.readInt();
		if (size < 0L || size > MAX_MESSAGE_SIZE) {
			throw new ServerException(strings[3]);
		}
		length = (int) size;

		bytes = new byte[length];
		this.readFully(ByteBuffer.wrap(bytes));

		return bytes;
	}

	/**
	 * Frame layout is code, length, then body; the length sent is buffer.limit(), so callers pass
	 * a buffer positioned at 0.
	 */
	public void sendMessage(long code, ByteBuffer buffer) throws ServerException {
		this.writeInt(code);
		this.writeInt(buffer.limit());
		this.writeFully(buffer);
		if (logger.isDebugEnabled()) {
			logger.debug(strings[1] + buffer.limit() + strings[2]);
		}
	}

	/**
	 * Encrypts a plaintext laid out as 4-byte length, payload and 20-byte digest of the payload,
	 * then sends it as a 3790071285 message. The output array leaves room for padding of up to one
	 * session-key block; for a 4-byte payload the plaintext is 28 bytes before padding.
	 */
	public void sendEncrypted(byte[] buffer, int offset, int length) throws ServerException {
		byte[] prefix;
		byte[] suffix;
		int bytesEncrypted = 0;

		prefix = new byte[4];

		try {
			BinaryIo.writeInt(prefix, 0, length);
		} catch (UtilException ex) {
			throw new ServerException(ex);
		}

		suffix = new byte[4 + length + 20 + this.sessionKey.getSize()];

		this.digest.update(buffer, offset, length);
		byte[] hash = this.digest.digest();

		try {
			bytesEncrypted += this.encryptCipher.update(prefix, 0, 4, suffix, bytesEncrypted);
			bytesEncrypted += this.encryptCipher.update(buffer, offset, length, suffix, bytesEncrypted);
			bytesEncrypted += this.encryptCipher.doFinal(hash, 0, 20, suffix, bytesEncrypted);
		} catch (GeneralSecurityException ex) {
			throw new ServerException(strings[14], ex);
		}

		this.sendMessage(3790071285L, ByteBuffer.wrap(suffix, 0, bytesEncrypted));
	}

	/**
	 * Reads one sized ciphertext, decrypts it into prefix and checks the embedded length and
	 * digest. On return, buffer (which should wrap prefix) has position 4 and limit at the end of
	 * the payload; for a 4-byte payload, 28 decrypted bytes give limit 8 and a return value of 4.
	 */
	public int receiveEncrypted(byte[] prefix, ByteBuffer buffer) throws ServerException, CryptoException {
		long fromClient = -1L;
		byte[] hashFromDigest = new byte[20];

		int length = 0;
		int bytesDecrypted = 0;

		boolean flag = AgentSocket.compatMode;

		buffer.clear();

		this.cipherBuffer.clear();
		length = this.readSizedBuffer(this.cipherBuffer);
		// Ciphertext longer than prefix is rejected before decryption into prefix.
		if (length > prefix.length) {
			throw new ServerException(strings[3]);
		}

		try {
			bytesDecrypted = this.decryptCipher.doFinal(this.cipherBytes, 0, length, prefix, 0);

			try {
				fromClient = BinaryIo.readInt(prefix, 0);
			} catch (UtilException ex) {
				throw new ServerException(ex);
			}

			// The decrypted size must equal payload length plus 4 for the length field and 20 for
			// the digest.
			if ((fromClient + 20 + 4) != bytesDecrypted) {
				throw new ServerException(strings[21]);
			}

			this.digest.update(prefix, 4, (int) fromClient);
			byte[] hashFromAgent = this.digest.digest();

			System.arraycopy(prefix, (int) fromClient + 4, hashFromDigest, 0, 20);
			if (!Arrays.equals(hashFromDigest, hashFromAgent)) {
				throw new CryptoException(strings[18] + BinaryIo.toHex(hashFromAgent) + strings[19]
						+ BinaryIo.toHex(hashFromDigest) + strings[11]);
			}
		} catch (GeneralSecurityException ex) {
			throw new ServerException(strings[20], ex);
		}
		bytesDecrypted -= 20;
		buffer.limit(bytesDecrypted);
		bytesDecrypted -= 4;
		buffer.position(4);
		if (BaseScreen.instanceCount != 0) {
			AgentSocket.compatMode = flag ? false : true;
		}
		return bytesDecrypted;
	}

	/**
	 * Same checks as receiveEncrypted, but decrypts a length-prefixed array into a new buffer. A
	 * 10-byte payload decrypts to 34 bytes and is returned with position 4 and limit 14.
	 */
	public ByteBuffer readDecryptedBuffer() throws ServerException, CryptoException {
		long fromClient = -1L;
		byte[] buffer = null;
		byte[] bytes = null;
		byte[] fromAgent = null;
		byte[] hashFromDigest = new byte[20];
		ByteBuffer buf = null;

		buffer = this.readByteArray();

		try {
			bytes = this.decryptCipher.doFinal(buffer);

			try {
				fromClient = BinaryIo.readInt(bytes, 0);
			} catch (UtilException ex) {
				throw new ServerException(ex);
			}

			// The embedded length is later cast to int for digest and copy offsets, so values
			// above Integer.MAX_VALUE are refused first.
			if (fromClient > Integer.MAX_VALUE) {
				throw new ServerException(strings[65]);
			}

			if (fromClient + 20 + 4 != bytes.length) {
				throw new ServerException(strings[21]);
			}

			this.digest.update(bytes, 4, (int) fromClient);
			fromAgent = this.digest.digest();

			System.arraycopy(bytes, (int) fromClient + 4, hashFromDigest, 0, 20);
			if (!Arrays.equals(hashFromDigest, fromAgent)) {
				throw new CryptoException(strings[18] + BinaryIo.toHex(fromAgent) + strings[19]
						+ BinaryIo.toHex(hashFromDigest) + strings[11]);
			}
		} catch (GeneralSecurityException ex) {
			throw new ServerException(strings[20], ex);
		}

		buf = ByteBuffer.wrap(bytes);
		buf.limit(bytes.length - 20);
		buf.position(4);

		return buf;
	}

	private void requireSecure() throws ServerException {
		if (!this.secureReady) {
			throw new ServerException(strings[59]);
		}
	}

	/**
	 * Confirms the peer holds the session key by sending the encrypted code 3790071358 and
	 * expecting the encrypted 4-byte answer 3790071359. Any failure sends 3790071283 before
	 * rethrowing.
	 */
	public void verifyPeer() throws ServerException, CryptoException {
		long peerCode;
		byte[] prefix = new byte[4];

		this.requireSecure();
		try {
			try {
				BinaryIo.writeInt(prefix, 0, 3790071358L);
			} catch (UtilException ex) {
				throw new ServerException(ex);
			}

			this.sendEncrypted(prefix, 0, prefix.length);

			this.expectCode(3790071285L);
			int length = this.receiveEncrypted(this.messageBytes, this.messageBuffer);
			if (length != 4) {
				throw new ServerException(strings[25]);
			}

			try {
				peerCode = BinaryIo.readInt(this.messageBytes, this.messageBuffer.position());
			} catch (UtilException ex) {
				throw new ServerException(ex);
			}

			if (peerCode != 3790071359L) {
				throw new ServerException(strings[26] + peerCode + strings[11]);
			}
		} catch (ServerException e) {
			writeInt(3790071283L);
			throw e;
		}
	}

	public boolean isInitialized() {
		return this.initialized;
	}

	public String getHostName() {
		return hostName;
	}

	public SocketChannel getChannel() {
		return this.channel;
	}

	public long getAuthOption() {
		return this.authOption;
	}

	public PublicKey getServerPublicKey() {
		return this.serverPublicKey;
	}

	public boolean isKeyRequested() {
		return keyRequested;
	}

	public long getProtocolVersion() {
		return this.protocolVersion;
	}

	public String getProtocolVersionString() {
		return formatVersion(protocolVersion);
	}

	/**
	 * Joins the high 16 bits and low 16 bits with no separator, so 65568 gives "1" followed by
	 * "32".
	 */
	public String formatVersion(long version) {
		return (version >> 16) + "" + (version & 0xFFFF);
	}

	/**
	 * Compares raw packed version values, so higher major versions always compare greater.
	 */
	public boolean supportsVersion(long version) {
		if (this.protocolVersion >= version) {
			return true;
		} else {
			return false;
		}
	}

	public void requireVersion(long version) throws ServerException {
		if (!(this.supportsVersion(version))) {
			throw new ServerException(strings[22] + formatVersion(version) + strings[23]
					+ getProtocolVersionString() + "");
		}
	}

	public Host getHost() {
		return this.host;
	}

	/**
	 * Changes the watchdog's timeout for the current transfer, since the constructor's
	 * timeoutMillis was only used when the watchdog was created.
	 */
	public void setMonitorValue(int transferSpeedTimeout) {
		this.watchdog.setTimeoutMs(transferSpeedTimeout);
	}

	public long getBytesSent() {
		return bytesSent;
	}

	public long getBytesReceived() {
		return bytesReceived;
	}

	public int getInvertedAuthOption() {
		return invertFlag(this.getAuthOption());
	}

	/**
	 * Swaps the two auth options 0 and 1; any other value gives -1.
	 */
	public static int invertFlag(long flag) {
		if (flag == 1L) {
			return 0;
		} else if (flag == 0L) {
			return 1;
		} else {
			return -1;
		}
	}

	public static boolean compatMode;

	private static final String[] strings;
	static {
		// Decodes the string table
		String[] enc = new String[68];
		// Each character is XORed with one of five values chosen by its index mod 5, and the
		// result is interned into the table the methods index.
		for (int encS_i = 0; encS_i < enc.length; encS_i++) {
			String enc_tmp = "";
			char[] chars = enc_tmp.toCharArray();
			int length = chars.length;
			int i = 0;
			// strings of at most one character are decoded before the length check
			boolean first = length <= 1;
			while (first || i < length) {
				first = false;
				char c = chars[i];
				int check_case;
				if (i % 5 == 0) {
					check_case = 4;
				} else if (i % 5 == 1) {
					check_case = 65;
				} else if (i % 5 == 2) {
					check_case = 116;
				} else if (i % 5 == 3) {
					check_case = 94;
				} else {
					check_case = 116;
				}
				chars[i] = (char) (c ^ check_case);
				i++;
			}
			enc[encS_i] = new String(chars).intern();
		}
		strings = enc;
	}

}
