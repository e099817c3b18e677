package com.dalralin.backup.server.fs.ext;

import com.dalralin.backup.server.fs.BlockIterator;
import com.dalralin.backup.server.fs.ByteOrder;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.block.BlockDevice;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reads the on-disk block allocation bitmap.
 */
public class BlockBitmap extends BlockIterator{

	private ExtFileSystem fs;
	private ExtSuperblock inode;
	private BlockDevice device;
	private int baseOffset;
	protected int bitsPerBlock;
	
	private static final String strings = decode( "" );

	/** Decodes a string stored XOR-encoded in the class file. */
	private static String decode( String encoded ){
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ){
			int key;
			switch( i % 5 ){
				case 0:
					key = 41;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 70;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	/**
	 * Creates a bitmap reader for the given file system, superblock and device.
	 */
	public BlockBitmap(ExtFileSystem fs, ExtSuperblock inode, BlockDevice device){
		this.fs = fs;
		this.inode = inode;
		this.device = device;

		this.bitsPerBlock = (int)( inode.getBlockSize() << 3 );
		this.baseOffset = (int)inode.getFirstDataBlock();
	}

	/** Returns whether the block is allocated. */
	@Override
	public boolean isAllocated( long index )
			throws FsException,
			IOException{
		if( index < baseOffset )
			return true;
		long block = blockOf( index );

		if( block == -1L )
			throw new EOFException(
					strings );

		byte[] data = device.readBlock( block );

		int offs = (int)( (index - baseOffset) % bitsPerBlock );
		long word = ByteOrder.readUnsignedInt( data, offs / 32 * 4 );
		long bit = word & 1 << offs % 32;
		return( bit != 0L );
	}

	/** Returns the next block, or -1. */
	@Override
	public long nextBlock( long block )
			throws FsException,
			IOException{
		long next = block + 1L;
		return( ( next == inode.getBlocksCount() ) ? -1L
				: next );
	}

	/** Returns the number of blocks. */
	@Override
	public long length()
			throws FsException,
			IOException{
		return inode.getBlocksCount();
	}

	/**
	 * Returns the bitmap block for the group containing the given block.
	 */
	private long blockOf( long index )
			throws FsException,
			IOException{
		long group;
		int nbpg = (int)inode.getBlocksPerGroup();
		group = ( index - baseOffset ) / nbpg;

		int block;
		block = (int)( fs.getInodeLocation( group )
				.getIndex() );

		return block;
	}
}
