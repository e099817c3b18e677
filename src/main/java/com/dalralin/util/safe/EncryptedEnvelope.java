/*
 * Parses and verifies a binary activation envelope. The envelope is a short clear header followed
 * by a block decrypted with one of two public keys; the plaintext holds an identifier, a record
 * count, a type, flags, a list of named entries and a list of feature id/value pairs, and ends
 * with a 20-byte digest of everything before it. The constructor loads both keys and then calls
 * parse, which walks the data with a single offset/remaining cursor that expectMarker, readEntries
 * and readFeatures all advance, so they only work in the fixed order parse uses. Malformed data
 * raises EnvelopeException, decryption or digest failures raise ActivationException, and unknown
 * feature ids only add to the warnings list. Static helpers map type codes to names and back for
 * toString.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.CDP3Feature;
import com.dalralin.util.Util;
import com.dalralin.util.UtilException;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.crypto.Cipher;

import org.apache.log4j.Logger;

public final class EncryptedEnvelope
  implements Activatable
{
  static Logger log;
  
  /**
   * Both keys must be loaded before parse, because parse decrypts with them; any failure escapes
   * the constructor, so no partly parsed envelope is returned.
   */
  public EncryptedEnvelope(byte[] buffer, int offset, int length)
    throws EnvelopeException, ActivationException
  {
    loadPrimaryKey();
    loadFallbackKey();
    parse(buffer, offset, length);
  }
  
  /**
   * Consumes a 4-byte unsigned marker at the cursor and rejects it if it differs from the expected
   * value. It reads from payload, not from the caller's buffer, so it is only valid after parse
   * has decrypted the block and reset the cursor.
   */
  private void expectMarker(long expected)
    throws EnvelopeException, UtilException
  {
    if (4 > this.remaining) {
      throw new EnvelopeException(strings[0]);
    }
    long value = Util.readUnsigned32(this.payload, this.offset);
    this.offset += 4;
    this.remaining -= 4;
    if (value != expected) {
      throw new EnvelopeException(strings[1] + value + strings[2]);
    }
  }
  
  private void checkRecordCount()
    throws EnvelopeException
  {
    if (0L > this.recordCount) {
      throw new EnvelopeException(strings[19]);
    }
  }
  
  private void checkFlags()
    throws EnvelopeException
  {
    if (0L > this.flags) {
      throw new EnvelopeException(strings[25]);
    }
  }
  
  /**
   * Linear search of VALID_TYPES; a type missing from the table ends parsing, unlike feature ids,
   * which only warn.
   */
  private void checkType()
    throws EnvelopeException
  {
    boolean found = false;
    for (int i = 0; i < VALID_TYPES.length; i++)
    {
      if (VALID_TYPES[i] == this.type)
      {
        found = true;
        break;
      }
    }
    if (found == false) {
      throw new EnvelopeException(typeErrorPrefix + this.type + strings[2]);
    }
  }
  
  /**
   * Same membership test against VALID_ENTRY_IDS; an unlisted entry id aborts parsing.
   */
  private void checkEntryId(long id)
    throws EnvelopeException
  {
    boolean found = false;
    for (int i = 0; i < VALID_ENTRY_IDS.length; i++)
    {
      if (VALID_ENTRY_IDS[i] == id)
      {
        found = true;
        break;
      }
    }
    if (found == false) {
      throw new EnvelopeException(strings[12] + id + strings[2]);
    }
  }
  
  private void checkFeatureId(long id)
    throws EnvelopeException
  {
    boolean found = false;
    for (int i = 0; i < VALID_FEATURE_IDS.length; i++)
    {
      if (VALID_FEATURE_IDS[i] == id)
      {
        found = true;
        break;
      }
    }
    // Unknown feature ids are only reported, not rejected.
    if (found == false) {
      // The id is shown in upper-case hex, so 255 appears as FF.
      addWarning(strings[24] + Long.toHexString(id).toUpperCase() + strings[2]);
    }
  }
  
  /**
   * The entry section follows its marker with a 2-byte count, then per entry a 4-byte id, a 2-byte
   * name length and that many name bytes, so a 10-byte name consumes 4 + 2 + 10 = 16 bytes. Each
   * read is preceded by a bounds check against remaining, so a truncated section fails with one
   * message instead of reading past the payload.
   */
  private void readEntries()
    throws EnvelopeException, UtilException
  {
    String name = null;
    long id = 0L;
    expectMarker(3974882815L);
    if (2 > this.remaining) {
      throw new EnvelopeException(strings[22]);
    }
    int count = Util.readUnsigned16(this.payload, this.offset);
    this.offset += 2;
    this.remaining -= 2;
    this.entries = new Vector<>(count);
    for (int i = 0; i < count; i++)
    {
      if (4 > this.remaining) {
        throw new EnvelopeException(strings[22]);
      }
      id = Util.readUnsigned32(this.payload, this.offset);
      this.offset += 4;
      this.remaining -= 4;
      checkEntryId(id);
      if (2 > this.remaining) {
        throw new EnvelopeException(strings[22]);
      }
      int length = Util.readUnsigned16(this.payload, this.offset);
      this.offset += 2;
      this.remaining -= 2;
      // Names longer than 1024 bytes are refused before the length is compared with what remains.
      if (length < 0 || length > 1024) {
        throw new EnvelopeException(strings[23] + length + strings[2]);
      }
      if (length > this.remaining) {
        throw new EnvelopeException(strings[22]);
      }
      byte[] nameBytes = new byte[length];
      System.arraycopy(this.payload, this.offset, nameBytes, 0, length);
      this.offset += length;
      this.remaining -= length;
      try
      {
        // The bytes are converted with the charset named in the string table; an unsupported
        // charset is reported as an EnvelopeException.
        name = new String(nameBytes, strings[20]);
      }
      catch (UnsupportedEncodingException e)
      {
        throw new EnvelopeException(strings[21], e);
      }
      LicenseKey entry = new LicenseKey(id, name);
      this.entries.add(entry);
    }
  }
  
  /**
   * The feature section follows its marker with a 2-byte count, then fixed 8-byte records of id
   * and value, so a count of 3 consumes 2 + 3 * 8 = 26 bytes after the marker.
   */
  private void readFeatures()
    throws EnvelopeException, UtilException
  {
    long id = 0L;
    expectMarker(3974882817L);
    if (2 > this.remaining) {
      throw new EnvelopeException(strings[22]);
    }
    int count = Util.readUnsigned16(this.payload, this.offset);
    this.offset += 2;
    this.remaining -= 2;
    if (0 > count) {
      throw new EnvelopeException(strings[39]);
    }
    this.features = new Vector<>(count);
    for (int i = 0; i < count; i++)
    {
      if (4 > this.remaining) {
        throw new EnvelopeException(strings[22]);
      }
      id = Util.readUnsigned32(this.payload, this.offset);
      this.offset += 4;
      this.remaining -= 4;
      checkFeatureId(id);
      if (4 > this.remaining) {
        throw new EnvelopeException(strings[22]);
      }
      long value = Util.readUnsigned32(this.payload, this.offset);
      this.offset += 4;
      this.remaining -= 4;
      CDP3Feature feature = new CDP3Feature(id, value);
      this.features.add(feature);
    }
  }
  
  protected long readUnsigned32(byte[] buffer, int off)
    throws UtilException
  {
    return Util.readUnsigned32(this.payload, this.offset);
  }
  
  /**
   * The clear header is read straight from buffer as a 4-byte magic, a 4-byte version and a 2-byte
   * ciphertext length. Only after decryption does the cursor move to the plaintext, restarting at
   * 0. Bytes in buffer after the ciphertext are never examined, because remaining is reset to the
   * plaintext length.
   */
  private void parse(byte[] buffer, int offset, int length)
    throws EnvelopeException, ActivationException
  {
    MessageDigest testDigest = null;
    long magic = 0L;
    long versionBits = 0L;
    int contentSize = 0;
    long uuidLow = 0L;
    long uuidHigh = 0L;
    
    this.offset = offset;
    this.remaining = length;
    try
    {
      if (4 > this.remaining) {
        throw new EnvelopeException(strings[30]);
      }
      magic = Util.readUnsigned32(buffer, this.offset);
      this.offset += 4;
      this.remaining -= 4;
      if (3974882809L != magic) {
        throw new EnvelopeException(strings[37] + magic + strings[2]);
      }
      if (4 > this.remaining) {
        throw new EnvelopeException(strings[30]);
      }
      versionBits = Util.readUnsigned32(buffer, this.offset);
      this.offset += 4;
      this.remaining -= 4;
      if (65792L != versionBits) {
        throw new EnvelopeException(strings[34] + versionBits + strings[2]);
      }
      if (2 > this.remaining) {
        throw new EnvelopeException(strings[30]);
      }
      contentSize = Util.readUnsigned16(buffer, this.offset);
      this.offset += 2;
      this.remaining -= 2;
      // Bounding the ciphertext length by what is left of the caller's range keeps doFinal from
      // reading past offset + length.
      if (contentSize > this.remaining) {
        throw new EnvelopeException(strings[33]);
      }
      try
      {
        // The digest engine is created before decryption, so an unavailable algorithm fails early
        // as an ActivationException.
        testDigest = MessageDigest.getInstance(strings[32]);
      }
      catch (GeneralSecurityException e)
      {
        throw new ActivationException(strings[36], e);
      }
      // Decrypt with the primary key first, then retry with the fallback key.
      try
      {
        Cipher cipher = Cipher.getInstance(strings[29]);
        // Mode 2 is Cipher.DECRYPT_MODE. If the primary key fails with any
        // GeneralSecurityException, the same bytes are tried with the fallback key, and only that
        // second failure is reported.
        cipher.init(2, this.primaryKey);
        this.payload = cipher.doFinal(buffer, this.offset, contentSize);
      }
      catch (GeneralSecurityException e)
      {
        try
        {
          Cipher cipher = Cipher.getInstance(strings[29]);
          cipher.init(2, this.fallbackKey);
          this.payload = cipher.doFinal(buffer, this.offset, contentSize);
        }
        catch (GeneralSecurityException ge2)
        {
          throw new ActivationException(strings[36], ge2);
        }
      }
      // From here on, every read uses the decrypted payload, with the cursor at its start.
      this.remaining = this.payload.length;
      this.offset = 0;
      expectMarker(3974882810L);
      if (8 > this.remaining) {
        throw new EnvelopeException(strings[28]);
      }
      // The low half is stored before the high half, while UUID takes (high, low), so the reads
      // follow the layout and the constructor call swaps them.
      uuidLow = Util.readUnsigned64(this.payload, this.offset);
      this.offset += 8;
      this.remaining -= 8;
      
      expectMarker(3974882811L);
      if (8 > this.remaining) {
        throw new EnvelopeException(strings[28]);
      }
      uuidHigh = Util.readUnsigned64(this.payload, this.offset);
      this.offset += 8;
      this.remaining -= 8;
      this.uuid = new UUID(uuidHigh, uuidLow);
      
      expectMarker(3974882812L);
      if (4 > this.remaining) {
        throw new EnvelopeException(strings[28]);
      }
      this.recordCount = Util.readUnsigned32(this.payload, this.offset);
      this.offset += 4;
      this.remaining -= 4;
      checkRecordCount();
      
      expectMarker(3974882813L);
      if (4 > this.remaining) {
        throw new EnvelopeException(strings[28]);
      }
      this.type = Util.readUnsigned32(this.payload, this.offset);
      this.offset += 4;
      this.remaining -= 4;
      checkType();
      
      expectMarker(3974882814L);
      if (4 > this.remaining) {
        throw new EnvelopeException(strings[28]);
      }
      this.flags = Util.readUnsigned32(this.payload, this.offset);
      this.offset += 4;
      this.remaining -= 4;
      checkFlags();
      
      // Entries must come before features; both continue from where the fixed fields left the
      // cursor.
      readEntries();
      
      readFeatures();
    }
    catch (UtilException e)
    {
      // Any low-level read failure inside the decrypted region is reported as a format error.
      throw new EnvelopeException(strings[36], e);
    }
    // The last 20 bytes are the digest, and nothing may follow them. Example: in a 100-byte
    // payload whose features end at 80, the digest sits in bytes 80..99, remaining ends at 0, and
    // bytes 0..79 are hashed.
    if (20 > this.remaining) {
      throw new EnvelopeException(strings[27]);
    }
    byte[] signature = new byte[20];
    System.arraycopy(this.payload, this.offset, signature, 0, 20);
    this.offset += 20;
    this.remaining -= 20;
    if (0 != this.remaining) {
      throw new EnvelopeException(strings[35] + this.remaining + strings[31]);
    }
    // offset - 20 leaves the stored digest out of the hash input.
    testDigest.update(this.payload, 0, this.offset - 20);
    byte[] digest = testDigest.digest();
    if (Arrays.equals(signature, digest) == false) {
      throw new ActivationException(strings[26] + Util.toHex(digest) + strings[38] + Util.toHex(signature) + strings[2]);
    }
  }
  
  /**
   * The key is parsed from the X.509 encoding held in the static name field; a parse error
   * surfaces as an ActivationException from the constructor, as it does for the fallback key.
   */
  private void loadPrimaryKey()
    throws ActivationException
  {
    this.primaryKey = KeyUtil.parseX509PublicKey(primaryKeyName);
  }
  
  private void loadFallbackKey()
    throws ActivationException
  {
    this.fallbackKey = KeyUtil.parseX509PublicKey(fallbackKeyName);
  }
  
  private void addWarning(String text)
  {
    addWarningWithCause(text, null);
  }
  
  /**
   * Each warning is both logged and kept, so getWarnings returns the full list once construction
   * ends.
   */
  private void addWarningWithCause(String text, Throwable cause)
  {
    log.warn(text, cause);
    this.warnings.add(text);
  }
  
  /**
   * With KeyUtil.branchFlag false, this compares name with nine table entries in turn and returns
   * the paired code, or -1 if none match; a null name throws NullPointerException at the first
   * equals.
   */
  public static long codeForName(String name)
  {
    boolean skip = KeyUtil.branchFlag;
    boolean equals = name.equals(strings[5]);
    if (!skip) {
      if (equals) {
        return 3974885627L;
      }
      equals = name.equals(strings[7]);
    }
    if (!skip) {
      if (equals) {
        return 3974885629L;
      }
      equals = name.equals(strings[11]);
    }
    if (!skip) {
      if (equals) {
        return 15873123L;
      }
      equals = name.equals(strings[9]);
    }
    if (!skip) {
      if (equals) {
        return 15873124L;
      }
      equals = name.equals(strings[4]);
    }
    if (!skip) {
      if (equals) {
        return 15873120L;
      }
      equals = name.equals(strings[3]);
    }
    if (!skip) {
      if (equals) {
        return 15873113L;
      }
      equals = name.equals(strings[10]);
    }
    if (!skip) {
      if (equals) {
        return 13L;
      }
      equals = name.equals(strings[6]);
    }
    if (!skip) {
      if (equals) {
        return 131L;
      }
      equals = name.equals(strings[8]);
    }
    if (equals) {
      return 132L;
    }
    return -1L;
  }
  
  /**
   * The inverse of codeForName over the same nine pairs when KeyUtil.branchFlag is false; an
   * unmatched code falls back to its decimal text, so 42 yields "42".
   */
  public static String nameForCode(long lv)
  {
    boolean skip = KeyUtil.branchFlag;
    boolean matches = lv == 3974885627L;
    if (!skip) {
      if (matches) {
        return strings[5];
      }
      matches = lv == 3974885629L;
    }
    if (!skip) {
      if (matches) {
        return strings[7];
      }
      matches = lv == 15873123L;
    }
    if (!skip) {
      if (matches) {
        return strings[11];
      }
      matches = lv == 15873124L;
    }
    if (!skip) {
      if (matches) {
        return strings[9];
      }
      matches = lv == 15873113L;
    }
    if (!skip) {
      if (matches) {
        return strings[3];
      }
      matches = lv == 15873120L;
    }
    if (!skip) {
      if (matches) {
        return strings[4];
      }
      matches = lv == 13L;
    }
    if (!skip) {
      if (matches) {
        return strings[10];
      }
      matches = lv == 131L;
    }
    if (!skip) {
      if (matches) {
        return strings[6];
      }
      matches = lv == 132L;
    }
    if (matches) {
      return strings[8];
    }
    return new String(new Long(lv).toString());
  }
  
  public static String toHexString(long v)
  {
    return Long.toHexString(v);
  }
  
  @Override
  public String toString()
  {
    boolean skip = KeyUtil.branchFlag;
    StringBuffer sb = new StringBuffer();
    sb.append(strings[16] + this.uuid.toString() + "\n");
    sb.append(strings[15] + this.recordCount + "\n");
    sb.append(strings[14] + nameForCode(this.type) + "\n");
    sb.append(strings[13] + toHexString(this.flags) + "\n");
    sb.append(strings[18]);
    entryList:
    {
      for (Iterator i = this.entries.iterator(); i.hasNext();)
      {
        LicenseKey entry = (LicenseKey)i.next();
        sb.append("\t" + entry + "\n");
        if (skip) {
          break entryList;
        }
      }
      // This heading is appended only when the entry loop finishes without the labelled break.
      sb.append(strings[17]);
    }
    for (Iterator i = this.features.iterator(); i.hasNext();)
    {
      CDP3Feature f = (CDP3Feature)i.next();
      sb.append("\t" + f + "\n");
      if (skip) {
        break;
      }
    }
    return sb.toString();
  }
  
  /**
   * Returns the list built during parsing itself, so a caller's changes affect this envelope; the
   * same holds for getFeatures and getWarnings.
   */
  public List<LicenseKey> getEntries()
  {
    return this.entries;
  }
  
  public List<CDP3Feature> getFeatures()
  {
    return this.features;
  }
  
  public UUID getUuid()
  {
    return this.uuid;
  }
  
  public long getFlags()
  {
    return this.flags;
  }
  
  public long getType()
  {
    return this.type;
  }
  
  public long getRecordCount()
  {
    return this.recordCount;
  }
  
  public List<String> getWarnings()
  {
    return this.warnings;
  }
  
  // Reverses the XOR masking applied to the string table.
  private static String decode(String text)
  {
    // XORs each character with a key picked by index mod 5 from five fixed values; for example,
    // index 7 gives 7 % 5 = 2 and uses key 64. Applying it twice restores the input, and the
    // result is interned.
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 47;
          break;
        case 1:
          key = 57;
          break;
        case 2:
          key = 64;
          break;
        case 3:
          key = 42;
          break;
        default:
          key = 104;
          break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Inputs to KeyUtil.parseX509PublicKey for the two decryption keys.
   */
  public static final String primaryKeyName;
  public static final String fallbackKeyName;
  public static final String typeErrorPrefix;
  
  private PublicKey primaryKey;
  private PublicKey fallbackKey;
  
  private UUID uuid;
  private long recordCount;
  private long type;
  private long flags;
  private List<CDP3Feature> features;
  private List<LicenseKey> entries;
  
  /**
   * Read cursor shared by every parse helper: offset is the next byte to read and remaining the
   * count still allowed, so each read advances one and shrinks the other by the same amount.
   */
  private int offset;
  private int remaining;
  /**
   * Decrypted plaintext; it stays null until parse decrypts, and every helper except the header
   * reads uses it.
   */
  private byte[] payload;
  
  private List<String> warnings = new Vector<>();
  public static int sequence;
  /**
   * Message, name and algorithm table indexed by the helpers above, filled once in the static
   * block.
   */
  private static final String[] strings;
  
  /**
   * Static initialisation runs before any constructor, so the key names and message table are
   * ready before the first envelope parses; the logger is created last.
   */
  static
  {
    typeErrorPrefix = decode("");
    primaryKeyName = decode("");
    fallbackKeyName = decode("");
    String[] table = new String[40];
    table[0] = decode("");
    table[1] = decode("");
    table[2] = decode("");
    table[3] = decode("");
    table[4] = decode("");
    table[5] = decode("");
    table[6] = decode("");
    table[7] = decode("");
    table[8] = decode("");
    table[9] = decode("");
    table[10] = decode("");
    table[11] = decode("");
    table[12] = decode("");
    table[13] = decode("");
    table[14] = decode("");
    table[15] = decode("");
    table[16] = decode("");
    table[17] = decode("");
    table[18] = decode("");
    table[19] = decode("");
    table[20] = decode("");
    table[21] = decode("");
    table[22] = decode("");
    table[23] = decode("");
    table[24] = decode("");
    table[25] = decode("");
    table[26] = decode("");
    table[27] = decode("");
    table[28] = decode("");
    table[29] = decode("");
    table[30] = decode("");
    table[31] = decode("");
    table[32] = decode("");
    table[33] = decode("");
    table[34] = decode("");
    table[35] = decode("");
    table[36] = decode("");
    table[37] = decode("");
    table[38] = decode("");
    table[39] = decode("");
    strings = table;
    log = Logger.getLogger(EncryptedEnvelope.class.getName());
  }
}
