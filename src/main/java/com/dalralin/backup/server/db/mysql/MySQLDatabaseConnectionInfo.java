/*
 * Builds a MySQL JDBC URL from the connection fields inherited from DatabaseConnectionInfo,
 * applying proxy settings and URL-encoding the database name and credentials. It also carries data
 * and install directory and container settings that the URL builder does not read.
 */
package com.dalralin.backup.server.db.mysql;

import com.dalralin.backup.server.db.DatabaseConnectionInfo;

import java.net.URLEncoder;

public class MySQLDatabaseConnectionInfo extends DatabaseConnectionInfo {
    static final long serialVersionUID = 1L;

    protected Boolean useAlternateDataDir = false;
    protected String dataDir;
    protected Boolean useAlternateInstallDir = false;
    protected String installDir;
    protected String virtuozzoContainerID;

    public Boolean getUseAlternateDataDir() {
        return this.useAlternateDataDir;
    }

    public void setUseAlternateDataDir(Boolean useAlternateDataDir) {
        this.useAlternateDataDir = useAlternateDataDir;
    }

    public String getDataDir() {
        return this.dataDir;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public Boolean getUseAlternateInstallDir() {
        return this.useAlternateInstallDir;
    }

    public void setUseAlternateInstallDir(Boolean useAlternateInstallDir) {
        this.useAlternateInstallDir = useAlternateInstallDir;
    }

    public String getInstallDir() {
        return this.installDir;
    }

    public void setInstallDir(String installDir) {
        this.installDir = installDir;
    }

    public String getVirtuozzoContainerID() {
        return this.virtuozzoContainerID;
    }

    public void setVirtuozzoContainerID(String virtuozzoContainerID) {
        this.virtuozzoContainerID = virtuozzoContainerID;
    }

    @Override
    public String getDatabaseURL() {
        // An explicit URL overrides everything below.
        if (getURL() != null) {
            return getURL();
        }
        String url = "jdbc:mysql://";

        // A null host name gives the loopback address even when a proxy is configured.
        if (getHostName() == null) {
            url = url + "127.0.0.1";
        } else {
            if (getUseProxy()) {
                url = url + getProxyHost();
            } else {
                url = url + getHostName();
            }
        }

        // The null test looks at getPort even when the proxy port is the value written.
        if (getPort() != null) {
            if (getUseProxy()) {
                url = url + ":" + getProxyPort();
            } else {
                url = url + ":" + getPort();
            }
        }

        if (getDatabaseName() != null) {
            // URLEncoder.encode(String) uses the platform default charset and turns spaces into
            // '+'.
            url += "/" + URLEncoder.encode(getDatabaseName());
        }
        url += "?";
        if (getUserName() != null) {
            url += "user=" + URLEncoder.encode(getUserName()) + "&";
        }

        if (getPassword() != null) {
            url += "password=" + URLEncoder.encode(getPassword()) + "&";
        }

        url += "autoReconnect=true&reconnectAtTxEnd=true";

        return url;
    }
}
