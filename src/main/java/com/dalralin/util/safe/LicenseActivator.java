/*
 * Activates a license in a fixed order. It parses a UUID, gets license bytes from LicenseManager's
 * Activation, passing this machine's id and the default RSA public key, writes those bytes under
 * the config directory while holding SafeLicense.fileLock, then reloads LicenseCache. Each failure
 * along the way is rethrown as a ServerException carrying an entry from the string table built at
 * class load. rootCauseMessage searches a cause chain for a throwable whose class name ends with
 * one of those entries.
 */
package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.util.key.Activation;
import com.dalralin.util.key.KeyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class LicenseActivator
{
  /**
   * Static, so it is shared by every instance; each activateLicense call resets it to an empty
   * string.
   */
  private static String          lastError = "";
  public static int              flag;
  /**
   * Index 0 is passed to activateV3, 1 and 2 to ServerException, 3 is a class-name suffix and 4 is
   * the license file name.
   */
  private static final String[]  strings;

  public static String getErrorMessage()
  {
    return lastError;
  }

  public boolean activateLicense(String uuidString, String licenseKeyString, long slotSize) throws ServerException
  {
    lastError = "";
    UUID activationUUID;
    try {
      // This first activate call only checks that activation is available; if it throws, the UUID
      // is never parsed.
      LicenseManager.getInstance().activate();
    } catch (SafeException2 ex) {
      throw new ServerException(ex, strings[2]);
    }
    try {
      activationUUID = new UUID(uuidString);
    }
    catch (UUIDFormatException e)
    {
      throw new ServerException(e, strings[1]);
    }
    try {
      Activation activate = LicenseManager.getInstance().activate();
      // The returned bytes go straight to writeLicenseFile; a null result writes nothing, yet the
      // cache is still reloaded and true is returned.
      byte[] res = activate.activateV3(activationUUID.toString(), 
        MachineId.getMachineId(), RsaKeyUtil.loadDefaultKeyPair().getPublic(), licenseKeyString, 65793L, strings[0], slotSize);

      writeLicenseFile(res);
    } catch (KeyException ke) {
      throw new ServerException(ke, strings[2]);
    } catch (ServerException e) {
      throw new ServerException(e, strings[2]);
    } catch (SafeException2 ex) {
      throw new ServerException(ex, strings[2]);
    } catch (Exception e) {
      throw new ServerException(e, strings[2]);
    }

    // Reached only if nothing above threw.
    LicenseCache.getInstance().reload();
    return true;
  }

  /**
   * Follows getCause from t outward and returns the localized message of the first match; an empty
   * string if t is null or nothing matches, possibly null if the match has no message.
   */
  public static String rootCauseMessage(Throwable t)
  {
    String message = "";
    if (t == null)
      return message;
    Throwable cause = t;
    while ((cause != null) && (!cause.getClass().getName().endsWith(strings[3])))
      cause = cause.getCause();
    if (cause != null)
      message = cause.getLocalizedMessage();
    return message;
  }

  /**
   * Overwrites the file named by strings[4] in GlobalUtil.configDir; null bytes return before the
   * lock is taken.
   */
  public static void writeLicenseFile(byte[] bytes)
    throws IOException
  {
    int flags = RsaKeyUtil.flags;
    if (bytes == null)
      return;
    File configDir = new File(GlobalUtil.configDir);
    File licenseFile = new File(configDir, strings[4]);

    OutputStream out = null;
    try {
      // The lock is taken before the stream opens, so writers to the license file do not
      // interleave.
      SafeLicense.fileLock.lock();
      out = new FileOutputStream(licenseFile);
      out.write(bytes);
    } finally { 
      if ((flags != 0) || (out != null)) {
        try {
          out.close();
        }
        catch (IOException e) {
          // ignored
        }
        SafeLicense.fileLock.unlock();
      }
    }
  }

  // Reverses the XOR obfuscation applied to the string table.
  private static String decode(String s)
  {
    char[] c = s.toCharArray();
    for (int j = 0; j < c.length; j++) {
      int key;
      // The key repeats every five characters; for example index 7 uses 38 because 7 mod 5 is 2,
      // and decoding twice gives back the input.
      switch (j % 5) {
      case 0:
        key = 5;
        break;
      case 1:
        key = 113;
        break;
      case 2:
        key = 38;
        break;
      case 3:
        key = 85;
        break;
      default:
        key = 107;
      }
      c[j] = (char) (c[j] ^ key);
    }
    return new String(c).intern();
  }

  static
  {
    // Runs once when the class loads, before any static method can read the table.
    strings = new String[] { decode(""), decode(""), decode(""), decode(""), decode("") };
  }
}
