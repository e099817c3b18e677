package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.DirIterator;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.MapDirIterator;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.BlockPointerInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents the FAT filesystem directory.
 *
 */
public class FatDirectory implements Directory {
  /**
   * Keyed by FatDirEntry.getName(). A later entry with the same name replaces an earlier one.
   */
  private Map<String, InodePtr> dirMap; // Mapping of names to inodes
  /**
   * Once set, fillBuffer returns 0 on every later call.
   */
  private boolean atEOF = false; // True if at EOF on directory stream

  private FsUtils fsUtils;

  // Underlying file
  private File file;

  public FatDirectory(File file, FsUtils fsUtils)
      throws IOException, FsException {
    this.fsUtils = fsUtils;

    dirMap = new HashMap<String, InodePtr>();
    this.file = file;
    // The whole directory is read eagerly here.
    load();
  }

  private void load() throws IOException, FsException {
    BlockPointerInputStream dirStream = file.getData();

    // Size of a single directory entry
    int dataSize = (new FatDirEntry()).getDataSize();
    byte[] dentData = new byte[dataSize];

    // Continually read directory entries until we exhaust the stream
    FatDirEntry dentry;

    // The current sequence of LFN directory entries.
    VFatProcessor vFatProcessor = new VFatProcessor();
    while (true) {
      // Must be taken before fillBuffer, while the stream still points at the entry about to be
      // read.
      BlockPointer dirOffset = getEntryBp(dirStream, dataSize);
      int amtRead = fillBuffer(dirStream, dentData, 0);
      // A short read or a first byte of 0 ends the listing. Entries after a 0 marker are never
      // read.
      if (amtRead < dataSize || dentData[0] == 0x0) {
        break;
      }

      // See if we got an entry that is part of an LFN sequence.
      if (dentData[11] == FatDirEntry.ATTR_LFN) {

        // Deleted LFN entries (0xe5) are skipped.
        if (!((0xE5) == (((int) dentData[0]) & 0xFF))) {
          // Get the entry and put it on the LFN stack. Extract
          // it in case we have the final part of the name.
          VFatDirEntry vdentry = new VFatDirEntry();
          vdentry.setFsUtils(fsUtils);
          vdentry.setBlockPointer(dirOffset);

          vdentry.loadFromBuffer(dentData, 0);
          // LFN pieces are fed to the processor in stream order, ahead of the short entry that
          // follows them.
          vFatProcessor.processLFNEntry(vdentry);
        }

      }
      // This entry had a standard entry within it.
      else {
        dentry = new FatDirEntry();
        dentry.setFsUtils(fsUtils);
        dentry.setBlockPointer(dirOffset);

        dentry.loadFromBuffer(fsUtils, dentData, 0);
        vFatProcessor.processDirEntry(dentry);

        // Deleted short entries are mapped too; their getNumLinks() is 0. The pointer is the
        // entry's own on-disk slot, which FatFileSystem.getInode rereads.
        dirMap.put(
            dentry.getName(),
            new FatInodePtr(dirOffset));
      }
    }
    dirStream.close();
  }

  private int fillBuffer(InputStream stream, byte[] buffer, int offset)
      throws IOException {
    // Loops because read may return fewer bytes than asked. For example, 20 then 12 bytes fill a
    // 32-byte buffer and return 32.
    int amtRead;
    int totalAmtRead = offset;
    int length = buffer.length;

    // If at EOF, return 0
    if (atEOF) {
      return 0;
    }

    // Fill up the entire array
    while (totalAmtRead < length) {
      amtRead = stream.read(buffer, totalAmtRead, length - totalAmtRead);

      if (amtRead == -1) {
        atEOF = true;
        break;
      }

      totalAmtRead += amtRead;
    }

    // Return the amount of data read into the buffer
    return (totalAmtRead - offset);
  }

  private BlockPointer getEntryBp(BlockPointerInputStream dirStream,
      int dataSize) {
    BlockPointer bp = dirStream.getCurrentBlockPointer();
    long curOffset = dirStream.getCurrentBlockPointerOffset();

    if (bp == null) {
      return null;
    }

    // Calculate the position of the entry we're about to read, based
    // on the block pointer info and the current offset, and use this
    // for the offset.
    int blockSize = bp.getBlockSize();
    // For example, block 100, pointer offset 200, block size 512 and stream offset 400 give
    // (400+200)/512 = 1, so block 101 at offset 88.
    long result =
        bp.getBlockNum()
            + ((curOffset + bp.getOffset()) / blockSize);
    long offset = ((curOffset + bp.getOffset()) % blockSize);

    BlockPointer ent = new BlockPointer();
    ent.setBlockNum(result);
    ent.setOffset(offset);
    ent.setLength(dataSize);
    ent.setBlockSize(blockSize);
    return ent;
  }

  // Directory interface

  @Override
  public Map<String, InodePtr> getInodePtrMap() {
    return dirMap;
  }

  //
  // File interface
  //
  public int getStreamType() {
    return 1;
  }

  public String getStreamName() {
    // Directories do not have a name
    return "";
  }

  public BlockPointerInputStream getData() {
    return file.getData();
  }

  public BlockPointerInputStream getSlack() {
    return file.getSlack();
  }

  @Override
  public InodePtr getInodePtr(String name) {
    return getInodePtrMap().get(name);
  }

  @Override
  public DirIterator iterator() {
    return new MapDirIterator(getInodePtrMap());
  }
}
