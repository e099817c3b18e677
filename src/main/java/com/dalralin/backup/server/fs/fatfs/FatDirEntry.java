package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.DiskStructure;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.io.BlockPointer;

import java.util.Calendar;

/**
 * A FAT directory entry, which also serves as the inode of the file.
 */
public class FatDirEntry implements DiskStructure, Inode {
  protected byte[] name; /* File name */
  protected byte[] ext; /* File extension */
  protected byte attr; /* Attribute bits */
  protected byte lcase; /* Case for base and extension */
  protected int ctimems; /* Creation time ms field */
  protected int ctime; /* Creation time in 2 sec. units */
  protected int cdate; /* Creation date */
  protected int adate; /* Last access date */
  protected int starthi; /*
                               * High 16 bits of cluster in FAT32
                               */
  protected int time; /* Time */
  protected int date; /* Date */
  protected int start; /* Starting cluster number */
  protected long size; /* Size of the file */

  // MISC
  protected byte hashValue;

  protected String longName;

  private FsUtils fsUtils;
  private BlockPointer blockPointer;

  @Override
  public int getDataSize() {
    // Entries are fixed 32-byte records; loadFromBuffer reads offsets 0 to 31 of this slot.
    return 32;
  }

  public void setFsUtils(FsUtils fsUtils) {
    this.fsUtils = fsUtils;
  }

  public FsUtils getFsUtils() {
    return fsUtils;
  }

  public BlockPointer getBlockPointer() {
    return blockPointer;
  }

  public void setBlockPointer(BlockPointer blockPointer) {
    this.blockPointer = blockPointer;
  }

  public byte[] getNamePrefix() {
    return name;
  }

  public void setNamePrefix(byte[] prefix) {
    this.name = prefix;
  }

  public byte[] getExt() {
    return ext;
  }

  public void setExt(byte[] ext) {
    this.ext = ext;
  }

  public byte getAttr() {
    return attr;
  }

  public void setAttr(byte attr) {
    this.attr = attr;
  }

  public byte getLcase() {
    return lcase;
  }

  public void setLcase(byte lcase) {
    this.lcase = lcase;
  }

  public int getCtimems() {
    return ctimems;
  }

  public void setCtimems(int ctimems) {
    this.ctimems = ctimems;
  }

  public int getCtime() {
    return ctime;
  }

  public void setCtime(int ctime) {
    this.ctime = ctime;
  }

  public int getCdate() {
    return cdate;
  }

  public void setCdate(int cdate) {
    this.cdate = cdate;
  }

  public int getAdate() {
    return adate;
  }

  public void setAdate(int adate) {
    this.adate = adate;
  }

  public int getStartHi() {
    return starthi;
  }

  public void setStartHi(int starthi) {
    this.starthi = starthi;
  }

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public int getDate() {
    return date;
  }

  public void setDate(int date) {
    this.date = date;
  }

  public int getStart() {
    return start;
  }

  public void setStart(int start) {
    this.start = start;
  }

  @Override
  public long getSize() {
    return size;
  }

  @Override
  public void setSize(long size) {
    this.size = size;
  }

  // Constants for the file attributes.
  public static final int ATTR_NONE = 0;
  public static final int ATTR_RO = 1; // Read-only bit
  public static final int ATTR_HIDDEN = 2; // Hidden bit
  public static final int ATTR_SYS = 4; // System file bit
  public static final int ATTR_VOLUME = 8; // Volume label
  public static final int ATTR_DIR = 16; // Directory
  public static final int ATTR_ARCH = 32; // Archive bit
  // Long file name entry
  public static final int ATTR_LFN =
      ATTR_RO | ATTR_HIDDEN | ATTR_SYS | ATTR_VOLUME;
  /**
   * Bits of lcase: when set, the base name or the extension is shown in lower case.
   */
  public static final int CASE_LOWER_BASE = 8;
  public static final int CASE_LOWER_EXT = 16;

  @Override
  public int getMode() {
    // Builds a Unix-style mode. For example, attr 0x10 alone gives 0x4000|0x92|0x100|0x20|0x4 =
    // 0x41B6.
    int mode = 0x0;

    // File type
    byte attr = getAttr();
    // Only the directory bit picks the type. Every other entry is reported as a regular file
    // (0x8000), so FatFileSystem.getObject never reaches its default case for these entries.
    if ((attr & 0x10) != 0) {
      mode |= 0x4000;
    } else {
      mode |= 0x8000;
    }

    // Permissions
    if ((attr & 0x1) == 0) {
      // not read-only
      mode |= 0x92;
    }

    if ((attr & 0x2) == 0) {
      // not hidden
      mode |= 0x100;
    }
    if ((attr & 0x4) == 0) {
      // system
      mode |= 0x20;
    }

    if ((attr & 0x20) == 0) {
      // archive
      mode |= 0x4;
    }
    if ((attr & 0x8) != 0) {
      // volume label = executable
      mode |= 0x1;
    }
    return mode;
  }

  @Override
  public void setMode(int mode) {
    throw new UnsupportedOperationException("Not supported.");
  }

  @Override
  public long getNumLinks() {
    // Entries whose first name byte is 0xe5 are deleted.
    try {
      // A deleted entry reports 0 links, which makes FatFileSystem.createFatFile guess its
      // clusters instead of following the FAT chain. The name must already be loaded.
      if (((0xff) & (getNamePrefix()[0])) == 0xe5) {
        return 0;
      }
    } catch (UnsupportedOperationException e) {
      throw e;
    }
    return 1;
  }

  @Override
  public void setNumLinks(long links) {
    throw new UnsupportedOperationException("Not supported.");
  }

  @Override
  public long getUserId() {
    // Not supported by filesystem
    return 0;
  }

  @Override
  public void setUserId(long userId) {
    throw new UnsupportedOperationException("Not supported.");
  }

  @Override
  public long getGroupId() {
    // Not supported by filesystem.
    return 0;
  }

  @Override
  public void setGroupId(long groupId) {
    throw new UnsupportedOperationException("Not supported.");
  }

  @Override
  public long getAccessTime() {
    // The access field has no time part, so the result falls at 00:00:00 of that day.
    return (long) dateDosToUnix(0, getAdate());
  }

  @Override
  public void setAccessTime(long time) {
    throw new UnsupportedOperationException("Not supported.");
  }

  @Override
  public long getModifyTime() {
    return (long) dateDosToUnix(getTime(), getDate());
  }

  @Override
  public void setModifyTime(long time) {
    throw new UnsupportedOperationException("Not supported.");
  }

  @Override
  public long getChangedTime() {
    return (long) dateDosToUnix(getCtime(), getCdate());
  }

  @Override
  public void setChangedTime(long time) {
    throw new UnsupportedOperationException("Not supported.");
  }

  /**
   * Convert dates in DOS/FAT format to Unix format.
   */
  protected int dateDosToUnix(int time, int date) {
    // Calendar.getInstance uses the default time zone, so the result depends on the JVM zone.
    // Calendar is lenient, so a day or month of 0 rolls back instead of throwing. Time layout:
    // hour in bits 11-15, minute in bits 5-10, seconds/2 in bits 0-4. For example,
    // (14<<11)|(30<<5)|7 = 29639 gives 14:30:14.
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.MONTH, ((date >> 5) & 0xf) - 1); // month numbering
    // starts at 0
    cal.set(Calendar.YEAR, (date >> 9) + 1980); // year starts in 1980
    cal.set(Calendar.DAY_OF_MONTH, date & 0x1f);
    cal.set(Calendar.HOUR_OF_DAY, time >> 11);
    cal.set(Calendar.MINUTE, (time >> 5) & 0x3f);
    cal.set(Calendar.SECOND, (time & 0x1f) << 1); // secs are always even

    // Calendar.getTime(), and its associated getTime() methods get time
    // in milliseconds, so we convert to seconds, for unix time.
    return (int) (cal.getTime().getTime() / 1000);
  }

  //
  // Useful public methods
  //
  public byte getHashValue() {
    // Zero until loadFromBuffer has run computeHash.
    return hashValue;
  }

  public String getLongName() {
    return longName;
  }

  public void setLongName(String longName) {
    this.longName = longName;
  }

  public String getName() {
    // Prefer long name over short
    String name = getLongName();
    // An empty long name still wins over the short name. The root pseudo entry is named "" this
    // way.
    if (name == null) {
      name = getShortName();
    }

    return name;
  }

  // 8.3 name hash: rotate right by one, then add each character.
  private void computeHash() {
    int i, len;

    // Needs at least 8 name bytes and 3 ext bytes. Byte arithmetic wraps mod 256. For example,
    // rotating 0x03 gives 0x81 before the next byte is added.
    hashValue = 0;
    len = 8;
    try {
      for (i = 0; i < len; i++) {
        // Rotate to right 1 (ROR)
        hashValue =
            (byte) (((((hashValue & 0xfe) >> 1) | ((hashValue & 0x1) << 7))) & 0xff);

        // Add the current char to this
        hashValue += name[i];
      }
    } catch (UnsupportedOperationException e) {
      throw e;
    }

    len = 3;
    try {
      for (i = 0; i < len; i++) {
        // Rotate to right 1 (ROR)
        hashValue =
            (byte) (((((hashValue & 0xfe) >> 1) | ((hashValue & 0x1) << 7))) & 0xff);

        // Add the current char to this
        hashValue += ext[i];
      }
    } catch (UnsupportedOperationException e) {
      throw e;
    }

  }

  public String getShortName() {
    String namePart = null, extPart = null;
    try {
      // ISO-8859-1 maps each byte to one char, and trim drops the space padding. A null name or
      // ext lands in the catch and yields "".
      namePart = new String(name, "ISO-8859-1").trim();
      extPart = new String(ext, "ISO-8859-1").trim();
    } catch (Exception e) {
      namePart = "";
      extPart = "";
    }

    if ((getLcase() & CASE_LOWER_BASE) != 0) {
      namePart = namePart.toLowerCase();
    }

    if ((getLcase() & CASE_LOWER_EXT) != 0) {
      extPart = extPart.toLowerCase();
    }

    // Only use the extension if there is one
    if (extPart.length() > 0) {
      // For example, "README  " and "TXT" give "README.TXT".
      return namePart + "." + extPart;
    } else {
      return namePart;
    }
  }

  /**
   * The buffer must hold 32 bytes from offset. Multi-byte fields are read with the given fsUtils,
   * not the field.
   */
  public void loadFromBuffer(FsUtils fsUtils, byte[] buffer, int offset)
      throws FsException {
    // Fill in each field
    name = new byte[8];
    System.arraycopy(buffer, offset + 0, name, 0, 8);

    ext = new byte[3];
    System.arraycopy(buffer, offset + 8, ext, 0, 3);

    attr = buffer[offset + 11];
    lcase = buffer[offset + 12];
    ctimems = buffer[offset + 13];
    setCtime(fsUtils.getU16(buffer, offset + 14));
    setCdate(fsUtils.getU16(buffer, offset + 16));
    setAdate(fsUtils.getU16(buffer, offset + 18));
    setStartHi(fsUtils.getU16(buffer, offset + 20));
    setTime(fsUtils.getU16(buffer, offset + 22));
    setDate(fsUtils.getU16(buffer, offset + 24));
    // Holds only the low 16 bits. FatFileSystem.createFatFile merges starthi on FAT32.
    setStart(fsUtils.getU16(buffer, offset + 26));
    // The unsigned 32-bit size fits in the long without going negative.
    setSize(fsUtils.getU32(buffer, offset + 28));

    // Must follow the name and ext copies, which the hash is computed from.
    computeHash();
  }
}
