/*
 * Holds the connection settings for an FTP long-term archive: host, port, a secure flag, username
 * and password. There are three ways to build one: from plain values, from FTPDetails, or from a
 * saved string map plus Credentials. getDataMap writes host, port, secure flag and username back
 * into such a map under the LTA_FTP_* keys. The password is never put in that map; the map-based
 * constructor decrypts both username and password from the Credentials instead. toString prints
 * every setting but masks the password.
 */
package com.dalralin.backup.server.lta.ftp;

import com.dalralin.backup.server.facade.CredentialsException;
import com.dalralin.backup.server.facade.CredentialsFacade;
import com.dalralin.backup.server.lta.LongTermArchivingContainer;
import com.dalralin.backup.server.om.pojo.Credentials;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;

import java.util.Map;

import org.apache.commons.net.ftp.FTPClientConfig;

public class FTPContainer extends LongTermArchivingContainer {

    /**
     * These keys are shared by the map constructor, which reads them, and getDataMap, which writes
     * them. There is no password key, so a saved map never carries the password.
     */
    public static final String LTA_FTP_HOST = "ltaFtpHost";
    public static final String LTA_FTP_PORT = "ltaFtpPort";
    public static final String LTA_FTP_SECURE = "ltaFtpSecure";
    public static final String LTA_FTP_USERNAME = "ltaFtpUsername";

    private final String host;
    private final int port;
    private final boolean secure;
    private final String username;
    private final String password;

    public FTPContainer(String host, int port, boolean secure, String username, String password) {
        this.host = host;
        this.port = port;
        this.secure = secure;
        this.username = username;
        this.password = password;
    }

    /**
     * Integer.parseInt throws NumberFormatException when the port entry is missing or not numeric.
     * Boolean.parseBoolean gives false for a missing entry or for any value other than "true" in
     * any case. A decryption failure surfaces as CredentialsException.
     */
    public FTPContainer(Credentials credentials, Map<String,String> data) throws CredentialsException {
        super(data);
        this.host = data.get(LTA_FTP_HOST);
        this.port = Integer.parseInt(data.get(LTA_FTP_PORT));
        this.secure = Boolean.parseBoolean(data.get(LTA_FTP_SECURE));
        this.username = CredentialsFacade.getInstance().decrypt(credentials.getKeyData1());
        this.password = CredentialsFacade.getInstance().decrypt(credentials.getKeyData2());
    }

    public FTPContainer(FTPDetails details) {
        this.host = details.getHost();
        this.port = details.getPort();
        this.secure = details.isSecure();
        this.username = details.getUsername();
        this.password = details.getPassword();
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public boolean isSecure() {
        return secure;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public FTPClientConfig buildClientConfig() {
        FTPClientConfig config = new FTPClientConfig();
        
        return config;
    }

    @Override
    public Map<String, String> getDataMap(Credentials credentials) {
        // Each value is written with String.valueOf, which round-trips with the parsing in the map
        // constructor. For example, port 2121 is stored as "2121" and read back as 2121, and
        // secure true is stored as "true".
        Map<String,String> data = super.getDataMap(credentials);
        data.put(LTA_FTP_HOST, this.host);
        data.put(LTA_FTP_PORT, String.valueOf(this.port));
        data.put(LTA_FTP_SECURE, String.valueOf(this.secure));
        data.put(LTA_FTP_USERNAME, this.username);
        return data;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        
        builder.append(super.toString());
        builder.append("host:").append(this.host).append(",");
        builder.append("port:").append(this.port).append(",");
        builder.append("secure:").append(this.secure).append(",");
        builder.append("username:").append(this.username).append(",");
        // A non-null password always prints as "****", so the secret never appears in the text. A
        // missing password prints as "null", which still tells you whether one was set.
        builder.append("password:").append(this.password == null ? "null" : "****");
        builder.append("}");

        return builder.toString();
    }
}
