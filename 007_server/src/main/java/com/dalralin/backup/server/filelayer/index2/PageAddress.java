/*
 * Holds an address made of a file number, a page number and a slot, with range checks in validate
 * and isValid. readFrom and writeTo convert it to and from six big-endian bytes: one for the file,
 * three for the page and two for the slot. A cleared address has -1 in every field. The public
 * static globalCounter is read by IndexFile.save when it settles the dirty marker.
 */
package com.dalralin.backup.server.filelayer.index2;

import com.dalralin.backup.server.filelayer.FileLayerException;

public class PageAddress
{
  public static final int MAX_FILE_NUMBER = 255;
  /**
   * Largest page number the three serialized page bytes can hold; readFrom masks to it.
   */
  private static final int MAX_PAGE_VALUE = 16777215;
  /**
   * validate and isValid reject page numbers above this, a tighter bound than the 24-bit encoding
   * allows.
   */
  public static final int PAGE_LIMIT = 999999;
  public static final int PAGE_LIMIT_EXCLUSIVE = 1000000;
  public static final int MAX_SLOT = 65535;
  public static final int SERIALIZED_SIZE = 6;
  public int fileNumber;
  public long pageNumber;
  public int slot;
  /**
   * Starts at zero; IndexFile.save samples it to decide whether a dirty header returns early.
   */
  public static int globalCounter;

  public PageAddress() {
    clear();
  }

  public PageAddress(int fileNumber, int pageNumber, int slot)
    throws FileLayerException
  {
    this.fileNumber = fileNumber;
    this.pageNumber = pageNumber;
    this.slot = slot;

    // Validation runs after all three fields are set, so an out-of-range value makes the
    // constructor throw FileLayerException.
    validate();
  }

  public static PageAddress maximum()
    throws FileLayerException
  {
    PageAddress pageAddress = new PageAddress();
    // Each field gets the largest value its serialized width holds; page 16777215 is above
    // PAGE_LIMIT, so this address would fail validate.
    pageAddress.fileNumber = 255;
    pageAddress.pageNumber = 16777215L;
    pageAddress.slot = 65535;
    return pageAddress;
  }

  public void clear()
  {
    // -1 marks each field as unset.
    this.fileNumber = -1;
    this.pageNumber = -1L;
    this.slot = -1;
  }

  public void copyTo(PageAddress dest)
  {
    // Copies all three fields into dest, which must not be null.
    dest.slot = this.slot;
    dest.fileNumber = this.fileNumber;
    dest.pageNumber = this.pageNumber;
  }

  public boolean sameAs(PageAddress other)
  {
    // Equal only when all three fields match; other must not be null.
    if (other.fileNumber != this.fileNumber) {
      return false;
    }
    if (other.pageNumber != this.pageNumber) {
      return false;
    }
    if (other.slot != this.slot) {
      return false;
    }
    return true;
  }

  @Override
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(strings[11]).append(this.fileNumber);
    buf.append(strings[10]).append(this.pageNumber);
    buf.append(strings[12]).append(this.slot);
    buf.append("");
    return buf.toString();
  }

  public void readFrom(byte[] buf)
    throws FileLayerException
  {
    // Only the first six bytes are read, and a shorter buffer is rejected before any field
    // changes.
    if (buf.length < 6)
    {
      throw new FileLayerException(strings[9] + new Integer(6).toString() + strings[1]);
    }

    this.fileNumber = (0xFF & buf[0]);
    // Example: bytes 02 01 00 05 00 07 give file 2, page 65536 + 5 = 65541 and slot 7.
    this.pageNumber = (0xFF0000 & (0xFF & buf[1]) << 16);
    this.pageNumber |= (0xFFF00 & (0xFF & buf[2]) << 8);
    this.pageNumber |= 255 & buf[3];
    this.pageNumber &= 16777215L;

    this.slot = (0xFF00 & (0xFF & buf[4]) << 8);
    this.slot |= 255 & buf[5];
    this.slot &= 65535;

    // Three bytes can decode to 16777215, so validate may throw after the fields have already been
    // overwritten.
    validate();
  }

  public void writeTo(byte[] buf)
    throws FileLayerException
  {
    if (buf.length < 6)
    {
      throw new FileLayerException(strings[0] + new Integer(6).toString() + strings[1]);
    }

    // The reverse of readFrom, without validation; a value wider than its field keeps only its low
    // bytes.
    buf[0] = (byte)(this.fileNumber & 0xFF);

    buf[1] = (byte)(int)(this.pageNumber >> 16 & 0xFFL);

    buf[2] = (byte)(int)(this.pageNumber >> 8 & 0xFFL);

    buf[3] = (byte)(int)(this.pageNumber & 0xFFL);

    buf[4] = (byte)(this.slot >> 8 & 0xFF);

    buf[5] = (byte)(this.slot & 0xFF);
  }

  public void validate()
    throws FileLayerException
  {
    // Only upper bounds are checked, so the -1 values left by clear pass.
    if (this.fileNumber > 255) {
      throw new FileLayerException(strings[4] + new Integer(this.fileNumber).toString() + strings[5] + new Integer(255).toString() + strings[3]);
    }

    if (this.pageNumber > 999999L) {
      throw new FileLayerException(strings[7] + new Long(this.pageNumber).toString() + strings[2] + new Integer(999999).toString() + strings[3]);
    }

    if (this.slot > 65535)
      throw new FileLayerException(strings[6] + new Integer(this.slot).toString() + strings[8] + new Integer(65535).toString() + strings[3]);
  }

  public boolean isValid()
  {
    if (this.fileNumber > 255) {
      return false;
    }

    if (this.pageNumber > 999999L) {
      return false;
    }

    if (this.slot > 65535) {
      return false;
    }

    return true;
  }

  public static boolean isValidFileNumber(int fileNumber)
  {
    // Unlike validate, this also rejects negative file numbers.
    return (fileNumber >= 0) && (fileNumber <= 255);
  }

  public static void checkFileNumber(int fileNumber)
    throws FileLayerException
  {
    if (!isValidFileNumber(fileNumber))
      throw new FileLayerException(strings[4] + new Integer(fileNumber).toString() + strings[5] + new Integer(255).toString() + strings[3]);
  }

  private static final String[] strings;

  // Decodes the string table.
  static
  {
    // Same scheme as IndexFile with its own five-position key: the default case fills slot 0, and
    // states 0 to 11 fill slots 1 to 12, the last one ending the loop.
    String[] arrays = new String[13];
    String[] fixedArrays = arrays; int i = 0; String str = ""; int state = -1;
    while (true) {
      char[] arrayOfChar = str.toCharArray();
      for (int j = 0; j < arrayOfChar.length; j++) {
        char key;
        switch (j % 5) {
        case 0:
          key = '#';
          break;
        case 1:
          key = 'E';
          break;
        case 2:
          key = 'z';
          break;
        case 3:
          key = ';';
          break;
        default:
          key = '\030';
        }
        char x = arrayOfChar[j];
        arrayOfChar[j] = (char)(x ^ key);
      }
      String value = new String(arrayOfChar).intern();
      switch (state) { case 0:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 2; str = ""; state = 1; continue;
      case 1:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 3; str = ""; state = 2; continue;
      case 2:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 4; str = ""; state = 3; continue;
      case 3:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 5; str = ""; state = 4; continue;
      case 4:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 6; str = ""; state = 5; continue;
      case 5:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 7; str = ""; state = 6; continue;
      case 6:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 8; str = ""; state = 7; continue;
      case 7:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 9; str = ""; state = 8; continue;
      case 8:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 10; str = ""; state = 9; continue;
      case 9:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 11; str = ""; state = 10; continue;
      case 10:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 12; str = ""; state = 11; continue;
      case 11:
        fixedArrays[i] = value;
        break;
      default:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 1; str = ""; state = 0; continue;
      }
      break;
    }
    strings = arrays;
  }
}
