/*
 * Exposes a remote agent's network proxy as a local TCP port. The worker binds a non-blocking
 * listener on a loopback address, and each local client accepted there gets its own newly
 * authenticated connection to the agent, which is asked to open a proxy to the target host and
 * port. run() binds, starts one selector thread and returns, after which getProxyHost and
 * getProxyPort give the listening address; stop() shuts that thread down. The selector thread
 * moves bytes both ways, wrapping client bytes in proxy payload messages for the agent and
 * unwrapping agent payloads back into raw bytes. Failures on that thread are not thrown to the
 * caller but collected in the list getExceptions returns.
 */
package com.dalralin.backup.server.worker;

import com.google.protobuf.ByteString;
import com.dalralin.backup.server.net.AgentProxyProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Set;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public class AgentProxyWorker extends BaseWorker {
	protected static final Logger logger = LoggerFactory.getLogger(AgentProxyWorker.class);
	/**
	 * PORT_MAX is an exclusive bound: ports are tried from PORT_START_HIGH up to 65535, then in
	 * the low range below PORT_START_HIGH.
	 */
	protected static final int PORT_MAX = 65536;
	protected static final int PORT_START_HIGH = 4306;
	protected static final int PORT_START_LOW = 1024;
	/**
	 * Capacity of each pipe buffer and the maximum payload size requested from the agent, so one
	 * agent payload is meant to fit one buffer.
	 */
	protected static final int BUFFER_SIZE = 65536;
	/**
	 * Passed to the agent authentication; the public constructor always sets it to false.
	 */
	private boolean requireRecoveryMode = true;
	private AgentSocketProxyServer agentProxyServer = null;
	private String connectionHost;
	private int connectionPort;
	private int proxyPort;
	private String proxyHost;
	private String targetHost;
	private String altTargetHost;
	private int targetPort;
	/**
	 * Collects failures raised on the selector thread, whose run() cannot throw them to the
	 * caller.
	 */
	private ArrayList<WorkerException> exceptions = new ArrayList<WorkerException>();
	private BigInteger storedModulus = null;
	private Long storedExponent = null;
	private boolean useAlternateHost = false;
	private ServerSocketChannel serverChannel = null;
	private AgentProxyWorker(TaskExecutionContext ctx, String connectionHost, int connectionPort, boolean requireRecoveryMode, BigInteger storedModulus, Long storedExponent, String altTargetHost, int targetPort, boolean useAlternateHost) {
		super(ctx);
		this.connectionHost = connectionHost;
		this.connectionPort = connectionPort;
		this.requireRecoveryMode = requireRecoveryMode;
		this.storedModulus = storedModulus;
		this.storedExponent = storedExponent;
		this.altTargetHost = altTargetHost;
		this.targetPort = targetPort;
		this.useAlternateHost = useAlternateHost;
		
		// targetHost is what the proxy request sends to the agent as the host to connect to, so
		// "localhost" names it from the agent's side.
		if (useAlternateHost) {
			this.targetHost = this.altTargetHost;
		} else {
			this.targetHost = "localhost";
		}
	}
	
	public AgentProxyWorker(TaskExecutionContext ctx, Agent agent, String altTargetHost, int targetPort, boolean useAlternateHost) {
		this(ctx, agent.getHostname(), agent.getPortNumber(), false, agent.getModulus(), agent.getPublicExponent(), altTargetHost, targetPort, useAlternateHost);
	}
	
	public int getProxyPort() {
		return this.proxyPort;
	}
	
	public String getProxyHost() {
		return this.proxyHost;
	}
	
	public ArrayList<WorkerException> getExceptions() {
		return this.exceptions;
	}
	
	/**
	 * Returns once the listener is bound and the selector thread started; proxying then continues
	 * on that thread until stop().
	 */
	public void run() throws WorkerException, InterruptedException {
		this.agentProxyServer = new AgentSocketProxyServer();
		this.agentProxyServer.start();
	}
	
	public void stop() {
		if (this.agentProxyServer != null) {
			this.agentProxyServer.stop();
		}
	}
	
	private class AgentSocketProxyServer implements Runnable {
		Selector selector = null;
		Thread runningThread = null;
		/**
		 * Volatile because stop() sets it on the caller's thread while the selector thread reads
		 * it.
		 */
		volatile boolean shutting_down = false;
		public AgentSocketProxyServer() {
			
		}
		/**
		 * Returns true at the first port that binds, leaving serverChannel and proxyPort set to
		 * it; a new channel is opened for every attempt.
		 */
		private boolean bindToPort(InetAddress address) throws IOException {
			int portLimit = PORT_MAX;
			int port = PORT_START_HIGH;
			for (; port < portLimit; port++) {
				InetSocketAddress socketAddress = new InetSocketAddress(address, port);
				serverChannel = ServerSocketChannel.open();
				serverChannel.configureBlocking(false);
				try {
					serverChannel.socket().bind(socketAddress);
					proxyPort = port;
					AgentProxyWorker.this.info("Messages.Main.starting-proxy-to-agent-on-port", connectionHost, targetHost, targetPort + "", proxyPort + "");
					return true;
				} catch (IOException e) {
					// Hit maximum port?
					if (port == portLimit - 1) {
						// Example: a bind failure at 65535 sets portLimit to 4306 and moves port
						// into the low range; a later failure at 4305 finds portLimit already
						// equal to PORT_START_HIGH, so there is no second wrap and the loop ends
						// with false.
						if (portLimit != PORT_START_HIGH) {
							// Wrap around once to the low port range
							portLimit = PORT_START_HIGH;
							port = PORT_START_LOW;
						}
					}
				}
			}
			return false;
		}
		/**
		 * Tries each address of each loopback interface that is up, and stops at the first one
		 * that binds a port, recording it as proxyHost.
		 */
		private void bindToPort() throws IOException, WorkerException {
			boolean sawLoopbackAddress = false;
			for (Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements(); ) {
				NetworkInterface ni = networkInterfaces.nextElement();
				if (ni.isLoopback() && ni.isUp()) {
					for (Enumeration<InetAddress> inetAddresses = ni.getInetAddresses(); inetAddresses.hasMoreElements(); ) {
						InetAddress address = inetAddresses.nextElement();
						// Only addresses whose text starts with "127" qualify, so IPv6 loopback
						// addresses are skipped.
						if (address.getHostAddress().startsWith("127")) {
							if (bindToPort(address)) {
								proxyHost = address.getHostAddress();
								return;
							} else {
								sawLoopbackAddress = true;
							}
						}
					}
				}
			}
			
			// The two errors separate "no loopback address found" from "addresses found but no
			// port could be bound".
			if (sawLoopbackAddress == false) {
				throw new WorkerException("Errors.Main.error-could-not-find-any-local-devices-to-bind-to");
			} else {
				throw new WorkerException("Errors.Main.error-could-not-bind-to-any-ports");
			}
		}
		
		/**
		 * Order matters: bindToPort sets serverChannel before it is registered, and the thread
		 * starts last so run() sees an open selector.
		 */
		public void start() throws WorkerException {
			try {
				bindToPort();
				selector = SelectorProvider.provider().openSelector();
				serverChannel.register(selector, SelectionKey.OP_ACCEPT);
			} catch (IOException e) {
				throw new WorkerException("Errors.Main.error-could-not-create-local-proxy-server", e.getMessage());
			}
			runningThread = new Thread(this);
			runningThread.start();
		}
		protected void setShutdown(boolean shutting_down) {
			this.shutting_down = shutting_down;
 		}
		public void stop() {
			AgentProxyWorker.this.info("Messages.Main.shutting-down-proxy-server-on-port", proxyPort + "");
			setShutdown(true);
			try {
				// Closing the channel and selector wakes a thread blocked in select; the loop may
				// then end through the flag or through ClosedSelectorException, which it records
				// as an error.
				if (serverChannel != null) {
					serverChannel.close();
				}
			} catch (IOException e) {
			}
			try {
				if (selector != null) {
					selector.close();
				}
			} catch (IOException e) {
			}
			try {
				if (runningThread != null) {
					// Waits up to five seconds for the loop to exit, then interrupts it and waits
					// with no limit.
					runningThread.join(5*1000);
				}
				if (runningThread != null && runningThread.isAlive()) {
					runningThread.interrupt();
					runningThread.join();
				}
			} catch (InterruptedException e) {
			}
			AgentProxyWorker.this.info("Messages.Main.proxy-server-on-port.stopped.", proxyPort + "");
		}
		/**
		 * Opens a blocking connection to the agent, authenticates it, then sends a proxy request
		 * for targetHost and targetPort and checks the reply.
		 */
		private SocketTaskWorkerChannel getNewAutenticatedAgentSocket() throws WorkerException, InterruptedException {
			SocketTaskWorkerChannel channel = null;
			channel = new SocketTaskWorkerChannel(null, connectionHost, connectionPort);
			try {
				channel.open();
				AgentAuthenticationWorker authWorker = new AgentAuthenticationWorker(ctx, channel, false, requireRecoveryMode, storedModulus, storedExponent);
				authWorker.run();
				
				AgentProxyProto.CreateProxyV2.Builder builder = AgentProxyProto.CreateProxyV2.newBuilder();
				builder.setType(AgentProxyProto.CreateProxyTypeEnum.PROXY_NET);
				builder.setHost(targetHost);
				builder.setPort(targetPort);
				builder.setMaxPayloadSize(BUFFER_SIZE);
				MasterProto.MasterMessage.Builder masterBuilder = MasterProto.MasterMessage.newBuilder();
				masterBuilder.setProxyCreateRequestV2(builder);
				
				checkInterrupt();
				
				try {
					channel.write(masterBuilder.build());
				} catch (IOException e) {
					throw new WorkerException("Errors.Main.error-sending-proxy-request");
				}
				try {
					checkInterrupt();
					
					MasterProto.MasterMessage message = channel.read();
					// A REFUSED_UNKNOWN command response is tested first so an agent without proxy
					// support gets its own error before the generic missing-response check.
					if (message.hasCommandResponse() && message.getCommandResponse().getResponse() == CommonProto.CommandResponse.eResponse.REFUSED_UNKNOWN) {
						throw new WorkerException("Errors.Main.error-agent-not-supported");
					} else if (!message.hasProxyCreateResponse()) {
						throw new WorkerException("Errors.Main.error-expected-proxy-request-response");
					} else if (message.getProxyCreateResponse().getStatus() == AgentProxyProto.CreateProxyResponseEnum.PROXY_ERROR) {
						throw new WorkerException("Errors.Main.error-could-not-connect-to-mysql-instance");
					} else {
						return channel;
					}
				} catch (IOException e) {
					throw new WorkerException("Errors.Main.error-receiving-proxy-request-response");
				}
			} catch (WorkerException e) {
				try {
					channel.close();
				} catch (IOException e1) {
				}
				throw e;
			} catch (InterruptedException e) {
				try {
					channel.close();
				} catch (IOException e1) {
				}
				throw e;
			}
		}
		/**
		 * Returns null when setup fails; the failure is recorded and the loop keeps serving other
		 * pipes.
		 */
		private AgentPipe acceptNewConnection(SelectionKey key) {
			AgentPipe pipe = null;
			try {
				pipe = new AgentPipe(key);
			} catch (WorkerException e) {
				WorkerException e1 = new WorkerException(e, "Errors.Main.error-setting-up-proxy-connection");
				exceptions.add(e1);
			}
			return pipe;
		}
		private void processRead(SelectionKey key) throws InterruptedException{
			AgentPipe pipe = (AgentPipe)key.attachment();
			if (pipe != null) {
				pipe.read(key);
			}
		}
		private void processWrite(SelectionKey key) throws InterruptedException {
			AgentPipe pipe = (AgentPipe)key.attachment();
			if (pipe != null) {
				pipe.write(key);
			}
		}
		/**
		 * A key found invalid closes its whole pipe, both sockets, and drops it from the active
		 * list.
		 */
		private void handleNonValid(ArrayList<AgentPipe> activePipes, SelectionKey key) {
			AgentPipe pipe = (AgentPipe)key.attachment();
			if (pipe != null) {
				pipe.close();
				if (activePipes.contains(pipe)) {
					activePipes.remove(pipe);
				}
			}
		}
		/**
		 * All channels are served by this one thread; each pipe registers two keys on the shared
		 * selector.
		 */
		public void run() {
			try {
				ArrayList<AgentPipe> activePipes = new ArrayList<AgentPipe>();
				try {
					while (true) {
						checkInterrupt();
						if (shutting_down) {
							break;
						}
						// The five-second timeout makes the loop recheck the shutdown flag and
						// interrupt state even when no traffic arrives.
						int readyChannels = selector.select(5000);
						if (readyChannels == 0) {
							continue;
						}
						Set<SelectionKey> set = selector.selectedKeys();
						Iterator<SelectionKey> it = set.iterator();
						while (it.hasNext()) {
							SelectionKey key = it.next();
							// The selector never removes keys from the selected set by itself, so
							// without this a key would be handled again on the next round.
							it.remove();
							if (!key.isValid()) {
								handleNonValid(activePipes, key);
								continue;
							}
							// A pipe closed earlier in the same round cancels both of its keys, so
							// the other key can throw CancelledKeyException here; it is ignored
							// and the pipe is dropped by the validity check below.
							try {
								if (key.isAcceptable()) {
									AgentPipe pipe = acceptNewConnection(key);
									if (pipe != null) {
										activePipes.add(pipe);
									}
								} else if (key.isReadable()) {
									processRead(key);
								} else if (key.isWritable()) {
									processWrite(key);
								}
							} catch (CancelledKeyException e) {
							}
							// Reaches pipes that closed themselves while handling this key.
							if (!key.isValid()) {
								activePipes.remove(key.attachment());
							}
						}
					}
				} catch (ClosedSelectorException e) {
					// Every loop failure becomes a WorkerException, which the outer catch appends
					// to exceptions after the finally block closes the remaining pipes.
					throw new WorkerException("Errors.Main.error-proxy-closed");
				} catch (InterruptedException e) {
					throw new WorkerException("Messages.Main.proxy-agent proxy interrupted");
				} catch (IOException e) {
					throw new WorkerException("Errors.Main.error-proxy-failed");
				} finally {
					// active connections should all be in this, but just incase
					for (AgentPipe pipe : activePipes) {
						pipe.close();
					}
					activePipes.clear();
				}
			} catch (WorkerException e) {
				exceptions.add(e);
			}
		}
		/**
		 * Joins one accepted local client to one authenticated agent connection; the same object
		 * handles events from both of its keys.
		 */
		protected class AgentPipe {
			private SelectionKey agentKey;
			private SelectionKey key;
			/**
			 * A buffer with limit 0 is empty; a nonzero limit means bytes wait to be delivered,
			 * and that side stops reading until they are.
			 */
			private ByteBuffer byteBufferFromAgent;
			private ByteBuffer byteBufferToAgent;
			/**
			 * Hold the state of an agent message partly written or read, so one message can span
			 * several selector rounds.
			 */
			BaseSocketWorkerChannel.ContinuedIO continuedIOFromAgent;
			BaseSocketWorkerChannel.ContinuedIO continuedIOToAgent;
			private SocketTaskWorkerChannel agentChannel;
			private SocketChannel clientSocket;
			/**
			 * The agent connection is built before the client address is checked; any failure
			 * closes what was opened and surfaces as a WorkerException.
			 */
			public AgentPipe(SelectionKey key) throws WorkerException {
				try {
					this.byteBufferFromAgent = ByteBuffer.allocate(BUFFER_SIZE);
					this.byteBufferToAgent = ByteBuffer.allocate(BUFFER_SIZE);
					this.byteBufferFromAgent.limit(0);
					this.byteBufferToAgent.limit(0);
					this.clientSocket = ((ServerSocketChannel)key.channel()).accept();
					
					// Blocks the selector thread while the agent connects, authenticates and
					// answers the proxy request.
					this.agentChannel = getNewAutenticatedAgentSocket();
					
					InetAddress inetAddress = this.clientSocket.socket().getInetAddress();
					if (inetAddress == null) {
						close();
						AgentProxyWorker.this.logWarn("Messages.Main.rejecting-proxy-connection", proxyPort + "", "unknown");
						throw new WorkerException("Messages.Main.rejecting-proxy-connection", proxyPort + "", "unknown");
					}
					// Only clients connecting from a loopback address are kept.
					if (!inetAddress.isLoopbackAddress()) {
						close();
						AgentProxyWorker.this.logWarn("Messages.Main.rejecting-proxy-connection", proxyPort + "", inetAddress.toString());
						throw new WorkerException("Messages.Main.rejecting-proxy-connection", proxyPort + "", inetAddress.toString());
					}

					this.agentChannel.getSocketChannel().socket().setKeepAlive(true);
					this.clientSocket.socket().setKeepAlive(true);
					// Both channels must be non-blocking before register accepts them, and each
					// starts with only read interest.
					this.clientSocket.configureBlocking(false);
					this.agentChannel.getSocketChannel().configureBlocking(false);
					this.agentKey = this.agentChannel.getSocketChannel().register(selector, SelectionKey.OP_READ);
					this.key = this.clientSocket.register(selector, SelectionKey.OP_READ);
					// Both keys carry this pipe, and read and write choose a direction by
					// comparing the key with agentKey.
					this.agentKey.attach(this);
					this.key.attach(this);
				} catch (WorkerException e) {
					close();
					throw e;
				} catch (InterruptedException e) {
					close();
					throw new WorkerException("Messages.Main.proxy-agent proxy interrupted");
				} catch (IOException e) {
					close();
					throw new WorkerException("Errors.Main.error-proxy-failed");
				} catch (ClosedSelectorException e) {
					close();
					throw new WorkerException("Errors.Main.error-proxy-closed");
				}
			}
			/**
			 * Cancels both keys and closes both sockets, skipping whatever is still null in a
			 * partly built pipe and ignoring close errors.
			 */
			public void close() {
				if (this.agentKey != null) {
					this.agentKey.cancel();
				}
				if (this.key != null) {
					this.key.cancel();
				}
				try {
					if (this.clientSocket != null) {
						this.clientSocket.close();
					}
				} catch (IOException e) {
				}
				try {
					if (this.agentChannel != null) {
						this.agentChannel.close();
					}
				} catch (IOException e) {
				}
			}
			public void write(SelectionKey key) {
				if (key == agentKey) {
					agentWrite();
				} else {
					write();
				}
			}
			/**
			 * The pending client bytes are wrapped into one proxy payload message only when no
			 * earlier message is still being sent.
			 */
			private void agentWrite() {
				if (continuedIOToAgent == null) {
					AgentProxyProto.ProxyPayload.Builder builder = AgentProxyProto.ProxyPayload.newBuilder();
					byte[] bs = new byte[byteBufferToAgent.remaining()];
					byteBufferToAgent.get(bs);
					builder.setPayload(ByteString.copyFrom(bs));
					MasterProto.MasterMessage.Builder builder2 = MasterProto.MasterMessage.newBuilder();
					builder2.setProxyPayload(builder);
					
					try {
						continuedIOToAgent = new BaseSocketWorkerChannel.ContinuedIO(agentChannel, builder2.build());
					} catch (IOException e) {
						AgentProxyWorker.this.error("Errors.Main.error-sending-proxy-payload");
						close();
						return;
					}
				}
				
				try {
					// Returns true only when the whole message has been written; otherwise
					// continuedIOToAgent is kept and the send resumes on the next writable event.
					if (agentChannel.writeSingleMessage(continuedIOToAgent)) {
						byteBufferToAgent.rewind();
						byteBufferToAgent.limit(0);
	
						// With the message sent, the buffer is emptied, client reading resumes and
						// agent write interest is dropped.
						key.interestOps(key.interestOps() | SelectionKey.OP_READ);
						agentKey.interestOps(agentKey.interestOps() & ~SelectionKey.OP_WRITE);
						
						continuedIOToAgent = null;
					}
				} catch (IOException e) {
					AgentProxyWorker.this.error("Errors.Main.error-sending-proxy-payload");
					close();
				} catch (InterruptedException e) {
					AgentProxyWorker.this.info("Messages.Main.proxy-agent proxy interrupted");
					close();
				}
			}
			/**
			 * Sends what remains of the agent payload to the client; once it is all sent, the
			 * buffer is emptied and agent reading resumes.
			 */
			private void write() {
				if (byteBufferFromAgent.hasRemaining()) {
					try {
						this.clientSocket.write(byteBufferFromAgent);
					} catch (IOException e) {
						AgentProxyWorker.this.error("Errors.Main.error-sending-to-proxy-client");
						close();
					}
					if (!byteBufferFromAgent.hasRemaining()) {
						byteBufferFromAgent.rewind();
						byteBufferFromAgent.limit(0);
						agentKey.interestOps(agentKey.interestOps() | SelectionKey.OP_READ);
						this.key.interestOps(this.key.interestOps() & ~SelectionKey.OP_WRITE);
					}
				}
			}
			public void read(SelectionKey key) {
				if (key == agentKey) {
					agentRead();
				} else {
					read();
				}
			}
			/**
			 * Refuses to read while the previous payload is still undelivered, since
			 * byteBufferFromAgent holds only one.
			 */
			private void agentRead() {
				if (byteBufferFromAgent.limit() != 0) {
					return;
				}
				MasterProto.MasterMessage message = null;
				if (continuedIOFromAgent == null) {
					continuedIOFromAgent = new BaseSocketWorkerChannel.ContinuedIO();
				}
				
				try {
					// Returns null while the message is incomplete; continuedIOFromAgent keeps the
					// partial state for the next readable event.
					message = agentChannel.readSingleMessage(continuedIOFromAgent);
					if (message == null) {
						return;
					}
					continuedIOFromAgent = null;
				} catch (IOException e) {
					AgentProxyWorker.this.info("Errors.Main.error-receiving-proxy-payload");
					close();
					return;
				} catch (InterruptedException e) {
					AgentProxyWorker.this.info("Messages.Main.proxy-agent proxy interrupted");
					close();
					return;
				}
				
				if (message.hasProxyPayload()) {
					AgentProxyProto.ProxyPayload payload = message.getProxyPayload();
					if (!payload.hasPayload()) {
						close();
						return;
					}
					ByteString bs = payload.getPayload();
					int size = bs.size();
					byte[] bytes = new byte[size];
					bs.copyTo(bytes, 0);
					// Example: a 300-byte payload is put at position 0 with the limit opened to
					// capacity, then rewind and limit(300) leave bytes 0 to 299 ready for the
					// client.
					byteBufferFromAgent.limit(byteBufferFromAgent.capacity());
					byteBufferFromAgent.put(bytes);
					byteBufferFromAgent.rewind();
					byteBufferFromAgent.limit(size);
					this.key.interestOps(this.key.interestOps() | SelectionKey.OP_WRITE);
					agentKey.interestOps(agentKey.interestOps() & ~SelectionKey.OP_READ);
				} else if (message.hasLogMessage()) {
					agentKey.interestOps(agentKey.interestOps() | SelectionKey.OP_READ);
				} else {
					close();
					return;
				}
			}
			private void read() {
				if (byteBufferToAgent.limit() != 0) {
					return;
				}
				// Example: the client sends 100 bytes, read returns 100 with position 100, and
				// rewind plus limit(100) leave those bytes ready for agentWrite.
				byteBufferToAgent.limit(byteBufferToAgent.capacity());
				int count = 0;
				try {
					count = clientSocket.read(byteBufferToAgent);
					if (count == -1) {
						close();
						return;
					}
				} catch (IOException e) {
					AgentProxyWorker.this.error("Errors.Main.error-receiving-form-proxy-client");
					close();
					return;
				}
				// A read of zero bytes restores the empty marker so the next readable event reads
				// again.
				if (count <= 0) {
					byteBufferToAgent.limit(0);
					return;
				}
				byteBufferToAgent.rewind();
				byteBufferToAgent.limit(count);
				agentKey.interestOps(agentKey.interestOps() | SelectionKey.OP_WRITE);
				this.key.interestOps(this.key.interestOps() & ~SelectionKey.OP_READ);
			}
		}
	}
}
