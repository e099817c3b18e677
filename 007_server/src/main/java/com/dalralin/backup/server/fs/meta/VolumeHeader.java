package com.dalralin.backup.server.fs.meta;

import com.dalralin.backup.server.fs.BinaryReader;
import com.dalralin.backup.server.fs.ByteSource;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.block.ContentHandle;
import com.dalralin.backup.server.web.screens.shared.ScreenCounter;

public class VolumeHeader implements ByteSource {
	protected long nodeId;
	protected long parentId;
	protected long createdTime;
	protected long modifiedTime;
	protected long accessedTime;
	protected long changedTime;
	protected long size;
	protected long blockCount;
	protected long uid;
	protected long gid;
	protected long mode;
	protected int flags;
	protected int linkCount;
	protected int revision;
	protected int depth;
	protected byte salt[];
	protected long versionStamp;
	protected int format;
	protected int flagBits;
	protected int version;
	protected int reserved;
	protected long creationStamp;
	protected long modificationStamp;
	protected byte keyId[];
	protected byte tag[];
	private BinaryReader store;
	private ContentHandle owner;
	private static final String[] STRINGS;

	static {
		// decode the obfuscated message and magic strings
		String[] encoded = { "", "", "", "", "", "", "", "" };
		char[] key = { 13, 73, 24, 36, 19 };
		STRINGS = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int k = 0; k < chars.length; k++) {
				chars[k] = (char)(chars[k] ^ key[k % 5]);
			}
			STRINGS[n] = new String(chars).intern();
		}
	}
	
	public VolumeHeader() {
	}
	
	public void setStore(BinaryReader store) {
		this.store = store;
	}
	
	public BinaryReader getStore() {
		return store;
	}

	public ContentHandle getOwner() {
		return owner;
	}
	
	public void setOwner(ContentHandle owner) {
		this.owner = owner;
	}
	
	@Override
	public int getHeaderType() {
		return 204;
	}

	public long getNodeId() {
		return nodeId;
	}
	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}
	public long getParentId() {
		return parentId;
	}
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}
	public long getCreatedTime() {
		return createdTime;
	}
	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}
	public long getModifiedTime() {
		return modifiedTime;
	}
	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	public long getAccessedTime() {
		return accessedTime;
	}
	public void setAccessedTime(long accessedTime) {
		this.accessedTime = accessedTime;
	}
	public long getChangedTime() {
		return changedTime;
	}
	public void setChangedTime(long changedTime) {
		this.changedTime = changedTime;
	}
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public long getBlockCount() {
		return blockCount;
	}
	public void setBlockCount(long blockCount) {
		this.blockCount = blockCount;
	}
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public long getGid() {
		return gid;
	}
	public void setGid(long gid) {
		this.gid = gid;
	}
	public long getMode() {
		return mode;
	}
	public void setMode(long mode) {
		this.mode = mode;
	}
	public int getFlags() {
		return flags;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public int getLinkCount() {
		return linkCount;
	}
	public void setLinkCount(int linkCount) {
		this.linkCount = linkCount;
	}
	public int getRevision() {
		return revision;
	}
	public void setRevision(int revision) {
		this.revision = revision;
	}
	public int getDepth() {
		return depth;
	}
	public void setDepth(int depth) {
		this.depth = depth;
	}
	public byte[] getSalt() {
		return salt;
	}
	public void setSalt(byte[] salt) {
		this.salt = salt;
	}
	public long getVersionStamp() {
		return versionStamp;
	}
	public void setVersionStamp(long versionStamp) {
		this.versionStamp = versionStamp;
	}
	public int getFormat() {
		return format;
	}
	public void setFormat(int format) {
		this.format = format;
	}
	public int getFlagBits() {
		return flagBits;
	}
	public void setFlagBits(int flagBits) {
		this.flagBits = flagBits;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}
	public int getReserved() {
		return reserved;
	}
	public void setReserved(int reserved) {
		this.reserved = reserved;
	}
	public long getCreationStamp() {
		return creationStamp;
	}
	public void setCreationStamp(long creationStamp) {
		this.creationStamp = creationStamp;
	}
	public long getModificationStamp() {
		return modificationStamp;
	}
	public void setModificationStamp(long modificationStamp) {
		this.modificationStamp = modificationStamp;
	}
	public byte[] getKeyId() {
		return keyId;
	}
	public void setKeyId(byte[] keyId) {
		this.keyId = keyId;
	}
	public byte[] getTag() {
		return tag;
	}
	public void setTag(byte[] tag) {
		this.tag = tag;
	}

	@Override
	public void readHeader(byte[] buf, int offset) throws FsException {
		int flag = ControlFlag.value;
		// make sure it's long enough
		if(buf.length < offset + 116) {
			throw new FsException(STRINGS[7]);
		}
		
		// peek at the version field; a value above 255 means the byte order is swapped
		if(this.store.readUnsignedShort(buf, offset + 72) > 255) {
			this.store.setBigEndian(!this.store.isBigEndian());
		}

		setNodeId(this.store.readUnsignedInt(buf, offset + 0));
		setParentId(this.store.readUnsignedInt(buf, offset + 4));
		setCreatedTime(this.store.readUnsignedInt(buf, offset + 8));
		setModifiedTime(this.store.readUnsignedInt(buf, offset + 12));
		setAccessedTime(this.store.readUnsignedInt(buf, offset + 16));
		setChangedTime(this.store.readUnsignedInt(buf, offset + 20));
		setSize(this.store.readUnsignedInt(buf, offset + 24));
		setBlockCount(this.store.readUnsignedInt(buf, offset + 28));
		setUid(this.store.readUnsignedInt(buf, offset + 32));
		setGid(this.store.readUnsignedInt(buf, offset + 36));
		setMode(this.store.readUnsignedInt(buf, offset + 40));
		setFlags(this.store.readUnsignedShort(buf, offset + 44));
		setLinkCount(this.store.readUnsignedShort(buf, offset + 46));
		setRevision(this.store.readUnsignedShort(buf, offset + 48));
		setDepth(this.store.readUnsignedShort(buf, offset + 50));
		
		byte[] salt = new byte[12];
		System.arraycopy(buf, offset + 52, salt, 0, salt.length);
		setSalt(salt);
		
		setVersionStamp(this.store.readUnsignedInt(buf, offset + 64));
		setFormat(this.store.readUnsignedShort(buf, offset + 68));
		setFlagBits(this.store.readUnsignedShort(buf, offset + 70));
		setVersion(this.store.readUnsignedShort(buf, offset + 72));
		setReserved(this.store.readUnsignedShort(buf, offset + 74));
		setCreationStamp(this.store.readUnsignedInt(buf, offset + 76));
		setModificationStamp(this.store.readUnsignedInt(buf, offset + 80));
		
		byte[] keyId = new byte[16];
		System.arraycopy(buf, offset + 84, keyId, 0, keyId.length);
		setKeyId(keyId);
		
		byte[] tag = new byte[16];
		System.arraycopy(buf, offset + 100, tag, 0, keyId.length);
		setTag(tag);
		
		try {
			String magic = new String(salt, STRINGS[6]);
			if(!magic.startsWith(STRINGS[3]) && !magic.startsWith(STRINGS[5]) && !magic.startsWith(STRINGS[0])) {
				throw new FsException(STRINGS[2] + magic);
			}
			if(version > 2 || version < 0) {
				throw new FsException(STRINGS[1] + version);
			}
		} catch(Exception e) {
			FsException ex = new FsException(STRINGS[4]);
			ex.initCause(e);
			throw ex;
		}
		if(flag != 0) {
			ScreenCounter.count++;
		}
	}
}
