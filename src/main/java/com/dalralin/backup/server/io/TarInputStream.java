/*
 * Reads a tar archive, gzip-compressed unless turned off, from a wrapped SbmInputStream and hands
 * out its entries one at a time. open must be called first: it opens the wrapped stream unless
 * told it is already open, and builds the archive reader over it. Each openEntry call moves to the
 * next entry, rejects names that leave the base directory, mirrors the step on the wrapped stream
 * and returns the name with the optional prefix. The array read then returns that entry's bytes.
 */
package com.dalralin.backup.server.io;

import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class TarInputStream extends SbmInputStream {

    /**
     * Source of the archive bytes; it also receives every openEntry and closeEntry call made on
     * this stream.
     */
    private final SbmInputStream inputStream;
    private final String     prefixToAdd;
    private final boolean    useCompression;
    /**
     * When true, open does not open the wrapped stream because the caller has already done so.
     */
    private final boolean    preOpened;

    /**
     * Created by open; while it is still null, close does nothing.
     */
    private TarArchiveInputStream tais = null;

    public TarInputStream(final SbmInputStream inputStream) {
        this (inputStream, null, true);
    }

    public TarInputStream(final SbmInputStream inputStream, final String prefixToAdd) {
        this (inputStream, prefixToAdd, true);
    }

    public TarInputStream(final SbmInputStream inputStream, final boolean useCompression) {
        this (inputStream, null, useCompression);
    }

    public TarInputStream(final SbmInputStream inputStream, final String prefixToAdd, final boolean useCompression) {
        this (inputStream, prefixToAdd, useCompression, false);
    }

    /**
     * The shorter constructors default compression to true and preOpened to false.
     */
    public TarInputStream(final SbmInputStream inputStream, final String prefixToAdd, final boolean useCompression, final boolean preOpened) {
        this.inputStream    = inputStream;
        this.prefixToAdd    = prefixToAdd;
        this.useCompression = useCompression;
        this.preOpened      = preOpened;
    }

    public String getPrefixToAdd() { return prefixToAdd; }
    public boolean isCompressionEnabled() { return useCompression; }
    public boolean wasPreOpened() { return preOpened; }

    @Override
    public void open() throws IOException {
        if (!preOpened) inputStream.open();
        // The gzip layer sits between the raw bytes and the tar reader, so the compression flag
        // must match how the archive was written.
        tais = new TarArchiveInputStream(useCompression ? new GZIPInputStream(inputStream) : inputStream);
    }

    @Override
    public void close() throws IOException {
        if (tais != null) {
            tais.close();
        }
    }

    /**
     * Example: prefix "restore" with "a/b.txt" gives "restore/a/b.txt"; prefix "restore/" gives
     * the same with no doubled separator; a null prefix returns the name unchanged.
     */
    private String getAlteredFilename(final String filename) {
        if (prefixToAdd == null) return filename;
        if (prefixToAdd.endsWith("/") || prefixToAdd.endsWith("\\")) {
            return prefixToAdd + filename;
        } else {
            return prefixToAdd + "/" + filename;
        }
    }

    /**
     * Backslashes are turned into slashes first so both separator styles are checked. Example:
     * "/etc/x", "C:\x" and "a/../b" return true, while "a/..b" returns false.
     */
    private static boolean isOutsideBase(final String name) {
        final String normalized = name.replace('\\', '/');
        if (normalized.startsWith("/")) return true;
        if (normalized.length() > 1 && normalized.charAt(1) == ':' && Character.isLetter(normalized.charAt(0))) return true;
        for (final String part : normalized.split("/")) {
            if (part.equals("..")) return true;
        }
        return false;
    }

    @Override
    public String openEntry() throws IOException {
        // The tar reader returns null at the end of the archive, and openEntry passes that null
        // on.
        final TarArchiveEntry entry = tais.getNextTarEntry();
        if (entry == null) return null;

        if (isOutsideBase(entry.getName())) {
            throw new IOException("Invalid tar entry name: " + entry.getName());
        }

        // Runs only after the name check passes, so a rejected entry is never opened on the
        // wrapped stream.
        inputStream.openEntry();

        return getAlteredFilename(entry.getName());
    }

    @Override
    public void closeEntry() throws IOException {
        inputStream.closeEntry();
    }

    @Override
    public int read() throws IOException {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        // Reads only within the current entry and returns -1 at its end, as the commons-compress
        // tar reader does.
        return tais.read(buffer, offset, length);
    }

}
