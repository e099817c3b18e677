/*
 * Represents one directory index entry whose key is a file-name record, decoded after the base
 * NtfsIndexEntry header. An entry without flag bit 2 carries an NtfsFileName at offset 0x10, and
 * an entry with flag bit 1 also carries a 48-bit sub-node reference right after the data.
 * loadFromStream checks that the record length leaves 0 to 7 padding bytes and skips them, so the
 * stream ends up at the next entry.
 */
package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;

import java.io.IOException;
import java.io.InputStream;

public class NtfsFileNameIndexEntry extends NtfsIndexEntry {
    public NtfsFileName getFileName() {
        return this.fileName;
    }

    public void setFileName(NtfsFileName fileName) {
        this.fileName = fileName;
    }

    public long getSubNode() {
        return this.subNode;
    }

    public void setSubNode(long subNode) {
        this.subNode = subNode;
    }

    /**
     * Adds 0x10 header bytes, the key data and 8 bytes for a sub-node reference when present; data
     * length 0x52 with a sub node gives 0x6A.
     */
    public int getDataSize() {
        int rv = 0x10 + (int)this.getDataLength();

        if ((this.getFlags() & 1) != 0) { // entry has a sub node
            rv += 8;
        }
        return rv;
    }
    
    public boolean isValid() {
        // The record length may exceed header plus data by only 0 to 7 padding bytes: record
        // length 0x68 with data length 0x52 leaves 6, which passes.
        if (this.getRecordLength() - this.getDataLength() - 0x10 > 7) {
            return false;
        }
        if (this.getRecordLength() - this.getDataLength() - 0x10 < 0) {
            return false;
        }
        if ((this.getFlags() & 2) == 0) { // not the last entry
            if (!this.getFileName().isValid()) {
                return false;
            }
        }
        // The largest file-name record is 0x42 + 2 * 255 = 576 bytes.
        if (this.getDataLength() >= 578) { // file name length is a single byte, so the data stays below this
            return false;
        }
        return true;
    }
    
    public void loadFromBuffer(byte [] buffer, int offset) throws FsException {
        super.loadFromBuffer(buffer, offset);
        // A last entry carries no file name, so fileName becomes null and callers must test flag
        // bit 2 before using it.
        if ((this.getFlags() & 2) == 0) { // not the last entry
            NtfsFileName fileName = new NtfsFileName();
            fileName.setFsUtils(this.getFsUtils());
            fileName.loadFromBuffer(buffer, offset + 0x10);
            this.setFileName(fileName);
        } else {
            this.setFileName(null);
        }
        
        if ((this.getFlags() & 1) != 0) { // entry has a sub node
            if (this.getDataLength() < 578) { // file name length is a single byte, so the data stays below this
                // The sub-node reference follows the data directly, and only its low 48 bits are
                // kept.
                this.setSubNode(this.fsUtils.getU64(buffer, (int)(offset + 0x10 + this.getDataLength())) & 0xFFFFFFFFFFFFL);
            }
        }
    }
    
    public void loadFromStream(InputStream inStream) throws FsException, IOException  {
        super.loadFromStream(inStream);
        
        // Counts bytes consumed from the start of the entry, with the 0x10-byte header already
        // included.
        int streamIdx = 0x10;

        if ((this.getFlags() & 2) == 0) { // not the last entry
            NtfsFileName fileName = new NtfsFileName();
            
            try {
                fileName.setFsUtils(this.getFsUtils());
                fileName.loadFromStream(inStream);
                // Rejects the entry when the name record's own size differs from the declared data
                // length.
                if (fileName.getDataSize() != this.getDataLength()) {
                    throw new FsException("Errors.Blockstore.filename-attribute-size-mismatch");
                }
            } catch (FsException ex) {
                throw ex;
            }
            
            this.setFileName(fileName);
        } else {
            // A last entry's data is skipped without being read.
            inStream.skip(this.getDataLength());
        }
        
        streamIdx += this.getDataLength();

        if ((this.getFlags() & 1) != 0) { // entry has a sub node
            byte [] subNodeBuf = new byte[8];
            
            for (int off=0; off<subNodeBuf.length; ) {
                off += inStream.read(subNodeBuf, off, subNodeBuf.length - off);
            }
            
            this.setSubNode(this.fsUtils.getU64(subNodeBuf, 0) & 0xFFFFFFFFFFFFL);
            streamIdx += 8;
        }
        
        try {
            // Together the two checks allow 0 to 7 trailing bytes: record length 0x60 after 0x5A
            // consumed bytes leaves 6, which the final skip discards.
            if (this.getRecordLength() - streamIdx > 7) {
                throw new FsException("Errors.Blockstore.index-entry-size-mismatch");
            }
        } catch (FsException ex) {
            throw ex;
        }
        
        try {
            if (this.getRecordLength() - streamIdx < 0) {
                throw new FsException("Errors.Blockstore.index-entry-size-mismatch");
            }
        } catch (FsException ex) {
            throw ex;
        }
        inStream.skip(this.getRecordLength()-streamIdx);
    }
    
    protected NtfsFileName fileName;
    protected long subNode;
}
