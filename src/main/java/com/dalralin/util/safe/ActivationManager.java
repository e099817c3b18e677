/*
 * Activates this installation against the licensing service and stores the license bytes it
 * returns in the config directory. activate checks that the id parses as a UUID and gets an
 * Activation proxy from LicenseManager. It sends the UUID, machine id, default public key and
 * company details, then passes the result to writeLicenseFile, which writes under
 * LicenseState.fileLock. After the write it marks LicenseCache stale. When RsaKeyUtil.modeSwitch
 * is 0, it also sets the lock state from the expiry date and reloads the cache.
 */
package com.dalralin.util.safe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.util.key.Activation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

public class ActivationManager
{
    private static String lastError = "";
    public static int flags;
    private static final String[] messages;
    
    static
    {
        // Index use: 0 is the license file name, 1 is passed to activateV3, 2 is the message for
        // activation failures, 3 is for a bad id, and 4 is the class-name suffix that
        // getRootMessage matches.
        messages = new String[] {
                decode(""), decode(""), decode(""), decode(""), decode("") };
    }
    
    // Strings are stored XOR-masked with a five-value key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        // Each char is XORed with a key picked by its position mod 5, so position 7 uses 7 % 5 = 2
        // and gets 108. XOR undoes itself, so the same key both masks and unmasks.
        for (int pos = 0, count = chars.length; count > pos; pos++)
            chars[pos] = (char) (chars[pos] ^ (pos % 5 == 0 ? 115 : pos % 5 == 1 ? 42 : pos % 5 == 2 ? 108 : pos % 5 == 3 ? 90 : 29));
        return new String(chars).intern();
    }
    
    public static String getLastError()
    {
        return lastError;
    }
    
    public boolean activate(String id, String companyName, long expirationDate)
            throws ServerException
    {
        // The switch is read once here, so the branch after the write sees the same value even if
        // the field changes meanwhile.
        int mode = RsaKeyUtil.modeSwitch;
        lastError = "";
        
        try
        {
            // The result is discarded; a SafeException2 from getting the proxy is reported with
            // messages[2] before the id is parsed.
            LicenseManager.getInstance().activate();
        }
        catch (SafeException2 e)
        {
            throw new ServerException(e, messages[2]);
        }
        
        UUID uuid;
        try
        {
            uuid = new UUID(id);
        }
        catch (UUIDFormatException e)
        {
            throw new ServerException(e, messages[3]);
        }
        try
        {
            Activation e2 = LicenseManager.getInstance().activate();
            String hid = MachineId.getMachineId();
            // The fixed numeric argument and messages[1] go unchanged into every activation
            // request.
            byte[] lic = e2.activateV3(
                    uuid.toString(),
                    hid,
                    RsaKeyUtil.loadDefaultKeyPair().getPublic(),
                    companyName, 65793L, messages[1], expirationDate);
            writeLicenseFile(lic);
        }
        catch (ActivationException e)
        {
            // Every failure, including a ServerException, is wrapped in a new ServerException with
            // the same messages[2], so callers see one message and must inspect the cause for
            // detail.
            throw new ServerException(e, messages[2]);
        }
        catch (ServerException e)
        {
            throw new ServerException(e, messages[2]);
        }
        catch (SafeException2 e)
        {
            throw new ServerException(e, messages[2]);
        }
        catch (Exception e)
        {
            throw new ServerException(e, messages[2]);
        }
        
        // Marks the cached license stale so later reads pick up the file just written.
        LicenseCache.getInstance().setValid(false);
        
        boolean isDynamic = LicenseState.peekInstance().isFeatureD();
        if (mode == 0)
        {
            if (isDynamic)
            {
                LicenseWriter.write(GeneralServiceHolder.getService(),
                        LicenseState.peekInstance().getExpiryDate());
                // compareTo is positive only when now is after the expiry date. The value is then
                // normalised to 1 or 0, so expiry yesterday gives 1 and a locked state, and expiry
                // tomorrow gives a negative value, then 0, and an unlocked state.
                int i = new Date().compareTo(LicenseState.peekInstance()
                        .getExpiryDate());
                if (mode == 0)
                    i = i > 0 ? 1 : 0;
                LicenseState.peekInstance().setLocked(i != 0);
            }
            
            LicenseCache.getInstance().reload();
            // With mode 0 the method returns true whatever isFeatureD reported; otherwise it
            // returns that flag.
            isDynamic = true;
        }
        
        return isDynamic;
    }
    
    /**
     * Walks the cause chain to the first exception whose class name ends with messages[4] and
     * returns its localized message; null input, or a chain with no match, yields "".
     */
    public static String getRootMessage(Throwable e)
    {
        String retval = "";
        
        if (e == null)
            return retval;
        
        while (e != null && !e.getClass().getName()
                .endsWith(messages[4]))
            e = e.getCause();
        
        if (e != null)
            retval = e.getLocalizedMessage();
        
        return retval;
    }
    
    public static void writeLicenseFile(byte[] license) throws IOException
    {
        int mode = RsaKeyUtil.modeSwitch;
        if (license == null)
            return;
        
        File cfgDir = new File(GlobalUtil.configDir);
        File lic = new File(cfgDir, messages[0]);
        
        OutputStream os = null;
        try
        {
            // The lock is held across open and write so the file is not read half written; the
            // finally block always releases it. FileOutputStream truncates any existing license
            // file.
            LicenseState.fileLock.lock();
            
            os = new FileOutputStream(lic);
            
            os.write(license);
        }
        finally
        {
            try
            {
                if (mode != 0 || os != null)
                    os.close();
            }
            catch (IOException e)
            {
                // close failures are ignored
            }
            LicenseState.fileLock.unlock();
        }
    }
}
