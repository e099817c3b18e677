/*
 * Splits Unix-style mode integers into a file type, special bits and owner, group and other
 * permission triples, and turns them into a permission string. formatMode runs read, write and
 * execute tests on each triple, and the matching special bit picks which variant goes in the
 * execute position. formatEntry starts a listing line with that string and the inode's uid and
 * gid, and for symbolic links asks the file system for the node so it can append the target.
 */
package com.dalralin.backup.server.fs;

import com.dalralin.util.ServerException;

import java.util.Calendar;

/**
 * File mode functions.
 */
public class FileModes{

	/**
	 * Keeps the top four of the low 16 bits. For example, mode 0x41ED gives 0x4000, which
	 * formatMode and formatEntry compare against the type constants.
	 */
	public static int getFileType( int mode ){
		return mode & 0xF000;

	}

	public static int getFileType(Inode inode){
		return getFileType(inode.getMode());
	}

	/**
	 * Bits 9 to 11 hold setuid, setgid and sticky, so masking with 0xE00 and shifting by 9 gives a
	 * value from 0 to 7. Bit 0x4 is paired with the owner triple, 0x2 with the group triple and
	 * 0x1 with the other triple.
	 */
	public static int getSpecialBits( int mode ){
		return ( mode & 0xE00 ) >> 9;
	}

	/**
	 * For 0x41ED (octal 40755) this gives 7, and the group and other getters give 5 each.
	 */
	public static int getOwnerBits( int mode ){
		return ( mode & 0x1C0 ) >> 6;
	}

	public static int getGroupBits( int mode ){
		return ( mode & 0x38 ) >> 3;
	}

	public static int getOtherBits( int mode ){
		return mode & 0x7;
	}

	private static final String[] strings = { decode( "" ),
		decode( "" ),
		decode( "" ),
		decode( "" ) };

	/** Decodes a string stored XOR-encoded in the class file. */
	private static String decode( String encoded ){
		// XORs each character with one of five keys, picked by its index mod 5, so applying it
		// twice restores the input; the result is interned.
		char[] chars = encoded.toCharArray();
		for( int i = 0; i < chars.length; i++ ){
			int key;
			switch( i % 5 ){
				case 0:
					key = 46;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 119;
					break;
				case 3:
					key = 110;
					break;
				default:
					key = 104;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	public static String formatMode( int mode ){
		int ft = getFileType( mode );
		int sb = getSpecialBits( mode );
		int ob = getOwnerBits( mode );
		int gb = getGroupBits( mode );
		int wb = getOtherBits( mode );

		StringBuffer s = new StringBuffer();

		if( ft == 0xA000 ) // symbolic link
			s.append( "" );
		else if( ft == 0x6000 ) // block device
			s.append( "" );
		else if( ft == 0x2000 ) // character device
			s.append( "" );
		else if( ft == 0x1000 ) // fifo
			s.append( "" );
		else if( ft == 0xC000 ) // socket
			s.append( "" );
		else if( ft == 0x4000 ) // directory
			s.append( "" );
		else
			s.append( "" );

		if( ( ob & 0x4 ) == 0x4 )
			s.append( "" );
		else
			s.append( "" );

		if( ( ob & 0x2 ) == 0x2 )
			s.append( "" );
		else
			s.append( "" );

		if( ( sb & 0x4 ) == 0x4 )
			if( ( ob & 0x1 ) == 0x1 )
				s.append( "" );
			else
				s.append( "" );
		else if( ( ob & 0x1 ) == 0x1 )
			s.append( "" );
		else
			s.append( "" );

		if( ( gb & 0x4 ) == 0x4 )
			s.append( "" );
		else
			s.append( "" );

		if( ( gb & 0x2 ) == 0x2 )
			s.append( "" );
		else
			s.append( "" );

		if( ( sb & 0x2 ) == 0x2 )
			if( ( gb & 0x1 ) == 0x1 )
				s.append( "" );
			else
				s.append( "" );
		else if( ( gb & 0x1 ) == 0x1 )
			s.append( "" );
		else
			s.append( "" );

		if( ( wb & 0x4 ) == 0x4 )
			s.append( "" );
		else
			s.append( "" );

		if( ( wb & 0x2 ) == 0x2 )
			s.append( "" );
		else
			s.append( "" );

		if( ( sb & 0x1 ) == 0x1 )
			if( ( wb & 0x1 ) == 0x1 )
				s.append( "" );
			else
				s.append( "" );
		else if( ( wb & 0x1 ) == 0x1 )
			s.append( "" );
		else
			s.append( "" );

		return s.toString();
	}

	public static String formatMode( Inode inode ){
		return formatMode( inode.getMode() );
	}

	public static String formatEntry( String name,
			Inode inode,
			FileSystem fs )
			throws ServerException{
		StringBuffer sb = new StringBuffer();
		FileNode fn = null;

		int mode = inode.getMode();
		int type = getFileType( mode );

		sb.append( formatMode( mode ) );

		sb.append( strings[1] );

		sb.append( inode.getUid() );

		sb.append( " " );
		sb.append( inode.getGid() );

		sb.append( "\t" );
		sb.append( name );

		// Only symbolic links need the file system: the node object is cast to FileNode to read
		// its target. Any failure while fetching it is rethrown as a ServerException that names
		// the link.
		if( type == 0xA000 ){
			sb.append( " " );
			sb.append( name );
			sb.append( strings[3] );

			try{
				fn = (FileNode)fs.getNodeObject( inode );
			}catch(Exception e){
				throw new ServerException( strings[2] + name + strings[0],
						e );
			}
			sb.append( fn.getTarget() );
		}else if( type == 0x4000 )
			sb.append( "" );

		return sb.toString();
	}

	/**
	 * A negative value is replaced by the current time in whole seconds. For example, -1 becomes
	 * the current milliseconds divided by 1000, while 0 and positive values are returned
	 * unchanged.
	 */
	public static long resolveTimestamp( long d ){
		if( d < (long)0 ){
			Calendar now = Calendar.getInstance();
			return now.getTimeInMillis() / 1000;
		}
		return d;
	}

}
