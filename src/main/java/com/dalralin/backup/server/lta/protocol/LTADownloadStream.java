/*
 * Reads a long-term archive through a versioned protocol. The constructor takes the stats and a
 * buffered stream from the source archive stream. open reads the header and picks a decoder by
 * version. Entry and byte calls then go to that decoder, and each processed file and byte is added
 * to the stats. Until open succeeds, read returns -1, openEntry returns null and closeEntry does
 * nothing.
 */
package com.dalralin.backup.server.lta.protocol;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.io.SbmInputStream;
import com.dalralin.backup.server.lta.LongTermArchivingInputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.lta.protocol.v1.LTAProtocolInputStreamV1;

import java.io.File;
import java.io.IOException;

public class LTADownloadStream extends SbmInputStream {

    private final LongTermArchivingStats ltaStats;
    private final SbmInputStream sbmInputStream;
    private final File path;

    private SbmInputStream ltaInputStream;

    public LTADownloadStream(LongTermArchivingInputStream<?> ltaInputStream) throws IOException {
        this(ltaInputStream, null);
    }
    
    /**
     * The source's stats updating is switched off with canSetStats(false). This class adds
     * processed files and bytes to the same stats object itself. The path may be null, as the
     * one-argument constructor passes.
     */
    public LTADownloadStream(LongTermArchivingInputStream<?> ltaInputStream, File path) throws IOException {
        this.ltaStats = ltaInputStream.getStats( );
        this.sbmInputStream = ltaInputStream.buildBufferedInputStream( );
        this.path = path;
        ltaInputStream.canSetStats(false);
    }

    @Override
    public void open() throws IOException {
        this.sbmInputStream.open( );

        // The header is read before the decoder is built, so the decoder starts at the first byte
        // after the 7-byte header.
        int version = LTAProtocolUtil.readHeader(this.sbmInputStream);
        
        try {
            switch (version) {
                case 1:
                    this.ltaInputStream = new LTAProtocolInputStreamV1(this.sbmInputStream, this.path);
                    break;
                // Only version 1 is accepted; any other version throws. In that case
                // ltaInputStream stays null, and close falls back to closing the buffered stream.
                default:
                    throw new IOException(I18NUtil.getLocalizedMessage("Errors.Main.unsupported-archive-version"));
            }
        }
        catch (IOException e) {
            throw e;
        }

        this.ltaInputStream.open( );
    }

    @Override
    public void close() throws IOException {
        // When a decoder exists, only the decoder is closed. Otherwise the buffered stream is
        // closed directly, which covers an open that failed before the decoder was set.
        try {
            if (this.ltaInputStream != null) {
                this.ltaInputStream.close( );
            }
            else {
                this.sbmInputStream.close( );
            }
        }
        catch (IOException e) {
            throw e;
        }
    }

    @Override
    public String openEntry() throws IOException {
        try {
            return this.ltaInputStream != null ? this.ltaInputStream.openEntry( ) : null;
        }
        catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void closeEntry() throws IOException {
        try {
            if (this.ltaInputStream != null) {
                this.ltaInputStream.closeEntry( );
                // A file is counted only after its entry closes without an exception.
                this.ltaStats.addProcessedFile( );
            }
        }
        catch (IOException e) {
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int size) throws IOException {
        if (this.ltaInputStream == null) {
            return -1;
        }

        int length = this.ltaInputStream.read(buffer, offset, size);

        // The count uses the number of bytes actually returned, not the requested size, and end of
        // stream (-1) adds nothing.
        if (length != -1) {
            this.ltaStats.addProcessedBytes((long) length);
        }

        return length;
    }

}
