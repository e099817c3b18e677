/*
 * Holds one leaf block of the tree. loadFromBuffer lets FBlock parse the block header, then reads
 * the item headers stored back to back right after it. getItem later selects a header by key and
 * builds the matching Item subclass from the same block buffer, so loadFromBuffer must run before
 * either getItem overload.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsException;

public class LeafNode extends FBlock {
    protected ItemHead[] itemHeaders;

    public LeafNode(ReiserSuperBlock sb, long blockNum) {
        super(sb, blockNum);
    }

    public ItemHead[] getItemHeaders() {
        return itemHeaders;
    }


    public void setItemHeaders(ItemHead[] value) {
        itemHeaders = value;
    }

    /**
     * Gets the item pointed to the supplied key
     *
     * @param reqKey Key to find item for
     */
    public Item getItem(String ioCharacterSet, byte[] buf, int offset, Key reqKey) throws FsException {
        // Key.compareTo returns a negative value when the header key is the larger one, so this
        // loop returns the first header whose key is equal to or greater than reqKey. For example,
        // with reqKey (1,2,0,0), a header (1,3,0,0) compares as -1 and is chosen. The result is
        // null when every header is smaller, and ReiserFileSystem.findNextItem then retries in the
        // next leaf.
        int keyCmp;

        for (ItemHead itemHeader : itemHeaders) {
            keyCmp = itemHeader.getKey().compareTo(reqKey);

            if (keyCmp <= 0) {
                return getItem(ioCharacterSet, buf, offset, itemHeader);
            }
        }


        return null;
    }

    /**
     * Only the four key types 0 to 3 produce an item; any other type raises FsException.
     */
    public Item getItem(String ioCharacterSet, byte[] buf, int offset, ItemHead header) throws FsException {
        switch (header.getKey().getType()) {
            case Key.TYPE_STAT_DATA:
                return StatDataItem.create(fsUtils, buf, offset, this, header);

            case Key.TYPE_INDIRECT:
                return new IndirectItem(fsUtils, buf, offset, this, header);

            case Key.TYPE_DIRECT:
                return new DirectItem(fsUtils, buf, offset, this, header);

            case Key.TYPE_DIRENTRY:
                return new DirectoryItem(fsUtils, ioCharacterSet, buf, offset, this, header);

            default:
                throw new FsException("Errors.Blockstore.unsupported-item-type",
                        header.getKey().getType());
        }
    }

    public void loadFromBuffer(byte[] buf, int offset)
            throws FsException {
        ItemHead itemHeader;
        int curPos;
        int headerLen = new ItemHead().getDataSize();

        super.loadFromBuffer(buf, offset);

        // The sum is computed in long so that a huge item count cannot wrap int arithmetic. A
        // negative count, or headers that would run past the end of buf, are rejected before the
        // array is allocated.
        if (getNumItems() < 0 || (long) getBlockHeaderSize()
                + (long) getNumItems() * headerLen > (long) buf.length - offset) {
            throw new FsException("Errors.Blockstore.invalid-item-count",
                    getNumItems());
        }

        itemHeaders = new ItemHead[getNumItems()];
        // Item headers start immediately after the block header, each headerLen bytes after the
        // one before it.
        offset += getBlockHeaderSize();
        curPos = offset;

        for (int i = 0; i < getNumItems(); i++) {
            itemHeader = new ItemHead();
            itemHeader.setFsUtils(fsUtils);
            itemHeader.setBlockPointer(getSubBlockPointer(getBlockHeaderSize(), itemHeader.getDataSize()));
            itemHeader.loadFromBuffer(buf, curPos);
            itemHeaders[i] = itemHeader;
            curPos += headerLen;
        }
    }
}
