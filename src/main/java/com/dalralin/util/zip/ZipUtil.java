/*
 * Packs a directory tree into a new archive file and unpacks an archive into a directory that must
 * not yet exist, using this package's ZipOutputStream and ZipInputStream and returning the stats
 * they collect. Both entry points check their arguments first and report problems as ZipException
 * with a message key and the offending path. Any IOException raised during the copy is wrapped the
 * same way.
 */
package com.dalralin.util.zip;

import com.dalralin.backup.server.i18n.I18NUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ZipUtil {
    /**
     * Each file or entry copy allocates a fresh buffer of this size.
     */
    public static final int BUFFER_SIZE = 128000;

    public static ZipFileStats createArchive(String path, String zipFileName)
            throws ZipException {
        // With an empty parent name, entry names still begin with a slash: file a.txt becomes
        // "/a.txt" and sub/b.txt becomes "/sub/b.txt".
        return createArchive(path, zipFileName, "");
    }

    public static ZipFileStats createArchive(String path, String zipFileName, String parentName)
            throws ZipException {
        File pathFile = new File(path);

        if (!pathFile.exists()) {
            throw new ZipException("Errors.Main.specified-path-x-does-not-exist",
                    pathFile.getPath());
        }

        // A path that exists but is not a directory reports the same "does not exist" key as a
        // missing one.
        if (!pathFile.isDirectory()) {
            throw new ZipException("Errors.Main.specified-path-x-does-not-exist",
                    pathFile.getPath());
        }

        File zipFile = new File(zipFileName);

        // Refuses to overwrite an existing archive.
        if (zipFile.exists()) {
            throw new ZipException("Errors.Main.specified-file-x-already-exists",
                    zipFile.getPath());
        }

        // try-with-resources closes the archive whether the stats are returned or an IOException
        // is wrapped.
        try (ZipOutputStream out = new ZipOutputStream(zipFileName)) {
            writeDirectoryToZip(out, pathFile, parentName);
            return out.getZipFileStats();
        } catch (IOException ex) {
            throw new ZipException(ex, "Errors.Main.failed-to-create-zip-archive");
        }
    }

    public static void writeDirectoryToZip(ZipOutputStream out, File pathFile, String parentName)
            throws IOException {
        // Recurses in the order listFiles gives, extending the parent name by one path segment per
        // level. Only regular files become entries, so empty directories leave nothing in the
        // archive.
        for (File fileItem : pathFile.listFiles())
            if (fileItem.isFile())
                writeFileToZip(out, fileItem, parentName);
            else
                writeDirectoryToZip(out, fileItem, parentName + "/" + fileItem.getName());
    }

    private static void writeFileToZip(ZipOutputStream out, File fileItem, String parentName)
            throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int len = -1;

        // The entry is opened with the file's current length before any content is copied.
        out.openEntry(parentName + "/" + fileItem.getName(), fileItem.length());

        try (FileInputStream fin = new FileInputStream(fileItem)) {
            while ((len = fin.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            out.flush();
            // The entry is cleared only after all bytes are written and flushed, while the input
            // file is still open.
            out.clearEntry();
        }
    }

    public static ZipFileStats extractArchive(String zipFileName, String path)
            throws ZipException {
        if (zipFileName == null) {
            throw new ZipException("Errors.Main.specified-path-is-invalid");
        }

        File zipFile = new File(zipFileName);

        if (!zipFile.exists()) {
            throw new ZipException("Errors.Main.specified-path-x-does-not-exist",
                    zipFile.getPath());
        }

        if (!zipFile.isFile()) {
            throw new ZipException("Errors.Main.specified-path-x-is-not-a-file",
                    zipFile.getPath());
        }

        if (path == null) {
            throw new ZipException("Errors.Main.specified-path-is-invalid");
        }

        File pathFile = new File(path);

        // The target is created implicitly later, when the first entry's parent directories are
        // made.
        if (pathFile.exists()) {
            throw new ZipException("Errors.Main.specified-path-x-already-exists",
                    pathFile.getPath());
        }

        try (ZipInputStream in = new ZipInputStream(zipFileName)) {
            String entryName = null;

            // openEntry yields the next entry name, or null once the archive is exhausted; each
            // entry is closed before the next is opened.
            while ((entryName = in.openEntry()) != null) {
                writeEntryToDisk(in, pathFile, entryName);
                in.closeEntry();
            }

            return in.getZipFileStats();
        } catch (IOException ex) {
            throw new ZipException(ex, "Errors.Main.failed-to-extract-zip-archive");
        }
    }

    public static void writeEntryToDisk(ZipInputStream in, File path, String entryName)
            throws IOException {
        // A name such as "/sub/b.txt" is joined under the target directory. The separator appended
        // in the check below keeps a sibling like "/out2" from passing as a child of "/out".
        File entryFile = new File(path, entryName);

        // Reject entries whose names would resolve outside the target directory
        if (!entryFile.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
            throw new IOException("Zip entry is outside of the target directory: " + entryName);
        }

        // mkdirs creates every missing level, including the target directory itself.
        if (entryFile.getParentFile() != null) {
            if (!entryFile.getParentFile().exists()) {
                if (!entryFile.getParentFile().mkdirs()) {
                    throw new IOException(I18NUtil.getLocalizedMessage(
                            "Errors.Metadata.failed-to-create-file-system-for",
                            entryFile.getPath()));
                }
            }
        }

        byte[] buffer = new byte[BUFFER_SIZE];
        int len = -1;

        try (BufferedOutputStream fout = new BufferedOutputStream(new FileOutputStream(entryFile))) {
            // Reads only the current entry's bytes until -1; closing the buffered stream flushes
            // and closes the file.
            while ((len = in.read(buffer)) != -1)
                fout.write(buffer, 0, len);
        }
    }
}
