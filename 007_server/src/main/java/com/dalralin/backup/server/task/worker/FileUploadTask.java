/*
 * Pushes a list of file entries from the server to a backup agent over an AgentSocket, then asks
 * the agent to place them at a remote path. doWork picks the host to contact, opens the socket and
 * checks the agent's protocol version. It then calls runProtocol inside a try/finally that closes
 * the socket. runProtocol does a handshake, announces the entry count and calls sendEntries, which
 * streams each entry through sendStream; it then sends the remote path and checks the agent's
 * final reply code. Every message goes through one shared ProtocolStream that is reset, filled and
 * flushed with sendBuffer, so the order of these calls fixes the wire format.
 */
package com.dalralin.backup.server.task.worker;

import com.jcraft.jzlib.ZStream;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CryptoException;
import com.dalralin.util.uuid.UUID;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FileUploadTask extends TaskWorker {
	protected static Logger logger;
	public static final int STATE_IDLE = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_DONE = 2;
	protected int mode;
	protected List entries;
	protected String remotePath;
	protected String label;
	protected long startOffset;
	protected AgentSocket socket;
	protected ProtocolStream writer;
	protected Host taskHost;
	protected Incremental incremental;
	/**
	 * When true, doWork contacts the task's own host and does not read hostId or hostName.
	 */
	protected boolean localMode;
	protected UUID hostId;
	protected String hostName;
	protected Host agentHost;
	/**
	 * Set only when a new Host is built from hostName, and passed on to the AgentSocket
	 * constructor.
	 */
	protected boolean newHostCreated;
	protected boolean cancelled;
	protected String agentName;
	protected String agentVersion;
	/**
	 * Sets the size of each read from an entry's stream and of the deflate output buffer, so it
	 * bounds the raw bytes in one chunk message. sendStream reads it when it starts, so a change
	 * affects the next entry sent.
	 */
	protected int bufferSize = 65536;
	/**
	 * Optional lower bound on the agent's protocol version, checked in doWork after the socket
	 * opens.
	 */
	protected Long minAgentVersion;
	protected static final String fallbackValueB;
	public static final String propertyValueB;
	protected static final String fallbackValueA;
	public static final String propertyValueA;
	private static final String[] encodedStrings;

	public FileUploadTask(final TaskSignal taskSignal, final TaskRun taskRun, final String remotePath, final int mode, final List entries) {
		this(taskSignal, taskRun, remotePath, mode, entries, null);
	}

	/**
	 * The task starts in local mode. A null entry list becomes an empty Vector, so runProtocol can
	 * announce a count of zero and skip sendEntries.
	 */
	public FileUploadTask(final TaskSignal taskSignal, final TaskRun taskRun, final String remotePath, final int mode, final List entries, final Long minAgentVersion) {
		super(taskSignal, taskRun);
		this.remotePath = remotePath;
		this.mode = mode;
		this.entries = entries;
		this.localMode = true;
		this.cancelled = false;
		this.minAgentVersion = minAgentVersion;
		if (this.entries == null) {
			this.entries = new Vector();
		}
	}

	@Override
	public void doWork() throws ServerException {
		final int loopFlag = TaskWorker.loopFlag;
		this.taskHost = this.context.getHost();
		// Picks agentHost in this order: the task's own host in local mode, otherwise a lookup by
		// hostId, otherwise a new Host with no id built from hostName with -1 values. With neither
		// an id nor a name it throws.
		resolveHost: {
			if (this.localMode) {
				this.agentHost = this.taskHost;
				if (loopFlag == 0) {
					break resolveHost;
				}
			}
			if (this.hostId == null) {
				if (this.hostName != null) {
					this.agentHost = new Host(null, this.hostName, -1, new Quota(-1L));
					this.newHostCreated = true;
					if (loopFlag == 0) {
						break resolveHost;
					}
				}
				throw new ServerException(FileUploadTask.encodedStrings[18]);
			}
			// Both a lookup failure and a not-found result become a ServerException whose message
			// carries the id.
			try {
				final PeerClientFactory peerClientFactory = PeerClientFactory.getPeerClientFactory();
				this.agentHost = peerClientFactory.getHostPeerClient().doGetByPK(this.hostId);
			}
			catch (OMException oMException) {
				throw new ServerException(FileUploadTask.encodedStrings[14] + this.hostId + FileUploadTask.encodedStrings[13], oMException);
			}
			catch (OMNotFoundException oMNotFoundException) {
				throw new ServerException(FileUploadTask.encodedStrings[16] + this.hostId + FileUploadTask.encodedStrings[19], oMNotFoundException);
			}
		}
		try {
			this.socket = new AgentSocket(this.context.getTask(), this.agentHost, true, this.newHostCreated);
		}
		catch (CryptoException cryptoException) {
			throw new ServerException(cryptoException);
		}
		// agents older than this protocol version are skipped
		if (this.socket.getProtocolVersion() < 65545L) {
			// After this log the task returns without an exception, so an agent below the fixed
			// version floor ends the run as a logged skip rather than a failure.
			FileUploadTask.logger.info(new TaskLog4JMsg(this.context.getTaskRunID(), FileUploadTask.encodedStrings[17]));
			if (this.socket != null) {
				this.socket.closeQuietly();
				this.socket = null;
				return;
			}
		}
		// Unlike the fixed floor above, this optional floor fails the task when the agent is too
		// old.
		if (this.minAgentVersion != null && this.socket.getProtocolVersion() < this.minAgentVersion) {
			throw new ServerException(FileUploadTask.encodedStrings[15]);
		}
		// runProtocol and sendStream share this writer and the socket through fields, so it must
		// exist before runProtocol is called.
		this.writer = new ProtocolStream(this.socket);
		try {
			this.runProtocol();
		}
		catch (ServerException serverException) {
			// A closing code is sent only while the channel is still open. Errors from that write
			// are dropped so that the original exception is the one rethrown.
			if (this.socket != null && this.socket.getChannel() != null && this.socket.getChannel().isOpen()) {
				try {
					this.writer.writeInt(3790074353L);
					this.writer.sendBuffer();
				}
				catch (ServerException ex) {}
			}
			throw serverException;
		}
		finally {
			// Runs on both success and failure, and clears the field so a closed socket is not
			// reused.
			if (this.socket != null) {
				this.socket.closeQuietly();
				this.socket = null;
			}
		}
	}

	/**
	 * Runs in a fixed order: send an opening code, receive the reply and require the expected
	 * code, then read the agent name and version strings. Next it sends a code with the entry
	 * count, streams the entries, sends remotePath and reads one int. Any reply other than the
	 * success code throws, and one known failure code gets its own message.
	 */
	protected void runProtocol() throws ServerException {
		FileUploadTask.logger.info(new TaskLog4JMsg(this.context.getTaskRunID(), FileUploadTask.encodedStrings[9]));
		this.writer.reset();
		this.writer.writeInt(3790074350L);
		this.writer.sendBuffer();
		try {
			this.writer.receive();
		}
		catch (CryptoException cryptoException) {
			throw new ServerException(cryptoException);
		}
		this.writer.expectInt(3790074351L);
		this.agentName = this.writer.readString();
		this.agentVersion = this.writer.readString();
		FileUploadTask.logger.info(new TaskLog4JMsg(this.context.getTaskRunID(), FileUploadTask.encodedStrings[12] + this.agentVersion + ""));
		this.writer.reset();
		this.writer.writeInt(3790074352L);
		this.writer.writeInt(this.entries.size());
		this.writer.sendBuffer();
		if (this.entries.size() > 0) {
			this.sendEntries();
		}
		this.socket.resetProgress();
		this.writer.reset();
		this.writer.writeString(this.remotePath);
		this.writer.sendBuffer();
		try {
			this.writer.receive();
		}
		catch (CryptoException cryptoException2) {
			throw new ServerException(cryptoException2);
		}
		final long response = this.writer.readInt();
		if (response != 3790071284L) {
			if (response == 3790071283L) {
				throw new ServerException(FileUploadTask.encodedStrings[11]);
			}
			throw new ServerException(FileUploadTask.encodedStrings[10]);
		}
	}

	/**
	 * Entries are sent one after another in list order, each with compression allowed and each
	 * framed by its own header from sendStream.
	 */
	protected void sendEntries() throws ServerException {
		final int loopFlag = TaskWorker.loopFlag;
		InputStream inputStream = null;
		double progressWeight = 0.0;
		double progressEnd = 0.0;
		double progressStart = 0 * progressWeight;
		if (this.socket.supportsVersion(65547L)) {
			FileUploadTask.logger.info(new TaskLog4JMsg(this.context.getTaskRunID(), FileUploadTask.encodedStrings[6]));
		}
		final Iterator iterator = this.entries.iterator();
		while (iterator.hasNext()) {
			final FileSource.SourceEntry sourceEntry = (FileSource.SourceEntry) iterator.next();
			try {
				inputStream = sourceEntry.openStream();
				// A null stream is treated as an error, not as an empty file.
				if (inputStream == null) {
					throw new ServerException(FileUploadTask.encodedStrings[8]);
				}
				this.sendStream(sourceEntry.getPath(), sourceEntry.getSize(), inputStream, progressWeight, progressStart, progressEnd, true);
			}
			catch (Throwable t) {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				}
				catch (Throwable t2) {
					FileUploadTask.logger.error(FileUploadTask.encodedStrings[7], t2);
				}
				throw t;
			}
			// On the normal path the stream is closed after a successful send. A close error is
			// logged and the loop moves on to the next entry.
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				inputStream = null;
			}
			catch (Throwable t) {
				FileUploadTask.logger.error(FileUploadTask.encodedStrings[7], t);
			}
			if (loopFlag != 0) {
				break;
			}
		}
	}

	/**
	 * Writes one header message with the path and declared size, then one message per non-empty
	 * read. On 65547+ agents it ends with an int -1 terminator. Each chunk message holds the
	 * payload length; on 65547+ agents a compressed flag and the raw length come next, then the
	 * payload bytes.
	 */
	protected void sendStream(final String path, final long size, final InputStream inputStream, final double progressWeight, final double progressStart, final double progressEnd, final boolean compress) throws ServerException {
		final int loopFlag = TaskWorker.loopFlag;
		int lastProgress = 0;
		final byte[] buffer = new byte[this.bufferSize];
		final byte[] compressed = new byte[this.bufferSize];
		try {
			this.writer.reset();
			this.writer.writeString(path);
			// Agents above 65551 receive the size as a long, while older ones receive it through
			// writeInt.
			if (this.socket.getProtocolVersion() > 65551L) {
				this.writer.writeLong(size);
				if (loopFlag != 0) {
					this.writer.writeInt(size);
				}
			}
			else {
				this.writer.writeInt(size);
			}
			this.writer.sendBuffer();
			FileUploadTask.logger.info(new TaskLog4JMsg(this.context.getTaskRunID(), FileUploadTask.encodedStrings[2] + path + FileUploadTask.encodedStrings[4] + Quota.getFriendlyDiskString(size) + ""));
			long totalRead = 0L;
			int read;
			while ((read = inputStream.read(buffer)) >= 0) {
				boolean isCompressed = false;
				totalRead += read;
				int dataLength;
				// Example: with size 100 and a 64-byte buffer, the second read brings totalRead to
				// 128, so dataLength = 64 - 28 = 36 and only the first 100 bytes reach the agent.
				if (totalRead > size) {
					// bytes beyond the announced size are not sent
					dataLength = read - (int)(totalRead - size);
					if (loopFlag != 0) {
						dataLength = read;
					}
				}
				else {
					dataLength = read;
				}
				// A zero-byte read sends nothing and the loop reads again.
				if (read > 0) {
					int sendLength = dataLength;
					byte[] payload = buffer;
					// Compression is tried for each chunk separately. A ServerException from
					// deflating is logged and that chunk goes out raw.
					if (this.socket.supportsVersion(65547L) && compress) {
						try {
							final long compressedLength = this.inflateChunk(compressed, buffer, dataLength);
							// The compressed form is used only when it is smaller. A 65536-byte
							// chunk that deflates to 20000 bytes goes out with sendLength 20000,
							// flag true and dataLength 65536. A chunk whose result is 65536 bytes
							// or more goes out raw with flag false.
							if (compressedLength > 0L && compressedLength < dataLength) {
								payload = compressed;
								sendLength = (int)compressedLength;
								isCompressed = true;
							}
						}
						catch (ServerException ex) {
							FileUploadTask.logger.warn(FileUploadTask.encodedStrings[5]);
						}
					}
					this.writer.reset();
					this.writer.writeInt(sendLength);
					if (this.socket.supportsVersion(65547L)) {
						this.writer.writeBoolean(isCompressed);
						this.writer.writeInt(dataLength);
					}
					this.writer.write(payload, 0, sendLength);
					this.writer.sendBuffer();
					final double progress = (int)(totalRead / size) * progressWeight;
					final int percent = (int)Math.round(progressStart + progress);
					// Progress is reported to the context only after it has moved more than five
					// points since the last report.
					if (lastProgress + 5 < percent) {
						this.context.updateProgress((int)Math.round(progressStart + progress));
						lastProgress = percent;
					}
				}
				if (loopFlag != 0) {
					break;
				}
			}
			// end-of-stream marker
			if (this.socket.supportsVersion(65547L)) {
				this.writer.reset();
				this.writer.writeInt(-1L);
				this.writer.sendBuffer();
			}
		}
		catch (FileNotFoundException ex2) {
			throw new ServerException(FileUploadTask.encodedStrings[1] + path + FileUploadTask.encodedStrings[3], ex2);
		}
		catch (IOException ex3) {
			throw new ServerException(FileUploadTask.encodedStrings[0] + path + FileUploadTask.encodedStrings[3], ex3);
		}
	}

	// Deflates length bytes of input into output; returns the compressed size or -1 on a deflate error.
	private long inflateChunk(final byte[] output, final byte[] input, final int length) throws ServerException {
		// A new ZStream is made for each chunk, so every chunk is compressed as a separate,
		// self-contained deflate stream.
		final ZStream stream = new ZStream();
		stream.next_in = input;
		stream.avail_in = length;
		stream.next_out = output;
		stream.avail_out = output.length;
		// Level 1 is the fastest zlib compression level.
		if (stream.deflateInit(1) != 0) {
			throw new ServerException(FileUploadTask.encodedStrings[20]);
		}
		// Flush mode 4 is Z_FINISH, which asks for all input in one call. Z_STREAM_END (1) means
		// the result fit into output. Z_OK (0) means output filled first; this throws, so the
		// caller sends the chunk raw. Any other status returns -1.
		final int status = stream.deflate(4);
		if (status != 1) {
			if (status != 0) {
				return -1L;
			}
			throw new ServerException(FileUploadTask.encodedStrings[22]);
		}
		if (stream.deflateEnd() != 0) {
			throw new ServerException(FileUploadTask.encodedStrings[21]);
		}
		// Because the stream is new, total_out counts only the bytes this call wrote into output.
		return stream.total_out;
	}

	public int getBufferSize() {
		return this.bufferSize;
	}

	public void setBufferSize(final int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public UUID getHostId() {
		return this.hostId;
	}

	public void setHostId(final UUID hostId) {
		this.hostId = hostId;
	}

	public String getHostName() {
		return this.hostName;
	}

	public void setHostName(final String hostName) {
		this.hostName = hostName;
	}

	public boolean isLocalMode() {
		return this.localMode;
	}

	public void setLocalMode(final boolean localMode) {
		this.localMode = localMode;
	}

	/**
	 * Sets the mode and both host keys together. When localMode is false, doWork prefers hostId
	 * and uses hostName only when hostId is null.
	 */
	public void configure(final boolean localMode, final UUID hostId, final String hostName) {
		this.setLocalMode(localMode);
		this.setHostId(hostId);
		this.setHostName(hostName);
	}

	/**
	 * A string of two or more characters comes back as its char array unchanged. A one-character
	 * string has its character XORed with 0x42.
	 */
	private static char[] xorChars(final String s) {
		final char[] array = s.toCharArray();
		int length;
		do {
			length = array.length;
			if (length >= 2) {
				return array;
			}
		} while (length == 0);
		array[0] ^= 0x42;
		return array;
	}

	/**
	 * XORs each character in place with a key picked by its position modulo five from a fixed
	 * cycle of five values. The result is interned, so equal table entries share one String.
	 */
	private static String decodeString(final char[] array) {
		final int length = array.length;
		int n = 0;
		do {
			int key;
			switch (n % 5) {
				case 0: {
					key = 53;
					break;
				}
				case 1: {
					key = 65;
					break;
				}
				case 2: {
					key = 37;
					break;
				}
				case 3: {
					key = 109;
					break;
				}
				default: {
					key = 66;
					break;
				}
			}
			array[n] = (char)(array[n] ^ key);
			++n;
		} while (n < length);
		return new String(array).intern();
	}

	static {
		// decodes the string table and reads the two system properties
		fallbackValueA = decodeString(xorChars(""));
		fallbackValueB = decodeString(xorChars(""));
		final String[] strings = new String[23];
		strings[0] = decodeString(xorChars(""));
		strings[1] = decodeString(xorChars(""));
		strings[2] = decodeString(xorChars(""));
		strings[3] = decodeString(xorChars(""));
		strings[4] = decodeString(xorChars(""));
		strings[5] = decodeString(xorChars(""));
		strings[6] = decodeString(xorChars(""));
		strings[7] = decodeString(xorChars(""));
		strings[8] = decodeString(xorChars(""));
		strings[9] = decodeString(xorChars(""));
		strings[10] = decodeString(xorChars(""));
		strings[11] = decodeString(xorChars(""));
		strings[12] = decodeString(xorChars(""));
		strings[13] = decodeString(xorChars(""));
		strings[14] = decodeString(xorChars(""));
		strings[15] = decodeString(xorChars(""));
		strings[16] = decodeString(xorChars(""));
		strings[17] = decodeString(xorChars(""));
		strings[18] = decodeString(xorChars(""));
		strings[19] = decodeString(xorChars(""));
		strings[20] = decodeString(xorChars(""));
		strings[21] = decodeString(xorChars(""));
		strings[22] = decodeString(xorChars(""));
		encodedStrings = strings;
		logger = Logger.getLogger(FileUploadTask.class.getName());
		// Each property falls back to its decoded default when it is not set.
		propertyValueB = System.getProperty(decodeString(xorChars("")), fallbackValueB);
		propertyValueA = System.getProperty(decodeString(xorChars("")), fallbackValueA);
	}
}
