/*
 * Base for NTFS attribute readers. createFromBuffer reads the resident flag from an attribute
 * record in a raw buffer and builds a resident or non-resident subclass. It then sets the shared
 * utilities, block pointer, reader and owning MFT record, lets the subclass parse its header, and
 * decodes the name last. The header must be loaded before getType, the stream name or the pointer
 * length are used, since all of them read from it. Stream type and stream name come from the
 * attribute type, so DATA attributes map to plain named streams and all others get a type-prefixed
 * name.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.DataStream;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.FSBlockReader;

/**
 * The top level abstract class for all attributes.
 */
public abstract class NtfsAttribute implements DataStream {
	protected FsUtils fsUtils;
	protected BlockPointer blockPointer;
	protected FSBlockReader blockReader;
	protected NtfsAttributeHeader header;
	protected NtfsMFTRecord mftRecord;
	protected String name;

	public static final int UNUSED 							= 0x0000;
	public static final int STANDARD_INFORMATION 			= 0x0010;
	public static final int ATTRIBUTE_LIST 					= 0x0020;
	public static final int FILE_NAME 						= 0x0030;
	public static final int OBJECT_ID 						= 0x0040;
	public static final int SECURITY_DESCRIPTOR 			= 0x0050;
	public static final int VOLUME_NAME 					= 0x0060;
	public static final int VOLUME_INFORMATION 				= 0x0070;
	public static final int DATA 							= 0x0080;
	public static final int INDEX_ROOT 						= 0x0090;
	public static final int INDEX_ALLOCATION 				= 0x00A0;
	public static final int BITMAP 							= 0x00B0;
	public static final int REPARSE_POINT 					= 0x00C0;
	public static final int EA_INFORMATION 					= 0x00D0;
	public static final int EA 								= 0x00E0;
	public static final int PROPERTY_SET 					= 0x00F0;
	public static final int LOGGED_UTILITY_STREAM 			= 0x0100;
    
	protected NtfsAttribute() {}
	
	/**
	 * Copies references only, so the copy shares the same header, pointer, reader and MFT record
	 * objects with the original, and a change made through one object is seen by the other.
	 */
	protected NtfsAttribute(NtfsAttribute other) {
		fsUtils 		= other.fsUtils;
		blockPointer 	= other.blockPointer;
		blockReader 	= other.blockReader;
		header 			= other.header;
		mftRecord 		= other.mftRecord;
		name 			= other.name;
	}
	
	public void setFsUtils(FsUtils afsutils){
		fsUtils = afsutils;
	}
	
	public FsUtils getFsUtils(){
		return fsUtils;
	}
	
	public BlockPointer getBlockPointer() {
		return blockPointer;
	}

	public void setBlockPointer(BlockPointer aBlockPointer) {
		blockPointer = aBlockPointer;
	}

	public NtfsAttributeHeader getHeader() {
		return header;
	}

	public void setHeader(NtfsAttributeHeader aHeader) {
		header = aHeader;
	}

	public FSBlockReader getBlockReader() {
		return blockReader;
	}

	public void setBlockReader(FSBlockReader aBlockReader) {
		blockReader = aBlockReader;
	}

	public NtfsMFTRecord getMftRecord() {
		return mftRecord;
	}

	public void setMftRecord(NtfsMFTRecord aMftRecord) {
		mftRecord = aMftRecord;
	}

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		name = aName;
	}
	
	/**
	 * The type of this attribute.  See constants for descriptions.
	 * @return
	 */
	public long getType(){
		return getHeader().getAttributeType();
	}
	
	
	
	/**
	 * Load the attribute name if applicable.
	 * 
	 * @param header The header of the attribute.
	 * @param buffer The buffer to read from.
	 * @param offset The offset into the buffer where the attribute begins.
	 */
	protected void loadNameFromBuffer(NtfsAttributeHeader header, byte[] buffer, int offset){
		// The name length counts UTF-16 code units. Each unit is two bytes stored little-endian at
		// the header's name offset, counted from the start of the attribute; for example, bytes
		// 0x24 0x00 decode to '$'.
		char[] namebuffer 	= new char[header.getNameLen()];
		int nameoffset 		= header.getNameOffset() + offset;

		for (int i = 0; i < namebuffer.length; i++)
			namebuffer[i] =(char)(
					(buffer[nameoffset + i * 2] & 0xFF) |
					((buffer[nameoffset + i * 2 + 1] & 0xFF) << 8));

		name = new String(namebuffer);
	}
	
	/**
	 * Load the attribute header and other values from a buffer. 
	 * 
	 * @param buffer The buffer to read from.
	 * @param offset The offset into the buffer where the attribute begins.
	 * @throws FsException
	 */
	public abstract void loadFromBuffer(byte[] buffer, int offset) throws FsException;

	/**
	 * Create a NtfsAttribute from the data at the given offset in the buffer.
	 * @param fsUtils
	 * @param bp The blockpointer to give the attribute.  This is important when loading attributes from strange places like a buffer
	 *           that did not come from the data blocks on disk.
	 * @param reader The block reader that was used to get to the data for this attribute.
	 * @param buffer The buffer to read from.
	 * @param offset The offset into the buffer to get the attribute.
	 * @return The attribute instance created by reading the buffer.
	 * @throws FsException
	 */
	public static NtfsAttribute createFromBuffer(FsUtils fsUtils, BlockPointer bp, FSBlockReader reader, NtfsMFTRecord mftRecord, byte[] buffer, int offset) throws FsException{
		NtfsAttribute attr;
		// Byte 8 of the attribute record is the non-resident flag; any non-zero value selects the
		// non-resident reader.
		byte nonresident = buffer[offset + 8];
		
		if(nonresident != 0)
			attr = new NtfsNonResidentAttribute();
		else
			attr = new NtfsResidentAttribute();
		
		// These are set before loadFromBuffer so they are already in place while the subclass
		// parses the record.
		attr.setFsUtils(fsUtils);
		attr.setBlockPointer(bp);
		attr.setBlockReader(reader);
		attr.setMftRecord(mftRecord);
		attr.loadFromBuffer(buffer, offset);
		// The length comes from the header that loadFromBuffer just filled in, so this step can
		// only run after it; the caller's own bp object is modified.
		bp.setLength(attr.getHeader().getLength());
		attr.setBlockPointer(bp);
		// Name decoding comes last because it needs the name offset and length from the loaded
		// header.
		attr.loadNameFromBuffer(attr.getHeader(), buffer, offset);
		
		return attr;
	}

	/**
	 * 0 for the default data stream, 1 for any other stream.
	 */
	public int getStreamType() {
		if( this.getType() == NtfsAttribute.DATA ) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * Return name of the ntfs attribute stream
	 */
	public String getStreamName() {
		// DATA attributes use the bare attribute name as their stream name.
		if(this.getType() == NtfsAttribute.DATA){
			return getName();
		}
		else{
			// Other attributes are keyed by their type in lowercase hex, then a bar, then the
			// name; type 0x90 with name $I30 gives "90|$I30".
			return 	Long.toHexString(getType()) + "|" + getName();
		}
	}
	
	
}
