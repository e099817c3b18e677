/*
 * Persists a MySQL or MariaDB server instance that belongs to a recovery point membership:
 * connection details, optional overrides for the data and install directories, an optional
 * container id and, through the inherited configuration map, server variables. The directory and
 * variable getters read that map, and for the two directories the overrides take precedence.
 * Version numbers are parsed lazily from the inherited databaseVersion string into caches on first
 * use, and the MariaDB check, combined with that version, decides how the InnoDB log file count is
 * reported. Equality combines id, host, port and membership, and createCopyWithNoIdOrRelationships
 * clones an instance for a new membership.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.db.mysql;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MySQLDatabaseInstance extends DatabaseInstance implements JsonConverter {
    static final long serialVersionUID = 1;
    /**
     * Captures the leading digits of the revision part and allows a suffix starting with a letter
     * or hyphen: "30-log" yields 30 and "8-MariaDB" yields 8, while "8+x" does not match.
     */
    static final Pattern REV_PATTERN = Pattern.compile("^([0-9]+?)(?:[a-zA-Z\\-].*)?$");
    static final String DATA_DIR_KEY = "datadir";
    static final String BASE_DIR_KEY = "basedir";
    /**
     * Parsed version caches, declared transient so they are not persisted; parseVersionString
     * refills them from databaseVersion.
     */
    protected transient Integer versionMajor;
    protected transient Integer versionMinor;
    protected transient Integer versionRev;
    @Column
    protected String hostname;
    @Column
    protected Integer portNumber;
    @Column
    protected String username;
    @Column
    protected String password;
    @Column(columnDefinition = "VARCHAR(32672)")
    protected String alternateDataDir;
    @Column(columnDefinition = "VARCHAR(32672)")
    protected String alternateInstallDir;
    @Column(nullable = true)
    protected String virtuozzoContainerID;
    /**
     * Takes part in equals and hashCode, so the same server under two memberships gives two
     * unequal instances.
     */
    @ManyToOne
    protected RecoveryPointMembership recoveryPointMembership;

    public String getHostname() {
        return this.hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public Integer getPortNumber() {
        return this.portNumber;
    }

    public void setPortNumber(Integer portNumber) {
        this.portNumber = portNumber;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAlternateDataDir() {
        return this.alternateDataDir;
    }

    public void setAlternateDataDir(String alternateDataDir) {
        this.alternateDataDir = alternateDataDir;
    }

    public String getAlternateInstallDir() {
        return this.alternateInstallDir;
    }

    public void setAlternateInstallDir(String alternateInstallDir) {
        this.alternateInstallDir = alternateInstallDir;
    }

    public String getVirtuozzoContainerID() {
        return this.virtuozzoContainerID;
    }

    public RecoveryPointMembership getRecoveryPointMembership() {
        return this.recoveryPointMembership;
    }

    public void setRecoveryPointMembership(RecoveryPointMembership recoveryPointMembership) {
        this.recoveryPointMembership = recoveryPointMembership;
    }

    public void setVirtuozzoContainerID(String virtuozzoContainerID) {
        this.virtuozzoContainerID = virtuozzoContainerID;
    }

    /**
     * A non-blank alternateDataDir wins and is returned trimmed, so " /srv/mysql " gives
     * "/srv/mysql"; a null or blank override falls back to the datadir variable.
     */
    public String getDataDirectory() {
        try {
            if (this.alternateDataDir != null && !this.alternateDataDir.trim().isEmpty()) {
                return this.alternateDataDir.trim();
            }
            return this.configuration.get("datadir");
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public String getInstallDirectory() {
        try {
            if (this.alternateInstallDir != null && !this.alternateInstallDir.trim().isEmpty()) {
                return this.alternateInstallDir.trim();
            }
            return this.configuration.get("basedir");
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public int getVersionMajor() {
        try {
            if (this.versionMajor == null) {
                parseVersionString();
            }
            return this.versionMajor.intValue();
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public int getVersionMinor() {
        try {
            if (this.versionMinor == null) {
                parseVersionString();
            }
            return this.versionMinor.intValue();
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public int getVersionRevision() {
        try {
            if (this.versionRev == null) {
                parseVersionString();
            }
            return this.versionRev.intValue();
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Like the other getVar methods, this returns null when the configuration map is missing or
     * lacks the variable, and otherwise returns the raw string value without conversion.
     */
    public String getVarAriaLogDir() {
        try {
            if (this.configuration == null) {
                return null;
            }
            return this.configuration.get("aria-log-dir-path");
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public String getVarDataDir() {
        try {
            if (this.configuration == null) {
                return null;
            }
            return this.configuration.get(DATA_DIR_KEY);
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public String getVarBaseDir() {
        try {
            if (this.configuration == null) {
                return null;
            }
            return this.configuration.get(BASE_DIR_KEY);
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public String getVarInnodbFilePerTable() {
        try {
            if (this.configuration == null) {
                return null;
            }
            return this.configuration.get("innodb_file_per_table");
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public String getVarInnodbDataHomeDir() {
        try {
            if (this.configuration == null) {
                return null;
            }
            return this.configuration.get("innodb_data_home_dir");
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public String getVarInnodbDataFilePath() {
        try {
            if (this.configuration == null) {
                return null;
            }
            return this.configuration.get("innodb_data_file_path");
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public String getVarInnodbLogGroupHomeDir() {
        try {
            if (this.configuration == null) {
                return null;
            }
            return this.configuration.get("innodb_log_group_home_dir");
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * For example, "10.5.8-MariaDB" gives major 10 and minor 5 and returns "1", while
     * "10.4.17-MariaDB" and every MySQL version read the variable from the map.
     */
    public String getVarInnodbLogFilesInGroup() {
        try {
            if (this.configuration == null) {
                return null;
            }
            if (isMariaDb()) {
                // MariaDB 10.5 and later always report a single log file
                if (getVersionMajor() > 10 || (getVersionMajor() == 10 && getVersionMinor() >= 5)) {
                    return "1";
                }
                return this.configuration.get("innodb_log_files_in_group");
            }
            return this.configuration.get("innodb_log_files_in_group");
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public String getVarInnodbLogFileSize() {
        try {
            if (this.configuration == null) {
                return null;
            }
            return this.configuration.get("innodb_log_file_size");
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    public String getVarPidFile() {
        try {
            if (this.configuration == null) {
                return null;
            }
            return this.configuration.get("pid_file");
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * Splits on dots and reads the first three parts by position: "5.7.30-log" gives major 5,
     * minor 7 and, through REV_PATTERN, revision 30. A revision part that does not match leaves
     * versionRev unchanged.
     */
    protected void parseVersionString() {
        try {
            if (this.databaseVersion == null) {
                throw new IllegalStateException("Database version has not been set");
            }
            String[] tmp = this.databaseVersion.split("\\.");
            if (tmp.length == 0) {
                throw new IllegalArgumentException("Invalid version string");
            }
            this.versionMajor = Integer.valueOf(Integer.parseInt(tmp[0]));
            this.versionMinor = Integer.valueOf(Integer.parseInt(tmp[1]));
            Matcher matcher = REV_PATTERN.matcher(tmp[2]);
            if (matcher.matches()) {
                this.versionRev = Integer.valueOf(Integer.parseInt(matcher.group(1)));
            }
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public SupportedDatabaseType getDataBaseType() {
        return SupportedDatabaseType.MYSQL;
    }

    @Override
    public boolean equals(Object o) {
        try {
            if (o == null) {
                return false;
            }
            if (o == this) {
                return true;
            }
            if (o.getClass() != getClass()) {
                return false;
            }
            MySQLDatabaseInstance rhs = (MySQLDatabaseInstance) o;
            // Compares the same four fields that hashCode hashes, so the two stay consistent.
            return new EqualsBuilder().append(this.id, rhs.id).append(this.hostname, rhs.hostname).append(this.portNumber, rhs.portNumber).append(this.recoveryPointMembership, rhs.recoveryPointMembership).isEquals();
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.id).append(this.hostname).append(this.portNumber).append(this.recoveryPointMembership).toHashCode();
    }

    /**
     * Builds an unsaved clone attached to the given membership: the id stays null so persisting
     * inserts a new row, the configuration is copied so edits stay separate, and the parsed
     * version caches are carried over so the copy needs no reparse. This instance's configuration
     * must be non-null.
     */
    public MySQLDatabaseInstance createCopyWithNoIdOrRelationships(RecoveryPointMembership recoveryPointMembership) {
        MySQLDatabaseInstance instance = new MySQLDatabaseInstance();
        instance.id = null;
        instance.databaseVersion = this.databaseVersion;
        instance.name = this.name;
        instance.configuration = new HashMap<>(this.configuration);
        instance.versionMajor = this.versionMajor;
        instance.versionMinor = this.versionMinor;
        instance.versionRev = this.versionRev;
        instance.hostname = this.hostname;
        instance.portNumber = this.portNumber;
        instance.username = this.username;
        instance.password = this.password;
        instance.alternateDataDir = this.alternateDataDir;
        instance.alternateInstallDir = this.alternateInstallDir;
        instance.virtuozzoContainerID = this.virtuozzoContainerID;
        instance.recoveryPointMembership = recoveryPointMembership;
        return instance;
    }

    @Override
    public void populateJSON() {
        try {
            if (this.recoveryPointMembership == null) {
                return;
            }
            this.recoveryPointMembership.populateJSON();
        } catch (IllegalStateException e) {
            throw e;
        }
    }

    /**
     * A case-insensitive substring test on the version string, so "10.5.8-MariaDB-log" counts as
     * MariaDB, while a version that GlobalUtil.isNullOrEmpty reports as missing does not.
     */
    public boolean isMariaDb() {
        try {
            if (GlobalUtil.isNullOrEmpty(this.databaseVersion)) {
                return false;
            }
            if (this.databaseVersion.toLowerCase().contains("mariadb")) {
                return true;
            }
            return false;
        } catch (IllegalStateException e) {
            throw e;
        }
    }
}
