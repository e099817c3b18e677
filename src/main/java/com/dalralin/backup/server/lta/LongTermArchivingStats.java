/*
 * Tracks the progress of an archiving run: file and byte counts, start and end times taken from
 * System.nanoTime, and a one-second rolling window of recent chunks for current throughput.
 * getDataMap writes the five counters and the map constructor reads them back. Timestamps, the
 * processing flag and the chunk list are not carried in the map. The chunk list is transient, so
 * after Java deserialization it is null, which is why every method that uses it checks for null
 * first. Only the chunk list is synchronized; the counters are plain fields.
 */
package com.dalralin.backup.server.lta;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * ship around progress stats about long term archiving processes.
 */
public class LongTermArchivingStats implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String LONG_TERM_ARCHIVING_STATS_KEY = "longTermArchivingStats";
    public static final String LTA_STATS_TOTAL_FILES_KEY = "ltaStatsTotalFiles";
    public static final String LTA_STATS_PROCESSED_FILES_KEY = "ltaStatsProcessedFiles";
    public static final String LTA_STATS_TOTAL_BYTES_KEY = "ltaStatsTotalBytes";
    public static final String LTA_STATS_PROCESSED_BYTES_KEY = "ltaStatsProcessedBytes";
    public static final String LTA_STATS_ACTUAL_BYTES_PROCESSED_KEY = "ltaStatsActualBytesProcessed";

    private static class ProcessedChunk {

        /**
         * Each chunk stamps itself with nanoTime when it is created, and processChunks uses that
         * stamp to age it out of the window.
         */
        private final long timeStamp = System.nanoTime();
        private final long count;

        public ProcessedChunk(long count) {
            this.count = count;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public long getCount() {
            return count;
        }
    }

    /**
     * the window of time in milliseconds to get the current throughput
     */
    private static final int PROCESSED_WINDOW = 1000;

    private boolean processing = false;
    private int totalFiles = 0;
    private int processedFiles = 0;
    private long totalBytes = 0;
    private long processedBytes = 0;
    private long actualBytesProcessed = 0;
    private long start = 0l;
    private long end = 0l;
    /**
     * Chunks are appended in time order, so the oldest is always at the head.
     */
    private final transient LinkedList<ProcessedChunk> processedChunks;

    public LongTermArchivingStats() {
        this.processedChunks = new LinkedList<ProcessedChunk>();
    }

    public LongTermArchivingStats(Map<String, String> statsData) {
        this.processedChunks = new LinkedList<ProcessedChunk>();
        // A missing key or a null map gives 0. A non-numeric value throws NumberFormatException.
        // The int cast truncates file counts beyond the int range.
        this.totalFiles = (int) getValueFromMap(statsData, LTA_STATS_TOTAL_FILES_KEY);
        this.processedFiles = (int) getValueFromMap(statsData, LTA_STATS_PROCESSED_FILES_KEY);
        this.totalBytes = getValueFromMap(statsData, LTA_STATS_TOTAL_BYTES_KEY);
        this.processedBytes = getValueFromMap(statsData, LTA_STATS_PROCESSED_BYTES_KEY);
        this.actualBytesProcessed = getValueFromMap(statsData, LTA_STATS_ACTUAL_BYTES_PROCESSED_KEY);
    }

    private long getValueFromMap(Map<String, String> statsData, String key) {
        return (statsData == null || !statsData.containsKey(key)) ? 0l : Long.parseLong(statsData.get(key));
    }

    /**
     * This also returns true when neither start nor end has been set, so a fresh or map-restored
     * object counts as processing until end() is called.
     */
    public boolean isProcessing() {
        return processing || ((start == 0l) && (end == 0l));
    }

    /**
     * The result is truncated, not rounded: 1 of 3 files gives 33.33, which becomes 33. With no
     * total, it reports 100 only when the run both started and ended with no files processed, and
     * 0 otherwise.
     */
    public int getProcessedFilesPercent() {
        if (totalFiles == 0) {
            if ((start != 0l) && (end != 0l) && (processedFiles == 0)) {
                return 100;
            }
            return 0;
        }
        return Double.valueOf(Double.valueOf(processedFiles) / Double.valueOf(totalFiles) * 100).intValue();
    }

    /**
     * @return the totalFiles
     */
    public int getTotalFiles() {
        return totalFiles;
    }

    /**
     * @param totalFiles the totalFiles to set
     */
    public void setTotalFiles(Integer totalFiles) {
        this.totalFiles = totalFiles;
    }

    public void addTotalFile() {
        this.addTotalFiles(1);
    }

    public void addTotalFiles(Integer more) {
        totalFiles += more;
    }

    /**
     * @return the processedFiles
     */
    public int getProcessedFiles() {
        return processedFiles;
    }

    /**
     * @param processedFiles the processedFiles to set
     */
    public void setProcessedFiles(Integer processedFiles) {
        this.processedFiles = processedFiles;
    }

    public void addProcessedFile() {
        this.addProcessedFiles(1);
    }

    public void addProcessedFiles(Integer more) {
        processedFiles += more;
    }

    /**
     * Only true when a positive total is known and the processed count equals it exactly.
     */
    public boolean isBytesCompleted() {
        return ((totalBytes > 0l) && (processedBytes == totalBytes));
    }

    /**
     * Example: 512 of 2048 bytes gives 25. With a zero total, it reports 100 once both timestamps
     * are set, whatever the processed count.
     */
    public int getProcessedBytesPercent() {
        if (totalBytes == 0l) {
            if ((start != 0l) && (end != 0l)) {
                return 100;
            }
            return 0;
        }
        return Double.valueOf(Double.valueOf(processedBytes) / Double.valueOf(totalBytes) * 100).intValue();
    }

    /**
     * @return the totalBytes
     */
    public long getTotalBytes() {
        return totalBytes;
    }

    /**
     * @param totalBytes the totalBytes to set
     */
    public void setTotalBytes(Long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void addTotalBytes(Long more) {
        totalBytes += more;
    }

    /**
     * @return the processedBytes
     */
    public long getProcessedBytes() {
        return processedBytes;
    }

    /**
     * @param processedBytes the processedBytes to set
     */
    public void setProcessedBytes(Long processedBytes) {
        this.processedBytes = processedBytes;
    }

    public void addProcessedBytes(long more) {
        processedBytes += more;
    }

    /**
     * @return the actualBytesProcessed
     */
    public long getActualBytesProcessed() {
        return actualBytesProcessed;
    }

    /**
     * The total is updated even when the chunk list is null. Otherwise, stale chunks are pruned
     * before the new one is appended, keeping the list close to the last second of traffic.
     */
    public void addActualBytesProcessed(long more) {
        actualBytesProcessed += more;
        if (processedChunks == null) {
            return;
        }
        synchronized (processedChunks) {
            processChunks();
            processedChunks.add(new ProcessedChunk(more));
        }
    }

    /**
     * Because the window is one second long, summing the surviving chunks gives bytes per second
     * directly. For example, chunks of 4096 and 8192 bytes inside the window give 12288. After
     * end() it always reports 0.
     */
    public long getCurrentBytesPerSecond() {
        long bytesPerSecond = 0;
        if (end != 0l) {
            return bytesPerSecond;
        }
        if (processedChunks == null) {
            return bytesPerSecond;
        }
        synchronized (processedChunks) {
            processChunks();
            for (ProcessedChunk c : processedChunks) {
                bytesPerSecond += c.getCount();
            }
        }
        return bytesPerSecond;
    }

    /**
     * Pops from the head until the first chunk that is younger than the window. The nested
     * synchronized blocks in the callers lock the same monitor, which Java allows to be
     * re-entered.
     */
    private void processChunks() {
        if (processedChunks == null) {
            return;
        }
        synchronized (processedChunks) {

            while (!processedChunks.isEmpty()) {
                ProcessedChunk chunk = processedChunks.peek();
                // Nanoseconds divided by 1e6 give milliseconds. A chunk that is 1.2e9 ns old is
                // 1200 ms old, which is at least 1000, so it is dropped.
                if (((System.nanoTime() - chunk.getTimeStamp()) / 1000000.0) >= PROCESSED_WINDOW) {
                    processedChunks.pop();
                } else {
                    break;
                }
            }
        }
    }

    public boolean hasStarted() {
        return start != 0l;
    }

    /**
     * Calling this again overwrites the start time, and end is not cleared.
     */
    public void start() {
        this.start = System.nanoTime();
        this.processing = true;
    }

    public boolean hasEnded() {
        return end != 0l;
    }

    public void end() {
        this.end = System.nanoTime();
        this.processing = false;
    }

    /**
     * Measures up to end if it is set, otherwise up to now. For example, 10,000,000 actual bytes
     * over 4 seconds gives 2,500,000.
     */
    public long getAverageBytesPerSecond() {
        if (start == 0l) {
            return 0l;
        }
        double elapsedTimeInSecs = ((end != 0l ? end : System.nanoTime()) - start) / 1000000000.0;
        return Double.valueOf(actualBytesProcessed / elapsedTimeInSecs).longValue();
    }

    /**
     * Processed bytes divided by actual bytes: 1000 processed against 250 actual gives 4.0. With
     * no actual bytes it reports 1.0.
     */
    public Double getCompressionRatio() {
        if (actualBytesProcessed == 0l) {
            return 1.0;
        }
        return Double.valueOf(processedBytes) / actualBytesProcessed;
    }

    /**
     * Only the counters are written, so an object rebuilt from this map has no timestamps and
     * reports isProcessing as true.
     */
    public Map<String, String> getDataMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(LTA_STATS_TOTAL_FILES_KEY, String.valueOf(totalFiles));
        map.put(LTA_STATS_PROCESSED_FILES_KEY, String.valueOf(processedFiles));
        map.put(LTA_STATS_TOTAL_BYTES_KEY, String.valueOf(totalBytes));
        map.put(LTA_STATS_PROCESSED_BYTES_KEY, String.valueOf(processedBytes));
        map.put(LTA_STATS_ACTUAL_BYTES_PROCESSED_KEY, String.valueOf(actualBytesProcessed));
        return map;
    }
}
