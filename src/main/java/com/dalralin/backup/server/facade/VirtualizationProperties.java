/*
 * Holds the server's virtualization settings (an export path, CPUs and memory reserved for the
 * server, and optional per-VM CPU and memory caps) and moves them between plain fields and a Java
 * properties file. loadFromFile reads the file if it exists and resolves each key on its own,
 * falling back to the matching DEFAULT_ constant. When the file did not exist, it then writes a
 * fresh file holding the resolved values, so the first load of a missing path creates it.
 * saveToFile overwrites the file with whatever the fields hold, including values changed through
 * the setters. Instances are plain mutable objects with no locking.
 */
package com.dalralin.backup.server.facade;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class VirtualizationProperties
{
    /**
     * Warnings for unusable values go through this i18n logger as a message key plus the file
     * name, property key, rejected value and the default used instead.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(VirtualizationProperties.class);
    protected static final Logger debug = Logger.getLogger(VirtualizationProperties.class);

    /**
     * Every field starts equal to its DEFAULT_ constant, so an object built with the no-argument
     * constructor holds the same values that loading an empty or missing file would produce.
     */
    protected String defaultExportPath = "/storage/vdisks";

    protected int cpusReservedForServer = 2;
    protected int memoryReservedForServer = DEFAULT_MEMORY_RESERVED_FOR_SERVER;

    protected boolean limitCpusPerVm = false;
    protected int maxCpusPerVm = 2;

    protected boolean limitMemoryPerVm = false;
    protected int maxMemoryPerVm = DEFAULT_MAX_MEMORY_PER_VM;


    /**
     * Property keys shared by loadFromFile and saveToFile, so a file written by save is read back
     * by load under the same names.
     */
    protected static final String DEFAULT_EXPORT_PATH = "default-export-path";
    protected static final String CPUS_RESERVED_FOR_SERVER = "cpus-reserved-for-server";
    protected static final String MEMORY_RESERVED_FOR_SERVER = "memory-reserved-for-server";
    protected static final String LIMIT_CPUS_PER_VM = "limit-cpus-per-vm";
    protected static final String MAX_CPUS_PER_VM = "max-cpus-per-vm";
    protected static final String LIMIT_MEMORY_PER_VM = "limit-memory-per-vm";
    protected static final String MAX_MEMORY_PER_VM = "max-memory-per-vm";

    /**
     * Fallback values used when a key is absent, blank or cannot be parsed.
     */
    public static final String DEFAULT_VDISK_EXPORT_PATH = "/storage/vdisks";
    public static final int DEFAULT_CPUS_RESERVED_FOR_SERVER = 2;
    public static final int DEFAULT_MEMORY_RESERVED_FOR_SERVER = 4096;
    public static final boolean DEFAULT_LIMIT_CPUS_PER_VM = false;
    public static final int DEFAULT_MAX_CPUS_PER_VM = 2;
    public static final boolean DEFAULT_LIMIT_MEMORY_PER_VM = false;
    public static final int DEFAULT_MAX_MEMORY_PER_VM = 512;



    /**
     * Leaves every field at its initial value; nothing is read from disk.
     */
    public VirtualizationProperties()
    {

    }


    public VirtualizationProperties(String fileName) throws IOException
    {
        this(new File(fileName));
    }

    /**
     * Loads immediately, so a missing file is created with default values during construction, and
     * I/O errors surface from the constructor.
     */
    public VirtualizationProperties(File file) throws IOException
    {
        this();
        loadFromFile(file);
    }

    public void loadFromFile(String fileName) throws IOException
    {
        loadFromFile(new File(fileName));
    }

    /**
     * Reassigns every field, so values set earlier through setters are replaced even for keys the
     * file lacks.
     */
    public void loadFromFile(File file) throws IOException
    {
        Properties properties = new Properties();

        // A missing file is read as an empty property set, which makes every key below fall back
        // to its default.
        if(file.exists())
        {
            FileInputStream fileStream = new FileInputStream(file);
            try{
                // If reading fails, the IOException propagates before any field is assigned, so
                // the object keeps its previous values; the finally block still closes the stream.
                properties.load(fileStream);
            }finally{
                fileStream.close();
            }
        }

        String value;
        // A missing key already yields the default string, so the else branch only catches a blank
        // value; surrounding spaces are trimmed, e.g. ' /data/vd ' is stored as '/data/vd'.
        value = properties.getProperty(DEFAULT_EXPORT_PATH, DEFAULT_VDISK_EXPORT_PATH);
        if(value!=null && !value.trim().isEmpty()){
            defaultExportPath = value.trim();
        }else{
            defaultExportPath = DEFAULT_VDISK_EXPORT_PATH;
        }

        // Any text that parses as an int is accepted with no range check, so 0 or -1 is stored as
        // given; text such as 'four' logs a warning and restores 2.
        value = properties.getProperty(CPUS_RESERVED_FOR_SERVER, Integer.toString(DEFAULT_CPUS_RESERVED_FOR_SERVER));
        if(value!=null && !value.trim().isEmpty()){
            try{
                cpusReservedForServer = Integer.parseInt(value);
            }catch(NumberFormatException e){
                logger.warn(e,"Messages.invalid-property-found-in-file-property-value-using-default-value-of",file.getName(), CPUS_RESERVED_FOR_SERVER, value, DEFAULT_CPUS_RESERVED_FOR_SERVER);
                cpusReservedForServer = DEFAULT_CPUS_RESERVED_FOR_SERVER;
            }
        }else{
            cpusReservedForServer = DEFAULT_CPUS_RESERVED_FOR_SERVER;
        }

        // Parsed the same way as the CPU count: for example 'abc' logs a warning and the field
        // falls back to 4096.
        value = properties.getProperty(MEMORY_RESERVED_FOR_SERVER, Integer.toString(DEFAULT_MEMORY_RESERVED_FOR_SERVER));
        if(value!=null && !value.trim().isEmpty()){
            try{
                memoryReservedForServer = Integer.parseInt(value);
            }catch(NumberFormatException e){
                logger.warn(e,"Messages.invalid-property-found-in-file-property-value-using-default-value-of",file.getName(), MEMORY_RESERVED_FOR_SERVER, value, DEFAULT_MEMORY_RESERVED_FOR_SERVER);
                memoryReservedForServer = DEFAULT_MEMORY_RESERVED_FOR_SERVER;
            }
        }else{
            memoryReservedForServer = DEFAULT_MEMORY_RESERVED_FOR_SERVER;
        }

        // Any value that is not accepted as true or false, such as 'yes', logs a warning and sets
        // the flag to false, which is also DEFAULT_LIMIT_CPUS_PER_VM.
        value = properties.getProperty(LIMIT_CPUS_PER_VM, Boolean.toString(DEFAULT_LIMIT_CPUS_PER_VM));
        if(value!=null && !value.trim().isEmpty()){
            if("true".equalsIgnoreCase(value) || "false".equals(value)){
                limitCpusPerVm = Boolean.parseBoolean(value.trim());
            }else{
                logger.warn("Messages.invalid-property-found-in-file-property-value-using-default-value-of",file.getName(), LIMIT_CPUS_PER_VM, value, DEFAULT_LIMIT_CPUS_PER_VM );
                limitCpusPerVm = false;
            }
        }else{
            limitCpusPerVm = false;
        }

        // An unparsable value logs a warning, this time without the exception, and falls back to
        // 2.
        value = properties.getProperty(MAX_CPUS_PER_VM, Integer.toString(DEFAULT_MAX_CPUS_PER_VM));
        if(value!=null && !value.isEmpty()){
            try{
                maxCpusPerVm = Integer.parseInt(value);
            }catch(NumberFormatException e){
                logger.warn("Messages.invalid-property-found-in-file-property-value-using-default-value-of",file.getName(), MAX_CPUS_PER_VM, value, DEFAULT_MAX_CPUS_PER_VM);
                maxCpusPerVm = DEFAULT_MAX_CPUS_PER_VM;
            }
        }else{
            maxCpusPerVm = DEFAULT_MAX_CPUS_PER_VM;
        }


        // Same rule as limitCpusPerVm: an unaccepted value warns and leaves the memory cap
        // disabled.
        value = properties.getProperty(LIMIT_MEMORY_PER_VM, Boolean.toString(DEFAULT_LIMIT_MEMORY_PER_VM));
        if(value!=null && !value.trim().isEmpty()){
            if("true".equalsIgnoreCase(value) || "false".equals(value)){
                limitMemoryPerVm = Boolean.parseBoolean(value.trim());
            }else{
                logger.warn("Messages.invalid-property-found-in-file-property-value-using-default-value-of",file.getName(), LIMIT_MEMORY_PER_VM, value, DEFAULT_LIMIT_MEMORY_PER_VM);
                limitMemoryPerVm = false;
            }
        }else{
            limitMemoryPerVm = false;
        }

        // An unparsable value, e.g. '1G', warns and falls back to 512.
        value = properties.getProperty(MAX_MEMORY_PER_VM, Integer.toString(DEFAULT_MAX_MEMORY_PER_VM));
        if(value!=null && !value.isEmpty()){
            try{
                maxMemoryPerVm = Integer.parseInt(value);
            }catch(NumberFormatException e){
                logger.warn("Messages.invalid-property-found-in-file-property-value-using-default-value-of",file.getName(), MAX_MEMORY_PER_VM, value, DEFAULT_MAX_MEMORY_PER_VM);
                maxMemoryPerVm = DEFAULT_MAX_MEMORY_PER_VM;
            }
        }else{
            maxMemoryPerVm = DEFAULT_MAX_MEMORY_PER_VM;
        }

        // Writes out the values just resolved, which for a missing file are all defaults, so the
        // next load finds every key; an existing file is never rewritten here.
        if(!file.exists())
            saveToFile(file);

    }


    public void saveToFile(String fileName) throws IOException
    {
        saveToFile(new File(fileName));
    }

    /**
     * Overwrites the whole file with the current field values; any other keys or comments the file
     * held before are not kept.
     */
    public void saveToFile(File file) throws IOException
    {
        Properties properties = new Properties();

        // A null export path is left out of the file, so a later load falls back to
        // DEFAULT_VDISK_EXPORT_PATH.
        if(this.defaultExportPath!=null)
            properties.setProperty(DEFAULT_EXPORT_PATH, this.defaultExportPath);

        properties.setProperty(CPUS_RESERVED_FOR_SERVER, Integer.toString(this.cpusReservedForServer));
        properties.setProperty(MEMORY_RESERVED_FOR_SERVER, Integer.toString(this.memoryReservedForServer));

        properties.setProperty(LIMIT_CPUS_PER_VM, Boolean.toString(this.limitCpusPerVm));
        properties.setProperty(MAX_CPUS_PER_VM, Integer.toString(this.maxCpusPerVm));

        properties.setProperty(LIMIT_MEMORY_PER_VM, Boolean.toString(this.limitMemoryPerVm));
        properties.setProperty(MAX_MEMORY_PER_VM, Integer.toString(this.maxMemoryPerVm));


        // Opening the stream truncates any existing file, and the finally block closes it whether
        // or not store succeeds.
        FileOutputStream fileStream = new FileOutputStream(file);
        try{
            properties.store(fileStream, "");
        }finally{
            fileStream.close();
        }
    }

    public String getDefaultExportPath() {
        return defaultExportPath;
    }

    /**
     * Nothing is validated here; a null path is later omitted by saveToFile.
     */
    public void setDefaultExportPath(String defaultExportPath) {
        this.defaultExportPath = defaultExportPath;
    }

    public int getCpusReservedForServer() {
        return cpusReservedForServer;
    }

    public void setCpusReservedForServer(int cpusReservedForServer) {
        this.cpusReservedForServer = cpusReservedForServer;
    }

    public int getMemoryReservedForServer() {
        return memoryReservedForServer;
    }

    public void setMemoryReservedForServer(int memoryReservedForServer) {
        this.memoryReservedForServer = memoryReservedForServer;
    }

    public boolean isLimitCpusPerVm() {
        return limitCpusPerVm;
    }

    /**
     * Boxed form of isLimitCpusPerVm; it never returns null.
     */
    public Boolean getLimitCpusPerVm() {
        return isLimitCpusPerVm();
    }

    public void setLimitCpusPerVm(boolean limitCpusPerVm) {
        this.limitCpusPerVm = limitCpusPerVm;
    }

    public int getMaxCpusPerVm() {
        return maxCpusPerVm;
    }

    public void setMaxCpusPerVm(int maxCpusPerVm) {
        this.maxCpusPerVm = maxCpusPerVm;
    }

    public boolean isLimitMemoryPerVm() {
        return limitMemoryPerVm;
    }

    /**
     * Boxed form of isLimitMemoryPerVm; it never returns null.
     */
    public Boolean getLimitMemoryPerVm() {
        return isLimitMemoryPerVm();
    }

    public void setLimitMemoryPerVm(boolean limitMemoryPerVm) {
        this.limitMemoryPerVm = limitMemoryPerVm;
    }

    public int getMaxMemoryPerVm() {
        return maxMemoryPerVm;
    }

    public void setMaxMemoryPerVm(int maxMemoryPerVm) {
        this.maxMemoryPerVm = maxMemoryPerVm;
    }
}
