package com.dalralin.backup.server.web.configuration;

import com.dalralin.util.StringPathUtil;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.regex.Pattern;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * This is used to create a TechSupport zip containing all logs, property files
 * and any java or jvm debug files found in the bin directory.
 *
 */
public class TechSupportDataDownloader {

    /**
     * The mazz logger takes message keys rather than literal text; the log4j logger is named
     * debug.
     */
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(TechSupportDataDownloader.class);
    protected final static Logger debug = Logger.getLogger(TechSupportDataDownloader.class);

    //Regular Expression for jvm dumps.
    private static String HPROF_DUMP = "(hs_err|java)_pid[0-9]+[\\.](hprof)";
    /**
     * Both patterns must match the whole lowercased file name, e.g. "hs_err_pid1234.log" matches
     * HPROF_LOG and "java_pid99.hprof" matches HPROF_DUMP.
     */
    private static String HPROF_LOG = "(hs_err|java)_pid[0-9]+[\\.](log)";
    
    public static final String LOG_FILES = "LOG_FILES";
    public static final String DUMP_FILES = "DUMP_FILES";
    
    /**
     * Any value other than the two constants makes writeFiles add nothing, so the zip has no
     * entries.
     */
    private String fileTypes = LOG_FILES; //The default mode is a logs TechSupport
                                        //file.
    
    //the zip output stream to multiplex writing into.
    protected ZipOutputStream outputStream;

    public TechSupportDataDownloader() {
    }

    /**
     * Which files should the TechSupportDataDownloader gather
     * @param fileTypes see constants LOG_FILES and DUMP_FILES
     */
    public TechSupportDataDownloader(String fileTypes) {
        // A null argument keeps the LOG_FILES default, so fileTypes is never null when writeFiles
        // compares it.
        if (fileTypes != null) {
            this.fileTypes = fileTypes;
        }
    }

    /**
     * Get the input stream for this file download.  This method starts a
     * thread and pipes the stream back to the caller.
     *
     * @return the reading end of the pipe the zip is written into
     * @throws java.io.IOException
     */
    public InputStream getInputStream() throws IOException {
        // The zip is written on a separate thread because a piped stream read and written by the
        // same thread can block forever once the pipe buffer fills.
        PipedOutputStream pipeOut = new PipedOutputStream();
        PipedInputStream pipeIn = new PipedInputStream(pipeOut);
        // An outputStream set beforehand is kept, and the zip is written there rather than into
        // this pipe.
        if (outputStream == null) {
            outputStream = new ZipOutputStream(pipeOut);
        }
        FileDownloadThread writerThread = new FileDownloadThread(outputStream);
        writerThread.start();
        return pipeIn;
    }

    private class FileDownloadThread extends Thread {

        ZipOutputStream out;

        public FileDownloadThread(ZipOutputStream out) {
            this.out = out;
        }

        @Override
        public void run() {
            try {
                writeFiles(out);
            } catch (Exception e) {
                logger.error(e, "Messages.UI.failed-to-download-file");
            } finally {
                // Closing in finally writes the end of the zip and closes the pipe, so the reader
                // always reaches end of stream, even after a failure that left the zip short.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (Exception e) {
                    logger.error(e, "Messages.UI.failed-to-download-file");
                }
            }
        }
    }

    protected void writeFiles(ZipOutputStream out) throws IOException {
        if (fileTypes.equals(LOG_FILES)) {
            // Check log dir. If it doesn't exist, it will at least print a warning
            String logDirectory = System.getProperty("log.dir");
            if (logDirectory == null) {
                logDirectory = "log";
            }
            // Relative paths resolve against the process working directory.
            File logDirectoryFile = new File(logDirectory);
            if (!logDirectoryFile.exists()) {
                // Warn the user, as this isn't an "error" per se.
                logger.warn("Messages.UI.log-file-directory-does-not-appear-to-exist");
            } else if (!logDirectoryFile.isDirectory()) {
                logger.error("Messages.UI.log-file-path-does-not-appear-to-be-a-directory");
            }
            // Called even when the directory is missing, because write returns early for anything
            // that is neither a file nor a directory.
            write(out, logDirectory, logDirectoryFile);

            // Check config dir. If it doesn't exist, it will at least print a warning
            String confDirectory = System.getProperty("config.dir");
            if (confDirectory == null) {
                confDirectory = "conf";
            }
            File confDirectoryFile = new File(confDirectory);
            if (!confDirectoryFile.exists()) {
                // Warn the user, as this isn't an "error" per se.
                logger.warn("Messages.UI.configuration-directory-does-not-appear-to-exist");
            } else if (!confDirectoryFile.isDirectory()) {
                logger.error("Messages.UI.configuration-path-does-not-appear-to-be-a-directory");
            }
            write(out, confDirectory, confDirectoryFile);

            //bin directory files
            String binDirectory = System.getProperty("bin.dir");
            if (binDirectory == null) {
                binDirectory = "bin";
            }

            File binDirectoryFile = new File(binDirectory);
            if (!binDirectoryFile.exists()) {
                logger.debug("Messages.UI.bin-directory-does-not-appear-to-exist");
            } else if (!binDirectoryFile.isDirectory()) {
                logger.error("Messages.UI.bin-path-does-not-appear-to-be-a-directory");
            } else {
                // Matching bin files go at the zip root under their bare names.
                for (File file : binDirectoryFile.listFiles(new RegExFilter(HPROF_LOG))) {
                    write(out, file.getName(), file);
                }
            }
        } else if (fileTypes.equals(DUMP_FILES)) {
            // "." is the process working directory; dump files there are also stored at the zip
            // root.
            File baseDirectoryFile = new File(".");
            for (File file : baseDirectoryFile.listFiles(new RegExFilter(HPROF_DUMP))) {
                write(out, file.getName(), file);
            }
            //bin directory files
            String binDirectory = System.getProperty("bin.dir");
            if (binDirectory == null) {
                binDirectory = "bin";
            }

            File binDirectoryFile = new File(binDirectory);
            if (!binDirectoryFile.exists()) {
                logger.warn("Messages.UI.bin-directory-does-not-appear-to-exist");
            } else if (!binDirectoryFile.isDirectory()) {
                logger.error("Messages.UI.bin-path-does-not-appear-to-be-a-directory");
            } else {
                for (File file : binDirectoryFile.listFiles(new RegExFilter(HPROF_DUMP))) {
                    write(out, file.getName(), file);
                }
            }
        }
    }

    
    /**
     * Adds one entry named by fullPath and, for a directory, recurses into its children depth
     * first.
     */
    protected void write(ZipOutputStream out, String fullPath, File file) throws IOException {
        if (file.isFile() == false && file.isDirectory() == false) {
            // These sorts of files (symbolic links, pipes, other unusual things)
            // are never as interesting to technical support as the sort of items
            // that this code deals with, so these files will simply get ignored.
            return;
        }

        String path = StringPathUtil.cleanPath(fullPath);

        // A trailing slash is what marks a zip entry as a directory.
        if (file.isDirectory() && !path.endsWith("/")) {
            path = path + "/";
        }


        ZipEntry entry = new ZipEntry(path);

        // Timestamp
        entry.setTime(System.currentTimeMillis());

        // Original filesize
        entry.setSize(file.length());

        // Set compression method (deflated)
        entry.setMethod(8);

        // Prepare to add a new entry
        out.putNextEntry(entry, true);


        if (file.isDirectory() == false) {
            // Write the compressed data into the appropriate place in the zip stream
            long fileBytesSent = 0;
            // Exactly the length measured here is copied. A file that grows while being read is
            // cut off at this size, and one that shrinks ends the loop early and fails the check
            // below.
            long fileBytesLeft = file.length();
            final long fileBytesExpected = fileBytesLeft;

            // We'll use a 4k buffer, but that's arbitrary.
            byte[] fileBuffer = new byte[4096];
            int bytesToTry, len;

            FileInputStream fis = new FileInputStream(file);

            try {
                while (fileBytesLeft > 0) {
                    // A 10000-byte file is read as 4096, 4096 and then 1808 bytes.
                    bytesToTry = (fileBytesLeft < fileBuffer.length)
                            ? (int) fileBytesLeft
                            : fileBuffer.length;

                    len = fis.read(fileBuffer, 0, bytesToTry);

                    if (len < 0) {
                        break;
                    }

                    out.write(fileBuffer, 0, len);
                    fileBytesSent += len;
                    fileBytesLeft -= len;
                }

                // The entry's data has already been partly written when this throws, and the
                // stream is left mid-entry.
                if (fileBytesSent != fileBytesExpected) {
                    // The number of bytes that were read does not match what we
                    // were expecting. Something bad must have happened.
                    throw new IOException("Bytes read does not match file size"
                            + " - " + fileBytesSent + " read, "
                            + fileBytesExpected + " expected");
                }
            } finally {
                fis.close();
            }
        }

        // The directory entry is closed before its children are added, so each child becomes its
        // own entry.
        out.closeEntry();

        if (file.isDirectory()) {
            // If the entry is a directory, add the contents of the directory
            // to the zip as well.
            for (String child : file.list()) {
                if (".".equals(child) || "..".equals(child)) {
                    continue;
                }

                // The child name is built from the cleaned path, which already ends in a slash,
                // e.g. "log/" + "server.log" gives "log/server.log".
                write(out, path + child, new File(file, child));
            }
        }
    }

    class RegExFilter implements FilenameFilter {

        private Pattern pattern;

        public RegExFilter(String regex) {
            pattern = Pattern.compile(regex);
        }

        @Override
        public boolean accept(File dir, String name) {
            // Only the last path element is matched, and it is lowercased first, so
            // "HS_ERR_PID1.LOG" also matches.
            return pattern.matcher(new File(name).getName().toLowerCase()).matches();
        }
    }

    /**
     * Checks the current directory and the bin directory for jvm dump files.
     * @return true if at least one dump file was found
     */
    protected boolean detectDumpFiles() {
        try {
            //Check Current Directory;
            File baseDirectoryFile = new File(".");
            // Same locations and pattern as DUMP_FILES mode. Any exception below is reported as no
            // dump files.
            if (baseDirectoryFile.listFiles(new RegExFilter(HPROF_DUMP)).length > 0) {
                return true;
            }

            // Check Bin Config dir
            String binDirectory = System.getProperty("bin.dir");
            if (binDirectory == null) {
                binDirectory = "bin";
            }
            File binDirectoryFile = new File(binDirectory);
            if (!binDirectoryFile.exists()) {
                logger.debug("Messages.UI.bin-directory-does-not-appear-to-exist");
                return false;
            } else if (!binDirectoryFile.isDirectory()) {
                logger.error("Messages.UI.bin-path-does-not-appear-to-be-a-directory");
                return false;
            }

            // Hunt for hprof dump files.
            File[] dumpFiles = binDirectoryFile.listFiles(new RegExFilter(HPROF_DUMP));
            if (dumpFiles.length > 0) {
                return true;
            }
        } // at this point we have decided to catch all exceptions... so cast a wider net.
        catch (Exception ex) {
            logger.error("Messages.UI.bin-path-does-not-appear-to-be-a-directory");
            return false;
        }

        return false;
    }
}
