/*
 * Uploads an archive to an FTP server through the Apache Commons Net FTPClient, returning the
 * upload's data stream as an OutputStream. Setters supply host, port, credentials, remote
 * directory and an archive name template, and setSourceDate supplies the date used to expand that
 * template. open() formats the file name, connects, logs in, switches to binary mode and starts a
 * store of remote path plus file name, in that order. Each failure is turned into a
 * ServerException.
 */
package com.dalralin.backup.server.archive;

import com.dalralin.backup.server.util.FilenameTemplateUtil;
import com.dalralin.util.ServerException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

public class FTPOutputStreamWrapper implements DestinationOutputStreamWrapper{

    public String getFtpArchiveName() {
        return ftpArchiveName;
    }

    public void setFtpArchiveName(String ftpArchiveName) {
        this.ftpArchiveName = ftpArchiveName;
    }

    public String getFtpRemoteHost() {
        return ftpRemoteHost;
    }

    public void setFtpRemoteHost(String ftpRemoteHost) {
        this.ftpRemoteHost = ftpRemoteHost;
    }

    public Integer getFtpRemotePort() {
        return ftpRemotePort;
    }

    public void setFtpRemotePort(Integer ftpRemotePort) {
        this.ftpRemotePort = ftpRemotePort;
    }

    public String getFtpUsername() {
        return ftpUsername;
    }

    public void setFtpUsername(String ftpUsername) {
        this.ftpUsername = ftpUsername;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    public String getFtpRemotePath() {
        return ftpRemotePath;
    }

    public void setFtpRemotePath(String ftpRemotePath) {
        this.ftpRemotePath = ftpRemotePath;
    }


    protected String ftpArchiveName;
    protected String ftpRemoteHost;
    protected Integer ftpRemotePort;
    protected String ftpUsername;
    protected String ftpPassword;
    protected String ftpRemotePath;
    protected Date sourceDate = null;
    @Override
    public void setSourceDate(Date sourceDate) {
        this.sourceDate = sourceDate;
    }
    /**
     * A new FTPClient is created on each call and kept only in this local variable. The returned
     * stream is therefore the caller's only handle on the connection.
     */
    @Override
    public OutputStream open() throws ServerException {
        FTPClient ftpClient = new FTPClient();
        // setDefaultPort takes an int, so the Integer field is unboxed here. A null port throws
        // NullPointerException before any connection is attempted.
        ftpClient.setDefaultPort(ftpRemotePort);

        // The template is expanded before connecting, so a formatting problem shows up before any
        // network traffic.
        String formattedFilename = FilenameTemplateUtil.format(ftpArchiveName, sourceDate);
        try {
            ftpClient.connect(ftpRemoteHost);
            if (!ftpClient.login(ftpUsername, ftpPassword)) {
                throw new ServerException(strings[1]);
            }
            // Binary mode stops the server from rewriting line endings, which would corrupt
            // archive bytes sent in ASCII mode.
            ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            // storeFileStream returns null when the server refuses to start the transfer. That
            // case is reported with the full target path placed between strings[3] and strings[2].
            OutputStream os = ftpClient.storeFileStream(ftpRemotePath + "" + formattedFilename);
            if(os == null){
                throw new ServerException(strings[3]+ ftpRemotePath + "" + formattedFilename +strings[2]);
            }
            return os;
        } catch (IOException e) {
            throw new ServerException(strings[0], e);
        }
    }

    // String constants are stored XOR-masked.
    private static String decode(String encoded){
        char[] chars = encoded.toCharArray();
        for(int index = 0; index < chars.length; index++){
            int key;
            switch (index % 5) {
                case 0:
                    key = 34;
                    break;
                case 1:
                    key = 61;
                    break;
                case 2:
                    key = 53;
                    break;
                case 3:
                    key = 109;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[index] = (char)(chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Messages for an I/O failure (0) and a rejected login (1), and the two parts placed around
     * the target path when a store is refused (3 and 2).
     */
    private static final String[] strings = new String[]{

             decode("")	// 0
            ,decode("")	// 1
            ,decode("")	// 2
            ,decode("")	// 3

    }.clone();
}
