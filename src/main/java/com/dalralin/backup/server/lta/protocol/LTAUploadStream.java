/*
 * Writes a long-term archive through the versioned protocol. The constructor takes the stats and a
 * buffered stream from the target archive stream. open writes a version 1 header and then wraps
 * the buffered stream in the V1 encoder. Entry and write calls go to that encoder and add
 * processed files and bytes to the stats. Before open, openEntry, write and closeEntry do nothing.
 */
package com.dalralin.backup.server.lta.protocol;

import com.dalralin.backup.server.io.SbmOutputStream;
import com.dalralin.backup.server.lta.LongTermArchivingOutputStream;
import com.dalralin.backup.server.lta.LongTermArchivingStats;
import com.dalralin.backup.server.lta.protocol.v1.LTAProtocolOutputStreamV1;

import java.io.File;
import java.io.IOException;

public class LTAUploadStream extends SbmOutputStream {

    private final LongTermArchivingStats ltaStats;
    private final SbmOutputStream sbmOutputStream;
    private final File path;

    private SbmOutputStream ltaOutputStream;

    public LTAUploadStream(LongTermArchivingOutputStream<?> ltaOutputStream) throws IOException {
        this(ltaOutputStream, null);
    }
    
    public LTAUploadStream(LongTermArchivingOutputStream<?> ltaOutputStream, File path) throws IOException {
        this.ltaStats = ltaOutputStream.getStats( );
        this.sbmOutputStream = ltaOutputStream.buildBufferedOutputStream( );
        this.path = path;
        // The target's stats updating is switched off with canSetStats(false). This class records
        // files and bytes in the same stats object itself.
        ltaOutputStream.canSetStats(false);
    }

    @Override
    public void open() throws IOException {
        this.sbmOutputStream.open( );

        // The version is hard-coded to 1 and written before the encoder exists, so it is the first
        // data after the tag. That is what LTADownloadStream needs to pick its V1 decoder.
        LTAProtocolUtil.writeHeader(this.sbmOutputStream, 1);

        this.ltaOutputStream = new LTAProtocolOutputStreamV1(this.sbmOutputStream, this.path);
        
        this.ltaOutputStream.open( );
    }

    @Override
    public void close() throws IOException {
        try {
            if (this.ltaOutputStream != null) {
                // When the encoder exists, only the encoder is closed. Otherwise the buffered
                // stream is closed directly.
                this.ltaOutputStream.close( );
            }
            else {
                this.sbmOutputStream.close( );
            }
        }
        catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void openEntry(String path, long size) throws IOException {
        try {
            if (this.ltaOutputStream != null) {
                this.ltaOutputStream.openEntry(path, size);
            }
        }
        catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void closeEntry() throws IOException {
        try {
            if (this.ltaOutputStream != null) {
                this.ltaOutputStream.closeEntry( );
                // A file is counted only after its entry closes without an exception.
                this.ltaStats.addProcessedFile( );
            }
        }
        catch (IOException e) {
            throw e;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int size) throws IOException {
        try {
            if (this.ltaOutputStream != null) {
                this.ltaOutputStream.write(buffer, offset, size);

                // The full requested size is counted once the encoder's write returns without an
                // exception. For example, writing 100 bytes at offset 20 adds 100, not 120.
                this.ltaStats.addProcessedBytes((long) size);
            }
        }
        catch (IOException e) {
            throw e;
        }
    }

}
