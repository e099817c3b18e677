/*
 * Describes one backup component: how it is identified, its VSS snapshot ids, the paths it backs
 * up, the writer that owns it, how it is shown and whether it can be selected, and the
 * ComponentInstance it belongs to. Two nested enums map constants to and from the exact strings
 * stored for component types and supported writers. Each enum's lookup returns null when no
 * constant matches.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.component;

import java.util.Collection;

/**
 * ComponentData
 * Stores information related to a component, such as its name , vss snapshot id
 * , and paths to backup.
 * 
 * 
 */
public interface ComponentData {
	public static enum ComponentType { MSSQL_SERVER("MSSqlServer"), GENERIC("Generic");
	    String value;
	    
	    ComponentType(final String value) {
	       this.value = value;
	    }
	    
	    public String getValue() {
	       return (this.value);
	    }
	    
	    /**
	     * Scans the constants and compares the stored string exactly, case included, so
	     * "MSSqlServer" gives MSSQL_SERVER but "mssqlserver" gives null. A null argument also
	     * gives null, because no constant's value equals null.
	     */
	    public static ComponentType fromString(String value) {
	       for (ComponentType componentType : ComponentType.values()) {
	          if (componentType.value.equals(value)) {
	             return (componentType);
	          }
	       }
	       return (null);
	    }
	};
	
	public static enum SupportedWriters {
	   SQL_SERVER_WRITER("SqlServerWriter"), MICROSOFT_EXCHANGE_WRITER("Microsoft Exchange Writer"), HYPER_V_WRITER("Microsoft Hyper-V VSS Writer");
	   
      String value;
      
      SupportedWriters(final String value) {
         this.value = value;
      }
      
      public String getValue() {
         return (this.value);
      }
      
      /**
       * Same exact, case-sensitive lookup as ComponentType.fromString: "Microsoft Hyper-V VSS
       * Writer" gives HYPER_V_WRITER, and any other text or null gives null.
       */
      public static SupportedWriters fromString(String value) {
         for (SupportedWriters writer : SupportedWriters.values()) {
            if (writer.value.equals(value)) {
               return (writer);
            }
         }
         return (null);
      }
	}
	
	
	void setComponentID(String componentID);

	String getComponentID();

	void setVSSSnapshotIDs(String ids);

	String getVSSSnapshotIDs();

	void setBackupPathList(Collection<String> pathList);

	Collection<String> getBackupPathList();

	void setFullPath(String path);

	String getFullPath();

	void setLogicalPath(String path);

	String getLogicalPath();

	void setWriterName(String writerName);

	String getWriterName();
	
	void setWriterId(String writerId);
	
	String getWriterId();
	
	void setType(int type);
	
	int getType();
	
	ComponentType getComponentType();
	
	void setCaption(String caption);
	
	String getCaption();
	
	void setIsSelectable(Boolean value);
	
	Boolean getIsSelectable();

	void setIsTopLevel(Boolean value);
	
	Boolean getIstopLevel();
	
	void setName( String name );
	
	String getName();
	
	ComponentInstance getComponentInstance();
}
