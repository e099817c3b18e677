/*
 * Holds the settings a long-term archiver needs (chunk size, source and destination path and file,
 * and a precalculated-total flag) and converts them to and from a flat string map. The map
 * constructor reads each key and falls back to the field default when the key is absent.
 * getDataMap first copies the base credential entries and then writes every key back, so its
 * result can be passed to the map constructor to rebuild the same values. Instances change only
 * through the setters and do no locking of their own.
 */
package com.dalralin.backup.server.lta;

import com.dalralin.backup.server.om.pojo.Credentials;

import java.util.HashMap;
import java.util.Map;

/**
 * ship around data/props related to long term archivers.
 * the class is not thread safe.
 */
public abstract class LongTermArchivingContainer {

    /**
     * These six strings are the keys that both the map constructor and getDataMap use, so changing
     * one means maps written with the old key are no longer read back.
     */
    public static final String LTA_CHUNK_SIZE_KEY = "ltaChunkSize";
    public static final String LTA_SOURCE_PATH_KEY = "ltaSourcePath";
    public static final String LTA_SOURCE_FILE_KEY = "ltaSourceFile";
    public static final String LTA_DESTINATION_PATH_KEY = "ltaDestinationPath";
    public static final String LTA_DESTINATION_FILE_KEY = "ltaDestinationFile";
    public static final String LTA_TOTAL_PRECALCULATED_KEY = "ltaTotalPrecalculated";

    /**
     * 32 * 1024 = 32768 bytes. It is used whenever the map has no chunk size key, and the stream
     * base classes pass it as the buffer size when they wrap themselves.
     */
    public static final int DEFAULT_CHUNK_SIZE = 32 * 1024;

    private int chunkSize = DEFAULT_CHUNK_SIZE;
    /**
     * The empty-string defaults make every has* method return false until a value is set.
     */
    private String sourcePath = "";
    private String sourceFile = "";
    private String destinationPath = "";
    private String destinationFile = "";
    private boolean totalPreCalculated = false;

    public LongTermArchivingContainer() {
    }

    /**
     * When a key is absent, the field keeps its default. A chunk size that is not a decimal int
     * makes Integer.parseInt throw NumberFormatException. Boolean.parseBoolean yields true only
     * for "true" in any letter case, and any other text gives false. A null map throws
     * NullPointerException at the first containsKey.
     */
    public LongTermArchivingContainer(Map<String, String> credentialData) {
        this.chunkSize = credentialData.containsKey(LTA_CHUNK_SIZE_KEY)
                ? Integer.parseInt(credentialData.get(LTA_CHUNK_SIZE_KEY)) : DEFAULT_CHUNK_SIZE;
        this.sourcePath = credentialData.containsKey(LTA_SOURCE_PATH_KEY)
                ? credentialData.get(LTA_SOURCE_PATH_KEY) : "";
        this.sourceFile = credentialData.containsKey(LTA_SOURCE_FILE_KEY)
                ? credentialData.get(LTA_SOURCE_FILE_KEY) : "";
        this.destinationPath = credentialData.containsKey(LTA_DESTINATION_PATH_KEY)
                ? credentialData.get(LTA_DESTINATION_PATH_KEY) : "";
        this.destinationFile = credentialData.containsKey(LTA_DESTINATION_FILE_KEY)
                ? credentialData.get(LTA_DESTINATION_FILE_KEY) : "";
        this.totalPreCalculated = credentialData.containsKey(LTA_TOTAL_PRECALCULATED_KEY)
                ? Boolean.parseBoolean(credentialData.get(LTA_TOTAL_PRECALCULATED_KEY)) : false;
    }

    /**
     * @return the chunkSize
     */
    public int getChunkSize() {
        return chunkSize;
    }

    /**
     * @param chunkSize the chunkSize to set
     */
    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    /**
     * @return whether a non-empty sourcePath is set
     */
    public boolean hasSourcePath() {
        // The null check is needed because the setters accept null. A null or empty path both
        // count as not set.
        return (sourcePath != null) && !sourcePath.isEmpty();
    }

    /**
     * @return the sourcePath
     */
    public String getSourcePath() {
        return sourcePath;
    }

    /**
     * @param sourcePath the sourcePath to set
     */
    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * @return whether a non-empty sourceFile is set
     */
    public boolean hasSourceFile() {
        return (sourceFile != null) && !sourceFile.isEmpty();
    }

    /**
     * @return the sourceFile
     */
    public String getSourceFile() {
        return sourceFile;
    }

    /**
     * @param sourceFile the sourceFile to set
     */
    public void setSourceFile(String sourceFile) {
        this.sourceFile = sourceFile;
    }

    /**
     * @return whether a non-empty destinationPath is set
     */
    public boolean hasDestinationPath() {
        return (destinationPath != null) && !destinationPath.isEmpty();
    }

    /**
     * @return the destinationPath
     */
    public String getDestinationPath() {
        return destinationPath;
    }

    /**
     * @param destinationPath the destinationPath to set
     */
    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    /**
     * @return whether a non-empty destinationFile is set
     */
    public boolean hasDestinationFile() {
        return (destinationFile != null) && !destinationFile.isEmpty();
    }

    /**
     * @return the destinationFile
     */
    public String getDestinationFile() {
        return destinationFile;
    }

    /**
     * @param destinationFile the destinationFile to set
     */
    public void setDestinationFile(String destinationFile) {
        this.destinationFile = destinationFile;
    }

    /**
     * @return the totalPreCalculated
     */
    public boolean isTotalPreCalculated() {
        return totalPreCalculated;
    }

    /**
     * @param totalPreCalculated the totalPreCalculated to set
     */
    public void setTotalPreCalculated(boolean totalPreCalculated) {
        this.totalPreCalculated = totalPreCalculated;
    }

    /**
     * Base credential entries go in first, so any of the six archiving keys they already contain
     * are overwritten by this container's values. A field set to null through its setter is stored
     * as a null map value.
     */
    public Map<String, String> getDataMap(Credentials baseCredentials) {
        Map<String, String> ret = new HashMap<String, String>();
        ret.putAll(baseCredentials.getDataMap());
        ret.put(LTA_CHUNK_SIZE_KEY, String.valueOf(chunkSize));
        ret.put(LTA_SOURCE_PATH_KEY, sourcePath);
        ret.put(LTA_SOURCE_FILE_KEY, sourceFile);
        ret.put(LTA_DESTINATION_PATH_KEY, destinationPath);
        ret.put(LTA_DESTINATION_FILE_KEY, destinationFile);
        ret.put(LTA_TOTAL_PRECALCULATED_KEY, String.valueOf(totalPreCalculated));
        return ret;
    }

    /**
     * Prints the runtime subclass's simple name and then each field under a short label, in
     * declaration order.
     */
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        buf.append(getClass().getSimpleName()).append("{");
        buf.append("chunk:").append(chunkSize).append(",");
        buf.append("srcPath:").append(sourcePath).append(",");
        buf.append("srcFile:").append(sourceFile).append(",");
        buf.append("dstPath:").append(destinationPath).append(",");
        buf.append("dstFile:").append(destinationFile).append(",");
        buf.append("preCalc:").append(totalPreCalculated).append(",");
        return buf.toString();
    }

}
