package com.dalralin.backup.server.fs.ext;

import com.dalralin.backup.server.fs.ByteOrder;
import com.dalralin.backup.server.fs.Entry;
import com.dalralin.backup.server.fs.FsException;

/**
 * A directory entry of an ext file system.
 */
public class DirectoryEntry
		implements
		Entry{

	protected long inode;
	protected int recordLength;
	protected int nameLength;
	protected int fileType;
	protected String name;

	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_REGULAR = 1;
	public static final int TYPE_DIRECTORY = 2;
	public static final int TYPE_CHAR = 3;
	public static final int TYPE_BLOCK = 4;
	public static final int TYPE_FIFO = 5;
	public static final int TYPE_SOCKET = 6;
	public static final int TYPE_SYMLINK = 7;

	/** Returns the size in bytes. */
	@Override
	public int size(){
		return getRecordLength();
	}

	/** Number of the inode. */
	public long getInode(){
		return inode;
	}

	/**
	 * Property accessor
	 * 
	 * @param inode
	 *            Number of the inode.
	 */
	public void setInode( long inode ){
		this.inode = inode;
	}

	/** The length of the record. */
	public int getRecordLength(){
		return recordLength;
	}

	/**
	 * Property accessor
	 * 
	 * @param recordLength
	 *            The length of the record.
	 */
	public void setRecordLength( int recordLength ){
		this.recordLength = recordLength;
	}

	/** The length of the name. */
	public int getNameLength(){
		return nameLength;
	}

	/**
	 * Property accessor
	 * 
	 * @param nameLength
	 *            The length of the name.
	 */
	public void setNameLength( int nameLength ){
		this.nameLength = nameLength;
	}

	/** The name. */
	public String getName(){
		return name;
	}

	/**
	 * Property accessor
	 * 
	 * @param name
	 *            The name.
	 */
	public void setName( String name ){
		this.name = name;
	}

	public int getFileType(){
		return fileType;
	}

	public void setFileType( int type ){
		fileType = type;
	}

	private static final String[] strings = { decode( "" ),
		decode( "" ),
		decode( "" ) };

	/** Decodes a string stored XOR-encoded in the class file. */
	private static String decode( String encoded ){
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ){
			int key;
			switch( i % 5 ){
				case 0:
					key = 25;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 25;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 8;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	/** Loads the structure from the specified offset. */
	@Override
	public void parse( byte[] src,
			int offset )
					throws FsException{
		setInode( ByteOrder.readUnsignedInt( src,
				offset + 0 ) );
		setRecordLength( ByteOrder.readUnsignedShort( src,
				offset + 4 ) );
		setNameLength( ByteOrder.readUnsignedByte( src,
				offset + 6 ) );
		setFileType( ByteOrder.readUnsignedByte( src,
				offset + 7 ) );

		if( offset + getNameLength() >= src.length )
			throw new FsException(
					strings[2] );

		try{
			name = new String( src,
					offset + 8,
					getNameLength(),
					strings[0] );

			// Terminate at null.

			int i = name.indexOf( 0 );

			if( i > 0 )
				name = name.substring( 0,
						i );

		}catch(Exception e){
			FsException ex = new FsException( strings[1] );
			ex.initCause( e );
			throw ex;
		}
	}
}
