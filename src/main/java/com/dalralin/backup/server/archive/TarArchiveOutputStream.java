/*
 * Writes archive entries as a tar stream, optionally gzip-compressed, using the commons-compress
 * tar writer. open wraps the target stream and must come before any write; close finishes the
 * archive. Each filesystem object becomes one entry whose header comes from its inode: owner,
 * group, mode, modification time, link target for symlinks and size for regular files. Entries are
 * written whole by write, which also copies file data, or step by step with putNextEntry, the
 * buffer write and closeEntry.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodeUtil;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarConstants;

public class TarArchiveOutputStream implements ArchiveOutputStreamWrapper {
    private static final long serialVersionUID = 1L;

    private static final String UNCOMPRESSED_MIME_TYPE = "application/x-tar";
    private static final String COMPRESSED_MIME_TYPE = "application/x-tar-gz";

    /**
     * Created by open; every write method uses it, so each needs open first.
     */
    protected transient org.apache.commons.compress.archivers.tar.TarArchiveOutputStream tos = null;
    protected boolean useCompression = false;

    public TarArchiveOutputStream() {
    }

    public TarArchiveOutputStream(boolean useCompression) {
        this();
        this.useCompression = useCompression;
    }


    public OutputStream open(OutputStream out) throws ArchiveException {
        try {
            // Gzip sits beneath the tar writer, so the whole tar stream, headers included, is
            // compressed.
            this.tos = new org.apache.commons.compress.archivers.tar.TarArchiveOutputStream((this.useCompression) ? new GZIPOutputStream(out) : out);
            // GNU mode lets names longer than the 100-character tar name field be stored rather
            // than rejected.
            this.tos.setLongFileMode(org.apache.commons.compress.archivers.tar.TarArchiveOutputStream.LONGFILE_GNU);
        } catch (IOException e) {
            throw new ArchiveException(e, "Errors.UI.could-not-open-output-stream");
        }
        return this.tos;
    }

    public void close() throws ArchiveException {
        try {
            if (this.tos != null) {
                this.tos.close();
            }
        } catch (IOException e) {
            throw new ArchiveException(e, "Errors.main.could-not-close-output-stream");
        }
    }


    public void write(String filename, Inode inode, FsObject fsObject, BlockPointerInputStream bpis) throws ArchiveException {
        int type = InodeUtil.getType(inode);

        // A type with no tar flag produces no entry at all.
        Byte linkFlag = getLinkFlagForInodeType(type);
        if (linkFlag == null) {
            return;
        }

        TarArchiveEntry entry = new TarArchiveEntry(filename, linkFlag.byteValue());

        // Inode ids are long and narrowed to int for the header.
        entry.setUserId(Long.valueOf(inode.getUserId()).intValue());
        entry.setGroupId(Long.valueOf(inode.getGroupId()).intValue());
        // Inode times are in seconds and the entry takes milliseconds: 1,000 becomes 1,000,000.
        entry.setModTime(inode.getModifyTime() * 1000L);
        entry.setMode(inode.getMode());

        if (type == 0xA000) { // symbolic link
            SymLink link = SymLink.class.cast(fsObject);
            entry.setLinkName(link.getLink());
        }

        // Only regular files carry a size; other entries stay at zero, so no data may follow them.
        if (type == 0x8000) { // regular file
            entry.setSize(inode.getSize());
        }

        try {
            this.tos.putArchiveEntry(entry);
        } catch (IOException e) {
            throw new ArchiveException(e, "Errors.main.could-not-write-archive-entry");
        }

        // Data is copied only when a stream is given, and it must match the size set in the
        // header.
        if (bpis != null) {
            this.write(inode, bpis);
        }

        try {
            this.tos.closeArchiveEntry();
        } catch (IOException e) {
            throw new ArchiveException(e, "Errors.main.could-not-close-archive-entry");
        }

    }

    /**
     * Copies exactly the inode's size in chunks of at most 4096 bytes; a 10,000-byte file is read
     * as 4096, 4096, then 1808.
     */
    protected void write(Inode inode, BlockPointerInputStream bpis) throws ArchiveException {
        byte[] buffer = new byte[4096];

        int bytesRead = 0;
        long totalRead = 0;

        long inodeBytesLeft = inode.getSize();

        while (inodeBytesLeft > 0) {
            int readSize = (inodeBytesLeft < buffer.length) ? (int) inodeBytesLeft : buffer.length;
            try {
                bytesRead = bpis.read(buffer, 0, readSize);
            } catch (IOException e) {
                throw new ArchiveException(e, "Errors.main.error-reading-file-from-disk-safe");
            }

            // An early end of data stops the loop, and the size check below then reports the
            // shortfall.
            if (bytesRead < 0) {
                break;
            }

            try {
                this.tos.write(buffer, 0, bytesRead);
                totalRead += bytesRead;
                inodeBytesLeft -= bytesRead;
            } catch (IOException e) {
                throw new ArchiveException(e, "Errors.main.could-not-write-to-output-stream");
            }
        }

        if (totalRead != inode.getSize()) {
            throw new ArchiveException("Errors.main.bytes_read_does_not_match_file_size", totalRead, inode.getSize());
        }

    }

    /**
     * Writes only the header; the caller then supplies the data through the buffer write and
     * finishes with closeEntry.
     */
    public void putNextEntry(String filename, Inode inode, FsObject fsObject) throws ArchiveException {

        int type = InodeUtil.getType(inode);

        Byte linkFlag = getLinkFlagForInodeType(type);
        if (linkFlag == null) {
            return;
        }

        TarArchiveEntry entry = new TarArchiveEntry(filename, linkFlag.byteValue());

        entry.setUserId(Long.valueOf(inode.getUserId()).intValue());
        entry.setGroupId(Long.valueOf(inode.getGroupId()).intValue());
        entry.setModTime(inode.getModifyTime() * 1000L);
        entry.setMode(inode.getMode());

        if (type == 0xA000) { // symbolic link
            SymLink link = SymLink.class.cast(fsObject);
            entry.setLinkName(link.getLink());
        }

        if (type == 0x8000) { // regular file
            entry.setSize(inode.getSize());
        }

        try {
            this.tos.putArchiveEntry(entry);
        } catch (IOException e) {
            throw new ArchiveException(e, "Errors.main.could-not-write-archive-entry");
        }

    }


    public void write(byte[] buf, int offset, int numBytes) throws ArchiveException {
        try {
            this.tos.write(buf, offset, numBytes);
        } catch (IOException e) {
            throw new ArchiveException(e, "Errors.main.could-not-write-to-output-stream");
        }
    }


    public void closeEntry() throws ArchiveException {
        try {
            this.tos.closeArchiveEntry();
        } catch (IOException e) {
            throw new ArchiveException(e, "Errors.main.could-not-close-archive-entry");
        }
    }

    public String getMIMEType() {
        return (this.useCompression) ? COMPRESSED_MIME_TYPE : UNCOMPRESSED_MIME_TYPE;
    }

    public boolean getCompression() {
        return useCompression;
    }

    public void setCompression(boolean compress) {
        this.useCompression = compress;
    }

    /**
     * Maps the type bits of an inode mode to tar link flags; null means the type is not archived,
     * as for a socket (0xC000).
     */
    protected Byte getLinkFlagForInodeType(int inodeType) {
        // All available link flags can be found in
        // TarConstants from the tar library
        switch (inodeType) {
            case 0x6000:// Block Special
                return TarConstants.LF_BLK;
            case 0x2000:// Character Special
                return TarConstants.LF_CHR;
            case 0x4000: // Directory
                return TarConstants.LF_DIR;
            case 0x1000:// FIFO Special
                return TarConstants.LF_FIFO;
            case 0xA000: // Symlink
                return TarConstants.LF_SYMLINK;
            case 0x8000: // Normal File
                return TarConstants.LF_NORMAL;
        }
        return null;
    }


}
