/*
 * Holds the settings for one database in a policy: its type, enabled flag, connection details,
 * optional alternate hostname, data and install directories, container ID, names of databases to
 * include and boolean advanced options. Two nested enums translate values: DataBaseType links the
 * API type to a SupportedDatabaseType and resolves it from a data key, while Options binds each
 * advanced option to an attribute string and a default. The getters and setters store and return
 * values as given, with no checks.
 */
package com.dalralin.backup.server.apiV2.policy;

import com.dalralin.backup.server.db.SupportedDatabaseType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DatabaseInstance {

    protected DataBaseType dataBaseType;
    /**
     * A new instance is enabled and, with the three useAlternate flags set to false, uses none of
     * the alternate hostname, data directory or install directory values until a setter changes
     * them.
     */
    protected Boolean enabled = true;
    protected String name;
    protected Boolean useAlternateHostname = false;
    protected String hostName;
    protected Integer portNumber;
    protected String username;
    protected String password;
    protected Boolean useAlternateDataDirectory = false;
    protected String dataDirectory;
    protected Boolean useAlternateInstallDirectory = false;
    protected String installDirectory;
    protected String virtuozzoContainerID;
    /**
     * Kept in a HashSet, so a database name added twice is held once.
     */
    protected Set<String> includeDatabaseNames = new HashSet<String>();
    /**
     * Starts empty and keyed by the Options enum; the map itself holds no defaults, so an option
     * absent from it has only the default recorded on its Options constant.
     */
    protected Map<Options, Boolean> advancedOptions = new HashMap<Options, Boolean>();

    public enum DataBaseType {
        /**
         * MYSQL is the only constant, so getByDataKey can return only MYSQL or null.
         */
        MYSQL(SupportedDatabaseType.MYSQL);

        private SupportedDatabaseType supportedDatabaseType;

        private DataBaseType(SupportedDatabaseType supportedDatabaseType) {
            this.supportedDatabaseType = supportedDatabaseType;
        }

        public SupportedDatabaseType getDataBaseType() {
            return supportedDatabaseType;
        }

        /**
         * Compares the argument with each constant's SupportedDatabaseType data key and returns
         * null when none matches.
         */
        public static DataBaseType getByDataKey(String dataKey) {
            for (DataBaseType pua : DataBaseType.values()) {
                if (pua.getDataBaseType().getDataKey().equals(dataKey)) {
                    return pua;
                }
            }
            return null;
        }

    }

    public enum Options {
        /**
         * Stored under the attribute name doTableStats with a default of false; fromString must be
         * given this exact string to find it.
         */
        DO_TABLE_STATS_OPTION("doTableStats", false);

        private String attribute;
        private Boolean defaultValue;

        private Options(String attribute, Boolean defaultValue) {
            this.attribute = attribute;
            this.defaultValue = defaultValue;
        }

        public String getAttribute() {
            return attribute;
        }

        public Boolean getDefaultValue() {
            return defaultValue;
        }

        /**
         * Matches by exact, case-sensitive equality with the attribute string: "doTableStats"
         * returns DO_TABLE_STATS_OPTION while "dotablestats" returns null.
         */
        public static Options fromString(String attribute) {
            for (Options advanceOptions : Options.values()) {
                if (advanceOptions.attribute.equals(attribute)) {
                    return advanceOptions;
                }
            }
            return null;
        }
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setUseAlternateHostname(Boolean useAlternateHostname) {
        this.useAlternateHostname = useAlternateHostname;
    }

    public Boolean getUseAlternateHostname() {
        return useAlternateHostname;
    }

    public void setPortNumber(Integer portNumber) {
        this.portNumber = portNumber;
    }

    public Integer getPortNumber() {
        return portNumber;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setDataDirectory(String dataDirectory) {
        this.dataDirectory = dataDirectory;
    }

    public String getDataDirectory() {
        return dataDirectory;
    }

    public void setUseAlternateDataDirectory(Boolean useAlternateDataDirectory) {
        this.useAlternateDataDirectory = useAlternateDataDirectory;
    }

    public Boolean getUseAlternateDataDirectory() {
        return useAlternateDataDirectory;
    }

    public void setInstallDirectory(String installDirectory) {
        this.installDirectory = installDirectory;
    }

    public String getInstallDirectory() {
        return installDirectory;
    }

    public void setUseAlternateInstallDirectory(Boolean useAlternateInstallDirectory) {
        this.useAlternateInstallDirectory = useAlternateInstallDirectory;
    }

    public Boolean getUseAlternateInstallDirectory() {
        return useAlternateInstallDirectory;
    }

    /**
     * Keeps the caller's map rather than copying it, so later changes to that map show through
     * getAdvancedOptions, and passing null makes the getter return null.
     */
    public void setAdvancedOptions(Map<Options, Boolean> advancedOptions) {
        this.advancedOptions = advancedOptions;
    }

    public Map<Options, Boolean> getAdvancedOptions() {
        return advancedOptions;
    }

    public void setVirtuozzoContainerID(String virtuozzoContainerID) {
        this.virtuozzoContainerID = virtuozzoContainerID;
    }

    public String getVirtuozzoContainerID() {
        return virtuozzoContainerID;
    }

    public void setDataBaseType(DataBaseType dataBaseType) {
        this.dataBaseType = dataBaseType;
    }

    public DataBaseType getDataBaseType() {
        return dataBaseType;
    }

}
