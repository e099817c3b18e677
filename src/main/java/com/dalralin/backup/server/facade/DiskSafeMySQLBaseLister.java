/*
 * Lists the entries of one directory in a recovery point as name-and-inode pairs for the MySQL
 * listers that extend this class. The directory's inode pointer map supplies the names, and each
 * name is appended to the tokenized dataDirectory to open its inode through the recovery point.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.Inode;

import java.util.ArrayList;
import java.util.List;

public abstract class DiskSafeMySQLBaseLister {
    protected Directory directory;

    protected RecoveryPoint recoveryPoint;

    protected String dataDirectory;

    public DiskSafeMySQLBaseLister(RecoveryPoint recoveryPoint, Directory directory, String dataDirectory) {
        this.recoveryPoint = recoveryPoint;
        this.directory = directory;
        this.dataDirectory = dataDirectory;
    }

    /**
     * @return one entry per file or directory name beneath dataDirectory, together with its inode.
     * @throws DiskSafeException if the inode of an entry cannot be read
     */
    public List<FileSystemEntry> getDirectoryEntries() throws DiskSafeException {
        // The data directory is tokenized once, and every entry path starts from a copy of these
        // tokens.
        final List<String> dirTokens = RecoveryPoint.tokenizePath(dataDirectory);

        final List<FileSystemEntry> ret = new ArrayList<>();
        Inode inode;
        for(final String filename : directory.getInodePtrMap().keySet()) {
            // A fresh list per entry keeps each path from carrying names added for earlier
            // entries.
            final List<String> completePathTokens = new ArrayList<>();
            completePathTokens.addAll(dirTokens);
            completePathTokens.add(filename);

            try {
                inode = recoveryPoint.openFSInode(completePathTokens);
            } catch(final MetaDataException e) {
                // The first inode that cannot be read aborts the whole listing, and entries
                // already collected are discarded.
                throw new DiskSafeException(e, "Errors.Main.could-not-read-inode-for-file",filename);
            }

            ret.add(new FileSystemEntry(filename, inode));
        }

        return ret;
    }
}
