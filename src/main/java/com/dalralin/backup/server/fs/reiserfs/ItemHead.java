/*
 * Decodes a 24-byte item header from a leaf node. It holds a key at +0, then the entry count, item
 * length and item location, and a version word at +22 that selects the key format. setFsUtils must
 * be called before loadFromBuffer. The same FsUtils is handed to the key and is also what
 * Item.getFsUtils returns.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;

public class ItemHead implements DiskStructure {
    protected Key key;
    protected int freeEntCt;
    protected int itemLen;
    protected int itemLocation;
    protected int itemVersion;
    private FsUtils fsUtils;
    private BlockPointer blockPointer;

    public ItemHead() {
    }

    public int getDataSize() {
        return 24;
    }
    
    public void setFsUtils(FsUtils fsUtils) {
		this.fsUtils = fsUtils;
	}
    
    public FsUtils getFsUtils() {
		return fsUtils;
	}
    
    public BlockPointer getBlockPointer() {
		return blockPointer;
	}
    
    public void setBlockPointer(BlockPointer blockPointer) {
		this.blockPointer = blockPointer;
	}

    public Key getKey() {
        return key;
    }

    public void setKey(Key key) {
        this.key = key;
    }

    public int getFreeEntCt() {
        return freeEntCt;
    }

    public void setFreeEntCt(int freeEntCt) {
        this.freeEntCt = freeEntCt;
    }

    public int getItemLen() {
        return itemLen;
    }

    public void setItemLen(int itemLen) {
        this.itemLen = itemLen;
    }

    public int getItemLocation() {
        return itemLocation;
    }

    public void setItemLocation(int itemLocation) {
        this.itemLocation = itemLocation;
    }

    public int getItemVersion() {
        return itemVersion;
    }

    public void setItemVersion(int itemVersion) {
        this.itemVersion = itemVersion;
    }

    public void loadFromBuffer(byte[] buffer, int offset)
        throws FsException
    {
        // The version is read first because it decides which key class parses the bytes from +0
        // onward.
        setItemVersion(fsUtils.getU16(buffer, offset+22));

        Key k;
        // Version 0 always gets a version 1 key; any other value tries version 2 first.
        if (getItemVersion() == 0) {
            k = new KeyV1();
            k.setFsUtils(fsUtils);
            k.loadFromBuffer(buffer, offset + 0);
        } else {
            try {
                k = new KeyV2();
                k.setFsUtils(fsUtils);
                k.loadFromBuffer(buffer, offset + 0);
            } catch (FsException fe) {
                // fall back to a version 1 key when the version 2 key cannot be parsed
                k = new KeyV1();
                k.setFsUtils(fsUtils);
                k.loadFromBuffer(buffer, offset + 0);
            }
        }
        setKey(k);

        // Item length and location are unsigned 16-bit values, so they reach at most 65535 bytes
        // into the node.
        setFreeEntCt(fsUtils.getU16(buffer, offset+16));
        setItemLen(fsUtils.getU16(buffer, offset+18));
        setItemLocation(fsUtils.getU16(buffer, offset+20));
    }
}
