/*
 * Streams a zip archive of server diagnostics straight into the HTTP response, and only for a
 * superuser. process sets the response up for raw, uncached output, then calls a fixed series of
 * writers on one ZipOutputStream: server about text, the log file, the config file, two directory
 * dumps, a state file, and host and storage disk tables fetched through peer clients. A last
 * writer adds any recorded errors. A missing file or failed read does not stop a writer; it
 * records an exception in a list shared by all writers, so later sections still run. An
 * IOException that escapes a writer skips every section after it. All text pieces come from the
 * strings table built in the static block.
 */
package com.dalralin.backup.server.web.screens;

import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.StorageDisk;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.properties.ConfigOptionProperties;
import com.dalralin.backup.server.util.NativeDiskInfo;
import com.dalralin.backup.server.web.WebRequest;
import com.dalralin.backup.server.web.screens.base.ServerScreen;
import com.dalralin.backup.server.web.util.ServerAbout;
import com.dalralin.util.ExceptionFormatter;
import com.dalralin.util.om.Records;
import com.dalralin.util.web.InvalidUserException;
import com.dalralin.util.web.WebException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.mortbay.Rb.Rf;

public class SupportBundleScreen extends ServerScreen {

    /**
     * Assigned once in the static block and returned by getName.
     */
    public static final String screenName;
    /**
     * Class logger, assigned at the end of the static block; each writer logs failures here as
     * well as recording them in the bundle's error list.
     */
    private static Logger log4;

    @Override
    public void initRequest(WebRequest webRequest) throws WebException, InvalidUserException {
        super.initRequest(webRequest);
    }

    @Override
    public void process(WebRequest webRequest) throws WebException, InvalidUserException {
        this.initRequest(webRequest);
        // Non-superusers get no archive: an error goes to the screen's own errors member, the
        // request is marked unauthorized and nothing is streamed.
        if (!historyTable.isSuperUser()) {
            errors.addError(strings[5], strings[1]);
            webRequest.setAuthorized(false);
            return;
        }

        ZipOutputStream zipOut = null;
        // Headers and response flags are set before the output stream is opened, since a servlet
        // response ignores header changes once the body is committed.
        webRequest.getResponse().setContentType(strings[0]);
        webRequest.getResponse().setHeader(strings[4], strings[3]);
        webRequest.setRenderPage(false);
        webRequest.setRawOutput(true);
        webRequest.setCacheable(false);


        // From here on, errors names this local list, which shadows the member used in the
        // superuser check; every writer appends to it and writeErrors reads it last.
        ArrayList<Exception> errors = new ArrayList<Exception>();
        // With debug logging on, the list starts non-empty, so writeErrors always adds its entry,
        // even when every section succeeds.
        if (log4.isDebugEnabled()) {
            errors.add(new WebException(strings[7]));
        }

        try {
            // The call order fixes the entry order in the archive; writeErrors must stay last so
            // it sees failures from all earlier sections, and a writer that throws IOException
            // skips every later call, writeErrors included.
            zipOut = new ZipOutputStream(webRequest.getResponse().getOutputStream());
                        writeAbout(zipOut, errors);
                        writeLogFile(zipOut, errors);
                        writeConfigFile(zipOut, errors);
                        writeDirectory(zipOut, errors);
                        writeStateFile(zipOut, errors);
                        writeFilteredDirectory(zipOut, errors);
                        writeHosts(zipOut, errors);
                        writeStorageDisks(zipOut, errors);
                        writeErrors(zipOut, errors);
        } catch (Rf e) {
                    // ignored
        } catch (IOException e) {
            // The response is already carrying zip bytes, so the failure can only be logged, not
            // shown on a page.
            log4.error(strings[2], e);
        } finally {
            // Closing writes the zip central directory, without which the client gets an archive
            // it cannot open; zipOut is still null if getOutputStream failed.
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (Rf e) {
                    // ignored
                } catch (IOException e) {
                    log4.error(strings[6], e);
                }
            }
        }
    }

    /**
     * Writes one entry holding the ServerAbout text, encoded by getBytes with the platform default
     * charset; the errors list is not used.
     */
    protected void writeAbout(ZipOutputStream zipOut, ArrayList<Exception> errors) throws IOException {
        ZipEntry zipEntry = new ZipEntry(strings[39]);
        zipOut.putNextEntry(zipEntry);
        ServerAbout about = new ServerAbout();
        zipOut.write(about.toString().getBytes());
        zipOut.closeEntry();
    }

    /**
     * Copies one file, found from a system property directory plus a fixed name, into a fixed
     * entry name. The entry is opened only for an existing regular file. Read or close failures
     * are logged and recorded, yet the entry is still closed, so the archive keeps a possibly
     * truncated copy and later sections run. A missing file adds a FileNotFoundException instead
     * of an entry.
     */
    protected void writeStateFile(ZipOutputStream zipOut, ArrayList<Exception> errors) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        File file = new File(System.getProperty(strings[47]), strings[46]);
        if (file.exists() && file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(strings[45]);
            zipOut.putNextEntry(zipEntry);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // read returns -1 at end of file, which stops the loop, and each pass writes only the
            // len bytes actually read, so a 1324-byte file goes out as 1024 bytes and then 300.
            while ((len = in.read(buf)) > 0) {
                zipOut.write(buf, 0, len);
            }
        } catch (Rf e) {
                    // ignored
        } catch (IOException e) {
            String errorMessage = strings[30] + file.getAbsolutePath() + strings[29];
            log4.error(errorMessage, e);
            errors.add(new WebException(errorMessage, e));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    String errorMessage = strings[27] + file.getAbsolutePath() + strings[29];
                    log4.error(errorMessage, e);
                    errors.add(new WebException(errorMessage, e));
                }
            }
        }
        // Reached after success and after a caught read failure alike, so the entry is closed
        // before the return in both cases.
        zipOut.closeEntry();
            return;
        }
        // Only reached when the path is missing or is not a regular file.
        errors.add(new FileNotFoundException(strings[48] + file.getAbsolutePath() + ""));
    }

    /**
     * Same copy pattern as writeStateFile, but the entry name is a prefix plus the file's own
     * name, so renaming the log file changes its name inside the archive.
     */
    protected void writeLogFile(ZipOutputStream zipOut, ArrayList<Exception> errors) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        File file = new File(System.getProperty(strings[26]), strings[25]);
        if (file.exists() && file.isFile()) {
            // Entry names must be unique within one ZipOutputStream; writeConfigFile uses the same
            // prefix, so two files with the same name would make putNextEntry throw ZipException,
            // an IOException that ends process early.
            ZipEntry zipEntry = new ZipEntry(strings[31] + file.getName());
            zipOut.putNextEntry(zipEntry);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            while ((len = in.read(buf)) > 0) {
                zipOut.write(buf, 0, len);
            }
        } catch (Rf e) {
                    // ignored
        } catch (IOException e) {
            String errorMessage = strings[30] + file.getAbsolutePath() + strings[29];
            log4.error(errorMessage, e);
            errors.add(new WebException(errorMessage, e));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    String errorMessage = strings[27] + file.getAbsolutePath() + strings[29];
                    log4.error(errorMessage, e);
                    errors.add(new WebException(errorMessage, e));
                }
            }
        }
        zipOut.closeEntry();
            return;
        }
        errors.add(new FileNotFoundException(strings[28] + file.getAbsolutePath() + ""));
    }

    /**
     * Same pattern again, with the path taken from ConfigOptionProperties instead of a system
     * property.
     */
    protected void writeConfigFile(ZipOutputStream zipOut, ArrayList<Exception> errors) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        File file = new File(ConfigOptionProperties.getConfigOptionPropertiesLocation());
        if (file.exists() && file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(strings[31] + file.getName());
            zipOut.putNextEntry(zipEntry);
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            while ((len = in.read(buf)) > 0) {
                zipOut.write(buf, 0, len);
            }
        } catch (Rf e) {
                    // ignored
        } catch (IOException e) {
            String errorMessage = strings[30] + file.getAbsolutePath() + strings[29];
            log4.error(errorMessage, e);
            errors.add(new WebException(errorMessage, e));
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    String errorMessage = strings[27] + file.getAbsolutePath() + strings[29];
                    log4.error(errorMessage, e);
                    errors.add(new WebException(errorMessage, e));
                }
            }
        }
        zipOut.closeEntry();
            return;
        }
        errors.add(new FileNotFoundException(strings[49] + file.getAbsolutePath() + ""));
    }

    /**
     * Adds files from the directory named by a system property, each under a shared entry prefix,
     * skipping names that begin with a given prefix.
     */
    protected void writeDirectory(ZipOutputStream zipOut, ArrayList<Exception> errors) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        File file = new File(System.getProperty(strings[36]));
        File[] files = null;
        if (file.exists() && file.isDirectory()) {
            // When the flag is set, only the two named files are bundled
            if (requestParams.getBoolean(strings[38])) {
                // Each named file is added only if it exists, so the list holds zero, one or two
                // files; an empty list writes no entries and records no error.
                File firstFile = new File(file, strings[32]);
                File secondFile = new File(file, strings[35]);
                ArrayList<File> filesList = new ArrayList<File>();
                if (firstFile.exists()) {
                    filesList.add(firstFile);
                }
                if (secondFile.exists()) {
                    filesList.add(secondFile);
                }
                files = filesList.toArray(new File[filesList.size()]);
            } else {
                // listFiles returns null when the directory cannot be read, which the null check
                // below turns into an empty section with nothing recorded. It also lists
                // subdirectories, and opening one with FileInputStream throws
                // FileNotFoundException, leaving an empty entry and a recorded error.
                files = file.listFiles();
            }
            if (files != null) {
                for (File f : files) {
                    // Files whose names begin with this prefix are left out in both modes.
                    if (!f.getName().startsWith(strings[37])) {
                        ZipEntry zipEntry = new ZipEntry(strings[34] + f.getName());
                        zipOut.putNextEntry(zipEntry);
                    FileInputStream in = null;
                    try {
                        in = new FileInputStream(f);
                        while ((len = in.read(buf)) > 0) {
                            zipOut.write(buf, 0, len);
                        }
                    } catch (Rf e) {
                                // ignored
                    } catch (IOException e) {
                        String errorMessage = strings[30] + f.getAbsolutePath() + strings[29];
                        log4.error(errorMessage, e);
                        errors.add(new WebException(errorMessage, e));
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                String errorMessage = strings[27] + f.getAbsolutePath() + strings[29];
                                log4.error(errorMessage, e);
                                errors.add(new WebException(errorMessage, e));
                            }
                        }
                    }
                    zipOut.closeEntry();
                    }
                }
            }
            return;
        }
        // Only reached when the path is missing or is not a directory; a directory with nothing to
        // add returns above without this.
        errors.add(new FileNotFoundException(strings[33] + file.getAbsolutePath() + ""));
    }

    /**
     * Applies the opposite filter to writeDirectory: from the directory named by another system
     * property, only files whose names begin with a given prefix are copied, each under its own
     * entry prefix, with the same per-file error recording.
     */
    protected void writeFilteredDirectory(ZipOutputStream zipOut, ArrayList<Exception> errors) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        File file = new File(System.getProperty(strings[44]));
        if (file.exists() && file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (f.getName().startsWith(strings[41])) {
                    ZipEntry zipEntry = new ZipEntry(strings[42] + f.getName());
                    zipOut.putNextEntry(zipEntry);
                FileInputStream in = null;
                try {
                    in = new FileInputStream(f);
                    while ((len = in.read(buf)) > 0) {
                        zipOut.write(buf, 0, len);
                    }
                } catch (Rf e) {
                            // ignored
                } catch (IOException e) {
                    String errorMessage = strings[30] + f.getAbsolutePath() + strings[29];
                    log4.error(errorMessage, e);
                    errors.add(new WebException(errorMessage, e));
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            String errorMessage = strings[27] + f.getAbsolutePath() + strings[29];
                            log4.error(errorMessage, e);
                            errors.add(new WebException(errorMessage, e));
                        }
                    }
                }
                zipOut.closeEntry();
                }
            }
            return;
        }
        errors.add(new FileNotFoundException(strings[43] + file.getAbsolutePath() + ""));
    }

    /**
     * Writes the host table as one text entry: header pieces, then one row per host, then a
     * closing piece that is written on every path, before the entry is closed.
     */
    protected void writeHosts(ZipOutputStream zipOut, ArrayList<Exception> errors) throws IOException {
        Records hosts = null;
        ZipEntry zipEntry = new ZipEntry(strings[56]);
        zipOut.putNextEntry(zipEntry);
        zipOut.write(strings[53].getBytes());
        zipOut.write(strings[23].getBytes());
        try {
            // Offset 0 and a limit of Integer.MAX_VALUE fetch every host, ordered by host name;
            // the column headings are written only after the fetch succeeds.
            hosts = PeerClientFactory.getPeerClientFactory().getHostPeerClient().doGetAllOrderByHostName(0, Integer.MAX_VALUE);
            zipOut.write(strings[11].getBytes());
            zipOut.write(strings[57].getBytes());
            Iterator iterator = hosts.iterator();
            while (iterator.hasNext()) {
                Host host = (Host) iterator.next();
                StringBuffer out = new StringBuffer();
                // Each row is the id, name, type label and control panel flag, joined by one
                // separator and ended by a row terminator.
                out.append(strings[54]).append(host.getHostID()).append(strings[51]).append(host.getHostName());
                out.append(strings[51]).append(host.getHostTypeLabel()).append(strings[51]).append(host.isControlPanelModuleEnabled()).append(strings[52]);
                zipOut.write(out.toString().getBytes());
            }
        } catch (OMException e) {
            String errorMessage = strings[50];
            log4.error(errorMessage, e);
            errors.add(new WebException(errorMessage, e));
        } catch (OMNotFoundException e) {
            zipOut.write(strings[55].getBytes());
        }
        zipOut.write(strings[21].getBytes());
        zipOut.closeEntry();
    }

    /**
     * Builds the storage disk table like writeHosts, ordering disks by path; every cell is wrapped
     * in the same opening and closing pieces.
     */
    protected void writeStorageDisks(ZipOutputStream zipOut, ArrayList<Exception> errors) throws IOException {
        Records storageDisks = null;
        ZipEntry zipEntry = new ZipEntry(strings[9]);
        zipOut.putNextEntry(zipEntry);
        zipOut.write(strings[14].getBytes());
        zipOut.write(strings[23].getBytes());
        try {
            storageDisks = PeerClientFactory.getPeerClientFactory().getStorageDiskPeerClient().doGetAllOrderByPath(0, Integer.MAX_VALUE);
            zipOut.write(strings[11].getBytes());
            zipOut.write(strings[16].getBytes());
            Iterator iterator = storageDisks.iterator();
            while (iterator.hasNext()) {
                StorageDisk sd = (StorageDisk) iterator.next();
                // clusterNode is reassigned for every disk before connectWorkerServer is called,
                // so after the loop it holds the last disk's node.
                clusterNode = sd.getClusterNode();
                StringBuffer buf = new StringBuffer();
                buf.append(strings[24]);
                buf.append(strings[22]).append(sd.getStorageDiskID()).append(strings[20]);
                buf.append(strings[22]).append(sd.getPath()).append(strings[20]);
                // A disk without a storage pool gets one fixed piece in place of the pool-name
                // cell.
                if (sd.getStoragePool() != null) {
                    buf.append(strings[22]).append(sd.getStoragePool().getStoragePoolName()).append(strings[20]);
                } else {
                    buf.append(strings[19]);
                }
                // Native disk info failures are caught per disk: the row gets one cell with the
                // formatted exception instead of the five info cells, the failure is recorded, and
                // the loop moves to the next disk.
                try {
                    NativeDiskInfo diskInfo = sd.getNativeDiskInfo(connectWorkerServer());
                    buf.append(strings[22]).append(diskInfo.getDevice()).append(strings[20]);
                    buf.append(strings[22]).append(diskInfo.getCapacityString()).append(strings[20]);
                    buf.append(strings[22]).append(diskInfo.getUsageString()).append(strings[20]);
                    buf.append(strings[22]).append(diskInfo.getFreeSpaceString()).append(strings[20]);
                    buf.append(strings[22]).append(diskInfo.getUtilizationString()).append(strings[20]);
                } catch (WebException e) {
                    buf.append(strings[13]).append(strings[15]).append(ExceptionFormatter.format(e)).append(strings[20]);
                    String errorMessage = strings[10] + sd.getStorageDiskID() + strings[12] + sd.getPath() + "";
                    log4.error(errorMessage, e);
                    errors.add(new WebException(errorMessage, e));
                }
                // The row terminator is appended on both paths, so each disk yields exactly one
                // row.
                buf.append(strings[17]);
                zipOut.write(buf.toString().getBytes());
            }
        } catch (OMException e) {
            String errorMessage = strings[18];
            log4.error(errorMessage, e);
            errors.add(new WebException(errorMessage, e));
        } catch (OMNotFoundException e) {
            zipOut.write(strings[8].getBytes());
        }
        zipOut.write(strings[21].getBytes());
        zipOut.closeEntry();
    }

    /**
     * Writes the stack trace of every collected exception into one entry, in the order they were
     * recorded; an empty list creates no entry.
     */
    protected void writeErrors(ZipOutputStream zipOut, ArrayList<Exception> errors) throws IOException {
        if (!errors.isEmpty()) {
            ZipEntry zipEntry = new ZipEntry(strings[40]);
            zipOut.putNextEntry(zipEntry);
            for (Exception e : errors) {
                // The PrintStream wraps zipOut and is not closed, because closing it would close
                // zipOut too and end the archive before process does.
                PrintStream ps = new PrintStream(zipOut);
                e.printStackTrace(ps);
            }
            zipOut.closeEntry();
        }
    }

    @Override
    public String getName() {
        return screenName;
    }

    @Override
    public String getTitle() {
        // screenTitle is not assigned in this class; the value comes from the base screen.
        return screenTitle;
    }

    /**
     * Text table of 58 entries read by index throughout the screen; every index used must stay
     * below 58.
     */
    private static final String[] strings;

    static {
        // The static block fills the table through decode and only then creates the logger, so
        // decode runs while log4 is still null and must not log.
        screenName = decode("");
        String[] s = new String[58];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        s[3] = decode("");
        s[4] = decode("");
        s[5] = decode("");
        s[6] = decode("");
        s[7] = decode("");
        s[8] = decode("");
        s[9] = decode("");
        s[10] = decode("");
        s[11] = decode("");
        s[12] = decode("");
        s[13] = decode("");
        s[14] = decode("");
        s[15] = decode("");
        s[16] = decode("");
        s[17] = decode("");
        s[18] = decode("");
        s[19] = decode("");
        s[20] = decode("");
        s[21] = decode("");
        s[22] = decode("");
        s[23] = decode("");
        s[24] = decode("");
        s[25] = decode("");
        s[26] = decode("");
        s[27] = decode("");
        s[28] = decode("");
        s[29] = decode("");
        s[30] = decode("");
        s[31] = decode("");
        s[32] = decode("");
        s[33] = decode("");
        s[34] = decode("");
        s[35] = decode("");
        s[36] = decode("");
        s[37] = decode("");
        s[38] = decode("");
        s[39] = decode("");
        s[40] = decode("");
        s[41] = decode("");
        s[42] = decode("");
        s[43] = decode("");
        s[44] = decode("");
        s[45] = decode("");
        s[46] = decode("");
        s[47] = decode("");
        s[48] = decode("");
        s[49] = decode("");
        s[50] = decode("");
        s[51] = decode("");
        s[52] = decode("");
        s[53] = decode("");
        s[54] = decode("");
        s[55] = decode("");
        s[56] = decode("");
        s[57] = decode("");
        strings = s;
        log4 = Logger.getLogger(SupportBundleScreen.class.getName());
    }

    // XORs each character with a repeating five-value key; the first character is always processed
    private static String decode(String encoded) {
        // XOR is its own inverse, so passing decode its own output gives back the original input.
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // The key index cycles with i % 5, so the sixth character (i = 5) uses the same key as
            // the first (i = 0).
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 35;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // intern returns the JVM's shared instance, so equal results are the same object and
        // compare equal with ==.
        return new String(chars).intern();
    }
}
