package com.dalralin.backup.server.filelayer.index;

import com.dalralin.backup.server.filelayer.BlockHeader;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer2;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayerFactory;
import com.dalralin.backup.server.filelayer.PageType;
import com.dalralin.backup.server.filelayer.index2.PageAddress;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.net.NetProtocol;
import com.dalralin.backup.server.om.OMDataFile;
import com.dalralin.util.BitArray;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * A page file: fixed length pages stored after a header, with an index of the
 * pages that have been allocated on disk.
 */

public class PageFile
		extends FileLayer2
{
	private static Logger log = Logger.getLogger( PageFile.class.getName() );

	public static final String headerName = decode( "" );

	// header magic numbers
	private final static long MAGIC_NUMBER = 0xE6ECE4F4L;

	// current format version
	private final static long FORMAT_VERSION = 0x00040100L;
	// version checked when reading a header
	private final static long FORMAT_VERSION_LEGACY = 0x00040100L;

	// second magic number
	private final static long MAGIC_NUMBER_2 = 0xE6ECE4E8L;

	// written after the index area in files of the current format
	private final static long END_MARKER = 0xF0E7F4E2L;

	// header layout
	private final static int HEADER_LENGTH = 50;

	protected final static long OFFSET_MAGIC = 0;

	protected final static long OFFSET_MAGIC_2 = OFFSET_MAGIC + 4;

	protected final static long OFFSET_VERSION_FLAG = OFFSET_MAGIC_2 + 4;

	protected final static long OFFSET_PAGE_COUNT = OFFSET_VERSION_FLAG + 2;

	private final static long OFFSET_FILE_SIZE = OFFSET_PAGE_COUNT + 4;

	private final static long OFFSET_LENGTH = OFFSET_FILE_SIZE + 2;

	private final static long OFFSET_DATA_FILE_ID = OFFSET_LENGTH + 4;

	private final static long OFFSET_BLOCK_SIZE = OFFSET_DATA_FILE_ID + 2;

	private final static long OFFSET_NET_LIMIT = OFFSET_BLOCK_SIZE + 2;

	private final static long OFFSET_HEADER_BYTES = OFFSET_NET_LIMIT + 2;

	private final static long OFFSET_HEADER_DATA = OFFSET_HEADER_BYTES + 2;

	private final static long OFFSET_USED_PAGES = OFFSET_HEADER_DATA + 20;

	private final static long OFFSET_RESERVED_A = OFFSET_USED_PAGES + 4;

	private final static long OFFSET_RESERVED_B = OFFSET_RESERVED_A + 4;

	protected final static long OFFSET_DATA_START = OFFSET_RESERVED_B + 4;

	// end of the index area; the end marker is stored here
	protected final static long DATA_OFFSET = OFFSET_DATA_START + IndexedFileLayer.MEMORY_ESTIMATE;

	// data start for files with the 4 byte end marker
	protected final static long DATA_OFFSET_V2 = DATA_OFFSET + 4;

	// data start for older files without the end marker
	protected final static long DATA_OFFSET_V1 = DATA_OFFSET;

	private long versionMarker;

	/**
	 * ID of the data file this page file belongs to
	 */
	private int dataFileId;

	/**
	 * Block size stored in the header
	 */
	private int usedPages;

	/**
	 * Network flag value, checked by NetProtocol
	 */
	private int netLimit;

	/**
	 * The 20 header bytes stored with the file
	 */
	private byte[] headerBytes;

	/**
	 * Maximum number of pages stored in the header
	 */
	private int maxPages;

	/**
	 * Pages per block, computed from the max pages and the block size
	 */
	private int pagesPerBlock;

	/**
	 * In memory index into the page file.
	 */
	private IndexedFileLayer pageTable;

	/**
	 * The map of logical index to the page index handed to new pages
	 */
	private java.util.Map pageIndexMap;

	private boolean forceOverwrite = false;

	private boolean autoSync = true;

	private boolean flushPending = false;

	public static boolean testOnce;

	public PageFile( FileLayerFactory.PartitionLayer sf )
			throws FileLayerException
	{
		super( sf );
		resetFields();
	}

	@Override
	public synchronized void checkPageIndex( long index )
			throws FileLayerException
	{
		if( index >= getPageCount() )
		{
			throw new FileLayerException( getString( 3 ) + new Long( index ).toString() + getString( 6 ) + dataFileId + getString( 5 ) + partitionLayer.getDevice().getDevicePath() + getString( 2 ) + partitionLayer.getBackupSet().getSetID() + getString( 4 ) );
		}
	}

	public synchronized int getBlockSize()
	{
		return usedPages;
	}

	public synchronized int getNetLimit()
	{
		return netLimit;
	}

	public synchronized byte[] getHeaderBytes()
	{
		return headerBytes;
	}

	public synchronized int getMaxPages()
	{
		return maxPages;
	}

	public synchronized int getPagesPerBlock()
	{
		return pagesPerBlock;
	}

	@Override
	public synchronized int getPageLength()
	{
		return pageLength;
	}

	public synchronized long getVersionMarker()
	{
		return versionMarker;
	}

	/**
	 * Checks whether a page is allocated in this file
	 *
	 * @param pageIndex The page number relative to this file
	 * @return true if the page is allocated
	 */
	public synchronized boolean isPageAllocated( long pageIndex )
			throws FileLayerException, DirtyException, InvalidArgumentException
	{
		if( pageTable == null ) ensureOpen();

		return pageTable.containsBlock( pageIndex );
	}

	public synchronized int getDataFileId()
	{
		return dataFileId;
	}

	public synchronized String describe()
			throws FileLayerException, DirtyException, InvalidArgumentException
	{
		if( pageTable == null ) ensureOpen();
		return pageTable.toString();
	}

	public synchronized long getTotalSize()
			throws FileLayerException, DirtyException, InvalidArgumentException
	{
		if( pageTable == null ) ensureOpen();
		return pageTable.totalSize();
	}

	public synchronized long getDataLength()
	{
		if( getPageCount() == 0 )
		{
			return getPageOffset( 0 );
		}

		return getPageOffset( getPageCount() - 1 ) + getPageLength();
	}

	public synchronized long getUsedPages()
			throws FileLayerException, DirtyException, InvalidArgumentException
	{
		if( pageTable == null ) ensureOpen();
		return pageTable.estimateLength();
	}

	public synchronized long getCapacity()
			throws FileLayerException, InvalidArgumentException
	{
		return (long) BlockCodec.capacityPerPage( getMaxPages(), getBlockSize() ) * getPageCount();
	}

	/**
	 * Computes the utilization of this file as the ratio of the used pages
	 * to the capacity.
	 *
	 * @return a double value -> 0.0 is empty, 1.0 is full
	 */
	public synchronized double getUtilization()
			throws FileLayerException, DirtyException, InvalidArgumentException
	{
		long pagesUsed = getUsedPages();
		long pagesLeft = getCapacity();

		if( pagesUsed == 0 || pagesLeft == 0 )
			return 0;
		else
			return ( (double) pagesUsed / pagesLeft );
	}

	public synchronized boolean isPageLimitReached()
	{
		if( pageCount == 1000000 )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public synchronized String toString()
	{
		StringBuffer sb = new StringBuffer();

		sb.append( getString( 15 ) ).append( dataFileId ).append( getString( 21 ) );
		sb.append( super.toString() );
		sb.append( getString( 17 ) ).append( pageLength ).append( "\n" );
		sb.append( getString( 18 ) ).append( pageCount ).append( "\n" );
		sb.append( getString( 19 ) ).append( usedPages ).append( "\n" );
		sb.append( getString( 16 ) ).append( netLimit ).append( "\n" );
		sb.append( getString( 20 ) ).append( ByteUtil.bytesToString( headerBytes ) ).append( "\n" );
		sb.append( getString( 14 ) ).append( maxPages ).append( "\n" );

		return sb.toString();
	}

	@Override
	public synchronized void close()
			throws FileLayerException
	{             
		try
		{       
			save();

			if( pageTable != null )
			{
				pageTable.close();
			}        
		}
		finally
		{
			if( storage != null )
			{
				// close the underlying file
				storage.close();
			}

			if( log.isDebugEnabled() )
				log.debug( getString( 24 ) );

			if( pageTable != null && pageTable.getStorage() != null )
			{
				pageTable.getStorage().close();
			}
			
			resetFields();
		}
	}

	public synchronized void create( long version, OMDataFile dbFile, File metaDataFile, int fileLimit, int netLimit, byte[] headerBytes, int pageLimit, boolean enforceFileLimit, QuotaTracker qt )
			throws InvalidArgumentException, FileLayerException
	{
		checkWritable();

		this.versionMarker = FORMAT_VERSION;

		setDataFileId( (int) dbFile.getDataFileID() );

		openFile( metaDataFile, false );

		setupNew( version, fileLimit, netLimit, headerBytes, pageLimit, enforceFileLimit );

		if( qt != null )
		{
			qt.addUsage( getDataLength() );
		}
	}

	public synchronized void open( File f )
			throws FileLayerException, DirtyException
	{
		checkWritable();

		openFile( f, true );

		reloadHeader();
	}

	public synchronized void reload()
			throws FileLayerException, DirtyException
	{
		checkWritable();
		reloadHeader();
	}

	public synchronized int removeTrailingPages()
			throws FileLayerException
	{
		int count = 0;
		boolean test = testOnce;

		// find the last page that's being used (highest)
		long lastPage = findLastUsedPage();

		if( lastPage == getPageCount() - 1 )
		{
			// nothing to remove - EXIT
			return count;
		}
		else
		{
			for( long i = getPageCount() - 1; i >= 0; i-- )
			{
				// check to see if we've reached the last used page
				if( i <= lastPage )
				{
					// done with trailing removal - EXIT loop
					break;
				}

				// remove the physical page from the index
				pageTable.removeBlock( i );

				count++;

				if( test )
					break;
			}

			// remove any data after the last used page
			truncateAfter( lastPage );

			// update the number of allocated pages
			setUsedPages( (int) lastPage + 1 );

			// update on disk
			writeUsedCount();
		}

		return count;
	}

	@Override
	public synchronized void save()
			throws FileLayerException
	{
		boolean test = testOnce;

		if( isModified() )
		{
			// update disk on new page allocations
			writeUsedCount();

			if( syncEnabled )
			{
				try
				{
					storage.sync();
				}
				catch( IOException ex )
				{
					throw new FileLayerException( getString( 7 ), ex );
				}
			}

			if( autoSync )
			{
				if( flushPending )
				{
					flushHeader( false );

					if( !test ) return;
				}

				flushHeader( true );

				if( !test ) return;

				flushHeader( false );
				return;
			}
			else
			{
				flushHeader( false );
			}
		}
	}

	public synchronized IndexedFileLayer getPageTable()
			throws FileLayerException
	{
		ensureLoaded();
		return pageTable;
	}

	protected synchronized BlockFileLayer addPage( BlockFileLayer newPage, int logicalIndex, QuotaTracker qt )
			throws FileLayerException
	{
		BlockHeader hdr = null;

		hdr = createPage( partitionLayer.getFileKey(), getPageCount() );

		// set the logical index - used for reverse lookups
		newPage.initialize( hdr, this, getPageOffset( hdr.getPhysicalIndex() ), logicalIndex, ( (Integer) pageIndexMap.get( new Integer( logicalIndex ) ) ).intValue() );
		// perform the update
		pageCount++;

		// update on disk
		writeUsedCount();

		// update quota if present
		if( qt != null )
		{
			qt.addUsage( getPageLength() );
		}

		return newPage;
	}

	protected synchronized long getDataStart()
	{
		if( versionMarker >= PageFile.FORMAT_VERSION )
		{
			return DATA_OFFSET_V2;
		}
		else
		{
			return DATA_OFFSET_V1;
		}
	}

	public synchronized long getPageOffset( long index )
	{
		return getDataStart() + ( index * pageLength );
	}


	protected synchronized void initFromHeader( long versionMarker, int dataFileId, int fileLimit, int netLimit, byte[] headerBytes, int maxPages, boolean enforceFileLimit )
			throws InvalidArgumentException, FileLayerException
	{
		checkWritable();

		setDataFileId( dataFileId );

		// initialize a new header and write it to disk
		setupNew( versionMarker, fileLimit, netLimit, headerBytes, maxPages, enforceFileLimit );
	}

	/**
	 * Searches the page bitmap from the end for the last used page.
	 *
	 * @return The index of the last used page
	 */
	protected synchronized long findLastUsedPage()
	{
		boolean test = testOnce;
		BitArray usedPageBits = pageTable.buildBitmap();

		long i = getPageCount() - 1;

		// skip the unused pages at the end
		while( i >= 0 && usedPageBits.isClear( (int) i ) )
		{
			i--;

			if( test )
				break;
		}

		return i;
	}

	protected synchronized void truncateAfter( long lastPage )
			throws FileLayerException
	{
		long pos = getPageOffset( lastPage + 1 );

		try
		{
			storage.setLength( pos );
		}
		catch( IOException ex )
		{
			throw new FileLayerException( getString( 13 ), ex );
		}
	}

	protected synchronized java.util.Map getPageMap()
	{
		return pageIndexMap;
	}

	private void resetFields()
	{
		fileSize = -1;
		usedPages = -1;
		netLimit = -1;
		headerBytes = new byte[20];
		java.util.Arrays.fill( headerBytes, (byte) 0 );
		maxPages = -1;
		pageLength = -1;
		pageCount = -1;
		versionMarker = Long.MAX_VALUE;

		setLoaded( false );
	}

	private void setupNew( long versionMarker, int fileLimit, int netLimit, byte[] headerBytes, int pageLimit, boolean enforceFileLimit )
										 throws InvalidArgumentException, FileLayerException
	{
		try
		{
			storage.setLength( 0 );
			if( storage.length() != 0 || storage.getFilePointer() != 0 )
			{
				throw new FileLayerException( getString( 9 ) );
			}
		}
		catch( IOException ioe )
		{
			throw new FileLayerException( getString( 8 ), ioe );
		}

		flushHeader( true );

		// disable auto sync
		autoSync = false;

		setFileSize( versionMarker );
		setNetLimit( netLimit );
		setHeaderBytes( headerBytes );
		setMaxPages( pageLimit );
		setBlockSize( fileLimit );

		pageLength = BlockCodec.computePageLength( pageLimit, usedPages );
		pageIndexMap = BlockCodec.buildPageIndexMap( pageLimit, usedPages );

		setUsedPages( 0 );

		writeHeader();

		pageTable = new IndexedFileLayer( this );

		setLoaded( true );
	}

	private void writeHeader()
			throws FileLayerException
	{
		ByteBuffer hcBuffer = ByteBuffer.wrap( headerBytes );

		try
		{
			// set the magic number fields
			writeValue( MAGIC_NUMBER, OFFSET_MAGIC );

			writeValue( MAGIC_NUMBER_2, OFFSET_MAGIC_2 );

			// write the header length
			ByteUtil.putInt( intBuffer, 0, HEADER_LENGTH );
			writeField( intCodec, OFFSET_VERSION_FLAG );

			// write the file format version
			ByteUtil.putLong( longBuffer, 0, versionMarker );
			writeField( longCodec, OFFSET_PAGE_COUNT );

			// compute the flags again and save
			ByteUtil.putInt( intBuffer, 0, getStoredPages() );
			writeField( intCodec, OFFSET_FILE_SIZE );

			// save max file size
			ByteUtil.putLong( longBuffer, 0, fileSize );
			writeField( longCodec, OFFSET_LENGTH );

			// save the data file id
			ByteUtil.putInt( intBuffer, 0, dataFileId );
			writeField( intCodec, OFFSET_DATA_FILE_ID );

			// save the max pages
			ByteUtil.putInt( intBuffer, 0, maxPages );
			writeField( intCodec, OFFSET_BLOCK_SIZE );

			// save the block size
			ByteUtil.putInt( intBuffer, 0, usedPages );
			writeField( intCodec, OFFSET_NET_LIMIT );

			// write the network limit
			ByteUtil.putInt( intBuffer, 0, netLimit );
			writeField( intCodec, OFFSET_HEADER_BYTES );

			// write the header bytes
			writeField( hcBuffer, OFFSET_HEADER_DATA );


			// write the page length and the page count
			ByteUtil.putLong( longBuffer, 0, pageLength );
			writeField( longCodec, OFFSET_USED_PAGES );

			ByteUtil.putLong( longBuffer, 0, (long) pageCount );
			writeField( longCodec, OFFSET_RESERVED_A );
		}
		catch( IOException ioe )
		{
			throw new FileLayerException( getString( 11 ), ioe );
		}
		catch( UtilException ue )
		{
			throw new FileLayerException( getString( 12 ), ue );
		}

		if( versionMarker >= FORMAT_VERSION )
		{
			// write the end-marker
			writeValue( END_MARKER, DATA_OFFSET );
		}
	}

	private void readHeader()
			throws FileLayerException, DirtyException
	{
		ByteBuffer hcBuffer = ByteBuffer.wrap( headerBytes );

		try
		{
			// check the magic number field
			verifyValue( MAGIC_NUMBER, OFFSET_MAGIC );
			verifyValue( MAGIC_NUMBER_2, OFFSET_MAGIC_2 );

			// read the header length
			readField( intCodec, OFFSET_VERSION_FLAG );
			int headerLength = ByteUtil.getInt( intBuffer, 0 );

			// read the version marker stored in the header
			readField( longCodec, OFFSET_PAGE_COUNT );
			versionMarker = ByteUtil.getLong( longBuffer, 0 );

			// verify it equals an expected value
			verifyVersion( FORMAT_VERSION_LEGACY, versionMarker );

			// verify the length the header says it has
			verifyHeaderLength( HEADER_LENGTH, headerLength );

			// retrieve the flags so that we know if the file is "dirty"
			readField( intCodec, OFFSET_FILE_SIZE );
			setPageFlags( ByteUtil.getInt( intBuffer, 0 ) );

			autoSync = isDirtyFlagSet();

			// read the file size
			readField( longCodec, OFFSET_LENGTH );
			setFileSize( ByteUtil.getLong( longBuffer, 0 ) );

			// read the data file id
			readField( intCodec, OFFSET_DATA_FILE_ID );
			setDataFileId( ByteUtil.getInt( intBuffer, 0 ) );

			// read the max number of pages
			readField( intCodec, OFFSET_BLOCK_SIZE );
			setMaxPages( ByteUtil.getInt( intBuffer, 0 ) );

			// read the block size
			readField( intCodec, OFFSET_NET_LIMIT );

			try
			{
				setBlockSize( ByteUtil.getInt( intBuffer, 0 ) );
			}
			catch( InvalidArgumentException ne )
			{
				throw new FileLayerException( getString( 26 ), ne );
			}

			readField( intCodec, OFFSET_HEADER_BYTES );

			try
			{
				setNetLimit( ByteUtil.getInt( intBuffer, 0 ) );
			}
			catch( InvalidArgumentException ne )
			{
				throw new FileLayerException( getString( 28 ), ne );
			}

			readField( hcBuffer, OFFSET_HEADER_DATA );

			// read the page length and the page count
			readField( longCodec, OFFSET_USED_PAGES );
			pageLength = (int) ByteUtil.getLong( longBuffer, 0 );

			readField( longCodec, OFFSET_RESERVED_A );
			setUsedPages( (int) ByteUtil.getLong( longBuffer, 0 ) );

			// check to see that the file is "clean"
			if( isDirtyFlagSet() && !forceOverwrite )
			{
				if( partitionLayer.getDevice() != null && partitionLayer.getBackupSet() != null )
				{
					throw new DirtyException( getString( 31 ) + dataFileId + getString( 5 ) + partitionLayer.getDevice().getDevicePath() + getString( 25 ) + partitionLayer.getBackupSet().getSetID() + getString( 27 ), partitionLayer.getFileKey() );
				}
				else
				{
					throw new DirtyException( getString( 31 ) + dataFileId + getString( 27 ), partitionLayer.getFileKey() );
				}
			}
		}
		catch( IOException ioe )
		{
			throw new FileLayerException( getString( 29 ) );
		}
		catch( UtilException ue )
		{
			throw new FileLayerException( getString( 30 ) );
		}

		if( versionMarker >= FORMAT_VERSION )
		{
			verifyValue( END_MARKER, DATA_OFFSET );
		}
	}

	/**
	 * Creates the page table if needed and loads it if it is not loaded yet
	 */
	public synchronized void ensureOpen()
			throws FileLayerException, DirtyException, InvalidArgumentException
	{
		initPageTable();

		if( !pageTable.isLoaded() )
		{
			pageTable.load();
		}
	}

	public synchronized void initPageTable()
			throws FileLayerException, InvalidArgumentException
	{
		if( pageTable == null )
		{
			pageTable = new IndexedFileLayer( this );
		}
	}

	private void reloadHeader()
			throws FileLayerException, DirtyException
	{
		// start at zero
		setUsedPages( 0 );

		// reload the data from storage
		readHeader();

		// reconstruct the internal page map
		try
		{
			pageIndexMap = BlockCodec.buildPageIndexMap( maxPages, usedPages );
		}
		catch( InvalidArgumentException iae )
		{
			throw new FileLayerException( getString( 23 ) + dataFileId + getString( 22 ) + usedPages, iae );
		}

		setLoaded( true );
	}

	@Override
	protected int readDirtyField()
			throws FileLayerException
	{
		return readIntField( OFFSET_FILE_SIZE );
	}

	@Override
	protected void updateDirtyField()
			throws FileLayerException
	{
		updateField( OFFSET_FILE_SIZE );
	}

	/**
	 * Writes the page count to the disk
	 */
	private void writeUsedCount()
			throws FileLayerException
	{
		try
		{
			ByteUtil.putLong( longBuffer, 0, (long) pageCount );
			writeField( longCodec, OFFSET_RESERVED_A );
		}
		catch( IOException ioe )
		{
			throw new FileLayerException( getString( 0 ) );
		}
		catch( UtilException ue )
		{
			throw new FileLayerException( getString( 1 ) );
		}
	}

	private void setBlockSize( int fileLimit )
			throws InvalidArgumentException
	{
		usedPages = fileLimit;

		// compute the number of pages per block
		pagesPerBlock = BlockCodec.computePagesPerBlock( maxPages, usedPages );
	}

	private void setNetLimit( int netLimit )
			throws InvalidArgumentException
	{
		NetProtocol.checkFlag( netLimit );

		this.netLimit = netLimit;
	}

	private void setHeaderBytes( byte[] headerBytes )
			throws FileLayerException
	{
		if( headerBytes != null )
		{
			if( headerBytes.length != 20 )
			{
				throw new FileLayerException( getString( 10 ) );
			}
		}
		else
		{
			headerBytes = new byte[20];
			java.util.Arrays.fill( headerBytes, (byte) 0 );
		}

		this.headerBytes = headerBytes;
	}

	private void setDataFileId( int dataFileId )
			throws FileLayerException
	{
		PageAddress.checkFileNumber( dataFileId );

		this.dataFileId = dataFileId;
	}

	private void setMaxPages( int maxPages )
	{
		this.maxPages = maxPages;
	}

	private void setUsedPages( int allocPages )
	{
		pageCount = allocPages;
	}

	@Override
	public BlockHeader createPage( FileLayerFactory.FileKey owner, long physicalIndex )
	{
		return new BlockHeader( owner, physicalIndex, PageType.DATA_PAGE_TYPE, dataFileId );
	}

	public boolean isDirty()
	{
		return forceOverwrite;
	}

	public void setDirty( boolean forceOverwrite )
	{
		this.forceOverwrite = forceOverwrite;
	}

	public void markFlushPending()
	{
		this.flushPending = true;
	}

	public synchronized boolean refreshPageCount()
			throws FileLayerException
	{
		try
		{
			long fsize = storage.length();
			if( fsize <= DATA_OFFSET_V2 )
				return false;

			long pages = ( fsize - DATA_OFFSET_V2 + ( pageLength - 1 ) ) / pageLength; // rounds up to full pages

			if( pageCount == pages )
				return false;

			PageFile.log.info( PageFile.getString( 32 ) + pageCount + PageFile.getString( 34 ) + pages + "" );

			pageCount = (int) pages;
			writeUsedCount();
			return true;

		}
		catch( IOException ex )
		{
			throw new FileLayerException( PageFile.getString( 33 ) );
		}
	}

	@Override
	protected void flushHeader( boolean v )
			throws FileLayerException
	{
		super.flushHeader( v );
	}

	@Override
	protected void setPageFlags( int v )
			throws FileLayerException
	{
		super.setPageFlags( v );
	}

	// encoded message strings
	private final static String[] strings = {
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
			decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" )
	};

	private static String decode( String encoded )
	{
		char[] tc = encoded.toCharArray();

		for( int i = 0; i < tc.length; i++ )
		{
			int sk;

			switch( i % 5 )
			{
				case 0  :
					sk = 0x49;
					break;
				case 1  :
					sk = 0x49;
					break;
				case 2  :
					sk = 0x6c;
					break;
				case 3  :
					sk = 0x0c;
					break;
				default :
					sk = 0x31;
			}
			tc[ i ] ^= sk;
		}

		return new String( tc ).intern();
	}

	private static String getString( int index )
	{
		return strings[ index ];
	}
}
