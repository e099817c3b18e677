/*
 * Static helpers for MySQL work on agents. They detect the system schemas, trim and join paths
 * using the separator of the agent's OS type, and convert database names to and from an "@" plus
 * four-hex-digit escape form. They also check a JAR for a driver class and compare three-part
 * versions. Path helpers treat a null OS type as UNKNOWN. getEncodedNameForDatabase and
 * sanitizeName undo each other for names encoded by the former.
 */
package com.dalralin.backup.server.worker.db.mysql;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.entity.Agent;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class MySQLUtil {
    public static final String INFORMATION_SCHEMA = "information_schema";
    public static final String PERFORMANCE_SCHEMA = "performance_schema";

    public static final int MYSQL_VERSION_8 = 8;

    public static final int MYSQL_MINOR_VERSION_0 = 0;

    public static final int MYSQL_REVISION_VERSION_30 = 30;

    public static final int MARIADB_MAJOR_VERSION_11 = 11;

    public static String DEFAULT_MYSQL_DATA_DIRECTORY_PATH_FOR_VIRTUOZZO = "/var/lib/mysql";

    /**
     * The comparison ignores case, and null returns false.
     */
    public static boolean isInformationSchemaDatabase(String db) {
        if (db == null) return false;
        if (db.equalsIgnoreCase(INFORMATION_SCHEMA))
            return true;
        return false;
    }

    public static boolean isPerformanceSchemaDatabase(String db) {
        if (db == null) return false;
        if (db.equalsIgnoreCase(PERFORMANCE_SCHEMA))
            return true;
        return false;
    }

    public static String trimTrailingSeparator(Agent.AgentOSType osType, String path) {
        if (path == null) return null;
        if (osType == null)
            osType = Agent.AgentOSType.UNKNOWN;
        // The separator is escaped, and "+$" removes every trailing copy of it. With "/",
        // "/data//" becomes "/data" and "/" becomes an empty string.
        return path.replaceAll("\\" + getSourcePathDelimiter(osType) + "+$", "");
    }

    public static String addEndingSeparator(Agent.AgentOSType osType, String path) {
        if (path == null) return null;
        if (osType == null)
            osType = Agent.AgentOSType.UNKNOWN;
        // Any run of trailing separators collapses to one; for example, "/data///" becomes
        // "/data/".
        return trimTrailingSeparator(osType, path) + getSourcePathDelimiter(osType);
    }

    public static String appendToPath(Agent.AgentOSType osType, String parent, String child) {
        // An empty or null side returns the other side unchanged, even if that side is null.
        if (GlobalUtil.isNullOrEmpty(parent)) return child;
        if (GlobalUtil.isNullOrEmpty(child)) return parent;

        if (osType == null)
            osType = Agent.AgentOSType.UNKNOWN;

        String separator = getSourcePathDelimiter(osType);

        // With "/", parent "/a/" and child "/b/" give "/a/b", and child "b" gives the same result
        // by inserting one separator. A trailing separator on the child is always removed.
        if (child.startsWith(separator)) {
            return trimTrailingSeparator(osType, parent) + trimTrailingSeparator(osType, child);
        } else {
            return trimTrailingSeparator(osType, parent) + separator + trimTrailingSeparator(osType, child);
        }
    }

    public static String getSourcePathDelimiter(Agent.AgentOSType type) {
        return type != null ? type.getPathSeparator() : Agent.AgentOSType.UNKNOWN.getPathSeparator();
    }

    public static String getEncodedNameForDatabase(String dbname) {
        if (GlobalUtil.isNullOrEmpty(dbname)) return null;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < dbname.length(); i++) {
            char c = dbname.charAt(i);
            if (!isEnglishAlphabet(c) &&
                    !isNumber(c) &&
                    !isUnderScore(c)) {
                // Every character other than ASCII letters, digits and "_" becomes "@" plus four
                // lowercase hex digits, so "my-db" becomes "my@002ddb". "@" itself is escaped too,
                // which keeps decoding unambiguous.
                builder.append(String.format("@%04x", (int) c));
            } else {
                builder.append(dbname.charAt(i));
            }
        }
        return builder.toString();
    }

    private static boolean isNumber(int charInt) {
        return ((charInt >= '0') && (charInt <= '9'));
    }

    private static boolean isEnglishAlphabet(int i) {
        return (((i >= 'A') && (i <= 'Z')) ||
                ((i >= 'a') && (i <= 'z')));
    }

    private static boolean isUnderScore(int i) {
        // Compares the hex text of the code point, which gives the same result as testing for '_'.
        return String.format("%x", i).equals("5f");
    }


    /**
     * Only checks whether the entry exists; the JAR is closed before the result is returned.
     */
    public static Boolean hasMySQLDriverClass(File jarFile) throws IOException {
        JarFile jar = new JarFile(jarFile);
        JarEntry entry = jar.getJarEntry("org/gjt/mm/mysql/Driver.class");
        try {
            jar.close();
            return entry != null;
        } catch (IOException e) {
            throw e;
        }
    }

    public static String sanitizeName(String path) {
        if (GlobalUtil.isNullOrEmpty(path)) return null;

        StringBuilder ret = new StringBuilder();
        // Each "@" consumes itself and the next four characters as hex, so "my@002ddb" becomes
        // "my-db". If fewer than four characters follow, substring throws; if they are not hex,
        // parseInt throws.
        for (int i = 0; i < path.length(); ) {
            char c = path.charAt(i);
            if (c == '@') {
                String escapedChar = path.substring(i + 1, i + 5);
                int escapedCharNum = Integer.parseInt(escapedChar, 16);
                ret.append(Character.toString((char) escapedCharNum));
                i += 5;
            } else {
                ret.append(c);
                i++;
            }
        }

        return ret.toString();
    }

    /**
     * Major, then minor, then revision decide the result, and only the revision allows equality.
     * For example, 8.1.0 against 8.0.30 returns true at the minor step.
     */
    public static boolean isAtLeastVer(int checkMajor, int checkMinor, int checkRevision,
                          int toMajor, int toMinor, int toRevision) {
        if (checkMajor != toMajor)
            return checkMajor > toMajor;

        if (checkMinor != toMinor)
            return checkMinor > toMinor;

        return checkRevision >= toRevision;
    }
}
