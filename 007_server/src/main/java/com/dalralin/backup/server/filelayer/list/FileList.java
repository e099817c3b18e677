/*
 * Stores a tree of file entries in a backing file, after a fixed header. create checks that the
 * file is empty, writes the header fields at offsets 0 to 24 and then opens a buffered writer, so
 * entries are appended from offset 28, where readRoot looks for the root. readFileAtOffset moves
 * the shared reader to an entry, maps its type byte to a mode type and hands off to the directory,
 * symlink or plain-file reader. The navigation methods walk a directory's children by resetting
 * its inode cursor and reading next offsets until -1. close flushes pending writes and then clears
 * all state; open always throws.
 */
package com.dalralin.backup.server.filelayer.list;

import com.dalralin.backup.server.filelayer.BackingFile;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.io.BufferedFileWriter;
import com.dalralin.backup.server.filelayer.io.FileLayerInput;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.util.Collection;

import org.apache.log4j.Logger;

public class FileList extends FileLayer {

  /**
   * Header layout as byte offsets in the backing file: magic at 0, header magic at 4, header size
   * at 8, version at 10, dirty field at 14, set ID at 16, incremental ID at 20 and the entry-start
   * magic at 24. Entries begin at 28.
   */
  protected static final long FILE_LIST_MAGIC_OFFSET = 0;
  protected static final long FILE_LIST_HEADER_MAGIC_OFFSET = 4;
  protected static final long FILE_LIST_HEADER_SIZE_OFFSET = 8;
  protected static final long FILE_LIST_VERSION_OFFSET = 10;

  private static final long DIRTY_OFFSET = 14;

  protected static final long SET_ID_OFFSET = 16;
  protected static final long INCREMENTAL_ID_OFFSET = 20;
  
  protected static final long LIST_FILES_START_MAGIC_OFFSET = 24;
  protected static final long LIST_FILES_START_OFFSET = 28;

  
  private static final long FILE_LIST_MAGIC = 0xE6ECECF3L;
  private static final long FILE_LIST_VERSION = 0x20000;
  private static final long FILE_LIST_HEADER_MAGIC = 0xE6ECE6E8L;
  private static final long LIST_FILES_START_MAGIC = 0xECE6F3F4L;
  
  public static final  String FILE_LIST_SUFFIX = decode("");
  public static final String CORRUPTED_INODE_OFFSET_MESSAGE = decode("");

  /**
   * This value is stored at offset 8 by writeNewHeader.
   */
  private static final int FILE_LIST_HEADER_SIZE = 14;

  private static final String[] strings = {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode("")
  };

  private static Logger logger = Logger.getLogger(FileList.class.getName());

  /**
   * Written into the header at offset 20 by create, and reset to -1 by init.
   */
  private long incrementalID;
  private long version;
  /**
   * Single reader and writer shared by every entry read and write, so each call moves a position
   * that the other navigation methods also depend on.
   */
  private FileLayerInput flrb;
  private BufferedFileWriter flwb;
  /**
   * Set in init from a system property, with 16384 as the default, and passed to the
   * BufferedFileWriter that create builds.
   */
  private int bufSize;

  // stored strings are masked by XOR with a repeating five-value key
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 84;
          break;
        case 1:
          key = 48;
          break;
        case 2:
          key = 95;
          break;
        case 3:
          key = 34;
          break;
        default:
          key = 13;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    // The decoded result is interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }

  /**
   * Calls init after the superclass so that a new instance starts with cleared IDs, no reader or
   * writer, and a buffer size.
   */
  public FileList(BackingFile file) throws FileLayerException {
	super(file);
    init();
  }

  public ListFile readFileAtOffset(long offset) throws FileLayerException {
    ensureOpen();
    int fileType;
    if(logger.isDebugEnabled()) {
    	logger
    	.debug(strings[20] + offset + strings[15]);
    }

    if (offset < 0)
      throw new FileLayerException(
    		  strings[21] + offset + strings[15]);

    // An offset of 0xFFFFFFFF means there is no entry, so null is returned without seeking.
    if (offset == 0xFFFFFFFFL) {
      return null;
    }

    long orig_offset = offset;
    flrb.seek(offset);

    try {
      ListFile.checkMagicNumber(flrb.position());
      // map the stored type byte to the file mode type
      byte byteType = flrb.readByte();
      // Masking reads the byte as unsigned. For example, byte 1 maps to 16384 and goes to
      // ListDirectory.read, and byte 2 maps to 40960 and goes to ListSymLink.read. The other
      // listed bytes go to ListFile.read with their mapped type, and any other value throws.
      if ((byteType & 0xFF) == 0)
        fileType = 32768;
      else if ((byteType & 0xFF) == 1)
        fileType = 16384;
      else if ((byteType & 0xFF) == 2)
        fileType = 40960;
      else if ((byteType & 0xFF) == 4)
        fileType = 24576;
      else if ((byteType & 0xFF) == 8)
        fileType = 8192;
      else if ((byteType & 0xFF) == 16)
        fileType = 4096;
      else if ((byteType & 0xFF) == 32)
        fileType = 49152;
      else
        throw new FileLayerException(
        		strings[19] + byteType + strings[15]);

      if (fileType == 16384) {
        // Each reader is passed the entry's starting offset, which is taken before the reader
        // advances past the magic and type byte.
        return ListDirectory
            .read(flrb, orig_offset, this);
      } 
      else if (fileType == 40960) {
        return ListSymLink.read(flrb, orig_offset);           
      }
      else
        return ListFile.read(flrb, orig_offset, fileType);
    } catch (UtilException e) {
      // UtilException raised while the entry is parsed is wrapped, so callers only have to handle
      // FileLayerException.
      throw new FileLayerException(
    		  strings[22],
          e);
    }
  }

  public ListFile readRoot() throws FileLayerException {
    return readFileAtOffset(LIST_FILES_START_OFFSET);
  }

  public long writeFile(ListFile file) throws FileLayerException {
    ensureOpen();
    long offset = -1;
    // Dispatch is by the type field, so an entry of type 16384 must be a ListDirectory and one of
    // type 40960 a ListSymLink, or the cast fails.
    if(file.type == 16384) {
      offset = ((ListDirectory) file).write(flwb);
    }
    else if (file.type == 40960) {
      offset = ((ListSymLink) file).write(flwb);
    }
    else {
      offset = file.write(flwb);
    } 
    return offset;
  }

  public void writeNextInodeOffset(ListDirectory dir, long next_inode_ofs)
      throws FileLayerException {
    ensureOpen();
    dir.writeNextInodeOffset(flwb, next_inode_ofs);
  }

  public long readNextInodeOffset(ListDirectory dir) throws FileLayerException {
    ensureOpen();
    return dir.readNextInodeOffset(flrb);
  }

  public void create(long setId,long iID,QuotaTracker q) throws UtilException,FileLayerException {
    ensureUnused();
    try {
      if (backingFile.length() != 0 || backingFile.position() != 0) {
        // A FileList may only be created in an empty file positioned at zero,
        // so that existing data is never overwritten.
        throw new FileLayerException(strings[16]);
      }
    } catch (IOException e2) {
      throw new FileLayerException(strings[17], e2);
    }

    // The set ID and incremental ID must be assigned before writeNewHeader, because that method
    // writes both into the header.
    setWriting(true);
    setSetId(setId);
    this.incrementalID = iID;

    writeNewHeader();
    // The writer is created only after the header is written, so entry writes go after the header
    // bytes.
    flwb = new BufferedFileWriter(backingFile,bufSize,q);
    setCreated(true);
    // The quota tracker is optional; when present it starts at 28, the space the header takes up.
    if(q!=null) {
    	q.set(LIST_FILES_START_OFFSET);
    }
  }

  public void open() throws FileLayerException {
    // A FileList can only be written through create; opening an existing list here always fails.
    throw new FileLayerException(strings[18]);
  }

  public void close() throws FileLayerException {
    // Pending writes are flushed before init drops the writer, because otherwise any buffered
    // entries would be lost.
    save();
    init();
  }

  @Override
  public void save() throws FileLayerException {
    // Nothing is flushed or synced unless writes are pending. The sync runs only when syncRequired
    // is set, and an IOException from it is wrapped.
    if (hasPendingWrites()) {
      flwb.flush();
      if (syncRequired)
        try {
          backingFile.sync();
        } catch (IOException e1) {
          throw new FileLayerException(strings[23],e1);
        }
      setWriting(false);
    }
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(super.toString());
    buffer.append(strings[0]).append(incrementalID).append("\n");
    return buffer.toString();
  }

  private void init() throws FileLayerException {
    setId = -1;
    incrementalID = -1;
    flrb = null;
    flwb = null;
    // Integer.getInteger returns the default of 16384 when the property is missing or is not a
    // valid integer.
    bufSize=Integer.getInteger(strings[25],16384);
  }

  private void writeNewHeader() throws FileLayerException {
    try {
      if (logger.isDebugEnabled())
        logger.debug(strings[13]);
      writeLong(FILE_LIST_MAGIC, FILE_LIST_MAGIC_OFFSET);
      writeLong(FILE_LIST_HEADER_MAGIC, FILE_LIST_HEADER_MAGIC_OFFSET);
      if (logger.isDebugEnabled())
    	  logger.debug(strings[12] + backingFile.position() + strings[15]);
      
      // Each value is first encoded into headerBuffer or longBuffer, and then intView or longView
      // is written at the field's offset, so each view is filled again before every write.
      BinaryIo.writeInt(headerBuffer, 0, FILE_LIST_HEADER_SIZE);
      writeView(intView, FILE_LIST_HEADER_SIZE_OFFSET);
      if (logger.isDebugEnabled())
    	  logger.debug(strings[12] + backingFile.position() + strings[15]);
      BinaryIo.writeLong(longBuffer, 0, FILE_LIST_VERSION);
      writeView(longView, FILE_LIST_VERSION_OFFSET);
      if (logger.isDebugEnabled())
    	  logger.debug(strings[12] + backingFile.position() + strings[15]);
      // The dirty slot at offset 14 starts out holding fieldSize().
      BinaryIo.writeInt(headerBuffer, 0, fieldSize());
      writeView(intView, DIRTY_OFFSET);
      if (logger.isDebugEnabled())
    	logger.debug(strings[12] + backingFile.position() + strings[15]);
      BinaryIo.writeLong(longBuffer, 0, setId);
      writeView(longView, SET_ID_OFFSET);
      if (logger.isDebugEnabled())
    	logger.debug(strings[12] + backingFile.position() + strings[15]);
      BinaryIo.writeLong(longBuffer, 0, incrementalID);
      writeView(longView, INCREMENTAL_ID_OFFSET);
      BinaryIo.writeLong(longBuffer, 0, LIST_FILES_START_MAGIC);
      writeView(longView, LIST_FILES_START_MAGIC_OFFSET);
    } catch (IOException e) {
      throw new FileLayerException(
    		  strings[14],
          e);
    } catch (UtilException e) {
      throw new FileLayerException(strings[11],e);
    }
  }

  private void readHeader() throws FileLayerException {
    try {
      verifyLong(FILE_LIST_MAGIC, readLong(FILE_LIST_MAGIC_OFFSET));
      verifyLong(FILE_LIST_HEADER_MAGIC, readLong(FILE_LIST_HEADER_MAGIC_OFFSET));
      
      readView(intView, FILE_LIST_HEADER_SIZE_OFFSET);
      verifyInt(FILE_LIST_HEADER_SIZE, BinaryIo.readInt(headerBuffer, 0));

      readView(longView, FILE_LIST_VERSION_OFFSET);
      version = BinaryIo.readLong(longBuffer, 0);
      checkVersion(FILE_LIST_VERSION, version);
      readView(intView, DIRTY_OFFSET);
      setFieldSize(BinaryIo.readInt(headerBuffer, 0));

      readView(longView, SET_ID_OFFSET);
      setSetId(BinaryIo.readLong(longBuffer, 0));

      readView(longView, INCREMENTAL_ID_OFFSET);
      incrementalID = BinaryIo.readLong(longBuffer, 0);
      
      verifyLong(LIST_FILES_START_MAGIC,readLong(LIST_FILES_START_MAGIC_OFFSET));
    } catch (IOException e) {
      throw new FileLayerException(strings[8]);
    } catch (UtilException e) {
      throw new FileLayerException(strings[9]);
    }
  }

  /**
   * These overrides give the superclass the position of the dirty field, offset 14.
   */
  @Override
  protected int readDirtyField() throws FileLayerException {
    return readDirty(DIRTY_OFFSET);
  }

  @Override
  protected void updateDirtyField() throws FileLayerException {
    writeDirty(DIRTY_OFFSET);
  }

  // ----------------------------------------------------------------------------
  // some complex file navigation methods
  
  public ListFile getByPath(String path) throws FileLayerException {
    return getByPath(path,null);
  }
 
  /**
   * When dirs is non-null, the current directory is added just before each step down, so dirs
   * gathers the ancestors of the result, starting from the root.
   */
  public ListFile getByPath(String path,Collection dirs)
  throws FileLayerException {
    if (logger.isDebugEnabled())
      logger.debug(strings[1] + path);
    // The root must be a ListDirectory, or this cast throws.
    ListFile fLoadedFile = (ListDirectory) readRoot();

    if(fLoadedFile.isDirectory()) {
	    ((ListDirectory)fLoadedFile).resetLastInodeRead(); // we must reset before each call!
    }
    if (path.trim().length() == 0 || path.trim().equals(""))
      return fLoadedFile;
    String[] nodes = path.split("");
    if (logger.isDebugEnabled())
      logger.debug(strings[4] + nodes.length + strings[6]);
    // The walk stops early when a child is not found (null) or when a non-directory is reached
    // before all elements of nodes are used.
    for (int i = 0; i < nodes.length && fLoadedFile != null && fLoadedFile.isDirectory(); i++) {
      if (logger.isDebugEnabled())
        logger.debug(strings[7] + i + strings[5] + nodes[i]);
      if (nodes[i] != null && nodes[i].length() >= 1) {
        if(dirs!=null) {
          dirs.add(fLoadedFile);
        }
        fLoadedFile = getChildByName((ListDirectory) fLoadedFile,nodes[i]);
        if (logger.isDebugEnabled() && fLoadedFile != null) {
          logger.debug(strings[3] + fLoadedFile.getName());
        }
      }
    }

    // A found entry is accepted only if its name equals the last element of nodes. This rejects a
    // walk that stopped early at a file with a different name. If the walk found nothing, null is
    // returned anyway.
    boolean Ok = true;
    if (fLoadedFile != null) {
      String LastFindFileName = fLoadedFile.getName();
      if (logger.isDebugEnabled() && LastFindFileName != null)
      {
        logger.debug(strings[2]+LastFindFileName);
      }

      if (LastFindFileName == null
          || !LastFindFileName.equals(nodes[nodes.length - 1]))
      {
        Ok = false;
      }
    }

    if (Ok)
    {
      return fLoadedFile;
    }
    else
    {
      return null;
    }
  }

  /**
   * Scans children in stored order and returns the first whose name matches exactly, including
   * case, or null when the cursor reaches -1. After a match the cursor is left past that child,
   * which is why every walk resets it first.
   */
  public ListFile getChildByName(ListDirectory parentDir, String name)
  throws FileLayerException {
    ListFile iList = null;
    ListFile readFile;
    long offset;

    parentDir.resetLastInodeRead(); // we must reset before each call!

    offset = readNextInodeOffset(parentDir);
    while (offset!=-1 && iList == null) {
      readFile = readFileAtOffset(offset);
      if(logger.isDebugEnabled())
        logger.debug(strings[24]+readFile.getName());

      if (readFile.getName().equals(name)) {
        iList = readFile;
      } else {
        offset = readNextInodeOffset(parentDir);
      }
    }
    return iList;
  }

  /**
   * Returns true as soon as one child directory is found whose name is not one of the two names
   * excluded in the condition. A null entry is skipped rather than ending the scan.
   */
  public boolean hasSubDir(ListDirectory parentDir) throws FileLayerException {
    ListFile currentFile;
    boolean hasSubDir = false;

    parentDir.resetLastInodeRead(); // we must reset before each call!

    long OffSet = readNextInodeOffset(parentDir);
    while (OffSet != -1) {
      currentFile = readFileAtOffset(OffSet);
      if (currentFile != null && currentFile.isDirectory() &&
          !currentFile.getName().equals("") &&
          !currentFile.getName().equals(strings[10])) {
    	hasSubDir = true;
        break;
      }
      // The scan moves forward only through the directory's cursor, so it ends when
      // readNextInodeOffset returns -1.
      OffSet = readNextInodeOffset(parentDir);
    }
    return hasSubDir;
  }
  
  public long getVersion() {
	  return version;
  }

}
