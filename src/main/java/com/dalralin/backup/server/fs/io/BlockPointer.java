/*
 * Locates a file's data by block number, offset, length and block size, with a text form that
 * toString writes and the String constructor reads back.
 */
package com.dalralin.backup.server.fs.io;

/**
 * A class to hold a "pointer" to a file's data on a filesystem.
 */
public class BlockPointer
{
  protected long blockNum;
  protected long offset;
  protected long length;
  protected int blockSize;

  public BlockPointer()
  {

  }

  /**
   * Reads the four comma-separated numbers between the first "(" and first ")", so "bp(3, 0, 512,
   * 4096)" gives block 3, offset 0, length 512, size 4096; each value must fit in an int.
   */
  public BlockPointer(final String spec)
  {
    int start = spec.indexOf("(");
    int end = spec.indexOf(")");

    String dataStr = spec.substring(start + 1, end);

    String[] tokens = dataStr.split(",");

    // Trimming drops the space that toString writes after each comma.
    blockNum = Integer.parseInt(tokens[0].trim());
    offset = Integer.parseInt(tokens[1].trim());
    length = Integer.parseInt(tokens[2].trim());
    blockSize = Integer.parseInt(tokens[3].trim());
  }

  public long getBlockNum()
  {
    return blockNum;
  }
  public void setBlockNum(long v)
  {
    blockNum = v;
  }

  public long getOffset()
  {
    return offset;
  }
  public void setOffset(long v)
  {
    offset = v;
  }

  public long getLength()
  {
    return length;
  }
  public void setLength(long v)
  {
    length = v;
  }

  public int getBlockSize()
  {
    return blockSize;
  }
  public void setBlockSize(int v)
  {
    blockSize = v;
  }

  public String toString()
  {
    return "bp(" + blockNum + ", " + offset + ", " + length + ", " + blockSize + ")";
  }
}
