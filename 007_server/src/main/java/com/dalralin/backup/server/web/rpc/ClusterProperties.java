/*
 * Keeps one process-wide Properties table backed by a file, whose path is a system property value
 * followed by a fixed file name. getInstance creates the instance on first use, and construction
 * loads the file, creating it empty if absent. Every setProperty and removeProperty rewrites the
 * whole file right away, so changes persist as they happen. getNodeID returns the stored UUID, or
 * generates and persists a new one when it is missing or unparsable. The instance methods all
 * synchronize on the one instance, so loads, stores and edits never interleave.
 */
package com.dalralin.backup.server.web.rpc;

import com.dalralin.util.uuid.UUID;
import com.dalralin.util.uuid.UUIDFormatException;
import com.dalralin.util.uuid.UUIDGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ClusterProperties extends Properties{

	private static Logger logger;
	private static final long serialVersionUID = 1L;
	public static final String RPC_CONTROL_SERVER_IP_PROPERTY_NAME;
	public static final String CLUSTER_NODE_UUID_PROPERTY_NAME;
	public static final String CLUSTER_PROPERTIES_FILE_NAME;
	/**
	 * Created by the first getInstance call and guarded by the class lock, so only one instance is
	 * ever built.
	 */
	private static ClusterProperties singleton;
	private File propertiesFile;
	/**
	 * Index 0 is a system property key for the directory, 3 is the header passed to
	 * Properties.store, 1 and 4 are debug prefixes, and 2 and 5 are error messages.
	 */
	private static final String[] lookupStrings;

	static {
		CLUSTER_NODE_UUID_PROPERTY_NAME = decode("");
		CLUSTER_PROPERTIES_FILE_NAME = decode("");
		RPC_CONTROL_SERVER_IP_PROPERTY_NAME = decode("");
		String[] strings = new String[6];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		lookupStrings = strings;
		logger = Logger.getLogger(ClusterProperties.class.getName());
	}
	
	public static synchronized ClusterProperties getInstance(){
		if(singleton == null){
			singleton = new ClusterProperties();
		}
		return singleton;
	}
	private ClusterProperties(){
		propertiesFile 	= new File(getClusterPropertiesLocation());
		// Loading here means the instance getInstance hands out already holds the file's entries.
		load();
	}
	
	public synchronized void load(){
		try {
			// createNewFile does nothing if the file exists, so a first run reads an empty table
			// instead of failing. Properties.load merges, so keys absent from the file keep their
			// in-memory values. An IOException is only logged and the table is left as it was.
			propertiesFile.createNewFile();
			if(logger.isDebugEnabled()){
				String prefix = lookupStrings[4];
				String absolutePath = propertiesFile.getAbsolutePath();
				logger.debug(prefix+absolutePath);
			}
			try (FileInputStream in = new FileInputStream(propertiesFile)) {
				load(in);
			}
		} catch (IOException e) {
			logger.error(lookupStrings[5], e);
		}
	}
	
	public synchronized void store() {
		try {
			// The whole table is written over the file each time. Failures are logged, not thrown,
			// so the caller's in-memory change stands even when the disk copy is stale.
			propertiesFile.createNewFile();
			if(logger.isDebugEnabled()){
				String prefix =lookupStrings[1];
				String absolutePath = propertiesFile.getAbsolutePath();
				logger.debug(prefix+absolutePath);
			}
			try (FileOutputStream out = new FileOutputStream(propertiesFile)) {
				store(out,lookupStrings[3]);
			}
		} catch (IOException e) {
			logger.error(lookupStrings[2], e);
		} 
	}
	
	@Override
	public synchronized Object setProperty(String key, String value){
		// Storing after every call makes each change durable at once, at the cost of one full file
		// write per key.
		Object oldValue = super.setProperty(key, value);
		store();
		return oldValue;
	}
	
	public synchronized Object removeProperty(String key){
		Object oldValue = super.remove(key);
		store();
		return oldValue;
	}

	public synchronized UUID getNodeID(){
		// A missing key and an unparsable value both end in uuid being null, so either case falls
		// through to generating a fresh ID. setProperty then writes it to disk, so later calls
		// return the same value.
		String uuidString = getProperty(CLUSTER_NODE_UUID_PROPERTY_NAME, null);
		UUID uuid = null;
		try{
			if(uuidString != null){
				uuid = new UUID(uuidString);
			}
		}catch(UUIDFormatException e){
			uuid = null;
		}
		if(uuid == null){
			uuid = new UUIDGenerator().generate();
			setProperty(CLUSTER_NODE_UUID_PROPERTY_NAME, uuid.toString());
		}
		return uuid;
	}
	
	public static String getClusterPropertiesLocation(){
		// The two parts are joined with no separator added. If the system property is unset, Java
		// string concatenation yields "null" as the prefix.
		String fileLocation = System.getProperty(lookupStrings[0]) + "" + CLUSTER_PROPERTIES_FILE_NAME;
		return fileLocation;
	}

	// XOR-decodes an obfuscated string literal with a five-character repeating key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			// The key cycles by position: index 7 gives 7 % 5 = 2, so key 63, the same key as
			// index 2.
			switch (index % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 7;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 52;
					break;
				default:
					key = 59;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
}
