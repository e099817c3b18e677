/*
 * Builds a binary record from a UUID, a data size, a modified time, a sequence number, labelled
 * entries and feature/value pairs, and writes it out through a subclass. calculateLength sizes the
 * buffer first, then encode fills it with tag/value pairs in a fixed order and appends a digest of
 * everything written before it. encode compares the final offset against the precomputed length,
 * so the two methods must change together. writeToFile opens the file and hands the stream to the
 * subclass's writeTo, turning each failure into an ActivationException. Messages, the digest
 * algorithm and the label charset come from a string table built once when the class loads.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Base class for safe records.  A record is encoded as tagged fields, the
 * entries and the features, followed by a 20-byte digest of that data.
 */
public abstract class SafeRecord implements HeaderParseable
{
  static Logger logger = Logger.getLogger(SafeRecord.class.getName());
  
  public static boolean enabled;

  /**
   * dataSize, modifiedTime and sequence are each written as unsigned 32-bit values by encode,
   * though they are held as longs.
   */
  protected long sequence, modifiedTime, dataSize;
  protected UUID uuid;
  /**
   * Both lists are created empty by the constructor and only grow through addFeature and addEntry;
   * encode writes them in insertion order.
   */
  protected List features;
  protected List entries;
  protected KeyPair keyPair;

  /**
   * Assigned at the end of the static initializer from the values it produces for locations 13 and
   * 14.
   */
  public static final String constantJ;
  public static final String constantK;

  public SafeRecord(UUID uuid, long dataSize, long modifiedTime, long sequence)
  {
    this.uuid = uuid;
    this.dataSize = dataSize;
    this.modifiedTime = modifiedTime;
    this.sequence = sequence;
    features = new Vector<CDP3Feature>();
    entries = new Vector<VersionedToken>();
  }

  protected void loadKeyPair()
  throws SafeException
  {
    // The key source is the first entry of the string table, which the static initializer has
    // already filled by the time any instance exists.
    keyPair = RsaKeys.readPkcs8KeyPair(strings[0]);
  }

  public void addFeature(CDP3Feature feature)
  { features.add(feature); }

  public void addEntry(VersionedToken entry)
  { entries.add(entry); }

  /**
   * Size in bytes of the fixed-size fields that are added to the record
   * length on top of the tags and the variable-length fields.
   *
   * @return the size of the fixed fields
   */
  protected short getFixedSize()
  { return 4; }

  /**
   * Calculate the length of the safe record.  The fixed-size data comes from
   * getFixedSize() and the variable-length data will come from the entries
   * and features vectors.
   */
  protected int calculateLength()
  throws ActivationException
  {
    int length = 0;

    length += 4;		// Tag.
    length += 8;		// UUID least significant bits.
    length += 4;		// Tag.
    length += 8;		// UUID most significant bits.

    // Covers the dataSize value that encode writes through writeUnsigned32Value, so a subclass
    // that changes that write must return the matching size here.
    length += getFixedSize();
    // Remaining tags and 32-bit fields.
    length += 4;
    length += 4;
    length += 4;
    length += 4;
    length += 4;
    length += 4;
    length += 2;		// Entry count.

    // Example: one entry labelled "ab" and one feature give 54 bytes of header, 8 for the entry, 6
    // for the feature tag and count, 8 for the feature and 20 for the digest, 96 in all.
    Iterator iter = entries.iterator();
    while(iter.hasNext())
    {
      String label = ((VersionedToken)(iter.next())).getLabel();
      length += 4;		// Token code.
      length += 2;		// The label string's length.
      length += label.getBytes().length;
    }

    length += 4;		// Tag.
    length += 2;		// Feature count.
    iter = features.iterator();
    while(iter.hasNext())
    {
      iter.next();
      length += 4;		// feature
      length += 4;		// value
    }

    // Reserved for the bytes that encode copies after the hashed data.
    length += 20;	// The digest.

    return length;
  }

  /**
   * Overridable hook used only for the dataSize field; the other 32-bit fields call Util directly.
   */
  protected int writeUnsigned32Value(byte[] buffer, int offset, long value)
  throws UtilException
  { return Util.writeUnsigned32(buffer, offset, value); }

  /**
   * Encode the safe record into a byte array.
   */
  protected byte[] encode()
  throws ActivationException
  {
    byte[] digest = null;
    byte[] buffer = new byte[calculateLength()];
    int offset = 0;
    int bufferLength = buffer.length;

    MessageDigest md = null;
    // The algorithm name comes from the string table; an unavailable algorithm is reported as an
    // ActivationException before any encoding starts.
    try
    { md = MessageDigest.getInstance(strings[9]); }
    catch(GeneralSecurityException gse)
    { throw new ActivationException(strings[13], gse); }

    /*
     * Do everything in a try block so that any UtilExceptions get converted
     * to ActivationExceptions.
     */
    try
    {
      // Each field is preceded by its own 32-bit tag, in the same order that calculateLength
      // counts them.
      offset += Util.writeUnsigned32(buffer, offset, 3974882810L);
      offset += Util.writeUnsigned64(buffer, offset, uuid.getLeastSignificantBits());
      offset += Util.writeUnsigned32(buffer, offset, 3974882811L);
      offset += Util.writeUnsigned64(buffer, offset, uuid.getMostSignificantBits());
      offset += Util.writeUnsigned32(buffer, offset, 3974882812L);
      offset += writeUnsigned32Value(buffer, offset, dataSize);
      offset += Util.writeUnsigned32(buffer, offset, 3974882813L);
      offset += Util.writeUnsigned32(buffer, offset, modifiedTime);
      offset += Util.writeUnsigned32(buffer, offset, 3974882814L);
      offset += Util.writeUnsigned32(buffer, offset, sequence);
      offset += Util.writeUnsigned32(buffer, offset, 3974882815L);
      // The count takes 2 bytes, matching the 2 reserved in calculateLength.
      offset += Util.writeUnsigned16(buffer, offset, entries.size());

      Iterator iter = entries.iterator();
      while(iter.hasNext())
      {
        VersionedToken entry = (VersionedToken) iter.next();
        byte[] label = null;

        try
        { label = entry.getLabel().getBytes(strings[7]); }
        catch(UnsupportedEncodingException uee)
        { throw new ActivationException(uee); }

        offset += Util.writeUnsigned32(buffer, offset, entry.getCode());
        offset += Util.writeUnsigned16(buffer, offset, label.length);
        System.arraycopy(label, 0, buffer, offset, label.length);
        offset += label.length;
      }

      offset += Util.writeUnsigned32(buffer, offset, 3974882817L);
      offset += Util.writeUnsigned16(buffer, offset, features.size());
      
      iter = features.iterator();

      while(iter.hasNext())
      {
        CDP3Feature model = (CDP3Feature) iter.next();
        offset += Util.writeUnsigned32(buffer, offset, model.getFeature());
        offset += Util.writeUnsigned32(buffer, offset, model.getValue());
      }

      // The digest covers every byte from the start of the buffer up to here, so it excludes only
      // its own 20 bytes.
      md.update(buffer, 0, offset);
    }
    catch(UtilException ue)
    { throw new ActivationException(strings[11], ue); }

    digest = md.digest();

    // Exactly 20 bytes are copied, filling the space calculateLength reserved at the end of the
    // buffer.
    System.arraycopy(digest, 0, buffer, offset, 20);
    offset += 20;

    // Catches any disagreement between the sizes counted in calculateLength and the bytes actually
    // written.
    if(offset != bufferLength)
      throw new ActivationException(strings[12] + bufferLength
              + strings[10] + offset + strings[8]);

    return buffer;
  }

  /**
   * Write the safe record to the specified file.
   */
  public void writeToFile(File file)
  throws ActivationException, SafeException
  {
    FileOutputStream fos = null;

    try
    { fos = new FileOutputStream(file); }
    catch(FileNotFoundException fnfe)
    {
        // Both open failures include the absolute path in the message and keep the original
        // exception as the cause.
        String s = strings[3], s1 = file.getAbsolutePath();
        throw new ActivationException(s + s1 + strings[4], fnfe);
    }
    catch(SecurityException se)
    {
        String s = strings[1], s1 = file.getAbsolutePath();
        throw new ActivationException(s + s1 + strings[6], se);
    }

    try
    { writeTo(fos); }
    catch(IOException ioe)
    {
        String s = strings[5], s1 = file.getAbsolutePath();
        throw new ActivationException(s + s1 + strings[2], ioe);
    }
    finally
    { Util.closeStream(fos); }
  }

  public abstract void writeTo(OutputStream output) throws IOException, ActivationException, SafeException;

  /**
   * Returns the list itself, not a copy, so changes made through it affect later calls to
   * calculateLength and encode.
   */
  public List getEntries()
  { return entries; }

  public List getFeatures()
  { return features; }

  public UUID getUuid()
  { return uuid; }

  public long getSequence()
  { return sequence; }

  public long getModifiedTime()
  { return modifiedTime; }

  public long getDataSize()
  { return dataSize; }
  

 private static final String[] strings;
 /**
  * Fills the 14-slot table and the two constants in one loop, which starts at location 13 and
  * visits locations 13, 14, -1 and then 0 to 12.
  */
 static 
 {String[] arrayOfString = new String[14];String[] arrayOfString2=arrayOfString;int i=0;
 String str1 = "";
 String valueK = null, valueJ = null;
 int location=13;while(true){
 int locationCopy=location; char[] arrayOfChar1 = str1.toCharArray();
 int j = arrayOfChar1.length;
 // Each character is XORed with a key chosen by its index modulo 5, and the result is interned.
 char[] arrayOfChar2 = arrayOfChar1; for (int k = 0; j > k; k++) {
 char[] chars = arrayOfChar2; int n = k; char c = chars[n];
 int tmp;
 switch (k % 5)
 {
 case 0: 
   tmp = 74;
   break;
 case 1: 
   tmp = 18;
   break;
 case 2: 
   tmp = 54;
   break;
 case 3: 
   tmp = 109;
   break;
 default: 
   tmp = 118;
 }
 
 arrayOfChar2[n] = ((char)(c ^ tmp));
 }
 str1 = new String(arrayOfChar1).intern();
 int kStr=j;
 // The location picks where the result goes: 13 sets valueK, 14 sets valueJ, -1 fills slot 0, and
 // locations 0 to 11 fill slots 1 to 12, each then moving on to the next location.
 switch(locationCopy){
   case 13:
     valueK = str1;
     str1="";
     location=14;
     continue;
 case 14:
     valueJ = str1;
     str1="";
     location=-1;continue;
   default: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=1;str1="";location=0;continue;

   case 0: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=2;str1="";location=1;continue;
 
   case 1: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=3;str1="";location=2;continue;
 
   case 2: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=4;str1="";location=3;continue;
 
   case 3: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=5;str1="";location=4;continue;
 
   case 4: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=6;str1="";location=5;continue;
   case 5: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=7;str1="";location=6;continue;
   case 6: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=8;str1="";location=7;continue;
   case 7: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=9;str1="";location=8;continue;
   case 8: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=10;str1="";location=9;continue;
   case 9: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=11;str1="";location=10;continue;
   case 10: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=12;str1="";location=11;continue;
   case 11: arrayOfString2[i] = str1; arrayOfString2=arrayOfString;i=13;str1="";location=12;continue;
   // Location 12 fills the last slot, publishes the table, and is the only case that leaves the
   // loop.
   case 12: arrayOfString2[i] = str1; strings=arrayOfString;
     }
     break;
   }
 constantK = valueK;
 constantJ = valueJ;
 }
  
}
