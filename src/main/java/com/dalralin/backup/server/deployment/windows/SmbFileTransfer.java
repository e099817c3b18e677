/*
 * Copies one file between the local disk and an SMB share through jcifs, using the host and NTLM
 * credentials (domain, user, pass) held by SmbBase. transferTo opens a remote output stream and
 * hands it to writeFileToStream, which reads the local file in chunks of up to BUFFER_SIZE bytes.
 * transferFrom opens a remote input stream and hands it to writeStreamToFile, which writes what it
 * reads to the local file. checkInterrupt runs when each method starts and again on every loop
 * pass. Each method closes the streams it opened in a finally block and ignores errors from
 * closing.
 */
package com.dalralin.backup.server.deployment.windows;

import com.dalralin.backup.server.om.task.TaskSignal;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import jcifs.context.SingletonContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

public class SmbFileTransfer extends SmbBase {
    /**
     * 128 * 1024 = 131072 bytes per chunk.
     */
    public static final int BUFFER_SIZE = 128 * 1024;

    public SmbFileTransfer(String host, String user, String pass, String domain) {
        super(host, user, pass, domain);
    }

    public SmbFileTransfer(String host, String user, String pass, String domain, TaskSignal taskSignal) {
        super(host, user, pass, domain, taskSignal);
    }

    public void transferTo(final String localPath, final String remotePath) throws InterruptedException, IOException {
        checkInterrupt();

        SmbFileOutputStream out = null;
        try {
            // Each call builds a new credentials context on top of the shared jcifs context, and
            // the share URL comes from SMB_FORMAT filled with host and remotePath.
            SmbFile url = new SmbFile(String.format(SMB_FORMAT, host, remotePath),
                    SingletonContext.getInstance().withCredentials(
                            new NtlmPasswordAuthenticator(domain, user, pass))
            );
            out = new SmbFileOutputStream(url);
            writeFileToStream(localPath, out);
        } finally {
            // A close failure is ignored, so if the copy itself threw, that exception is the one
            // the caller gets.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException x) {
                }
            }
        }
    }

    /**
     * The reverse of transferTo: the remote file is read into localPath, which is created or
     * overwritten.
     */
    public void transferFrom(String remotePath, String localPath) throws InterruptedException, IOException {
        checkInterrupt();

        SmbFileInputStream in = null;
        try {
            SmbFile url = new SmbFile(String.format(SMB_FORMAT, host, remotePath),
                    SingletonContext.getInstance().withCredentials(
                            new NtlmPasswordAuthenticator(domain, user, pass))
            );
            in = new SmbFileInputStream(url);
            writeStreamToFile(in, localPath);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException x) {
                }
            }
        }
    }

    protected void writeFileToStream(final String localPath, final SmbFileOutputStream out) throws InterruptedException, IOException {
        checkInterrupt();

        File file = new File(localPath);
        // The size is read once, before copying starts, and the loop sends exactly that many
        // bytes. Bytes added to the file later are not sent. A zero-length file skips the loop and
        // creates an empty remote file.
        int fileSize = (int) file.length();
        int pos = 0, read = 0;
        int buffSize = BUFFER_SIZE;
        byte[] buffer = new byte[BUFFER_SIZE];
        FileInputStream in = null;
        BufferedInputStream reader = null;
        try {
            in = new FileInputStream(file);
            reader = new BufferedInputStream(in);
            // Interruption is checked before each chunk, so a cancel stops the copy between
            // writes.
            while (pos < fileSize) {
                checkInterrupt();
                // shrink the buffer for the final chunk, so no read goes past the size taken at the start
                if ((fileSize - pos) < buffSize) {
                    // For example, a 300000-byte file is sent as 131072 bytes, then 131072 bytes,
                    // and then a buffer of 37856 bytes holds the last chunk.
                    buffSize = (fileSize - pos);
                    buffer = new byte[buffSize];
                }
                // A read can return fewer bytes than requested. pos moves forward only by the
                // amount actually read, so the next pass picks up where this one stopped.
                read = reader.read(buffer, 0, buffSize);
                if (read < 0) {
                    // A -1 before pos reaches fileSize means the file got shorter after its size
                    // was read.
                    throw new IOException("Unexpected end of file: " + localPath);
                }
                out.write(buffer, 0, read);
                pos += read;
            }
            out.flush();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException x) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException x) {
                }
            }
        }
    }

    protected void writeStreamToFile(final SmbFileInputStream in, final String localPath) throws InterruptedException, IOException {
        checkInterrupt();

        File file = new File(localPath);
        int n;
        byte[] buffer = new byte[BUFFER_SIZE];
        FileOutputStream out = null;
        BufferedOutputStream writer = null;
        try {
            out = new FileOutputStream(file);
            writer = new BufferedOutputStream(out);
            // The loop stops when read returns 0 or -1. Interruption is checked after each read,
            // before the bytes are written.
            while ((n = in.read(buffer)) > 0) {
                checkInterrupt();
                writer.write(buffer, 0, n);
            }
            // The buffered bytes are flushed here, inside the try, so a write error is thrown to
            // the caller instead of being lost when close fails quietly in the finally block.
            writer.flush();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException x) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException x) {
                }
            }
        }
    }

}
