/*
 * A bitmap kept as 64-bit words, plus a running count of set bits per word, so that rank(pos)
 * needs only one stored count and one masked word. The int constructor allocates an empty map.
 * writeBytes then packs bytes into words through setBlock, which accepts word indexes only in
 * ascending order and carries the running total forward. saveTo writes the layout that the
 * byte-array constructor and the DiskImageFile constructor read back: header magic, word count,
 * rank count, index magic, the words, counts magic, then the counts. Bit counting uses a
 * 65536-entry table that is filled when the class loads.
 */
package com.dalralin.backup.server.filelayer.cache;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.DiskImageFile;
import com.dalralin.backup.server.filelayer.io.BufferingReader;
import com.dalralin.backup.server.filelayer.io.BufferedFileWriter;
import com.dalralin.util.Bitmap;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class RankedBitmap extends Bitmap
{
	private static Logger logger = Logger.getLogger( RankedBitmap.class.getName() );
	/**
	 * Buffer size passed to the BufferingReader in loadFromSource.
	 */
	private static final int BLOCK_SIZE = 4096;
	/**
	 * Size of the read chunk in loadBuffered and of the writer buffer in saveTo; it is divisible
	 * by 8 and 4, so no long or count straddles two chunks.
	 */
	private static final int CHUNK_SIZE = 4096;
	private static final long MAGIC_HEADER = 0xF3EDF3EDL;
	private static final long MAGIC_INDEX = 0xF3EDE2F3L;
	private static final long MAGIC_COUNTS = 0xF3EDE2E3L;
	private static final int LONG_BYTES = 8;
	private static final int INT_BYTES = 4;
	private static final int COUNT_BYTES = 4;
	private static final int OFFSET_BYTES = 4;
	private static final int LONG_SIZE = 8;
	/**
	 * Header magic plus the two counts make 12 bytes; adding the index magic gives HEADER_SIZE =
	 * 16.
	 */
	private static final int HEADER_BYTES = INT_BYTES + COUNT_BYTES * 2;
	private static final int HEADER_SIZE = HEADER_BYTES + OFFSET_BYTES;
	public static final int MAX_POSITION = 0x7FFFFFFF;

	/**
	 * One entry per 16-bit value, so popCount covers a long in four lookups.
	 */
	private static final int TABLE_SIZE = 1<<16;
	private static int BIT_COUNTS[] = new int[TABLE_SIZE];

	/**
	 * rankCounts[i] holds the set bits in words 0 through i inclusive, which is why rank adds
	 * rankCounts[block-1] for the words before its own.
	 */
	private int rankCounts[];

	private int lastBlock;

	/**
	 * Highest word index written so far; setBlock refuses anything lower.
	 */
	private int currentBlock;

	/**
	 * Byte length of the persisted layout for this word count, from computeSize.
	 */
	private int serializedSize;

	public RankedBitmap( byte[] data, int offset ) throws FileLayerException
	{
		long[] _blocks;
		int _blockCount;

		try
		{
			// read header
			FileLayer.checkMagic( MAGIC_HEADER, ByteUtil.readInt( data, offset ) );
			offset += INT_BYTES;
			// checkCount rejects negatives and anything above 33554432 words, the number needed to
			// hold MAX_POSITION bits.
			_blockCount = checkCount( ByteUtil.readInt( data, offset ) );
			offset += COUNT_BYTES;
			int rankCount = checkCount( ByteUtil.readInt( data, offset ) );
			offset += COUNT_BYTES;

			// read index blocks
			FileLayer.checkMagic( MAGIC_INDEX, ByteUtil.readInt( data, offset ) );
			offset += INT_BYTES;
			// Sized from the word count only; the rank count does not affect it.
			serializedSize = computeSize( _blockCount );

			_blocks = new long[_blockCount];
			rankCounts = new int[rankCount];

			for ( int i=0; i<_blocks.length; i++ )
			{
				_blocks[i] = ByteUtil.readLong( data, offset );
				offset += LONG_BYTES;
			}

			FileLayer.checkMagic( MAGIC_COUNTS, ByteUtil.readInt( data, offset ) );
			offset += INT_BYTES;

			for ( int i=0; i<rankCounts.length; i++ )
			{
				rankCounts[i] = (int)ByteUtil.readInt( data, offset );
				offset += INT_BYTES;
			}
		}

		catch ( UtilException ex ) { throw new FileLayerException( strings[2], ex ); }

		// Words are published only after every section has passed its magic check.
		blocks = _blocks;
	}

	public RankedBitmap( DiskImageFile input, long offset ) throws FileLayerException
	{
		loadFromSource( input, offset );
	}

	// reads the persisted state chunk by chunk straight from the file
	private void loadBuffered( DiskImageFile input, long offset ) throws FileLayerException
	{
		long _blocks[];
		int _blockCount;
		byte buffer[] = new byte[INT_BYTES];
		java.util.Arrays.fill( buffer, (byte)0 );
		ByteBuffer bb = ByteBuffer.wrap( buffer );
		byte lbuffer[] = new byte[LONG_BYTES];
		java.util.Arrays.fill( lbuffer, (byte)0 );
		ByteBuffer lb = ByteBuffer.wrap( lbuffer );
		byte cbuffer[] = new byte[CHUNK_SIZE];
		java.util.Arrays.fill( cbuffer, (byte)0 );
		ByteBuffer cb = ByteBuffer.wrap( cbuffer );
		int chunkOffset = 0;

		try
		{
			// read header
			input.read( bb, offset );
			FileLayer.checkMagic( MAGIC_HEADER, ByteUtil.readInt( buffer, 0 ) );
			input.read( bb, offset+INT_BYTES );
			_blockCount = checkCount( ByteUtil.readInt( buffer, 0 ) );
			input.read( bb, offset+INT_BYTES+COUNT_BYTES );

			int rankCount = checkCount( ByteUtil.readInt( buffer, 0 ) );
			offset += HEADER_BYTES;

			// read index blocks
			input.read( bb, offset );
			FileLayer.checkMagic( MAGIC_INDEX, ByteUtil.readInt( buffer, 0 ) );
			offset += INT_BYTES;
			serializedSize = computeSize( _blockCount );

			_blocks = new long[_blockCount];
			rankCounts = new int[rankCount];

			chunkOffset = cbuffer.length;

			for ( int i=0; i<_blocks.length; i++ )
			{
				if ( chunkOffset+LONG_BYTES > cbuffer.length )
				{
					input.read( cb, offset );
					chunkOffset = 0;
				}

				_blocks[i] = ByteUtil.readLong( cbuffer, chunkOffset );
				chunkOffset += LONG_BYTES;
				offset += LONG_BYTES;
			}

			input.read( bb, offset );
			FileLayer.checkMagic( MAGIC_COUNTS, ByteUtil.readInt( buffer, 0 ) );
			offset += INT_BYTES;

			java.util.Arrays.fill( cbuffer, (byte)0 );
			chunkOffset = cbuffer.length;

			for ( int i=0; i<rankCounts.length; i++ )
			{
				if ( chunkOffset+INT_BYTES > cbuffer.length )
				{
					// Only the counts loop treats a -1 end-of-file result as an error.
					if ( input.read( cb, offset ) == -1 )
					{
						throw new FileLayerException( strings[11] );
					}
					chunkOffset = 0;
				}
				rankCounts[i] = (int)ByteUtil.readInt( cbuffer, chunkOffset );
				chunkOffset += INT_BYTES;
				offset += INT_BYTES;
			}
		}

		catch ( UtilException ex ) { throw new FileLayerException( strings[2], ex ); }
		catch ( IOException ex ) { throw new FileLayerException( strings[2], ex ); }
		blocks = _blocks;
	}

	/**
	 * Reads the same layout sequentially after a single seek, with the reader tracking the
	 * position.
	 */
	private void loadFromSource( DiskImageFile input, long offset ) throws FileLayerException
	{
		long _blocks[];
		int _blockCount;

		BufferingReader stream = new BufferingReader( input, BLOCK_SIZE );

		try
		{
			stream.seek( offset );
			FileLayer.checkMagic( MAGIC_HEADER, stream.readInt() );

			_blockCount = checkCount( stream.readInt() );

			int rankCount = checkCount( stream.readInt() );

			FileLayer.checkMagic( MAGIC_INDEX, stream.readInt() );
			serializedSize = computeSize( _blockCount );

			_blocks = new long[_blockCount];

			for ( int i=0; i<_blocks.length; i++ )
			{
				_blocks[i] = stream.readLong();
			}

			FileLayer.checkMagic( MAGIC_COUNTS, stream.readInt() );

			rankCounts = new int[rankCount];
			for ( int i=0; i<rankCounts.length; i++ )
			{
				rankCounts[i] = (int)stream.readInt();
			}
		}

		catch ( UtilException ex ) { throw new FileLayerException( strings[2], ex ); }

		blocks = _blocks;
	}

	/**
	 * Negative sizes are rejected after super has run; the count array gets one zeroed slot per
	 * word.
	 */
	public RankedBitmap( int n ) throws UtilException
	{
		super( n );

		if ( (n > Integer.MAX_VALUE) || (n < 0) )
			throw new UtilException( strings[0] + n + strings[1] );

		lastBlock = -1;
		currentBlock = 0;

		rankCounts = new int[blocks.length];
		java.util.Arrays.fill( rankCounts, 0 );

		serializedSize = computeSize( blocks.length );
	}

	/**
	 * Packs bytes little-endian, with byte (i*8)+w landing in bits w*8 to w*8+7 of word i.
	 * Example: length 10 gives 2 words, and bytes 8 and 9 fill the low 16 bits of word 1. Returns
	 * the total set bits. Each call starts again at word 0, which setBlock rejects once writes
	 * have moved past word 0.
	 */
	public int writeBytes( byte data[], int length ) throws FileLayerException
	{
		int currentShift = 0;
		int currentBlock = 0;
		final int BITS = Long.SIZE / Byte.SIZE;
		int setBits = 0;
		int blockCount = (length + BITS - 1)/ BITS;

		for ( int i=0; i<blockCount; i++ )
		{
			long u = 0;
			int w;

			for ( w=0; w<BITS && ((i*8)+w) < length; w++ )
			{
				byte b = data[(i*8)+w];

				// Masking drops sign extension; without it byte -1 would set all 64 bits.
				long bu = b & 0xFFL;
				bu = bu << (w * 8);
				u |= bu;
			}

			setBits += setBlock( i, u );
		}
		return setBits;
	}

	// counts the set bits below the given position
	public int rank( long pos ) throws FileLayerException
	{
		// The low six bits give the bit's offset inside its 64-bit word.
		long blockOffset = pos & 0x3F;
		int block = blockIndex(pos);

		if ( block >= blocks.length )
			throw new FileLayerException( strings[8] );

		long u = blocks[block];
		// Builds ones below the offset. Offset 5 gives ~(~0<<5) = 0x1F, so bits 0 to 4 are kept
		// and the bit at pos itself is excluded; offset 0 gives mask 0.
		long mask = 0;
		mask = ~mask;
		mask = mask << (int)blockOffset;
		mask = ~mask;
		u = mask & u;

		if ( block > 0 )
		{
			return popCount( u ) + rankCounts[block-1];
			
		}
		else
			return popCount( u );
	}

	/**
	 * Stores word i and updates the running total. i must be below blocks.length and not below
	 * currentBlock. Example: word 0 has 3 bits, so rankCounts[0]=3; then setBlock(1, a word with 2
	 * bits) sets rankCounts[1] = 3+2 = 5.
	 */
	private int setBlock( int i, long data ) throws FileLayerException
	{
		if ( i >= blocks.length )
			throw new FileLayerException( strings[4] + i + strings[5] + blocks.length + strings[3] );

		if ( currentBlock != i )
		{
			if ( i < currentBlock )
				throw new FileLayerException( strings[7] + i + strings[6] + currentBlock + strings[1] );

			rankCounts[i] = rankCounts[currentBlock];

			// When indexes are skipped, the slot just before i also receives the carried total,
			// since rank reads rankCounts[i-1].
			if ( (currentBlock + 1) != i )
			{
				rankCounts[i-1] = rankCounts[currentBlock];
			}

			currentBlock = i;
		}

		int bits = popCount( data );
		rankCounts[i] += bits;
		blocks[i] = data;

		return bits;
	}

	/**
	 * Both count fields are written as blocks.length. UtilException and FileLayerException are
	 * each rewrapped with the same message.
	 */
	public void saveTo( DiskImageFile output, long offset ) throws FileLayerException
	{
		// index
		// rank

		BufferedFileWriter stream = new BufferedFileWriter( output, CHUNK_SIZE ,null );
		try
		{
			stream.seek( offset );
			stream.writeInt( MAGIC_HEADER );
			stream.writeInt( (long)blocks.length );
			stream.writeInt( (long)blocks.length );

			stream.writeInt( MAGIC_INDEX );

			for ( long block : blocks )
			{
				stream.writeLong( (long)block );
				if ( logger.isTraceEnabled() )
					logger.trace( strings[9] + block + strings[1] );
			}

			stream.writeInt( MAGIC_COUNTS );

			for ( int i : rankCounts )
			{
				stream.writeInt( (long)i );
			}

			// Without the flush, buffered bytes may not reach the file.
			stream.flush();
		}
		catch ( UtilException ex ) { throw new FileLayerException( strings[10], ex ); }
		catch ( FileLayerException ex ) { throw new FileLayerException( strings[10], ex ); }
	}

	public int getSerializedSize()
	{
		return serializedSize;
	}

	/* a stored count may not exceed the blocks needed for MAX_POSITION bits */
	private static int checkCount( long count ) throws FileLayerException
	{
		if ( count < 0 || count > (((MAX_POSITION-1)>>6)+1) )
			throw new FileLayerException( strings[2] );

		return (int)count;
	}

	/**
	 * Example with 2 words: 16 + 2*8 + 4 + 2*4 = 44 bytes.
	 */
	private static int computeSize( int _blocks ) 
	{
		return HEADER_SIZE + _blocks*LONG_SIZE + COUNT_BYTES + COUNT_BYTES * _blocks;
	}

	/* gives the upper bound of size with a bitmap that uses all the bits it requires */
	public static int computeSizeForBits( int numBits )
	{
		int nBlocks = (((numBits-1)>>6)+1);
		return computeSize( nBlocks );
	}

	/**
	 * Called only with 0 to 65535, so the right shift reaches zero.
	 */
	private static int bitCount( int u )
	{
		int count = 0;

		while ( u != 0 )
		{
			count += (u & 1);
			u = u >> 1;
		}

		return count;
	}

	private static void initBitCounts()
	{
		for ( int i=0; i<TABLE_SIZE; i++ )
		{
			BIT_COUNTS[i] = bitCount( i );
		}
	}


	/**
	 * Fills the table at class load, before any popCount can run.
	 */
	static
	{
		initBitCounts();
	}

	/**
	 * Masking each shifted slice with 0xFFFF drops the sign bits that the arithmetic shift brings
	 * in. Example: 0x00000001000000FF gives 8 + 0 + 1 + 0 = 9.
	 */
	private int popCount( long u )
	{
		return
			BIT_COUNTS[ (int)(u & 0xFFFF) ] +
			BIT_COUNTS[ (int)((u >> 16) & 0xFFFF) ] +
			BIT_COUNTS[ (int)((u >> 32) & 0xFFFF) ] +
			BIT_COUNTS[ (int)((u >> 48) & 0xFFFF) ];
	}

	/**
	 * Message table used by the exceptions and trace output above, indexed by position; each entry
	 * passes through decode when the class loads.
	 */
	private static final String[] strings = {
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" )
	};

	/* undoes the XOR masking of the message table */
	private static String decode( String s )
	{
		char chars[] = s.toCharArray();

		for ( int i=0; i<chars.length; i++ )
		{
			int key;

			switch ( i % 5 )
			{
				case 0: key = 120; break;
				case 1: key = 101; break;
				case 2: key = 107; break;
				case 3: key = 83; break;
				default: key = 43; break;
			}

			chars[i] = (char)( chars[i] ^ key );
		}

		return new String( chars ).intern();
	}
}
