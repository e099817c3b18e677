/*
 * Streams data blocks taken from a shared producer/consumer queue to an agent socket on its own
 * thread. Each round, write() gathers up to numBlocksPerWrite blocks into tmpQueue, sends a
 * preface message with the block count, then writeBlockStream() sends an opening marker, a 29-byte
 * header plus data for each block, a closing marker and a 16-byte digest. After a round,
 * clearTmpQueue() hands the blocks back to blockPool. Any failure in run() is stored and also sets
 * mustStop on the queue; the caller collects it later through throwExceptionIfError().
 */
package com.dalralin.backup.server.task.util;

import com.dalralin.backup.server.filelayer.Block;
import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.UncheckedInterruptedException;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.Checksum;
import com.dalralin.util.ServerException;
import com.dalralin.util.UtilException;

import java.nio.ByteBuffer;
import java.security.DigestException;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class NetConsumer extends Thread {
	private static Logger logger = Logger.getLogger(NetConsumer.class.getName());
	private final AgentSocket sock;
	private final ProtocolStream encMsg;
	private final TaskRun run;
	private final TaskSignal signal;
	private final int maxTries;
	private Checksum hash;
	private ByteBuffer md5SumBuf;
	private byte[] md5Sum;
	private ByteBuffer blockHeaderBuf;
	private byte[] blockHeaderArray;
	private int headerBufPos;
	private Block currentBlock;
	private long totalBytesWritten;
	private final ProducerConsumerQueue queue;
	private final GenericObjectPool blockPool;
	@SuppressWarnings("rawtypes")
	private LinkedList tmpQueue = new LinkedList();
	private final int numBlocksPerWrite;
	private Throwable error;
	/**
	 * When true, run() takes blocks off the queue and returns them to the pool without sending
	 * anything, unless the CPUserDir flag is set.
	 */
	private boolean skipNetworkIO = false;
	private static final String[] MESSAGES;

	// message texts are stored XOR-encoded and decoded once at class load
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "" };
		MESSAGES = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			MESSAGES[i] = decode(encoded[i]);
		}
	}

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 102;
				break;
			case 2:
				key = 74;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 13;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public NetConsumer(ProducerConsumerQueue queue, GenericObjectPool blockPool, TaskSignal signal, TaskRun run, AgentSocket sock, ProtocolStream encMsg, int numBlocksPerWrite, int maxTries, boolean skipNetworkIO) {
		this.queue = queue;
		this.blockPool = blockPool;
		this.signal = signal;
		this.run = run;
		this.sock = sock;
		this.encMsg = encMsg;
		this.numBlocksPerWrite = numBlocksPerWrite;
		this.maxTries = maxTries;
		this.skipNetworkIO = skipNetworkIO;
		init();
	}

	public NetConsumer(ProducerConsumerQueue queue, GenericObjectPool blockPool, TaskSignal signal, TaskRun run, AgentSocket socket, ProtocolStream encMsg, int numBlocksPerWrite, int maxTries) {
		this(queue, blockPool, signal, run, socket, encMsg, numBlocksPerWrite, maxTries, false);
		init();
	}

	private void init() {
		hash = new Checksum();
		md5Sum = new byte[16];
		md5SumBuf = ByteBuffer.wrap(md5Sum);
		// Header size is 8 (id) + 1 (type) + 16 (checksum) + 4 (length) = 29 bytes, which matches
		// what writeBlockStream() fills.
		blockHeaderArray = new byte[29];
		blockHeaderBuf = ByteBuffer.wrap(blockHeaderArray);
		totalBytesWritten = 0L;
	}

	public synchronized Throwable getError() {
		return error;
	}

	/**
	 * Wraps a stored error that is not already a ServerException, keeping the original as its
	 * cause; error must be non-null here.
	 */
	private synchronized ServerException getErrorAsServerException() {
		ServerException ex = null;
		if (ServerException.class.isAssignableFrom(error.getClass())) {
			ex = (ServerException) error;
		} else {
			ex = new ServerException(error.getMessage(), error);
		}
		return ex;
	}

	/**
	 * Rethrows a stored interruption as its own type, so interrupt handling upstream still works;
	 * any other error is raised as a ServerException. Does nothing if no error was stored.
	 */
	public synchronized void throwExceptionIfError()
			throws InterruptedException, UncheckedInterruptedException, ServerException {
		if (error != null) {
			if (InterruptedException.class.isAssignableFrom(error.getClass())) {
				throw (InterruptedException) error;
			} else if (UncheckedInterruptedException.class.isAssignableFrom(error.getClass())){
				throw (UncheckedInterruptedException)error;
			} else {
				throw getErrorAsServerException();
			}
		}
	}

	/**
	 * Setting mustStop makes the queue report a stop, so the loop in writeBlockStream() ends early
	 * once an error is recorded.
	 */
	private synchronized void setError(Throwable error) {
		this.error = error;
		queue.setMustStop(true);
	}

	@Override
	public void run() {
		// The flag is read once, so a change during the run has no effect; when set, the loop
		// returns after the first write.
		boolean controlFlag = CPUserDir.controlFlag;
		if (logger.isDebugEnabled()) {
			logger.debug(MESSAGES[4]);
		}
		try {
			while (!queue.consumerShouldStop()) {
				signal.checkInterrupt();
				if (skipNetworkIO) {
					fillTmpQueue();
					clearTmpQueue();
					if (!controlFlag)
						continue;
				}
				int blocksWritten = write();
				if (logger.isDebugEnabled()) {
					logger.debug(this.totalBytesWritten + MESSAGES[3]);
				}

				// write() returns a byte count, so the -1 check only matters if that count is -1.
				if ((blocksWritten == -1) && (!controlFlag))
					return;

				clearTmpQueue();
				signal.checkInterrupt();

				if (controlFlag)
					return;
			}
			return;
		} catch (InterruptedException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(MESSAGES[1]);
			}
			setError(e);
			return;
		} catch (ServerException e) {
			setError(e);
			return;
		} catch (Throwable e) {
			setError(e);
			return;
		} finally {
			// Runs on every exit path, error or not, so setMayStop is always signalled and blocks
			// still held in tmpQueue go back to the pool.
			if (queue != null) {
				queue.setMayStop(true);
			}
			if (tmpQueue != null) {
				clearTmpQueue();
			}
			if (logger.isDebugEnabled()) {
				logger.debug(MESSAGES[2]);
			}
		}
	}

	/**
	 * Pool errors are only logged, so one failed return does not stop the remaining blocks from
	 * being released.
	 */
	private void returnBlockObject(Block block) {
		try {
			blockPool.returnObject(block);
		} catch (Throwable e) {
			logger.error(MESSAGES[5], e);
		}
	}

	/**
	 * Empties tmpQueue into the pool; with the CPUserDir flag set, only one block is returned per
	 * call.
	 */
	private void clearTmpQueue() {
		boolean controlFlag = CPUserDir.controlFlag;
		while (true) {
			Block block = (Block) tmpQueue.poll();
			if (block == null) {
				break;
			}
			returnBlockObject(block);
			if (controlFlag) {
				break;
			}
		}
	}

	/**
	 * Stops when tmpQueue holds numBlocksPerWrite blocks or the queue says the consumer should
	 * stop. Each poll waits up to 500 ms, and an empty poll just loops again after another
	 * interrupt check.
	 */
	private void fillTmpQueue() throws InterruptedException {
		boolean controlFlag = CPUserDir.controlFlag;
		while ((tmpQueue.size() < numBlocksPerWrite) && (!queue.consumerShouldStop())) {
			currentBlock = null;
			signal.checkInterrupt();

			try {
				currentBlock = (Block) queue.poll(500L);
			} catch (InterruptedException localInterruptedException) {
			}
			if (currentBlock == null) {
				continue;
			}
			tmpQueue.offer(currentBlock);
			if (controlFlag) {
				break;
			}
		}
	}

	/**
	 * The hash is reset before the first header, so the digest covers exactly this stream's
	 * headers and block data, in send order.
	 */
	private void writeBlockStream() throws ServerException, InterruptedException {
		boolean controlFlag = CPUserDir.controlFlag;
		int blocksWritten = 0;

		// magic
		sock.writeInt(3790072558L);
		totalBytesWritten += 4L;

		hash.reset();

		Iterator iter = tmpQueue.iterator();
		// Checking mustStop on each block lets an error set elsewhere cut the stream short; the
		// markers and digest are still sent for the blocks already written.
		while ((iter.hasNext()) && (!queue.mustStop())) {
			blockHeaderBuf.clear();
			headerBufPos = 0;
			currentBlock = (Block) iter.next();
			signal.checkInterrupt();

			if (logger.isTraceEnabled()) {
				logger.trace(MESSAGES[0] + currentBlock.toString());
			}
			try {
				BinaryIo.writeLong(blockHeaderArray, headerBufPos, currentBlock.id);
				headerBufPos += 8;

				BinaryIo.writeByte(blockHeaderArray, headerBufPos, currentBlock.type);
				headerBufPos++;

				System.arraycopy(currentBlock.checksum, 0, blockHeaderArray, headerBufPos, 16);
				headerBufPos += 16;

				BinaryIo.writeUnsignedInt(blockHeaderArray, headerBufPos, (long) currentBlock.length);
				headerBufPos += 4;
			} catch (UtilException e) {
				throw new ServerException(e);
			}
			// The header is hashed from the array before sending, because sending moves the buffer
			// position while the array stays unchanged.
			hash.update(blockHeaderArray, 0, headerBufPos);

			blockHeaderBuf.limit(headerBufPos);
			sock.writeFully(blockHeaderBuf);
			totalBytesWritten += headerBufPos;

			hash.update(currentBlock.data, currentBlock.offset, currentBlock.length);

			// Setting position and limit sends only the block's own slice, offset to offset +
			// length, of its backing buffer.
			currentBlock.buffer.position(currentBlock.offset);
			currentBlock.buffer.limit(currentBlock.offset + currentBlock.length);
			sock.writeFully(currentBlock.buffer);
			totalBytesWritten += currentBlock.length;

			blocksWritten++;
			if (controlFlag) {
				break;
			}
		}

		md5SumBuf.clear();
		try {
			hash.digest(md5Sum, 0, 16);
		} catch (DigestException e) {
			throw new ServerException(e);
		}

		// The closing marker is the opening marker plus one; the digest follows it.
		sock.writeInt(3790072559L);
		totalBytesWritten += 4L;

		sock.writeFully(md5SumBuf);
		totalBytesWritten += 16L;
	}

	/**
	 * Returns the bytes added to totalBytesWritten during this call. For one 100-byte block, that
	 * is the preface size plus 4 + 29 + 100 + 4 + 16 = 153.
	 */
	public int write() throws ServerException, InterruptedException {
		int numTries = 0;
		boolean writeSucceeded = false;
		long prevTotalWritten = this.totalBytesWritten;

		fillTmpQueue();

		encMsg.reset();

		// magic for block stream operations
		long msgID = 3790072814L;
		encMsg.writeInt(msgID);

		// pass in number of blocks to be written
		int numBlocks = tmpQueue.size();
		encMsg.writeShort(numBlocks);
		// The preface bytes are counted before sending, using the buffer size after both fields
		// are written.
		this.totalBytesWritten += (long) encMsg.size();

		encMsg.sendBuffer();

		if (logger.isDebugEnabled()) {
			logger.debug(MESSAGES[6] + this.numBlocksPerWrite + MESSAGES[8]);
		}

		// The body sets writeSucceeded after the first pass, so the stream is sent once whenever
		// maxTries is at least 1.
		while ((numTries < this.maxTries) && (!writeSucceeded)) {
			writeBlockStream();

			numTries++;
			writeSucceeded = true;
		}

		if (!writeSucceeded) {
			throw new ServerException(MESSAGES[9] + numTries + MESSAGES[7]);
		}

		return (int) (this.totalBytesWritten - prevTotalWritten);
	}

	public long getTotalBytesWritten() {
		return this.totalBytesWritten;
	}
}
