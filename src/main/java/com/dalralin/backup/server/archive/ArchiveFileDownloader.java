/*
 * Streams a tar or zip archive of files from a recovery point to a caller through a pipe.
 * getInputStream picks the archive wrapper from the restore settings, opens it over a piped output
 * stream and starts a writer thread. That thread opens the disk safe and recovery point, then asks
 * the subclass through getNextFilename for each path until it returns null. Each path is resolved
 * to an inode and written by type, directories recursively; directories and regular files are
 * skipped when the user and groups lack read permission. The reader sees end of stream once the
 * writer closes the archive, or an IOException if writing failed.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodeUtil;
import com.dalralin.backup.server.fs.SymLink;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.util.StringPathUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.exception.ExceptionUtils;

/**
 * Responsible for archiving files
 */
public abstract class ArchiveFileDownloader {
    protected static final mazz.i18n.Logger logger = LoggerFactory
            .getLogger(ArchiveFileDownloader.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
            .getLogger(ArchiveFileDownloader.class);

    protected final FileRestoreInfo fileRestoreInfo;
    protected final EncryptionKey encryptionKey;
    protected final Integer userID;
    /**
     * The constructor casts its Object argument to this list, so a value that is not a List fails
     * with ClassCastException.
     */
    protected final List<Integer> groupIDs;
    protected final Object payload;

    /**
     * Subclasses need a public constructor with exactly this parameter list, since
     * getArchiveFileDownloader looks it up by these five types.
     */
    protected ArchiveFileDownloader(
            FileRestoreInfo fileRestoreInfo,
            EncryptionKey encryptionKey,
            Integer userID,
            Object groupIDs,
            Object payload) {
        this.fileRestoreInfo = fileRestoreInfo;
        this.encryptionKey = encryptionKey;
        this.userID = userID;
        this.groupIDs = (List<Integer>) groupIDs;
        this.payload = payload;
    }

    /**
     * Called repeatedly by writeFiles on the writer thread; returns the next path to archive, or
     * null to end the archive. The caller converts backslashes for Windows recovery points, and
     * writePath drops a leading slash.
     */
    public abstract String getNextFilename(
            DiskSafeMetaData diskSafeMetaData,
            RecoveryPoint recoveryPoint);

    /**
     * Created lazily by getInputStream and reused; getMIMEType reads it, so that call needs
     * getInputStream first.
     */
    transient protected ArchiveOutputStreamWrapper outputStreamWrapper;
    /**
     * Set by the writer thread and read by the reading thread, hence volatile.
     */
    transient protected volatile boolean writeFailed;
    /**
     * Set by writeFiles; the recovery point below is what writePath resolves paths against, and it
     * is closed when writeFiles finishes.
     */
    transient protected DiskSafePointer diskSafePointer;
    transient protected RecoveryPoint recoveryPoint;


    /**
     * Returns the reading end of a pipe whose writing end is filled by a separate thread, since a
     * pipe read and written on one thread can deadlock once its buffer is full.
     */
    public InputStream getInputStream() throws IOException {
        final PipedOutputStream pipedOutputStream = new PipedOutputStream();
        final PipedInputStream inputStream = new PipedInputStream(pipedOutputStream) {
            @Override
            public synchronized int read() throws IOException {
                int c = super.read();
                // End of stream alone cannot tell a finished archive from a failed one, so the
                // failure flag turns it into an error.
                if (c < 0 && writeFailed) {
                    throw new IOException("Failed to write the archive");
                }
                return c;
            }
        };
        try {
            if (outputStreamWrapper == null)
                outputStreamWrapper = getArchiveOutputStreamWrapper();
            outputStreamWrapper.open(pipedOutputStream);
        } catch (ArchiveException ex) {
            // The pipe will never be written, so its reading end is released before the failure is
            // reported.
            inputStream.close();
            throw new IOException(ex);
        }

        new FileDownloadThread(outputStreamWrapper).start();
        return inputStream;
    }

    /**
     * Writes every entry, then always closes the wrapper. That finishes the archive and lets the
     * reader see end of stream, which it reads as an error when writing failed.
     */
    private class FileDownloadThread extends Thread {
        protected final ArchiveOutputStreamWrapper out;

        public FileDownloadThread(ArchiveOutputStreamWrapper out) {
            this.out = out;
        }

        @Override
        public void run() {
            try {
                writeFiles(out);
            } catch (Exception ex) {
                // A pipe closed by the reading end is not reported as an error
                Throwable rt = ExceptionUtils.getRootCause(ex);
                // Was the pipe closed?
                if (rt != null && rt.getMessage() != null
                        && rt.getMessage().contains("Pipe closed")) {
                    return;
                }
                // Set only after the pipe check, so a reader that abandoned the stream gets no
                // error flag.
                writeFailed = true;
                logger.error(ex, "Messages.UI.failed-to-download-file");
            } finally {
                // Closing runs even after an error, which unblocks the reader with end of stream.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    Throwable rt = ExceptionUtils.getRootCause(e);
                    // Was the pipe closed?
                    if (rt == null || rt.getMessage() == null
                            || !rt.getMessage().contains("Pipe closed")) {
                        logger.error(e, "Messages.UI.failed-to-download-file");
                    }
                }
            }
        }
    }

    protected ArchiveOutputStreamWrapper getArchiveOutputStreamWrapper() {
        // TAR takes the compression flag and ZIP a compression level; any other type throws.
        switch (fileRestoreInfo.getArchiveFileType()) {
            case TAR:
                return new TarArchiveOutputStream(
                        fileRestoreInfo.getArchiveCompressionEnabled());
            case ZIP:
                return new ZipArchiveOutputStream(
                        fileRestoreInfo.getArchiveCompressionLevel());
        }
        throw new IllegalStateException(
                "Invalid archive type specified - "
                        + fileRestoreInfo.getArchiveFileType());
    }

    protected void writeFiles(ArchiveOutputStreamWrapper out)
            throws MetaDataException, ArchiveException, IOException,
            FsException {
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            DiskSafeFacade df = DiskSafeFacade.make();
            diskSafePointer = df.getDiskSafePointerById(fileRestoreInfo
                    .getRecoveryPointInfo().getDiskSafePointerID());
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafePointer
                    .getDiskSafeFile());
            // The cipher is set up with the key before the recovery point is opened for reading.
            diskSafeMetaData.setupCipher(encryptionKey);
            recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(
                    fileRestoreInfo.getRecoveryPointInfo().getId());

            String path;

            while ((path = getNextFilename(diskSafeMetaData, recoveryPoint)) != null) {
                // Backslashes are turned into slashes so writePath can split on '/', e.g. a\b\c
                // becomes a/b/c.
                if (recoveryPoint.getOsType().equals(
                        RecoveryPoint.OSType.WINDOWS)) {
                    path = path.replace('\\', '/');
                }
                writePath(out, path);
            }
        } finally {
            // Runs on failure too, closing the recovery point and returning the disk safe to the
            // manager.
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(
                        diskSafePointer.getDiskSafeFile(), diskSafeMetaData);
            }
        }
    }

    protected void writePath(ArchiveOutputStreamWrapper out, String path)
            throws ArchiveException, MetaDataException, IOException,
            FsException {
        // The path must be non-empty; one leading slash is dropped so split gives no empty first
        // part, e.g. /home/a gives [home, a].
        if (path.charAt(0) == '/') {
            path = path.substring(1);
        }

        LinkedList<String> pathParts = new LinkedList<String>(Arrays.asList(path
                .split("/")));
        Directory dir;

        Inode inode;

        // The inode decides the entry type and the object supplies contents; both are looked up
        // from the same path parts.
        inode = recoveryPoint.openFSInode(pathParts);
        FsObject obj = recoveryPoint.openFSObject(pathParts);

        // file type bits of the inode mode
        switch (inode.getMode() & 0xF000) {
            // For example, mode 0x41ED masked with 0xF000 gives 0x4000.
            case 0x4000: // directory
                dir = (Directory) obj;
                writeDir(out, inode, dir, path);
                break;
            case 0x8000: // regular file
                File file = (File) obj;
                writeFile(out, inode, file, path);
                break;
            case 0xA000: // symbolic link
                SymLink link = (SymLink) obj;
                writeSymLink(out, inode, link, path);
                break;
            // Devices, FIFOs and other types are not written, even though the tar wrapper has
            // flags for some of them.
            default:
                break;
        }
    }

    protected void writeSymLink(
            ArchiveOutputStreamWrapper out,
            Inode inode,
            SymLink link,
            String path) throws ArchiveException {
        // Symlinks are written with no permission check and no data.
        out.write(StringPathUtil.cleanPath(path), inode, link, null);
    }

    protected void writeDir(
            ArchiveOutputStreamWrapper out,
            Inode inode,
            Directory dir,
            String path)
            throws ArchiveException, MetaDataException, IOException,
            FsException {

        // An unreadable directory adds neither its own entry nor anything below it.
        if (!InodeUtil.hasReadPermissions(inode, userID, groupIDs))
            return;

        out.write(StringPathUtil.cleanPath(path), inode, dir, null);
        DirIterator dirIter = dir.iterator();
        while (dirIter.hasNext()) {
            String key = dirIter.next().getKey();
            // Skipping . and .. keeps the recursion from revisiting the directory or its parent.
            if (!key.equals(".") && !key.equals("..")) {
                // A separator is added only when missing, e.g. home plus a gives home/a.
                writePath(out, path + (path.endsWith("/") ? "" : "/") + key);
            }
        }
    }

    protected void writeFile(
            ArchiveOutputStreamWrapper out,
            Inode inode,
            File file,
            String path) throws ArchiveException, IOException {

        if (!InodeUtil.hasReadPermissions(inode, userID, groupIDs))
            return;

        // The wrapper reads this stream while writing the entry, so it is closed only after the
        // write.
        BlockPointerInputStream in = file.getData();
        out.write(StringPathUtil.cleanPath(path), inode, file, in);
        in.close();
    }

    public String getMIMEType() {
        return outputStreamWrapper.getMIMEType();
    }

    /**
     * Looks up the five-argument public constructor and invokes it; when no key is given, the key
     * from the restore info is passed instead. Any reflection failure is printed and null is
     * returned, so the result can be null.
     */
    public static ArchiveFileDownloader getArchiveFileDownloader(
            Class<? extends ArchiveFileDownloader> archiveFileDownloaderClass,
            final FileRestoreInfo fileRestoreInfo,
            final EncryptionKey encryptionKey,
            final Integer userId,
            final List<Integer> groupIds,
            final Object payload) {
        if (archiveFileDownloaderClass == null) {
            throw new RuntimeException("Archive file downloader class not specified");
        }
        if (fileRestoreInfo == null) {
            throw new RuntimeException("File Restore Information not specified");
        }

        Class<?> types[] = new Class<?>[]{
                FileRestoreInfo.class,
                EncryptionKey.class,
                Integer.class,
                Object.class,
                Object.class
        };
        Object parameters[] = new Object[]{
                fileRestoreInfo,
                encryptionKey != null ? encryptionKey : fileRestoreInfo.getEncryptionKey(),
                userId,
                groupIds,
                payload
        };

        ArchiveFileDownloader d = null;
        try {
            Constructor<? extends ArchiveFileDownloader> constructor = archiveFileDownloaderClass.getConstructor(types);
            d = constructor.newInstance(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

}
