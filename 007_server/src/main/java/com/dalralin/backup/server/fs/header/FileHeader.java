/*
 * Reads one fixed-layout 116-byte file header out of a raw buffer into fields exposed through
 * getters and setters, and checks it. A ByteOrder must be set with setContext before parse is
 * called. parse uses the version field to detect a byte-order swap and flips the shared context if
 * needed. It then decodes every field at fixed offsets and rejects headers whose 12-byte label or
 * version is not accepted. Message texts, the charset name and the accepted label prefixes come
 * from a string table built when the class loads.
 */
package com.dalralin.backup.server.fs.header;

import com.dalralin.backup.server.fs.ByteOrder;
import com.dalralin.backup.server.fs.FileHandle;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.block.Superblock;
import com.dalralin.backup.server.web.screens.base.BaseScreen;

/**
 * A file header parsed from a raw buffer
 */
public class FileHeader implements FileHandle {
    /**
     * Read as unsigned 32-bit from header offset 0 and held in a long, so values above
     * Integer.MAX_VALUE stay positive; the following long fields use consecutive 4-byte slots up
     * to offset 40.
     */
    protected long userId;
    protected long groupId;
    protected long accessTime;
    protected long createTime;
    protected long modifyTime;
    protected long changeTime;
    protected long size;
    protected long blockCount;
    protected long device;
    protected long inode;
    protected long nlink;
    /**
     * This and the next three int fields are unsigned 16-bit values read from offsets 44 to 50.
     */
    protected int permissions;
    protected int type;
    protected int ownerUid;
    protected int ownerGid;
    /**
     * Twelve raw bytes from offset 52; parse also decodes them as the label that validation
     * checks.
     */
    protected byte[] digest;
    protected long crc;
    protected int depth;
    protected int fileCount;
    /**
     * Read from offset 72; the same slot serves as the byte-order probe in parse.
     */
    protected int version;
    protected int flags;
    /**
     * In parse this field is set through setOffset, because the parameter named offset hides it.
     */
    protected long offset;
    protected long dataSize;
    /**
     * Sixteen bytes each, from offsets 84 and 100, filling the header up to byte 115.
     */
    protected byte[] checksumA;
    protected byte[] checksumB;
    /**
     * current byte order...
     */
    private ByteOrder context;
    /**
     * Owning chunk
     */
    private Superblock owner;

    /**
     * We need a byte order
     *
     * @param context current context
     */
    public void setContext(final ByteOrder context) {
        this.context = context;
    }

    /**
     * Return current byte order
     *
     * @return ByteOrder
     */
    public ByteOrder getContext() {
        return this.context;
    }

    /**
     * Return current chunk owner.
     *
     * @return current chunk owner
     */
    public Superblock getOwner() {
        return owner;
    }

    /**
     * Set current chunk owner
     *
     * @param owner current chunk owner
     */
    public void setOwner(final Superblock owner) {
        this.owner = owner;
    }

    /**
     * A constant for the node kind, separate from the per-header file type returned by
     * getFileType.
     */
    @Override
    public int getType() {
        return 204;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(final long userId) {
        this.userId = userId;
    }

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(final long groupId) {
        this.groupId = groupId;
    }

    public long getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(final long accessTime) {
        this.accessTime = accessTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(final long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(final long changeTime) {
        this.changeTime = changeTime;
    }

    public long getSize() {
        return size;
    }

    public void setSize(final long size) {
        this.size = size;
    }


    public long getBlockCount() {
        return blockCount;
    }

    public void setBlockCount(final long blockCount) {
        this.blockCount = blockCount;
    }

    public long getDevice() {
        return device;
    }

    public void setDevice(final long device) {
        this.device = device;
    }

    public long getInode() {
        return inode;
    }

    public void setInode(final long inode) {
        this.inode = inode;
    }

    public long getNlink() {
        return nlink;
    }

    public void setNlink(final long nlink) {
        this.nlink = nlink;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(final int permissions) {
        this.permissions = permissions;
    }

    public int getFileType() {
        return type;
    }

    public void setFileType(final int type) {
        this.type = type;
    }

    public int getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(final int ownerUid) {
        this.ownerUid = ownerUid;
    }

    public int getOwnerGid() {
        return ownerGid;
    }

    public void setOwnerGid(final int ownerGid) {
        this.ownerGid = ownerGid;
    }

    /**
     * Returns the stored array itself, so changing it changes this header's digest.
     */
    public byte[] getDigest() {
        return digest;
    }

    public void setDigest(final byte[] digest) {
        this.digest = digest;
    }

    public long getCrc() {
        return crc;
    }

    public void setCrc(final long crc) {
        this.crc = crc;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(final int depth) {
        this.depth = depth;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(final int fileCount) {
        this.fileCount = fileCount;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(final int version) {
        this.version = version;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(final int flags) {
        this.flags = flags;
    }

    public long getOffset() {
        return offset;
    }

    public void setOffset(final long offset) {
        this.offset = offset;
    }

    public long getDataSize() {
        return dataSize;
    }

    public void setDataSize(final long dataSize) {
        this.dataSize = dataSize;
    }

    public byte[] getChecksumA() {
        return checksumA;
    }

    public void setChecksumA(final byte[] checksumA) {
        this.checksumA = checksumA;
    }

    public byte[] getChecksumB() {
        return checksumB;
    }

    public void setChecksumB(final byte[] checksumB) {
        this.checksumB = checksumB;
    }

    /**
     * Parse a fileheader. This will notice if byte order is swapped,
     * fix the context and so notice invalid headers and throw exceptions
     * for files we don't recognize...
     *
     * @param inputData input buffer
     * @param offset    offset into input buffer
     * @throws FsException File system error - hopefully related to invalid headers
     */
    @Override
    public void parse(final byte[] inputData, final int offset) throws FsException {
        // The debug level is read once and used only for the counter step at the end of parse.
        final int debug = DebugFlags.level;
        // The last field ends at offset + 115, so for example offset 10 needs a buffer of at least
        // 126 bytes.
        if (inputData.length < offset + 116) {
            throw new FsException(this.strings[3]);
        }

        // If the context is unset, this call fails with a NullPointerException, so setContext must
        // come first.
        final int test = context.readUInt16(inputData, offset + 72);
        // A version value above 255 means the byte order is swapped
        if (test > 255) {
            // Swapped.
            context.setBigEndian(!context.isBigEndian());
        }
        // Extract attributes
        setUserId(context.readUInt32(inputData, offset + 0));
        // Every read below uses the context as it stands after the possible flip above, so all
        // fields share one byte order.
        setGroupId(context.readUInt32(inputData, offset + 4));
        setAccessTime(context.readUInt32(inputData, offset + 8));
        setCreateTime(context.readUInt32(inputData, offset + 12));
        setModifyTime(context.readUInt32(inputData, offset + 16));
        setChangeTime(context.readUInt32(inputData, offset + 20));
        setSize(context.readUInt32(inputData, offset + 24));
        setBlockCount(context.readUInt32(inputData, offset + 28));
        setDevice(context.readUInt32(inputData, offset + 32));
        setInode(context.readUInt32(inputData, offset + 36));
        setNlink(context.readUInt32(inputData, offset + 40));
        setPermissions(context.readUInt16(inputData, offset + 44));
        setFileType(context.readUInt16(inputData, offset + 46));
        setOwnerUid(context.readUInt16(inputData, offset + 48));
        setOwnerGid(context.readUInt16(inputData, offset + 50));
        // New arrays are made on each parse, so arrays returned by earlier getDigest or checksum
        // calls are not overwritten.
        digest = new byte[12];
        System.arraycopy(inputData, offset + 52, digest, 0, 12);
        setCrc(context.readUInt32(inputData, offset + 64));
        setDepth(context.readUInt16(inputData, offset + 68));
        setFileCount(context.readUInt16(inputData, offset + 70));
        setVersion(context.readUInt16(inputData, offset + 72));
        setFlags(context.readUInt16(inputData, offset + 74));

        setOffset(context.readUInt32(inputData, offset + 76));
        setDataSize(context.readUInt32(inputData, offset + 80));
        checksumA = new byte[16];
        System.arraycopy(inputData, offset + 84, checksumA, 0, 16);
        checksumB = new byte[16];
        System.arraycopy(inputData, offset + 100, checksumB, 0, 16);

        // All fields, and a flipped context, are already in place before these checks, so a header
        // that fails still holds the values just read.
        try {
            // Now, we can validate the header.

            final String label = new String(digest, strings[0]);
            // A label is accepted if it starts with any one of three table entries; index 0 of the
            // table names the charset used to decode it.
            if (!label.startsWith(strings[6]) && !label.startsWith(strings[7]) && !label.startsWith(strings[4])) {
                throw new FsException(strings[2] + label);
            }
            // Versions 0, 1 and 2 pass. A version of 1 read with the wrong byte order comes out as
            // 256, which the probe above already catches by flipping the order.
            if ((version > 2) || (version < 0)) {
                throw new FsException(strings[5] + version);
            }
        } catch (Exception e) {
            // Every failure in the block is rewrapped, including the FsException thrown above and
            // an unknown charset name. The caller therefore sees one message, with the specific
            // cause attached.
            final FsException fe = new FsException(this.strings[1]);
            fe.initCause(e);
            throw fe;
        }
        // Only a non-zero debug level increments the shared counter, and only after validation
        // passes.
        if (debug != 0) BaseScreen.instanceCount++;
    }

    /**
     * Filled once by the static block below. Indexes 0 to 7 serve parse as charset name, messages
     * and label prefixes.
     */
    private static final String[] strings;

    static {
        // Literals are stored XOR-encoded and decoded once when the class loads
        final String[] encoded = {"", "", "", "", "", "", "", ""};
        // The decoded table keeps the same length and order as the encoded one, so the indexes
        // parse uses stay valid.
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            final char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                final int key;
                // The key repeats with a period of five positions: position 7 gives 7 % 5 = 2 and
                // so key 46, and position 10 starts again at 53.
                switch (pos % 5) {
                    case 0:
                        key = 53;
                        break;
                    case 1:
                        key = 52;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 49;
                        break;
                    default:
                        key = 7;
                        break;
                }
                // XOR with the same key restores the character, since applying it twice gives back
                // the original.
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning lets equal decoded texts share one String instance.
            strings[index] = new String(chars).intern();
        }
    }
}
