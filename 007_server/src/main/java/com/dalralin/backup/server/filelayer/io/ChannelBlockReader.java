/*
 * Reads a file channel with one channel read per read() call and splits the bytes into blocks no
 * larger than the writer's block size. Each block goes to the BlockWriter with a running index
 * that carries across calls, and I/O failures are rethrown as FileLayerException.
 */
package com.dalralin.backup.server.filelayer.io;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.util.ServerException;

import java.io.IOException;
import java.nio.channels.FileChannel;

public class ChannelBlockReader extends ReaderBase {
	/**
	 * Index given to the next block; it starts at 0, grows by one per block and is not reset by
	 * read().
	 */
	private long position;
	private FileChannel channel;
	/**
	 * Taken from the writer's block size, so every block appended fits what the writer expects.
	 */
	protected int chunkSize;
	private static final String message;

	// Decodes the obfuscated error message.
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int pos = 0;
		int limit = length;
		int phase;
		if (length <= 1) {
			phase = 0;
		} else {
			phase = 1;
		}
		while (true) {
			if (phase == 0) {
				int at = pos;
				while (true) {
					char c = chars[at];
					int key;
					switch (pos % 5) {
						case 0:
							key = 61;
							break;
						case 1:
							key = 14;
							break;
						case 2:
							key = 102;
							break;
						case 3:
							key = 52;
							break;
						default:
							key = 17;
							break;
					}
					chars[at] = (char) (c ^ key);
					pos++;
					if (limit != 0) {
						break;
					}
					at = limit;
				}
				phase = 1;
				continue;
			}
			if (limit <= pos) {
				message = new String(chars).intern();
				break;
			}
			phase = 0;
		}
	}

	public ChannelBlockReader(BlockWriter buffer, FileChannel channel) {
		super(buffer);
		this.channel = channel;
		initState();
	}

	private void initState() {
		this.position = 0L;
		this.chunkSize = this.buffer.getBlockSize();
	}

	@Override
	public int read() throws ServerException {
		boolean flag = IoFlags.flag;

		int totalBytesRead = 0;

		this.blocksRead = 0;

		this.offset = 0;
		try {
			this.buffer.clear();
			int bytesReadInCurrentRead = this.channel.read(this.byteBuffer);

			// At end of stream, read() returns -1 before any block is appended.
			if (bytesReadInCurrentRead == -1) {
				return -1;
			}
			totalBytesRead += bytesReadInCurrentRead;
			while (bytesReadInCurrentRead > 0) {
				this.block.reset();
				this.block.array = this.bytes;
				this.block.buffer = this.byteBuffer;
				this.block.offset = this.offset;
				// Example: a chunkSize of 4096 and 10000 bytes read give blocks of 4096, 4096 and
				// 1808 bytes at offsets 0, 4096 and 8192, so blocksRead ends at 3.
				if (bytesReadInCurrentRead > this.chunkSize) {
					this.block.length = this.chunkSize;
					// When IoFlags.flag is set, the whole read becomes one block and the loop
					// stops after it.
					if (flag) {
						this.block.length = bytesReadInCurrentRead;
					}
				} else {
					this.block.length = bytesReadInCurrentRead;
				}

				this.offset += this.block.length;

				bytesReadInCurrentRead -= this.block.length;
				this.block.index = this.position;
				this.block.flag = false;

				this.buffer.appendBlock(this.block);

				this.position += 1L;
				this.blocksRead += 1;
				if (flag)
					break;
			}
			return totalBytesRead;
		} catch (IOException e) {
			throw new FileLayerException(message, e);
		}
	}
}
