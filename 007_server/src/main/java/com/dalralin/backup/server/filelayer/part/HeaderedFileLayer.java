/*
 * Manages one file made of a fixed header followed by equal-size records, each record holding a
 * marker, an 8-byte header value and a data block. initialize writes a fresh header into an empty
 * file, while reload reads and checks an existing one; one of them must run before record I/O,
 * because the record stride comes from the header's data size. writeRecord and readRecord address
 * records by id, and writes report file growth to a QuotaTracker. save flushes pending changes,
 * and saveAndReset also drops the loaded header state.
 */
package com.dalralin.backup.server.filelayer.part;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerConfig;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class HeaderedFileLayer extends FileLayer {
	private static Logger log = Logger.getLogger(HeaderedFileLayer.class
			.getName());
	public final static String FILE_NAME;

	private final static long BLOCK_SIZE = 64L * 1024L;

	private final static long MAGIC_FILE_START = 0xf0e1f2f4L;
	private final static long MAGIC_DATA_START = 0xf0f4e8e4L;
	private final static long MAGIC_INDEX_START = 0xf0f2f3f4L;

	private final static long MAGIC_END = 0xf0f3f3f4L;

	private final static int HEADER_SIZE = 22;
	private final static int INT_SIZE = 4;
	private final static int LONG_SIZE = 8;

	/**
	 * Header fields sit back to back: magics at 0 and 4, header length at 8, block size at 10,
	 * dirty flag at 14, size at 16, capacity at 20, data size at 24, used size at 28 and the index
	 * magic at 32, so records begin at 36.
	 */
	protected final static long MAGIC_A_OFFSET = 0L;

	protected final static long MAGIC_B_OFFSET = MAGIC_A_OFFSET + INT_SIZE;

	protected final static long HEADER_LEN_OFFSET = MAGIC_B_OFFSET + INT_SIZE;

	// the header length is a two-byte field
	protected final static long BLOCK_OFFSET = HEADER_LEN_OFFSET + 2;

	private final static long DIRTY_OFFSET = BLOCK_OFFSET + INT_SIZE;

	// the dirty flag is a two-byte field
	protected final static long SIZE_OFFSET = DIRTY_OFFSET + 2;

	protected final static long CAPACITY_OFFSET = SIZE_OFFSET + INT_SIZE;

	protected final static long DATA_SIZE_OFFSET = CAPACITY_OFFSET + INT_SIZE;

	protected final static long USED_SIZE_OFFSET = DATA_SIZE_OFFSET + INT_SIZE;

	protected final static long INDEX_OFFSET = USED_SIZE_OFFSET + INT_SIZE;

	protected final static long RECORDS_OFFSET = INDEX_OFFSET + INT_SIZE;

	/**
	 * Stride between consecutive records: a 4-byte marker, an 8-byte record header, then dataSize
	 * bytes of data. It stays 0 until initialize or reload sets it.
	 */
	private long dataStart;

	protected byte[] headerBytes;
	protected ByteBuffer headerBuffer;

	protected byte[] dataBytes;
	protected ByteBuffer dataBuffer;

	private long capacity;

	private long dataSize;

	private long usedSize;

	private final static String[] messages;

	static {
		FILE_NAME = decode("");
		messages = new String[] { decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode(""), decode(""), decode(""),
				decode(""), decode(""), decode("") };
	}

	/**
	 * XORs each character with a key that cycles every five positions, so applying it twice gives
	 * back the input; the result is interned.
	 */
	private static String decode(String text) {
		char[] chars = text.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			int key;

			switch (i % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 11;
				break;
			default:
				key = 102;
				break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars).intern();
	}

	public HeaderedFileLayer(FileLayerConfig config) throws FileLayerException {
		super(config);
		reset();
	}

	/**
	 * The file must be empty with its position at 0, otherwise it throws before anything is
	 * written. The quota is charged with the file growth caused by writing the header.
	 */
	public void initialize(long size, long capacity, long dataSize, long usedSize, QuotaTracker quotaTracker)
			throws UtilException, FileLayerException {
		long initial = 0;

		ensureOpen();

		try {
			initial = file.length();

			if (initial != 0 || file.position() != 0) {
				throw new FileLayerException(messages[12] + file.length()
						+ messages[14] + file.position() + messages[11]);
			}
		} catch (IOException e) {
			throw new FileLayerException(messages[13], e);
		}

		// mark modified before the header is written
		setModified(true);

		this.size = size;
		this.capacity = capacity;
		this.dataSize = dataSize;
		this.usedSize = usedSize;
		// With dataSize 4096 the stride is 4 + 8 + 4096 = 4108.
		dataStart = INT_SIZE + LONG_SIZE + this.dataSize;

		// The cast to int limits the in-memory data block to int range.
		dataBytes = new byte[(int) this.dataSize];
		Arrays.fill(dataBytes, (byte) 0);
		dataBuffer = ByteBuffer.wrap(dataBytes);

		writeHeader();
		setLoaded(true);

		long end = 0;

		try {
			end = file.length();
		} catch (IOException e) {
			throw new FileLayerException(messages[15], e);
		}

		quotaTracker.addUsage(end - initial);
	}

	public void reload() throws FileLayerException {
		ensureOpen();
		readHeader();

		setLoaded(true);
	}

	/**
	 * After this, recordOffset sees a stride of 0 and maps every id to offset 36, so reload or
	 * initialize must run again before any record access.
	 */
	public void saveAndReset() throws FileLayerException {
		save();
		reset();
	}

	@Override
	public synchronized void save() throws FileLayerException {
		// Only flushes; the header fields are not rewritten here. The modified flag is cleared
		// even when flushOnSave is off.
		if (isModified()) {
			if (flushOnSave) {
				try {
					file.flush();
				} catch (IOException e) {
					throw new FileLayerException(messages[2], e);
				}
			}

			setModified(false);
		}
	}

	@Override
	public String toString() {
		StringBuffer writer = new StringBuffer();

		writer.append(super.toString());
		writer.append(messages[5]).append(size).append("\n");
		writer.append(messages[3]).append(capacity).append("\n");
		writer.append(messages[4]).append(dataSize).append("\n");
		writer.append(messages[6]).append(usedSize).append("\n");

		return writer.toString();
	}

	public long getCapacity() {
		return capacity;
	}

	public long getDataSize() {
		return dataSize;
	}

	public long getUsedSize() {
		return usedSize;
	}

	/**
	 * Writes the marker, then the 8-byte header, then the data at the record's computed offset.
	 * Overwriting an existing record leaves the file length unchanged, so it adds 0 to the quota.
	 */
	public void writeRecord(long id, SectorBuffer buffer, QuotaTracker quotaTracker)
			throws FileLayerException {
		try {
			long offset = recordOffset(id);
			long initial = file.length();

			writeMagic(MAGIC_END, offset);
			ByteUtil.writeLong(headerBytes, 0, buffer.getHeader());
			writeBuffer(headerBuffer, offset + INT_SIZE);

			// The dataBuffer field is replaced by a wrapper around the caller's data array.
			dataBuffer = ByteBuffer.wrap(buffer.getData());
			writeBuffer(dataBuffer, offset + INT_SIZE + LONG_SIZE);

			quotaTracker.addUsage(file.length() - initial);
		} catch (IOException e) {
			throw new FileLayerException(messages[1], e);
		} catch (UtilException e) {
			throw new FileLayerException(messages[0], e);
		}
	}

	/**
	 * Fails through checkMagic when the record marker does not match, before any header or data is
	 * read.
	 */
	public void readRecord(long id, SectorBuffer buffer) throws FileLayerException {
		try {
			long offset = recordOffset(id);

			checkMagic(MAGIC_END, readMagic(offset));
			readBuffer(headerBuffer, offset + INT_SIZE);
			buffer.setHeader(ByteUtil.readLong(headerBytes, 0));

			readBuffer(buffer.getDataBuffer(), offset + INT_SIZE + LONG_SIZE);
		} catch (IOException e) {
			throw new FileLayerException(messages[7], e);
		} catch (UtilException e) {
			throw new FileLayerException(messages[8], e);
		}

	}

	/**
	 * The -1 values mark the sizes as not loaded. headerBytes holds one long and is reused for
	 * each record header.
	 */
	private void reset() {
		dataStart = 0;
		size = -1;
		capacity = -1;
		dataSize = -1;
		usedSize = -1;

		headerBytes = new byte[LONG_SIZE];
		Arrays.fill(headerBytes, (byte) 0);

		headerBuffer = ByteBuffer.wrap(headerBytes);

		setLoaded(false);
	}

	/**
	 * Writes the fields in layout order and ends with the index magic, the last header field
	 * before the records.
	 */
	private void writeHeader() throws FileLayerException {
		try {
			writeMagic(MAGIC_FILE_START, MAGIC_A_OFFSET);
			writeMagic(MAGIC_DATA_START, MAGIC_B_OFFSET);

			ByteUtil.writeShort(shortBytes, 0, HEADER_SIZE);
			writeBuffer(shortBuffer, HEADER_LEN_OFFSET);

			ByteUtil.writeUnsignedInt(intBytes, 0, BLOCK_SIZE);
			writeBuffer(intBuffer, BLOCK_OFFSET);

			ByteUtil.writeShort(shortBytes, 0, getDirtyFlag());
			writeBuffer(shortBuffer, DIRTY_OFFSET);

			ByteUtil.writeUnsignedInt(intBytes, 0, size);
			writeBuffer(intBuffer, SIZE_OFFSET);

			ByteUtil.writeUnsignedInt(intBytes, 0, capacity);
			writeBuffer(intBuffer, CAPACITY_OFFSET);

			ByteUtil.writeUnsignedInt(intBytes, 0, dataSize);
			writeBuffer(intBuffer, DATA_SIZE_OFFSET);

			ByteUtil.writeUnsignedInt(intBytes, 0, usedSize);
			writeBuffer(intBuffer, USED_SIZE_OFFSET);

			writeMagic(MAGIC_INDEX_START, INDEX_OFFSET);
		} catch (IOException e) {
			throw new FileLayerException(messages[1], e);
		} catch (UtilException e) {
			throw new FileLayerException(messages[0], e);
		}
	}

	private void readHeader() throws FileLayerException {
		try {
			checkMagic(MAGIC_FILE_START, readMagic(MAGIC_A_OFFSET));
			checkMagic(MAGIC_DATA_START, readMagic(MAGIC_B_OFFSET));

			// The header length is read here but checked only after the block size, so a block
			// size mismatch is reported first.
			readBuffer(shortBuffer, HEADER_LEN_OFFSET);
			int length = ByteUtil.readShort(shortBytes, 0);

			readBuffer(intBuffer, BLOCK_OFFSET);
			checkBlockSize(BLOCK_SIZE, ByteUtil.readUnsignedInt(intBytes, 0));

			checkHeaderSize(HEADER_SIZE, length);

			readBuffer(shortBuffer, DIRTY_OFFSET);
			setDirtyFlag(ByteUtil.readShort(shortBytes, 0));

			readBuffer(intBuffer, SIZE_OFFSET);
			setSize(ByteUtil.readUnsignedInt(intBytes, 0));

			readBuffer(intBuffer, CAPACITY_OFFSET);
			capacity = ByteUtil.readUnsignedInt(intBytes, 0);

			readBuffer(intBuffer, DATA_SIZE_OFFSET);
			dataSize = ByteUtil.readUnsignedInt(intBytes, 0);
			// The stride is recomputed from the stored data size, so records from an existing file
			// keep their original spacing.
			dataStart = INT_SIZE + LONG_SIZE + dataSize;

			readBuffer(intBuffer, USED_SIZE_OFFSET);
			usedSize = ByteUtil.readUnsignedInt(intBytes, 0);

			checkMagic(MAGIC_INDEX_START, readMagic(INDEX_OFFSET));
		} catch (IOException e) {
			throw new FileLayerException(messages[10]);
		} catch (UtilException e) {
			throw new FileLayerException(messages[9]);
		}
	}

	/**
	 * Hooks used by FileLayer to reach the dirty flag, which in this layout sits at offset 14.
	 */
	@Override
	protected int readDirtyField() throws FileLayerException {
		return readShort(DIRTY_OFFSET);
	}

	@Override
	protected void updateDirtyField() throws FileLayerException {
		writeDirtyFlag(DIRTY_OFFSET);
	}

	/**
	 * Example: with a stride of 4108, id 2 starts at 36 + 2 * 4108 = 8252.
	 */
	private long recordOffset(long id) {
		return RECORDS_OFFSET + (id * dataStart);
	}
}
