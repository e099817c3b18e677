package com.dalralin;

import com.dalralin.util.StringPathUtil;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Utilities that are needed for the entire application, including Web and
 * server side.
 *
 */
public abstract class GlobalUtil {

    /* Regexes for validating windows paths */
    public final static Pattern WINDOWS_DRIVE_AND_UNC_PATTERN = Pattern.compile("^([a-zA-Z]:|[\\\\][\\\\]).*$");
    /**
     * Used with matches(), so the whole name must avoid the listed characters. An empty name
     * matches. Backslash is not listed, because tokenizePath already splits on it.
     */
    public final static Pattern WINDOWS_FILENAME_PATTERN = Pattern.compile("[^<>\"/?:*|]*$");
    /**
     * Only looks for a drive letter and colon at the start: "c:" and "C:\x" match, "\\host\share"
     * does not.
     */
    public final static Pattern WINDOWS_DRIVE_PATTERN = Pattern.compile("^[a-zA-Z]:.*$");

    /**
     * The location of the configuration directory, taken from the config.dir
     * system property, or "conf" if that property is not set.
     */
    public static String configDir = System.getProperty("config.dir");

    /*
     * Check for a valid configDir property.
     * If none is found, start off with the default value.
     */
    static {
        // Static blocks run in textual order. This default must be set before the next block
        // builds the flag file paths from configDir.
        if (configDir == null) {
            configDir = "conf";
        }
    }

    static {
        // Set both build flags based on the existence of the site build and
        // cloud build files.

        // Store the file path for ease of use
        String sitebuild = configDir
                + System.getProperty("file.separator") + "sitebuild.txt";

        /*
         * See if site build file exists. If so, we should have a site build.
         */
        isSSBMBuild = new File(sitebuild).exists();

        // Store the file path for ease of use
        String cloudsitebuild = configDir
                + System.getProperty("file.separator") + "cloudbuild.txt";

        /*
         * See if cloud build file exists. If so, we should have a cloud SSBM
         * build.
         */
        isCSBMBuild = new File(cloudsitebuild).exists();
    }

    /**
     * This flag determines if this code is running as a single-site backup
     * manager build. For site builds, a file called sitebuild.txt is located in
     * the {@link #configDir} directory.
     */
    public static final boolean isSSBMBuild;

    /**
     * This flag determines if this code is running as a cloud build. For cloud
     * builds, a file called cloudbuild.txt is located in the {@link #configDir}
     * directory.
     */
    public static final boolean isCSBMBuild;

    /**
     * Compared byte for byte by containsCharacter. The entries are boxed so that Byte.equals
     * compares values.
     */
    public static final Byte[] SPECIAL_CHARACTERS = new Byte[]{(Byte) (byte) 33,
            (Byte) (byte) 64, (Byte) (byte) 35, (Byte) (byte) 36,
            (Byte) (byte) 37, (Byte) (byte) 94, (Byte) (byte) 38,
            (Byte) (byte) 42, (Byte) (byte) 40, (Byte) (byte) 41,
            (Byte) (byte) 95, (Byte) (byte) 43, (Byte) (byte) 45,
            (Byte) (byte) 61, (Byte) (byte) 91, (Byte) (byte) 93,
            (Byte) (byte) 123, (Byte) (byte) 125, (Byte) (byte) 96,
            (Byte) (byte) 126, (Byte) (byte) 59, (Byte) (byte) 58,
            (Byte) (byte) 39, (Byte) (byte) 34};

    /**
     * Replaces the config directory with its canonical path, if it exists.
     *
     * @return True if the directory exists and its canonical path was set,
     *         false otherwise.
     */
    public static boolean setConfigDir() {
        // Only configDir changes here. isSSBMBuild and isCSBMBuild keep the values found at class
        // load. On IOException configDir is left as it was.
        boolean exists = false;

        File temp = new File(configDir);
        /*
         * If the directory exists, set the canonical path of this object.
         */
        if (temp.exists()) {
            try {
                configDir = temp.getCanonicalPath();
                exists = true;
            } catch (IOException ex) {
                exists = false;
            }
        }

        return exists;
    }

    /**
     * Determines whether or not this path is a UNIX/Linux path (namely, whether
     * it starts with "/")
     *
     * @param path The path to check.
     * @return Whether or not it is a UNIX/Linux path.
     */
    public static boolean isLinuxPath(String path) {
        return ((path == null) ? false : path.startsWith("/"));
    }

    /**
     * Determines whether the name provided is a UNC path (namely, whether it
     * starts with "\\\\")
     *
     * @param path The path to check.
     * @return Whether or not it is a UNC path.
     */
    public static boolean isUNCPath(String path) {
        return ((path == null) ? false : path.startsWith("\\\\"));
    }

    /**
     * Determines whether or not this path is a linux or UNC path.
     *
     * @return Whether or not it is a Linux or UNC path.
     */
    public static boolean isLinuxOrUNCPath(String path) {
        return ((GlobalUtil.isLinuxPath(path)) ? true : isUNCPath(path));
    }

    /**
     * Determines whether the path provided is a windows or UNC path.
     */
    public static boolean isWindowsOrUNCPath(String path) {
        // Pattern.matcher throws NullPointerException on null, unlike the startsWith checks above.
        return WINDOWS_DRIVE_AND_UNC_PATTERN.matcher(path).matches();
    }

    /**
     * A rough second-glance at a windows filename (not path) for validity,
     * namely looking for bad characters like &lt;, &gt;, /, ?, :, *, |,
     * etc... This does not prevent against specific strings like 'con' or
     * 'nul'.
     *
     * @param filename The filename (not path) to check for validity
     * @return Whether or not the filename is valid
     */
    public static boolean isValidWindowsFilename(String filename) {
        return WINDOWS_FILENAME_PATTERN.matcher(filename).matches();
    }

    /**
     * Determines whether the path provided is a valid windows path by checking
     * each of its tokens with {@link #isValidWindowsFilename(String)}. No
     * specific strings like 'con' or 'nul' are prevented.
     *
     * @param path The path to check for validity
     * @return Whether or not the path is valid
     */
    public static boolean isValidWindowsPath(String path) {
        // The loop stops at the first bad token. A path that yields no tokens counts as valid.
        List<String> tokens = tokenizePath(StringPathUtil.cleanPath(path));

        /* Now, examine all tokens */
        for (String token : tokens) {
            /* If it's not a valid filename, return false */
            if (!isValidWindowsFilename(token)) {
                return false;
            }
        }

        /* The path is valid */
        return true;
    }

    /**
     * Tokenizes the path provided to a list of tokens. This will standardize
     * the drive letters to UPPERCASE.
     *
     * @param path The path to tokenize. This is NOT a check to ensure that it
     *             is a windows path. No validation is done here.
     * @return A List of Strings with each element being one element of the
     *         path, on it's own. <br />
     *         Important Note: The <i>drive portion</i> of the path will be the
     *         first element in the List.
     * @see #isValidWindowsPath(String)
     */
    public static List<String> tokenizePath(String path) {
        String[] pathArray;

		/* Get an array of each element in the path */
        if (WINDOWS_DRIVE_PATTERN.matcher(path).matches()) {
            // Both separators are accepted and the drive is upper-cased: "c:\dir/file" gives
            // ["C:", "dir", "file"].
            pathArray = path.split("[\\\\/]"); // This is windows
            if (pathArray.length > 0) {
                pathArray[0] = pathArray[0].toUpperCase();
            }
        } else if (path.startsWith("/")) {
            // The leading slash is dropped so there is no empty first token: "/var/log" gives
            // ["var", "log"]. Backslashes are not separators here.
            pathArray = path.substring(1).split("/"); // This is linux!
        } else {
            pathArray = path.split("[\\\\/]"); // This is something else that we
            // need to figure out.
        }

		/*
		 * Convert to a list for easier use, removing empty strings (resultant
		 * from the split() method above)
		 */
        List<String> vals = new LinkedList<String>(Arrays.asList(pathArray));
        // The list is copied into a LinkedList because the list from Arrays.asList is fixed-size
        // and rejects remove. Each remove drops one "", so "a//b" needs one pass to give ["a",
        // "b"].
        while (vals.remove(""))
            ;

		/* Return the list */
        return vals;
    }

    /**
     * Retrieves the data directory from the data.dir system property, or
     * "data" if that property is not set.
     *
     * @return The data directory.
     */
    public static String getDataDir() {
        // Read on every call, so a changed property takes effect without a restart.
        String dataDir = System.getProperty("data.dir");
        if (dataDir == null) {
            dataDir = "data";
        }
        return dataDir;
    }

    /**
     * Retrieves the directory where all external scripts are stored and will be
     * executed.
     *
     * @return The scripts directory.
     */
    public static String getScriptsDir() {
        String scriptDir = System.getProperty("scripts.dir");
        if (scriptDir == null) {
            scriptDir = "scripts";
        }
        return scriptDir;
    }

    /**
     * Checks a username to see if it contains special characters
     *
     * @param username The username to check
     * @return True if the username contains a special character, of false otherwise
     */
    public static Boolean containsSpecialCharacter(String username) {
        return containsCharacter(username, SPECIAL_CHARACTERS);
    }

    public static Boolean containsCharacter(String username, Byte[] chars) {
        // Validate parameters
        if (username == null) throw new IllegalArgumentException("Text is NULL");
        // Null text throws, while a null or empty set gives false.
        if ((chars == null) || (chars.length == 0)) return false;

        // getBytes uses the platform default charset, so the match is per encoded byte, not per
        // character.
        byte[] temp = username.getBytes();

        // Compare every byte of the text against every given character
        for (Byte b : temp) {
            for (Byte Character : chars) {
                if (b.equals(Character)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Deletes a directory whether or not it's empty
     *
     * @param path the path to delete
     * @return Whether or not the delete succeeded
     */
    public static boolean deleteDir(String path) {
        return deleteDir(new File(path));
    }

    /**
     * Deletes a directory whether or not it's empty
     *
     * @param dir The file pointing to the directory to delete.
     * @return Whether or not the delete operation succeeeded.
     */
    public static boolean deleteDir(File dir) {
        // Make sure path exists
        if (!dir.exists()) {
            return false;
        }

        // is it a directory? If so, delete it's children, first
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // Children go first because File.delete fails on a non-empty directory. The first
            // failure stops the walk and leaves the tree partly deleted.
            for (String i : children) {
                boolean success = deleteDir(new File(dir, i));
                if (!success) {
                    return false;
                }
            }
        }
        // Also deletes a plain file when the path is not a directory.
        return dir.delete();
    }

    /**
     * Checks to see if the current server has SSBM flag.
     *
     * @return <tt>true</tt> if the SSBM flag file is located in the config
     *         directory; <tt>false</tt> otherwise.
     */
    public static boolean isSSBMBuild() {
        return isSSBMBuild;
    }

    /**
     * Checks to see if the current server has cloudbuild flag.
     *
     * @return <tt>true</tt> if the cloudbuild flag file is located in the config
     *         directory; <tt>false</tt> otherwise.
     */
    public static boolean isCSBMBuild() {
        return isCSBMBuild;
    }

    /**
     * Removes all files in a directory, then deletes the directory itself.
     * Failures to delete single files are ignored.
     *
     * @param dir The file representing the directory to wipe.
     * @return True if the subdirectory wipes and the final delete succeeded;
     *         false otherwise.
     */
    public static boolean wipeDirectory(File dir) {
        if (dir == null) {
            return false;
        }

        // Check if the item is a directory
        if (dir.isDirectory()) {
            // Wipe it's children, first
            File[] children = dir.listFiles();
            // File deletes are unchecked. A file left behind makes the final dir.delete fail, so
            // false is returned. A failed subdirectory returns at once.
            for (File i : children) {
                boolean success = false;

                // Is it a directory or file?
                if (i.isFile()) {
                    // Delete the file
                    i.delete();
                } else if (i.isDirectory()) {
                    // Delete the directory
                    success = wipeDirectory(i);
                    if (!success)
                        return success;
                }
            }

        }

        // Delete the directory object
        return dir.delete();
    }

    /**
     * Determines whether the specified version string is less than the other
     * specified version string.
     */
    public static boolean isVersionLessThan(final String version, final String otherVersion) {
        final String[] versionTokens = version.split("\\.");
        final String[] otherVersionTokens = otherVersion.split("\\.");

        // NOTE: Assuming versions are in the pattern x.x.x.x
        if (versionTokens.length != 4)
            return false;

        if (otherVersionTokens.length != 4)
            return false;

        // Convert string tokens to ints
        int[] vers = new int[4];
        int[] overs = new int[4];
        for (int i = 0; i < 4; i++) {
            vers[i] = Integer.parseInt(versionTokens[i]);
            overs[i] = Integer.parseInt(otherVersionTokens[i]);
        }

        // Compare each of the version numbers (left to right)
        for (int i = 0; i < 4; i++) {
            // The first larger field ends the loop, and the remaining fields are not looked at.
            if (vers[i] < overs[i])
                return true;
            else if (vers[i] == overs[i])
                continue;
            else
                break;
        }

        return false;// Default return value
    }

    /**
     * Determines if the specified string value is null or empty (contains only white spaces)
     *
     * @param value The string to check
     * @return True if string is null or empty
     */
    public static boolean isNullOrEmpty(final String value) {
        return ((value == null) || (value.trim().isEmpty()));
    }

    /**
     * Determines if the specified string value is a positive and valid number
     *
     * @param value the string to check
     * @return True if the string contains only digits, false otherwise
     */
    public static boolean isPositiveNumber(final String value) {
        if (isNullOrEmpty(value))
            return false;

        // Whole-string match, so surrounding spaces fail. "0" and "007" count as positive.
        return value.matches("\\d+");
    }

    /**
     * Whether two strings are equal, two nulls included.
     */
    public static boolean isEqual(final String value, final String otherValue) {
        return (value == null) ? (otherValue == null) : value.equals(otherValue);
    }

    /**
     * Whether two strings are equal, taking null and empty (blank) as the same value.
     */
    public static boolean isStringEqual(final String value, final String otherValue) {
        if (isNullOrEmpty(value) || isNullOrEmpty(otherValue)) {
            return isNullOrEmpty(value) && isNullOrEmpty(otherValue);
        }
        return value.equals(otherValue);
    }

    /**
     * Whether the configured SMTP encryption type (ServerProperties.getSmtpEncryptionType) asks
     * for STARTTLS.
     */
    public static boolean isStartTlsEnabled(final String smtpEncryptionType) {
        return "STARTTLS".equalsIgnoreCase(smtpEncryptionType == null ? null : smtpEncryptionType.trim());
    }

    /**
     * The name a file is offered under for download: the last part of its path, without the
     * characters a file name or a response header cannot carry.
     */
    public static String sanitizeDownloadPath(final String path) {
        if (path == null) {
            return "";
        }
        String name = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        return name.replaceAll("[\\x00-\\x1f\\x7f\"*:<>?|]", "_");
    }

    /**
     * Whether this server runs from an appliance image: a file called imagebuild.txt in the
     * {@link #configDir} directory, as for the site and cloud builds.
     */
    public static boolean isImageBuild() {
        return new File(configDir + System.getProperty("file.separator") + "imagebuild.txt").exists();
    }

    /**
     * Whether an agent version (x.y.z.w) is older than major.minor. A missing or unreadable
     * version counts as older.
     */
    public static boolean isOlderAgentVersion(final String agentVersion, final int major, final int minor) {
        if (isNullOrEmpty(agentVersion)) {
            return true;
        }
        final String[] tokens = agentVersion.trim().split("\\.");
        try {
            final int agentMajor = Integer.parseInt(tokens[0]);
            final int agentMinor = (tokens.length > 1) ? Integer.parseInt(tokens[1]) : 0;
            return (agentMajor < major) || (agentMajor == major && agentMinor < minor);
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
