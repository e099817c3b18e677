package com.dalralin.backup.server.filelayer.header;

import com.dalralin.backup.server.filelayer.BackingFile;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.ServerException;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Manages the layout of a file made of a fixed header followed by a sized block.
 * 
 * The header file contains:
 * 
 * OFFSET_MAGIC_FIRST	int		The first magic number to identify the file type
 * OFFSET_MAGIC_SECOND	int		The second magic number to identify the file type
 * OFFSET_DESCRIPTOR	short	The size of the descriptor area
 * OFFSET_BLOCK_SIZE	int		The fixed block size recorded for this file
 * OFFSET_DIRTY			short	Stream has not been closed
 * OFFSET_DATA_START	int		The block size given on initialization
 * OFFSET_INDEX_START	int		The index start
 * OFFSET_INDEX_END		int		The index end
 * OFFSET_MAGIC_THIRD	int		The magic number in front of the block
 * OFFSET_BLOCK_HEADER	int		The length of the block
 * OFFSET_DATA			The block data
 */
public class HeaderFileLayer extends FileLayer {
	private static Logger logger = Logger.getLogger(HeaderFileLayer.class.getName());
	
	public static final String FILE_NAME;
	public static final long HEADER_SIZE = 36;
	
	/**
	 * Fixed block size recorded in the header
	 */
	private static final long BLOCK_SIZE = 64 * 1024;
	
	private static final long MAGIC_FIRST = 1748463606L;
	private static final long MAGIC_SECOND = 1748463869L;
	
	private static final long MAGIC_THIRD = 1748463608L;
	
	private static final int DESCRIPTOR_SIZE = 26;
	private static final int INT_SIZE = 4;
	
	protected static final long OFFSET_MAGIC_FIRST = 0;
	protected static final long OFFSET_MAGIC_SECOND = INT_SIZE;
	protected static final long OFFSET_DESCRIPTOR = OFFSET_MAGIC_SECOND + INT_SIZE;
	protected static final long OFFSET_BLOCK_SIZE = OFFSET_DESCRIPTOR + 2;
	private static final long OFFSET_DIRTY = OFFSET_BLOCK_SIZE + 4;
	protected static final long OFFSET_DATA_START = OFFSET_DIRTY + 2;
	protected static final long OFFSET_INDEX_START = OFFSET_DATA_START + INT_SIZE;
	protected static final long OFFSET_INDEX_END = OFFSET_INDEX_START + INT_SIZE;
	protected static final long OFFSET_MAGIC_THIRD = OFFSET_INDEX_END + INT_SIZE; 
	protected static final long OFFSET_BLOCK_HEADER = OFFSET_MAGIC_THIRD + INT_SIZE;
	protected static final long OFFSET_DATA = OFFSET_BLOCK_HEADER + INT_SIZE;
	
	protected byte headerBytes[];
	protected ByteBuffer headerBuffer;
	
	/**
	 * scratchBuffer wraps the data of the last block written.
	 */
	protected byte scratchBytes[];
	protected ByteBuffer scratchBuffer;

	/**
	 * Index start stored in the header
	 */
	private long indexStart;

	/**
	 * Index end, used in the header
	 */
	private long indexEnd;
	
	/**
	 * Constructs a HeaderFileLayer
	 * @param file The backing file of this layer.
	 * @throws FileLayerException
	 */
	public HeaderFileLayer(BackingFile file) throws FileLayerException {
		super(file);
		
		resetState();
	}
	
	/**
	 * Initialize and open.
	 */
	public void initialize(long theBlockSize, long theIndexStart, long theIndexEnd, QuotaTracker quota) throws FileLayerException {
		
		if(isOpen()) {
			throw new FileLayerException(messages[17]);
		}
		
		long initialSize;
		long finalSize;
		
		try {
			initialSize = backingFile.getSize();
			if(initialSize != 0 || backingFile.getPosition() != 0){
				throw new FileLayerException(messages[20] + backingFile.getSize() + messages[18] + backingFile.getPosition() + messages[16]);
			}
		}catch(IOException ioe){
			throw new FileLayerException(messages[19], ioe);
		}
		
		// Make sure it's written out at least once, after the write is complete
		// this will get cleared before it's closed
		setHeaderDirty(true);
		
		this.blockSize = theBlockSize;
		this.indexStart = theIndexStart;
		this.indexEnd = theIndexEnd;
		
		writeHeader();

		setOpen(true);
		
		try {
			finalSize = backingFile.getSize();
		} catch (IOException ioe) {
			throw new FileLayerException(messages[15], ioe);
		}
		
		quota.addUsage(finalSize - initialSize);
	}

	/**
	 * Opens a FileInputStream on the named file, positioned after its header.
	 * @param destination
	 * @param name
	 * @throws ServerException
	 */
	public static FileInputStream openHeaderStream(File destination, String name) throws ServerException {
		File zFile = null;
		BackingFile backingFile = null;
		FileInputStream fis = null;
		HeaderFileLayer header = null;
		
		try {
			try {
				zFile = new File(destination, name);
			}catch(NullPointerException npe){
				throw new ServerException(messages[3], npe);
			}
			
			backingFile = new BackingFile(zFile, messages[2], true);

			header = new HeaderFileLayer(backingFile);
			header.open();
			
			fis = new FileInputStream(zFile);
			
			// Skip the header entry.
			
			fis.skip(HeaderFileLayer.HEADER_SIZE);
			
		}catch(FileNotFoundException fnfe){
			throw new ServerException(messages[4] + zFile.getAbsolutePath() + messages[1]);
		}catch(IOException ioe){
			throw new ServerException(messages[0] + zFile.getAbsolutePath() + messages[1]);
		}finally {
			if(header != null){ header.close(); }
			if(backingFile != null){ backingFile.close(); }
		}
		
		return fis;
	}

	/**
	 * @throws FileLayerException
	 */
	public void open() throws FileLayerException {
		if(isOpen()) {
			throw new FileLayerException(messages[21]);
		}
		
		readHeader();
		
		setOpen(true);
	}

	/**
	 * @throws FileLayerException
	 */
	public void close() throws FileLayerException {
		if(!isOpen()) {
			// Noop
		} else {
			if(headerDirty) {
				try {
					backingFile.flush();
				} catch(IOException ioe) {
					throw new FileLayerException(messages[9], ioe);
				}
			}
			
			setHeaderDirty(false);
			updateDirtyField();
			setOpen(false);
			resetState();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.filelayer.FileLayer#save()
	 */
	@Override
	public void save() throws FileLayerException {
		assert false;
	}
	
	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(super.toString());
		stringBuffer.append(messages[12]).append(blockSize).append("\n");
		stringBuffer.append(messages[11]).append(indexStart).append("\n");
		stringBuffer.append(messages[10]).append(indexEnd).append("\n");
		return stringBuffer.toString();
	}
	
	public long getIndexStart() {
		return indexStart;
	}
	
	public long getIndexEnd() {
		return indexEnd;
	}

	public void writeBlock(SizedBuffer buffer, QuotaTracker quota) throws FileLayerException {
		try{
			writeLong(MAGIC_THIRD, OFFSET_MAGIC_THIRD);
			
			BinaryIo.putUnsignedInt(intBytes, 0, (long) buffer.getSize());
			
			writeBuffer(intBuffer,	OFFSET_BLOCK_HEADER);
			
			scratchBuffer = ByteBuffer.wrap(buffer.getData());
			
			writeBuffer(scratchBuffer,	OFFSET_DATA);
			
			quota.addUsage(INT_SIZE + buffer.getSize());
		}catch(IOException ioe){
			throw new FileLayerException(messages[8], ioe);
		}catch(UtilException ue){
			throw new FileLayerException(messages[7], ue);
		}
	}

	public SizedBuffer readBlock() throws FileLayerException {
		ensureOpen();
		
		int size = 0;
		SizedBuffer buffer = null;
		
		try{
			verifyLong(MAGIC_THIRD, readLong(OFFSET_MAGIC_THIRD));
			
			readBuffer(intBuffer, OFFSET_BLOCK_HEADER);
			
			long length = BinaryIo.getUnsignedInt(intBytes, 0);
			
			if(length > Integer.MAX_VALUE || length > backingFile.getSize() - OFFSET_DATA) {
				throw new FileLayerException(messages[13]);
			}
			
			size = (int)length;
			
			buffer = new SizedBuffer(size);
			
			readBuffer(buffer.getBuffer(), OFFSET_DATA);
		}catch(IOException ioe){
			throw new FileLayerException(messages[13], ioe);
		}catch(UtilException ue){
			throw new FileLayerException(messages[14], ue);
		}
		
		return buffer;
	}
	
	/* (non-Javadoc)
	 * @see com.dalralin.backup.server.filelayer.FileLayer#updateDirtyField()
	 */
	@Override
	protected void updateDirtyField() throws FileLayerException {
		try {
			BinaryIo.putUnsignedShort(shortBytes, 0, getDirtyValue());
			writeBuffer(shortBuffer, OFFSET_DIRTY);
		} catch (IOException ioe) {
			throw new FileLayerException(messages[6]);
		} catch (UtilException ue) {
			throw new FileLayerException(messages[5]);
		}
	}

	@Override
	protected synchronized int readDirtyField() throws FileLayerException {
		return readShort(OFFSET_DIRTY);
	}
	
	/////////////////////////////////////////////////////////////////////////
	// Private routines
	/////////////////////////////////////////////////////////////////////////
	
	/**
	 * Resets the header-specific state.
	 */
	private void resetState() {
		blockSize = -1;
		indexStart = -1;

		headerBytes = new byte[INT_SIZE * 2];
		Arrays.fill(headerBytes, (byte)0);
		headerBuffer = ByteBuffer.wrap(headerBytes);
	}
	
	private void writeHeader() throws FileLayerException {
		try {
			writeLong(MAGIC_FIRST, OFFSET_MAGIC_FIRST);
			writeLong(MAGIC_SECOND, OFFSET_MAGIC_SECOND);
			
			BinaryIo.putUnsignedShort(shortBytes, 0, DESCRIPTOR_SIZE);
			writeBuffer(shortBuffer, OFFSET_DESCRIPTOR);
			
			BinaryIo.putUnsignedInt(intBytes, 0, BLOCK_SIZE);
			
			writeBuffer(intBuffer, OFFSET_BLOCK_SIZE);
			
			BinaryIo.putUnsignedShort(shortBytes, 0, getDirtyValue());
			writeBuffer(shortBuffer, OFFSET_DIRTY);
			
			BinaryIo.putUnsignedInt(intBytes, 0, blockSize);
			writeBuffer(intBuffer, OFFSET_DATA_START);
			
			BinaryIo.putUnsignedInt(intBytes, 0, indexStart);
			writeBuffer(intBuffer, OFFSET_INDEX_START);
			
			BinaryIo.putUnsignedInt(intBytes, 0, indexEnd);
			writeBuffer(intBuffer, OFFSET_INDEX_END);
		}catch(IOException ioe){
			throw new FileLayerException(messages[8], ioe);
		}catch(UtilException ue){
			throw new FileLayerException(messages[7], ue);
		}
	}
	
	private void readHeader() throws FileLayerException {
		try {
			verifyLong(MAGIC_FIRST, readLong(OFFSET_MAGIC_FIRST));
			verifyLong(MAGIC_SECOND, readLong(OFFSET_MAGIC_SECOND));
			
			readBuffer(shortBuffer, OFFSET_DESCRIPTOR);
			checkInt(DESCRIPTOR_SIZE, BinaryIo.getUnsignedShort(shortBytes, 0));
			
			readBuffer(intBuffer, OFFSET_BLOCK_SIZE);
			checkBlockSize(BLOCK_SIZE, BinaryIo.getUnsignedInt(intBytes, 0));
			
			readBuffer(shortBuffer, OFFSET_DIRTY);
			setDirtyValue(BinaryIo.getUnsignedShort(shortBytes, 0));
			
			readBuffer(intBuffer, OFFSET_DATA_START);
			setBlockSize(BinaryIo.getUnsignedInt(intBytes, 0));
			
			readBuffer(intBuffer, OFFSET_INDEX_START);
			indexStart = BinaryIo.getUnsignedInt(intBytes, 0);
			
			readBuffer(intBuffer, OFFSET_INDEX_END);
			indexEnd = BinaryIo.getUnsignedInt(intBytes, 0);
		}catch(IOException ioe){
			throw new FileLayerException(messages[22]);
		}catch(UtilException ue){
			throw new FileLayerException(messages[23]);
		}
	}
	private static final String[] messages;
	static {
		// The first entry decodes to FILE_NAME, the others fill the message table.
		// Each character is XORed with a rotating five-value key.
		String encoded[] = {
			"", "", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", ""
		};
		String decoded[] = new String[encoded.length];
		for(int index = 0; index < encoded.length; index++) {
			char chars[] = encoded[index].toCharArray();
			int position = 0;
			do {
				int key;
				switch(position % 5){
				case 0:
					key = 89;
					break;
				case 1:
					key = 90;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 82;
				}
				chars[position] = (char)(chars[position] ^ key);
				position++;
			} while(position < chars.length);
			decoded[index] = new String(chars).intern();
		}
		FILE_NAME = decoded[0];
		String table[] = new String[24];
		System.arraycopy(decoded, 1, table, 0, table.length);
		messages = table;
	}
}
