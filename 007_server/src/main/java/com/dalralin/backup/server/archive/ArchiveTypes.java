/*
 * Converts stored integer ordinals back into DestinationType and FileArchiveType constants, and
 * builds the web select boxes that offer those constants as options. A static initializer first
 * derives the two box names and a two-entry message table. The conversion methods report
 * out-of-range ordinals with those messages, and the builders name their boxes with the derived
 * names. Each option's value is the constant's ordinal, so a submitted value can be passed
 * straight back into the matching conversion method.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.om.User;
import com.dalralin.util.ServerException;
import com.dalralin.util.web.util.SelectBox;
import com.dalralin.util.web.util.SelectOption;

public class ArchiveTypes
{
  public static final String destinationBoxName;
  public static final String archiveBoxName;
  private static final String[] STRINGS;

  // Decodes the box names and the encrypted string table.
  static {
    // The outer loop handles one encoded value per pass. Step 1 yields the destination box name
    // and step 2 the archive box name. The default step fills slot 0 and moves index to 1, and
    // step 0 fills slot 1 and publishes the array as STRINGS.
    String[] decoded = new String[2];
    String[] target = decoded;
    int index = 0;
    String encoded = "";
    int step = 1;
    String destinationName = null;
    String archiveName = null;
    outer: while (true) {
      int currentStep = step;
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int pos = 0;
      int limit = length;
      char[] buffer = chars;
      int state;
      if (length <= 1) {
        state = 0;
      } else {
        state = 1;
      }
      while (true) {
        if (state == 0) {
          char[] work = buffer;
          int at = pos;
          while (true) {
            char c = work[at];
            int key;
            // Each character is XORed with a key chosen by its position modulo 5, so the key
            // pattern repeats every five characters; applying the same XOR again restores the
            // input.
            switch (pos % 5) {
              case 0:
                key = 113;
                break;
              case 1:
                key = 32;
                break;
              case 2:
                key = 57;
                break;
              case 3:
                key = 16;
                break;
              default:
                key = 40;
                break;
            }
            work[at] = (char) (c ^ key);
            pos++;
            if (limit != 0) {
              break;
            }
            work = buffer;
            at = limit;
          }
          state = 1;
          continue;
        }
        if (limit <= pos) {
          // Interning makes equal decoded values share one String instance.
          String value = new String(buffer).intern();
          switch (currentStep) {
            case 0:
              target[index] = value;
              STRINGS = decoded;
              break outer;
            case 1:
              destinationName = value;
              encoded = "";
              step = 2;
              continue outer;
            case 2:
              archiveName = value;
              encoded = "";
              step = -1;
              continue outer;
            default:
              target[index] = value;
              target = decoded;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        state = 0;
      }
    }
    destinationBoxName = destinationName;
    archiveBoxName = archiveName;
  }

  public static DestinationType toDestinationType(Integer ord)
    throws ServerException
  {
    try
    {
      // A negative or too-large ordinal raises ArrayIndexOutOfBoundsException, rethrown as
      // ServerException with the second table message; a null ord is not caught here and fails on
      // unboxing.
      return DestinationType.values()[ord.intValue()];
    } catch (ArrayIndexOutOfBoundsException aioobe) {
      throw new ServerException(STRINGS[1]);
    }
  }

  public static FileArchiveType toFileArchiveType(Integer ord) throws ServerException {
    try {
      // Same lookup against FileArchiveType, but bad ordinals are reported with the first table
      // message.
      return FileArchiveType.values()[ord.intValue()];
    } catch (ArrayIndexOutOfBoundsException aioobe) {
      throw new ServerException(STRINGS[0]);
    }
  }

  public static SelectBox buildArchiveSelectBox() {
    int count = DestinationType.counter;
    SelectBox archiveBox = new SelectBox(archiveBoxName);
    for (FileArchiveType archiveType : FileArchiveType.values()) {
      // The option value is the ordinal, which is what toFileArchiveType takes back.
      archiveBox.add(new SelectOption(archiveType.ordinal(), archiveType.getDescription()));
      if (count != 0)
        break;
    }
    return archiveBox;
  }

  public static SelectBox buildDestinationSelectBox(User user) {
    int count = DestinationType.counter;
    SelectBox destinationBox = new SelectBox(destinationBoxName);
    for (DestinationType destinationType : DestinationType.values()) {
      // The user check applies only to LOCAL, which is added just for super users.
      if ((destinationType != DestinationType.LOCAL) || (user.isSuperUser()))
        destinationBox.add(new SelectOption(destinationType.ordinal(), destinationType.getDescription()));
      if (count != 0)
        break;
    }
    return destinationBox;
  }
}
