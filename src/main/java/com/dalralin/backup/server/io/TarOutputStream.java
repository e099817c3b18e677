/*
 * Writes files into a tar archive, gzip-compressed by default, over a wrapped SbmOutputStream,
 * removing a leading prefix from each stored name. Calls must run in order: open, then openEntry,
 * write and closeEntry for each file, then close. Each entry's open and close is mirrored on the
 * wrapped stream using the shortened name.
 */
package com.dalralin.backup.server.io;

import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

public class TarOutputStream extends SbmOutputStream {

    /**
     * Used by the constructors that take no compression flag.
     */
    public static final boolean DEFAULT_USE_COMPRESSION = true;

    private final SbmOutputStream outputStream;
    private final String          prefixToRemove;
    private final boolean         useCompression;
    private final boolean         preOpened;

    private TarArchiveOutputStream taos = null;

    public TarOutputStream(final SbmOutputStream outputStream) {
        this (outputStream, null, DEFAULT_USE_COMPRESSION, false);
    }

    public TarOutputStream(final SbmOutputStream outputStream, final String prefixToRemove) {
        this (outputStream, prefixToRemove, DEFAULT_USE_COMPRESSION, false);
    }

    public TarOutputStream(final SbmOutputStream outputStream, final boolean compression) {
        this(outputStream, null, compression, false);
    }

    public TarOutputStream(final SbmOutputStream outputStream, final String prefixToRemove, final boolean compression) {
        this (outputStream, prefixToRemove, compression, false);
    }

    public TarOutputStream(final SbmOutputStream outputStream, final String prefixToRemove, final boolean compression, final boolean preOpened) {
        this.outputStream   = outputStream;
        this.prefixToRemove = prefixToRemove;
        this.useCompression = compression;
        this.preOpened      = preOpened;
    }

    public String getPrefixToRemove() { return prefixToRemove; }
    public boolean isCompressionEnabled() { return useCompression; }
    public boolean wasPreOpened() { return preOpened; }

    @Override
    public void open() throws IOException {
        if (!preOpened) outputStream.open();

        taos = new TarArchiveOutputStream(useCompression ? new GZIPOutputStream(outputStream) : outputStream);
        // The POSIX modes write extra headers, so names over 100 characters and sizes too large
        // for the classic header fields are stored rather than rejected.
        taos.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
        taos.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_POSIX);
    }

    @Override
    public void close() throws IOException {
        if (taos != null) {
            taos.close();
        }
    }

    /**
     * Example: prefix "/data" and path "/data/x/y" give "x/y"; only one leading separator is
     * dropped after the prefix, and a path that does not start with the prefix comes back
     * unchanged.
     */
    private String getAlteredFilename(final String path) {
        if ((prefixToRemove == null) || !path.startsWith(prefixToRemove)) return path;

        String newName = path.substring(prefixToRemove.length());
        if (newName.startsWith("/") || newName.startsWith("\\")) {
            newName = newName.substring(1);
        }

        return newName;
    }

    @Override
    public void openEntry(final String filename, final long fileSize) throws IOException {
        final String alteredFilename = getAlteredFilename(filename);

        outputStream.openEntry(alteredFilename, fileSize);

        // The entry's size and times are read from the file on disk at the full path, not from
        // fileSize, which only the wrapped stream receives; the name stored in the archive is the
        // shortened one.
        final TarArchiveEntry newEntry = new TarArchiveEntry(new File(filename), alteredFilename);
        taos.putArchiveEntry(newEntry);
    }

    @Override
    public void closeEntry() throws IOException {
        // The archive entry is closed first so its padding reaches the stream before the wrapped
        // stream ends its entry.
        taos.closeArchiveEntry();
        outputStream.closeEntry();
    }

    @Override
    public void write(final byte[] buffer, final int offset, final int length) throws IOException {
        taos.write(buffer, offset, length);
    }

}
