package com.dalralin.backup.server.fs.ext;

import com.dalralin.backup.server.fs.AbstractFileSystem;
import com.dalralin.backup.server.fs.ArchiveEntry;
import com.dalralin.backup.server.fs.ByteOrder;
import com.dalralin.backup.server.fs.ChildNode;
import com.dalralin.backup.server.fs.BlockRef;
import com.dalralin.backup.server.fs.BlockList;
import com.dalralin.backup.server.fs.DirectoryInode;
import com.dalralin.backup.server.fs.DirectoryReader;
import com.dalralin.backup.server.fs.ExtentBlocks;
import com.dalralin.backup.server.fs.FileHandle;
import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.block.BlockDevice;
import com.dalralin.backup.server.fs.block.Superblock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The file system driver.
 */
public class ExtFileSystem extends AbstractFileSystem{

	/** The superblock. */
	private ExtSuperblock superblock;
	/** The device. */
	private BlockDevice device;

	/** The byte-order. */
	private ByteOrder byteOrder;
	/** The bitmap. */
	private ExtentBlocks bitmapReader;

	/** The superblock's block number. */
	public static final long SUPERBLOCK_NUMBER = 1;

	/** The root inode's number. */
	public static final long ROOT_INODE = 2;

	/**
	 * Opens the file system from given source.
	 */
	@Override
	public FileHandle open( BlockDevice device )
			throws FsException,
			IOException{
		Superblock edSuperblock = new Superblock();
		this.device = device;
		device.setBlockSize( 1024 );

		long superblockLoc = SUPERBLOCK_NUMBER * 1024;

		byteOrder = new ByteOrder();
		byteOrder.setBigEndian( false );
		superblock = new ExtSuperblock();
		superblock.setByteOrder( byteOrder );
		superblock.parse( device.readBlock( SUPERBLOCK_NUMBER ),
				0 );

		edSuperblock.setBlockNumber( (int)( superblockLoc / superblock.getBlockSize() ) );
		edSuperblock.setOffset( (int)( superblockLoc
				% superblock.getBlockSize() ) );
		edSuperblock.setLength( superblock.size() );
		edSuperblock.setBlockSize( (int)superblock.getBlockSize() );
		superblock.setBlockSuperblock( edSuperblock );

		device.setBlockSize( (int)superblock.getBlockSize() );

		bitmapReader = new BlockBitmap( this,
				superblock,
				device );

		return superblock;
	}

	/**
	 * Closes the file system.
	 */
	@Override
	public void close()
			throws IOException{
		device.close();
	}

	/** Returns the file system source device. */
	@Override
	public BlockDevice getDevice(){
		return device;
	}

	public ByteOrder getByteOrder(){
		return byteOrder;
	}

	/** Returns a reference to the root inode. */
	@Override
	public BlockRef getRoot(){
		return new InodeId( ROOT_INODE );
	}

	/** Returns the block bitmap. */
	@Override
	public ExtentBlocks getBitmap(){
		return bitmapReader;
	}

	/**
	 * Opens a block list for given inode.
	 */
	public BlockList openBlocks( ExtInode inode )
			throws IOException,
			FsException{
		long size = inode.getSize();

		if( ( inode.getFlags() & ExtInode.EXTENTS_FLAG ) != 0 ){
			ExtentBlockList eb = new ExtentBlockList( superblock,
					size,
					device );
			eb.load( inode.getBlockData() );
			return eb;
		}

		IndirectBlockList il = new IndirectBlockList( superblock,
				size,
				device );

		for( int i = 0; i < ExtInode.DIRECT_BLOCKS
				&& il.size() > 0; i++ )
			il.add( inode.getDirectBlock( i ) );

		long index = inode.getIndirectBlock1();
		if( il.size() > 0 )
			il.addIndirect( index, 1 );

		index = inode.getIndirectBlock2();
		if( il.size() > 0 )
			il.addIndirect( index, 2 );

		index = inode.getIndirectBlock3();
		if( il.size() > 0 )
			il.addIndirect( index, 3 );

		return il;
	}

	/**
	 * Opens a file for given inode. The inode must be a directory.
	 */
	public DirectoryInode openStream( ExtInode inode )
			throws FsException,
			IOException{
		return new ExtDirectoryInode( openBlocks( inode ) );
	}

	/**
	 * Opens the inode as a device node.
	 */
	public DirectoryReader openReader( ExtInode inode ){
		return new ExtDirectoryReader( inode );
	}

	/**
	 * Opens the inode as a link node. A target that occupies no data blocks
	 * beside the extended attribute block is read from the inode itself,
	 * otherwise from its data blocks.
	 */
	public FileNode openNode( ExtInode inode )
			throws FsException,
			IOException{
		long aclSize = 0;

		if( inode.fileAcl != 0 )
			aclSize = superblock.getBlockSize() >> 9;

		if( inode.getSectorCount() - aclSize == 0 )
			return new EmptyFileNode( inode );

		return new RegularFileNode( openBlocks( inode ) );
	}

	/** Reads the inode for a given reference. */
	@Override
	public Inode getNodeRef( BlockRef inode )
			throws FsException,
			IOException{
		long inodeIndex = ( (InodeId)inode ).getNumber() - 1;

		if( inodeIndex < 0 )
			return null;

		long inodesPerGroup = superblock.getInodesPerGroup();
		int group = (int)( inodeIndex / inodesPerGroup );
		long offset = inodeIndex % inodesPerGroup;

		InodePosition loc = getInodeLocation( group );

		long block = loc.getBlock();

		long inodesPerBlock = superblock.getBlockSize()
				/ superblock.getInodeSize();

		block += offset / inodesPerBlock;
		offset = offset % inodesPerBlock;

		byte[] data = device.readBlock( block );
		ExtInode fi = new ExtInode( superblock.getInodeSize() );
		fi.parse( data,
				(int)( offset * superblock.getInodeSize() ) );

		return fi;
	}

	/**
	 * Reads the descriptor of the given block group.
	 */
	public InodePosition getInodeLocation( long inodeIndex )
			throws FsException,
			IOException{
		int inodeTable = 0;

		int baseBlock;
		if( superblock.getBlockSize() == 1024 )
			baseBlock = 2;
		else
			baseBlock = 1;

		InodePosition gd = new InodePosition();
		inodeTable = gd.size();

		int bs = (int)superblock.getBlockSize() / inodeTable;

		int block = (int)( inodeIndex / bs );
		int offset = (int)( inodeIndex % bs );

		byte[] data = device.readBlock( baseBlock + block );
		gd.load( data,
				offset * inodeTable );
		return gd;
	}

	@Override
	public List listChildren( Inode inode )
			throws FsException,
			IOException{
		List<ChildNode> list = new ArrayList<ChildNode>();

		ChildNode node;
		ArchiveEntry obj = getNodeObject( inode );

		if( obj instanceof ChildNode ){
			node = (ChildNode)obj;
			list.add( node );
		}

		return list;
	}

	private static final String[] strings = { decode( "" ),
		decode( "" ) };

	/** Decodes a string stored XOR-encoded in the class file. */
	private static String decode( String encoded ){
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ){
			int key;
			switch( i % 5 ){
				case 0:
					key = 50;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 86;
					break;
				case 3:
					key = 73;
					break;
				default:
					key = 90;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	/** Returns the Node object for a given reference. */
	@Override
	public ArchiveEntry getNodeObject( Inode inode )
			throws FsException,
			IOException{
		int mode = inode.getMode() & 0xF000;

		switch( mode ){
			case 0xA000: // symbolic link
				return openNode( (ExtInode)inode );

			case 0x4000: // directory
				return openStream( (ExtInode)inode );

			case 0x8000: // regular file
				return openBlocks( (ExtInode)inode );

			case 0x2000: // character device
				return openReader( (ExtInode)inode );

			case 0x6000: // block device
				return openReader( (ExtInode)inode );

			case 0x1000: // fifo
				return new FifoEntry();

			case 0xC000: // socket
				return new SocketEntry();

			default:
				throw new FsException( strings[0] + mode
						+ "" );
		}

	}

	/** Creates a node reference from a string representation. */
	@Override
	public BlockRef parseId( String str )
			throws FsException,
			IOException{
		try{
			return new InodeId( Long.parseLong( str ) );

		}catch(Exception e){
			FsException ex = new FsException( strings[1] + str + "" );
			ex.initCause( e );
			throw ex;
		}
	}

	/** Creates an id by the integer value. */
	@Override
	public BlockRef createId( long id ){
		return new InodeId( id );
	}

	/** Returns an iterator of all file nodes on this file system. */
	@Override
	public Iterator iterator(){
		return new InodeIterator( superblock );
	}

	/** Returns the file system name. */
	@Override
	public String getName(){
		return "";
	}

}
