package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.FsException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Entry in a security index.
 */
public class NtfsSecurityIndexEntry extends NtfsIndexEntry {
    /** Security index carried by this entry. */
    //IGNORE CHECKSTYLE
    protected NtfsSecurityIndex securityIndex;

    /**
     * @return securityIndex
     */
    public NtfsSecurityIndex getSecurityIndex() {
        return securityIndex;
    }

    /**
     * @param securityIndex securityIndex to set
     */
    public void setSecurityIndex(final NtfsSecurityIndex securityIndex) {
        this.securityIndex = securityIndex;
    }

    /**
     * Calculates size for index entry.
     *
     * @return size for index entry
     */
    public int getDataSize() {
        // 16-byte entry header plus data
        int dataSize = 16 + (int) getDataLength();
        // Expand with VCN for ALLOCATION if exists
        if ((getFlags() & 1) != 0) {
            // For a data length of 24 the size is 40 bytes, or 48 when flag bit 1 adds the 8-byte
            // VCN.
            dataSize += 8;
        }
        return dataSize;
    }

    /**
     * Load NtfsSecurityIndexEntry from buffer.
     *
     * @param buffer buffer.
     * @param offset offset in buffer.
     * @throws FsException on exceptions during loading
     */
    //IGNORE CHECKSTYLE
    @Override
    public void loadFromBuffer(final byte[] buffer, final int offset)
            throws FsException {
        super.loadFromBuffer(buffer, offset);
        // Only entries without flag 2 carry security index data
        if ((getFlags() & 2) == 0) {
            final NtfsSecurityIndex sii = new NtfsSecurityIndex();
            sii.setFsUtils(getFsUtils());
            // The security index starts right after the 16-byte entry header.
            sii.loadFromBuffer(buffer, offset + 16);
            setSecurityIndex(sii);
        } else {
            setSecurityIndex(null);
        }
    }

    /**
     * Load NtfsSecurityIndexEntry from stream.
     *
     * @param in input stream.
     * @throws FsException on exceptions during loading
     */
    @Override
    public void loadFromStream(final InputStream in) throws FsException, IOException {
        super.loadFromStream(in);
        // toRead counts the bytes already consumed: the 16-byte header plus 24 bytes for the
        // security index. The skip then moves to the next record, so a 48-byte record with data
        // skips 8 bytes. This path decides by data length, not by flag bit 2.
        int toRead = 16;
        if (getDataLength() != 0) {
            final NtfsSecurityIndex sii = new NtfsSecurityIndex();
            sii.setFsUtils(getFsUtils());
            sii.loadFromStream(in);
            toRead += 24;
            setSecurityIndex(sii);
        } else {
            setSecurityIndex(null);
        }
        in.skip(getRecordLength() - toRead);
    }
}
