/*
 * Runs as a thread that receives block messages from an agent socket, checks them and passes the
 * blocks to a shared producer-consumer queue. Each pass of run calls read, which receives a
 * message through the protocol stream and reads block headers and data from the socket into pooled
 * Block objects. Those blocks are parked in a private list until a 16-byte checksum over the
 * message has been verified, and run then offers each one to the shared queue. A failure is stored
 * and raises the queue's must-stop flag, so the consuming side can call throwExceptionIfError to
 * rethrow it. Byte, block and timing counters are atomics that other threads read to report rates.
 */
package com.dalralin.backup.server.task.util;

import com.dalralin.backup.server.filelayer.Block;
import com.dalralin.backup.server.net.AgentSocket;
import com.dalralin.backup.server.net.ProtocolStream;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.UncheckedInterruptedException;
import com.dalralin.backup.server.web.screens.ScreenCounters.BaseScreen;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.Checksum;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.ServerException;
import com.dalralin.util.UtilException;
import com.dalralin.util.crypto.CryptoException;

import java.nio.ByteBuffer;
import java.security.DigestException;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.pool.impl.GenericObjectPool;
import org.apache.log4j.Logger;

public class NetProducer extends Thread {
	private static final String[] strings;

	// Encoded string constants, XOR-decoded when the class is loaded.
	static {
		String[] encoded = new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Each char is XORed with a key chosen by its index mod 5, cycling through 14, 123, 119, 50
	 * and 92, so index 7 uses 119. The result is interned.
	 */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 14;
				break;
			case 1:
				key = 123;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 50;
				break;
			default:
				key = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static Logger logger = Logger.getLogger(NetProducer.class.getName());
	private class ReadStats {
		public long bytesRead = 0L;
		public long blocksRead = 0L;
	}
	/**
	 * Holds the current message's blocks between read and their handoff in run. Any left over are
	 * returned to the pool at the start of the next read.
	 */
	private Queue tmpQueue = new LinkedList();
	private ProducerConsumerQueue queue = null;
	private TaskSignal signal = null;

	private AtomicLong transferTimeElapsed = new AtomicLong(0L);
	private AtomicLong queueWaitTime = new AtomicLong(0L);

	private TaskRun run;
	private AgentSocket sock;
	private int blockSize;
	private int numBlocksPerRead;

	private int encType;

	private ProtocolStream encMsg;

	private Throwable error;

	private AtomicLong totalBytesRead = new AtomicLong(0L);
	private AtomicLong totalBytesOfBlockDataRead = new AtomicLong(0L);
	private AtomicLong totalNumberOfBlocksRead = new AtomicLong(0L);

	private Checksum hash = new Checksum();
	/**
	 * Wraps md5Sum, so reading from the socket into this buffer fills the array with the sender's
	 * checksum.
	 */
	private ByteBuffer md5SumBuf;

	private byte[] md5Sum;

	private byte[] md5SumComputed;
	private ByteBuffer blockHeaderBuf;
	private byte[] blockHeaderArray;
	private GenericObjectPool blockPool;

	public NetProducer(ProducerConsumerQueue queue, GenericObjectPool blockPool, TaskSignal signal, TaskRun run, AgentSocket sock, ProtocolStream encMsg, int blockSize, int numBlocksPerRead, int encType) {
		this.queue = queue;
		this.blockPool = blockPool;
		this.signal = signal;
		this.run = run;
		this.sock = sock;
		this.blockSize = blockSize;
		this.numBlocksPerRead = numBlocksPerRead;
		this.encType = encType;
		this.encMsg = encMsg;
		this.hash = new Checksum();
		md5Sum = new byte[16];
		md5SumComputed = new byte[16];
		md5SumBuf = ByteBuffer.wrap(md5Sum);

		// The 29 bytes are 8 for the offset, 1 for the type, 16 for the block md5 and 4 for the
		// data length, matching the parse in read.
		blockHeaderArray = new byte[29];
		blockHeaderBuf = ByteBuffer.wrap(blockHeaderArray);
		if (CPUserDir.singlePass) {
			BaseScreen.counter++;
		}
	}

	@Override
	public void run() {
		if (logger.isDebugEnabled()) {
			logger.debug(strings[22]);
		}
		long bytesRead = 0;
		long numBlocks = 0;
		try {
			while (!queue.mustStop()) {
				signal.checkInterrupt();
				long s = System.currentTimeMillis();

				ReadStats rs = read();
				long e = System.currentTimeMillis();
				// A null from read means the stream sent its end code, which ends the loop
				// normally.
				if (rs == null && !CPUserDir.singlePass)
					break;
				long elapsed = e - s;
				// Only time spent in read counts here. Time spent handing blocks to the shared
				// queue goes to queueWaitTime instead.
				this.transferTimeElapsed.addAndGet(elapsed);

				this.totalBytesOfBlockDataRead.addAndGet(rs.bytesRead);
				this.totalNumberOfBlocksRead.addAndGet(rs.blocksRead);
				// Leaving early on mustStop leaves blocks in tmpQueue. clearTmpQueue in the next
				// read returns them to the pool.
				while (!this.tmpQueue.isEmpty()) {
					if (queue.mustStop())
						break;
					signal.checkInterrupt();
					Block block = (Block) this.tmpQueue.poll();
					addToQueue(block);
					if (CPUserDir.singlePass)
						break;
				}
				signal.checkInterrupt();
				if (CPUserDir.singlePass)
					break;
			}
		} catch (InterruptedException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(strings[20]);
			}
			setError(e);
		} catch (ServerException e) {
			setError(e);
		} catch (InvalidArgumentException e) {
			setError(e);
		} catch (Throwable e) {
			setError(e);
		} finally {
			// This runs on both normal and failed exits, so consumers waiting on may-stop are
			// released either way.
			if (queue != null)
				queue.setMayStop(true);
			if (logger.isDebugEnabled())
				logger.debug(strings[21]);
		}
	}

	public long getQueueWaitTime() {
		return this.queueWaitTime.get();
	}
	public long getTotalBytesRead() {
		return totalBytesRead.get();
	}

	public long getTotalBytesOfBlockDataRead() {
		return totalBytesOfBlockDataRead.get();
	}

	public long getTotalNumberOfBlocksRead() {
		return totalNumberOfBlocksRead.get();
	}

	public long getTransferTimeElapsed() {
		long t = this.transferTimeElapsed.get();
		// Returns 1 instead of 0 so the rate methods never divide by zero.
		if (t == 0L)
			return 1L;
		return t;
	}
	
	public synchronized Throwable getError() {
		return error;
	}
	
	/**
	 * Requires a non-null error; throwExceptionIfError checks for it before calling. A
	 * ServerException is passed through as is, and anything else is wrapped, keeping its message
	 * and cause.
	 */
	private synchronized ServerException getErrorAsServerException() {
		ServerException se = null;
		if(ServerException.class.isAssignableFrom(error.getClass())){
			se = (ServerException)error;
		}else {
			se = new ServerException(error.getMessage(), error);
		}
		return se;
	}

	/**
	 * The error is rethrown in a fixed order: InterruptedException first, then
	 * UncheckedInterruptedException, otherwise a ServerException. It is synchronized because
	 * setError writes the field on the producer thread.
	 */
	public synchronized void throwExceptionIfError() throws InterruptedException, UncheckedInterruptedException, ServerException {
		if (this.error != null) {
			if (InterruptedException.class.isAssignableFrom(error.getClass())) {
				throw (InterruptedException) error;
			} else if (UncheckedInterruptedException.class.isAssignableFrom(error.getClass())) {
				throw (UncheckedInterruptedException) error;
			} else {
				throw getErrorAsServerException();
			}
		}
	}

	private synchronized void setError(Throwable error) {
		this.error = error;
		// Setting must-stop ends the run loop and tells the other users of the queue to stop.
		this.queue.setMustStop(true);
	}

	public double getBytesPerSecond() {
		// For example, 5,000,000 bytes over 2000 ms gives 2,500,000 bytes per second. The total
		// includes message bodies, headers and block data.
		return this.getTotalBytesRead() / (this.getTransferTimeElapsed() / 1000.0);
	}

	public double getBlocksPerSecond() {
		return this.getTotalNumberOfBlocksRead() / (this.getTransferTimeElapsed() / 1000.0);
	}

	private Block getBlockObject() throws ServerException {
		try {
			return (Block) this.blockPool.borrowObject();
		} catch (Exception e) {
			// Any pool failure, including exhaustion, is reported as a ServerException.
			throw new ServerException(e);
		}
	}

	private void returnBlockObject(Block block) {
		try {
			this.blockPool.returnObject(block);
		} catch (Throwable e) {
			// A failed return is only logged, so cleanup of the remaining blocks continues.
			logger.error(strings[23], e);
		}
	}

	private static final boolean assertionsDisabled = !NetProducer.class.desiredAssertionStatus();

	private void clearTmpQueue() throws InterruptedException {
		Block block = null;
		while ((block = (Block) this.tmpQueue.poll()) != null) {
			signal.checkInterrupt();
			returnBlockObject(block);
			if (CPUserDir.singlePass)
				break;
		}
	}

	/**
	 * Reads one message. It takes the leading code, a block count, a start marker, then for each
	 * block a 29-byte header and its data, and finally an end marker and the sender's checksum. It
	 * returns byte and block counts only for block data, and returns null on the end code.
	 */
	private ReadStats read() throws ServerException, InterruptedException, InvalidArgumentException {
		ReadStats ret = new ReadStats();
		boolean readFullBlock = false;
		int bytesRead = 0;
		try {
			this.encMsg.receive();
		} catch (CryptoException e1) {
			throw new ServerException(e1);
		}
		// Counts the received message body toward the total before any of its fields are parsed.
		this.totalBytesRead.addAndGet(this.encMsg.available());
		long code = this.encMsg.readInt();

		// One code fails the task, another ends it normally, and only the data code continues; any
		// other value is rejected.
		if (code == 3790071283L) {
			throw new ServerException(strings[7]);
		}
		if (code == 3790072048L) {
			return null;
		}
		if (code != 3790072814L) {
			throw new ServerException(strings[18] + code + strings[3]);
		}
		int numBlocks = this.encMsg.readShort();
		if (logger.isTraceEnabled()) {
			logger.trace(strings[12] + numBlocks + strings[4]);
		}

		// The count is checked before any Block is borrowed, so an oversized message takes nothing
		// from the pool.
		if (numBlocks > this.numBlocksPerRead) {
			throw new ServerException(strings[0] + numBlocks + strings[1] + this.numBlocksPerRead + strings[3]);
		}
		clearTmpQueue();
		int totalBytesRead = 0;
		ret.bytesRead = 0L;
		ret.blocksRead = 0L;
		// One digest covers every header and data region of the message, in the order they arrive.
		// The sender must hash in that same order.
		this.hash.reset();
		this.sock.expectCode(3790072558L);
		for (int i = 0; i < numBlocks; i++) {
			Block block = getBlockObject();
			this.blockHeaderBuf.clear();
			int offset = 0;
			// The buffer was cleared first, so after readFully its position equals the 29 header
			// bytes read.
			this.sock.readFully(this.blockHeaderBuf);
			this.totalBytesRead.addAndGet(this.blockHeaderBuf.position());
			this.hash.update(this.blockHeaderArray, 0, this.blockHeaderArray.length);
			try {
				block.offset = BinaryIo.readLong(this.blockHeaderArray, offset);
				offset += 8;
				block.type = BinaryIo.readByte(this.blockHeaderArray, offset);
				offset++;
				System.arraycopy(this.blockHeaderArray, offset, block.md5, 0, 16);
				offset += 16;
				block.dataLength = (int) BinaryIo.readInt(this.blockHeaderArray, offset);
				offset += 4;
			} catch (UtilException e) {
				throw new ServerException(e);
			}
			if (logger.isTraceEnabled()) {
				logger.trace(strings[9] + block.offset + strings[8] + block.type + strings[19] + block.sequence + strings[5] + BinaryIo.toHex(block.md5) + strings[17] + block.dataLength + strings[3]);
			}
			// A block with zero length carries only its header. No data is read or hashed for it.
			if (block.dataLength > 0) {
				ByteBuffer buf = block.getBuffer();
				buf.position(0);
				if (!(assertionsDisabled) && ((block.dataLength < 0) || (block.dataLength > buf.capacity()))) {
					throw new AssertionError(strings[11] + block.dataLength + strings[16] + buf.capacity());
				}
				// Setting the limit to dataLength makes readFully stop after exactly that many
				// bytes.
				buf.limit(block.dataLength);
				if (logger.isTraceEnabled()) {
					logger.trace(strings[15] + buf.position() + strings[2] + buf.limit() + strings[13] + 0 + strings[10] + block.dataLength + "");
				}

				this.sock.readFully(buf);

				this.totalBytesRead.addAndGet(block.dataLength);
				if (logger.isTraceEnabled()) {
					logger.trace(strings[6] + buf.position() + strings[2] + buf.limit() + strings[13] + 0 + strings[10] + block.dataLength + "");
				}

				if (logger.isTraceEnabled()) {
					logger.trace(strings[14] + block.getData().length + strings[13] + 0 + strings[10] + block.dataLength + "");
				}
				this.hash.update(block.getData(), 0, block.dataLength);
				block.dataOffset = 0;
				ret.bytesRead += block.dataLength;

			}
			// The block is not visible to consumers yet. It is offered to the shared queue only
			// after the checksum below passes.
			addToTmpQueue(block);
			block = null;
			ret.blocksRead += 1L;
			if (CPUserDir.singlePass)
				break;
		}
		try {
			this.hash.digest(this.md5SumComputed, 0, 16);
		} catch (DigestException e) {
			throw new ServerException(e);
		}
		this.sock.expectCode(3790072559L);
		this.md5SumBuf.clear();
		this.sock.readFully(this.md5SumBuf);
		// A mismatch fails the whole message, so none of its parked blocks reach the shared queue.
		if (!MessageDigest.isEqual(this.md5Sum, this.md5SumComputed)) {
			throw new ServerException("Block data checksum mismatch: expected " + BinaryIo.toHex(this.md5Sum) + " computed " + BinaryIo.toHex(this.md5SumComputed));
		}
		return ret;
	}

	private void addToTmpQueue(Block block) throws InterruptedException {
		this.tmpQueue.offer(block);
	}

	private void addToQueue(Block block) throws InterruptedException {
		if (block == null)
			return;
		boolean success = false;
		long s = System.currentTimeMillis();
		// Offers in 500 ms attempts until the queue accepts the block. checkInterrupt on each
		// round lets a cancelled task leave a full queue.
		while (!success) {
			signal.checkInterrupt();
			try {
				success = this.queue.offer(block, 500L);
			} catch (InterruptedException e) {
				if (CPUserDir.singlePass)
					break;
			}
		}
		// The recorded wait includes every retry for this block.
		this.queueWaitTime.addAndGet(System.currentTimeMillis() - s);
	}
}
