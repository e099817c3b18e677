/*
 * Holds log4j settings (level, directories, appender names, log file name, layout pattern, file
 * size limit and file index), starting from defaults set in the constructor. Most setters ignore
 * null and keep the current value. The configuration-directory setter instead falls back to
 * "conf". A static current level is shared by every instance and is separate from each instance's
 * own level.
 */
package com.dalralin.util;

import java.io.IOException;
import java.util.Properties;

public class Log4JConfiguration {
    public enum Level {
        DEBUG,
        INFO
    }
    /**
     * Static and mutable, so it is shared by every instance; setLevel does not change it.
     */
    public static Level current = Level.INFO;

    private Level level;
    private String configurationDirectory;
    /**
     * setPropertiesFileName replaces this builder with a new one instead of appending to it.
     */
    private StringBuilder propertiesFileName;
    private String loggingDirectory;
    private String consoleAppenderName;
    private boolean enableConsoleLogging;
    private String logFileAppenderName;
    private String logFileName;
    private String conversionPattern;
    /**
     * Size and index are kept as text ("5MB", "50"); nothing here parses them.
     */
    private String maxFileSize;
    private String maxFileIndex;
    private Properties properties;

    public Log4JConfiguration() {
        this.level = Level.INFO;
        this.configurationDirectory = "conf";
        this.propertiesFileName = new StringBuilder("log4j.properties");
        this.loggingDirectory = "log";
        this.consoleAppenderName = "stdout";
        this.enableConsoleLogging = true;
        this.logFileAppenderName = "LOGFILE";
        this.logFileName = "server.log";
        // log4j PatternLayout: date, level left-aligned in five columns, nested diagnostic
        // context, message, line separator.
        this.conversionPattern = "%d %-5p %x - %m%n";
        this.maxFileSize = "5MB";
        this.maxFileIndex = "50";
        this.properties = new Properties();
    }

    public void setLevel(Level level) {
        if (level != null) {
            this.level = level;
        }
    }

    /**
     * Unlike the other setters, null resets this to the "conf" default instead of keeping the
     * previous value.
     */
    public void setConfiguraionDirectory(String configurationDirectory) {
        if (configurationDirectory != null) {
            this.configurationDirectory = configurationDirectory;
        } else {
            this.configurationDirectory = "conf";
        }
    }

    public String getConfigurationDirectory() {
        // Returns "conf" whenever the field is null.
        if (this.configurationDirectory != null) {
            return(this.configurationDirectory);
        }
        return("conf");
    }

    public void setPropertiesFileName(String propertiesFileName) {
        if (propertiesFileName != null) {
            this.propertiesFileName = new StringBuilder(propertiesFileName);
        }
    }

    public void setLoggingDirectory(String loggingDirectory) {
        if (loggingDirectory != null) {
            this.loggingDirectory = loggingDirectory;
        }
    }

    public void setConsoleAppenderName(String consoleAppenderName) {
        if (consoleAppenderName != null) {
            this.consoleAppenderName = consoleAppenderName;
        }
    }

    /**
     * A primitive flag, so there is no null case to guard.
     */
    public void setEnableConsoleLogging(boolean enableConsoleLogging) {
        this.enableConsoleLogging = enableConsoleLogging;
    }

    public void setLogFileAppenderName(String logFileAppenderName) {
        if (logFileAppenderName != null) {
            this.logFileAppenderName = logFileAppenderName;
        }
    }

    public void setLogFileName(String logFileName) {
        if (logFileName != null) {
            this.logFileName = logFileName;
        }
    }

    public void setConversionPattern(String conversionPattern) {
        if (conversionPattern != null) {
            this.conversionPattern = conversionPattern;
        }
    }

    public void setMaxFileSize(String maxFileSize) {
        if (maxFileSize != null) {
            this.maxFileSize = maxFileSize;
        }
    }

    public void setMaxFileIndex(String maxFileIndex) {
        if (maxFileIndex != null) {
            this.maxFileIndex = maxFileIndex;
        }
    }

    public void change() throws LocalizedException, IOException {
    }
}
