/*
 * Reads and writes four agent update settings in a Java properties file: a Windows service control
 * timeout, the Windows agent service name, an update timeout and a time between polls, the last
 * two in milliseconds. Each field starts at its default. loadFromFile replaces fields from the
 * file, and saveToFile writes the current fields back under the same keys. The File constructor
 * loads right after the defaults are set, so a missing file yields an object holding only
 * defaults.
 */
package com.dalralin.backup.server.facade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import mazz.i18n.LoggerFactory;

public class AgentUpdateProperties
{
    /**
     * Takes a message key plus parameters, as in the warnings logged when loadFromFile meets a bad
     * number.
     */
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(AgentUpdateProperties.class);
    protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(AgentUpdateProperties.class);
    private final static int DEFAULT_WINDOWS_SERVICE_CTRL_TIMEOUT = 300;
    private final static String DEFAULT_WINDOWS_AGENT_SERVICE_NAME = "cdp";
    /**
     * 420000 ms is 7 minutes; the poll default below, 15000 ms, is 15 seconds.
     */
    private final static long DEFAULT_UPDATE_TIMEOUT_MILLIS = 420000;
    private final static long DEFAULT_TIME_BETWEEN_POLLS_MILLIS = 15000;
    /**
     * Property keys shared by saveToFile and loadFromFile; renaming one makes values saved under
     * the old key unreadable on load.
     */
    private final static String WINDOWS_SERVICE_CTRL_TIMEOUT = "windows-service-ctrl-timeout";
    private final static String WINDOWS_AGENT_SERVICE_NAME = "windows-agent-service-name";
    private final static String UPDATE_TIMEOUT_MILLIS = "update-timeout-millis";
    private final static String TIME_BETWEEN_POLLS_MILLIS = "time-between-polls-millis";

    private int winSvcCtrlTimeout = DEFAULT_WINDOWS_SERVICE_CTRL_TIMEOUT;
    private String winAgentSvcName = DEFAULT_WINDOWS_AGENT_SERVICE_NAME;
    private long updateTimeoutMillis = DEFAULT_UPDATE_TIMEOUT_MILLIS;
    private long timeBetweenPollsMillis = DEFAULT_TIME_BETWEEN_POLLS_MILLIS;
    
    public AgentUpdateProperties() { }

    public AgentUpdateProperties(String path) throws IOException
    {
        this(new File(path));
    }

    public AgentUpdateProperties(File file) throws IOException
    {
        // Field initializers have set every default by now, so a number that fails to parse during
        // the load leaves its default in place.
        this();
        loadFromFile(file);
    }

    public void loadFromFile(String path) throws IOException
    {
        loadFromFile(new File(path));
    }

    public void saveToFile(String path) throws IOException
    {
        saveToFile(new File(path));
    }
    
    public void saveToFile(File file) throws IOException 
    {
    	// Writes the current fields, so values changed through the setters or a load are
    	// saved.
    	Properties properties = new Properties();
    	
    	properties.setProperty(WINDOWS_SERVICE_CTRL_TIMEOUT, Integer.toString(winSvcCtrlTimeout));
    	// Properties rejects null values, so a service name set to null makes this throw
    	// NullPointerException before the file is opened.
    	properties.setProperty(WINDOWS_AGENT_SERVICE_NAME, winAgentSvcName);
    	properties.setProperty(UPDATE_TIMEOUT_MILLIS, Long.toString(updateTimeoutMillis));
    	properties.setProperty(TIME_BETWEEN_POLLS_MILLIS, Long.toString(timeBetweenPollsMillis));
    	
    	// Opening the stream truncates an existing file, so any keys other than these four are
    	// lost on save.
    	FileOutputStream fos = new FileOutputStream(file);
    	
    	try {
    		// An empty comment string still writes a comment line, and store also writes a
    		// timestamp comment before the properties.
    		properties.store(fos, "");
    	} finally {
    		// Closing in finally releases the file even when store throws.
    		fos.close();
    	}  
    }

    public void loadFromFile(File file) throws IOException
    {
        Properties properties = new Properties();
        
        // A missing file is not an error: the empty Properties makes every getProperty below
        // return its default.
        if(file.exists())
        {
        	FileInputStream fis = new FileInputStream(file);
        	
        	try {
        		properties.load(fis);	
        	} finally {
        		fis.close();
        	}
        }
        
        // Taken as is, with no trim or empty check, so a key present with an empty value gives an
        // empty service name.
        winAgentSvcName = properties.getProperty(WINDOWS_AGENT_SERVICE_NAME, DEFAULT_WINDOWS_AGENT_SERVICE_NAME);
        
        // Example: a line windows-service-ctrl-timeout=abc makes parseInt throw, the warning is
        // logged, and the field keeps the value it had before this load.
        final String winSvcCtrlTimeoutStrValue = properties.getProperty(WINDOWS_SERVICE_CTRL_TIMEOUT, Integer.toString(DEFAULT_WINDOWS_SERVICE_CTRL_TIMEOUT));
        try {
        	// A blank value skips the parse without any warning and leaves the field unchanged.
        	// The trim serves only this test, and the untrimmed string is what gets parsed.
        	if (winSvcCtrlTimeoutStrValue != null && !winSvcCtrlTimeoutStrValue.trim().isEmpty())
        		winSvcCtrlTimeout = Integer.parseInt(winSvcCtrlTimeoutStrValue);
        } catch (NumberFormatException ex) {
        	// Despite the message key, the field is not reset here; it keeps its current value,
        	// which is the default only on a freshly built object.
        	logger.warn(ex, "Messages.invalid-property-found-in-file-property-value-using-default-value-of", 
        			file.getName(), WINDOWS_SERVICE_CTRL_TIMEOUT, winSvcCtrlTimeoutStrValue, DEFAULT_WINDOWS_SERVICE_CTRL_TIMEOUT);
        }
                
        // Same pattern as the timeout above: a missing key parses the default string, while a
        // blank or unparsable value leaves updateTimeoutMillis as it was.
        final String updateTimeoutMillisStrValue = properties.getProperty(UPDATE_TIMEOUT_MILLIS, Long.toString(DEFAULT_UPDATE_TIMEOUT_MILLIS));
        try {
        	if (updateTimeoutMillisStrValue != null && !updateTimeoutMillisStrValue.trim().isEmpty())
        		updateTimeoutMillis = Long.parseLong(updateTimeoutMillisStrValue);
        } catch (NumberFormatException ex) {
        	logger.warn(ex, "Messages.invalid-property-found-in-file-property-value-using-default-value-of", 
        			file.getName(), UPDATE_TIMEOUT_MILLIS, updateTimeoutMillisStrValue, DEFAULT_UPDATE_TIMEOUT_MILLIS);
        }
        
        // Same rules again for the poll interval: a missing key yields 15000, and bad text leaves
        // the current value.
        final String timeBetweenPollsMillisStrValue = properties.getProperty(TIME_BETWEEN_POLLS_MILLIS, Long.toString(DEFAULT_TIME_BETWEEN_POLLS_MILLIS));
        try {
        	if (timeBetweenPollsMillisStrValue != null && !timeBetweenPollsMillisStrValue.trim().isEmpty())
        		timeBetweenPollsMillis = Long.parseLong(timeBetweenPollsMillisStrValue);
        } catch (NumberFormatException ex) {
        	logger.warn(ex, "Messages.invalid-property-found-in-file-property-value-using-default-value-of", 
        			file.getName(), TIME_BETWEEN_POLLS_MILLIS, timeBetweenPollsMillisStrValue, DEFAULT_TIME_BETWEEN_POLLS_MILLIS);
        }
    }

    public int getWinSvcCtrlTimeout() {
        return winSvcCtrlTimeout;
    }

    public void setWinSvcCtrlTimeout(int winSvcCtrlTimeout) {
        this.winSvcCtrlTimeout = winSvcCtrlTimeout;
    }

    public String getWinAgentSvcName() {
        return winAgentSvcName;
    }

    public void setWinAgentSvcName(String winAgentSvcName) {
        this.winAgentSvcName = winAgentSvcName;
    }

    public long getUpdateTimeoutMillis() {
        return updateTimeoutMillis;
    }

    public void setUpdateTimeoutMillis(long updateTimeoutMillis) {
        this.updateTimeoutMillis = updateTimeoutMillis;
    }
    
    public long getTimeBetweenPollsMillis() {
        return timeBetweenPollsMillis;
    }

    public void setTimeBetweenPollsMillis(long timeBetweenPollsMillis) {
        this.timeBetweenPollsMillis = timeBetweenPollsMillis;
    }
}
