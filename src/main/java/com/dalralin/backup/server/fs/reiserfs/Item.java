/*
 * Base class for items inside a leaf node. It keeps a reference to the buffer holding the node,
 * the node's offset in that buffer, and the item header. The item's bytes lie at bufferOffset plus
 * the header's item location and run for itemLen bytes. Subclasses parse from that range, and
 * getRawData copies it out.
 */
package com.dalralin.backup.server.fs.reiserfs;

import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.io.BlockPointer;

public class Item {
    protected byte[] buffer;
    protected int bufferOffset;
    protected LeafNode block;
    protected ItemHead header;
    protected FsUtils fsUtils;
    
    public Item(FsUtils fsUtils,
                byte[] b,
                int offset,
                LeafNode blk,
                ItemHead ih)
    {
        this.fsUtils = fsUtils;
        this.buffer = b;
        this.bufferOffset = offset;
        this.block = blk;
        this.header = ih;
    }

    /**
     * Returns the header's FsUtils, not the fsUtils field set in the constructor, so the header's
     * must have been set.
     */
    public FsUtils getFsUtils() {    	
        return header.getFsUtils();
    }

    public byte[] getBuffer() {
        return buffer;
    }

    public void setBuffer(byte[] b) {
        buffer = b;
    }

    public int getBufferOffset() {
        return bufferOffset;
    }

    public void setBufferOffset(int offset) {
        bufferOffset = offset;
    }

    public LeafNode getBlock() {
        return block;
    }

    public void setBlock(LeafNode l) {
        block = l;
    }

    public ItemHead getHeader() {
        return header;
    }

    public void setHeader(ItemHead header) {
        this.header = header;
    }
    
    /**
     * Built fresh on each call. Its offset is the item location relative to the block start and
     * does not include bufferOffset.
     */
    public BlockPointer getBlockPointer(){
    	BlockPointer blockPointer = new BlockPointer();
    	blockPointer.setBlockNum(block.getBlockNum());
    	blockPointer.setOffset(header.getItemLocation());
    	blockPointer.setLength(header.getItemLen());
    	blockPointer.setBlockSize(block.getSuperBlock().getBlockSize());    	
    	return blockPointer;
    }
    
    

    /**
     * Returns a new copy, so changes to it do not reach the shared buffer.
     */
    public byte[] getRawData() {
        byte[] data = new byte[this.header.getItemLen()];
        System.arraycopy(buffer, bufferOffset + this.header.getItemLocation(),
                         data, 0, this.header.getItemLen());
        return data;
    }
}
