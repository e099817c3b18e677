/*
 * Converts integer indexes to DestinationType and FileArchiveType constants and builds web select
 * boxes that list those constants. Each option's value is the constant's ordinal, so a submitted
 * value can be passed back to destinationTypeOf or fileArchiveTypeOf to get the constant. The
 * static initializer sets the two select names and the two error messages these methods use. It
 * does this by XOR-ing each character with a key that repeats every five positions.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.om.User;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.util.SelectBox;
import com.dalralin.util.web.util.SelectOption;

public class ArchiveTypeSelectors
{
  public static final String FILE_ARCHIVE_SELECT_NAME;
  public static final String DESTINATION_SELECT_NAME;

  /**
   * The index is an ordinal taken from a select option, and values() is in ordinal order. An index
   * that is negative or too large, such as 4 when there are four constants, raises a
   * ServerException instead of the array exception.
   */
  public static DestinationType destinationTypeOf(Integer index) throws ServerException
  {
    try {
      return DestinationType.values()[index.intValue()];
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new ServerException(ENCRYPTED_STRINGS[1]);
    }
  }
  public static FileArchiveType fileArchiveTypeOf(Integer index) throws ServerException {
    try {
      return FileArchiveType.values()[index.intValue()];
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new ServerException(ENCRYPTED_STRINGS[0]);
    }
  }
  public static SelectBox fileArchiveTypeSelectBox() {
    int count = DestinationType.counter;
    SelectBox b = new SelectBox(FILE_ARCHIVE_SELECT_NAME);
    FileArchiveType[] types = FileArchiveType.values();
    int length = types.length;
    for (int i = 0; i < length; i++)
    {
      FileArchiveType p = types[i];
      b.add(new SelectOption(p.ordinal(), p.getDescription()));
      if (count != 0)
        break;
    }
    return b;
  }
  public static SelectBox destinationTypeSelectBox(User user) {
    int count = DestinationType.counter;
    SelectBox b = new SelectBox(DESTINATION_SELECT_NAME);
    DestinationType[] types = DestinationType.values();
    int length = types.length;
    for (int i = 0; i < length; i++)
    {
      DestinationType p = types[i];
      // Only super users are offered LOCAL; everyone else sees every other destination type.
      if ((p != DestinationType.LOCAL) || (user.isSuperUser()))
        b.add(new SelectOption(p.ordinal(), p.getDescription()));
      if (count != 0)
        break;
    }
    return b;
  }
  private static final String[] ENCRYPTED_STRINGS;
  // decodes the obfuscated strings, the select names first
  static {
    String[] encoded = { "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int s = 0; s < encoded.length; s++)
    {
      char[] chars = encoded[s].toCharArray();
      int i = 0;
      do
      {
        int k;
        // The key depends on the character's position modulo 5, so position 7 gives 7 % 5 = 2 and
        // is XOR-ed with 93.
        switch (i % 5)
        {
        case 0:
          k = 30; break;
        case 1:
          k = 34; break;
        case 2:
          k = 93; break;
        case 3:
          k = 24; break;
        default:
          k = 83; break;
        }
        chars[i] = (char)(chars[i] ^ k);
        i++;
      }
      while (i < chars.length);
      decoded[s] = new String(chars).intern();
    }

    FILE_ARCHIVE_SELECT_NAME = decoded[0];
    DESTINATION_SELECT_NAME = decoded[1];
    // The select names take the first two decoded entries and the error messages take the last
    // two, matching the indexes used above.
    ENCRYPTED_STRINGS = new String[] { decoded[2], decoded[3] };
  }
}
