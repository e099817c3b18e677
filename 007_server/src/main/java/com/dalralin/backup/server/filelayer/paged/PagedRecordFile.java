/*
 * Keeps one page of the owner's data file as a table of equal-sized record slots. The page holds a
 * 22-byte header of counters, then one 8-byte entry cell per slot, then the record area. Slot
 * allocation draws first from a cursor over never-used slots and then from a linked list of
 * released slots threaded through the cells' next fields. The value 65534 in next marks an
 * occupied slot and 0xFFFF ends a chain. Call init before open or reset, then writeRecord,
 * readRecord and freeRecord, then save to write the counters back.
 */
package com.dalralin.backup.server.filelayer.paged;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.DirtyTrackedFile;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileVersion;
import com.dalralin.backup.server.filelayer.index.PageAddress;
import com.dalralin.backup.server.filelayer.io.BlockChannel;
import com.dalralin.backup.server.filelayer.cache.BlockRequest;
import com.dalralin.util.Bitmap;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * All public operations are synchronized on the instance, because they share the scratch buffers,
 * the entry cell and the allocation counters.
 */
public class PagedRecordFile extends DirtyTrackedFile {
	private static Logger logger = Logger.getLogger( PagedRecordFile.class.getName() );

	// Message texts are kept encoded and decoded once when the class is loaded
	private static final String[] STRINGS = decode( new String[] {
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "",
			"", "", "", "", "", "", "" } );

	public static final int FREE_LIST_HEADER_SIZE = 18;

	public static final int DIRECT_IO_THRESHOLD = 4096;
	private static final int BUFFER_SIZE = 1024;

	/**
	 * Written as the first four bytes of a page by writeHeader, compared on open by readHeader,
	 * and tested by isValid.
	 */
	private static final long MAGIC = 0xF0E7F3F4L;

	/**
	 * Header layout: magic at 0 (4 bytes), state byte at 4, type byte at 5, page number at 6 (4
	 * bytes), record size at 10 (4 bytes), then 2-byte page count, available count, free head and
	 * free end at 14, 16, 18 and 20. The entry cells begin at 22.
	 */
	private static final int FLAGS_OFFSET = 4;
	private static final int TYPE_OFFSET = 5;
	private static final int PAGE_SIZE_OFFSET = 6;
	private static final int RECORD_SIZE_OFFSET = 10;
	private static final int PAGE_COUNT_OFFSET = 14;
	private static final int USED_COUNT_OFFSET = 16;
	private static final int FREE_HEAD_OFFSET = 18;
	private static final int FREE_END_OFFSET = 20;
	private static final int DIRTY_OFFSET = 22;

	private int version;
	private int capacity;
	private int recordSize;
	/**
	 * Offset of the record area from startOffset, equal to 22 + pageCount * 8.
	 */
	private int dataOffset;
	private int pageCount;
	/**
	 * Counts slots still available for allocation: reset with arguments sets it to pageCount,
	 * allocateRecord decrements it and freeRecord increments it.
	 */
	private int usedCount;
	/**
	 * Next never-used slot, handed out in increasing order; 0xFFFF once the cursor has passed the
	 * last slot.
	 */
	private int freeHead;
	/**
	 * Most recently released slot, the head of a LIFO chain linked through each cell's next field;
	 * 0xFFFF when the chain is empty.
	 */
	private int freeEnd;
	private int totalSize;
	private PagedFileLayer owner;
	/**
	 * When true, the whole cell table is kept in entryBytes, filled on open and written back by
	 * save; when false, each cell is read or written straight to the file through the 8-byte
	 * cellBytes.
	 */
	private boolean checksumEnabled;
	/**
	 * Shared scratch cell, so its contents are only valid until the next call that reads or writes
	 * an entry.
	 */
	private EntryCell entry;

	private int headerSize;
	private byte[] headerBytes;
	private ByteBuffer headerBuffer;

	private int bitmapBytes;
	private byte[] entryBytes;
	private ByteBuffer entryBuffer;

	private byte[] cellBytes;
	private ByteBuffer cellBuffer;

	private byte[] recordBytes;
	private ByteBuffer recordBuffer;

	private BlockChannel pageFile;
	private BlockChannel directFile;

	/**
	 * Magic value read by the last readHeader, kept for isValid.
	 */
	private long baseOffset;
	/**
	 * Page number read from the header, kept for isLengthValid.
	 */
	private long storedLength;

	public PagedRecordFile() throws FileLayerException {
		super();
	}

	private static String[] decode( String[] encoded ) {
		// Each string is unmasked character by character through unmask, keyed on the character's
		// position within its own string, and then interned.
		String[] decoded = new String[encoded.length];
		for ( int n = 0; n < encoded.length; n++ ) {
			char[] chars = encoded[n].toCharArray();
			for ( int k = 0; k < chars.length; k++ ) {
				chars[k] = unmask( chars[k], k );
			}
			decoded[n] = new String( chars ).intern();
		}
		return decoded;
	}

	// Each character is XOR-ed with a value chosen by its position modulo five
	private static char unmask( char c, int position ) {
		switch ( position % 5 ) {
			case 0:
				return (char) ( c ^ 1 );
			case 1:
				return (char) ( c ^ 63 );
			case 2:
				return (char) ( c ^ 117 );
			case 3:
				return (char) ( c ^ 19 );
			default:
				return (char) ( c ^ 103 );
		}
	}

	@Override
	public synchronized void open( FileLayer fileLayer, FileVersion fileVersion ) throws FileLayerException, DirtyException {
		// The owner is set before the early return so that sync and setState, which call it, see
		// the current layer.
		owner = (PagedFileLayer) fileLayer;

		// Reopening at the same version is a no-op; switching versions while dirty saves first, so
		// counters are not lost when startOffset moves.
		if ( isOpen() ) {
			if ( currentVersion.equals( fileVersion ) ) {
				return;
			} else if ( isDirty() ) {
				save();
			}
		}

		checkVersion( owner.getDataFileId(), fileVersion.getFileNumber() );

		currentVersion = fileVersion;
		file = owner.getFile();
		startOffset = owner.getPageOffset( fileVersion.getNumber() );

		pageFile = new BlockChannel( file, BUFFER_SIZE );

		// The header must be read first, because layoutBuffers sizes every buffer from the
		// pageCount and recordSize it yields, and loadEntries fills the entryBuffer that
		// layoutBuffers allocates.
		readHeader();
		layoutBuffers();

		if ( checksumEnabled ) {
			loadEntries();
		}

		setOpen( true );
	}

	/**
	 * Formats a fresh page at the given offset with every slot available: freeHead 0, an empty
	 * released chain and usedCount equal to pageCount. The header is written before the buffers
	 * are laid out. Requires init to have run, since entry and the header buffer come from it.
	 */
	public synchronized void reset( FileVersion fileVersion, PagedFileLayer fileLayer, long offset, int recordSize,
			int pageCount ) throws FileLayerException {
		if ( isModified() ) {
			save();
		}

		checkVersion( fileLayer.getDataFileId(), fileVersion.getFileNumber() );

		// Scratch buffers are zeroed so no bytes from the previous page carry into the new one.
		if ( recordBytes != null ) {
			Arrays.fill( recordBytes, (byte) 0 );
		}

		if ( cellBytes != null ) {
			Arrays.fill( cellBytes, (byte) 0 );
		}

		if ( entryBytes != null ) {
			Arrays.fill( entryBytes, (byte) 0 );
		}

		entry.clear();

		owner = fileLayer;
		currentVersion = fileVersion;
		file = fileLayer.getFile();
		startOffset = offset;
		this.recordSize = recordSize;
		this.pageCount = pageCount;

		versionKey = currentVersion.getKey();
		sync( true );

		usedCount = pageCount;
		freeHead = 0;
		freeEnd = 0xFFFF;

		pageFile = new BlockChannel( file, BUFFER_SIZE );

		writeHeader();
		layoutBuffers();

		setOpen( true );
	}

	public synchronized boolean isFull() {
		return ( usedCount == pageCount );
	}

	public synchronized boolean isEmpty() {
		return ( usedCount == 0 );
	}

	/**
	 * Reformats the current page in place, and is allowed only when usedCount equals pageCount,
	 * that is, when every slot is available.
	 */
	public synchronized void create( int recordSize, int pageCount ) throws FileLayerException {
		checkOpen();

		if ( !isFull() ) {
			throw new FileLayerException( STRINGS[0] );
		}

		reset( currentVersion, owner, startOffset, recordSize, pageCount );
	}

	public synchronized int readRecord( PageAddress address, BlockRequest request, boolean verify, byte[] b, int off,
			int len ) throws FileLayerException {
		checkOpen();

		// The address must name both this file number and this page number before its slot is
		// used.
		checkEntry( address );

		int idx = address.slot;

		checkPageIndex( idx );
		readEntry( address, entry );

		// 65534 marks a slot that holds a record
		if ( entry.next != 65534 )
			throw new FileLayerException( STRINGS[46] );

		// With verify set, the stored identifier in the cell must match the request; otherwise the
		// error reports the address, the request and the stored identifier.
		if ( verify ) {
			if ( !request.matches( entry.oid ) ) {
				throw new FileLayerException( STRINGS[12] + address.toString() + STRINGS[9]
						+ request.toString() + STRINGS[10] + entry.oid.toString() + STRINGS[2] );
			}
		}
		// Only len bytes are copied to the caller, although the read fills a buffer of recordSize
		// bytes.
		long pos = recordOffset( idx );

		if ( useDirectIo() ) {
			directFile.read( recordBuffer, pos );
			System.arraycopy( recordBytes, 0, b, off, len );
			return len;
		}

		try {
			readBuffer( recordBuffer, pos );
		} catch ( IOException ex ) {
			throw new FileLayerException( STRINGS[45], ex );
		}

		System.arraycopy( recordBytes, 0, b, off, len );
		return len;
	}

	/**
	 * Reads the full cell for the slot, either from the in-memory table or straight from the file;
	 * the page number on the address must match the open page.
	 */
	public synchronized void readEntry( PageAddress address, EntryCell entry ) throws FileLayerException {
		checkOpen();

		checkLength( currentVersion.getNumber(), address.pageNumber );

		if ( checksumEnabled ) {
			entry.read( entryBytes, (int) entryOffset( address.slot ) );
		} else {
			pageFile.read( cellBuffer, entryOffset( address.slot ) );
			entry.read( cellBytes, 0 );
		}
	}

	/**
	 * In table mode only the in-memory copy changes and save writes it to the file; in per-cell
	 * mode the cell goes to the file at once.
	 */
	public synchronized void writeEntry( PageAddress address, EntryCell entry ) throws FileLayerException {
		if ( checksumEnabled ) {
			entry.write( entryBytes, (int) entryOffset( address.slot ) );
		} else {
			entry.write( cellBytes, 0 );
			try {
				pageFile.write( cellBuffer, entryOffset( address.slot ) );
			} catch ( IOException e ) {
				throw new FileLayerException( STRINGS[27], e );
			}
		}
	}

	/**
	 * Unlike readEntry, the per-cell path calls readLink and skips the page check; it serves the
	 * free-chain walks in allocateRecord and collectFreePages, which use only entry.next.
	 */
	private synchronized void loadEntry( int idx, EntryCell entry ) throws FileLayerException {
		if ( checksumEnabled ) {
			entry.read( entryBytes, (int) entryOffset( idx ) );
		} else {
			pageFile.read( cellBuffer, entryOffset( idx ) );
			entry.readLink( cellBytes, 0 );
		}
	}

	/**
	 * Allocates a slot, writes its cell and then the data. The chosen slot is returned to the
	 * caller through page.slot. checkNotEmpty rejects the write when no slot is available.
	 */
	public synchronized void writeRecord( PageAddress page, BlockRequest request, byte[] b, int off, int len )
			throws FileLayerException {
		checkOpen();

		checkLength( currentVersion.getNumber(), page.pageNumber );
		checkRecordSize( len );
		checkNotEmpty();

		// The flush and state hooks run before any counter or cell changes; save later ends with
		// sync(false).
		sync( true );
		int idx = allocateRecord();

		page.slot = idx;

		if ( logger.isDebugEnabled() ) {
			logger.debug( STRINGS[22] + idx + STRINGS[2] );
		}

		// The cell records the request's identifier and the occupied marker, so readRecord and
		// freeRecord can check both.
		request.copyTo( entry.oid );

		entry.next = 65534;
		writeEntry( page, entry );

		long fileOffset = recordOffset( idx );

		if ( logger.isDebugEnabled() ) {
			logger.debug( STRINGS[16] + len + STRINGS[21] + fileOffset + STRINGS[17] + off
					+ STRINGS[20] + b.length + STRINGS[18] + recordBytes.length + STRINGS[2] );
		}
		// The whole record buffer is written, so each slot always takes recordSize bytes on disk
		// whatever len is.
		System.arraycopy( b, off, recordBytes, 0, len );

		try {
			if ( useDirectIo() ) {
				directFile.write( recordBuffer, fileOffset );
			} else {
				writeBuffer( recordBuffer, fileOffset );
			}
		} catch ( IOException e ) {
			throw new FileLayerException( STRINGS[19], e );
		}
	}

	/**
	 * Releases a slot by pushing it onto the released chain. checkNotFull rejects the call when
	 * every slot is already available. A null request skips the identifier check, and ignoreChecks
	 * allows freeing a cell that lacks the occupied marker.
	 */
	public synchronized void freeRecord( PageAddress page, BlockRequest request, int len ) throws FileLayerException {
		checkOpen();

		checkLength( currentVersion.getNumber(), page.pageNumber );
		checkRecordSize( len );
		checkNotFull();

		sync( true );

		int idx = page.slot;

		readEntry( page, entry );

		if ( request != null ) {
			if ( !request.matches( entry.oid ) ) {
				throw new FileLayerException( STRINGS[12] + page.toString() + STRINGS[9]
						+ request.toString() + STRINGS[10] + entry.oid.toString() + STRINGS[2] );
			}
		}

		if ( !ignoreChecks && entry.next != 65534 ) {
			if ( logger.isDebugEnabled() ) {
				logger.debug( STRINGS[14] + entry );
			}
			throw new FileLayerException( STRINGS[3] + idx + STRINGS[11] );
		}

		// LIFO push: releasing slot 5 and then slot 2 on an empty chain gives cell 5 next 0xFFFF,
		// cell 2 next 5 and freeEnd 2, so the next allocations return 2 and then 5.
		entry.next = freeEnd;
		freeEnd = idx;

		entry.oid.clear();

		writeEntry( page, entry );

		if ( logger.isDebugEnabled() ) {
			logger.debug( STRINGS[13] + idx + STRINGS[15] + currentVersion.getNumber() + STRINGS[8] + entry.next
					+ STRINGS[2] );
		}

		usedCount++;
	}

	public synchronized int getUsedCount() {
		return usedCount;
	}

	public synchronized int getRecordSize() {
		return recordSize;
	}

	public synchronized int getPageCount() {
		return pageCount;
	}

	/**
	 * Builds a per-slot bitmap by setting every bit, flipping the never-used tail from freeHead
	 * onward, and clearing each slot on the released chain. With pageCount 4, freeHead 2 and a
	 * chain holding only slot 1, only bit 0 stays set.
	 */
	public synchronized void collectFreePages( Bitmap pageMap ) throws FileLayerException {
		checkOpen();

		if ( logger.isDebugEnabled() ) {
			logger.debug( STRINGS[6] + currentVersion.getNumber() + STRINGS[2] );
		}

		if ( pageMap.size() < pageCount ) {
			pageMap.resize( pageCount );
		}

		pageMap.clearAll();

		pageMap.flipRange( 0, pageCount - 1 );

		if ( freeHead != 0xffff ) {
			pageMap.flipRange( freeHead, pageCount - 1 );
		}

		// The loop step reads entry.next after loadEntry has refilled the shared cell, so each
		// iteration follows the link of the slot just cleared.
		for ( int idx = freeEnd; idx != 0xFFFF; idx = entry.next ) {
			pageMap.clearBit( idx );

			entry.clear();
			if ( logger.isDebugEnabled() ) {
				logger.debug( STRINGS[7] + idx + STRINGS[2] );
			}
			loadEntry( idx, entry );
		}
	}

	@Override
	public synchronized String toString() {
		StringBuffer buf = new StringBuffer();

		buf.append( super.toString() );
		buf.append( STRINGS[30] ).append( version ).append( '\n' );
		buf.append( STRINGS[29] ).append( recordSize ).append( '\n' );
		buf.append( STRINGS[32] ).append( pageCount ).append( '\n' );
		buf.append( STRINGS[35] ).append( dataOffset ).append( '\n' );
		buf.append( STRINGS[34] ).append( usedCount ).append( '\n' );
		buf.append( STRINGS[31] ).append( freeHead ).append( '\n' );
		buf.append( STRINGS[33] ).append( freeEnd ).append( '\n' );

		return buf.toString();
	}

	public synchronized int getVersion() {
		return version;
	}

	public synchronized int getFreeHead() {
		return freeHead;
	}

	/**
	 * Returns the file number of the current version, or -1 before any version has been opened or
	 * reset.
	 */
	public synchronized int getSize() {
		if ( currentVersion != null ) {
			return currentVersion.getFileNumber();
		} else {
			return -1;
		}
	}

	// *****************************************************************************
	// Static Methods
	// *****************************************************************************

	public static int headerSize() {
		// The header ends where the cell table starts, so its size is the offset of the first
		// cell.
		return DIRTY_OFFSET;
	}

	public static int fileSizeFor( int capacity ) {
		return headerSize() + bitmapBytes( capacity );
	}

	public static int bitmapBytes( int capacity ) {
		// Eight bytes per cell: 10 slots take 80 bytes, so fileSizeFor(10) is 102, the offset
		// where records begin.
		return capacity * 8;
	}

	// *****************************************************************************

	@Override
	protected synchronized void updateDirtyField() throws FileLayerException {
		try {
			// The state byte is stored at FLAGS_OFFSET, the same byte readHeader turns into
			// setState.
			ByteUtil.putByte( byteData, 0, getState() );
			file.write( byteBuffer, startOffset + FLAGS_OFFSET );
		} catch ( IOException exception ) {
			throw new FileLayerException( STRINGS[23] );
		} catch ( UtilException exception ) {
			throw new FileLayerException( STRINGS[24] );
		}

	}

	@Override
	protected synchronized int readDirtyField() throws FileLayerException {
		try {
			file.read( byteBuffer, startOffset + FLAGS_OFFSET );
			return ByteUtil.getByte( byteData, 0 );
		} catch ( IOException exception ) {
			throw new FileLayerException( STRINGS[23] );
		} catch ( UtilException exception ) {
			throw new FileLayerException( STRINGS[24] );
		}
	}

	@Override
	public synchronized void save() throws FileLayerException {
		// Only the mutable counters, and in table mode the cell table, are written; page count and
		// record size change only through reset, which calls writeHeader.
		if ( !isModified() ) {
			return;
		}

		try {
			ByteUtil.putShort( shortData, 0, usedCount );
			writeBuffer( shortBuffer, startOffset + USED_COUNT_OFFSET );

			ByteUtil.putShort( shortData, 0, freeHead );
			writeBuffer( shortBuffer, startOffset + FREE_HEAD_OFFSET );

			ByteUtil.putShort( shortData, 0, freeEnd );
			writeBuffer( shortBuffer, startOffset + FREE_END_OFFSET );

			if ( checksumEnabled ) {
				writeBuffer( entryBuffer, startOffset + DIRTY_OFFSET );
			}

			if ( syncOnSave ) {
				file.force();
			}

			sync( false );
		} catch ( UtilException e ) {
			throw new FileLayerException( STRINGS[44], e );
		} catch ( IOException e ) {
			throw new FileLayerException( STRINGS[44], e );
		}
	}

	private void checkVersion( int expected, int actual ) throws FileLayerException {
		if ( actual != expected ) {
			throw new FileLayerException( STRINGS[36] + actual + STRINGS[5] + expected );
		}
	}

	private void checkLength( long requested, long stored ) throws FileLayerException {
		if ( stored != requested ) {
			throw new FileLayerException( STRINGS[4] + stored + STRINGS[5] + requested );
		}
	}

	private void checkPageIndex( int idx ) throws FileLayerException {
		if ( idx >= pageCount ) {
			throw new FileLayerException( STRINGS[3] + ( new Integer( idx ) ).toString()
					+ STRINGS[1] + ( pageCount - 1 ) + STRINGS[2] );
		}
	}

	private void checkEntry( PageAddress page ) throws FileLayerException {
		checkVersion( currentVersion.getFileNumber(), page.fileNumber );
		checkLength( currentVersion.getNumber(), page.pageNumber );
	}

	private void checkRecordSize( int len ) throws FileLayerException {
		if ( len > recordSize ) {
			throw new FileLayerException( STRINGS[41] + len + STRINGS[40] + recordSize );
		}
	}

	private void checkNotEmpty() throws FileLayerException {
		if ( isEmpty() ) {
			throw new FileLayerException( STRINGS[37] );
		}
	}

	private void checkNotFull() throws FileLayerException {
		if ( isFull() ) {
			throw new FileLayerException( STRINGS[38] + currentVersion.getNumber() + STRINGS[39] );
		}
	}

	private void loadEntries() throws FileLayerException {
		try {
			readBuffer( entryBuffer, startOffset + DIRTY_OFFSET );
		} catch ( IOException e ) {
			throw new FileLayerException( STRINGS[28], e );
		}
	}

	/**
	 * Hands out the cursor slot first and falls back to the head of the released chain. With
	 * pageCount 4 and freeHead 3 it returns 3 and sets freeHead to 0xFFFF, because 3 + 1 equals 4.
	 * With both sources at 0xFFFF it throws.
	 */
	private int allocateRecord() throws FileLayerException {
		int rv;

		if ( freeHead != 0xffff ) {
			rv = freeHead;

			if ( freeHead + 1 == pageCount ) {
				freeHead = 0xffff;
			} else {
				freeHead++;
			}

			usedCount--;
		} else {
			if ( freeEnd == 0xffff ) {
				throw new FileLayerException( STRINGS[48] );
			}

			rv = freeEnd;

			loadEntry( rv, entry );

			// A chain head still carrying the occupied marker means the chain and the cells
			// disagree, so the slot is not reused.
			if ( entry.next == 65534 ) {
				throw new FileLayerException( STRINGS[47] );
			}

			freeEnd = entry.next;

			usedCount--;
		}

		return rv;
	}

	// *****************************************************************************

	public synchronized void init( int version, int capacity ) {
		this.checksumEnabled = false;
		recordSize = -1;
		pageCount = -1;
		headerSize = headerSize();
		this.version = version;
		this.capacity = capacity;

		if ( entry == null ) {
			entry = new EntryCell();
		}

		entry.clear();

		headerBytes = new byte[headerSize];
		headerBuffer = ByteBuffer.wrap( headerBytes );
	}

	private void layoutBuffers() throws FileLayerException {
		bitmapBytes = bitmapBytes( pageCount );
		totalSize = fileSizeFor( pageCount );

		dataOffset = headerSize() + bitmapBytes;

		if ( checksumEnabled ) {
			// The table holds one 8-byte cell per slot, and the array is reallocated only when
			// pageCount changes its length.
			if ( entryBytes == null || entryBytes.length != ( pageCount * 8 ) ) {
				entryBytes = new byte[pageCount * 8];
			}

			Arrays.fill( entryBytes, (byte) 0 );

			entryBuffer = ByteBuffer.wrap( entryBytes );
		} else {
			if ( cellBytes == null || cellBytes.length != 8 ) {
				cellBytes = new byte[8];
			}
			Arrays.fill( cellBytes, (byte) 0 );

			cellBuffer = ByteBuffer.wrap( cellBytes );
		}

		if ( recordBytes == null || recordBytes.length != recordSize ) {
			recordBytes = new byte[recordSize];
		}

		Arrays.fill( recordBytes, (byte) 0 );

		recordBuffer = ByteBuffer.wrap( recordBytes );

		// The block channel is created only for records smaller than the threshold, with a buffer
		// of at least DIRECT_IO_THRESHOLD bytes.
		if ( useDirectIo() ) {
			directFile = new BlockChannel( file, ( recordSize > DIRECT_IO_THRESHOLD ? recordSize
					: DIRECT_IO_THRESHOLD ) );
		}
	}

	private boolean useDirectIo() {
		return recordSize < DIRECT_IO_THRESHOLD;
	}

	/**
	 * In table mode the result is an index into entryBytes; otherwise it is an absolute file
	 * position, for example startOffset + 22 + 3 * 8 = startOffset + 46 for slot 3.
	 */
	private long entryOffset( int slot ) {
		if ( checksumEnabled ) {
			return slot * 8;
		} else {
			return startOffset + ( DIRTY_OFFSET + slot * 8 );
		}
	}

	private long recordOffset( int slot ) {
		// With pageCount 10 and recordSize 100, slot 3 lies at startOffset + 102 + 300 =
		// startOffset + 402.
		return startOffset + ( dataOffset + slot * recordSize );
	}

	private synchronized void writeHeader() throws FileLayerException {
		int intState = 0;
		try {
			writeMagic( MAGIC, startOffset );
			updateDirtyField();

			ByteUtil.putByte( byteData, 0, intState );
			file.write( byteBuffer, startOffset + TYPE_OFFSET );

			// The page number goes into the field that readHeader later compares with the opened
			// version's number.
			ByteUtil.putUnsignedInt( intData, 0, currentVersion.getNumber() );
			writeBuffer( intBuffer, startOffset + PAGE_SIZE_OFFSET );

			ByteUtil.putUnsignedInt( intData, 0, (long) recordSize );
			writeBuffer( intBuffer, startOffset + RECORD_SIZE_OFFSET );

			ByteUtil.putShort( shortData, 0, pageCount );
			writeBuffer( shortBuffer, startOffset + PAGE_COUNT_OFFSET );

			ByteUtil.putShort( shortData, 0, usedCount );
			writeBuffer( shortBuffer, startOffset + USED_COUNT_OFFSET );

			ByteUtil.putShort( shortData, 0, freeHead );
			writeBuffer( shortBuffer, startOffset + FREE_HEAD_OFFSET );

			ByteUtil.putShort( shortData, 0, freeEnd );
			writeBuffer( shortBuffer, startOffset + FREE_END_OFFSET );

		} catch ( IOException e ) {
			throw new FileLayerException( STRINGS[25], e );
		} catch ( UtilException e ) {
			throw new FileLayerException( STRINGS[26], e );
		}
	}

	/**
	 * Fills the fixed-size header buffer and decodes it field by field. Unless ignoreChecks is
	 * set, it rejects a wrong magic value, a page whose stored state is dirty and a stored page
	 * number that differs from the version being opened.
	 */
	private void readHeader() throws FileLayerException, DirtyException {
		try {
			readBuffer( headerBuffer, startOffset );

			baseOffset = ByteUtil.getUnsignedInt( headerBytes, 0 );
			if ( !ignoreChecks ) {
				checkMagic( MAGIC, baseOffset );
			}

			long state = ByteUtil.getByte( headerBytes, FLAGS_OFFSET );
			// setState runs before the dirty test, so the owner hears about state 1 even when the
			// open then fails with a DirtyException.
			setState( (int) state );

			if ( !ignoreChecks ) {
				if ( isDirty() ) {
					throw new DirtyException( STRINGS[42], currentVersion );
				}
			}

			ByteUtil.getByte( headerBytes, TYPE_OFFSET );

			storedLength = ByteUtil.getUnsignedInt( headerBytes, PAGE_SIZE_OFFSET );

			if ( !ignoreChecks && ( storedLength != currentVersion.getNumber() ) ) {
				throw new FileLayerException( STRINGS[43] + ( new Long( storedLength ) ).toString()
						+ STRINGS[9] + ( new Long( currentVersion.getNumber() ) ).toString() + STRINGS[2] );
			}

			recordSize = (int) ByteUtil.getUnsignedInt( headerBytes, RECORD_SIZE_OFFSET );

			pageCount = ByteUtil.getUnsignedShort( headerBytes, PAGE_COUNT_OFFSET );
			usedCount = ByteUtil.getUnsignedShort( headerBytes, USED_COUNT_OFFSET );

			freeHead = ByteUtil.getUnsignedShort( headerBytes, FREE_HEAD_OFFSET );
			freeEnd = ByteUtil.getUnsignedShort( headerBytes, FREE_END_OFFSET );

		} catch ( UtilException e ) {
			throw new FileLayerException( STRINGS[28], e );
		} catch ( IOException e ) {
			throw new FileLayerException( STRINGS[28], e );
		}

	}

	@Override
	public boolean isValid() {
		return baseOffset == MAGIC;
	}

	@Override
	public boolean isLengthValid() {
		return storedLength == currentVersion.getNumber();
	}

	/**
	 * Leaves no slot to allocate: the cursor and the released chain are both set to 0xFFFF. Unlike
	 * the reset with arguments, it writes nothing to the file.
	 */
	public void reset() {
		usedCount = 0;
		freeHead = 0xFFFF;
		freeEnd = 0xFFFF;
	}

	@Override
	protected void sync( boolean force ) throws FileLayerException {
		if ( force ) {
			// Only a forced sync is passed on to the owner's applyFlush; both kinds reach the base
			// class.
			owner.applyFlush( force );
		}

		super.sync( force );
	}

	@Override
	protected void setState( int state ) throws FileLayerException {
		// Only state 1 is reported to the owner's applyState before the base class stores it.
		if ( state == 1 ) {
			owner.applyState( state );
		}

		super.setState( state );
	}

	@Override
	public void close() throws Exception {
		// The base class closes first, then each channel that open or layoutBuffers created.
		super.close();

		if ( pageFile != null )
			pageFile.close();

		if ( directFile != null )
			directFile.close();

	}

}
