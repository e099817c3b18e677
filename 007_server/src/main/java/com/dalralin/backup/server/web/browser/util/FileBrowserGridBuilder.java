/*
 * Builds the grid that a web file browser shows for one directory of a backed-up incremental.
 * buildGrid parses the BrowserKey from backObject, opens the incremental's stream, and gathers
 * entries as ListFile or ListDirectory objects. The entries come either from a CP user's own
 * directories on the given device or from a directory found by root or by directory id. It then
 * sorts the entries with FileCompare and passes each to addFileRow, which picks a checked state by
 * checkMode and appends a GridRow of user data and display cells. The running count of checked
 * files is threaded through every addFileRow call, and the stream is closed in a finally block.
 */
package com.dalralin.backup.server.web.browser.util;

import com.dalralin.backup.server.filelayer.list.FileCompare;
import com.dalralin.backup.server.filelayer.list.ListDirectory;
import com.dalralin.backup.server.filelayer.list.ListFile;
import com.dalralin.backup.server.filelayer.list.checked.CheckedDirectory;
import com.dalralin.backup.server.filelayer.list.checked.CheckedFileList;
import com.dalralin.backup.server.filelayer.quota.Quota;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsDirectory;
import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.FileNode2;
import com.dalralin.backup.server.fs.DirectoryEntry;
import com.dalralin.backup.server.fs.FileTypes;
import com.dalralin.backup.server.om.CPUser;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.User;
import com.dalralin.backup.server.task.util.CPUserDir;
import com.dalralin.backup.server.web.browser.BrowserKey;
import com.dalralin.util.DateFormats;
import com.dalralin.util.ExceptionFormatter;
import com.dalralin.util.web.WebException;
import com.dalralin.util.web.util.xml.Grid;
import com.dalralin.util.web.util.xml.GridRow;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.net.URLCodec;
import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class FileBrowserGridBuilder
  extends BrowserSupport
{
  private static Logger logger = Logger.getLogger(FileBrowserGridBuilder.class.getName());
  private Base64 base64 = new Base64();
  /**
   * Built in the constructor with the charset held in strings[0], the same charset addFileRow uses
   * to turn names into bytes.
   */
  private URLCodec urlCodec;
  /**
   * Decoded text table filled by the static block and read by index throughout, so each index must
   * keep its position in the encoded list.
   */
  private static final String[] strings;

  static
  {
    // Strings are kept XOR-encoded and decoded once when the class loads.
    String[] encoded = new String[] {
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", "", "",
      "", "", "", "", "", "", "", "", ""
    };
    // Sized to the encoded list so that strings[i] is the decoded form of encoded[i].
    strings = new String[encoded.length];
    for (int i = 0; i < encoded.length; i++)
    {
      strings[i] = decode(encoded[i]);
    }
  }

  /**
   * XORs each character with a key chosen by its position and interns the result, so every use of
   * one decoded string shares a single instance.
   */
  private static String decode(String value)
  {
    char[] chars = value.toCharArray();
    int i = 0;
    do
    {
      int key;
      // The key repeats every five characters; for example position 7 gives 7 % 5 = 2 and uses the
      // case-2 key.
      switch (i % 5)
      {
        case 0:
          key = 71;
          break;
        case 1:
          key = 118;
          break;
        case 2:
          key = 39;
          break;
        case 3:
          key = 93;
          break;
        default:
          key = 10;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    while (i < chars.length);
    return new String(chars).intern();
  }

  public FileBrowserGridBuilder(User cpUser, Host host, String backObject)
  {
    super(cpUser, host, backObject);
    // Passes the decoded charset name to the codec so URL encoding matches the bytes produced in
    // addFileRow.
    this.urlCodec = new URLCodec(strings[0]);
  }
  
  
  /**
   * Called when we are displaying files in a incremental.
   *
   * @param set the set this file belongs too
   * @param device Device in which this file resides on
   * @param inc Incremental
   * @param backObject the string which this incremental is built with
   * @return Grid with a row for each entry of the current directory
   * @throws WebException 
   */
  public Grid buildGrid(
          Set set,
          Partition device,
          Incremental inc,
          String backObject,
          int checkMode,
          String currentDirEncoded,
          CheckedFileList checkedList) throws WebException {

    // Read once per call; while it is set, each collection loop below stops after its first item.
    boolean optionFlag = OptionSet.enabled;

    HashMap<ListFile, String> pathToFileMap;
    pathToFileMap = new HashMap<ListFile, String>();
    int files = 0;
    int checkedFiles = 0;

    //File Entries to show on the screen
    List<ListFile> fileEntries = null;
    TreeSet<String> currentDirFilenames = null;

    Grid grid = new Grid();

    // backObject carries the parent id, where -1 marks a top-level listing, and the directory id
    // that is listed otherwise.
    BrowserKey b = BrowserKey.parse(backObject);
    try 
    {
      // Opened before any fileSystem access and always matched by closeStream in the finally
      // block.
      openStream(set, inc);
      
      int currentDirFilenamesSize = 0;
      if (currentDirEncoded != null)
      {
        // The size is taken from the split array, so it counts duplicate names, while the TreeSet
        // keeps each name only once for the contains checks in addFileRow.
        String[] fileArray = StringUtils.split(currentDirEncoded, "");
        currentDirFilenamesSize = fileArray.length;
        currentDirFilenames = new TreeSet<String>();
        for (String f : fileArray)
        {
          currentDirFilenames.add(f);
          // With the flag set only the first name is stored, but currentDirFilenamesSize still
          // holds the full array length.
          if(optionFlag)
          {
            break;
          }
        }
      }

      if(logger.isDebugEnabled())
      {
        logger.debug(strings[20] + backObject + strings[22] + b.getParentId() + strings[18]);
      }
      
      // May be null when the checked list has no record for this directory; addFileRow handles
      // that case in check mode 2.
      CheckedDirectory currentDir = checkedList.getDirectory(new Long(b.getDirectoryId()));
      
      if(logger.isDebugEnabled())
      {
        if(currentDir == null)
        {
          logger.debug(strings[23]);
        }
      }
      
      fileEntries = new Vector<ListFile>();

      // A CP user at the top level sees only their own directories and not the partition root.
      if(user.isCPUser() && b.getParentId() == -1)
      {
        CPUserDir[] cpUserDirs = ((CPUser)user).getUserDirs();
        for(int i = 0; i != cpUserDirs.length; i++)
        {
          // Index 0 is always examined; with the flag set the loop ends before index 1.
          if(i > 0 && optionFlag)
          {
            break;
          }
          // Directories that live on other devices are skipped, so only those on the partition
          // being browsed appear.
          if(!device.getDevicePath().equals(cpUserDirs[i].getDevice()))
          {
            continue;
          }
          
          DirectoryEntry dRef = fileSystem.findEntry(cpUserDirs[i].getPathInDevice());

          
          FileNode2 f = null;
          FileNode fileContext = null;
          try
          {
            f = fileSystem.readInode(dRef);
            if(f != null)
            {
              fileContext = fileSystem.readNode(f);
            }
          }
          catch(FsException e)
          {
            logger.warn(strings[19] + cpUserDirs[i].getName() + strings[28] + dRef.getId() + strings[25] + e.getMessage() );
            fileContext = null;
          }
          // A read failure or a null inode leaves fileContext null, and that directory is left out
          // instead of failing the whole listing.
          if(fileContext == null)
          {
            continue;
          }
          // The last path segment becomes the shown name, e.g. a path split into [home, alice]
          // gives "alice".
          List<String> paths = fileSystem.splitPath(cpUserDirs[i].getPathInDevice());
          String filenameForCpUser = paths.get(paths.size()-1);

          if(filenameForCpUser.equals("") || filenameForCpUser.equals(strings[26]))
          {
            continue;
          }
          ListFile listFile = null;
          // Only this type value produces a ListDirectory, whose child count comes from the
          // directory node's entries.
          if(FileTypes.getFileType(f) == 16384 )
          {
            listFile = new ListDirectory();
            ( (ListDirectory) listFile).copyFromInode(filenameForCpUser, f, dRef, ( (FsDirectory)fileContext).getEntries().size());
          }
          // Anything that did not become a directory, and every entry while the flag is set, falls
          // back to a plain ListFile and adds to the files count.
          if(listFile == null || optionFlag)
          {
            listFile = new ListFile();
            listFile.copyFromInode(f.getInodeNumber(), filenameForCpUser, f, dRef);
            files++;
          }
          listFile.setFileLocatedAtOffet(0);
          fileEntries.add(listFile);
          // The CP user directory's own name is stored here and later shown in place of the path
          // segment through addFileRow's overRideName.
          pathToFileMap.put(listFile, cpUserDirs[i].getName());
        }
      }
      else
      {
        FsDirectory fsDirectory = null;
        boolean topLevel = false;
        DirectoryEntry dRef = null;
        FileNode2 root = null;

        if(b.getParentId() == -1)
        {
          //This is a top level partition.
          try
          {
            dRef = fileSystem.getRootEntry();
            root = fileSystem.readInode(dRef);
            fsDirectory = (FsDirectory)fileSystem.readNode(root);
            topLevel = true;
          }
          catch(FsException e)
          {
            // A root that cannot be read is fatal and is reported with the incremental, set and
            // device it came from.
            throw new WebException(strings[16] + inc.getIncrementalID() + strings[17]
                    + set.getSetID() + strings[14] + device.getDevicePath() + strings[18], e);
          }
        }
        else
        {
          dRef = fileSystem.getEntry(b.getDirectoryId());

          //Get a list of files/dirs at this location. :)
          root = fileSystem.readInode(dRef);

          fsDirectory = (FsDirectory)fileSystem.readNode(root);

        }
        
        Map<String,DirectoryEntry> fileList2 = null;
        
        fileList2 = fsDirectory.getEntries();
        
        // Root entries get prepareRootEntries before use; entries of deeper directories are used
        // as read.
        if(topLevel == true)
        {
          fileSystem.prepareRootEntries(fileList2);
        }
        
        for( String filename : fileList2.keySet())
        {
          DirectoryEntry value = fileList2.get(filename);

          FileNode2 node1 = null;
          FileNode fileContext = null;
          try
          {
            node1 = fileSystem.readInode(value);
          }
          catch (FsException ex) {
            // A failed inode read is only logged, so node1 stays null for this entry.
            logger.warn(strings[15] + filename + strings[28] + value.getId() + strings[24]
                      + strings[27] + dRef.getId() + strings[25] + ex.getMessage());
          }
          
          ListFile listFile = null;

          // Entries with an empty name or the name in strings[26] are never listed.
          if(!filename.equals("") && !filename.equals(strings[26]))
          {
            if(FileTypes.getFileType(node1) != 16384 )
            {
              listFile = new ListFile();
              listFile.copyFromInode(node1.getInodeNumber(), filename, node1, value);
              files++;
            }
            else
            {
              try
              {
                if(node1 != null)
                {
                  fileContext = fileSystem.readNode(node1);
                }
              }
              catch (FsException ex)
              {
                logger.warn(strings[19] + filename + strings[28]
                         + value.getId() + strings[25] + ex.getMessage());
                fileContext = null;
              }
              // If the directory node could not be read, fileContext stays null when its entry
              // count is taken on the next line.
              listFile = new ListDirectory();
              ((ListDirectory)listFile).copyFromInode(filename, node1, value, ((FsDirectory)fileContext).getEntries().size());

            }
            listFile.setFileLocatedAtOffet(0);
            fileEntries.add(listFile);
          }
          if(optionFlag)
          {
            break;
          }
        }
      }

      // Sorting happens after collection, so the grid order depends on FileCompare and not on the
      // order the map returns.
      Collections.sort ( fileEntries , new FileCompare() );
      
      for (Iterator<ListFile> it = fileEntries.iterator(); it.hasNext();)
      {
        ListFile listFile = it.next();
        // checkedFiles is fed back in and replaced by each return value, and the last entry sees
        // the final total.
        checkedFiles = addFileRow(
                set,
                device,
                inc,
                backObject,
                grid,
                pathToFileMap.get(listFile),
                listFile,
                files,
                currentDirFilenamesSize,
                currentDirFilenames,
                currentDir,
                !it.hasNext(),
                checkedFiles,
                checkMode);
        if(optionFlag)
        {
          break;
        }
      }
    }
    catch(IOException e)
    {
      // Any I/O failure during the listing reaches the caller as a WebException with a formatted
      // message.
      throw new WebException(strings[21] + ExceptionFormatter.format(e), e);
    }
    finally
    {
      // Runs on success and on every exception, balancing the earlier openStream.
      closeStream();
    }
    
    // When this condition holds, the shared OptionSet.enabled flag is flipped from the value read
    // at the start, which changes how the next call behaves.
    if(com.dalralin.backup.server.web.screens.ScreenConstants.ScreenState.firstRun != 0)
    {
      OptionSet.enabled = !optionFlag;
    }
    return grid;
  }

  /**
   * Same as the full overload with a null overRideName, so the file's own name is shown.
   */
  protected int addFileRow(
          Set set,
          Partition device,
          Incremental inc,
          String backObject,
          Grid grid,
          ListFile fileEntry,
          int files,
          int currentDirFilenamesSize,
          TreeSet<String> currentDirFilenames,
          CheckedDirectory currentDir,
          boolean lastEntry,
          int checkedFiles,
          int checkMode)
  {
    return addFileRow(set, device, inc, backObject, grid, null, fileEntry, files, currentDirFilenamesSize, currentDirFilenames, currentDir, lastEntry, checkedFiles, checkMode);
  }
  
  /**
   * Adds a row to the grid that we return to the browser.
   * @param overRideName name to display instead of the file's own name, or null
   * @return the updated count of checked files
   */
  protected int addFileRow(
          Set set,
          Partition device,
          Incremental inc,
          String backObject,
          Grid grid,
          String overRideName,
          ListFile fileEntry,
          int files,
          int currentDirFilenamesSize,
          TreeSet<String> currentDirFilenames,
          CheckedDirectory currentDir,
          boolean lastEntry,
          int checkedFiles,
          int checkMode)
  {
    // A null entry adds no row and leaves the count unchanged.
    if(fileEntry == null)
    {
      return checkedFiles;
    }
    String entryType;
    String picture;
    String checked="";


    // This key is both the row id and the value looked up in currentDirFilenames, so that set must
    // hold keys in this form and not display names.
    String filename = getFileKey(fileEntry, set, device, inc);
    
    if(fileEntry.isDirectory())
    {
      entryType = "";
      picture=strings[3];

      if(checkMode == 1)
      {
        checked = "";
      }
      else if (checkMode == 2)
      {
        // A positive size means currentDirEncoded was given, so currentDirFilenames is non-null
        // here.
        if(currentDirFilenamesSize > 0)
        {
          if(currentDirFilenames.contains(filename))
          {
            checked = "";
          }
          else
          {
            checked = "";
          }
        }
        else
        {
          checked = "";
        }
      }
      else
      {
        checked = "";
      }
    }
    else
    {
      entryType = "";
      picture= strings[8];
      // In mode 1 every file adds to checkedFiles, while directories never add to it in any mode.
      if(checkMode == 1)
      {
        checked = "";
        checkedFiles++;
      }
      else if (checkMode == 2)
      {
        
        if(currentDir == null)
        {
          checked = "";
        }
        else
        {
          // When the directory marks all files checked, the count is not raised, unlike a match
          // through isFileChecked.
          if(currentDir.isAllFilesChecked())
          {
            checked = "";
          }
          else
          {
            try
            {
              if(currentDir.isFileChecked(fileEntry.getName()))
              {
                checked = "";
                checkedFiles++;
                
                if(logger.isDebugEnabled())
                {
                  logger.debug(strings[7] + fileEntry.getInodeNumber() + strings[10]);
                }
              }
              else
              {
                checked = "";
              }
            }
            catch(Exception e)
            {
              // Any failure while checking a single file only affects this row's checked value,
              // and the count is not raised.
              checked = "";
            }
          }
        }
      }
      else
      {
        checked = "";
      }

    }

    
    String displayName = fileEntry.getName();

    
    // Each row is identified by the file key, not by the name that is displayed.
    GridRow row = new GridRow(filename);

    row.addUserData( strings[11], entryType );
    row.addUserData( strings[2], backObject );
    
    try {
      // The name is turned into bytes with the codec's charset, then Base64-encoded and then
      // URL-encoded, so the value can be sent back in a request.
      String base64Encoded = new String(base64.encode(fileEntry.getName().getBytes(strings[0])));
      String urlEncoded = new String(urlCodec.encode(base64Encoded.getBytes(strings[0])));
      row.addUserData( strings[4], urlEncoded );
    } catch (UnsupportedEncodingException ex) {
      // If the charset is unsupported, a fixed string encoded with the platform default charset
      // replaces the name.
      row.addUserData( strings[4], new String(base64.encode(strings[6].getBytes()) ) );
    }
    
    row.addUserData( strings[12], fileEntry.getSize());
    row.addUserData( strings[1], fileEntry.getModifiedTime());

    row.addUserData( strings[9], files );
    row.addUserData( strings[5], checked);

    // Only the final row carries the total of checked files.
    if(lastEntry)
    {
      //this is the last file entry.
      row.addUserData( strings[13], checkedFiles);
    }

    if(overRideName != null)
    {
      displayName = overRideName;
    }

    // HTML escaping is followed by XML escaping, so "a&b" becomes "a&amp;b" and then
    // "a&amp;amp;b".
    displayName = StringEscapeUtils.escapeXml(StringEscapeUtils.escapeHtml(displayName));

    // Cell order is checked, picture, name, friendly size, formatted date, mode string, user id,
    // group id and inode number.
    row.addCell(checked);
    row.addCell(picture);
    row.addCell(displayName);
    row.addCell(Quota.getFriendlyDiskString(fileEntry.getSize()));
    row.addCell(DateFormats.getDateFormat().format(fileEntry.getRealModifiedTime()));
    row.addCell(FileTypes.getModeString((int)fileEntry.getMode()));
    row.addCell(fileEntry.getUserID());
    row.addCell(fileEntry.getGroupID());
    row.addCell(fileEntry.getInodeNumber());

    grid.addRow(row);
    return checkedFiles;
  }
}
