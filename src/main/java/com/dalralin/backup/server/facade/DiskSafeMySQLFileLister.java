/*
 * Reports the tables and views found in one MySQL database directory of a recovery point.
 * getMySQLTableFileInfo takes the base class listing and keeps entries ending in .frm, .ibd or
 * .sdi, matched case-insensitively. For each kept entry it derives a table name, opens the file
 * and reads its first two bytes. For .frm files those bytes decide between TABLE and VIEW. .ibd
 * files become TABLE, and .sdi files become TABLE under the part of the name before the last
 * underscore.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class DiskSafeMySQLFileLister extends DiskSafeMySQLBaseLister {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMySQLFileLister.class);
    protected static final Logger debug = Logger.getLogger(DiskSafeMySQLFileLister.class);

    /**
     * These are the first two bytes a .frm file must begin with to be reported as TABLE or as VIEW
     * respectively; any other start is only logged.
     */
    public static final byte[] MYSQL_TABLE_HEADER;
    public static final byte[] MYSQL_VIEW_HEADER;
    static {
        MYSQL_TABLE_HEADER = new byte[2];
        MYSQL_TABLE_HEADER[0] = (byte) 0xFE; MYSQL_TABLE_HEADER[1] = (byte) 0x01;

        MYSQL_VIEW_HEADER = new byte[2];
        MYSQL_VIEW_HEADER[0] = 0x54; MYSQL_VIEW_HEADER[1] = 0x59;
    }

    private static final String FRM = ".frm";
    private static final String IBD = ".ibd";
    private static final String SDI = ".sdi";

    public DiskSafeMySQLFileLister(RecoveryPoint recoveryPoint, Directory directory, String dataDirectory) {
        super(recoveryPoint, directory, dataDirectory);
    }

    public List<DiskSafeFacade.MySQLFrmFileInfo> getMySQLTableFileInfo() throws DiskSafeException {
        final List<DiskSafeFacade.MySQLFrmFileInfo> ret = new ArrayList<>();

        final List<FileSystemEntry> entries = getDirectoryEntries();
        String tableName;
        BlockPointerInputStream is;
        FsObject frmObj;

        // Holds the table names already handled. An entry whose name minus its extension is here
        // is skipped before its file is opened, e.g. orders.ibd after orders.frm.
        final List<String> tablesWeveFound = new ArrayList<String>();

        for(final FileSystemEntry e : entries) {
            // Lowercased only for the extension tests and the .sdi name; reported .frm and .ibd
            // names keep the entry's original case.
            final String filename = e.getFilePath().toLowerCase();

            // Currently, MySQL has four files it identifies by
            // extension. They are .frm for the file header, .MYD for data,
            // .MYI for index data, and .ibd for InnoDB. For the purposes
            // of this loop, we only care about showing tables so we ignore MYD
            // and MYI.
            if (! (filename.endsWith(FRM) || filename.endsWith(IBD) || filename.endsWith(SDI))) {
                continue;
            }


            final List<String> frmObjTokens = RecoveryPoint.tokenizePath(dataDirectory);
            frmObjTokens.add(e.getFilePath());
            // The last token is the entry name just appended.
            tableName = frmObjTokens.get(frmObjTokens.size()-1);

            // All three kept extensions are four characters long, so this strips the extension,
            // e.g. Orders.IBD becomes Orders.
            tableName = tableName.substring(0, tableName.length() - 4);

            if (tablesWeveFound.contains(tableName)) {
                continue;
            }

            try {
                frmObj = recoveryPoint.openFSObject(frmObjTokens);
            } catch(final MetaDataException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-database-from-disk-safe");
            }

            // Entries that open as something other than a File are skipped and not recorded as
            // found.
            if (! (frmObj instanceof File)) {
                continue;
            }

            is = ((File)frmObj).getData();
            byte[] fileHeader = new byte[2];
            try {
                // The header is read for every kept kind of file, but it is compared only for .frm
                // files.
                is.read(fileHeader, 0, 2);
            } catch(final IOException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-database-from-disk-safe");
            }
            try {
                is.close();
            } catch(final IOException ex) {
                throw new DiskSafeException(ex, "Errors.Main.could-not-read-database-from-disk-safe");
            }

            // Now we know the file's type, handle it.
            if (filename.endsWith(FRM)) {
                if (Arrays.equals(fileHeader, MYSQL_TABLE_HEADER)) {
                    ret.add(new DiskSafeFacade.MySQLFrmFileInfo(tableName, "TABLE"));
                } else if (Arrays.equals(fileHeader, MYSQL_VIEW_HEADER)) {
                    ret.add(new DiskSafeFacade.MySQLFrmFileInfo(tableName, "VIEW"));
                } else {
                    logger.warn( "Messages.found-a-frm-file-that-does-not-appear-to-be-a-table-or-view",
                            recoveryPoint.getDiskSafePath().getName(),
                            e.getFilePath());
                }
            } else if (filename.endsWith(IBD)) {
                ret.add(new DiskSafeFacade.MySQLFrmFileInfo(tableName, "TABLE"));
            } else if (filename.endsWith(SDI)) {
                int indexUnderscore = filename.lastIndexOf( "_");
                if (indexUnderscore != -1) {
                    // For .sdi the name comes from the lowercased file name up to its last
                    // underscore, e.g. orders_123.sdi gives orders; with no underscore nothing is
                    // reported.
                    tableName = filename.substring(0, indexUnderscore);
                    ret.add(new DiskSafeFacade.MySQLFrmFileInfo(tableName, "TABLE"));
                }
            }

            // Records the final name, so for .sdi it is the part before the underscore, while the
            // duplicate check above used the name with that suffix.
            tablesWeveFound.add(tableName);
        }

        return ret;
    }
}
