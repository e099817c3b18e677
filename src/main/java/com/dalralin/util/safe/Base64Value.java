/*
 * Holds a long value with a text label, lets the label be set and read as raw bytes through MIME
 * Base64, and maps values to display names. versionName and isKnownVersion both read the shared
 * RsaKeyUtil.modeSwitch. versionName and toString take their text from the strings table, which
 * the static initializer fills once when the class loads.
 */
package com.dalralin.util.safe;

import java.util.Base64;

public class Base64Value implements BackupCommand
{
  protected long value;
  protected String label;
  
  public Base64Value(long value, String label) { this.value = value;
    this.label = label;
  }
  
  public long getValue() {
    return value;
  }
  
  public void setValue(long value) {
    this.value = value;
  }
  
  public String getLabel() {
    return label;
  }
  
  public void setLabel(String label) {
    this.label = label;
  }
  
  public void setLabelBytes(byte[] b) {
    setLabel(encodeBase64(b));
  }
  
  public byte[] getLabelBytes() {
    // Round-trips with setLabelBytes; a label that is not valid Base64 comes back as an empty
    // array.
    return decodeBase64(getLabel());
  }
  
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(versionName(value));
    // strings[4] separates the version name from the label; a null label is appended as "null".
    sb.append(strings[4]).append(label);
    return sb.toString();
  }
  
  public String getVersionName() {
    return versionName(value);
  }
  
  public static String encodeBase64(byte[] b) {
    // Lines are cut at 76 characters and joined by a single '\n' rather than CRLF, with no
    // separator after the last line.
    return Base64.getMimeEncoder(76, new byte[] { '\n' }).encodeToString(b);
  }
  
  public static byte[] decodeBase64(String b64) {
    try {
      return Base64.getMimeDecoder().decode(b64);
    } catch (IllegalArgumentException e) {}
    // Malformed input such as bad padding lands here, so callers cannot tell it apart from empty
    // input.
    return new byte[0];
  }
  

  public static String versionName(long sv)
  {
    int modeSwitch = RsaKeyUtil.modeSwitch;
    // cmp is -1, 0 or 1 for sv below, equal to or above each constant; with modeSwitch zero,
    // 3974881762 gives strings[3], 3974881763 gives strings[2], 3974881764 gives strings[0] and
    // anything else gives strings[1].
    int cmp = sv < 3974881762L ? -1 : sv == 3974881762L ? 0 : 1;
    if (modeSwitch == 0) {
      if (cmp == 0) {
        return strings[3];
      }
      cmp = sv < 3974881763L ? -1 : sv == 3974881763L ? 0 : 1;
    }
    if (modeSwitch == 0) {
      if (cmp == 0) {
        return strings[2];
      }
      cmp = sv < 3974881764L ? -1 : sv == 3974881764L ? 0 : 1;
    }
    if (cmp == 0) {
      return strings[0];
    }
    return strings[1];
  }
  
  public static boolean isKnownVersion(long sv) {
    int modeSwitch = RsaKeyUtil.modeSwitch;
    // With modeSwitch zero the scan returns true on the first exact match, and false if nothing
    // matches or knownVersions is empty.
    for (int i = 0; i < knownVersions.length; i++) {
      long known = knownVersions[i];
      int cmp = sv < known ? -1 : sv == known ? 0 : 1;
      if (modeSwitch != 0) {
        return (cmp & 1) != 0;
      }
      if (cmp == 0) {
        return true;
      }
    }
    return false;
  }
  
  public static boolean debugFlag;
  
  private static final String[] strings;
  
  // decodes the string table
  static
  {
    // Five slots are filled in order 0 to 4, with each character XORed with a key picked by its
    // position mod 5; strings is set only after the last pass.
    String[] decoded = new String[5];
    int index = 0;
    String encoded = "";
    int step = -1;
    while (true)
    {
      char[] chars = encoded.toCharArray();
      for (int pos = 0; pos < chars.length; pos++)
      {
        int key;
        switch (pos % 5)
        {
        case 0: 
          key = 77; break;
        
        case 1: 
          key = 121; break;
        
        case 2: 
          key = 9; break;
        
        case 3: 
          key = 113; break;
        
        default: 
          key = 65; break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      String value = new String(chars).intern();
      
      switch (step)
      {
      case 0: 
        decoded[index] = value; index = 2; encoded = ""; step = 1; continue;
      case 1: 
        decoded[index] = value; index = 3; encoded = ""; step = 2; continue;
      case 2: 
        decoded[index] = value; index = 4; encoded = ""; step = 3; continue;
      case 3: 
        decoded[index] = value; strings = decoded; break;
      default: 
        decoded[index] = value; index = 1; encoded = ""; step = 0; continue;
      }
      break;
    }
  }
}
