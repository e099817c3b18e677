/*
 * Lists the MySQL .frm files in a recovery point's data directory and classifies each one as a
 * table or a view. For every directory entry from the base lister whose name ends in .frm (in any
 * case), the file is opened through the recovery point. Its first two bytes are compared with the
 * two header constants, and a MySQLFrmFileInfo holding the name without its extension and "TABLE"
 * or "VIEW" is collected. Entries that are not files are skipped, and unmatched headers are only
 * logged.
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

public class DiskSafeMySQLFrmFileLister extends DiskSafeMySQLBaseLister
{
  protected static final mazz.i18n.Logger logger = LoggerFactory
      .getLogger(DiskSafeMySQLFrmFileLister.class);
  protected static final Logger debug = Logger
      .getLogger(DiskSafeMySQLFrmFileLister.class);
  // first two bytes of a .frm file identify a table or a view
  public static final byte[] MYSQL_TABLE_HEADER = new byte[]
  { (byte) 0xfe, (byte) 0x01 };
  public static final byte[] MYSQL_VIEW_HEADER = new byte[]
  { 0x54, 0x59 };

  public DiskSafeMySQLFrmFileLister(RecoveryPoint recoveryPoint,
      Directory baseDirectory, String mysqlDataDirRegex)
  {
    super(recoveryPoint, baseDirectory, mysqlDataDirRegex);
  }

  /**
   * Returns an empty list when no entry qualifies. Metadata and read failures all surface as a
   * DiskSafeException with the same message key, which ends the whole listing rather than skipping
   * that file.
   */
  public List<DiskSafeFacade.MySQLFrmFileInfo> getMySQLFrmFileInfo()
      throws DiskSafeException
  {

    List<DiskSafeFacade.MySQLFrmFileInfo> mySqlInfos = new ArrayList<DiskSafeFacade.MySQLFrmFileInfo>();
    for (FileSystemEntry entry : getDirectoryEntries())
    {

      if (!entry.getFilePath().toLowerCase().endsWith(".frm"))
      {
        continue;
      }

      // The path is rebuilt for each entry, so the data directory tokens plus the entry name form
      // a fresh lookup path for openFSObject.
      List tokenizedPath = RecoveryPoint.tokenizePath(this.dataDirectory);
      tokenizedPath.add(entry.getFilePath());

      FsObject fsObj = null;
      try
      {
        fsObj = this.recoveryPoint.openFSObject(tokenizedPath);
      }
      catch (MetaDataException e)
      {
        throw new DiskSafeException(e,
            "Errors.Main.could-not-read-database-from-disk-safe");
      }
      if (!(fsObj instanceof File))
      {
        continue;
      }
      File file = (File) fsObj;
      BlockPointerInputStream is = file.getData();

      byte[] data = new byte[2];

      try
      {
        is.read(data, 0, 2);
      }
      catch (IOException e)
      {
        throw new DiskSafeException(e,
            "Errors.Main.could-not-read-database-from-disk-safe");
      }

      try
      {
        is.close();
      }
      catch (IOException e)
      {
        throw new DiskSafeException(e,
            "Errors.Main.could-not-read-database-from-disk-safe");
      }

      String frmFileName = (String) tokenizedPath.get(tokenizedPath.size() - 1);

      // Drops the four characters of ".frm", so "orders.FRM" gives the table name "orders".
      String tableName = frmFileName.substring(0, frmFileName.length() - 4);

      if (Arrays.equals(data, MYSQL_TABLE_HEADER))
      {
        mySqlInfos.add(new DiskSafeFacade.MySQLFrmFileInfo(tableName, "TABLE"));
      }
      else if (Arrays.equals(data, MYSQL_VIEW_HEADER))
      {
        mySqlInfos.add(new DiskSafeFacade.MySQLFrmFileInfo(tableName, "VIEW"));
      }
      else
      {
        // A .frm file whose header matches neither constant adds nothing to the result.
        logger
            .warn(
                "Messages.found-a-frm-file-that-does-not-appear-to-be-a-table-or-view",
                new Object[]
                { entry.getFilePath() });
      }

    }

    return mySqlInfos;
  }
}
